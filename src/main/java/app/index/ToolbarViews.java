/*
 * Plain holder for the index screen's toolbar, list, footer and refresh views; ToolbarUpdater
 * reads its three buttons and emptyLabel.
 */
package app.index;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.ui2.AnchoredPopupDialog;

public final class ToolbarViews {
    public AnchoredPopupDialog dataSource;
    public TextView emptyLabel;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public RelativeLayout footerLayout;
    public TextView footerLabel;
    public RelativeLayout layout;
    public CustImageButton refreshButton;
    public  CustImageButton moreButton;
    public TextView statusLabel;
    public UITableView tableView;
    public UICollectionView collectionView;
    public SwipeRefreshLayout swipeRefresh;
    public  View divider;
    public  View bottomDivider;
    /**
     * Every field stays null until assigned from outside, which is why ToolbarUpdater null-checks
     * each view before use.
     */
    public ToolbarViews() {
    }
}
