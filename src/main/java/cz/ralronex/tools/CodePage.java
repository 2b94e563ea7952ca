package cz.ralronex.tools;

import cz.PathConstants;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Character encoding. Valid names of this class: 
 * {@link java.io.InputStreamReader InputStreamReader}. 
 * Some codes you can find as named constant or you can takes 
 * any name defined and provided by standard Java engine.
 * This class should be immutable!
 */
public final class CodePage implements Serializable {

  /**
   * These constants use the constructor that throws an unchecked exception, since a checked one
   * cannot be thrown from a static initializer.
   */
  public static final CodePage DEFAULT = new CodePage(PathConstants.ENCODING, true);
  public static final CodePage ASCII = new CodePage("ASCII", true);
  public static final CodePage UTF8 = new CodePage("UTF-8", true);
  public final String charsetName;



  /**
   * The constructor create instance of the CodePage class
   * if the encoding and it name is supported the current Java engine.
   * We suggest use these method only in the non-Client end-point (eg. for log file).
   * In this other case (eg. User Interface) we suggest to use method {@link #isSupported}
   * because this method can have a negative impact on product performance.
   * @throws UnsupportedEncodingException if specified name or encoding isn't supported.
   */
  public CodePage(String name) throws UnsupportedEncodingException {
    // Supported names are stored in canonical form, so "utf8" is stored as "UTF-8" and equals
    // compares canonical names. An illegal name goes to the check below and throws there.
    if (isCharsetSupported(name)) {
      charsetName = Charset.forName(name).name();
    }else {
      // The name is kept as given only if the legacy String.getBytes lookup accepts it; otherwise
      // the constructor throws.
      charsetName = name;
      "".getBytes(this.charsetName); // validate name of the code page
    }
  }


  /**
   * The constructor create instance of the CodePage class; an unsupported name
   * throws a runtime exception instead of the checked UnsupportedEncodingException.
   */
  public CodePage(String name, boolean dummyParam) {
    if (isCharsetSupported(name)) {
      charsetName = Charset.forName(name).name();
    }else {
      charsetName = name;
      try {
        "".getBytes(this.charsetName); // validate name of the code page
      } catch (UnsupportedEncodingException ex) {
        // reportError always throws PExceptionRuntime, so an invalid name never produces an
        // instance.
        reportError(ex);
      }
    }
  }

  
  /**
   * @return Name of the code page. It isn't uppercased or otherwise modified.
   */
  public final String toString() { return charsetName; }

  
  /**
   * Decode ByteArray to String
   * @return Return null if method 
   * {@link cz.ralronex.tools.CodePage#CodePage(java.lang.String) constructor}
   * chrash (was UnsupportedEncodingException)
   */
  public final String decode(byte[] bytes) {
    // Because the constructors validate the name, the catch should not be reached; reportError
    // throws, so null is not actually returned.
    try {
      return new String(bytes, charsetName);
    } catch (UnsupportedEncodingException ex) {
      reportError(ex);
    }
    return null;
  }
  
  
  /**
   * Decode ByteArray to String
   * @return Return null if method 
   * {@link cz.ralronex.tools.CodePage#CodePage(java.lang.String) constructor}
   * chrash (was UnsupportedEncodingException)
   */
  public final String decodeRange(byte[] bytes, int pos, int len) {
    try {
      return new String(bytes, pos, len, charsetName);
    } catch (UnsupportedEncodingException ex) {
      reportError(ex);
    }
    return null;
  }
  
  
  /**
   * Encode String to ByteArray
   * @return Return null if method 
   * {@link cz.ralronex.tools.CodePage#CodePage(java.lang.String) constructor}
   * chrash (was UnsupportedEncodingException)
   */
  public final byte[] encode(String value) {
    try {
      return value.getBytes(charsetName);
    } catch (UnsupportedEncodingException ex) {
      reportError(ex);
    }
    return null;
  }


  /**
   * Charset.isSupported throws on an illegal name (and on null), and every failure is reported as
   * false.
   */
  private static boolean isCharsetSupported(final String charsetName) {
    boolean result;
    try {
      result = Charset.isSupported(charsetName);
    } catch (Throwable ex) {
      result = false;
    }
    return result;
  }


  public static boolean isEncodingValid(final String encoding) {
    boolean result;
    try {
      "".getBytes(encoding);
      result = true;
    } catch (UnsupportedEncodingException ex) {
      result = false;
    }
    return result;
  }


  /**
   * A name is accepted if either the Charset API or the legacy String encoding lookup supports it.
   */
  public static boolean isSupported(final String name) {
    return isCharsetSupported(name) || isEncodingValid(name);
  }


  private void reportError(UnsupportedEncodingException ex) {
    throwBadCodePage(ex, charsetName);
  }
  
  
  private static void throwBadCodePage(UnsupportedEncodingException ex, String name) {
    throw new PExceptionRuntime("Bad CodePage: \""+name+"\".\n", ex);
  }


  /** Compares this object to the specified object. 
   * The result is true if and only if the argument is 
   * a CodePage object with the same charset name as this object. 
   */
  public final boolean equals(Object cp) {
    return (this==cp) || ((cp instanceof CodePage) && ((CodePage)cp).charsetName.equals(charsetName)); 
  }

  /** Equal code pages have equal charset names, so the name gives the hash code. */
  public final int hashCode() {
    return charsetName.hashCode();
  }



  /**
   * May throw for a name accepted only by the legacy String lookup.
   */
  public final Charset toCharset() {
    return Charset.forName(charsetName); 
  }

}
