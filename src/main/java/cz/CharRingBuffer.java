package cz;

/**
 * A window of the last added characters; the oldest one is dropped when the buffer is full.
 * Comparisons ignore the letter case.
 */
public final class CharRingBuffer {

    public final int size;
    private final char[] chars;
    /** Position of the oldest character */
    private int start = 0;
    private int count = 0;

    public CharRingBuffer(int size) {
        this.size = size;
        this.chars = new char[size];
    }

    public void add(char c) {
        // A size of 0 would divide by zero in the modulo, so nothing is stored.
        if (size == 0) {
            return;
        }
        if (count < size) {
            chars[(start + count++) % size] = c;
        } else {
            chars[start] = c;
            start = (start + 1) % size;
        }
    }

    /** True when the characters from the oldest to the newest equal the text, ignoring case. */
    public boolean matches(String text) {
        // Until the buffer is full, only the characters added so far are compared.
        if (text.length() != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            char c = chars[(start + i) % size];
            char t = text.charAt(i);
            // Both upper and lower case are compared, since some letters match only in one of
            // them.
            if (c != t && Character.toUpperCase(c) != Character.toUpperCase(t)
                    && Character.toLowerCase(c) != Character.toLowerCase(t)) {
                return false;
            }
        }
        return true;
    }
}
