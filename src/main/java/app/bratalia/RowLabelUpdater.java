package app.bratalia;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Shows a queue row's number in its price box in the row's text colour; the gap and trailing gap
 * labels of the row take the same colour. Labels the row does not have are null and skipped.
 */
public final class RowLabelUpdater implements Runnable {

    public final UCOrderQueueView queueView;
    public final TextView priceBox;
    public final String rowLabel;
    public final TextView gapView;
    public final int textColor;
    public final TextView trailingGapView;

    public RowLabelUpdater(
        final UCOrderQueueView queueView,
        final TextView priceBox,
        final String rowLabel,
        final TextView gapView,
        final int textColor,
        final TextView trailingGapView
    ) {
        this.queueView = queueView;
        this.priceBox = priceBox;
        this.rowLabel = rowLabel;
        this.gapView = gapView;
        this.textColor = textColor;
        this.trailingGapView = trailingGapView;
    }

    public void run() {
        if (priceBox != null) {
            priceBox.setText(rowLabel);
            priceBox.setTextColor(textColor);
        }
        if (gapView != null) {
            gapView.setTextColor(textColor);
        }
        if (trailingGapView != null) {
            trailingGapView.setTextColor(textColor);
        }
    }
}
