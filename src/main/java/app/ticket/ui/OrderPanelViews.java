/*
 * Holds references to an order panel's views: status, title, subtitle and detail texts, an action
 * button, a table, a confirm button, a footer, a container, two dividers and two images. Every
 * field starts null and must be assigned by whoever inflates the panel.
 */
package app.ticket.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class OrderPanelViews {
	public TextView statusView	=	null;
	public TextView titleView	=	null;
	public TextView subtitleView	=	null;
	public TextView detailView	=	null;
	public CustImageButton actionButton	=	null;
	public UITableView tableView	=	null;
	public Button confirmButton	=	null;
	public TextView footerView	=	null;
	public RelativeLayout container	=	null;
	public View topDivider	=	null;
	public View bottomDivider	=	null;
	public ImageView iconView	=	null;
	public ImageView arrowView	=	null;
}
