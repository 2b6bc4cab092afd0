/*
 * Draws label text turned a quarter turn clockwise, reusing one text buffer and DynamicLayout on
 * every call.
 */
package app.axis.label;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class RotatedUpLabelRenderer extends TextLabelRenderer {

    @Override
    public final void drawText(Canvas canvas, CharSequence text) {
        SpannableStringBuilder strings = textBuffer;
        try {
            canvas.save();
            // +90; right
            int width = canvas.getWidth();
            // Moving the origin to the top-right first keeps the turned text inside the canvas, so
            // it reads top to bottom.
            canvas.translate(width, 0F);
            canvas.rotate(90F);
            strings.append(text);
            textLayout.draw(canvas);
        } finally {
            // Runs even if drawing throws, so the buffer is empty and the matrix restored for the
            // next call.
            strings.clear();
            canvas.restore();
        }
    }

    public final SpannableStringBuilder textBuffer = new SpannableStringBuilder();
    /**
     * Maximum width means lines never wrap on width, and the layout follows edits to textBuffer.
     */
    public final DynamicLayout textLayout = new DynamicLayout(textBuffer, textPaint,
            Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
}
