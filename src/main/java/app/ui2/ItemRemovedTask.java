package app.ui2;

/**
 * A UI update posted with one index: kind selects the branch and target is the object it is for.
 * A kind with no case does nothing.
 */
public final class ItemRemovedTask implements Runnable {
    public final Integer index;
    public final int kind;
    public final Object target;

    public ItemRemovedTask(Integer index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // app.quote.QuoteFragment posts the index for its ListPagerAdapter; nothing in the
                // tree names the step.
                return;
            default:
                return;
        }
    }
}
