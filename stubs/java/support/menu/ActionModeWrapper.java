// Stand-in for AppCompat's SupportActionModeWrapper over the app's ActionModeWriter: a platform
// ActionMode that hands every call to the wrapped mode, so a platform ActionMode.Callback can drive
// it. Written from ActionModeCallbackWrapper, which creates one per mode and finds it by actionMode.
package support.menu;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuWrapperICS;

/**
 * Hands each platform ActionMode call to the wrapped ActionModeWriter: finish closes it, and
 * getMenu wraps its menu anew on every call. Unlike AppCompat's wrapper, this stub does not pass
 * setTag and getTag on, so a tag stays on this wrapper.
 */
public final class ActionModeWrapper extends ActionMode {
    public final Context context;
    public final ActionModeWriter actionMode;

    public ActionModeWrapper(Context context, ActionModeWriter actionMode) {
        this.context = context;
        this.actionMode = actionMode;
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionMode.setTitle(title);
    }

    @Override
    public final void setTitle(int resId) {
        this.actionMode.setTitleRes(resId);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionMode.setSubtitle(subtitle);
    }

    @Override
    public final void setSubtitle(int resId) {
        this.actionMode.setSubtitleRes(resId);
    }

    @Override
    public final boolean getTitleOptionalHint() {
        return this.actionMode.isTitleOptional();
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        this.actionMode.setTitleOptional(titleOptional);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionMode.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.actionMode.setCustomView(view);
    }

    @Override
    public final void invalidate() {
        this.actionMode.invalidate();
    }

    @Override
    public final void finish() {
        this.actionMode.close();
    }

    @Override
    public final Menu getMenu() {
        return new MenuWrapperICS(this.context, this.actionMode.getMenu());
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionMode.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionMode.getSubtitle();
    }

    @Override
    public final View getCustomView() {
        return this.actionMode.getCustomView();
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return this.actionMode.getMenuInflater();
    }
}
