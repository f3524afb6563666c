/*
 * Relays Save clicks to reminder.savebutton_actionPerformed, which sets saveoption to Y and closes
 * the dialog.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class reminder_savebutton_actionAdapter implements ActionListener {
  private reminder adaptee;

  reminder_savebutton_actionAdapter(reminder adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.savebutton_actionPerformed(e);
  }
}
