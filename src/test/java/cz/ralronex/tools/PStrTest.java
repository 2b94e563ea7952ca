package cz.ralronex.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PStrTest {

    @Test
    public void searchIgnoringCaseFindsTheFirstMatchFromTheStart() {
        PStr text = new PStr("One TWO three two", CodePage.UTF8);
        assertEquals(4, text.indexOf("two", 0, true));
        assertEquals(14, text.indexOf("Two", 5, true));
        assertEquals(14, text.indexOf("two", 0, false));
        assertEquals(-1, text.indexOf("four", 0, true));
    }
}
