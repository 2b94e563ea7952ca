package app.text;

import cz.Utils;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A slot of the page cache: the full picture of one entry, its histogram, and on loading the
 * entry's size, thumbnail and EXIF data.
 */
public final class CacheSlot {

    /** The box the thumbnails are fitted into */
    public static final Dimension THUMBNAIL_SIZE = new Dimension(150, 112);

    public FileEntry entry = null;
    public BufferedImage image = null;
    /** Content to be saved by the registry; nothing sets it */
    public Object content = null;
    public ColorHistogram histogram = new ColorHistogram();

    public BufferedImage getImage() {
        return image;
    }

    public boolean hasHistogram() {
        return histogram != null && histogram.ready;
    }

    /**
     * Binds the entry and reads its picture unless it is read already and unchanged. A failure
     * is reported and leaves a blank picture in the slot and as the thumbnail.
     * @param seek the reader may seek backwards in the file
     */
    public void load(FileEntry newEntry, boolean seek) {
        // Nothing to do when the same entry is bound, its picture is held and its file is
        // unchanged.
        if (newEntry == entry && image != null && !newEntry.dirty) {
            return;
        }
        entry = newEntry;
        image = null;
        // The histogram is replaced before the early returns, so the slot never keeps the
        // histogram of the previous entry.
        histogram = new ColorHistogram();
        if (newEntry == null || !newEntry.isImage) {
            return;
        }
        // A thumbnail without a size marks an earlier failed read: the catch below sets the
        // thumbnail but not the size.
        if (newEntry.thumbnail != null && newEntry.getImageSize() == null && !newEntry.dirty) {
            // It could not be read, and its file has not changed since
            image = Utils.createImage(THUMBNAIL_SIZE.width, THUMBNAIL_SIZE.height);
            return;
        }
        // Cleared before reading, so a refresh during the read sets it again and causes another
        // load.
        newEntry.dirty = false;
        File file = newEntry.getFile();
        try {
            image = read(file, seek);
            newEntry.setImageSize(image.getWidth(), image.getHeight());
            // The thumbnail gets the size that ResizeMethods gives for the entry in the 150 x 112
            // box.
            newEntry.thumbnail = scale(image, new ResizeMethods(THUMBNAIL_SIZE, newEntry.album.context).calculateFor(newEntry));
        } catch (Throwable e) {
            // A blank picture stands for it, so that it is read again only when its file changes
            newEntry.thumbnail = image = Utils.createImage(THUMBNAIL_SIZE.width, THUMBNAIL_SIZE.height);
            newEntry.album.context.report("Can't read the picture " + file, e);
        }
        try {
            // Metadata is read even when the picture failed. On failure it is reported at level 2
            // and the entry keeps its previous Exif.
            newEntry.exif = new FileEntry.Exif(file);
        } catch (Throwable e) {
            newEntry.album.context.report("Can't read the metadata of " + file, e, (byte) 2);
        }
    }

    private static BufferedImage read(File file, boolean seek) throws Exception {
        Iterator readers = ImageIO.getImageReadersBySuffix(Utils.getFileExtension(file).toLowerCase());
        // next() throws when no reader fits the suffix; load reports that as a failed read.
        ImageReader reader = (ImageReader) readers.next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(file)) {
            // The second argument is seekForwardOnly, so with seek false the reader may only move
            // forward in the stream.
            reader.setInput(stream, !seek);
            return reader.read(0, reader.getDefaultReadParam());
        } finally {
            reader.dispose();
        }
    }

    private static BufferedImage scale(BufferedImage source, Dimension size) {
        BufferedImage result = Utils.createImage(size.width, size.height);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, size.width, size.height, null);
        g.dispose();
        return result;
    }

    /**
     * The histogram is kept.
     */
    public void clear() {
        entry = null;
        image = null;
        content = null;
    }

    /** Slots take no keys. */
    public void forward(char key) {
    }
}
