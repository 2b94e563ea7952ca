package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.Labeled;
import cz.ralronex.tools.gui.AbstractTModel;
import cz.ralronex.tools.gui.PTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses one row object of a table model; the model gives the row object as column -1.
 */
public class TablePanel extends JPanel implements Labeled {

    public final PTable table = new PTable();

    public TablePanel(AppContext context, AbstractTModel model) {
        super(new BorderLayout());
        table.setModel(model);
        // getValue reads a single row, so only one row may be selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.scrollOnSelect = true;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Selects the row of the value; null selects none. */
    public void setValue(Object value) {
        table.selectValue(value);
    }

    /** The selected row object, or null */
    public Object getValue() {
        int row = table.getSelectedRow();
        // Column -1 asks the model for the whole row object. Without a selection the result is
        // null.
        return row < 0 ? null : table.getModel().getValueAt(row, -1);
    }
}
