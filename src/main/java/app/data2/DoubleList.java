package app.data2;

/**
 * A SciList of doubles with access to the primitive storage (whose length is the capacity, not
 * size()).
 */
public interface DoubleList extends SciList<Double> {
	double[] getArray();

	/** Sets range to the smallest and largest value. */
	void forEachValue(Range<Double> range);

	/** Sets range to the smallest and largest of the values from startIndex to endIndex. */
	void forEachRange(int startIndex, int endIndex, Range<Double> range);

	Comparable<Double> max();

	Comparable<Double> min();
}
