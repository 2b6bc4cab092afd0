/*
 * Implements a contextual action mode whose title, subtitle and custom view live in the owning
 * ActionBarHost's context view. The constructor builds a MenuBuilder and registers this object as
 * its callback, so item clicks and mode changes come back here and are passed to the
 * ActionModeCallback. invalidate and close act only while the owner's activeMode is this instance.
 * close hands destruction to the callback, or to the owner while it is animating, and then clears
 * callback, so later menu events do nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import app.dispatch.ActionMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import support.menu.ActionModeCallback;
import support.menu.ActionModeWriter;
import androidx.appcompat.view.SupportMenuInflater;

public final class ActionModeImpl extends ActionModeWriter implements MenuBuilder.Callback
{
	public final ActionBarHost owner;
	public final Context context;
	/**
	 * Not final because close sets it to null; the menu callbacks check for null before using it.
	 */
	public ActionModeCallback callback;
	public final MenuBuilder menu;
	/**
	 * Holds the view from setCustomView weakly, so getCustomView returns null once that view is
	 * collected or if none was set.
	 */
	public WeakReference customView;

	/**
	 *
	 * @param modeCallback The callback to notify throughout the lifecycle of this mode
	 */
	public ActionModeImpl(ActionBarHost owner, Context context,
	                      support.menu.ActionModeCallbackWrapper modeCallback)
	{
		super(0);
		this.owner = owner;
		this.context = context;
		callback = modeCallback;
		final MenuBuilder menuBuilder = new MenuBuilder(context);
		// Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items without their own setting show as
		// actions when there is space.
		menuBuilder.setDefaultShowAsAction(1);
		menu = menuBuilder;
		menu.setCallback(this);
	}

	@Override public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
	{
		final ActionModeCallback modeCallback = callback;
		return modeCallback != null && modeCallback.onActionItemClicked(this, item);
	}

	@Override public void onMenuModeChange(MenuBuilder menu)
	{
		if (callback == null) {
			return;
		}

		// Lets the callback prepare the menu again, then hides the overflow so it does not keep
		// showing the old item list.
		invalidate();
		final ActionBarContextView presenter = owner.contextView;
		if (presenter != null) {
			presenter.hideOverflowMenu();
		}
	}

	@Override public void setTitle(CharSequence title)
	{
		owner.contextView.setTitle(title);
	}

	@Override public void setTitleRes( int resId)
	{
		// The string is resolved with the owner's context, not this mode's own context field.
		setTitle(owner.context.getResources().getString(resId));
	}

	@Override public void setSubtitle(CharSequence subtitle)
	{
		owner.contextView.setSubtitle(subtitle);
	}

	@Override public void setSubtitleRes( int resId)
	{
		setSubtitle(owner.context.getResources().getString(resId));
	}

	@Override public void setCustomView(View view)
	{
		owner.contextView.setCustomView(view);
		customView = new WeakReference(view);
	}

	@Override public void invalidate()
	{
		// A mode that has been closed or replaced by another must not prepare the menu again.
		if (owner.activeMode != this) {
			return;
		}
		// Item-change notifications are held back while the callback edits the menu. The finally
		// block restarts them even if onPrepareActionMode throws, so the menu is never left
		// silent.
		menu.stopDispatchingItemsChanged();

		try {
			callback.onPrepareActionMode(this, menu);
		} finally {
			menu.startDispatchingItemsChanged();
		}
	}

	@Override public MenuBuilder getMenu()
	{
		return menu;
	}

	@Override public CharSequence getTitle()
	{
		return owner.contextView.getTitle();
	}

	@Override public CharSequence getSubtitle()
	{
		return owner.contextView.getSubtitle();
	}

	@Override public View getCustomView()
	{
		final WeakReference customViewRef = customView;
		return customViewRef != null ? (View)customViewRef.get() : null;
	}

	@Override public MenuInflater getMenuInflater()
	{
		return new SupportMenuInflater(context);
	}

	@Override public void close()
	{
		final ActionBarHost owner = this.owner;
		if (owner.activeMode != this) {
			return;
		}

		// While the owner is animating, the destroy callback is handed over to it for later
		if (owner.animating) {
			owner.deferredMode = this;
			owner.deferredCallback = callback;
		} else {
			callback.onDestroyActionMode(this);
		}
		// Dropping the callback after handing it on stops any further clicks or invalidations from
		// reaching it.
		callback = null;

		owner.setModeVisible(false);
		final ActionBarContextView contextView = owner.contextView;
		contextView.closeMode();
		owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnScroll);
		// Cleared last, so the activeMode guard above still holds while the context view is being
		// closed.
		owner.activeMode = null;
	}

	// an action mode has no XML content of its own
	@Override public boolean writeContent()
	{
		throw new AbstractMethodError();
	}

	@Override public boolean isTitleOptional()
	{
		return owner.contextView.isTitleOptional();
	}

	@Override public void setTitleOptional(boolean titleOptional)
	{
		// Records the flag in the inherited wroteDocument field as well as passing it to the
		// context view.
		wroteDocument = titleOptional;
		owner.contextView.setTitleOptional(titleOptional);
	}
}
