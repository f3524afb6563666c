/*
 * Routes the Cancel button's action events to the owning AlignmentChooser's
 * jButton2_actionPerformed, which empties both selection properties.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentChooser_jButton2_actionAdapter implements ActionListener {
  private AlignmentChooser adaptee;

  AlignmentChooser_jButton2_actionAdapter(AlignmentChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
