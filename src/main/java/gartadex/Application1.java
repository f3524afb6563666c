package gartadex;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the main window, shown on the Swing event thread.
 */
public class Application1 {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new Frame1().setVisible(true);
      }
    });
  }
}
