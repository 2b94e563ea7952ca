package app.text;

import cz.ralronex.ppSee.guiWidgets.GeneralSetup;

import java.awt.Image;

/**
 * Cache slotů s obrazy aktuálního a následujícího souboru.<br>
 * Sloty se používají cyklicky, aktuální soubor leží ve slotu s indexem head.
 */
public final class PageCache {

    /**
     * Společná proměnná
     */
    private final AppContext context;
    /**
     * Poskytovatel souborů.
     */
    private Album provider = null;
    /**
     * Sloty cache.
     */
    private CacheSlot [] slots = new CacheSlot[4];
    /**
     * Počet používaných slotů.
     */
    private int capacity = slots.length;
    /**
     * Index slotu aktuálního souboru.
     */
    private int head = 1;
    /**
     * Aktuální soubor (index 0) a soubor, který se má načíst jako další (index 1).
     */
    public FileEntry [] window = new FileEntry[2];
    public boolean dirty = false;
    /**
     * Příznak uzavřené cache
     */
    private boolean closed = false;

    public PageCache(Album provider) {
        this.context = provider.context;
        this.provider = provider;
        initSlots();
        // A disabled cache is limited to one slot; -1 takes the size from the settings.
        setCapacity(context.settings.getBoolean(SettingKeys.CACHE_DISABLED) ? 1 : -1);
    }

    /**
     * Aktualizuje window podle aktuálního souboru a nastaví head
     * na slot, ve kterém už je window[0] načten.
     */
    private void refreshWindow() {
        if (closed) {
            return;
        }
        window[0] = provider.getCurrentItem();
        window[0] = (window[0] == null || window[0].valid) ? window[0] : null;
        // With one slot there is nowhere to keep a following page, so window[1] stays null; an
        // invalid current entry also leaves both entries empty.
        window[1] = (window[0] == null || capacity == 1) ? null : pickFallbackPage(window[0]);
        for (int k = 0; k < window.length && window[k] != null; k++) {
            for (int i = 0; i < capacity; i++) {
                if (window[k] == slots[i].entry) {
                    // Converts the slot where window[k] was found back to the head index; adding
                    // capacity before the modulo keeps it non-negative, e.g. capacity 3, k 1 found
                    // in slot 0 gives head 2.
                    head = (i + capacity - k) % capacity;
                    break;
                }
            }
        }
    }

    private FileEntry pickFallbackPage(FileEntry pFocus) {
        FileEntry fallback = provider.neighbourItem(pFocus, true);
        // Without a neighbour, edgeItem(true, 1) supplies the fallback page.
        fallback = (fallback != null) ? fallback : provider.edgeItem(true, 1);
        return fallback;
    }

    /**
     * Načte soubor do slotu č. 0.
     */
    public final CacheSlot loadInFirstSlot(FileEntry entry, boolean seek) {
        CacheSlot slot = slots[0];
        slot.load(entry, seek);
        return slot;
    }

    public final CacheSlot acquireSlot(FileEntry entry) {
        if (closed) {
            return null;
        }
        CacheSlot slot = null;
        if (entry != null) {
            // The search runs from the top slot down; when the loop ends with i at -1 the entry is
            // in no slot and is placed by its position relative to window.
            int i = capacity - 1;
            while (i >= 0) {
                if (slots[i].entry == entry) {
                    slot = slots[i];
                    slot.load(entry, true);
                    break;
                }
                i--;
            }
            slot = i >= 0 ? slot : acquireAdjacentSlot(entry);
        } else slot = loadNextMissingPage();
        return slot;
    }

    /**
     * Vrací slot pro soubor podle jeho polohy vůči window.
     */
    public final CacheSlot acquireAdjacentSlot(FileEntry pEntry) {
        if (closed) {
            return null;
        }
        CacheSlot slot;
        refreshWindow();
        if (pEntry == null) {
            slot = loadNextMissingPage();
        } else {
            // An entry that is neither the current nor the next page goes to the slot just left of
            // head, e.g. head 0 with capacity 3 gives slot 2.
            int ofs = (pEntry == window[0])
                    ? head
                    : (pEntry == window[1])
                    ? (head + 1) % capacity
                    : (head - 1 + capacity) % capacity; // slot vlevo od head
            (slot = slots[ofs]).load(pEntry, containsPage(pEntry));
        }
        return slot;
    }

    private CacheSlot loadNextMissingPage() {
        CacheSlot slot = null;
        for (int k = 0; k < window.length && window[k] != null; k++) {
            // Page k of window belongs in the slot k steps after head, wrapping at capacity.
            int ps = (k + head) % capacity;
            if (window[k] != slots[ps].entry) {
                slot = slots[ps];
                slot.load(window[k], true);
                break;
            }
        }
        return slot;
    }

    private boolean containsPage(FileEntry entry) {
        boolean result = false;
        for (int k = 0; k < window.length && window[k] != null; k++) {
            if (window[k] == entry) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Vrací true, pokud je obraz souboru již načten.
     * Soubor, který není v žádném slotu, se zapíše do window[0].
     */
    public final boolean rememberPage(FileEntry newEntry) {
        // A null entry counts as already loaded, so callers do nothing for it.
        if (newEntry == null) {
            return true;
        }
        CacheSlot oldSlot;
        boolean alreadyActive = false;
        for (int i = capacity - 1; i >= 0; i--) {
            if (slots[i] != null && slots[i].entry == newEntry) {
                oldSlot = slots[i];
                // A slot that holds the entry and already has an image means nothing has to be
                // loaded.
                if (oldSlot.image != null) {
                    return true;
                }
                alreadyActive = true;
                break;
            }
        } if (!alreadyActive) {
            window[0] = newEntry;
        }
        return false;
    }

    /**
     * Uloží obsah slotu.
     */
    public final boolean saveSlot(CacheSlot slot) {
        boolean ok = false;
        if (slot != null) {
            if (slot.content != null) {
                try {
                    provider.registry.save(slot);
                    ok = true;
                } catch (Throwable e) {
                    context.report(null, e);
                }
            }
        }
        return ok;
    }

    public final CacheSlot findSlot(FileEntry entry) {
        if (closed) {
            return null;
        }
        CacheSlot slot = null;
        for (int i = 0; i < capacity; i++) {
            if (slots[i].entry == entry) {
                slot = slots[i];
                break;
            }
        }
        return slot;
    }

    public final Image getImage(FileEntry entry) {
        CacheSlot slot = findSlot(entry);
        return (slot != null) ? slot.image : null;
    }

    public final void initSlots() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new CacheSlot();
        }
    }

    /**
     * Nuluje u ostatních indexů položku
     */
    public final void resetSlots(FileEntry pcEntry) {
        for (int i = 0; i < slots.length; i++) {
            // Only the slots holding pcEntry keep their contents; every other slot, null ones
            // included, is replaced with an empty slot.
            if (slots[i] == null || slots[i].entry != pcEntry) {
                slots[i] = new CacheSlot();
            }
        }
    }

    public final void evictPage(FileEntry pEntry) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].entry == pEntry) {
                slots[i] = new CacheSlot();
            }
        }
    }

    /**
     * Nastaví počet používaných slotů, -1 => podle nastavení.
     * Sloty nad touto hranicí se vyprázdní.
     */
    public final void setCapacity(int hint) {
        // The highest index allowed is slots.length - 1 (3 with four slots), and anything below 1
        // becomes 1. A value read from the settings is not clamped here.
        capacity = hint == -1 ? computeCapacity()
                : hint >= slots.length ? slots.length - 1
                : hint < 1 ? 1
                : hint;
        // Slots from index capacity up are out of use and get fresh empty objects so no stale
        // entry stays there.
        for (int i = slots.length - 1; i >= capacity; i--) {
            slots[i] = new CacheSlot();
        }
    }

    /**
     * Počet slotů podle nastavení
     */
    private int computeCapacity() {
        return context.settings.getInt(GeneralSetup.CACHE_SIZE);
    }

    /**
     * Uzavře cache a vyprázdní slot č. 0.
     */
    public final void dispose() {
        // Capacity drops to 1 first, which empties slots 2 and above before slot 0 is cleared;
        // after that, methods that check the closed flag return null.
        setCapacity(1);
        slots[0].clear();
        closed = true;
    }

    /**
     * Předá znak slotu se souborem focus.
     */
    public final void forwardKey(FileEntry focus, char key) {
        // Only the first slot holding focus gets the key.
        for (int i = 0; i < capacity; i++) {
            if (focus == slots[i].entry) {
                slots[i].forward(key);
                break;
            }
        }
    }

}
