package app.dialog;

/**
 * A UI update posted with two texts: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class AccountInfoTask implements Runnable {
    public final Object target;
    public final String first;
    public final String second;
    public final int kind;

    public AccountInfoTask(Object target, String first, String second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // app.login4.LoginFragment posts the fundamental URL and the client id; nothing in
                // the tree names where they are shown.
                return;
            default:
                return;
        }
    }
}
