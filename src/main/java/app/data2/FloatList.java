package app.data2;

/**
 * Adds typed access to the primitive float storage. In AbstractFloatList its length is the
 * capacity, not size().
 */
public interface FloatList extends SciList {
	float[] getArray();
}
