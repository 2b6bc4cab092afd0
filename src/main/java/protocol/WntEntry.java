package protocol;

/** One warrant/CBBC row of an info reply: its code and position, and its kind flags. */
public final class WntEntry {
    public final String code;
    public final int seq;
    public int category;
    public int flagCode;
    public boolean isCbbc;
    public boolean isTop;

    public WntEntry(String code, int seq) {
        this.code = code;
        this.seq = seq;
    }
}
