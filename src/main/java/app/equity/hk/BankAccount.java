package app.equity.hk;

/**
 * A UI update posted with two texts. Kind 0 is held by UiUpdateTask, which has the same (target,
 * value, value, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class BankAccount implements Runnable {
    public final Object target;
    public final String title;
    public final String subtitle;
    public final int kind;

    public BankAccount(Object target, String title, String subtitle, int kind) {
        this.target = target;
        this.title = title;
        this.subtitle = subtitle;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // EquityHkFragment: the main title and the subtitle.
                new UiUpdateTask(this.target, this.title, this.subtitle, 0).run();
                return;
            default:
                return;
        }
    }
}
