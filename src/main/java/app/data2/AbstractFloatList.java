/*
 * Keeps floats in a primitive array while answering Collection-style calls with boxed Float
 * values. Entry points validate nulls and indexes, unbox, and hand the work to abstract hooks that
 * subclasses implement over values and count. Lookups, removals by value and array conversions are
 * composed from valueAt, get and those hooks, while range, min and max queries pass the raw array
 * to SciListUtil.a. The modCount counter is read by FloatListIterator, which fails fast when it
 * changes behind the iterator, and by removeAll and retainAll.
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

public abstract class AbstractFloatList implements FloatList {

	/**
	 * FloatListIterator snapshots this at creation and compares it on every next and remove;
	 * transient leaves it out of Java serialization.
	 */
	public transient int modCount;

	/**
	 * Capacity is values.length; only the first count entries are elements, but the whole array is
	 * written to a parcel and returned by getArray.
	 */
	public float[] values;
	public int count;

	/**
	 * Negative capacity is rejected; zero is accepted.
	 */
	public AbstractFloatList(final int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("capacity < 0");
		}

		values = new float[capacity];
	}

	@NonNull
	@Override
	public final Iterator<Float> iterator() {
		return new FloatListIterator(this);
	}

	@Override
	public final boolean add(final Float object) {
		// Checked before the unboxing conversion into appendValue's float parameter.
		Checks.requireNonNull(object, "object");

		appendValue(object);
		return true;
	}

	@Override
	public final int size() {
		return count;
	}

	@Override
	public final boolean remove(final Object object) {
		// Objects that are not Float pass this check and simply return false through indexOf.
		Checks.requireNonNull(object, "object");

		final int index = indexOf(object);
		if (index != -1) {
			deleteRange(index, 1);
			return true;
		}

		return false;
	}

	@Override
	public final Float remove(final int index) {
		checkElementIndex(index);

		// Read first, because after deleteRange this index may hold a different element.
		final float oldValue = valueAt(index);
		deleteRange(index, 1);

		return oldValue;
	}

	@Override
	public final Float set(final int index, final Float object) {
		Checks.requireNonNull(object, "object");

		checkElementIndex(index);

		// Returns whatever setValue reports as the previous value.
		return setValue(index, object);
	}

	@Override
	public final void forEachValue(final Range<Float> range) {
		// Uses the field and count directly, whereas forEachRange goes through getValues and keeps
		// its bounds as given.
		SciListUtil.a.forEachFloatRange(values, 0, count, range);
	}

	@Override
	public final void forEachRange(final int startIndex, final int endIndex, final Range<Float> range) {
		SciListUtil.a.forEachFloatRange(getValues(), startIndex, endIndex, range);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final float[] getArray() {
		// Hands out the array from getValues itself, so its length may exceed size() and edits
		// through it bypass modCount.
		return getValues();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void add(final int index, final Float object) {
		Checks.requireNonNull(object, "object");

		// An insert position may equal count, which appends; with count 2, positions 0, 1 and 2
		// are accepted.
		checkIndex(index);

		insertValue(index, object);
	}

	@Override
	public final boolean addAll(final int index, @NonNull final Collection<? extends Float> collection) {
		checkIndex(index);

		final float[] array = fromCollection(collection);
		return insertArray(array, index, array.length);
	}

	@SuppressWarnings({"SuspiciousMethodCalls", "unchecked"})
	@Override
	public final void removeRange(final int startIndex, final int counts) {
		// With count 4, startIndex 4 and counts 0 is a valid empty removal, and startIndex 1
		// allows counts up to 3.
		checkIndex(startIndex);
		if (counts < 0) {
			throw new IndexOutOfBoundsException("count");
		}

		// Subtracting keeps the test free of int overflow for any non-negative counts.
		if (count - startIndex < counts) {
			throw new IndexOutOfBoundsException("count");
		}

		deleteRange(startIndex, counts);
	}

	@Override
	public final boolean addAll(@NonNull final Collection<? extends Float> collection) {
		final float[] array = fromCollection(collection);
		// Reports true whatever the collection held.
		appendArray(array, array.length);
		return true;
	}

	@Override
	public final boolean contains(final Object object) {
		return indexOf(object) != -1;
	}

	@Override
	public final boolean containsAll(@NonNull final Collection<?> collection) {
		for (final Object object : collection) {
			if (!contains(object)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final int indexOf(final Object object) {
		// Compares with float ==, so NaN never matches and -0.0f matches 0.0f; a Double argument
		// is not a Float and returns -1.
		if (object != null && object instanceof Float) {
			final float value = (Float) object;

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
	public final Float get(final int index) {
		checkElementIndex(index);

		return valueAt(index);
	}

	@Override
	public final int lastIndexOf(final Object object) {
		if (object != null && object instanceof Float) {
			final float value = (Float) object;

			// Scans backwards, so the last equal element is reported.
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
	public final ListIterator<Float> listIterator() {
		// Neither list iterator form is supported; iterator() gives forward traversal.
		throw new UnsupportedOperationException();
	}

	@NonNull
	@Override
	public final ListIterator<Float> listIterator(final int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean removeAll(@NonNull final Collection<?> collection) {
		Checks.requireNonNull(collection, "collection");

		// Walk by position: for [5, 6, 5] with collection {5}, index 0 removes 5 (count 2), then 2
		// - 2 = 0 reads 6 and keeps it, then 2 - 1 = 1 reads 5 and removes it.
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

			final Float element = get(index);
			if (collection.contains(element)) {
				// remove(Object) takes the first equal value; earlier equal values were already
				// removed because they also matched, so it hits this index.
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

			final Float element = get(index);
			// Kept elements are those the collection contains; by the same first-occurrence
			// argument the removal lands at this index.
			if (!collection.contains(element)) {
				remove(element);
				result = true;
			}
		}

		return result;
	}

	@NonNull
	@Override
	public final Object[] toArray() {
		final Object[] result = new Object[count];
		for (int i = 0, length = count; i < length; ++i) {
			// Boxes each element through get, repeating the bounds check per index.
			result[i] = get(i);
		}

		return result;
	}

	@NonNull
	@Override
	public final <T> T[] toArray(@NonNull final T[] array) {
		T[] result;

		// Large enough arrays are reused and returned; otherwise a new array of the caller's
		// component type and exactly count length is made.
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
	public final Comparable<Float> max() {
		// Pass count with the backing field instead of its length.
		return SciListUtil.a.maxFloat(values, count);
	}

	@Override
	public final Comparable<Float> min() {
		return SciListUtil.a.minFloat(values, count);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Layout is count, capacity, then all capacity floats; a reader must take them in this
		// order.
		dest.writeInt(count);
		dest.writeInt(values.length);
		dest.writeFloatArray(values);
	}

	/**
	 * Called only after the public methods have checked indexes and unboxed values; removeAll and
	 * retainAll expect deleteRange to lower count.
	 */
	public abstract boolean insertArray(float[] array, int index, int count);

	public abstract boolean insertValue(int index, float value);

	public abstract void appendValue(float value);

	public abstract void appendArray(float[] array, int count);

	public abstract void deleteRange(int startIndex, int counts);

	public abstract float setValue(int index, float value);

	public abstract float valueAt(int index);

	/**
	 * Returns the field itself; getArray and forEachRange go through this method.
	 */
	public float[] getValues() {
		return values;
	}

	public static float[] fromCollection(final Collection<? extends Float> collection) {
		Checks.requireNonNull(collection, "collection");

		final float[] array = new float[collection.size()];
		int i = 0;
		// Unboxing to float in the loop throws NullPointerException on a null element.
		for (final float value : collection) {
			array[i++] = value;
		}

		return array;
	}

	private void checkIndex(final int index) {
		// Allows index == count as an insertion point, unlike checkElementIndex.
		if (index < 0 || index > count) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}
	}

	/**
	 * Valid element indexes are 0 through count - 1.
	 */
	private void checkElementIndex(final int index) {
		if (index < 0 || index >= count) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}
	}
}
