/*
 * Binds one Quote2 to a table row and keeps the row current as the quote changes. The constructor
 * fixes the column set. createCell runs as cells are built and stores each view in the
 * CellViewHolder by its style's alignment ordinal. updateField writes one quote field into those
 * stored views by column ordinal. setQuote registers the row as a listener on its quote; after
 * that, onChanged repaints single fields, while refresh repaints them all.
 */
package app.stocklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.api.ColorStyler;
import app.delegate.ColorId;
import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.language.Language;

import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import table.scroll.RowViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public final class StockRowHolder extends BaseRowView
    implements DataObserver
{
    /**
     * Column order used for full refreshes and for quote registration; it is filled once, in the
     * constructor.
     */
    public final ArrayList columns = new ArrayList();
    public final CellViewHolder cells = new CellViewHolder();

    /**
     * The quote this row listens to; change it only through setQuote so that the listener moves
     * with it.
     */
    public Quote2 quote = null;

    public StockRowHolder(Activity activity, ViewGroup parent)
    {
        super(activity, parent);

        // Other device types keep the row height and line count set by BaseRowView.
        if (settings.deviceType == 3) {
            rowHeight = 40;
            lineCount = 1;
        }

        // determine column set
        columns.clear();
        columns.add(ColumnType.Symbol);
        columns.add(ColumnType.LongName);
        columns.add(ColumnType.Nominal);
        columns.add(ColumnType.PrevClose);
        columns.add(ColumnType.Volume);
        columns.add(ColumnType.Value);
        columns.add(ColumnType.Open);
        columns.add(ColumnType.High);
        columns.add(ColumnType.Low);

        // Nine base columns apply to every region. Market.VN adds four more, for 13 in all; any
        // other region adds AFEFundFlow, for 10.
        if (settings.regionCode == Market.VN) {
            columns.add(ColumnType.IndexType);
            columns.add(ColumnType.FlagCE_FL);
            columns.add(ColumnType.RelVol);
            columns.add(ColumnType.PctFluct);

        } else {
            columns.add(ColumnType.AFEFundFlow);
        }
    }

    @Override
    public final void onThemeChanged(Theme theme)
    {
        super.onThemeChanged(theme);
        if (cells == null) return;

        View view;
        // Set here as well as in createCell, so that a theme change picks up the new resource for
        // the blank circle.
        if ((view = cells.blankView) != null) {
            if (settings.regionCode == Market.HK)
                view.setBackgroundResource(MarketUtils.getThemeResourceId(ColorId.DRAW_TR_BLANK_CIRCLE));
        }

        StockNameView nameView;
        if ((nameView = cells.nameView) != null) {
            ColorStyler.applyStyleToView((TextView) nameView.nameViews.currentPoints, ViewStyle.StyleDefCap, null, false);
            ColorStyler.applyStyleToView((TextView) cells.nameView.nameViews.startPoints, ViewStyle.StyleVal, null, false);
        }

        // Repaints every column so that the new theme's styles reach the values.
        refresh();
    }

    @Override
    public final void refresh()
    {
        // With no quote, an empty Quote2("") is painted instead, because updateField ignores null
        // data and would leave the previous values on screen.
        Quote2 data = quote != null ? quote : new Quote2("");

        // Animation is off during a full repaint and back on afterwards, so only single-field
        // updates from onChanged animate.
        animateUpdates = false;
        for (ColumnType key : (ArrayList<ColumnType>) columns)
            updateField(key, data);

        animateUpdates = true;
    }

    @Override
    public final void onLanguageChanged(Language language)
    {
        // Only the long name depends on the language; with no quote, updateField returns at once.
        updateField(ColumnType.LongName, quote);
    }

    public final void updateField(ColumnType key, Quote2 data)
    {
        // update specified field
        if (cells == null || data == null || key == ColumnType.None)
            return;

        TextView textView;
        String text;

        ViewStyle style = ViewStyle.StyleUpDown;
        ViewStyle styleVal = ViewStyle.StyleVal;

        RowViewHolder cellHolder = binding;

        // cases are column ordinals
        switch (key.ordinal())
        {
        // Besides the code, this case writes the 1-based row number into blankView, so rowIndex 0
        // shows "1".
        case 185: {
            StockNameView nameView = cells.nameView;
            // When the wide name cell exists, the code and long name go to its two text views;
            // otherwise they go to capText and longName.
            setText(nameView != null ? (TextView) nameView.nameViews.currentPoints : cells.capText,
                PriceFormatter.formatText(QuoteField.FormatSymbol, data.code));

            textView = cells.blankView;
            text = String.format(Locale.US, "%d", rowIndex + 1);
        } break;

        case 189: {
            StockNameView nameView = cells.nameView;
            textView = nameView != null ? (TextView) nameView.nameViews.startPoints : cells.longName;
            text = data.getLongName(settings.language);
        } break;

        case 371:
            applyStyle(cells.indexIcon, ViewStyle.IndexType, data.indexType);
            return;

        case 425:
            applyStyle(cellHolder.flagView, ViewStyle.CE_FL, data.flagCeFl);
            return;

        case 313:
            textView = cells.relVolText;
            text = PriceFormatter.format(QuoteField.RelVol, data.relVol);
            break;

        case 246:
            setValueText(cells.volumeText, PriceFormatter.format(QuoteField.Volume, data.volume), styleVal,
                animateUpdates);
            return;

        case 252:
            setValueText(cells.turnoverText, PriceFormatter.format(QuoteField.Turnover, data.value), styleVal,
                animateUpdates);
            return;

        case 224:
        // Both ordinals repaint the price, net change and percent change together, and the row
        // background takes its heatmap style from pctChg.
        case 225: {
            text = PriceFormatter.format(QuoteField.TablePrice, data.nominal);
            String diff1 = PriceFormatter.format(QuoteField.NetChg, data.netChg);
            String diff2 = PriceFormatter.format(QuoteField.PctChg, data.pctChg);
            if (BaseRowView.highlightEnabled)
                style = ViewStyle.UpDownNoChg;

            applyStyle(cellHolder.background, ViewStyle.StyleHeatmap10, data.pctChg);

            // The price uses the up/down style only when highlighting is enabled, and the plain
            // value style otherwise.
            setPriceText(cells.priceText, text, BaseRowView.highlightEnabled ? style : styleVal, data.netChg, animateUpdates);
            // The change cells pass animateUpdates only when highlightEnabled is set, and false
            // otherwise.
            setPriceText(cells.netChgText, diff1, style, data.netChg, BaseRowView.highlightEnabled && animateUpdates);
            setPriceText(cells.pctChgText, diff2, style, data.netChg, BaseRowView.highlightEnabled && animateUpdates);
        }
            return;

        case 289:
            setText(cells.pFluctText, PriceFormatter.format(QuoteField.PFluct, data.pctFluct));
            // the open price is refreshed along with the fluctuation
        case 237:
            setChangeText(cells.openText, PriceFormatter.format(QuoteField.Open, data.open), ViewStyle.FlagOpen,
                data.flagOpen);
            return;

        case 238:
            setChangeText(cells.highText, PriceFormatter.format(QuoteField.High, data.high), ViewStyle.FlagHigh,
                data.flagHigh);
            return;

        case 242:
            setChangeText(cells.lowText, PriceFormatter.format(QuoteField.Low, data.low), ViewStyle.FlagLow,
                data.flagLow);
            return;

        case 269:
            textView = cells.fBuyVolText;
            text = PriceFormatter.format(QuoteField.FBuyVol, data.fBuyVol);
            break;

        case 271:
            textView = cells.fSellVolText;
            text = PriceFormatter.format(QuoteField.FSellVol, data.fSellVol);
            break;

        case 378:
            setChangeText(cells.afeFf, PriceFormatter.format(QuoteField.FormatAFEFF, data.afeFundFlow), style, data.afeFundFlow);
            return;

        default:
            return;
        }

        // Only the cases that end in break reach this line, and each of them sets both textView
        // and text before leaving the switch.
        setText(textView, text);
    }

    @Override
    public final View createCell(int columnIndex, CellStyle style)
    {
        View view = super.createCell(columnIndex, style);
        // cases are column ordinals
        switch (style.align.ordinal())
        {
        case 141: {
            TextView blankView = (TextView) view;
            cells.blankView = blankView;
            if (blankView != null && settings.regionCode == Market.HK)
                blankView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorId.DRAW_TR_BLANK_CIRCLE));
        } break;

        case 185:
            cells.capText = (TextView) view;
            cells.capText.setTextColor(MarketUtils.getThemeColor(ColorId.FGCOLOR_TEXT_CAP));
            break;

        case 189:
            // A span of 8 replaces the base view with a new StockNameView, which is returned in
            // its place; other spans keep the plain TextView as longName.
            if (style.colSpan == 8) {
                view = cells.nameView = new StockNameView(activity);
            } else {
                cells.longName = (TextView) view;
            }
            break;

        case 224:
            cells.priceText = (TextView) view;
            break;

        case 227:
            cells.netChgText = (TextView) view;
            break;

        case 228:
            cells.pctChgText = (TextView) view;
            break;

        case 237:
            cells.openText = (TextView) view;
            break;

        case 238:
            cells.highText = (TextView) view;
            break;

        case 242:
            cells.lowText = (TextView) view;
            break;

        case 246:
            cells.volumeText = (TextView) view;
            break;

        case 252:
            cells.turnoverText = (TextView) view;
            break;

        case 269:
            cells.fBuyVolText = (TextView) view;
            break;

        case 272:
            cells.fSellVolText = (TextView) view;
            break;

        case 289:
            cells.pFluctText = (TextView) view;
            break;

        case 313:
            cells.relVolText = (TextView) view;
            break;

        case 371:
            cells.indexIcon = (ImageView) view;
            break;

        case 378:
            cells.afeFf = (TextView) view;
            break;

        default:
            break;
        }
        return view;
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        // Unregisters from the quote so that the quote no longer holds this row as a listener.
        setQuote(null, false);
        super.finalize();
    }

    @Override
    public final void onChanged(ObserverRegistry monitor, ColumnType field)
    {
        // Only Quote2 sources are handled, and each notification repaints just the field that
        // changed.
        if (monitor instanceof Quote2)
            updateField(field, (Quote2) monitor);
    }

    public final void setQuote(Quote2 data, boolean refreshNow)
    {
        // Any previous quote is unregistered first, so passing the same quote again re-registers
        // it, and passing null only detaches.
        ObserverRegistry current = quote;
        if (current != null) {
            current.removeListener(this);
            quote = null;
        }

        if (data != null) {
            quote = data;
            // Registers this row with the quote for each entry in columns.
            data.registerAll(this, columns);
        }

        if (refreshNow)
            requestRefresh();
    }
}
