package app.dialog;

import android.view.View;

import app.chart.core.ChartActionListener;
import app.select.ItemSource;
import app.select.SelectBaseView;

/**
 * Several small callbacks and holders under one type. Made with a kind and a target it serves as
 * a callback, the kind choosing the branch; made with one value it only holds that value (and a
 * view set later).
 */
public final class RefreshCallback implements ChartActionListener, ItemSource {
    public final int kind;
    public final Object target;
    public Object value;
    public Object view;

    public RefreshCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public RefreshCallback(Object value) {
        this.kind = -1;
        this.target = null;
        this.value = value;
    }

    /**
     * Kind 14: the marker width of an AxisMarkerAnnotation changed, so it is redrawn as its
     * other drawing properties are.
     */
    @Override
    public final void onUpdated(int value) {
        switch (this.kind) {
            case 14:
                ((View) this.target).invalidate();
                return;
            default:
                return;
        }
    }

    // Kind 12: the right-hand list of a SelectBaseView (ViewHelper kind 11 serves the left one).

    @Override
    public final String getText(int position) {
        return ((SelectBaseView) this.target).getRightText(position);
    }

    @Override
    public final boolean isEnabledAt(int position) {
        return ((SelectBaseView) this.target).isRightChecked(position);
    }

    @Override
    public final int getCount() {
        return ((SelectBaseView) this.target).getRightSize();
    }
}
