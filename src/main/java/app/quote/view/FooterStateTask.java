package app.quote.view;

/**
 * A UI update posted with two flags: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class FooterStateTask implements Runnable {
    public final Object target;
    public final boolean first;
    public final boolean second;
    public final int kind;

    public FooterStateTask(Object target, boolean first, boolean second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // WatchlistFragment posts whether the selectors and the footer show; nothing in
                // the tree names the views.
                return;
            default:
                return;
        }
    }
}
