package protocol;

/** A labelled position of an info reply (an x-axis label of a chart). */
public final class CodeEntry {
    public final String label;
    public final int seq;

    public CodeEntry(String label, int seq) {
        this.label = label;
        this.seq = seq;
    }
}
