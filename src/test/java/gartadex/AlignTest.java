/*
 * Tests the Align workflow through the main window. Picking a scoring matrix fills the gap and T
 * fields, and Align > Run on an opened FASTA file fills the shaded alignment and name tables and
 * writes the aligned file. A failing run is reported in the status bar. Each test starts a frame,
 * opens a file through the Open dialog, then triggers Run and waits on the status bar through the
 * GuiTestSupport helpers.
 */
package gartadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The Scoring Matrix defaults and Align > Run. */
public class AlignTest extends GuiTestSupport {

  @Test
  public void eachScoringMatrixFillsInItsDefaults() throws Exception {
    startFrame();
    onEdt(() -> {
      // Selecting a matrix is expected to overwrite the gap open, gap extend and T fields; the
      // three texts are joined so one assert checks them all.
      frame.jScoreMatrix.setSelectedItem("nuc_simple");
      assertEquals("4.0 0.25 1", frame.jGapOpen.getText() + " " + frame.jGapExt.getText() + " " + frame.jTemp.getText());
      frame.jScoreMatrix.setSelectedItem("gonnet_160");
      assertEquals("22.0 1.0 5", frame.jGapOpen.getText() + " " + frame.jGapExt.getText() + " " + frame.jTemp.getText());
      return null;
    });
  }

  @Test
  public void runShowsTheAlignmentShadedByColumnProbability() throws Exception {
    startFrame();
    File file = fasta(">a first", "MKVLAAGIVG", "KLLAWW", ">b", "MKVLAPGIVGKLLAWW", ">c", "MKVLAGIVGKLLAWW");
    open(file);
    // The fields are edited on the event thread before Run, so the run reads 20.0 and 4 rather
    // than the matrix defaults.
    onEdt(() -> {
      frame.jGapOpen.setText("20.0");
      frame.jTemp.setText("4");
      return null;
    });
    run();
    assertEquals(" Processed  " + file, frame.statusBar.getText());
    assertTrue(frame.jMenuSaveAsPdf.isEnabled() && frame.viewscore.isEnabled());
    // The frame keeps the parsed field values, which proves Run read them from the fields.
    assertEquals(20.0f, frame.GapOpen, 0);
    assertEquals(4, frame.temperature);

    // One table column per alignment column; the four rows are the probability row plus the three
    // sequences.
    int columns = frame.probs.length;
    assertEquals(4, frame.jTable1.getRowCount());
    assertEquals(4, frame.jTable2.getRowCount());
    assertEquals(columns, frame.jTable1.getColumnCount());
    // Row 0 of both tables is the probability row, so its name cell is empty; names start at row 1
    // with the header text after the '>'.
    assertEquals("", frame.jTable2.getValueAt(0, 0));
    assertEquals(" a first", frame.jTable2.getValueAt(1, 0));

    // Run leaves the aligned FASTA under basedir, with headers on even lines and each aligned row
    // on the line after its header.
    List<String> written = Files.readAllLines(new File(frame.basedir, "javagui/tempfiles/align.fasta").toPath());
    assertEquals(List.of(">a first", ">b", ">c"), List.of(written.get(0), written.get(2), written.get(4)));
    List<String> sequences = List.of("MKVLAAGIVGKLLAWW", "MKVLAPGIVGKLLAWW", "MKVLAGIVGKLLAWW");
    int varied = -1;
    for (int row = 1; row <= 3; row++) {
      StringBuilder shown = new StringBuilder();
      int residues = 0;
      for (int col = 0; col < columns; col++) {
        String cell = (String) frame.jTable1.getValueAt(row, col);
        shown.append(cell);
        residues += cell.equals("-") ? 0 : 1;
        // nogaps[row][col] counts the residues in the row up to and including col, e.g. cells M,
        // K, - give 1, 2, 2.
        assertEquals(residues, frame.nogaps[row][col]);
        // varied ends as the last column where a row differs from row 1; that column is expected
        // to score lower than column 0.
        if (!cell.equals(frame.jTable1.getValueAt(1, col))) {
          varied = col;
        }
      }
      // Each shown row must equal the written line and, once its gaps are removed, the input
      // sequence, so no residue is lost or reordered.
      assertEquals(written.get(2 * row - 1), shown.toString());
      assertEquals(sequences.get(row - 1), shown.toString().replace("-", ""));
    }
    for (int col = 0; col < columns; col++) {
      assertTrue(frame.probs[col] >= 0 && frame.probs[col] <= 1);
      // The shading row shows each probability as 10 * p truncated, so 0.87 shows as 8 and 1.0 as
      // 10.
      assertEquals(String.valueOf((int) (10 * frame.probs[col])), frame.jTable1.getValueAt(0, col));
    }
    assertTrue(frame.probs[0] > frame.probs[varied]);
  }

  @Test
  public void runOutlastsMuchErrorOutputAndReportsAFailedRun() throws Exception {
    startFrame();
    // A new base directory holds a gartadex/bin/gartadex script that writes 300000 dots to
    // standard error and then runs the aligner under the frame's first basedir with the same
    // arguments, so the run has to cope with a large error stream.
    File base = Files.createTempDirectory("base").toFile();
    File bin = new File(base, "gartadex/bin/gartadex");
    bin.getParentFile().mkdirs();
    // The tempfiles folder is created because the run writes its aligned file there.
    new File(base, "javagui/tempfiles").mkdirs();
    Files.writeString(bin.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' . >&2\nexec '"
        + new File(frame.basedir, "gartadex/bin/gartadex").getAbsolutePath() + "' \"$@\"\n");
    bin.setExecutable(true);
    frame.basedir = base.getPath();
    open(fasta(">x", "MKVLAAGIVG", ">y", "MKVLAGIVG"));
    run();
    // Sequences of 10 and 9 residues align to 10 columns, which shows the run completed despite
    // the noise.
    assertEquals(10, frame.probs.length);

    onEdt(() -> {
      // A non-numeric gap open makes the next run fail: the failure status must appear, Run must
      // be usable again, and the save and view items must be disabled.
      frame.jGapOpen.setText("abc");
      return null;
    });
    click(frame.jMenuItem1);
    waitUntil(() -> frame.statusBar.getText().startsWith(" Alignment failed") && frame.jMenuItem1.isEnabled());
    assertFalse(frame.jMenuSaveAsFasta.isEnabled() || frame.jMenuSaveAsPdf.isEnabled());
    assertFalse(frame.viewscore.isEnabled() || frame.jMenuItem5.isEnabled());
  }
}
