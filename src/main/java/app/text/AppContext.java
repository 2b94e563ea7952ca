package app.text;

import cz.Messages;
import cz.StreamCloser;
import cz.Utils;
import cz.ralronex.tools.Core;
import cz.ralronex.tools.PException;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * The shared objects of the application: its main window, settings, texts and reporting.
 */
public class AppContext {

    /**
     * Holds the last context constructed; each constructor replaces it, including the default one
     * made by getInstance.
     */
    private static AppContext instance = null;

    /** The main window, or null */
    public final Component window;
    public final ConfigBase settings;
    public final Messages messages;
    public final StreamCloser streamCloser;

    public AppContext(Component window, ConfigBase settings, Messages messages, StreamCloser streamCloser) {
        this.window = window;
        this.settings = settings;
        this.messages = messages;
        this.streamCloser = streamCloser;
        // The object registers itself before the caller gets it back, so a later context always
        // becomes the shared one.
        instance = this;
    }

    /** The last created context, or a default one without a window */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            // Not assigned here because the constructor stores itself in instance.
            new AppContext(null, new DefaultConfig(), new Messages(null, Core.class, false), new StreamCloser());
        }
        return instance;
    }

    public Locale getLocale() {
        return Messages.getLocale();
    }

    /** Puts the window in the current locale. */
    public void resetLocale() {
        if (window != null) {
            window.setLocale(getLocale());
        }
    }

    /** Applies the current texts to the window and the registered components. */
    public void finishSetup() {
        messages.localize(getLocale());
    }

    public void report(String message, Throwable e) {
        report(message, e, (byte) 4);
    }

    /** Levels 2, 4 and 8 are logged as FINE, WARNING and SEVERE. */
    public void report(String message, Throwable e, byte level) {
        streamCloser.report(message, e, level);
    }

    /** Logs the error and shows it in a message box on the event thread. */
    public void showError(String message, Throwable e) {
        report(message, e);
        // Either part may be null; with both null the box shows an empty text.
        final String text = (message == null ? "" : message + "\n") + (e == null ? "" : PException.describeLocalized(e));
        // The box is queued on the event thread, so showError may be called from a worker thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Utils.showErrorMessage(text, AppContext.this);
            }
        });
    }

    public void showBusy() {
        setCursor(Cursor.WAIT_CURSOR);
    }

    public void hideBusy() {
        setCursor(Cursor.DEFAULT_CURSOR);
    }

    private void setCursor(int type) {
        if (window != null) {
            window.setCursor(Cursor.getPredefinedCursor(type));
        }
    }
}
