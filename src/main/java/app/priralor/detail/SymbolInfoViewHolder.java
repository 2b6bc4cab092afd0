/*
 * Binds one Security to a row of labels and keeps them live. setQuote moves the listener
 * registration from the old security to the new one, rebuilds the field list, replays every field
 * through updateField so each label shows the new data, then posts a follow-up UI task. onChanged
 * sends later changes from the current security through the same updateField, onAction re-renders
 * the symbol and name, and onData recolors the labels and separator. initFieldList and the replay
 * loop both lock fieldList.
 */
package app.priralor.detail;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.quote2.DetailViewHolder;
import app.quote3.Security;
import app.table2.ThemedTextHolder;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

/**
 * Row that shows one Security: symbol, name, a fixed exchange label and the first trade date. It
 * stays subscribed to the current quote's fields.
 */
public final class SymbolInfoViewHolder extends ThemedTextHolder {

    /**
     * The holder's field names don't match their content: iconView is the date label, subtitleText
     * the name, titleText the exchange, contentView the symbol and actionView the separator.
     */
    public final DetailViewHolder views = new DetailViewHolder((Object) null);
    public final ArrayList fieldList = new ArrayList<>();

    /**
     * Null when no security is shown; rendering then runs against a placeholder Security.
     */
    public Security quote = null;

    public static final int DEFAULT_FLAG = 0;

    public SymbolInfoViewHolder(final View itemView) {
        super(itemView);

        // First trade date label
        views.iconView = (TextView) itemView.findViewById(ViewIds.lbl_FirstTradeDate);
        // Security name label
        views.subtitleText = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        // Exchange/market label
        views.titleText = (TextView) itemView.findViewById(ViewIds.lbl_Exchg);
        // Ticker symbol label
        views.contentView = (TextView) itemView.findViewById(ViewIds.lbl_Symbol);
        // Separator line
        views.actionView = itemView.findViewById(ViewIds.viewSep);

        // Filled here so that even setQuote(null) or onAction before any quote has fields to
        // replay.
        initFieldList();
    }

    /**
     * Re-registers even when the same security is passed again: the old listener is removed first,
     * so the security is dropped and re-added rather than registered twice.
     */
    public final void setQuote(final Security quote) {
        if (this.quote != null) {
            this.quote.removeListener(this);
            this.quote = null;
        }

        if (quote != null) {
            this.quote = quote;
            // Rebuilding the list just before registerAll makes the subscription match the four
            // columns this row replays.
            initFieldList();
            this.quote.registerAll(this, fieldList);
        }

        // Populate fields
        useAnimation = false;
        Security qd = this.quote;
        // Without a quote, fields are replayed against a Security built with Integer.MIN_VALUE,
        // so the labels are overwritten instead of keeping old text.
        if (qd == null) qd = new Security(Integer.MIN_VALUE);
        synchronized (fieldList) {
            for (ColumnType field : (ArrayList<ColumnType>) fieldList) {
                updateField(field, qd);
            }
        }
        MarketUtils.postToUi(new RunnableDispatcher(15, this));
    }

    /**
     * Clears before adding, so repeated calls keep exactly four entries instead of piling up
     * duplicates.
     */
    public final void initFieldList() {
        synchronized (fieldList) {
            if (fieldList.size() > 0) fieldList.clear();
            fieldList.add(ColumnType.Symbol);
            fieldList.add(ColumnType.LongName);
            fieldList.add(ColumnType.PageNo);
            fieldList.add(ColumnType.FirstTradeDate);
        }
    }

    /**
     * Dispatches by enum ordinal (189 name, 185 symbol, 324 date), so the cases depend on
     * ColumnType's declaration order; any other column, None or a null security does nothing.
     */
    public final void updateField(final ColumnType fieldId, final Security quote) {
        if (fieldId == ColumnType.None || quote == null) return;

        switch (fieldId.ordinal()) {
            case 189:
                TextView lblNameView = views.subtitleText;
                // The name is read in the default style's language, which is why onAction re-runs
                // this case.
                String name = quote.title.getText(ThemedTextHolder.defaultStyle.language);
                bindPlainText(lblNameView, name);
                break;

            case 185:
                TextView lblSymView = (TextView) views.contentView;
                String rawSym = quote.name;
                String formattedSym = PriceFormatter.formatText(QuoteField.FormatSymbol, rawSym);
                bindPlainText(lblSymView, formattedSym);

                // Exchange label for the grey market
                String mkt = MarketUtils.getStringRes(StringRes.BTN_MKT_GM);
                // The exchange label always shows the grey-market string styled as Market2.PM,
                // whatever the security's own market.
                bindValue(views.titleText, mkt, ViewStyle.Exchange, Market2.PM);
                break;

            case 324:
                java.util.Date ms = quote.firstTradeDate;
                TextView lblDateView = (TextView) views.iconView;
                String fmtDate = PriceFormatter.formatDate(QuoteField.TradeDate, ms);
                bindPlainText(lblDateView, fmtDate);
                break;
        }
    }

    @Override
    public final void onChanged(final ObserverRegistry itemInfo, final ColumnType fieldId) {
        if (itemInfo instanceof Security) {
            Security item = (Security) itemInfo;
            // Changes from any Security other than the current quote are ignored.
            if (item.equals(quote)) {
                // Because equals(null) is false, nothing is rendered here while no quote is set.
                updateField(fieldId, item);
            }
        }
    }

    @Override
    public final void onAction(final Language lang) {
        Security rowData = quote;
        // Only symbol (which also rewrites the exchange label) and name are re-rendered; the date
        // text is left as it was.
        if (rowData == null) rowData = new Security(Integer.MIN_VALUE);
        updateField(ColumnType.Symbol, rowData);
        updateField(ColumnType.LongName, rowData);
    }

    @Override
    public final void onData(final Theme theme) {
        TextView tvName = views.subtitleText;
        if (tvName != null) {
            tvName.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }
        TextView tvSymbol = (TextView) views.contentView;
        if (tvSymbol != null) {
            // The symbol uses the secondary value color, while name and date share the primary
            // value color.
            tvSymbol.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        }
        View sep = views.actionView;
        if (sep != null) {
            sep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }
        TextView tvDate = (TextView) views.iconView;
        if (tvDate != null) {
            tvDate.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }
    }
}
