/*
 * Borderless window that shows one image centred on the screen inside a one-pixel dark grey frame,
 * and closes when clicked. showSplash builds it and has the event thread wait for the image, then
 * size, place and show the window.
 */
package cz.ralronex.tools.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SplashScreen extends Window implements Runnable {
    private Image image;

    private SplashScreen(Image inImage) {
        // Gives the window a fresh hidden Frame as its owner, because a Window needs a non-null
        // owner.
        super(new Frame());
        image = inImage;
        addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                dispose();
            }
        });
    }


    // ################ Methods ############################

    private void showCentered() {
        try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(image, 0);
            // Waits for the image to load so that its width and height are known below; an
            // interrupt just ends the wait.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
        }

        // The two extra pixels in each direction leave room for the border, so a 300 by 200 image
        // gives a 302 by 202 window.
        int w = 2 + image.getWidth(this);
        int h = 2 + image.getHeight(this);
        setSize(w, h);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - w) / 2, (screen.height - h) / 2);
        setVisible(true);
        repaint();
    }


    public void run() {
        showCentered();
    }


    @Override
    public void paint(Graphics g) {
        g.drawImage(image, 1, 1, this);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    // ################ static Methods ############################

    public static SplashScreen showSplash(ImageIcon icon) {
        SplashScreen splash = new SplashScreen(icon.getImage());
        try {
            SwingUtilities.invokeAndWait(splash);
        } catch (Throwable t) {
        }
        return splash;
    }
}
