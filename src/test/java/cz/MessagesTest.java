/*
 * Checks the Messages lookups built on Core.class: a key gives its text, getMessage fills the
 * placeholders from an argument array, an unknown key raises MissingResourceException carrying
 * that key, and register sets the texts of a container's components from their names.
 */
package cz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

import cz.ralronex.tools.Core;

public class MessagesTest {

    @Test
    public void textsAreLookedUpFormattedAndAMissingKeyThrows() {
        Messages messages = new Messages(null, Core.class, false);
        assertEquals("Cancel", messages.translate("b.Cancel"));
        assertEquals("This Java (a, b) does not support the Cp1250 encoding.",
                messages.getMessage("m.java.notMultilang", new Object[] {"a", "b"}));
        try {
            messages.translate("no.such.key");
            // Reached only when translate returns instead of throwing.
            fail();
        } catch (MissingResourceException e) {
            assertEquals("no.such.key", e.getKey());
        }
    }

    @Test
    public void registeredComponentsNamedByKeysGetTheirTexts() {
        JPanel panel = new JPanel();
        JButton button = new JButton("x");
        button.setName("b.OK");
        JButton icon = new JButton();
        // A name starting with a tilde whose key is unknown leaves the text empty instead of
        // throwing, as the last assertion checks.
        icon.setName("~undefined.key");
        panel.add(button);
        panel.add(icon);
        new Messages(null, Core.class, false).register(panel);
        assertEquals("OK", button.getText());
        assertEquals("", icon.getText());
    }
}
