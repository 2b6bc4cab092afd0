/*
 * Gathers the views of the fundamental data screen in one place: the statement, ratio, entitlement
 * and year-end tables with their section views, the symbol entry, watch-list and option controls,
 * the footer texts, and per-section groups of labels. Single views start null, while each list
 * field is created empty and is final, so owners add labels to it instead of replacing it.
 */
package app.fundamental;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.AnchoredPopupDialog;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.util.ArrayList;

/**
 * Plain holder of view references for DispatchTask, FundamentalFragment. Every field stays null
 * until the owner assigns it, so readers null-check.
 */
public final class ClientListener {
    public ImageButton addToMyQuoteButton;
    public final ArrayList<TextView> annualisedLabels = new ArrayList<>();
    public CustTableBaseView balanceSheetTable;
    public View balanceSheetView;
    /**
     * Captions and values of the basic section sit in two separate lists, and nothing in this
     * class ties an index in one list to the same index in the other.
     */
    public final ArrayList<TextView> basicCaptionLabels = new ArrayList<>();
    public final ArrayList<TextView> basicValueLabels = new ArrayList<>();
    public CustTableBaseView cashFlowStatementTable;
    public View cashFlowStatementView;
    public final ArrayList<TextView> change1MLabels = new ArrayList<>();
    public final ArrayList<TextView> change1YLabels = new ArrayList<>();
    public final ArrayList<TextView> change3MLabels = new ArrayList<>();
    public final ArrayList<TextView> changeLabels = new ArrayList<>();
    public View companySummaryView;
    public View containerSeparator;
    public ViewGroup contentContainer;
    public TextView copyrightLabel;
    public View corpInfoCaptionBackground;
    public final ArrayList<TextView> corpInfoCaptionLabels = new ArrayList<>();
    public final ArrayList<RelativeLayout> corpInfoContainers = new ArrayList<>();
    public final ArrayList<TextView> corpInfoValueLabels = new ArrayList<>();
    public TextView disclaimerLabel;
    public CustTableBaseView entitleHistoryTable;
    public View entitlementsHistoryView;
    public final ArrayList<TextView> finRatioCaptionLabels = new ArrayList<>();
    public TextView finRatioTitleLabel;
    public final ArrayList<TextView> finRatioValueLabels = new ArrayList<>();
    public CustTableBaseView financialRatiosTable;
    public View financialRatiosView;
    public TextView lastUpdateLabel;
    public LinearLayout listFooterView;
    public View listingStatView;
    public TextView marketLabel;
    public ImageView myQuoteImage;
    public AxisAnnotationBase optionList;
    public AnchoredPopupDialog optionPopup;
    public RelativeLayout pageRemarkView;
    public CustTableBaseView profitLossTable;
    public View profitLossView;
    public final ArrayList<TextView> remarkLabels = new ArrayList<>();
    public RelativeLayout selectOptionContainer;
    public TextView selectOptionLabel;
    /**
     * Separators are held as plain Views in one list, so code that styles or hides them can walk
     * them as a group.
     */
    public final ArrayList<View> separatorViews = new ArrayList<>();
    public CustEditText symbolEdit;
    public TextView symbolNameLabel;
    public TextView unavailableLabel;
    public Button underlyingStockButton;
    public TextView velnoTorLabel;
    public CustTableBaseView yearEndTable;
    public RelativeLayout yearEndTableContainer;

    /**
     * Empty, because the field initializers already build every list and the remaining fields
     * start null.
     */
    public ClientListener() {
    }
}
