/*
 * Provides base formatting for values read from a CellSource by index, plus a helper that turns
 * digit arrays into short text.
 */
package app.text;

import java.lang.reflect.Array;

public abstract class ValueFormatter {

    public final CellSource model;

    public ValueFormatter(CellSource model)
    {
        this.model = model;
    }

    public String formatCell(int arrayIndex)
    {
        Object obj = model.getValueAt(arrayIndex);
        if ( obj==null ) return null;

        int l;
        // Arrays longer than 16 elements are summarized, so an int[20] becomes "[20 ints]";
        // shorter arrays and all other values use the model's own text.
        if ( obj.getClass().isArray() && (l = Array.getLength(obj)) > 16 )
        {
            String type = obj.getClass().getComponentType().getName();
            return String.format("[%d %s%s]", l, type, (l==1)?"":"s");
        }
        else
        {
            return model.getTextAt(arrayIndex);
        }

    }

    public static String formatDigits(int[] values, final int digits)
    {
        if ( values==null ) return null;

        StringBuilder result = new StringBuilder();

        // Reads at most four entries and puts a dot before the entry at index digits. Values below
        // '0' are shifted into digit characters, and a leading zero is dropped. For example,
        // {1,2,3} with digits 1 gives "1.23".
        for (int i = 0; i<4 && i<values.length; i++)
        {
            if (i == digits)
            {
                result.append('.');
            }
            char c = (char) values[i];
            if (c<'0') c+='0';
            if (i!=0 || c!='0') result.append(c);
        }
        return result.toString();
    }

}
