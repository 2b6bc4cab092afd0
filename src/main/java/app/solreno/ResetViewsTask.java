package app.solreno;

import android.view.View;
import android.widget.TextView;

/**
 * Clears a row of views on the owner: first, second, third, fourth and fifth text plus the
 * divider.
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
        // resetView gets every reference exactly as stored, including a null first or second text.
        owner.resetView(divider);
        owner.resetView(thirdText);
        owner.resetView(fourthText);
        owner.resetView(firstText);
        owner.resetView(fifthText);
        owner.resetView(secondText);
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
