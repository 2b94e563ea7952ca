/*
 * Read-only two-column table model of the runtime's available locales, sorted by their string
 * codes. Column 0 shows the code, and column 1 shows a readable name taken from the LocaleNamer
 * when one is given, or otherwise from the runtime in the context locale.
 */
package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.DataTableModel;
import app.text.LocaleNamer;
import cz.Utils;
import cz.ralronex.tools.gui.AbstractTModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.event.TableModelListener;

/**
 * Language Selection
 */

public class ModelLocale extends AbstractTModel implements DataTableModel {


    private ArrayList locales;
    private LocaleNamer namer;
    private AppContext context;

    /**
     * The locales of the Java runtime in the order of their codes.
     * @param namer gives the names of column 1, or null for the names of the runtime
     */
    public ModelLocale(AppContext appContext, LocaleNamer namer) {
        this.context = appContext;
        this.namer = namer;
        this.locales = new ArrayList(Arrays.asList(Locale.getAvailableLocales()));
        // String order puts a language before its variants, for example de, de_AT, en.
        this.locales.sort(Comparator.comparing(Locale::toString));
    }

    // #################### Interfaces ###############################

    // @see javax.swing.table.TableModel

    @Override
    public void addTableModelListener(TableModelListener l) {
    }


    // @see javax.swing.table.TableModel

    @Override
    public Class getColumnClass(int i) {
        return String.class;
    }


    // @see javax.swing.table.TableModel

    public int getColumnCount() {
        return 2;
    }


    // @see javax.swing.table.TableModel

    @Override
    public String getColumnName(int i) {
        // Any index other than 0 is named as the description column.
        return Utils.getLocalizedString(i == 0 ? "t.Locale" : "t.Description", context.getLocale());
    }


    // @see javax.swing.table.TableModel

    public int getRowCount() {
        return locales.size();
    }


    /**
     * With a namer, the country code is appended: a namer name of German for de_AT gives "German
     * (AT)", and locales without a country get the bare name. Any column besides 0 and 1 returns
     * the Locale itself.
     */
    public final Object cellValue(Object value, int col) {
        Object o;
        if (col == 0)
            o = "" + value;
        else if (col == 1) {
            Locale l = (Locale) value;
            if (namer == null) {
                // Display name in the context locale, not in the default locale.
                o = l.getDisplayName(context.getLocale());
            } else {
                o = namer.getName(l);
                if (l.getCountry().length() > 0)
                    o = o + " (" + l.getCountry() + ")";
            }
        }
        else
            o = value;
        return o;
    }


    // @see javax.swing.table.TableModel

    public Object getValueAt(int row, int col) {
        return cellValue(locales.get(row), col);
    }


    // @see javax.swing.table.TableModel

    @Override
    public boolean isCellEditable(int i, int y) {
        return false;
    }


    // @see javax.swing.table.TableModel

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }


    // @see javax.swing.table.TableModel

    @Override
    public void setValueAt(Object o, int i, int y) {
    }


    // ############## Accessors #########################

    public final Object getData() {
        // Returns the live sorted list, not a copy.
        return locales;
    }

}
