package dialog;

import app.stocklist.TopRankFragment;

/**
 * A UI update posted with two texts: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class NotifyRunnable implements Runnable {
    public final Object target;
    public final String label;
    public final String description;
    public final int kind;

    public NotifyRunnable(Object target, String label, String description, int kind) {
        this.target = target;
        this.label = label;
        this.description = description;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // TopRankFragment: the ranking's board and its kind.
                TopRankFragment page = (TopRankFragment) this.target;
                if (page.rankCatText != null) {
                    page.rankCatText.setText(this.label);
                }
                if (page.rankTypeText != null) {
                    page.rankTypeText.setText(this.description);
                }
                return;
            }
            default:
                return;
        }
    }
}
