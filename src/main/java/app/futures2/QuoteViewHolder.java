/*
 * Binds one quote list row to a Quote2 and an optional Holding and keeps its labels current. The
 * constructor looks up the row's views into a RowHolder. bind detaches from any previous quote,
 * refills the shared column list, registers for those columns, redraws each one and then posts a
 * UiActionTask to the UI thread. Later quote changes arrive through onChanged and are redrawn one
 * column at a time by updateColumn, while onData reapplies theme colors.
 */
package app.futures2;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.UiActionTask;
import resources.ViewIds;

import app.language.Language;

import app.model4.Holding;

import app.quote3.Quote2;

import app.table2.MultiViewTask;
import app.table2.StyledCellHolder;

import app.types.ColumnType;
import app.types.Theme;

import app.ui2.ObserverRegistry;

public final class QuoteViewHolder extends StyledCellHolder {

    public static final int DEFAULT_TYPE = 0;

    public final RowHolder views;
    public final ArrayList<ColumnType> columns;
    public Quote2 quote;
    public Holding position;

    public QuoteViewHolder(View row) {
        super(row);
        this.views = new RowHolder(0);
        this.quote = null;
        this.position = null;
        this.columns = new ArrayList<>();
        this.views.background = row.findViewById(ViewIds.viewBG);
        this.views.nameLabel = (TextView) row.findViewById(ViewIds.lblName);
        this.views.priceLabel = (TextView) row.findViewById(ViewIds.lblPrice);
        this.views.changeLabel = (TextView) row.findViewById(ViewIds.lblNetChg);
        this.views.percentLabel = (TextView) row.findViewById(ViewIds.lblPctChg);

        // findViewById may return null, so the background styling is skipped when the view is
        // absent.
        if (views.background != null) {
            views.background.setBackgroundResource(DrawableIds.bg_dummy);
            g_2.setCornerRadius(views.background, MarketUtils.getSettingIndex(5));
        }
    }

    public final void bind(Quote2 v, Holding pos) {
        // Detaching first keeps a reused row from receiving updates for a quote it no longer
        // shows.
        if (quote != null) {
            quote.removeListener(this);
            quote = null;
        }

        // With a null quote the field stays null, so the refresh loop below changes no label,
        // because updateColumn returns early.
        if (v != null) {
            quote = v;
            loadColumns();
            quote.registerAll(this, columns);
        }

        position = pos;

        // Cleared before the refresh so the price label is styled without animation during this
        // pass.
        useAnimation = false;
        synchronized (columns) {
            for (ColumnType key : columns) {
                updateColumn(key, quote);
            }
        }

        UiActionTask flags = new UiActionTask(4, this);
        MarketUtils.postToUi(flags);
    }

    public final void updateColumn(ColumnType key, Quote2 quote) {
        if (key == ColumnType.None || quote == null)
            return;

        // Symbol and LongName both write the name label, so with the column order from loadColumns
        // it is written twice per refresh.
        final RowHolder views = this.views;
        switch (key) {
            case Symbol:
            case LongName:
                String name = quote.getLongName(displaySettings.language);
                // Falls back to the holding's localized name when the g_2.n check holds for the
                // quote's name and a holding is bound.
                if (g_2.n(name) && position != null)
                    name = position.name.getText(displaySettings.language);

                bindText(views.nameLabel, name);
                break;
            case Nominal: {
                double useValue = quote.nominal;
                name = PriceFormatter.format(QuoteField.Nominal,
                    useValue);
                bindText(views.priceLabel, name);
                break;
            }

            case NetChg: {
                double useValue = quote.netChg;
                name = PriceFormatter.format(QuoteField.NetChg,
                    useValue);

                // The change text is set on the UI thread. The percent and price labels are styled
                // with UpDownVal from this same net change value, so their look follows net change
                // and not their own fields. Only the price label honors useAnimation.
                MarketUtils.postToUi(new MultiViewTask(views.changeLabel,
                    name, ViewStyle.UpDownVal, useValue, false, 0));

                bindValue(views.percentLabel, ViewStyle.UpDownVal,
                    useValue, false);

                bindValue(views.priceLabel, ViewStyle.UpDownVal,
                    useValue, useAnimation);

                break;
            }

            case PctChg: {
                double useValue = quote.pctChg;
                name = PriceFormatter.format(QuoteField.PctChg,
                    useValue);
                bindText(views.percentLabel, name);
                break;
            }
        }
    }

    @Override
    public final void onChanged(
            final ObserverRegistry source,
            final ColumnType key) {

        if (source instanceof Quote2)
            updateColumn(key, (Quote2)source);
    }

    @Override
    public final void onData(Theme theme) {
        if (views.nameLabel != null)
            views.nameLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        if (views.background != null)
            views.background.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_BOX));
    }

    @Override
    public final void onAction(Language lang) {
    }

    @SuppressWarnings("ConstantConditions")
    public final void loadColumns() {
        // The order added here is the order bind refreshes columns in, and the list is what
        // quote.registerAll subscribes this row to.
        synchronized (columns) {
            if (columns.size() > 0)
                columns.clear();

            columns.add(ColumnType.Symbol);
            columns.add(ColumnType.LongName);
            columns.add(ColumnType.Nominal);
            columns.add(ColumnType.NetChg);
            columns.add(ColumnType.PctChg);
        }
    }
}
