package cz;

import app.text.AppContext;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * The visited pages of a help window, for going back and forward.
 */
public class PageHistory {

    private final ArrayList pages = new ArrayList();
    /**
     * Index of the shown page; -1 before the first one.
     */
    private int current = -1;

    public PageHistory(AppContext context) {
    }

    /** A page shown from an URL; the pages after the current one are dropped. */
    public void record(URL url) {
        add(url);
    }

    /** A page shown in a frame */
    public void record(HyperlinkEvent event) {
        add(event);
    }

    private void add(Object page) {
        // A new page after going back drops the forward pages. For example, A, B, C with current 0
        // plus D gives A, D.
        while (pages.size() > current + 1) {
            pages.remove(pages.size() - 1);
        }
        pages.add(page);
        current++;
    }

    /** Shows the next or the previous page; nothing happens at the ends. */
    public void move(boolean forward, JEditorPane pane) throws Exception {
        int target = current + (forward ? 1 : -1);
        // At either end nothing is shown and current stays.
        if (target < 0 || target >= pages.size()) {
            return;
        }
        // URL entries are reloaded with setPage. Frame events are replayed into the document,
        // which must be an HTMLDocument.
        Object page = pages.get(target);
        if (page instanceof URL) {
            pane.setPage((URL) page);
        } else {
            ((HTMLDocument) pane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) page);
        }
        // Moved only after the page is shown, so a failure leaves current unchanged.
        current = target;
    }
}
