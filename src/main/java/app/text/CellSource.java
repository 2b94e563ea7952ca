package app.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Values of metadata tags by tag number, with their names and formatters.
 */
public abstract class CellSource {

    /**
     * Keyed by Integer tag numbers; getValueAt boxes the int.
     */
    protected final HashMap values = new HashMap();
    protected final ArrayList formatters = new ArrayList(1);

    /** Tag number to tag name */
    public abstract HashMap getTagNames();

    public abstract String getName();

    public void addFormatter(ValueFormatter formatter) {
        formatters.add(formatter);
    }

    public Object getValueAt(int tag) {
        return values.get(Integer.valueOf(tag));
    }

    /** The value as text; an int array is listed */
    public String getTextAt(int tag) {
        Object value = getValueAt(tag);
        // An int array such as {1, 2} gives "[1, 2]". Other values use their own toString.
        return value instanceof int[] ? Arrays.toString((int[]) value) : value == null ? null : value.toString();
    }
}
