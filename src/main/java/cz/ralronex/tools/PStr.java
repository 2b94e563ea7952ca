package cz.ralronex.tools;

import cz.CharRingBuffer;
import cz.ErrorLog;
import cz.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * string as bytes, for parsing purposes.
 */
public class PStr implements Serializable {

    private static final Logger logger = Logger.getLogger(PStr.class.getName());

    /**
     * Only the first length bytes count as content; position is the parse cursor, and after an
     * error it holds a negative error code.
     */
    public byte[]   data;
    public int      position;
    public int      length;
    private byte[] delimiters;
    public CodePage codePage;

    /* ****************************************************
     *        CONSTRUCTOR & DESTRUCTOR
     */

    public PStr(String s, CodePage encode) {
        loadString(s, encode);
    }

    public PStr(byte[] bytes) {
        loadBytes(bytes, CodePage.DEFAULT);
    }

    public PStr(final byte[] bytes, CodePage encode) {
        loadBytes(bytes, encode);
    }

    public PStr(File file) {
        loadFile(file, CodePage.DEFAULT);
    }

    public PStr(PStr source) {
        copyFrom(source, CodePage.DEFAULT);
    }

    /* ****************************************************
     *           Protected
     */

    private void init(CodePage encode) {
        position = 0;
        length = data.length;
        this.codePage = encode;
        setDelimiters(" \t\r\n");
    }

    /**
     * The bytes are copied, so later changes to the caller's array do not reach this object.
     */
    public final void loadBytes(final byte[] bytes, CodePage encode) {
        data = new byte[bytes.length];
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        init(encode);
    }

    /**
     * Sets the content to the string encoded by the code page.
     */
    private void loadString(String s, CodePage encode) {
        data = encode.encode(s);
        init(encode);
    }

    /**
     * Empties the content and stores the negative code in position, so isAtEnd is true at once.
     */
    private void setError(final int code) {
        ErrorLog.log(getClass() + " Error number: " + code);
        data = Utils.EMPTY_BYTES;
        init(CodePage.DEFAULT);
        position = code;
    }

    private void setGenericError(){
        setError(-9);
    }

    private void copyFrom(PStr source, CodePage encode) {

        // With the same code page the bytes are copied as they are, otherwise they are transcoded
        // through a reader and a writer.
        if (encode.equals(source.codePage)) {
            data = new byte[source.length];
            System.arraycopy(source.data, 0, data, 0, source.length);
            init(encode);
            return;
        } else try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(source.data);
            final InputStreamReader isr = new InputStreamReader(bais, source.codePage.charsetName);
            final BufferedReader bInput = new BufferedReader(isr);
            // gives access to the internal buffer without copying it
            final class BufferOutputStream extends ByteArrayOutputStream {
                BufferOutputStream(int size) {
                    super(size);
                }

                public final byte[] getBytes() {
                    return buf;
                }
            }
            // The writer output is taken from the internal buffer, as many bytes as were written.
            final BufferOutputStream baos = new BufferOutputStream(source.length);
            final OutputStreamWriter osw = new OutputStreamWriter(baos, encode.charsetName);
            final BufferedWriter bOutput = new BufferedWriter(osw);

            // Every character of the source is written, up to the end of its content.
            for (int c = bInput.read(); c >= 0; c = bInput.read()) {
                bOutput.write(c);
            }

            bInput.close();
            bOutput.close();
            data = copyOfRange(baos.getBytes(), 0, baos.size());
            init(encode);
            return;

        } catch (UnsupportedEncodingException ex) {
            logger.log(Level.WARNING, "Warning", ex);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Warning", ex);
        }

        setGenericError();
    }

    /**
     * Loads file from the disk.
     * @param file - possibly existing file
     * @return the operation result
     */
    public final boolean loadFile(File file, CodePage encode) {

        int errCode = -9;

        if (file.isFile()) {
            final long size = file.length();

            // Java arrays hold at most Integer.MAX_VALUE elements, so larger files fail with error
            // code -9.
            if (size <= 0x7FFFFFFFL) {
                try {
                    data = new byte[(int)size];
                    try (FileInputStream fis = new FileInputStream(file)) {
                        // One read call is made and its count is not checked.
                        fis.read(data);
                    }
                    init(encode);
                    return true;

                } catch (java.lang.OutOfMemoryError ex) {
                    logger.log(Level.WARNING, "Warning", ex);
                    errCode = -8;

                } catch (IOException ex) {
                    logger.log(Level.WARNING, "Warning", ex);
                }
            }

        } else {
            // Error codes: -2 means not a regular file, -8 not enough memory, -9 anything else.
            errCode = -2;
        }

        setError(errCode);
        return false;
    }

    public final boolean saveToPath(String path){
        return saveQuietly(new File(path));
    }

    public final boolean saveQuietly(File file){
        try {
            saveFile(file);
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Saves file to the disk, creating the parent directories if needed.
     * @param target - target to save
     * @throws IOException
     */
    public final void saveFile(File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory()){
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(target)) {
            fos.write(data);
        }
    }

    /**
     * Case-insensitive version of the string search
     * @param cmpbuf - compare buffer
     * @return first index of matching string
     */
    private int indexOfIgnoreCase(String cmpbuf, int startIndex) {

        // Case is folded on decoded characters, so indices count characters after the skip, not
        // bytes.
        if (isOutOfRange(startIndex)) {
            return -1;
        } else if (cmpbuf.length() == 0) {
            return startIndex;
        }

        final String upperCmp = cmpbuf.toUpperCase();
        final int cmpLength = upperCmp.length();
        // The last start where the pattern still fits: with length 10 and a 3-character pattern it
        // is 7, so maxLength is 8.
        final int maxLength = length - cmpLength + 1;

        if (startIndex + cmpLength > length) {
            return -1;
        }

        try {

            // The ring buffer holds a window of pattern length and slides one character per step.
            final CharRingBuffer textbuf = new CharRingBuffer(upperCmp.length());
            final ByteArrayInputStream bais = new ByteArrayInputStream(data);
            final InputStreamReader isr= new InputStreamReader(bais, codePage.charsetName);
            final BufferedReader bfReader = new BufferedReader(isr);

            bfReader.skip(startIndex);
            for (int i=0; i<textbuf.size; i++) {
                textbuf.add((char) bfReader.read());
            }

            int i = startIndex;
            while ((i < maxLength) && !textbuf.matches(upperCmp)) {
                textbuf.add((char) bfReader.read());
                i++;
            }

            if (i < maxLength) {
                return i;
            }

        } catch (UnsupportedEncodingException ex) {
            logger.log(Level.WARNING, "Warning", ex);
        } catch (IOException ex) {
            logger.log(Level.WARNING, "Warning", ex);
        }

        return -1;

    }

    /**
     * Finds index of string
     * @param text - characters sequence to compare
     * @param startIndex - index to search from, function is indepedent to object's position
     * @param ignoreCase - ignore case sensitive
     * @return the first index or -1
     */
    public final int indexOf(String text, int startIndex, boolean ignoreCase) {

        if (isOutOfRange(startIndex)) {
            return -1;
        } else if (text.length() == 0) {
            return startIndex;
        } else if(ignoreCase) {
            return indexOfIgnoreCase(text, startIndex);
        }

        int i;
        int j;

        // Matching is by bytes in the object's own code page, so the text is encoded the same way
        // first.
        final byte[] textBuffer = codePage.encode(text);

        final int cmpLength = textBuffer.length;
        final int maxLength = length - cmpLength + 1;

        for (i = startIndex; i < maxLength; i++) {
            j = 0;
            while ((j < cmpLength) && (textBuffer[j] == data[i + j])) {
                j++;
            }
            if (j == cmpLength) {
                break;
            }
        }

        if (i >= maxLength) {
            return -1;
        }

        return i;
    }

    public final int indexOfFrom(String text, int startIndex) {
        return indexOf(text, startIndex, false);
    }

    /**
     * Finds last index of string
     * @param text - characters sequence to compare
     * @param startIndex - index to search from, function is indepedent to object's position
     * @param ignoreCase - ignore case sensitive
     * @return the last index or -1
     */
    public final int lastIndexOf(String text, int startIndex, boolean ignoreCase) {

        if (isOutOfRange(startIndex)) {
            return -1;
        }

        if (ignoreCase) {
            text = text.toUpperCase();
        }

        int i, j;
        final byte[] textBuffer = codePage.encode(text);

        final int cmpLength = textBuffer.length;
        // Moves the start back so that the pattern fits: with length 10 and a 4-byte pattern,
        // start 8 becomes 6.
        if (startIndex + cmpLength >= length) {
            startIndex = length - cmpLength;
        }

        for (i = startIndex; i >= 0; i--) {
            j = 0;
            if (ignoreCase) {
                if (text.equalsIgnoreCase(codePage.decodeRange(data, i, cmpLength))) j = cmpLength;
            } else  {
                while ((j < cmpLength) && (textBuffer[j] == data[i + j])) j++;
            }

            if (j == cmpLength) break;
        }

        // Returns -1 when the loop ran past index 0 without a match, or when the text is longer
        // than the content.
        return (i < 0) ? -1 : i;
    }

    public final int lastIndexOfFrom(String text, int startIndex) {
        return lastIndexOf(text, startIndex, false);
    }

    public final boolean setDelimiters(String chars) {
        delimiters = codePage.encode(chars);
        return true;
    }

    public final String getDelimiters() {
        return codePage.decode(delimiters);
    }

    /**
     * Returns if the specified character is a delimiter
     */
    public final boolean isDelimiter(int index){
        // An index outside the content counts as a delimiter, so scanning loops stop at either
        // end.
        if (isOutOfRange(index)) {
            return true;
        }

        int i = 0;
        while ((i < delimiters.length) && (delimiters[i] != data[index])) {
            i++;
        }
        if (i < delimiters.length) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether the character at the current position is the delimiter or not
     */
    public final boolean isAtDelimiter() {
        return isDelimiter(position);
    }

    /**
     * Extracts the text between the indexes without leading and trailing delimiters.
     */
    public final String substring(int startIndex, int stopIndex) {

        final String result;

        if (isOutOfRange(startIndex))  {
            // empty
            result = "";
        } else {

            // Leading and trailing delimiters are trimmed; stopIndex is exclusive.
            while ((startIndex<stopIndex) && isDelimiter(startIndex)) {
                startIndex++;
            }
            while ((--stopIndex>startIndex) && isDelimiter(stopIndex)) {
                // dummy cycle
            }
            stopIndex++;

            result = codePage.decodeRange(data, startIndex, stopIndex-startIndex);
        }
        return result;
    }

    public final String substringBytes(int startIndex, int stopIndex) {
        return (isOutOfRange(startIndex)) ? "" : codePage.decodeRange(data, startIndex, stopIndex - startIndex);
    }

    /**
     * Returns next bytes
     */
    public final String peek(int length) {
        return substringBytes(position, position+length);
    }

    /**
     * Moves the current position to the matching closing string, counting nested openings
     * @param closing - closing string
     * @return new currentPos value
     */
    public final int skipTo(String closing) {

        int depth = 1;

        int lastOpIndex       = 0;
        int lastClIndex       = 0;
        String opening  = codePage.decodeRange(data, position, closing.length());

        if (isAtEnd()) {
            return position;
        }

        while (depth > 0) {

            position++;

            // A found index is kept until the cursor passes it, so each marker is searched again
            // only after it has been used.
            if (lastOpIndex < position) {
                lastOpIndex = indexOfFrom(opening, position);
            }

            if (lastClIndex < position) {
                lastClIndex = indexOfFrom(closing, position);
            }

            if (lastClIndex < 0) {
                break;
            }

            position = (lastOpIndex < 0) ? lastClIndex : ((lastOpIndex < lastClIndex) ? lastOpIndex : lastClIndex );

            depth += (peek(closing.length()).equals(closing)) ? -1 : +1;
        }

        // With no closing found the position becomes -1, which callers see as the end.
        if (lastClIndex < 0) {
            position = lastClIndex;
        }

        return position;
    }

    /**
     * Returns the next token. With useParenthesis, a token may contain a part in parentheses or quotes.
     * @param useParenthesis - use token close mark
     * @return - next token as byte array
     */
    public final byte[] nextToken(boolean useParenthesis) {

        if (isAtEnd()) {
            return Utils.EMPTY_BYTES;
        }

        while ((position<length) && isAtDelimiter()) {
            position++;
        }

        int begPos = position;
        while ((position < length) && !isAtDelimiter()) {

            // With parentheses on, a bracket or quote jumps to its match, so delimiters inside it
            // stay part of the token.
            if (useParenthesis && ((char) data[position] == '(')) {
                position = skipTo(")");
            } else if (useParenthesis && ((char) data[position] == '\'')) {
                position = skipTo("'");
            } else if (useParenthesis && ((char) data[position] == '"')) {
                position = skipTo("\"");
            }
            // Without its closing mark skipTo gives -1, which ends the token.
            if (position < 0) {
                break;
            }
            position++;

        }

        // An empty array is returned when skipTo left the position at -1, before the token start.
        return (position < begPos) ? Utils.EMPTY_BYTES : copyOfRange(data, begPos, position-begPos);
    }

    public final String nextString(boolean useParenthesis) {
        return codePage.decode(nextToken(useParenthesis));
    }

    public final String nextPlainString() {
        return nextString(false);
    }

    /**
     * Checks whether the index lies outside the content
     */
    public final boolean isOutOfRange(int value) {
        return value < 0 || value >= length;
    }

    /**
     * Checks whether the current position lies outside the content
     */
    public final boolean isAtEnd() {
        return isOutOfRange(position);
    }

    public String toString() {
        return codePage.decode(data);
    }

    /**
     * The caller must keep from+count within the array, or arraycopy throws.
     */
    public static byte[] copyOfRange(byte[] original, int from, int count){
        final byte[] result = new byte[count];
        System.arraycopy(original, from, result, 0, count);
        return result;
    }
}
