/*
 * Runnable that sizes, pads and relabels a title TextView. It reads the width from the owner's
 * titleRowWidth when it runs, not when it is built.
 */
package app.workspace;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;

public final class TextViewUpdater implements Runnable {

	public final WorkspaceFragment owner;
	public final TextView view;
	public final ViewGroup.LayoutParams params;
	public final int paddingStart;
	public final int paddingEnd;
	public final boolean smallText;
	public final String text;

	public TextViewUpdater(WorkspaceFragment workspaceFrag, TextView view, ViewGroup.LayoutParams params, int paddingStart, int paddingEnd, boolean smallText, String text) {
		this.owner = workspaceFrag;
		this.view = view;
		this.params = params;
		this.paddingStart = paddingStart;
		this.paddingEnd = paddingEnd;
		this.smallText = smallText;
		this.text = text;
	}

	@Override
	public void run() {
		if (view != null && this.params != null) {
			this.params.width = owner.titleRowWidth;
			view.setLayoutParams(this.params);

		    view.setPadding(paddingStart, 0, paddingEnd, 0);
		    // Small text uses 14 * 0.80 = 11.2, truncated to 11, while normal text uses 14.
		    // getSettingIndex converts the value, and the result is applied in pixels.
		    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, MarketUtils.getSettingIndex((int) (14 * (this.smallText ? 0.80 : 1.00))));
		    view.setText(this.text);
		}
	}
}
