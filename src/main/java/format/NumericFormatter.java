package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.axis.label.AxisLabelHost;
import app.label.LabelFormatter;

/**
 * Formats numeric axis values with up to digits fraction digits; magnitudes of a million and more,
 * or below 0.0001, are written in scientific notation (for example 1.5E6).
 */
public class NumericFormatter implements LabelFormatter {
    public final DecimalFormat plain;
    public final DecimalFormat scientific;

    public NumericFormatter(int digits) {
        StringBuilder fraction = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            fraction.append('#');
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        plain = new DecimalFormat("0." + fraction, symbols);
        scientific = new DecimalFormat("0." + fraction + "E0", symbols);
    }

    /** The format depends on the value alone, so the axis state is not read. */
    @Override
    public void applyState(AxisLabelHost target) {
    }

    @Override
    public CharSequence formatTick(Comparable coordinate) {
        if (!(coordinate instanceof Number)) {
            return String.valueOf(coordinate);
        }
        double value = ((Number) coordinate).doubleValue();
        double magnitude = Math.abs(value);
        boolean useScientific = magnitude >= 1.0E6 || (magnitude != 0 && magnitude < 1.0E-4);
        return (useScientific ? scientific : plain).format(value);
    }

    /** The cursor label shows the value the same way. */
    @Override
    public CharSequence formatWithValue(Comparable coordinate, Object value) {
        return formatTick(coordinate);
    }
}
