/*
 * A Swing dialog panel that gathers options for building an HTML catalog of files: include and
 * exclude regular expressions with case flags, a subdirectory level, a template, a target file
 * name and three behaviour flags. The constructor builds the form and shows the source list, and
 * setValue then fills the regex combos with presets, binds every control to a TemplateWriter
 * through a SettingsBinder and takes the dialog's OK button. Edits in either regex field post
 * validateFilters to the event queue, which marks a bad pattern red and disables OK. On OK,
 * getValue collects the files and starts a CatalogGenerator on its own thread. The panel is passed
 * to the generator as its listener, and onGenerationFinished re-enables OK, may open a viewer and
 * may close the dialog.
 */
package cz.ralronex.ppSee.catalogGen;

import app.text.AppContext;
import app.text.CatalogGenerator;
import app.text.ConfigBase;
import app.text.FileCollector;
import app.text.FileList;
import app.text.ResultListener;
import app.text.SettingsBinder;
import app.text.TemplateWriter;
import app.text.ViewerLauncher;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.HelpDialog;
import cz.ralronex.tools.gui.PListRenderer;
import cz.ralronex.tools.gui.selections.GeneralDialog;
import cz.ralronex.tools.gui.selections.GeneralDialogPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Implements ResultListener so that it can be handed to CatalogGenerator and receive the end of a
 * run in onGenerationFinished.
 */
public class MenuGenPanel extends GeneralDialogPanel implements ResultListener {

     /**
      * Created in bindSettings, which setValue calls, so it is null until setValue has run. Its
      * target is the TemplateWriter that getSettings returns.
      */
     private SettingsBinder settingsBinder;
     private JButton okButton;
     private JButton helpButton;
     private JTextField filterField;
     private JTextField excludeField;
     /**
      * Holds the regex editor field that was last typed into or changed through its list, and that
      * is the field validateFilters checks. It is set by the key handler and by onItemChanged.
      */
     private JTextField activeField = null;
     /**
      * A single shared task posted with invokeLater, so validation runs after the current event
      * has finished and sees the field's updated text.
      */
     private Runnable validateTask = new Runnable() {
         public final void run() {
             validateFilters();
         }
     };
     private FileList sources;
     /**
      * Non-null only while a generation run is in progress. The Cancel listener uses it to stop
      * the run, and onGenerationFinished clears it after reading its target file.
      */
     private CatalogGenerator generator = null;

    /** Creates new form MenuGenPanel */
    public MenuGenPanel(FileList sources,  AppContext context) {
        super(context);
        this.sources = sources;
        initComponents();
        // Fills the read-only sources field and its tooltip before the panel is shown.
        updateSourcesText();

        setPreferredSize(new Dimension(500, 300));
        // The combo items are raw template names, and the renderer shows a translated label chosen
        // by each name's position in the names array.
        templateCombo.setRenderer(new PListRenderer(context) {

            private String[] keys = TemplateWriter.getCatalogTemplateNames();

            @Override
            public final String getItemText(Object key) {
                // Searches from the last entry down and compares by reference, not equals. If
                // nothing matches, the loop stops at index 0, so an unknown key shows the label of
                // entry 0. For example, with three keys and key == keys[1], the lookup key becomes
                // ".TabbedPane.Catalog.1".
                int index = keys.length-1;
                while (index > 0 && keys[index] != key) {
                    index--;
                }
                String langKey = ".TabbedPane.Catalog." + index;
                String text;
                // When the translation is empty, the message key itself is shown so that the entry
                // still has text.
                if (Utils.isNotEmpty(text = app.messages.translate(langKey))) {
                    return text;
                }
                return langKey;
            }
        });

        KeyAdapter keyHandler = new KeyAdapter() {
            @Override
            public final void keyTyped(KeyEvent evt) {
                // Every typed key that is not an action key, and Delete, marks this field as
                // active and schedules validation. Validation is deferred because the text field
                // has not yet applied the keystroke when keyTyped fires.
                if (!evt.isActionKey() || evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    activeField = (JTextField) evt.getSource();
                    SwingUtilities.invokeLater(validateTask);
                }
            }
        };

        // Both combos are made editable in initComponents, and their editor components are cast to
        // JTextField here so that key listeners and colour flags can work directly on the text.
        filterField = (JTextField) filterCombo.getEditor().getEditorComponent();
        excludeField = (JTextField) excludeCombo.getEditor().getEditorComponent();

        // Clears any selection left in the editors.
        filterField.select(0, 0);
        excludeField.select(0, 0);

        filterField.addKeyListener(keyHandler);
        excludeField.addKeyListener(keyHandler);


        this.context.messages.register(this);
    }

     /**
      * Adds a Help button to the enclosing dialog. The button loads helpRegulars.html from the
      * resources next to PPSee and shows it in a HelpDialog. Any failure is passed to
      * context.report rather than thrown out of the event handler. setValue calls this once each
      * time it runs.
      */
     public final void createHelpButton() {
         final String buttonText = context.messages.translate(".Button.Help");
         helpButton = GeneralDialog.addDialogButton(this);
         helpButton.setIcon(Utils.loadCoreIcon("help2.gif"));
         helpButton.setText(buttonText);
         helpButton.addActionListener(new ActionListener() {
             public final void actionPerformed(ActionEvent evt) {
                 String html = "/html/helpRegulars.html";
                 try {
                     URL url = Utils.getResourceUrl(PPSee.class, html);
                     HelpDialog.showHelp(GeneralDialog.dialogOf(MenuGenPanel.this), url, context);
                 } catch (Throwable e) {
                     context.report("Can't open hepl: " + html, e);
                 }
             }
         });
     }


    /**
     * Builds two texts from the sources: a comma-separated list of names for the field, and an
     * HTML tooltip with one name per line. For sources a.jpg and pics it gives "a.jpg, pics" and a
     * tooltip holding a.jpg<br>pics. With null sources, both show the translated current-directory
     * text, which the field wraps in brackets.
     */
    private void updateSourcesText() {
        final String html = "<html><body style=\"padding:5px;\">";
        StringBuffer buffer = new StringBuffer(256);
        StringBuffer toolTip = new StringBuffer(256);

        if (sources == null) {
            String root = context.messages.translate("Msg.CurrentDir");
            buffer.append("[" + root + "]");
            toolTip.append(html);
            toolTip.append(root);
        } else {
            for (int i=0; i < sources.size; i++) {
                if (i > 0) {
                    buffer.append(", ");
                    toolTip.append("<br>");
                } else {
                    toolTip.append(html);
                }

                String file = sources.get(i).getName();

                buffer.append(file);
                toolTip.append(file);

            }
        }

        toolTip.append("</body></html>");
        sourcesField.setToolTipText(toolTip.toString());
        sourcesField.setText(buffer.toString());
        // Moves the caret to the start, so a long list shows its first names.
        sourcesField.select(0, 0);

    }

    /**
     * The rules are: non-empty text must compile as a java.util.regex pattern, and empty text is
     * accepted only in the exclude field. Examples: "*.html" fails to compile and is marked red,
     * an empty filter is red, and an empty exclude is black. The pattern is compiled without
     * flags, so the Match Case boxes do not affect this check.
     */
    private void validateFilters() {
        String expr;
        // activeField must be set and okButton assigned by setValue before this runs.
        boolean ok = Utils.isNotEmpty(expr = activeField.getText());

        if (ok) {
            try {
                Pattern.compile(expr);
            } catch (PatternSyntaxException e) {
                ok = false;
            }
        } else {
            ok = activeField == excludeField;
        }

        // The foreground colour works as the validity flag for each field. It is read again here
        // for both fields and in getValue, so a field that has never been validated counts as
        // valid.
        activeField.setForeground(ok ? Color.BLACK : Color.RED);
        okButton.setEnabled(
            Color.RED != filterField.getForeground() &&
            Color.RED != excludeField.getForeground());
    }

    /**
     * Each attachTo call links one TemplateWriter setting to one control, so the dialog's controls
     * and the settings object stay paired through the binder.
     */
    public final void bindSettings(ConfigBase settings) {
        settingsBinder = new SettingsBinder(settings, 5, context);
        settingsBinder.attachTo(TemplateWriter.regexp, filterField);
        settingsBinder.attachTo(TemplateWriter.caseSens, this.filterMatchCaseBox);
        settingsBinder.attachTo(TemplateWriter.regexpEx, excludeField);
        settingsBinder.attachTo(TemplateWriter.caseSensEx, excludeMatchCaseBox);
        settingsBinder.attachTo(TemplateWriter.level, levelSpinner);
        settingsBinder.attachTo(TemplateWriter.target, this.targetFileField);
        settingsBinder.attachTo(TemplateWriter.overFile, overwriteBox);
        settingsBinder.attachTo(TemplateWriter.browse, this.launchViewerBox);
        settingsBinder.attachTo(TemplateWriter.close, this.goBackBox);
        settingsBinder.attachTo(TemplateWriter.catalogTemplate, this.templateCombo);
    }

    public final Dimension getDialogSize() {
        return getPreferredSize();
    }

    public final String getTitleKey() {
        return "dialog.PageCatalogCreator";
    }

    /**
     * Called by the dialog before it is shown. It adds the Help button, hooks Cancel to stop a
     * running generator, and prepares the settings and the combo contents.
     */
    public final void setValue(Object initObject) {
        this.createHelpButton();

        getDialog().cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (generator != null) {
                    generator.cancel();
                }
            }
        });

        // Init data:
        TemplateWriter writer;

        // A fresh TemplateWriter is built from the given one, or a default one is built when
        // initObject is null. The binder then works on that new instance.
        if (initObject != null) {
            writer = new TemplateWriter( (TemplateWriter) initObject);
        } else {
            writer = new TemplateWriter();
        }

        // The user's stored filter comes first, then the default if it differs, then three fixed
        // presets. Only the stored value and the default are checked for duplicates, so a stored
        // value equal to a preset appears twice.
        Object userRegexp = writer.getValue(TemplateWriter.regexp);

        filterCombo.addItem(userRegexp);

        if (!TemplateWriter.regexp.defaultValue.equals(userRegexp)) {
            filterCombo.addItem(TemplateWriter.regexp.defaultValue);
        }

        filterCombo.addItem(".*/index\\.html?");
        filterCombo.addItem(".*/.*\\.html?");
        filterCombo.addItem("[^/]*/[^/]*/index\\.html?");

        // The exclude combo is filled in the same way, with its own stored value, default and two
        // presets.
        userRegexp = writer.getValue(TemplateWriter.regexpEx);
        excludeCombo.addItem(userRegexp);

        if (!TemplateWriter.regexpEx.defaultValue.equals(userRegexp)) {
            excludeCombo.addItem(TemplateWriter.regexpEx.defaultValue);
        }

        excludeCombo.addItem(".*/index\\.html?");
        excludeCombo.addItem("[^/]*/[^/]*/index\\.html?");


        // The binder is created and activated only after the combos hold their items. The OK
        // button is taken after that, and validateFilters needs it.
        bindSettings(writer);
        settingsBinder.setActive(true);
        okButton = getDialog().okButton;
        filterField.selectAll();

    }

    /**
     * Returns the settings object the binder was created with, so it reflects the current state of
     * the controls.
     */
    public final TemplateWriter getSettings() {
        return (TemplateWriter) this.settingsBinder.target;
    }

    /**
     * Always returns null, so the dialog does not close from here. It closes only in
     * onGenerationFinished when Go Back is checked. Invalid regex fields cause a beep and nothing
     * else. The binder is turned off here and turned on again only by setValue.
     */
    public final Object getValue() {
        settingsBinder.setActive(false);
        boolean valid = this.filterField.getForeground() != Color.RED &&
                         this.excludeField.getForeground() != Color.RED;
        if (!valid) {
            Utils.playBeep();
            return null;
        }

        // The target name is trimmed and resolved against the album's current directory. For
        // example, " menu.html " becomes currentDir/menu.html.
        File current = ((PPSee) this.context.window).album.currentDir;
        File target = new File(current, targetFileField.getText().trim());

        // If the target already exists and Overwrite is not checked, the user sees a message and
        // no generation starts.
        if (!this.overwriteBox.isSelected() && target.exists()) {
            Utils.showOptionMessage("dialog.rename.exists", target.getName(), context);
            return null;
        }

        this.setWaitCursor();
        final ArrayList<File> files = new ArrayList<File>(64);
        final FileCollector collector = new FileCollector(getSettings(), files, current);

        // With no sources, the whole current directory is collected through the FileCollector,
        // which is given the settings. With sources, only directories go through the collector.
        // Plain files are added directly, so they skip the collector.
        if (sources == null) {
            // Go to current folder :
            collector.collect(current);
        } else {
            // Go to the sources:
            for (int i=0; i < sources.size; i++) {
                File file = sources.get(i).getFile();
                if (file.isDirectory()) {
                    collector.collect(file);
                } else {
                    files.add(file);
                }
            }
        }

        // OK stays disabled while the generator runs, so a second run cannot start.
        // onGenerationFinished enables it again.
        getDialog().okButton.setEnabled(false);

        // Generate the catalog in a background thread:
        this.generator = new CatalogGenerator(files, 
                targetFileField.getText(),
                context,
                this,
                getSettings());
        (new Thread(generator)).start();

        return null;
    }


    /**
     * Routes the All Levels button to resetLevel, and a selection change in either regex combo to
     * onItemChanged. Events from any other source are ignored.
     */
    private final class ListenerHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener {

        public final void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == allLevelsButton) {
                resetLevel();
            }
        }

        public final void itemStateChanged(java.awt.event.ItemEvent evt) {
            if (evt.getSource() == filterCombo) {
                onItemChanged(evt);
            } else if (evt.getSource() == excludeCombo) {
                onItemChanged(evt);
            }
        }

    }

    /**
     * Choosing an item from a combo's list changes the editor text without a key event, so the
     * combo's editor field is made active here and validation is scheduled the same way as for
     * typing.
     */
    private void onItemChanged(java.awt.event.ItemEvent evt) {
        javax.swing.JComboBox combo = (javax.swing.JComboBox) evt.getSource();
        activeField = (JTextField) combo.getEditor().getEditorComponent();
        SwingUtilities.invokeLater(validateTask);
    }

    /**
     * Sets the level to 999 so that, inside the spinner range of 0 to 10000, the level is high
     * enough to stand for every subdirectory.
     */
    private void resetLevel() {
        this.levelSpinner.setValue(Utils.boxInteger(999));
    }

    /**
     * Required by ResultListener and left empty, so dialog-close results and status changes are
     * not used by this panel.
     */
    public final void onDialogClosed(Object result) {
    }

    public final void onStatusChanged(int status) {
    }

    /**
     * The target file is read from the generator before the field is cleared. The viewer opens
     * only when there were no errors, the browse setting is on and the target is a regular file. A
     * viewer failure is reported, and the rest of this method still runs. The wait cursor set in
     * getValue is restored before an optional close. The close happens only on success with Go
     * Back checked, and passes the settings as the dialog result.
     */
    public final void onGenerationFinished(int errorCount, Object source) {
        boolean ok = errorCount == 0;
        final JButton okButton = getDialog().okButton;

        okButton.setEnabled(true);

        File targetFile = generator.targetFile;
        this.generator = null;

        try {
            if (ok && getSettings().isBrowse() && targetFile.isFile()) {
                ViewerLauncher viewer = new ViewerLauncher(context);
                viewer.open(targetFile);
            }
        } catch (Throwable e) {
            context.report("Can't create menu.", e);
        }

        this.setDefaultCursor();
        if (ok && goBackBox.isSelected()) {
            getDialog().closeWith(getSettings());
        }
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        sourcesLabel = new javax.swing.JLabel();
        sourcesField = new javax.swing.JTextField();
        filterLabel = new javax.swing.JLabel();
        filterMatchCaseBox = new javax.swing.JCheckBox();
        excludeLabel = new javax.swing.JLabel();
        excludeCombo = new javax.swing.JComboBox<Object>();
        excludeMatchCaseBox = new javax.swing.JCheckBox();
        levelLabel = new javax.swing.JLabel();
        // The level spinner accepts whole numbers from 0 to 10000 in steps of 1.
        levelSpinner = Utils.createNumberSpinner(0, 10000, 1, context);
        allLevelsButton = new javax.swing.JButton();
        templateLabel = new javax.swing.JLabel();
        templateCombo = new javax.swing.JComboBox<Object>();
        targetLabel = new javax.swing.JLabel();
        targetFileField = new javax.swing.JTextField();
        overwriteBox = new javax.swing.JCheckBox();
        launchViewerBox = new javax.swing.JCheckBox();
        goBackBox = new javax.swing.JCheckBox();
        filterCombo = new javax.swing.JComboBox<Object>();
        ListenerHandler listenerHandler = new ListenerHandler();

        setLayout(new java.awt.GridBagLayout());

        sourcesLabel.setText("Sources:");
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 5);
        add(sourcesLabel, gridBagConstraints);

        sourcesField.setDisabledTextColor(java.awt.Color.black);
        // Disabled so the text cannot be edited, with black disabled text so it stays readable.
        sourcesField.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        add(sourcesField, gridBagConstraints);

        filterLabel.setText("Filter (regular expression):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(filterLabel, gridBagConstraints);

        filterMatchCaseBox.setText("Match Case");
        filterMatchCaseBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        filterMatchCaseBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 10);
        add(filterMatchCaseBox, gridBagConstraints);

        excludeLabel.setText("Exclude (regular expression):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(excludeLabel, gridBagConstraints);

        excludeCombo.setEditable(true);
        excludeCombo.addItemListener(listenerHandler);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(excludeCombo, gridBagConstraints);

        excludeMatchCaseBox.setText("Match Case");
        excludeMatchCaseBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        excludeMatchCaseBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 10);
        add(excludeMatchCaseBox, gridBagConstraints);

        levelLabel.setText("Subdirectory level:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        add(levelLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        add(levelSpinner, gridBagConstraints);

        allLevelsButton.setText("All Levels");
        allLevelsButton.setFocusable(false);
        allLevelsButton.addActionListener(listenerHandler);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        add(allLevelsButton, gridBagConstraints);

        templateLabel.setText("Template:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        add(templateLabel, gridBagConstraints);

        // The items come from getCatalogTemplateNames, the same source the renderer searches when
        // it picks a label.
        templateCombo.setModel(new javax.swing.DefaultComboBoxModel<Object>(TemplateWriter.getCatalogTemplateNames()));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(templateCombo, gridBagConstraints);

        targetLabel.setText("Target File:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 5);
        add(targetLabel, gridBagConstraints);

        // The target file name defaults to index.html, relative to the current directory.
        targetFileField.setText("index.html");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
        add(targetFileField, gridBagConstraints);

        overwriteBox.setText("Overwrite Target");
        overwriteBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        overwriteBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        add(overwriteBox, gridBagConstraints);

        launchViewerBox.setText("Launch Html Viewer General");
        launchViewerBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        launchViewerBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
        add(launchViewerBox, gridBagConstraints);

        goBackBox.setText("Go Back General");
        goBackBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        goBackBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        add(goBackBox, gridBagConstraints);

        // This combo is added last but is placed at row 3 beside its label, because its position
        // comes from its constraints and not from the order of the add calls.
        filterCombo.setEditable(true);
        filterCombo.addItemListener(listenerHandler);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(filterCombo, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents


     // Variables declaration//GEN-BEGIN:variables
     private javax.swing.JButton allLevelsButton;
     private javax.swing.JCheckBox goBackBox;
     private javax.swing.JCheckBox filterMatchCaseBox;
     private javax.swing.JCheckBox excludeMatchCaseBox;
     private javax.swing.JCheckBox overwriteBox;
     private javax.swing.JComboBox filterCombo;
     private javax.swing.JComboBox excludeCombo;
     private javax.swing.JCheckBox launchViewerBox;
     private javax.swing.JComboBox templateCombo;
     private javax.swing.JLabel filterLabel;
     private javax.swing.JLabel excludeLabel;
     private javax.swing.JLabel sourcesLabel;
     private javax.swing.JLabel levelLabel;
     private javax.swing.JLabel targetLabel;
     private javax.swing.JLabel templateLabel;
     private javax.swing.JTextField sourcesField;
     private javax.swing.JSpinner levelSpinner;
     private javax.swing.JTextField targetFileField;
     // End of variables declaration//GEN-END:variables

}
