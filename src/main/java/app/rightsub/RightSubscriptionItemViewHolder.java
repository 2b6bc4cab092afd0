package app.rightsub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.trade3.RightSubscription;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

/**
 * One row of the rights subscription table, bound to a RightSubscription (subscription). Text cells show
 * the subscription's fields and follow its changes; the detail button reports a BtnDetail action
 * to the adapter and the exercise button a BtnExec action.
 */
public final class RightSubscriptionItemViewHolder extends BaseRowView implements DataObserver {
    public final ArrayList<ColumnType> columns = new ArrayList<>();
    public final HashMap<ColumnType, View> cells = new HashMap<>();
    public RightSubscription subscription = null;

    public RightSubscriptionItemViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        // The columns the row registers for on its subscription, and the refresh order.
        columns.add(ColumnType.DateFrom);
        columns.add(ColumnType.DateTo);
        columns.add(ColumnType.EntID);
        columns.add(ColumnType.Description);
        columns.add(ColumnType.Exchange);
        columns.add(ColumnType.StockCode);
        columns.add(ColumnType.Rate);
        columns.add(ColumnType.Price);
        columns.add(ColumnType.ExercisedQty);
        columns.add(ColumnType.ExercisableQty);
    }

    @Override
    public View createCell(int index, CellStyle style) {
        View cell = super.createCell(index, style);
        cells.put(style.align, cell);
        if (style.align == ColumnType.BtnDetail) {
            ((ImageButton) cell).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_INFO_N));
            cell.setOnClickListener(new ClickDispatcher(27, this));
        } else if (style.align == ColumnType.BtnExec) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subscription != null && adapter != null) {
                        adapter.onCellAction(view, rowIndex, sectionIndex, ColumnType.BtnExec, Integer.MIN_VALUE);
                    }
                }
            });
        }
        return cell;
    }

    /**
     * Binds the row to a subscription, or detaches it with null. The old subscription stops
     * notifying this row first, so only one ever does.
     */
    public final void setData(RightSubscription data, boolean invalidate) {
        if (subscription != null) {
            subscription.removeListener(this);
            subscription = null;
        }
        if (data != null) {
            subscription = data;
            data.registerAll(this, columns);
        }
        if (invalidate) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // With no subscription an empty RightSubscription is shown, so no cell keeps an earlier row's text.
        RightSubscription data = subscription != null ? subscription : new RightSubscription();
        animateUpdates = false;
        for (ColumnType column : columns) {
            updateCell(column, data);
        }
        animateUpdates = true;
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType column) {
        if (source instanceof RightSubscription) {
            updateCell(column, (RightSubscription) source);
        }
    }

    public final void updateCell(ColumnType column, RightSubscription data) {
        View cell = cells.get(column);
        if (!(cell instanceof TextView)) {
            return;
        }
        TextView view = (TextView) cell;
        switch (column) {
            case DateFrom:
                setText(view, PriceFormatter.formatDate(QuoteField.Date, data.dateFrom));
                break;
            case DateTo:
                setText(view, PriceFormatter.formatDate(QuoteField.Date, data.dateTo));
                break;
            case EntID:
                // The entitlement is the subscription's minor key, as its details page shows it.
                setText(view, data.minor);
                break;
            case Description:
                setText(view, data.remarks.getText(settings.language));
                break;
            case Exchange:
                setText(view, data.exchangeRaw);
                break;
            case StockCode:
                setText(view, data.stockCode);
                break;
            case Rate:
                // Held : offered, as the details page and the exercise ticket show it.
                setText(view, Double.isNaN(data.rateFrom) ? "" : String.format(Locale.US, "%s:%s",
                        PriceFormatter.format(QuoteField.FormatSubRatio, data.rateFrom), PriceFormatter.format(QuoteField.FormatSubRatio, data.rateTo)));
                break;
            case Price:
                setText(view, PriceFormatter.format(QuoteField.TicketPrice, data.price));
                break;
            case ExercisedQty:
                setText(view, data.exercisedQty == Long.MIN_VALUE ? "" : PriceFormatter.format(QuoteField.FormatQty, data.exercisedQty));
                break;
            case ExercisableQty:
                setText(view, data.exercisableQty == Long.MIN_VALUE ? "" : PriceFormatter.format(QuoteField.FormatQty, data.exercisableQty));
                break;
            default:
                break;
        }
    }
}
