package app.text;

/**
 * A key of a setting with its type and default value.
 */
public class SettingKey extends NamedType {

    /** The default value, may be null */
    public final Object defaultValue;

    public SettingKey(String code, Object defaultValue) {
        // defaultValue must not be null here; its runtime class becomes the type, e.g. Integer for
        // Integer.valueOf(3).
        super(code, defaultValue.getClass());
        this.defaultValue = defaultValue;
    }

    /** A key without a default value */
    public SettingKey(String code, Class type) {
        super(code, type);
        this.defaultValue = null;
    }
}
