/*
 * Delivers the file chooser's approve and cancel events to FileOpen.jFileChooser1_actionPerformed
 * on the dialog it was created for.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileOpen_jFileChooser1_actionAdapter implements ActionListener {
  private FileOpen adaptee;

  FileOpen_jFileChooser1_actionAdapter(FileOpen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jFileChooser1_actionPerformed(e);
  }
}
