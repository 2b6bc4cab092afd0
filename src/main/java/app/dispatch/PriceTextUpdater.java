package app.dispatch;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

/**
 * A UI update posted with one text: kind selects the branch and target is the view it is for. A
 * kind with no case does nothing.
 */
public final class PriceTextUpdater implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public PriceTextUpdater(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // QuoteVnFragment: the caption of a UCPriceChgViewV2 (last, estimate, suspended or
                // close) takes its label.
                TextView caption = ((UCPriceChgViewV2) this.target).holder.valueView;
                if (caption != null) {
                    caption.setText(this.text);
                }
                return;
            }
            default:
                return;
        }
    }
}
