/*
 * Reusable label record holding text, position and owner, kept in a shared static pool. obtain
 * takes a queued instance under the pool lock, or has the factory create one when the queue is
 * empty, and then fills in its fields. recycleAll clears each label, queues it again and empties
 * the caller's list.
 */
package app.axis.label;

import app.pool.ObjectPool;
import app.property.Clearable;
import app.util.ObjectFactory;
import java.util.ArrayList;
import java.util.Queue;

public final class PooledLabel implements Clearable {
    public static final ObjectPool POOL = new ObjectPool(new ItemFactory());

    public CharSequence text;
    public float y;
    public float x;
    public LabelLayoutParams owner;

    public static PooledLabel obtain(CharSequence text, float x, float y, LabelLayoutParams owner) {
        ObjectPool pool = PooledLabel.POOL;
        ObjectFactory factory = pool.factory;
        Clearable item;
        synchronized (pool.lock) {
            item = (Clearable) (((Queue) pool.queue).size() > 0 ? ((Queue) pool.queue).remove() : factory.create());
        }
        PooledLabel label = (PooledLabel) item;
        label.text = text;
        label.x = x;
        label.y = y;
        label.owner = owner;
        return label;
    }

    @Override
    public final void clear() {
        text = null;
        y = 0.0F;
        x = 0.0F;
        owner = null;
    }

    public static void recycleAll(ArrayList items) {
        int size = items.size();
        // A caller must not keep labels after recycling them, since a later obtain can return the
        // same instance with new values.
        for (int i = 0; i < size; i++) {
            PooledLabel item = (PooledLabel) items.get(i);
            ObjectPool pool = PooledLabel.POOL;
            item.clear();
            synchronized (pool.lock) {
                ((Queue) pool.queue).add(item);
            }
        }
        // Emptying the list stops it from still referring to labels that are back in the pool.
        items.clear();
    }
}
