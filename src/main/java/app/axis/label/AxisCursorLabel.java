/*
 * Holds the text shown for a cursor position on one axis. updateCursor stores the value and has
 * the host format it into the main label. The secondary label comes from the host's value
 * formatter only after setShowFormatCursorLabel(true); otherwise it is the empty string. clear
 * drops both labels but keeps the stored value.
 */
package app.axis.label;

public final class AxisCursorLabel implements AxisLabelProvider {

    public final AxisLabelHost host;
    public Comparable value;
    public CharSequence valueLabel;
    public CharSequence secondaryLabel;
    public boolean showFormat;

    public AxisCursorLabel(AxisLabelHost host) {
        this.host = host;
    }

    @Override
    public final AxisLabelHost getAxis() {
        return host;
    }

    @Override
    public final void clear() {
        this.valueLabel = null;
        this.secondaryLabel = null;
    }

    @Override
    public final void setShowFormatCursorLabel(boolean show) {
        this.showFormat = show;
    }

    @Override
    public final void updateCursor(Comparable value) {
        AxisLabelHost host = this.host;
        host.getAxisId();
        host.getTitle();
        host.getAxisAlignment();
        host.isHorizontal();
        host.isAnimated();
        this.value = value;
        this.valueLabel = host.formatTooltip(value);
        this.secondaryLabel = this.showFormat ? host.formatValue(value) : "";
    }
}
