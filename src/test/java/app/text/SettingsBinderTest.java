/*
 * Checks that a SettingsBinder fills a bound text field from the settings when activated, restores
 * the default or the stored value through its menu, and writes the field back when deactivated.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

public class SettingsBinderTest {

    private static void choose(SettingsBinder binder, JTextField field, int item) {
        // The menu is opened with a mouse click on the field before the item is clicked. Item 1
        // restores the key's default, here html, and item 0 restores the stored value.
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        ((JMenuItem) binder.menu.getComponent(item)).doClick();
    }

    @Test
    public void setDefaultAndSetLastRestoreTheBoundField() {
        DefaultConfig settings = new DefaultConfig();
        settings.set(SettingKeys.SUBFOLDER_NAME, "stored");
        SettingsBinder binder = new SettingsBinder(settings, 1, AppContext.getInstance());
        JTextField field = new JTextField();
        binder.attachTo(SettingKeys.SUBFOLDER_NAME, field);
        binder.setActive(true);
        assertEquals("stored", field.getText());

        field.setText("typed");
        choose(binder, field, 1);
        assertEquals("html", field.getText());
        choose(binder, field, 0);
        assertEquals("stored", field.getText());

        field.setText("kept");
        binder.setActive(false);
        assertEquals("kept", settings.getString(SettingKeys.SUBFOLDER_NAME));
    }
}
