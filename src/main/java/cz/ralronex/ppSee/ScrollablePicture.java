/*
 * Shows the current album picture inside a scroll pane, either fitted to the view or drawn at a
 * zoom scale. The zoom, saveCenter and revalidate methods share scale, scrollCenter, viewSize and
 * viewport. zoom records the visible center in image coordinates before changing the scale.
 * revalidate then recomputes the view size from the application's view, and when the scaled image
 * overflows it scrolls so the recorded center is back in the middle. paint draws the cached full
 * image when available, otherwise the entry's thumbnail, or a message when there is none.
 */
package cz.ralronex.ppSee;

import app.text.Album;
import app.text.FileEntry;
import cz.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A scrollable and zoomable view of a picture.
 */
public class ScrollablePicture extends JLabel implements Scrollable {

    // ---- Class's variables --------------------------------------------------------------------
    public static Color backgroundColor = new Color(120, 120, 120);

    // ---- Variables ----------------------------------------------------------------------------
    private int scrollUnit = 1;

    /** This owner application */
    public PPSee app = null;

    /** Remember the center */
    public Point scrollCenter = new Point();

    /** This viewport may or not be known */
    public JViewport viewport = null;

    /** Album */
    public Album data = null;

    /** Displayed entry */
    public FileEntry picture = null;

    /** Remember the viewsize this component may or may not have */
    public Dimension viewSize = null;

    /** Fit to view hack */
    public boolean fitToView = false;

    /** Zoom-scale */
    public float scale = 1;

    /** Flag indicating that this component is not fully within the viewport */
    public boolean overflowing = false;

    // ---- Methods ------------------------------------------------------------------------------
    /** Default constructor */
    @SuppressWarnings("LeakingThisInConstructor")
    public ScrollablePicture(PPSee anApp, int scrollUnit) {
        this.app = anApp;
        this.data = anApp.album;
        this.scrollUnit = scrollUnit;
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));

        viewSize = new Dimension(100, 100);
        setPreferredSize(viewSize);
        setOpaque(true);
        // The component may not yet be inside a JScrollPane here, leaving viewport null;
        // saveCenter looks it up again on demand.
        findViewport();
    }

    // ---  Scrollable ---------------------------------------------
    public Dimension getPreferredScrollableViewportSize() {
        // Returns the same viewSize object that revalidate updates in place.
        return viewSize;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation,
            int direction) {
        // x is the visible position along the axis being scrolled.
        int x = orientation == SwingConstants.HORIZONTAL ? visibleRect.x : visibleRect.y;

        if (direction < 0) {
            // newX is x modulo scrollUnit: scrolling back moves to the previous unit boundary, or
            // by a whole unit if already aligned. For example, with a unit of 10, x 25 gives 5 and
            // x 30 gives 10.
            int newX = x - (x / scrollUnit) * scrollUnit;

            return (newX == 0) ? scrollUnit : newX;
        } else {
            // Forward scrolling reaches the next boundary; with a unit of 10 and x 25 this returns
            // 5.
            return ((x / scrollUnit) + 1) * scrollUnit - x;
        }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation,
            int direction) {
        // One unit less than the visible extent, so one unit of the previous page stays in view.
        return orientation == SwingConstants.HORIZONTAL ? visibleRect.width - scrollUnit : visibleRect.height - scrollUnit;
    }

    /**
     * The view keeps its own size rather than stretching to the viewport, so scrollbars appear
     * when it is larger.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /** Save current image position related with its center */
    public final void recordCenter() {
        // In fit mode the whole picture is visible, so no center is worth recording.
        if (fitToView) {
            return;
        }

        saveCenter();
    } // EOM

    /** Main paintComponent */
    @Override
    public void paint(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        FileEntry fe = picture;
        // The thumbnail is the fallback image; a null entry or thumbnail leads to the placeholder
        // text instead.
        Image img = (fe == null) ? null : fe.thumbnail;

        g2.setColor(ScrollablePicture.backgroundColor);

        Rectangle clip = g2.getClipBounds();

        g2.fillRect(clip.x, clip.y, clip.width, clip.height);

        if (img != null) {
            Image newImg;

            if ((newImg = data.itemCache.getImage(fe)) != null) {
                img = newImg;
            }

            // Nearest neighbor for a loaded image zoomed in enough, bilinear otherwise
            g2.setRenderingHint(
                    RenderingHints.KEY_INTERPOLATION,
                    newImg == null || scale < 1.9F
                    ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
                    : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

            // The mode comes from the application, not the fitToView field cached in revalidate.
            if (!this.app.isFitToView()) {

                drawScaled(g2, img, fe);

            } else {

                drawFit(g2, img);
            }
        } else {

            // Use antialiasing
            g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            drawPlaceholder(g2, fe == null);
        }

    } // EOM

    /**
     * Scales the image to fit while keeping its aspect ratio, limited by the larger of the two
     * ratios. For example, a 400x300 area and an 800x400 image give ratios 2 and 1.33, so the
     * image is drawn 400x200 at y 50.
     */
    private void drawFit(Graphics2D g2, Image img) {

        int wd = getWidth(),
                heg = getHeight(),
                iw = img.getWidth(null),
                ih = img.getHeight(null);

        double ratio1 = (double) iw / wd,
                ratio2 = (double) ih / heg;

        if (ratio1 > ratio2) {
            heg = (int) (ih / ratio1);
        } else {
            wd = (int) (iw / ratio2);
        }

        g2.drawImage(img, (getWidth() - wd) / 2, (getHeight() - heg) / 2, wd, heg, this);
    } // EOM

    /**
     * Uses the entry's width and height rather than the drawn image's pixel size, so a thumbnail
     * stands in at full scaled size. It is centered when smaller than the component, else drawn at
     * the origin so scrolling covers it.
     */
    private void drawScaled(Graphics2D g2, Image img, FileEntry entry) {

        // Use the scale component to scale
        int dw = (int) (entry.width * scale),
                dh = (int) (entry.height * scale),
                dx = getWidth() > dw ? (getWidth() - dw) / 2 : 0,
                dy = getHeight() > dh ? (getHeight() - dh) / 2 : 0;

        g2.drawImage(img, dx, dy, dw, dh, this);

    } // EOM

    private void drawPlaceholder(Graphics2D g2, boolean noEntry) {

        String msg;
        int x = 0,
                y = 0,
                w = getWidth(),
                h = getHeight();

        // The key ends in start when there is no entry and load when an entry has no thumbnail
        // yet.
        msg = ".img." + (noEntry ? "start" : "load");

        try {
            // If translation fails, the untranslated key is shown.
            msg = app.getMessages().translate(msg);
        } catch (Throwable t) {
        }

        // Create a new font
        Font font = new Font("Lucida Sans", Font.BOLD, getWidth() >> 4);
        // The font size is a sixteenth of the component width, for example 50 for a width of 800.
        String title = data.title.text();

        // With no entry and an album title, the title replaces the message.
        if (noEntry && Utils.hasText(title, true)) {
            msg = title;

            // Checking text size
            FontMetrics fm = g2.getFontMetrics(font);
            int titleWidth;

            if ((titleWidth = fm.stringWidth(msg)) > getWidth()) {
                // Shrinks the title to 95 percent of the width. For example, a width of 800 and a
                // title measuring 1000 give r 0.76, so size 50 becomes 38.
                float r = 0.95F * getWidth() / titleWidth;
                font = font.deriveFont(font.getSize() * r);
            }
        }

        g2.setFont(font);

        // Get width of message ...
        w = g2.getFontMetrics().stringWidth(msg);
        // The baseline sits at half the height plus a quarter of the font size, which roughly
        // centers the text vertically.
        h = h >> 1;

        x = (getWidth() > w) ? (getWidth() - w) / 2 : 0;
        y = h + (font.getSize() >> 2);

        g2.setColor(Color.black);
        g2.drawString(msg, x, y);

        // A black copy is drawn first, then a copy offset one pixel up-left, red when no entry and
        // green while loading, giving a shadow.
        g2.setColor(
                noEntry
                ? new Color(217, 75, 75)
                : new Color(67, 203, 73));

        g2.drawString(msg, x - 1, y - 1);
    } // EOM

    /** Save position in center of image */
    private void saveCenter() {
        // Find the viewport if it is not known yet
        if (viewport == null) {
            findViewport();
        }

        if (viewport != null) {
            // The viewport center is divided by scale, so it stays valid across zooms. For
            // example, view x 200, width 400 and scale 2 give a center x of 200.
            scrollCenter.x = (int) (((double) viewport.getViewPosition().x
                    + (viewport.getSize().width >>> 1)) / scale);

            scrollCenter.y = (int) (((double) viewport.getViewPosition().y
                    + (viewport.getSize().height >>> 1)) / scale);
        }
    } // EOM

    /** Make the zoom for image */
    public final void zoom(byte newMode) {
        // The center is saved under the old scale before the scale changes.
        saveCenter();
        switch (newMode) {
            case 0:
                // Mode 0 sets the scale to about 1, as written. Modes 2 and 3 change it by one
                // step, three steps doubling or halving it. Other modes leave it unchanged.
                this.scale = 1.00046F;
                break;
            case 2:
                this.scale *= 1.2599211F; // Cube root of two
                return;
            case 3:
                this.scale /= 1.2599211F;
                return;
            default:
                break;
        }
    } // EOM

    /** Find a position of image */
    @Override
    public void revalidate() {
        super.revalidate();

        if (this.app == null) {
            return;
        }

        // The available area is the application's view minus 4 px in each direction.
        int swd = app.view.getWidth() - 4;
        int she = app.view.getHeight() - 4;

        // Get dimension
        FileEntry fe = picture;

        fitToView = this.app.isFitToView();
        overflowing = false;

        if (fe == null
                || fe.getImageSize() == null) {

            // NOP
        } else if (fitToView) {
            // The fit scale is the smaller of the two axis ratios. For example, an 800x600 area
            // and a 1600x900 image give 0.5 and 0.667, so 0.5.
            scale = (float) swd / fe.getImageSize().width;
            float s2 = (float) she / fe.getImageSize().height;

            if (s2 < scale) {
                scale = s2;
            }
        } else {
            // Overflow ??
            int fitWd = (int) (fe.getImageSize().width * scale),
                    fitHe = (int) (fe.getImageSize().height * scale);

            // When the scaled image is larger than the area, the view grows to the image size and
            // is flagged as overflowing, so the scroll pane can scroll it.
            if (swd < fitWd) {
                swd = fitWd;
                overflowing = true;
            }

            if (she < fitHe) {
                she = fitHe;
                overflowing = true;
            }
        }

        if (swd != viewSize.width || she != viewSize.height) {
            viewSize.width = swd;
            viewSize.height = she;
        }

        // +++ Overflowing and recentering image
        if (overflowing
                && scrollCenter.x > 0
                && viewport != null) {

            int dx, dy;
            // Convert image center into viewport
            dx = (int) (scrollCenter.x * scale) - (viewport.getSize().width >> 1);
            // The recorded center is converted back to pixels at the new scale and offset by half
            // the viewport; offsets are clamped at zero.
            dy = (int) (scrollCenter.y * scale) - (viewport.getSize().height >> 1);

            if (dx < 0) {
                dx = 0;
            }

            if (dy < 0) {
                dy = 0;
            }

            viewport.setViewPosition(new Point(dx, dy));
            // Resetting x to -1 fails the scrollCenter.x > 0 check, so recentering happens once
            // per recorded center.
            scrollCenter.x = -1;

        } // --- Overflow

    } // EOM

    /** Set assoc field to parent JViewport if possible. */
    public final void findViewport() {
        // Returns null for the viewport when no JScrollPane encloses this component.
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);

        viewport = sp == null ? null : sp.getViewport();
    } // EOM

    @Override
    public void setLocale(Locale loc) {
        super.setLocale(loc);
        // The repaint redraws the placeholder text through the translation for the new locale.
        repaint();
    }

} // EOC
