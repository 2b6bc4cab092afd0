package app.futures2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of a panel layout.
 * **************************************************************** */
public final class LayoutHolder {

    public View headerView, chartView, footerView;
    public TextView priceView;
    public View iconView;

    public ViewGroup container;
    /** The password entry of a transfer panel: its button, the input form and the lock icon. */
    public View btnEnterPwd, viewInputForm, btnLockSm;

    public LayoutHolder(int mode) {
        // only mode 1 clears the views explicitly
        if (mode != 1) {
            return;
        }
        // Java already starts these fields at null, so mode 1 ends in the same state as any other
        // mode.
        this.headerView = null;
        this.chartView = null;
        this.priceView = null;
        this.footerView = null;
        this.iconView = null;
        this.container = null;
    }

}
