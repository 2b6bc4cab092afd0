/*
 * An action mode drawn by an ActionBarContextView. Title, subtitle, custom view and the
 * title-optional flag are read from and written to that view. Its MenuBuilder reports back to this
 * object, so item selection and menu-mode changes reach the ActionModeCallback. close reports
 * destruction to the callback only once, and invalidate reruns the callback's prepare step.
 */
package support.menu;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

public final class ActionModeImpl extends ActionModeWriter implements MenuBuilder.Callback {
    public final Context context;
    public final ActionBarContextView actionBarView;
    public final ActionModeCallback callback;
    public boolean invalidated;
    public final MenuBuilder menu;
    public WeakReference customViewRef;

    public ActionModeImpl(Context context, ActionBarContextView actionBarView, ActionModeCallback callback) {
        // Because 0 is not 1, the ActionModeWriter constructor skips its setup, so serializer
        // stays null and the XML helpers do nothing until toXmlString runs.
        super(0);
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;

        MenuBuilder mixin = new MenuBuilder(actionBarView.getContext());
        // 1 is the platform's MenuItem.SHOW_AS_ACTION_IF_ROOM, the default for items added to this
        // menu.
        mixin.setDefaultShowAsAction(1);
        this.menu = mixin;
        // Makes this object the menu's callback, so onMenuItemSelected and onMenuModeChange arrive
        // here.
        this.menu.setCallback(this);
    }

    @Override
    public final void close() {
        // The flag is never reset, so later close calls do nothing and onDestroyActionMode runs at
        // most once.
        if (this.invalidated) {
            return;
        }
        this.invalidated = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        // Returns null if no view was set, if null was set, or if the weakly held view has been
        // collected.
        Reference reference = this.customViewRef;
        View view;
        if (reference != null) {
            view = (View) reference.get();
        } else {
            view = null;
        }

        return view;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Each call builds a new inflater from the action bar view's context.
        return new SupportMenuInflater(this.actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        // The return value of onPrepareActionMode is ignored.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarView.isTitleOptional();
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuModel) {
        // Re-preparing first means the overflow menu shows the updated items.
        this.invalidate();
        this.actionBarView.showOverflowMenu();
    }

    @Override
    public final void setCustomView(View view) {
        // The bar always receives the view, including null, and the weak reference is cleared when
        // the view is null.
        this.actionBarView.setCustomView(view);
        WeakReference reference;
        if (view != null) {
            reference = new WeakReference(view);
        } else {
            reference = null;
        }

        this.customViewRef = reference;
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setSubtitleRes(int resId) {
        // Resolves the string with the context field, not the bar's context.
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The base class keeps the flag in wroteDocument before the bar is updated.
        super.setTitleOptional(titleOptional);
        this.actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public final void setTitleRes(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    // an action mode has no XML content of its own
    @Override
    public final boolean writeContent() {
        // Calling toXmlString on this mode therefore ends in this Error, which its IOException
        // handler does not catch.
        throw new AbstractMethodError();
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuModel, MenuItem item) {
        // The callback's result reports whether the click was handled.
        return this.callback.onActionItemClicked(this, item);
    }
}
