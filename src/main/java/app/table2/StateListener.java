/*
 * Receives a column change from ThemedTextHolder.notifyChange, together with the holder's child
 * index.
 */
package app.table2;

import app.types.ColumnType;

public interface StateListener {
    void onStateChange(ThemedTextHolder cell, int position, ColumnType col);
}
