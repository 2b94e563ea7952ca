/*
 * Checked application exception carrying a base-locale message and an optional localized one, plus
 * a flag saying whether it has been reported. The key-based constructors look up both texts
 * through Messages. getMessage and the static describe helpers fall back to the class name when a
 * message is null or empty.
 */
package cz.ralronex.tools;

import app.text.AppContext;
import cz.Messages;
import cz.PThrowable;

import java.util.Locale;

/**
 * Aplikační výjimka.
 */
public class PException extends Exception implements PThrowable {

    /** Whether this exception has been reported. */
    public boolean reported = false;
    /**
     * Null means getLocalizedMessage falls back to the base message.
     */
    public String localizedMessage = null;

    public PException() {
    }

    public PException(String message) {
        super(message);
    }

    public PException(String message, String localizedMessage) {
        super(message);
        this.localizedMessage = localizedMessage;
    }

    public PException(String key, String[] params, AppContext context, Throwable cause) {
        // The bundle is looked up relative to the class of the context's window.
        this(key, params, context.window.getClass(), context.getLocale(), cause);
    }

    public PException(String key, String[] params, Class bundleBase, Locale locale, Throwable cause) {
        // The base-locale text is always looked up; the localized one is looked up only when a
        // locale is given.
        this(Messages.getMessage(bundleBase, key, params, Messages.BASE_LOCALE),
                (locale==null) ? null : Messages.getMessage(bundleBase, key, params, locale),
                cause);
    }

    public PException(String message, Throwable cause) {
        this(message, null, cause);
    }

    public PException(String message, String localizedMessage, Throwable cause) {
        super(message, cause);
        this.localizedMessage = localizedMessage;
    }

    /** Returns the localized message if it is set, otherwise the default one. */
    public String getLocalizedMessage() {
        return (localizedMessage != null) ? localizedMessage : super.getLocalizedMessage();
    }

    /** Returns the message given to the constructor. */
    public final String getRawMessage() {
        return super.getMessage();
    }

    public String getMessage() {
        return describe(this);
    }

    public static String describe(Throwable ex) {
        final String message;
        // For a PException it reads the raw message, because getMessage calls describe(this) and
        // calling getMessage here would recurse without end.
        if((message = ex instanceof PException ? ((PException)ex).getRawMessage() : ex.getMessage()) == null || message.length() == 0) {
            return "Exception: " + ex.getClass().getName();
        } else {
            return  message;
        }
    }

    public static String describeLocalized(Throwable ex) {
        final String localizedMessage;

        // Goes through getLocalizedMessage, so a PException gives its localized text when one is
        // set.
        if((localizedMessage = ex.getLocalizedMessage()) == null || localizedMessage.length() == 0) {
            return "Exception: " + ex.getClass().getName();
        } else {
            return  localizedMessage;
        }

    }

    /** Returns the cause of this exception. */
    public final Throwable getWrappedCause() {
        return super.getCause();
    }

    /** Marks this PException as reported. */
    public final PException markReported() {
        // Returns this, so the call can be chained into a throw statement.
        reported = true;
        return this;
    }

    public final boolean isUnreported() {
        return !reported;
    }
}
