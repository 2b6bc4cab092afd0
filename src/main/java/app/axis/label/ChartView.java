/*
 * Concrete axis with a default visible range of 0 to 10. It sets two format pattern defaults and
 * forces labelCount's default to 5. It then installs a DefaultStyleSet and a CategoryAxis using
 * ChartBase's detach, store, attach and invalidate steps.
 */
package app.axis.label;

import android.content.Context;

import app.chart.axis.AxisBase;
import app.chart.axis.CategoryAxis;
import app.data2.DoubleRange;
import app.label.NumericLabelFormatter;
import app.properties.IntProperty;
import app.chart.core.Property;
import app.style.DefaultStyleSet;
import app.style.StyleSet;

public class ChartView extends ChartBase {

    public final Property scaleModeProperty = new Property(viewHelper, ScaleMode.None);

    @Override
    public final void onLayoutChanged() {
    }

    public ChartView(Context context) {
        super(
            new DoubleRange(0.0, 10.0),
            new LayoutContainer(context)
        );

        // Decimal patterns allowing up to three and up to two fraction digits.
        subtitle.setDefault("0.###");
        footer.setDefault("0.##");

        IntProperty intProperty = this.labelCount;
        // Only a labelCount still on its default changes, replacing the base default of 17, and
        // its listener hears the new value.
        if (intProperty.usesDefault && intProperty.value != 5) {
            intProperty.value = 5;
            intProperty.listener.onUpdated(5);
        }

        DefaultStyleSet newStyleSet = new DefaultStyleSet();
        StyleSet currentStyleSet = styleSet;
        if (currentStyleSet != newStyleSet) {
            ChartBase2.detachServices(this, currentStyleSet);
            styleSet = newStyleSet;
            ChartBase2.attachServices(this, newStyleSet);
            onInvalidate(true);
        }

        setLegend(new NumericLabelFormatter());

        CategoryAxis newLayout = new CategoryAxis();
        AxisBase currentLayout = this.layoutManager;
        if (currentLayout != newLayout) {
            ChartBase2.detachServices(this, currentLayout);
            this.layoutManager = newLayout;
            ChartBase2.attachServices(this, newLayout);
            onInvalidate(true);
        }
    }
}
