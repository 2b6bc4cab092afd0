package app.axis.label;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import paint.FontStyle;

public abstract class TextLabelRenderer extends TextLabelBase {
    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    @Override
    public final void measureText(CharSequence text, FontStyle style) {
        TextPaint p = this.textPaint;
        p.setTypeface(style.typeface);
        p.setColor(style.color);
        p.setTextSize(style.textSize);
        Paint.FontMetricsInt pfm = this.fontMetrics;
        p.getFontMetricsInt(pfm);
        // The text is drawn turned a quarter. Width spans the font's full top-to-bottom box, so it
        // depends only on the style, not on which characters the text holds; height is its run.
        width = Math.round(pfm.bottom - pfm.top);
        int desiredWidth = Math.round(Layout.getDesiredWidth(text, p));
        height = desiredWidth;
    }
}
