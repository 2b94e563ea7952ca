package app.text;

import cz.ralronex.ppSee.api.Note;

/**
 * An immutable text of an album or of a file.
 */
public final class Text {

    /**
     * May be null; text() and the methods built on it read null as "".
     */
    public final String value;

    public Text(String value) {
        this.value = value;
    }

    /** The text, "" for null */
    public String text() {
        return value == null ? "" : value;
    }

    public int length() {
        return text().length();
    }

    public Note toNote() {
        return new Note(text());
    }

    @Override
    public String toString() {
        return text();
    }
}
