package app.text;

/**
 * Told about the work of a background generator.
 */
public interface ResultListener {

    /** The generation ended; the source is the generator */
    void onGenerationFinished(int errorCount, Object source);

    void onStatusChanged(int status);

    void onDialogClosed(Object result);
}
