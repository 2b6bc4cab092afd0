/*
 * Table row showing one Quote2. createCell records which cell view holds which column, setData
 * moves this row's listener registration to a new quote, and onChanged repaints a single field
 * when the notifying quote equals the current model. refresh and onThemeChanged repaint several
 * fields with animateUpdates switched off, then switch it back on so later data changes animate.
 * The LongName column is written through a deferred task on the UI thread, while other fields are
 * set directly.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

import table.scroll.BaseRowView;
import table.scroll.CellStyle;

public final class QuoteDetailRow extends BaseRowView implements DataObserver {
    public final RowViews views = new RowViews();
    /**
     * Columns subscribed to through registerAll and repainted by refresh. NetChg and PctChg are
     * not listed; they are painted as part of the Nominal or PrevClose case.
     */
    public final ArrayList<ColumnType> fields = new ArrayList<>();

    public Quote2 model;

    public QuoteDetailRow(Activity activity, ViewGroup parent) {
        super(activity, parent);

        // Layout type 3 uses row height 40 and one text line. Other layouts keep the base defaults.
        if (settings.deviceType == 3) {
            rowHeight = 40;
            lineCount = 1;
        }

        fields.clear();
        fields.add(ColumnType.Symbol);
        fields.add(ColumnType.LongName);
        fields.add(ColumnType.Nominal);
        fields.add(ColumnType.PrevClose);
        fields.add(ColumnType.AFEFundFlow);
        fields.add(ColumnType.Volume);
        fields.add(ColumnType.Value);
    }

    @Override
    public final void finalize() throws Throwable {
        // Detaches this row from its model before base finalization; passing false requests no
        // refresh.
        setData(null, false);
        super.finalize();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);

        if (views == null)
            return;

        animateUpdates = false;

        // styleHolder exists only when the LongName cell spans 8 columns.
        if (views.styleHolder != null) {
            ColorStyler.applyStyleToView((TextView) views.styleHolder.nameViews.currentPoints, ViewStyle.StyleDefCap, null, false);
            ColorStyler.applyStyleToView((TextView) views.styleHolder.nameViews.startPoints, ViewStyle.StyleVal, null, false);
        }

        // Only the numeric fields are repainted, and the name fields keep their text; a null model
        // makes each updateField call return at once.
        final Quote2 quote = model;
        updateField(ColumnType.Nominal, quote);
        updateField(ColumnType.AFEFundFlow, quote);
        updateField(ColumnType.Volume, quote);
        updateField(ColumnType.Value, quote);

        animateUpdates = true;
    }

    @Override
    public final void refresh() {
        // A row with a negative rowIndex is not repainted at all.
        if (rowIndex < 0)
            return;

        animateUpdates = false;

        // With no model, an empty Quote2 is painted so every cell is overwritten instead of
        // keeping the previous quote's text.
        final Quote2 quote = (model != null ? model : new Quote2(""));

        for (ColumnType column : fields)
            updateField(column, quote);

        animateUpdates = true;
    }

    @Override
    public final void onLanguageChanged(Language action) {
        updateField(ColumnType.LongName, model);
    }

    @Override
    public final void onChanged(ObserverRegistry observer, ColumnType field) {
        if (observer instanceof Quote2) {
            Quote2 quote = (Quote2) observer;

            // Notifications from a quote that is no longer this row's model are dropped.
            if (quote.equals(this.model))
                updateField(field, quote);
        }
    }

    public final void setData(Quote2 model, boolean dataReady) {
        // The old registration is removed even when the same quote is passed again; it is then
        // registered afresh.
        if (this.model != null) {
            this.model.removeListener(this);
            this.model = null;
        }

        if (model != null) {
            this.model = model;
            model.registerAll(this, fields);
        }

        // A repaint is requested only when dataReady is true.
        if (dataReady)
            requestRefresh();
    }

    public final void updateField(ColumnType field, Quote2 quote) {
        if (views == null || quote == null || field == ColumnType.None)
            return;

        final RowViews views = this.views;

        String text;

        switch (field) {
            // The Symbol column shows the quote's long name in the current language, while the
            // LongName case below shows the formatted code; both the symbol cell and styleHolder's
            // startPoints view receive this text.
            case Symbol:
                text = quote.getLongName(settings.language);

                if (views.symbolView != null)
                    setText(views.symbolView, text);

                if (views.styleHolder != null)
                    setText((TextView) views.styleHolder.nameViews.startPoints, text);
                break;

            case LongName: {
                text = PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code);
                // The formatted code goes through a DeferredDataTask run on the UI thread rather
                // than being written to a view here.
                Runnable task = new androidx.fragment.app.DeferredDataTask(this, text, 3);

                activity.runOnUiThread(task);
            }
            break;

            case Nominal:
            case PrevClose: {
                // One update paints price, net change and percent change together. The heat map
                // background follows pctChg, while both change cells take their style from netChg,
                // so the percent cell's colour follows the sign of the net change.
                Double netChange = quote.netChg, percentage = quote.pctChg;
                String price = PriceFormatter.format(QuoteField.TablePrice, quote.nominal);
                String change_net = PriceFormatter.format(QuoteField.NetChg, quote.netChg);
                String change_pct = PriceFormatter.format(QuoteField.PctChg, quote.pctChg);

                applyStyle(binding.background, ViewStyle.StyleHeatmap10, percentage);

                setValueText(views.valueView, price, ViewStyle.StyleVal, true);
                setPriceText(views.netChgView, change_net, ViewStyle.StyleUpDown, netChange, false);
                setPriceText(views.pctChgView, change_pct, ViewStyle.StyleUpDown, netChange, false);
            }
            break;

            case AFEFundFlow:
                text = PriceFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow);
                setChangeText(views.upDownView, text, ViewStyle.StyleUpDown, quote.afeFundFlow);
                break;

            case Volume:
                text = PriceFormatter.format(QuoteField.Volume, quote.volume);
                setValueText(views.volumeView, text, ViewStyle.StyleVal, true);
                break;

            case Value:
                text = PriceFormatter.format(QuoteField.Turnover, quote.value);
                setValueText(views.turnoverView, text, ViewStyle.StyleVal, true);
                break;
        }
    }

    @Override
    public final View createCell(int index, CellStyle style) {
        final View view = super.createCell(index, style);
        final RowViews views = this.views;

        // Cells are matched by the align value of their style. A LongName cell with colSpan 8 is
        // replaced by a new StockNameView, which is returned instead of the base cell; other
        // LongName cells become nameView.
        switch (style.align) {
            case Symbol:
                views.symbolView = (TextView) view;
                break;

            case LongName:
                if (style.colSpan == 8) {
                    views.styleHolder = new StockNameView(activity);
                    return views.styleHolder;
                }

                views.nameView = (TextView) view;
                break;

            case Nominal:
                views.valueView = (TextView) view;
                break;

            case NetChg:
                views.netChgView = (TextView) view;
                break;

            case PctChg:
                views.pctChgView = (TextView) view;
                break;

            case AFEFundFlow:
                views.upDownView = (TextView) view;
                break;

            case Value:
                views.turnoverView = (TextView) view;
                break;

            case Volume:
                views.volumeView = (TextView) view;
                break;
        }

        return view;
    }
}
