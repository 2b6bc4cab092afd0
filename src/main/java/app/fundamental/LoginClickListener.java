package app.fundamental;

/**
 * A UI update: FundamentalFragment posts a value text and its visibility. Nothing in the tree
 * names the views it is for, so the run does nothing.
 */
public final class LoginClickListener implements Runnable {
    public final Object target;
    public final String text;
    public final boolean state;

    public LoginClickListener(Object target, String text, boolean state) {
        this.target = target;
        this.text = text;
        this.state = state;
    }

    @Override
    public final void run() {
    }
}
