package app.observable;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Represents a dynamic data collection that provides notifications when items get added, removed, or when the whole list is refreshed.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ObservableArrayList extends ArrayList {

    // Registered observers, without duplicates. Reads and writes are guarded by this list's
    // monitor.
    public final ArrayList observers = new ArrayList();
    // One args instance is shared by every notification. Each mutator fills it, notifies and then
    // clears it in finally, so observers must not keep it after their callback. A mutation made
    // inside a callback reuses and clears this same instance.
    public final CollectionChangedEventArgs eventArgs = new CollectionChangedEventArgs();

    
    public ObservableArrayList() { }
    public ObservableArrayList(List items) {
        super(items);
    }

    /**
     * Registers an object {@link CollectionChangeObserver#onCollectionChanged(ObservableArrayList, CollectionChangedEventArgs) reactor} that will be notified when the collection changes.
     *
     * @param   observer
     *          A reactor to add
     */
    public final void addObserver(CollectionChangeObserver observer) {
        // Null is rejected before locking. An observer that is already registered is not added
        // twice, so it gets one callback per change.
        if ( observer == null ) throw new NullPointerException( "observer == null" );
        synchronized (this) {
            if ( !observers.contains( observer ) ) observers.add( observer );
        }
    }

    @Override
    public void add(int index, Object item) {
        // The insert runs first, so a bad index throws before any event is built.
        super.add(index, item);
        final CollectionChangedEventArgs args = this.eventArgs;
        try {
            args.action = 1;
            args.newIndex = index;
            args.newItems.add(item);
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
    }

    @Override
    public boolean addAll(int index, @NonNull Collection c) {
        // Notifies only when super.addAll reports a change, so adding an empty collection raises
        // no event.
        final boolean changed = super.addAll(index, c);
        if (changed) {
            final CollectionChangedEventArgs args = this.eventArgs;
            try {
                args.action   = 1;
                args.newIndex = index;
                args.newItems.addAll(c);
                this.notifyObservers(args);
            } finally {
                args.clear();
            }
        }
        return changed;
    }

    @Override
    public void clear() {
        final CollectionChangedEventArgs args = this.eventArgs;
        try {
            args.action = 4;
            // Old items must be copied before super.clear() empties the list. Clearing an empty
            // list still notifies, with no old items.
            args.oldItems.addAll(this);
            super.clear();
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
    }

    /*
     * Notifies all observers.
     * An exception thrown by an observer is logged and ends the notification.
     */
    public final void notifyObservers(CollectionChangedEventArgs args) {
        // The snapshot is taken under the lock and the callbacks run outside it. Observers may
        // therefore add or remove observers; such changes apply from the next notification.
        CollectionChangeObserver[] history;
        synchronized (this) {
            final int size = this.observers.size();
            // Make a local copy, allowing the invoked methods to change 'observers'
            history = new CollectionChangeObserver[size];
            observers.toArray(history);
        }
        // Observers after the one that threw are not called for this change.
        try {
            for (CollectionChangeObserver observer : history) {
                observer.onCollectionChanged(this, args);
            }
        } catch (Exception ex) {
            Log.e("Exception", null, ex);
        }
    }

    @Override
    public Object remove(int index) {
        // super.remove throws for a bad index before args is touched, so no event is raised.
        final Object removed = super.remove(index);
        final CollectionChangedEventArgs args = this.eventArgs;
        try {
            args.action    = 2;
            args.oldIndex  = index;
            args.oldItems.add(removed);
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
        return removed;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        final CollectionChangedEventArgs args = this.eventArgs;
        try {
            args.action   = 2;
            args.oldIndex = fromIndex;
            final ArrayList oldItems = args.oldItems;
            // Items must be collected before super.removeRange, or get(i) would return shifted
            // elements. Example: [a,b,c,d] with range 1 to 3 reports oldIndex 1 and oldItems
            // [b,c]. An empty range still notifies.
            for (int i = fromIndex; i < toIndex; i++) {
                oldItems.add(this.get(i));
            }
            super.removeRange(fromIndex, toIndex);
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
    }

    /**
     * Removes the first occurrence of the specified element from this list, if it is present (optional operation).
     * If this list does not contain the element, it is unchanged.
     *
     * @param object
     *        element to be removed from this list, if present
     * @return
     *        {@code true} if this list contained the specified element
     */
    @Override public boolean remove(Object object) {
        // Goes through remove(int) so the removal is announced. The match uses equals via indexOf.
        final int index = this.indexOf(object);
        if (index >= 0) {
            this.remove(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes all of the elements of this collection that are also contained in the specified collection (optional operation).
     * After this call returns, this collection will contain no elements in common with the specified collection.
     *
     * @param c
     *        collection containing elements to be removed from this collection
     * @return
     *        always {@code true}
     */
    @Override public boolean removeAll(Collection c) {
        final HashSet set = new HashSet(c);
        // Walks backwards so that removals do not shift indices not yet visited. Each match raises
        // its own removal event.
        for (int i = this.size() - 1; i >= 0; i--) {
            final Object obj = this.get(i);
            if ( set.contains(obj) ) {
                this.remove(obj);
            }
        }
        return true;
    }

    /**
     * Retains only the elements in this collection that are contained in the specified collection (optional operation).
     * In other words, removes from this collection all of its elements that are not contained in the specified collection.
     *
     * @param c
     *        collection containing elements to be retained in this collection
     * @return
     *        always {@code true}
     */
    @Override public boolean retainAll(Collection c) {
        final HashSet set = new HashSet(c);
        // Walks backwards like removeAll. Each element not in c raises its own removal event.
        for (int i = this.size() - 1; i >= 0; i--) {
            final Object obj = this.get(i);
            if ( !set.contains(obj) ) {
                this.remove(obj);
            }
        }
        return true;
    }

    @Override
    public Object set(int index, Object item) {
        final CollectionChangedEventArgs args = this.eventArgs;
        // The replace runs first, so a bad index throws before notifying. oldIndex is also the
        // position of the new item.
        final Object oldItem = super.set(index, item);
        try {
            args.action   = 3;
            args.oldIndex = index;
            args.oldItems.add(oldItem);
            args.newItems.add(item);
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
        return oldItem;
    }

    @Override
    public boolean add(Object object) {
        // The size is taken before the append, so it is the new item's position. Example: size 3
        // gives newIndex 3.
        final int     index = this.size();
        super.add(object);
        final CollectionChangedEventArgs args = this.eventArgs;
        try {
            args.action   = 1;
            args.newIndex = index;
            args.newItems.add(object);
            this.notifyObservers(args);
        } finally {
            args.clear();
        }
        return true;
    }

    @Override
    public boolean addAll(@NonNull Collection c) {
        // The size is taken before the append and marks where the added items start.
        final int     index   = this.size();
        final boolean changed = super.addAll(c);
        if (changed) {
            final CollectionChangedEventArgs args = this.eventArgs;
            try {
                args.action   = 1;
                args.newIndex = index;
                args.newItems.addAll(c);
                this.notifyObservers(args);
            } finally {
                args.clear();
            }
        }
        return changed;
    }

    /**
     * Removes an object {@link CollectionChangeObserver#onCollectionChanged(ObservableArrayList, CollectionChangedEventArgs) reactor} that was previously registered to notifying when the collection changes.
     *
     * @param   observer
     *          A reactor to remove
     */
    public final synchronized void removeObserver(CollectionChangeObserver observer) {
        // Synchronized like addObserver. A removal during a notification does not affect the
        // snapshot already being walked.
        this.observers.remove(observer);
    }

}
