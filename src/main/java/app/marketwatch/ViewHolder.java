package app.marketwatch;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder of the views of a screen part (table, row, mode tabs, order queue). All fields
 * start null; the constructor argument is ignored.
 */
public final class ViewHolder {
	public View bottomView;
	public View btnModeA;
	public View btnModeB;
	public View btnModeC;
	public View dummyFooter;
	public View exchgLabel;
	public View floatingButton;
	public View footerContainer;
	public View footerProgress;
	public View footerView;
	public View headerContainer;
	public View headerView;
	public View latestButton;
	public View lblModeA;
	public View lblModeB;
	public View lblModeC;
	public View listView;
	public View nameLabel;
	public View otherButton;
	public View otherLabel;
	public View overlay;
	public View priceButton;
	public View priceLabel;
	public View primaryButton;
	public View scrollTopView;
	public View secondaryButton;
	public View sepLine1;
	public View sepLine2;
	public View separator;
	public View stickyHeader;
	public View swipeLayout;
	public View swipeRefresh;
	public View symbolLabel;
	public View tabB;
	public View tabC;
	public View topContainer;
	public TextView tabA;

	public ViewHolder() {
	}

	public ViewHolder(Object source) {
	}
}
