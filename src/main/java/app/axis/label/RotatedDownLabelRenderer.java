/*
 * Draws label text turned a quarter turn counter-clockwise, reusing one text buffer and
 * DynamicLayout on every call.
 */
package app.axis.label;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class RotatedDownLabelRenderer extends TextLabelRenderer {

    @Override
    public final void drawText(Canvas canvas, CharSequence text) {
        SpannableStringBuilder strings = textBuffer;
        try {
            canvas.save();
            int height = canvas.getHeight();
            // Moving the origin to the bottom-left first keeps the text inside the canvas after
            // the -90 turn, so it reads bottom to top.
            canvas.translate(0F, height);
            canvas.rotate(-90F);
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
