package cz;

import java.io.Closeable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Closes streams quietly and reports failures by level; it also holds the toolbar size.
 */
public final class StreamCloser {

    private static final Logger LOGGER = Logger.getLogger(StreamCloser.class.getName());

    /** The toolbar size: 0 hides the toolbar */
    public byte value = 1;

    /** A text to a byte; a missing or bad text gives 0. */
    public static byte parseByte(String text) {
        try {
            // A null text, a non-number or a value outside -128..127 all give 0, just like "0".
            return Byte.parseByte(text.trim());
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Levels 2, 4 and 8 are logged as FINE, WARNING and SEVERE. */
    public void report(String message, Throwable e, byte level) {
        // Anything below 4, including 0 and negative values, is FINE; 4 to 7 is WARNING; 8 and up
        // is SEVERE.
        Level logLevel = level >= 8 ? Level.SEVERE : level >= 4 ? Level.WARNING : Level.FINE;
        LOGGER.log(logLevel, message, e);
    }

    /** Closes a stream, which may be null; a failure is only logged. */
    public void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                // Level 2 is logged as FINE.
                report("Can't close a stream", e, (byte) 2);
            }
        }
    }
}
