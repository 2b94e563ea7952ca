package cz;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for a mask such as "*.html"; folders always pass.
 */
public final class ExtensionFileFilter extends FileFilter {

    private final String mask;
    private final String extension;

    public ExtensionFileFilter(String mask) {
        this.mask = mask;
        int dot = mask.lastIndexOf('.');
        // A mask without a dot is taken as the extension itself; "*.html" gives "html".
        this.extension = dot >= 0 ? mask.substring(dot + 1) : mask;
    }

    @Override
    public boolean accept(File file) {
        // Case is ignored, so "PAGE.HTML" passes a "*.html" mask.
        return file.isDirectory() || Utils.getFileExtension(file).equalsIgnoreCase(extension);
    }

    @Override
    public String getDescription() {
        return mask;
    }
}
