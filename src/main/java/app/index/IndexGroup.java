/*
 * Index groupings; StockRowHolder maps each to its columns, None to none.
 */
package app.index;

public enum IndexGroup {
    LOCAL_INDEX, WORLD_INDEX_DELAY, WORLD_INDEX_LTD, HSI_Industry, None
}
