/*
 * Runs one deferred UI step chosen by kind: for 0, target is an OrderScreen whose table, if
 * present, turns compact exactly when the screen is not expanded; for any other kind, target is a
 * View whose layout is requested.
 */
package app.evbeto;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class DeferredAction implements Runnable {
	public final int kind;
	public final Object target;

	public DeferredAction(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		OrderScreen evbeToScreen;
		switch (kind) {
			case 0:
				evbeToScreen = (OrderScreen) target;
				TableBaseView tableBaseView1 = evbeToScreen.tableView;
				if (tableBaseView1 != null) {
					tableBaseView1.setCompact(!evbeToScreen.expanded);
				}
				break;
			default:
				((View) target).requestLayout();
		}
	}
}
