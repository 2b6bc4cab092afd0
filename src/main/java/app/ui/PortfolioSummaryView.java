/*
 * Shows the currency, asset value and profit-and-loss of one CurrencyPosition in a small portfolio
 * panel, together with a login view whose visibility follows the stored position's account.
 * setDataContext registers the view as a listener for four fields. onChanged and onRefresh both
 * funnel into updateField, which formats one field into its label. Attaching to a window sets
 * captions, applies the theme and redraws. Clicking the panel, or the login view's action, hands
 * the position to the owner's workspace as an UpdateListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import java.util.ArrayList;
import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.ui.tasks.UpdateListener;
import app.trade3.CurrencyPosition;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;

import app.types.ColumnType;
import app.types.Theme;

/**
 * Summary view for one CurrencyPosition. It observes four fields and redraws a label per changed field.
 */
public final class PortfolioSummaryView extends BaseView implements DataObserver, ActionCallback {
    /**
     * Owner whose workspace receives the account choice; both click paths do nothing while it is
     * null.
     */
    public PortfolioMiniView portfolioView = null;
    public final PortfolioViews views = new PortfolioViews();
    /**
     * Fields that onRefresh redraws, in this order. The list stays empty until setDataContext gets
     * a non-null position, so earlier refreshes draw nothing.
     */
    public final ArrayList watchedFields = new ArrayList();
    /**
     * Position being shown and listened to; null means no listener is registered.
     */
    public CurrencyPosition dataContext = null;
    /**
     * Format for the asset sum; profitFormat below is used for total P&L.
     */
    public QuoteField cashFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;

    public PortfolioSummaryView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated straight into this view, so the labels looked up below are its
        // children.
        View v = inflater.inflate(LayoutRes.uc_portfolio_mini_view, this, true);
        PortfolioViews views2 = views;
        views2.currencyLabel = v.findViewById(ViewIds.lblCurrency);
        views2.loginView = v.findViewById(ViewIds.viewLoginMini);
        views2.capAssetLabel = v.findViewById(ViewIds.lblCapAsset);
        views2.capProfitLabel = v.findViewById(ViewIds.lblCapProfit);
        views2.valAssetLabel = v.findViewById(ViewIds.lblValAsset);
        views2.valProfitLabel = v.findViewById(ViewIds.lblValProfit);
        // A tap anywhere on the panel goes through ClickHandler tag 0, the same account-selection
        // path as onTriggered.
        v.setOnClickListener(new ClickHandler(0, this));

        if (views2.loginView != null)
            views2.loginView.loginAction = this;
    }

    @Override
    public final void onTriggered() {
        // Needs the owner, the position and the workspace, and the workspace must implement
        // UpdateListener.
        if (portfolioView != null && dataContext != null)
            if (portfolioView.workspace != null)
                ((UpdateListener) portfolioView.workspace).onAccountSelected(dataContext);
    }

    public final void updateField(ColumnType f, CurrencyPosition data) {
        double val;
        String text;
        // ColumnType values with no case below are ignored as well.
        if (f == ColumnType.None || data == null)
            return;

        switch (f) {
            case AcctType: {
                // an account type change redraws the currency label
                updateField(ColumnType.Currency, data);
            }
            return;
            case TotalPL: {
                // The raw total is passed along with the text for the StyleUpDown styling.
                text = PriceFormatter.format(profitFormat, data.totalPL);
                setTextWithState(views.valProfitLabel, text, ViewStyle.StyleUpDown, data.totalPL);
            }
            return;
            case Currency: {
                // The label is built only in the branch that g_2.n leaves for the account id;
                // otherwise it is cleared.
                if (!android.support.v4.media.session.g_2.n(data.accountId)) {
                    int r = 0;
                    // Ordinals 1 to 3 pick an account-kind label, and any other ordinal leaves r
                    // at 0 and prints a dash. For example, ordinal 2 with id A7 gives the
                    // derivatives label followed by (A7), while ordinal 0 gives - (A7).
                    switch (IntEnums.ordinal(data.multiplier)) {
                        case 1: r = StringRes.LBL_ACCOUNT_EQUITY; break;
                        case 2: r = StringRes.LBL_ACCOUNT_DERIVATIVES; break;
                        case 3: r = StringRes.LBL_ACCOUNT_STOCKOPTS; break;
                    }
                    String text2 = String.format(Locale.US, "%s (%s)",
                            (r != 0 ? MarketUtils.getStringRes(r) : "-"), data.accountId);
                    setText2(views.currencyLabel, text2);
                } else {
                    setText2(views.currencyLabel, null);
                }

                boolean visible;
                // Visibility comes from the stored position, not the data argument. For the stored
                // position it is the reverse of the label branch above, so the login view shows
                // exactly when the currency label is cleared, and also when no position is set.
                if (dataContext == null || android.support.v4.media.session.g_2.n(dataContext.accountId))
                    visible = true;
                else
                    visible = false;
                // UiRunnable mode 0 applies this flag to the login view once the posted task runs.
                UiRunnable ur = new UiRunnable(this, visible, 0);
                MarketUtils.postToUi(ur);
            }
            return;
            case AssetValue: {
                double val2 = 0.0;
                // A NaN part counts as 0. For example, market 1200.5 plus NaN cash shows 1200.5. The
                // market value is the stock market value the account's cash reply sets.
                val = (!Double.isNaN(data.availStockMarketValue) ? data.availStockMarketValue : 0.0);
                val2 += val;
                val = (!Double.isNaN(data.cashBalance) ? data.cashBalance : 0.0);
                val2 += val;
                text = PriceFormatter.format(cashFormat, val2);
                setTextWithState(views.valAssetLabel, text, ViewStyle.StyleDownOnly, val2);
            }
            return;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Language lang = settingsStore.language;
        PortfolioViews views2 = views;
        // The P&L caption is reset on every attach.
        setText2(views2.capProfitLabel, MarketUtils.getStringRes(StringRes.LBL_PNL));
        // The same ViewUpdateTask is posted here and from applyStyle.
        ViewUpdateTask vut = new ViewUpdateTask(this, MarketUtils.getSettingIndex(24), MarketUtils.getSettingIndex(24), 0);
        MarketUtils.postToUi(vut);

        if (views2.loginView != null)
            views2.loginView.updateSubscribeText();
        applyStyle(settingsStore.theme);
        // Redraws all watched fields last, after the captions and theme are in place.
        onRefresh();
    }

    /**
     * Colours the currency label and P&L caption with the theme's value text colour, restyles the
     * login view with the given theme, and posts the same update task as onAttachedToWindow.
     */
    public final void applyStyle(Theme th) {
        int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        PortfolioViews views2 = views;
        if (views2.currencyLabel != null)
            views2.currencyLabel.setTextColor(textColor);
        if (views2.capProfitLabel != null)
            views2.capProfitLabel.setTextColor(textColor);

        if (views2.loginView != null)
            views2.loginView.refreshStyle(th);
        ViewUpdateTask vut = new ViewUpdateTask(this, MarketUtils.getSettingIndex(24), MarketUtils.getSettingIndex(24), 0);
        MarketUtils.postToUi(vut);
    }

    public void setDataContext(CurrencyPosition data) {
        // The old position stops notifying this view before it is replaced. Passing null only
        // detaches, and the field list stays as it was.
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }
        if (data != null) {
            dataContext = data;
            // The list is rebuilt under its lock with the same four fields each time, so repeated
            // calls never duplicate entries.
            synchronized (watchedFields) {
                if (watchedFields.size() > 0)
                    watchedFields.clear();
                watchedFields.add(ColumnType.AcctType);
                watchedFields.add(ColumnType.Currency);
                watchedFields.add(ColumnType.AssetValue);
                watchedFields.add(ColumnType.TotalPL);
            }
            dataContext.registerAll(this, watchedFields);
        }
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        // Without a position, a fresh CurrencyPosition(null, null, 1) is drawn, so the labels show
        // its default values instead of old ones.
        CurrencyPosition symbol = dataContext;
        if (symbol == null)
            symbol = new CurrencyPosition(null, null, 1);
        for (ColumnType f : (ArrayList<ColumnType>) watchedFields)
            updateField(f, symbol);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onChanged(ObserverRegistry container, ColumnType f) {
        // Changes from anything other than a CurrencyPosition are ignored.
        if (container instanceof CurrencyPosition)
            updateField(f, (CurrencyPosition) container);
    }
}
