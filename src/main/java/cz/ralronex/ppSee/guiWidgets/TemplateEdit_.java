/*
 * Abstract Swing panel for editing a set of templates, one bottom-placed tab per key from
 * getTemplates(), with a side column of undo/redo/find, verify, script and help controls. The
 * two-argument constructor only stores context and project, and initialize() then builds the
 * widgets and swaps the placeholder Start tab for the per-key tabs. The panels map links each key
 * to its text area, and the tab panel is found by walking up to the ancestor named ".NAME". A
 * single EventHandler routes every click and tab change by comparing the event source.
 * Verification turns each template into a script through the template processor and a BshScript,
 * stopping at the first template with errors.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.Album;
import app.text.AppContext;
import app.text.BshScript;
import app.text.ConfigBase;
import app.text.Engines;
import app.text.SettingKey;
import app.text.SettingsBinder;
import app.text.SourceFile;
import app.text.TemplateProcessor;
import app.text.TemplateWriter;
import cz.Utils;
import cz.ralronex.ide4text.Rule;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.api.CatalogFile;
import cz.ralronex.tools.CodePage;
import cz.ralronex.tools.Help;
import cz.ralronex.tools.PExceptionRuntime;
import cz.ralronex.tools.gui.PTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class TemplateEdit_ extends JPanel{
    private static final Logger log = Logger.getLogger( TemplateEdit_.class.getName() );

    /** CONTEXT */
    public AppContext context;

    /** CONTEXT */
    public ConfigBase project;

    /** Application button size */
    public final Dimension buttonSize = Utils.BUTTON_SIZE;

    /** Save panels for fast access */
    public HashMap panels = null;

    /** Initialized */
    public boolean initialized = false;

    /**
     * Default Font
     */
    public Font editorFont = new Font("Lucida Sans Typewriter", Font.PLAIN, 12);

    /**
     * New instance
     */
    public TemplateEdit_() {
        initComponents();
    }

    /**
     * New instance
     */
    public TemplateEdit_(AppContext context, ConfigBase project) {
        // This constructor creates no components, so the buttons, tabs and panels stay null until
        // initialize() runs.
        this.context = context;
        this.project = project;
    }

    /**
     * Call initialization.
     */
    public final void initialize() {
        // initComponents must come first because buildTabs removes startPanel from tabs and adds
        // new tabs to it. The flag is set last so that tab-change events fired while tabs are
        // removed and added are ignored by onTabChanged.
        initComponents();
        buildTabs();
        initialized = true;
    }

    /**
     * Setup settings pair
     */
    public final void registerPanels() throws PExceptionRuntime {
        // Needs buildTabs to have filled panels, or the map is null. The component bound for each
        // key is its text area, not the surrounding tab panel.
        for (int i = this.getTemplates().length - 1; i >= 0; i--) {
            final SettingKey key = this.getTemplates()[i];
            final JComponent panel = (JComponent) this.panels.get(key);
            registerPanel(key, panel);
        }
    }

    /**
     * Register panel.
     */
    public final void registerPanel(SettingKey key, JComponent panel) throws PExceptionRuntime {
        SettingsBinder binder;
        // When getEditors() returns null, nothing is bound and no error is raised.
        if ((binder = this.getEditors()) != null) {
            binder.attachTo(key, panel);
        }
    }

    /**
     * Set panel text.
     */
    public final void setPanelText(SettingKey key, String text) {
        SettingsBinder binder;
        if ((binder = this.getEditors()) != null) {
            // The area is fetched from the binder rather than from panels, so the binder must
            // return a JTextArea for this key. select(0, 0) clears any selection and puts the
            // caret at the start of the new text.
            JTextArea area = (JTextArea) this.getEditors().get(key);
            area.setText(text);
            area.select(0, 0);
        }
    }

    /**
     * Get setting binder
     */
    public abstract SettingsBinder getEditors();

    /**
     * Set Disable/Enable component
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The help button and the Start area are not in this list, so they keep their own state.
        super.setEnabled(enabled);
        Component[] comp = new Component[] {
            verifyAllButton,
            verifyButton,
            scriptButton,
            undoButton,
            redoButton,
            findButton,
            findNextButton
        };
        for (int i = comp.length - 1; i >= 0; i--) {
            comp[i].setEnabled(enabled);
        }
        // Every template text area follows the panel state, which again needs panels to be built.
        for (int i = this.getTemplates().length-1; i >= 0; i--) {
            SettingKey key = this.getTemplates()[i];
            JComponent panel = (JComponent) this.panels.get(key);
            panel.setEnabled(enabled);
        }
    }

    /**
     * Return selected SettingKey
     */
    public final SettingKey getSelectedTemplate() {
        // Each tab's component is the JPanel that buildTabs names ".NAME", so a key matches when
        // its text area's ".NAME" ancestor is the selected tab.
        Component selected = tabs.getSelectedComponent();
        for (int i = this.getTemplates().length-1; i >= 0; i--) {
            SettingKey key = this.getTemplates()[i];
            JComponent panel = (JComponent) this.panels.get(key);
            if (selected == SwingUtilities.getAncestorNamed(".NAME", panel))
                return key;
        }
        // Reached when no tab is selected or the selected tab belongs to no key, for example the
        // Start tab before buildTabs has run.
        throw new RuntimeException("No Selected Tab.");
    }

    /**
     * Return the text area of the key, or its tab panel
     */
    private JComponent getPanel(SettingKey key, boolean text) {
        // panels maps a key to its text area; for the tab panel the method climbs to the named
        // ancestor instead.
        JComponent scroll = (JComponent) this.panels.get(key);
        if (!text) {
            scroll = (JComponent)SwingUtilities.getAncestorNamed(".NAME",scroll);
            // isInstance is false for null too, so a missing ".NAME" ancestor also ends in this
            // exception.
            if (!JPanel.class.isInstance(scroll))
                throw new IllegalArgumentException("bad panel");
        }
        return scroll;
    }

    /**
     * Return text area of the key
     */
    public final JTextArea getTextArea(SettingKey key) {
        return (JTextArea) getPanel(key, true);
    }

    /**
     * Return tab panel of the key
     */
    public final JPanel getTabPanel(SettingKey key) {
        return (JPanel) getPanel(key, false);
    }

    /**
     * Show message
     */
    private void showMessage(final String message) {
        // Null, empty or whitespace-only messages open no dialog.
        if (message == null || message.trim().length()==0) {
            return;
        }
        // The dialog is queued on the event thread and appears after the current handler has
        // returned.
        SwingUtilities.invokeLater( new Runnable() {
            public final void run () {
                (new BshMessages(message, context)).show();
            }
        });
    }

    /**
     * Verify templates
     */
    private void verifyTemplates(SettingKey[] keys) {
        try {

            TemplateProcessor tp = Engines.getTemplateProcessor();
            // Assumes the application window is a PPSee, so its album can supply the current
            // directory.
            final Album album = ((PPSee)context.window).album;

            // The source file is the one named by the project's FILE_NAME setting inside the
            // album's current directory, with level 0, so scripts are checked against a realistic
            // context.
            final SourceFile sf = new SourceFile(context, project, null, null, new File(album.currentDir,project.getString(GeneralSetup.FILE_NAME)), album, CodePage.DEFAULT, false);
            sf.level = 0;
            String script;
            // A catalogue template sees no pages and the default target, as the catalogue gives them
            HashMap variables = new HashMap();
            // For TemlateCatalog, the variables map gets an empty files array and a target built
            // from the default target value under the current directory; other subclasses pass an
            // empty map.
            if (this instanceof TemlateCatalog) {
                variables.put("files", new CatalogFile[0]);
                variables.put("target", new File(album.currentDir, (String) TemplateWriter.target.defaultValue));
            }

            // Keys are checked in the given order; on the first template whose script has errors,
            // its message is shown, its tab is selected, and the keys after it are left unchecked.
            for (int i = 0; i < keys.length; i++) {
                script = tp.process(getTextArea(keys[i]).getText(), keys[i]);
                final BshScript bshScript = new BshScript(sf, context, project, script, keys[i].getName() , null, variables);
                   if (bshScript.hasErrors()) {
                        showMessage(bshScript.getMessage());
                        tabs.setSelectedComponent(getTabPanel(keys[i]));
                        break;
                    }
            }
        } catch (Throwable e) {
            log.log(Level.WARNING, "Warning", e);
           showMessage(Utils.stackTraceToString(e).toString());
        }
    }

    /**
     * Return SettingKeys
     */
    public abstract SettingKey[] getTemplates();

    /**
     * Build Tabs
     */
    private void buildTabs() {
        // Drops the placeholder Start tab so that only template tabs remain.
        this.tabs.remove(this.startPanel);
        SettingKey[] keys = this.getTemplates();
        this.panels = new HashMap(keys.length);
        JPanel panel;
        JScrollPane scrollPane;
        PTextArea textArea;
        SettingKey key;
        for (int i = 0; i < keys.length; i++) {
            key = keys[i];
            panel = new JPanel();
            scrollPane = new JScrollPane();
            textArea = new PTextArea(context);
            panel.setLayout(new GridBagLayout());
            // This name is what getSelectedTemplate and getPanel search for to get from a text
            // area back to its tab.
            panel.setName(".NAME");
            scrollPane.setViewportView(textArea);
            textArea.setFont(editorFont);

            GridBagConstraints g = new GridBagConstraints();
            // Fill both ways with weight 1.0 so the editor takes the whole tab.
            g.fill = GridBagConstraints.BOTH;
            g.weightx = 1.0;
            g.weighty = 1.0;
            g.insets = new Insets(2, 5, 2, 5);
            panel.add(scrollPane, g);
            // The Rule is attached as the scroll pane's row header and is given the text area it
            // sits beside.
            scrollPane.setRowHeaderView(new Rule(1, textArea));
            tabs.addTab(key.getName(), panel);
            // The text area, not the tab panel, is stored, so the other lookups start from the
            // editor.
            this.panels.put(key, textArea);
        }
    }

    /**
     * Return new tab name
     */
    public String getTabTitle() {
        // Returns the same fixed title that initComponents gives the placeholder tab.
        return "Start";
    }

    /**
     * Initialize Gui
     */
    private void initComponents() {

        buttonPanel = new JPanel();
        toolBar = new JToolBar();
        undoButton = new JButton();
        redoButton = new JButton();
        findButton = new JButton();
        findNextButton = new JButton();
        verifyButton = new JButton();
        verifyAllButton = new JButton();
        scriptButton = new JButton();
        spacerPanel = new JPanel();
        helpButton = new JButton();
        tabs = new JTabbedPane();
        startPanel = new JPanel();
        startScroll = new JScrollPane();
        startArea = new PTextArea(context);
        // One handler serves every button and the tab pane, and actionPerformed tells them apart
        // by source.
        final EventHandler event = new EventHandler();

        setLayout(new BorderLayout());

        buttonPanel.setLayout(new GridBagLayout());

        toolBar.setFloatable(false);
        undoButton.setIcon(new ImageIcon(getClass().getResource("/cz/ralronex/ppSee/pictures/rotL.gif")));
        undoButton.setFocusable(false);
        undoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        undoButton.setMargin(new Insets(2, 2, 2, 2));
        undoButton.setMaximumSize(buttonSize);
        undoButton.setMinimumSize(buttonSize);
        undoButton.setName("~MakeUndo");
        undoButton.setPreferredSize(buttonSize);
        // The separator is added before the undo button, so the toolbar starts with a gap.
        toolBar.addSeparator();
        undoButton.addActionListener(event);
        toolBar.add(undoButton);

        redoButton.setIcon(new ImageIcon(getClass().getResource("/cz/ralronex/ppSee/pictures/rotR.gif")));
        redoButton.setFocusable(false);
        redoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        redoButton.setMargin(new Insets(2, 2, 2, 2));
        redoButton.setMaximumSize(buttonSize);
        redoButton.setMinimumSize(buttonSize);
        redoButton.setName("~MakeRedo");
        redoButton.setPreferredSize(buttonSize);
        redoButton.addActionListener(event);
        toolBar.add(redoButton);

        findButton.setIcon(new ImageIcon(getClass().getResource("/cz/ralronex/ppSee/pictures/lupa.gif")));
        findButton.setFocusable(false);
        findButton.setHorizontalTextPosition(SwingConstants.CENTER);
        findButton.setMargin(new Insets(2, 2, 2, 2));
        findButton.setMaximumSize(buttonSize);
        findButton.setMinimumSize(buttonSize);
        findButton.setName("~FindText");
        findButton.setPreferredSize(buttonSize);
        findButton.addActionListener(event);
        toolBar.add(findButton);

        findNextButton.setIcon(new ImageIcon(getClass().getResource("/cz/ralronex/ppSee/pictures/lupaN.gif")));
        findNextButton.setFocusable(false);
        findNextButton.setHorizontalTextPosition(SwingConstants.CENTER);
        findNextButton.setMargin(new Insets(2, 2, 2, 2));
        findNextButton.setMaximumSize(buttonSize);
        findNextButton.setMinimumSize(buttonSize);
        findNextButton.setName("~FindNext");
        findNextButton.setPreferredSize(buttonSize);
        findNextButton.addActionListener(event);
        toolBar.add(findNextButton);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        // The 14-pixel bottom inset separates the toolbar from the verify buttons below it.
        gridBagConstraints2.insets = new Insets(0, 2, 14, 0);
        buttonPanel.add(toolBar, gridBagConstraints2);

        this.verifyButton.setText("VerifyTmp");
        verifyButton.addActionListener(event);
        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(1, 3, 1, 1);
        buttonPanel.add(verifyButton, gridBagConstraints3);

        this.verifyAllButton.setText("VerifyTmpAll");
        verifyAllButton.addActionListener(event);
        GridBagConstraints gridBagConstraints31;
        gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 2;
        gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.insets = new Insets(1, 3, 1, 1);
        buttonPanel.add(verifyAllButton, gridBagConstraints31);

        this.scriptButton.setText("Script");
        scriptButton.addActionListener(event);
        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        // Row 3 is left empty and the 10-pixel top inset sets the script button apart from the two
        // verify buttons.
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(10, 3, 1, 1);
        buttonPanel.add(scriptButton, gridBagConstraints4);

        GridBagConstraints gridbagConstraints;
        gridbagConstraints = new GridBagConstraints();
        gridbagConstraints.gridx = 0;
        // The spacer in row 11 takes all extra height (weighty 1.0), which pushes the help button
        // in row 12 to the bottom.
        gridbagConstraints.gridy = 11;
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        gridbagConstraints.weighty = 1.0;
        buttonPanel.add(spacerPanel, gridbagConstraints);

        helpButton.setIcon(Utils.loadCoreIcon("help2.gif"));
        helpButton.setText("Help");
        helpButton.addActionListener(event);
        gridbagConstraints = new GridBagConstraints();
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 12;
        gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagConstraints.anchor = GridBagConstraints.SOUTH;
        gridbagConstraints.insets = new Insets(10, 3, 20, 1);
        buttonPanel.add(helpButton, gridbagConstraints);

        add(buttonPanel, BorderLayout.EAST);

        tabs.setTabPlacement(SwingConstants.BOTTOM);
        tabs.addChangeListener(event);

        startPanel.setLayout(new GridBagLayout());

        startArea.setFont(editorFont);
        startScroll.setViewportView(startArea);

	GridBagConstraints g;
	g = new GridBagConstraints();
	g.fill = GridBagConstraints.BOTH;
	g.weightx = 1.0;
	g.weighty = 1.0;
	g.insets = new Insets(2, 5, 2, 5);
	startPanel.add(startScroll, g);
        // The placeholder tab stays visible until initialize() calls buildTabs.
        tabs.addTab("Start", startPanel);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Handle Find button
     */
    private void handleFind(ActionEvent o) {
        // Acts on the selected template's editor; the cast holds because buildTabs stores
        // PTextArea instances. findAgain receives true only for the find-next button.
        final PTextArea textArea = (PTextArea) getTextArea(getSelectedTemplate());
        textArea.findAgain(o.getSource() == findNextButton);
        // The toolbar buttons are not focusable, so focus goes back to the editor for typing.
        textArea.requestFocus();
    }

    /**
     * Handle Undo/Redo
     */
    private void handleUndoRedo(ActionEvent o) {
        final PTextArea textArea = (PTextArea) getTextArea(getSelectedTemplate());
        // Any source other than the undo button means redo; only those two buttons are routed
        // here.
        if (o.getSource() == undoButton) {
            textArea.undo();
        } else {
            textArea.redo();
        }
    }

    /**
     * Show Help
     */
    private void showHelp() {
        try {
            // The help page is a resource located relative to the PPSee class, and any failure to
            // find or show it is only logged.
            final URL url = Utils.getResourceUrl(PPSee.class, "/html/api/index.html");
            Help.showAt(context.window.getClass(), context, url);
        } catch (Throwable e) {
            log.log(Level.WARNING, "Warning", e);
        }
    }

    /**
     * onTabChanged
     */
    private void onTabChanged() {
        // Ignores tab changes made while initialize() is still building the tabs.
        if (!this.initialized) {
            return;
        }
        // Reapplies the panel's current enabled state so that every editor and button matches it
        // after the switch, then focuses the newly selected editor.
        this.setEnabled(this.isEnabled());
        getTextArea(getSelectedTemplate()).requestFocus();
    }

    /**
     * Run script
     */
    private void runScript() {
        String message;
        try {
            final TemplateProcessor tp = Engines.getTemplateProcessor();
            // Only the template processor runs here, with no BshScript check; its output, or a
            // stack trace on failure, is shown as the message.
            message = tp.process(getTextArea(getSelectedTemplate()).getText(), getSelectedTemplate());
        } catch (Throwable e) {
            message = Utils.stackTraceToString(e).toString();
        }
        showMessage(message);
    }

    /**
     * Verify all
     */
    private void verifyAll() {
        // All keys, in getTemplates() order, with the first failing template selected.
        verifyTemplates(this.getTemplates());
    }

    /**
     * Verify selected
     */
    private void verifySelected() {
        // Wraps the single selected key so it shares verifyTemplates' error handling; this throws
        // if no template tab is selected.
        verifyTemplates(new SettingKey[]{this.getSelectedTemplate()});
    }

    private JToolBar toolBar;
    private JButton undoButton;
    private JButton redoButton;
    private JButton findButton;
    private JButton findNextButton;
    private JPanel buttonPanel;
    private JPanel spacerPanel;
    /**
     * Holds the placeholder Start tab until buildTabs replaces it with one tab per template key.
     */
    private JTabbedPane tabs;
    private JScrollPane startScroll;
    private JButton verifyButton;
    private JButton verifyAllButton;
    private JButton scriptButton;
    public JButton helpButton;
    private JPanel startPanel;
    private JTextArea startArea;



    /**
     * Event handling
     */
    private final class EventHandler implements ActionListener, ChangeListener{

        /**
         * Created once in initComponents and shared by all controls.
         */
        private EventHandler () {
        }

        /**
         * Dispatches by identity of the event source; undo and redo share one handler, and so do
         * find and find-next, which check the source again.
         */
        public final void actionPerformed(ActionEvent o) {
            if (o.getSource() == undoButton) {
                handleUndoRedo(o);
            } else if (o.getSource() == redoButton) {
                handleUndoRedo(o);
            } else if (o.getSource() == findButton) {
                handleFind(o);
            } else if (o.getSource() == findNextButton) {
                handleFind(o);
            } else if (o.getSource() == verifyButton) {
                verifySelected();
            } else if (o.getSource() == verifyAllButton) {
                verifyAll();
            } else if (o.getSource() == scriptButton) {
                runScript();
            } else if (o.getSource() == helpButton) {
                showHelp();
            }
        }

        public final void stateChanged(ChangeEvent o) {
            // Only selection changes of the template tab pane are handled.
            if (o.getSource() == tabs) {
                onTabChanged();
            }
        }
    }
}
