/*
 * Builds a small dialog that names the program and its version above an OK button. The constructor
 * makes closing the window dispose it and then lays out the labels. An OK click reaches
 * button1_actionPerformed through a separate listener adapter, and that method disposes the
 * dialog.
 */
package gartadex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: Frame1_AboutBox </p>
 * <p>Description: Names the program and its version</p>
 */

public class Frame1_AboutBox extends JDialog {
  JPanel panel1 = new JPanel();
  JPanel panel2 = new JPanel();
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JButton button1 = new JButton();

  public Frame1_AboutBox(Frame parent) {
    super(parent);
    // A layout error is printed rather than thrown, so the constructor still returns a dialog.
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("About");
    // Two rows in one column, label1 above label2, padded 10 px top and bottom and 20 px left and
    // right.
    panel1.setLayout(new GridLayout(2, 1));
    panel1.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    label1.setText("GARTADEX GUI");
    label2.setText("Beta 1.3");
    button1.setText("OK");
    button1.addActionListener(new Frame1_AboutBox_button1_actionAdapter(this));
    panel1.add(label1);
    panel1.add(label2);
    panel2.add(button1);
    // The labels fill the centre and the OK panel sits along the bottom edge.
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    this.getContentPane().add(panel2, BorderLayout.SOUTH);
  }

  /**
   * Disposing rather than hiding releases the window, so the tests can wait for isDisplayable to
   * turn false.
   */
  public void button1_actionPerformed(ActionEvent e) {
    this.dispose();
  }
}
