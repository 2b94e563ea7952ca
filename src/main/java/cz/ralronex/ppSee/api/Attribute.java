/*
 * Describes one photo attribute by settings key, EXIF tag, label and value.
 */
package cz.ralronex.ppSee.api;

import app.text.SettingKey;

public interface Attribute {
    SettingKey      getKey();
    String          getExif();
    Note            getLabel();
    Note            getValue();
}
