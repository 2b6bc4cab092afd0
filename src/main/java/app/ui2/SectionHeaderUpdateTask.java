package app.ui2;

import app.ui2.SectionAdapter;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * A UI step posted with one index: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class SectionHeaderUpdateTask implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;
    public final Object adapter;

    public SectionHeaderUpdateTask(int index, int kind, Object target, Object adapter) {
        this.index = index;
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // TableScrollListener: the section header is updated after the pending layout, as
                // it is at once when no layout is pending.
                CustTableBaseView.updateHeaderView(((TableScrollListener) this.target).table, (SectionAdapter) this.adapter, this.index);
                return;
            default:
                return;
        }
    }
}
