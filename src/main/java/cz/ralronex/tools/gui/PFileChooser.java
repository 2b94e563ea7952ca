package cz.ralronex.tools.gui;

import app.text.AppContext;
import cz.ExtensionFileFilter;
import cz.Utils;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A file chooser with the following features: <ul>
 *   <li>Locale support  </li>
 *   <li>Accessing the result as a builtin method  </li>
 *   <li>Starting in the directory of the given file </li>
 *   <li>Adding masks as file filters</li>
 *   <li>Turning off the "all files" option</li>
 *   <li>Optional simple file open to a text field</li>
  * </ul>
 * Use the instance method <code>chooseFile()</code> to
 * display a modal dialog of the chooser. For typical edit of a text field
 * you can use <code>PFileChooser.chooseInto ()</code>.
 *
 */
public class PFileChooser extends JFileChooser {

  /**
   * Constructor.
   *
   * @param file Init value. Could be File or it's parent.
   * @param masks array of '*.ext' masks. The array can be null.
   */
  public PFileChooser(File file, String[] masks) {
    // The chooser opens in the given directory or in the parent of a file.
    super(toDirectory(file));
    if (masks != null) {
      setFilters(masks);
    }
  }

  /**
   * Convert to a directory, if necessary: a file that is not a directory
   * is replaced by its parent.
   *
   * @param file Source object for a conversion, don't need to 
   * be an existing directory.
   */
  private final static File toDirectory(File file) {
    // A path that does not exist is not a directory, so its parent is used; a file with no parent
    // gives null.
    if (file.isDirectory()) return file;
    return file.getParentFile();
  }

  /**
   * Constructor. For the clients.
   *
   * @param defPath The path for file with mask or for a directory
   * @param masks Mask array
   * @param title The dialog title or null. For null a default title
   * depending on the mode is used if the application context is given.
   * @param directoryMode If true then only directories can be selected
   * @param app The application context that gives the locale, or null.
   */
  public PFileChooser(String defPath, String[] masks, String title,
  boolean directoryMode, AppContext app) {
    this(defPath, masks, title, null, directoryMode, app);
  }

  /**
   * Constructor for the clients.
   *
   * @param defPath The directory or file. (Or a file with mask).
   * @param masks Mask array
   * @param title The dialog title or null. For null a default title
   * depending on the mode is used if the application context is given.
   * @param accept The accept button text. NULL means the localized
   * "open" text. The text is used only with an application context.
   * @param directoryMode If true then only directories can be selected
   * @param app The application context that gives the locale, or null.
   */
  public PFileChooser(
  String defPath, String[] masks, String title, String accept,
  boolean directoryMode, AppContext app) {
    // A null defPath makes the File constructor throw NullPointerException.
    this(new File(defPath), masks);

    if ((app!=null)) {
      setLocale(app.getLocale());
    }

    if (title == null) {
      if (app != null) {
        // Without an application context no default title is built and the dialog keeps its own.
        title = buildDialogTitle(directoryMode, app);
      }
    }

    if (title != null) {
      setDialogTitle(title);
    }

    if (accept == null) {
      if (app != null) {
        // The default is always the "open" text, even in directory mode.
        accept = buildApproveText(true, app);
      }
    }

    // An explicit accept text is also ignored when no application context is given.
    if ((accept != null) && (app != null)) {
      setApproveButtonText(accept);
    }

    if (directoryMode) {
      setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
  }

  /**
   * Prompt the user and select the file.
   *
   * @param parent Parent with non-null window ancestor
   * @return The selected file or null
   */
  public final File chooseFile(Component parent) {
    File file = null;
    // A null approve text keeps the button text set by the constructor.
    int returnVal = showDialog(parent, null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      file = getSelectedFile();
    }
    return file;
  }

  /**
   * Set the mask array. First mask becomes the default one.
   *
   * @param masks array of '*.ext' masks. Can be null
   */
  public final void setFilters(String[] masks) {
    //ignore the all-files option
    this.setAcceptAllFileFilterUsed(false);

    if (masks != null) {
      for (int i = 0; i < masks.length; i++) {
        addChoosableFileFilter(new ExtensionFileFilter(masks[i]));
      }

      // Filters added before this call are not in the mask array, so with more filters the first
      // one need not be masks[0].
      if (masks.length > 0) {
        //select the first filter
        setFileFilter(this.getChoosableFileFilters()[0]);
      }
    }
  }

  /**
   * Build the dialog title for a specific locale.
   *
   * @param isDirOnly true for directories
   * @param app Application context for access of locale
   */
  public static String buildDialogTitle(boolean isDirOnly, AppContext app) {
    String key = "f.Select" + ((isDirOnly) ? "Dir" : "File");
    Locale loc = (app != null) ? app.getLocale() : Locale.getDefault();
    String title = Utils.getLocalizedString(key, loc);
    title += " ...";
    return title;
  }

  /**
   * Build the approve text suitable for a specific locale.
   *
   * @param isOpen true for open, false for save
   * @param app Application context for access of locale
   */
  public static String buildApproveText(boolean isOpen, AppContext app) {
    String def = "f." + ((isOpen) ? "Open" : "Save");
    String accept;

    try {
      Locale loc = (app != null) ? app.getLocale() : Locale.getDefault();
      accept = Utils.getLocalizedString(def, loc);
    } catch (Throwable t) {
      // When the lookup fails the quoted key is shown, as "f.Open" in quotes, so the missing text
      // is visible.
      accept = '"' + def + '"';
    }

    return accept;
  }

  /**
   * Show PFileChooser dialog. When the file-chooser returns, it sets the
   * text field content to selected file. The selected file is converted to
   * the absolute path. If a file is not selected then the field gets
   * the focus.
   *
   * @param field Is used as the client parameter as well as
   * { @code field.getText()} call result, which is stored as
   * default file specification to the file dialog. Must be
   * assigned to a window.
   * @param directoryMode MUST BE CORRECTLY specified mode, otherwise
   * wrong or empty field content may be stored.
   * @param app The application context.
   * @return true if value applied
   */
  public static boolean chooseInto(
    final JTextField field, boolean directoryMode, AppContext app) {
    return chooseInto(field, directoryMode, null, app);
  }

  /**
   * Show PFileChooser dialog. When the file-chooser returns, it sets the
   * text field content to selected file. The selected file is converted to
   * the absolute path. If a file is not selected then the field gets
   * the focus.
   *
   * @param field Is used as the client parameter as well as
   * { @code field.getText()} call result, which is stored as
   * default file specification to the file dialog. Must be
   * assigned to a window.
   * @param directoryMode MUST BE CORRECTLY specified mode, otherwise
   * wrong or empty field content may be stored.
   * @param filters An array of the filters or null
   * @param app The application context.
   * @return true if value applied
   */
  public static boolean chooseInto(final JTextField field,
    boolean directoryMode, String[] filters, AppContext app) {

    // An empty field makes new File("") with no parent, so the chooser opens in its default
    // directory.
    PFileChooser chooser = new PFileChooser(field.getText(),
        filters, null, directoryMode, app);

    File file = chooser.chooseFile(SwingUtilities.getWindowAncestor(field));
    boolean done = file != null;
    if (done) {
      field.setText(file.getAbsolutePath());
    } else {
      // A cancelled dialog leaves the field unchanged and puts the focus back on it.
      field.requestFocus();
    }

    return done;
  }

} //Class ends here.
