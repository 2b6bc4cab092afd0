package cell;

/**
 * A UI update posted with one value. Kind 8 is held by app.cell.UiActionTask, which has the same
 * (target, value, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class VisibilityTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public VisibilityTask(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                // OptionsFragment: the indicator view follows the Boolean.
                new app.cell.UiActionTask(this.target, this.payload, 8).run();
                return;
            default:
                return;
        }
    }
}
