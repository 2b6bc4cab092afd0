/*
 * Adds nothing beyond LabelOptions; it only gives that contract this name.
 */
package app.axis.label;

import app.chart4.LabelOptions;

public interface LabelProvider extends LabelOptions {
}
