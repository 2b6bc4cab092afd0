package table.scroll;

import android.widget.ListView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class ScrollPositionTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public ScrollPositionTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // RightSubTicketFragment: the ticket table goes back to its first row.
                ListView list = (ListView) ((TableBaseView) this.target).viewHolder.listView;
                if (list != null) {
                    list.setSelection(0);
                }
                return;
            }
            default:
                return;
        }
    }
}
