/*
 * Builds a settings window of three tabs: a two-column "General" form, the TemplateEdit panel and
 * the TemlateCatalog panel. Each row of the form pairs a label with an input component, and the
 * binder ties that component to a SettingKey when the row is added. The binder is switched on only
 * at the end of the constructor, after every row is attached and both other tabs are built. It is
 * switched off again by save(). The row counter is shared by every addRow call and by the trailing
 * filler, so rows stack downwards in the order they are added.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.ConfigBase;
import app.text.SettingKey;
import app.text.SettingKeys;
import app.text.SettingsBinder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The form of the general settings, bound to the settings by its binder.
 */
public class GeneralSetup extends JPanel implements SettingKeys {

    public AppContext app;
    public ConfigBase settings;
    /**
     * Created with the settings, the number 1 and the context; every form component is attached to
     * it through addRow.
     */
    public SettingsBinder binder;
    private final JPanel form = new JPanel(new GridBagLayout());
    /**
     * Next free grid row of the form; addRow increments it, and after the last row it gives the
     * filler's row.
     */
    private int row = 0;

    public GeneralSetup(ConfigBase settings, AppContext context) {
        this.app = context;
        this.settings = settings;
        this.binder = new SettingsBinder(settings, 1, context);
        setLayout(new GridBagLayout());

        addRow("Show hidden files", SHOW_HIDDEN, new JCheckBox());
        addRow("Hide the subfolder", HIDE_SUBFOLDER, new JCheckBox());
        addRow("Subfolder name", SUBFOLDER_NAME, new JTextField(20));
        addRow("Folder left out of the tree", FILTERS, new JTextField(20));
        addRow("Read all pictures", PRELOAD_ALL, new JCheckBox());
        addRow("Cache disabled", CACHE_DISABLED, new JCheckBox());
        // Spinner starts at 3 and allows only 1 to 3 in steps of 1.
        addRow("Cache size", CACHE_SIZE, new JSpinner(new SpinnerNumberModel(3, 1, 3, 1)));
        addRow("Toolbar size (0 = hidden)", TOOLBAR_SIZE, new JComboBox(new String[] {"0", "1", "2"}));
        addRow("Page file name", FILE_NAME, new JTextField(20));
        addRow("Last copy folder", LAST_COPY_DIR, new JTextField(30));
        addRow("Save enabled", SAVE_ENABLED, new JCheckBox());
        // The empty panel takes all spare vertical space below the last row, so the rows stay
        // packed at the top of the tab.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1.0;
        form.add(new JPanel(), filler);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("General", form);
        TemplateEdit templates = new TemplateEdit(this);
        templates.registerPanels();
        tabs.addTab("Templates", templates);
        TemlateCatalog catalog = new TemlateCatalog(context, settings, this);
        catalog.initialize();
        catalog.registerPanels();
        tabs.addTab("Catalog", catalog);
        GridBagConstraints all = new GridBagConstraints();
        all.fill = GridBagConstraints.BOTH;
        all.weightx = 1.0;
        all.weighty = 1.0;
        add(tabs, all);
        // Activated last, once every component has been attached by addRow.
        binder.setActive(true);
    }

    /**
     * The label goes in column 0 aligned east, and the component goes in column 1 aligned west
     * with weightx 1, so only the inputs widen with the window. Both reuse one constraints object,
     * so they share the row and the insets.
     */
    private void addRow(String text, SettingKey key, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row++;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(4, 10, 4, 5);
        form.add(new JLabel(text), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        form.add(component, c);
        binder.attachTo(key, component);
    }

    /** Stores the form in the settings. */
    public void save() {
        // Turns off the binder that the constructor switched on.
        binder.setActive(false);
    }
}
