/*
 * Formatter contract that refreshes, exposes its tick labels, and formats ticks and labels.
 */
package app.label;

import java.util.ArrayList;

import app.binding.Refreshable;

public interface LabelFormatterPro extends Refreshable {
    ArrayList getLabels();

    CharSequence formatTick(Comparable x);

    CharSequence formatLabel(Comparable x);
}
