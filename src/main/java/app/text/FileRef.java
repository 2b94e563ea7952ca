/*
 * Wraps a File together with its absolute path, which is resolved once at construction; a null
 * File throws NullPointerException.
 */
package app.text;

import java.io.File;

/**
 * A filesystem path
 */
public final class FileRef  {

    /** Absolute path to the file */
    public final String path;

    public final File file;

    public FileRef(final String path) {
        this(new File(path));
    }

    public FileRef(final File file) {
        if ( file==null ) throw new NullPointerException();
        this.file = file;
        this.path = file.getAbsolutePath();
    }

}
