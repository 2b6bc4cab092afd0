/*
 * Shows the newest trade log entries of a Quote2 as rowCount rows of four text cells built in
 * code, with the row and total counts and text size taken from XML attributes. setDataContext
 * subscribes to the log's TLogs and refreshes at once, onChanged refreshes on later changes, and
 * setCounts rebuilds the rows when the counts change. rebuildRows and refreshRows both hold the
 * rowViews monitor, so a refresh never reads a half-built set of rows. Cell text is applied by
 * TLogRowUpdater, run directly on the main thread or posted to it.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;

import app.delegate.DimenRes;
import app.delegate.StyleIds;

import app.quote3.Quote2;
import app.quote3.TradeLogEntry;

import app.bratalia.TLogRowUpdater;
import app.bratalia.TLogViews;

import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.types.ColumnType;

import java.util.Hashtable;
import java.util.Set;

public class UCTLogMiniView extends LinearLayout implements DataObserver {
    /**
     * Maps a row index from 0 to rowCount - 1 to its cells; guarded by its own monitor.
     */
    public final Hashtable rowViews = new Hashtable();
    public Context context;
    /**
     * rowCount rows each have weight 1 against a weight sum of totalCount, so 3 rows out of 5 fill
     * 60% of the height and 5 out of 5 fill all of it.
     */
    public int rowCount = 5;
    public int totalCount = 5;
    /**
     * In pixels; the medium font size dimension unless the textSize attribute overrides it.
     */
    public int textSize;
    public Quote2 logData = null;
    /**
     * Sum 16.5, so the first cell takes 5 / 16.5, about 30% of a row's width, and the second about
     * 9%.
     */
    public static final float[] columnWeights = new float[]{5.0F, 1.5F, 5.0F, 5.0F};
    /**
     * Static, so one setting applies to every instance; read only when rows are built.
     */
    public static boolean leftAlignFirst;
    public static boolean alternateLayout;

    public UCTLogMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = this.getResources().getDimensionPixelSize(DimenRes.fontsize_medium);
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.UCTLogMiniView);
            this.rowCount = a.getInt(StyleIds.UCTLogMiniView_rowCount, 5);
            this.totalCount = a.getInt(StyleIds.UCTLogMiniView_totalCount, 5);
            this.textSize = a.getDimensionPixelSize(StyleIds.UCTLogMiniView_android_textSize, this.textSize);
            a.recycle();
        }

        // Built while the view has no size yet, so getHeight returns 0 and the row height falls
        // back to the setting value.
        this.rebuildRows();
    }

    public final void rebuildRows() {
        this.removeAllViews();
        this.setWeightSum((float)this.totalCount);
        this.setOrientation(LinearLayout.VERTICAL);
        // Example: height 500 and rowCount 5 give 100 px per row; height 0 or rowCount 0 uses
        // MarketUtils.getSettingIndex(25).
        int rowHeight = this.getHeight();
        if (rowHeight > 0 && this.rowCount > 0) {
            rowHeight /= this.rowCount;
        } else {
            rowHeight = MarketUtils.getSettingIndex(25);
        }

        float[] weights = columnWeights;
        int count = weights.length;
        // The summed weights become each row's weight sum, so the four cells share the full width.
        float rowWeight = 0.0F;

        for(int idx = 0; idx < count; ++idx) {
            float w = weights[idx];
            rowWeight += w;
        }

        synchronized(this.rowViews) {
            // Old rows are dropped from the map and, through removeAllViews, from the layout
            // before new ones are made.
            this.rowViews.clear();

            for(int i = 0; i < this.rowCount; ++i) {
                TLogViews tRow = new TLogViews();
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, 1.0F);
                tRow.container = new LinearLayout(this.context);
                tRow.container.setLayoutParams(rowParams);
                tRow.container.setWeightSum(rowWeight);
                tRow.container.setOrientation(LinearLayout.HORIZONTAL);
                // Only the first cell's alignment depends on leftAlignFirst; the others are fixed.
                tRow.first = this.createCell(columnWeights[0], leftAlignFirst ? Gravity.LEFT : Gravity.RIGHT);
                tRow.second = this.createCell(columnWeights[1], Gravity.LEFT);
                tRow.third = this.createCell(columnWeights[2], Gravity.RIGHT);
                tRow.fourth = this.createCell(columnWeights[3], Gravity.RIGHT);
                // The autoboxed Integer key is what refreshRows unboxes to pick the row.
                this.rowViews.put(i, tRow);
                tRow.container.addView(tRow.first);
                tRow.container.addView(tRow.second);
                tRow.container.addView(tRow.third);
                tRow.container.addView(tRow.fourth);
                this.addView(tRow.container);
            }

        }
    }

    public final TextView createCell(float weight, int gravity) {
        this.getResources().getDimension(DimenRes.fontholder_medium);
        int padding = MarketUtils.getSettingIndex(3);
        // Width 0 with a weight lets the parent give the cell its weight share of the row.
        LayoutParams cellParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(cellParams);
        tv.setGravity(gravity);
        // Pixels, matching the pixel size held in textSize.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.textSize);
        tv.setPadding(padding, 0, padding, 0);
        tv.setText("");
        return tv;
    }

    /**
     * Rows are refreshed even when logData is null; every row then gets empty cells.
     */
    public final void refreshRows() {
        if (this.logData == null) {
            new Quote2((String)null);
        }

        synchronized(this.rowViews) {
            for (Integer key : (Set<Integer>) this.rowViews.keySet()) {
                int i = key;
                Quote2 log = this.logData;
                TradeLogEntry q;
                // walk back from the newest entry, skipping one entry per row index
                search: {
                    if (log != null) {
                        // Example: lastSeqNo 10 with entry 9 missing gives row 0 entry 10 and row
                        // 1 entry 8; the walk stops below firstSeqNo or at 0.
                        int index = log.lastSeqNo;
                        if (index > 0) {
                            int skip = i;
                            for (; index > 0; --index) {
                                Quote2 current = this.logData;
                                if (index < current.firstSeqNo) {
                                    break;
                                }

                                q = current.tLogs.get(index);
                                if (q != null) {
                                    if (skip == 0) {
                                        break search;
                                    }

                                    --skip;
                                }
                            }
                        }
                    }

                    // Reached when the log is null, empty, or has fewer entries than the row index
                    // needs; the row is blanked.
                    q = null;
                }

                TLogViews row = (TLogViews)this.rowViews.get(i);
                // Empty rows get a null time, empty strings for the other texts and
                // Integer.MIN_VALUE as the color.
                String time = q != null ? PriceFormatter.formatDate(QuoteField.HrMin, q.tradeTime) : null;
                String flag = q != null ? q.flagCode : "";
                int color = q != null ? (int)q.flagColor : Integer.MIN_VALUE;
                String vol = q != null ? PriceFormatter.format(QuoteField.FormatTLVol, Long.valueOf(q.eventTime)) : "";
                String price = q != null ? PriceFormatter.format(QuoteField.InfoPrice, Double.valueOf(q.price)) : "";
                TLogRowUpdater updater = new TLogRowUpdater(row, time, flag, vol, price, color);
                // Same dispatch as UCGalraTixView.runOnUi; with a null context the row is not
                // updated.
                if (this.context != null) {
                    if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
                        updater.run();
                    } else {
                        Handler mHandler = new Handler(this.context.getMainLooper());
                        mHandler.post(updater);
                    }
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Counts of zero or below are ignored; example setCounts(3, 0) sets rowCount to 3 and keeps
     * totalCount. Rows are also built when none exist yet, then refreshed so the new cells get
     * text.
     */
    public final void setCounts(int rows, int total) {
        boolean rebuild = false;
        if (rows > 0 && rows != this.rowCount) {
            this.rowCount = rows;
            rebuild = true;
        }

        if (total > 0 && total != this.totalCount) {
            this.totalCount = total;
            rebuild = true;
        }

        if (rebuild || this.rowViews.size() == 0) {
            this.rebuildRows();
            this.refreshRows();
        }

    }

    @Override
    public final void onChanged(ObserverRegistry subject, ColumnType ct) {
        // Only the change with ordinal 127 from a Quote2 triggers a refresh; every other change is
        // ignored.
        if (subject instanceof Quote2) {
            if (ct.ordinal() == 127) {
                this.refreshRows();
            }
        }
    }

    /**
     * Unregisters from the previous log before replacing it, so a former log no longer refreshes
     * this view; the immediate refresh clears the rows when logData is null.
     */
    public void setDataContext(Quote2 logData) {
        ObserverRegistry current = this.logData;
        if (current != null) {
            current.removeListener(this);
            this.logData = null;
        }

        if (logData != null) {
            this.logData = logData;
            logData.register(this, ColumnType.TLogs);
        }

        this.refreshRows();
    }

}
