package app.text;

/**
 * The sort column and direction of a table. Modes of selectIndex: 2 toggles the direction on
 * the same column and sorts a new column descending, 1 sorts ascending, others descending.
 */
public interface SortState {
    void selectIndex(int column, byte mode);

    int getCurrentIndex();

    boolean isAscending();
}
