/*
 * Declares a family of array routines, each repeated for byte, short, int, long, float and double
 * arrays. The allMatch, forEach and sum methods take a start and end index, while max, min, search
 * and copy take a count instead. forEach methods report through a caller-supplied Range, sums
 * return double from a supplied initial value, search returns an int index, and copies write into
 * a double[] target alongside an int[] indices array. Nothing here has a body, so every behavior
 * belongs to implementations.
 */
package app.data2;

import android.support.annotation.NonNull;

import app.search.SearchMode;

public interface PrimitiveArrayOps {
	/**
	 * No predicate parameter is declared, so the condition each allMatch tests is fixed inside the
	 * implementation; the final modifiers on these parameters are not part of the signature and do
	 * not bind implementers.
	 */
	@SuppressWarnings("unused")
	boolean allMatchByte(@NonNull final byte[] array, final int startIndex, final int endIndex);

	@SuppressWarnings("unused")
	boolean allMatchDouble(@NonNull final double[] array, final int startIndex, final int endIndex);

	@SuppressWarnings("unused")
	boolean allMatchShort(@NonNull final short[] array, final int startIndex, final int endIndex);

	@SuppressWarnings("unused")
	boolean allMatchFloat(@NonNull final float[] array, final int startIndex, final int endIndex);

	@SuppressWarnings("unused")
	boolean allMatchInt(@NonNull final int[] array, final int startIndex, final int endIndex);

	@SuppressWarnings("unused")
	boolean allMatchLong(@NonNull final long[] array, final int startIndex, final int endIndex);

	/**
	 * The return type matches the element type, so the max of a byte[] comes back as a byte with
	 * no widening; only a count is given, with no start offset.
	 */
	@SuppressWarnings("unused")
	byte maxByte(@NonNull final byte[] array, final int count);

	@SuppressWarnings("unused")
	short maxShort(@NonNull final short[] array, final int count);

	@SuppressWarnings("unused")
	float maxFloat(@NonNull final float[] array, final int count);

	@SuppressWarnings("unused")
	double maxDouble(@NonNull final double[] array, final int count);

	@SuppressWarnings("unused")
	int maxInt(@NonNull final int[] array, final int count);

	@SuppressWarnings("unused")
	long maxLong(@NonNull final long[] array, final int count);

	/**
	 * Same shape as the max methods: an array and a count, with the result in the element type.
	 */
	@SuppressWarnings("unused")
	byte minByte(@NonNull final byte[] array, final int count);

	@SuppressWarnings("unused")
	short minShort(@NonNull final short[] array, final int count);

	@SuppressWarnings("unused")
	float minFloat(@NonNull final float[] array, final int count);

	@SuppressWarnings("unused")
	double minDouble(@NonNull final double[] array, final int count);

	@SuppressWarnings("unused")
	int minInt(@NonNull final int[] array, final int count);

	@SuppressWarnings("unused")
	long minLong(@NonNull final long[] array, final int count);

	/**
	 * These return void, so results come back only through the non-null Range that the caller
	 * passes in and reads afterward.
	 */
	@SuppressWarnings("unused")
	void forEachDoubleRange(@NonNull final double[] array, final int startIndex, final int endIndex, @NonNull Range<Double> range);

	@SuppressWarnings("unused")
	void forEachFloatRange(@NonNull final float[] array, final int startIndex, final int endIndex, @NonNull Range<Float> range);

	@SuppressWarnings("unused")
	void forEachIntRange(@NonNull final int[] array, final int startIndex, final int endIndex, @NonNull Range<Integer> range);

	@SuppressWarnings("unused")
	void forEachLongRange(@NonNull final long[] array, final int startIndex, final int endIndex, @NonNull Range<Long> range);

	@SuppressWarnings("unused")
	void forEachByteRange(@NonNull final byte[] array, final int startIndex, final int endIndex, @NonNull Range<Byte> range);

	@SuppressWarnings("unused")
	void forEachShortRange(@NonNull final short[] array, final int startIndex, final int endIndex, @NonNull Range<Short> range);

	/**
	 * Every sum returns double and takes a double initialValue; a long total above 2^53 in
	 * magnitude cannot be held exactly in that result.
	 */
	@SuppressWarnings("unused")
	double sumByteRange(@NonNull final byte[] array, final int startIndex, final int endIndex, final double initialValue);

	@SuppressWarnings("unused")
	double sumDoubleRange(@NonNull final double[] array, final int startIndex, final int endIndex, final double initialValue);

	@SuppressWarnings("unused")
	double sumShortRange(@NonNull final short[] array, final int startIndex, final int endIndex, final double initialValue);

	@SuppressWarnings("unused")
	double sumFloatRange(@NonNull final float[] array, final int startIndex, final int endIndex, final double initialValue);

	@SuppressWarnings("unused")
	double sumIntRange(@NonNull final int[] array, final int startIndex, final int endIndex, final double initialValue);

	@SuppressWarnings("unused")
	double sumLongRange(@NonNull final long[] array, final int startIndex, final int endIndex, final double initialValue);

	/**
	 * Unlike most members these carry no unused suppression; all six take the data, a count, an
	 * ascending flag, a value of the element type and a non-null SearchMode, and return an int.
	 */
	int searchByte(@NonNull final byte[] xData, final int count, boolean ascending, final byte xValue, @NonNull final SearchMode nearest);

	int searchDouble(@NonNull final double[] xData, final int count, boolean ascending, final double xValue, @NonNull final SearchMode nearest);

	int searchShort(@NonNull final short[] xData, final int count, boolean ascending, final short xValue, @NonNull final SearchMode nearest);

	int searchFloat(@NonNull final float[] xData, final int count, boolean ascending, final float xValue, @NonNull final SearchMode nearest);

	int searchInt(@NonNull final int[] xData, final int count, boolean ascending, final int xValue, @NonNull final SearchMode nearest);

	int searchLong(@NonNull final long[] xData, final int count, boolean ascending, final long xValue, @NonNull final SearchMode nearest);

	/**
	 * byte, short, int and float values convert to double exactly, while long values above 2^53 in
	 * magnitude may round; each copy takes a count, a target array, an int[] indices and a
	 * toIndex.
	 */
	@SuppressWarnings("unused")
	void copyByteToDouble(@NonNull final byte[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);

	@SuppressWarnings("unused")
	void copyShortToDouble(@NonNull final short[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);

	@SuppressWarnings("unused")
	void copyFloatToDouble(@NonNull final float[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);

	@SuppressWarnings("unused")
	void copyIntToDouble(@NonNull final int[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);

	@SuppressWarnings("unused")
	void copyLongToDouble(@NonNull final long[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);

	/**
	 * The double-to-double member of the copy family, with the same parameters and no conversion.
	 */
	@SuppressWarnings("unused")
	void copyDoubleRange(@NonNull final double[] array, final int count, @NonNull final double[] toArray, @NonNull final int[] indices, final int toIndex);
}
