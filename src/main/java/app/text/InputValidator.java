package app.text;

import cz.Utils;

/**
 * Checks a file name typed by the user.
 */
public final class InputValidator {

    /** Characters no file name may hold on any of the usual file systems */
    private static final String FORBIDDEN = "/\\:*?\"<>|";

    private InputValidator() {
    }

    /** False, with a beep, for an empty name, "." or "..", or a name with a forbidden character. */
    public static boolean isValid(String name, AppContext context) {
        // Null, blank names of only spaces, "." and ".." fail before the loop runs.
        boolean valid = name != null && name.trim().length() > 0 && !name.equals(".") && !name.equals("..");
        for (int i = 0; valid && i < name.length(); i++) {
            // Control characters below a space, such as tab or newline, are refused too.
            valid = name.charAt(i) >= ' ' && FORBIDDEN.indexOf(name.charAt(i)) < 0;
        }
        if (!valid) {
            Utils.playBeep();
        }
        return valid;
    }
}
