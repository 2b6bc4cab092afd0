/*
 * Drives a stock chart screen: symbol entry, an OHLCV summary line, period and style selectors,
 * and a chart shown either as a fetched image or in a web view. A symbol goes through setSymbol,
 * which validates it and sends a request. The reply reaches onItemAction, which installs the quote
 * with setQuote and calls reloadChart. reloadChart either posts a web-chart address for loading or
 * sends a bar request, whose BarEvent reply returns to onItemAction to fetch the image. The
 * loading flag keeps reloads from overlapping, and quote and watch-list changes arrive through
 * onChanged.
 */
package app.chart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.cell.LoginState;
import app.cell.UiMixedTask;
import app.cell.UiTextTask;
import app.config2.DialogUtils;
import app.config2.MobileUrls;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import app.dispatch.RunnableDispatcher;
import app.event.BarEvent;
import app.event.QuoteEvent;
import app.index.RowViews;
import app.language.Language;
import app.login3.LoginViewHolder;
import app.trade2.MarketConfig;
import app.model6.CodeRecord;
import app.model6.ModelBase;
import app.navigation.ViewStateTask;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.bratalia.ChartSettingSelectView;
import app.bratalia.ChartStyle;
import app.bratalia.PeriodUnit;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.util.NumberUtils;
import app.util.DateUtils;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Theme;
import app.ui.update.UpdateRunnable;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ClickDispatcher;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui2.OverlayTask;
import app.watch.WatchStateTask;
import app.widget.KeypadView;
import app.widget.OrderListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Set as the listener of the symbol edit field, the stock pad, the chart setting view and the
 * search popover, so all their callbacks funnel into setSymbol or reloadChart.
 */
public class ChartFragment extends WorkspaceFragment implements OrderListener, SearchListener, EditTextListener {

    /**
     * Holds every view bound in onCreateView, and its field names do not describe the roles here.
     * passwordField is the symbol input, biometricIcon the chart image and resetPasswordButton the
     * web chart. separatorImage, iconImage and loginIdIcon are the bar, line and stick buttons.
     * disclaimerButton, contactButton, regTokenButton, biometricButton and passwordIcon are the
     * 1M, 2M, 3M, 6M and 1Y buttons.
     */
    public final LoginViewHolder views27 = new LoginViewHolder(1);
    /**
     * Popup anchored to the settings button that hosts the chart setting view; resetFlags
     * dismisses it if it is showing.
     */
    public AnchoredPopupDialog chartDialog;
    /**
     * Created on the first focus of the symbol field when the stock pad setting is on, then
     * reused.
     */
    public StockPadView stockPad;
    /**
     * Search popover, created by onReset on first use and reused; onItemAction forwards category
     * 11 events to it.
     */
    public StockSearchFragment chartHelper;
    /**
     * Quote fields this screen watches. setQuote registers and unregisters on exactly these, and
     * refreshQuoteFields redraws them in this order.
     */
    public final ArrayList symbolFields = new ArrayList();
    /**
     * Chart setting view shown inside chartDialog; the numeric keypad is numPad, not this.
     */
    public ChartSettingSelectView keypad;
    public static final int ZERO = 0;
    /**
     * Quote currently shown, or null; replaced through setQuote so that listener registration
     * stays paired with the reference.
     */
    public Quote2 quote;
    /**
     * Selected style and period, read by reloadChart and by the image URL build; resetFlags
     * returns them to Stick and OneYear when removeReceiver is set.
     */
    public ChartStyle chartType = ChartStyle.Stick;
    public PeriodUnit dayRange = PeriodUnit.OneYear;
    /**
     * Cleared whenever setQuoteInfo replaces or drops the stored bar.
     */
    public Bitmap chartBitmap = null;
    /**
     * Latest bar shown in the OHLCV line; set by setQuoteInfo, mainly from BarEvent replies.
     */
    public Bar quoteInfo = null;
    /**
     * Moving-average periods passed to the image chart URL on devices other than type 3;
     * resetFlags restores these same defaults.
     */
    public int ma1Period = 14;
    public int ma2Period = 10;
    public int ma3Period = 20;
    public int ma4Period = 50;
    /**
     * Set at the start of reloadChart and cleared on failure paths and in resetFlags; while it is
     * true, further reloadChart calls return at once.
     */
    public boolean loading = false;
    /**
     * Default profile list, listened to from setSuspended so onChanged can refresh the watch-list
     * icon; detached in resetFlags.
     */
    public SymbolList watchList = null;
    /**
     * Numeric keypad; onTitleUpdate restyles it and onDataChanged updates its caption, each only
     * when it is set.
     */
    public KeypadView numPad;

    /**
     * Marks the workspace as the chart screen and fixes the watched fields: symbol, underlying
     * symbol, long name.
     */
    public ChartFragment() {
        this.mainType = FlowAction.Chart;
        this.symbolFields.clear();
        this.symbolFields.add(ColumnType.Symbol);
        this.symbolFields.add(ColumnType.UdrlySymbolRaw);
        this.symbolFields.add(ColumnType.LongName);
    }

    /**
     * Handler for the period buttons; each button's tag, set in onViewCreated, is the PeriodUnit
     * to use. Clicking the selected period does nothing. Otherwise dayRange is set before
     * reloadChart, because the reload reads it, and the buttons are then restyled. Example:
     * tapping 3M while on 1Y sets ThreeMonth and reloads once.
     */
    public static void onPeriodClicked(ChartFragment fragment, View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof PeriodUnit) {
                PeriodUnit range = (PeriodUnit) tag;
                if (!fragment.dayRange.equals(range)) {
                    fragment.dayRange = range;
                    fragment.reloadChart();
                    fragment.updateRangeButtons();
                }
            }
        }
    }

    /**
     * Handler for the style buttons, matched by identity against the three image buttons. Any
     * other view keeps the current style, so nothing reloads. As with periods, chartType is
     * updated before reloadChart reads it.
     */
    public static void onChartTypeClicked(ChartFragment fragment, View view) {
        if (view == null) {
            return;
        }

        ChartStyle current = fragment.chartType;
        LoginViewHolder views = fragment.views27;
        ChartStyle selected;
        if (view == views.separatorImage) {
            selected = ChartStyle.Bar;
        } else if (view == views.iconImage) {
            selected = ChartStyle.Line;
        } else if (view == views.loginIdIcon) {
            selected = ChartStyle.Stick;
        } else {
            selected = current;
        }

        if (!current.equals(selected)) {
            fragment.chartType = selected;
            fragment.reloadChart();
            fragment.updateTypeButtons();
        }
    }

    /**
     * Accepts a symbol from the stock pad. With the stock pad setting on, the query is first
     * normalised for the target market with mode 2, the mode setSymbol also uses. setSymbol runs
     * unforced, so a symbol matching pendingSubtitle is not re-sent unless the network-ready check
     * holds; postUpdate follows either way.
     */
    @Override
    public final void onSubmit(String query, Market2 targetMarket) {
        if (android.support.v4.media.session.g_2.n(query)) {
            return;
        }

        boolean useStockPad = appSettings.useStockPad;
        if (useStockPad) {
            query = MarketUtils.normalizeSymbol(query, targetMarket, 2);
        }

        setSymbol(query, false);
        postUpdate();
    }

    /**
     * Selection from a list entry; takes the same unforced setSymbol path as onSubmit, but without
     * market normalisation.
     */
    @Override
    public final void onEntrySelected(String symbol) {

        if (android.support.v4.media.session.g_2.n(symbol)) {
            return;
        }

        setSymbol(symbol, false);
        postUpdate();
    }

    /**
     * After the base behaviour, an empty date is replaced by the connection's info time, so the
     * update time falls back to it. The refresh request then passes whether pendingSubtitle is an
     * index path.
     */
    @Override
    public final void setDate(Date dt) {
        super.setDate(dt);
        if (DateUtils.isEmpty(dt)) {
            this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
        }
        requestRefresh(MarketUtils.isIndexPath(this.pendingSubtitle));
    }

    /**
     * Swaps the shown quote. The old quote's listeners on symbolFields are removed and its code is
     * sent with mode 2 before the reference is dropped. The new quote is cloned when the network
     * is ready, then registered on the same fields. allowAnimation is false while fields and date
     * are redrawn and is restored afterwards. Passing null only clears the current quote.
     */
    public final void setQuote(Quote2 quoteNew) {
        allowAnimation = false;

        if (quote != null) {
            quote.unregisterAll(this, symbolFields);
            sendTextToTarget(quote.code, 2);
            quote = null;
        }

        if (quoteNew != null) {
            if (isNetworkReady()) {
                quoteNew = (Quote2) quoteNew.clone();
            }

            quote = quoteNew;
            quoteNew.registerAll(this, symbolFields);
        }

        refreshQuoteFields();
        setDate(null);
        allowAnimation = true;
    }

    /**
     * Redraws only the three symbol fields, using a Quote2 built with a null code when no quote is
     * set, so the labels are still redrawn.
     */
    public final void refreshSymbolFields() {
        Quote2 q = quote;
        if (q == null) {
            q = new Quote2(null);
        }
        this.updateField(ColumnType.Symbol, q);
        this.updateField(ColumnType.LongName, q);
        this.updateField(ColumnType.UdrlySymbolRaw, q);
    }

    /**
     * Redraws every watched field, with a placeholder quote built from an empty code when none is
     * set, then re-applies the stored bar. setQuoteInfo clears a stored bar before setting it
     * again, so passing the current bar keeps quoteInfo but clears chartBitmap.
     */
    public final void refreshQuoteFields() {
        Quote2 q = this.quote;
        if (q == null) {
            q = new Quote2("");
        }

        Iterator iterator = this.symbolFields.iterator();
        while (iterator.hasNext()) {
            ColumnType f = (ColumnType) iterator.next();
            this.updateField(f, q);
        }

        this.setQuoteInfo(this.quoteInfo);
    }

    /**
     * Renders one quote field into its view. Null quotes and Nominal are ignored, and fields other
     * than the three handled below fall through the switch. The same title style is used for the
     * name and the symbol.
     */
    public final void updateField(ColumnType field, Quote2 quote) {
        if (quote == null) {
            return;
        }

        if (field == ColumnType.Nominal) {
            return;
        }

        int fieldCode = field.ordinal();

        ViewStyle titleStyle = ViewStyle.StyleDefWhite;
        // Field ordinals: 185 symbol, 189 long name, 338 underlying symbol
        switch (fieldCode) {
            case 189:
                // The long name follows the current app language, so onDataChanged calls this
                // again after a language change.
                String localizedName = quote.getLongName(appSettings.language);
                super.showMessageWithStyle(views27.titleText, localizedName, titleStyle);
                break;
            case 185: {
                // Symbol case: a market label is derived from the code and posted. It is enabled
                // only when the label passes the check and the quote is neither a warrant nor a
                // CBBC. The formatted code then replaces the field text, and the watch-list icon
                // is re-checked because it depends on the code.
                String symbolRaw = quote.code;
                Market2 market = MarketUtils.getMarketType(symbolRaw);
                String labelName = PriceFormatter.marketName(market, false);

                boolean isEnabled = !android.support.v4.media.session.g_2.n(labelName) && !quote.isWarrant() && !quote.isCbbc();
                MarketUtils.postToActivity(new UiMixedTask(this, labelName, isEnabled), activity);

                localizedName = PriceFormatter.formatText(QuoteField.FormatSymbol, symbolRaw);
                super.showMessageWithStyle((CustEditText) views27.passwordField, localizedName, titleStyle);

                this.refreshWatchState();
                break;
            }
            case 338: {
                // Underlying case: the text is the underlying code only for a warrant or CBBC
                // whose underlying passes isValidNumber, with state 0. Otherwise the text is empty
                // and the state is 4, values that match View.VISIBLE and View.INVISIBLE. Example:
                // a valid warrant underlying of "700" posts ("700", 0); an ordinary stock posts
                // ("", 4).
                boolean hasUdrly = quote.isWarrant() || quote.isCbbc();
                boolean hasValidRaw = MarketUtils.isValidNumber(quote.udrlySymbolRaw);

                int padState = 0;
                if (!hasUdrly || !hasValidRaw) {
                    padState = 4;
                }

                String padText = "";
                if (hasUdrly && hasValidRaw) {
                    padText = quote.udrlySymbolRaw;
                }

                MarketUtils.postToActivity(new app.marketwatch.UiUpdateTask(this, padText, padState, 2), activity);
                break;
            }
        }

    }

    /**
     * Stores a bar and rewrites the OHLCV line. Any stored bar and chartBitmap are cleared first,
     * so passing null leaves the line as "[-]". Each part is a localized label followed by the
     * value formatted for its quote field, with the close using the PrevClose format. Locale.US
     * keeps the joining format independent of the device locale.
     */
    public final void setQuoteInfo(Bar b) {
        String msg = null;

        if (this.quoteInfo != null) {
            this.chartBitmap = null;
            this.quoteInfo = null;
        }

        if (b != null) {
            this.quoteInfo = b;
        }

        if (this.quoteInfo != null) {
            double volume = this.quoteInfo.rawVolume;
            double nominal = this.quoteInfo.close;
            double min = this.quoteInfo.low;
            double max = this.quoteInfo.high;
            double open = this.quoteInfo.open;
            Date date = this.quoteInfo.date;

            String volPart = String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_CHART_VOL), PriceFormatter.format(QuoteField.Volume, Double.valueOf(volume)));
            String closePart = String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_CHART_CLOSE), PriceFormatter.format(QuoteField.PrevClose, Double.valueOf(nominal)));
            String lowPart = String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_CHART_LOW), PriceFormatter.format(QuoteField.Low, Double.valueOf(min)));
            String highPart = String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_CHART_HIGH), PriceFormatter.format(QuoteField.High, Double.valueOf(max)));
            String openPart = String.format(Locale.US, "%s%s", MarketUtils.getStringRes(StringRes.LBL_CHART_OPEN), PriceFormatter.format(QuoteField.Open, Double.valueOf(open)));

            // Volume, close, low, high and open, followed by the bar date
            msg = String.format(Locale.US, "%s %s %s %s %s [%s]",
                    volPart,
                    closePart,
                    lowPart,
                    highPart,
                    openPart,
                    PriceFormatter.formatDate(QuoteField.ChartDate, date));
        }

        msg = (msg != null) ? msg : "[-]";

        super.showMessage(this.views27.loginIdLabel, msg);
    }

    @Override
    public final void onFocusGained(CustEditText view) {
        // With the stock pad enabled, the pad replaces the keyboard: it is created once, its code
        // cleared, and it is shown as a 320x300 popover above the symbol field. Otherwise the
        // keyboard is enabled, and the symbol field is emptied when it is the focused view so
        // typing starts fresh.
        if (appSettings.useStockPad) {
            if (stockPad == null) {
                stockPad = new StockPadView(this.activity, null);
                stockPad.listener = this;
            }
            this.stockPad.setStockCode("");
            showPopoverInGroup(320, 300, this.stockPad, (CustEditText) this.views27.passwordField, Alignment.Up);
        } else {
            WorkspaceFragment.setActiveEditText(view);
            CustEditText et = (CustEditText) this.views27.passwordField;
            if (et != null) {
                et.keyboardEnabled = true;
                if (view == et) {
                    et.setText("");
                }
            }
        }
    }

    @Override
    public final void onFocusLost(CustEditText view) {
        // Ends editing first. Then, depending on the test of defaultText, the symbol fields are
        // redrawn so the field shows the current quote's code instead of partly typed text.
        onEditorAction(view, false);
        if (view == (CustEditText) this.views27.passwordField && android.support.v4.media.session.g_2.n(this.defaultText)) {
            refreshSymbolFields();
        }
    }

    @Override
    public final void onEnterPressed(CustEditText editText) {
        if (editText == null) {
            return;
        }

        // Normalises typed text before submitting: upper-cased with Locale.US, avoiding
        // locale-specific case rules, and stripped of spaces, so " 5 hk" becomes "5HK". No market
        // hint is given, and editing ends after submission.
        String query = editText.getText().toString();
        query = query.toUpperCase(Locale.US);
        query = NumberUtils.removeAll(query, " ");

        Market2 marketHint = Market2.None;
        this.onSubmit(query, marketHint);

        this.onEditorAction(editText, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        // After the base resume, the loading overlay is shown and the style and period buttons
        // restyled; a UiUpdateTask with code 28 is then posted to the main looper 100 ms later.
        super.onResume();

        super.setOverlayVisible(true);

        if (views27 != null) {
            updateTypeButtons();
            updateRangeButtons();
        }

        long applyDelay = 100L;
        Handler handler = new Handler(Looper.getMainLooper());
        UiUpdateTask task = new UiUpdateTask(28, this);
        handler.postDelayed(task, applyDelay);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        // Applies theme colors and drawables to each bound view that exists, then reloads the
        // chart, since both the web address and the image request carry the theme.
        super.onTitleUpdate(theme);
        int colorId;
        int drawId;

        LoginViewHolder v = this.views27;
        if (v == null) {
            return;
        }

        if (v.separatorView != null) {
            colorId = ColorKey.BGCOLOR_CHART_TOP;
            drawId = MarketUtils.getThemeColor(colorId);
            v.separatorView.setBackgroundColor(drawId);
        }

        if (null != v.openAccountButton) {
            colorId = ColorKey.BDCOLOR_SEP_DEF;
            drawId = MarketUtils.getThemeColor(colorId);
            v.openAccountButton.setBackgroundColor(drawId);
        }

        if (null != v.loginIdLabel) {
            colorId = ColorKey.FGCOLOR_TEXT_VAL;
            drawId = MarketUtils.getThemeColor(colorId);
            v.loginIdLabel.setTextColor(drawId);
        }

        if (null != v.titleTopImage) {
            colorId = ColorKey.DRAW_STAR;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((ImageView) v.titleTopImage).setImageResource(drawId);
        }

        if (null != v.backButton) {
            colorId = ColorKey.DRAW_CHART_SETTING;
            drawId = MarketUtils.getThemeResourceId(colorId);
            v.backButton.setImageResource(drawId);
        }

        if (null != v.titleText) {
            colorId = ColorKey.FGCOLOR_TEXT_STOCK_INPUT;
            drawId = MarketUtils.getThemeColor(colorId);
            v.titleText.setTextColor(drawId);
        }

        if (null != v.passwordField) {
            colorId = ColorKey.FGCOLOR_TEXT_STOCK_INPUT;
            drawId = MarketUtils.getThemeColor(colorId);
            ((CustEditText) v.passwordField).setTextColor(drawId);
        }

        if (null != v.passwordLabel) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            v.passwordLabel.setTextColor(drawId);
        }

        // The style buttons and the period buttons each form a segmented group. Left, center and
        // right backgrounds go on line, bar and stick, and on 1M, 2M to 6M, and 1Y, respectively.
        if (null != v.iconImage) {
            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_LEFT;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((ImageView) v.iconImage).setBackgroundResource(drawId);

            colorId = ColorKey.DRAW_BTN_CHART_LINE;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((ImageView) v.iconImage).setImageResource(drawId);
            ((ImageView) v.iconImage).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) v.iconImage).setPadding(0, 3, 0, 3);
        }

        if (null != v.separatorImage) {
            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_CENTER;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((ImageView) v.separatorImage).setBackgroundResource(drawId);

            colorId = ColorKey.DRAW_BTN_CHART_BAR;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((ImageView) v.separatorImage).setImageResource(drawId);
            ((ImageView) v.separatorImage).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) v.separatorImage).setPadding(0, 3, 0, 3);
        }

        if (null != v.loginIdIcon) {
            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_RIGHT;
            drawId = MarketUtils.getThemeResourceId(colorId);
            v.loginIdIcon.setBackgroundResource(drawId);

            colorId = ColorKey.DRAW_BTN_CHART_STICK;
            drawId = MarketUtils.getThemeResourceId(colorId);
            v.loginIdIcon.setImageResource(drawId);
            v.loginIdIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.loginIdIcon.setPadding(0, 3, 0, 3);
        }


        if (null != v.disclaimerButton) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            ((TextView) v.disclaimerButton).setTextColor(drawId);

            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_LEFT;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((TextView) v.disclaimerButton).setBackgroundResource(drawId);
        }
        if (null != v.contactButton) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            ((TextView) v.contactButton).setTextColor(drawId);

            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_CENTER;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((TextView) v.contactButton).setBackgroundResource(drawId);
        }
        if (null != v.regTokenButton) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            ((TextView) v.regTokenButton).setTextColor(drawId);

            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_CENTER;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((TextView) v.regTokenButton).setBackgroundResource(drawId);
        }
        if (null != v.biometricButton) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            ((TextView) v.biometricButton).setTextColor(drawId);

            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_CENTER;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((TextView) v.biometricButton).setBackgroundResource(drawId);
        }
        if (null != v.passwordIcon) {
            colorId = ColorKey.FGCOLOR_TEXT_CAP;
            drawId = MarketUtils.getThemeColor(colorId);
            ((TextView) v.passwordIcon).setTextColor(drawId);

            colorId = ColorKey.DRAW_ROUNDED_GROUP_BTN_RIGHT;
            drawId = MarketUtils.getThemeResourceId(colorId);
            ((TextView) v.passwordIcon).setBackgroundResource(drawId);
        }


        colorId = ColorKey.BGCOLOR_PANEL_SOLID;
        super.setBackgroundColorRes(v.loginIdContainer, colorId);

        colorId = ColorKey.BDCOLOR_SEP_DEF;
        super.setBackgroundColorRes(v.passwordContainer, colorId);

        // The drawer button's Boolean tag, set TRUE in onViewCreated and flipped by togglePanel,
        // picks the expand-down or expand-up icon, so this relies on that tag being set.
        if (null != v.titleView) {
            boolean isVisible = (Boolean) ((CustImageButton) v.titleView).getTag();

            int id;
            if (isVisible) {
                id = ColorKey.DRAW_BTN_EXPAND_DOWN;
            } else {
                id = ColorKey.DRAW_BTN_EXPAND_UP;
            }
            super.setBackgroundResourceOf((CustImageButton) v.titleView, id);
        }

        // The keypad background and every key take their drawables from the current theme.
        KeypadView view = this.numPad;
        if (view != null) {
            RowViews views = view.buttons;

            int color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_UC_NUMPAD);
            ((RelativeLayout) views.button).setBackgroundColor(color);

            Iterator iterator = view.digitButtons.iterator();
            while (iterator.hasNext()) {
                Button btn = (Button) iterator.next();
                int bgId = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY);
                btn.setBackgroundResource(bgId);
            }

            int bgId = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY);
            ((ImageButton) views.otherLabel).setBackgroundResource(bgId);
        }

        // The chart setting view restyles itself on its UI thread, and only once its views exist.
        if (keypad != null && keypad.views != null) {
            final ChartSettingSelectView selection = keypad;

            selection.runOnUiThread(new androidx.activity.DeferredUiStep(9, selection));
        }

        if (v.loginButton != null) {
            drawId = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UDRLY);
            v.loginButton.setBackgroundResource(drawId);
        }

        if (v.biometricLabel != null) {
            v.biometricLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE));
            v.biometricLabel.setBackgroundResource(DrawableIds.border_val_b);
        }

        reloadChart();
    }

    @Override
    public final void onDataChanged(Language language) {
        // Language change: titles, field texts, pad labels, the setting view and fixed button
        // texts are refreshed. The chart then reloads, because the web-chart address carries a
        // language code.
        this.updateTitle();
        this.refreshQuoteFields();

        if (stockPad != null) {
            stockPad.refreshButtons();
        }

        KeypadView pad = this.numPad;
        // Only a positive leftPlaceHolder is re-applied as the caption of the pad's name field.
        if (pad != null && pad.leftPlaceHolder > 0) {
            int holder = pad.leftPlaceHolder;
            ((CustEditText) pad.buttons.nameLabel).setCapText(holder);
        }

        if (keypad != null && keypad.views != null) {
            final ChartSettingSelectView view = keypad;

            view.runOnUiThread(new UpdateRunnable(12, view));
        }

        setTextRes(this.views27.loginButton, StringRes.BTN_UNDRLY_STOCK);
        setTextRes(this.views27.passwordLabel, StringRes.LBL_SERVICE_UNAVAILABLE);
        Quote2 q = this.quote;
        if (q == null) {
            q = new Quote2(null);
        }

        updateField(ColumnType.Symbol, q);
        updateField(ColumnType.LongName, q);

        reloadChart();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and binds each element into views27; the note on views27 says which
        // holder field is which element.
        View rootView = inflater.inflate(LayoutRes.chart_view_ctrl, container, false);

        views27.separatorView = rootView.findViewById(ViewIds.view_bgImageTop);
        views27.openAccountButton = rootView.findViewById(ViewIds.view_Container_Sep);
        views27.titleText = (TextView) rootView.findViewById(ViewIds.lblVal_SymbolName);
        views27.loginIdLabel = (TextView) rootView.findViewById(ViewIds.lblVal_OHLCV);

        views27.titleTopImage = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        views27.userIdField = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        views27.passwordField = (CustEditText) rootView.findViewById(ViewIds.txt_Symbol);
        views27.passwordToggleButton = (ImageButton) rootView.findViewById(ViewIds.btn_StockSearch);
        views27.loginButton = (Button) rootView.findViewById(ViewIds.btn_UdrlyStock);
        views27.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Setting);
        views27.titleView = (CustImageButton) rootView.findViewById(ViewIds.btn_ChartSetting_Drawer);

        views27.loginIdContainer = (ViewGroup) rootView.findViewById(ViewIds.view_Panel);
        views27.passwordContainer = rootView.findViewById(ViewIds.view_Panel_sep);
        views27.biometricLabel = (TextView) rootView.findViewById(ViewIds.lblVal_Market);
        views27.contactButton = (TextView) rootView.findViewById(ViewIds.textView_DayRangeTwoMonth);
        views27.disclaimerButton = (TextView) rootView.findViewById(ViewIds.textView_DayRangeOneMonth);
        views27.regTokenButton = (TextView) rootView.findViewById(ViewIds.textView_DayRangeThreeMonth);
        views27.biometricButton = (TextView) rootView.findViewById(ViewIds.textView_DayRangeSixMonth);
        views27.passwordIcon = (TextView) rootView.findViewById(ViewIds.textView_DayRangeOneYear);
        views27.resetPasswordButton = (CustWebView) rootView.findViewById(ViewIds.webView_Chart);
        // The page load (UiTextTask 11) reads the web chart from the workspace's views.
        views.webView = views27.resetPasswordButton;

        views27.separatorImage = (ImageView) rootView.findViewById(ViewIds.imageView_TypeBar);
        views27.iconImage = (ImageView) rootView.findViewById(ViewIds.imageView_TypeLine);
        views27.loginIdIcon = (ImageView) rootView.findViewById(ViewIds.imageView_TypeStick);
        views27.biometricIcon = (ImageView) rootView.findViewById(ViewIds.imgView_Chart);
        views27.passwordLabel = (TextView) rootView.findViewById(ViewIds.lbl_Unavailable);

        // The chart setting view is created here and placed in a 350x450 popup anchored to the
        // settings button with placement 2; it calls back into this fragment.
        this.keypad = new ChartSettingSelectView(this.activity);
        keypad.listener = this;

        this.chartDialog = new AnchoredPopupDialog(this.activity);
        this.chartDialog.setSize(350, 450);
        this.chartDialog.anchorView = this.views27.backButton;
        this.chartDialog.placement = 2;
        this.chartDialog.setContentView(keypad);

        // Initial visibility based on reconnect state; the web chart is shown instead of the image chart
        boolean hideAccount = connectionState.webChartEnabled;
        // With the web chart enabled, the OHLCV line and settings button are hidden and the web
        // view is shown; otherwise it is the reverse. INVISIBLE rather than GONE keeps their space
        // in the layout.
        views27.loginIdLabel.setVisibility(hideAccount ? View.INVISIBLE : View.VISIBLE);
        views27.backButton.setVisibility(hideAccount ? View.INVISIBLE : View.VISIBLE);
        ((CustWebView) views27.resetPasswordButton).setVisibility(hideAccount ? View.VISIBLE : View.INVISIBLE);

        return rootView;
    }

    @Override
    public final void onViewCreated(View v, Bundle s) {
        // Wires listeners onto the views bound in onCreateView, so that method must have filled
        // views27 first.
        super.onViewCreated(v, s);

        if (views27.passwordField != null) {
            ((CustEditText) views27.passwordField).listener = this;
        }

        // BUTTON CLICK HANDLERS
        // The stock search button opens the stock search, as the stock pad's search key does.
        if (views27.passwordToggleButton != null) {
            views27.passwordToggleButton.setOnClickListener(button -> this.onReset());
        }

        if (views27.userIdField != null) {
            views27.userIdField.setOnClickListener(new OrderClickHandler(ChartFragment.this, 1));
        }

        if (views27.loginButton != null) {
            views27.loginButton.setOnClickListener(new ButtonClickHandler(ChartFragment.this, 1));
        }

        if (views27.backButton != null) {
            views27.backButton.setOnClickListener(new ChartClickHandler(ChartFragment.this, 1));
        }

        // TIME RANGE BUTTONS (1M, 2M, 3M, 6M, 1Y)
        if (views27.disclaimerButton != null) {
            ((TextView) views27.disclaimerButton).setText("1M");
            ((TextView) views27.disclaimerButton).setTag(PeriodUnit.OneMonth);
            ((TextView) views27.disclaimerButton).setOnClickListener(new ClickDispatcher(17, ChartFragment.this));
        }

        // Each period button's tag is the PeriodUnit that onPeriodClicked reads. The labels are
        // set in code rather than from string resources, so they stay the same in every language.
        if (views27.contactButton != null) {
            ((TextView) views27.contactButton).setText("2M");
            ((TextView) views27.contactButton).setTag(PeriodUnit.TwoMonth);
            ((TextView) views27.contactButton).setOnClickListener(new IndexClickListener(17, ChartFragment.this));
        }

        if (views27.regTokenButton != null) {
            ((TextView) views27.regTokenButton).setText("3M");
            ((TextView) views27.regTokenButton).setTag(PeriodUnit.ThreeMonth);
            ((TextView) views27.regTokenButton).setOnClickListener(new ClickDispatcher2(13, ChartFragment.this));
        }

        if (views27.biometricButton != null) {
            ((TextView) views27.biometricButton).setText("6M");
            ((TextView) views27.biometricButton).setTag(PeriodUnit.SixMonth);
            ((TextView) views27.biometricButton).setOnClickListener(new ClickHandler(ChartFragment.this, 1));
        }

        if (views27.passwordIcon != null) {
            ((TextView) views27.passwordIcon).setText("1Y");
            ((TextView) views27.passwordIcon).setTag(PeriodUnit.OneYear);
            ((TextView) views27.passwordIcon).setOnClickListener(new OrderClickHandler(ChartFragment.this, 2));
        }

        // CHART TYPE BUTTONS
        if (views27.separatorImage != null) {
            // The style buttons need no tag, because onChartTypeClicked tells them apart by
            // identity.
            views27.separatorImage.setOnClickListener(new ButtonClickHandler(ChartFragment.this, 2));
        }

        if (views27.iconImage != null) {
            views27.iconImage.setOnClickListener(new ClickHandler(ChartFragment.this, 0));
        }

        if (views27.loginIdIcon != null) {
            views27.loginIdIcon.setOnClickListener(new OrderClickHandler(ChartFragment.this, 0));
        }

        // The chart image and the drawer button both start tagged TRUE; togglePanel flips both
        // together, and onTitleUpdate casts the drawer's tag to Boolean.
        if (views27.biometricIcon != null) {
            views27.biometricIcon.setTag(Boolean.TRUE);
            ((ImageView) views27.biometricIcon).setOnClickListener(new ButtonClickHandler(ChartFragment.this, 0));
        }

        if (views27.titleView != null) {
            views27.titleView.setTag(Boolean.TRUE);
            ((CustImageButton) views27.titleView).setOnClickListener(new ChartClickHandler(ChartFragment.this, 0));
        }

        // WEB VIEW
        WebView webView = (CustWebView) views27.resetPasswordButton;
        if (webView != null) {
            // JavaScript is enabled for the web chart page, and a ChartWebViewClient bound to this
            // fragment is installed as its client.
            webView.getSettings().setJavaScriptEnabled(true);
            ((CustWebView) views27.resetPasswordButton).setWebViewClient(new ChartWebViewClient(ChartFragment.this));
        }

        // Drawer layout when the device type is 3
        boolean isTablet = (appSettings.deviceType == 3);

        // On device type 3 the drawer button and panel are shown, the settings button hidden, and
        // the symbol field disabled without its input background; other devices get the reverse.
        if (views27.titleView != null) {
            views27.titleView.setVisibility(isTablet ? View.VISIBLE : View.GONE);
        }
        if (views27.loginIdContainer != null) {
            views27.loginIdContainer.setVisibility(isTablet ? View.VISIBLE : View.GONE);
        }
        if (views27.backButton != null) {
            views27.backButton.setVisibility(isTablet ? View.GONE : View.VISIBLE);
        }
        if (views27.passwordField != null) {
            ((CustEditText) views27.passwordField).setEnabled(!isTablet);
            ((CustEditText) views27.passwordField).setBackgroundResource(isTablet ? 0 : DrawableIds.ic_stockinput);
        }
    }

    @Override
    public final void onPopoverShown(PopoverController controller) {
        // Any popover shown over the screen ends editing in the symbol field.
        CustEditText editText = (CustEditText) this.views27.passwordField;
        if (editText != null) {
            editText.endEdit();
        }
    }

    /**
     * Works out which style is active and posts the three flags to the UI thread for the style
     * buttons.
     */
    public final void updateTypeButtons() {
        boolean isBar = this.chartType.equals(ChartStyle.Bar);
        boolean isLine = this.chartType.equals(ChartStyle.Line);
        boolean isStick = this.chartType.equals(ChartStyle.Stick);

        ActivatedStateUpdater updateStates = new ActivatedStateUpdater(ChartFragment.this, isBar, isLine, isStick);

        MarketUtils.postToUi(updateStates);
    }

    /**
     * Posts the active state of the five period buttons; both colors come from the same theme key.
     * Example: dayRange TwoMonth gives the flags false, true, false, false, false.
     */
    public final void updateRangeButtons() {
        int color1 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        int color2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        boolean state = this.dayRange.equals(PeriodUnit.OneMonth);
        boolean state30 = this.dayRange.equals(PeriodUnit.TwoMonth);
        boolean state60 = this.dayRange.equals(PeriodUnit.ThreeMonth);
        boolean state90 = this.dayRange.equals(PeriodUnit.SixMonth);
        boolean state180 = this.dayRange.equals(PeriodUnit.OneYear);

        ViewStateUpdater updateStates = new ViewStateUpdater(this, state, color1, color2, state30, state60, state90, state180);

        MarketUtils.postToActivity(updateStates, this.activity);
    }

    @Override
    public final void onEditFinished(CustEditText editText) {
    }

    @Override
    public final void onTextChanged(CustEditText editText, String message) {
    }

    /**
     * Brings the screen back into use. It restyles the buttons and re-applies a stored update time
     * when a quote is shown. It re-requests a symbol with force, so the request goes out even if
     * it matches pendingSubtitle. The symbol is defaultText normalised with mode 2; depending on
     * the checks, pendingSubtitle is filled from it or it falls back to pendingSubtitle. Finally
     * the default profile list is listened to and the watch icon updated.
     */
    @Override
    public final void setSuspended() {
        this.isSuspended = true;
        this.updateRangeButtons();
        this.updateTypeButtons();

        Date date = this.updateTime;
        if (!DateUtils.isEmpty(date) && this.quote != null) {
            this.setDate(date);
        }

        String code = MarketUtils.normalizeSymbol(this.defaultText, Market2.None, 2);

        if (android.support.v4.media.session.g_2.n(this.pendingSubtitle)) {
            this.pendingSubtitle = code;
        } else if (android.support.v4.media.session.g_2.n(code) && !this.isNetworkReady()) {
            code = this.pendingSubtitle;
        }

        this.setSymbol(code, true);
        this.watchList = sessionState.getDefaultProfile();
        this.watchList.register(this, ColumnType.SymbolList);
        this.refreshWatchState();
    }

    /**
     * Validates and requests a symbol normalised with mode 2. An invalid one shows a dialog and
     * redraws the symbol fields, dropping the bad text. A valid one is sent unless it matches
     * pendingSubtitle while neither force nor network readiness applies. When sent, it is stored
     * in defaultText, which onItemAction compares replies against. Example: with A shown,
     * submitting A again unforced sends nothing.
     */
    public final void setSymbol(String code, boolean force) {
        if (android.support.v4.media.session.g_2.n(code)) {
            return;
        }

        String raw = MarketUtils.normalizeSymbol(code, Market2.None, 2);
        boolean isValid = MarketUtils.isValidSymbol(raw);
        if (!isValid) {
            DialogUtils.showInvalidSymbol(raw);
            this.refreshSymbolFields();

            return;
        }

        boolean same = MarketUtils.isSameSymbol(raw, this.pendingSubtitle);
        if (force || this.isNetworkReady() || !same) {
            this.defaultText = raw;

            if (this.isNetworkReady()) {
                this.setBusy(false);
            }

            this.sendTextWith(this.defaultText, 2);
        }
    }

    @Override
    public final void resetFlags(boolean removeReceiver) {
        // Tears down per-session state: dismisses the settings popup and detaches the watch list.
        // When the network is not ready or removeReceiver is set, the bar and quote are cleared
        // and RunnableDispatcher 27 is posted. removeReceiver also clears the update time and
        // restores style, period and MA defaults. Overlay and loading are always cleared so a
        // later reloadChart can start.
        super.resetFlags(removeReceiver);

        Dialog selection = this.chartDialog;
        if (selection != null && selection.isShowing()) {
            this.chartDialog.dismiss();
        }

        if (this.watchList != null) {
            this.watchList.removeListener(this);
            this.watchList = null;
        }

        if (!this.isNetworkReady() || removeReceiver) {
            this.quoteInfo = null;
            this.setQuote(null);
            MarketUtils.postToActivity(new RunnableDispatcher(27, this), this.activity);

            if (removeReceiver) {
                Quote2 q = this.quote;
                String sym = q != null ? q.code : null;
                this.pendingSubtitle = sym;
                DateUtils.clear(this.updateTime);

                this.chartType = ChartStyle.Stick;
                this.dayRange = PeriodUnit.OneYear;

                this.ma1Period = 14;
                this.ma2Period = 10;
                this.ma3Period = 20;
                this.ma4Period = 50;
            }
        }

        this.setOverlayVisible(false);
        this.loading = false;
    }

    /**
     * Slides the panel and drawer button together, but only in Popover or Overlay display modes.
     * The tag is flipped: true moves both to translationY 0 with the expand-down icon, false moves
     * them by setting index 51 with the expand-up icon. The variable fontSize holds that offset,
     * and the icon id goes to AnimationEndListener. Both tags are written so onTitleUpdate sees
     * the new state.
     */
    public final void togglePanel(View sender) {
        DisplayMode mode = super.displayMode;
        if (mode != DisplayMode.Popover && mode != DisplayMode.Overlay) {
            return;
        }

        boolean showCaret = (Boolean) sender.getTag();
        showCaret = !showCaret;

        int fontSize = MarketUtils.getSettingIndex(51);
        int nextIconId;

        if (showCaret) {
            nextIconId = ColorKey.DRAW_BTN_EXPAND_DOWN;
            fontSize = 0;
        } else {
            nextIconId = ColorKey.DRAW_BTN_EXPAND_UP;
        }

        final LoginViewHolder views = this.views27;
        views.loginIdContainer.animate().setDuration(100L).translationY(fontSize);

        ((CustImageButton) views.titleView).animate().setDuration(100L).translationY(fontSize).setListener(new AnimationEndListener(this, nextIconId, 0));
        ((ImageView) views.biometricIcon).setTag(Boolean.valueOf(showCaret));
        ((CustImageButton) views.titleView).setTag(Boolean.valueOf(showCaret));
    }

    /**
     * Dispatches on the ordinal of the event's level: 1 for symbol replies, 10 for bars, 11 for
     * search; other levels are ignored. The success flag decides whether case 1 ends the pending
     * request, and whether case 10 resets the overlay and loading.
     */
    @Override
    public final void onItemAction(QuoteEvent action, Quote2 context) {

        boolean success = true;

        int category = IntEnums.ordinal(action.level);

        switch (category) {
            case 1:
                // A reply for a symbol other than the requested defaultText is stale and dropped.
                if (!MarketUtils.isSameSymbol(action.symbol, this.defaultText)) {
                    return;
                }

                // On success the quote is installed, its code becomes pendingSubtitle, and the
                // chart reloads with it.
                if (action.success) {
                    this.setQuote(context);
                    Quote2 current = this.quote;
                    String code = current != null ? current.code : null;
                    this.pendingSubtitle = code;
                    this.reloadChart();
                } else {
                    // On failure, when the check on pendingSubtitle holds or the network is ready,
                    // the invalid-symbol dialog shows unless the event flag is set. Otherwise, if
                    // the last good symbol differs and no quote is shown, that symbol is requested
                    // again and defaultText kept for its reply. Example: pendingSubtitle B,
                    // request A fails, quote null: defaultText becomes B, B is resent and success
                    // is false.
                    if (android.support.v4.media.session.g_2.n(this.pendingSubtitle) || this.isNetworkReady()) {
                        if (!action.flag) {
                            DialogUtils.showInvalidSymbol(this.defaultText);
                        }
                    } else {
                        if (!MarketUtils.isSameSymbol(this.pendingSubtitle, this.defaultText)) {
                            if (this.quote == null) {
                                this.defaultText = this.pendingSubtitle;
                                this.sendTextWith(this.defaultText, 2);
                                success = false;
                            } else {
                                DialogUtils.showInvalidSymbol(this.defaultText);
                            }
                        }
                    }
                }
                // Clearing defaultText ends the request, and the redraw puts the current quote's
                // code back in the field.
                if (success) {
                    this.defaultText = null;
                    this.refreshSymbolFields();
                }

                return;
            case 10:
                // Bar reply, used only when it is for the shown quote's symbol: it updates the
                // OHLCV line, then builds the image URL from the chart view's size.
                if (action instanceof BarEvent) {
                    BarEvent chart = (BarEvent) action;
                    Quote2 current = this.quote;

                    if (current != null && MarketUtils.isSameSymbol(chart.symbol, current.code)) {
                        this.setQuoteInfo(chart.bar);

                        if (this.quote != null) {
                            ImageView chartView = (ImageView) this.views27.biometricIcon;
                            double scale;
                            // A wide chart view gets a smaller request. Example: 1500 px gives
                            // 1500/1280 ≈ 1.17 > 1, so scale 0.4 and width 600; 1000 px gives
                            // scale 0.8 and width 800. With no view, width and height are 0.
                            if ((chartView != null ? chartView.getWidth() / 1280.0 : 0.0) > 1.0) {
                                scale = 0.4;
                            } else {
                                scale = 0.8;
                            }

                            DisplaySettings settings = this.appSettings;
                            boolean isTablet = settings.deviceType == 3;

                            chartView = (ImageView) this.views27.biometricIcon;
                            int width = chartView != null ? (int) (chartView.getWidth() * scale) : 0;

                            chartView = (ImageView) this.views27.biometricIcon;
                            int height = chartView != null ? (int) (chartView.getHeight() * scale) : 0;

                            // Theme code: Black gives 3 on device type 3 and 10 elsewhere; every
                            // other theme gives 0.
                            int theme = settings.theme == Theme.Black ? (settings.deviceType == 3 ? 3 : 10) : 0;

                            // On device type 3 every MA period is sent as Integer.MIN_VALUE
                            // instead of the stored period.
                            int ma1 = isTablet ? Integer.MIN_VALUE : this.ma1Period;

                            int ma2 = isTablet ? Integer.MIN_VALUE : this.ma2Period;

                            int ma3 = isTablet ? Integer.MIN_VALUE : this.ma3Period;

                            int ma4 = isTablet ? Integer.MIN_VALUE : this.ma4Period;

                            String url = this.marketData.buildChartUrl(this.quote.code, width, height, theme, this.chartType.code, this.dayRange.days, ma1, ma2, ma3, ma4);

                            // A non-empty valid URL goes to a LoginState task started on a new
                            // thread, away from the UI thread. Every failure above instead clears
                            // the bar line, hides the overlay and clears loading.
                            if (!android.support.v4.media.session.g_2.n(url) && URLUtil.isValidUrl(url)) {
                                Thread thread = new Thread(new LoginState(this, url, 4));
                                thread.start();
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }

                    if (!success) {
                        this.setQuoteInfo(null);
                        this.setOverlayVisible(false);
                        this.loading = false;
                    }
                }

                return;
            case 11:
                // Search replies are passed to the search popover if it exists.
                StockSearchFragment helper = this.chartHelper;

                if (helper != null) {
                    helper.handleQuoteEvent(action);
                }

                return;
            default:
                return;
        }
    }

    /**
     * Starts a reload unless one is running, setting loading and showing the overlay.
     * paramUseHKChart holds when a quote exists and either the market config is not premium or the
     * symbol's market is Local. With the web chart enabled, an address is built and posted;
     * otherwise a bar request may be sent. When nothing is sent or posted, loading and the overlay
     * are reset so the next call can run.
     */
    public final void reloadChart() {
        if (this.loading) {
            return;
        }

        this.loading = true;

        this.setOverlayVisible(true);

        boolean paramUseHKChart;
        if (quote != null) {
            paramUseHKChart = !MarketConfig.isHKPremium() || MarketUtils.getMarketType(quote.code) == Market2.Local;
        } else {
            paramUseHKChart = false;
        }

        String symbol = quote != null ? quote.code : null;
        MobileUrls urls = this.marketData;
        if (this.connectionState.webChartEnabled) {
            String urlFull;
            if (paramUseHKChart) {
                urlFull = "";
                if (!android.support.v4.media.session.g_2.n(symbol)) {
                    // The symbol is normalised with mode 2, and any leading slash is removed
                    // before it is used as Sym.
                    String symbolPath = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
                    if (!android.support.v4.media.session.g_2.n(symbolPath) && symbolPath.startsWith("/")) {
                        symbolPath = symbolPath.substring(1);
                    }

                    // DSrc is the mobile host with "/mobile" appended, URL-encoded as a whole.
                    String dataSource = NumberUtils.urlEncode(String.format(Locale.US, "%s/mobile", urls.mobileHost));
                    DisplaySettings settings = MobileUrls.displaySettings;
                    // The app config's chart address (WebChartURL), else the built-in one.
                    String host = android.support.v4.media.session.g_2.n(this.connectionState.webChartUrl) ? "https://ws.newsfeed.example/WebChart/Chart.aspx" : this.connectionState.webChartUrl;
                    String orderType = MobileUrls.session.sessionKey;
                    // Theme ordinal 1 maps to dark and all others to light. The language ordinal
                    // picks the Lang code, falling back to English for any unlisted ordinal.
                    String themeName = settings.theme.ordinal() != 1 ? "light" : "dark";

                    String langCode;
                    switch (settings.language.ordinal()) {
                        case 1:
                            langCode = "zh-Hant";
                            break;
                        case 2:
                            langCode = "zh-Hans";
                            break;
                        case 4:
                            langCode = "vi";
                            break;
                        case 6:
                            langCode = "ja";
                            break;
                        case 7:
                            langCode = "ko";
                            break;
                        case 8:
                            langCode = "fr";
                            break;
                        case 9:
                            langCode = "es";
                            break;
                        default:
                            langCode = "en";
                            break;
                    }

                    // Mode is always sent as 0.
                    urlFull = String.format(Locale.US, "%s?Seckey=%s&theme=%s&Lang=%s&Mode=%d&Sym=%s&DSrc=%s",
                            host, orderType, themeName, langCode, 0, symbolPath, dataSource);
                }
            } else {
                urlFull = null;
            }

            // Only a non-empty valid URL is posted via UiTextTask 11 for the web view; the
            // ViewStateTask carries the result in either case.
            boolean valid = !android.support.v4.media.session.g_2.n(urlFull) && URLUtil.isValidUrl(urlFull);
            if (valid) {
                MarketUtils.postToActivity(new UiTextTask(this, urlFull, 11), this.activity);
            } else {
                this.setOverlayVisible(false);
                this.loading = false;
            }
            MarketUtils.postToActivity(new ViewStateTask(this, valid, 4), this.activity);
        } else {
            // Image path: computes the same size, theme and MA values as the BarEvent handling in
            // onItemAction.
            ImageView chartView = (ImageView) this.views27.biometricIcon;
            double scale;
            if ((chartView != null ? chartView.getWidth() / 1280.0 : 0.0) > 1.0) {
                scale = 0.4;
            } else {
                scale = 0.8;
            }

            DisplaySettings settings = this.appSettings;
            boolean isTablet = (settings.deviceType == 3);

            chartView = (ImageView) this.views27.biometricIcon;
            int w = (chartView != null) ? (int) (chartView.getWidth() * scale) : 0;
            chartView = (ImageView) this.views27.biometricIcon;
            int h = (chartView != null) ? (int) (chartView.getHeight() * scale) : 0;

            int theme2 = settings.theme == Theme.Black ? (settings.deviceType == 3 ? 3 : 10) : 0;

            int ma1Final = isTablet ? Integer.MIN_VALUE : this.ma1Period;
            int ma2Final = isTablet ? Integer.MIN_VALUE : this.ma2Period;
            int ma3Final = isTablet ? Integer.MIN_VALUE : this.ma3Period;
            int ma4Final = isTablet ? Integer.MIN_VALUE : this.ma4Period;

            this.marketData.buildChartUrl(symbol, w, h, theme2, this.chartType.code, this.dayRange.days, ma1Final, ma2Final, ma3Final, ma4Final);

            // With paramUseHKChart, the request is built over https on alertHost, path
            // mobile/chart.aspx, with seckey, chartid hchart, format 0, dayrange and the encoded
            // item. Example: a 30-day period gives dayrange=30. If host, key or code is empty, or
            // the day count is Integer.MIN_VALUE, the builder stays empty and nothing is sent.
            if (paramUseHKChart) {
                boolean hasHKData = false;
                Quote2 current = this.quote;

                if (current != null) {
                    int periodDays = this.dayRange.days;
                    String symbolCode = current.code;
                    String chartUrlText;

                    if (android.support.v4.media.session.g_2.n(symbolCode)) {
                        chartUrlText = null;
                    } else {
                        StringBuilder chartUrl = new StringBuilder();
                        String chartBaseUrl = urls.alertHost;
                        String orderType = MobileUrls.session.sessionKey;

                        boolean valid = !android.support.v4.media.session.g_2.n(chartBaseUrl) && !android.support.v4.media.session.g_2.n(orderType) && !android.support.v4.media.session.g_2.n(symbolCode);

                        if (valid && (periodDays != Integer.MIN_VALUE)) {
                            chartUrl.append(String.format(Locale.US, "%s://%s/%s?", "https", chartBaseUrl, "mobile/chart.aspx"));
                            chartUrl.append(String.format(Locale.US, "seckey=%s", orderType));
                            chartUrl.append(String.format(Locale.US, "&chartid=%s", "hchart"));
                            chartUrl.append(String.format(Locale.US, "&format=%s", "0"));
                            chartUrl.append(String.format(Locale.US, "&dayrange=%d", Integer.valueOf(periodDays)));
                            chartUrl.append(String.format(Locale.US, "&item=%s", NumberUtils.urlEncode(symbolCode)));
                        }

                        chartUrlText = chartUrl.toString();
                    }

                    if (!android.support.v4.media.session.g_2.n(chartUrlText)) {
                        // The request model carries the URL as its name, level 11 and the quote
                        // code. Returning after sending leaves loading and the overlay on while
                        // the request is out.
                        ModelBase model = new ModelBase();
                        model.name = chartUrlText;
                        model.level = 11;
                        model.setSingleValue(this.quote.code);

                        sendRequest(chartUrlText, model);

                        hasHKData = true;
                    }
                }

                if (hasHKData) {
                    return;
                }
            }

            // No quote, no URL, or paramUseHKChart false: the bar line is cleared and the reload
            // ends.
            this.setQuoteInfo(null);
            this.setOverlayVisible(false);
            this.loading = false;
        }
    }

    @Override
    public final void onRefresh2() {
        // A refresh re-runs the resume logic of setSuspended.
        this.setSuspended();
    }

    @Override
    public final void onClose2() {
    }

    /**
     * Opens the search popover, created once and reused. On device type 3 the width is -1, the
     * height is the screen height less 95, and alignment is Any. Elsewhere the width is 40% of the
     * screen width and the height 70% of the screen height, centered. Example: an 800 dp tall
     * screen gives 560 on a phone and 705 on type 3.
     */
    @Override
    public final void onReset() {
        DisplaySettings settings = this.appSettings;
        boolean isTablet = settings.deviceType == 3;

        if (chartHelper == null) {
            chartHelper = new StockSearchFragment();
            chartHelper.listener2 = this;
        }

        int width = isTablet ? -1 : (int) (settings.screenWidthDp * 0.4);
        int height = settings.screenHeightDp;
        if (isTablet) {
            height -= 95;
        } else {
            height = (int) (height * 0.7);
        }

        Alignment alignment = isTablet ? Alignment.Any : Alignment.Center;
        showPopoverAt(width, height, null, chartHelper, alignment);
    }

    /**
     * Posts whether the shown quote's code, normalised with mode 4 rather than the 2 used
     * elsewhere, is in the watch list; with no list, false is posted.
     */
    public final void refreshWatchState() {
        Quote2 q = this.quote;
        String code;
        if (q != null) {
            code = MarketUtils.normalizeSymbol(q.code, Market2.None, 4);
        } else {
            code = null;
        }

        SymbolList list = this.watchList;
        boolean inList = list != null && list.containsSymbol(code);
        MarketUtils.postToActivity(new WatchStateTask(this, inList, 5), this.activity);
    }

    /**
     * Sends a symbol search only for a key that passes the check and a value of at least 1. The
     * request record keeps the key and value and uses level 12.
     */
    @Override
    public final void onSearchResult(String key, int value) {
        if (!android.support.v4.media.session.g_2.n(key) && value != Integer.MIN_VALUE && value >= 1) {
            String url = this.marketData.buildSymbolSearchUrl(key, value);
            if (!android.support.v4.media.session.g_2.n(url)) {
                CodeRecord request = new CodeRecord();
                request.level = 12;
                request.label2 = key;
                request.number = value;
                sendRequest(url, request);
            }
        }
    }

    /**
     * Selection events go through onItemAction with no quote context.
     */
    @Override
    public final void onItemSelected(QuoteEvent event) {
        onItemAction(event, null);
    }

    @Override
    public final void onSearchCleared() {
        // Clearing the search only posts an update.
        postUpdate();
    }

    /**
     * Along with the base overlay state, an OverlayTask with the new visibility is posted to the
     * activity.
     */
    @Override
    public final void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        MarketUtils.postToActivity(new OverlayTask(this, visible, 11), this.activity);
    }

    /**
     * Quote changes redraw the changed field only when they come from the current quote, so a
     * replaced quote's updates are ignored. A change in the current watch list re-checks the watch
     * icon.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        super.onChanged(source, field);
        if (source instanceof Quote2) {
            Quote2 q = (Quote2) source;
            if (q.equals(this.quote)) {
                updateField(field, q);
            }
        } else if (source instanceof SymbolList && source.equals(this.watchList)) {
            refreshWatchState();
        }
    }

}
