/*
 * Reads plain-text list resources from subdirectories of basePath, which a byte id selects, copies
 * the listed resources into a folder on disk, and loads button, show, background and end images
 * into maps keyed by name. Every path is built through getDirectory and resolved against
 * resourceClass with Utils.getResourceUrl. The list methods produce names, and the matching load
 * method turns those names into icons. Streams are closed through context.streamCloser, and read
 * or copy failures are rethrown as PExceptionRuntime.
 */
package app.text;

import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.CodePage;
import cz.ralronex.tools.PExceptionRuntime;
import cz.ralronex.tools.PStr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Načítá seznamy souborů a obrázky z prostředků aplikace.<p>
 */
public class ImageListProvider {

    public AppContext context;
    public String listFile;
    public String basePath;
    /**
     * Resource URLs are resolved relative to this class, so all paths here are absolute resource
     * paths starting with "/".
     */
    private Class resourceClass = PPSee.class;

    private static Logger log = Logger.getLogger(ImageListProvider.class.getName());

    public ImageListProvider(AppContext context) {
        // Passing null as the list file gives the default name "list".
        this(null, "/html/pslidecore/etc/general/", context);
    }

    public ImageListProvider(String listFile, String prefix, AppContext context) {
        this.context = context;
        // The same name is skipped when it appears as an entry inside the list itself (see
        // readList).
        this.listFile = (listFile != null) ? listFile : "list";
        this.basePath = prefix;
        // The trailing slash lets getDirectory append subdirectory names directly, e.g. "/img"
        // becomes "/img/" and id 1 then gives "/img/btn/".
        if (!this.basePath.endsWith("/")) {
            this.basePath += "/";
        }
    }  // konstruktor

    /**
     * Vrací adresář pro zadaný symbol<br>
     */
    public final String getDirectory(byte parameterId) throws PExceptionRuntime {
        // Ids 0 to 4 select the base directory or its btn, bg, show and end subdirectories. Any
        // other id throws, so every method taking an id fails here on a bad one.
        switch (parameterId) {
            case 0:
                return basePath;
            case 1:
                return basePath + "btn/";
            case 2:
                return basePath + "bg/";
            case 3:
                return basePath + "show/";
            case 4:
                return basePath + "end/";
            default:
                throw new PExceptionRuntime("Bad Parameter Id: " + parameterId);
        }
    }

    public final ArrayList listEntries(byte parameterId) {
        return readList(null, parameterId, null);
    }

    /**
     * Vyčte položky seznamu (list) do listu.<br>
     * Vrátí načtený list.<br>
     * Prefix, pokud není null, se přidá ke jménům souborů.<p>
     *
     * @param list null => create new
     */
    public final ArrayList readList(String prefix, byte parameterId, ArrayList list) {
        // A supplied list is cleared and reused, which means the caller's list is overwritten and
        // then returned.
        ArrayList result = (list != null) ? list : new ArrayList(16);
        result.clear();

        BufferedInputStream inputStream = null;
        ByteArrayOutputStream outStream = null;

        try {
            // The list resource sits in the selected directory, e.g. id 2 reads basePath + "bg/" +
            // listFile.
            URL fUrl = Utils.getResourceUrl(resourceClass, getDirectory(parameterId) + listFile);
            inputStream = new BufferedInputStream(fUrl.openStream());
            outStream = new ByteArrayOutputStream();
            int c;
            // The whole resource is buffered in memory before any parsing starts.
            while ((c = inputStream.read()) >= 0) {
                outStream.write(c);
            }
            context.streamCloser.close(inputStream);
            context.streamCloser.close(outStream);

            PStr str = new PStr(outStream.toByteArray(), CodePage.ASCII);
            while (!str.isAtEnd()) {
                String name = str.nextPlainString();
                // Empty names, names ending in "~" and the list file's own name are dropped. For
                // the entries "a.gif", "list" and "b.gif~" only "a.gif" is kept.
                if (!name.equals(listFile) && !name.endsWith("~") && name.length() != 0) {
                    if (prefix != null) {
                        result.add((prefix + name));
                    } else {
                        result.add((name));
                    }
                }
            } // while next
        } catch (Throwable e) {
            // Any failure, including a missing resource, closes both streams again and reports the
            // directory id.
            context.streamCloser.close(inputStream);
            context.streamCloser.close(outStream);
            throw new PExceptionRuntime("Can't read a file \"list\" for directory symbol: " + parameterId, e);
        }
        return result;
    } // from resource

    /**
     * Metoda kopíruje soubory ze seznamu do zadaného adresáře.
     */
    public final void copyEntriesTo(byte parameterId, File procFolder) {
        copyFiles(listEntries(parameterId), parameterId, null, procFolder);
    }

    /**
     * Metoda kopíruje existující soubory do<br>
     * zadaného adresáře.<br>
     * Prefix, pokud není null, je využitý pro cesty k souborům.
     */
    public final void copyFiles(ArrayList list, byte parameterId, String prefix, File procFolder) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        String resPath = null;
        // The prefix is normalized so it can be placed between directory and name: null becomes ""
        // and "sub" becomes "sub/".
        if (prefix == null) {
            prefix = "";
        } else {
            if (prefix.length() > 0 && !prefix.endsWith("/"))
                prefix += '/';
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                String name = (String) list.get(i);
                // The prefix only affects the source path; the target file is named by the bare
                // entry name in procFolder.
                resPath = (getDirectory(parameterId) + prefix + name);
                URL resUrl = Utils.getResourceUrl(resourceClass, resPath);
                inputStream = new BufferedInputStream(resUrl.openStream());
                File outFile = new File(procFolder, name);
                outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

                int ic;
                while ((ic = inputStream.read()) >= 0) {
                    outputStream.write(ic);
                }
                // Yields to other threads after each copied file.
                Thread.yield();
            } // try
            catch (Throwable e) {
                throw new PExceptionRuntime(
                        "Copy error file \""
                                + resPath + "\" from \""
                                + parameterId + "\" to \""
                                + procFolder + "\".", e);
            } finally {
                // The finally block closes the streams of the current file on each pass, whether
                // the copy succeeded or failed.
                context.streamCloser.close(inputStream);
                context.streamCloser.close(outputStream);
            }
        }// for
    } // from resource


    /**
     * Metoda kopíruje existující soubor do zadaného adresáře<br>
     */
    public final void copyFile(byte parameterId, String sourceShortName, File procFolder, String outShortName) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // Unlike copyFiles, the target may get a different name (outShortName).
            String resPath = getDirectory(parameterId) + sourceShortName;
            URL resUrl = Utils.getResourceUrl(resourceClass, resPath);
            inputStream = new BufferedInputStream(resUrl.openStream());
            File outFile = new File(procFolder, outShortName);
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int ic;
            while ((ic = inputStream.read()) >= 0) {
                outputStream.write(ic);
            }
        } // try
        catch (Throwable e) {
            String msg = "Copy error file \"" + parameterId + '/' + sourceShortName
                    + "\" to file \"" + procFolder + '/' + outShortName + "\".";
            throw new PExceptionRuntime(msg, e);
        } finally {
            context.streamCloser.close(inputStream);
            context.streamCloser.close(outputStream);
        }
    } // from resource

    /**
     * Converts listEntries output to an array, keeping the order of the list file.
     */
    public final String [] listEntriesArray(byte parameterId) {
        ArrayList list = listEntries(parameterId);
        String [] result = new String[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) list.get(i);
        }
        return result;
    }

    /**
     * List of buttons
     */
    public final String [] listButtons() {
        return listEntriesArray((byte) 1);
    }

    public final Map loadButtonIcons(String [] names) {
        Map buttonMap = new HashMap(names.length);
        URL fUrl;
        // Each button is a subdirectory holding btn.gif. Names without that resource are left out
        // of the map, so the map may have fewer entries than names.
        for (int i = names.length - 1; i >= 0; i--) {
            String path = getDirectory((byte) 1) + names[i] + '/' + "btn.gif";
            if ((fUrl = Utils.getResourceUrl(resourceClass, path)) != null) {
                buttonMap.put(names[i], new ImageIcon(fUrl));
            }
        }
        return buttonMap;
    }


    /**
     * List of shows without suffix ".gif"
     */
    public final String [] listShows() {
        // Strips ".gif" so the names match loadShowImages, which appends it again. Any other name
        // is marked with " BAD SUFFIX" rather than dropped.
        String [] shows = listEntriesArray((byte) 3);
        for (int i = shows.length - 1; i >= 0; i--) {
            if (shows[i].endsWith(".gif")) {
                shows[i] = shows[i].substring(0, shows[i].length() - ".gif".length());
            } else {
                shows[i] += " BAD SUFFIX";
            }
        }
        return shows;
    }

    /**
     * Show name - image map
     */
    public final Map loadShowImages(String [] names) {
        Map showMap = new HashMap(names.length);
        URL fUrl;
        for (int i = names.length - 1; i >= 0; i--) {
            String path = getDirectory((byte) 3) + names[i] + ".gif";
            if ((fUrl = Utils.getResourceUrl(resourceClass, path)) != null) {
                showMap.put(names[i], Utils.readImageIcon(fUrl));
            }
        }
        return showMap;
    }

    /**
     * List of backgrounds without suffix ".jpg"
     */
    public final String [] listBackgrounds() {
        // Only ".jpg" is stripped. Other names stay unchanged and unmarked, e.g. "sky.png".
        String [] backgrounds = listEntriesArray((byte) 2);
        for (int i = backgrounds.length - 1; i >= 0; i--) {
            if (backgrounds[i].endsWith(".jpg")) {
                backgrounds[i] = backgrounds[i].substring(0, backgrounds[i].length() - ".jpg".length());
            }
        }
        return backgrounds;
    }

    /**
     * Map of background name to image.<br>
     */
    public final Map loadBackgroundImages(String [] names) {
        Map bgMap = new HashMap(names.length);
        URL fUrl;
        for (int i = names.length - 1; i >= 0; i--) {
            String path = getDirectory((byte) 2) + names[i];
            // ".jpg" is appended unless a dot sits four characters from the end. For example,
            // "sky" gives "bg/sky.jpg", while "sky.png" is kept, which matches what
            // listBackgrounds returns.
            if (path.length() <= 4
                    || path.charAt(path.length() - 4) != '.') {
                path += ".jpg";
            }
            if ((fUrl = Utils.getResourceUrl(resourceClass, path)) != null) {
                bgMap.put(names[i], new ImageIcon(fUrl));
            }
        }
        return bgMap;
    }

    /**
     * List of ends without suffix ".gif"
     */
    public final String [] listEnds() {
        // Same suffix handling as listShows, but for the end directory (id 4).
        String [] ends = listEntriesArray((byte) 4);
        for (int i = ends.length - 1; i >= 0; i--) {
            if (ends[i].endsWith(".gif")) {
                ends[i] = ends[i].substring(0, ends[i].length() - ".gif".length());
            } else {
                ends[i] += " BAD SUFFIX";
            }
        }
        return ends;
    }

    /**
     * End name - image map
     */
    public final Map loadEndImages(String [] names) {
        Map endMap = new HashMap(names.length);
        URL fUrl;
        for (int i = names.length - 1; i >= 0; i--) {
            // Show and end images are read with Utils.readImageIcon, whereas buttons and
            // backgrounds use new ImageIcon directly.
            String path = getDirectory((byte) 4) + names[i] + ".gif";
            if ((fUrl = Utils.getResourceUrl(resourceClass, path)) != null) {
                endMap.put(names[i], Utils.readImageIcon(fUrl));
            }
        }
        return endMap;
    }


} // top wrapper class
