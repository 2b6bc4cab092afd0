/*
 * Carries a zoom state, a visibility flag and a menu flag into a deferred update. In mode 0,
 * visible drives the zoom button and menuVisible drives the menu button. Otherwise the flags
 * decide the order ticket's two separators.
 */
package app.workspace;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.ticket.OrderTicketRootFragment;

/**
 * Runnable that shows or hides the zoom button and separators, chosen by mode. Mode 0 works on the
 * WorkspaceFragment views. Any other mode casts the owner to OrderTicketRootFragment, so it must only
 * be used with that fragment.
 */
public final class ToolbarVisibilityTask implements Runnable {

	public final WorkspaceFragment owner;
	public final boolean zoomIn;
	public final boolean visible;
	public final boolean menuVisible;
	public final int mode;

	public ToolbarVisibilityTask(WorkspaceFragment workspaceFrag, boolean zoomIn, boolean visible, boolean sliderVisiblity, int mode) {
		this.mode = mode;
		this.owner = workspaceFrag;
		this.zoomIn = zoomIn;
		this.visible = visible;
		this.menuVisible = sliderVisiblity;
	}

	@Override
	public void run() {
		switch(this.mode) {
		case 0: {
                ImageButton button = (ImageButton) this.owner.views.buttonView;
                if (button != null) {
                    int resid = zoomIn ? ColorKey.DRAW_BTN_ZOOM_IN : ColorKey.DRAW_BTN_ZOOM_OUT;
                    // Hidden controls become INVISIBLE rather than GONE, so they keep their space.
                    // The icon is looked up from the theme again on each run.
                    button.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    button.setImageResource(MarketUtils.getThemeResourceId(resid));
                }

                // The view held as separator is treated as an ImageButton and given the workspace
                // menu icon.
                ImageButton separator = (ImageButton) this.owner.views.separator;
                if (separator != null) {
                    separator.setVisibility(menuVisible ? View.VISIBLE : View.INVISIBLE);
                    separator.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_WSMENU));
                }
			break;
		}
		
		default:
			OrderTicketRootFragment frag = (OrderTicketRootFragment) this.owner; 
			ImageView imageSeparator = frag.views50.imageSeparator;
			// When animations are off or zoomIn is set, this separator is visible only if visible
			// is true and menuVisible is false. With animations on and zoomIn false, it is always
			// invisible.
			if (imageSeparator != null)
				imageSeparator.setVisibility(!WorkspaceFragment.sAnimationsEnabled || (WorkspaceFragment.sAnimationsEnabled && zoomIn) ? this.visible ? this.menuVisible ? View.INVISIBLE : View.VISIBLE : View.INVISIBLE : View.INVISIBLE);
				
			View topSeparator = frag.views50.topSeparator;
			if (topSeparator != null)
				topSeparator.setVisibility(!WorkspaceFragment.sAnimationsEnabled || (WorkspaceFragment.sAnimationsEnabled && zoomIn) ? visible || menuVisible ? View.INVISIBLE : View.VISIBLE : View.INVISIBLE);
			break;	
		}
	}
}
