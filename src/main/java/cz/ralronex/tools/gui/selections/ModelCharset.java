/*
 * Read-only table model listing every charset of the Java runtime with its name, its aliases and
 * whether it can encode all non-surrogate char values. Rows come from an array filled once in the
 * constructor; getValueAt maps a row to its charset, and cellValue turns that charset into the
 * column value.
 */
package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.DataTableModel;
import cz.Utils;
import cz.ralronex.tools.gui.AbstractTModel;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Collection;

import javax.swing.event.TableModelListener;

/**
 * Charset Selection
 */

public class ModelCharset extends AbstractTModel implements DataTableModel {
 
    /**
     * Column 2 is Boolean so that the table can show it as a check box.
     */
    private Class[] columnClasses = {String.class, String.class, Boolean.class,};
    private String[] columnNames = {"t.Charset", "t.Aliases", "t.Unicode",};
    public Charset[] charsets;
    private AppContext context;

    public ModelCharset(AppContext appContext) {
        context = appContext;
        // availableCharsets is a sorted map keyed by canonical name, so the rows come out in that
        // order.
        Collection coll = Charset.availableCharsets().values();
        charsets = new Charset[coll.size()];
        int i = 0;
        for (Object o : coll) {
            charsets[i] = (Charset) o;
            i += 1;
        }
            
    }


    @Override
    public Class getColumnClass(int i) {
        return columnClasses[i];
    }

    @Override
    public String getColumnName(int i) {
        return Utils.getLocalizedString(columnNames[i], context.getLocale());
    }

  
    /**
     * No listeners are stored, so the table receives no change events.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

   
    public int getColumnCount() {
        return 3;
    }

    
    public int getRowCount() {
        return charsets.length;
    }

    /**
     * Column 1 joins the aliases with a comma and a space, so aliases a and b give "a, b" and no
     * aliases give an empty string; any other column returns the Charset itself.
     */
    public final Object cellValue(Object o, int col) {
        Charset charset = (Charset) o;
        switch (col) {
            case 0:
                return charset.name();

            case 1: {
                StringBuffer result = new StringBuffer(32);
                int i = 0;
                for (Object o1 : charset.aliases()) {
                    if (i > 0) result.append(", ");
                    result.append(o1);
                    i += 1;
                }
                return result.toString();
            }

            case 2:
                // Recomputed on every call, testing the char values one at a time.
                return canEncodeAll(charset) ? Boolean.TRUE : Boolean.FALSE;

            default:
                return charset;
        }
    }

    public Object getValueAt(int row, int col) {
        return cellValue(charsets[row], col);
    }

    @Override
    public boolean isCellEditable(int i, int y) {
        return false;
    }

    
    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

   
    @Override
    public void setValueAt(Object o, int i, int y) {
    }


    /**
     * The 65,536 char values minus 2,048 surrogates give 63,488 canEncode calls for each cell, and
     * the loop does not exit early on a failure.
     */
    private static boolean canEncodeAll(Charset cs) {
        // A charset that only decodes has no encoder.
        if (!cs.canEncode()) {
            return false;
        }
        boolean result = true;
        CharsetEncoder enc = cs.newEncoder();
        // Checks every char value from 0xFFFF down to 0 but the surrogates, which are encoded
        // only in pairs; a single failure makes the result false.
        for (int i = 0xFFFF; i >= 0; i--) {
            if (!Character.isSurrogate((char) i) && !enc.canEncode((char) i)) {
                result = false;
            }
        }
        return result;
    }
 
    /**
     * Returns the live array, so changes to it show in the table.
     */
    public final Object getData() {
        return charsets;
    }
}
