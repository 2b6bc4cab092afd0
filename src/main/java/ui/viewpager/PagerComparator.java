/*
 * Compares pager items in one of two ways. Kind 0 compares ItemInfo objects by position. Any other
 * kind compares views by their LayoutParams, with decor views sorted after all others and the rest
 * ordered by position.
 */
package ui.viewpager;

import android.view.View;

import java.util.Comparator;

public final class PagerComparator implements Comparator {

	// 0 compares ItemInfo by position; otherwise compares views, decor views last
	public final int kind;

	public PagerComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch(this.kind) {
		case 0:
			ItemInfo firstInfo = (ItemInfo)first;
			ItemInfo secondInfo = (ItemInfo)second;
			return firstInfo.position - secondInfo.position;
		default:
			View firstView = (View)first;
			View secondView = (View)second;
			LayoutParams firstParams = (LayoutParams)firstView.getLayoutParams();
			LayoutParams secondParams = (LayoutParams)secondView.getLayoutParams();

			// For example, positions 2 and 5 give -3. A decor view against a non-decor view gives
			// 1, so decor views always end up last.
			return firstParams.isDecor != secondParams.isDecor?(firstParams.isDecor?1:-1):firstParams.position - secondParams.position;
		}
	}

}
