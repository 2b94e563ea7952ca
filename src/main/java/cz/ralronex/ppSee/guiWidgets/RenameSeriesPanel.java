/*
 * Renames every entry of the album's list 1 by a pattern typed into a text field, with a live
 * preview for the first entry. newName expands the pattern for one entry and its 1-based number.
 * getValue first computes all new names and checks them, then renames the files in two passes
 * through temporary names. showRename opens a GeneralDialog around this panel on the event thread
 * and reloads the folder when the dialog yields a result. The preview and the renaming use the
 * same numbering, so the preview matches what entry 0 will be renamed to.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.Album;
import app.text.FileEntry;
import app.text.InputValidator;
import app.text.ItemRegistry;
import app.text.Labeled;
import app.text.TemplateTags;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.gui.selections.GeneralDialog;

import java.awt.BorderLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Renames the album's pictures in their shown order by a pattern of the TemplateTags tags:
 * {BODY}, {Body}, {body} the name's body in upper case, capitalised or lower case,
 * {Number,N} a counter of N digits, {Date,pattern} the picture's date, {Original} the body as it
 * is. The lower-case {date,...} gives the date in lower case. The extension stays.
 */
public class RenameSeriesPanel extends JPanel implements Labeled, TemplateTags {

    private final PPSee see;
    private final JTextField patternField = new JTextField("{Body}-{Number,3}", 30);
    private final JLabel preview = new JLabel(" ");

    public RenameSeriesPanel(PPSee see) {
        super(new BorderLayout(5, 5));
        this.see = see;
        add(new JLabel("<html>Pattern of the new names: {BODY} {Body} {body} {Number,3} {Date,yyyyMMdd} {Original}</html>"), BorderLayout.NORTH);
        JPanel line = new JPanel(new BorderLayout());
        line.add(patternField, BorderLayout.NORTH);
        add(line, BorderLayout.CENTER);
        add(preview, BorderLayout.SOUTH);
        // Every edit, insert or removal of the pattern recomputes the preview.
        patternField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updatePreview();
            }

            public void removeUpdate(DocumentEvent e) {
                updatePreview();
            }

            public void changedUpdate(DocumentEvent e) {
                updatePreview();
            }
        });
    }

    /** Shows the rename dialog on the event thread. */
    public void showRename(ItemRegistry registry) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A non-null dialog result triggers a folder reload, so the new names appear.
                if (new GeneralDialog(patternField.getText(), see.context, RenameSeriesPanel.this).result != null) {
                    see.reloadFolder();
                }
            }
        });
    }

    private void updatePreview() {
        // Uses entry 0 with number 1, the same number getValue gives it.
        FileEntry first = see.album.getItemAt(1, 0);
        try {
            preview.setText(first == null ? " " : first.getName() + " \u2192 " + newName(patternField.getText(), first, 1));
        } catch (RuntimeException e) {
            preview.setText("?");
        }
    }

    public void setValue(Object value) {
        // A value that is not a String fails this cast with ClassCastException.
        patternField.setText((String) value);
    }

    /**
     * Renames the pictures; null, with a message or a beep, when a new name is not valid or is
     * taken by another file.
     */
    public Object getValue() {
        Album album = see.album;
        int count = album.getListSize(1);
        File[] sources = new File[count];
        File[] targets = new File[count];
        // Collects the new names so that two entries mapped to the same name show up as a set
        // smaller than count.
        HashSet names = new HashSet();
        try {
            for (int i = 0; i < count; i++) {
                FileEntry entry = album.getItemAt(1, i);
                String name = newName(patternField.getText(), entry, i + 1);
                if (!InputValidator.isValid(name, see.context)) {
                    return null;
                }
                sources[i] = entry.getFile();
                targets[i] = new File(sources[i].getParentFile(), name);
                names.add(name);
            }
        } catch (RuntimeException e) {
            Utils.playBeep();
            return null;
        }
        for (int i = 0; i < count; i++) {
            // Refuses if any names coincide, or if a target already exists and is not one of the
            // series' own files. File equality compares paths, so an old name of the series may be
            // reused.
            if (names.size() < count || targets[i].exists() && !Arrays.asList(sources).contains(targets[i])) {
                Utils.showOptionMessage("dialog.rename.exists", targets[i].getName(), see.context);
                return null;
            }
        }
        // Through temporary names, so that a new name may be an old name of the series
        File[] temporary = new File[count];
        // With no entries, both loops are skipped and TRUE is still returned.
        for (int i = 0; i < count; i++) {
            // A temporary name is the old name plus ".renaming" and the index, so each one is
            // distinct within the series.
            temporary[i] = new File(sources[i].getParentFile(), sources[i].getName() + ".renaming" + i);
            sources[i].renameTo(temporary[i]);
        }
        for (int i = 0; i < count; i++) {
            temporary[i].renameTo(targets[i]);
        }
        return Boolean.TRUE;
    }

    /** The new name of the entry with the given number */
    public static String newName(String pattern, FileEntry entry, int number) {
        // A dot at position 0, as in ".x", counts as no extension: the whole name is the body and
        // nothing is appended at the end.
        String name = entry.getName();
        int dot = name.lastIndexOf('.');
        String body = dot > 0 ? name.substring(0, dot) : name;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            // Tries the TAGS entries from the last index down and takes the first one that starts
            // at i, skipping empty entries. Any character that starts no tag is copied as is.
            int tag = TAGS.length - 1;
            while (tag >= 0 && (TAGS[tag].length() == 0 || !pattern.startsWith(TAGS[tag], i))) {
                tag--;
            }
            if (tag < 0) {
                out.append(pattern.charAt(i++));
                continue;
            }
            String param = "";
            i += TAGS[tag].length();
            // A tag ending in "," takes a parameter up to the next '}', and scanning resumes after
            // that brace.
            if (TAGS[tag].endsWith(",")) {
                int end = pattern.indexOf('}', i);
                param = pattern.substring(i, end);
                i = end + 1;
            }
            switch (tag) {
                case 0: out.append(body.toUpperCase()); break;
                // Capitalises: for body "HOLIDAY" this gives "H" plus "oliday", i.e. "Holiday". An
                // empty body stays empty.
                case 1: out.append(body.substring(0, Math.min(1, body.length())).toUpperCase()).append(body.substring(Math.min(1, body.length())).toLowerCase()); break;
                case 2: out.append(body.toLowerCase()); break;
                case 6:
                // The parameter is the zero-padded width: param "3" makes the format "%03d", so
                // number 7 becomes "007".
                case 7: out.append(String.format("%0" + Integer.parseInt(param.trim()) + "d", number)); break;
                case 8: out.append(new SimpleDateFormat(param).format(entry.getDate())); break;
                case 9: out.append(new SimpleDateFormat(param).format(entry.getDate()).toLowerCase()); break;
                default: out.append(body); break;
            }
        }
        return out.append(dot > 0 ? name.substring(dot) : "").toString();
    }
}
