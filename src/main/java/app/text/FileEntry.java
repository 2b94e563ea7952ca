package app.text;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import cz.Utils;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * A file or folder of an album with its picture data and the user's texts. The loader thread
 * writes the picture data while the event thread paints it.
 */
public final class FileEntry {

    /** The owning album */
    public final Album album;
    private final File file;
    public boolean valid;
    public final boolean directory;
    public final boolean isImage;
    public long size;
    public Date modified;
    /** The file extension in upper case */
    public final String type;
    /** "width x height" once the picture was read */
    public volatile String area = "";
    public boolean selected = false;
    public boolean marked = false;
    public boolean added = false;
    /**
     * Written by refresh and by the loader, and read by both threads.
     */
    public volatile boolean dirty = false;
    public volatile Image thumbnail = null;
    public volatile int width = 0;
    public volatile int height = 0;
    public volatile Exif exif = new Exif();
    public Text title = Album.EMPTY_TEXT;
    public Text prologue = Album.EMPTY_TEXT;
    public Text author = Album.EMPTY_TEXT;
    /** The picture date given by the user; null means the date from EXIF */
    public Date exifDate = null;

    public FileEntry(Album album, File file) {
        this.album = album;
        this.file = file;
        this.directory = file.isDirectory();
        this.type = directory ? "" : Utils.getFileExtension(file).toUpperCase();
        // An image is only a file that ImageIO has a reader for by its suffix, the same lookup
        // CacheSlot.read uses.
        this.isImage = !directory && type.length() > 0 && ImageIO.getImageReadersBySuffix(type.toLowerCase()).hasNext();
        readFileData();
    }

    private void readFileData() {
        this.valid = file.exists() && file.canRead();
        // For a missing file, length and lastModified give 0, so the entry gets size 0 and the
        // time 0.
        this.size = file.length();
        this.modified = new Date(file.lastModified());
    }

    /** A drive root, or a readable folder */
    public static boolean isAvailable(File folder) {
        return Utils.isRootFile(folder) || (folder.isDirectory() && folder.canRead());
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getDisplayName() {
        return Utils.getDisplayPath(file);
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public boolean isHidden() {
        return file.isHidden();
    }

    /** Changes the selection and the album's selection counters. */
    public void setSelected(boolean select) {
        if (selected != select) {
            selected = select;
            // Counters change only on a real change, so repeated calls count once.
            album.updateSelection(select, size);
        }
    }

    /** The file changed on disk: its data is read again and the picture must be reloaded. */
    public void refresh() {
        readFileData();
        // The old EXIF is dropped at once. The next load reads it again.
        exif = new Exif();
        dirty = true;
    }

    /** The thumbnail and the metadata are read */
    public boolean isLoaded() {
        return thumbnail != null && !dirty;
    }

    public boolean needsLoad() {
        return isImage && (thumbnail == null || dirty);
    }

    /** The size of the picture, null while it is not known */
    public Dimension getImageSize() {
        // A width of 0 means the size is not known yet.
        return width > 0 ? new Dimension(width, height) : null;
    }

    /** Sets the picture size read by the cache. */
    void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.area = width + " x " + height;
    }

    /** The EXIF text of a tag given by its 4-hex-digit id or its name, "" when missing */
    public String getExif(String key) {
        String value = (String) exif.tags.get(key);
        return value != null ? value : "";
    }

    /** The picture date: the user's date, else the EXIF date, else "" */
    public Comparable getCreated() {
        // The result is a Date when there is a date and "" when there is none.
        return exifDate != null ? exifDate : exif.created != null ? (Comparable) exif.created : "";
    }

    public boolean hasExifDate() {
        return exif.created != null;
    }

    /** The user's date, else the EXIF date, else the file date */
    public Date getDate() {
        return exifDate != null ? exifDate : exif.created != null ? exif.created : modified;
    }

    public void setTitle(String text) {
        title = new Text(text);
    }

    public void setPrologue(String text) {
        prologue = new Text(text);
    }

    public void setAuthor(String text) {
        author = new Text(text);
    }

    public CacheSlot getSlot() {
        return album.itemCache.findSlot(this);
    }

    public ColorHistogram getHistogram() {
        CacheSlot slot = getSlot();
        return slot != null ? slot.histogram : null;
    }

    /**
     * The EXIF data of a picture: each tag under its 4-hex-digit id and under its name.
     */
    public static final class Exif {
        public final String shutter;
        public final String iso;
        public final String aperture;
        /** The original size "width x height" */
        public final String orig;
        final Map tags;
        final Date created;
        private final String text;

        Exif() {
            // The empty Exif has no values, so getExif gives "" and getExifText gives null.
            shutter = iso = aperture = orig = text = null;
            tags = Collections.EMPTY_MAP;
            created = null;
        }

        Exif(File file) throws Exception {
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            HashMap values = new HashMap();
            StringBuilder listing = new StringBuilder();
            for (Iterator d = metadata.getDirectories().iterator(); d.hasNext();) {
                Directory directory = (Directory) d.next();
                for (Iterator t = directory.getTags().iterator(); t.hasNext();) {
                    Tag tag = (Tag) t.next();
                    String description = tag.getDescription();
                    if (description != null) {
                        // The first directory holding a tag wins, under both keys. The id is four
                        // lower-case hex digits.
                        values.putIfAbsent(String.format("%04x", tag.getTagType()), description);
                        values.putIfAbsent(tag.getTagName(), description);
                        listing.append('[').append(directory.getName()).append("] ").append(tag.getTagName())
                                .append(" = ").append(description).append('\n');
                    }
                }
            }
            tags = values;
            text = listing.toString();
            shutter = (String) values.get("829a");
            String fNumber = (String) values.get("829d");
            // "f/2.8" is shown as "F2.8", which the list sorts by its number
            aperture = fNumber != null && fNumber.startsWith("f/") ? "F" + fNumber.substring(2) : fNumber;
            // The first of the three names found wins.
            String isoText = (String) values.get("ISO Speed Ratings");
            isoText = isoText != null ? isoText : (String) values.get("Iso");
            iso = isoText != null ? isoText : (String) values.get("ISO");
            String w = (String) values.get("a002");
            String h = (String) values.get("a003");
            // Only the first word of each description is taken, so "4000 pixels" and "3000 pixels"
            // give "4000 x 3000".
            orig = w != null && h != null ? firstWord(w) + " x " + firstWord(h) : null;
            ExifSubIFDDirectory sub = (ExifSubIFDDirectory) metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            // The date is read in the default time zone. It is null without that directory.
            created = sub != null ? sub.getDateOriginal(TimeZone.getDefault()) : null;
        }

        private static String firstWord(String text) {
            // With no space, or a leading one, the whole text is kept.
            int space = text.indexOf(' ');
            return space > 0 ? text.substring(0, space) : text;
        }

        /** The listing of all tags, null when no metadata was read */
        public String getExifText() {
            return text;
        }
    }
}
