package app.text;

import cz.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Collects the files whose paths relative to the base folder, with "/" between the names, match
 * the filter of the settings and not their exclude expression.
 */
public final class FileCollector {

    private final List<File> out;
    private final File base;
    private final Pattern pattern;
    private final Pattern exclude;
    private final int level;

    public FileCollector(TemplateWriter settings, List<File> out, File base) {
        this.out = out;
        this.base = base;
        this.pattern = settings.getPattern();
        this.exclude = settings.getPatternEx();
        this.level = settings.getLevel();
    }

    /** Collects the files of the folder and of its subfolders down to the level; 0 is the folder's own files. */
    public void collect(File dir) {
        collect(dir, level);
    }

    private void collect(File dir, int depth) {
        File[] files = dir.listFiles();
        // null for a folder that can't be listed, which is skipped silently.
        if (files == null) {
            return;
        }
        // Sorted so the files come out in path order on every platform; listFiles gives no fixed
        // order.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // A level of 1 also takes the files of the direct subfolders.
                if (depth > 0) {
                    collect(files[i], depth - 1);
                }
            } else {
                String path = Utils.relativePath(base, files[i]).replace(File.separatorChar, '/');
                // matches() must cover the whole relative path, such as "sub/page.html", not just
                // a part of it.
                if (pattern.matcher(path).matches() && (exclude == null || !exclude.matcher(path).matches())) {
                    out.add(files[i]);
                }
            }
        }
    }
}
