package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends OK button clicks to button1_actionPerformed on the dialog given here.
 */
class Frame1_AboutBox_button1_actionAdapter implements ActionListener {
  private Frame1_AboutBox adaptee;

  Frame1_AboutBox_button1_actionAdapter(Frame1_AboutBox adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
