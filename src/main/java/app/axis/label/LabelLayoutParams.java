/*
 * Immutable gravity and padding for a label, compared by value so that equal settings match.
 */
package app.axis.label;

import android.view.Gravity;

public final class LabelLayoutParams {
	public final int gravity;
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;

	/**
	 * Defaults to centred text with 5 units of side padding and none above or below.
	 */
	public LabelLayoutParams() {
		gravity = Gravity.CENTER;
		left = right = 5;
		top = bottom = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || LabelLayoutParams.class != o.getClass()) return false;

		LabelLayoutParams that = (LabelLayoutParams) o;

		return gravity == that.gravity
				&& left == that.left
				&& top == that.top
				&& right == that.right
				&& bottom == that.bottom;
	}

	@Override
	public int hashCode() {
		int result = gravity;
		result = 31 * result + left;
		result = 31 * result + top;
		result = 31 * result + right;
		result = 31 * result + bottom;
		return result;
	}
}
