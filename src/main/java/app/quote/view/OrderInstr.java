package app.quote.view;

import android.view.View;

/**
 * Click listener of two watchlist-screen buttons. Kind 0, the search button, opens the stock
 * search. Kind 1, the column-set selector, opens the column-set chooser (tablets only, where the
 * chooser exists). Other kinds do nothing.
 */
public final class OrderInstr implements View.OnClickListener {
	public final WatchlistFragment target;
	public final int kind;

	public OrderInstr(WatchlistFragment target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				target.onReset();
				return;
			case 1:
				if (target.padView != null && target.padDialog != null) {
					target.padView.setItems(target.displayModes);
					target.padView.setSelectedItem(target.displayMode3);
					target.padDialog.show();
				}
				return;
			default:
				return;
		}
	}
}
