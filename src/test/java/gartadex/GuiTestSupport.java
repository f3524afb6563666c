package gartadex;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Drives the program's own windows under Xvfb as a user does: menu items, dialogs and tables.
 * base.dir is stubs/, set by the build.
 */
abstract class GuiTestSupport {

  Frame1 frame;

  Frame1 startFrame() throws Exception {
    frame = onEdt(() -> {
      Frame1 f = new Frame1();
      f.setVisible(true);
      return f;
    });
    return frame;
  }

  @After
  public void closeWindows() throws Exception {
    onEdt(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
      return null;
    });
  }

  static <T> T onEdt(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /** Clicks later on the event thread, since the click may open a modal dialog. */
  static void click(AbstractButton button) {
    SwingUtilities.invokeLater(() -> button.doClick(0));
  }

  static void waitUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 60000;
    while (!onEdt(condition)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
    Object[] found = new Object[1];
    waitUntil(() -> {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) {
          found[0] = w;
        }
      }
      return found[0] != null;
    });
    return type.cast(found[0]);
  }

  /** Approves file, or cancels when it is null, in the chooser of a dialog, and waits for it to close. */
  static void choose(Window dialog, JFileChooser chooser, File file) throws Exception {
    onEdt(() -> {
      if (file == null) {
        chooser.cancelSelection();
      } else {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
      return null;
    });
    waitUntil(() -> !dialog.isDisplayable());
    onEdt(() -> null);
  }

  static File fasta(String... headersAndSequences) throws Exception {
    File file = File.createTempFile("gartadex", ".fasta");
    file.deleteOnExit();
    Files.write(file.toPath(), String.join("\n", headersAndSequences).concat("\n").getBytes());
    return file;
  }

  /** File > Open through the Open dialog. */
  void open(File file) throws Exception {
    click(frame.jMenuItem2);
    FileOpen dlg = waitForWindow(FileOpen.class);
    choose(dlg, dlg.jFileChooser1, file);
  }

  void clearStatus() throws Exception {
    onEdt(() -> {
      frame.statusBar.setText("");
      return null;
    });
  }

  /** Align > Run, waiting until the run has finished. */
  void run() throws Exception {
    clearStatus();
    click(frame.jMenuItem1);
    waitUntil(() -> frame.statusBar.getText().startsWith(" Processed") && frame.jMenuItem1.isEnabled());
  }

  /** File > Save As FASTA or PDF through the save dialog; null cancels it. */
  void saveAs(AbstractButton item, File file) throws Exception {
    clearStatus();
    click(item);
    FileSaveAs dlg = waitForWindow(FileSaveAs.class);
    choose(dlg, dlg.jFileChooser1, file);
    if (file != null) {
      waitUntil(() -> frame.statusBar.getText().matches(" (Saved|Could not save) .*") && frame.jMenuItem1.isEnabled());
    }
  }
}
