/*
 * Identifies an item by an integer id and carries its position and request type; equality and
 * hashing use the id only.
 */
package app.model;

import app.util.DateUtils;

import app.request.RequestType;

public final class ItemKey {
    public int id;
    public int position;
    public RequestType kind;

    /**
     * Integer.MIN_VALUE in id and position marks them as unset.
     */
    public ItemKey() {
        id = Integer.MIN_VALUE;
        position = Integer.MIN_VALUE;
        kind = RequestType.None;
        DateUtils.now();
    }

    @Override
    public final boolean equals(Object obj) {
        // A key whose id is Integer.MIN_VALUE equals no object, not even itself. position and kind
        // never affect the result.
        if ((obj instanceof ItemKey) && this.id != Integer.MIN_VALUE && ((ItemKey) obj).id == this.id) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }

    public ItemKey(int i, int i2, RequestType requestType) {
        this.id = Integer.MIN_VALUE;
        this.position = Integer.MIN_VALUE;
        this.kind = RequestType.None;
        DateUtils.now();
        this.id = i;
        this.position = i2;
        this.kind = requestType;
    }
}
