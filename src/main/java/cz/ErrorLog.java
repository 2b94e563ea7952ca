/*
 * Sends application error messages to a java.util.logging logger named after this class, always at
 * WARNING level.
 */
package cz;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log of the error messages.
 */
public final class ErrorLog {

    private static final Logger LOGGER = Logger.getLogger(ErrorLog.class.getName());

    private ErrorLog() {
    }

    public static void log(String message) {
        LOGGER.log(Level.WARNING, message);
    }
}
