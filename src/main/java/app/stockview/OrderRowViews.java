package app.stockview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Plain holder of view references for PagerProgressRunnable, SymbolSearchFragment, TextUpdater,
 * UiActionTask, UiListTask. Every field stays null until the owner assigns it, so readers
 * null-check.
 */
public final class OrderRowViews {
    public TextView addedLabel;
    public CustImageButton backButton;
    public View clearButton;
    public TextView footerLabel;
    public RelativeLayout footerView;
    public TextView keywordLabel;
    public UCTextSelectView marketSelector;
    public ProgressBar progressBar;
    public ImageView searchImage;
    public RelativeLayout searchView;
    public View statusLabel;
    public UITableView table;
    public UCTextSelectView textSelect;
    public ImageView titleTopImage;
    public RelativeLayout titleView;

    public OrderRowViews(int kind) {
    }
}
