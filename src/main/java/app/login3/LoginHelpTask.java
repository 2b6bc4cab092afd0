package app.login3;

/**
 * A UI update: LoginFragment posts the help link text and its page and link URLs. Nothing in the
 * tree names the views it is for, so the run does nothing.
 */
public final class LoginHelpTask implements Runnable {
    public final Object target;
    public final String text;
    public final Object extra;
    public final String pageUrl;
    public final String linkUrl;

    public LoginHelpTask(Object target, String text, Object extra, String pageUrl, String linkUrl) {
        this.target = target;
        this.text = text;
        this.extra = extra;
        this.pageUrl = pageUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public final void run() {
    }
}
