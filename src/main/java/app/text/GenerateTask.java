package app.text;

import cz.ralronex.ppSee.ListTableModel;
import cz.ralronex.ppSee.api.HtmParams;

/**
 * Applies the sort held in the settings: up to three levels of columns.
 */
public final class GenerateTask {

    private static final SettingKey[] LEVELS = {HtmParams.SortLevel1, HtmParams.SortLevel2, HtmParams.SortLevel3};
    private static final SettingKey[] DESCENDING = {HtmParams.SortDesc1, HtmParams.SortDesc2, HtmParams.SortDesc3};

    private GenerateTask() {
    }

    /**
     * Sorts by level 3, then 2, then 1, so that level 1 decides first; a level without a column
     * is skipped.
     * @param unused not used
     */
    public static void apply(SortState state, ConfigBase settings, Object unused) {
        // Runs from the last level to the first, so level 1 sorts last and decides, with ties
        // keeping the order of the lower levels.
        for (int i = LEVELS.length - 1; i >= 0; i--) {
            int column = ListTableModel.columnIndex(settings.getString(LEVELS[i]));
            if (column >= 0) {
                // Passes only 0 for descending and 1 for ascending, never the toggling mode 2.
                state.selectIndex(column, settings.getBoolean(DESCENDING[i]) ? (byte) 0 : (byte) 1);
            }
        }
    }
}
