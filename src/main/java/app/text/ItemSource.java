package app.text;

/**
 * Gives the current entry of a view.
 */
public interface ItemSource {
    FileEntry getCurrentItem();
}
