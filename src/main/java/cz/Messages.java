package cz;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;

/**
 * The texts of the application from a resource bundle. Components whose names are text keys are
 * translated: a label or a button gets the text, a name starting with "~" gives a tool tip.
 */
public class Messages {

    /** The language of the logs */
    public static final Locale BASE_LOCALE = new Locale("");
    /** Locale used when none is given */
    public static Locale defaultLocale = Locale.ENGLISH;
    public static Locale czechLocale = new Locale("cs");
    /**
     * Read from the JVM default when the class loads. localize changes only an instance's bundle
     * locale, never this value.
     */
    private static Locale locale = Locale.getDefault();

    private final Component root;
    private final Class bundleBase;
    private Locale bundleLocale = locale;
    /**
     * Used as a weak set: registering doesn't keep a component alive, and collected components
     * drop out.
     */
    private final Map registered = new WeakHashMap();

    /**
     * @param root Component tree translated by localize, may be null
     * @param bundleBase The bundle is the properties file named as this class
     * @param localizeNow Translate the root tree at once
     */
    public Messages(Component root, Class bundleBase, boolean localizeNow) {
        this.root = root;
        this.bundleBase = bundleBase;
        if (localizeNow) {
            // Uses the static locale, not bundleLocale; both are equal at this point.
            localize(locale);
        }
    }

    /** The current locale of the user interface */
    public static Locale getLocale() {
        return locale;
    }

    public static String getMessage(Class bundleBase, String key, String[] params, Locale locale) {
        String pattern = ResourceBundle.getBundle(bundleBase.getName(), locale).getString(key);
        // With null params the pattern is returned as written. With params, MessageFormat applies
        // its quote and brace rules.
        return params == null ? pattern : MessageFormat.format(pattern, (Object[]) params);
    }

    private ResourceBundle getBundle() {
        return ResourceBundle.getBundle(bundleBase.getName(), bundleLocale);
    }

    /** The text of the key; a missing key throws MissingResourceException. */
    public String translate(String key) {
        return getBundle().getString(key);
    }

    /** The text of the key formatted with one argument; an Object[] holds all arguments. */
    public String getMessage(String key, Object arg) {
        // A null arg gives no arguments, so a "{0}" stays literal. An Object[] is spread into
        // separate arguments, not passed as one.
        Object[] args = arg instanceof Object[] ? (Object[]) arg : arg == null ? new Object[0] : new Object[] {arg};
        return MessageFormat.format(translate(key), args);
    }

    /** Translates the component tree now and again by each localize. */
    public void register(Object component) {
        if (component instanceof Component) {
            registered.put(component, Boolean.TRUE);
            translateTree((Component) component, getBundle());
        }
    }

    /** Translates the root tree and the registered components for the locale. */
    public void localize(Locale newLocale) {
        bundleLocale = newLocale;
        ResourceBundle bundle = getBundle();
        if (root != null) {
            translateTree(root, bundle);
        }
        // Only the components still alive are here; the loop works on this array, not on the weak
        // map itself.
        Object[] components = registered.keySet().toArray();
        for (int i = 0; i < components.length; i++) {
            // A registered component inside the root tree is translated twice, which gives the
            // same result.
            translateTree((Component) components[i], bundle);
        }
    }

    private static void translateTree(Component component, ResourceBundle bundle) {
        String name = component.getName();
        // Names without a key are left alone; containsKey avoids the MissingResourceException that
        // getString would throw.
        if (name != null && bundle.containsKey(name)) {
            String text = bundle.getString(name);
            // A "~" key sets only the tool tip, never the text of a button or label.
            if (name.startsWith("~") && component instanceof JComponent) {
                ((JComponent) component).setToolTipText(text);
            } else if (component instanceof AbstractButton) {
                ((AbstractButton) component).setText(text);
            } else if (component instanceof JLabel) {
                ((JLabel) component).setText(text);
            }
        }
        // A menu's items live in its popup, not among its children, so getMenuComponents is needed
        // to reach them.
        Component[] children = component instanceof JMenu
                ? ((JMenu) component).getMenuComponents()
                : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            translateTree(children[i], bundle);
        }
    }
}
