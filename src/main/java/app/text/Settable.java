package app.text;

/**
 * Told when a bound value was restored.
 */
public interface Settable {
    void valueChanged();
}
