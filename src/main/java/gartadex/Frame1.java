/*
 * Builds the main window and drives one session. A FASTA file is read into a one-column table of
 * raw sequences, the external aligner under base.dir is run on it as a child process, and its
 * standard output is parsed into shared arrays: temps, names, probs, nogaps, columnscores and the
 * Align_ counts. The view, click, arrow-key, PDF and probability-window code all read those
 * arrays, so the menu items that need them are enabled only in a successful run's finished step.
 * DoViewSelectAlignment fills selected and newlength, which the partial PDF export and the
 * arrow-key skipping of hidden columns then rely on. Runs and saves go through SwingWorker:
 * construct does the work and finished re-enables the menus and reports the outcome, while
 * wasSaved and firstrun decide whether the next Open first offers to save.
 */
package gartadex;

import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Main window. It loads a FASTA file, runs the gartadex binary found under base.dir, and shows
 * the result as two linked tables: names on the left, alignment on the right. Columns are shaded
 * by posterior probability, and the result can be saved as FASTA or PDF. The dialogs report their
 * results through system properties: MSAFILE, SAVEASFILE, saveoption, ALLALIGNMENTS and
 * SELECTALIGNMENTS.
 */
public class Frame1 extends JFrame {

    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuView = new JMenu();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JLabel statusBar = new JLabel();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem ungapmenu = new JMenuItem();
    JMenuItem viewscore = new JMenuItem();
    JMenuItem jMenuSaveAsFasta = new JMenuItem();
    JMenuItem jMenuSaveAsPdf = new JMenuItem();
    /**
     * Zero while an alignment is shown and one after Ungap. The click and key handlers report
     * positions only when it is zero, because nogaps matches the aligned grid and not the raw
     * sequences.
     */
    int ALIGN_MODE = 0;
    /**
     * Save path used by the Mac save routes and read by their workers. The other save routes keep
     * the chosen path in a local variable of the same name instead.
     */
    String savefile = new String();
    public String filename = new String();
    TitledBorder titledBorder1 = new TitledBorder("");
    JToolBar jToolBar1 = new JToolBar();
    JScrollPane jScrollPane1;
    DefaultTableModel datamodel = new DefaultTableModel();
    DefaultTableModel namedatamodel = new DefaultTableModel();
    JTable jTable1;
    JComboBox jScoreMatrix = new JComboBox();
    JCheckBox jCheckBox1 = new JCheckBox();
    JTextField jGapOpen = new JTextField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField jGapExt = new JTextField();
    Component component_2 = Box.createHorizontalStrut(8);
    Component component_10 = Box.createHorizontalStrut(8);
    Component component_6 = Box.createHorizontalStrut(8);
    Component component_8 = Box.createHorizontalStrut(8);
    JLabel jLabel4 = new JLabel();
    Component component_4 = Box.createHorizontalStrut(8);
    Component component_1 = Box.createHorizontalStrut(8);
    Component component_5 = Box.createHorizontalStrut(8);
    Component component_3 = Box.createHorizontalStrut(8);
    Component component_7 = Box.createHorizontalStrut(8);
    Component component_9 = Box.createHorizontalStrut(8);
    Component component_13 = Box.createHorizontalStrut(8);
    Component component_14 = Box.createHorizontalStrut(8);
    Component component13 = Box.createHorizontalStrut(8);
    TitledBorder titledBorder2 = new TitledBorder("");
    TitledBorder titledBorder3 = new TitledBorder("");
    Component component_11 = Box.createHorizontalStrut(8);
    /**
     * Null until the scoring-matrix box reports a choice. While it is null, a run passes no
     * -score_matrix option.
     */
    String ScoreMatrix = null;
    SwingWorker worker;
    /**
     * Gap penalties parsed from the text fields. A value of zero leaves the matching option off
     * the command line.
     */
    float GapOpen = 0;
    float GapExt = 0;
    /**
     * Has the same shape as temps. Each cell holds how many non-gap residues its row has up to and
     * including that column, so a row reading A-CG gives 1,1,2,3. Row 0, the probability row, is
     * never written and stays all zero.
     */
    int[][] nogaps = null;
    /**
     * One row per alignment column, holding the column number and its probability as the strings
     * read from the aligner. The Probabilities window shows it.
     */
    Object[][] columnscores;
    int temperature = 5;
    /**
     * Pixel widths of the name and sequence columns, worked out when a file is loaded and reused
     * by DoUnGap to restore that view.
     */
    int filetable1width = 0;
    int filetable2width = 0;
    /**
     * Row 0 holds one probability digit per column and rows 1..numSeqs hold one residue per cell.
     * It is built by DoGartadexRuns.
     */
    Object[][] temps = null;
    /**
     * One row per loaded sequence, with the whole sequence string in its only cell. It is null
     * when nothing is loaded or the load failed, which keeps Run disabled.
     */
    Object[][] unaligned = null;
    /**
     * Loaded sequence names, one per row, each with its '>' turned into a space.
     */
    Object[][] unalignednames = null;
    /**
     * Name rows for the aligned view. Row 0 is empty so that it lines up with the probability row
     * of temps.
     */
    Object[][] names = null;
    /**
     * Posterior probability per alignment column, indexed by the aligner's 1-based column number
     * minus one. It is also the alpha of each column's red shading, so its values must lie between
     * 0 and 1.
     */
    float[] probs = null;
    /**
     * Sequence count of the loaded file, passed to the name renderer when the raw view is
     * restored.
     */
    int numseq;
    BorderLayout borderLayout1 = new BorderLayout();
    JTextField jTemp = new JTextField();
    Component component_15 = Box.createHorizontalStrut(10);
    Component component_12 = Box.createHorizontalStrut(8);
    JScrollPane jScrollPane2 = new JScrollPane();
    Component component11a = Box.createHorizontalStrut(8);
    Component component1v = Box.createVerticalStrut(8);
    JLabel jLabel3 = new JLabel();
    JTable jTable2;
    JSplitPane jSplitPane1 = new JSplitPane();
    JMenuItem jMenuItem5 = new JMenuItem();
    JMenuItem jMenuItem6 = new JMenuItem();
    JMenuItem jMenuSaveAs = new JMenuItem();
    /**
     * Number of table columns in the aligned view: the longest sequence row the run produced,
     * counted without whitespace.
     */
    int Align_length = 0;
    /**
     * Column count declared by the aligner. It sizes probs, columnscores and the rows of temps.
     */
    int Align_numColumns = 0;
    /**
     * Number of sequences in the run. The grid has one more row than this, for the probabilities.
     */
    int Align_numSeqs = 0;
    /**
     * Indices of the columns kept by the last threshold view, in increasing order. Only the first
     * newlength entries count.
     */
    int[] selected;
    /**
     * For each kept column, its kept neighbour on that side. The lists wrap from the last kept
     * column to the first and back.
     */
    int[] left_selected;
    int[] right_selected;
    /**
     * How many columns the last threshold view kept, or zero before any threshold view.
     */
    int newlength = 0;
    /**
     * Set to one after a threshold view, and to zero after a run or a whole-alignment view. When
     * it is one, PDF export prints only the kept columns.
     */
    int partialviewflag = 0;
    /**
     * Last kept column the selection stood on, updated by clicks and arrow keys.
     */
    int prev_selectedcolindex;
    /**
     * Together with firstrun, this decides whether Open first offers to save. Both false means a
     * finished run has not been saved yet.
     */
    boolean wasSaved = false;
    /**
     * Why the last save failed, or null when it wrote its file.
     */
    Exception saveFailure = null;
    /**
     * True until the first run finishes, so opening a file before any run skips the reminder.
     */
    boolean firstrun = true;
    /**
     * Root for the aligner binary, the status-bar icon and the temp files align.fasta and
     * tableImage.png. It is read once, when the frame is built.
     */
    String basedir = System.getProperty("base.dir");

    //Construct the frame
    public Frame1() {
        try {
            setDefaultCloseOperation(EXIT_ON_CLOSE);
            // An exception while building the widgets is printed, and the frame is still returned,
            // possibly only partly built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setCursor(null);
        this.setResizable(true);
        this.setSize(new Dimension(806, 500));
        this.setTitle("GARTADEX");
        // MSAFILE starts empty, so the Open handlers can compare it with the empty string without
        // a null check.
        System.setProperty("MSAFILE", "");
        statusBar.setAlignmentX(Component.CENTER_ALIGNMENT);
        statusBar.setBorder(null);
        statusBar.setDoubleBuffered(true);
        statusBar.setOpaque(false);
        statusBar.setText(" GARTADEX");
        jMenuFile.setText("File");
        jMenuItem2.setText("Open");
        jMenuSaveAs.setText("Save As");
        jMenuSaveAsPdf.setText("Save As PDF");
        jMenuSaveAsFasta.setText("Save As FASTA");
        jMenuSaveAsPdf.addActionListener(new Frame1_jMenuSaveAsPdf_actionAdapter(this));
        jMenuSaveAsFasta.addActionListener(new Frame1_jMenuSaveAsFasta_actionAdapter(this));
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new Frame1_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText("Help");
        jMenuHelpAbout.setText("About");
        jMenuHelpAbout.addActionListener(new Frame1_jMenuHelpAbout_ActionAdapter(this));
        jMenuItem2.addActionListener(new Frame1_jMenuItem2_ActionAdapter(this));
        jMenu1.setText("Align");
        jMenuView.setText("View");
        jMenuItem1.setText("Run");
        jMenuItem1.addActionListener(new Frame1_jMenuItem1_ActionAdapter(this));
        jMenuBar1.setForeground(Color.gray);
        jMenuBar1.setAlignmentY(Component.CENTER_ALIGNMENT);
        jMenuBar1.setBorder(null);
        jCheckBox1.setMaximumSize(new Dimension(150, 20));
        jCheckBox1.setMinimumSize(new Dimension(150, 20));
        jCheckBox1.setPreferredSize(new Dimension(150, 20));
        jCheckBox1.setText("No Gaps");
        jCheckBox1.addActionListener(new Frame1_jCheckBox1_actionAdapter(this));
        jGapOpen.setBorder(BorderFactory.createLineBorder(Color.black));
        jGapOpen.setMaximumSize(new Dimension(50, 18));
        jGapOpen.setMinimumSize(new Dimension(40, 18));
        jGapOpen.setPreferredSize(new Dimension(40, 18));
        jGapOpen.setInputVerifier(null);
        jGapOpen.setCaretPosition(0);
        jGapOpen.setText("0.0");
        jGapOpen.setHorizontalAlignment(SwingConstants.CENTER);
        jGapOpen.addActionListener(new Frame1_jTextField1_actionAdapter(this));
        jLabel1.setOpaque(true);
        jLabel1.setText("Gap Open");
        jLabel2.setText("Gap Extend");
        jGapExt.setBorder(BorderFactory.createLineBorder(Color.black));
        jGapExt.setMaximumSize(new Dimension(50, 18));
        jGapExt.setMinimumSize(new Dimension(40, 18));
        jGapExt.setPreferredSize(new Dimension(40, 18));
        jGapExt.setCaretPosition(0);
        jGapExt.setText("0.0");
        jGapExt.setHorizontalAlignment(SwingConstants.CENTER);
        jGapExt.addActionListener(new Frame1_jTextField2_actionAdapter(this));
        jScoreMatrix.setBackground(Color.lightGray);
        jScoreMatrix.setBorder(BorderFactory.createLineBorder(Color.black));
        jScoreMatrix.setDoubleBuffered(true);
        jScoreMatrix.setMaximumSize(new Dimension(120, 18));
        jScoreMatrix.setMinimumSize(new Dimension(110, 18));
        jScoreMatrix.setPreferredSize(new Dimension(110, 18));
        jScoreMatrix.setToolTipText("");
        jScoreMatrix.addActionListener(new Frame1_jComboBox1_actionAdapter(this));

        jToolBar1.setBackground(Color.lightGray);
        jToolBar1.setAlignmentX(Component.RIGHT_ALIGNMENT);
        jToolBar1.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        jToolBar1.setBorder(null);
        jToolBar1.setDebugGraphicsOptions(0);
        jToolBar1.setDoubleBuffered(true);
        jToolBar1.setOpaque(false);
        jToolBar1.setToolTipText("");
        jToolBar1.setBorderPainted(false);
        jToolBar1.setMargin(new Insets(0, 0, 0, 0));
        jToolBar1.setPreferredSize(new Dimension(806, 30));

        // Both tables refuse editing, so a click or arrow key only moves the selection that the
        // position readout uses.
        jTable1 = new JTable() {
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false; //Disallow the editing of any cell
            }
        };
        jTable2 = new JTable() {
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false; //Disallow the editing of any cell
            }
        };
        jScrollPane1 = new JScrollPane(jTable1);
        jScrollPane1.setViewportBorder(null);
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setToolTipText("");
        jLabel4.setText("Scoring Matrix");
        jTable1.setBackground(Color.white);
        jTable1.setEnabled(true);
        jTable1.setFont(new Font("Dialog", Font.PLAIN, 10));
        jTable1.setForeground(Color.darkGray);
        jTable1.setAlignmentX(Component.LEFT_ALIGNMENT);
        jTable1.setAlignmentY(Component.TOP_ALIGNMENT);
        jTable1.setBorder(null);
        jTable1.setDoubleBuffered(true);
        jTable1.setIntercellSpacing(new Dimension(0, 0));
        jTable1.setRowMargin(0);
        jTable1.setOpaque(true);
        jTable1.setToolTipText("");
        jTable1.setVerifyInputWhenFocusTarget(false);
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column selection, together with the default row selection, makes a click select a single
        // cell, whose row and column the click and key handlers read.
        jTable1.setColumnSelectionAllowed(true);
        jTable1.setGridColor(Color.lightGray);
        jTable1.setSelectionForeground(Color.darkGray);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        // Key releases drive the position readout and the skipping of hidden columns. Key presses
        // do nothing.
        jTable1.addKeyListener(new Frame1_jTable1_keyAdapter(this));
        jTable1.addMouseListener(new Frame1_jTable1_mouseAdapter(this));

        jTemp.setMaximumSize(new Dimension(50, 18));
        jTemp.setMinimumSize(new Dimension(40, 18));
        jTemp.setPreferredSize(new Dimension(40, 18));
        jTemp.setText("5");
        jTemp.setBorder(BorderFactory.createLineBorder(Color.black));
        jTemp.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("T");
        // The name pane never shows its own vertical bar. The adjustment listeners below keep it
        // in step with the alignment pane.
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));

        //Add Adjustment Listener
        MyAdjustmentListener1 mal = new MyAdjustmentListener1();
        MyAdjustmentListener2 mal2 = new MyAdjustmentListener2();
        // Each listener copies the value of one pane's vertical bar to the other pane's bar, so
        // names stay level with their rows.
        jScrollPane1.getVerticalScrollBar().addAdjustmentListener(mal);
        jScrollPane2.getVerticalScrollBar().addAdjustmentListener(mal2);

        jTable2.setFont(new Font("Dialog", Font.PLAIN, 10));
        jTable2.setBorder(null);
        jTable2.setDoubleBuffered(true);
        jTable2.setOpaque(true);
        jTable2.setBackground(Color.lightGray);
        jTable2.setAlignmentX(Component.LEFT_ALIGNMENT);
        jTable2.setAlignmentY(Component.TOP_ALIGNMENT);
        jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable2.setCellSelectionEnabled(false);
        jTable2.setIntercellSpacing(new Dimension(0, 0));
        jTable2.setModel(namedatamodel);
        jTable2.setShowHorizontalLines(false);
        jTable2.setShowVerticalLines(false);
        jTable2.setShowGrid(false);
        jTable1.setRowMargin(0);
        jTable2.setSelectionForeground(Color.darkGray);
        jSplitPane1.setMinimumSize(new Dimension(100, 100));
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setLastDividerLocation(-1);
        jSplitPane1.setOneTouchExpandable(true);
        viewscore.addActionListener(new Frame1_viewscore_actionAdapter(this));
        viewscore.setText("Probabilities");
        jMenuItem5.setText("Alignment");
        jMenuItem5.addActionListener(new Frame1_jMenuItem5_actionAdapter(this));
        jMenuItem6.setText("Ungap");
        jMenuItem6.addActionListener(new Frame1_jMenuItem6_actionAdapter(this));
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuView);
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenuHelp);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuView.add(viewscore);
        jMenuView.add(jMenuItem5);
        jMenuView.add(jMenuItem6);

        this.setJMenuBar(jMenuBar1);
        jMenu1.add(jMenuItem1);
        jMenuFile.add(jMenuItem2);
        jMenuFile.add(jMenuSaveAsPdf);
        jMenuFile.add(jMenuSaveAsFasta);

        jMenuFile.add(jMenuFileExit);

        jToolBar1.add(component13);

        jToolBar1.add(jLabel1);

        jToolBar1.add(component_1);
        jToolBar1.add(jGapOpen);
        jToolBar1.add(component_2);
        jToolBar1.add(component_3);

        jToolBar1.add(component_4);

        jToolBar1.add(jLabel2);

        jToolBar1.add(component_5);
        jToolBar1.add(jGapExt);
        jToolBar1.add(component_6);

        jToolBar1.add(component_7);

        jToolBar1.add(component_8);
        jToolBar1.add(jLabel3);
        jToolBar1.add(component_9);
        jToolBar1.add(jTemp);
        jToolBar1.add(component_11);
        jToolBar1.add(component_10);
        jToolBar1.add(component11a);
        jToolBar1.add(jLabel4);
        jToolBar1.add(component_12);
        jToolBar1.add(jScoreMatrix);

        jToolBar1.add(component_13);

        jToolBar1.add(component_14);
        jToolBar1.add(component_15);
        contentPane.add(statusBar, BorderLayout.SOUTH);

        jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
        jScrollPane1.getViewport().add(jTable1);
        jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);
        jScrollPane2.getViewport().add(jTable2);
        contentPane.add(jSplitPane1, java.awt.BorderLayout.CENTER);
        contentPane.add(jToolBar1, BorderLayout.NORTH);
        // Both names are passed to the aligner as -score_matrix values. jComboBox1_actionPerformed
        // loads penalty and T presets for each.
        jScoreMatrix.insertItemAt("gonnet_160", 0);
        jScoreMatrix.insertItemAt("nuc_simple", 1);
        jScoreMatrix.setSelectedIndex(0);
        jTable1.setTableHeader(null);
        jTable2.setTableHeader(null);
        jSplitPane1.setDividerLocation(100);


        // Until a file is loaded, only Open, About and Exit work. The Open and Run handlers enable
        // the rest as data appears.
        jMenuItem1.setEnabled(false);
        jMenuSaveAsPdf.setEnabled(false);
        jMenuSaveAsFasta.setEnabled(false);
        jMenuItem5.setEnabled(false);
        jMenuItem6.setEnabled(false);
        viewscore.setEnabled(false);
    }

    //File | Exit action performed
    void jMenuFileExit_actionPerformed(ActionEvent e) {
        System.exit(0);
    }

    //Help | About action performed
    void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        Frame1_AboutBox dlg = new Frame1_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the dialog on the frame. For example, a frame 806 wide at x 100 and a dialog 300
        // wide give x = (806-300)/2+100 = 353. The other dialogs in this class use the same
        // arithmetic.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.setVisible(true);
    }

    public void jMenuSaveAsPdf_actionPerformed(ActionEvent e) {
        // Any os.name containing "mac", in any case, gets the native AWT file dialog. Other
        // systems get the FileSaveAs dialog.
        if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1) {
            FileSaveActionForMac(e, "pdf");
        } else {
            FileSaveActionForNonMac(e, "pdf");
        }

    }

    public void jMenuSaveAsFasta_actionPerformed(ActionEvent e) {
        if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1) {
            FileSaveActionForMac(e, "fasta");
        } else {
            FileSaveActionForNonMac(e, "fasta");
        }

    }

    public void FileSaveActionForNonMac(ActionEvent e, String type) {

        // The type string only goes to the dialog. The format actually written is chosen later,
        // from the file name.
        FileSaveAs pdfdlg = new FileSaveAs(type);
        Dimension pdfdlgSize = pdfdlg.getPreferredSize();
        Dimension pdffrmSize = this.getSize();
        Point pdfloc = this.getLocation();
        pdfdlg.setLocation((pdffrmSize.width - pdfdlgSize.width) / 2 + pdfloc.x, (pdffrmSize.height - pdfdlgSize.height) / 2 + pdfloc.y);
        pdfdlg.setModal(true);
        pdfdlg.pack();
        pdfdlg.setVisible(true);
        // FileSaveAs reports the chosen path through SAVEASFILE, read once the modal dialog has
        // closed. A null means no path was ever set. This final local shadows the savefile field,
        // so the worker uses this path.
        final String savefile = System.getProperty("SAVEASFILE");
        if (savefile != null) {
            // The save runs on the SwingWorker's thread so the window keeps painting. Disabling
            // the action menu items keeps a run or view change from replacing the arrays while
            // they are being written, and finished turns the items back on.
            new SwingWorker() {
                public Object construct() {
                    jMenuItem1.setEnabled(false);
                    jMenuSaveAsFasta.setEnabled(false);
                    jMenuSaveAsPdf.setEnabled(false);
                    jMenuItem5.setEnabled(false);
                    jMenuItem6.setEnabled(false);
                    viewscore.setEnabled(false);
                    statusBar.setIcon(new ImageIcon(basedir + "/javagui/images/a.gif", "Saving"));
                    statusBar.setText(" Saving " + "Alignment to " + savefile);
                    // The format follows the name alone. Any ".pdf" in it, in any case, gives PDF,
                    // so "out.PDF" and "x.pdf.txt" both produce PDF; every other name gets FASTA
                    // text.
                    if (savefile.toLowerCase().lastIndexOf(".pdf") != -1) {
                        // After a threshold view, only the kept columns go into the PDF.
                        // Otherwise, all columns do.
                        if (partialviewflag == 0) {
                            pages_to_pdf(savefile);
                        } else {
                            partial_pages_to_pdf(savefile);
                        }
                    } else {
                        saveAlignmentToFasta(savefile);

                    }

                    return null;
                }

                public void finished() {
                    // A failed save does not undo an earlier successful one, so this step can only
                    // turn wasSaved true.
                    wasSaved = wasSaved || saveFailure == null;
                    jMenuItem1.setEnabled(true);
                    jMenuSaveAsFasta.setEnabled(true);
                    jMenuSaveAsPdf.setEnabled(true);
                    jMenuItem5.setEnabled(true);
                    jMenuItem6.setEnabled(true);
                    viewscore.setEnabled(true);
                    statusBar.setIcon(null);
                    // saveFailure is set by whichever writer ran, so the message tells whether
                    // this save actually wrote its file.
                    statusBar.setText((saveFailure == null ? " Saved " : " Could not save ") + "Alignment to " + savefile);
                }
            }.start();
        }
    }

    //File | Open action performed
    public void jMenuItem2_actionPerformed(ActionEvent e) {
        if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1) {
            FileOpenActionForMac(e);
        } else {
            FileOpenActionForNonMac(e);
        }

    }

    public void FileOpenActionForNonMac(ActionEvent e) {
        // The reminder appears only once a run has finished and has not since been saved or
        // discarded. Answering N, through the saveoption property, marks the run as discarded and
        // lets the open go ahead.
        if (!wasSaved && !firstrun) {
            final reminder remind = new reminder(this, "Reminder", true);
            Dimension dlgSize = remind.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            remind.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            remind.setModal(true);
            remind.pack();
            remind.setVisible(true);
            if (System.getProperty("saveoption").equals("N")) {
                wasSaved = true;
            }
        }
        // Any other answer shows a save dialog instead of opening a file. The open itself waits
        // for the next Open, by which time a successful save has set wasSaved.
        if (!wasSaved && !firstrun) {
            FileSaveAs dlg = new FileSaveAs(" fasta");
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.pack();
            dlg.setVisible(true);
            final String savefile = System.getProperty("SAVEASFILE");
            if (savefile != null) {
                new SwingWorker() {
                    public Object construct() {
                        jMenuItem1.setEnabled(false);
                        jMenuSaveAsFasta.setEnabled(false);
                        jMenuSaveAsPdf.setEnabled(false);
                        jMenuItem5.setEnabled(false);
                        jMenuItem6.setEnabled(false);
                        viewscore.setEnabled(false);
                        statusBar.setIcon(new ImageIcon(basedir + "/javagui/images/a.gif", "Saving"));
                        statusBar.setText(" Saving " + "Alignment to " + savefile);
                        if (savefile.toLowerCase().lastIndexOf(".pdf") != -1) {
                            if (partialviewflag == 0) {
                                pages_to_pdf(savefile);
                            } else {
                                partial_pages_to_pdf(savefile);
                            }
                        } else {
                            saveAlignmentToFasta(savefile);
                        }
                        return null;
                    }

                    public void finished() {
                        wasSaved = wasSaved || saveFailure == null;
                        jMenuItem1.setEnabled(true);
                        jMenuSaveAsFasta.setEnabled(true);
                        jMenuSaveAsPdf.setEnabled(true);
                        jMenuItem5.setEnabled(true);
                        jMenuItem6.setEnabled(true);
                        viewscore.setEnabled(true);
                        statusBar.setIcon(null);
                        statusBar.setText((saveFailure == null ? " Saved " : " Could not save ") + "Alignment to " + savefile);
                    }
                }.start();
            }
        } else {
            // FileOpen hands its choice back through MSAFILE, which is read once the modal dialog
            // closes.
            FileOpen dlg = new FileOpen(this, "Open", true, statusBar);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.pack();
            dlg.setVisible(true);
            // An empty MSAFILE means nothing was chosen, and filename then keeps the previous
            // file.
            if (!System.getProperty("MSAFILE").equals("")) {
                filename = System.getProperty("MSAFILE");
            }
            // Loading needs a fresh choice. A cancelled dialog leaves the current tables as they
            // are.
            if (!filename.equals("") && !System.getProperty("MSAFILE").equals("")) {
                // Earlier results are dropped first. Setting nogaps to null makes clicks and keys
                // ignore the table until a new run, and every menu item that reads the old arrays
                // is disabled.
                unaligned = null;
                temps = null;
                unalignednames = null;
                nogaps = null;
                columnscores = null;
                jTable1.invalidate();
                jTable2.invalidate();
                jMenuItem1.setEnabled(false);
                jMenuSaveAsFasta.setEnabled(false);
                jMenuSaveAsPdf.setEnabled(false);
                jMenuItem5.setEnabled(false);
                jMenuItem6.setEnabled(false);
                viewscore.setEnabled(false);
                // The load runs on the event thread, so the window waits until the file has been
                // read.
                DoLoadFile();
                // Run is offered only when the load produced sequences. A failed load leaves
                // unaligned null.
                jMenuItem1.setEnabled(unaligned != null);
                jTable1.revalidate();
                jTable2.revalidate();
                jTable1.repaint();
                jTable2.repaint();
            }
        }

    }

    void FileOpenActionForMac(ActionEvent e) {
        if (!wasSaved && !firstrun) {
            final reminder remind = new reminder(this, "Reminder", true);
            Dimension dlgSize = remind.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            remind.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            remind.setModal(true);
            remind.pack();
            remind.setVisible(true);
            if (System.getProperty("saveoption").equals("N")) {
                wasSaved = true;
            }
        }
        if (!wasSaved && !firstrun) {
            // The same save-first step as in FileOpenActionForNonMac, using the native dialog.
            FileDialog dlg = new FileDialog(this, "Save", FileDialog.SAVE);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.pack();
            dlg.setVisible(true);
            // savefile here is the field, not a local. It is emptied first, so a cancel saves
            // nothing.
            savefile = "";
            // AWT FileDialog returns a null file when cancelled, so savefile stays empty and
            // nothing is saved.
            if (dlg.getDirectory() != null && dlg.getFile() != null) {
                savefile = dlg.getDirectory() + dlg.getFile();
                // SAVEASFILE is set as well, matching what FileSaveAs reports on other systems.
                System.setProperty("SAVEASFILE", savefile);
            }
            if (savefile != null && !savefile.equals("")) {
                new SwingWorker() {
                    public Object construct() {
                        jMenuItem1.setEnabled(false);
                        jMenuSaveAsFasta.setEnabled(false);
                        jMenuSaveAsPdf.setEnabled(false);
                        jMenuItem5.setEnabled(false);
                        jMenuItem6.setEnabled(false);
                        viewscore.setEnabled(false);
                        statusBar.setIcon(new ImageIcon(basedir + "/javagui/images/a.gif", "Saving"));
                        statusBar.setText(" Saving " + "Alignment to " + savefile);
                        if (savefile.toLowerCase().lastIndexOf(".pdf") != -1) {
                            if (partialviewflag == 0) {
                                pages_to_pdf(savefile);
                            } else {
                                partial_pages_to_pdf(savefile);
                            }
                        } else {
                            saveAlignmentToFasta(savefile);
                        }
                        return null;
                    }

                    public void finished() {
                        wasSaved = wasSaved || saveFailure == null;
                        jMenuItem1.setEnabled(true);
                        jMenuSaveAsFasta.setEnabled(true);
                        jMenuSaveAsPdf.setEnabled(true);
                        jMenuItem5.setEnabled(true);
                        jMenuItem6.setEnabled(true);
                        viewscore.setEnabled(true);
                        statusBar.setIcon(null);
                        statusBar.setText((saveFailure == null ? " Saved " : " Could not save ") + "Alignment to " + savefile);
                    }
                }.start();
            }
        } else {
            FileDialog dlg = new FileDialog(this, "Open", FileDialog.LOAD);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setUndecorated(true);
            dlg.setVisible(true);
            // The chosen path goes into both filename and MSAFILE. A cancel empties MSAFILE, so
            // the check below skips the load and keeps the current tables.
            if (dlg.getDirectory() != null && dlg.getFile() != null) {
                filename = dlg.getDirectory() + dlg.getFile();
                System.setProperty("MSAFILE", filename);
                statusBar.setText(" MSAFILE Selected is " + filename);
            } else {
                System.setProperty("MSAFILE", "");
            }
            if (!filename.equals("") && !System.getProperty("MSAFILE").equals("")) {
                unaligned = null;
                temps = null;
                unalignednames = null;
                nogaps = null;
                columnscores = null;
                jTable1.invalidate();
                jTable2.invalidate();
                jMenuItem1.setEnabled(false);
                jMenuSaveAsFasta.setEnabled(false);
                jMenuSaveAsPdf.setEnabled(false);
                jMenuItem5.setEnabled(false);
                jMenuItem6.setEnabled(false);
                viewscore.setEnabled(false);
                DoLoadFile();
                jMenuItem1.setEnabled(unaligned != null);
                jTable1.revalidate();
                jTable2.revalidate();
                jTable1.repaint();
                jTable2.repaint();
            }
        }

    }

    /**
     * Reads the file twice. The first pass only counts header lines so the arrays can be sized;
     * the second fills one row per sequence. Any line containing '>' anywhere counts as a header,
     * and every other line is appended to the current sequence, so wrapped sequences are joined
     * into one string.
     */
    void DoLoadFile() {
        String line = null;
        String alignment = null;
        int line_len = 0;
        int filetablewidth = 0;
        int numseqs = 0;
        int stringlen = 0;
        try {
            // first pass: count the sequences
            BufferedReader dis_ = new BufferedReader(new FileReader(filename));
            while ((line = dis_.readLine()) != null) {
                if (line.lastIndexOf(">") != -1) {
                    ++numseqs;
                }
            }
            dis_.close();
            BufferedReader dis = new BufferedReader(new FileReader(filename));
            unalignednames = new Object[numseqs][1];
            unaligned = new Object[numseqs][1];
            numseq = numseqs;
            // j starts at -1 so the first header moves it to row 0. Each sequence is stored into
            // its row when the next header arrives.
            int j = -1;
            while ((line = dis.readLine()) != null) {
                // stringlen takes the length of a sequence when the line after it is read; the
                // last sequence's length is folded in after the loop.
                if (line_len > stringlen) {
                    stringlen = line_len;
                }
                if (line.lastIndexOf(">") != -1) {
                    j = j + 1;
                    if (j > 0) {
                        unaligned[j - 1][0] = alignment;
                    }
                    // The name keeps the whole header line, with the '>' turned into a space. For
                    // example, ">seq1 human" becomes " seq1 human".
                    unalignednames[j][0] = line.replace('>', ' ');
                    // Widest header in characters, later turned into the name column's pixel
                    // width.
                    if (filetablewidth < line.length()) {
                        filetablewidth = line.length();
                    }
                    alignment = new String();
                    unaligned[j][0] = "";
                    line_len = 0;
                } else {
                    line_len += line.length();
                    alignment = alignment + line;
                }
            }
            unaligned[j][0] = alignment;
            stringlen = Math.max(stringlen, line_len);
            // One column with a null header. The table header is removed in jbInit, so it never
            // shows.
            datamodel.setDataVector(unaligned, new Object[1]);
            namedatamodel.setDataVector(unalignednames, new Object[1]);
            jTable1.setModel(datamodel);
            jTable2.setModel(namedatamodel);
            // Width in pixels is the character count times the width of 'W' in the table font. For
            // example, 30 characters at 7 pixels each gives 210.
            filetable2width = filetablewidth * jTable2.getFontMetrics(jTable2.getFont()).charWidth('W');
            filetable1width = stringlen * jTable1.getFontMetrics(jTable1.getFont()).charWidth('W');
            TableColumnModel columnModel2 = jTable2.getColumnModel();
            columnModel2.setColumnMargin(0);
            columnModel2.getColumn(0).setMinWidth(filetable2width);
            columnModel2.getColumn(0).sizeWidthToFit();

            TableColumnModel columnModel = jTable1.getColumnModel();
            columnModel.setColumnMargin(0);
            // The name renderer also draws the raw sequence column, which only needs plain text.
            columnModel2.getColumn(0).setCellRenderer(new MyNameCellRenderer(1, numseqs));
            columnModel.getColumn(0).setCellRenderer(new MyNameCellRenderer(1, numseqs));
            columnModel.getColumn(0).setMinWidth(filetable1width);

            statusBar.setText(" Loaded " + filename);

            dis.close();
        } catch (Exception ex) {
            System.out.println(ex);
            // a file that cannot be read, or holds no '>' line, leaves nothing to run
            unaligned = null;
            statusBar.setText(" Could not load " + filename);
        }
    }

    /**
     * Puts the loaded raw sequences back into both tables, with the widths from the load. It
     * leaves the alignment arrays alone so View can return to them. It reads unaligned and
     * unalignednames, so a file must have been loaded.
     */
    void DoUnGap(){
      datamodel.setDataVector(unaligned, new Object[1]);
      namedatamodel.setDataVector(unalignednames, new Object[1]);
      jTable1.setModel(datamodel);
      jTable2.setModel(namedatamodel);

      TableColumnModel columnModel2 = jTable2.getColumnModel();
      columnModel2.setColumnMargin(0);
      columnModel2.getColumn(0).setMinWidth(filetable2width);
      columnModel2.getColumn(0).sizeWidthToFit();

      TableColumnModel columnModel = jTable1.getColumnModel();
      columnModel.setColumnMargin(0);
      columnModel2.getColumn(0).setCellRenderer(new MyNameCellRenderer(1, numseq));
      columnModel.getColumn(0).setCellRenderer(new MyNameCellRenderer(1, numseq));
      columnModel.getColumn(0).setMinWidth(filetable1width);
      statusBar.setText(" Loaded " + filename);
    }


    //Align | Run action performed
    void jMenuItem1_actionPerformed(ActionEvent e) {
        // Run switches back to the aligned mode, so clicks report positions once the new grid is
        // up.
        ALIGN_MODE = 0;
        new SwingWorker() {
            public Object construct() {
                jMenuItem1.setEnabled(false);
                jMenuSaveAsFasta.setEnabled(false);
                jMenuSaveAsPdf.setEnabled(false);
                jMenuItem5.setEnabled(false);
                jMenuItem6.setEnabled(false);
                viewscore.setEnabled(false);
                // The aligner runs on the worker thread. DoGartadexRuns updates the status bar
                // from there as output arrives.
                DoGartadexRuns();
                return null;
            }

            public void finished() {
                // A finished run counts as unsaved. The next Open then offers to save it first.
                // A failed run leaves temps null, with nothing to view, save or remind of.
                wasSaved = temps == null;
                firstrun = false;
                jMenuItem1.setEnabled(true);
                jMenuSaveAsFasta.setEnabled(temps != null);
                jMenuSaveAsPdf.setEnabled(temps != null);
                jMenuItem5.setEnabled(temps != null);
                // Ungap is offered even after a failed run, since the loaded sequences are still
                // in unaligned.
                jMenuItem6.setEnabled(true);
                viewscore.setEnabled(temps != null);
                Runtime.getRuntime().gc();

                jTable2.revalidate();
                jTable1.revalidate();

                jTable1.repaint();
                jTable2.repaint();
            }
        }.start();


    }

    /**
     * Runs the aligner and reads its standard output as a line protocol, told apart by a running
     * counter, linenum. The first line gives the sequence count. An "@+" line starts progress
     * lines, each giving the number of pairs done. An "@-" line ends them, and the next line gives
     * the column count. One unread line follows, then one "column probability" line per column,
     * then FASTA header and sequence lines.
     */
    void DoGartadexRuns() {
        String basiccommand = new String(basedir+"/gartadex/bin/gartadex");
        // a value that is not a number fails the run like any other error below
        try {
            GapOpen = Float.parseFloat(jGapOpen.getText());
            GapExt = Float.parseFloat(jGapExt.getText());
            temperature = Integer.parseInt(jTemp.getText());
            // options are passed to the program after the input file
            String options = " -T " + temperature;
            if (GapOpen != 0) {
                options = options + " -go " + GapOpen;
            }
            if (GapExt != 0) {
                options = options + " -ge " + GapExt;
            }
            if (ScoreMatrix != null) {
                options = options + " -score_matrix " + ScoreMatrix;
            }

            String line = null;
            statusBar.setText(" Processing  " + filename);
            System.setSecurityManager(null);
            Runtime.getRuntime().gc();
            List<String> command = new ArrayList<>();
            // The command is the binary, then the input file, then the options split at single
            // spaces. For example: [bin, in.fa, -T, 5, -go, 22.0, -ge, 1.0, -score_matrix,
            // gonnet_160, -gui]. The trim drops the leading space, so no empty argument is made.
            command.add(basiccommand);
            command.add(filename);
            command.addAll(Arrays.asList((options + " -gui").trim().split(" ")));
            // The error output is discarded as it comes, so a full pipe cannot stop the program.
            Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            InputStream stdout = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(stdout);
            BufferedReader br = new BufferedReader(isr);
            // Header and sequence lines of the output are copied to this file.
            // saveAlignmentToFasta later reads this file, not the tables.
            PrintWriter out = new PrintWriter(new FileWriter(basedir+"/javagui/tempfiles/align.fasta"));
            String[] vals;
            int j = 0;
            int condition = 0;
            int readingSeqs = 0;
            // Results of the previous run are dropped so nothing from it survives into this run.
            temps = null;
            names = null;
            columnscores = null;
            nogaps = null;
            probs = null;
            int i = 0;
            int k = 0;
            int m = 0;
            int position_start = 0;
            int numcols = 0;
            int ALIGN_LENGTH = 0;
            int numSeqs = 0;
            int align_start = 0;
            int linenum = 0;
            int Count = 0;
            while ((line = br.readLine()) != null) {
                // A row's residue count k is folded into ALIGN_LENGTH when the line after that row
                // is read.
                if (ALIGN_LENGTH < k) {
                    ALIGN_LENGTH = k;
                }
                // Any line containing '>' starts a new row. j moves on, and since row 0 is the
                // probability row, the first sequence lands in row 1. The residue index m and the
                // ungapped position restart at zero. Headers are expected only after the
                // column-count line has allocated names, temps and nogaps.
                if (line.lastIndexOf(">") != -1) {

                    out.println(line);
                    linenum = linenum + 1;
                    j = j + 1;
                    position_start = 0;
                    m = 0;
                    names[j][0] = line.replace('>', ' ');
                    k = 0;
                    readingSeqs = 1; //sequence lines follow
                    continue;
                } else if (line.lastIndexOf("@+") != -1) {
                    linenum = linenum + 1;
                    condition = 1; //posterior probabilities are being calculated
                    continue;
                } else if (line.lastIndexOf("@-") != -1) {
                    condition = 0; //now read alignments..
                    // align_start remembers the line number of "@-". The column count is read at
                    // align_start+1, the line at align_start+2 is passed over, and the probability
                    // lines fill align_start+3 through align_start+numcols+2.
                    align_start = linenum;
                    linenum = linenum + 1;
                    statusBar.setIcon(new ImageIcon(basedir+"/javagui/images/a.gif", "Aligning"));
                    statusBar.setText(" Aligning ");
                    continue;
                } else if (condition == 1) {
                    // Each progress line is a count of pairs done, out of Count = n(n-1)/2. With 4
                    // sequences, Count is 6, so a line reading 3 shows 50%. The percentage uses
                    // integer division.
                    statusBar.setText(" Calculating Posterior Probabilities ....  " + Integer.parseInt(line) * 100 / Count + "% done");
                }
                // Each line here is "column probability", split at one space. The 1-based column
                // picks the probs slot, and the raw strings go to columnscores in arrival order.
                // Row 0 of temps gets the probability times ten, cut to an integer, so 0.87 shows
                // as 8 and 1.0 as 10. j is still 0 here because no header has been read yet.
                if (condition == 0 && linenum > align_start + 2 && linenum < align_start + numcols + 3) {
                    vals = line.split(" ");
                    probs[Integer.parseInt(vals[0]) - 1] = Float.parseFloat(vals[1]);
                    columnscores[m][0] = vals[0];
                    columnscores[m][1] = vals[1];
                    temps[j][m++] = String.valueOf((int) (10 * Float.parseFloat(vals[1])));
                }
                // The very first line is the sequence count. Count is the number of pairs, used
                // only for the progress percentage.
                if (linenum == 0) {
                    numSeqs = Integer.parseInt(line);
                    Count = numSeqs * (numSeqs - 1) / 2;
                }
                // The column count sizes every result array. temps and nogaps get one extra row on
                // top for the probabilities, and names gets an empty first entry to match.
                if (linenum == align_start + 1) {
                    numcols = Integer.parseInt(line);
                    temps = new Object[numSeqs + 1][numcols];
                    nogaps = new int[numSeqs + 1][numcols];
                    probs = new float[numcols];
                    names = new Object[numSeqs + 1][1];
                    columnscores = new Object[numcols][2];

                    names[0][0] = "";
                }
                // linenum advances for every line that reaches this point, including progress and
                // sequence lines.
                linenum = linenum + 1;

                // Once a header has been seen, every non-marker line is copied to align.fasta and
                // split into cells. Spaces, tabs and newlines are skipped, and each other
                // character takes one column.
                if (readingSeqs == 1) {

                    out.println(line);
                    char[] temparray = line.toCharArray();
                    k = k + line.replaceAll("[\n\t ]", "").length();
                    for (i = 0; i < temparray.length; i++) {
                        if (temparray[i] != '\n' && temparray[i] != '\t' && temparray[i] != ' ') {
                            temps[j][m] = String.valueOf(temparray[i]);
                            // Only '-' counts as a gap. A residue advances the row's ungapped
                            // position and a gap repeats it, so "A-CG" gives 1,1,2,3.
                            if (temparray[i] != '-') {
                                nogaps[j][m] = ++position_start;
                            } else {
                                nogaps[j][m] = position_start;
                            }
                            m++;
                        }
                    }
                }
            }

            statusBar.setIcon(null);
            statusBar.setText("Alignment Done");
            Align_length = ALIGN_LENGTH;
            Align_numColumns = numcols;
            Align_numSeqs = numSeqs;
            // a new run shows, and saves, the whole alignment
            partialviewflag = 0;
            // The grid is put into the tables only after the whole output has been read. It gets
            // ALIGN_LENGTH columns, and DefaultTableModel pads or cuts each row to that count.
            datamodel.setDataVector(temps, new Object[ALIGN_LENGTH]);
            namedatamodel.setDataVector(names, new Object[1]);
            jTable1.setModel(datamodel);
            jTable2.setModel(namedatamodel);

            TableColumnModel columnModel2 = jTable2.getColumnModel();
            columnModel2.setColumnMargin(0);
            TableColumnModel columnModel = jTable1.getColumnModel();
            columnModel.setColumnMargin(0);

            TableColumn col = columnModel2.getColumn(0);
            // Setting both the minimum and maximum to 1000 pins the name column at that width.
            columnModel2.getColumn(0).setMaxWidth(1000);
            columnModel2.getColumn(0).setMinWidth(1000);
            col.setCellRenderer(new MyNameCellRenderer(numcols, numSeqs));

            // Each column is made exactly as wide as its widest glyph over all rows, row 0
            // included, and then given a probability-shaded renderer. Every cell must hold a
            // non-empty value for charAt(0).
            for (int maxcol = 0; maxcol < ALIGN_LENGTH; maxcol++) {
                int maxwidth = 0;
                columnModel.getColumn(maxcol).setMinWidth(0);
                int eachline;
                for (eachline = 0; eachline <= numSeqs; eachline++) {
                    Object value = temps[eachline][maxcol];
                    String thisval = value.toString();
                    char char_val = thisval.charAt(0);
                    int widthing = jTable1.getFontMetrics(jTable1.getFont()).charWidth(char_val);
                    if (widthing > maxwidth) {
                        maxwidth = widthing;
                    }
                }
                columnModel.getColumn(maxcol).setMaxWidth(maxwidth);
                columnModel.getColumn(maxcol).sizeWidthToFit();
                // The renderer holds the probs array itself, so the shading always follows the
                // last run.
                columnModel.getColumn(maxcol).setCellRenderer(new MyTableCellRenderer(numcols, numSeqs, statusBar,probs));
            }

            statusBar.setText(" Processing  " + filename);
            // stdout is read to its end, and only then does the code wait for the exit.
            p.waitFor();
            statusBar.setText(" Processed  " + filename);
            stdout.close();
            isr.close();
            br.close();
            out.close();
        } catch (Exception er) {
            er.printStackTrace();
            // a failed run leaves nothing to view or save
            temps = null;
            statusBar.setIcon(null);
            statusBar.setText(" Alignment failed: " + er);
        }
    }

    /**
     * Rebuilds the full aligned view from the stored arrays, using the same width and renderer
     * steps as the end of DoGartadexRuns. It clears partialviewflag so PDF export prints every
     * column. It needs a successful run, which is why View stays disabled otherwise.
     */
    void DoViewEntireAlignment() {
        partialviewflag = 0;
        datamodel.setDataVector(temps, new Object[Align_length]);
        namedatamodel.setDataVector(names, new Object[1]);
        jTable1.setModel(datamodel);
        jTable2.setModel(namedatamodel);

        TableColumnModel columnModel2 = jTable2.getColumnModel();
        columnModel2.setColumnMargin(0);
        TableColumnModel columnModel = jTable1.getColumnModel();
        columnModel.setColumnMargin(0);
        TableColumn col = columnModel2.getColumn(0);

        columnModel2.getColumn(0).setMaxWidth(1000);
        columnModel2.getColumn(0).setMinWidth(1000);
        col.setCellRenderer(new MyNameCellRenderer(Align_numColumns, Align_numSeqs));
        int i;
        for (int maxcol = 0; maxcol < Align_length; maxcol++) {

            int maxwidth = 0;
            columnModel.getColumn(maxcol).setMinWidth(0);
            for (i = 0; i <= Align_numSeqs; i++) {
                Object value = temps[i][maxcol];
                String thisval = value.toString();
                char char_val = thisval.charAt(0);
                int widthing = jTable1.getFontMetrics(jTable1.getFont()).charWidth(char_val);
                if (widthing > maxwidth) {
                    maxwidth = widthing;
                }
            }

            columnModel.getColumn(maxcol).setMaxWidth(maxwidth);
            columnModel.getColumn(maxcol).sizeWidthToFit();
            columnModel.getColumn(maxcol).setCellRenderer(new MyTableCellRenderer(Align_numColumns, Align_numSeqs, statusBar,probs));
        }
    }

    /**
     * Shows only the columns whose probability is at least the threshold. Every column stays in
     * the model, but hidden ones get a maximum and preferred width of 0. The kept indices go into
     * selected in increasing order, and newlength counts them.
     */
    void DoViewSelectAlignment(float threshold) {
        partialviewflag = 1;
        selected = new int[Align_length];
        left_selected = new int[Align_length];
        right_selected = new int[Align_length];
        datamodel.setDataVector(temps, new Object[Align_length]);
        namedatamodel.setDataVector(names, new Object[1]);
        jTable1.setModel(datamodel);
        jTable2.setModel(namedatamodel);

        TableColumnModel columnModel2 = jTable2.getColumnModel();
        columnModel2.setColumnMargin(0);
        TableColumnModel columnModel = jTable1.getColumnModel();
        columnModel.setColumnMargin(0);
        TableColumn col = columnModel2.getColumn(0);

        columnModel2.getColumn(0).setMaxWidth(1000);
        columnModel2.getColumn(0).setMinWidth(1000);
        col.setCellRenderer(new MyNameCellRenderer(Align_numColumns, Align_numSeqs));
        newlength = 0;
        int i;
        for (int maxcol = 0; maxcol < Align_length; maxcol++) {

            int maxwidth = 0;
            columnModel.getColumn(maxcol).setMinWidth(0);
            for (i = 0; i <= Align_numSeqs; i++) {

                Object value = temps[i][maxcol];

                String thisval = value.toString();

                char char_val = thisval.charAt(0);
                int widthing = jTable1.getFontMetrics(jTable1.getFont()).charWidth(char_val);

                if (widthing > maxwidth) {
                    maxwidth = widthing;
                }
            }
            selected[newlength] = 0;
            // For example, probabilities 0.9, 0.2, 0.7 and 0.95 with threshold 0.5 keep columns 0,
            // 2 and 3. selected then starts [0,2,3], newlength is 3, and column 1 is hidden.
            if (probs[maxcol] >= threshold) {
                selected[newlength++] = maxcol;

                columnModel.getColumn(maxcol).setMaxWidth(maxwidth);
                columnModel.getColumn(maxcol).sizeWidthToFit();
                columnModel.getColumn(maxcol).setCellRenderer(new MyTableCellRenderer(Align_numColumns, Align_numSeqs, statusBar,probs));
            }else{
            // A hidden column is still in the model and can still take the selection;
            // jTable1_keyReleased moves the selection past it.
            columnModel.getColumn(maxcol).setMaxWidth(0);
            columnModel.getColumn(maxcol).setPreferredWidth(0);
            }
        }

        // The neighbour lists wrap around. For [0,2,3], left_selected is [3,0,2] and
        // right_selected is [2,3,0].
        for (i = 0; i < newlength; i++) {
            if (i == 0) {
                left_selected[i] = selected[newlength - 1];
                right_selected[i] = selected[i + 1];
            } else if (i == newlength - 1) {
                right_selected[i] = selected[0];
                left_selected[i] = selected[i - 1];
            } else {
                left_selected[i] = selected[i - 1];
                right_selected[i] = selected[i + 1];
            }
        }
    }

    /**
     * DoGartadexRuns re-reads this field at the start of each run, so this value only matters
     * until then.
     */
    public void jTextField2_actionPerformed(ActionEvent e) {
        GapExt = Float.parseFloat(jGapExt.getText());
    }

    public void jCheckBox1_actionPerformed(ActionEvent e) {
        // Only ticking the box does anything: it switches to the raw sequences, like Ungap.
        // Unticking leaves the view as it is.
        if (jCheckBox1.getModel().isSelected()) {
            ALIGN_MODE = 1;
            DoUnGap();
            jTable1.revalidate();
            jTable2.revalidate();
            jTable1.repaint();
            jTable2.repaint();
        }
    }

    public void jComboBox1_actionPerformed(ActionEvent e) {
        // Picking a matrix overwrites all three fields with its presets. gonnet_160 gives 22.0,
        // 1.0 and T 5; any other entry gives 4.0, 0.25 and T 1. The fields are read when the next
        // run starts.
        ScoreMatrix = jScoreMatrix.getSelectedItem().toString();
        if (ScoreMatrix.equals("gonnet_160")) {
            jGapOpen.setText("22.0");
            jGapExt.setText("1.0");
            jTemp.setText("5");
        } else {
            jGapOpen.setText("4.0");
            jGapExt.setText("0.25");
            jTemp.setText("1");
        }
    }

    /**
     * Also re-read by DoGartadexRuns when a run starts.
     */
    public void jTextField1_actionPerformed(ActionEvent e) {
        GapOpen = Float.parseFloat(jGapOpen.getText());
    }

    public void jTable1_mouseClicked(MouseEvent e) {
        int row = jTable1.getSelectedRow();
        int column = jTable1.getSelectedColumn();
        Object name;
        int position;
        // Nothing is reported in raw mode or before a run, since nogaps would not describe the
        // table then.
        if (ALIGN_MODE == 1 || nogaps == null) {

        } else {
            // Row 0 is the probability row. Other rows take their name from the same row of the
            // name table.
            if (row != 0) {
                name = jTable2.getValueAt(row, 0);
            } else {
                name = "Posterior Probabilities";
            }
            // The readout pairs the 1-based alignment column with the ungapped position. In a row
            // reading "A-CGT", clicking the fifth column shows Position:5|4. Row 0 always shows
            // position 0.
            position = nogaps[row][column];
            prev_selectedcolindex = column;
            statusBar.setText(" Sequence:" + row + " Position:" + (column + 1) + "|" + position + "   [" + name + " ]");
        }
    }

    public void viewscore_actionPerformed(ActionEvent e) {
        // Shows columnscores in a separate window. The menu item is enabled only after a
        // successful run.
        ProbabilityFrame window = new ProbabilityFrame(columnscores);
        window.setVisible(true);
    }

    public void jMenuItem5_actionPerformed(ActionEvent e) {

        ALIGN_MODE = 0;
        // AlignmentChooser reports through ALLALIGNMENTS and SELECTALIGNMENTS. A non-empty
        // ALLALIGNMENTS wins; otherwise a non-empty SELECTALIGNMENTS is parsed as the probability
        // threshold. If both are empty, the view is left unchanged.
        final AlignmentChooser dlg = new AlignmentChooser(this, "View Alignment", true);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.setVisible(true);
        String allalignments = System.getProperty("ALLALIGNMENTS");
        String threshold = System.getProperty("SELECTALIGNMENTS");
        if (!allalignments.equals("")) {
            DoViewEntireAlignment();
        } else if (!threshold.equals("")) {
            DoViewSelectAlignment(Float.parseFloat(threshold));
        }

    }

    public void jMenuItem6_actionPerformed(ActionEvent e) {

        // Mode 1 stops clicks and keys from reporting positions, since nogaps describes the
        // aligned grid, not the raw sequences.
        ALIGN_MODE = 1;
        DoUnGap();

        jTable1.revalidate();
        jTable2.revalidate();
        jTable1.repaint();
        jTable2.repaint();
    }

    /**
     * Each adapter class below holds the frame and forwards one event to the frame's handler of
     * the matching name.
     */
    class Frame1_jMenuItem2_ActionAdapter implements java.awt.event.ActionListener {

        Frame1 adaptee;

        Frame1_jMenuItem2_ActionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuItem2_actionPerformed(e);
        }
    }

    class Frame1_jMenuItem1_ActionAdapter implements java.awt.event.ActionListener {

        Frame1 adaptee;

        Frame1_jMenuItem1_ActionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuItem1_actionPerformed(e);
        }
    }

    class Frame1_jMenuFileExit_ActionAdapter implements java.awt.event.ActionListener {

        Frame1 adaptee;

        Frame1_jMenuFileExit_ActionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuFileExit_actionPerformed(e);
        }
    }

    class Frame1_jMenuHelpAbout_ActionAdapter implements java.awt.event.ActionListener {

        Frame1 adaptee;

        Frame1_jMenuHelpAbout_ActionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuHelpAbout_actionPerformed(e);
        }
    }

    class Frame1_jTable1_mouseAdapter extends java.awt.event.MouseAdapter {

        private Frame1 adaptee;

        Frame1_jTable1_mouseAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.jTable1_mouseClicked(e);
        }
    }

    class Frame1_jTable1_keyAdapter extends java.awt.event.KeyAdapter {

        private Frame1 adaptee;

        Frame1_jTable1_keyAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * Only the release does work, so the table has already moved its selection by the time
         * jTable1_keyReleased reads it.
         */
        public void keyReleased(KeyEvent e) {
            adaptee.jTable1_keyReleased(e);
        }

        public void keyPressed(KeyEvent e) {
            adaptee.jTable1_keyPressed(e);
        }
    }

    class Frame1_jTextField1_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jTextField1_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jTextField1_actionPerformed(e);
        }
    }

    class Frame1_jComboBox1_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jComboBox1_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jComboBox1_actionPerformed(e);
        }
    }

    class Frame1_jCheckBox1_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jCheckBox1_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jCheckBox1_actionPerformed(e);
        }
    }

    class Frame1_jTextField2_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jTextField2_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jTextField2_actionPerformed(e);
        }
    }

    /**
     * One label is reused to paint every cell of its column, so each call sets the text, colours
     * and tooltip afresh.
     */
    class MyTableCellRenderer extends JLabel implements TableCellRenderer {

        int numColumns;
        int numSeqs;
        JLabel statusBar;
        float[] probs;

        MyTableCellRenderer(int numColumns, int numSeqs, JLabel statusBar,float[] probs) {
            this.numColumns = numColumns;
            this.numSeqs = numSeqs;
            this.statusBar = statusBar;
            this.probs=probs;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            setFont(new Font("Dialog", Font.PLAIN, 10));
            setHorizontalAlignment(SwingConstants.CENTER);

            // set the colors if we're being clicked
            if (isSelected) {

                if (row <= numSeqs) {
                    setBackground(Color.BLACK);
                    setForeground(Color.WHITE);
                } else {
                    setBackground(getBackground());
                    setForeground(getForeground());
                }
            }

            if (hasFocus) {
                setBackground(getBackground());
                setForeground(getForeground());
            }

            setOpaque(true);
            if (row <= numSeqs) {

                if (isSelected) {
                    setForeground(getForeground());
                    setText(value.toString());
                    setBackground(getBackground());
                    setToolTipText(Float.toString(probs[column]));

                } else {
                    // The label is opaque but the red is translucent, so the white table
                    // background shows through: 0 leaves the cell white and 1.0 gives solid red.
                    // Values outside 0 to 1 make the Color constructor throw.
                    setForeground(Color.black);
                    setText(value.toString());
                    // red, with the column probability as alpha
                    setBackground(new Color(1.0f, 0.0f, 0.0f, probs[column]));
                    setToolTipText(Float.toString(probs[column]));
                }

            } else {
                setBackground(Color.lightGray);
                setForeground(Color.lightGray);
            }


            return this;
        }
    }

    /**
     * Uses the same shading as the screen renderer, without selection, focus or tooltips, since
     * the table it serves is only painted into an image.
     */
    class MyPdfTableCellRenderer extends JLabel implements TableCellRenderer {

        int numColumns;
        int numSeqs;
        float[] probs;

        MyPdfTableCellRenderer(int numColumns, int numSeqs, float[] probs) {
            this.numColumns = numColumns;
            this.numSeqs = numSeqs;
            this.probs=probs;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            setFont(new Font("Dialog", Font.PLAIN, 10));
            setHorizontalAlignment(SwingConstants.CENTER);

            setOpaque(true);
            if (row <= numSeqs) {
                setForeground(Color.black);
                setText(value.toString());
                // The two leading columns carry probability 0, so the name and spacer columns
                // print on plain white.
                if ((probs[column])==0){
                    setBackground(Color.white);
                }else{
                    setBackground(new Color(1.0f, 0.0f, 0.0f, probs[column]));
                }

            } else {
                setBackground(Color.lightGray);
                setForeground(Color.lightGray);
            }


            return this;
        }
    }

    /**
     * Every branch keeps the label's current colours, so the only thing set for each cell is its
     * text.
     */
    class MyNameCellRenderer extends JLabel implements TableCellRenderer {

        int numColumns;
        int numSeqs;

        MyNameCellRenderer(int numColumns, int numSeqs) {
            this.numColumns = numColumns;
            this.numSeqs = numSeqs;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            setFont(new Font("Dialog", Font.PLAIN, 10));
            setHorizontalAlignment(SwingConstants.LEFT);

            if (isSelected) {
                setBackground(getBackground());
                setForeground(getForeground());
            }

            if (hasFocus) {
                setBackground(getBackground());
                setForeground(getForeground());
            }

            setOpaque(true);

            if (row <= numSeqs) {
                setBackground(getBackground());
                setForeground(getForeground());
                setText(value.toString());

            } else {

                setBackground(getBackground());
                setForeground(getForeground());
            }


            return this;
        }
    }

    // keeps the name table scrolled together with the alignment table
    class MyAdjustmentListener1 implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Both branches copy the value. Setting the other bar fires that bar's listener, which
            // sets this bar to the value it already has. A bounded range model fires no event when
            // nothing changes, so the pair settles after one round.
            if (e.getValueIsAdjusting()) {
                jScrollPane2.getVerticalScrollBar().setValue(e.getValue());
            } else {
                jScrollPane2.getVerticalScrollBar().setValue(e.getValue());
            }
        }
    }

    // keeps the alignment table scrolled together with the name table
    class MyAdjustmentListener2 implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Mirror of the listener above, from the name pane to the alignment pane.
            if (e.getValueIsAdjusting()) {
                jScrollPane1.getVerticalScrollBar().setValue(e.getValue());
            } else {
                jScrollPane1.getVerticalScrollBar().setValue(e.getValue());
            }
        }
    }

    /**
     * Paints the component off screen into an ARGB image of its current size and writes it to
     * tableImage.png in the temp folder, replacing the previous image. The PDF code reads that
     * file right after each call. Errors are printed, not thrown.
     */
    public void tableToImage(Component source, int k) {

        try {

            // Get Component dimensions
            int width = source.getWidth();
            int height = source.getHeight();
            // Give the component focus
            source.requestFocus();

            // Create the image
            BufferedImage bi =
                    new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D big = bi.createGraphics();

            // Paint the component on the image
            source.paint(big);

            // Clean up
            big.dispose();

            // Save image file
            javax.imageio.ImageIO.write(bi, "png", new File(basedir+"/javagui/tempfiles/tableImage.png"));

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Copies align.fasta, the last run's header and sequence lines, line by line to the chosen
     * path. The file therefore holds the full alignment, whatever the table currently shows.
     * saveFailure is cleared first and set on any exception, and the save workers read it in
     * finished.
     */
    public void saveAlignmentToFasta(String save) {
        saveFailure = null;
        // the file is closed even when the copy fails
        try (PrintWriter out = new PrintWriter(new FileWriter(save))) {

            BufferedReader fulloutput = new BufferedReader(new FileReader(basedir+"/javagui/tempfiles/align.fasta"));
            String line_;
            while ((line_ = fulloutput.readLine()) != null) {
                if (line_.lastIndexOf(">") != -1) {
                    out.println(line_);
                } else {
                    out.println(line_);
                }
            }
            // Closing here flushes the output before the resource close, which a PrintWriter
            // ignores once it is already closed.
            out.close();
            fulloutput.close();
        } catch (Exception e) {
            System.out.println(e);
            saveFailure = e;
        }
    }

    /**
     * Writes a title page, then cuts the grid into page images. The grid is split into strips of
     * 58 alignment columns, and each strip into blocks of 40 rows. Every image gets a name column
     * and a spacer column in front, so a full strip is 60 table columns.
     */
    public void pages_to_pdf(String save) {
        saveFailure = null;
        // the file is closed even when a page fails
        try (FileOutputStream pdfout = new FileOutputStream(save)) {
            com.lowagie.text.Document pdfdoc = new com.lowagie.text.Document(PageSize.A4);
            com.lowagie.text.pdf.PdfWriter.getInstance(pdfdoc, pdfout);

            pdfdoc.open();
            pdfdoc.add(new Paragraph("Alignment generated by GARTADEX GUI Beta 1.3\n\nSequence File Name: " + filename));
            pdfdoc.newPage();
            JTable partialalignment;
            Object[][] dataToPage = null;
            // For example, 130 columns give ceil(130/58) = 3 strips. The last strip holds 130 -
            // 2*58 = 14 columns, so its table is 16 columns wide.
            int numVerPages = (int) Math.ceil(Align_numColumns / 58.0);

            partialalignment = new JTable();
            partialalignment.setBackground(Color.white);
            partialalignment.setFont(new Font("Dialog", Font.PLAIN, 10));
            partialalignment.setBorder(null);
            partialalignment.setIntercellSpacing(new Dimension(0, 0));
            partialalignment.setRowMargin(0);
            partialalignment.setToolTipText("");
            partialalignment.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            partialalignment.setGridColor(Color.lightGray);
            partialalignment.setShowHorizontalLines(false);
            partialalignment.setShowVerticalLines(false);
            // The table is never shown. Its fixed size is what tableToImage paints, so every page
            // image has the same size.
            partialalignment.setSize(new Dimension(700, 700));
            partialalignment.setFont(new Font("Dialog", Font.PLAIN, 10));
            int horver = 40;
            int Start = 0;
            int horend = 60;
            int widthPerPage = 0;
            int lastwidth = Align_numColumns - (numVerPages - 1) * 58;
            // The row count includes the probability row. For example, 50 sequences give 51 rows,
            // ceil(51/40) = 2 blocks, and a last block of 51 - 40 = 11 rows.
            int VerRep = (int) Math.ceil((Align_numSeqs + 1) / 40.0);
            int lastver = Align_numSeqs + 1 - (VerRep - 1) * 40;
            int imageNumber = 0;
            for (int i = 0; i < numVerPages; i++) {

                for (int j = 0; j < VerRep; j++) {


                    // widthPerPage is set to 60 on every strip except the last, which keeps the
                    // value from the strip before. With a single strip, i is 0, so the offset term
                    // drops out.
                    if (i == numVerPages - 1) {
                        horend = lastwidth + 2;

                    } else {
                        horend = 60;
                        widthPerPage = 60;
                    }
                    if (j == VerRep - 1) {
                        horver = lastver;
                    } else {
                        horver = 40;
                    }
                    Runtime.getRuntime().gc();
                    // A fresh array is built for each page. Its rows are the block's rows, and its
                    // columns are the name, the spacer, then the alignment columns. probsToPage
                    // gives each page column its shading, and its first two entries stay 0.
                    dataToPage = new Object[horver][horend];
                    float[] probsToPage=new float[horend];
                    for (int m = 0; m < horver; m++) {
                        for (int l = 0; l < horend; l++) { // 2 columns for headers

                            if (l == 0) {
                                probsToPage[0]=0.0f;
                                dataToPage[m][l] = names[j * 40 + m][0];
                            } else if (l == 1) {
                                dataToPage[m][l] = new String(" ");
                                 probsToPage[1]=0.0f;
                            } else {
                                // The alignment column is i*58 + l - 2. For example, the first
                                // residue column of the second strip (i=1, l=2) is column 58. The
                                // row index j*40+m runs through names and temps together, starting
                                // with the probability row.
                                dataToPage[m][l] = temps[j * 40 + m][i * (widthPerPage - 2) + l - 2];
                                probsToPage[l] = probs[i * (widthPerPage - 2) + l - 2];

                            }
                        }
                    }
                    DefaultTableModel dataForPage = new DefaultTableModel();
                    // Setting a new model on the same table rebuilds its columns, so widths and
                    // renderers are set again for every page.
                    dataForPage.setDataVector(dataToPage, new Object[horend]);
                    partialalignment.setModel(dataForPage);

                    TableColumnModel columnModel = partialalignment.getColumnModel();
                    columnModel.setColumnMargin(0);
                    columnModel.getColumn(0).setWidth(65);
                    columnModel.getColumn(1).setWidth(1);

                    for (int maxcol = 2; maxcol < horend; maxcol++) {
                        int maxwidth = 0;
                        columnModel.getColumn(maxcol).setMinWidth(0);
                        for (int eachline = 0; eachline < horver; eachline++) {
                            Object value = dataToPage[eachline][maxcol];
                            String thisval = value.toString();
                            char char_val = thisval.charAt(0);
                            int widthing = partialalignment.getFontMetrics(partialalignment.getFont()).charWidth(char_val);
                            if (widthing > maxwidth) {
                                maxwidth = widthing;
                            }
                        }
                        columnModel.getColumn(maxcol).setMaxWidth(maxwidth);
                        columnModel.getColumn(maxcol).sizeWidthToFit();
                        columnModel.getColumn(maxcol).setCellRenderer(new MyPdfTableCellRenderer(horend, horver,probsToPage));
                    }

                    tableToImage(partialalignment, imageNumber++);


                    // The image is read back from the file that tableToImage has just written.
                    com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(basedir+"/javagui/tempfiles/tableImage.png");
                    // Above each image goes Start, the 0-based index of the strip's first
                    // alignment column: 0, 58 and 116 in the example above.
                    String numbered = "            " + Start + "\n\n";

                    pdfdoc.add(new com.lowagie.text.Chunk(numbered));
                    pdfdoc.add(img);
                    pdfdoc.newPage();
                }

                // horend - 2 is the number of alignment columns the strip held.
                Start = Start + horend - 2;
            }
            pdfdoc.close();
        } catch (Exception e) {
            e.printStackTrace();
            saveFailure = e;
        }
    }

    /**
     * Uses the same paging as pages_to_pdf, but over the newlength columns kept by the last
     * threshold view. Each page column is mapped through selected, so the kept columns print side
     * by side and the hidden ones are left out.
     */
    public void partial_pages_to_pdf(String save) {
        saveFailure = null;
        // the file is closed even when a page fails
        try (FileOutputStream pdfout = new FileOutputStream(save)) {
            com.lowagie.text.Document pdfdoc = new com.lowagie.text.Document(PageSize.A4);
            com.lowagie.text.pdf.PdfWriter.getInstance(pdfdoc, pdfout);

            pdfdoc.open();
            pdfdoc.add(new Paragraph("Alignment generated by GARTADEX GUI Beta 1.3\n\nSequence File Name: " + filename));
            pdfdoc.newPage();
            JTable partialalignment;
            Object[][] dataToPage = null;
            // For example, 70 kept columns give 2 strips, the second holding 70 - 58 = 12. With no
            // kept columns there are no strips, and the PDF holds only the title page.
            int numVerPages = (int) Math.ceil(newlength / 58.0);

            partialalignment = new JTable();
            partialalignment.setBackground(Color.white);
            partialalignment.setFont(new Font("Dialog", Font.PLAIN, 10));
            partialalignment.setBorder(null);
            partialalignment.setIntercellSpacing(new Dimension(0, 0));
            partialalignment.setRowMargin(0);
            partialalignment.setToolTipText("");
            partialalignment.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            partialalignment.setGridColor(Color.lightGray);
            partialalignment.setShowHorizontalLines(false);
            partialalignment.setShowVerticalLines(false);
            partialalignment.setSize(new Dimension(700, 700));
            partialalignment.setFont(new Font("Dialog", Font.PLAIN, 10));
            int horver = 40;
            int Start = 0;
            int horend = 60;
            int widthPerPage = 0;
            int lastwidth = newlength - (numVerPages - 1) * 58;
            int VerRep = (int) Math.ceil((Align_numSeqs + 1) / 40.0);
            int lastver = Align_numSeqs + 1 - (VerRep - 1) * 40;
            int imageNumber = 0;
            for (int i = 0; i < numVerPages; i++) {
                for (int j = 0; j < VerRep; j++) {


                    if (i == numVerPages - 1) {
                        horend = lastwidth + 2;

                    } else {
                        horend = 60;
                        widthPerPage = 60;
                    }
                    if (j == VerRep - 1) {
                        horver = lastver;
                    } else {
                        horver = 40;
                    }
                    Runtime.getRuntime().gc();
                    dataToPage = new Object[horver][horend];
                    float[] probsToPage=new float[horend];
                    for (int m = 0; m < horver; m++) {
                        for (int l = 0; l < horend; l++) { // 2 columns for headers

                            if (l == 0) {
                                probsToPage[0]=0.0f;
                                dataToPage[m][l] = names[j * 40 + m][0];
                            } else if (l == 1) {
                                dataToPage[m][l] = new String(" ");
                                 probsToPage[1]=0.0f;
                            } else {
                                // selected[i*58 + l - 2] turns the page position into the real
                                // column, so both the residue and its shading come from that
                                // column.
                                dataToPage[m][l] = temps[j * 40 + m][selected[i * (widthPerPage-2) + l - 2]];
                                probsToPage[l] = probs[selected[i * (widthPerPage-2) + l - 2]];

                            }
                        }
                    }
                    DefaultTableModel dataForPage = new DefaultTableModel();
                    dataForPage.setDataVector(dataToPage, new Object[horend]);
                    partialalignment.setModel(dataForPage);

                    TableColumnModel columnModel = partialalignment.getColumnModel();
                    columnModel.setColumnMargin(0);
                    columnModel.getColumn(0).setWidth(65);

                    // Here the loop starts at the spacer column, so the spacer's width is also
                    // fitted to its single space.
                    for (int maxcol = 1; maxcol < horend; maxcol++) {
                        int maxwidth = 0;
                        columnModel.getColumn(maxcol).setMinWidth(0);
                        for (int eachline = 0; eachline < horver; eachline++) {
                            Object value = dataToPage[eachline][maxcol];
                            String thisval = value.toString();
                            char char_val = thisval.charAt(0);
                            int widthing = partialalignment.getFontMetrics(partialalignment.getFont()).charWidth(char_val);
                            if (widthing > maxwidth) {
                                maxwidth = widthing;
                            }
                        }
                        columnModel.getColumn(maxcol).setMaxWidth(maxwidth);
                        columnModel.getColumn(maxcol).sizeWidthToFit();
                        columnModel.getColumn(maxcol).setCellRenderer(new MyPdfTableCellRenderer(horend, horver,probsToPage));
                    }

                    tableToImage(partialalignment, imageNumber++);

                    com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(basedir+"/javagui/tempfiles/tableImage.png");
                    String numbered = "            " + Start + "\n\n";

                    pdfdoc.add(new com.lowagie.text.Chunk(numbered));
                    pdfdoc.add(img);
                    pdfdoc.newPage();
                }

                Start = Start + horend - 2;
            }
            pdfdoc.close();
        } catch (Exception e) {
            e.printStackTrace();
            saveFailure = e;
        }
    }

    /**
     * Returns the largest kept column below col_prev, or selected[0] when none is lower. With
     * [2,5,9], 6 gives 5 and 2 gives 2.
     */
    public int prev_selected_index(int col_prev) {
        int output_index = selected[0];
        for (int j = newlength - 1; j >= 0; j--) {
            if (selected[j] < col_prev) {
                output_index = selected[j];
                break;
            }
        }
        return output_index;
    }

    /**
     * Returns true when col_prev is not among the first newlength entries of selected. With no
     * columns kept, every column counts as not selected.
     */
    public boolean not_selected(int col_prev) {
        boolean TRUTH = true;
        for (int kz = 0; kz <= newlength - 1; kz++) {
            if (selected[kz] == col_prev) {
                TRUTH = false;
                break;
            }
        }
        return TRUTH;
    }

    /**
     * Returns the smallest kept column above col_next, or the last kept column when none is
     * higher (selected[0] when no column is kept). With [2,5,9], 6 gives 9 and 9 gives 9.
     */
    public int next_selected_index(int col_next) {
        int output_index = selected[Math.max(newlength - 1, 0)];
        for (int k = 0; k <= newlength - 1; k++) {
            if (selected[k] > col_next) {
                output_index = selected[k];
                break;
            }
        }
        return output_index;
    }

    public void jTable1_keyPressed(KeyEvent e) {
    }

    public void jTable1_keyReleased(KeyEvent e) {
        int row = jTable1.getSelectedRow();
        int column = jTable1.getSelectedColumn();
        // Same guard as the click handler: no readout in raw mode or before a run.
        if (ALIGN_MODE == 1 || nogaps == null) {

        } else {
            Object name;
            int position;
            if (row != 0) {
                name = jTable2.getValueAt(row, 0);
            } else {
                name = "Posterior Probabilities";
            }
            // A kept column is remembered. A hidden column can only be reached in a threshold
            // view. Keys other than Left and Right, such as Up and Down, leave the selection where
            // the table put it.
            if (!not_selected(column)) {
                prev_selectedcolindex = column;
            }else if(partialviewflag==1){
                // skip hidden columns when moving with the arrow keys
                if ((e.getKeyCode()==KeyEvent.VK_RIGHT)){
                    // The table has already moved the selection into a hidden column, so it is
                    // moved on to the next kept one.
                    column = prev_selectedcolindex=next_selected_index(column);
                    // For example, with kept columns [2,5,9], Right from 5 lands on hidden column
                    // 6 and moves on to 9. Left from 9 lands on 8 and goes back to 5.
                    jTable1.changeSelection(row, column, false, false);
                }else if ((e.getKeyCode()==KeyEvent.VK_LEFT)){
                    // this moves back to the previous kept column
                    column = prev_selectedcolindex = prev_selected_index(column);
                    jTable1.changeSelection(row, column, false, false);
                }
            }
            // The readout uses the column after any skip, so it always describes the cell that
            // ends up selected.
            position = nogaps[row][column];
            statusBar.setText("Sequence:" + row + " Position:" + (column + 1) + "|" + position + "   [" + name + " ]");

        }
    }

    class Frame1_jMenuItem6_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jMenuItem6_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuItem6_actionPerformed(e);
        }
    }

    class Frame1_jMenuItem5_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jMenuItem5_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuItem5_actionPerformed(e);
        }
    }

    /**
     * The same save flow as FileSaveActionForNonMac, using the native dialog. The path goes into
     * the savefile field, which the worker reads, and into SAVEASFILE. The type only shapes the
     * dialog title; the format follows the chosen name.
     */
    public void FileSaveActionForMac(ActionEvent e, String type) {
        FileDialog dlg = new FileDialog(this, "Save As " + type, FileDialog.SAVE);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.setVisible(true);
        // Emptied first, so a cancel, which leaves the dialog's file null, saves nothing.
        savefile = "";
        if (dlg.getDirectory() != null && dlg.getFile() != null) {
            savefile = dlg.getDirectory() + dlg.getFile();
            System.setProperty("SAVEASFILE", savefile);
        }
        if (savefile != null && !savefile.equals("")) {
            new SwingWorker() {
                public Object construct() {
                    jMenuItem1.setEnabled(false);
                    jMenuSaveAsFasta.setEnabled(false);
                    jMenuSaveAsPdf.setEnabled(false);
                    jMenuItem5.setEnabled(false);
                    jMenuItem6.setEnabled(false);
                    viewscore.setEnabled(false);
                    statusBar.setIcon(new ImageIcon(basedir+"/javagui/images/a.gif", "Saving"));
                    statusBar.setText(" Saving " + "Alignment to " + savefile);
                    if (savefile.toLowerCase().lastIndexOf(".pdf") != -1) {
                        if (partialviewflag == 0) {
                            pages_to_pdf(savefile);
                        } else {
                            partial_pages_to_pdf(savefile);
                        }
                    } else {
                        saveAlignmentToFasta(savefile);
                    }
                    return null;
                }

                public void finished() {
                    wasSaved = wasSaved || saveFailure == null;
                    jMenuItem1.setEnabled(true);
                    jMenuSaveAsFasta.setEnabled(true);
                    jMenuSaveAsPdf.setEnabled(true);
                    jMenuItem5.setEnabled(true);
                    jMenuItem6.setEnabled(true);
                    viewscore.setEnabled(true);
                    statusBar.setIcon(null);
                    statusBar.setText((saveFailure == null ? " Saved " : " Could not save ") + "Alignment to " + savefile);
                }
            }.start();
        }
    }

    class Frame1_viewscore_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_viewscore_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.viewscore_actionPerformed(e);
        }
    }

    class Frame1_jMenuSaveAsPdf_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jMenuSaveAsPdf_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuSaveAsPdf_actionPerformed(e);
        }
    }

    class Frame1_jMenuSaveAsFasta_actionAdapter implements java.awt.event.ActionListener {

        private Frame1 adaptee;

        Frame1_jMenuSaveAsFasta_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jMenuSaveAsFasta_actionPerformed(e);
        }
    }
}
