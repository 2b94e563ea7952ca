/*
 * Checks PStr's case-aware search, its tokenizing of grouped text and copying text that is held in
 * another code page.
 */
package cz.ralronex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PStrTest {

    @Test
    public void searchIgnoringCaseFindsTheFirstMatchFromTheStart() {
        PStr text = new PStr("One TWO three two", CodePage.UTF8);
        // In "One TWO three two", ignoring case finds "TWO" at 4. From index 5 it finds the
        // lowercase one at 14. Matching case from 0 skips "TWO" and also lands on 14. A missing
        // word gives -1.
        assertEquals(4, text.indexOf("two", 0, true));
        assertEquals(14, text.indexOf("Two", 5, true));
        assertEquals(14, text.indexOf("two", 0, false));
        assertEquals(-1, text.indexOf("four", 0, true));
    }

    @Test
    public void tokensKeepTheirParenthesesAndAnUnclosedOneEndsTheText() {
        PStr text = new PStr("f(a b) 'c d' (e", CodePage.UTF8);
        // Parentheses and quotes keep their contents whole, spaces included, and stay in the
        // token. The unclosed "(e" yields an empty string and leaves the reader at the end.
        assertEquals("f(a b)", text.nextString(true));
        assertEquals("'c d'", text.nextString(true));
        assertEquals("", text.nextString(true));
        assertTrue(text.isAtEnd());
    }

    @Test
    public void aCopyInAnotherCodePageHoldsTheSameText() throws Exception {
        PStr wide = new PStr("Lake 12", new CodePage("UTF-16BE"));
        PStr copy = new PStr(wide);
        assertEquals("Lake 12", copy.toString());
        // length is 7, the character count of "Lake 12".
        assertEquals(7, copy.length);
    }
}
