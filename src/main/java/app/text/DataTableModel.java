package app.text;

/**
 * A table model over row objects.
 */
public interface DataTableModel {
    /** The value of a column of the row object */
    Object cellValue(Object row, int column);

    /** The row objects, an Object[] or a List */
    Object getData();
}
