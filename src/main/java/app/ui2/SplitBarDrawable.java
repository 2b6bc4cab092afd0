/*
 * Draws a bar split into two colours at fraction: startColor fills the first part and endColor the
 * rest. The constructor's argument order picks the orientation. (color, fraction, color2) keeps
 * orientation 1, a top/bottom split. (color, color2, fraction) sets orientation 2, a left/right
 * split inset at both ends by MarketUtils.getSettingIndex(0).
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.api.MarketUtils;

public final class SplitBarDrawable extends Drawable {
    public float fraction = 1.0f;
    public int startColor = Integer.MIN_VALUE;
    public int endColor = Integer.MIN_VALUE;
    public int orientation = 1;

    @Override
    public void draw(Canvas c) {
        float f = this.fraction;
        // Out-of-range or NaN fractions fall back to an empty start part
        if (!(f >= 0.0f) || !(f <= 1.0f)) {
            f = 0.0f;
        }
        Rect bounds = getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        int i = this.orientation;
        int ce = this.endColor;
        int cs = this.startColor;
        if (i == 2) {
            Paint ps = new Paint();
            // Worked example: with w 200 and f 0.25, start fills v to 50 and end fills 50 to 200 -
            // v.
            int v = MarketUtils.getSettingIndex(0);
            ps.setColor(cs);
            c.drawRect(v, 0.0f, (int) (w * f), h, ps);
            ps.setColor(ce);
            c.drawRect((int) (f * w), 0.0f, w - v, h, ps);
            return;
        }
        Paint ps2 = new Paint();
        ps2.setColor(cs);
        // Worked example: with h 40 and f 0.5, the top 0–20 gets startColor and 20–40 gets
        // endColor.
        c.drawRect(0.0f, 0.0f, w, (int) (f * h), ps2);
        ps2.setColor(ce);
        c.drawRect(0.0f, (int) (f * h), w, h, ps2);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // The start part may be colour 0 (transparent), leaving only a border painted.
        return PixelFormat.TRANSLUCENT;
    }

    public SplitBarDrawable(int color, float fraction, int color2) {
        this.fraction = fraction;
        this.startColor = color;
        this.endColor = color2;
    }

    public SplitBarDrawable(int color, int color2, float fraction) {
        this.fraction = fraction;
        this.startColor = color;
        this.endColor = color2;
        this.orientation = 2;
    }
}
