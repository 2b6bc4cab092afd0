package app.render3;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import paint.ImageSource;
import paint.SizedRegion;
import app.chart.base.Resettable;

public final class BitmapTexture extends Resettable
        implements SizedRegion, ImageSource {

    public final Rect bounds;
    public final Bitmap bitmap;

    public BitmapTexture(int width, int height) {
        this.bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        this.bounds = new Rect(0, 0, width, height);
    }

    /**
     * region is given as fractions of the buffer size. For example, left 0.25 on a 400-pixel-wide
     * buffer gives x 100. Each product is truncated toward zero.
     */
    public BitmapTexture(Bitmap buffer, RectF region) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int x = (int) (region.left * width);
        int y = (int) (region.top * height);

        int w = (int) (region.width() * width);
        int h = (int) (region.height() * height);

        this.bitmap = Bitmap.createBitmap(buffer, x, y, w, h);
        this.bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final void dispose() {
        // Once disposed, the bitmap is recycled and must not be drawn again.
        this.bitmap.recycle();
    }
}
