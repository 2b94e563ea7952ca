package app.text;

import cz.ralronex.tools.PExceptionRuntime;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

/**
 * Binds components to setting keys of a store: text components hold text, buttons a Boolean,
 * spinners their value, combo boxes the selected item (the editor text when editable), and two
 * spinners the width and height of a Dimension.
 */
public class ComponentHelper {

    /** The bound store */
    public ConfigBase target;
    public final int id;
    /**
     * Keeps the binding order, so values are copied in the order the keys were attached. Attaching
     * a key again replaces its components.
     */
    private final LinkedHashMap bindings = new LinkedHashMap();

    public ComponentHelper(ConfigBase target, int id) {
        this.target = target;
        this.id = id;
    }

    public void attachTo(SettingKey key, JComponent component) throws PExceptionRuntime {
        if (!(component instanceof JTextComponent || component instanceof AbstractButton
                || component instanceof JSpinner || component instanceof JComboBox)) {
            throw new PExceptionRuntime("Unsupported component for " + key + ": " + component.getClass().getName());
        }
        // A single component is kept as a one-element array; only a length of 2 marks a width and
        // height pair.
        bindings.put(key, new JComponent[] {component});
    }

    public void attachToSpinners(SettingKey key, JSpinner width, JSpinner height) throws PExceptionRuntime {
        // There is no type check here. Both spinners must hold Numbers, or readValue fails.
        bindings.put(key, new JComponent[] {width, height});
    }

    /** The component bound to the key, or the width spinner */
    public JComponent get(SettingKey key) {
        JComponent[] components = (JComponent[]) bindings.get(key);
        return components == null ? null : components[0];
    }

    /**
     * Copies values between the store and the components of the key bound to source, or of all
     * keys when source is bound to none.
     * @param toComponent true from the store (or the defaults) to the components
     * @param useDefault the key's default instead of the stored value, which is also taken when none is stored
     */
    protected void restoreValue(boolean toComponent, boolean useDefault, Object source) {
        // all stays true only when no binding holds source, so a null source from setActive copies
        // every key.
        boolean all = true;
        for (Iterator i = bindings.values().iterator(); i.hasNext();) {
            all &= indexOf((JComponent[]) i.next(), source) < 0;
        }
        for (Iterator i = bindings.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            SettingKey key = (SettingKey) entry.getKey();
            JComponent[] components = (JComponent[]) entry.getValue();
            if (all || indexOf(components, source) >= 0) {
                if (!toComponent) {
                    target.set(key, readValue(components));
                } else {
                    // With useDefault, or when nothing is stored, the key's default is written.
                    Object value = useDefault ? null : target.getValue(key);
                    writeValue(components, value != null ? value : key.defaultValue);
                }
            }
        }
    }

    private static int indexOf(JComponent[] components, Object source) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] == source) {
                return i;
            }
        }
        return -1;
    }

    /** true copies the store to the components, false the components to the store */
    public void setActive(boolean active) {
        restoreValue(active, false, null);
    }

    private static Object readValue(JComponent[] components) {
        JComponent component = components[0];
        if (components.length == 2) {
            // Two spinners showing 800 and 600 give a Dimension of 800 x 600.
            return new Dimension(((Number) ((JSpinner) component).getValue()).intValue(),
                    ((Number) ((JSpinner) components[1]).getValue()).intValue());
        } else if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        } else if (component instanceof AbstractButton) {
            return Boolean.valueOf(((AbstractButton) component).isSelected());
        } else if (component instanceof JSpinner) {
            return ((JSpinner) component).getValue();
        }
        JComboBox combo = (JComboBox) component;
        // The editor text of an editable combo box may be a value that isn't in its list.
        return combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
    }

    private static void writeValue(JComponent[] components, Object value) {
        JComponent component = components[0];
        if (components.length == 2) {
            // A value that is not a Dimension leaves both spinners unchanged.
            if (value instanceof Dimension) {
                ((JSpinner) component).setValue(Integer.valueOf(((Dimension) value).width));
                ((JSpinner) components[1]).setValue(Integer.valueOf(((Dimension) value).height));
            }
        } else if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(value == null ? "" : value.toString());
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).setSelected(Boolean.TRUE.equals(value));
        } else if (component instanceof JSpinner) {
            // A null value leaves the spinner's current value unchanged.
            if (value != null) {
                ((JSpinner) component).setValue(value);
            }
        } else if (((JComboBox) component).isEditable()) {
            ((JComboBox) component).getEditor().setItem(value);
        } else {
            ((JComboBox) component).setSelectedItem(value);
        }
    }
}
