package pool;

import app.data2.Range;

/**
 * Makes new ranges of one kind, as copies of its prototype.
 */
public final class RangePool {
    public final Range prototype;

    public RangePool(Range prototype) {
        this.prototype = prototype;
    }

    public final Range create() {
        return prototype.copy();
    }
}
