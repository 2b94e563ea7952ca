package app.text;

import cz.ralronex.ppSee.api.Note;

/**
 * Turns a template into a BeanShell script: the text is written by echo, "&lt;% code %&gt;" is
 * code, "&lt;%= expression %&gt;" writes the value of the expression. "\&lt;%" is a plain "&lt;%".
 * The lines of the script are the lines of the template.
 */
public final class TemplateProcessor {

    public String process(String templateText, SettingKey key) {
        // Room for about twice the template, since every text run gains an echo wrapper and
        // escapes.
        StringBuilder script = new StringBuilder(templateText.length() * 2);
        EscapedTokenizer parts = new EscapedTokenizer(templateText, "<%");
        // The part before the first "<%" is always plain text, never code.
        if (parts.hasMoreTokens()) {
            literal(script, parts.nextToken());
        }
        while (parts.hasMoreTokens()) {
            String part = parts.nextToken();
            int end = part.indexOf("%>");
            // A code part ends at its first "%>", so the code itself can't contain "%>".
            if (end < 0) {
                throw new IllegalArgumentException("The template " + key.getName() + " has \"<%\" without \"%>\".");
            }
            String code = part.substring(0, end);
            // "<%= x %>" becomes echo(x); with the expression trimmed. Other code is copied
            // unchanged, newlines included, so script lines stay on template lines.
            if (code.startsWith("=")) {
                script.append("echo(").append(code.substring(1).trim()).append(");");
            } else {
                script.append(code);
            }
            // Whatever follows "%>" up to the next "<%" is plain text again.
            literal(script, part.substring(end + 2));
        }
        return script.toString();
    }

    /** Each line of the text is echoed on its own line of the script. */
    private static void literal(StringBuilder script, String text) {
        // Limit -1 keeps the trailing empty piece, so "a\nb\n" gives "a", "b", "" and the script
        // gets the same two line breaks as the text.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                script.append('\n');
            }
            // The newline is echoed as a "\n" escape inside the string literal; the real line
            // break is added separately above.
            String line = lines[i] + (i < lines.length - 1 ? "\n" : "");
            // An empty piece, such as the last one after a final newline, writes no echo.
            if (line.length() > 0) {
                script.append("echo(\"");
                for (int c = 0; c < line.length(); c++) {
                    char ch = line.charAt(c);
                    // Quotes, backslashes and control characters are escaped so the text stays one
                    // valid string literal on one script line.
                    script.append(ch == '"' ? "\\\"" : ch == '\\' ? "\\\\" : ch == '\n' ? "\\n" : ch == '\r' ? "\\r" : ch == '\t' ? "\\t" : String.valueOf(ch));
                }
                script.append("\");");
            }
        }
    }

    /**
     * The text of a value for a page. The tagged parts of a Note are escaped by its format:
     * HTML, free HTML (as it is), a JavaScript string or a tool tip.
     */
    public static String format(Object value) {
        if (!(value instanceof Note)) {
            return String.valueOf(value);
        }
        String text = value.toString();
        byte format = ((Note) value).getFormat();
        StringBuilder out = new StringBuilder(text.length());
        int position = 0;
        int begin;
        // Only the text between NOTE_BEG and NOTE_END is escaped. The markers themselves are
        // dropped from the output.
        while ((begin = text.indexOf(Note.NOTE_BEG, position)) >= 0) {
            int end = text.indexOf(Note.NOTE_END, begin);
            // A begin marker without an end marker stops the scan, and the rest is appended
            // unescaped.
            if (end < 0) {
                break;
            }
            out.append(text, position, begin);
            out.append(escape(text.substring(begin + Note.NOTE_BEG.length(), end), format));
            position = end + Note.NOTE_END.length();
        }
        return out.append(text.substring(position)).toString();
    }

    private static String escape(String text, byte format) {
        // Free HTML is passed through unchanged.
        if (format == Note.FORMAT_HTM_FREE) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (format == Note.FORMAT_JS) {
                // For a JavaScript string, quotes and backslashes get a backslash, a newline
                // becomes "\n", and a carriage return is dropped.
                out.append(c == '\'' || c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c == '\r' ? "" : String.valueOf(c));
            } else {
                // Every other format gets HTML entities. Only a tool tip also turns a newline into
                // a space.
                out.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : c == '"' ? "&quot;"
                        : c == '\n' && format == Note.FORMAT_TIP ? " " : String.valueOf(c));
            }
        }
        return out.toString();
    }
}
