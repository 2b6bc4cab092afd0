package protocol;

/** A queue's traded count and amount for one period. */
public final class VolumeValue {
    public final int count;
    public final long amount;

    public VolumeValue(int count, long amount) {
        this.count = count;
        this.amount = amount;
    }
}
