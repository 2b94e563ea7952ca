/*
 * Paints the provider's current item fitted to the label, keeping its aspect ratio and centering
 * it on gray. The cached full image replaces the thumbnail when available.
 */
package cz.ralronex.ppSee;

import app.text.FileEntry;
import app.text.ItemSource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class ThumbViewer extends JLabel {

    public ItemSource provider;

    public ThumbViewer(ItemSource anEntryProvider) {

        super();

        provider = anEntryProvider;

        setOpaque(true);
    }

    /** Main paintComponent */
    @Override
    public void paint(Graphics g) {

        // The item is asked for on every paint, so a repaint is enough to show a new current item.
        FileEntry entry = provider.getCurrentItem();

        Image img = (entry == null) ? null : entry.thumbnail;

        Graphics2D g2 = (Graphics2D) g;

        Rectangle clip = g2.getClipBounds();

        g2.setColor(Color.gray);
        g2.fillRect(clip.x, clip.y, clip.width, clip.height);

        // Without a thumbnail only the gray background is painted.
        if (img == null) {

        } else {
            Image newImg = entry.album.itemCache.getImage(entry);

            if (newImg != null) {
                img = newImg;
            }

            int wd = getWidth(),
                    heg = getHeight(),
                    iw = img.getWidth(null),
                    ih = img.getHeight(null);

            double ratio1 = (double) iw / wd,
                    ratio2 = (double) ih / heg;

            // The larger ratio limits the size: for example, a 200x100 label and a 400x100 image
            // give ratios 2 and 1, so the image is drawn 200x50.
            if (ratio1 > ratio2) {
                heg = (int) (ih / ratio1);
            } else {
                wd = (int) (iw / ratio2);
            }

            g2.drawImage(img, (getWidth() - wd) / 2, (getHeight() - heg) / 2, wd, heg, this);
        }
    } // EOM
} // EOC
