/*
 * Shows an axis cursor label as padded text. Each cursor update copies the view's show-format flag
 * into the shared AxisCursorLabel, lets that label format the coordinate, then shows its secondary
 * label and requests layout and a redraw. Theme styling copies the text size, colour and typeface.
 * While the tooltip background property still holds its default, the theme's background resource
 * replaces it.
 */
package app.axis.label;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import paint.FontStyle;
import app.chart.tooltip.AxisLayoutModifier;
import app.properties.IntProperty;
import app.chart3.LabelView;
import app.theme.ChartTheme;
import app.util.ValidityChecker;

public final class AxisLabelView extends LabelView implements CursorLabelElement {
    public boolean showFormatCursorLabel;
    public final IntProperty tooltipView;

    public final AxisCursorLabel axisInfo;

    public AxisLabelView(Context c, AxisCursorLabel axisInfo) {
        super(c);
        this.showFormatCursorLabel = true;
        this.tooltipView = new IntProperty(new ValidityChecker(10, this));
        this.axisInfo = axisInfo;

        // Padding is 3dp horizontally and 1dp vertically, converted to pixels for this display's
        // density and rounded; at density 2.0 that gives 6px and 2px.
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        int horizontalPadding = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics)
        );
        int verticalPadding = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics)
        );

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public final void setAnnotationOwner(AxisLayoutModifier layout) {
        layout.onItem(this);
    }

    @Override
    public final void updateCursor(Comparable coordinate) {
        // The flag must reach axisInfo before updateCursor runs, so the coordinate is formatted
        // with the current setting; the text shown is read from secondaryLabel only afterwards.
        boolean showFormat = this.showFormatCursorLabel;
        AxisCursorLabel axisInfo = this.axisInfo;
        axisInfo.showFormat = showFormat;
        axisInfo.updateCursor(coordinate);
        this.setText(axisInfo.secondaryLabel);
        requestLayout();
        invalidate();
    }

    @Override
    public final void clear() {
        axisInfo.clear();
    }

    @Override
    public final AxisLabelHost getAxis() {
        return axisInfo.host;
    }

    public final AxisCursorLabel getAxisInfo() {
        return axisInfo;
    }

    @Override
    public void setShowFormatCursorLabel(boolean show) {
        this.showFormatCursorLabel = show;
    }

    public final void setTooltipBackground(@DrawableRes int res) {
        tooltipView.setValue(res);
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        FontStyle style = theme.getAxisTooltipTextStyle();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        setTextColor(style.color);
        setTypeface(style.typeface);

        final int background = theme.getAxisTooltipBackgroundResource();
        IntProperty tooltipView = this.tooltipView;
        // Only a property still on its default takes the theme's resource. The field and listener
        // are written directly, and the listener fires only when the value actually changes.
        if (tooltipView.usesDefault && tooltipView.value != background) {
            tooltipView.value = background;
            tooltipView.listener.onUpdated(background);
        }
    }
}
