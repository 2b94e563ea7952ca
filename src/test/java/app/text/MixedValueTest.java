/*
 * Tests how MixedValue merges offered values of its declared type and flags when they differ.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class MixedValueTest {

    @Test
    public void differentValuesAreMergedByTypeAndMarkedChanged() {
        MixedValue texts = new MixedValue(String.class);
        texts.offer("lake");
        texts.offer(null);
        texts.offer("lake");
        // A null offer and a repeat of the same text leave changed false.
        assertFalse(texts.changed);
        texts.offer("a longer text");
        texts.offer("short");
        assertTrue(texts.changed);
        // Out of lake, a longer text and short, the longest text is the one kept.
        assertEquals("a longer text", texts.value);

        MixedValue flags = new MixedValue(Boolean.class);
        flags.offer(Boolean.FALSE);
        flags.offer(Boolean.TRUE);
        flags.offer(Boolean.FALSE);
        // Booleans merge to TRUE when any offer is TRUE.
        assertEquals(Boolean.TRUE, flags.value);

        MixedValue dates = new MixedValue(Object.class);
        dates.offer(new Date(5000));
        dates.offer(new Date(1000));
        dates.offer(new Date(3000));
        // Plain Object values, here dates, keep the earliest one.
        assertEquals(new Date(1000), dates.value);
        assertTrue(dates.changed);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aValueOfAnotherTypeIsRefused() {
        new MixedValue(String.class).offer(Integer.valueOf(1));
    }
}
