package cz.ralronex.ppSee.api;

/**
 * Text, jehoz casti jsou vyznaceny tagy poznamky.
 */
public class Note {


    /** Tag - zacatek */
    public static final String NOTE_BEG     = "[[PNOTE]]";
    /** Tag - konec */
    public static final String NOTE_END     = "[[/PNOTE]]";
    /** Standardni format HTM */
    public static final byte   FORMAT_HTM   = 3;
    /** Volny format HTM */
    public static final byte   FORMAT_HTM_FREE   = 2;
    /** JavaScript */
    public static final byte   FORMAT_JS    = 1;
    /** Zformatuje HTML do tooltipu */
    public static final byte   FORMAT_TIP   = 0;

    /**
     * Holds the tagged text; the constructors wrap it unless it is already tagged, except the
     * string and boolean constructor.
     */
    private String   text;

    /**
     * This field is public and mutable, and a new note is FORMAT_HTM unless a format is passed.
     */
    public byte   format  = FORMAT_HTM;


    /**
     * Text bez tagu se obali tagy poznamky.
     * @param format format, ktery ma puvodni retezec mit
     */
    public Note(String text, byte format) {
            // Null text fails in isWrapped. Text that already has a begin tag before its last end
            // tag is kept as is, so wrapping is never doubled.
            this.text = isWrapped(text)
                ? text
                : NOTE_BEG + text + NOTE_END;
            this.format   = format;
    }

    /** Poznamka ve formatu HTM */
    public Note(String configText) {
            this(configText, FORMAT_HTM);
    }

    /** Kopie poznamky */
    public Note(Note note) {
            this(note.text, note.format);
    }

    /** Prazdna poznamka */
    public Note() {
        // Wrapping "" gives the bare tag pair, which isEmpty reports as empty.
        this("");
    }

    /** Prida text za prazdny par tagu, bez dalsiho obalovani */
    public Note(String cr, boolean isComplicated) {
        // Appends cr after an empty tag pair; isComplicated is not read, and the format stays
        // FORMAT_HTM.
        this.text = "[[PNOTE]][[/PNOTE]]" + cr;
    }

    /** Obsahuje text tagy poznamky? */
    public boolean isNoted() {
            return isWrapped(this.text);
    }

    /** Rychle posuzuje, jestli jsou tagy zacatku a konce na sobe spravne */
    private static boolean isWrapped(String cr) {
            int beg  = cr.indexOf(NOTE_BEG);
            // The end tag is looked for only once a begin tag exists, and -1 for both means not
            // wrapped.
            int end = beg >= 0 ? cr.lastIndexOf(NOTE_END) : -1;

            // For example, "[[PNOTE]]a[[/PNOTE]]" gives 0 < 10 and counts as wrapped, while a
            // begin tag alone gives end -1.
            if (beg < end) return true;
            else       return false;
    }

    /** Spoji obe poznamky do nove */
    public Note add(Note note) {
            // The result is in HTM format whatever the formats of the two parts.
            return new Note(this.text + note.text);
    }

    /** Pridani jako text, en bloc */
    public Note add(Object par) {
            // par is joined by string concatenation, so null becomes the text null.
            return new Note(this.text + NOTE_BEG + par + NOTE_END);
    }

    @Override
    public String toString() {
            return this.text;
    }

    public Note getNoteTip() {
            return new Note(this.text, FORMAT_TIP);
    }

    public Note getNoteJs() {
            return new Note(this.text, FORMAT_JS);
    }

    public Note getNoteClear() {
            return new Note(this.text, FORMAT_HTM_FREE);
    }

    public Note getNoteHtml() {
            return new Note(this.text, FORMAT_HTM);
    }

    public byte getFormat() {
            return this.format;
    }

    /** Orizne mezery uvnitr vnejsich tagu */
    public Note trim() {
            Note result;

            // Trimming happens only when the whole text is one outer pair, and the tags cannot
            // overlap, so the substring bounds are valid.
            if (text.startsWith(NOTE_BEG) && text.endsWith(NOTE_END)) {
                    String any = NOTE_BEG +
                        text.substring(NOTE_BEG.length(), text.length() - NOTE_END.length()).trim() +
                        NOTE_END;
                    result = new Note(any, format);
            } else result = this;

            return result;
    }

    /** Je poznamka prazdna? **/
    public boolean isEmpty() {
        boolean result;
        // 19 is the combined length of both tags, so a text of exactly that length counts as empty
        // without its characters being checked.
        if (text.trim().length() == 0 || text.length() == NOTE_BEG.length() + NOTE_END.length()) {
            result = true;
        } else if (text.length() < NOTE_BEG.length() + NOTE_END.length()) {
            result = false;
        } else {
            // This assumes the tags sit at both ends and strips 9 and 10 characters by position.
            String any = text.substring(NOTE_BEG.length(), text.length() - NOTE_END.length());

            if (any.trim().length() == 0) result = true;
            else                          result = false;
        }
        return result;
    }
}
