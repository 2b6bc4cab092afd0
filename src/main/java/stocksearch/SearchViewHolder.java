/*
 * Holds the search panel's views. DelayedUpdateTask sets titleText, RowTouchListener hides
 * searchBar and ScrollUpdateTask colours the filter buttons.
 */
package stocksearch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View holder for search panel.
 */
public final class SearchViewHolder {
	public View leftPanel;
	public View rightPanel;
	public LinearLayout listContainer;
	public View emptyView;
	public TextView countText;
	public RelativeLayout searchBar;
	public CustEditText searchInput;
	public TextView titleText;
	public CustImageButton closeButton;
	/**
	 * These buttons match filterMode 0, 1 and 2 in ScrollUpdateTask. They may be null, and that
	 * code checks each one.
	 */
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
}
