/*
 * Signals that the Java setup is not multilingual; its message is formatted from a bundle text
 * with the java and javac values read from JavaInfo.
 */
package cz.ralronex.tools;

import cz.JavaInfo;
import cz.Messages;
import cz.Utils;

import java.util.Locale;

/**
 * Java is not Multilang exception
 */
public class JavaIsNotMultilangException extends Exception {

    public String getLocalizedMessage() {
        return localize(Messages.getLocale());
    }

    /**
     * Uses the base locale, while getLocalizedMessage uses the current Messages locale.
     */
    public String getMessage() {
        return localize(Messages.BASE_LOCALE);
    }

    private static String localize(Locale locale) {
        final String format = Utils.getLocalizedString("m.java.notMultilang", locale);
        final String java = JavaInfo.getJava();
        final String javac = JavaInfo.getJavac();
        return Utils.formatMessage(format, java, javac);
    }

    public String toString() {
        return getMessage();
    }
}
