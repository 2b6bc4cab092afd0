package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Called when a pull-to-refresh gesture asks for new data.
 */
public interface IdleListener extends SwipeRefreshLayout.OnRefreshListener {
}
