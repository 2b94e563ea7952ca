/*
 * Immutable holder of one attribute: a setting key, a label note, a value note and an EXIF key
 * string, all set once by the constructor and returned as they are by the getters the Attribute
 * interface requires.
 */
package app.text;

import cz.ralronex.ppSee.api.Attribute;
import cz.ralronex.ppSee.api.Note;

/**
 * One attribute of a picture, such as an EXIF value, with its label.
 */
public final class HtmlAttribute implements Attribute {

    private final SettingKey key;
    private final Note label;
    private final Note value;
    private final String exifKey;

    public HtmlAttribute(SettingKey key, Note label, Note value, String exifKey) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.exifKey = exifKey;
    }

    public SettingKey getKey() {
        return key;
    }

    public String getExif() {
        return exifKey;
    }

    public Note getLabel() {
        return label;
    }

    public Note getValue() {
        return value;
    }
}
