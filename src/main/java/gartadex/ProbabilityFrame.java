/*
 * Shows a two-column table of column numbers and their posterior probabilities, in a resizable 500
 * by 500 window with a Close button. The constructor keeps the caller's row array, and jbInit
 * loads it into a DefaultTableModel under fixed headers. The frame is not made visible here, so
 * whoever creates it must show it.
 */
package gartadex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ProbabilityFrame extends JFrame {
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  DefaultTableModel datamodel = new DefaultTableModel();
  Object[][] columnscores = null;
  JPanel jPanel1 = new JPanel();
  Box box1 = Box.createHorizontalBox();
  Box box2 = Box.createHorizontalBox();
  Box box3 = Box.createHorizontalBox();
  JButton jButton1 = new JButton();

  /**
   * An exception while building is printed and swallowed, leaving the frame possibly incomplete.
   */
  public ProbabilityFrame(Object[][] scores) {
    try {
      columnscores = scores;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    box3 = Box.createHorizontalBox();

    box2 = Box.createHorizontalBox();
    box1 = Box.createHorizontalBox();
    this.getContentPane().setLayout(borderLayout1);
    this.setCursor(null);
    this.setResizable(true);
    this.setSize(new Dimension(500, 500));
    this.setTitle("Posterior Probabilities of Columns");
    jButton1.setText("Close");
    jButton1.addActionListener(new ProbabilityFrame_jButton1_actionAdapter(this));
    jScrollPane1.getViewport().add(jTable1);
    this.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
    this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    // box3 and box2 stay empty; only box1 receives the Close button.
    jPanel1.add(box3);

    jPanel1.add(box2);
    jPanel1.add(box1);
    box1.add(jButton1);
    String[] columnNames =
        {
        "Column Number", "Probability"
    };
    // Each score row becomes one table row, and DefaultTableModel trims or pads every row to the
    // two headers, so {1, 0.97} shows as column 1, probability 0.97.
    datamodel.setDataVector(columnscores, columnNames);
    jTable1.setModel(datamodel);
  }

  /**
   * Close disposes the frame, while the title-bar close only hides it under JFrame's default.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    this.dispose();
  }
}
