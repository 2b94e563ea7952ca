package app.text;

import cz.Utils;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.guiWidgets.RenameSeriesPanel;
import cz.ralronex.tools.PException;
import cz.ralronex.tools.longAction.Status;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads thumbnails and continuously checks the files for changes
 *
 */
public class ThumbLoader implements Runnable, IndexedCallback {

    /** Logger */
    private static final Logger log = Logger.getLogger(ThumbLoader.class.getName());
    /** Status */
    public  Status          status = null;
    /** Stop a thread */
    public  Flag            stopFlag;
    /** Pause a data load/view */
    public  Flag            pauseFlag;
    /** Time of next refresh */
    private long            lastRefresh = 0;
    /** For file check */
    private int             scanIndex = -1;
    /** First pass */
    private boolean         firstPass = true;
    public  RenameSeriesPanel renamePanel = null;
    /** Application reference */
    public  PPSee           app = null;
    /** Image Cache pointer */
    private PageCache        cache = null;
    /** Items to load */
    public  FileList        items = null;
    public  IndexedCallback    callback = null;
    /** An actual picture */
    public  FileEntry       lastItem = null;

    public ThumbLoader (IndexedCallback callback, FileList list, PPSee app) {
        this.callback = callback;
        this.items = new FileList(list);
        this.app= app;
        this.cache = this.app.album.itemCache;

        // Stop
        this.stopFlag = new Flag();
        // Pause
        this.pauseFlag = new Flag();
    }

    /**
     * Method sets the request to stop the thread
     */
    public final void requestStop() {
        this.stopFlag.setRequested(true);
    }

    /** Pause all thread */
    public final void setPaused(boolean value) {
        this.pauseFlag.setRequested(value);
    }

    /**
     * Method for stopping of the thread
     */
    public final void handlePauseAndBreak() throws PException {

        // The first pass only yields. Later passes sleep 30 ms to leave time to other threads.
        if (this.firstPass) {
            Thread.yield();
        } else {
            // Leave some time to other threads
            Utils.sleepQuietly( 30 );
        }

        // Break. The Break does pause
        if (this.stopFlag.requested) {
            // The stop is confirmed before throwing, so run knows this end was requested.
            if (!this.stopFlag.confirmed) {
                this.stopFlag.confirm();
            }
            throw new PException("User break");
        }

        // Show a rename
        if(this.renamePanel!=null) {
            this.renamePanel.showRename(this.app.album.registry);
            this.renamePanel=null;
        }

        // Pause
        if (this.pauseFlag.requested) while (this.pauseFlag.requested) {
            if (!this.pauseFlag.confirmed) {
                this.pauseFlag.confirm();
            }
            Utils.sleepQuietly( 300 );
            // Pass from the Pause to the Break
            if (this.stopFlag.requested) {
                this.handlePauseAndBreak();
            }
        }
    }

    /** Set new status to text panel */
    public final void setStatus(String status) throws PException {
        this.showStatus(status);
    }

    public final void showStatus(String status) {
        if (this.status != null) {
            this.status.setMessage(status);
        }
    }

    /**
     * Method sets an shut down point
     * @param status Status
     */
    public final void accept(int status, Object res) {
        // This is false only when callback is null.
        if (this.callback instanceof IndexedCallback) {
            this.callback.accept(status, res);
        } else {
            System.out.println(">>> End of the LongAction (" + status + ") ");
        }
    }

    /**
     * Method call load of first picture (cache is prepared) and read the rest of pictures
     */
    private void loadAll(boolean rest) throws Exception {

        final FileList  items = new FileList(this.items);
        CacheSlot   slot = null;

        for (int i=0; i<items.size; ) {

            // A condition of start reading
            if (rest && !items.get(i).needsLoad()) {
                i+=1;
                continue;
            }

            this.setStatus(  items.get(i).getFile().getName() );

            // Remember the current picture
            this.lastItem = this.app.currentPicture;

            // Make a pause before loading of a picture
            this.handlePauseAndBreak();

            // Check if slot is necessary for preload.
            // Returns null if not preload
            FileEntry item = this.app.currentPicture;
            slot = null;
            // A neighbouring slot is preloaded only while the current picture is an image that has
            // not changed since the step above.
            if (item!=null && item == this.lastItem && item.isImage) {
                // A slot is necessary
                if (this.app.viewMode==PPSee.PICTURE
                    || (this.app.viewMode==2 && this.cache.dirty)
                    || this.app.isSlideRunning()
                   )
                {
                    slot = this.cache.acquireAdjacentSlot(null);
                } else {
                    // A slot will e acquire after picture loading
                    if (this.cache.getImage(item)==null) {
                        slot = this.cache.acquireAdjacentSlot(item);
                    }
                }
            }

            // When a preload slot was taken, i stays the same, so this entry is tried again on the
            // next pass.
            if (slot==null) {
                // A first picture is loaded in cache
                if (items.get(i).thumbnail == null || items.get(i).dirty) {
                    slot = this.cache.acquireAdjacentSlot(items.get(i));
                    items.set(i,null);
                }
                i+=1;
            }
            this.showImage(slot);
        }
    }

    /**
     * Method save a picture to cache and error message in case.
     * @param slot Slot
     */
    private void showImage(CacheSlot slot) {
        // Load failures are reported and do not end the loader. A failure while reporting is only
        // logged.
        if (slot != null) try  {
            this.cache.saveSlot(slot);
        } catch (Throwable e) {
            try {
                // Show an error message
                this.app.context.showError("Can't load image: " + slot.entry.getFile().getAbsolutePath(), e);
            } catch (Throwable e2) {
                log.log(Level.WARNING, "Warning", e2);
            }
        }
    }

    /**
     * Method finds changed files in the folder
     */
    private void pollFileChanges() {

        // Polls at most once every 500 ms.
        if (this.lastRefresh < System.currentTimeMillis()) {
            this.lastRefresh = System.currentTimeMillis() + 500;
            FileList selected = this.app.album.getItems();
            // Start with the next item
            this.scanIndex++;
            for (int i = 0; i < selected.size; i++)
            {
                // The loop does not run for an empty list, so the modulo never divides by zero.
                // The first step stays on the start item, each later one goes one item further.
                this.scanIndex = (this.scanIndex + (i > 0 ? 1 : 0)) % selected.size;
                final FileEntry item = selected.get(this.scanIndex);
                // The file was removed
                if (!item.getFile().exists()) {
                    // A missing file ends this poll.
                    return;
                }
                if (    item.getFile().canRead()
                      && item.getFile().lastModified() !=  item.modified.getTime()
                   )
                {
                    item.refresh();
                    if (item.isImage) {
                        this.app.updateHistogram();
                        // Read an image
                        this.showImage(this.cache.acquireSlot(item));
                    } else {
                        this.app.refreshSafely();
                    }
                    // At most one changed file is handled per poll.
                    return;
                }
                Thread.yield();
            }
        }
    }

    /**
     * Repeated loop of the loader
     */
    private void loopLoading() throws Exception {

        for (;;) {

            // Loader checks an album
            this.pollFileChanges();
            // After the first pass, each call sleeps 30 ms, so these two calls add about 60 ms per
            // loop.
            this.handlePauseAndBreak();
            this.handlePauseAndBreak();

            FileEntry entry;
            // The preload and histogram run only when the current picture is the same one seen on
            // the previous loop.
            if ((entry = this.app.currentPicture) != null
                && entry == this.lastItem) {

                // Make an additional preload
                CacheSlot slot = null;
                this.showImage(this.cache.acquireAdjacentSlot(null));

                // Test if histogram is necessary
                slot = entry.getSlot();

                // Check if the current picture is still the same one
                if (    entry == this.app.currentPicture
                    && this.app.isHistogramShown() 
                    && slot != null
                    && ! slot.hasHistogram()
                   )
                {
                    slot.histogram.load(entry, false);
                    this.app.repaintHistogram();
                }
            }
            this.lastItem = entry;
        }
    }

    /**
     * Thread body
     */
    public void run() {

        this.firstPass = true;
        // Flags are cleared at start, so a stop requested before the thread runs is lost.
        this.stopFlag.setRequested(false);
        this.pauseFlag.setRequested(false);

        final String statusStarted = "Starting ...";
        int result = 0;

        try {
            this.setStatus( statusStarted );

            // Load from disk
            this.loadAll(false);
            //Load rest
            if ( this.app.context.settings.getBoolean(SettingKeys.PRELOAD_ALL)) {
                this.loadAll(true);
            }

            this.setStatus( "Finished" );
            result = 0;
            this.firstPass = false;

            // Loop for loading
            this.loopLoading();

        } catch (PException e) {
            this.showStatus( "Error: " + e.getMessage() );
            result = -1;
        } catch (Throwable e) {
            this.app.context.showError(null, e);
            this.showStatus( "Error " + e.getClass().getName() + ": " + e.getMessage());
            result = -2;
        }

        // After a requested stop, the confirmed flag suppresses the callback, because the album
        // has already dropped this loader.
        if (!this.stopFlag.confirmed) {
            this.accept(result, null);
        }
    }
}
