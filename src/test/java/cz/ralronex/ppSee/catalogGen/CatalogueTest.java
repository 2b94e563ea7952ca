/*
 * Tests the page catalogue, first FileCollector's walk over a generated site with a depth level
 * and an exclusion pattern, then the whole dialog flow from the menu item. The panel's private
 * widgets are set by reflection, and OK writes the catalogue file from a template. A second OK
 * with the same target is refused with an "already exists" message. An invalid filter pattern
 * turns the field red and disables OK. The dialog is opened through later because it is modal, and
 * each future is awaited once the dialog has closed.
 */
package cz.ralronex.ppSee.catalogGen;

import static cz.ralronex.ppSee.TestWindows.component;
import static cz.ralronex.ppSee.TestWindows.field;
import static cz.ralronex.ppSee.TestWindows.later;
import static cz.ralronex.ppSee.TestWindows.menuItem;
import static cz.ralronex.ppSee.TestWindows.onEdt;
import static cz.ralronex.ppSee.TestWindows.waitFor;
import static cz.ralronex.ppSee.TestWindows.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.text.FileCollector;
import app.text.TemplateWriter;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.TestWindows;
import cz.ralronex.tools.gui.selections.GeneralDialog;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatalogueTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private PPSee see;
    private File folder;

    @After
    public void close() throws Exception {
        TestWindows.dispose(see);
    }

    /**
     * Writes a small UTF-8 HTML page with the given title, creating missing parent folders.
     */
    private void page(String path, String title) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>Text of " + title + "</body></html>");
    }

    /**
     * One page at the root, pages in html folders one and two levels down, a second page in b/html
     * and an old branch to exclude.
     */
    private void tree() throws Exception {
        folder = temporary.newFolder("site");
        page("index.html", "Top");
        page("a/html/index.html", "Alpha");
        page("b/html/index.htm", "Beta");
        page("b/html/other.html", "Other");
        page("c/d/html/index.html", "Deep");
        page("old/html/index.html", "Old");
    }

    /**
     * Runs FileCollector with the given depth and exclusion pattern and returns the paths relative
     * to the site with forward slashes, so the expected lists hold on any platform.
     */
    private List<String> collect(int level, String exclude) {
        TemplateWriter settings = new TemplateWriter();
        settings.set(TemplateWriter.level, Integer.valueOf(level));
        settings.set(TemplateWriter.regexpEx, exclude);
        List<File> files = new ArrayList<File>();
        new FileCollector(settings, files, folder).collect(folder);
        List<String> names = new ArrayList<String>();
        for (File file : files) {
            names.add(folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
        }
        return names;
    }

    @Test
    public void theCollectorDescendsTheLevelsAndLeavesOutTheExcludedPages() throws Exception {
        tree();
        // Levels 0 and 1 find nothing, and level 2 finds the pages one folder above html but not
        // c/d/html; the root page and other.html are never listed.
        assertEquals(List.of(), collect(0, ""));
        assertEquals(List.of(), collect(1, ""));
        assertEquals(List.of("a/html/index.html", "b/html/index.htm", "old/html/index.html"), collect(2, ""));
        assertEquals(List.of("a/html/index.html", "b/html/index.htm", "c/d/html/index.html", "old/html/index.html"), collect(999, ""));
        // OLD/.* in upper case still removes the old branch, so the pattern matches without regard
        // to case.
        assertEquals(List.of("a/html/index.html", "b/html/index.htm", "c/d/html/index.html"), collect(999, "OLD/.*"));
    }

    @Test
    public void theCatalogueListsTheMatchingPagesWithTitlesAndLinks() throws Exception {
        tree();
        see = TestWindows.newWindow(false);
        // The template loops over the files and writes one list item per page with its link and
        // title.
        see.context.settings.set(TemplateWriter.catalogTemplateA,
                "<ul>\n<% for (f : files) { %><li><a href=\"<%= f.getLink() %>\"><%= f.getTitle() %></a></li>\n<% } %></ul>\n");
        onEdt(() -> {
            see.openFolder(folder);
            return null;
        });
        // The menu item opens a modal dialog, so it is clicked with later, and the future
        // completes only after the dialog closes.
        CompletableFuture<Object> shown = later(() -> {
            menuItem(see, "Page catalogue...").doClick();
            return null;
        });
        GeneralDialog dialog = window(GeneralDialog.class, null);
        MenuGenPanel panel = component(dialog, MenuGenPanel.class);
        // The panel's private widgets are set by reflection: all levels, old pages excluded, a
        // target name with spaces around it and no viewer launched.
        onEdt(() -> {
            ((JSpinner) field(panel, "levelSpinner")).setValue(Integer.valueOf(999));
            ((JTextField) field(panel, "excludeField")).setText("old/.*");
            ((JTextField) field(panel, "targetFileField")).setText(" catalogue.html ");
            ((JCheckBox) field(panel, "launchViewerBox")).setSelected(false);
            dialog.okButton.doClick();
            return null;
        });
        shown.get(15, TimeUnit.SECONDS);
        // The written file holds the three pages not excluded, and it is found under the trimmed
        // name catalogue.html.
        assertEquals("<ul>\n"
                + "<li><a href=\"a/html/index.html\">Alpha</a></li>\n"
                + "<li><a href=\"b/html/index.htm\">Beta</a></li>\n"
                + "<li><a href=\"c/d/html/index.html\">Deep</a></li>\n"
                + "</ul>\n", Files.readString(new File(folder, "catalogue.html").toPath()));

        shown = later(() -> {
            menuItem(see, "Page catalogue...").doClick();
            return null;
        });
        GeneralDialog again = window(GeneralDialog.class, null);
        MenuGenPanel next = component(again, MenuGenPanel.class);
        // The reopened dialog keeps the target text as typed, spaces included.
        assertEquals(" catalogue.html ", ((JTextField) field(next, "targetFileField")).getText());
        // With the file already present, OK opens a modal message, so this click also goes through
        // later.
        CompletableFuture<Object> refused = later(() -> {
            again.okButton.doClick();
            return null;
        });
        JDialog message = window(JDialog.class, "already exists");
        onEdt(() -> {
            message.dispose();
            return null;
        });
        // The click returns once the message is closed, and the catalogue dialog stays open, so
        // the write was refused.
        refused.get(15, TimeUnit.SECONDS);
        assertTrue(again.isShowing());
        // "[bad" has an unclosed bracket, an invalid regular expression; the typed-key event is
        // sent after setText so the field's key handling runs.
        onEdt(() -> {
            ((JTextField) field(next, "filterField")).setText("[bad");
            ((JTextField) field(next, "filterField")).dispatchEvent(new java.awt.event.KeyEvent((JTextField) field(next, "filterField"),
                    java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, 'd'));
            return null;
        });
        // The invalid filter turns the field's text red and disables OK.
        waitFor("the red filter", () -> Color.RED.equals(fieldColor(next)));
        assertFalse(again.okButton.isEnabled());
        onEdt(() -> {
            again.cancelButton.doClick();
            return null;
        });
        // Cancel closes the dialog, which completes the second opening's future now held in shown.
        shown.get(15, TimeUnit.SECONDS);
    }

    /**
     * Returns null when reflection fails, which waitFor treats as not yet red.
     */
    private static Color fieldColor(MenuGenPanel panel) {
        try {
            return ((JTextField) field(panel, "filterField")).getForeground();
        } catch (Exception e) {
            return null;
        }
    }
}
