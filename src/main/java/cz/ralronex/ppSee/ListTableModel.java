package cz.ralronex.ppSee;

import app.text.Album;
import app.text.FileEntry;
import cz.Messages;
import cz.ralronex.tools.gui.AbstractTModel;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ListTableModel extends AbstractTModel {

    // ---- Constants ----------------------------------------------------------------------------
    /** For error logging */
    private final static Logger logger = Logger.getLogger(ListTableModel.class.getName());

    /** Names of columns */
    public static final String columnNames[] = new String[15];

    /** Class of all columns */
    public static final Class columnClass = String.class;

    /** Model of data */
    private Album data = null;

    /** All messages */
    private Messages messages;

    static {
        // The index of each name is the model column index used by ListRenderer.formatCell, so the
        // entries must keep this numbering.
        columnNames[0] = "FileName";
        columnNames[1] = "Path";
        columnNames[2] = "Size";
        columnNames[3] = "Modified";
        columnNames[4] = "Created";
        columnNames[5] = "Area";
        columnNames[6] = "Type";
        columnNames[9] = "Author";
        columnNames[7] = "Description";
        columnNames[8] = "Note";
        columnNames[10] = "Orig";
        columnNames[11] = "Aperture";
        columnNames[12] = "Shut";
        columnNames[13] = "ISO";
        // The extra last slot is what columnName returns for a negative index.
        columnNames[14] = "UNDEFINED";
    }

    // ---- Methods ------------------------------------------------------------------------------
    /** Get name of a column */
    public static final String columnName(int n) {
        // Any negative index maps to "UNDEFINED"; an index past the end still throws.
        return columnNames[n < 0 ? columnNames.length - 1 : n];
    }

    /** Get names of columns */
    public static final String[] getColumnNames() {

        // Drops the last name, "UNDEFINED", leaving the 14 names of the model columns.
        String s[] = new String[columnNames.length - 1];

        System.arraycopy(columnNames, 0, s, 0, s.length);

        return s;
    }

    /** Get index of a named column, or -1 if not found */
    public static final byte columnIndex(String name) {
        int n;

        // Searches indexes 13 down to 0; no match leaves n at -1. The last slot is never matched.
        for (n = 13; n >= 0 && !columnNames[n].equals(name); n--) {}

        return (byte) n;
    }

    /** Default constructor */
    public ListTableModel(JTable aTable, Album aData, Messages messages) {

        // A null album is only reported and logged; the model is still built, and later calls that
        // read data will throw.
        if (aData == null) {
            JOptionPane.showMessageDialog(null, "aData is not available ...", "INFO", JOptionPane.INFORMATION_MESSAGE);

            try {
                throw new Exception("BAD PARAMETER aData : " + aData);
            } catch (Throwable t) {
                ListTableModel.logger.log(Level.WARNING, "Warning", t);
            }
        }

        data = aData;
        this.messages = messages;
    }

    /** Get name of column */
    @Override
    public final String getColumnName(int col) {
        // Header text is looked up by a "t." key, e.g. "t.Size", not taken from columnNames
        // directly.
        return messages.translate("t." + ListTableModel.columnNames[col]);
    }

    /** Get class of column */
    @Override
    public final Class getColumnClass(int col) {
        return ListTableModel.columnClass;
    }

    /** Get count of columns */
    public int getColumnCount() {
        // Shows model columns 0 to 13; "UNDEFINED" is never a real column.
        return 14;
    }

    /** Get current cell is editable */
    @Override
    public boolean isCellEditable(int x, int y) {
        return false;
    }

    /** Get value for requested column */
    @Override
    public Object getValueAt(int row, int col) {
        // Every column of a row returns the whole entry; the renderer picks the field by column.
        return (row < 0)
                   ? null
                   : data.getItemAt(0, row);
    }

    /** Set value to required cell */
    @Override
    public void setValueAt(Object val, int row, int col) {
        throw new UnsupportedOperationException();
    }

    /** Get count of rows */
    @Override
    public int getRowCount() {
        return data.getListSize(0);
    }

    /** Get index of given file */
    public final int indexOfFile(File f) {
        // Starts at getRowCount(), one past the last row, which relies on getValueAt being
        // tolerant there. Returns -1 when no entry matches.
        int n = getRowCount() ;

        while (n >=0) {
            FileEntry fe = (FileEntry) getValueAt(n, 0);

            if (fe != null) {
                if (fe.getFile().equals(f)) {
                    break ;
                }
            }
            n--;
        }

        return n ;
    }
} // EOC
