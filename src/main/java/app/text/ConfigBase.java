package app.text;

import cz.Utils;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * A store of settings by key name. Values read from a file are converted to the type of their
 * key when they are first asked for; the typed getters fall back to the key's default.
 */
public abstract class ConfigBase {

    /**
     * Values are keyed by name and hold either a typed value or the raw String read from a file.
     */
    private final HashMap values = new HashMap();

    protected ConfigBase() {
    }

    /** A copy of the other store's values */
    protected ConfigBase(ConfigBase other) {
        // Only the map is copied: both stores share the value objects.
        values.putAll(other.values);
    }

    /** Sets the default of every public static SettingKey of this class. */
    protected void initDefaults() {
        // getFields gives public fields of this class and its superclasses, so inherited keys are
        // reset too.
        Field[] fields = getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers()) && SettingKey.class.isAssignableFrom(fields[i].getType())) {
                try {
                    reset((SettingKey) fields[i].get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The raw value, null when it is not set */
    public Object getValue(NamedType key) {
        Object value = values.get(key.getName());
        // Conversion happens once and its result replaces the String. A malformed number throws on
        // every read, since nothing is stored then.
        if (value instanceof String && key.getType() != String.class) {
            value = convert((String) value, key.getType());
            values.put(key.getName(), value);
        }
        return value;
    }

    private static Object convert(String text, Class type) {
        if (type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == Integer.class) {
            return Integer.valueOf(text.trim());
        } else if (type == Dimension.class) {
            int comma = text.indexOf(',');
            // "800, 600" gives 800 x 600. Text without a comma throws.
            return new Dimension(Integer.parseInt(text.substring(0, comma).trim()), Integer.parseInt(text.substring(comma + 1).trim()));
        } else if (type == Locale.class) {
            return Utils.parseLocale(text);
        }
        return text;
    }

    private Object get(SettingKey key) {
        Object value = getValue(key);
        // The default is used for a null stored value, and may itself be null.
        return value != null ? value : key.defaultValue;
    }

    public void set(SettingKey key, Object value) {
        values.put(key.getName(), value);
    }

    /** Back to the default value */
    public void reset(SettingKey key) {
        set(key, key.defaultValue);
    }

    public static Object defaultValue(SettingKey key) {
        return key.defaultValue;
    }

    public String getString(SettingKey key) {
        return Utils.toStringOrNull(get(key));
    }

    public boolean getBoolean(SettingKey key) {
        return Boolean.TRUE.equals(get(key));
    }

    public int getInt(SettingKey key) {
        // Fails when neither a value nor a default is set, or when the value is not an Integer.
        return ((Integer) get(key)).intValue();
    }

    /** A copy of the value, so that a caller may change it */
    public Dimension getDimension(SettingKey key) {
        Dimension value = (Dimension) get(key);
        return value == null ? null : new Dimension(value);
    }

    /** Reads the values of a properties file. */
    public void load(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        // Loaded values stay Strings until read and override present ones. Keys missing from the
        // file keep their values.
        values.putAll(properties);
    }

    /** Writes the values to a properties file; a Dimension is written as "width,height". */
    public void save(File file) throws IOException {
        Properties properties = new Properties();
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object value = entry.getValue();
            if (value instanceof Dimension) {
                // This is the same "width,height" form that convert parses back.
                value = ((Dimension) value).width + "," + ((Dimension) value).height;
            }
            // Null values are skipped, so a key whose default is null is not written.
            if (value != null) {
                properties.setProperty((String) entry.getKey(), value.toString());
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
