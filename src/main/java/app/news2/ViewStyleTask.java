/*
 * Runnable that applies a stored text color and state-list background to one label of a news
 * fragment, so the styling can be posted to run later.
 */
package app.news2;

import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import app.workspace.WorkspaceFragment;

public final class ViewStyleTask implements Runnable {
    public final NewsFragment owner;
    public final TextView view;
    public final int textColor;
    public final StateListDrawable background;

    public ViewStyleTask(NewsFragment owner, TextView view, int textColor, StateListDrawable background) {
        this.owner = owner;
        this.view = view;
        this.textColor = textColor;
        this.background = background;
    }

    @Override
    public final void run() {
        int flags = NewsFragment.NO_FLAG;

        // The color is set through the owning fragment, while the background goes through the
        // static workspace helper.
        owner.setTextColorOf(view, textColor);
        WorkspaceFragment.setBackgroundDrawable(view, background);
    }

}
