/*
 * Runs a two-column bar of quote rows, a left and a right list, and lets the user pick which row
 * each column shows through a popup with two lists. At construction the static flags of
 * WorkspaceFragment decide which columns are drawn and which symbol names go on each side.
 * setSuspended then matches those names against MarketConfig.getIndexCodes(), builds one
 * SpinnerGroup per matched code in entriesBySymbol, and attaches the row views made by
 * onViewCreated to those groups. Quote updates reach onChanged, which sends them through updateRow
 * to the group's rows; refreshSymbol redraws every listed column at once. entriesBySymbol, the
 * resolved lists and the two selection indices are shared by the touch, popup, scroll and redraw
 * paths.
 */
package app.infobar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

import app.popover.Alignment;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.chartsettings.ViewUpdateTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.event.QuoteEvent;
import app.language.Language;
import app.model6.ModelBase;
import app.orders.ui.SelectToggleTask;
import app.quote3.Quote2;
import app.bratalia.InfoBarView;
import app.bratalia.InfoBarViews;
import app.select.SelectBaseView;
import app.trade2.MarketConfig;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Theme;
import app.ui2.ObserverRegistry;
import app.ui3.HeaderViews;
import app.ui5.ClickHandler;
import app.workspace.WorkspaceFragment;
import stocksearch.RowTouchListener;
import stocksearch.ScrollUpdateTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Fragment that shows the bar; its content is fixed by the flags read in the constructor and
 * rebuilt each time setSuspended runs.
 */
public class InfoBarFragment extends WorkspaceFragment
{
    public static final int DEFAULT_MODE;

    static
    {
        DEFAULT_MODE = 0;
    }

    /**
     * Row the user is pressing, or null; dispatchTouch reads and clears it, and volatile makes a
     * write from another thread visible there.
     */
    public volatile SelectToggleTask pressedRow;

    /**
     * Holds the views that onCreateView finds in the inflated layout; each later use checks them
     * for null because a layout may lack an id.
     */
    public final HeaderViews headerViews = new HeaderViews(null);

    /**
     * Columns that refreshSymbol redraws and that bindQuote registers on each quote; the
     * constructor fills it once and nothing else in this class changes it.
     */
    public final ArrayList infoFields = new ArrayList();
    /**
     * Fixed at construction from appSettings.deviceType; it picks the layout, the row display
     * types, the popup size, and whether the header or the options button takes clicks.
     */
    public final boolean compact;

    /**
     * Popup with two lists for choosing rows; it is created lazily in onCreate and sized and
     * filled again each time positionPopup runs.
     */
    public DualSpinnerPresenter optionsPopup;

    /**
     * Configured names for each column; onViewCreated makes one row view per name, so these counts
     * set the row count even when some names find no match.
     */
    public final ArrayList leftSymbolNames;
    public final ArrayList rightSymbolNames;

    /**
     * Row views for each column in display order; index i shows the i-th entry of the matching
     * resolved list.
     */
    public final ArrayList leftViews;
    public final ArrayList rightViews;

    /**
     * Configured index codes that resolveSymbols matched from the name lists; they can be shorter
     * than the name lists because unmatched names are dropped.
     */
    public final ArrayList leftResolved;
    public final ArrayList rightResolved;

    /**
     * Maps a matched code to its SpinnerGroup, which holds the bound quote, the code as label, and
     * every row view that shows that code; changes to the map are made under a lock on the map.
     */
    public final HashMap entriesBySymbol;
    /**
     * Popup items: key 1 holds the left labels and key 2 the right labels, each built by
     * getSymbolLabel in resolved order.
     */
    public final HashMap rowValues;

    /**
     * Chosen row index per column; setSuspended resets any value outside the resolved list to 0,
     * and scrollToSelected turns it into a scroll offset.
     */
    public int leftSelected;
    public int rightSelected;

    /**
     * Handler bound to the main looper, so any task posted to it runs on the UI thread.
     */
    public final Handler uiHandler;

    public InfoBarFragment()
    {
        // Device type 3 selects the compact layout; any other value selects the full one.
        compact = (appSettings.deviceType == 3);

        optionsPopup = null;

        leftSymbolNames = new ArrayList();
        rightSymbolNames = new ArrayList();

        leftViews = new ArrayList();
        rightViews = new ArrayList();

        leftResolved = new ArrayList();
        rightResolved = new ArrayList();

        entriesBySymbol = new HashMap();
        rowValues = new HashMap();

        leftSelected = 0;
        rightSelected = 0;

        uiHandler = new Handler(Looper.getMainLooper());

        mainType = FlowAction.Infobar;

        // The first five columns are always drawn; the labeled block below adds either a short set
        // or a long set depending on the static flags.
        infoFields.clear();
        infoFields.add(ColumnType.Nominal);
        infoFields.add(ColumnType.PrevClose);
        infoFields.add(ColumnType.NetChg);
        infoFields.add(ColumnType.PctChg);
        infoFields.add(ColumnType.Volume);

        label_addTradeInfoFields:
        {
            // The short set wins when sAnimationsEnabled is true, even if sHasPendingAction is
            // also true; when neither flag is set the labeled break leaves only the five base
            // columns.
            if (WorkspaceFragment.sAnimationsEnabled)
            {
                infoFields.add(ColumnType.Symbol);
                infoFields.add(ColumnType.Value);
                infoFields.add(ColumnType.PctRemain);
                infoFields.add(ColumnType.FuturesPremium);
            }
            else
            {
                if (!WorkspaceFragment.sHasPendingAction)
                {
                    break label_addTradeInfoFields;
                }

                infoFields.add(ColumnType.LongName);
                infoFields.add(ColumnType.ValuePM);
                infoFields.add(ColumnType.ProjectedPrice);
                infoFields.add(ColumnType.IndexVolume);
                infoFields.add(ColumnType.IndexValue);
                infoFields.add(ColumnType.PTValue);
                infoFields.add(ColumnType.PTVolume);
                infoFields.add(ColumnType.FBuyPrice);
                infoFields.add(ColumnType.FBuyVol);
                infoFields.add(ColumnType.FSellPrice);
                infoFields.add(ColumnType.FSellVol);
                infoFields.add(ColumnType.AFEEstNominal);
                infoFields.add(ColumnType.AFEEstNetChg);
                infoFields.add(ColumnType.AFEEstPctChg);
                infoFields.add(ColumnType.IndexNumCE);
                infoFields.add(ColumnType.IndexNumFL);
                infoFields.add(ColumnType.IndexNumUp);
                infoFields.add(ColumnType.IndexNumDn);
                infoFields.add(ColumnType.IndexNumNC);
                infoFields.add(ColumnType.MktStatus);
                infoFields.add(ColumnType.PremiumVN);
            }
        }

        // The name lists test the flags in the opposite order to the column block:
        // sHasPendingAction is checked first here. With both flags true, the columns come from the
        // short set and the names from the seven-code set.
        leftSymbolNames.clear();
        rightSymbolNames.clear();

        // In this mode both columns get the same seven codes, so each side can pick any of them;
        // compact devices get only the left column.
        if (WorkspaceFragment.sHasPendingAction)
        {
            leftSymbolNames.add("VNIDX");
            leftSymbolNames.add("HNXIDX");
            leftSymbolNames.add("UPCOMIDX");
            leftSymbolNames.add("VN30IDX");
            leftSymbolNames.add("HNX30IDX");
            leftSymbolNames.add(".VN30c1");
            leftSymbolNames.add(".VN30c2");

            if (!compact)
            {
                rightSymbolNames.add("VNIDX");
                rightSymbolNames.add("HNXIDX");
                rightSymbolNames.add("UPCOMIDX");
                rightSymbolNames.add("VN30IDX");
                rightSymbolNames.add("HNX30IDX");
                rightSymbolNames.add(".VN30c1");
                rightSymbolNames.add(".VN30c2");
            }
        }
        else
        {
            // With neither flag set, the constructor returns with both name lists empty, so no
            // rows are made and setSuspended resolves nothing.
            if (!WorkspaceFragment.sAnimationsEnabled)
            {
                return;
            }

            leftSymbolNames.add(".HSI");

            // Compact mode stacks all ten names in the left column and leaves the right one empty;
            // the full layout splits the same ten names five and five.
            if (compact)
            {
                leftSymbolNames.add("HSIc1");
                leftSymbolNames.add(".HSCE");
                leftSymbolNames.add("HCEIc1");
                leftSymbolNames.add(".HSTECH");
                leftSymbolNames.add("MAIN.HKG");
                leftSymbolNames.add("NBDQBAL");
                leftSymbolNames.add(".SQUOTA.HS");
                leftSymbolNames.add("NBSZDQBAL");
                leftSymbolNames.add(".SQUOTA.HZ");
                return;
            }

            leftSymbolNames.add(".HSCE");
            leftSymbolNames.add(".HSTECH");
            leftSymbolNames.add("NBDQBAL");
            leftSymbolNames.add("NBSZDQBAL");

            rightSymbolNames.add("HSIc1");
            rightSymbolNames.add("HCEIc1");
            rightSymbolNames.add("MAIN.HKG");
            rightSymbolNames.add(".SQUOTA.HS");
            rightSymbolNames.add(".SQUOTA.HZ");
        }
    }

    /**
     * Sizes, fills and opens the options popup above the given anchor view; it does nothing until
     * onCreate has made the popup.
     */
    public static void positionPopup(InfoBarFragment infoBarFragment, View view)
    {
        if (infoBarFragment.optionsPopup != null)
        {
            int w;
            int h;
            int l = infoBarFragment.leftResolved.size();
            int r = infoBarFragment.rightResolved.size();
            // Height follows the longer column. In compact mode ten left rows and no right rows
            // give 250 by 350; in the full layout five rows per side give 480 by 40 + 5 * 40 =
            // 240.
            if (infoBarFragment.compact)
            {
                w = 250;
                h = (Math.max(l, r) * 35);
            }
            else
            {
                w = 480;
                h = 40 + (Math.max(l, r) * 40);
            }

            infoBarFragment.optionsPopup.setSize(w, h);
            // rowValues must have been built by rebuildRowValues, which setSuspended calls, or the
            // popup lists come out empty.
            infoBarFragment.optionsPopup.setItems(infoBarFragment.rowValues);

            DualSpinnerPresenter presenter = infoBarFragment.optionsPopup;

            int i = 0;
            int leftSelected = infoBarFragment.leftSelected;

            // Each stored selection is used only if it falls inside the presenter's own list for
            // that side; otherwise that side starts at 0. For example leftSelected 7 with five
            // left items becomes 0.
            if (!(leftSelected < 0))
            {
                int size = presenter.leftItems.size();
                if (leftSelected < size)
                {
                    i = leftSelected;
                }
            }

            int rightSelected = infoBarFragment.rightSelected;

            int i2 = 0;

            if (!(rightSelected < 0))
            {
                int size2 = presenter.rightItems.size();
                if (rightSelected < size2)
                {
                    i2 = rightSelected;
                }
            }

            presenter.leftSelected = i;
            presenter.rightSelected = i2;

            // Refreshing after the indices are set lets the popup draw the clamped selection
            // before it is shown.
            presenter.refresh();

            infoBarFragment.showPopoverInGroup(w, h, infoBarFragment.optionsPopup, view, Alignment.Up);
        }
    }

    /**
     * Runs when the language changes: it resets the text of every bound row and rewrites the
     * fields whose wording depends on the language, then refreshes the popup lists.
     */
    @Override
    public final void onDataChanged(Language language2)
    {
        updateTitle();

        synchronized (entriesBySymbol)
        {
            Iterator it = entriesBySymbol.keySet().iterator();

            while (it.hasNext())
            {
                String key = (String) it.next();

                SpinnerGroup sg = (SpinnerGroup) entriesBySymbol.get(key);
                // A key whose value is null is skipped, so a group removed in the middle of this
                // loop does not stop it.
                if (sg == null)
                {
                    continue;
                }

                Iterator it2 = sg.items.iterator();
                while (it2.hasNext())
                {
                    InfoBarView infoBarView = (InfoBarView) it2.next();

                    if (infoBarView != null)
                    {
                        infoBarView.resetLabels();
                    }

                    // The name column is Symbol when sAnimationsEnabled is set and LongName
                    // otherwise; updateFieldText returns at once when the row view or the group's
                    // quote is null.
                    updateFieldText(infoBarView, (WorkspaceFragment.sAnimationsEnabled) ? ColumnType.Symbol : ColumnType.LongName, sg.holder);

                    // Futures codes also redraw their premium text, and balance codes their value
                    // field, because those rows carry language-dependent labels.
                    if (isFuturesSymbol(key))
                    {
                        updateFieldText(infoBarView, (WorkspaceFragment.sHasPendingAction) ? ColumnType.Premium : ColumnType.FuturesPremium, sg.holder);
                    }
                    else if (isDqBalSymbol(key))
                    {
                        updateValueField(infoBarView, ColumnType.Value, sg.holder);
                    }
                }
            }
        }

        SelectBaseView selectBaseView = optionsPopup;
        if (selectBaseView != null)
        {
            selectBaseView.refresh();
        }
    }

    /**
     * Makes the popup only once, so when the fragment is created again the existing presenter and
     * its view link are kept.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (optionsPopup == null)
        {
            optionsPopup = new DualSpinnerPresenter(activity);
            optionsPopup.view = this;
        }
    }

    /**
     * Takes a touch action code for the header row. Code 0 acts only while a row is pressed: it
     * may open the left column's selected quote, then clears the press and cancels the header's
     * touch state. Codes 1 and 3 just clear the press and pass the same code on.
     */
    public final void dispatchTouch(int paramInt1)
    {
        if (paramInt1 == 0)
        {
            if (pressedRow != null)
            {
                // Navigation follows the left column's selection; if that index is past the
                // resolved list, or its code is not an index symbol, nothing opens, but the press
                // is still cleared.
                if (leftSelected < leftResolved.size())
                {
                    String symbol = (String) leftResolved.get(leftSelected);

                    Quote2 quote2 = (entriesBySymbol.containsKey(symbol)) ? ((SpinnerGroup) entriesBySymbol.get(symbol)).holder : null;

                    if (quote2 != null)
                    {
                        String code = quote2.code;
                        if (code != null && code.length() > 0 && MarketUtils.isIndexSymbol(quote2.code))
                        {
                            // Navigation uses the code carried by the bound quote, not the
                            // configured name, so it opens with the spelling the quote reports.
                            notifyNavigation(new ModelBase(FlowAction.QuoteIndex, quote2.code));
                        }
                    }
                }

                pressedRow = null;

                CustLinearLayout layout = headerViews.layout;

                if (layout != null)
                {
                    long time = SystemClock.uptimeMillis();
                    // Sends a synthetic MotionEvent with action 3 (ACTION_CANCEL) whose event time
                    // is 100 ms after its down time, so the header layout drops its pressed state
                    // instead of treating the release as a click.
                    layout.onTouchEvent(MotionEvent.obtain(time, time + 100L, 3, 0.0F, 0.0F, 0));
                }
            }
        }
        else if (paramInt1 == 1 || paramInt1 == 3)
        {
            pressedRow = null;

            CustLinearLayout layout2 = headerViews.layout;
            if (layout2 != null)
            {
                long time = SystemClock.uptimeMillis();
                // Codes 1 and 3 are passed on as the MotionEvent action, so the header sees its
                // own up (1) or cancel (3) at point 0,0.
                layout2.onTouchEvent(MotionEvent.obtain(time, time + 100L, paramInt1, 0.0F, 0.0F, 0));
            }
        }
    }

    /**
     * Attaches each row view to the group of the code at the same index and sets the row's
     * visibility, display type and value column. It expects resolveSymbols to have filled
     * entriesBySymbol and the resolved list first; setSuspended calls it inside the lock on
     * entriesBySymbol.
     */
    public final void bindSymbolViews(ArrayList paramArrayList, ArrayList paramArrayList2)
    {
        if (paramArrayList != null
        && paramArrayList2 != null)
        {
            synchronized (paramArrayList)
            {
                // The loop runs over the views, not the codes, so when there are more rows than
                // resolved codes the extra rows get a null code and stay hidden.
                for (int i = 0; i < paramArrayList.size(); ++i)
                {
                    InfoBarView infoBarView = null;
                    if (i < paramArrayList.size())
                    {
                        infoBarView = (InfoBarView) paramArrayList.get(i);
                    }

                    String symbolName = null;
                    if (i < paramArrayList2.size())
                    {
                        symbolName = (String) paramArrayList2.get(i);
                    }

                    String symbolName2 = getSecondarySymbol(symbolName);

                    // A missing view is skipped only after the secondary code is worked out, so
                    // getSecondarySymbol also runs for slots that hold no view.
                    if (infoBarView == null)
                    {
                        continue;
                    }

                    int visibility;

                    // A row is visible only when its code has a group; any other row is set GONE
                    // but stays in the layout, so the popup indices still line up with leftViews
                    // and rightViews.
                    if (!g_2.n(symbolName)
                        && entriesBySymbol.containsKey(symbolName))
                    {
                        ((SpinnerGroup) entriesBySymbol.get(symbolName)).items.add(infoBarView);
                        visibility = View.VISIBLE;
                    }
                    else
                    {
                        visibility = View.GONE;
                    }

                    // the secondary symbol shares the row view of its primary symbol
                    if (!g_2.n(symbolName2)
                        && entriesBySymbol.containsKey(symbolName2))
                    {
                        ((SpinnerGroup) entriesBySymbol.get(symbolName2)).items.add(infoBarView);
                    }

                    infoBarView.setVisibility(visibility);
                    // getRowStyle chooses the display type from the code and the compact flag; a
                    // null code has no matching case there.
                    infoBarView.setDisplayType(getRowStyle(symbolName));

                    boolean showValue = !compact;

                    // updateToggleLabel runs only when showValue actually changes, so repeated
                    // binds do not redraw the toggle.
                    if (infoBarView.showValue != showValue)
                    {
                        infoBarView.showValue = showValue;
                        infoBarView.updateToggleLabel();
                    }

                    Language language = appSettings.language;
                    infoBarView.resetLabels();

                    Theme theme = appSettings.theme;
                    infoBarView.applyTextColors();
                }
                return;
            }
        }
    }

    /**
     * Writes one column of a quote into a row's labels. Some cases end with the plain showMessage
     * after the switch, while others post text with a style, colour or animation and return early;
     * a null view or quote, ColumnType.None, or a column with no case leaves the row unchanged.
     */
    public final void updateFieldText(InfoBarView infoBarView, ColumnType columnType, Quote2 quote2)
    {
        if (infoBarView == null
            || quote2 == null)
        {
            return;
        }

        if (columnType == ColumnType.None)
        {
            return;
        }

        InfoBarViews infoBarViews = infoBarView.views;
        int ordinal = columnType.ordinal();
        String code = quote2.code;
        TextView textView;
        String text;
        // cases are ColumnType ordinals
        switch (ordinal)
        {
            // Case 185 writes the code formatted by FormatIndexRic, and case 189 writes the
            // English long name, both through the plain showMessage at the end.
            case 185:
                textView = infoBarViews.lblValName;
                text = PriceFormatter.formatText(QuoteField.FormatIndexRic, code);
                break;
            case 189:
                textView = infoBarViews.lblValName;
                text = quote2.longName.getText(Language.English);
                break;
            case 192:
            case 224:
            case 362:
            {
                // The three ordinals here all draw the nominal price; only MktStatus also posts a
                // marker flag, which is true only when stateFlag is 1 and mktStatus is 4 or 5.
                if (columnType == ColumnType.MktStatus)
                {
                    boolean marked = false;

                    if (quote2.stateFlag == 1)
                    {
                        int i = quote2.mktStatus;

                        if (i == 4 || i == 5)
                        {
                            marked = true;
                        }
                    }

                    MarketUtils.postToActivity(new ViewUpdateTask(infoBarView, marked, 4), infoBarView.activity);
                }

                // Futures codes use the futures price format unless sHasPendingAction is set, in
                // which case they use the index format like every other code.
                QuoteField nominalField = (isFuturesSymbol(code) && !WorkspaceFragment.sHasPendingAction)
                    ? QuoteField.FuturesNominal
                    : QuoteField.FormatIndexNominal;

                boolean flag = false;

                // Only ".VN30c1" with mktStatus 4 or 5 swaps the nominal for premiumVN. For
                // example, premiumVN 1.5 prints with a trailing "*", while -0.3 or NaN prints
                // without one.
                if (code.equals(".VN30c1"))
                {
                    if (quote2.mktStatus == 4 || quote2.mktStatus == 5)
                    {
                        flag = true;
                    }
                }

                Double value = (flag) ? quote2.premiumVN : quote2.nominal;

                // a trailing "*" marks a positive value taken from premiumVn
                String nominalText = String.format(Locale.US, "%s%s", PriceFormatter.format(nominalField, value), (!Double.isNaN(value) && value > 0.0d && flag) ? "*" : "");
                // The colour follows nominalPrevChg, the change from the previous nominal, not the
                // net change, and animates only while allowAnimation is true.
                postMessage(infoBarViews.lblValNominal, nominalText, ViewStyle.StylePrevUpDown, quote2.nominalPrevChg, this.allowAnimation);
                return;
            }
            case 227:
            {
                // The net-change case also recolours the percent label and the arrow by the sign
                // of netChg, so a pct-change update alone never changes those colours. The text
                // animates only when sHasPendingAction and allowAnimation are both set, and the
                // arrow never animates.
                QuoteField chgField = (isFuturesSymbol(code) && !WorkspaceFragment.sHasPendingAction)
                    ? QuoteField.FormatFuturesNChg
                    : QuoteField.IndexNChg;
                postMessage(infoBarViews.lblValNetChg, PriceFormatter.format(chgField, quote2.netChg), ViewStyle.UpDownNoChg, quote2.netChg, WorkspaceFragment.sHasPendingAction && this.allowAnimation);
                postStyle(infoBarViews.lblValPctChg, ViewStyle.UpDownNoChg, quote2.netChg, WorkspaceFragment.sHasPendingAction && this.allowAnimation);
                postStyle(infoBarViews.imgArrow, ViewStyle.UpDownArrow, quote2.netChg, false);
                return;
            }
            case 228:
                textView = infoBarViews.lblValPctChg;
                text = PriceFormatter.format(QuoteField.PctChg, quote2.pctChg);
                break;
            case 246:
                // Futures rows in sHasPendingAction mode have a separate volume label; every other
                // row writes volume to the usual one.
                textView = (WorkspaceFragment.sHasPendingAction && isFuturesSymbol(code)) ? infoBarViews.lblValFVolume : infoBarViews.lblValVolume;
                showMessageStyled(textView, PriceFormatter.format(QuoteField.Volume, quote2.volume), ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 252:
                textView = infoBarViews.lblValTurnover;
                text = PriceFormatter.format(QuoteField.Turnover, quote2.value);
                showMessageStyled(textView, text, ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 253:
                textView = infoBarViews.lblValPtVolume;
                text = PriceFormatter.format(QuoteField.Volume, quote2.ptVolume);
                showMessageStyled(textView, text, ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 254:
                textView = infoBarViews.lblValPtValue;
                text = PriceFormatter.format(QuoteField.Turnover, quote2.ptValue);
                showMessageStyled(textView, text, ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 321:
            {
                // A premium gets a trailing "*" only when estPremiumFlag is 2 and the value is not
                // NaN; it uses two decimals and never animates.
                boolean flag2 = quote2.estPremiumFlag == 2;
                double d2 = quote2.premium;

                text = String.format(Locale.US, "%s%s", PriceFormatter.formatValue(QuoteField.FuturesPremiumWithLabel, d2, 2), (Double.isNaN(d2) || !flag2) ? "" : "*");
                postMessage(infoBarViews.lblValPd, text, ViewStyle.Premium, d2, false);
                return;
            }
            case 347:
                postMessage(infoBarViews.lblValPd, PriceFormatter.formatValue(QuoteField.FuturesPremiumWithLabel, quote2.futuresPremium, 2), ViewStyle.Premium, quote2.futuresPremium, false);
                return;
            case 363:
                textView = infoBarViews.lblValVolume;
                text = PriceFormatter.format(QuoteField.Volume, quote2.indexVolume);
                showMessageStyled(textView, text, ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 364:
                textView = infoBarViews.lblValTurnover;
                text = PriceFormatter.format(QuoteField.Turnover, quote2.indexValue);
                showMessageStyled(textView, text, ViewStyle.StyleVal, this.allowAnimation);
                return;
            case 374:
                // The estimated values mirror the live nominal and net-change cases, but they are
                // coloured by afeEst fields and use the index formats in every mode.
                textView = infoBarViews.lblValAfeEstNominal;
                text = PriceFormatter.format(QuoteField.FormatIndexNominal, quote2.afeEstNominal);
                postMessage(textView, text, ViewStyle.StylePrevUpDown, quote2.afeEstPrevChg, this.allowAnimation);
                return;
            case 376:
                textView = infoBarViews.lblValAfeEstPctChg;
                text = PriceFormatter.format(QuoteField.PctChg, quote2.afeEstPctChg);
                break;
            case 377:
                postMessage(infoBarViews.lblValAfeEstNetChg, PriceFormatter.format(QuoteField.IndexNChg, quote2.afeEstNetChg), ViewStyle.UpDownNoChg, quote2.afeEstNetChg, this.allowAnimation);
                postStyle(infoBarViews.lblValAfeEstPctChg, ViewStyle.UpDownNoChg, quote2.afeEstNetChg, this.allowAnimation);
                postStyle(infoBarViews.imgAfeEstArrow, ViewStyle.UpDownArrow, quote2.afeEstNetChg, false);
                return;
            default:
                return;
        }
        // Only the name, long name, pct change and estimated pct change cases reach this line, and
        // they show unstyled text.
        showMessage(textView, text);
    }

    /**
     * Activates the bar: it subscribes to the index codes, rebuilds the code groups and row
     * bindings, clamps the selections, redraws every row with current quotes, rebuilds the popup
     * items and scrolls to the selection. onViewCreated calls it again if the bar was activated
     * before its rows existed.
     */
    @Override
    public final void setSuspended()
    {
        isSuspended = true;
        addItems(MarketConfig.getIndexCodes(), true);
        // Asks for the codes' quotes, as a connection that comes up later does on a snapshot
        // package.
        sendItems(MarketConfig.getIndexCodes(), 2);

        // The map is cleared and rebuilt under its own lock so other paths that lock it never see
        // a half-built set of groups. The left column is resolved first, so a code on both sides
        // keeps one shared group that gets rows from both columns.
        synchronized (entriesBySymbol)
        {
            entriesBySymbol.clear();
            resolveSymbols(leftResolved, leftSymbolNames);
            resolveSymbols(rightResolved, rightSymbolNames);

            bindSymbolViews(leftViews, leftResolved);
            bindSymbolViews(rightViews, rightResolved);
        }

        synchronized (leftResolved)
        {
            // A selection is reset to 0 when it is negative, Integer.MIN_VALUE, or past the
            // resolved list. For example, after three names resolve on the left, a stored 4
            // becomes 0.
            if (leftSelected == Integer.MIN_VALUE || leftSelected < 0 || leftSelected >= leftResolved.size())
            {
                leftSelected = 0;
            }
        }

        synchronized (rightResolved)
        {
            if (rightSelected == Integer.MIN_VALUE || rightSelected < 0 || rightSelected >= rightResolved.size())
            {
                rightSelected = 0;
            }
        }

        // refreshAllValues needs the rebuilt groups, and rebuildRowValues needs the resolved
        // lists, so both run after the block above.
        refreshAllValues();
        rebuildRowValues();

        scrollToSelected();
    }

    /**
     * Unbinds every group from its quote and redraws each group from an empty quote, so stale
     * prices are cleared; then it resends any pending items with code 5.
     */
    @Override
    public final void resetFlags(boolean b)
    {
        super.resetFlags(b);

        isNetworkReady();

        synchronized (entriesBySymbol)
        {
            Iterator it = entriesBySymbol.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();

                SpinnerGroup sg = (SpinnerGroup) entriesBySymbol.get(key);

                // With its holder removed, refreshSymbol draws the group from a new Quote2 that
                // carries only the code.
                if (!g_2.n(sg.label))
                {
                    bindQuote(sg, null);
                    refreshSymbol(sg.label);
                }
            }
        }

        if (hasItems())
        {
            sendItemsToTarget(getItemsCopy(), 5);
        }
    }

    /**
     * Returns the code whose row shares a view with the given code's row; only "MAIN.HKG", matched
     * after normalization, has one, which is "WRT.HKG", and every other input gives an empty
     * string.
     */
    public static String getSecondarySymbol(String symbol)
    {
        if (g_2.n(symbol))
        {
            return "";
        }

        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 4);

        if (normalizedSymbol.equals("MAIN.HKG"))
        {
            return "WRT.HKG";
        }

        return "";
    }

    /**
     * Returns what the popup shows for a code: the code itself for five codes, an Integer string
     * resource id for the other listed codes, null for a code not in the table, and an empty
     * string when g_2.n holds for the input.
     */
    public static Object getSymbolLabel(String symbol)
    {
        if (g_2.n(symbol))
        {
            return "";
        }

        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 4);

        int labelStyle;

        // The first switch maps the normalized code to a small key and the second maps that key to
        // the result, so two codes can share a label; for example "NBDQBAL" gives key 1 and
        // "CCOG-NBDQBAL" gives key 17, and both return LBL_SSE_NB.
        switch (normalizedSymbol)
        {
            case "CCOG-NBDQBAL":
                labelStyle = 17;
                break;
            case "CCOG-SZDQBAL":
                labelStyle = 0;
                break;
            case "HCEIc1":
                labelStyle = 19;
                break;
            case "HNX30IDX":
                labelStyle = 3;
                break;
            case "HNXIDX":
                labelStyle = 20;
                break;
            case "HSIc1":
                labelStyle = 9;
                break;
            case "MAIN.HKG":
                labelStyle = 15;
                break;
            case "NBDQBAL":
                labelStyle = 1;
                break;
            case "NBSZDQBAL":
                labelStyle = 2;
                break;
            case "UPCOMIDX":
                labelStyle = 18;
                break;
            case "VN30IDX":
                labelStyle = 16;
                break;
            case "VNIDX":
                labelStyle = 10;
                break;
            case ".HSCE":
                labelStyle = 8;
                break;
            case ".HNX30c1":
                labelStyle = 11;
                break;
            case ".HNX30c2":
                labelStyle = 12;
                break;
            case ".HSI":
                labelStyle = 6;
                break;
            case ".HSTECH":
                labelStyle = 7;
                break;
            case ".SQUOTA.HS":
                labelStyle = 4;
                break;
            case ".SQUOTA.HZ":
                labelStyle = 5;
                break;
            case ".VN30c1":
                labelStyle = 13;
                break;
            case ".VN30c2":
                labelStyle = 14;
                break;
            default:
                labelStyle = -1;
                break;
        }

        int resId;

        // index symbols are shown as they are, the others by a string resource id
        switch (labelStyle)
        {
            case 0:
            case 2:
                resId = StringRes.LBL_SZSE_NB;
                break;
            case 1:
            case 17:
                resId = StringRes.LBL_SSE_NB;
                break;
            case 3:
            case 10:
            case 16:
            case 18:
            case 20:
                // The input symbol is returned as given, not its normalized form.
                return symbol;
            case 4:
                resId = StringRes.LBL_SSE_SB;
                break;
            case 5:
                resId = StringRes.LBL_SZSE_SB;
                break;
            case 6:
                resId = StringRes.LBL_IDX_HSI;
                break;
            case 7:
                resId = StringRes.LBL_IDX_HSTECH;
                break;
            case 8:
                resId = StringRes.LBL_IDX_CEI;
                break;
            case 9:
                resId = StringRes.LBL_IDX_HSIF_SPOT;
                break;
            case 11:
                resId = StringRes.LBL_HNX30F_SPOT;
                break;
            case 12:
                resId = StringRes.LBL_HNX30F_NEXT;
                break;
            case 13:
                resId = StringRes.LBL_VN30F_SPOT;
                break;
            case 14:
                resId = StringRes.LBL_VN30F_NEXT;
                break;
            case 15:
                resId = StringRes.LBL_INFOBAR_MAIN;
                break;
            case 19:
                resId = StringRes.LBL_IDX_CEIF_SPOT;
                break;
            default:
                return null;
        }

        // The id is autoboxed to Integer, so callers get a mix of String and Integer values in one
        // list.
        return resId;
    }

    /**
     * Returns true for six codes after normalization: HSIc1, .HNX30c1, .HNX30c2, .VN30c1, .VN30c2
     * and HCEIc1.
     */
    public static boolean isFuturesSymbol(String symbol)
    {
        if (g_2.n(symbol))
        {
            return false;
        }

        // The start value 4 counts as true, so ".VN30c2", which has no assignment in the switch,
        // still returns true; the default case sets -1, which returns false.
        int futureStyle = 4;

        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 4);

        switch (normalizedSymbol)
        {
            case "HSIc1":
                futureStyle = 0;
                break;
            case ".HNX30c1":
                futureStyle = 1;
                break;
            case ".HNX30c2":
                futureStyle = 2;
                break;
            case ".VN30c1":
                futureStyle = 3;
                break;
            case ".VN30c2":
                break;
            case "HCEIc1":
                futureStyle = 5;
                break;
            default:
                futureStyle = -1;
                break;
        }

        switch (futureStyle)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true for six balance codes after normalization: CCOG-SZDQBAL, NBDQBAL, NBSZDQBAL,
     * .SQUOTA.HS, .SQUOTA.HZ and CCOG-NBDQBAL; ".SQUOTA.HZ" keeps the start value 4, which counts
     * as true.
     */
    public static boolean isDqBalSymbol(String symbol)
    {
        if (g_2.n(symbol))
        {
            return false;
        }

        int dqBalStyle = 4;

        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 4);

        switch (normalizedSymbol)
        {
            case "CCOG-SZDQBAL":
                dqBalStyle = 0;
                break;
            case "NBDQBAL":
                dqBalStyle = 1;
                break;
            case "NBSZDQBAL":
                dqBalStyle = 2;
                break;
            case ".SQUOTA.HS":
                dqBalStyle = 3;
                break;
            case ".SQUOTA.HZ":
                break;
            case "CCOG-NBDQBAL":
                dqBalStyle = 5;
                break;
            default:
                dqBalStyle = -1;
                break;
        }

        switch (dqBalStyle)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Gives both scroll columns the average of their measured widths so the two halves are equal;
     * for example 300 and 500 both become 400.
     */
    @Override
    public final void onReady()
    {
        HeaderViews hv = headerViews;
        if (hv == null)
        {
            return;
        }

        // The widths are read from the last measure pass, so this needs both scroll views to be
        // measured already; if either view is missing nothing changes.
        if (hv.indexScrollL != null
            && hv.indexScrollR != null)
        {
            int width = (hv.indexScrollL.getMeasuredWidth()
                + hv.indexScrollR.getMeasuredWidth()) / 2;

            hv.indexScrollL.getLayoutParams().width = width;
            hv.indexScrollR.getLayoutParams().width = width;
        }
    }

    /**
     * Applies the current theme to the header's button, separators and border, then to every row
     * and the popup.
     */
    @Override
    public final void onTitleUpdate(Theme theme)
    {
        super.onTitleUpdate(theme);

        int rgb = 0;

        setImageRes(headerViews.btnSelectOptions, ColorKey.DRAW_BTN_DOWN_ARROW);

        rgb = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEPERATOR);

        setBackgroundColorOf(headerViews.functionBtnsSep, rgb);
        setBackgroundColorOf(headerViews.indexScrollSep, rgb);

        // The header border is highlighted only when sHasPendingAction is set; otherwise it uses
        // the transparent colour key.
        CustLinearLayout layout = headerViews.layout;
        if (layout != null)
        {
            rgb = MarketUtils.getThemeColor(
                    (WorkspaceFragment.sHasPendingAction) ? ColorKey.BDCOLOR_ROW_HIGHLIGHT : ColorKey.TRANSPARANT);

            layout.setBorderColor(0, rgb);
        }

        // This loop does not lock entriesBySymbol; each group has its row text colours reapplied
        // and is then redrawn in full, because some styles are set only when values are drawn.
        Iterator it = entriesBySymbol.values().iterator();

        while (it.hasNext())
        {
            SpinnerGroup item = (SpinnerGroup) it.next();

            Iterator it2 = item.items.iterator();

            while (it2.hasNext())
            {
                InfoBarView infoBarView = (InfoBarView) it2.next();

                if (infoBarView != null)
                {
                    infoBarView.applyTextColors();
                }
            }
            refreshSymbol(item.label);
        }

        SelectBaseView selectBaseView = optionsPopup;

        if (selectBaseView != null)
        {
            selectBaseView.applyTheme(theme);
        }
    }

    /**
     * Inflates the compact or full layout and keeps its views in headerViews; the rows themselves
     * are added later by onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent)
    {
        View view = inflater.inflate(
                (compact) ? LayoutRes.infobar_compact_view_ctrl : LayoutRes.infobar_view_ctrl,
                parent, false);

        headerViews.layout = (CustLinearLayout) view.findViewById(ViewIds.view_bg);
        headerViews.indexScrollL = (CustLockScrollView) view.findViewById(ViewIds.indexScrollL);
        headerViews.indexScrollR = (CustLockScrollView) view.findViewById(ViewIds.indexScrollR);
        headerViews.indexContentL = (LinearLayout) view.findViewById(ViewIds.indexContentL);
        headerViews.indexContentR = (LinearLayout) view.findViewById(ViewIds.indexContentR);
        headerViews.btnSelectOptions = (CustImageButton) view.findViewById(ViewIds.btn_selectOptions);
        headerViews.indexScrollSep = view.findViewById(ViewIds.view_IndexScroll_sep);
        headerViews.functionBtnsSep = view.findViewById(ViewIds.view_FunctionBtns_sep);

        return view;
    }

    @Override
    public final void K1()
    {
        E = true;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void O1()
    {
        E = true;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    /**
     * Binds every group to its cached quote detail and redraws it; getOrCreateDetail is called
     * with true for each label.
     */
    public final void refreshAllValues()
    {
        synchronized (entriesBySymbol)
        {
            Iterator it = entriesBySymbol.keySet().iterator();

            while (it.hasNext())
            {
                String key = (String) it.next();

                SpinnerGroup sg = (SpinnerGroup) entriesBySymbol.get(key);
                if (!g_2.n(sg.label))
                {
                    boolean isActive = true;
                    // bindQuote first detaches this fragment from the previous holder, so calling
                    // this again does not register a listener twice.
                    Quote2 quote2_ = priceCache.getOrCreateDetail(sg.label, isActive);

                    bindQuote(sg, quote2_);
                    refreshSymbol(key);
                }
            }
        }
    }

    /**
     * Wires the header and the options button, then creates one row view per configured name in
     * each column.
     */
    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle)
    {
        super.onViewCreated(paramView, paramBundle);

        if (headerViews.indexScrollL != null)
        {
            headerViews.indexScrollL.setSmoothScrollingEnabled(true);
        }

        if (headerViews.indexScrollR != null)
        {
            headerViews.indexScrollR.setSmoothScrollingEnabled(true);
        }

        if (headerViews.layout != null)
        {
            headerViews.layout.setOnClickListener(new ClickHandler(14, this));
            // The header takes clicks only in compact mode, and only the options button takes
            // clicks in the full layout, so each layout has exactly one way to open the popup.
            headerViews.layout.setClickable(compact);

            if (compact)
            {
                // The extra touch listener is added only in compact mode with sHasPendingAction
                // set.
                if (WorkspaceFragment.sHasPendingAction)
                {
                    headerViews.layout.setOnTouchListener(new RowTouchListener(this, 1));
                }
            }
        }

        if (headerViews.btnSelectOptions != null)
        {
            headerViews.btnSelectOptions.setOnClickListener(new IndexClickListener(21, this));
            headerViews.btnSelectOptions.setClickable(!compact);
        }

        // Row counts come from the name lists, not the resolved lists, because resolution has not
        // run yet; bindSymbolViews later hides rows that found no match.
        populateRows(headerViews.indexContentL, leftViews, leftSymbolNames.size());
        populateRows(headerViews.indexContentR, rightViews, rightSymbolNames.size());
        // Rows made after the bar was activated (the root activates it before it shows the bottom
        // area) are bound to their symbols now.
        if (isSuspended)
        {
            setSuspended();
        }
    }

    /**
     * Replaces all rows in a column with size new row views and records them in list in the same
     * order; Integer.MIN_VALUE leaves both untouched, and a null layout or list does nothing.
     */
    public final void populateRows(LinearLayout layout, ArrayList list, int size)
    {
        if (layout != null
            && list != null)
        {
            if (size != Integer.MIN_VALUE)
            {
                list.clear();
                layout.removeAllViews();

                // One LayoutParams object is shared by every row, so all rows get the same full
                // width and the height given by MarketUtils.getSettingIndex(50).
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MarketUtils.getSettingIndex(50));
                int i = 0;

                while (i < size)
                {
                    InfoBarView infoBarView = new InfoBarView(activity);

                    infoBarView.setLayoutParams(params);
                    layout.addView(infoBarView);
                    list.add(infoBarView);

                    ++i;
                }
            }
        }
    }

    /**
     * Maps a code to a row display type, which has one value for the full layout and another for
     * compact mode; Integer.MIN_VALUE is returned when g_2.n holds for the code.
     */
    public final int getRowStyle(String symbol)
    {
        if (g_2.n(symbol))
        {
            return Integer.MIN_VALUE;
        }

        // The start value 4 is what "VNIDX" keeps, since its case has no assignment, and it falls
        // in the index group with HNXIDX, UPCOMIDX, VN30IDX and HNX30IDX.
        int rowStyle = 4;

        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 4);

        switch (normalizedSymbol)
        {
            case "CCOG-SZDQBAL":
                rowStyle = 12;
                break;
            case "WRT.HKG":
                rowStyle = 16;
                break;
            case "NBDQBAL":
                rowStyle = 9;
                break;
            case "NBSZDQBAL":
                rowStyle = 11;
                break;
            case "HNX30IDX":
                rowStyle = 8;
                break;
            case ".SQUOTA.HS":
                rowStyle = 13;
                break;
            case ".SQUOTA.HZ":
                rowStyle = 14;
                break;
            case ".HSI":
                rowStyle = 19;
                break;
            case ".HSTECH":
                rowStyle = 21;
                break;
            case ".HSCE":
                rowStyle = 20;
                break;
            case "HSIc1":
                rowStyle = 17;
                break;
            case "VNIDX":
                break;
            case ".HNX30c1":
                rowStyle = 1;
                break;
            case ".HNX30c2":
                rowStyle = 3;
                break;
            case ".VN30c1":
                rowStyle = 0;
                break;
            case ".VN30c2":
                rowStyle = 2;
                break;
            case "MAIN.HKG":
                rowStyle = 15;
                break;
            case "VN30IDX":
                rowStyle = 7;
                break;
            case "CCOG-NBDQBAL":
                rowStyle = 10;
                break;
            case "UPCOMIDX":
                rowStyle = 6;
                break;
            case "HCEIc1":
                rowStyle = 18;
                break;
            case "HNXIDX":
                rowStyle = 5;
                break;
            default:
                rowStyle = -1;
                break;
        }

        int displayType;

        // Keys are grouped into display pairs, compact/full: futures contracts 12/11, the five
        // listed index codes 10/9, balance codes 8/3, MAIN.HKG and WRT.HKG 7/2, HSIc1 and HCEIc1
        // 6/1, and everything else 5/0. For example, "HSIc1" gives key 17, which is 6 in compact
        // mode; ".HSI" gives key 19, which is 0 in the full layout.
        switch (rowStyle)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                displayType = compact ? 12 : 11;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                displayType = compact ? 10 : 9;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                displayType = compact ? 8 : 3;
                break;
            case 15:
            case 16:
                displayType = compact ? 7 : 2;
                break;
            case 17:
            case 18:
                displayType = compact ? 6 : 1;
                break;
            default:
                displayType = compact ? 5 : 0;
                break;
        }

        return displayType;
    }

    /**
     * Returns the entry of MarketConfig.getIndexCodes() that MarketUtils.isSameSymbol matches to
     * the given name, in the list's own spelling; the first match wins. It returns null when there
     * is no match or when g_2.n holds for the name.
     */
    public final String findMatchingSymbol(String symbol)
    {
        if (g_2.n(symbol))
        {
            return null;
        }

        Iterator itr = MarketConfig.getIndexCodes().iterator();
        String next;
        do
        {
            if (!itr.hasNext())
            {
                return null;
            }

            next = (String) itr.next();

        } while (!MarketUtils.isSameSymbol(symbol, next));

        return next;
    }

    /**
     * Sends one changed column of a quote to every row in that quote's group, choosing the writer
     * by the kind of code. Quotes whose code has no group are ignored.
     */
    public final void updateRow(ColumnType columnType, Quote2 quote2)
    {
        if (columnType != ColumnType.None && quote2 != null)
        {
            String code = quote2.code;
            if (!g_2.n(code))
            {
                if (entriesBySymbol.containsKey(code))
                {
                    Iterator it = ((SpinnerGroup) entriesBySymbol.get(code)).items.iterator();

                    while (it.hasNext())
                    {
                        InfoBarView infoBarView = (InfoBarView) it.next();

                        // Normalization here uses mode 2, while the static helpers use mode 4
                        // inside themselves, so isDqBalSymbol normalizes the result once more.
                        String normalizedSymbol = MarketUtils.normalizeSymbol(code, Market2.None, 2);

                        if (isDqBalSymbol(normalizedSymbol))
                        {
                            updateValueField(infoBarView, columnType, quote2);
                            continue;
                        }
                        else if (normalizedSymbol.equals("WRT.HKG"))
                        {
                            updateSecondaryRow(infoBarView, columnType, null, quote2);
                            continue;
                        }
                        else if (normalizedSymbol.equals("MAIN.HKG"))
                        {
                            updateSecondaryRow(infoBarView, columnType, quote2, null);
                            continue;
                        }

                        updateFieldText(infoBarView, columnType, quote2);
                    }
                }
            }
        }
    }

    /**
     * Redraws every configured column of one code from its bound quote. With no group or no
     * holder, it draws from a new Quote2 that carries only the code, which gives blank values.
     */
    public final void refreshSymbol(String s)
    {
        if (g_2.n(s))
        {
            return;
        }

        Quote2 holder = (entriesBySymbol.containsKey(s)) ? ((SpinnerGroup) entriesBySymbol.get(s)).holder : null;

        if (holder == null)
        {
            holder = new Quote2(s);
        }

        // Animation is turned off for the full redraw so the updates do not flash, and it is then
        // set to true again, not back to its earlier value.
        this.allowAnimation = false;
        Iterator fieldIterator = this.infoFields.iterator();

        while (fieldIterator.hasNext())
        {
            ColumnType columnType = (ColumnType) fieldIterator.next();
            this.updateRow(columnType, holder);
        }

        this.allowAnimation = true;
    }

    /**
     * Rebuilds the target list from the configured names, keeping only names that match an index
     * code, and makes sure each matched code and its secondary code have a group with no rows. It
     * locks the target list; setSuspended also holds the map lock while calling it.
     */
    public final void resolveSymbols(ArrayList paramArrayList, ArrayList paramArrayList2)
    {
        if (paramArrayList != null
            && paramArrayList2 != null)
        {
            synchronized (paramArrayList)
            {
                paramArrayList.clear();

                Iterator it = paramArrayList2.iterator();

                String symbolName = null;

                while (true)
                {
                    if (!it.hasNext())
                    {
                        return;
                    }

                    symbolName = (String) it.next();
                    String matchingSymbol = findMatchingSymbol(symbolName);
                    if (!g_2.n(matchingSymbol))
                    {
                        paramArrayList.add(matchingSymbol);
                        // An existing group keeps its bound quote and only loses its rows, so a
                        // code listed on both sides keeps its subscription; bindSymbolViews then
                        // adds the rows again.
                        if (!entriesBySymbol.containsKey(matchingSymbol))
                        {
                            entriesBySymbol.put(matchingSymbol, new SpinnerGroup(matchingSymbol));
                        }
                        else
                        {
                            ((SpinnerGroup) entriesBySymbol.get(matchingSymbol)).items.clear();
                        }

                        String secondarySymbol = getSecondarySymbol(matchingSymbol);
                        String matchingSecondarySymbol = findMatchingSymbol(secondarySymbol);

                        // The secondary code, WRT.HKG for MAIN.HKG, gets a group only if it also
                        // matches an index code; otherwise MAIN.HKG rows show no warrant turnover.
                        if (!g_2.n(secondarySymbol)
                            && !g_2.n(matchingSecondarySymbol))
                        {
                            if (!entriesBySymbol.containsKey(matchingSecondarySymbol))
                            {
                                entriesBySymbol.put(matchingSecondarySymbol, new SpinnerGroup(matchingSecondarySymbol));
                                continue;
                            }

                            ((SpinnerGroup) entriesBySymbol.get(matchingSecondarySymbol)).items.clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the popup lists from the resolved codes under a lock on rowValues: key 1 gets the
     * left labels and key 2 the right labels, in the same order as the rows, so a popup index is
     * also a row index.
     */
    public final void rebuildRowValues()
    {
        synchronized (rowValues)
        {
            rowValues.clear();

            ArrayList leftItemList = new ArrayList();
            Iterator leftItr = leftResolved.iterator();

            while (leftItr.hasNext())
            {
                leftItemList.add(getSymbolLabel((String) leftItr.next()));
            }

            rowValues.put(Integer.valueOf(1), leftItemList);

            ArrayList rightItemList = new ArrayList();
            Iterator rightItr = rightResolved.iterator();

            while (rightItr.hasNext())
            {
                rightItemList.add(getSymbolLabel((String) rightItr.next()));
            }

            rowValues.put(Integer.valueOf(2), rightItemList);
        }
    }

    /**
     * Moves a group's subscription: this fragment is removed as a listener from the old holder,
     * then the new quote becomes the holder and registers this fragment for every column in
     * infoFields. A null quote only unbinds.
     */
    public final void bindQuote(SpinnerGroup sg, Quote2 quote2)
    {
        ObserverRegistry current = sg.holder;
        if (current != null)
        {
            current.removeListener(this);
            sg.holder = null;
        }

        if (quote2 != null)
        {
            sg.holder = quote2;
            quote2.registerAll(this, infoFields);
        }
    }

    /**
     * Writes the fields of the row shared by MAIN.HKG and WRT.HKG. Only the name and turnover
     * columns are handled, and each quote writes only when it is not null, so a warrant update
     * never overwrites the main quote's turnover.
     */
    public final void updateSecondaryRow(InfoBarView infoBarView, ColumnType columnType, Quote2 mainQuote, Quote2 warrantQuote)
    {
        if (infoBarView == null
            || columnType == ColumnType.None)
        {
            return;
        }

        int ordinal = columnType.ordinal();
        InfoBarViews infoBarViews = infoBarView.views;

        if (ordinal == 185)
        {
            if (mainQuote != null)
            {
                showMessage(infoBarViews.lblValName,
                        PriceFormatter.formatText(QuoteField.FormatIndexRic, mainQuote.code));
            }
        }
        else if (ordinal == 252)
        {
            if (mainQuote != null)
            {
                showMessageWithStyle(infoBarViews.lblValTurnover,
                        PriceFormatter.format(QuoteField.Turnover, mainQuote.value), ViewStyle.StyleVal);
            }

            if (warrantQuote != null)
            {
                showMessageWithStyle(infoBarViews.lblValWTover,
                        PriceFormatter.format(QuoteField.Turnover, warrantQuote.value), ViewStyle.StyleVal);
            }
        }
    }

    /**
     * When the network is ready it asks again for the index codes with code 2, the same request
     * setSuspended sends; an empty code list sends nothing.
     */
    @Override
    public final void onStatusChanged()
    {
        if (isNetworkReady())
        {
            ArrayList arrayList = MarketConfig.getIndexCodes();
            if (arrayList.size() > 0)
            {
                sendItems(arrayList, 2);
            }
        }
    }

    /**
     * Writes one column of a balance code into the balance labels, which are different from the
     * labels used by updateFieldText; a null view or quote, ColumnType.None, or any other column
     * changes nothing.
     */
    public final void updateValueField(InfoBarView infoBarView, ColumnType columnType, Quote2 quote2)
    {
        if (infoBarView == null
            || quote2 == null
            || columnType == ColumnType.None)
        {
            return;
        }

        InfoBarViews infoBarViews = infoBarView.views;
        TextView textView;
        QuoteField field;
        Number number;

        switch (columnType.ordinal())
        {
            case 185:
                showMessage(infoBarViews.lblValName, PriceFormatter.formatText(QuoteField.FormatIndexRic, quote2.code));
                return;
            case 246:
                // In this layout the volume column holds the remaining balance, formatted with
                // FormatDQBal into the remain label.
                textView = infoBarViews.lblValRemain;
                field = QuoteField.FormatDQBal;
                number = quote2.volume;
                break;
            case 252:
            {
                // A negative value switches the caption to the excess label and shows the amount
                // without its sign; for example -1200 shows the excess caption with 1200. NaN is
                // not negative, so it keeps the used caption.
                String label = MarketUtils.getStringRes(!Double.isNaN(quote2.value) && quote2.value < 0.0d
                        ? StringRes.LBL_INFOBAR_EXCESS
                        : StringRes.LBL_INFOBAR_USED);
                showMessage(infoBarViews.lblCapUsed, label);
                textView = infoBarViews.lblValUsed;
                field = QuoteField.FormatDQBal;
                number = Math.abs(quote2.value);
                break;
            }
            case 373:
                textView = infoBarViews.lblValPctRemain;
                field = QuoteField.PctRemain;
                number = quote2.pctRemain;
                break;
            default:
                return;
        }

        showMessageWithStyle(textView, PriceFormatter.format(field, number), ViewStyle.StyleVal);
    }

    /**
     * Scrolls each column so the selected row is at the top, using 50 per row: leftSelected 3
     * gives 150. A negative index or Integer.MIN_VALUE gives 0. The scroll is posted to the
     * activity so it runs after the pending layout work.
     */
    public final void scrollToSelected()
    {
        int top = 0;

        if (leftSelected != Integer.MIN_VALUE)
        {
            if (leftSelected >= 0)
            {
                top = leftSelected;
            }
        }

        top = top * 50;

        int toSelected = 0;

        if (rightSelected != Integer.MIN_VALUE)
        {
            if (rightSelected >= 0)
            {
                toSelected = rightSelected;
            }
        }

        toSelected = toSelected * 50;

        MarketUtils.postToActivity(new ScrollUpdateTask(this, top, toSelected, 2), activity);
    }

    /**
     * Handles quote events at level ordinal 1: it binds the event's quote to the first group whose
     * label matches the event symbol, then redraws every group if the network is ready and the
     * event's flag is set.
     */
    @Override
    public final void onItemAction(QuoteEvent quoteEvent, Quote2 quote2)
    {
        if (IntEnums.ordinal(quoteEvent.level) == 1)
        {
            Iterator it = entriesBySymbol.values().iterator();

            while (it.hasNext())
            {
                SpinnerGroup item = (SpinnerGroup) it.next();
                // Matching uses MarketUtils.isSameSymbol, so a symbol spelled differently from the
                // configured code still binds to its group; the loop stops at the first match.
                if (MarketUtils.isSameSymbol(item.label, quoteEvent.symbol))
                {
                    bindQuote(item, quote2);

                    break;
                }
            }

            if (isNetworkReady() && quoteEvent.flag)
            {
                it = entriesBySymbol.values().iterator();

                while (it.hasNext())
                {
                    SpinnerGroup item2 = (SpinnerGroup) it.next();

                    refreshSymbol(item2.label);
                }
            }
        }
    }

    /**
     * Receives column changes from any registered source; only Quote2 sources are sent on to
     * updateRow, which looks up the rows by the quote's code.
     */
    @Override
    public final void onChanged(ObserverRegistry observerRegistry, ColumnType columnType)
    {
        super.onChanged(observerRegistry, columnType);

        if ((observerRegistry instanceof Quote2))
        {
            updateRow(columnType, (Quote2) observerRegistry);
        }
    }

}
