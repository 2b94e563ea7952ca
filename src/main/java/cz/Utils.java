package cz;

import app.text.AppContext;
import cz.ralronex.tools.CodePage;
import cz.ralronex.tools.Core;
import cz.ralronex.tools.JavaIsNotMultilangException;
import cz.ralronex.tools.PException;
import cz.ralronex.tools.gui.PSpinner;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * Some useful methods for the Java Applications Library.
 */
public class Utils {

    private static final Logger LOGGER = Logger.getLogger(Utils.class.getName());
    /** Empty array of bytes */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /** Predefined integer constant = -1 */
    public static final Integer MINUS_ONE = new Integer(-1);
    /** Predefined integer constant = 0 */
    public static final Integer ZERO = new Integer(0);
    /** Predefined integer constant = 1 */
    public static final Integer ONE = new Integer(1);
    /** Predefined integer constant = 2 */
    public static final Integer TWO = new Integer(2);

    /** Predefined integer constant = 5 */
    public static final Integer FIVE = new Integer(5);
    /** Predifefined integer constant = 10 */
    public static final Integer TEN = new Integer(10);
    /** Predefined class "Dimension" as a Common Button Size : 60x20 */
    public static final Dimension BUTTON_SIZE = new Dimension(60, 20);
    private static Boolean windowsFlag = null;
    /** Is the Tools class available */
    private static Boolean toolsPresent = null;

    /** Getter to a flag on Tools.   */
    public static boolean isToolsAvailable() {
        // The result is looked up once and cached. Class.forName also initializes the class when
        // it is found.
        if (toolsPresent == null) {
            try {
                String fileName = "cz/ralronex/tools/Tools";
                Boolean result = Class.forName(fileName.replace('/', '.') ) != null;
                toolsPresent = Boolean.valueOf(result);
            } catch (ClassNotFoundException e) {
                toolsPresent = Boolean.FALSE;
            }
        }
        return toolsPresent.booleanValue();
    }

    /**
     * Returns the file extension or empty string ("") if the file has no extension.
     * @param file
     * @return String
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int pos = name.lastIndexOf(".");
        // A dot at position 0 does not count as an extension start, so ".profile" has no
        // extension. "archive.tar.gz" gives "gz".
        if (pos <= 0) {
            name = "";
        } else {
            name = name.substring(pos + 1);
        }
        return name;
    }

    /** Return a path of the Application JAR file. */
    public static String getApplicationPath() {
        return getClassLocation(null);
    }

    /** Return a path of a JAR to which the class relates. */
    public static String getClassLocation(Class cls) {
        Class useClass = cls != null ? cls : Core.class;
        String path = useClass.getProtectionDomain().getCodeSource().getLocation().getFile();

        int pos = path.lastIndexOf('/');
        // The pre-increment keeps the trailing slash in the result. The path is cut only when the
        // slash is not already the last character, so "/opt/app/lib.jar" becomes "/opt/app/" and a
        // classes folder ending in "/" stays as it is.
        if (pos >= 0 && ++pos < path.length()) {
            path = path.substring(0, pos);
        }
        try {
            // The scheme-specific part decodes percent escapes such as %20 that the code-source
            // URL carries.
            return new URI(path).getSchemeSpecificPart();
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Return a .INI file for an objext with a defined extension */
    public static File getIniFile(Object reference, String iniPostfix) {
        String path = getApplicationPath();
        String name = reference instanceof String
                ? (String)reference
                : reference == null ? "" : reference.getClass().getName();

        // Only the part after the last dot is kept, so the reference "com.acme.Editor" gives
        // "Editor".
        int lastDot = name.lastIndexOf(".");

        if (lastDot >= 0) {
            name = name.substring(1 + lastDot);
        }

        iniPostfix = iniPostfix == null ? ".ini" : iniPostfix;
        // The application path ends with a slash, so the name is appended directly. Slashes are
        // turned into the platform separator.
        path = path.replace('/', PathConstants.SEPARATOR.charAt(0)) + name + iniPostfix;
        return new File(path);
    }

    /** Return a .INI file for an objext */
    public static final File getIniFile(Object reference) {
        return getIniFile(reference, null);
    }

    /** Return a .INI file for an objext */
    public static final File getIniFile(Object reference, boolean roamingRequired) {
        // May return null when no configuration file exists and roaming is not required.
        return getConfigFile(reference, roamingRequired, null);
    }

    /**
     * Return a .INI file for an objext with a defined extension<br/>
     * @param reference file reference
     * @param roamingRequired true means a User Home Directory, false means first a Roaming directory and then a local path to the program
    **/
    public static File getConfigFile(Object reference, boolean roamingRequired, String iniPostfix) {
        File localFile = null;
        final File cfgFile = getIniFile(reference, iniPostfix);

        // On Windows 95 and 98 the configuration stays next to the program; on other systems a
        // per-user folder under USER_DIR is used.
        if ("Windows 95,Windows 98".indexOf(PathConstants.OS_NAME) >= 0) {
            localFile = roamingRequired || cfgFile.isFile() ? cfgFile : null;
        } else {
            // The per-user folder is "." followed by the reference name without its postfix, for
            // example ".Editor", or ".init" for a null reference.
            String dirName = reference == null ? "init" : getIniFile(reference, "").getName();
            File userFile = new File(PathConstants.USER_DIR + PathConstants.SEPARATOR + "." + dirName, cfgFile.getName());
            // Preference order: the user file when roaming is required or when it exists, then an
            // existing file next to the program, otherwise null.
            localFile = roamingRequired || userFile.isFile() ? userFile : cfgFile.isFile() ? cfgFile : null;
        }

        return localFile;
    }

    /** Return a .INI file for an objext */
    public static File getIniFile(String nonEmptyIniName) {
        // With a null reference the name part is empty, so the result is the application folder
        // plus the given name. For example, "settings.cfg" gives "<application
        // folder>settings.cfg".
        return getIniFile(null, nonEmptyIniName == null ? "file" : nonEmptyIniName);
    }

    public static String fillTemplate(String template, String[][] dataMap) {
        return new TemplateFiller(template).fill(dataMap).toString();
    }

    public static String formatMessage(String pattern, Object[] arguments) {
        return MessageFormat.format(pattern, arguments);
    }

    public static final String formatMessage(String pattern, Object argument) {
        return formatMessage(pattern, new Object[]{argument});
    }

    public static final String formatMessage(String pattern, Object arg1, Object arg2) {
        return formatMessage(pattern, new Object[]{arg1, arg2});
    }

    /** Join strings in an array by a separator */
    public static String joinStrings(final String[] items, String separator) {
        separator = separator == null  ? "" : separator;
        // The capacity counts one separator per gap plus every non-null item. Null items are
        // skipped without adding a separator, so {"a", null, "b"} joined by "," gives "a,b".
        int total
            = items.length > 1 ? (items.length - 1) * separator.length() : 0;

        for (int i = 0; i < items.length; i++) {
            total += items[i] != null ? items[i].length() : 0;
        }
        StringBuffer result = new StringBuffer(total);

        for (int i = 0, j = 0; i < items.length; i++) {
            if (items[i] != null) {
                if (j++ > 0) {
                    result.append(separator);
                }
                result.append(items[i]);
            }
        }
        return result.toString();
    }

    /** Join strings in an array */
    public static final String joinStrings(final String[] items) {
        return joinStrings(items, "");
    }

    /** Shows a CardLayout panel for a container */
    public static void showCard(Container panel, int cardNo) {
        ((CardLayout)panel.getLayout()).show(panel, "card" + cardNo);
    }

    /** Shows a CardLayout panel for a container */
    public static void showCard(Container panel, Component card) {
        ((CardLayout)panel.getLayout()).show(panel, card.getName());
    }

    /**
     * Get a Resource Path - a package path starts with a '/' character.
     */
    public static String getResourcePath(Class cls, String path) {
        // A leading slash makes the path absolute from the classpath root, prefixed by the class's
        // package folder. For example, "pictures/x.gif" next to cz.ralronex.tools becomes
        // "/cz/ralronex/tools/pictures/x.gif".
        if (isNotEmpty(path) && path.charAt(0) != '/') {
            path = "/" + path;
        }

        final String packagePath = "/" + cls.getPackage().getName().replace('.', '/');
        return packagePath.concat(path);
    }

    /**
     * Figure out a class resource URL.
     */
    public static URL getResourceUrl(Class cls, String path) {
        return cls.getResource(getResourcePath(cls, path));
    }

    /**
     * Load Icon from the same package as the argument class.
     */
    public static ImageIcon loadIcon(String name, Class cls) {

        ImageIcon result = null;

        try {
            final URL url = getResourceUrl(cls, "/pictures/" + name);
            result = new ImageIcon(url);
        } catch (Throwable tr) {
            LOGGER.log(Level.WARNING, "Warning", tr);
        }
        return result;
    }

    public static ImageIcon loadPictureIcon(String name, Class cls) {
        final URL url = getResourceUrl(cls, "/pictures/" + name);
        return readImageIcon(url);
    }

    /** Creates an image icon. */
    public static ImageIcon readImageIcon(URL url) {

        String fileName = url.getFile();
        BufferedImage image = null;
        ImageInputStream imageInputStream = null;

        try {
            int pos = fileName.lastIndexOf('.');
            // The image reader is chosen by the file suffix; a name without a dot is used whole as
            // the suffix.
            String suffix = pos >= 0 ? fileName.substring(pos + 1) : fileName;
            Iterator readers = ImageIO.getImageReadersBySuffix(suffix);

            if (readers.hasNext()) {
                ImageReader reader = (ImageReader)readers.next();
                try (InputStream inputStream = url.openStream()) {
                    imageInputStream = ImageIO.createImageInputStream(inputStream);
                    reader.setInput(imageInputStream, false);
                    image = reader.read(0, reader.getDefaultReadParam());
                }
            } else {
                throw new PException("Readers group have not next Reader section.");
            }

        } catch (Throwable tr) {
            LOGGER.log(Level.WARNING, "Warning", tr);
        }

        // The stream is closed outside the try block, so the close also runs after a failed read.
        if (imageInputStream != null) {
            try {
                imageInputStream.close();
            } catch (IOException ex) {
               LOGGER.log(Level.WARNING, "Warning", ex);
            }
        }

        // A picture that could not be read gives no icon.
        return image == null ? null : new ImageIcon(image, url.toExternalForm());
    }

    /** Load an icon from the Core package  */
    public static ImageIcon loadCoreIcon(String name) {
        return loadIcon(name, Core.class);
    }

    /** Get a Cancel Icon.  */
    public static ImageIcon getCancelIcon() {
        return loadCoreIcon("b_canc.gif");
    }

    /** Convert an input string to a Color. For a String BLUE is returned for example a BLUE constant.  */
    public static Color parseColor(String color) throws PException {
        try {
            Color result;
            color = color.trim();

            if (color.startsWith ("#")) {
                // Only the six characters after "#" are read: extra characters are ignored, and
                // fewer than six end in a PException.
                result = new Color(Integer.parseInt(color.substring(1, 7), 16));
            } else {
                // Find a name of the color using a the upper-case - for example a "Blue" string means Color.BLUE.
                String fieldName = color.replace('-', '_');
                Field field = Color.class.getDeclaredField(fieldName.toUpperCase());
                result = (Color)field.get(null);
            }
            return result;
        } catch (Throwable tr) {
            String message = "Can't convert a string \"" + color + "\" to Color object";
            throw new PException(message, tr);
        }
    }

    /** Convert a color Obect to HTML formated Color.  */
    public static final String toHexString(Color color) {
        // OR-ing in 0x1000000 forces exactly seven hex digits, so dropping the first one leaves
        // six zero-padded digits. For example, pure blue gives 0x10000FF, which becomes "10000ff"
        // and then "0000ff".
        int rgb = color.getRGB() & 0xFFFFFF | 0x1000000;
        return Integer.toHexString(rgb).substring(1);
    }

    /** Return a localized text value for the key */
    public static String getLocalizedString(String key, Locale locale) {
        return getBundleString(key, locale);
    }

    public static String getLanguageName(Locale locale) {
        StringBuffer result = new StringBuffer(locale.getDisplayLanguage(locale));
        if (result.length() > 0) {
            // The language name is given in its own language, with the first letter upper-cased.
            result.setCharAt(0, Character.toUpperCase(result.charAt(0)));
        }
        return result.toString();
    }

    /** Return a localized text value for a key */
    public static String getBundleString(String key, Locale locale) {
        ResourceBundle bundle = ResourceBundle.getBundle(Core.class.getName(), locale);
        // A missing key throws MissingResourceException.
        return bundle.getString(key);
    }

    /** Show an about dialog */
    public static void showAboutDialog(Object parentReference
        , String version
        , String license
        , String urlAddress
        , String finishedTime
        , String ideTool
        , String translatorStr
        , Locale locale
        , Icon icon) {

        String appName = null;

        if (parentReference instanceof JFrame) {
            JFrame frm = (JFrame)parentReference;
            appName = frm.getTitle();
        } else if (parentReference instanceof JDialog) {
            JDialog dlg = (JDialog)parentReference;
            appName = dlg.getTitle();
        } else if (parentReference instanceof Component) {
            Component dlg = (Component)parentReference;
            appName = dlg.getName();
        } else if (parentReference instanceof String) {
            appName = (String)parentReference;
        } else {
            // parentReference must not be null; any non-window object contributes its class name
            // as the program name.
            appName = parentReference.getClass().getName();
        }

        locale = locale == null ? Messages.defaultLocale : locale;
        final String copyright = ".about.copyright";

        String[] translator = new String[0];
        // The translator row is added only for non-blank text; an empty array joins to "".
        if (hasText(translatorStr, true)) {
            translator = new String[] {
                "<tr><td valign=\"top\"><b>"
                , getLocalizedString(".about.trans", locale)
                , " </b></td><td><b>: "
                , translatorStr
                , "</b></td></tr>"
            };
        }
        int year = Math.max(2007, Calendar.getInstance().get(Calendar.YEAR));
        year = year > 2016 ? 2016 : year;
        String str[] = new String[] {
            "<html>" , "<font face=\"Lucida Sans\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
            , "<tr><td><b>"
            , getLocalizedString(".about.program", locale)
            , " </b></td><td><b>: "
            , appName
            , " "
            , getLocalizedString(".about.version", locale)
            , " "
            , version
            , "</b></td></tr>"
            , "<tr><td><b>"
            , getLocalizedString(copyright, locale)
            , " </b></td><td><b>: \u00a9 "
            + year
            , " "
            , getAuthorName(locale)
            , "</b>"
            , "</td></tr>"
            , "<tr><td><b>"
            , getLocalizedString(".about.license", locale)
            , " </b></td><td><b>: "
            , license
            , "</b></td></tr>"
            , "<tr><td><b>"
            , getLocalizedString(".about.home", locale)
            , " </b></td><td><b>: "
            , urlAddress
            , "</td></tr>"
            , "<tr><td><b>"
            , getLocalizedString(".about.finished", locale)
            , " </b></td><td><b>: "
            , finishedTime
            , "</b></td></tr>"
            , "<tr><td><b>"
            , getLocalizedString(".about.ide", locale)
            , " </b></td><td><b>: "
            , ideTool
            , "</b></td></tr>"
            , "<tr><td><b>Java </b></td><td><b>: "
            , MachineInfo.getJavaVersion()
            , " - "
            , MachineInfo.getJavaVendor()
            , "</b></td></tr>"
            , joinStrings(translator)
            , "</table></font></html>"
        };

        JOptionPane.showMessageDialog((parentReference instanceof Component ? (Component)parentReference : null)
                , joinStrings(str)
                , getLocalizedString(".about.about", locale)
                , JOptionPane.INFORMATION_MESSAGE
                , icon
                );
    }

    /** Make a physical copy of a file or URL */
    public static void copyFile(Object input, File output) throws IOException {

        InputStream inputStream =
                input instanceof File
                ? new FileInputStream((File)input)
                : input instanceof String
                ? new FileInputStream((String)input)
                : input instanceof URL
                ? ((URL)input).openConnection().getInputStream()
                : null;

        if (inputStream == null) {
            throw new IOException("Bad Source Type: " + input);
        }

        BufferedInputStream bis = new BufferedInputStream(inputStream);
        try (bis; BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output))) {
            int i;
            // The copy runs byte by byte through the buffers. The modification time is carried
            // over only from a File source.
            while ((i = bis.read()) != -1) {
                bos.write(i);
            }
        }

        if (input instanceof File) {
            output.setLastModified(((File)input).lastModified());
        }
    }

    /** Is Cp1250 supported by a Java VM     */
    public static boolean isCp1250Supported() {
        return CodePage.isEncodingValid("Cp1250");
    }

    /** If needs a Multilang Mode will throw out MultilangException for non Multilang JRE.*/
    public static void requireMultilang() throws JavaIsNotMultilangException {
        if (!isCp1250Supported()) {
            throw new JavaIsNotMultilangException();
        }
    }

    /**
     * Set a frame size and location to the center of screen. Values means a preferred size.
     * If values a more than a screen size a value of a screen size will be used inseat.
     */
    public static void setWindowSize(Window window, int windowWidth, int windowHeight) {
        setWindowSize(window, new Dimension(windowWidth, windowHeight ), null);
    }

    /**
     * Set a frame size and location. Size values means a preferred size.
     * If values a more than a screen size a value of a screen size will be used inseat.
     */
    public static void setWindowSize(Window window, Dimension size, Dimension location) {
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        // The caller's Dimension is changed in place. A non-positive size, or one larger than the
        // screen, is replaced by the screen size.
        if (size.width <= 0 || size.width > screen.width) {
            size.width = screen.width;
        }
        if (size.height <= 0 || size.height > screen.height) {
            size.height = screen.height;
        }

        // pack() makes the window displayable and lays it out before the explicit size overrides
        // the packed one.
        window.pack();
        window.setSize(size);

        // The width and height of location are used as x and y. They apply only if the whole
        // window stays on screen; otherwise the window is centered, and >> 1 halves the free
        // space.
        if (location != null
            && location.width + size.width < screen.width
            && location.height + size.height < screen.height) {

            window.setLocation(location.width, location.height);
        } else {
            window.setLocation(
                (screen.width - size.width) >> 1,
                (screen.height - size.height) >> 1);
        }
    }

    /**
     * Show a popup menu if the right button (3) was used.
     * For more information and a getModifiers method read a description in a Java Doc.
     */
    public static boolean showPopupIfRightClick (JPopupMenu popup, MouseEvent event) {
        boolean result = false;

        if ((event.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
            // The offsets place the menu slightly up and to the left of the pointer.
            popup.show((Component)event.getSource(), event.getX() - 5, event.getY() - 10);
            result = true;
        }
        return result;
    }

    public static int showOptionMessage(String resourceKey, AppContext context) {
        return showOptionMessage(resourceKey, (String)null, context);
    }

    public static int showOptionMessage(String resourceKey, String title, AppContext context) {
        return showErrorMessage(context.messages.getMessage(resourceKey, title), context);
    }

    public static int showOptionMessage(String resourceKey, String[] messageParams, AppContext context) {
        return showErrorMessage(context.messages.getMessage(resourceKey, messageParams), context);
    }

    public static int showErrorMessage(String message, AppContext context) {
        // "MsgError" and "MsgB.OK" are resource keys, translated through the context.
        return showOptionDialog(message, "MsgError", new String[]{"MsgB.OK"}, JOptionPane.ERROR_MESSAGE, null, context);
    }

    /** Display an YES/NO/CANCEL message */
    public static int showOptionDialog(String message
            , String title
            , String[] options
            , int type
            , Icon icon
            , AppContext context) {

        title = context.messages.translate(title);
        String[] transOptions =translateAll(context.messages, options);

        // options must hold at least one key; the first translated option is the default button.
        return JOptionPane.showOptionDialog(context.window
                , message, title
                , JOptionPane.YES_NO_CANCEL_OPTION
                , type, icon, transOptions, transOptions[0]);
    }

    public static void copyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** Return a date of class in String format */
    public static String formatClassDate(Object value, AppContext ctx) {
        String result = "";
        try {
            // Any failure, including a null value, yields an empty string and a report.
            result = new SimpleDateFormat("yyyy/MM/dd").format(getClassDate(value));
        } catch (Throwable e) {
            if (ctx == null) {
               LOGGER.log(Level.WARNING, "Warning", e);
            } else {
               ctx.report("getDateOfClass", e);
            }
        }
        return result;
    }

    /**
     * Return a date of class file The method can handle BOTH - a Class
     * or an Object as arguments
     */
    public static Date getClassDate(Object value) throws IOException {
        ZipFile jar = null;
        // A null value gives a null date.
        if (value == null) {
            return null;
        }
        Class cls = value instanceof Class ? ((Class) value) : value.getClass();
        String path = cls.getProtectionDomain().getCodeSource().getLocation().getFile();

        try {
            path = new URI(path).getPath();
        } catch (Throwable tr) {
            LOGGER.log(Level.WARNING, "Warning", tr);
        }
        long time;
        String entryName = cls.getName().replace('.', '/') + ".class";

        // Inside a JAR the entry time is used; otherwise the class file's own modification time is
        // used, which File reports as 0 when the file is missing.
        if (path.endsWith(".jar")) {
            jar = new ZipFile(path);
            ZipEntry entry = jar.getEntry(entryName);
            time = entry.getTime();
            jar.close();
        } else {
            File file = new File(path, entryName);
            time = file.lastModified();
        }
        return new Date(time);
    }

    /** Test a validity of the hard disk root */
    public static boolean isRootFile(File file) {
        boolean result = false;

        if (file != null) {
            // && binds tighter than ||: a file is a root if its name is empty, or on Windows if
            // its absolute path has the form "\name" or "\\name" with no further backslash and it
            // does not exist.
            if (file.getName().length() == 0
                    || isWindows()
                    && file.getAbsolutePath().startsWith("\\")
                    && file.getAbsolutePath().lastIndexOf('\\') == 1
                    && !file.exists()) {

                result = true;
            }
        }
        return result;
    }

    /** Get a path to a file or folder suitable for a Dialog Boxes */
    public static String getDisplayPath(File file) {
        String result = "";

        if (file == null) {
            result = "";
        } else if (isRootFile(file)) {
            result = file.getAbsolutePath();
        } else {
            result = file.getName();
        }
        return result;
    }

    /** Is this a Windows operating system */
    public static boolean isWindows() {
        // The flag is computed once from OS_NAME and cached.
        if (windowsFlag == null) {
            windowsFlag = PathConstants.OS_NAME.startsWith("Windows") ? Boolean.TRUE
                    : Boolean.FALSE;
        }
        return windowsFlag.booleanValue();
    }

    /** Returns true if file names differing only in letter case denote different files */
    public static boolean isCaseSensitiveFileSystem() {
        // Returns true when File("a") and File("A") differ, meaning names differing only in case
        // are distinct.
        return !new File("a").equals(new File("A"));
    }

    /** Sleep and suppress an InterruptedException */
    public static boolean sleepQuietly(long milis) {
        boolean result = true;

        try {
            // A zero or negative time only yields the processor. The result is false when
            // interrupted, and the caught exception leaves the interrupt flag cleared.
            if (milis > 0) {
                Thread.sleep(milis);
            } else {
                Thread.yield();
            }
        } catch (InterruptedException e) {
            result = false;
        }
        return result;
    }

    /** Translate all Strings to a Message */
    public static String[] translateAll(Messages messages, String keys[]) {
        String result[] = new String[keys.length];

        for (int i = 0; i < keys.length; i++) {
            result[i] = messages.translate(keys[i]);
        }

        return result;
    }

    /**
     * Ensure, that a folder really exits. If this folder is not exits, will be
     * created.
     *
     * @param dir - Folder to verify
     * @param message (optional) A text message if folder can't be created: "I
     *            Can't Create a Directory "{0}". "
     * @exception if a folder doesn't exits and can't be created.
     */
    public static void ensureDirectory(File dir, String message) throws PException {

        // An existing directory is left alone. A mkdirs() result of false, for example when a
        // plain file has the name, ends in a PException whose message has {0} filled with the
        // path.
        boolean created = true;
        Throwable tr = null;

        if (!dir.isDirectory()) {
            try {
                created = dir.mkdirs();
            } catch (Throwable tr1) {
                tr = tr1;
                created = false;
            }
            if (!created) {
                message = message != null
                        ? message
                        : "I Can't Create a Directory \"{0}\". ";

                message = formatMessage(message, "" + dir );
                throw new PException(message, tr);
            }
        }
    }

    /** Change an order of the input characters */
    public static String reverseString(String value) {
        return new StringBuffer(value).reverse().toString();
    }

    /** Item change event for a Spinner. */
    public static void handleSpinnerWheel(MouseWheelEvent e, StreamCloser reporter) {
        try {
            JSpinner spinner = (JSpinner)e.getSource();
            Object obj
                    = e.getWheelRotation() <= 0
                    ? spinner.getNextValue()
                    : spinner.getPreviousValue();

            if (obj != null) {
                spinner.setValue(obj);
            }
        } catch (Throwable tr) {
            String message = "Spinner was changed by a MouseWheelMoved event.";
            if (reporter != null) {
                reporter.report(message, tr, (byte) 4);
            } else {
                System.err.println(message);
                LOGGER.log(Level.WARNING, "Warning", tr);
            }
        }
    }

    /**
     * Filter out multiple / "." and "..".
     * @param file May be null value
     * @return A normalized file, or the input file if it can't be normalized
     */
    public static File normalizeFile(File file) {
        if (file == null) return file;

        // Subclasses of File are replaced by a plain File of the same absolute path.
        if (!file.getClass().equals(File.class)) {
            file = new File(file.getAbsolutePath());
        }
        String path = file.getAbsolutePath();
        // Only paths containing a separator followed by ".." are rebuilt; any other path is
        // returned as it is, apart from being made absolute above.
        int pos = path.indexOf(PathConstants.SEPARATOR + "..");

        if (pos < 0) return file;

        StringBuffer buffer = new StringBuffer(path.length());
        ArrayList<String> drwin = new ArrayList(16);
        ArrayList<String> drwout = new ArrayList(16);

        // Decompose the directory to drwin:

        for (File entry = file; entry != null; entry = entry.getParentFile()) {
            // The chain runs from the file up to the root. The root entry keeps its absolute path
            // through getDisplayPath, so the drive or leading separator survives.
            drwin.add(getDisplayPath(entry));
        }

        // Filter the directory to drwout:

        for (int i = drwin.size() - 1; i >= 0; i--) {
            String dir = drwin.get(i);

            if (dir.equals("..")) {
                // A ".." that would climb above the root cannot be resolved, so the input file is
                // returned unchanged.
                if (drwout.size() == 0) {
                    return file;
                }
                drwout.remove(drwout.size() -1);
            } else {
                drwout.add(dir);
            }
        }

        // Reconstruct a filter fole:

        for (int i = 0; i < drwout.size(); i++) {
            if (i > 0) {
                buffer.append(PathConstants.SEPARATOR);
            }
            buffer.append(drwout.get(i));
        }

        // Return a file instance:

        return new File(buffer.toString());
    }

    /**
     * Function gets a String relative to the path of the second argument relative to the first one&#044;
     * @param relativeTo A base directory
     * @param path A path to a file object
     * @return Returns a string that provides a relative path of the 'path' file against the 'relativeTo' file object
     */
    public static String relativePath(File relativeTo, File path) {
        String result = null;

        // A null path yields null, a null base yields the absolute path, and equal files yield
        // ".".
        if (path == null) {
        } else if (relativeTo == null) {
            result = path.getAbsolutePath();
        } else if (relativeTo.equals(path)) {
            result = ".";
        } else {
            // Both sides are compared as normalized ancestor chains from the root down.
            relativeTo = normalizeFile(relativeTo);
            path = normalizeFile(path);

            // Collect all paths:
            ArrayList<File> relPaths = new ArrayList(8);
            ArrayList<File> filePaths = new ArrayList(8);

            for (File file = relativeTo; file != null; file=file.getParentFile()) {
                relPaths.add(file);
            }
            for (File file = path; file != null; file=file.getParentFile()) {
                filePaths.add(file);
            }
            // Reverse an order:
            Collections.reverse(relPaths);
            Collections.reverse(filePaths);
            // Remove common higher folders:
            int i = 0;
            for (; i < relPaths.size() && i < filePaths.size(); i++) {
                File rv = relPaths.get(i);
                File cur = filePaths.get(i);

                if (!rv.equals(cur)) {
                    break ;
                }
            }
            // One ".." is emitted for each remaining level of the base, then the remaining names
            // of the target are added. For example, base /a/b/c and path /a/d/e.txt give
            // "../../d/e.txt".
            StringBuffer res = new StringBuffer(64);
            // Shift "..." to the begin:
            for (int j = i; j < relPaths.size(); j++) {
                if (res.length() > 0) {
                    res.append(PathConstants.SEPARATOR);
                }
                res.append("..");
            }
            // Append a lower path
            for (int j = i; j < filePaths.size(); j++) {
                if (res.length() > 0) {
                    res.append(PathConstants.SEPARATOR);
                }
                res.append(filePaths.get(j).getName());
            }
            result = res.toString();
        }

        return result;
    }

    /** Parse an Input String in format "lang_country_variant" to Locale ojbect with the order: language_country_variant  */
    public static Locale parseLocale(String value) {
        // For "cs_CZ" this gives language cs, country CZ and an empty variant; "en" gives only a
        // language. Everything after the second underscore becomes the variant.
        int pos1 = value.indexOf('_');
        int pos2 = value.indexOf('_', pos1 + 1);
        int length = value.length();
        pos1 = pos1 < 0 ? length : pos1;
        pos2 = pos2 < 0 ? length : pos2;

        String lang = value.substring(0, pos1);
        String cntr = pos1 < length ? value.substring(pos1 + 1, pos2) : "";
        String vrnt = pos2 < length ? value.substring(pos2 + 1, length) : "";
        return new Locale(lang, cntr, vrnt);
    }

    /** Convert an object to a String value. Conversion from the object "null" value returns a Null String */
    public static String toStringOrNull(Object obj) {
        return obj == null || obj instanceof String ? (String)obj : obj.toString();
    }

    /** Equality function for 2 objects - value null is equal null */
    public static boolean equalsDeep(Object val1, Object val2) {
        if (val1 == val2) return true;
        if (val1 == null || val2 == null) return false;

        // Arrays are compared element by element with equals, so nested arrays match only when
        // they are the same instance.
        if (val1 instanceof Object[] && val2 instanceof Object[]) {
            return arraysEqual((Object[])val1, (Object[])val2);
        } else if (val1 instanceof byte[] && val2 instanceof byte[]) {
            return arraysEqual((byte[])val1, (byte[])val2);
        } else {
            // Other values count as equal when compareValues gives 0. A Comparable first value
            // with an incompatible second value can throw ClassCastException.
            return compareValues(val1, val2) == 0;
        }
    }

    /** Object[] array equality */
    public static final boolean arraysEqual(Object[] a, Object[] b) {
        return Arrays.equals(a, b);
    }

    /** Byte[] array equality */
    public static final boolean arraysEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** Compare function for 2 Objets - but works also on Strings etc. */
    public static int compareValues(Object val1, Object val2) {
        int result;

        if (val1 == val2) {
            result = 0 ;
        } else if (val1 == null) {
            result = 1;
        } else if (val2 == null) {
            result = -1;
        } else if (val1 instanceof Comparable) {
            Comparable val = (Comparable) val1;
            result = val.compareTo(val2);
        } else {
            // The last possibility : compare Strings
            String str1 = "" + val1;
            String str2 = "" + val2;
            result = str1.compareTo(str2);
        }
        return result;
    }

    /**
     * Return true if an  encoding is descendant of US ASCII.
     * All characters in the range 0-127 has identical values in the ASCII and the selected encoding.
     */
    public static boolean isAsciiCompatible(CodePage encoding) {
        /** Test every character in the input Ascii set */
        char[] characters = new char[128];

        for (int i = characters.length - 1; i >= 0; i--) {
            characters[i] = (char) i;
        }

        // All codes 0..127 are encoded at once; a compatible encoding must give exactly 128 bytes,
        // each equal to its own code.
        byte[] bytes = encoding.encode(new String(characters));

        if(bytes.length != characters.length) return false;

        int i = characters.length - 1;
        while ( i >= 0 && bytes[i] == i) i--;

        return i < 0;
    }

    /** Returns URL of a help file including an anchor link */
    public static URL getHelpUrl(String fileName, Class cls, Locale locale) {
        // Fill an anchor data:
        String ancor = null;
        int extPos = fileName.lastIndexOf('.');
        int anPos = fileName.lastIndexOf('#');

        // A '#' counts as an anchor only after the extension dot. For example, "intro.html#setup"
        // with a Czech locale resolves "/html/intro_cs.html" and then "#setup".
        if (extPos >= 0 && anPos > extPos) {
            ancor = fileName.substring(anPos);
            fileName = fileName.substring(0, anPos);
        }

        String ext = extPos < 0 ? "" : fileName.substring(extPos);

        URL url = getResourceUrl(cls
                , locale == null
                ? "/html/" + fileName
                : "/html/" + fileName.substring(0, fileName.length() - ext.length())
                   + "_" + locale.getLanguage() + ext);

        if (isNotEmpty(ancor)) {
            // If the anchor cannot be resolved, the URL without the anchor is returned.
            try { url = new URL(url, ancor);  } catch (Throwable e) {  /* */  }
        }

        return  url;
    }

    /** Shows an extended help for the HTML file. */
    public static void showHelp(String fileName, Class cls, JTextPane pane, AppContext ctx) {

        if (pane.isEditable()) {
            pane.setEditable(false);
        }
        URL url = null;

        // The localized page is tried first, and an IOException falls back to the page without a
        // language suffix. Any other failure is reported and shown as text in the pane.
        try {
            try {
                url = getHelpUrl(fileName, cls, ctx.getLocale());
                pane.setPage(url);
            } catch (IOException e) {
                url = getHelpUrl(fileName, cls, null);
                pane.setPage (url);
            }
        } catch (Throwable e) {
            ctx.report("Can't show help: " + url, e, (byte) 8);
            pane.setText("ReadMe is not available.\n (" + url + ")");
        }

    }

    public static void addWheelSupport(JSpinner spinner, final AppContext ctx) {

        spinner.addMouseWheelListener(new MouseWheelListener() {
            public final void mouseWheelMoved(MouseWheelEvent e) {
                handleSpinnerWheel(e, ctx != null ? ctx.streamCloser :  null);
            }
        });
    }

    /** Create an input with date value */
    public static JSpinner createDateSpinner(String pattern, AppContext context) {
        JSpinner result = new PSpinner(new SpinnerDateModel());
        result.setEditor(new JSpinner.DateEditor(result, pattern));
        addWheelSupport(result, context);
        return result;
    }

    public static JSpinner createNumberSpinner(int min, int max, int jump, AppContext context) {
        return createNumberSpinner(boxInteger(min), boxInteger(max), boxInteger(jump), context);
    }

    public static JSpinner createNumberSpinner(Integer min, Integer max, Integer jump, AppContext context) {
        min = min == null ? new Integer(Integer.MIN_VALUE) : min;
        max = max == null ? new Integer(Integer.MAX_VALUE) : max;

        // The initial value is min; null bounds mean no limit. jump must not be null, since
        // SpinnerNumberModel rejects a null step.
        JSpinner result = new PSpinner(new SpinnerNumberModel(min, min, max, jump));
        addWheelSupport(result, context);
        return result;
    }

    /**
     * Find an index of first occurence the right end string.Useful for find parenthesis
     * @param str A main String to seach
     * @param leftEnd A charater sequence: "{"
     * @param rightEnd A charater sequence: "}"
     * @param fromIndex The index to start the search from
     * @return Returns the index of the matching right end string, or a negative value if none is found.
     */
    public static int findMatchingIndex(String str, String leftEnd, String rightEnd, int fromIndex) {
        // Returns the index of the right end that closes the first left end found at or after
        // fromIndex, or a negative value if it is never closed. For "f(a(b)c)" with "(" and ")"
        // from 0, the first "(" is at 1 and the result is 7.
        int index = 0;
        int unclosed = 1;
        int nextLeft = 0;
        int nextRight = 0;

        final int minSize = Math.min(leftEnd.length(), rightEnd.length());

        index = str.indexOf(leftEnd, fromIndex);
        if (index < 0) return index;

        // unclosed counts the left ends still open; it starts at 1 for the left end just found.
        while (unclosed > 0) {
            index += minSize;

            // The next left and right positions are searched again only once the scan has passed
            // them, so each one is found a single time.
            if (nextLeft < index) nextLeft = str.indexOf(leftEnd, index);
            if (nextRight < index) nextRight = str.indexOf(rightEnd, index);

            if (nextRight < 0) break;

            // The earlier of the two wins. When both start at the same index, the right end is
            // taken.
            index = (nextLeft < 0 || nextLeft >= nextRight) ? nextRight : nextLeft;

            String aName = str.substring(index, index + rightEnd.length());
            unclosed = aName.equals(rightEnd) ? -1 + unclosed : 1 + unclosed;
        }
        // A negative nextRight here means the text ran out before the match, so the negative value
        // is returned.
        if (nextRight < 0) index = nextRight;

        return index;
    }

    /** Check a Java version 1.5 or newer */
    public static boolean isJava15OrNewer() {
        return MachineInfo.getJavaVersion().compareTo("1.5") >= 0;
    }

    /**
     * Common primitive type is converting to the Object size by static objects
     * for most usual values
     */
    public static Integer boxInteger(int i) {
        Integer val;

        switch (i) {
            // Only these values return the shared constants, so == identity holds for them alone.
            case -1: val = MINUS_ONE ; break;
            case 0:  val = ZERO; break;
            case 1:  val = ONE; break;
            case 2:  val = TWO; break;
            case 5:  val = FIVE; break;
            case 10: val = TEN; break;
            default: val = new Integer(i); break;
        }
        return val;
    }

    /** Convert a String to Integer value  if is possible. */
    public static int parseIntOrMin(String value) {
        // Integer.MIN_VALUE marks empty or unparsable text, and cannot be told apart from a parsed
        // "-2147483648".
        int i = Integer.MIN_VALUE;
        if (isNotEmpty(value)) {
            try {
                i = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Nothing - an error handling is not necessary in this case.
            }
        }
        return i;
    }

    /** reads Throwable stack trace and put this into a Buffer */
    public static StringBuffer stackTraceToString(Throwable tr) {
        StringWriter result = new StringWriter();
        if (tr == null) {
            result.write("Undefined exception (null).");
        } else {
            PrintWriter writer = new PrintWriter(result);
            writer.println("" + tr);
            tr.printStackTrace(writer);
            writer.flush();
        }

        return result.getBuffer();
    }

    public static final boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static final boolean isNotEmpty(CharSequence value) {
        return value != null && value.length() > 0;
    }

    public static final boolean hasText(String value, boolean trim) {
        return value != null && (trim ? value.trim() : value).length() > 0;
    }

    /** Test an array for an index of value.  Return -1 if the array does not contain the value */
    public static int indexOfString(String[] array, String value) {
        int result = array.length -1;
        // The search runs from the end, so the last match is returned. Elements must not be null,
        // and a null value never matches.
        while (result >= 0 &&  !array[result].equals(value)) {
            result--;
        }
        return result;
    }

    /** The method does return a name of a user account logged to the Operation System */
    public static String getOsUserName() {
        String packageName = "com.sun.security.auth.module.";
        String windowsName = "NTSystem";
        String unixName = "UnixSystem";
        String className;
        String methodName;

        if (isWindows()) {
            className = windowsName;
            methodName = "getName";
        } else {
            className = unixName;
            methodName = "getUsername";
        }

        String result;
        // Reflection avoids a compile-time dependency on the com.sun classes. Any failure, such as
        // a missing class, falls back to DEFAULT_USER_NAME.
        try {
            Class type = Class.forName(packageName + className);
            Object system = type.newInstance();
            Method method = type.getMethod(methodName, (Class[])null);
            result = (String)method.invoke(system, (Object[])null);
        } catch (Throwable e) {
            result = PathConstants.DEFAULT_USER_NAME;
        }

        return result;
    }

    /** This is an optimalized method for BufferedImage creation  */
    public static BufferedImage createImage(int width, int height) {
        return createImage(width, height, false);
    }

    /** This is an optimalized method for BufferedImage creation  */
    public static BufferedImage createImage(int width, int height, boolean alpha) {
        int type = alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        return new BufferedImage(width, height, type);
    }

    /** Enable the Escape key and its handler for the component */
    public static void bindEscapeAction(JComponent jComponent, Action escAction) {
        jComponent
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");

        jComponent
            .getActionMap()
            .put("Cancel", escAction);
    }

    /** Return a localized name of the author */
    public static String getAuthorName(Locale locale) {
        return Messages.czechLocale.equals(locale)
            ? "Petr Novak"
            : "Peter Novak";
    }

    /** Play one beep */
    public static void playBeep() {
        // The beep runs on its own thread so the caller does not wait for it.
        new Thread(new Runnable(){
            public final void run() {
                Toolkit.getDefaultToolkit().beep();
            }
        }).start();
    }

}
