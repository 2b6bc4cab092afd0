/*
 * Mutable box of four edges and a gap; clear sets all five back to zero so the object can be
 * reused.
 */
package app.axis.label;

import app.property.Clearable;

public final class PooledLayoutState implements Clearable {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int gap;

    @Override
    public final void clear() {
        this.bottom = this.left = this.right = this.top = this.gap = 0;
    }
}
