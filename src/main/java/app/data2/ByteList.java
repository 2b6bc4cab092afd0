/*
 * Implements the java.util.List and SciList operations for a byte-valued list on top of a few
 * abstract primitives (appendItem, appendItems, insertItem, insertItems, getItem, setItem,
 * removeItems), which subclasses implement against the shared data array and size count. The
 * boxed-object entry points cast to Byte, check the index, then call those primitives, so every
 * change made through this class runs through subclass code. Reads accept positions 0 to size - 1,
 * and inserts accept 0 to size. Min, max and range copies go to SciListUtil.a with the backing
 * array and size. Iteration is handed to SciListIterator, which watches modCount.
 */
package app.data2;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import util.Checks;

public abstract class ByteList implements ByteValueList {

    /**
     * Backing storage; its length is the capacity and can exceed size, so only indexes below size
     * hold list items.
     */
    public byte[] data;
    /**
     * Change counter that SciListIterator records when it is created and compares on every next
     * and remove; transient keeps it out of Java serialization.
     */
    public transient int modCount;
    /**
     * Number of live items; every bounds check here compares against it rather than against
     * data.length.
     */
    public int size;

    /**
     * Unboxes each element, in iteration order, into a new array sized from collection.size(); a
     * non-Byte element fails the cast with ClassCastException and a null element fails unboxing
     * with NullPointerException.
     */
    public static byte[] toByteArray(Collection collection) {
        Checks.requireNonNull(collection, "collection");
        byte[] values = new byte[collection.size()];
        int index = 0;

        Iterator iterator;
        for(iterator = collection.iterator(); iterator.hasNext(); ++index) {
            values[index] = (Byte) iterator.next();
        }

        return values;
    }


    // # Constructors ----------------------------------------------------------------------------

    public ByteList(int capacity) {
        // A negative capacity is rejected; zero is allowed and gives an empty backing array with
        // size left at 0.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        } else {
            this.data = new byte[capacity];
        }
    }

    // # Methods ---------------------------------------------------------------------------------

    public abstract void appendItem(byte value);

    public abstract void appendItems(int count, byte[] values);

    /**
     * Accepts 0 through size inclusive because size is a valid insert position; with size 3, index
     * 3 passes and index 4 throws.
     */
    public final void checkIndex(int index) {
        if (index >= 0 && index <= this.size) {
        } else {
            StringBuilder message = new StringBuilder("SciList: index is out of bounds - ");
            message.append(Integer.toString(index));
            throw new ArrayIndexOutOfBoundsException(message.toString());
        }
    }

    /**
     * Narrows checkIndex to existing items by also rejecting index == size, so with size 3 only 0,
     * 1 and 2 pass.
     */
    private void checkItemIndex(int index) {
        this.checkIndex(index);
        if (index == this.size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + index);
        }
    }

    /**
     * No file descriptors are written, so the Parcelable contents mask is 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public abstract byte getItem(int index);

    public abstract boolean insertItem(int index, byte value);

    public abstract boolean insertItems(byte[] values, int index, int count);

    public abstract void removeItems(int index, int count);

    public abstract byte setItem(int index, byte value);

    /**
     * Writes size, then the array length as capacity, then the whole array including unused slots
     * past size; a reader must consume these three in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.size);
        parcel.writeInt(this.data.length);
        parcel.writeByteArray(this.data);
    }

    /**
     * Returns the backing array itself, so writes through it change the list, and slots from size
     * onward are not list items.
     */
    public byte[] getArray() {
        return this.data;
    }

    @Override
    public final byte[] getItemsArray() {
        return this.getArray();
    }

    /**
     * A non-Byte item throws ClassCastException at the cast; index may equal size, which inserts
     * at the end.
     */
    @Override
    public final void add(int index, Object item) {
        Byte value = (Byte) item;
        Checks.requireNonNull(value, "object");
        this.checkIndex(index);
        this.insertItem(index, value);
    }

    /**
     * Returns true whatever appendItem does, since appendItem reports nothing back.
     */
    @Override
    public final boolean add(Object item) {
        Byte value = (Byte) item;
        Checks.requireNonNull(value, "object");
        this.appendItem(value);
        return true;
    }

    /**
     * The index is checked and the whole collection unboxed before insertItems runs, so a bad
     * index or element leaves the list unchanged; the result is whatever insertItems returns.
     */
    @Override
    public final boolean addAll(int index, Collection collection) {
        this.checkIndex(index);
        byte[] values = toByteArray(collection);
        boolean result = this.insertItems(values, index, values.length);
        return result;
    }

    /**
     * Returns true even for an empty collection, in which case appendItems is called with count 0.
     */
    @Override
    public final boolean addAll(Collection collection) {
        byte[] values = toByteArray(collection);
        this.appendItems(values.length, values);
        return true;
    }

    @Override
    public final Comparable getMinValue() {
        // size is passed alongside the array because the array's length is the capacity, not the
        // item count.
        return SciListUtil.a.g(this.data, this.size);
    }

    @Override
    public final Comparable getMaxValue() {
        return SciListUtil.a.T(this.data, this.size);
    }

    @Override
    public final void copyTo(Range range) {
        SciListUtil.a.N(this.data, 0, this.size, range);
    }

    /**
     * Passes start and count through as given, while copyTo always covers 0 to size.
     */
    @Override
    public final void copyRangeTo(int start, int count, Range range) {
        byte[] values = this.getArray();
        SciListUtil.a.N(values, start, count, range);
    }

    public final boolean contains(Object item) {
        return this.indexOf(item) != -1;
    }

    /**
     * Stops at the first element not found; an empty collection gives true.
     */
    public final boolean containsAll(Collection collection) {
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads through getItem so the subclass decides where the value comes from; the byte is boxed
     * to Byte on return.
     */
    public final Object get(int index) {
        this.checkItemIndex(index);
        Object value = this.getItem(index);
        return value;
    }

    /**
     * Only a Byte argument can match, so null or an Integer with the same numeric value returns -1
     * without scanning; for example indexOf(Integer.valueOf(5)) is -1 even when byte 5 is stored.
     * Returns the lowest matching index.
     */
    public final int indexOf(Object item) {
        if (item != null && item instanceof Byte) {
            byte target = (Byte) item;

            for(int i = 0; i < this.size; ++i) {
                if (target == this.getItem(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public final boolean isEmpty() {
        boolean empty;
        if (this.size == 0) {
            empty = true;
        } else {
            empty = false;
        }

        return empty;
    }

    public final Iterator iterator() {
        return new SciListIterator(this, 0);
    }

    /**
     * Same matching rule as indexOf, but the scan runs from size - 1 down and returns the highest
     * matching index.
     */
    public final int lastIndexOf(Object item) {
        if (item != null && item instanceof Byte) {
            byte target = (Byte) item;

            for(int i = this.size - 1; i >= 0; --i) {
                if (target == this.getItem(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Neither listIterator form is supported; both throw, so iterator() is the only traversal
     * offered.
     */
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();

    }

    public final ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();

    }

    /**
     * Reads the value before removing it so it can be returned; exactly one item goes through
     * removeItems.
     */
    public final Object remove(int index) {
        this.checkItemIndex(index);
        Object value = this.getItem(index);
        this.removeItems(index, 1);
        return value;
    }

    /**
     * Removes only the first occurrence found by indexOf; a non-Byte argument never matches and
     * gives false.
     */
    public final boolean remove(Object item) {
        Checks.requireNonNull(item, "object");
        int index = this.indexOf(item);
        if (index != -1) {
            this.removeItems(index, 1);
            return true;
        } else {
            return false;
        }
    }

    public final boolean removeAll(Collection collection) {
        Checks.requireNonNull(collection, "collection");

        boolean changed = false;
        // Walks from the end so that removing item i only shifts items already visited. Each test
        // passes a boxed Byte to collection.contains, so a collection holding Integer values
        // matches nothing.
        for (int i = this.size - 1; i >= 0; --i) {
            if (collection.contains(this.getItem(i))) {
                this.removeItems(i, 1);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * start may equal size, and with count 0 nothing is removed; with size 5 and start 3, count
     * may be 0, 1 or 2, while 3 throws.
     */
    public final void removeRange(int start, int count) {
        checkIndex(start);
        // count must lie between 0 and size - start inclusive.
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (this.size - start < count) {
            throw new IndexOutOfBoundsException("count");
        } else {
            this.removeItems(start, count);
        }
    }

    /**
     * Uses the same backward walk as removeAll but keeps only the items the collection contains,
     * so an empty collection removes every item.
     */
    public final boolean retainAll(Collection collection) {
        Checks.requireNonNull(collection, "collection");

        boolean changed = false;
        for (int i = this.size - 1; i >= 0; --i) {
            if (!collection.contains(this.getItem(i))) {
                this.removeItems(i, 1);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * index must name an existing item; the previous value from setItem is returned boxed to Byte.
     */
    public final Object set(int index, Object item) {
        Byte value = (Byte) item;
        Checks.requireNonNull(value, "object");
        this.checkItemIndex(index);
        byte previous = this.setItem(index, value);
        return previous;
    }

    public final int size() {
        return this.size;
    }

    @NonNull
    public final Object[] toArray() {
        // Boxes each item into a fresh Object array of length size.
        Object[] result = new Object[this.size];

        for(int i = 0; i < result.length; ++i) {
            this.checkIndex(i);
            result[i] = this.getItem(i);
        }

        return result;
    }

    /**
     * Allocates a new array of the same component type only when target is shorter than size;
     * otherwise it fills target from index 0 and returns it, leaving slots from size onward as
     * they were. A component type that cannot hold Byte makes the store throw ArrayStoreException.
     */
    @NonNull
    public final Object[] toArray(Object[] target) {
        if (target.length < this.size) {
            target = (Object[]) Array.newInstance(target.getClass().getComponentType(), this.size);
        }

        for(int i = 0; i < this.size; ++i) {
            this.checkIndex(i);
            target[i] = this.getItem(i);
        }

        return target;
    }

}
