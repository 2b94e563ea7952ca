/*
 * Builds a page catalogue from a list of files. run() reads each file into a Page, turns the
 * chosen catalogue template into a script, and runs it with BshScript; the script sees the pages
 * as "files" and the target as "target", and writes through an Output sink. The collected text is
 * written to the target in UTF-8. Whatever the outcome, the listener gets the error count on the
 * event thread. cancel() sets a flag that run() checks between pages and before writing.
 */
package app.text;

import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.api.CatalogFile;
import cz.ralronex.tools.CodePage;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * Writes a page catalogue: the chosen catalogue template is run over the collected pages, which
 * its script sees as the array "files" of CatalogFile, and the output is written to the target.
 */
public class CatalogGenerator implements Runnable {

    /**
     * Group 1 holds the name after "charset=", with or without an opening quote, and ends at the
     * first character that is not a word character, dot, colon or hyphen; `charset="utf-8"` gives
     * "utf-8".
     */
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);
    /**
     * The match is non-greedy and DOTALL, so only the first title is taken, even when it spans
     * lines.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    public final File targetFile;
    private final List<File> files;
    private final AppContext context;
    private final ResultListener listener;
    private final TemplateWriter settings;
    /**
     * It is volatile so that run() sees a cancel() made on another thread.
     */
    private volatile boolean cancelled = false;

    public CatalogGenerator(List<File> files, String targetText, AppContext context, ResultListener listener, TemplateWriter settings) {
        this.files = files;
        this.context = context;
        this.listener = listener;
        this.settings = settings;
        // The target is resolved against the album's current folder, which requires the context
        // window to be a PPSee.
        this.targetFile = new File(((PPSee) context.window).album.currentDir, targetText.trim());
    }

    /** Stops before the next file. */
    public void cancel() {
        cancelled = true;
    }

    public void run() {
        int errors = 0;
        try {
            SettingKey key = TemplateWriter.findParam(settings.getString(TemplateWriter.catalogTemplate));
            String template = settings.getString(key);
            // A template missing from the writer settings is looked up in the application
            // settings.
            template = template != null ? template : context.settings.getString(key);
            if (template == null) {
                throw new IllegalStateException("The catalogue template " + key.getName() + " is empty: write it in the setup.");
            }
            CatalogFile[] pages = new CatalogFile[files.size()];
            // After a cancel, the pages not yet read stay null in the array.
            for (int i = 0; i < pages.length && !cancelled; i++) {
                pages[i] = new Page(files.get(i));
            }
            String script = Engines.getTemplateProcessor().process(template, key);
            Output out = new Output();
            SourceFile album = new SourceFile(context, context.settings, null, null, targetFile,
                    ((PPSee) context.window).album, CodePage.UTF8, false);
            HashMap variables = new HashMap();
            variables.put("files", pages);
            variables.put("target", targetFile);
            BshScript run = new BshScript(album, context, settings, script, key.getName(), out, variables);
            if (run.hasErrors()) {
                throw new IllegalStateException(run.getMessage());
            }
            // A cancelled run counts as one error and leaves the target file unwritten.
            if (cancelled) {
                errors++;
            } else {
                KernelUtil.writeFile(targetFile, out.text, CodePage.UTF8);
            }
        } catch (Throwable e) {
            errors++;
            context.showError("Can't write the catalogue " + targetFile, e);
        }
        // The count is copied to a final local so the anonymous Runnable can read it.
        final int errorCount = errors;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listener.onGenerationFinished(errorCount, CatalogGenerator.this);
            }
        });
    }

    /**
     * Collects the text a template writes.
     */
    public static final class Output extends TextSink {

        public final StringBuilder text = new StringBuilder();

        public void append(char c) {
            text.append(c);
        }

        public void append(String s) {
            text.append(s);
        }

        public void write(String s) {
            text.append(s);
        }
    }

    /**
     * A collected page: its charset from its meta tag, its title and its link from the target's
     * folder.
     */
    private final class Page implements CatalogFile {

        private final File file;
        private final Charset charset;
        private final String content;

        Page(File file) throws Exception {
            this.file = file;
            // The first 4096 bytes are decoded as ISO-8859-1, which maps every byte to a
            // character, so the meta tag can be found before the real charset is known.
            Matcher declared = CHARSET.matcher(KernelUtil.readFilePrefix(file, new CodePage("ISO-8859-1"), 4096));
            this.charset = declared.find() && Charset.isSupported(declared.group(1)) ? Charset.forName(declared.group(1)) : CodePage.DEFAULT.toCharset();
            this.content = KernelUtil.readFile(file, new CodePage(charset.name()));
        }

        public File getBasicFile() {
            return file;
        }

        public Charset getCharset() {
            return charset;
        }

        public String getCharsetName() {
            return charset.name();
        }

        /** The text of the title tag, "" without one */
        public String getTitle() {
            Matcher title = TITLE.matcher(content);
            return title.find() ? title.group(1).trim() : "";
        }

        /** The text of the page without its tags, at most column characters */
        public String getContent(int column) {
            // Tags become spaces before whitespace runs are collapsed, so "<p>Hi</p><b>there</b>"
            // gives "Hi there"; with a column of 5 the result is "Hi th".
            String text = TAG.matcher(content).replaceAll(" ").replaceAll("\\s+", " ").trim();
            return text.length() > column ? text.substring(0, column) : text;
        }

        /** The path from the target's folder, with "/" between the names */
        public String getLink() {
            return Utils.relativePath(targetFile.getAbsoluteFile().getParentFile(), file.getAbsoluteFile()).replace(File.separatorChar, '/');
        }
    }
}
