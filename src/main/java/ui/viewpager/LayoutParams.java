/*
 * Layout parameters for pager children. They carry gravity, weight, position and flags set during
 * layout. The no-argument form passes -1 for both dimensions. The XML form reads gravity from
 * ViewPagerHolder.LAYOUT_ATTRS.
 */
package ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParams extends ViewGroup.LayoutParams {
	public int gravity;
	public float weight = 0.0F;
	public int position;
	public boolean needsMeasurement;
	public boolean isDecor;
	public int childIndex;

	public LayoutParams() {
		super(-1, -1);
	}

	public LayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				ViewPagerHolder.LAYOUT_ATTRS);
		// Index 0 of LAYOUT_ATTRS supplies gravity, which defaults to 48 when the attribute is
		// absent.
		this.gravity = a.getInteger(0, 48);
		a.recycle();
	}
}
