/*
 * A read-only list that mirrors an ObservableArrayList through a Mapper. setSource fills it with
 * mapped copies of the source's items and subscribes to the source; onCollectionChanged then
 * replays each later source change on the mapped items. Every public mutator throws, so contents
 * change only through the super calls made here, which still notify this list's own observers.
 */
package app.observable;

import android.support.annotation.NonNull;

import androidx.fragment.app.IntEnums;

import app.util.Mapper;

import java.util.ArrayList;
import java.util.Collection;

import util.Checks;

public final class ProjectedCollection extends ObservableArrayList implements CollectionChangeObserver {

    public final Mapper projection;
    public       ObservableArrayList source;

    public ProjectedCollection(Mapper projection) {
        super();
        // A null mapper fails at construction instead of at the first mapping.
        Checks.requireNonNull(projection, "projectionFunc");
        this.projection = projection;
    }

    public final void setSource(ObservableArrayList source) {
        // Setting the same source again does nothing, which avoids a second subscription and
        // duplicated items.
        if (this.source == source) {
            return;
        }
        if (this.source != null) {
            this.source.removeObserver(this);
            // super.clear is used because this class's clear throws; clearing drops the items
            // mapped from the old source.
            super.clear();
        }
        this.source = source;
        if (source != null) {
            final int size = source.size();
            // Mapping into a temporary list first lets the whole source arrive with one addAll and
            // a single notification instead of one per item.
            final ArrayList tmp = new ArrayList(size);
            final Mapper projection = this.projection;
            for (int i = 0; i < size; i++) {
                tmp.add(projection.map( source.get(i) ));
            }
            super.addAll(tmp);
            // Subscribing only after the copy means changes made before this point are already in
            // the snapshot rather than replayed.
            this.source.addObserver(this);
        }
    }

    @Override
    public final void onCollectionChanged(ObservableArrayList unused, CollectionChangedEventArgs args) {
        // Each case mirrors one kind of change; ordinals without a case leave the list unchanged.
        switch (IntEnums.ordinal(args.action)) {
            case 0: {
                final ArrayList newItems = args.newItems;
                final int size = newItems.size();
                final ArrayList tmp = new ArrayList(size);
                final Mapper projectionFunc = this.projection;
                for (int i = 0; i < size; i++) {
                    tmp.add(projectionFunc.map( newItems.get(i) ));
                }
                super.addAll(args.newIndex, tmp);
                break;
            }
            case 1: {
                final int oldIndex = args.oldIndex;
                // The removed count comes from oldItems, so oldIndex 2 with three old items
                // removes positions 2 to 4.
                super.removeRange(oldIndex, oldIndex + args.oldItems.size());
                break;
            }
            case 2: {
                // Only the first new item is used, matching the single replacement that
                // ObservableArrayList.set reports.
                super.set(args.oldIndex, this.projection.map(
                        args.newItems.get(0)
                ));
                break;
            }
            case 3: {
                super.clear();
                break;
            }
        }
    }

    @Override
    public final Object set(int index, Object object) {
        // Every mutator throws, keeping each position equal to the mapped source item at the same
        // position.
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final void add(int index, Object object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean addAll(int index, @NonNull Collection c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final void removeRange(int from, int to) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean removeAll(@NonNull Collection c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean retainAll(@NonNull Collection c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public final boolean addAll(@NonNull Collection c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

}
