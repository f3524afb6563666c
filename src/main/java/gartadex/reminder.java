/*
 * Asks whether to save the alignment and reports the answer in the saveoption system property.
 * Save sets Y, Discard sets N, and each then disposes the dialog. Clicks reach these handlers
 * through the two reminder adapter classes. Closing the window from the title bar runs neither
 * handler, so saveoption keeps whatever value it held before.
 */
package gartadex;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: reminder </p>
 * <p>Description: prompts the user to save the alignment</p>
 */

public class reminder extends JDialog {

  public reminder(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();

      pack();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Non-modal, with an unshown Frame as owner, so showing it does not block and saveoption stays
   * unchanged until a button is pressed.
   */
  public reminder() {
    this(new Frame(), "reminder", false);
  }
  /**
   * The fields declared below already exist here, because field initializers run before the
   * constructor body calls this method.
   */
  private void jbInit() throws Exception {

  	jButton1.setText("Discard");
    jButton1.addActionListener(new reminder_jButton1_actionAdapter(this));

    savebutton.setText("Save");
    savebutton.addActionListener(new reminder_savebutton_actionAdapter(this));
    // Dialog plain 13-point font for the question text.
    alert.setFont(new Font("Dialog", Font.PLAIN, 13));
    alert.setText("Do you want to save the alignment ?");
    jPanel1.add(component3);
    jPanel1.add(savebutton);
    jPanel1.add(jButton1);
    // The question label sits in the centre of the content pane and the button row below it.
    this.getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
    jPanel2.add(alert);
    buttonGroup1.add(savebutton);
    buttonGroup1.add(jButton1);
    this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
  }

  JButton jButton1 = new JButton();
  JButton savebutton = new JButton();
  ButtonGroup buttonGroup1=new ButtonGroup();
  Component component2 = Box.createGlue();
  JPanel jPanel1 = new JPanel();
  Component component3 = Box.createVerticalStrut(8);
  JPanel jPanel2 = new JPanel();
  JLabel alert = new JLabel();


  public void savebutton_actionPerformed(ActionEvent e) {
    System.setProperty("saveoption","Y");
    this.dispose();
  }

  public void jButton1_actionPerformed(ActionEvent e) {
    System.setProperty("saveoption","N");
    this.dispose();
  }
}
