package app.text;

import cz.PathConstants;

import java.awt.Dimension;

/**
 * Keys of the general settings of the application.
 */
public interface SettingKeys {

    /** One slot of the page cache only */
    SettingKey CACHE_DISABLED = new SettingKey("Setup.CacheDisabled", Boolean.FALSE);
    /** Number of the used cache slots, 1 to 3 */
    SettingKey CACHE_SIZE = new SettingKey("Setup.CacheSize", Integer.valueOf(3));
    /**
     * The Dimension default fixes the type as Dimension.
     */
    SettingKey DIALOG_SIZE = new SettingKey("Setup.DialogSize", new Dimension(560, 420));
    /** Location as width = x and height = y */
    SettingKey DIALOG_LOCATION = new SettingKey("Setup.DialogLocation", Dimension.class);
    /** A folder name left out of the folder tree */
    SettingKey FILTERS = new SettingKey("Setup.Filters", "CVS");
    SettingKey HIDE_SUBFOLDER = new SettingKey("Setup.HideSubfolder", Boolean.FALSE);
    SettingKey SUBFOLDER_NAME = new SettingKey("Setup.SubfolderName", "html");
    /** Read all pictures of the folder, not only their thumbnails */
    SettingKey PRELOAD_ALL = new SettingKey("Setup.PreloadAll", Boolean.FALSE);
    SettingKey SAVE_ENABLED = new SettingKey("Setup.SaveEnabled", Boolean.TRUE);
    /**
     * An empty-string default still fixes the type as String.
     */
    SettingKey TEMPLATE_1 = new SettingKey("Template1", "");
    SettingKey TEMPLATE_2 = new SettingKey("Template2", "");
    SettingKey TEMPLATE_3 = new SettingKey("Template3", "");
    SettingKey TEMPLATE_4 = new SettingKey("Template4", "");
    SettingKey TEMPLATE_5 = new SettingKey("Template5", "");
    SettingKey TEMPLATE_6 = new SettingKey("Template6", "");
    /** Binary mask of the hidden list columns, column 0 first */
    SettingKey VISIBLE_COLUMNS = new SettingKey("Setup.VisibleColumns", "0");
    /** 0 hides the toolbar */
    SettingKey TOOLBAR_SIZE = new SettingKey("Setup.ToolbarSize", "1");
    /** Name of the page written in the folder */
    SettingKey FILE_NAME = new SettingKey("Setup.FileName", "index.html");
    /**
     * The type is the runtime class of PathConstants.USER_DIR.
     */
    SettingKey LAST_COPY_DIR = new SettingKey("Setup.LastCopyDir", PathConstants.USER_DIR);
    SettingKey SHOW_HIDDEN = new SettingKey("Setup.ShowHidden", Boolean.FALSE);
    /** Class name of the look and feel */
    SettingKey LOOK_AND_FEEL = new SettingKey("Setup.LookAndFeel", String.class);
}
