package app.text;

import java.util.Iterator;

public final class TextJoiner {

    /**
     * Spojí texty z iterable pomocí connector.<br>
     * Počáteční kapacita se odhadne jen podle první položky.
     */
    public static String joinIterable(Iterable list, String connector) {
        int size = 0;
        Iterator first = list.iterator();
        // The first element is read only to size the buffer, so list must give a new iterator each
        // time it is asked.
        if (first.hasNext()) {
            size += ((CharSequence) first.next()).length() + connector.length();
        }
        StringBuilder builder = new StringBuilder(size);
        // The outer loop body runs at most once: the inner while uses up the iterator, adding
        // connector only between elements, so an empty iterable gives "".
        for (Iterator i = list.iterator(); i.hasNext();) {
            builder.append((CharSequence) i.next());
            while (i.hasNext()) {
                builder.append(connector);
                builder.append((CharSequence) i.next());
            }
        }
        return builder.toString();
    }

    /**
     * Spojí texty pole do jednoho řetězce pomocí connector.
     * @param parts pole ke spojení
     * @param connector oddělovač
     */
    public static String joinArray(CharSequence[] parts, String connector) {
        int size = 0;
        for (CharSequence part : parts) {
            // The sum adds one connector more than the result needs, e.g. parts "ab","c" with ","
            // gives 5 for a 4-character result.
            size += part.length() + connector.length();
        }
        StringBuilder builder = new StringBuilder(size);
        boolean firstTime = true;
        for (CharSequence part : parts) {
            if (firstTime) {
                firstTime = false;
            }
            else {
                builder.append(connector);
            }
            builder.append(part);
        }
        return builder.toString();
    }

}
