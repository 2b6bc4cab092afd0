package table;

import android.view.View;

import app.table.TableAdapter;
import app.ui.update.UpdateRunnable;

/**
 * Waits for the layout that a TableAdapter's notifyDataSetChanged triggers (UpdateRunnable case
 * 15 sets layoutPending and attaches this to the adapter's host view first): the layout ends the
 * pending state, and the listener removes itself.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final UpdateRunnable owner;

    public LayoutChangeListener(UpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ((TableAdapter) this.owner.target).layoutPending = false;
        view.removeOnLayoutChangeListener(this);
    }
}
