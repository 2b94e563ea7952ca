package app.text;

import cz.ralronex.ppSee.api.Note;

/**
 * A part of a page with its header and footer HTML and an optional title.
 */
public abstract class HtmlPart {

    /** The title shown above the part, none when null or empty */
    public Note title = null;

    public abstract String getHeaderHtml();

    public abstract String getFooterHtml();

    /** The title block, or "" without a title */
    String getTitleHtml() {
        // A null title and an empty one both give no block, so callers need not check.
        return title == null || title.isEmpty() ? "" : "<div class=\"title\">" + TemplateProcessor.format(title) + "</div>";
    }
}
