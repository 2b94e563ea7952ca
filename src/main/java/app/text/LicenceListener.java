package app.text;

/**
 * Marks the dialogs that register their texts with the messages.
 */
public interface LicenceListener {
}
