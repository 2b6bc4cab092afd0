/*
 * Maps axis indexes to dates and reports the time step between them.
 */
package app.label;

import java.util.Date;

public interface TimeLabelProvider extends LabelFormatterPro {
    Date indexToDate(int index);

    double getStepMillis();
}
