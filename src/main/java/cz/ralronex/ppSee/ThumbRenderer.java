/*
 * Paints one cell of a thumbnail grid: a background chosen by selection state, the entry's
 * thumbnail centered near the top, a red marker for a marked entry, and the file name with a
 * shadow near the bottom. getTableCellRendererComponent stores the cell's state in fields that
 * paint then reads.
 */
package cz.ralronex.ppSee;

import app.text.FileEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * ThumbRenderer
 */
public class ThumbRenderer extends JLabel implements TableCellRenderer {

    // ---- Constants ----------------------------------------------------------------------------
    private boolean selected = false;

    /** Current entry */
    private FileEntry entry = null;

    /** The table owning this renderer */
    public JTable table = null;

    /** Font for all instances */
    public Font labelFont = null;

    /** The marked file */
    private boolean flagged = false;

    // ---- Methods ------------------------------------------------------------------------------
    /** Default constructor */
    public ThumbRenderer() {
        super();

        setOpaque(true);
        labelFont = new Font("Lucida Sans Typewriter", Font.BOLD, 10);
    }

    /**
     * Paint cell
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle clip = g2.getClipBounds();

        // A cell without an entry takes the table background; otherwise it is the selection color
        // when selected, else gray.
        g2.setColor(
                entry == null
                ? table.getBackground()
                : selected ? table.getSelectionBackground() : Color.gray);

        g2.fillRect(clip.x, clip.y, clip.width, clip.height);

        if (entry != null) {
            if (entry.thumbnail != null) {
                // The thumbnail is centered horizontally and placed 8 px from the top.
                int x = (getWidth() - entry.thumbnail.getWidth(null)) / 2;
                int y = 8;
                g2.drawImage(entry.thumbnail, x, y, this);
            }

            if (flagged) {
                g2.setColor(Color.red);
                int height = getHeight();
                int y = height - 14;

                for (int i = 0; i < 5; i++) {
                    // Five one-pixel columns, 10, 8, 6, 4 and 2 px tall, each starting one pixel
                    // lower, form a small right-pointing triangle near the bottom-left.
                    g2.fillRect(i + 3, y + i, 1, 10 - i * 2);
                }
            }

            String s = entry.getFile().getName();

            g2.setFont(labelFont);

            // The name is centered when it fits, else left-aligned. The baseline is the table's
            // row height minus half the font height, not this component's height.
            int wd = g2.getFontMetrics().stringWidth(s),
                    x = (getWidth() > wd) ? (getWidth() - wd) / 2 : 0,
                    y = table.getRowHeight() - g2.getFontMetrics().getHeight() / 2;

            g2.setColor(Color.black);
            g2.drawString(s, x, y);

            // Drawing white one pixel up-left of the black copy gives the name a shadow.
            g2.setColor(Color.white);
            g2.drawString(s, x - 1, y - 1);
        }
    }

    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean cellHasFocus,
            int row,
            int column) {

        selected = isSelected;
        // Any value that is not a FileEntry is painted as an empty cell.
        entry = (value instanceof FileEntry) ? (FileEntry) value : null;

        flagged = (entry != null ? entry.marked : false);

        // Only the first table seen is kept, and paint reads its colors and row height, so paint
        // depends on this method having been called first.
        if (this.table == null) {
            this.table = table;
        }

        return this;
    }
} // EOC
