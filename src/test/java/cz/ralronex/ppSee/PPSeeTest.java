/*
 * Drives the PPSee main window end to end: each test builds a window with TestWindows.newWindow or
 * starts main, fills temporary folders with generated pictures, clicks menu items, headers or
 * table cells on the event thread, then polls until background loading ends before checking the
 * album, the current picture, the settings file and widgets. Every test must leave its window in
 * the see field, because the @After hook disposes only that one. The settings file under the user
 * folder is shared between tests, so newWindow(false) deletes it, and tests that depend on it
 * write or delete it themselves.
 */
package cz.ralronex.ppSee;

import static cz.ralronex.ppSee.TestWindows.component;
import static cz.ralronex.ppSee.TestWindows.find;
import static cz.ralronex.ppSee.TestWindows.menuItem;
import static cz.ralronex.ppSee.TestWindows.onEdt;
import static cz.ralronex.ppSee.TestWindows.picture;
import static cz.ralronex.ppSee.TestWindows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.text.FileEntry;
import app.text.SettingKeys;
import app.text.ThumbLoader;
import cz.PathConstants;
import cz.StreamCloser;
import cz.ralronex.ppSee.guiWidgets.ExifViewer;
import cz.ralronex.ppSee.guiWidgets.GeneralSetup;
import cz.ralronex.ppSee.guiWidgets.PHistogram;
import cz.ralronex.ppSee.tree.TreeRenderer;
import cz.ralronex.tools.gui.PTable;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PPSeeTest {

    /**
     * A fresh folder per test, removed by JUnit afterwards, so picture names never clash between
     * tests.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * Null until a test opens a window; dispose in close() skips null.
     */
    private PPSee see;

    @After
    public void close() throws Exception {
        TestWindows.dispose(see);
    }

    /**
     * Three one-colour pictures of different widths, two PNG and one JPEG, so the album has three
     * entries.
     */
    private File pictures() throws Exception {
        File folder = temporary.newFolder("pictures");
        picture(folder, "a.png", 40, 30, Color.RED);
        picture(folder, "b.png", 80, 30, Color.GREEN);
        picture(folder, "c.jpg", 60, 30, Color.BLUE);
        return folder;
    }

    /**
     * Opens the folder on the event thread, then waits until every entry of list 1 has a
     * thumbnail, so later checks don't race the loader.
     */
    private void open(File folder) throws Exception {
        see = TestWindows.newWindow(false);
        onEdt(() -> {
            see.openFolder(folder);
            return null;
        });
        waitFor("the thumbnails", () -> {
            for (int i = 0; i < see.album.getListSize(1); i++) {
                if (see.album.getItemAt(1, i).thumbnail == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * doClick runs the item's action listeners before onEdt returns, so state can be checked right
     * after this call.
     */
    private void choose(String item) throws Exception {
        onEdt(() -> {
            menuItem(see, item).doClick();
            return null;
        });
    }

    @Test
    public void startShowsTheWindowOnTheHomeFolderWithTheStoredSettings() throws Exception {
        // Written before main starts, so the new window must read the filter from the file.
        File home = new File(PathConstants.USER_DIR);
        new File(home, ".PPSee").mkdirs();
        try (Writer out = new FileWriter(new File(home, ".PPSee/PPSee.ini"))) {
            out.write("Setup.Filters=private\n");
        }
        PPSee.main(new String[0]);
        waitFor("the main window", () -> {
            for (Frame frame : Frame.getFrames()) {
                // Frame.getFrames also returns disposed frames of earlier tests, so only a visible
                // PPSee with a current folder is taken.
                if (frame instanceof PPSee && frame.isVisible() && ((PPSee) frame).album.currentDir != null) {
                    see = (PPSee) frame;
                }
            }
            return see != null;
        });
        assertEquals(home.getAbsoluteFile(), see.album.currentDir.getAbsoluteFile());
        // The stored filter value becomes the first excluded folder name of the tree.
        assertEquals("private", see.dirTree.excludedNames[0]);
    }

    @Test
    public void aFolderChosenInTheTreeOpensAndExcludedOrHiddenFoldersAreLeftOut() throws Exception {
        File folder = pictures();
        // Of the three subfolders only keep is expected in the tree; CVS and .secret are left out,
        // as the child count of 1 shows.
        new File(folder, "keep").mkdir();
        new File(folder, "CVS").mkdir();
        new File(folder, ".secret").mkdir();
        see = TestWindows.newWindow(false);
        onEdt(() -> {
            JTree tree = component(see.dirTree, JTree.class);
            assertTrue(tree.getCellRenderer() instanceof TreeRenderer);
            TreePath path = see.dirTree.expandToFile(folder);
            // Selecting the path is what opens the folder; the album is checked only after onEdt
            // returns.
            tree.setSelectionPath(path);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            assertEquals(1, node.getChildCount());
            assertEquals("keep", ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject());
            return null;
        });
        assertEquals(folder, see.album.currentDir);
        // Only the three pictures count; the subfolders are not entries of list 1.
        assertEquals(3, see.album.getListSize(1));
    }

    @Test
    public void clickingAHeaderSortsAndTheSelectedRowIsTheCurrentPicture() throws Exception {
        open(pictures());
        PTable table = component(see, PTable.class);
        onEdt(() -> {
            JTableHeader header = table.getTableHeader();
            // convertColumnIndexToView finds where model column 2 is drawn, in case columns were
            // moved; clicking 5 pixels inside its rectangle hits that header.
            Rectangle size = header.getHeaderRect(table.convertColumnIndexToView(2));
            for (int i = 0; i < 2; i++) {
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK,
                        size.x + 5, size.y + 5, 1, false, MouseEvent.BUTTON1));
                assertEquals(2, see.album.getCurrentIndex());
                // The first click sorts descending and the second ascending, and the album reports
                // 2 after each, the same number as the clicked column.
                assertEquals(i == 1, see.album.isAscending());
            }
            // After the ascending click, the first two items of list 0 are in non-decreasing size
            // order.
            assertTrue(see.album.getItemAt(0, 0).size <= see.album.getItemAt(0, 1).size);
            // Selecting row 1 makes item 1 of list 0 the current picture.
            table.setRowSelectionInterval(1, 1);
            assertSame(see.album.getItemAt(0, 1), see.currentPicture);
            return null;
        });
    }

    @Test
    public void anUnreadableCurrentPictureIsReadOnceAndTheOtherPicturesStillLoad() throws Exception {
        File folder = temporary.newFolder("unreadable");
        // Twelve readable 800x600 pictures, then a file of 5000 random bytes under a .jpg name.
        for (int i = 0; i < 12; i++) {
            picture(folder, "p" + i + ".jpg", 800, 600, Color.GRAY);
        }
        File bad = new File(folder, "zz_bad.jpg");
        byte[] noise = new byte[5000];
        // The fixed seed 7 gives the same bytes on every run.
        new java.util.Random(7).nextBytes(noise);
        Files.write(bad.toPath(), noise);
        AtomicInteger reads = new AtomicInteger();
        // Counts only records whose message is exactly the read failure text for the bad file.
        Handler counter = new Handler() {
            public void publish(LogRecord record) {
                if (("Can't read the picture " + bad).equals(record.getMessage())) {
                    reads.incrementAndGet();
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler listens on the logger named after StreamCloser and is removed in finally, so
        // later tests log nothing into it.
        Logger log = Logger.getLogger(StreamCloser.class.getName());
        log.addHandler(counter);
        try {
            see = TestWindows.newWindow(false);
            onEdt(() -> {
                see.openFolder(folder);
                // The bad file is shown at once, so it is read as the current picture while the
                // thumbnails of the others are still loading.
                see.showEntry(see.album.findItem(bad));
                return null;
            });
            waitFor("the good thumbnails", () -> {
                for (int i = 0; i < see.album.getListSize(1); i++) {
                    FileEntry entry = see.album.getItemAt(1, i);
                    // Done when each entry except the bad one has an image size.
                    if (!entry.getFile().equals(bad) && entry.getImageSize() == null) {
                        return false;
                    }
                }
                return true;
            });
        } finally {
            log.removeHandler(counter);
        }
        // Exactly one failed read is logged for the bad file, though it is both shown and listed.
        assertEquals(1, reads.get());
    }

    @Test
    public void thumbnailsFillAndASelectedThumbnailIsTheCurrentPicture() throws Exception {
        open(pictures());
        choose("Thumbnails");
        onEdt(() -> {
            JTable thumbs = thumbTable(see);
            // All three pictures fit in one row of the thumbnail table, and cell (0,2) holds a
            // FileEntry whose thumbnail is set.
            assertEquals(1, thumbs.getRowCount());
            assertNotNull(((FileEntry) thumbs.getValueAt(0, 2)).thumbnail);
            // Selecting cell (0,1) makes item 1 of list 1 the current picture.
            thumbs.changeSelection(0, 1, false, false);
            assertSame(see.album.getItemAt(1, 1), see.currentPicture);
            return null;
        });
    }

    /**
     * Depth-first search for the first JTable that is not a PTable, so the PTable list is skipped;
     * null when none is found.
     */
    private static JTable thumbTable(java.awt.Component root) {
        if (root instanceof JTable && !(root instanceof PTable)) {
            return (JTable) root;
        }
        if (root instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) root).getComponents()) {
                JTable found = thumbTable(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePictureViewStepsZoomsPreloadsAndPlaysASlideShow() throws Exception {
        open(pictures());
        choose("Picture");
        // Switching to Picture view shows the first item of list 1.
        assertEquals(PPSee.PICTURE, see.viewMode);
        FileEntry first = see.album.edgeItem(true, 1);
        assertSame(first, see.currentPicture);
        choose("Next picture");
        FileEntry second = see.album.neighbourItem(first, true);
        assertSame(second, see.currentPicture);
        FileEntry third = see.album.neighbourItem(second, true);
        // After moving to the second picture, the third is expected in itemCache before anything
        // else is chosen.
        waitFor("the preload of the next picture", () -> see.album.itemCache.getImage(third) != null);
        choose("Last picture");
        assertSame(third, see.currentPicture);
        choose("Previous picture");
        assertSame(second, see.currentPicture);
        choose("First picture");
        assertSame(first, see.currentPicture);

        ScrollablePicture picture = component(see, ScrollablePicture.class);
        // The picture view opens fitted to the window; Zoom 1:1 turns that off and sets the scale
        // to 1.
        assertTrue(see.isFitToView());
        choose("Zoom 1:1");
        assertFalse(see.isFitToView());
        assertEquals(1.0, picture.scale, 0.01);
        choose("Zoom in");
        choose("Zoom in");
        choose("Zoom in");
        // Three zoom-in steps go from 1.0 to 2.0, so each step multiplies by the cube root of 2,
        // about 1.26.
        assertEquals(2.0, picture.scale, 0.01);
        choose("Zoom out");
        // One zoom-out divides 2.0 by about 1.26, giving about 1.587.
        assertEquals(1.587, picture.scale, 0.01);
        choose("Fit to window");
        assertTrue(see.isFitToView());

        // The same item starts and stops the show; starting from the first picture, the next slide
        // is the second.
        choose("Slide show");
        assertTrue(see.isSlideRunning());
        waitFor("the next slide", () -> see.currentPicture == second);
        choose("Slide show");
        assertFalse(see.isSlideRunning());
    }

    @Test
    public void theHistogramAndExifPanelsShowTheCurrentPicture() throws Exception {
        File folder = temporary.newFolder("exif");
        // The EXIF resource exif1.jpg is stored in the folder as e.jpg.
        TestWindows.exifPicture(folder, "exif1.jpg", "e.jpg");
        open(folder);
        FileEntry entry = see.album.getItemAt(1, 0);
        onEdt(() -> {
            see.showEntry(entry);
            return null;
        });
        // Called from the test thread; the histogram is filled in the background, hence the wait
        // on its image.
        see.updateHistogram();
        PHistogram histogram = component(see, PHistogram.class);
        waitFor("the histogram", () -> histogram.image == entry);
        JTextArea exif = component(component(see, ExifViewer.class), JTextArea.class);
        assertTrue(exif.getText().contains("Exposure Time = 1/250 sec"));
    }

    @Test
    public void setupSaveWritesTheSettingsFileAndANewStartReadsItBack() throws Exception {
        see = TestWindows.newWindow(false);
        choose("Setup");
        // binder maps setting keys to the editing widgets of the setup card.
        GeneralSetup setup = component(see.setupCard, GeneralSetup.class);
        assertTrue(setup.isShowing());
        onEdt(() -> {
            ((JTextField) setup.binder.get(SettingKeys.FILTERS)).setText("skipped");
            ((JComboBox) setup.binder.get(SettingKeys.TOOLBAR_SIZE)).setSelectedItem("0");
            // Save writes the ini file and applies the settings to the open window at once, as the
            // next three assertions check.
            find(see.setupCard, "Save").doClick();
            return null;
        });
        File file = new File(PathConstants.USER_DIR, ".PPSee/PPSee.ini");
        assertTrue(Files.readString(file.toPath()).contains("Setup.Filters=skipped"));
        assertEquals("skipped", see.dirTree.excludedNames[0]);
        assertFalse(component(see, javax.swing.JToolBar.class).isVisible());
        onEdt(() -> {
            find(see.setupCard, "Cancel").doClick();
            return null;
        });
        assertFalse(setup.isShowing());

        // The first window is disposed before a second one is built with the settings file kept,
        // and that window reads the saved values back.
        TestWindows.dispose(see);
        see = TestWindows.newWindow(true);
        assertEquals("skipped", see.context.settings.getString(SettingKeys.FILTERS));
        assertFalse(component(see, javax.swing.JToolBar.class).isVisible());
    }

    @Test
    public void theLookAndFeelMenuSwitchesAndAboutShowsTheVersion() throws Exception {
        see = TestWindows.newWindow(false);
        JMenu menu = lookAndFeelMenu();
        assertTrue(menu.getItemCount() >= 2);
        onEdt(() -> {
            find(menu, "Nimbus").doClick();
            assertEquals("Nimbus", javax.swing.UIManager.getLookAndFeel().getName());
            // Metal is switched back on so later tests run under it again.
            find(menu, "Metal").doClick();
            return null;
        });
        // About opens a modal dialog, which would block invokeAndWait inside onEdt, so it is
        // clicked with invokeLater and the dialog is found by polling.
        SwingUtilities.invokeLater(() -> menuItem(see, "About").doClick());
        final JDialog[] about = new JDialog[1];
        waitFor("the about box", () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isVisible() && "About".equals(((JDialog) window).getTitle())) {
                    about[0] = (JDialog) window;
                }
            }
            return about[0] != null;
        });
        String text = (String) component(about[0], JOptionPane.class).getMessage();
        // The text is read before the dialog is disposed.
        onEdt(() -> {
            about[0].dispose();
            return null;
        });
        assertTrue(text.contains("version 1.0"));
    }

    /**
     * Looks one level into each top-level menu for the submenu titled Look and feel; null when
     * there is none.
     */
    private JMenu lookAndFeelMenu() {
        for (int i = 0; i < see.getJMenuBar().getMenuCount(); i++) {
            for (java.awt.Component c : see.getJMenuBar().getMenu(i).getMenuComponents()) {
                if (c instanceof JMenu && "Look and feel".equals(((JMenu) c).getText())) {
                    return (JMenu) c;
                }
            }
        }
        return null;
    }

    @Test
    public void markingCountsTheSelectionAndRefreshReadsTheFolderAgain() throws Exception {
        File folder = pictures();
        open(folder);
        PTable table = component(see, PTable.class);
        onEdt(() -> {
            // Selecting rows 0 and 1 marks two entries, and getSelectionOrAll then holds just
            // those.
            table.setRowSelectionInterval(0, 1);
            assertEquals(2, see.album.selectedCount);
            assertEquals(2, see.getSelectionOrAll().size);
            return null;
        });
        choose("Unmark all");
        assertEquals(0, see.album.selectedCount);
        // With nothing marked, getSelectionOrAll falls back to all three pictures.
        assertEquals(3, see.getSelectionOrAll().size);

        // A fourth picture written after opening appears only after Refresh, in both the album and
        // the table.
        picture(folder, "d.png", 10, 10, Color.RED);
        choose("Refresh");
        assertEquals(4, see.album.getListSize(1));
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void exitStopsTheLoaderAndSavesTheSettings() throws Exception {
        open(pictures());
        // Taken before exit, so the stop flag can be checked afterwards.
        ThumbLoader loader = see.album.loader;
        File file = new File(PathConstants.USER_DIR, ".PPSee/PPSee.ini");
        // Deleted first, so the file's presence later shows that exit wrote it.
        file.delete();
        onEdt(() -> {
            see.exit();
            return null;
        });
        waitFor("the loader to stop", () -> loader.stopFlag.confirmed);
        assertTrue(file.isFile());
    }
}
