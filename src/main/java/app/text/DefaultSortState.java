/*
 * Sorts a DataTableModel's row objects in place, in its array or list, by the values of one
 * column, and remembers the column and direction.
 */
package app.text;

import cz.ralronex.tools.gui.AbstractTModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the rows of a DataTableModel in place by the values of one column.
 */
public class DefaultSortState implements SortState {

    private final DataTableModel model;
    private int column = 0;
    private boolean ascending = true;

    public DefaultSortState(DataTableModel model, AppContext context) {
        this.model = model;
    }

    public void selectIndex(int newColumn, byte mode) {
        // Mode 1 gives ascending and any mode other than 1 or 2 gives descending. Mode 2 flips the
        // direction on the same column and starts a new column descending. It must read the old
        // column before the assignment below.
        ascending = mode == 2 ? column == newColumn && !ascending : mode == 1;
        column = newColumn;
        final KeyComparator values = new KeyComparator(!ascending);
        Comparator rows = new Comparator() {
            public int compare(Object left, Object right) {
                return values.compare(model.cellValue(left, column), model.cellValue(right, column));
            }
        };
        Object data = model.getData();
        if (data instanceof Object[]) {
            Arrays.sort((Object[]) data, rows);
        } else {
            ((List) data).sort(rows);
        }
        if (model instanceof AbstractTModel) {
            ((AbstractTModel) model).refresh(null);
        }
    }

    public int getCurrentIndex() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }
}
