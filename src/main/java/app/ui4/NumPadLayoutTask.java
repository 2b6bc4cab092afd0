package app.ui4;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Shows the keys of TCUCNumPadView that fit its entry: the decimal key for prices, the triple-zero
 * key for quantities, the input field for digit entry and the HK/SH/SZ keys for market entry.
 * Computed on the calling thread (onRefresh) and applied on the UI thread.
 */
public final class NumPadLayoutTask implements Runnable {
    public final TCUCNumPadView target;
    public final boolean showPriceKey;
    public final boolean showQtyKey;
    public final boolean showInputField;
    public final boolean showStockHK;

    public NumPadLayoutTask(TCUCNumPadView target, boolean showPriceKey, boolean showQtyKey, boolean showInputField, boolean showStockHK) {
        this.target = target;
        this.showPriceKey = showPriceKey;
        this.showQtyKey = showQtyKey;
        this.showInputField = showInputField;
        this.showStockHK = showStockHK;
    }

    @Override
    public final void run() {
        NumPadViews views = this.target.views;
        show(views.titleLabel, this.showPriceKey);
        show(views.errorLabel, this.showQtyKey);
        show(views.inputField, this.showInputField);
        show(views.cancelButton, this.showStockHK);
        show(views.priceLabel, this.showStockHK);
        show(views.qtyLabel, this.showStockHK);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
