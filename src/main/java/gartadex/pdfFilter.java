package gartadex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and files ending in .pdf in the save dialog.
 */
public class pdfFilter extends FileFilter {

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
  }

  public String getDescription() {
    return "PDF files (*.pdf)";
  }
}
