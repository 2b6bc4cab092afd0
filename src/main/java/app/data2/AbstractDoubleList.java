/*
 * Stores doubles in a primitive array and answers Collection-style calls with boxed Double values,
 * leaving every structural change to subclasses. Public methods reject nulls, check indexes
 * against count, unbox, and then call the abstract hooks insertValue, insertArray, appendValue,
 * appendArray, deleteRange, setValue and valueAt. Searches, removal by value and array copies are
 * built from valueAt, get and those hooks, so a subclass only has to keep values and count in
 * step. removeAll and retainAll compare modCount with its value at their start and throw
 * ConcurrentModificationException when it changes.
 */
package app.data2;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.scichart.data.model.SciListUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import util.Checks;

public abstract class AbstractDoubleList implements DoubleList {

  /**
   * Backing storage whose length is the capacity; only slots 0 to count - 1 hold elements, though
   * writeToParcel and getValues expose the whole array.
   */
  public double[] values;
  /**
   * Number of elements in use; every index check and search is bounded by it rather than by
   * values.length.
   */
  public int count;

  /**
   * Read by removeAll and retainAll at their start and compared on each step; transient keeps it
   * out of Java serialization.
   */
  public transient int modCount;

  /**
   * A capacity of 0 is accepted and gives an empty backing array; only negative values are
   * rejected.
   */
  public AbstractDoubleList(final int capacity) {
    if (capacity < 0) {
      throw new IllegalArgumentException("capacity < 0");
    }

    values = new double[capacity];
  }

  @NonNull
  @Override
  public final Iterator<Double> iterator() {
    return new DoubleListIterator(this);
  }

  @Override
  public final boolean add(final Double object) {
    // Null is rejected here, before the unboxing into appendValue's primitive parameter.
    Checks.requireNonNull(object, "object");

    appendValue(object);
    return true;
  }

  @Override
  public final void forEachValue(final Range<Double> range) {
    // Reads the field and count directly, whereas forEachRange goes through getValues, which a
    // subclass may override, and passes its bounds on as given.
    SciListUtil.a.forEachDoubleRange(values, 0, count, range);
  }

  @Override
  public final void forEachRange(final int startIndex, final int endIndex, final Range<Double> range) {
    SciListUtil.a.forEachDoubleRange(getValues(), startIndex, endIndex, range);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final double[] getArray() {
    // Returns whatever getValues returns, in this class the backing field itself, so its length
    // can exceed size() and writes through it change the list without touching modCount.
    return getValues();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void add(final int index, final Double object) {
    Checks.requireNonNull(object, "object");

    // Insertion accepts index == count, which appends; with count 3, index 3 passes and 4 throws.
    checkIndex(index);

    insertValue(index, object);
  }

  @Override
  public final boolean addAll(final int index, @NonNull final Collection<? extends Double> collection) {
    // The index is checked before the collection is converted, so a bad index throws even for an
    // empty collection.
    checkIndex(index);

    final double[] array = fromCollection(collection);
    return insertArray(array, index, array.length);
  }

  @SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
  @Override
  public final void removeRange(final int startIndex, final int counts) {
    // startIndex may equal count, so removing 0 elements at the end is accepted.
    checkIndex(startIndex);
    if (counts < 0) {
      throw new IndexOutOfBoundsException("count");
    }

    // Written as count - startIndex rather than startIndex + counts so a large counts cannot
    // overflow; with count 5 and startIndex 3, counts up to 2 pass and 3 throws.
    if (count - startIndex < counts) {
      throw new IndexOutOfBoundsException("count");
    }

    deleteRange(startIndex, counts);
  }

  @Override
  public final boolean addAll(@NonNull final Collection<? extends Double> collection) {
    final double[] array = fromCollection(collection);
    appendArray(array, array.length);
    // Returns true even when the collection was empty and nothing was appended.
    return true;
  }

  @Override
  public final boolean contains(final Object object) {
    return indexOf(object) != -1;
  }

  @Override
  public final boolean containsAll(@NonNull final Collection<?> collection) {
    // An empty collection yields true; each element costs a linear indexOf scan.
    for (final Object object : collection) {
      if (!contains(object)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public final int describeContents() {
    // 0 declares that the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public final int indexOf(final Object object) {
    // Matching uses primitive ==, so NaN is never found and 0.0 matches -0.0; a non-Double
    // argument such as an Integer always gives -1.
    if (object != null && object instanceof Double) {
      final double value = (Double) object;

      for (int i = 0; i < count; ++i) {
        if (value == valueAt(i)) {
          return i;
        }
      }
    }

    return -1;
  }

  @Override
  public final boolean isEmpty() {
    return count == 0;
  }

  @Override
  public final Double get(final int index) {
    checkElementIndex(index);

    return valueAt(index);
  }

  @Override
  public final int lastIndexOf(final Object object) {
    if (object != null && object instanceof Double) {
      final double value = (Double) object;

      // Same matching as indexOf, scanning from the end so the highest matching index wins.
      for (int i = count - 1; i >= 0; --i) {
        if (value == valueAt(i)) {
          return i;
        }
      }
    }

    return -1;
  }

  @NonNull
  @Override
  public final ListIterator<Double> listIterator() {
    // Only forward iteration through iterator() is supported; both list iterator forms throw.
    throw new UnsupportedOperationException();
  }

  @NonNull
  @Override
  public final ListIterator<Double> listIterator(final int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Double remove(final int index) {
    checkElementIndex(index);

    // The value is read before deleteRange runs, since afterwards this slot may hold another
    // element.
    final double oldValue = valueAt(index);
    deleteRange(index, 1);
    return oldValue;
  }

  @Override
  public final boolean remove(final Object object) {
    // A non-null argument that is not a Double passes this check and returns false through
    // indexOf.
    Checks.requireNonNull(object, "object");

    final int index = indexOf(object);
    if (index != -1) {
      // Only the first matching occurrence is removed.
      deleteRange(index, 1);
      return true;
    }

    return false;
  }

  @Override
  public final boolean removeAll(@NonNull final Collection<?> collection) {
    Checks.requireNonNull(collection, "collection");

    // Each original element is visited once by position: for [1, 2, 3] with collection {2}, index
    // 0 keeps 1, index 1 removes 2 and count becomes 2, then index 2 - 1 = 1 reads 3.
    final int expectedModCount = modCount;
    int remaining = count;
    boolean result = false;

    while (remaining != 0) {
      if (modCount != expectedModCount) {
        throw new ConcurrentModificationException();
      }

      if (remaining == 0) {
        throw new NoSuchElementException();
      }

      // after a removal count shrinks too, so the index lands on the next element
      final int index = count - remaining;
      remaining--;

      final Double element = get(index);
      if (collection.contains(element)) {
        // remove(Object) deletes the first equal value; any earlier equal value would also have
        // been in the collection and already removed, so the deletion hits this index.
        remove(element);
        result = true;
      }
    }

    return result;
  }

  @Override
  public final boolean retainAll(@NonNull final Collection<?> collection) {
    Checks.requireNonNull(collection, "collection");

    final int expectedModCount = modCount;
    int remaining = count;
    boolean result = false;

    while (remaining != 0) {
      if (modCount != expectedModCount) {
        throw new ConcurrentModificationException();
      }

      if (remaining == 0) {
        throw new NoSuchElementException();
      }

      // after a removal count shrinks too, so the index lands on the next element
      final int index = count - remaining;
      remaining--;

      final Double element = get(index);
      // Inverse test of removeAll: elements absent from the collection are removed, and the same
      // first-occurrence argument puts each removal at this index.
      if (!collection.contains(element)) {
        remove(element);
        result = true;
      }
    }

    return result;
  }

  @Override
  public final Double set(final int index, final Double object) {
    Checks.requireNonNull(object, "object");
    checkElementIndex(index);

    // The previous value returned is whatever the subclass's setValue reports.
    return setValue(index, object);
  }

  @Override
  public final int size() {
    return count;
  }

  @NonNull
  @Override
  public final Object[] toArray() {
    final Object[] result = new Object[count];
    for (int i = 0, length = count; i < length; ++i) {
      // Each element is boxed through get, which rechecks the index on every step.
      result[i] = get(i);
    }

    return result;
  }

  @NonNull
  @Override
  public final <T> T[] toArray(@NonNull final T[] array) {
    T[] result;

    // A caller array of at least count slots is filled in place and returned; a shorter one only
    // supplies the component type for a new array of exactly count slots.
    if (array.length < count) {
      result = (T[]) Array.newInstance(array.getClass().getComponentType(), count);
    } else {
      result = array;
    }

    for (int i = 0, length = count; i < length; ++i) {
      result[i] = (T) get(i);
    }

    return result;
  }

  @Override
  public final Comparable<Double> max() {
    // Passes the backing field together with count rather than its full length.
    return SciListUtil.a.maxDouble(values, count);
  }

  @Override
  public final Comparable<Double> min() {
    return SciListUtil.a.minDouble(values, count);
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Parcel data is read back in sequence, so count, then capacity, then the full array including
    // unused slots is the layout a reader must follow.
    dest.writeInt(count);
    dest.writeInt(values.length);
    dest.writeDoubleArray(values);
  }

  /**
   * Hooks receive arguments that the public methods have already checked and unboxed; removeAll
   * and retainAll expect deleteRange to lower count by the number removed.
   */
  public abstract boolean insertArray(double[] array, int index, int count);

  public abstract boolean insertValue(int index, double value);

  public abstract void appendValue(double value);

  public abstract void appendArray(double[] array, int count);

  public abstract void deleteRange(int startIndex, int counts);

  public abstract double setValue(int index, double value);

  public abstract double valueAt(int index);

  /**
   * Returns the backing field itself; getArray and forEachRange read through this method, so an
   * override changes what they see.
   */
  public double[] getValues() {
    return values;
  }

  public static double[] fromCollection(final Collection<? extends Double> collection) {
    Checks.requireNonNull(collection, "collection");

    final double[] array = new double[collection.size()];
    int i = 0;
    // The loop variable's primitive type unboxes each element, so a null element throws
    // NullPointerException.
    for (final double value : collection) {
      array[i++] = value;
    }

    return array;
  }

  private void checkIndex(final int index) {
    // Insertion positions run from 0 to count inclusive, one more than element indexes allow.
    if (index < 0 || index > count) {
      throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
    }
  }

  /**
   * Valid indexes are 0 through count exclusive.
   */
  private void checkElementIndex(final int index) {
    if (index < 0 || index >= count) {
      throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
    }
  }
}
