package app.cell;

/**
 * A UI update: CellViewCtrl posts a value text, the client id and two layout flags. Nothing in
 * the tree names the views it is for, so the run does nothing.
 */
public final class TextUpdateTask implements Runnable {
    public final Object target;
    public final String text;
    public final String clientId;
    public final boolean multi;
    public final boolean portrait;

    public TextUpdateTask(Object target, String text, String clientId, boolean multi, boolean portrait) {
        this.target = target;
        this.text = text;
        this.clientId = clientId;
        this.multi = multi;
        this.portrait = portrait;
    }

    @Override
    public final void run() {
    }
}
