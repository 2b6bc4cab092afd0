package app.task;

/**
 * Work posted with an order: kind selects the branch and target is the object it is for. A kind
 * with no case does nothing.
 */
public final class RequestTask implements Runnable {
    public final Object target;
    public final Object order;
    public final int kind;

    public RequestTask(Object target, Object order, int kind) {
        this.target = target;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                // RightSubExerciseFragment posts the OTP query order for RightSubTicketFragment2
                // 300 ms later; nothing in the tree names the call that sends it.
                return;
            default:
                return;
        }
    }
}
