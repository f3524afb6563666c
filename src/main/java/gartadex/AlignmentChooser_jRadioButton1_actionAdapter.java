/*
 * Passes action events from the threshold radio button to jRadioButton1_actionPerformed on the
 * AlignmentChooser given at construction.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentChooser_jRadioButton1_actionAdapter implements ActionListener {
  private AlignmentChooser adaptee;

  AlignmentChooser_jRadioButton1_actionAdapter(AlignmentChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton1_actionPerformed(e);
  }
}
