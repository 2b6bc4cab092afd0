/*
 * Resizes a target view to a share of a fund-flow bar's half width, with a floor, and is run as a
 * Runnable once the bar has been measured.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;

public final class FundFlowBarResizer implements Runnable {

    public final UCFundFlowBarView bar;
    public final double ratio;
    public final int minWidth;
    public final View target;

    public FundFlowBarResizer(UCFundFlowBarView bar, double ratio, int minWidth, View target) {
        this.bar = bar;
        this.ratio = ratio;
        this.minWidth = minWidth;
        this.target = target;
    }

    @Override
    public void run() {
        UCFundFlowBarView bar = this.bar;
        // The half width uses integer division before scaling. For a 401-pixel bar and ratio 0.3:
        // 200 * 0.3 = 60, which a minimum of 80 raises to 80.
        int width = (int) ((bar.getWidth() / 2) * this.ratio);
        int min = this.minWidth;
        if (width < min) {
            width = min;
        }
        View view = this.target;
        if (view != null) {
            // The cast requires the target to sit in a RelativeLayout. Setting the params back
            // asks the view for a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
    }
}
