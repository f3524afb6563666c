/*
 * Stand-in for the gartadex aligner binary, which is outside code and not to be had here. It is
 * run by bin/gartadex with the JDK's source launcher and answers the -gui form that the GUI calls:
 *
 *   gartadex <fasta file> [-T t] [-go g] [-ge e] [-score_matrix m] -gui
 *
 * For each pair of sequences it computes the posterior probability that two residues are aligned
 * (forward-backward over all global alignments with affine gaps, every score divided by T), builds
 * one multiple alignment from those posteriors (each sequence aligned to the first by maximum
 * expected accuracy, the gaps merged centre-star) and gives each column the mean posterior of the
 * residue pairs that it aligns. The real substitution tables are not here: residues are scored by
 * identity only, on a scale that suits each matrix's GUI defaults (gonnet_160: match 10, mismatch
 * -2; nuc_simple: match 1, mismatch -1). Opening a gap costs go, each further gap residue ge.
 */

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Gartadex {

    static double match;
    static double mismatch;
    static double gapOpen;
    static double gapExtend;
    static double temperature;

    public static void main(String[] args) throws IOException {
        String file = null;
        String matrix = "gonnet_160";
        Double t = null, go = null, ge = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-T": t = Double.valueOf(args[++i]); break;
                case "-go": go = Double.valueOf(args[++i]); break;
                case "-ge": ge = Double.valueOf(args[++i]); break;
                case "-score_matrix": matrix = args[++i]; break;
                case "-gui": break;
                default: file = args[i];
            }
        }
        if (file == null) {
            System.err.println("usage: gartadex <fasta file> [-T t] [-go g] [-ge e] [-score_matrix m] -gui");
            System.exit(1);
        }
        boolean nucleotide = matrix.equals("nuc_simple");
        match = nucleotide ? 1 : 10;
        mismatch = nucleotide ? -1 : -2;
        gapOpen = go != null ? go : nucleotide ? 4 : 22;
        gapExtend = ge != null ? ge : nucleotide ? 0.25 : 1;
        temperature = t != null ? t : nucleotide ? 1 : 5;

        List<String> headers = new ArrayList<>();
        List<String> seqs = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            StringBuilder seq = null;
            while ((line = in.readLine()) != null) {
                if (line.indexOf('>') != -1) {
                    if (seq != null) {
                        seqs.add(seq.toString());
                    }
                    headers.add(line);
                    seq = new StringBuilder();
                } else if (seq != null) {
                    seq.append(line.replaceAll("\\s", ""));
                }
            }
            if (seq != null) {
                seqs.add(seq.toString());
            }
        }
        int n = seqs.size();
        PrintStream out = System.out;
        out.println(n);
        out.println("@+");
        int done = 0;
        // The pairs with the first sequence come first: the alignment is built from them.
        double[][][] withFirst = new double[n][][];
        for (int b = 1; b < n; b++) {
            withFirst[b] = posteriors(seqs.get(0), seqs.get(b));
            out.println(++done);
        }
        int[][] columns = centreStar(seqs, withFirst);
        int c = columns.length;
        double[] sum = new double[c];
        int[] count = new int[c];
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++) {
                double[][] post = a == 0 ? withFirst[b] : posteriors(seqs.get(a), seqs.get(b));
                if (a > 0) {
                    out.println(++done);
                }
                for (int col = 0; col < c; col++) {
                    if (columns[col][a] >= 0 && columns[col][b] >= 0) {
                        sum[col] += post[columns[col][a] + 1][columns[col][b] + 1];
                        count[col]++;
                    }
                }
            }
        }
        out.println("@-");
        out.println(c);
        out.println("Column Probability");
        for (int col = 0; col < c; col++) {
            double p = count[col] == 0 ? 0 : Math.min(1, sum[col] / count[col]);
            out.println((col + 1) + " " + String.format(Locale.ROOT, "%.4f", p));
        }
        for (int s = 0; s < n; s++) {
            out.println(headers.get(s));
            StringBuilder row = new StringBuilder();
            for (int col = 0; col < c; col++) {
                row.append(columns[col][s] < 0 ? '-' : seqs.get(s).charAt(columns[col][s]));
            }
            out.println(row);
        }
        out.flush();
    }

    static double logSum(double a, double b, double c) {
        double m = Math.max(a, Math.max(b, c));
        if (m == Double.NEGATIVE_INFINITY) {
            return m;
        }
        return m + Math.log(Math.exp(a - m) + Math.exp(b - m) + Math.exp(c - m));
    }

    static double score(String x, String y, int i, int j) {
        boolean same = Character.toUpperCase(x.charAt(i - 1)) == Character.toUpperCase(y.charAt(j - 1));
        return (same ? match : mismatch) / temperature;
    }

    /**
     * P[i][j], 1-based: the posterior probability that residue i of x is aligned to residue j of
     * y, summed over all global alignments weighted by exp(score / T). States: M (i, j aligned),
     * X (i against a gap), Y (j against a gap); all sums are kept as logarithms.
     */
    static double[][] posteriors(String x, String y) {
        int n = x.length(), m = y.length();
        double open = -gapOpen / temperature, ext = -gapExtend / temperature;
        double none = Double.NEGATIVE_INFINITY;
        double[][] fm = new double[n + 1][m + 1], fx = new double[n + 1][m + 1], fy = new double[n + 1][m + 1];
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= m; j++) {
                fm[i][j] = i > 0 && j > 0 ? score(x, y, i, j) + logSum(fm[i - 1][j - 1], fx[i - 1][j - 1], fy[i - 1][j - 1])
                        : i == 0 && j == 0 ? 0 : none;
                fx[i][j] = i > 0 ? logSum(fm[i - 1][j] + open, fx[i - 1][j] + ext, fy[i - 1][j] + open) : none;
                fy[i][j] = j > 0 ? logSum(fm[i][j - 1] + open, fy[i][j - 1] + ext, fx[i][j - 1] + open) : none;
            }
        }
        double total = logSum(fm[n][m], fx[n][m], fy[n][m]);
        double[][] bm = new double[n + 1][m + 1], bx = new double[n + 1][m + 1], by = new double[n + 1][m + 1];
        double[][] post = new double[n + 1][m + 1];
        for (int i = n; i >= 0; i--) {
            for (int j = m; j >= 0; j--) {
                // at (n, m) the backward sums stay 0: the alignment ends there
                if (i < n || j < m) {
                    double diag = i < n && j < m ? score(x, y, i + 1, j + 1) + bm[i + 1][j + 1] : none;
                    double down = i < n ? bx[i + 1][j] : none;
                    double right = j < m ? by[i][j + 1] : none;
                    bm[i][j] = logSum(diag, open + down, open + right);
                    bx[i][j] = logSum(diag, ext + down, open + right);
                    by[i][j] = logSum(diag, open + down, ext + right);
                }
                if (i > 0 && j > 0) {
                    post[i][j] = Math.exp(fm[i][j] + bm[i][j] - total);
                }
            }
        }
        return post;
    }

    /**
     * Aligns each sequence to the first by maximum expected accuracy, then merges the pairwise
     * alignments: residues put between two residues of the first sequence share the gap columns
     * there. Returns, per column, each sequence's 0-based residue index, or -1 for a gap.
     */
    static int[][] centreStar(List<String> seqs, double[][][] withFirst) {
        int n = seqs.size();
        int len = n == 0 ? 0 : seqs.get(0).length();
        // partner[b][i]: residue of b (0-based) aligned to residue i of the first, or -1;
        // inserts[b][g]: residues of b, in order, that fall before residue g of the first.
        int[][] partner = new int[n][len];
        List<List<List<Integer>>> inserts = new ArrayList<>();
        int[] widest = new int[len + 1];
        for (int b = 0; b < n; b++) {
            List<List<Integer>> gaps = new ArrayList<>();
            for (int g = 0; g <= len; g++) {
                gaps.add(new ArrayList<>());
            }
            inserts.add(gaps);
            if (b == 0) {
                for (int i = 0; i < len; i++) {
                    partner[0][i] = i;
                }
                continue;
            }
            double[][] post = withFirst[b];
            int m = seqs.get(b).length();
            double[][] best = new double[len + 1][m + 1];
            for (int i = 0; i <= len; i++) {
                for (int j = 0; j <= m; j++) {
                    if (i > 0 && j > 0) {
                        best[i][j] = Math.max(best[i - 1][j - 1] + post[i][j], Math.max(best[i - 1][j], best[i][j - 1]));
                    } else {
                        best[i][j] = 0;
                    }
                }
            }
            int i = len, j = m;
            while (i > 0 || j > 0) {
                if (i > 0 && j > 0 && best[i][j] == best[i - 1][j - 1] + post[i][j]) {
                    partner[b][--i] = --j;
                } else if (i > 0 && (j == 0 || best[i][j] == best[i - 1][j])) {
                    partner[b][--i] = -1;
                } else {
                    gaps.get(i).add(0, --j);
                }
            }
            for (int g = 0; g <= len; g++) {
                widest[g] = Math.max(widest[g], gaps.get(g).size());
            }
        }
        List<int[]> columns = new ArrayList<>();
        for (int g = 0; g <= len; g++) {
            for (int k = 0; k < widest[g]; k++) {
                int[] col = new int[n];
                for (int b = 0; b < n; b++) {
                    List<Integer> gap = inserts.get(b).get(g);
                    col[b] = k < gap.size() ? gap.get(k) : -1;
                }
                columns.add(col);
            }
            if (g < len) {
                int[] col = new int[n];
                for (int b = 0; b < n; b++) {
                    col[b] = partner[b][g];
                }
                columns.add(col);
            }
        }
        return columns.toArray(new int[0][]);
    }
}
