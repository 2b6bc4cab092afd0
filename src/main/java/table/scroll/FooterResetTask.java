/*
 * Runnable that moves the table's header container back to y 0, undoing any upward shift from
 * FooterMoveTask.
 */
package table.scroll;

import android.widget.RelativeLayout;

public final class FooterResetTask implements Runnable {
	public final TableScrollListener owner;

	public FooterResetTask(TableScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		((RelativeLayout) this.owner.tableView.viewHolder.headerContainer).setY(0.0F);
	}
}
