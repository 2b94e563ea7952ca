/*
 * Checks three rules without any window: the tags of the rename pattern, where SearchQuery.find
 * finds its text, and which file names InputValidator accepts.
 */
package cz.ralronex.ppSee.guiWidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.text.AppContext;
import app.text.FileEntry;
import app.text.InputValidator;
import cz.SearchQuery;

import java.awt.Point;
import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogRulesTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Test
    public void theRenamePatternTagsMakeTheNewName() throws Exception {
        File file = temporary.newFile("Holiday Lake.jpg");
        FileEntry entry = new FileEntry(null, file);
        // The EXIF date feeds the Date tags below.
        entry.exifDate = new SimpleDateFormat("yyyy-MM-dd").parse("2012-05-06");
        // BODY gives the name without its extension in upper case, Body capitalises only the first
        // letter and body lower-cases it all; the extension is kept each time.
        assertEquals("HOLIDAY LAKE.jpg", RenameSeriesPanel.newName("{BODY}", entry, 1));
        assertEquals("Holiday lake_holiday lake.jpg", RenameSeriesPanel.newName("{Body}_{body}", entry, 1));
        // The number after the comma is a minimum width: 7 with width 3 gives 007, but 12 with
        // width 1 stays 12.
        assertEquals("x-007.jpg", RenameSeriesPanel.newName("x-{Number,3}", entry, 7));
        assertEquals("12.jpg", RenameSeriesPanel.newName("{number,1}", entry, 12));
        // The Date tag formats the EXIF date with the given pattern, and the lower-case date tag
        // lower-cases the result, so the month reads may.
        assertEquals("2012-may-Holiday Lake.jpg", RenameSeriesPanel.newName("{Date,yyyy}-{date,MMM}-{Original}", entry, 1));
        // An unknown tag stays as written.
        assertEquals("{Unknown}.jpg", RenameSeriesPanel.newName("{Unknown}", entry, 1));
    }

    @Test
    public void aSearchFindsTheFirstMatchFromThePosition() {
        SearchQuery query = new SearchQuery();
        query.text = "Be";
        // The result holds the start and the end-exclusive index; without matchCase, "be" at 6 to
        // 8 matches, also when searching from 6, and from 7 the next hit is "Be" at 11.
        assertEquals(new Point(6, 8), query.find("alpha beta Beta", 0));
        assertEquals(new Point(6, 8), query.find("alpha beta Beta", 6));
        assertEquals(new Point(11, 13), query.find("alpha beta Beta", 7));
        query.matchCase = true;
        assertEquals(new Point(11, 13), query.find("alpha beta Beta", 0));
        // From 12 no full "Be" is left, so the result is null.
        assertNull(query.find("alpha beta Beta", 12));
    }

    @Test
    public void fileNamesWithoutTextOrWithForbiddenCharactersAreInvalid() {
        AppContext context = AppContext.getInstance();
        assertTrue(InputValidator.isValid("picture 1.jpg", context));
        // Blank names, "..", a path separator, a question mark and null are refused.
        assertFalse(InputValidator.isValid("  ", context));
        assertFalse(InputValidator.isValid("..", context));
        assertFalse(InputValidator.isValid("a/b.jpg", context));
        assertFalse(InputValidator.isValid("what?.jpg", context));
        assertFalse(InputValidator.isValid(null, context));
    }
}
