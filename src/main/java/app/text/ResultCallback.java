package app.text;

import cz.ralronex.ppSee.api.Detail;
import cz.ralronex.ppSee.api.HtmParams;
import cz.ralronex.ppSee.api.IndexPage;

/**
 * An index page of an album: its details and its place among the pages.
 */
public final class ResultCallback implements IndexPage {

    /** The album of the page, shared by all its pages */
    public final SourceFile.AlbumData data;
    private final int index;
    private final Detail[] details;

    public ResultCallback(SourceFile.AlbumData data, int index, Detail[] details) {
        this.data = data;
        this.index = index;
        this.details = details;
    }

    public Detail[] getDetails() {
        // A copy, so callers cannot replace the page's details; the Detail objects are shared.
        return details.clone();
    }

    public Detail getDetail(int p) {
        return details[p];
    }

    public int getDetailCount() {
        return details.length;
    }

    public int getPointerOfIndex() {
        return index;
    }

    /** The page diff places away, or null */
    public IndexPage getNextPage(int diff) {
        int target = index + diff;
        // Null past either end: page 0 with diff -1 gives null.
        return target >= 0 && target < data.getIndexPageCount() ? data.getIndexPage(target) : null;
    }

    /** The first page is the basic page, the others are numbered from 2: "index2.html" */
    public String getFileName() {
        String basic = data.gallery.settings.getString(HtmParams.BasicHtmlPage);
        if (index == 0) {
            return basic;
        }
        int dot = basic.lastIndexOf('.');
        // Example: "index.html" at index 1 gives "index2.html". A name without a dot after its
        // first character gets the number appended: "page" gives "page2".
        return dot > 0 ? basic.substring(0, dot) + (index + 1) + basic.substring(dot) : basic + (index + 1);
    }
}
