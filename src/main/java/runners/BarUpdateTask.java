package runners;

/**
 * A UI update posted with one value: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class BarUpdateTask implements Runnable {
    public final Object target;
    public final Object snapshot;
    public final int kind;

    public BarUpdateTask(Object target, Object snapshot, int kind) {
        this.target = target;
        this.snapshot = snapshot;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                // UCChartMiniView posts the quote snapshot after starting a new live bar; nothing
                // in the tree names how the bar is drawn.
                return;
            default:
                return;
        }
    }
}
