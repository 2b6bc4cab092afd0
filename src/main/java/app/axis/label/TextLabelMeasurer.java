/*
 * Measures and draws label text without rotation through one shared TextPaint. measureText copies
 * a FontStyle's typeface, color and size into that paint and stores the text's width and line
 * height. drawText lays the text out through a DynamicLayout built on the same paint, so the last
 * measured style is the one drawn.
 */
package app.axis.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import paint.FontStyle;

public final class TextLabelMeasurer extends TextLabelBase {

    @Override
    public final void measureText(CharSequence text, FontStyle font) {
        TextPaint paint = textPaint;
        paint.setTypeface(font.typeface);
        paint.setColor(font.color);
        paint.setTextSize(font.textSize);
        Paint.FontMetricsInt metrics = fontMetrics;
        // Fills the reused fontMetrics object, so no new metrics object is made per call.
        paint.getFontMetricsInt(metrics);
        // Top to bottom covers the font's extreme glyph bounds, not just ascent to descent; e.g.
        // top -20 and bottom 6 give 26.
        int height = Math.round(metrics.bottom - metrics.top);
        // Single-line advance width of the whole text, rounded to whole pixels.
        int width = Math.round(Layout.getDesiredWidth(text, paint));
        this.width = width;
        this.height = height;
    }

    @Override
    public final void drawText(Canvas canvas, CharSequence text) {
        SpannableStringBuilder strings = textBuffer;
        try {
            strings.append(text);
            textLayout.draw(canvas);
        } finally {
            // Emptying the buffer even on failure keeps old text out of the next draw.
            strings.clear();
        }
    }

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint,
            Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
}
