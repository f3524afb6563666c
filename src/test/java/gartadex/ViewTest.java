/*
 * Tests the viewing side of the main window: File > Open filling the name and sequence tables, the
 * Ungap, Probabilities and Alignment views after a run, the status bar following the selected
 * cell, and the shared vertical scrolling of the two tables. Most tests open four 21-residue
 * sequences that differ only in columns 6 and 18 and run the alignment first. Helpers pick a view
 * in the AlignmentChooser, read column widths and send key events on the event thread.
 */
package gartadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JScrollBar;

import org.junit.Test;

/** File > Open, the cell status, the three views and the scrolling. */
public class ViewTest extends GuiTestSupport {

  /**
   * 36 residues, long enough to check that the sequence cell is widened to show the whole row.
   */
  static final String LONG = "ACGTACGTACGTACGTACGTACGTACGTACGTACGT";

  /** Four sequences that differ in columns 6 and 18 (1-based) only. */
  void openAndRunVaried() throws Exception {
    startFrame();
    open(fasta(">s1", "MKVLAAGIVGKLLAWWPQRST", ">s2", "MKVLAPGIVGKLLAWWPHRST",
        ">s3", "MKVLAWGIVGKLLAWWPERST", ">s4", "MKVLAYGIVGKLLAWWPNRST"));
    run();
  }

  @Test
  public void openLoadsTheChosenFileAndCancelLoadsNothing() throws Exception {
    startFrame();
    // Sequence b is split over two lines, and the table must join them into one 36-residue cell.
    File file = fasta(">a", "ACGT", ">b", LONG.substring(0, 20), LONG.substring(20));
    open(file);
    assertEquals(file.toString(), System.getProperty("MSAFILE"));
    assertEquals(" Loaded " + file, frame.statusBar.getText());
    assertEquals(" b", frame.jTable2.getValueAt(1, 0));
    assertEquals(LONG, frame.jTable1.getValueAt(1, 0));
    int shown = frame.jTable1.getColumnModel().getColumn(0).getWidth();
    assertTrue("last row cut", shown >= frame.jTable1.getFontMetrics(frame.jTable1.getFont()).stringWidth(LONG));
    assertTrue(frame.jMenuItem1.isEnabled());

    // Cancelling clears MSAFILE but leaves the loaded table and the status untouched.
    open(null);
    assertEquals("", System.getProperty("MSAFILE"));
    assertEquals(" Loaded " + file, frame.statusBar.getText());
    assertEquals(2, frame.jTable1.getRowCount());
  }

  @Test
  public void ungapShowsTheLoadedSequencesAgain() throws Exception {
    openAndRunVaried();
    // Ungap shows each sequence as it was loaded, in a single column with no gaps.
    click(frame.jMenuItem6);
    waitUntil(() -> frame.jTable1.getColumnCount() == 1);
    assertEquals(4, frame.jTable1.getRowCount());
    assertEquals("MKVLAPGIVGKLLAWWPHRST", frame.jTable1.getValueAt(1, 0));
    assertEquals(" s2", frame.jTable2.getValueAt(1, 0));
  }

  @Test
  public void probabilitiesListsEachColumnAndCloses() throws Exception {
    openAndRunVaried();
    click(frame.viewscore);
    ProbabilityFrame window = waitForWindow(ProbabilityFrame.class);
    // One row per alignment column; row 5 is column 6 (1-based), with its probability as text.
    assertEquals(21, window.jTable1.getRowCount());
    assertEquals("6", window.jTable1.getValueAt(5, 0));
    assertEquals(frame.probs[5], Float.parseFloat((String) window.jTable1.getValueAt(5, 1)), 0);
    click(window.jButton1);
    waitUntil(() -> !window.isDisplayable());
  }

  /** View > Alignment, then a button of the chooser, waiting until the chooser is gone. */
  void chooseView(String threshold, boolean ok) throws Exception {
    click(frame.jMenuItem5);
    AlignmentChooser dlg = waitForWindow(AlignmentChooser.class);
    // A null threshold keeps the chooser's default, which shows all columns; otherwise column
    // selection is switched on with the given threshold.
    if (threshold != null) {
      onEdt(() -> {
        dlg.selectcolumns.doClick(0);
        dlg.jTextField1.setText(threshold);
        return null;
      });
    }
    // jButton1 applies the choice and jButton2 cancels it.
    click(ok ? dlg.jButton1 : dlg.jButton2);
    waitUntil(() -> !dlg.isDisplayable());
    // The empty task runs events queued by the closing dialog before the caller reads the table.
    onEdt(() -> null);
  }

  /**
   * Hidden columns stay in the table at width 0, so the widths show which columns are kept.
   */
  int[] widths() throws Exception {
    return onEdt(() -> {
      int[] widths = new int[frame.jTable1.getColumnCount()];
      for (int col = 0; col < widths.length; col++) {
        widths[col] = frame.jTable1.getColumnModel().getColumn(col).getWidth();
      }
      return widths;
    });
  }

  @Test
  public void alignmentViewKeepsColumnsAtOrAboveTheThresholdOrAll() throws Exception {
    openAndRunVaried();
    // The threshold lies midway between the probabilities of the conserved column 1 and the varied
    // column 6; column 18 also falls below it, so 19 of the 21 columns stay.
    float threshold = (frame.probs[5] + frame.probs[0]) / 2;
    assertTrue(frame.probs[17] < threshold);
    chooseView(String.valueOf(threshold), true);
    assertEquals(1, frame.partialviewflag);
    int[] shown = widths();
    assertEquals(19, frame.newlength);
    for (int col = 0; col < 21; col++) {
      assertEquals(col == 5 || col == 17, shown[col] == 0);
    }
    // selected maps a kept index to a 0-based table column: kept 0 to 4 are columns 0 to 4, column
    // 5 is skipped so kept 5 is column 6, and after column 17 is skipped kept 16 is column 18.
    assertEquals(4, frame.selected[4]);
    assertEquals(6, frame.selected[5]);
    assertEquals(18, frame.selected[16]);

    // Cancel leaves the widths and the partial flag unchanged, while OK with the default restores
    // every column.
    chooseView("0", false);
    assertArrayEquals(shown, widths());
    assertEquals(1, frame.partialviewflag);

    chooseView(null, true);
    assertEquals(0, frame.partialviewflag);
    for (int width : widths()) {
      assertTrue(width > 0);
    }
  }

  void key(int code) throws Exception {
    onEdt(() -> {
      long now = System.currentTimeMillis();
      frame.jTable1.dispatchEvent(new KeyEvent(frame.jTable1, KeyEvent.KEY_PRESSED, now, 0, code, KeyEvent.CHAR_UNDEFINED));
      frame.jTable1.dispatchEvent(new KeyEvent(frame.jTable1, KeyEvent.KEY_RELEASED, now, 0, code, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
  }

  @Test
  public void cellStatusFollowsClicksAndArrowKeysSkippingHiddenColumns() throws Exception {
    openAndRunVaried();
    onEdt(() -> {
      // Hides columns 5 and 17 (0-based), then clicks row 2, column 3 with a synthetic press,
      // release and click.
      frame.DoViewSelectAlignment((frame.probs[5] + frame.probs[0]) / 2);
      Rectangle cell = frame.jTable1.getCellRect(2, 3, false);
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
        frame.jTable1.dispatchEvent(new MouseEvent(frame.jTable1, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
            cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
      }
      return null;
    });
    // Position gives the 1-based column, then the residue count in that row, which is 0 on the
    // probability row; the click form of the status starts with a space and the key form does not.
    assertEquals(" Sequence:2 Position:4|4   [ s2 ]", frame.statusBar.getText());
    key(KeyEvent.VK_RIGHT);
    assertEquals("Sequence:2 Position:5|5   [ s2 ]", frame.statusBar.getText());
    // Moving right from column 4 skips hidden column 5 and lands on 6, shown as Position 7; moving
    // left goes back to 4.
    key(KeyEvent.VK_RIGHT);
    assertEquals(6, frame.jTable1.getSelectedColumn());
    assertEquals("Sequence:2 Position:7|7   [ s2 ]", frame.statusBar.getText());
    key(KeyEvent.VK_LEFT);
    assertEquals(4, frame.jTable1.getSelectedColumn());
    // Two presses of Up from row 2 reach row 0, the probability row.
    key(KeyEvent.VK_UP);
    key(KeyEvent.VK_UP);
    assertEquals("Sequence:0 Position:5|0   [Posterior Probabilities ]", frame.statusBar.getText());

    // At either end the helpers return the index itself; otherwise they step over hidden columns,
    // from 16 to 18 and back.
    assertEquals(20, frame.next_selected_index(20));
    assertEquals(0, frame.prev_selected_index(0));
    assertEquals(18, frame.next_selected_index(16));
    assertEquals(16, frame.prev_selected_index(18));
    assertFalse(frame.not_selected(18));
    assertTrue(frame.not_selected(17));
  }

  @Test
  public void nameAndAlignmentTablesScrollTogether() throws Exception {
    startFrame();
    // 60 names with short sequences, so both tables need a vertical scroll bar.
    String[] lines = new String[120];
    for (int i = 0; i < lines.length; i += 2) {
      lines[i] = ">n" + i;
      lines[i + 1] = "ACGT";
    }
    open(fasta(lines));
    JScrollBar names = frame.jScrollPane2.getVerticalScrollBar();
    JScrollBar sequences = frame.jScrollPane1.getVerticalScrollBar();
    onEdt(() -> {
      // validate lays out the frame so that the scroll bars have their full range before setValue.
      frame.validate();
      sequences.setValue(300);
      return null;
    });
    // Setting either bar must move the other to the same value.
    assertEquals(300, names.getValue());
    onEdt(() -> {
      names.setValue(120);
      return null;
    });
    assertEquals(120, sequences.getValue());
  }
}
