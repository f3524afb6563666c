/*
 * Tests start-up and shutdown. Launching through Application1.main shows the titled main window
 * with its toolbar labels, its four menus and only Open enabled. Help > About opens a modal dialog
 * that OK closes. File > Exit is checked in a separate JVM that runs this class's main, because
 * exiting would otherwise end the test JVM.
 */
package gartadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The start, Help > About and File > Exit. */
public class StartTest extends GuiTestSupport {

  @Test
  public void startShowsTheMainWindowWithItsToolbarAndMenus() throws Exception {
    // main only queues the frame on the event thread, so the window is awaited rather than read at
    // once.
    Application1.main(new String[0]);
    frame = waitForWindow(Frame1.class);
    assertEquals("GARTADEX", frame.getTitle());
    List<String> labels = new ArrayList<>();
    for (Component c : frame.jToolBar1.getComponents()) {
      if (c instanceof JLabel) {
        labels.add(((JLabel) c).getText());
      }
    }
    assertEquals(List.of("Gap Open", "Gap Extend", "T", "Scoring Matrix"), labels);
    List<String> menus = new ArrayList<>();
    for (int i = 0; i < frame.jMenuBar1.getMenuCount(); i++) {
      menus.add(frame.jMenuBar1.getMenu(i).getText());
    }
    assertEquals(List.of("File", "View", "Align", "Help"), menus);
    // Before a file is opened only Open is usable; Run, the save items and all view items wait for
    // data.
    assertTrue(frame.jMenuItem2.isEnabled());
    assertFalse(frame.jMenuItem1.isEnabled());
    assertFalse(frame.jMenuSaveAsFasta.isEnabled() || frame.jMenuSaveAsPdf.isEnabled());
    assertFalse(frame.viewscore.isEnabled() || frame.jMenuItem5.isEnabled() || frame.jMenuItem6.isEnabled());
  }

  @Test
  public void aboutOpensAndOkClosesIt() throws Exception {
    startFrame();
    click(frame.jMenuHelpAbout);
    Frame1_AboutBox about = waitForWindow(Frame1_AboutBox.class);
    assertTrue(about.isModal());
    assertEquals("GARTADEX GUI", about.label1.getText());
    click(about.button1);
    waitUntil(() -> !about.isDisplayable());
  }

  @Test
  public void exitEndsTheProgram() throws Exception {
    // The child uses the same Java, class path and base.dir as the test, with this class as the
    // entry point.
    Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"),
        "-Dbase.dir=" + System.getProperty("base.dir"), StartTest.class.getName())
        .inheritIO().start();
    // Success means the child ended by itself within 60 seconds with exit code 0; destroyForcibly
    // only stops a child that hung.
    boolean ended = program.waitFor(60, TimeUnit.SECONDS);
    program.destroyForcibly();
    assertTrue("File > Exit left the program running", ended);
    assertEquals(0, program.exitValue());
  }

  /** The program as a user starts it, then File > Exit. */
  public static void main(String[] args) throws Exception {
    Application1.main(args);
    Frame1 started = waitForWindow(Frame1.class);
    // The click is queued on the event thread, as a menu selection by a user would be.
    SwingUtilities.invokeLater(() -> started.jMenuFileExit.doClick(0));
  }
}
