package app.stockview;

import java.util.ArrayList;

/**
 * A UI update posted with a list and an index. Kind 0 is held by UiUpdater, which has the case of
 * that number for the same target type; a kind with no case does nothing.
 */
public final class SelectorUpdater implements Runnable {
    public final Object target;
    public final ArrayList labels;
    public final int index;
    public final int kind;

    public SelectorUpdater(Object target, ArrayList labels, int index, int kind) {
        this.target = target;
        this.labels = labels;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // SymbolSearchFragment: the selector takes the labels, then the index.
                new UiUpdater(this.index, 0, this.target, this.labels).run();
                return;
            default:
                return;
        }
    }
}
