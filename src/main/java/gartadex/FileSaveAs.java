package gartadex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * <p>Title: FileSaveAs </p>
 * <p>Description: Allows the user to choose the file to save to</p>
 */

public class FileSaveAs extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JFileChooser jFileChooser1 = new JFileChooser();

  public FileSaveAs(Frame frame, String title, boolean modal) {
    super(frame, title, modal);

    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      System.clearProperty("SAVEASFILE");

      jbInit();

      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * savetype only builds the title, e.g. "PDF" gives "Save As PDF".
   */
  public FileSaveAs(String savetype) {
    this(new Frame(), "Save As " +savetype , false);
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);

    jFileChooser1.setApproveButtonText("Save");
    // The pdfFilter entry is added alongside the accept-all filter, so any file can still be
    // picked.
    jFileChooser1.addChoosableFileFilter(new pdfFilter());
    jFileChooser1.setAcceptAllFileFilterUsed(true);

    jFileChooser1.setCurrentDirectory(new File(System.getProperty(
        "user.dir")));

    jFileChooser1.addActionListener(new FileSaveAs_jFileChooser1_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jFileChooser1, BorderLayout.CENTER);
  }

  public void jFileChooser1_actionPerformed(ActionEvent e) {
	String savefile=new String();
	// SAVEASFILE was cleared when this dialog was made, so a cancel or a closed window leaves it
	// unset and nothing is saved.
	if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)){
	  savefile=jFileChooser1.getSelectedFile().toString();
	  System.setProperty("SAVEASFILE", savefile);
	}
    else {
    	savefile="";
    }
	// Disposed after either outcome, so each instance serves one choice.
	this.dispose();
  }
}
