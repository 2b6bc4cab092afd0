/*
 * Callback through which an ObserverRegistry reports a change of one ColumnType.
 */
package app.ui2;

import app.types.ColumnType;

public interface DataObserver {

    void onChanged(final ObserverRegistry dataChoreographer, final ColumnType type);

}
