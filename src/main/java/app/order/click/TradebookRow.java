/*
 * Binds one tradebook Request to a row of labels. setModel moves the listener registration from
 * the old Request to the new one, subscribing this row to every entry in columns, then paints all
 * columns at once and posts a UI update task. Later changes arrive through onChanged, which
 * repaints only the changed column. onData sets theme text colours on its own, with the symbol and
 * price labels in a secondary colour. The columns list is locked on itself both while it is
 * rebuilt and while it is iterated.
 */
package app.order.click;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.TradebookViews;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.model.OrderSide;
import app.types.Theme;
import app.table2.ThemedTextHolder;
import app.trade3.Request;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class TradebookRow extends ThemedTextHolder {

    /**
     * Mode given to the placeholder Request that setModel paints when no model is set.
     */
    public static final int NONE_MODE = 0;

    public final TradebookViews views = new TradebookViews();

    /**
     * Columns this row subscribes to and repaints in setModel; rebuilt by loadColumns.
     */
    public final ArrayList<ColumnType> columns = new ArrayList<>();

    /**
     * Current Request, or null; setModel changes it together with the listener registration, so
     * the two stay paired.
     */
    public Request model = null;
    /**
     * Selects the extra holding name instead of the plain holding name for the name label; the
     * time column does not read it.
     */
    public boolean showTime = false;

    public TradebookRow(View itemView) {
        super(itemView);

        views.exchange = (TextView) itemView.findViewById(ViewIds.lbl_Exchg);
        views.symbol = (TextView) itemView.findViewById(ViewIds.lbl_Symbol);
        views.name = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        views.price = (TextView) itemView.findViewById(ViewIds.lbl_Price);
        views.qty = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
        views.time = (TextView) itemView.findViewById(ViewIds.lbl_Time);

        views.date = (TextView) itemView.findViewById(ViewIds.lbl_Date);

        loadColumns();
    }

    public final void loadColumns() {
        // Clearing and refilling under the same lock that setModel holds while iterating keeps a
        // repaint from seeing a half-built list. Each call ends with the same seven columns, so
        // repeated calls add no duplicates.
        synchronized (columns) {
            if (columns.size() > 0)
                columns.clear();

            columns.add(ColumnType.Exchange);
            columns.add(ColumnType.StockCode);
            columns.add(ColumnType.Market);
            columns.add(ColumnType.BSType);
            columns.add(ColumnType.Qty);
            columns.add(ColumnType.Price);
            columns.add(ColumnType.LastInstrTime);
        }
    }

    @Override
    public final void onData(Theme theme) {
        int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        if (views.name != null)
            views.name.setTextColor(textColor);

        if (views.qty != null)
            views.qty.setTextColor(textColor);

        if (views.time != null)
            views.time.setTextColor(textColor);

        if (views.date != null)
            views.date.setTextColor(textColor);

        int textColorSub = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);

        if (views.symbol != null)
            views.symbol.setTextColor(textColorSub);

        if (views.price != null)
            views.price.setTextColor(textColorSub);
    }

    @Override
    public final void onAction(Language action) {
    }

    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType column) {
        // Only notifications from a Request are handled; any other observer is ignored.
        if (observer instanceof Request)
            updateColumn(column, (Request) observer);
    }

    public final void updateColumn(ColumnType column, Request request) {
        // ColumnType.None and a null request both return without touching any view.
        if (column == ColumnType.None || request == null)
            return;

        final TradebookViews views = this.views;
        String text;

        switch (column) {
            case Exchange:
                // The exchange label is set only while enabledGlobally holds, and it shows the
                // local market name rather than anything from the request.
                if (ThemedTextHolder.enabledGlobally)
                    bindValue(views.exchange, PriceFormatter.marketName(Market2.Local, true), ViewStyle.Exchange, Market2.Local);
                break;

            case LastInstrTime:
                text = "";
                String date = "";
                boolean enabled = ThemedTextHolder.enabledGlobally;
                Date datestamp = request.updatedAt;
                QuoteField dateField = QuoteField.InputTime, timeField = QuoteField.Time;

                // When enabledGlobally holds, the date and time go to separate labels (Date format
                // to the date label, Time format to the time label); otherwise the time label
                // alone shows the InputTime format and the date label keeps its old text.
                if (enabled) {
                    date = PriceFormatter.formatDate(QuoteField.Date, datestamp);
                    bindPlainText(views.date, date);

                    text = PriceFormatter.formatDate(timeField, datestamp);

                } else
                    text = PriceFormatter.formatDate(dateField, datestamp);

                bindPlainText(views.time, text);

                break;

            case StockCode:
                bindPlainText(views.symbol, request.description);

                DisplaySettings defaultStyle = ThemedTextHolder.defaultStyle;

                if (showTime) {
                    text = ThemedTextHolder.textStyle.getExtraHoldingName(defaultStyle.language, request.description);

                } else {
                    text = ThemedTextHolder.textStyle.getHoldingName(defaultStyle.language, request.description);
                }

                // When this call returns true for the looked-up name, the name label falls back to
                // request.description.
                if (android.support.v4.media.session.g_2.n(text))
                    text = request.description;

                bindPlainText(views.name, text);
                break;

            // BSType and Qty share the quantity label: a sign from the side plus the formatted
            // maxQty, e.g. a Short request with maxQty 500 shows "-" followed by the FormatQty
            // text for 500, and any other side shows "+".
            case BSType:
            case Qty:
                text = String.format(Locale.US, "%s%s"
                        , (request.mode == OrderSide.Short ? "-" : "+")
                        , PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(request.maxQty)));

                bindPlainText(views.qty, text);
                break;

            // The price label shows the request's limit in the FuturesNominal format.
            case Price:
                bindPlainText(views.price, PriceFormatter.format(QuoteField.FuturesNominal, request.limit));
                break;
        }
    }

    public final void setModel(Request model) {
        // Listener registration changes only when a different model is passed; the full repaint
        // below runs on every call, including one with the same model.
        if (this.model != model) {
            if (this.model != null) {
                this.model.removeListener(this);
                this.model = null;
            }

            if (model != null) {
                this.model = model;

                // Columns are rebuilt before registerAll so the subscription covers the current
                // list.
                loadColumns();

                this.model.registerAll(this, columns);
            }
        }

        useAnimation = false;

        // With no model, a fresh Request(NONE_MODE) is painted, so every label is overwritten
        // rather than keeping the previous model's text.
        Request request = (this.model != null ? this.model : new Request(NONE_MODE));

        synchronized (columns) {
            for (ColumnType column : columns)
                updateColumn(column, request);
        }

        UiUpdateTask updateTask = new UiUpdateTask(22, this);
        MarketUtils.postToUi(updateTask);
    }
}
