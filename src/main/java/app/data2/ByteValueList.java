package app.data2;

/**
 * A SciList of bytes with access to the primitive storage.
 */
public interface ByteValueList extends SciList {
	byte[] getItemsArray();
}
