/*
 * Exercises an Album through one test window shared by the whole class: folder scans into its
 * lists, sorting, thumbnail and EXIF loading on a ThumbLoader thread, the picture cache,
 * histograms, the folder's own text file, navigation and selection, and the date taken from a
 * parent folder's name. Each test writes its pictures into a fresh temporary folder and rescans
 * it, because the album still holds the previous test's state. The assertions show list 0 holding
 * every listed entry and list 1 holding only the pictures.
 */
package app.text;

import static cz.ralronex.ppSee.TestWindows.exifPicture;
import static cz.ralronex.ppSee.TestWindows.picture;
import static cz.ralronex.ppSee.TestWindows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.TestWindows;
import cz.ralronex.tools.PException;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlbumTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private static PPSee window;
    private static Album album;
    private File folder;

    @BeforeClass
    public static void start() throws Exception {
        window = TestWindows.newWindow(false);
        album = window.album;
    }

    @AfterClass
    public static void stop() throws Exception {
        TestWindows.dispose(window);
    }

    @Before
    public void fill() throws Exception {
        folder = temporary.newFolder("pictures");
        // The first test changes both settings, so resetting them before each test puts hidden
        // files and subfolder hiding back to their defaults.
        window.context.settings.reset(SettingKeys.SHOW_HIDDEN);
        window.context.settings.reset(SettingKeys.HIDE_SUBFOLDER);
    }

    private static String names(int list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < album.getListSize(list); i++) {
            names.add(album.getItemAt(list, i).getName());
        }
        return String.join(",", names);
    }

    /**
     * Polls until every entry of the picture list reports loaded, because thumbnails can be read
     * on another thread and earlier assertions could see unloaded entries.
     */
    private static void waitLoaded() throws Exception {
        waitFor("the thumbnails", () -> {
            for (int i = 0; i < album.getListSize(1); i++) {
                if (!album.getItemAt(1, i).isLoaded()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void openingAFolderListsItsEntriesAndPicturesButNotHiddenFilesOrItsOwnFile() throws Exception {
        picture(folder, "a.jpg", 40, 30, Color.RED);
        picture(folder, "b.png", 30, 40, Color.BLUE);
        picture(folder, ".hidden.png", 10, 10, Color.BLUE);
        new File(folder, "notes.txt").createNewFile();
        // The album's own folder file sits in the folder but is not listed. Of the seven entries
        // created here, list 0 shows four, and six once hidden files and the html folder are
        // shown.
        new File(folder, FolderScanner.FILE_NAME).createNewFile();
        new File(folder, "sub").mkdir();
        new File(folder, "html").mkdir();
        new File(folder, "html/index.html").createNewFile();
        window.context.settings.set(SettingKeys.HIDE_SUBFOLDER, Boolean.TRUE);

        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        assertEquals("a.jpg,b.png,notes.txt,sub", names(0));
        assertEquals("a.jpg,b.png", names(1));
        assertTrue(album.hasSubdirs);

        window.context.settings.set(SettingKeys.SHOW_HIDDEN, Boolean.TRUE);
        window.context.settings.set(SettingKeys.HIDE_SUBFOLDER, Boolean.FALSE);
        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        assertEquals(6, album.getListSize(0));
        assertTrue(names(0).contains(".hidden.png") && names(0).contains("html"));
    }

    @Test
    public void anUnavailableFolderFallsBackToItsParentOnceElseFails() throws Exception {
        // A missing folder makes the album fall back to its existing parent. When the parent is
        // missing too, the rescan throws a PException that names the requested path.
        album.rescanFolder(new File(folder, "missing"), false);
        assertEquals(folder, album.currentDir);
        File deeper = new File(folder, "missing/deeper");
        try {
            album.rescanFolder(deeper, false);
            fail();
        } catch (PException e) {
            assertEquals("The file or folder \"" + deeper + "\" is not available.", e.getLocalizedMessage());
        }
    }

    @Test
    public void sortingFollowsTheModesAndTheExifColumnsCompareTheirNumbers() throws Exception {
        picture(folder, "small.png", 10, 10, Color.RED);
        picture(folder, "big.png", 200, 150, Color.GREEN);
        exifPicture(folder, "exif1.jpg", "e1.jpg");
        exifPicture(folder, "exif2.jpg", "e2.jpg");
        exifPicture(folder, "exif3.jpg", "e3.jpg");
        album.rescanFolder(folder, true);
        waitLoaded();

        // Each selectIndex call picks a sort, and the expected order pins it down. With a second
        // argument of 2, index 0 reports ascending and index 5 reports descending.
        album.selectIndex(0, (byte) 0);
        assertEquals("small.png,e3.jpg,e2.jpg,e1.jpg,big.png", names(0));
        album.selectIndex(0, (byte) 2);
        assertTrue(album.isAscending());
        assertEquals("big.png,e1.jpg,e2.jpg,e3.jpg,small.png", names(0));
        album.selectIndex(5, (byte) 2);
        assertFalse(album.isAscending());
        assertEquals("big.png", names(0).split(",")[0]);
        album.selectIndex(12, (byte) 1);
        assertEquals("e1.jpg,e2.jpg,e3.jpg,big.png,small.png", names(1));
        album.selectIndex(13, (byte) 1);
        // Only the first 20 characters are compared: three names of six characters plus two
        // commas. So only the order of the EXIF pictures is checked.
        assertEquals("e3.jpg,e1.jpg,e2.jpg", names(1).substring(0, 20));
        album.selectIndex(11, (byte) 0);
        assertEquals("e2.jpg,e3.jpg,e1.jpg", names(1).substring(0, 20));
    }

    @Test
    public void picturesAndTheirExifAreReadOnTheLoaderThreadWhichPausesAndStops() throws Exception {
        exifPicture(folder, "exif1.jpg", "e1.jpg");
        // The list is synchronized because the loader thread adds status messages while the test
        // thread reads them in waitFor.
        final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
        album.rescanFolder(folder, false);
        // The loader is built by hand over the album's image items and registered as the album's
        // loader before its thread starts, so the test owns the thread and its status output.
        ThumbLoader loader = new ThumbLoader(album, album.getImageItems(), window);
        loader.status = text -> messages.add(text);
        album.loader = loader;
        new Thread(loader).start();
        waitLoaded();
        waitFor("the end of the first pass", () -> messages.contains("Finished"));

        FileEntry entry = album.getItemAt(1, 0);
        assertEquals("8 x 6", entry.area);
        assertEquals(CacheSlot.THUMBNAIL_SIZE.height, entry.thumbnail.getHeight(null));
        // An EXIF tag gives the same text whether it is looked up by its hex key or by its name.
        // An unknown tag gives an empty string rather than null.
        assertEquals("1/250 sec", entry.getExif("829a"));
        assertEquals("1/250 sec", entry.getExif("Exposure Time"));
        assertEquals("", entry.getExif("no such tag"));
        assertEquals("F2.8", entry.exif.aperture);
        assertEquals("200", entry.exif.iso);
        assertEquals("3000 x 2000", entry.exif.orig);
        assertTrue(entry.exif.getExifText().contains("Model = Model 1"));
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2012:05:06 10:20:30"), entry.getCreated());

        // Pausing and stopping are only requests; each wait passes once the loader sets the
        // confirmed field of the matching flag.
        loader.setPaused(true);
        waitFor("the pause", () -> loader.pauseFlag.confirmed);
        loader.requestStop();
        waitFor("the stop", () -> loader.stopFlag.confirmed);
    }

    @Test
    public void theCacheKeepsTheCurrentAndNextPictureAndReadsAChangedFileAgain() throws Exception {
        File first = picture(folder, "1.png", 20, 10, Color.RED);
        picture(folder, "2.png", 30, 10, Color.RED);
        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        FileEntry one = album.getItemAt(1, 0);
        FileEntry two = album.getItemAt(1, 1);
        // The current picture is set for the cache calls below and cleared in finally, because the
        // window outlives this test.
        window.currentPicture = one;
        try {
            // After two acquisitions with null, both pictures are served from the cache at their
            // original widths, 20 and 30.
            album.itemCache.acquireAdjacentSlot(null);
            album.itemCache.acquireAdjacentSlot(null);
            assertEquals(20, album.itemCache.getImage(one).getWidth(null));
            assertEquals(30, album.itemCache.getImage(two).getWidth(null));

            picture(folder, "1.png", 50, 10, Color.RED);
            // The file is rewritten at width 50 and its time pushed two seconds on. This lets
            // refresh see a changed time even if the rewrite fell in the same timestamp tick, so
            // it marks the entry dirty.
            first.setLastModified(first.lastModified() + 2000);
            one.refresh();
            assertTrue(one.dirty);
            // Acquiring the slot of a dirty entry reads the file again, updating the cached image
            // and the entry's width to 50 and clearing dirty.
            album.itemCache.acquireSlot(one);
            assertEquals(50, album.itemCache.getImage(one).getWidth(null));
            assertEquals(50, one.width);
            assertFalse(one.dirty);
        } finally {
            window.currentPicture = null;
        }
    }

    @Test
    public void theHistogramIsProvisionalFromTheThumbnailAndFinalFromThePicture() throws Exception {
        picture(folder, "red.png", 60, 40, Color.RED);
        album.rescanFolder(folder, false);
        FileEntry entry = album.getItemAt(1, 0);
        CacheSlot slot = album.itemCache.acquireAdjacentSlot(entry);

        ColorHistogram provisional = new ColorHistogram();
        provisional.load(entry, true);
        // A histogram loaded from the thumbnail sets the ready field, yet isReady() is false; this
        // is how a provisional result differs from one read from the picture.
        assertTrue(provisional.ready);
        assertFalse(provisional.isReady());

        slot.histogram.load(entry, false);
        assertTrue(slot.hasHistogram());
        assertTrue(slot.histogram.isReady());
        assertEquals(255, slot.histogram.getLevel(255, false, Color.RED));
        assertEquals(0, slot.histogram.getLevel(255, false, Color.GREEN));
    }

    @Test
    public void folderTextsAreReadFromTheFolderFileAndWrittenBack() throws Exception {
        picture(folder, "a.png", 10, 10, Color.RED);
        picture(folder, "b.png", 10, 10, Color.RED);
        try (Writer out = new FileWriter(new File(folder, FolderScanner.FILE_NAME))) {
            // Keys starting with album. hold folder texts, and album.date holds milliseconds. Keys
            // starting with a file name hold that file's texts.
            out.write("album.title=Trip\nalbum.comment=Sunny\nalbum.date=1000000\na.png.title=Lake\na.png.author=Ann\n");
        }
        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        assertEquals("Trip", album.title.text());
        assertEquals("Sunny", album.comment.text());
        assertEquals(new Date(1000000), album.date);
        FileEntry a = album.getItemAt(0, 0);
        assertEquals("Lake", a.title.text());
        assertEquals("Ann", a.author.text());
        assertTrue(a.marked);
        assertFalse(album.getItemAt(0, 1).marked);

        album.setName("Bob");
        a.setTitle("");
        album.getItemAt(0, 1).setPrologue("Note of b");
        album.getItemAt(0, 1).exifDate = new Date(2000000);
        // Saving writes the edited texts and b.png's date back to the folder file, and the rescan
        // shows them. The emptied title reads back as empty, while the untouched author is kept.
        new FolderScanner(album, window.context).save(album, album.getItems());
        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        assertEquals("Bob", album.name.text());
        assertEquals("", album.getItemAt(0, 0).title.text());
        assertEquals("Ann", album.getItemAt(0, 0).author.text());
        assertEquals("Note of b", album.getItemAt(0, 1).prologue.text());
        assertEquals(new Date(2000000), album.getItemAt(0, 1).getDate());
    }

    @Test
    public void navigationSelectionAndChangesOfTheLists() throws Exception {
        picture(folder, "a.png", 10, 10, Color.RED);
        picture(folder, "b.png", 10, 10, Color.RED);
        picture(folder, "c.png", 10, 10, Color.RED);
        new File(folder, "d.txt").createNewFile();
        album.rescanFolder(folder, false);
        album.selectIndex(0, (byte) 1);
        FileEntry a = album.getItemAt(1, 0);
        FileEntry c = album.getItemAt(1, 2);

        // With no current item, neighbourItem gives the first picture; past the last picture it
        // gives null.
        assertSame(a, album.neighbourItem(null, true));
        assertSame(album.getItemAt(1, 1), album.neighbourItem(a, true));
        assertNull(album.neighbourItem(c, true));
        assertSame(a, album.edgeItem(true, 1));
        assertSame(c, album.edgeItem(false, 1));
        // In list 0 the entry after c.png is d.txt at index 3, and nothing comes before a.png.
        assertSame(album.getItemAt(0, 3), album.neighbourInList(true, c, 0));
        assertNull(album.neighbourInList(false, a, 0));

        a.setSelected(true);
        c.setSelected(true);
        assertEquals(2, album.selectedCount);
        assertEquals(a.size + c.size, album.selectedBytes);
        c.setSelected(false);
        assertEquals(1, album.copySelected().size);
        assertSame(c, album.findItem(new File(folder, "c.png")));

        File added = picture(folder, "0.png", 10, 10, Color.RED);
        TestWindows.onEdt(() -> {
            // addFile runs on the event thread. The new 0.png is appended at index 4 of list 0,
            // after the four existing entries, rather than sorted in front of them.
            album.addFile(added);
            return null;
        });
        assertEquals("0.png", album.getItemAt(0, 4).getName());
        album.removeItem(a);
        assertEquals("c.png,b.png", names(1));
        assertNull(album.findItem(new File(folder, "a.png")));
    }

    @Test
    public void theDefaultDateIsParsedFromTheParentFolderName() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Each case pairs a parent folder name with the expected day. The scanned folder is a
        // child named album, so the date must come from the parent's name.
        String[][] cases = {
            {"2012_05_06 trip", "2012-05-06"},
            {"12_05_07", "2012-05-07"},
            {"20120508x", "2012-05-08"},
            {"A01231", "2000-12-31"},
            {"7011 autumn", "1970-11-01"},
        };
        for (String[] c : cases) {
            File child = temporary.newFolder(c[0], "album");
            album.rescanFolder(child, false);
            assertEquals(c[0], c[1], day.format(album.defaultDate));
            // A date found in the folder name clears dateIsDefault. A name with no date leaves
            // defaultDate null and dateIsDefault true.
            assertFalse(album.dateIsDefault);
        }
        album.rescanFolder(temporary.newFolder("no date", "album"), false);
        assertNull(album.defaultDate);
        assertTrue(album.dateIsDefault);
    }
}
