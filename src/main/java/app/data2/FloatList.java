package app.data2;

/**
 * Adds typed access to the primitive float storage. In AbstractFloatList its length is the
 * capacity, not size().
 */
public interface FloatList extends SciList<Float> {
	float[] getArray();

	/** Sets range to the smallest and largest value. */
	void forEachValue(Range<Float> range);

	/** Sets range to the smallest and largest of the values from startIndex to endIndex. */
	void forEachRange(int startIndex, int endIndex, Range<Float> range);

	Comparable<Float> max();

	Comparable<Float> min();
}
