/*
 * Paints a fixed-width column of row numbers beside a text area, numbering rows from the start row
 * given to the constructor. Only the rows under the clip rectangle are drawn, using a row height
 * read once at construction.
 */
package cz.ralronex.ide4text;

import cz.ralronex.tools.gui.PTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 *
 * The Row's count ruler for the TextEditor
 */
public class Rule extends JComponent {
    /** The row number of the first text row, less one */
    private int startRow;
    private int rowH;
    private PTextArea tEdit;
    private Font rulerFont;

    public Rule(int nStartRow, PTextArea tArea) {
        super();

        // The row height is read once from the text area
        tEdit =  tArea;
        rowH = tEdit.getRowHeight();
        startRow = nStartRow-1;
        updateSize();

        rulerFont = new Font("Lucida Sans Typewriter", Font.PLAIN, 12);
    }

    private void updateSize() {
        // Height is enough for the rows up to number 9999, for example 9999 rows when the start
        // row is 1 (startRow 0).
        setPreferredSize(new Dimension(38, rowH * (9999-startRow)));
    }

    /**
    * Paint ruler
    */
    @Override
    public void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(new Color(204, 204, 240));
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(Color.white);
        g.fillRect(clip.width-4, clip.y, clip.width, clip.height);
        g.setFont(rulerFont);
        g.setColor(new Color(200, 88, 88));

        // startY rounds the clip top down to a row boundary, and endY adds two rows past the clip
        // bottom so a partly visible row is still drawn. For example, with rowH 16, clip y 40 and
        // height 100, the rows run from 32 up to 160.
        int startY = (clip.y / rowH) * rowH,
            endY = (clip.y + clip.height) / rowH + 2;
        endY *= rowH;

        String s = null;
        for (int i=startY; i < endY; i+=rowH) {
            // Three spaces are prefixed and only the last four characters kept, so numbers are
            // right-aligned to four digits. The baseline is 4 px above i, so the first loop pass
            // (i 0, number startRow) falls above the top edge, and the number nStartRow lands at
            // the bottom of the first row.
            g.drawString((s = "   " + Integer.toString(i/rowH + startRow)).substring(s.length()-4), 1, i-4);
        }
    }
}
