/*
 * Relays Discard clicks to reminder.jButton1_actionPerformed, which sets saveoption to N and
 * closes the dialog.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class reminder_jButton1_actionAdapter implements ActionListener {
  private reminder adaptee;

  reminder_jButton1_actionAdapter(reminder adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
