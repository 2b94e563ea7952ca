package app.text;

import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.tools.PException;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class Album implements SortState, IndexedCallback, ItemSource
{
    /** Application window */
    public final PPSee app;
    /** Build in application context */
    public final AppContext context;
    /** Build in application registered services */
    public final ItemRegistry registry;
    /** Constant */
    public static final Text      EMPTY_TEXT  = new Text("");
    /** Actual folder for background load */
    public File                   currentDir  = null;
    /** Array of item lists  */
    private FileList[]            lists       = new FileList[2];
    /** Actual index */
    public int                    currentIndex= 0;
    /** Sorting direction  */
    public boolean   ascending     = true;
    /** A thread object for additional tasks for an albums */
    public ThumbLoader            loader      = null;
    /** Flag if album is ready */
    public boolean   ready       = false;
    /** A reference to a image cache */
    public PageCache     itemCache    = null;
    /** Title of the folder */
    public Text                   title;
    /** Choosen name for item */
    public Text                   name;
    /** Folder comment */
    public Text                   comment;
    /** An user album date */
    public Date                   date;
    /** Default date parsed from the folder name */
    public Date                   defaultDate;
    /** No date was parsed from the folder name */
    public boolean                dateIsDefault;
    public boolean   sortDirty;
    /** The texts were edited and wait to be written to the folder's file */
    public boolean   edited = false;
    /** Selected pictures */
    public int                    selectedCount = 0;
    /** Size of selected pictures */
    public long                   selectedBytes = 0;
    /** Data source */
    public ItemSource             source = null;
    /** A not empty subfolder was found */
    public boolean                hasSubdirs = false;
    /** Calendar */
    private Calendar              calendar = GregorianCalendar.getInstance();

    /**
     * The album starts with two lists of initial capacity 32. Index 0 holds every shown entry and
     * index 1 holds only the images that rescanFolder finds.
     */
    public Album(PPSee ap) {
        this.app=ap;
        this.context = app.context;
        this.registry = app.registry;
        this.source = app;
        // Initialization
        this.itemCache = new PageCache(this);

        for (int i=0; i<this.lists.length; i++) {
            this.lists[i] = new FileList(32);
        }
    }

    /**
     * Load an album
     *
     * @param dir   A folder for load
     * @param list A yet filled album
     */
    public final void load(File dir, FileList list, ItemSource source)  {
        this.source = source;
        this.currentIndex   = 0;

        // Stop background thread (if necessary)
        this.closeLoader();

        this.currentDir=dir;

        // Initialize lists
        for (int i=0; i<this.lists.length; i++) {
            this.lists[i].clear();
        }

        this.resetDates();
        this.clearSelection();
        // The lists were just cleared, so this only hints the collector to reclaim the previous
        // folder's entries.
        System.gc();

        // Create of an Album for display
        for (int i=0; i< list.size; i++) {
            // Every entry goes into both lists here, without the image test that rescanFolder
            // applies.
            for (int j=0; j<this.lists.length; j++) {
                this.lists[j].add(list.get(i));
            }
        }

        // Column 0 with mode 0 sorts the list descending.
        this.selectIndex(this.currentIndex, (byte)0);
    }

    /**
     * Throws error message
     */
    private void throwNotAvailable(File folder) throws PException {
        final String ms = "The file or directory \""+folder+"\" is not available.";
        throw new PException(ms
            , this.context.messages.getMessage("MsgFileNotFound", ""+folder) );
    }

    /**
     * Find an available folder, the parent folder is tried at most once
     */
    private File resolveFolder(File folder) throws PException {
        // Only the folder and then its parent are tried. If /a/b is unavailable but /a is
        // available, /a is returned. If /a is unavailable too, the call throws. A null result
        // means the chain ran past the root, and the caller then lists the file system roots.
        File    dir      = folder;
        boolean failed   = false;
        int     attempts = 1;

        while (dir!=null && !FileEntry.isAvailable(dir)) {
            if (attempts <= 0) {
                failed = true;
                break;
            }
            dir = dir.getParentFile();
            attempts--;
        }

        // The loop can stop on a folder that isAvailable accepts but that does not exist, so
        // existence is checked again here.
        if (failed || dir!=null && !dir.exists()) {
            throwNotAvailable(folder);
        }
        return dir;
    }

    /**
     * Rescan folder
     *
     */
    public final void rescanFolder(File folder, boolean startLoader) throws PException {

        // Stop background LoadLoader if necessary
        this.closeLoader();

        // Get values for the folder
        File      dir   = this.resolveFolder(folder);
        final File[] files;

        // A null folder shows the roots. A null listing means the folder cannot be read.
        files = (dir == null)  ? File.listRoots() : dir.listFiles();

        if (files == null) {
            throwNotAvailable(folder);
        }

        this.currentDir=dir;
        this.resetDates();
        // The folder comes first because resetDates parses the date from the folder's parent.
        this.itemCache.initSlots();

        // Initialize lists
        for (int i=0; i<this.lists.length; i++) {
            this.lists[i].clear();
        }

        this.clearSelection();
        System.gc();

        // Get a settings of subfolders
        this.hasSubdirs = false;
        final boolean hideSubFolder = this.context.settings.getBoolean(SettingKeys.HIDE_SUBFOLDER);
        final String subFolderName  = this.context.settings.getString(SettingKeys.SUBFOLDER_NAME);

        // Create of an Album
        final FolderScanner scanner = new FolderScanner(this, this.context);
        scanner.readFolder(this);
        for (int i=0; i <files.length; i++) {

            final File file = files[i];

            // The album's own settings file is never listed.
            if (file.getName().equals(".ppsee.ini")) {
                continue;
            }

            // Test a subfolder
            if (file.getName().equals(subFolderName) && file.isDirectory()) {
                String list[] = file.list();
                this.hasSubdirs = list != null && list.length>0;
                if (hideSubFolder) {
                    continue;
                }
            }

            // Hidden files stay out unless the user shows them. Roots are always kept because they
            // may report themselves as hidden.
            if (    // User property
                    this.context.settings.getBoolean(SettingKeys.SHOW_HIDDEN)
                    // Root directory
                || Utils.isRootFile(file)
                    // Not a hidden file
                || !file.isHidden()
            ) {
                final FileEntry item = new FileEntry(this, file);
                scanner.readItem(item);
                // Every accepted entry goes to list 0, and images also go to list 1.
                this.lists[0].add(item);
                if (item.isImage) {
                    this.lists[1].add(item);
                }
            }
        }

        // Album defaults
        this.selectIndex(this.currentIndex, (byte)0);

        // Show comment and title
        this.app.showAlbumName(this.name);

        // The scanning above has already closed any previous loader.
        if (startLoader) {
            this.startLoadThread();
        }
    }

    /**
     * Get a size of an album
     *
     * @return A size
     */
    public final int getListSize(int idx) {
        return this.lists[idx].size;
    }

    /**
     * Method return an item
     * @param list a list index
     * @param idx a item index
     * @return an item or null
     */
    public final FileEntry getItemAt(int list, int idx) {
        // An index past the end gives null instead of an exception.
        return idx < this.lists[list].size
                 ? this.lists[list].get(idx)
                 : null;
    }

    /**
     * Get an actual position
     *
     * @return A actual position
     */
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Method set an desired position
     *
     * @param id   Position
     * @param mode
     */
    public final void selectIndex(int id, byte mode) {
        // ready is false while the lists are re-sorted, so neighbourItem returns null meanwhile.
        this.ready = false;
        switch (mode) {
            // Mode 2 toggles the direction when the same column is chosen again, and starts
            // descending on a new column. Any other mode is ascending only when it is 1.
            case 2 : this.ascending = this.currentIndex == id ? !this.ascending : false;
                break;
            default : this.ascending = mode == 1;
                break;
        }
        // currentIndex is the sort column passed to every list, not an item position.
        this.currentIndex = id;
        for (int i=0; i<this.lists.length; i++) {
            this.lists[i].sort(this.currentIndex, this.ascending, this.app.getLocale());
        }
        this.ready = true;
    }

    /**
     * Method return true if actual ASC position
     *
     * @return ASC
     */
    public final boolean isAscending() {
        return this.ascending;
    }

    /**
     * Thread for reading an images to cache
     */
    public final void startLoadThread() {

        // Stop background LoadLoader
        this.closeLoader();

        // Create and start the thread
        this.loader = new ThumbLoader(this, this.lists[1], this.app);
        Thread thread = new Thread(this.loader);
        // The lowest priority keeps thumbnail reading from slowing down the interface.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * This method is called from loader thread.
     * @param status Status
     * @param result A result of working
     */
    public final void accept(int status, Object result) {
        // The loader calls this when it ends on its own, so the album drops its reference.
        this.loader = null;
    }

    /**
     * Method find an file in the folder
     *
     * @param file A file object
     * @return Item
     */
    public final FileEntry findItem(File file) {
        FileEntry result = null;
        if (file!=null) {
            // Yielding gives the loader thread a chance to run before the scan.
            Thread.yield();
                for (int i=this.lists[0].size-1; i>=0; i--) {
                    FileEntry item = this.lists[0].get(i);
                    // Entries match by absolute path, not by File identity.
                    if (file.getAbsolutePath().equals( item.getFile().getAbsolutePath())) {
                        result = item;
                        break;
                    }
                }
        }
        return result;
    }

    /**
     * Get an item position in album
     * @param item An item
     */
    private int indexOfItem(FileEntry item) {
        int result = -1;
        // Entries are compared by identity, and -1 means the entry is not in the image list.
        for (int i=this.lists[1].size-1; i>=0; i--) {
            if (this.lists[1].get(i) == item) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Method return a neighbour in list
     * @param item An item
     * @param forward The next item, or the previous one
     */
    public final FileEntry neighbourItem(FileEntry item, boolean forward) {
        final int   index = indexOfItem(item);
        FileEntry   result= null;
        int         pos;

        if (ready && this.lists.length > 0) {
            // A null item starts from the first or last image. An item that is not in the image
            // list has index -1, so "next" gives the first image and "previous" gives null.
            pos = item!=null
                    ? index + (forward ? +1 : -1)
                    : forward ? 0 : this.lists[1].size-1;
            if (pos >= 0 && pos < this.lists[1].size) {
                result = this.lists[1].get(pos);
            }
        }
        return result;
    }

    /**
     * Method update counters for selected items
     * @param select Flag if item is/are selected
     * @param size size of an item
     */
    public final void updateSelection(boolean select, long size) {
        // Deselecting subtracts. For example, selecting 2 MB and then deselecting it returns both
        // counters to their previous values.
        int multiplication = (select) ? +1 : -1;
        this.selectedCount += 1 * multiplication;
        this.selectedBytes += size * multiplication;
    }

    /**
     * Copy selected files to FileList
     * @return A file list
     */
    public final FileList copySelected() {
        final FileList  list = this.lists[0];
        final FileList  copy = new FileList(list.size);
        for (int i=0; i<list.size; i++) {
            FileEntry item = list.get(i);
            if (item.selected) {
                copy.add(item);
            }
        }
        return copy;
    }


    /**
     * Deselect all items
     */
    public final void clearSelection() {
        for (int i=this.lists[0].size-1; i>=0; i--) {
            this.lists[0].get(i).setSelected(false);
        }
        this.selectedCount = 0;
        this.selectedBytes = 0;
    }

    /**
     * Reset dates
     */
    private void resetDates() {
        this.title      = EMPTY_TEXT;
        this.name       = EMPTY_TEXT;
        this.comment    = EMPTY_TEXT;
        this.date       = this.parseDateFromFolderName();
        this.defaultDate= this.date;
        this.dateIsDefault = this.date == null;
    }

    /**
     * Close an images reader
     */
    private void closeLoader() {
        // A fresh cache is created on every close, and the old one is disposed even when no loader
        // is running.
        this.itemCache.dispose();
        this.itemCache = new PageCache(this);
        if (this.loader!=null) {
            this.loader.requestStop();
            this.loader = null;
        }
    }

    /**
     * Method return an count of items in the list
     * @return Count
     */
    public final int getItemCount() {
        return this.lists[0].size;
    }

    /**
     * Method return a count of images in the list
     * @return Count
     */
    public final int getImageCount() {
        return this.lists[1].size;
    }

    /** A method for getting an image collection */
    private FileList copyList(final int index) {
        return new FileList(this.lists[index]);
    }

    public final FileList getItems() {
        return copyList(0);
    }

    public final FileList getImageItems() {
        return copyList(1);
    }

    @Override
    public final FileEntry getCurrentItem() {
        return this.source.getCurrentItem();
    }

    /**
     * Method set a title of the album
     *
     * @param title A title
     */
    public final void setTitle(String title) {
        this.title = new Text(title);
    }

    /**
     * Method set a date of the album for whole content
     *
     * @param date A new date
     */
    public final void setDate(Date date) {
        // A null date falls back to the folder's last-modified time, which requires currentDir to
        // be set.
        this.date = (date != null)
            ? date : new Date( this.currentDir.lastModified() );
    }

    /**
     * Method return the album date or picture date
     *
     * @return Date
     */
    public final Date getDate() {
        // The fallback order is the album date, then the first loaded item's date in the selection
        // or whole list, then the current time.
        Date date = this.date != null
                ? this.date
                : this.findDateFromMetadata();
        return (date != null) ? date : new Date();
    }

    /**
     * Method informs if the user date is change
     */
    public final boolean isDateChanged() {
        // The identity test covers the case where both dates are null.
        final boolean result = this.date == this.defaultDate ||
             (this.date!=null && this.date.equals(this.defaultDate));
        return !result;
    }


    /**
     * Find a date from a picture.
     * NOTE: This method can generate exception when thread/loader is working.
     */
    private Date findDateFromMetadata () {
        Date    date = null;
        final FileList list = this.app.getSelectionOrAll();

        for (int i=0; i < list.size; i++) {
            FileEntry item = list.get(i);
            if (item.isLoaded() && item.getCreated() instanceof Date) {
                date = (Date)item.getCreated();
                break;
            }
        }
        return date;
    }

    /**
     * Return a default date.
     */
    public final Date getDateOrDefault () {
        // The first branch reads the album date, which setDate may have filled after the folder
        // gave no date. The second branch reparses the folder name.
        Date date = this.dateIsDefault
                ? this.date
                : this.parseDateFromFolderName();

        // Reading item dates can fail while the loader is working, so any failure falls back to
        // the current time.
        if (date == null) try {
            date = this.findDateFromMetadata();
            if (date==null) {
                date = new Date();
            }
        } catch (Throwable e) {
            date = new Date();
        }

        return date;
    }

    /**
     * Parse a date from the parent folder name
     */
    private Date parseDateFromFolderName () {

        final  File parent;
        Date   date=null;

        // Without a folder, the current time stands in as the date.
        if (this.currentDir==null) {
            return new Date();
        }

        // --- Try a new format yyyy_MM_dd moment: 2012_05_06
        int i=0;
        // The date is read from the parent folder's name, not from the album folder's own name.
        String name = (parent=this.currentDir.getParentFile()) != null && parent.isDirectory()
                    ? parent.getName() : "";
        if ( name.length() >= 10
            && name.charAt(4) == '_'
            && name.charAt(7) == '_')
        {
            final SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
            try {
                // Only the first 10 characters are parsed, so "2012_05_06 trip" gives 6 May 2012.
                date = fmt.parse(name.substring(0,10));
            } catch (ParseException e) {}
        }

        // Try a new format yy_MM_dd
        if ( date == null
             && name.length() >= 8
             && name.charAt(2) == '_'
             && name.charAt(5) == '_')
        {
            final SimpleDateFormat fmt = new SimpleDateFormat("yy_MM_dd", Locale.ENGLISH);
            try {
                // With the two-digit year pattern, SimpleDateFormat places the year within 80
                // years before and 20 years after the present.
                date = fmt.parse(name.substring(0, 8));
            } catch (ParseException e) {}
        }

        // Try a format yyyyMMdd
        if (    date == null
             && name.length () >= 8
            )
        {
            // The loop ends at i == 8 only when the first eight characters are all digits.
            for (i=0; i<8 && Character.isDigit(name.charAt(i)); i++)
            {}

            if (i>=8) {
                date = parseDatePrefix(name, 8);
            }
        }

        // Try a format yyMMdd, a leading letter is a decade (A0xxxx is 2000)
        if (    date == null
             && name.length () >= 6
             && Character.isLetterOrDigit(name.charAt(0))
           )
        {
            // Character 0 may be a letter, so only characters 1 to 5 must be digits.
            for (i=1; i<6 && Character.isDigit(name.charAt(i)); i++)
            {}

            if (i>=6) {
                date = this.parseDatePrefix(name, 6);
            }
        }

        // Try a format YYMM (7011xx is 1970)
        if (    date == null
             && name.length () >= 4
             && Character.isLetterOrDigit(name.charAt(0))
           )
        {
            for (i=1; i<4 && Character.isDigit(name.charAt(i)); i++)
            {}

            if (i>=4) {
                date = this.parseDatePrefix(name, 4);
            }
        }
        return date;
    }

    /**
     * Try a format
     */
    private Date parseDatePrefix(String text, int pos) {
        String s = text.substring(0, pos);
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date result;
        try {
            // The letter is upper-cased, so "a" and "A" mean the same decade.
            final char ch = Character.toUpperCase(s.charAt(0));
            // Test a short date
            if (pos==4) {
                // A four-character prefix gets the first day of the month. For example, "7011"
                // becomes "701101".
                s = s+"01";
            }
            if (pos!=8) {
                // A digit-led prefix is taken as 19xx. A letter gives 200 plus its offset from
                // "A", so "A01231" becomes "20001231" and "B51231" becomes "20151231".
                s = Character.isDigit(ch)
                    ? "19"+s
                    : ""+(200+ch-'A')+s.substring(1);
            }
            result = fmt.parse(s);
        } catch (Throwable e) {
            result = null;
            // A failed parse is reported to the user with the text that was tried, and null is
            // returned.
            this.context.showError("Value: \"" + s + "\"", e);
        }
        return result;
    }

    /**
     * Set a name of the album
     *
     * @param name A new name
     */
    public final void setName(String name) {
        this.name = new Text(name);
        this.app.showAlbumName(this.name);
    }

    /**
     * Get a name of the album or folder
     *
     * @return A name
     */
    public final Text getNameOrFile() {
        // An empty name falls back to the folder name, which requires currentDir to be set.
        return this.name!=null && this.name.length()>0
            ? this.name
            : new Text(this.currentDir.getName());
    }


    /**
     * Set an album comment
     *
     * @param comment A text
     */
    public final void setComment(String comment) {
        this.comment = new Text(comment);
    }

    /**
     * Call the rescan folder with no image reset
     */
    public final void reloadFolder() {
        this.rescan(false);
    }

    /**
     * Call the rescan folder with no load
     *
     * @param resetImages Reset image settings
     */
    public final void rescan(boolean resetImages) {
        new FolderScanner(this, this.context).rescan(resetImages);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.currentDir);
        return sb.toString();
    }

    /**
     * Method removes an item from the album
     * @param item An item
     */
    public final void removeItem(FileEntry item) {
        for (int i=this.lists.length-1; i>=0; i--) {
            this.lists[i].remove(item);
        }
    }

    /**
     * The folder has the subfolder's name
     */
    public final boolean isNamedAsFolder() {
        String name = this.context.settings.getString(SettingKeys.SUBFOLDER_NAME);
        return this.currentDir.getName().equals(name);
    }

    /**
     * Add a new file to folder, file is placed that at begin of files
     */
    public final void addFile(File file) {
        this.addFiles(new File[] { file });
    }

    /**
     * Add a new files to folder, file is placed that at begin of files
     */
    private void addFiles(File[] files) {
        final boolean hideSubFolder  = this.context.settings.getBoolean(SettingKeys.HIDE_SUBFOLDER);
        final String  subFolderName  = this.context.settings.getString(SettingKeys.SUBFOLDER_NAME);
        // Create of an Album
        for (int i=0; i<files.length; i++) {
            FileEntry item  = new FileEntry(this, files[i]);
            if (item.valid) {
                if (!(    // Test a hidden subfolder
                       hideSubFolder && item.getName().equals(subFolderName))
                    )
                {
                    // Added entries go to the full list only and then take their place through the
                    // re-sort below.
                    this.lists[0].add(item);
                    this.app.dirTree.expandToFile(files[i]);
                }
            }
        }
        // Album defaults
        this.selectIndex(this.currentIndex, (byte)0);
    }

    /**
     * Method returns a neighbouring item in the list
     */
    public final FileEntry neighbourInList (boolean next, FileEntry item, int id) {
        FileEntry result = null;

        // Find a picture in collection
        int       i;
        FileList  list = this.lists[id];

        // Entries are compared by identity. An entry that is not found, or a step past either end,
        // gives null.
        for (i=list.size-1; i >=0; i--) {
            if (list.get(i) == item) {
                break;
            }
        }

        if (i >= 0) {
            i += (next) ? +1 : -1;
            result = 0<=i && i<list.size ? list.get(i) : null;
        }

        return result;
    }

    /**
     * Method returns the first or the last item of the list
     *
     * @param first The first item or the last one
     * @param id ID of the list (0,1)
     */
    public final FileEntry edgeItem(boolean first, int id) {
        FileList list= this.lists[id];
        // An empty list gives null.
        FileEntry result = ( list.size == 0 )  ? null
                           : first ? list.get(0)
                           : list.get(list.size-1);
        return result;
    }

    /**
     * Compares a date and time without milliseconds
     *
     * @param safeTime The first time
     * @param fileTime The second time
     * @return true when they are equal (without milliseconds)
     * */
    public final boolean sameSecond(Date safeTime, Date fileTime) {

        boolean result;

        if (safeTime == null || fileTime == null) {
            result = false;
        } else {
            // Both times lose their milliseconds. For example, 12:00:00.750 against 12:00:00.000
            // is true in either order.
            calendar.setTime(safeTime);
            calendar.set(Calendar.MILLISECOND, 0);
            final long safeSecond = calendar.getTimeInMillis();
            calendar.setTime(fileTime);
            calendar.set(Calendar.MILLISECOND, 0);
            result = safeSecond == calendar.getTimeInMillis();
        }

        return result;
    }
}
