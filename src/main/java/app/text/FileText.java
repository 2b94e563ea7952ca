package app.text;

import cz.ralronex.tools.CodePage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The text of a file in a code page.
 */
public final class FileText {

    private final CharSequence text;

    /** Reads the whole file. */
    public FileText(File file, CodePage charset) throws IOException {
        // The whole file is read into memory and decoded at once.
        this.text = charset.decode(Files.readAllBytes(file.toPath()));
    }

    /** Reads the first bytes of the file. */
    public FileText(File file, CodePage charset, int prefixSize) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // readNBytes stops at prefixSize bytes or at the end of the file, whichever comes
            // first.
            this.text = charset.decode(in.readNBytes(prefixSize));
        }
    }

    public FileText(CharSequence text) {
        this.text = text;
    }

    public void write(File file, CodePage charset) throws IOException {
        write(file, charset, false);
    }

    /** @param append true adds the text to the end of the file */
    public void write(File file, CodePage charset, boolean append) throws IOException {
        // With append false, an existing file is truncated; a missing file is created.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(charset.encode(text.toString()));
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
