/*
 * Holds the widgets of one screen in named public fields, so screen code and posted tasks can
 * reach them without looking them up again. Most fields are typed as plain View, so callers cast
 * before using subtype methods. A few fields carry concrete types: EditText, Dialog, ViewPager2,
 * UITableView, ScrollView, TextView and the custom controls. Several slots overlap in purpose, and
 * nothing here keeps them consistent.
 */
package app.workspace;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Plain holder of row views. All fields start null, and every constructor ignores its argument.
 * WorkspaceFragment.views is one, so each screen fills the fields it uses.
 */
public final class RowHolder {
    /**
     * ViewUpdateTask adds a LoginFragment's progress view here at full size. While this is null,
     * that progress view is never shown.
     */
    public ViewGroup container;
    public View headerView;
    public ViewGroup labelRow;
    public TextView label;
    public View buttonView;
    public View bodyView;
    public View footerView;
    public View separator;
    public View actionButton;
    public View animatedButton;
    public CustImageButton backButton;
    public CustImageButton cancelButton;
    public View chartView;
    public View closeImage;
    public EditText codeInput;
    public View collectionView;
    public View compositeCtrl;
    public View confirmButton;
    public View content;
    public View contentContainer;
    /**
     * One of three separate Dialog slots, with dialog, popupDialog and progressDialog. This class
     * creates none of them.
     */
    public Dialog dialog;
    public View doneButton;
    public EditText editText;
    public View emptyView;
    public View epsRow;
    public View extraStockDataView;
    public View filterButton;
    public UCTextSelectView filterSelectView;
    public View gridView;
    public View highRow;
    public View hintPanel;
    public View iconButton;
    public View iconView;
    public View listView;
    public View loadingOverlay;
    public View loginPanel;
    public View logoImage;
    public View navButton;
    public EditText newPasswordInput;
    public View noticeLabel;
    public View openRow;
    public View orderButton;
    public View orderCtrl;
    public View orderLabel;
    public View pageIndicator;
    /**
     * pager and pagerView are independent ViewPager2 slots, and a screen may fill either one.
     */
    public ViewPager2 pager;
    public ViewPager2 pagerView;
    public EditText passwordField;
    public Dialog popupDialog;
    public View priceChangeView;
    public View primaryBrokerView;
    public View primaryRow;
    public View progressBar;
    public Dialog progressDialog;
    public View progressIcon;
    public View progressView;
    public View quoteCtrl;
    public UITableView quoteTable;
    public CompositeCtrl refreshBar;
    /**
     * root and rootView are two distinct ViewGroup slots with no link between them.
     */
    public ViewGroup root;
    public ViewGroup rootView;
    public ScrollView scrollView;
    public View searchField;
    public View secondaryBrokerView;
    public View secondaryRow;
    public View statusButton;
    public View statusIconButton;
    public View statusImage;
    public TextView statusText;
    public View stockDataView;
    public View tabGroup;
    /**
     * table, tableView and quoteTable are three separate UITableView slots.
     */
    public UITableView table;
    public UITableView tableView;
    public View thirdView;
    public View titleText;
    public View titleView;
    public View toggleIcon;
    public View tradeLogView;
    public View viewPager;
    public View webView;

    public RowHolder() {
    }

    public RowHolder(int i) {
    }

    public RowHolder(Object o) {
    }
}
