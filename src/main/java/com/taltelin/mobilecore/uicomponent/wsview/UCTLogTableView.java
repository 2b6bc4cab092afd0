/*
 * Shows a trade log in a table whose rows are produced by a TradeLogAdapter set on the view. Three
 * static CellLayouts describe the column sets, and mode picks one through getRowParam.
 * setDataContext moves the adapter's TLogs subscription to a new Quote2, pushes the current data
 * and starts the adapter's refresh timer; refreshAdapter reapplies the mode, and detaching cancels
 * the timer. The layouts are static, so every constructor call resets and refills the ones all
 * instances share.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.bratalia.MarketType;
import app.bratalia.TradeLogAdapter;

import app.ui.update.UpdateRunnable;

import app.delegate.StringRes;

import app.quote3.Quote2;

import table.scroll.CellLayout;
import app.table.TableAdapter;

import app.types.ColumnType;

import java.util.Timer;

public class UCTLogTableView extends TableBaseView {
    public MarketType mode;
    /**
     * Created empty in the static block and filled by each constructor call.
     */
    public static final CellLayout defaultRowParams;
    public static final CellLayout volumeRowParams;
    public static final CellLayout compactRowParams;
    /**
     * Copied into the adapter's highlight flag by refreshAdapter.
     */
    public boolean showHeaders;

    public UCTLogTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = MarketType.HK;
        this.showHeaders = false;
        // Reset before refilling so a second construction leaves the same contents, not appended
        // ones. The second column has no caption and no field (ColumnType.None).
        defaultRowParams.reset();
        defaultRowParams.columnCount = 5;
        defaultRowParams.spacing = 5;
        defaultRowParams.padding = 5;
        defaultRowParams.setSpans(new int[]{75, 4, 30, 85, 108});
        defaultRowParams.setBolds(new boolean[]{false, false, false, false, false});
        defaultRowParams.setAligns(new ColumnType[]{ColumnType.TradeTime, ColumnType.None, ColumnType.Flag, ColumnType.Volume, ColumnType.Price});
        defaultRowParams.setWidths(new int[]{4, 4, 4, 4, 4});
        defaultRowParams.setValues(new Object[]{StringRes.LBL_TL_TIME, "", StringRes.LBL_FLAG, StringRes.LBL_VOLUME_S, StringRes.LBL_PRICE});
        defaultRowParams.setGravities(new int[]{5, 17, 3, 5, 5});
        // Six columns; this set adds a NetChg column and puts Volume and Price before the empty
        // column.
        volumeRowParams.reset();
        volumeRowParams.columnCount = 6;
        volumeRowParams.spacing = 6;
        volumeRowParams.padding = 6;
        volumeRowParams.setSpans(new int[]{60, 60, 60, 2, 18, 57});
        volumeRowParams.setBolds(new boolean[]{false, false, false, false, false, false});
        volumeRowParams.setAligns(new ColumnType[]{ColumnType.TradeTime, ColumnType.Volume, ColumnType.Price, ColumnType.None, ColumnType.Flag, ColumnType.NetChg});
        volumeRowParams.setWidths(new int[]{4, 4, 4, 4, 4, 4});
        volumeRowParams.setValues(new Object[]{StringRes.LBL_TL_TIME, StringRes.LBL_VOLUME, StringRes.LBL_PRICE, "", "", StringRes.LBL_NETCHG});
        volumeRowParams.setGravities(new int[]{3, 5, 5, 17, 3, 5});
        // Same columns as the volume set without NetChg, with different spans.
        compactRowParams.reset();
        compactRowParams.columnCount = 5;
        compactRowParams.spacing = 5;
        compactRowParams.padding = 5;
        compactRowParams.setSpans(new int[]{53, 70, 66, 2, 18});
        compactRowParams.setBolds(new boolean[]{false, false, false, false, false});
        compactRowParams.setAligns(new ColumnType[]{ColumnType.TradeTime, ColumnType.Volume, ColumnType.Price, ColumnType.None, ColumnType.Flag});
        compactRowParams.setWidths(new int[]{4, 4, 4, 4, 4});
        compactRowParams.setValues(new Object[]{StringRes.LBL_TL_TIME, StringRes.LBL_VOLUME, StringRes.LBL_PRICE, "", ""});
        compactRowParams.setGravities(new int[]{3, 5, 5, 17, 3});
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted rather than run so it runs after attachment has finished.
        this.post(new UpdateRunnable(13, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the adapter's timer and clears its field, so refreshAdapter or setDataContext
        // can start a timer again later.
        TradeLogAdapter adap = (TradeLogAdapter)this.getAdapter();
        if (adap != null) {
            Timer timer = adap.refreshTimer;
            if (timer != null) {
                timer.cancel();
                adap.refreshTimer = null;
            }
        }

    }

    /**
     * Does nothing unless the adapter is a TradeLogAdapter. The cell layout is set before the data
     * is pushed, so handleTradeChange works with the current mode's columns.
     */
    public void setDataContext(Quote2 data) {
        TableAdapter adapter = this.getAdapter();
        if (adapter != null && adapter instanceof TradeLogAdapter) {
            TradeLogAdapter adap = (TradeLogAdapter)adapter;
            adap.setCellLayout(this.getRowParam());
            // Unregisters the adapter from the old log first so it stops getting that log's TLogs
            // changes.
            if (adap.chartData != null) {
                adap.chartData.unregister(adap, ColumnType.TLogs);
                adap.chartData = null;
            }

            if (data != null) {
                adap.chartData = data;
                data.register(adap, ColumnType.TLogs);
            }

            Quote2 chartData = adap.chartData;
            if (chartData == null) {
                // With no log, an empty Quote2 is shown instead.
                chartData = new Quote2("");
            }

            adap.handleTradeChange(ColumnType.TLogs, chartData);
            adap.startRefreshTimer();

            // Measured size is 0 before the first measure pass.
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            TableAdapter adap2 = (TradeLogAdapter)this.getAdapter();
            if (adap2 != null) {
                adap2.setTableSize(width, height);
            }
        }

    }

    @Override
    public final void setRowCount(int style, boolean styleChanged, boolean save) {
        super.setRowCount(style, false, save);
        this.refreshAdapter();
    }

    /**
     * Setting the same mode does nothing.
     */
    public void setMode(MarketType mode) {
        if (this.mode != mode) {
            this.mode = mode;
            this.refreshAdapter();
        }

    }

    public final void refreshAdapter() {
        TableAdapter adapter = this.getAdapter();
        if (adapter != null && adapter instanceof TradeLogAdapter) {
            TradeLogAdapter adap = (TradeLogAdapter)adapter;
            adap.highlight = this.showHeaders;
            MarketType mode = this.mode;
            // The layout is reapplied and the data pushed again only when the mode changed; the
            // timer start and reload run on every call.
            if (adap.marketType != mode) {
                adap.marketType = mode;
                adap.setCellLayout(this.getRowParam());
                Quote2 chartData = adap.chartData;
                if (chartData == null) {
                    chartData = new Quote2("");
                }

                adap.handleTradeChange(ColumnType.TLogs, chartData);
            }

            adap.startRefreshTimer();
        }

        this.reload(false);
    }

    /**
     * Ordinals 2 and 3 pick the volume and compact layouts; every other mode uses the default one.
     */
    private CellLayout getRowParam() {
        CellLayout rowParam;
        switch(this.mode.ordinal()) {
            case 2:
                rowParam = volumeRowParams;
                break;
            case 3:
                rowParam = compactRowParams;
                break;
            default:
                rowParam = defaultRowParams;
        }

        return rowParam;
    }

    static {
        // Empty here; the columns are filled in by the constructor.
        defaultRowParams = new CellLayout();
        new CellLayout();
        volumeRowParams = new CellLayout();
        compactRowParams = new CellLayout();
    }
}
