/*
 * Relays the Close button's click to ProbabilityFrame.jButton1_actionPerformed, which disposes the
 * frame it belongs to.
 */
package gartadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProbabilityFrame_jButton1_actionAdapter implements ActionListener {
  private ProbabilityFrame adaptee;

  ProbabilityFrame_jButton1_actionAdapter(ProbabilityFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
