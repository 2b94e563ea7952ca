/*
 * Copies a list of files into a destination directory that is typed in or picked from an editable
 * combo box. The constructor fills the label with a message for one file or for many, seeds the
 * combo with the last used copy directory, the configured default and, on Windows, a fixed path,
 * and listens for Enter in the combo's editor. getValue checks the directory, creating it if the
 * checkbox is set, copies each file, gathers failures into one error message and saves the
 * directory as the new last copy directory. Go To closes the dialog with a typed existing
 * directory and copies nothing.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.Album;
import app.text.AppContext;
import app.text.ConfigBase;
import app.text.FileList;
import app.text.SizedItem;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.gui.PFileChooser;
import cz.ralronex.tools.gui.selections.GeneralDialogPanel;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JTextField;

public class CopyPanel extends GeneralDialogPanel  implements SizedItem, KeyListener
{
        
    /**
     * Files to copy; their count selects the label message and drives the copy loop.
     */
    private FileList files;
    /**
     * Album whose currentDir is refused as a target, so files are not copied back onto themselves.
     */
    private Album sourceFolder;
    
    private JTextField pathField;
    private Dimension browseButtonSize = new Dimension(30,20);
    private Dimension goToButtonSize = new Dimension(60,20);
    
    private javax.swing.JButton browseButton;
    private javax.swing.JButton goToButton;
    private javax.swing.JCheckBox createDirCheckBox;
    private javax.swing.JComboBox pathCombo;
    private javax.swing.JLabel label;    
    
    /** Creates new form CopyPanel */
    public CopyPanel(FileList files, Album sourceFolder, AppContext context)
    {
        super(context);
        this.files=files;
        this.sourceFolder=sourceFolder;
        this.context = context;
        
        initComponents();
        
        this.browseButtonSize=null;
        
        // Current directory
        System.setProperty("user.dir", ((PPSee)context.window).album.currentDir.getAbsolutePath());
        
        // An editable combo uses a text field as its editor, so the cast holds; this field
        // supplies the path to getValue and goToTypedDir, and pressing Enter in it starts a copy.
        this.pathField = (JTextField) pathCombo.getEditor().getEditorComponent();
        this.pathField.addKeyListener(this);
        
        // Exactly one file puts its name into the message; any other count, zero included, puts
        // the count instead.
        final String text = (this.files.size == 1) ?
            this.context.messages.getMessage("dialog.copyFile", this.files.get(0).getName()) :
            this.context.messages.getMessage("dialog.copyFiles", Utils.boxInteger(this.files.size));
        this.label.setText(text);
        
        
        // Populate combobox
        String lastDir = (String) context.settings.getValue(GeneralSetup.LAST_COPY_DIR);
        String defaultDir = (String) ConfigBase.defaultValue(GeneralSetup.LAST_COPY_DIR);
        // Falls back to the configured default when no last directory is stored or the stored one
        // is empty.
        if (!Utils.isNotEmpty(lastDir)) lastDir = defaultDir;
        
        pathCombo.addItem(lastDir);
        // The default is added as a second choice only when it differs from the first entry, so
        // the list has no duplicate.
        if (!lastDir.equals(defaultDir)) pathCombo.addItem(defaultDir);
        
        if (Utils.isWindows()) pathCombo.addItem("c:\\temp\\photo");
        
        this.context.messages.register(this);
        
    }
    
    public final void setValue(Object result) {
    }
    
    
    public final Object getValue() {
        
        if (!canCreateDir()) return null;
        
        // The path is trimmed so that stray spaces typed around it are not part of the file name.
        String pathName = pathField.getText().trim();
        File dir = new File(pathName);
        
        // A missing directory is created only when Create Dir is ticked; mkdirs also creates any
        // missing parent directories.
        if (!dir.isDirectory() && createDirCheckBox.isSelected()) {
            if (!dir.mkdirs()) {
                Utils.showOptionMessage("Msg.ErMkdir", dir.getAbsolutePath(), this.context);
                return null;
            }
        }
        
        // Reached when the directory was not created, or when the path names an existing plain
        // file.
        if (!dir.isDirectory()) {
            Utils.showOptionMessage("Msg.ErMkdir", dir.getAbsolutePath(), this.context);
            return null;
        }
        
        if (!dir.canWrite()) {
            Utils.showOptionMessage("Msg.ErCopy", new String[] {"",dir.getAbsolutePath()}, this.context);
            return null;
        }
        
        // Refuses the album's own directory and the literal paths "." and empty text; each
        // refusal, like every failed check above, returns null and copies nothing.
        if (dir.equals(this.sourceFolder.currentDir) || pathName.equals(".") || pathName.equals("")) {
            Utils.showOptionMessage("Msg.ErSameDirs", new String [] {dir.getAbsolutePath(),"\n"}, this.context);
            return null;
        }
        
        // The busy indicator covers the whole loop. Each file goes into dir under its own name,
        // and a failure is reported and listed without stopping the remaining files.
        this.context.showBusy();
        StringBuffer exceptions = new StringBuffer();
        
        for(int i=0; i< this.files.size; i++) {
            String fileName = files.get(i).getName();
            try{
                File target = new File(dir,fileName);
                Utils.copyFile(files.get(i).getFile(), target);
            }catch(Throwable e) {
                exceptions.append(files.get(i).getDisplayName());
                exceptions.append('\n');
                this.context.report("Can't copy file " + files.get(i).getDisplayName(), e);
            }
        }
        
        this.context.hideBusy();
        
        // One error message lists the display name of every file that failed, one name per line.
        if (exceptions.length() > 0) {
            Utils.showErrorMessage("N\u00e1sleduj\u00edc\u00ed soubory nebyly zkop\u00edrov\u00e1ny: \n" + exceptions.toString(),this.context);
        }
        
        
        // The directory is saved even when some copies failed; Boolean.TRUE tells the dialog the
        // copy ran, while null from the checks above means it did not.
        this.context.settings.set(GeneralSetup.LAST_COPY_DIR, dir.getAbsolutePath());
        return Boolean.TRUE ;
        
    }
    
    
    /**
     * Message key used for the dialog title.
     */
    public final String getTitleKey(){
        return "dialog.copy";
    }
    
    public final Dimension getDialogSize(){
        // Returns the 460 by 180 pixel preferred size set in initComponents.
        return this.getPreferredSize();
    }    
    
    private static boolean canCreateDir(){
        return true;
    }        
    
    private void initComponents() {
        
        java.awt.GridBagConstraints gridBagConstraints;
        
        label = new javax.swing.JLabel();
        pathCombo = new javax.swing.JComboBox<Object>();
        browseButton = new javax.swing.JButton();
        goToButton = new javax.swing.JButton();
        createDirCheckBox = new javax.swing.JCheckBox();
        
        // One listener serves both buttons and tells them apart by the event source.
        java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {
            @SuppressWarnings("synthetic-access")
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (evt.getSource() == browseButton) {
                    browseForDir();
                } else if (evt.getSource() == goToButton) {
                    goToTypedDir();
                }
            }
        };
        
        setLayout(new java.awt.GridBagLayout());
        
        setPreferredSize(new java.awt.Dimension(460, 180));
        label.setText("Copy file to:");
        label.setName("#");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(label, gridBagConstraints);
        
        pathCombo.setEditable(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(pathCombo, gridBagConstraints);
        
        browseButton.setText("...");
        browseButton.setMaximumSize(browseButtonSize);
        browseButton.setMinimumSize(browseButtonSize);
        browseButton.setPreferredSize(browseButtonSize);
        browseButton.addActionListener(actionListener);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        add(browseButton, gridBagConstraints);
        
        goToButton.setText("Go To");
        goToButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        goToButton.setMaximumSize(goToButtonSize);
        goToButton.setMinimumSize(goToButtonSize);
        goToButton.setPreferredSize(goToButtonSize);
        goToButton.addActionListener(actionListener);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(goToButton, gridBagConstraints);
        
        createDirCheckBox.setText("Create Dir");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 15, 0);
        add(createDirCheckBox, gridBagConstraints);
        
    }
    
    private void goToTypedDir(){
        
        String pathName = pathField.getText().trim();
        File dir = new File(pathName);
        
        if (dir.isDirectory()) {
            super.getDialog().closeWith(dir);
        } else {
            // Warning
            Utils.playBeep();
        }
    }
    
    private void browseForDir(){
        
        // Opens the chooser bound to pathField, the same field that getValue and goToTypedDir
        // read.
        PFileChooser.chooseInto(this.pathField, true, this.context);
        
    }
    
    public void keyPressed(KeyEvent e) {
        // Enter is consumed so that later handling of the key skips it; the copy runs through
        // getValue, and the dialog closes with TRUE only when getValue returned a result.
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            System.err.println("ENTER");
            e.consume();
            if(this.getValue() != null) {
                super.getDialog().closeWith(Boolean.TRUE);
            }
        }
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
    public void keyTyped(KeyEvent e) {
    }
}
