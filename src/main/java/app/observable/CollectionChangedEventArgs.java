/*
 * Mutable record of one list change: an action code, the removed and added items, and their
 * indices. ObservableArrayList fills a single reused instance before notifying and clears it
 * afterwards, so observers must copy anything they need after the callback returns.
 */
package app.observable;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.ChangeActions;

import java.util.ArrayList;

import app.property.Clearable;

@SuppressWarnings("unchecked")
public final class CollectionChangedEventArgs implements Clearable {

    public final ArrayList oldItems   = new ArrayList();
    public final ArrayList newItems   = new ArrayList();
    public int   action;
    // -1 = undefined or N/A
    public int   oldIndex = -1;
    // -1 = undefined or N/A
    public int   newIndex = -1;

    @Override
    public final void clear() {
        oldItems.clear();
        newItems.clear();
        action   = 0;
        newIndex = -1;
        oldIndex = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if ( o == null || CollectionChangedEventArgs.class != o.getClass() ) return false;
        final CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;
        return oldIndex == that.oldIndex && newIndex == that.newIndex
            && oldItems.equals( that.oldItems ) && newItems.equals( that.newItems )
            && action == that.action;
    }

    @Override
    public final int hashCode() {
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        // Hashes the action's ordinal while equals compares the raw code; equal codes give equal
        // ordinals, so the two stay consistent.
        result = 31 * result + IntEnums.ordinal( action );
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public final String toString() {
        return "CollectionChangedEventArgs{" + "oldItems=" + oldItems + ", newItems=" + newItems + ", action=" + ChangeActions.name( action ) + ", oldIndex=" + oldIndex + ", newIndex=" + newIndex + '}';
    }

}
