/*
 * Exercises the template pipeline on one shared window opened on three pictures, one of them with
 * EXIF data. Templates are turned into scripts by TemplateProcessor and run against a SourceFile
 * built over the album. The tests also cover the album's pages, details and attributes, the
 * resource lists, and the template checks in the setup. start waits until the pictures are loaded,
 * because sizes and EXIF values are asserted later.
 */
package app.text;

import static cz.ralronex.ppSee.TestWindows.component;
import static cz.ralronex.ppSee.TestWindows.exifPicture;
import static cz.ralronex.ppSee.TestWindows.find;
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
import static org.junit.Assert.fail;

import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.TestWindows;
import cz.ralronex.ppSee.api.Attribute;
import cz.ralronex.ppSee.api.Detail;
import cz.ralronex.ppSee.api.HtmParams;
import cz.ralronex.ppSee.api.IndexPage;
import cz.ralronex.ppSee.api.Note;
import cz.ralronex.ppSee.guiWidgets.BshMessages;
import cz.ralronex.ppSee.guiWidgets.GeneralSetup;
import cz.ralronex.ppSee.guiWidgets.TemlateCatalog;
import cz.ralronex.ppSee.guiWidgets.TemplateEdit;
import cz.ralronex.tools.CodePage;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Map;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplatesTest {

    @ClassRule
    public static TemporaryFolder temporary = new TemporaryFolder();

    private static PPSee see;
    private static File folder;

    @BeforeClass
    public static void start() throws Exception {
        folder = temporary.newFolder("pictures");
        picture(folder, "a.png", 40, 30, Color.RED);
        picture(folder, "b.png", 300, 200, Color.GREEN);
        exifPicture(folder, "exif1.jpg", "c.jpg");
        see = TestWindows.newWindow(false);
        onEdt(() -> {
            see.openFolder(folder);
            see.album.selectIndex(0, (byte) 1);
            return null;
        });
        waitFor("the pictures", () -> see.album.getItemAt(1, 2).isLoaded() && see.album.getItemAt(1, 0).isLoaded());
    }

    @AfterClass
    public static void stop() throws Exception {
        TestWindows.dispose(see);
    }

    /**
     * Runs a template with the given settings against index.html in the test folder. It returns
     * the script's message when there are errors and the echoed output otherwise, so tests compare
     * one string either way.
     */
    private static String run(String template, DefaultConfig settings) {
        CatalogGenerator.Output out = new CatalogGenerator.Output();
        SourceFile album = new SourceFile(see.context, settings, null, null, new File(folder, "index.html"), see.album, CodePage.UTF8, false);
        BshScript script = new BshScript(album, see.context, settings, new TemplateProcessor().process(template, SettingKeys.TEMPLATE_1), "T", out);
        if (script.hasErrors()) {
            return script.getMessage();
        }
        return out.text.toString();
    }

    @Test
    public void templateTextCodeAndExpressionsBecomeAScript() {
        String template = "Hi \"you\"\n<% int n = 2; %><%= n * 3 %> \\<% kept\n";
        // Plain text becomes an echo of an escaped string literal, code between <% and %> is
        // copied, and <%= %> becomes an echo of the expression. A backslash before <% keeps it as
        // text. Running the script prints 6 for n * 3.
        assertEquals("echo(\"Hi \\\"you\\\"\\n\");\n int n = 2; echo(n * 3);echo(\" <% kept\\n\");\n",
                new TemplateProcessor().process(template, SettingKeys.TEMPLATE_1));
        assertEquals("Hi \"you\"\n6 <% kept\n", run(template, new DefaultConfig()));
        // Echoing the text object escapes angle brackets for HTML, while getNoteClear gives the
        // raw text.
        assertEquals("&lt;different values&gt; <different values>",
                run("<%= getUtil().getText(\"MsgDifferent\") %> <%= getUtil().getText(\"MsgDifferent\").getNoteClear() %>", new DefaultConfig()));
        // The JS format escapes a single quote with a backslash.
        assertEquals("x\\'y", TemplateProcessor.format(new Note("x'y", Note.FORMAT_JS)));
        try {
            // An unclosed <% is refused with an error that names the template's setting, here
            // Template2.
            new TemplateProcessor().process("a <% open", SettingKeys.TEMPLATE_2);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("Template2"));
        }
    }

    @Test
    public void aScriptErrorIsReportedWithItsLine() {
        // The first nine characters are the script name T and the line of the failing call, which
        // is the third template line.
        assertEquals("T, line 3", run("one\ntwo\n<% undefinedCall(); %>", new DefaultConfig()).substring(0, 9));
    }

    @Test
    public void aBshSettingIsEvaluatedInTheTemplateAndTheAlbumIsCounted() {
        DefaultConfig settings = new DefaultConfig();
        String template = "<% String getTooltip() { return \"tip of \" + getAlbum().getDetailCount(); } %>"
                + "<%= getParam(ThumbTooltipTxt) %>|<%= getCountOfImages() %>|<%= getParam(Link2ExitUrl) %>";
        // The output tip of 3 shows the ThumbTooltipTxt setting reaching the getTooltip method the
        // template declares, with the album counting three pictures.
        assertEquals("tip of 3|3|index.html", run(template, settings));
        // A setting value starting with &bsh. is evaluated as script code. paramX is unset, so the
        // value is none.
        settings.set(HtmParams.Link2ExitUrl, "&bsh.paramX == null ? \"none\" : paramX;");
        assertEquals("none", run("<%= getParam(Link2ExitUrl) %>", settings));
    }

    @Test
    public void theAlbumHasIndexPagesDetailsSizesAndAttributes() throws Exception {
        DefaultConfig settings = new DefaultConfig();
        // Two thumbnails per page over three pictures give two index pages, index.html and
        // index2.html, and the second page holds one detail.
        settings.set(HtmParams.CountThumbsOfPage, Integer.valueOf(2));
        SourceFile source = new SourceFile(see.context, settings, null, null, new File(folder, "index.html"), see.album, CodePage.UTF8, false);
        cz.ralronex.ppSee.api.Album album = source.getAlbum();
        assertEquals(3, album.getDetailCount());
        assertEquals(2, album.getIndexPageCount());
        IndexPage first = album.getIndexPage(0);
        IndexPage second = first.getNextPage(1);
        assertEquals("index.html", first.getFileName());
        assertEquals("index2.html", second.getFileName());
        assertNull(second.getNextPage(1));
        assertEquals(1, second.getDetailCount());

        Detail a = first.getDetail(0);
        assertEquals("ia", a.getId());
        // Moving two details on from the first picture crosses the page break to the second page's
        // only detail.
        assertSame(second.getDetail(0), a.getNextDetail(2));
        assertEquals(new Dimension(120, 100), a.getThumbnailArea());
        assertEquals(new Dimension(733, 550), a.getDetailArea());
        assertEquals(new Dimension(120, 100), first.getDetail(1).getThumbnailArea());
        // A DetailTask made from the source alone gives no next detail and an empty attribute
        // array.
        DetailTask none = new DetailTask(source);
        assertNull(none.getNextDetail(1));
        assertEquals(0, none.getAttributes().length);

        Detail c = second.getDetail(0);
        Attribute iso = null;
        // The ISO attribute is found by its EXIF name rather than its position. The attribute at
        // index 1 shows 1/250 without the unit that the entry's own EXIF text carries.
        for (Attribute attribute : c.getAttributes()) {
            if ("ISO Speed Ratings".equals(attribute.getExif())) {
                iso = attribute;
            }
        }
        assertEquals("ISO", TemplateProcessor.format(iso.getLabel()));
        assertEquals("200", TemplateProcessor.format(iso.getValue()));
        assertEquals("1/250", TemplateProcessor.format(c.getAttributes()[1].getValue()));

        HtmlThumbsHeader header = new HtmlThumbsHeader();
        header.title = new Note("Trip & more");
        // The title's ampersand is escaped when it is placed into the header markup.
        assertTrue(header.getHeaderHtml().contains("<div class=\"title\">Trip &amp; more</div>"));
        assertEquals(3, header.getFooterHtml().split("</div>").length);
    }

    @Test
    public void theResourceListsNameThePicturesToCopy() throws Exception {
        ImageListProvider provider = new ImageListProvider(see.context);
        File target = temporary.newFolder("general");
        // copyEntriesTo with 2 puts pebbles2.jpg in the target folder; the button and end lists
        // come from the same provider.
        provider.copyEntriesTo((byte) 2, target);
        assertTrue(new File(target, "pebbles2.jpg").isFile());
        Map buttons = provider.loadButtonIcons(provider.listButtons());
        assertTrue(buttons.containsKey("Red4Dark"));
        assertEquals("railway-01", provider.listEnds()[0]);
    }

    @Test
    public void verifyInTheSetupShowsTheFirstErrorAndSelectsItsTab() throws Exception {
        onEdt(() -> {
            menuItem(see, "Setup").doClick();
            return null;
        });
        GeneralSetup setup = component(see.setupCard, GeneralSetup.class);
        TemplateEdit editor = component(setup, TemplateEdit.class);
        // The template edit and the Verify click run through later rather than onEdt, and the test
        // then waits for the message window by its text.
        later(() -> {
            ((JTextArea) setup.binder.get(SettingKeys.TEMPLATE_2)).setText("fine\n<% int x = 1; %>\n<% x.undefined(); %>");
            find(editor, "VerifyTmpAll").doClick();
            return null;
        });
        BshMessages message = window(BshMessages.class, "Template2, line 3");
        onEdt(() -> {
            message.dispose();
            return null;
        });
        JTabbedPane tabs = component(editor, JTabbedPane.class);
        // After the error, the tab of the failing template, Template2 at index 1, is the selected
        // one.
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals("Template2", tabs.getTitleAt(1));
        later(() -> {
            find(editor, "Script").doClick();
            return null;
        });
        // Script shows the generated script, which starts with the echo of the first template
        // line.
        BshMessages script = window(BshMessages.class, "echo(\"fine\\n\");");
        onEdt(() -> {
            script.dispose();
            // Cancel hides the setup, which the isShowing check below confirms.
            find(see.setupCard, "Cancel").doClick();
            return null;
        });
        assertFalse(setup.isShowing());
    }

    @Test
    public void verifyOfACatalogueTemplateGivesItFilesAndTarget() throws Exception {
        onEdt(() -> {
            menuItem(see, "Setup").doClick();
            return null;
        });
        GeneralSetup setup = component(see.setupCard, GeneralSetup.class);
        TemlateCatalog editor = component(setup, TemlateCatalog.class);
        later(() -> {
            ((JTextArea) setup.binder.get(TemplateWriter.catalogTemplateA)).setText("<ul>\n"
                    + "<% for (int i = 0; i < files.length; i++) { %><li><%= files[i].getTitle() %></li>\n<% } %></ul><%= target.getName() %>");
            ((JTextArea) setup.binder.get(TemplateWriter.catalogTemplateB)).setText("<%= files.length %>\n<%= target %>\nfine\n<% undefinedCall(); %>");
            find(editor, "VerifyTmpAll").doClick();
            return null;
        });
        BshMessages message = window(BshMessages.class, "catalogTemplB, line 4");
        onEdt(() -> {
            message.dispose();
            assertEquals(1, component(editor, JTabbedPane.class).getSelectedIndex());
            find(see.setupCard, "Cancel").doClick();
            return null;
        });
    }
}
