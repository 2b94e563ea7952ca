package cz;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Names and paths of the running system, read once at start.
 */
public final class PathConstants {

    /** Separator of the path names */
    public static final String SEPARATOR = File.separator;
    /** Name of the operating system */
    public static final String OS_NAME = System.getProperty("os.name", "");
    /** User Home Directory */
    public static final String USER_DIR = System.getProperty("user.home");
    /** Name of the user account */
    public static final String DEFAULT_USER_NAME = System.getProperty("user.name", "");
    /** Default encoding of the Java VM */
    public static final String ENCODING = Charset.defaultCharset().name();

    /**
     * Not instantiable. The constants are read once when the class loads, so later changes to the
     * system properties are not seen.
     */
    private PathConstants() {
    }
}
