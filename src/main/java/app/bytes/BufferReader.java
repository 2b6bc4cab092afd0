package app.bytes;

import java.nio.ByteBuffer;

public class BufferReader {
    public ByteBuffer buffer;
    public int flags;
    public int offset;
    public int limit;

    public BufferReader() {
        // Make sure the shared default instance exists.
        if (androidx.emoji2.text.MessageTextHelper.sharedInstance == null) {
            androidx.emoji2.text.MessageTextHelper.sharedInstance = new androidx.emoji2.text.MessageTextHelper();
        }
    }

    // Reads a short relative to offset, or 0 when the index is past the limit.
    public final int readShort(int index) {
        if (index >= this.limit) {
            return 0;
        }
        else {
            // The signed short is widened to int, so negative values stay negative.
            short value = this.buffer.getShort(this.offset + index);
            return value;
        }
    }
}
