/*
 * Passes action events from the Entire Alignment radio button to jRadioButton2_actionPerformed on
 * the AlignmentChooser given at construction.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignmentChooser_jRadioButton2_actionAdapter implements ActionListener {
  private AlignmentChooser adaptee;

  AlignmentChooser_jRadioButton2_actionAdapter(AlignmentChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton2_actionPerformed(e);
  }
}
