package app.text;

/**
 * Services registered by the application for its albums.
 */
public class ItemRegistry {

    /** Stores the content of a slot; the slots of this application hold no content to store. */
    public void save(CacheSlot slot) {
    }
}
