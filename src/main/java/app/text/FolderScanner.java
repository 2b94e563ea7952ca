/*
 * Loads and stores per-folder texts in a properties file inside the folder. Keys starting with
 * "album." hold the folder's title, name, comment and date, and keys made of a file name, a dot
 * and a field hold each file's texts. readFolder loads the file into the shared properties field
 * and readItem reads from it, so readFolder must run first for the same folder. save reads the
 * file again, merges the current values and writes it back. rescan rebuilds the album's list and
 * carries the thumbnails of unchanged files over to it.
 */
package app.text;

import cz.ralronex.tools.PException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads and writes the texts of a folder and of its files, kept in the folder's ".ppsee.ini".
 */
public final class FolderScanner {

    public static final String FILE_NAME = ".ppsee.ini";

    private final Album album;
    private final AppContext context;
    /**
     * The properties last loaded by readFolder; empty until a load succeeds.
     */
    private Properties properties = new Properties();

    public FolderScanner(Album album, AppContext context) {
        this.album = album;
        this.context = context;
    }

    private static Properties read(File folder) throws IOException {
        Properties result = new Properties();
        File file = new File(folder, FILE_NAME);
        // A missing file gives empty properties, so every lookup returns null and nothing is set.
        if (folder != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                result.load(in);
            }
        }
        return result;
    }

    /** Sets the stored texts and date of the folder; the date from the folder name stays unless one is stored. */
    public void readFolder(Album folder) {
        try {
            properties = read(folder.currentDir);
        } catch (IOException e) {
            // The failure is reported, and the lookups below go on with the properties the field
            // already holds.
            context.report("Can't read " + FILE_NAME + " of " + folder.currentDir, e);
        }
        String value;
        if ((value = properties.getProperty("album.title")) != null) {
            folder.setTitle(value);
        }
        if ((value = properties.getProperty("album.name")) != null) {
            folder.setName(value);
        }
        if ((value = properties.getProperty("album.comment")) != null) {
            folder.setComment(value);
        }
        if ((value = properties.getProperty("album.date")) != null) {
            // Dates are stored as milliseconds since the epoch, as save writes them.
            folder.setDate(new Date(Long.parseLong(value)));
            folder.dateIsDefault = true;
        }
    }

    /** Sets the stored texts and picture date of the entry; an entry with stored texts is marked. */
    public void readItem(FileEntry entry) {
        // Keys are the file name plus the field, e.g. "a.jpg.title".
        String prefix = entry.getName() + ".";
        String value;
        if ((value = properties.getProperty(prefix + "title")) != null) {
            entry.setTitle(value);
            entry.marked = true;
        }
        if ((value = properties.getProperty(prefix + "prologue")) != null) {
            entry.setPrologue(value);
            entry.marked = true;
        }
        if ((value = properties.getProperty(prefix + "author")) != null) {
            entry.setAuthor(value);
            entry.marked = true;
        }
        if ((value = properties.getProperty(prefix + "exifDate")) != null) {
            entry.exifDate = new Date(Long.parseLong(value));
            entry.marked = true;
        }
    }

    /**
     * Writes the texts of the folder and of the entries to the folder's file; the stored texts of
     * other files stay.
     */
    public void save(Album folder, FileList entries) throws IOException {
        // Starting from the file as stored keeps the keys of files that are not in this list.
        Properties stored = read(folder.currentDir);
        put(stored, "album.title", folder.title.text());
        put(stored, "album.name", folder.name.text());
        put(stored, "album.comment", folder.comment.text());
        // The date is stored only when dateIsDefault is set and a date exists; an empty value
        // makes put remove the key.
        put(stored, "album.date", folder.dateIsDefault && folder.date != null ? String.valueOf(folder.date.getTime()) : "");
        for (int i = 0; i < entries.size; i++) {
            FileEntry entry = entries.get(i);
            // Folder entries in the list get no keys.
            if (!entry.directory) {
                String prefix = entry.getName() + ".";
                put(stored, prefix + "title", entry.title.text());
                put(stored, prefix + "prologue", entry.prologue.text());
                put(stored, prefix + "author", entry.author.text());
                put(stored, prefix + "exifDate", entry.exifDate != null ? String.valueOf(entry.exifDate.getTime()) : "");
            }
        }
        try (OutputStream out = new FileOutputStream(new File(folder.currentDir, FILE_NAME))) {
            stored.store(out, null);
        }
    }

    private static void put(Properties properties, String key, String value) {
        // An empty value removes the key, so clearing a text also deletes what was stored for it.
        if (value.length() > 0) {
            properties.setProperty(key, value);
        } else {
            properties.remove(key);
        }
    }

    /**
     * Reads the folder again. Without resetImages the entries of unchanged files keep their
     * pictures, so they are not read again.
     */
    public void rescan(boolean resetImages) {
        // Taken before the rescan so the earlier entries can be matched by path afterwards.
        FileList old = album.getItems();
        try {
            album.rescanFolder(album.currentDir, false);
        } catch (PException e) {
            context.showError(null, e);
            // After a failure the load thread is not started.
            return;
        }
        HashMap byPath = new HashMap();
        for (int i = 0; i < old.size; i++) {
            byPath.put(old.get(i).getPath(), old.get(i));
        }
        FileList items = album.getItems();
        for (int i = 0; i < items.size; i++) {
            FileEntry entry = items.get(i);
            FileEntry before = (FileEntry) byPath.get(entry.getPath());
            // Reuse needs all of these: no reset was asked for, and an earlier entry at the same
            // path had a thumbnail, was not dirty and has an equal modified value.
            if (!resetImages && before != null && before.thumbnail != null && !before.dirty && before.modified.equals(entry.modified)) {
                entry.exif = before.exif;
                entry.setImageSize(before.width, before.height);
                entry.thumbnail = before.thumbnail;
            }
        }
        // Started only after the reused values are in place on the new entries.
        album.startLoadThread();
    }
}
