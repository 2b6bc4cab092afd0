/*
 * Iterates either a ByteList or a GenericSciList, chosen by constructor and recorded in listType
 * as 0 or 1, with fail-fast checks against the list's modCount. Position is not stored directly:
 * remaining counts down from the size at creation, and each next reads index size - remaining.
 * remove deletes the item last returned, then bumps modCount and copies it into expectedModCount
 * so iteration can go on.
 */
package app.data2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SciListIterator implements Iterator {

    /**
     * Snapshot of the list's modCount; a mismatch on next or remove throws
     * ConcurrentModificationException.
     */
    public int expectedModCount;
    public final SciList list;
    /**
     * Index returned by the latest next, or -1 before any next and after a remove; remove requires
     * it to be non-negative.
     */
    public int lastIndex;
    public int listType;
    /**
     * Items not yet returned; the next index is the list's current size minus this.
     */
    public int remaining;

    public SciListIterator(ByteList list) {
        this.list = list;
        listType = 0;
        expectedModCount = list.modCount;
        remaining = list.size;
        lastIndex = -1;
    }

    /**
     * flags is ignored; iteration always starts at the first item.
     */
    public SciListIterator(ByteList list, int flags) {
        this(list);
    }

    public SciListIterator(GenericSciList list) {
        listType = 1;
        this.list = list;
        expectedModCount = list.modCount;
        remaining = list.size;
        lastIndex = -1;
    }

    public SciListIterator(GenericSciList list, int flags) {
        this(list);
    }

    @Override
    public final boolean hasNext() {
        // Both branches give the same answer, and modCount is not checked here, only in next and
        // remove.
        int hasItems;
        switch(listType) {
            case 0:
                hasItems = 1;
                if (remaining == 0) {
                    hasItems = 0;
                }
                break;
            default:
                hasItems = 1;
                if (remaining == 0) {
                    hasItems = 0;
                }
        }
        return hasItems != 0;
    }

    @Override
    public final Object next() {
        switch(listType) {
            default:
                GenericSciList list1 = (GenericSciList) list;
                if (list1.modCount != expectedModCount)
                    throw new ConcurrentModificationException();

                if (remaining == 0)
                    throw new NoSuchElementException();
                else {
                    // With size 5 and remaining 5 this reads index 0; after a remove at 0, size is
                    // 4 and remaining is 4, so the next read is index 0 again, now the item that
                    // followed.
                    int index = list1.size - remaining;
                    lastIndex = index;
                    --remaining;
                    return list1.get(index);
                }
            case 0:
                ByteList list0 = (ByteList) list;
                if (list0.modCount != expectedModCount)
                    throw new ConcurrentModificationException();

                if (remaining == 0)
                    throw new NoSuchElementException();
                else {
                    int index2 = list0.size - remaining;
                    lastIndex = index2;
                    --remaining;
                    // checkIndex admits index == size, so it only stops negative or larger indexes
                    // here.
                    list0.checkIndex(index2);
                    return list0.getItem(index2);
                }
        }
    }

    @Override
    public final void remove() {
        switch(listType) {
            case 0:
                ByteList list = (ByteList) this.list;
                if (list.modCount != expectedModCount)
                    throw new ConcurrentModificationException();

                int index = lastIndex;
                if (index < 0)
                    throw new IllegalStateException();
                else {
                    // The removal runs through the subclass's removeItems; modCount is then
                    // incremented and copied into expectedModCount, so this iterator stays valid
                    // while any other iterator on the list fails on its next call.
                    list.checkIndex(index);

                    list.getItem(index);
                    list.removeItems(index, 1);

                    // Resetting lastIndex makes a second remove without an intervening next throw
                    // IllegalStateException.
                    lastIndex = -1;
                    list.modCount += 1;
                    expectedModCount = list.modCount;
                    return;
                }
            default:
                GenericSciList list1 = (GenericSciList) this.list;
                if (list1.modCount != expectedModCount)
                    throw new ConcurrentModificationException();

                int index1 = lastIndex;
                if (index1 < 0)
                    throw new IllegalStateException();
                else {
                    // The GenericSciList branch removes through the list's own remove(int), then
                    // bumps modCount here before resynchronising.
                    list1.remove(index1);
                    lastIndex = -1;
                    list1.modCount += 1;
                    expectedModCount = list1.modCount;
                }
        }
    }
}
