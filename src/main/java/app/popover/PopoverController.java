package app.popover;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.AppFragment;
import androidx.fragment.app.AppDialogFragment;

import app.api.MarketUtils;
import app.ui2.NestedFragment;

/**
 * A popover: a dialog of the given size (in dp) that shows a fragment or a view next to an anchor
 * view, placed as its Alignment says, or centered without an anchor. Unless modal, a touch outside
 * closes it. listener is told when it closes. Shown with show(manager, tag), closed with dismiss().
 */
public class PopoverController extends AppDialogFragment {
	public PopoverListener listener;
	public boolean animated;
	/** A modal popover stays open when the user touches outside it. */
	public boolean modal;
	/** The fragment shown, or null when a view is shown. */
	public AppFragment content;
	/** The view shown, or null when a fragment is shown. */
	public View contentView;
	public View anchor;
	public int width;
	public int height;
	public Alignment alignment = Alignment.None;
	public FrameLayout container;

	public PopoverController() {
		super();
	}

	/** Shows a fragment; width and height are in dp, 0 or less wraps the content. */
	public final void configure(int width, int height, View anchor, NestedFragment fragment, Alignment alignment, boolean animated) {
		this.content = fragment;
		this.contentView = null;
		setPlacement(anchor, width, height, alignment, animated);
	}

	/** Shows a view; width and height are in dp, 0 or less wraps the content. */
	public final void setContent(View view, View anchor, int width, int height, Alignment alignment, boolean animated) {
		this.content = null;
		this.contentView = view;
		setPlacement(anchor, width, height, alignment, animated);
	}

	public final void setPlacement(View anchor, int width, int height, Alignment alignment, boolean animated) {
		this.anchor = anchor;
		this.width = width;
		this.height = height;
		this.alignment = alignment != null ? alignment : Alignment.None;
		this.animated = animated;
	}

	public final void setModal(boolean modal) {
		this.modal = modal;
		Dialog dialog = this.h0;
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(!modal);
		}
	}

	@Override
	public Dialog c2(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(requireContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No frame of the window's own (its inset took 16dp a side): the content gets the size asked.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(!modal);
		return dialog;
	}

	@Override
	public View F1(LayoutInflater inflater, ViewGroup parent) {
		container = new FrameLayout(inflater.getContext());
		container.setId(View.generateViewId());
		View view = contentView;
		if (view != null) {
			ViewParent oldParent = view.getParent();
			if (oldParent instanceof ViewGroup) {
				((ViewGroup) oldParent).removeView(view);
			}
			container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return container;
	}

	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);
		if (content != null && !content.isAdded()) {
			getAppChildFragmentManager().realManager.beginTransaction().replace(container.getId(), content).commitNow();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = this.h0;
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		Window window = dialog.getWindow();
		if (!animated) {
			window.setWindowAnimations(0);
		}
		WindowManager.LayoutParams params = window.getAttributes();
		int w = width > 0 ? MarketUtils.getSettingIndex(width) : ViewGroup.LayoutParams.WRAP_CONTENT;
		int h = height > 0 ? MarketUtils.getSettingIndex(height) : ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = w;
		params.height = h;
		if (anchor == null || alignment == Alignment.None || alignment == Alignment.Center || w <= 0 || h <= 0) {
			params.gravity = Gravity.CENTER;
			params.x = 0;
			params.y = 0;
		} else {
			Rect screen = new Rect();
			anchor.getWindowVisibleDisplayFrame(screen);
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int right = left + anchor.getWidth();
			int bottom = top + anchor.getHeight();
			int x = (left + right - w) / 2;
			int y = (top + bottom - h) / 2;
			switch (alignment) {
				case Up:
					y = bottom;
					break;
				case Down:
					y = top - h;
					break;
				case Left:
					x = right;
					break;
				case Right:
					x = left - w;
					break;
				default:
					// Any: below the anchor when it fits, else above it.
					y = bottom + h <= screen.bottom ? bottom : top - h;
					break;
			}
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.x = Math.max(screen.left, Math.min(x, screen.right - w)) - screen.left;
			params.y = Math.max(screen.top, Math.min(y, screen.bottom - h)) - screen.top;
		}
		window.setAttributes(params);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A shown view is released so it can be shown again by another popover.
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	@Override
	public void b2(boolean allowStateLoss, boolean fromOnDismiss) {
		boolean shown = isAdded();
		super.b2(allowStateLoss, fromOnDismiss);
		if (shown && listener != null) {
			listener.onPopoverShown(this);
		}
	}
}
