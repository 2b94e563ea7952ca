/*
 * Builds the data a template script works with for one album. The constructor reads the settings
 * into a locale, a date format and two resize objects, and AlbumData then splits the entries into
 * details and index pages. getParam returns settings and evaluates values that start with the
 * "&bsh." prefix through the script field, which must be set before such a value is read or bsh is
 * called. Texts gives templates translated notes, button markup, CSS links and colour helpers.
 * AlbumData and Texts read the outer object's settings, folder and items, so the constructor fills
 * those in before it creates AlbumData.
 */
package app.text;

import cz.Utils;
import cz.ralronex.ppSee.api.ApiAlbum;
import cz.ralronex.ppSee.api.Detail;
import cz.ralronex.ppSee.api.IndexPage;
import cz.ralronex.ppSee.api.Note;
import cz.ralronex.ppSee.api.Util;
import cz.ralronex.tools.CodePage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The album a template's script sees: the pictures of a folder as details on index pages, the
 * settings of the templates and helpers for the texts.
 */
public class SourceFile implements ApiAlbum {

    /**
     * Marks a setting text as code for getParam; the rest of the text is evaluated.
     */
    private static final String BSH = "&bsh.";

    public final ConfigBase settings;
    public final AppContext context;
    /** Depth of a sub-album, 0 for the root */
    public int level = 0;
    public final ResizeMethods thumbSize;
    public final ResizeMethods pictSize;
    public final DateFormat dateFormat;
    public final Texts util = new Texts();
    /** The script running with this album; it evaluates the "&bsh." values */
    BshScript script = null;
    private final File target;
    private final Album folder;
    private final CodePage charset;
    private final boolean preview;
    private final FileList items;
    private final AlbumData album;
    private final Locale locale;

    /**
     * @param items the entries of the album, null for the folder's pictures
     * @param listener not used
     * @param target the page written for the album
     * @param preview true for a preview
     */
    public SourceFile(AppContext context, ConfigBase settings, FileList items, Object listener, File target,
            Album folder, CodePage charset, boolean preview) {
        this.context = context;
        this.settings = settings;
        this.target = target;
        this.folder = folder;
        this.charset = charset;
        this.preview = preview;
        // Without given items the folder's image entries are used; AlbumData reads this field, so
        // it must be set before AlbumData is built.
        this.items = items != null ? items : folder.getImageItems();
        Locale language = (Locale) getValue(Language);
        // A language of "~" stands for the application's own locale; any other locale is used as
        // given.
        this.locale = "~".equals(language.getLanguage()) ? context.getLocale() : language;
        this.dateFormat = new SimpleDateFormat(settings.getString(EDateFormat), locale);
        this.thumbSize = ResizeMethods.create(ThumbSize, settings, context, settings.getString(ThumbResize), settings.getBoolean(ThumbResizeS));
        this.pictSize = ResizeMethods.create(PictSize, settings, context, settings.getString(PictResize), settings.getBoolean(PictResizeS));
        // Built last, because AlbumData reads items and settings through this object.
        this.album = new AlbumData(this);
    }

    public String formatPicture(Date date) {
        return dateFormat.format(date);
    }

    private Object getValue(SettingKey key) {
        Object value = settings.getValue(key);
        // A setting with no value falls back to the key's default, which may itself be null.
        return value != null ? value : key.defaultValue;
    }

    public File getTargetDirectory() {
        return target.getParentFile();
    }

    public Util getUtil() {
        return util;
    }

    /** The setting; a text starting with "&bsh." is code whose value is returned. */
    public Object getParam(SettingKey key) {
        Object value = getValue(key);
        // Only String values are checked, e.g. "&bsh.1+1" evaluates "1+1"; all other values are
        // returned as they are.
        return value instanceof String && ((String) value).startsWith(BSH) ? bsh(((String) value).substring(BSH.length())) : value;
    }

    public int getCountOfFiles() {
        return items.size;
    }

    public int getCountOfImages() {
        return album.getImageCount();
    }

    /** Evaluates the code in the running script, with paramX as a variable. */
    public Object bsh(String code, Object paramX) {
        try {
            // script must be set before this call; an evaluation error comes back as an
            // IllegalStateException carrying the same message.
            return script.eval(code, paramX);
        } catch (bsh.EvalError e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public Object bsh(String code) {
        return bsh(code, null);
    }

    public void log(Object msgX, Throwable e) {
        context.report(String.valueOf(msgX), e);
    }

    public void log(Object msgX) {
        log(msgX, null);
    }

    public cz.ralronex.ppSee.api.Album getAlbum() {
        return album;
    }

    public Object getContext() {
        return context;
    }

    public boolean isPreviewMode() {
        return preview;
    }

    /** The background picture: none for a plain colour (type 1), the internal texture (type 2), else the external file */
    public String getBackgroundImage(boolean isDetail) {
        int type = ((Integer) getValue(BgColorType)).intValue();
        // Type 1 gives "", type 2 gives NavigImgLink + "/bg/" + the internal texture + ".jpg", and
        // any other type gives the external texture setting as text.
        return type == 1 ? "" : type == 2 ? getValue(NavigImgLink) + "/bg/" + getValue(BgTextureInt) + ".jpg" : String.valueOf(getValue(BgTextureExt));
    }

    public String getBackgroundImageCss(boolean isDetail) {
        String image = getBackgroundImage(isDetail);
        // With no image there is no CSS at all rather than an empty url().
        return image.length() == 0 ? "" : "background-image: url('" + image + "');";
    }

    /**
     * The details of the album and its index pages of CountThumbsOfPage details each (all on one
     * page for 0).
     */
    public static final class AlbumData implements cz.ralronex.ppSee.api.Album {

        public final SourceFile gallery;
        /**
         * Every entry of the album in list order; the pages refer to the same detail objects.
         */
        public Detail[] details;
        private final IndexPage[] pages;
        /**
         * Holds only the details of image entries, so getImage numbers them differently from
         * getDetail.
         */
        private final ArrayList images = new ArrayList();

        AlbumData(SourceFile gallery) {
            this.gallery = gallery;
            int count = gallery.items.size;
            int perPage = ((Integer) gallery.getValue(CountThumbsOfPage)).intValue();
            // A page size of 0 or less puts all entries on one page; the max with 1 keeps the
            // divisor above zero for an empty album.
            perPage = perPage > 0 ? perPage : Math.max(count, 1);
            // Ceiling division with at least one page, e.g. 10 entries at 4 per page give (10 + 3)
            // / 4 = 3 pages, and 0 entries give one empty page.
            pages = new IndexPage[Math.max((count + perPage - 1) / perPage, 1)];
            details = new Detail[count];
            for (int p = 0; p < pages.length; p++) {
                int first = p * perPage;
                // The last page takes the rest, e.g. page 2 in that example starts at 8 and holds
                // min(4, 2) = 2 details.
                Detail[] onPage = new Detail[Math.min(perPage, count - first)];
                ResultCallback page = new ResultCallback(this, p, onPage);
                for (int i = 0; i < onPage.length; i++) {
                    FileEntry entry = gallery.items.get(first + i);
                    String name = entry.getName();
                    int dot = name.lastIndexOf('.');
                    // The name without its last extension, e.g. "IMG_1.jpg" gives "IMG_1"; a name
                    // whose last dot comes first, such as ".x", is kept whole.
                    String body = dot > 0 ? name.substring(0, dot) : name;
                    // One DetailTask is stored both on the page and in the album, with its page,
                    // picture and thumbnail names built from that base, such as IMG_1.html,
                    // IMG_1.jpg and IMG_1_t.jpg.
                    onPage[i] = details[first + i] = new DetailTask(entry, body + ".html", body + ".jpg", body + "_t.jpg", page);
                    if (entry.isImage) {
                        images.add(onPage[i]);
                    }
                }
                pages[p] = page;
            }
        }

        public Detail getDetail(int n) {
            return details[n];
        }

        public int getDetailCount() {
            return details.length;
        }

        public Detail getImage(int n) {
            return (Detail) images.get(n);
        }

        public int getImageCount() {
            return images.size();
        }

        public IndexPage getIndexPage(int n) {
            return pages[n];
        }

        public int getIndexPageCount() {
            return pages.length;
        }

        public IndexPage[] getIndexPages() {
            return pages.clone();
        }

        public Note getTitle() {
            return gallery.folder.getNameOrFile().toNote();
        }

        public Note getPrologue() {
            return gallery.folder.comment.toNote();
        }

        public Note getAuthor() {
            return gallery.folder.title.toNote();
        }

        public Date getDate() {
            return gallery.folder.getDate();
        }

        public Note getDateFormatted() {
            return new Note(new SimpleDateFormat(gallery.settings.getString(HeaderDateFormat), gallery.locale).format(getDate()));
        }

        public String getId() {
            // The root album gives "album0" and a sub-album at depth 2 gives "album2".
            return "album" + gallery.level;
        }

        public String getLogo() {
            return gallery.settings.getBoolean(HeaderLogo) ? gallery.settings.getString(HeaderLogoUrl) : "";
        }

        /** The album has no picture of its own for waiting. */
        public String getHourglass() {
            return "";
        }

        public Dimension getHourglassArea() {
            return new Dimension(0, 0);
        }

        /** The border of a detail picture: 1 px when its colour is set */
        public int getDetailBorder() {
            return gallery.settings.getBoolean(BorderColorSet) ? 1 : 0;
        }
    }

    /**
     * The texts and helpers of the templates.
     */
    public final class Texts implements Util {

        /** The text of a key of the application's texts, the key itself when it has none */
        public Note getText(String castName) {
            try {
                // A key without a translation gives the key itself as the text.
                return new Note(context.messages.translate(castName));
            } catch (MissingResourceException e) {
                return new Note(castName);
            }
        }

        /** The text of a key with the parameter as its argument */
        public Note getText(String castName, String paramLan2) {
            try {
                return new Note(context.messages.getMessage(castName, paramLan2));
            } catch (MissingResourceException e) {
                // Without a translation the key and the parameter are joined by a space.
                return new Note(castName + " " + paramLan2);
            }
        }

        public String getCharset() {
            return charset.charsetName;
        }

        public String getApplName() {
            return "PPSee";
        }

        public String getVersion() {
            return context.messages.translate("about.version");
        }

        public String getLink2Css() {
            return getLink2Css(String.valueOf(SourceFile.this.getValue(Template)));
        }

        public String getLink2Css(String tema) {
            // The theme name is lowercased, e.g. "Blue" links to NavigImgLink + "/blue.css".
            return SourceFile.this.getValue(NavigImgLink) + "/" + tema.toLowerCase() + ".css";
        }

        public Note getPoweredByText() {
            return new Note(getApplName() + " " + getVersion());
        }

        public Note getPoweredBy() {
            return getPoweredByText();
        }

        public Note getKeyNameLeft() {
            return new Note(KeyEvent.getKeyText(KeyEvent.VK_LEFT));
        }

        public Note getKeyNameRight() {
            return new Note(KeyEvent.getKeyText(KeyEvent.VK_RIGHT));
        }

        public Note getKeyNameEsc() {
            return new Note(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));
        }

        public Note getKeyNameSpace() {
            return new Note(KeyEvent.getKeyText(KeyEvent.VK_SPACE));
        }

        private Note button(String alt) {
            // Each button differs only in its alt text; the image path is built from NavigImgLink
            // and NavigImgGroup.
            return new Note("<img src=\"" + SourceFile.this.getValue(NavigImgLink) + "/btn/" + SourceFile.this.getValue(NavigImgGroup)
                    + "/btn.gif\" alt=\"" + alt + "\">", Note.FORMAT_HTM_FREE);
        }

        public Note getButtonTagPrev() {
            return button("&lt;");
        }

        public Note getButtonTagNext() {
            return button("&gt;");
        }

        public Note getButtonTagMenu() {
            return button("menu");
        }

        public Note getButtonTagIndex() {
            return button("index");
        }

        public Note getButtonTagShow() {
            return button("show");
        }

        public String getSimilarColor(String color) {
            return getSimilarColor(color, 32);
        }

        /** "#rrggbb" of a colour a little lighter, or darker when it is light */
        public String getSimilarColor(String color, int diffFlat) {
            try {
                // A failure in parsing or formatting returns the input unchanged.
                return "#" + Utils.toHexString(getSimilarColor_(Utils.parseColor(color), diffFlat));
            } catch (Exception e) {
                return color;
            }
        }

        public Color getSimilarColor_(Color color, int diffFlat) {
            // A channel sum above 384 counts as light and steps darker, e.g. (240, 240, 240) sums
            // to 720 and drops by 32 to 208 each, while (32, 32, 32) sums to 96 and rises to 64
            // each.
            int step = color.getRed() + color.getGreen() + color.getBlue() > 3 * 128 ? -diffFlat : diffFlat;
            return new Color(channel(color.getRed() + step), channel(color.getGreen() + step), channel(color.getBlue() + step));
        }

        private int channel(int value) {
            // Clamps to 0..255, e.g. (255, 0, 0) sums to 255 and steps up, and its red of 287
            // stays at 255.
            return Math.max(0, Math.min(255, value));
        }

        /** The number of a value with a unit, such as "1/250" of "1/250 sec" */
        public String cleanNumber(String text) {
            String value = text.trim();
            int space = value.indexOf(' ');
            // Trimming first means a space cannot be at index 0; "1/250 sec" gives "1/250", and
            // text without a space is returned whole.
            return space > 0 ? value.substring(0, space) : value;
        }
    }
}
