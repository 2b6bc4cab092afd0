/*
 * Holds line segments as flat float lists and draws them. The static builders turn each source
 * coordinate into one four-float segment in a destination list, such as fillValues or
 * strokeValues. renderTo draws the stroke list first and then the fill list, each with its own
 * pen, and skips a list that is empty or whose pen check fails. dispose releases both lists and
 * drops both pens.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.StrokeStyle;

public abstract class BaseLineRenderer extends SizedLabelBase {

    public final FloatValues fillValues = new FloatValues();
    public final FloatValues strokeValues = new FloatValues();

    // Each source value becomes one vertical segment: x, top, x, bottom.
    public static void buildVerticalLines(FloatValues dstAry, FloatValues srcVals,
            float topPx, float bottomPx, float strokePx) {
        final int count = srcVals.size();
        // Four floats per segment: three source values give twelve floats.
        final int newSize = count << 2;
        dstAry.setSize(newSize);
        float[] source = srcVals.getItemsArray();
        // Read the array only after setSize, so the possibly regrown backing array is the one
        // written.
        float[] destination = dstAry.getItemsArray();
        int srcIndex = 0;
        int dstIndex = 0;
        while (srcIndex < count) {
            // The x is moved back by strokePx; e.g. source 10 with strokePx 0.5 gives x 9.5 at
            // both ends.
            float cur = source[srcIndex] - strokePx;
            destination[dstIndex++] = cur;
            destination[dstIndex++] = topPx;
            destination[dstIndex++] = cur;
            destination[dstIndex++] = bottomPx;
            srcIndex++;
        }
    }

    // Each source value becomes one horizontal segment: left, y, right, y.
    public static void buildHorizontalLines(FloatValues dstAry, FloatValues srcVals,
            float leftPx, float rightPx, float strokePx) {
        final int count = srcVals.size();
        final int newSize = count << 2;
        dstAry.setSize(newSize);
        float[] source = srcVals.getItemsArray();
        float[] destination = dstAry.getItemsArray();
        int srcIndex = 0;
        int dstIndex = 0;
        while (srcIndex < count) {
            // The y is moved back by strokePx, so both ends share the same shifted y, e.g. 20
            // minus 1 gives 19.
            float cur = source[srcIndex] - strokePx;
            destination[dstIndex++] = leftPx;
            destination[dstIndex++] = cur;
            destination[dstIndex++] = rightPx;
            destination[dstIndex++] = cur;
            srcIndex++;
        }
    }

    @Override
    public final void dispose() {
        fillValues.disposeItems();
        strokeValues.disposeItems();
        fillPen = null;
        strokePen = null;
    }

    public abstract void setLineThickness(float pixels);

    public abstract void buildLineQuads(FloatValues rv, FloatValues lv,
            float length, int i, int count, float s);

    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory paints) {
        // Stroke lines go first so fill lines are drawn over them.
        drawValues(canvas, paints, strokeValues, strokePen);
        drawValues(canvas, paints, fillValues, fillPen);
    }

    public static void drawValues(DrawCanvas canvas, PaintFactory pools,
            FloatValues values, StrokeStyle pen) {
        final int count = values.size();
        // The && stops early, so the pen is only checked when there are floats to draw.
        final boolean hasValues = (count > 0) && pen.d();
        if (!hasValues) {
            return;
        }
        float[] array = values.getItemsArray();
        // count is the number of floats, four per segment, not the number of segments.
        canvas.drawLinesScaled(array, 0, count, pools.obtainDefaultScalable(pen));
    }

    public float strokeWidth;
    public float strokeOffset;
    public StrokeStyle strokePen;
    public StrokeStyle fillPen;
}
