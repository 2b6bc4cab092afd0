package callbacks;

/**
 * A UI update posted with an order and its status: kind selects the branch and target is the
 * object that posted it. A kind with no case does nothing.
 */
public final class OrderStatusClickListener implements Runnable {
    public final Object target;
    public final Object status;
    public final Object order;
    public final int kind;

    public OrderStatusClickListener(Object target, Object status, Object order, int kind) {
        this.target = target;
        this.status = status;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // OrderPanel posts the status after writing its text; nothing in the tree names
                // the step.
                return;
            default:
                return;
        }
    }
}
