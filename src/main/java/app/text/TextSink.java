package app.text;

/**
 * Receives the text a template writes.
 */
public abstract class TextSink {

    protected TextSink() {
    }

    public abstract void append(char c);

    public abstract void append(String s);

    public abstract void write(String s);

    /** False when nothing may be written */
    public boolean isEnabled() {
        // Subclasses return false to refuse output; by default everything is accepted.
        return true;
    }
}
