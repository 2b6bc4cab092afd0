/*
 * Draws a fund-flow chart as a filled turnover area, a fund-flow band coloured by which side of a
 * zero baseline it lies on, and a price polyline, then a grid, a border, left and right scale
 * labels and tick labels along the bottom. setDataContext subscribes the view to a Quote2 through
 * the shared layerOrder list. onChanged posts a UiActionTask through MarketUtils.postToUi when the
 * column of ordinal 194 changes. onDraw reads the Quote2's tradingStats and recomputes every
 * layout field on each pass, and valueToY depends on the baselineY of the latest pass. One Paint
 * and one Path are reused by every layer, and applyStyle restyles the paint between layers.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.types.ColumnType;
import app.delegate.StyleIds;
import app.delegate.UiActionTask;
import app.quote3.Quote2;
import app.quote3.Tick;
import app.quote3.TradingStats;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

public class FundFlowChartView extends View implements DataObserver  {
    /**
     * Same object as this; it is the view handed to the UiActionTask posted from onChanged.
     */
    public final FundFlowChartView self = this;
    public final Paint paint = new Paint();
    public final Path path = new Path();
    /**
     * Guards onDraw against re-entry: a call made while a pass is running returns at once, and the
     * flag is cleared on onDraw's last line.
     */
    public boolean drawing = false;
    public Quote2 dataContext = null;

    public int labelColor, gridColor, borderColor;
    public int fundInColor, fundOutColor, turnoverColor, priceColor;

    /**
     * These layout fields are written only by onDraw, and each pass overwrites them, so they hold
     * the geometry of the latest draw.
     */
    public int plotWidth, plotHeight;
    public int valueLabelOffset, columnWidth, baselineY;
    public int textSize, labelGap, tickLength, paddingBottom, labelHeight, paddingLeft, paddingRight;
    public int gridStep;

    /**
     * Dash pattern of 5 on and 5 off with phase 1, shared by the grid and the price reference
     * lines.
     */
    public final static DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    /**
     * The stroke widths are read once, at class load, from MarketUtils.getSettingIndex.
     */
    public final static float fundFlowStrokeWidth = MarketUtils.getSettingIndex(1);
    public final static float lineStrokeWidth = MarketUtils.getSettingIndex(3);
    public final static float barStrokeWidth = MarketUtils.getSettingIndex(1);

    /**
     * Colours come only from XML attributes; a view created without attrs keeps every colour at 0
     * (fully transparent) until a setColor method is called.
     */
    public FundFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleIds.FundFlowChartView);
            labelColor = styledAttributes.getColor(StyleIds.FundFlowChartView_labelColor, Color.BLACK);
            gridColor = styledAttributes.getColor(StyleIds.FundFlowChartView_gridColor, Color.GRAY);
            borderColor = styledAttributes.getColor(StyleIds.FundFlowChartView_bdColor, Color.BLACK);
            int xTxtColor = styledAttributes.getColor(StyleIds.FundFlowChartView_txtColor, Color.WHITE);
            fundInColor = styledAttributes.getColor(StyleIds.FundFlowChartView_fundInColor, Color.GREEN);
            fundOutColor = styledAttributes.getColor(StyleIds.FundFlowChartView_fundOutColor, Color.RED);
            turnoverColor = styledAttributes.getColor(StyleIds.FundFlowChartView_turnoverColor, Color.BLUE);
            priceColor = styledAttributes.getColor(StyleIds.FundFlowChartView_priceColor, Color.YELLOW);
            styledAttributes.recycle();
        }

        textSize = MarketUtils.getSettingIndex(14);
        labelGap = MarketUtils.getSettingIndex(15);
        tickLength = MarketUtils.getSettingIndex(5);
        // Height reserved under the plot for the x-axis ticks and their text.
        labelHeight = textSize + tickLength;
        paddingBottom = MarketUtils.getSettingIndex(5);

        paddingLeft = MarketUtils.getSettingIndex(70);
        paddingRight = MarketUtils.getSettingIndex(45);

        paint.setPathEffect(null);
        paint.setAntiAlias(true);

        // layerOrder is static, so every constructor clears and refills the one list that all
        // instances share; setDataContext passes this list to registerAll.
        layerOrder.clear();
        layerOrder.add(ColumnType.XLabels);
        layerOrder.add(ColumnType.TurnoverPoints);
        layerOrder.add(ColumnType.PricePoints);
        layerOrder.add(ColumnType.FundFlowPoints);
    }

    public void setColorBorder(int color) {
        borderColor = color;
    }
    public void setColorLabel(int color) {
        labelColor = color;
    }
    public void setColorGrid(int color) {
        gridColor = color;
    }
    public void setColorTxt(int color) {}
    public void setColorVal(int color) {
        turnoverColor = color;
    }
    public void setColorFundIn(int color) {
        fundInColor = color;
    }
    public void setColorFundOut(int color) {
        fundOutColor = color;
    }
    public void setColorPrice(int color) {
        priceColor = color;
    }


    /**
     * Detaches from the previous context before attaching to the new one, so the view listens to
     * at most one Quote2; passing null only detaches.
     */
    public void setDataContext(Quote2 dataContext) {
        if (this.dataContext != null) {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }
        if (dataContext != null) {
            this.dataContext = dataContext;
            dataContext.registerAll(this, layerOrder);
        }
    }

    /**
     * Raw list of ColumnType values filled by the constructor, in the order XLabels,
     * TurnoverPoints, PricePoints, FundFlowPoints.
     */
    public static final ArrayList layerOrder = new ArrayList();

    @Override
    public final void onChanged(ObserverRegistry src, ColumnType column) {
        // redraw on the UI thread when the watched column changes
        if (src instanceof Quote2) {
            Quote2 dc = (Quote2) src;
            // Only a change to the column whose ordinal is 194 posts the task; other columns
            // registered through layerOrder are ignored here.
            if (column != ColumnType.None && dc != null && column.ordinal() == 194) {
                MarketUtils.postToUi(new UiActionTask(26, self));
            }
        }
    }

    /**
     * Restyles the shared paint for one layer; pass null as dashEffect for a solid line; text size
     * and alignment are not touched, so callers set them separately.
     */
    public final void applyStyle(float strokeWidth, int color, DashPathEffect dashEffect, Paint.Style style) {
        paint.setPathEffect(null);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStyle(style);
        paint.setPathEffect(dashEffect);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) return;
        drawing = true;

        // With no data an empty TradingStats is used, so the axes and the zero labels are still
        // drawn with the default layout.
        TradingStats stats = dataContext != null && dataContext.tradingStats != null ? dataContext.tradingStats : new TradingStats();
        plotHeight = getHeight() - labelHeight - paddingBottom;
        plotWidth = getWidth() - paddingLeft - paddingRight;
        // With no turnover points the x axis assumes 30 columns.
        int nPoints = stats.turnoverPoints.size() > 0 ? stats.turnoverPoints.size() : 30;
        // Integer division: a plotWidth of 285 with 30 points gives columnWidth 9, and plotWidth
        // is then trimmed to 9 * 29 = 261, so the last point falls exactly on the right border.
        columnWidth = plotWidth / nPoints;
        plotWidth = columnWidth * (nPoints - 1);

        // sixthValue acts as the bottom of the left scale and fifthValue as its top.
        double plotMinValue_ = stats.sixthValue, plotMaxValue_ = stats.fifthValue;
        // When the range straddles zero, the part above the baseline is always three grid steps of
        // fifthValue / 3 each, and the part below is stretched to at least one such step.
        if (!Double.isNaN(plotMaxValue_) && !Double.isNaN(plotMinValue_)
                && plotMinValue_ < 0 && plotMaxValue_ > 0) {
            // Example: max 90 and min -10 give v = 30 > 10, so min becomes -30; with max 90 and
            // min -60 the minimum stays -60.
            double v = plotMaxValue_ / 3;
            if (v > -1 * plotMinValue_)
                plotMinValue_ = -1 * v;
            // gridStep is the pixel height of max / 3: plotHeight 300, max 90, min -30 gives 300 /
            // 120 * 30 = 75, and plotHeight is recomputed as 3 * 75 / 90 * 120 = 300, leaving one
            // step below the baseline.
            gridStep = (int) ((double) plotHeight / (plotMaxValue_ - plotMinValue_) * plotMaxValue_ / 3);
            plotHeight = (int) (3 * (double) gridStep / plotMaxValue_ * (plotMaxValue_ - plotMinValue_));
        } else {
            // Without a straddling range the baseline sits at the bottom and plotHeight is trimmed
            // to a multiple of 3, for example 301 to 300 with a gridStep of 100.
            gridStep = plotHeight / 3;
            plotHeight = gridStep * 3;
        }
        // paddingBottom is used here as the top margin, so the zero line lies three grid steps
        // below it.
        baselineY = paddingBottom + gridStep * 3;
        // Half the depth below the baseline: 300 - 225 = 75 gives 37, the y offset of the min / 2
        // label and its dashed grid line.
        valueLabelOffset = (plotHeight - gridStep * 3) / 2;

        //  Turnover
        int nextX = paddingLeft;
        int nextY = paddingBottom + gridStep * 3;
        applyStyle(barStrokeWidth, turnoverColor, null, Paint.Style.FILL);

        // Turnover values are percentages of the three-step height above the baseline; with
        // gridStep 75, a value of 50 rises 225 * 50 / 100 = 112 px in integer arithmetic.
        ArrayList<Integer> vList = new ArrayList(stats.turnoverPoints);
        if (vList.size() > 0) {
            path.moveTo(paddingLeft, nextY - (3 * gridStep) * vList.get(0) / 100);
            for (int i = 1; i < vList.size(); ++i) {
                nextX += columnWidth;
                path.lineTo(nextX, paddingBottom + gridStep * 3 - ((3 * gridStep) * vList.get(i)) / 100);
            }
            // Dropping to the baseline at both ends closes the polyline into a filled area.
            path.lineTo(nextX, paddingBottom + gridStep * 3);
            path.lineTo(paddingLeft, paddingBottom + gridStep * 3);
            path.close();
            canvas.drawPath(path, paint);
        }

        // XFundFlow
        int maxValueTmp = 3 * gridStep;
        int nextX2 = paddingLeft;
        int cy = 0;
        int ny = 0;
        applyStyle(fundFlowStrokeWidth, fundOutColor, null, Paint.Style.FILL);
        ArrayList<Integer> vList2 = new ArrayList(stats.entries);
        if (vList2.size() > 0) {
            // Entries above 127 are read as signed bytes (200 becomes -56), so negative
            // percentages fall below the baseline.
            int tmpY = vList2.get(0) > 127 ? (vList2.get(0)) - 256 : vList2.get(0);
            ny = paddingBottom + maxValueTmp - ((maxValueTmp * tmpY) / 100);
            cy = ny;
            for (int i = 1; i < vList2.size(); ++i) {
                path.reset();
                int startX = nextX2;
                path.moveTo(startX, cy);

                tmpY = vList2.get(i) > 127 ? (vList2.get(i)) - 256 : vList2.get(i);
                ny = paddingBottom + maxValueTmp - ((maxValueTmp * tmpY) / 100);

                // A segment that crosses the baseline is split at the crossing, and each part is
                // filled in the colour of its own side.
                if ((cy < baselineY && ny > baselineY)
                        || (cy > baselineY && ny < baselineY)) {
                    // The crossing x comes from similar triangles: columnWidth 10, cy 50 px above
                    // the baseline and ny 100 px below it give 10 * 50 / 150 = 3.
                    int extraLength = cy < baselineY ?
                            columnWidth * (baselineY - cy) / (ny - cy) :
                            columnWidth * (cy - baselineY) / (cy - ny);

                    // Smaller y means above the baseline and is filled with fundInColor; below the
                    // baseline is fundOutColor.
                    paint.setColor(cy < baselineY ? fundInColor : fundOutColor);
                    path.lineTo(nextX2 + extraLength, baselineY);
                    path.lineTo(nextX2, baselineY);
                    path.close();
                    canvas.drawPath(path, paint);


                    // The second piece starts at the crossing point and runs to the next column;
                    // it is closed and drawn after the branch.
                    path.reset();
                    path.moveTo(nextX2 + extraLength, baselineY);
                    nextX2 += columnWidth;
                    paint.setColor(cy < baselineY ? fundOutColor : fundInColor);
                    path.lineTo(nextX2, baselineY);
                    path.lineTo(nextX2, ny);
                } else {
                    // Both ends on one side, touching the baseline allowed, give a trapezoid down
                    // to the baseline in that side's colour.
                    if (cy <= baselineY && ny <= baselineY) {
                        nextX2 += columnWidth;
                        paint.setColor(fundInColor);
                    } else if (cy >= baselineY && ny >= baselineY) {
                        nextX2 += columnWidth;
                        paint.setColor(fundOutColor);
                    } else {
                        cy = ny;
                        continue;
                    }
                    path.lineTo(nextX2, ny);
                    path.lineTo(nextX2, baselineY);
                    path.lineTo(startX, baselineY);
                }
                // The end y becomes the start of the next segment.
                cy = ny;
                path.close();
                canvas.drawPath(path, paint);
            }
        }

        // Price Line
        applyStyle(lineStrokeWidth, priceColor, null, Paint.Style.STROKE);
        int maxValueTmp2 = 3 * gridStep;
        // Starting one column left of the plot makes the first price point land on paddingLeft.
        int lastX = paddingLeft - columnWidth;
        int nextX3 = lastX;
        int cy1 = baselineY;
        boolean first = true;
        ArrayList<Integer> priceList = new ArrayList(stats.points);
        // Values of 0 or below leave gaps; nextX3 still advances for them, so later points keep
        // their column.
        for (int ny_ : priceList) {
            int nx = nextX3 + columnWidth;
            // Prices are percentages of the three grid steps above the baseline, as with turnover.
            ny = ((maxValueTmp2 * ny_) / 100);
            if (ny_ > 0) {
                // After a gap a flat line at the last y bridges to the current column: for [0, 40,
                // 0, 60] a flat line runs from column 1 to column 2, then a slope goes to column
                // 3.
                if (!first && nextX3 != lastX) {
                    canvas.drawLine(lastX, cy1, nextX3, cy1, paint);
                }
                // cy1 starts on the baseline, so the first positive point gets no incoming line
                // and only sets the start.
                if (cy1 != baselineY || !first) {
                    canvas.drawLine(nextX3, cy1, nx, baselineY - ny, paint);
                    first = false;
                }
                cy1 = baselineY - ny;
                lastX = nx;
                first = false;
            }
            nextX3 = nx;
        }

        if (dataContext == null || dataContext.tradingStats == null) new TradingStats();
        // Null when there is no data; each label section below checks it before reading values.
        TradingStats statsData = dataContext != null && dataContext.tradingStats != null ? dataContext.tradingStats : null;

        // Grid
        applyStyle(0.5f, gridColor, dashEffect, Paint.Style.STROKE);
        // Three dashed lines at the top and at one and two steps down, plus one halfway through
        // the area below the baseline; the baseline itself is drawn solid with the border.
        int x = paddingLeft + plotWidth;
        int y = paddingBottom;
        path.reset();
        for (int i = 0; i < 3; ++i) {
            path.moveTo(paddingLeft, y);
            path.lineTo(x, y);
            y += gridStep;
        }
        int midY = baselineY + valueLabelOffset;
        path.moveTo(paddingLeft, midY);
        path.lineTo(x, midY);
        canvas.drawPath(path, paint);


        // draw plot border
        applyStyle(1f, borderColor, null, Paint.Style.STROKE);

        // L, R
        canvas.drawLine(paddingLeft - 1, paddingBottom, paddingLeft - 1, paddingBottom + plotHeight, paint); // L
        canvas.drawLine(paddingLeft + plotWidth + 1, paddingBottom, paddingLeft + plotWidth + 1, paddingBottom + plotHeight, paint); // R

        // Axis
        canvas.drawLine(paddingLeft - 1, baselineY, paddingLeft + plotWidth + 1, baselineY, paint);
        // B
        canvas.drawLine(paddingLeft - 1, paddingBottom + plotHeight, paddingLeft + plotWidth, paddingBottom + plotHeight, paint); // B

        // Turnover labels L
        String label;
        // Left labels are right-aligned a tickLength left of the plot and moved down half a text
        // height to centre them on their grid lines.
        applyStyle(1f, labelColor, null, Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        int yOffset = + (textSize / 2), xOffset = - tickLength;
        double tvMin = Double.POSITIVE_INFINITY, tvMax = Double.NEGATIVE_INFINITY;
        // Requires fifthValue and sixthValue to be non-NaN and nonzero; the labels read max, 2/3
        // max and 1/3 max on the upper grid lines, then min / 2 and min below the baseline.
        if (statsData != null
                && !Double.isNaN(statsData.fifthValue) && statsData.fifthValue != 0
                && !Double.isNaN(statsData.sixthValue) && statsData.sixthValue != 0) {
            tvMax = statsData.fifthValue;
            // Uses the stretched minimum, so max 90 and sixthValue -10 label the lower lines -15
            // and -30, in step with the plot.
            tvMin = plotMinValue_;
            double dTv_ = tvMax / 3;
            label = PriceFormatter.format(QuoteField.Volume, statsData.fifthValue);
            canvas.drawText(label, paddingLeft + xOffset, paddingBottom + yOffset, paint);
            int value = gridStep + yOffset;
            label = PriceFormatter.format(QuoteField.Volume, Double.valueOf(dTv_ * 2));
            canvas.drawText(label, paddingLeft + xOffset, value, paint);
            int i = 2 * gridStep + yOffset;
            label = PriceFormatter.format(QuoteField.Volume, Double.valueOf(dTv_));
            canvas.drawText(label, paddingLeft + xOffset, i, paint);
            label = PriceFormatter.format(QuoteField.Volume, Double.valueOf(tvMin / 2));
            canvas.drawText(label, paddingLeft + xOffset, baselineY + yOffset + valueLabelOffset, paint);
            label = PriceFormatter.format(QuoteField.Volume, Double.valueOf(tvMin));
            canvas.drawText(label, paddingLeft + xOffset, baselineY + yOffset + valueLabelOffset * 2, paint);
        }
        // The zero label is drawn at the baseline whether or not data exists.
        label = "0";
        canvas.drawText(label, paddingLeft + xOffset, baselineY + tickLength / 2, paint);


        // Price labels R
        applyStyle(1f, labelColor, null, Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        // textAlign stays LEFT from here on, because applyStyle does not reset it; the x labels
        // below rely on this.
        yOffset = tickLength / 2;
        xOffset = tickLength;
        int yy = 0, yy2 = 0, yy3 = 0;
        // Price labels need firstValue and secondValue both positive; otherwise only a "0" is
        // drawn at the baseline.
        if (statsData != null
                && !Double.isNaN(statsData.firstValue) && statsData.firstValue > 0
                && !Double.isNaN(statsData.secondValue) && statsData.secondValue > 0) {
            // firstValue is labelled at the top only when it exceeds secondValue, which also keeps
            // the divisor in valueToY nonzero.
            if (statsData.firstValue > statsData.secondValue) {
                final int delta = textSize / 2;
                label = PriceFormatter.format(QuoteField.Nominal, statsData.firstValue);
                canvas.drawText(label, paddingLeft + plotWidth + xOffset, paddingBottom + 1 * delta, paint);

                // thirdValue is placed by valueToY and needs a count above 1.
                if (statsData.count != Integer.MIN_VALUE && statsData.count > 1 && !Double.isNaN(statsData.thirdValue) && statsData.thirdValue > 0) {
                    yy2 = valueToY(statsData.thirdValue);
                    label = PriceFormatter.format(QuoteField.Nominal, Double.valueOf(statsData.thirdValue));
                    canvas.drawText(label, paddingLeft + plotWidth + xOffset, yy2 + 1 * delta, paint);

                    // The fourthValue label shows only when thirdValue differs from the midpoint
                    // of firstValue and secondValue and count is 2 to 7; firstValue 10,
                    // secondValue 8 and thirdValue 9 hide it.
                    boolean needDraw2ndMidPrice = ((statsData.firstValue + statsData.secondValue) / 2d) - statsData.thirdValue != 0;
                    boolean condition2 = statsData.count < 8 && statsData.count >= 2 && !Double.isNaN(statsData.fourthValue) && statsData.fourthValue > 0;
                    if (needDraw2ndMidPrice && condition2) {
                        yy3 = valueToY(statsData.fourthValue);
                        label = PriceFormatter.format(QuoteField.Nominal, Double.valueOf(statsData.fourthValue));
                        canvas.drawText(label, paddingLeft + plotWidth + xOffset, yy3 + 1 * delta, paint);
                    }
                }
            }
            // secondValue is always labelled at the baseline, which valueToY maps it to.
            int y_ = baselineY + yOffset;
            label = PriceFormatter.format(QuoteField.Nominal, Double.valueOf(statsData.secondValue));
            canvas.drawText(label, paddingLeft + plotWidth + xOffset, y_, paint);
            applyStyle(0.5f, labelColor, dashEffect, Paint.Style.STROKE);
            // A y of 0 means that label was not drawn, so its dashed reference line is skipped.
            if (yy2 != 0) {
                path.reset();
                path.moveTo(paddingLeft, yy2);
                path.lineTo(paddingLeft + plotWidth, yy2);
                canvas.drawPath(path, paint);
            }
            if (yy3 != 0) {
                path.reset();
                path.moveTo(paddingLeft, yy3);
                path.lineTo(paddingLeft + plotWidth, yy3);
                canvas.drawPath(path, paint);
            }
        } else {
            label = "0";
            canvas.drawText(label, paddingLeft + plotWidth + xOffset, baselineY + yOffset, paint);
        }

        // X labels
        applyStyle(1f, labelColor, null, Paint.Style.FILL);
        paint.setTextSize(textSize);

        // Ticks hang below the bottom border, and each Tick.seq is a column index, giving x =
        // paddingLeft + seq * columnWidth.
        yy = paddingBottom + plotHeight;
        ArrayList<Tick> tickList = statsData != null ? new ArrayList(statsData.ticks) : null;
        if (tickList != null) {
            for (Tick tick : tickList) {
                int xx = paddingLeft + tick.seq * columnWidth;
                path.moveTo(xx, yy);
                canvas.drawLine(xx, yy, xx, yy + tickLength, paint);
                // The text starts labelGap left of its tick and sits below the tick mark.
                canvas.drawText(tick.label,
                        -labelGap + xx,
                        yy + tickLength + textSize,
                        paint);
            }
        }

        drawing = false;
    }

    /**
     * Maps a price linearly so that firstValue lands at paddingBottom and secondValue at
     * baselineY, using the layout of the latest onDraw.
     */
    public final int valueToY(double v) {
        TradingStats statsData = dataContext != null && dataContext.tradingStats != null ? dataContext.tradingStats : null;
        boolean valid = statsData != null
                && !Double.isNaN(v) && statsData != null
                && !Double.isNaN(statsData.firstValue) && statsData.firstValue > 0
                && !Double.isNaN(statsData.secondValue) && statsData.secondValue > 0;
        if (valid) {
            // Example: firstValue 10, secondValue 8, baselineY 305 and paddingBottom 5 put v = 9
            // at 1 * 300 / 2 + 5 = 155.
            return (int) ((statsData.firstValue - v) * ((double) (baselineY - paddingBottom) /
                    (statsData.firstValue - statsData.secondValue)) + paddingBottom);
        }
        // 0 marks an invalid value; onDraw treats a 0 result as no label.
        return 0;
    }
}
