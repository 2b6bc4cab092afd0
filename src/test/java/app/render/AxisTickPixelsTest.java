/*
 * Builds a ChartView axis with range 0..100 laid out 200 px wide and attaches its seriesSource. It
 * then loads x and y tick values, and the range change converts them into pixel buffers at 2 px
 * per unit.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.axis.label.ChartView;
import app.data2.DoubleRange;
import com.scichart.core.model.FloatValues;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTest;

/** An axis as the chart screen builds it: a range change turns its tick values into pixels. */
@RunWith(RobolectricTestRunner.class)
public class AxisTickPixelsTest extends AppTest {

    @Test
    public void rangeChangePlacesTicksAlongTheAxis() {
        ChartView axis = new ChartView(RuntimeEnvironment.getApplication());
        axis.setRange(new DoubleRange(0.0, 100.0));
        axis.setLayoutBounds(0, 0, 200, 30);
        // What attaching the axis to a surface does for its components.
        axis.seriesSource.onAttach(axis.getServices());
        // 21 x ticks in steps of 5; tick 13 is 65, which becomes 130 px.
        for (int i = 0; i <= 20; i++) {
            axis.tickValues.xValues.add(i * 5.0);
        }
        for (int i = 0; i <= 4; i++) {
            // Y ticks 0, 25, 50, 75 and 100 map to 0, 50, 100, 150 and 200 px.
            axis.tickValues.yValues.add(i * 25.0);
        }

        // The buffers are filled by this range change.
        axis.currentRange.setRange(0.0, 100.0);

        FloatValuesPair pixels = axis.seriesSource.getBuffers();
        assertArrayEquals(new float[] {0, 50, 100, 150, 200}, used(pixels.yValues), 1e-3f);
        assertEquals(21, pixels.xValues.size());
        assertEquals(130f, pixels.xValues.get(13), 1e-3f);
        assertEquals(200f, pixels.xValues.get(20), 1e-3f);
    }

    private static float[] used(FloatValues values) {
        // Only the first size() entries are used; the backing array can be longer.
        return Arrays.copyOf(values.getItemsArray(), values.size());
    }
}
