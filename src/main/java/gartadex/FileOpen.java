/*
 * Wraps a file chooser in a dialog so the user can pick the MSA file, starting in the working
 * directory. The chooser's approve or cancel event arrives through
 * FileOpen_jFileChooser1_actionAdapter. The handler records the choice in the public msafilename
 * field and the MSAFILE system property, then disposes the dialog.
 */
package gartadex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: FileOpen </p>
 * <p>Description: Allows the user to select the MSA file to open</p>
 */

public class FileOpen extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JFileChooser jFileChooser1 = new JFileChooser();
  public String msafilename=new String();
  Properties env;

  JLabel statusBar;

  public FileOpen(Frame frame, String title, boolean modal,JLabel status) {
    super(frame, title, modal);

    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      statusBar=status;
      jbInit();

      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This status label is new and placed on no screen, so the selection message is never seen.
   */
  public FileOpen() {
    this(new Frame(), "FileOpen", false,new JLabel());
  }


  private void jbInit() throws Exception {

    panel1.setLayout(borderLayout1);
    jFileChooser1.setCurrentDirectory(new File(System.getProperty(
        "user.dir")));

    jFileChooser1.addActionListener(new FileOpen_jFileChooser1_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jFileChooser1, BorderLayout.CENTER);
  }

  public void jFileChooser1_actionPerformed(ActionEvent e) {

    // Any command other than approve, such as cancel, sets both msafilename and MSAFILE to an
    // empty string, so an earlier path is not kept.
    if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)){
	  msafilename=jFileChooser1.getSelectedFile().toString();
	  System.setProperty("MSAFILE",msafilename );
      statusBar.setText("MSAFILE Selected is "+msafilename);
    }

	else {
	  msafilename="";
	  System.setProperty("MSAFILE", msafilename);
	}
    this.dispose();
  }
}
