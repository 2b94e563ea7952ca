/*
 * Draws a brightness and RGB histogram of the item that the ItemSource reports as current. Each
 * paint() first calls setImage() to bring histogramData up to date, then lays out the plot in
 * shared fields that the nested ChannelPainter objects read. Columns are drawn from right to left:
 * the area above the brightness curve is filled over a black shadow, and the colour curves are
 * then drawn translucently on top.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.ColorHistogram;
import app.text.FileEntry;
import app.text.ItemSource;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GradientPaint;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Histogram panel
 */
public class PHistogram extends JLabel {

    public static final Color LIGHT_GRAY = new Color(209, 209, 209);

    private ColorHistogram histogramData;
    public ItemSource source; // Source
    public FileEntry image = null; // Current image

    private float scale;
    private int plotHeight;
    private int plotWidth;
    private int plotX;
    private int plotY;
    private boolean narrow;
    private Graphics2D graphics;

    /**
     * Constructor
     */
    public PHistogram(ItemSource source) {
        this.source = source;
        this.histogramData = new ColorHistogram();
        this.setOpaque(true);
    }

    /**
     * Paint the histogram
     */
    @Override
    public void paint(Graphics g) {
        Color background = Color.GRAY;
        g.setColor(background);
        Rectangle rec = g.getClipBounds();
        g.fillRect(rec.x, rec.y, rec.width, rec.height);
        setImage(source.getCurrentItem());
        if (histogramData.ready) {
            // Below 262 pixels wide the plot has 128 columns instead of 256. plotX centres it with
            // a 3-pixel minimum: width 300 gives 22, width 200 gives 36 and width 100 gives 3.
            this.narrow = (getWidth() < 262);
            this.plotWidth = narrow ? 128 : 256;
            this.plotX = Math.max(3, (getWidth() - plotWidth) >> 1);
            // The margin is 5% of the height, at least 3 pixels, at both top and bottom; a height
            // of 200 gives plotY 10 and plotHeight 180.
            this.plotY = Math.max(3, (int) (0.05f * getHeight()));
            this.plotHeight = super.getSize().height - (plotY << 1);
            // Pixels per count, so a level equal to ColorHistogram.getMaxValue() reaches the top
            // of the plot.
            this.scale = plotHeight / (float) ColorHistogram.getMaxValue();
            this.graphics = (Graphics2D) g;

            // Add shadow below a chart area
            graphics.setColor(Color.BLACK);
            graphics.fillRect(plotX, plotY, plotWidth, plotHeight);
            graphics.setColor(Color.WHITE);

            // Channels to paint (in order)
            ChannelPainter bright = new ChannelPainter(this, Color.WHITE);
            ChannelPainter red = new ChannelPainter(this, Color.RED);
            ChannelPainter green = new ChannelPainter(this, Color.GREEN);
            ChannelPainter blue = new ChannelPainter(this, Color.BLUE);

            final Composite colorComp = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.4f);
            final Composite simpleComp = graphics.getComposite();

            for (int graphX = plotWidth - 1; graphX >= 0; graphX--) {
                // Brightness curve y in plot coordinates. The fill below covers the plot from its
                // top down to this point, which leaves the black shadow showing under the curve.
                int lastY = bright.computeY(graphX, null);

                /* --- paint the gray background */
                boolean drawGrayBack = graphX > 0 && (graphX % (narrow ? 32 : 64)) == 0;
                // Every 64th column (every 32nd when narrow), except column 0, is light gray and
                // forms a guide line; at full width these are columns 64, 128 and 192.
                g.setColor(drawGrayBack ? LIGHT_GRAY : Color.WHITE);
                g.fillRect(plotX + graphX, plotY, 1, lastY);

                /* --- paint the color lines */
                graphics.setComposite(colorComp);
                // With SRC_ATOP at alpha 0.4 the curves blend at 40% over the opaque plot. The old
                // composite is restored afterwards so that the next column's fill stays opaque.
                red.drawChannel(graphX);
                green.drawChannel(graphX);
                blue.drawChannel(graphX);
                graphics.setComposite(simpleComp);
            }

            // Line below the graph
            g.setColor(background);
            g.fillRect(plotX, plotY + plotHeight, plotWidth, 1);

            // A three-pixel gradient strip starting one pixel under the plot, running from black
            // at the left to white at the right.
            bright.fillChannel(1);
        }
    }

    /**
     * Change the preview image
     */
    public final void setImage(FileEntry item) {
        // For the same item: returns when it is null or the data is already ready, and otherwise
        // copies the item's histogram only if that one is ready, never loading. For a new item:
        // null clears the ready flag; otherwise the item becomes image and its ready histogram is
        // copied, or a new one is loaded.
        FileEntry lastImage = null;
        ColorHistogram last = null;
        boolean ready = false;
        if (item == image) {
            if (item == null || histogramData.isReady()) {
                return;
            }
            last = item.getHistogram();
            if (last == null || !last.ready) {
                return;
            }
            ready = true;
        } else {
            if (item == null) {
                histogramData.ready = false;
                return;
            }
            image = item;
            last = image.getHistogram();
            if (last != null && last.ready) {
                ready = true;
            }
        }
        if (ready) {
            last.copyTo(histogramData);
        } else {
            // True when the pixel count exceeds 990: 40×30 = 1200 gives true, 30×30 = 900 gives
            // false.
            boolean forThumbnail = image.width * image.height > 990;
            histogramData.load(image, forThumbnail);
        }
    }

    public final void clear() {
        histogramData.ready = false;
    }

    /**
     * Keeps both ends of the previous column's segment, so each new vertical segment joins the
     * last one and the curve stays continuous.
     */
    private final static class ChannelPainter {

        private Color color;
        private int topY;
        private int bottomY;

        private final PHistogram owner;

        ChannelPainter(PHistogram owner, Color color) {
            this.owner = owner;
            this.color = color;
            // Both ends start at the plot bottom, which is level zero.
            topY = owner.plotHeight;
            bottomY = topY;
        }

        final int computeY(int x, Color channel) {
            // Inverts and rounds the scaled level: with plotHeight 180, scale 0.5 and level 100
            // the result is 180 − 50 = 130.
            return owner.plotHeight - (int) (0.5f + owner.scale * owner.histogramData.getLevel(x, owner.narrow, channel));
        }

        final void drawChannel(int x) {
            final int posY = computeY(x, color);
            // Starts from whichever end of the previous segment is nearer the new y, so a rising
            // or falling curve stays joined.
            final int drawY = Math.abs(posY - topY) < Math.abs(posY - bottomY) ? topY : bottomY;
            owner.graphics.setColor(color);
            owner.graphics.drawLine(owner.plotX + x, owner.plotY + drawY, owner.plotX + x, owner.plotY + posY);
            bottomY = posY;
            topY = drawY;
        }

        final void fillChannel(int vert) {
            final Color c2 = color == null ? Color.WHITE : color;
            int fromY = owner.plotY + owner.plotHeight + vert;
            GradientPaint gp = new GradientPaint(owner.plotX, fromY, Color.BLACK, owner.plotX + owner.plotWidth, fromY, c2);
            owner.graphics.setPaint(gp);
            owner.graphics.fillRect(owner.plotX, fromY, owner.plotWidth, 3);
        }
    }
}
