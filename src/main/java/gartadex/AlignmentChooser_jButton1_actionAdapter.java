/*
 * Forwards OK button clicks to jButton1_actionPerformed on the AlignmentChooser this adapter was
 * built with.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentChooser_jButton1_actionAdapter implements ActionListener {
  private AlignmentChooser adaptee;

  AlignmentChooser_jButton1_actionAdapter(AlignmentChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
