package cz.ralronex.ppSee;

import app.text.Album;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PictureTableModel extends AbstractTableModel {

    // ---- Constants ----------------------------------------------------------------------------
    public static final Class cellClass = JLabel.class;
    public int columnCount = 4;

    /** Album */
    private Album data = null;

    // ---- Methods ------------------------------------------------------------------------------
    /** Default constructor */
    @SuppressWarnings("LeakingThisInConstructor")
    public PictureTableModel(JTable aTable, final Album aData) {
        data = aData;
    }

    /** Get name of a column */
    @Override
    public final String getColumnName(int col) {
        return null;
    }

    /** Get count of columns */
    public int getColumnCount() {
        return this.columnCount;
    }

    /** Get current cell is editable */
    @Override
    public boolean isCellEditable(int x, int y) {
        return false;
    }

    /** Get value for requested column */
    @Override
    public Object getValueAt(int row, int col) {
        return row >= 0 && col >= 0
                ? data.getItemAt(1, row * getColumnCount() + col)
                : null;
    }

    /** Get count of rows */
    public int getRowCount() {
        int n = data.getListSize(1);

        // Rounds up so a partly filled last row is still shown; e.g. 10 entries in 4 columns give
        // 3 rows.
        return n / getColumnCount() + (n % getColumnCount() > 0 ? 1 : 0);
    }

    /** Get class of a column */
    @Override
    public final Class getColumnClass(int col) {
        return PictureTableModel.cellClass;
    }
} // EOC
