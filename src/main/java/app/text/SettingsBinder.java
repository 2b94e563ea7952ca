/*
 * Extends the base class's binding of settings to components with a right-click popup menu that
 * restores either the last or the default value of the clicked component. One shared mouse handler
 * is added to each bound component and stores the click source in selectedTarget. The menu actions
 * read that field later, so a menu action applies to the component most recently clicked. After a
 * restore, the optional Settable is notified through valueChanged. Menu labels come from localized
 * resources and can be replaced through updateTexts.
 */
package app.text;

import cz.Utils;
import cz.ralronex.tools.PExceptionRuntime;
import cz.ralronex.tools.gui.PSpinner;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSpinner;

public final class SettingsBinder extends ComponentHelper {

    private Settable selectionListener = null;
    private AppContext context;
    private Object    selectedTarget = null;
    private MouseAdapter mouseHandler;
    public  JPopupMenu menu;
    private JMenuItem setLastItem;
    private JMenuItem setDefaultItem;
    private JMenuItem cancelItem;

    /**
     * Without a Settable, restore actions notify nobody.
     */
    public SettingsBinder(ConfigBase settings, int id, AppContext context) {
        this(settings, id, context, null);
    }

    public SettingsBinder(ConfigBase settings, int id, AppContext context, Settable settable) {

        super(settings, id);

        // The context must be set before buildMenu, which reads its locale for the labels.
        this.context = context;
        this.selectionListener = settable;
        this.buildMenu();

        /** Mouse Handler */
        mouseHandler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Every click updates the target, not only right-clicks.
                selectedTarget = evt.getSource();
                if (selectedTarget instanceof JButton) {
                    // A click on a spinner's arrow button is redirected to its PSpinner, so a
                    // restore acts on the spinner rather than on the button.
                    PSpinner spinner = PSpinner.getSpinnerOf((JButton)selectedTarget);
                    if (spinner!=null) {
                        selectedTarget = spinner;
                    }
                }
                // Disabled components get no menu, while sources that are not Components always
                // get one.
                if (! (selectedTarget instanceof Component)
                    || ((Component)selectedTarget).isEnabled() ) {
                    Utils.showPopupIfRightClick(menu, evt);
                }
            }
        };
    }

    /**
     * Method builds a context menu
     */
    private void buildMenu() {
        // Create a menu
        menu = new JPopupMenu();
        this.setLastItem = new JMenuItem();
        this.setLastItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                restoreValue(true, false, selectedTarget);
                if (selectionListener!=null) {
                    selectionListener.valueChanged();
                }
            }
        });
        menu.add(this.setLastItem);
        this.setDefaultItem = new JMenuItem();
        this.setDefaultItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // This call differs from the one under the last-value item only in its second
                // flag.
                restoreValue(true, true, selectedTarget);
                if (selectionListener!=null) {
                    selectionListener.valueChanged();
                }
            }
        });
        menu.add(this.setDefaultItem);
        menu.add(new JSeparator());
        // The cancel item has no listener; choosing it only closes the popup.
        this.cancelItem = new JMenuItem();
        menu.add(this.cancelItem);
        this.updateTexts(this.context.getLocale());
    }

    /**
     * Change a language
     */
    public final void updateTexts(Locale locale) {
        this.setLastItem.setText(Utils.getLocalizedString("b.SetLast", locale));
        this.setDefaultItem.setText(Utils.getLocalizedString("b.SetDefault", locale));
        this.cancelItem.setText(Utils.getLocalizedString("b.Cancel", locale));
    }

    @Override
    public final void attachTo(SettingKey key, JComponent comp)
    throws PExceptionRuntime
    {
        super.attachTo(key, comp);
        // The listener is added only after the base attach succeeds; if that throws, the component
        // gets no menu.
        comp.addMouseListener(this.mouseHandler);
    }

    @Override
    public final void attachToSpinners(SettingKey key, JSpinner spinner1, JSpinner spinner2)
    throws PExceptionRuntime
    {
        super.attachToSpinners(key, spinner1, spinner2);
        // Both spinners of a pair get the handler, so either one can open the menu as its own
        // target.
        spinner1.addMouseListener(this.mouseHandler);
        spinner2.addMouseListener(this.mouseHandler);
    }

}
