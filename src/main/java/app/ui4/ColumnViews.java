package app.ui4;

import android.view.View;
import android.widget.TextView;

/**
 * Holder of the views of a status bar or a transaction row. The constructor argument is ignored.
 */
public final class ColumnViews {
	// status bar
	public View statusBar;
	public View contentView;
	public View loadingView;
	public TextView messageView;
	public View indicatorLayout;
	public View indicatorButton;
	public View contentLayout;
	public View settingsButton;
	// transaction row
	public View indexIconView;
	public View withdrawView;
	public View depositView;
	public TextView trTypeView;
	public View descriptionView;
	public TextView settleDateView;
	public TextView tradeDateView;
	public TextView stockCodeView;
	public TextView refNoView;
	public TextView qtyView;

	public ColumnViews(Object source) {
	}
}
