package cz.ralronex.ppSee;

import app.text.FileEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * ListRenderer
 */
public class ListRenderer extends JLabel implements TableCellRenderer {

    // ---- Constants ----------------------------------------------------------------------------
    /** Declare the number format */
    public final NumberFormat sizeFormat = NumberFormat.getInstance(Locale.US);

    /** The shorter format */
    private SimpleDateFormat shortDateFormat;

    /** The longer format */
    private SimpleDateFormat longDateFormat;

    /** Colect the border hints only */
    private boolean highlighted = false;

    /** Whether the border will be painted */
    private boolean decorated = true;

    /** Two borders for different paddings */
    private Border[] borders = new Border[2];

    /** True for wider padding */
    private boolean widePadding = false;

    /** Yellow color used for directories */
    public static final Color yellowBackground = new Color(251, 252, 218);

    /** Green color used for an added file */
    public static final Color greenBackground = new Color(240, 254, 239);

    /** Red color used for a marked file */
    public static final Color redBackground = new Color(253, 231, 232);

    public static final Color plainBackground = Color.white;

    /** For plain font */
    private Font plainFont;

    /** For italic font */
    private Font italicFont;

    /** True if italic has been applied */
    private boolean italicApplied;

    // ---- Methods ------------------------------------------------------------------------------
    /** Default constructor */
    public ListRenderer() {
        // Delegated constructor
        this(true);
    }

    /** Full constructor */
    public ListRenderer(boolean fDecorated) {
        super();
        this.decorated = fDecorated;
        setOpaque(true);

        // Prepare borders
        borders[0] = BorderFactory.createEmptyBorder(0, 8, 0, 4);
        borders[1] = BorderFactory.createEmptyBorder(0, 4, 0, 4);
        setBorder(borders[1]);

        // Get both Plain and Italic fonts
        plainFont = getFont().deriveFont(Font.PLAIN);
        italicFont = getFont().deriveFont(Font.ITALIC);
        setFont(plainFont);

        shortDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.ENGLISH);
        longDateFormat = new SimpleDateFormat("yyyy/M/d H:mm:ss", Locale.ENGLISH);
    }

    // Change width of a padding on the left side ...
    private void updateBorder(int column) {

        // Don't care if not decorator
        if (!this.decorated) return;

        // The border is changed only when the column kind differs from last time, so repeated
        // cells in the same kind of column skip setBorder.
        if (column == 0) {
            if (!widePadding) {
                setBorder(borders[0]);
                widePadding = true;
            }
        } else {
            if (widePadding) {
                setBorder(borders[1]);
                widePadding = false;
            }
        }
    }

    /**
     * Get a renderer component
     * @param table
     * @param value
     * @param isSelected
     * @param cellHasFocus
     * @param row
     * @param column
     */
    public Component getTableCellRendererComponent(
                        JTable table,
                        Object value,
                        boolean isSelected,
                        boolean cellHasFocus,
                        int row,
                        int column) {

        // Column index
        column = table.convertColumnIndexToModel(column);

        // Called before any text or colour is set, because one label instance is reused for every
        // cell and keeps the padding from the previous call.
        updateBorder(column);

        // This is a entry ALWAYS...
        FileEntry data = (FileEntry) value;

        // Also switches the shared font between plain and italic, so it must run before the
        // component is returned for painting.
        setText(formatCell(data, column, false));

        // Colect the border hints only...
        highlighted = (column == 0 && data.marked && decorated);

        // Background color
        setBackground(
                  isSelected ?        table.getSelectionBackground()
                : data.directory ?    ListRenderer.yellowBackground
                : data.added?         ListRenderer.greenBackground
                : ListRenderer.plainBackground
                );

        // The red mark background wins over the directory and added colours, but selection still
        // wins over it.
        if (column == 0 && data.marked && decorated && !isSelected) {
            setBackground(ListRenderer.redBackground);
        }

        // Foreground color
        setForeground(isSelected ? table.getSelectionForeground() : Color.black);

        return this;
    }

    /**
     * Main painting
     * @postcondition The marker is painted for a marked file
     */
    @Override
    public void paint(Graphics g) {
        // The marker is drawn over the normal label content, so the super call must come first.
        super.paint(g);

        // Don't care if not decorator
        if (!highlighted || !decorated) {
            return;
        }

        // Paint the marker
        Graphics2D g2 = (Graphics2D) g;
        Rectangle clip = g2.getClipBounds();

        g2.setColor(Color.red);
        int height = getHeight();

        for (int i=0; i<4; i++) {
            // Four 1 px columns, each 2 px shorter and 1 px lower than the one before, forming a
            // small triangle; e.g. at height 20 they are 12, 10, 8 and 6 px tall.
            g2.fillRect(i+2, i+4, 1, height-8-i*2);
        }
    }

    /** Get a formatted string for a cell */
    private String formatCell(final FileEntry data, int column, boolean longValue) {
        String r = "";
        int align = SwingConstants.LEFT;
        SimpleDateFormat formater = (longValue ? longDateFormat : shortDateFormat);

        // Italic is switched on only by the Created column, so every other column resets the font
        // that column may have left behind.
        if (column != 4 && italicApplied) {
            italicApplied = false;
            setFont(plainFont);
        }

        // The column is the model index, so this mapping must match the columnNames order in
        // ListTableModel.
        switch (column)  {
                  case 0: r = data.getName()
                                                                              ; break;
            case 6: /* TYPE */                  { r = data.type
                                                                              ; align = SwingConstants.LEFT ; break; }
            case 5: /* AREA */                  { r = data.area
                                                                              ; align = SwingConstants.LEFT ; break; }
            case 8: /* Note */                  { r = data.prologue.text()
                                                                              ; align = SwingConstants.LEFT ; break; }
            case 9: /* Author */                { r = data.author.text()
                                                                              ; align = SwingConstants.LEFT ; break; }
            case 2: /* Size */ { r = data.directory
                                     ? "DIR"
                                     : sizeFormat.format(data.size)           ; align = SwingConstants.RIGHT ;  break; }
            case 3: /* Modified */              { r = formater.format(data.modified)             ;  break; }
            // Italic is applied for entries that are not hidden. The font is changed only when the
            // state flips, so italicApplied must track the font actually set.
            case 4: /* Created */	{  // The created value may be a Date or a String
                r = (data.getCreated() instanceof Date)
                        ? formater.format(data.getCreated())
                        : (data.getCreated() instanceof String)
                                ? (String) data.getCreated()
                                : "";

                boolean hidden = data.isHidden();
                if (hidden == italicApplied) {
                    italicApplied = !hidden;
                    setFont(hidden ? plainFont : italicFont);
                }
                break;
            }
            case 1: /* Path */                  { r = data.getPath()
                                                                             ; align = SwingConstants.LEFT ; break; }
            // EXIF -------------------------------------------------------------------------------------------------
            case 12: /* SHUTTER */ {
                align = SwingConstants.RIGHT;
                r = data.exif.shutter;
                break;
            }
            case 13: /* ISO */ {
                align = SwingConstants.RIGHT;
                r = data.exif.iso;
                break;
            }
            case 7: /* Description */ {
                align = SwingConstants.LEFT;
                r = data.title.text();
                break;
            }
            case 11: /* APERTURE */ {
                r = data.exif.aperture;
                break;
            }
            case 10: /* Orig */ {
                r = data.exif.orig;
                break;
            }
            default: {
                r = "?";
                break;
            }
        }

        // Fields such as the EXIF values can be null; "?" is shown instead of empty text.
        if (r==null) {
            r = "?";
        }

        setHorizontalAlignment(align);
        return r;
    } // EOM

    /** Format a summary row */
    public final String formatSummary(
              final FileEntry aData
            , final int aListCnt
            , final long aListSize
            , boolean fShowPath) {

        if (aData == null)
            return "?";

        StringBuffer sb = new StringBuffer(256);

        if (aData.marked) {
            // A triangle marks a marked entry at the start of the summary line.
            sb.append("\u25ba ");
        }

        // Walks the 14 visible model columns and always uses the long date format.
        for (int col = 0; col < 14; col++) {

            String v = formatCell(aData, col, true);

            // The separator is added before any non-empty value after the first column, including
            // the Path and Note columns whose value is then dropped or replaced.
            if (col > 0
              && v.length() > 0) {
                sb.append("   ");
            }

            switch (col) {
                // A note is shown only as an asterisk, never as its text.
                case 8: { if (v.length() > 0) { sb.append( "*" ); } break; }
                case 1:
                    // Without fShowPath the Path column is skipped; otherwise it falls through
                    // and is appended.
                    if (!fShowPath) break;
                default:
                    sb.append( v );
            }
        }

        // A negative count leaves out the list totals entirely.
        if (aListCnt >= 0) {

            sb.append(" \u226a ");

            // The byte total is shown only when positive; the file count always follows.
            if (aListSize > 0) {
                sb.append(" ");
                sb.append(sizeFormat.format(aListSize));
                sb.append(" bytes in ");
            }

            sb.append(aListCnt);
            sb.append(" file(s)");

            sb.append(" \u226b");
        }
        return sb.toString();
    }
} // EOC
