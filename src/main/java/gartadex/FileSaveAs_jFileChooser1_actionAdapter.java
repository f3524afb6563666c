/*
 * Delivers the save chooser's approve and cancel events to
 * FileSaveAs.jFileChooser1_actionPerformed, where an approved path goes into SAVEASFILE.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileSaveAs_jFileChooser1_actionAdapter implements ActionListener {
  private FileSaveAs adaptee;

  FileSaveAs_jFileChooser1_actionAdapter(FileSaveAs adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jFileChooser1_actionPerformed(e);
  }
}
