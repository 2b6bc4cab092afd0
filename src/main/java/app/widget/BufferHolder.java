/*
 * Holds seven untyped references that the no-argument constructor leaves null. The int constructor
 * instead fills them with views over one direct 4 MiB buffer in native byte order. intView,
 * floatView, xBuffer and zBuffer all start at byte 0, yBuffer starts at the half, wBuffer at one
 * third and uvBuffer at two thirds. All the views share memory, so a write through one shows in
 * the others.
 */
package app.widget;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferHolder {
    public Object xBuffer;
    public Object yBuffer;
    public Object zBuffer;
    public Object wBuffer;
    public Object uvBuffer;
    public Object floatView;
    public Object intView;

    public BufferHolder() {
        this.xBuffer = null;
        this.yBuffer = null;
        this.zBuffer = null;
        this.wBuffer = null;
        this.uvBuffer = null;
        this.floatView = null;
        this.intView = null;
    }

    public BufferHolder(int i) {
        ByteBuffer order = ByteBuffer.allocateDirect(4194304).order(ByteOrder.nativeOrder());
        this.intView = order.asIntBuffer();
        this.floatView = order.asFloatBuffer();
        ((Buffer) order).position(0);
        this.xBuffer = order.slice().asFloatBuffer();
        ((Buffer) order).position(2097152);
        this.yBuffer = order.slice().asFloatBuffer();
        ((Buffer) order).position(0);
        this.zBuffer = order.slice().asFloatBuffer();
        ((Buffer) order).position(1398101);
        this.wBuffer = order.slice().asFloatBuffer();
        ((Buffer) order).position(2796202);
        this.uvBuffer = order.slice().asFloatBuffer();
    }
}
