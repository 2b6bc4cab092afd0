package app.cell;

import java.util.Date;

/**
 * A UI update posted with one date: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class UiDateTask implements Runnable {
    public final Object target;
    public final Date date;
    public final int kind;

    public UiDateTask(Object target, Date date, int kind) {
        this.target = target;
        this.date = date;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                // app.login.LoginFragment posts the info server time; nothing in the tree names
                // the label.
                return;
            default:
                return;
        }
    }
}
