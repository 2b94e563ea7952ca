/*
 * Checks three things about settings. A DefaultConfig saved to a file and loaded into a fresh
 * instance returns each setting as its type. Unset keys give their defaults or null. A
 * TemplateWriter copy can be reset without touching its source.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigBaseTest {

    @Test
    public void settingsRoundTripThroughThePropertiesFileWithTypesAndDefaults() throws Exception {
        DefaultConfig settings = new DefaultConfig();
        settings.set(SettingKeys.DIALOG_SIZE, new Dimension(300, 200));
        settings.set(SettingKeys.SHOW_HIDDEN, Boolean.TRUE);
        settings.set(SettingKeys.CACHE_SIZE, Integer.valueOf(2));
        settings.set(SettingKeys.FILTERS, "skip");
        // A real temporary file is used, so the check covers the text written by save as well as
        // the load.
        File file = File.createTempFile("settings", ".ini");
        settings.save(file);

        DefaultConfig read = new DefaultConfig();
        read.load(file);
        assertEquals(new Dimension(300, 200), read.getDimension(SettingKeys.DIALOG_SIZE));
        assertTrue(read.getBoolean(SettingKeys.SHOW_HIDDEN));
        assertEquals(2, read.getInt(SettingKeys.CACHE_SIZE));
        assertEquals("skip", read.getString(SettingKeys.FILTERS));
        // Keys that were never set give their defaults, or null without one.
        assertEquals("html", read.getString(SettingKeys.SUBFOLDER_NAME));
        assertFalse(read.getBoolean(SettingKeys.HIDE_SUBFOLDER));
        assertNull(read.getDimension(SettingKeys.DIALOG_LOCATION));
        assertNull(read.getValue(SettingKeys.PRELOAD_ALL));
        // A Dimension is written under its key as width and height separated by a comma.
        assertTrue(Files.readString(file.toPath()).contains("Setup.DialogSize=300,200"));
    }

    @Test
    public void resetAndCopyKeepTheWriterValues() {
        TemplateWriter writer = new TemplateWriter();
        assertEquals(".*/html/index\\.html?", writer.getValue(TemplateWriter.regexp));
        writer.set(TemplateWriter.level, Integer.valueOf(3));
        // The copy takes level 3 from the writer; resetting the copy returns it to 0 while the
        // writer keeps 3.
        TemplateWriter copy = new TemplateWriter(writer);
        assertEquals(3, copy.getLevel());
        copy.reset(TemplateWriter.level);
        assertEquals(0, copy.getLevel());
        assertEquals(3, writer.getLevel());
    }
}
