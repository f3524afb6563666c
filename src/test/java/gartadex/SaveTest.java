/*
 * Tests saving an alignment. Save As FASTA writes the aligned rows or reports that it could not
 * save, and Save As PDF produces a page count that depends on how many columns are kept. Opening a
 * new file after an unsaved run brings up a reminder dialog. The helpers make target paths that do
 * not exist yet and count PDF pages with the iText reader.
 */
package gartadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;

/** Save As FASTA, Save As PDF and the reminder on Open. */
public class SaveTest extends GuiTestSupport {

  /**
   * The temp file is deleted at once so that only its unused name is kept; a save must create the
   * file, and an existing file shows that a save happened.
   */
  static File saved(String suffix) throws Exception {
    File file = File.createTempFile("saved", suffix);
    file.delete();
    file.deleteOnExit();
    return file;
  }

  static int pages(File pdf) throws Exception {
    PdfReader reader = new PdfReader(pdf.getPath());
    int pages = reader.getNumberOfPages();
    // The reader is closed so the file is not held open after counting.
    reader.close();
    return pages;
  }

  @Test
  public void saveAsFastaWritesTheAlignmentAndCancelOrAFailureWritesNothing() throws Exception {
    startFrame();
    open(fasta(">x one", "MKVLAAGIVGKLLAWW", ">y", "MKVLAGIVGKLLAWW"));
    run();
    File out = saved(".fasta");
    // A file inside a missing folder cannot be written, so the status must say Could not save and
    // wasSaved must stay false.
    saveAs(frame.jMenuSaveAsFasta, new File(out + ".missing", "x.fasta"));
    assertTrue(frame.statusBar.getText().startsWith(" Could not save Alignment to " + out + ".missing"));
    assertFalse(frame.wasSaved);

    saveAs(frame.jMenuSaveAsFasta, out);
    assertEquals(" Saved Alignment to " + out, frame.statusBar.getText());
    List<String> lines = Files.readAllLines(out.toPath());
    // The headers and the first row are unchanged; the second row gains one gap to fill the 16
    // columns of the first.
    assertEquals(List.of(">x one", "MKVLAAGIVGKLLAWW", ">y"), lines.subList(0, 3));
    assertEquals("MKVLAGIVGKLLAWW", lines.get(3).replace("-", ""));
    assertEquals(16, lines.get(3).length());

    out.delete();
    // Cancelling must neither set SAVEASFILE nor write the file nor change the cleared status; the
    // pause gives a late save time to show up.
    saveAs(frame.jMenuSaveAsFasta, null);
    assertNull(System.getProperty("SAVEASFILE"));
    Thread.sleep(1000);
    assertFalse(out.exists());
    assertEquals("", frame.statusBar.getText());
  }

  @Test
  public void saveAsPdfPagesAllOrOnlyTheKeptColumns() throws Exception {
    startFrame();
    // 41 sequences of 59 residues, column 11 varied: 2 strips of columns by 2 blocks of rows
    String[] lines = new String[82];
    String letters = "ACDEFGHIKLMNPQRSTVWY";
    String base = (letters + letters + letters).substring(0, 59);
    for (int k = 0; k < 41; k++) {
      lines[2 * k] = ">s" + k;
      lines[2 * k + 1] = base.substring(0, 10) + letters.charAt(k % 20) + base.substring(11);
    }
    open(fasta(lines));
    run();
    assertEquals(59, frame.probs.length);
    File all = saved(".pdf");
    saveAs(frame.jMenuSaveAsPdf, all);
    // Expected pages are one plus strips times blocks; all 59 columns need two strips.
    assertEquals(1 + 2 * 2, pages(all));

    onEdt(() -> {
      // A threshold halfway between column 11's and column 1's probabilities hides only the varied
      // column 11, leaving 58 kept columns that fit in one strip.
      frame.DoViewSelectAlignment((frame.probs[10] + frame.probs[0]) / 2);
      return null;
    });
    assertEquals(58, frame.newlength);
    File kept = saved(".pdf");
    saveAs(frame.jMenuSaveAsPdf, kept);
    assertEquals(1 + 1 * 2, pages(kept));

    // A new run is expected to show all columns again, so the PDF goes back to two strips.
    run();
    File again = saved(".pdf");
    saveAs(frame.jMenuSaveAsPdf, again);
    assertEquals(1 + 2 * 2, pages(again));
  }

  @Test
  public void openAfterAnUnsavedRunRemindsToSave() throws Exception {
    startFrame();
    open(fasta(">x", "MKVLAAGIVG", ">y", "MKVLAGIVG"));
    run();
    // The first reminder is dismissed with jButton1 and the Open dialog still follows; cancelling
    // it keeps the current alignment.
    click(frame.jMenuItem2);
    click(waitForWindow(reminder.class).jButton1);
    FileOpen dlg = waitForWindow(FileOpen.class);
    choose(dlg, dlg.jFileChooser1, null);

    // The second run makes the alignment unsaved again; this time the reminder's save button leads
    // to the save dialog, and wasSaved turns true once the file is written.
    run();
    click(frame.jMenuItem2);
    click(waitForWindow(reminder.class).savebutton);
    FileSaveAs save = waitForWindow(FileSaveAs.class);
    File out = saved(".fasta");
    choose(save, save.jFileChooser1, out);
    waitUntil(() -> frame.wasSaved);
    assertEquals(">x", Files.readAllLines(out.toPath()).get(0));
  }
}
