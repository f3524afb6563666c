/*
 * Sends Enter presses in the threshold text field to jTextField1_actionPerformed; the OK handler
 * reads the field separately.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentChooser_jTextField1_actionAdapter implements ActionListener {
  private AlignmentChooser adaptee;

  AlignmentChooser_jTextField1_actionAdapter(AlignmentChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jTextField1_actionPerformed(e);
  }
}
