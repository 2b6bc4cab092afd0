package app.cell;

/**
 * A UI update: CellViewCtrl posts its account caption, the client id and two layout flags; the
 * account picker shows only with more than one account.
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
        CellViewCtrl cell = (CellViewCtrl) target;
        if (cell.accountIdCaption != null) cell.accountIdCaption.setText(text);
        if (cell.accountIdValue != null) cell.accountIdValue.setText(clientId);
        if (cell.selectAccountView != null) cell.selectAccountView.setVisibility(multi ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
