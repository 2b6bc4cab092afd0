package app.dispatch;

/**
 * A UI update posted with one text: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class FieldUpdateTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public FieldUpdateTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                // HkexFuturesFragment's selected contract title, on its contract box (lbl_Choice).
                android.widget.TextView label = (android.widget.TextView) ((app.futures.hkex.HkexFuturesFragment) this.target).controller.rootView;
                if (label != null) {
                    label.setText(this.text);
                }
                return;
            }
            default:
                return;
        }
    }
}
