package app.dialog;

import android.view.View;

import app.chart.core.ChartActionListener;
import app.chart4.AnnotationInteraction;
import app.chart4.AnnotationRenderer;
import app.select.ItemSource;
import app.select.SelectBaseView;

/**
 * Several small callbacks and holders under one type. Made with a kind and a target it serves as
 * a callback, the kind choosing the branch; made with one value it only holds that value (and a
 * view set later).
 */
public final class RefreshCallback implements ChartActionListener, ItemSource, AnnotationInteraction {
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

    // Kind 15: a touch on a label of an annotation (AxisLabelRenderer, the target) moves the whole
    // annotation.

    @Override
    public final void onTouchDown(float x, float y) {
    }

    @Override
    public final void onTouchMove(float dx, float dy) {
        ((AnnotationRenderer) this.target).surface.dragBy(dx, dy);
    }

    @Override
    public final void onTouchUp() {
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
