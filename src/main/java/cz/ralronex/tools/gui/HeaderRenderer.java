/*
 * Renders each header cell with its text centered. The column that the shared SortState reports as
 * current also gets the look and feel's ascending or descending sort icon, placed to the right of
 * the text.
 */
package cz.ralronex.tools.gui;

import app.text.SortState;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table header cell with an arrow on the sorted column.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {

    private final SortState sortState;

    public HeaderRenderer(SortState sortState) {
        this.sortState = sortState;
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        // The view column is converted to a model index because JTable columns can be reordered,
        // and that model index is what is compared with the SortState index.
        boolean sorted = table != null && table.convertColumnIndexToModel(column) == sortState.getCurrentIndex();
        setIcon(!sorted ? null : UIManager.getIcon(sortState.isAscending() ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
