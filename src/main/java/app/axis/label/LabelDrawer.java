/*
 * Paints label content onto the canvas passed to onItem, after first clearing that canvas to
 * transparent so no earlier pixels remain. Mode 0 treats the target as a LabelLayoutBase and draws
 * each indexed label from its quad. Any other mode draws the single text of a TextLabelBase.
 */
package app.axis.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import app.util.ItemListener;
import com.scichart.core.model.IntegerValues;

public final class LabelDrawer implements ItemListener {
	public final int mode;
	public final SizedLabelBase target;

	public LabelDrawer(SizedLabelBase renderer, int mode) {
		this.mode = mode;
		this.target = renderer;
	}

	private void draw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		((TextLabelBase) target).drawText(canvas, ((TextLabelBase) target).text);
	}

	private void draw2(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		final LabelLayoutBase labelDrawer = (LabelLayoutBase) target;
		final SpannableStringBuilder text = labelDrawer.text;
		final IntegerValues indices = labelDrawer.indices;
		final int count = indices.size();
		final int[] intArray = indices.getItemsArray();
		final float[] floatArray = labelDrawer.positions.getItemsArray();
		for (int i = 0; i < count; i++) {
			// indices lists the labels to draw. Each index picks a label and its quad at index*4,
			// so label 3 reads floats 12 to 15 as left, top, right and bottom.
			final int bound = intArray[i];
			final PooledLabel label = labelDrawer.labels.get(bound);
			final int arrayIndex = bound << 2;
			final float A = floatArray[arrayIndex];
			final float B = floatArray[arrayIndex + 1];
			final float C = floatArray[arrayIndex + 2];
			final float D = floatArray[arrayIndex + 3];
			final LabelLayoutParams owner = label.owner;
			final int gravity = owner.gravity;
			final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			final float tx;
			final float ty;
			// LEFT pads from A, RIGHT pads back from C, and anything else centres. For example,
			// A=0, C=40 and a label 30 wide give tx=5.
			switch (horizontalGravity) {
				case Gravity.LEFT:
					tx = A + owner.left;
					break;
				case Gravity.RIGHT:
					tx = C - label.x - owner.right;
					break;
				case Gravity.CENTER_HORIZONTAL:
				default:
					tx = 0.5f * (A + C - label.x);
					break;
			}
			// Vertical gravity follows the same rule with B, D, the label height and the top and
			// bottom padding.
			switch (verticalGravity) {
				case Gravity.TOP:
					ty = B + owner.top;
					break;
				case Gravity.BOTTOM:
					ty = D - label.y - owner.bottom;
					break;
				default:
					ty = 0.5f * (B + D - label.y);
					break;
			}
			// Every label reuses the shared builder and DynamicLayout. The finally block clears
			// the text and restores the canvas, so a failure cannot leave the next label with
			// stale text or a leftover translation.
			canvas.save();
			try {
				canvas.translate(tx, ty);
				text.append(label.text);
				labelDrawer.layout.draw(canvas);
			} finally {
				text.clear();
				canvas.restore();
			}
		}
	}

	@Override
	public void onItem(Object o) {
		switch (mode) {
			default:
				draw((Canvas) o);
				break;
			case 0:
				draw2((Canvas) o);
				break;
		}
	}
}
