package app.text;

/**
 * A panel of a dialog that edits a value: the value goes in by setValue, getValue gives the
 * result or null while the input is not valid.
 */
public interface Labeled {
    void setValue(Object value);

    /**
     * Callers must check for null before using the result.
     */
    Object getValue();
}
