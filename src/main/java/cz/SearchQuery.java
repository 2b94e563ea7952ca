package cz;

import java.awt.Point;

/**
 * A text to search for.
 */
public class SearchQuery {

    public String text = "";
    public boolean matchCase = false;

    /** The first match at or after the position as (start, end), or null */
    public Point find(String content, int from) {
        // An empty text never matches; the loop stops where the text no longer fits.
        for (int i = Math.max(from, 0); i + text.length() <= content.length() && text.length() > 0; i++) {
            // A first argument of true ignores case, hence !matchCase.
            if (content.regionMatches(!matchCase, i, text, 0, text.length())) {
                return new Point(i, i + text.length());
            }
        }
        return null;
    }
}
