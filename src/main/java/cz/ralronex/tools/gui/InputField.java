package cz.ralronex.tools.gui;

import app.text.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A text field for a date in a pattern; it may also show another text, such as a placeholder.
 */
public class InputField extends PTextField {

    /**
     * SimpleDateFormat keeps parse state, so one field's format must be used from one thread only.
     */
    private final SimpleDateFormat format;

    public InputField(String datePattern, AppContext app) {
        this.format = new SimpleDateFormat(datePattern, app.getLocale());
    }

    /** A Date is shown in the pattern, anything else as its text. */
    public void setInput(Object value) {
        setText(value instanceof Date ? format.format((Date) value) : value == null ? "" : value.toString());
    }

    /** The Date of the text, or the text itself when it is not a date */
    public Object getInput() {
        try {
            // DateFormat.parse needs only a leading match and ignores any text after a date.
            return format.parse(getText().trim());
        } catch (ParseException e) {
            // On failure the untrimmed text is returned. Empty text therefore comes back as a
            // String, not null.
            return getText();
        }
    }
}
