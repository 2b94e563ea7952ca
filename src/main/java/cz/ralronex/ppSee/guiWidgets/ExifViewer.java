/*
 * Shows the EXIF text of a FileEntry in a read-only, scrolling text area, and empties it when the
 * entry or its text is null. setInfo returns early for the entry and string already shown, and
 * setText touches the text area only when the string's content actually changes.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.FileEntry;
import cz.Utils;

public class ExifViewer extends javax.swing.JPanel{
  
    public static final String EMPTY_TEXT = "";
    
    /** Assigned info */
    private FileEntry currentInfo = null;
    private String currentText    = "";
    
    /** Creates new form ExifViewer */
    public ExifViewer() {
        initComponents();
    }
    
    public final void setInfo(FileEntry info) {
        
        if (info==null 
                || info.exif.getExifText() == null ) {
            
            setText(EMPTY_TEXT);
            return;
        }
        
        
        // The same entry object with the same string instance means nothing has changed; a
        // different string with equal content is still caught by the equals check in setText.
        if (info==this.currentInfo 
                && this.currentText == info.exif.getExifText()) return;

        setText(info.exif.getExifText()); 
    }
    
    private void setText(String text) {
        if (!this.currentText.equals(text)) {
            this.currentText = text;
            textArea.setText(currentText);
            // The caret goes back to the start so the view shows the top of the text; for empty
            // text there is nothing to position.
            if (Utils.isNotEmpty(text)) {
                textArea.select(0,0);
            }
        }
    }
    
    /** Builds the components of the panel. */
    private void initComponents() {
        scrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        textArea.setEditable(false);
        scrollPane.setViewportView(textArea);

        add(scrollPane, java.awt.BorderLayout.CENTER);

    }
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextArea textArea;
    
}
