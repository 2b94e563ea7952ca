package app.text;

/**
 * A request between threads and its confirmation.
 */
public final class Flag {

    public volatile boolean requested = false;
    public volatile boolean confirmed = false;

    /** A new request is not confirmed yet. */
    public void setRequested(boolean value) {
        requested = value;
        // A new request drops any earlier confirmation.
        confirmed = false;
    }

    public void confirm() {
        confirmed = true;
    }
}
