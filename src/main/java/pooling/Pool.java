package pooling;

/**
 * A pool sized when created; the logger factory makes one and holds nothing in it.
 */
public final class Pool {
    public final int capacity;

    public Pool(int capacity) {
        this.capacity = capacity;
    }
}
