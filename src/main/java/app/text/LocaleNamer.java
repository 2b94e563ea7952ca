package app.text;

import java.util.Locale;

/**
 * Gives a readable name of a locale.
 */
public interface LocaleNamer {
    String getName(Locale locale);
}
