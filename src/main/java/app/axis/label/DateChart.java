/*
 * Concrete date axis that starts with the range 0..10 and a date pattern as the default label
 * format held in subtitle. It also installs a DefaultStyleSet and a TimeLabelFormatterPro legend,
 * each attached to the services and followed by an invalidation.
 */
package app.axis.label;

import android.content.Context;
import app.data2.DoubleRange;
import app.label.TimeLabelFormatterPro;
import app.property.DoubleProperty;
import app.properties.IntProperty;
import app.style.DefaultStyleSet;

public final class DateChart extends CoordinateChartBase {

    public final DoubleProperty minimumStep = new DoubleProperty(viewHelper, -1d);

    public DateChart(Context context) {
        super(new DoubleRange(0.0, 10.0), new LayoutContainer(context));

        subtitle.setDefault("dd MMM yyyy");

        IntProperty labelCount = this.labelCount;
        // The label count becomes 3 only while it still uses its default. The listener is told
        // only when the value actually changes, as it does from the base default of 5.
        if (labelCount.usesDefault && labelCount.value != 3) {
            labelCount.value = 3;
            labelCount.listener.onUpdated(3);
        }

        DefaultStyleSet styleSet = new DefaultStyleSet();
        if (super.styleSet != styleSet) {
            detachServices(this, super.styleSet);
            super.styleSet = styleSet;
            attachServices(this, styleSet);
            onInvalidate(true);
        }

        setLegend(new TimeLabelFormatterPro());
    }
}
