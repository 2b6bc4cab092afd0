package app.solreno;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a row just built on the owner: the first and second texts start blank, and the row's
 * views (divider, texts) are added to the owner.
 */
public final class ResetViewsTask implements Runnable {
    public final PairDataView owner;
    public final TextView firstText;
    public final TextView secondText;
    public final View divider;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;

    @Override
    public final void run() {
        PairDataView owner = this.owner;
        TextView firstText = this.firstText;
        // Only the first and second texts are blanked, and only when present.
        if (firstText != null) {
            firstText.setText("");
        }
        TextView secondText = this.secondText;
        if (secondText != null) {
            secondText.setText("");
        }
        // The row's views join the owner, in this order on top of each other; a missing one is
        // skipped.
        owner.addChildView(divider);
        owner.addChildView(thirdText);
        owner.addChildView(fourthText);
        owner.addChildView(firstText);
        owner.addChildView(fifthText);
        owner.addChildView(secondText);
    }

    public ResetViewsTask(final PairDataView owner, final TextView firstText, final TextView secondText, final View divider, final TextView thirdText, final TextView fourthText, final TextView fifthText) {
        this.owner = owner;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }
}
