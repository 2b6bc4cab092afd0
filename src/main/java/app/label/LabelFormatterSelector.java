/*
 * Picks a NumericFormatter from the chart's scale mode and forwards every call to it. It creates a
 * new formatter only when the mode changes.
 */
package app.label;

import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.axis.label.ChartView;
import app.axis.label.ScaleMode;
import format.NumericFormatter;

public final class LabelFormatterSelector implements LabelFormatter {
    public ScaleMode mode;
    public NumericFormatter formatter;

    @Override
    public final void applyState(final AxisLabelHost target) {
        final ChartView chart = (ChartView) target;
        final ScaleMode mode = (ScaleMode) chart.scaleModeProperty.value;
        // Rebuild only on a mode change, so an unchanged mode keeps the existing formatter and its
        // state.
        if (this.mode != mode) {
            formatter = createFormatter(mode);
            this.mode = mode;
        }
        formatter.applyState(chart);
    }

    {
        // Runs before the constructor body, so formatter is never null before the first
        // applyState.
        mode = ScaleMode.None;
        formatter = createFormatter(mode);
    }

    @NonNull public static NumericFormatter createFormatter(@NonNull final ScaleMode mode) {
        // Ordinal 1 gives "x10" exponents, ordinal 2 keeps the original marker, and any other
        // ordinal gives plain numbers.
        switch (mode.ordinal()) {
            case 1:
                return new ExponentLabelFormatter(true);
            case 2:
                return new ExponentLabelFormatter(false);
            default:
                return new NumericFormatter(4);
        }
    }

    @Override public final CharSequence formatTick(final Comparable coordinate) {
        return formatter.formatTick(coordinate);
    }

    @Override public final CharSequence formatWithValue(final Comparable coordinate, final Object value) {
        return formatter.formatWithValue(coordinate, value);
    }
}
