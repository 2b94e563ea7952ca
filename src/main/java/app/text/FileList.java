/*
 * Keeps entries in an array that grows by doubling, with size counting the used slots from index
 * 0, and sorts that used range in place by one column of the file list. add appends, remove closes
 * the gap left by one entry found by identity, and get and set reach array slots directly without
 * checking them against size. sort builds a comparator for the chosen column and direction and
 * applies it only to the used range.
 */
package app.text;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * A list of entries, sortable by the columns of the file list.
 */
public final class FileList {

    /**
     * Count of used slots; every slot at index size and above holds null.
     */
    public int size = 0;
    private FileEntry[] entries;

    public FileList(int capacity) {
        // At least one slot, so the doubling in add never turns a zero-length array into another
        // zero-length array.
        entries = new FileEntry[Math.max(capacity, 1)];
    }

    /** A copy that shares the entries */
    public FileList(FileList other) {
        // A new array over the same entry objects, so an edited entry shows in both lists while
        // adding to or removing from one list leaves the other alone.
        entries = Arrays.copyOf(other.entries, Math.max(other.size, 1));
        size = other.size;
    }

    public FileEntry get(int index) {
        return entries[index];
    }

    public void set(int index, FileEntry entry) {
        entries[index] = entry;
    }

    public void add(FileEntry entry) {
        if (size == entries.length) {
            // Doubling, e.g. 4 full slots grow to 8; both constructors keep the length at least 1,
            // so it is never 0 here.
            entries = Arrays.copyOf(entries, size * 2);
        }
        entries[size++] = entry;
    }

    /** Removes the entry itself, not an equal one. */
    public void remove(FileEntry entry) {
        for (int i = 0; i < size; i++) {
            if (entries[i] == entry) {
                // --size shrinks the count first, so size - i entries after i move one place left,
                // e.g. removing index 1 of 4 moves 2.
                System.arraycopy(entries, i + 1, entries, i, --size - i);
                // Clears the last slot, which still holds a copy of the entry that was shifted
                // left.
                entries[size] = null;
                return;
            }
        }
    }

    public void clear() {
        Arrays.fill(entries, 0, size, null);
        size = 0;
    }

    /**
     * Sorts by a column of the file list: 0 name, 1 path, 2 size, 3 modified, 4 created, 5 area,
     * 6 type, 7 title, 8 prologue, 9 author, 10 orig, 11 aperture, 12 shutter, 13 ISO. The EXIF
     * columns compare their numbers and keep empty values last.
     */
    public void sort(final int column, boolean ascending, Locale locale) {
        final Collator collator = Collator.getInstance(locale);
        Comparator order;
        // The EXIF columns go through KeyComparator on their text, with the direction given to it
        // rather than reversed afterwards.
        if (column >= 10) {
            final KeyComparator keys = new KeyComparator(!ascending);
            order = new Comparator() {
                public int compare(Object left, Object right) {
                    return keys.compare(exifText((FileEntry) left, column), exifText((FileEntry) right, column));
                }
            };
        } else {
            order = new Comparator() {
                public int compare(Object left, Object right) {
                    FileEntry a = (FileEntry) left;
                    FileEntry b = (FileEntry) right;
                    switch (column) {
                        case 1: return collator.compare(a.getPath(), b.getPath());
                        case 2: return Long.compare(a.size, b.size);
                        case 3: return a.modified.compareTo(b.modified);
                        case 4: return compareDates(a.getCreated(), b.getCreated());
                        // The product is taken as a long so that large images cannot overflow int,
                        // e.g. 50000 × 50000.
                        case 5: return Long.compare((long) a.width * a.height, (long) b.width * b.height);
                        case 6: return collator.compare(a.type, b.type);
                        case 7: return collator.compare(a.title.text(), b.title.text());
                        case 8: return collator.compare(a.prologue.text(), b.prologue.text());
                        case 9: return collator.compare(a.author.text(), b.author.text());
                        default: return collator.compare(a.getName(), b.getName());
                    }
                }
            };
            if (!ascending) {
                order = order.reversed();
            }
        }
        // Only the used range is sorted; Arrays.sort on objects is stable, so equal entries keep
        // their earlier order.
        Arrays.sort(entries, 0, size, order);
    }

    /** Dates first, in their order */
    private static int compareDates(Comparable a, Comparable b) {
        if (a instanceof Date && b instanceof Date) {
            return a.compareTo(b);
        }
        // Non-dates go after dates and tie with each other: a Date against null gives 0 - 1 = -1,
        // so the Date comes first.
        return (a instanceof Date ? 0 : 1) - (b instanceof Date ? 0 : 1);
    }

    private static String exifText(FileEntry entry, int column) {
        FileEntry.Exif exif = entry.exif;
        // Columns 10 to 12 pick their own field; 13 and any higher column fall through to iso.
        return column == 10 ? exif.orig : column == 11 ? exif.aperture : column == 12 ? exif.shutter : exif.iso;
    }
}
