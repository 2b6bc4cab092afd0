/*
 * Groups references to the views of a news screen so they can be passed around as one object:
 * title bar and buttons, table with swipe refresh, selection controls, and header, footer and
 * content layouts. Every field starts null and is filled by the code that inflates the layout.
 */
package app.news;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class NewsViews
{
    public RelativeLayout       titleView;
    public RelativeLayout       topView;
    public CustImageButton      backButton;
    public CustImageButton      shareButton;
    public CustImageButton      filterButton;
    public TextView             titleLabel;
    public UITableView          tableView;
    public SwipeRefreshLayout   refreshLayout;
    public UCTextSelectView     selectView;
    public RelativeLayout       headerView;
    public TextView             messageLabel;
    public RelativeLayout       footerView;
    public View                 separatorView;
    public TextView             titleText;
    public TextView             contentText;
    public RelativeLayout       headlineLayout;
    public RelativeLayout       headerLayout;
    public RelativeLayout       contentLayout;
    public RelativeLayout       footerLayout;
    public CustImageButton      menuButton;
    public UCTextSelectView     textSelectView;
    public View                 separator;
    
    /**
     * Assigns nothing; fields are set after construction.
     */
    public NewsViews() {
    }
}
