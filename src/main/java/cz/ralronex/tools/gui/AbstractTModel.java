/*
 * Provides the shared parts of a read-only Swing TableModel: columns are unnamed and typed Object,
 * no cell is editable, and setValueAt does nothing. Subclasses supply the row count, column count
 * and values. Calling refresh tells every registered listener that all the data changed.
 */
package cz.ralronex.tools.gui;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table model with a list of listeners; refresh tells them that the data changed.
 */
public abstract class AbstractTModel implements TableModel {

    /**
     * Plain list: adding a listener twice notifies it twice, and remove drops one occurrence.
     */
    private final ArrayList listeners = new ArrayList(2);

    public String getColumnName(int column) {
        return "";
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setValueAt(Object value, int row, int column) {
    }

    public void addTableModelListener(TableModelListener l) {
        listeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(l);
    }

    /** All data changed. @param hint not used */
    public void refresh(Object hint) {
        TableModelEvent event = new TableModelEvent(this);
        // Copying to an array lets a listener add or remove listeners while being notified without
        // breaking the loop.
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            ((TableModelListener) all[i]).tableChanged(event);
        }
    }
}
