package dispatch;

import java.util.ArrayList;

/**
 * A UI update posted with one list: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class LayoutListTask implements Runnable {
    public final Object target;
    public final ArrayList list;
    public final int kind;

    public LayoutListTask(Object target, ArrayList list, int kind) {
        this.target = target;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // app.delegate.RunnableTask posts the account list; nothing in the tree names the
                // step.
                return;
            default:
                return;
        }
    }
}
