/*
 * Wraps a GeneralSetup form with an OK, Save and Cancel button row that act on the main PPSee
 * window. One shared listener sends each button to its action. OK and Save both run save(), which
 * stores the form and pushes the toolbar size, toolbar visibility and directory tree filter to the
 * window. Save then also calls saveConfig(true), while OK and Cancel end in cancel(), which
 * switches the window's card.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.SettingKeys;
import cz.StreamCloser;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The setup panel with the OK, Save and Cancel buttons
 */
public class GeneralSetupRoot extends JPanel {

    private AppContext context;
    /**
     * The settings form; a new one is created in initialize() and serves directly as the content
     * panel.
     */
    private GeneralSetup setup;

    private JButton cancelButton;
    private JButton okButton;
    private JButton saveButton;
    private JPanel spacer;
    private JPanel buttonPanel;
    private JPanel contentPanel;

    public GeneralSetupRoot(AppContext context) {
        this.context = context;
        initialize();
    }

    /**
     * Order matters here: the locale is reset before the form is created, and the form must exist
     * before buildUi() uses it. The Save button can only be enabled from SAVE_ENABLED once
     * buildUi() has created it.
     */
    public final void initialize() {
        context.resetLocale();
        setup = new GeneralSetup(context.settings, context);
        buildUi();
        // Initialize fields -------
        saveButton.setEnabled(context.settings.getBoolean(SettingKeys.SAVE_ENABLED));
        context.messages.register(this);
        context.finishSetup();
    }

    /**
     * Leaves the setup by asking the PPSee window to show its setupCard with false; OK reaches
     * this after save(), Cancel without it.
     */
    public final void cancel() {
        ((PPSee) context.window).showCard(false, ((PPSee) context.window).setupCard);
    }

    /**
     * Static and needing only the context: parses the TOOLBAR_SIZE text with
     * StreamCloser.parseByte and stores the byte in context.streamCloser.value.
     */
    public static void loadSetting(AppContext context) {
        byte size = StreamCloser.parseByte(context.settings.getString(GeneralSetup.TOOLBAR_SIZE));
        context.streamCloser.value = size;
    }

    /**
     * setup.save() runs first, and the later steps read back from context.settings. The whole
     * FILTERS string becomes the single entry of dirTree.excludedNames and is not split.
     */
    public final void save() {
        setup.save();
        loadSetting(context);
        ((PPSee) context.window).applyToolbarVisibility();
        ((PPSee) context.window).dirTree.excludedNames = new String[]
                { context.settings.getString(SettingKeys.FILTERS) };
    }

    private void buildUi() {
        contentPanel = setup;
        buttonPanel = new JPanel();
        okButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        spacer = new JPanel();

        // Dispatches on the event source: OK and Cancel go to handleAction(), Save to
        // saveAndClose(), and any other source does nothing.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    handleAction(e);
                } else if (e.getSource() == saveButton) {
                    saveAndClose();
                } else if (e.getSource() == cancelButton) {
                    handleAction(e);
                }
            }
        };

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(contentPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        okButton.setIcon(Utils.loadCoreIcon("b_ok.gif"));
        okButton.setText("OK");
        okButton.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        buttonPanel.add(okButton, gridBagConstraints);

        saveButton.setText("Save");
        saveButton.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        buttonPanel.add(saveButton, gridBagConstraints);

        cancelButton.setIcon(Utils.loadCoreIcon("b_canc.gif"));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(listener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Only Cancel has a 10-pixel right inset, which keeps the last button off the panel edge.
        gridBagConstraints.insets = new Insets(0, 5, 0, 10);
        buttonPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The spinner column alone has weightx 1.0, so it takes all the spare width and pushes OK,
        // Save and Cancel (columns 1 to 3) to the right.
        buttonPanel.add(spacer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        add(buttonPanel, gridBagConstraints);
    }

    /**
     * Apply the setup and save the configuration.
     */
    private void saveAndClose() {
        // Does not call cancel(), so the setup stays shown after saveConfig(true).
        save();
        ((PPSee) context.window).saveConfig(true);
    }

    /**
     * Apply the setup on OK, then close the setup.
     */
    private void handleAction(ActionEvent evt) {

        // Cancel also comes through here, and only OK stores the form before both close.
        if (evt.getSource() == okButton) {
            save();
        }
        cancel();
    }

}
