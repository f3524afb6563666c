/*
 * A dialog asking whether to use the whole alignment or only the columns whose posterior
 * probability meets a threshold the user types in. It returns the answer through two JVM system
 * properties, not a return value. The constructor builds the layout once through jbInit. The OK
 * and Cancel clicks reach this class through the adapter classes and write ALLALIGNMENTS and
 * SELECTALIGNMENTS before disposing the dialog. When modal is true, setVisible returns only after
 * that dispose, so the caller can read the properties right afterwards.
 */
package gartadex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Title: AlignmentChooser </p>
 * <p>Description: Allows the user to select an entire alignment or a subset of columns
 *    based on the threshold posterior probability of each column </p>
 */

public class AlignmentChooser extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  /**
   * Both radio buttons join this group in jbInit and entirealignment starts selected, so exactly
   * one of them is selected whenever OK is pressed.
   */
  ButtonGroup buttonGroup1 = new ButtonGroup();
  Box box1 = Box.createVerticalBox();
  Box box2 = Box.createHorizontalBox();
  JRadioButton selectcolumns = new JRadioButton();
  JRadioButton entirealignment = new JRadioButton();
  /**
   * Free-text threshold, starting at 0.5000; it is read only when OK is pressed.
   */
  JTextField jTextField1 = new JTextField();

  Box box4 = Box.createHorizontalBox();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  Box box5 = Box.createHorizontalBox();

  public AlignmentChooser(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // An exception from jbInit is printed and swallowed, so the caller still gets a dialog,
    // possibly only partly built.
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
   * Owned by a new Frame that is never shown, and non-modal.
   */
  public AlignmentChooser() {
    this(new Frame(), "AlignmentChooser", false);
  }
  /**
   * Declared after the constructor, but field initializers run before any constructor body, so
   * both glue components exist when jbInit uses them.
   */
  Component component2 = Box.createGlue();

  Component component4 = Box.createGlue();

  private void jbInit() throws Exception {
    component2 = Box.createGlue();
    box2 = Box.createHorizontalBox();
    panel1.setLayout(borderLayout1);
    // Min, max and preferred sizes are all 400 by 110, so pack() gives the dialog exactly that
    // size.
    this.setMaximumSize(new Dimension(400, 110));
    this.setMinimumSize(new Dimension(400, 110));
    this.setPreferredSize(new Dimension(400, 110));
    selectcolumns.setHorizontalAlignment(SwingConstants.LEFT);
    selectcolumns.setText("All Columns with Posterior Probability >=");
    selectcolumns.setVerticalAlignment(SwingConstants.TOP);
    selectcolumns.addActionListener(new
        AlignmentChooser_jRadioButton1_actionAdapter(this));
    entirealignment.setSelected(true);
    entirealignment.setText("Entire Alignment");
    entirealignment.setVerticalAlignment(SwingConstants.TOP);
    entirealignment.setVerticalTextPosition(SwingConstants.TOP);
    entirealignment.addActionListener(new AlignmentChooser_jRadioButton2_actionAdapter(this));
    jTextField1.setMaximumSize(new Dimension(50, 18));
    jTextField1.setMinimumSize(new Dimension(50, 18));
    jTextField1.setPreferredSize(new Dimension(50, 18));
    jTextField1.setSelectionEnd(3);
    jTextField1.setSelectionStart(3);
    jTextField1.setText("0.5000");
    jTextField1.addActionListener(new AlignmentChooser_jTextField1_actionAdapter(this));
    jButton1.setText("OK");
    jButton1.addActionListener(new AlignmentChooser_jButton1_actionAdapter(this));
    jButton2.setText("Cancel");
    jButton2.addActionListener(new AlignmentChooser_jButton2_actionAdapter(this));
    component2.setMaximumSize(new Dimension(32767, 500));
    this.getContentPane().add(panel1);
    box2.add(selectcolumns);
    box2.add(jTextField1);
    panel1.add(box1, BorderLayout.CENTER);
    box4.add(component2);

    box4.add(box5);

    box5.add(jButton1);
    box5.add(jButton2);
    box5.add(component4);

    panel1.add(box4, BorderLayout.SOUTH);
    buttonGroup1.add(entirealignment);
    buttonGroup1.add(selectcolumns);
    panel1.add(entirealignment, java.awt.BorderLayout.NORTH);
    panel1.add(box2, java.awt.BorderLayout.WEST);
  }

  public void jRadioButton2_actionPerformed(ActionEvent e) {

  }

  public void jTextField1_actionPerformed(ActionEvent e) {
  }

  public void jRadioButton1_actionPerformed(ActionEvent e) {

  }


  public void jButton1_actionPerformed(ActionEvent e) {

	    // With select columns chosen, the field text is copied as typed, without parsing: the
	    // default gives SELECTALIGNMENTS 0.5000 and an empty ALLALIGNMENTS.
	    if (selectcolumns.getModel().isSelected()) {
	      System.setProperty("ALLALIGNMENTS", "");
	      System.setProperty("SELECTALIGNMENTS", jTextField1.getText());
	    }
	    else if (entirealignment.getModel().isSelected()) {
	      // Entire alignment sets T and empties the threshold, so after OK the two properties
	      // never both hold text.
	      System.setProperty("ALLALIGNMENTS", "T");
	      System.setProperty("SELECTALIGNMENTS", "");

	    }
	    this.dispose();

  }

  public void jButton2_actionPerformed(ActionEvent e) {
	  // Cancel empties both properties; OK with an empty threshold field leaves the same pair.
	  System.setProperty("ALLALIGNMENTS", "");
	  System.setProperty("SELECTALIGNMENTS", "");
      this.dispose();
  }
}
