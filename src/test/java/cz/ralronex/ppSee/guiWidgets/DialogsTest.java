/*
 * Drives the viewer's dialogs end to end. Each test opens a real window, brings up a dialog from a
 * menu item or a static chooser on a background future, finds the dialog window, edits its fields
 * and presses a button on the event dispatch thread, then checks files on disk, stored settings
 * and album state. The open helper builds a folder of three pictures and marks table rows. The
 * choose helper returns a future that completes when the menu action returns. Most tests await
 * that future after closing the dialog. The series rename test awaits it before looking the dialog
 * up.
 */
package cz.ralronex.ppSee.guiWidgets;

import static cz.ralronex.ppSee.TestWindows.component;
import static cz.ralronex.ppSee.TestWindows.field;
import static cz.ralronex.ppSee.TestWindows.later;
import static cz.ralronex.ppSee.TestWindows.menuItem;
import static cz.ralronex.ppSee.TestWindows.onEdt;
import static cz.ralronex.ppSee.TestWindows.picture;
import static cz.ralronex.ppSee.TestWindows.waitFor;
import static cz.ralronex.ppSee.TestWindows.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.text.DefaultConfig;
import app.text.FileEntry;
import app.text.SettingKeys;
import cz.ExtensionFileFilter;
import cz.SearchQuery;
import cz.ralronex.ppSee.ListTableModel;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.TestWindows;
import cz.ralronex.ppSee.api.HtmParams;
import cz.ralronex.tools.Help;
import cz.ralronex.tools.gui.PFileChooser;
import cz.ralronex.tools.gui.PTable;
import cz.ralronex.tools.gui.PTextArea;
import cz.ralronex.tools.gui.selections.DFormatPanel;
import cz.ralronex.tools.gui.selections.GeneralDialog;
import cz.ralronex.tools.gui.selections.ModelCharset;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards; the picture folder and the
     * copy target both live under it.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * The window under test, set by open or directly by tests that need no folder, and disposed
     * after every test.
     */
    private PPSee see;
    private File folder;

    /**
     * Runs after every test, so a failed assertion does not leave the window open for the next
     * one.
     */
    @After
    public void close() throws Exception {
        TestWindows.dispose(see);
    }

    /** The window on a folder of three pictures with the rows of the given ones marked */
    private void open(int... marked) throws Exception {
        // newFolder fails if the name already exists, so open can run at most once per test.
        folder = temporary.newFolder("pictures");
        picture(folder, "a.png", 40, 30, Color.RED);
        picture(folder, "b.png", 20, 30, Color.GREEN);
        picture(folder, "c.png", 30, 30, Color.BLUE);
        see = TestWindows.newWindow(false);
        onEdt(() -> {
            see.openFolder(folder);
            see.album.selectIndex(0, (byte) 1);
            PTable table = component(see, PTable.class);
            // Opening may select rows, so the selection is cleared first. Each given index is then
            // added as its own one-row interval: open(0, 2) marks a.png and c.png but not b.png,
            // as the copy test expects.
            table.clearSelection();
            for (int row : marked) {
                table.addRowSelectionInterval(row, row);
            }
            return null;
        });
    }

    /**
     * The click runs through later, so the test thread stays free to find and drive a dialog while
     * the menu action has not returned.
     */
    private CompletableFuture<Object> choose(String item) {
        return later(() -> {
            menuItem(see, item).doClick();
            return null;
        });
    }

    /**
     * Presses the button on the event dispatch thread, as Swing requires for component calls.
     */
    private static void click(JButton button) throws Exception {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    @Test
    public void propertiesWriteTheFolderFileAndEscapeKeepsTheTexts() throws Exception {
        open(0);
        CompletableFuture<Object> shown = choose("Properties...");
        // Looks the dialog up by class alone, with no title given.
        TextDialog dialog = window(TextDialog.class, null);
        onEdt(() -> {
            ((JTextField) field(dialog, "dirNameField")).setText("Trip");
            ((JTextField) field(dialog, "fileTitleField")).setText("Lake");
            return null;
        });
        click(field(dialog, "okButton"));
        shown.get(15, TimeUnit.SECONDS);
        // Both texts land in .ppsee.ini inside the picture folder: the album name as album.name
        // and each file's title under its file name plus ".title".
        String stored = Files.readString(new File(folder, ".ppsee.ini").toPath());
        assertTrue(stored.contains("album.name=Trip"));
        assertTrue(stored.contains("a.png.title=Lake"));
        // Closing with OK also stores the dialog's size in the window's settings.
        assertEquals(dialog.getSize(), see.context.settings.getDimension(SettingKeys.DIALOG_SIZE));

        onEdt(() -> {
            // Reloading reads the ini back, so these checks prove the values persisted and were
            // not only kept in memory.
            see.reloadFolder();
            return null;
        });
        assertEquals("Trip", see.album.name.text());
        FileEntry a = see.album.findItem(new File(folder, "a.png"));
        assertEquals("Lake", a.title.text());

        onEdt(() -> {
            see.showEntry(a);
            return null;
        });
        shown = choose("Properties...");
        TextDialog again = window(TextDialog.class, null);
        onEdt(() -> {
            ((JTextField) field(again, "fileTitleField")).setText("Other");
            // Escape is simulated through the root pane's "Cancel" action rather than a key event;
            // the edited title must be discarded.
            again.getRootPane().getActionMap().get("Cancel").actionPerformed(new ActionEvent(again, 0, "Cancel"));
            return null;
        });
        shown.get(15, TimeUnit.SECONDS);
        assertEquals("Lake", a.title.text());
        assertFalse(again.isShowing());

        // A new subfolder marked together with b.png gives a mixed selection. The title typed
        // below must reach only the file, and the folder keeps an empty title.
        new File(folder, "sub").mkdir();
        onEdt(() -> {
            see.reloadFolder();
            PTable table = component(see, PTable.class);
            table.clearSelection();
            for (String name : new String[] {"sub", "b.png"}) {
                // Rows are looked up by file because the reload with the subfolder can change
                // which row holds which name.
                int row = ((ListTableModel) table.getModel()).indexOfFile(new File(folder, name));
                table.addRowSelectionInterval(row, row);
            }
            return null;
        });
        shown = choose("Properties...");
        TextDialog mixed = window(TextDialog.class, null);
        onEdt(() -> {
            ((JTextField) field(mixed, "fileTitleField")).setText("Pond");
            return null;
        });
        click(field(mixed, "okButton"));
        shown.get(15, TimeUnit.SECONDS);
        assertEquals("Pond", see.album.findItem(new File(folder, "b.png")).title.text());
        assertEquals("", see.album.findItem(new File(folder, "sub")).title.text());
    }

    @Test
    public void filesThatDifferShowThePlaceholderAndAnAllBox() throws Exception {
        open(0, 1);
        // Only a.png gets a title, so the two marked files differ in title. Their notes are both
        // unset, so only the title shows the placeholder and its all box.
        see.album.getItemAt(0, 0).setTitle("Lake");
        CompletableFuture<Object> shown = choose("Properties...");
        TextDialog dialog = window(TextDialog.class, null);
        assertEquals("<different values>", ((JTextField) field(dialog, "fileTitleField")).getText());
        assertTrue(((JCheckBox) field(dialog, "allTitleCheck")).isVisible());
        assertFalse(((JCheckBox) field(dialog, "allNoteCheck")).isVisible());
        click(field(dialog, "cancelButton"));
        shown.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void copyCopiesTheMarkedFilesAndRefusesTheSameFolder() throws Exception {
        open(0, 2);
        File target = temporary.newFolder("target");
        CompletableFuture<Object> shown = choose("Copy...");
        // The title counts the marked files: rows 0 and 2 give "Copy 2 files to:".
        GeneralDialog dialog = window(GeneralDialog.class, "Copy 2 files to:");
        onEdt(() -> {
            ((JTextField) ((JComboBox) field(component(dialog, CopyPanel.class), "pathCombo")).getEditor().getEditorComponent()).setText(target.getPath());
            dialog.okButton.doClick();
            return null;
        });
        shown.get(15, TimeUnit.SECONDS);
        // list() returns names in no set order, so they are sorted before comparing.
        assertEquals(Arrays.asList("a.png", "c.png"), Arrays.asList(target.list()).stream().sorted().toList());
        // The destination is remembered as an absolute path.
        assertEquals(target.getAbsolutePath(), see.context.settings.getString(SettingKeys.LAST_COPY_DIR));

        shown = choose("Copy...");
        GeneralDialog same = window(GeneralDialog.class, "Copy 2 files to:");
        // The click runs through later because the refusal message is modal and would block the
        // event dispatch thread call until dismissed.
        CompletableFuture<Object> ok = later(() -> {
            ((JTextField) ((JComboBox) field(component(same, CopyPanel.class), "pathCombo")).getEditor().getEditorComponent()).setText(folder.getPath());
            same.okButton.doClick();
            return null;
        });
        // The message window is found by a piece of its text.
        javax.swing.JDialog message = window(javax.swing.JDialog.class, "is the source folder");
        onEdt(() -> {
            message.dispose();
            return null;
        });
        ok.get(15, TimeUnit.SECONDS);
        // After the refusal the copy dialog stays open for another path.
        assertTrue(same.isShowing());
        click(same.cancelButton);
        shown.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void quickRenameRefusesAnInvalidNameAndRenamesTheCurrentFile() throws Exception {
        open(1);
        CompletableFuture<Object> shown = choose("Rename...");
        // open(1) marks b.png, so the prompt names that file.
        GeneralDialog dialog = window(GeneralDialog.class, "New name of \"b.png\":");
        JTextField name = component(component(dialog, RenameQuickPanel.class), JTextField.class);
        onEdt(() -> {
            // A slash makes the name invalid, so OK leaves the dialog open and nothing is renamed.
            name.setText("bad/name.png");
            dialog.okButton.doClick();
            return null;
        });
        assertTrue(dialog.isShowing());
        onEdt(() -> {
            name.setText("renamed.png");
            dialog.okButton.doClick();
            return null;
        });
        shown.get(15, TimeUnit.SECONDS);
        assertTrue(new File(folder, "renamed.png").isFile());
        assertFalse(new File(folder, "b.png").exists());
        // The current picture follows the rename to the new file name.
        assertEquals("renamed.png", see.currentPicture.getName());
    }

    @Test
    public void seriesRenameNumbersThePicturesInTheirShownOrderAndReloadsTheWindow() throws Exception {
        open(0);
        FileEntry current = see.currentPicture;
        CompletableFuture<Object> shown = choose("Rename series...");
        // The menu action returns before this dialog is handled, so the future is awaited first
        // and the dialog looked up afterwards.
        shown.get(15, TimeUnit.SECONDS);
        GeneralDialog dialog = window(GeneralDialog.class, "Pattern of the new names");
        JTextField pattern = component(component(dialog, RenameSeriesPanel.class), JTextField.class);
        // The pattern field must be laid out at its preferred height.
        assertEquals(pattern.getPreferredSize().height, pattern.getHeight());
        onEdt(() -> {
            // With only row 0 marked, all three pictures are renamed in their shown order: a.png
            // becomes A_001.png, b.png B_002.png and c.png C_003.png, the number padded to three
            // digits.
            pattern.setText("{BODY}_{Number,3}");
            dialog.okButton.doClick();
            return null;
        });
        // Renaming finishes after OK returns, so the test polls for the last file.
        waitFor("the renamed files", () -> new File(folder, "C_003.png").isFile());
        assertEquals(Arrays.asList("A_001.png", "B_002.png", "C_003.png"), Arrays.asList(folder.list()).stream().sorted().toList());
        // Each new name must be in the album with its image size loaded before the reload counts
        // as done.
        waitFor("the renamed pictures loaded", () -> Arrays.stream(new String[] {"A_001.png", "B_002.png", "C_003.png"}).allMatch(
                name -> see.album.findItem(new File(folder, name)) != null && see.album.findItem(new File(folder, name)).getImageSize() != null));
        // The reload replaces the entry objects, so the current picture is a new instance.
        assertTrue(current != null && see.currentPicture != current);
    }

    @Test
    public void choosersReturnTheChosenValueOrNullOnCancel() throws Exception {
        see = TestWindows.newWindow(false);
        // The chooser returns only after its dialog closes, so it runs through later while the
        // test presses OK. OK with no change returns the initial value.
        CompletableFuture<Charset> charset = later(() -> GeneralDialog.chooseCharset("UTF-8", see.context));
        GeneralDialog dialog = window(GeneralDialog.class, null);
        click(dialog.okButton);
        assertEquals(Charset.forName("UTF-8"), charset.get());
        ModelCharset charsets = new ModelCharset(see.context);
        assertEquals(Boolean.TRUE, charsets.cellValue(Charset.forName("UTF-8"), 2));
        assertEquals(Boolean.FALSE, charsets.cellValue(Charset.forName("ISO-2022-CN"), 2));

        CompletableFuture<Locale> locale = later(() -> GeneralDialog.chooseLocale(Locale.GERMANY, see.context, null));
        dialog = window(GeneralDialog.class, null);
        click(dialog.okButton);
        assertEquals(Locale.GERMANY, locale.get());

        CompletableFuture<String> format = later(() -> DFormatPanel.chooseFormat("yyyy/MM", see.context));
        dialog = window(GeneralDialog.class, null);
        DFormatPanel panel = component(dialog, DFormatPanel.class);
        // OK is pressed only once the panel reports the format valid, which happens after the
        // sample date is shown.
        waitFor("the sample date", () -> panel.formatValid);
        click(dialog.okButton);
        assertEquals("yyyy/MM", format.get());

        CompletableFuture<Integer> sharpen = later(() -> SharpenPanel.promptValue(Integer.valueOf(25), see.context));
        dialog = window(GeneralDialog.class, null);
        // Cancel makes the prompt return null instead of the initial 25.
        click(dialog.cancelButton);
        assertNull(sharpen.get());
    }

    @Test
    public void findSearchesFromTheCaretF3GoesOnToTheNextMatchAndNothingFoundKeepsTheSelection() throws Exception {
        see = TestWindows.newWindow(false);
        PTextArea area = onEdt(() -> {
            PTextArea text = new PTextArea(see.context);
            text.setText("alpha beta gamma Beta");
            text.setCaretPosition(0);
            return text;
        });
        CompletableFuture<Object> found = later(() -> {
            // A null query makes findNext ask for one through the Find dialog, which blocks, so it
            // runs through later.
            area.findNext((SearchQuery) null);
            return null;
        });
        GeneralDialog dialog = window(GeneralDialog.class, "Find:");
        onEdt(() -> {
            component(dialog, JTextField.class).setText("beta");
            dialog.okButton.doClick();
            return null;
        });
        found.get(15, TimeUnit.SECONDS);
        // In "alpha beta gamma Beta", searching from caret 0 selects "beta" at 6.
        assertEquals(6, area.getSelectionStart());
        onEdt(() -> {
            // The action bound to plain F3 is found through the input map and run as a key press
            // would.
            area.getActionMap().get(area.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0))).actionPerformed(null);
            // The next match ignores case: "Beta" spans 17 to 21.
            assertEquals(17, area.getSelectionStart());
            assertEquals(21, area.getSelectionEnd());
            area.select(18, 19);
            // No match lies after the selection at 18 to 19, so the selection stays where it was.
            area.findAgain(true);
            assertEquals(18, area.getSelectionStart());
            return null;
        });
    }

    @Test
    public void theFileChooserOffersTheMasksAndFolders() throws Exception {
        File html = temporary.newFile("page.html");
        PFileChooser chooser = onEdt(() -> new PFileChooser(html, new String[] {"*.html", "*.htm"}));
        ExtensionFileFilter filter = (ExtensionFileFilter) chooser.getFileFilter();
        // The first mask becomes the selected filter's description, and each mask yields its own
        // filter.
        assertEquals("*.html", filter.getDescription());
        assertEquals(2, chooser.getChoosableFileFilters().length);
        assertTrue(filter.accept(html));
        // Extensions match regardless of case, and folders are accepted so the chooser can still
        // browse into them.
        assertTrue(filter.accept(new File("PAGE.HTML")));
        assertTrue(filter.accept(temporary.getRoot()));
        assertFalse(filter.accept(new File("notes.txt")));
    }

    @Test
    public void theFileListViewShowsTheEntriesAndAppliesTheStoredSort() throws Exception {
        open();
        // The view is built over the same entries as the window, so its current item is the
        // window's current picture.
        FileListView view = onEdt(() -> new FileListView(see.context, folder, see.album.getItems()));
        JTable table = component(view, JTable.class);
        assertEquals(3, table.getRowCount());
        assertSame(view.getCurrentItem(), see.currentPicture);
        DefaultConfig sort = new DefaultConfig();
        // Level 1 sort by size, descending.
        sort.set(HtmParams.SortLevel1, "Size");
        sort.set(HtmParams.SortDesc1, Boolean.TRUE);
        onEdt(() -> {
            view.applySetting(sort);
            return null;
        });
        // Sorting moves the current entry to index 2 and flips the order to descending.
        assertEquals(2, view.album.getCurrentIndex());
        assertFalse(view.album.isAscending());
        // With the order descending, the first entry is at least as large as the last.
        assertTrue(view.album.getItemAt(0, 0).size >= view.album.getItemAt(0, 2).size);
    }

    @Test
    public void helpFollowsLinksAndGoesBackAndForward() throws Exception {
        see = TestWindows.newWindow(false);
        Help help = onEdt(() -> Help.show(PPSee.class, see.context));
        JEditorPane pane = component(help, JEditorPane.class);
        waitFor("the index page", () -> pane.getPage() != null);
        URL index = pane.getPage();
        assertTrue(index.toString().endsWith("html/index.html"));
        // The link is resolved against the index page, so it points into the same help folder.
        URL link = new URL(index, "helpRegulars.html");
        onEdt(() -> {
            // An ACTIVATED hyperlink event is fired directly, as a click on the link would fire
            // it.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link));
            return null;
        });
        waitFor("the linked page", () -> link.equals(pane.getPage()));
        // The previous and next buttons walk the visited pages: back to the index, then forward to
        // the link again.
        click(field(help, "prevButton"));
        waitFor("the previous page", () -> index.equals(pane.getPage()));
        click(field(help, "nextButton"));
        waitFor("the next page", () -> link.equals(pane.getPage()));
        onEdt(() -> {
            help.dispose();
            return null;
        });
    }
}
