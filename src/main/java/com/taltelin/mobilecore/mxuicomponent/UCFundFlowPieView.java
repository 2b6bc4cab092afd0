/*
 * Draws a donut chart of fund-in and fund-out amounts, with the net flow in the centre and a
 * percentage label leading out from each slice. Callers fill fundInValues, fundOutValues and their
 * colour lists, then call recalculate. recalculate totals both sides, turns each amount into a
 * percentage of the combined total and rebuilds the parallel sliceValues and sliceColors lists,
 * then calls onRefresh to invalidate. onDraw draws three guide rings, the slices clockwise from 12
 * o'clock, a centre disc, the net-flow caption and its value, and then drawLabels. drawLabels
 * walks the same slices from the same start angle, so each label meets its slice's midpoint.
 * recalculate, onDraw and drawLabels share the slice lists under synchronized blocks on
 * sliceValues.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;

import app.delegate.ColorKey;
import app.delegate.StringRes;

import app.ui4.BaseView;

import java.util.ArrayList;

public class UCFundFlowPieView extends BaseView {
    public final boolean showLabels;
    /**
     * Passed to MarketUtils.getSettingIndex to get the label text size; the centre caption uses
     * this value plus 6.
     */
    public final int labelSize;
    /**
     * Slice percentages in drawing order; entry i of sliceColors is the colour of entry i here,
     * and onDraw relies on both lists having the same length.
     */
    public final ArrayList sliceValues;
    public final ArrayList sliceColors;
    /**
     * Inputs filled by callers and read only in recalculate; value lists must hold Double and
     * colour lists Integer.
     */
    public final ArrayList fundInValues;
    public final ArrayList fundOutValues;
    public final ArrayList fundInColors;
    public final ArrayList fundOutColors;
    /**
     * Fund-in total minus fund-out total, set by recalculate; its sign picks the centre caption.
     */
    public double netFlow;
    /**
     * True while onDraw runs; a nested onDraw call during that time returns after super.onDraw
     * without drawing.
     */
    public boolean drawing;

    public UCFundFlowPieView(final Context context, final AttributeSet set) {
        super(context, set);
        this.showLabels = true;
        this.labelSize = 18;
        this.sliceValues = new ArrayList();
        this.sliceColors = new ArrayList();
        this.fundInValues = new ArrayList();
        this.fundOutValues = new ArrayList();
        this.fundInColors = new ArrayList();
        this.fundOutColors = new ArrayList();
        this.netFlow = 0.0;
        this.drawing = false;
    }

    /**
     * Returns n as a percentage of n2, or NaN when either is NaN, n2 is negative, n exceeds n2, or
     * the result is not above 0.1. For example 30 of 200 gives 15.0, 0.1 of 200 gives 0.05 and so
     * NaN, and 0 of 0 gives 0/0 = NaN. recalculate drops any slice that comes back NaN.
     */
    public static double percentOf(final double n, final double n2) {
        if (!Double.isNaN(n) && !Double.isNaN(n2) && n2 >= 0.0 && n <= n2) {
            final double n3 = n / n2 * 100.0;
            if (n3 > 0.1) {
                return n3;
            }
        }
        return Double.NaN;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * For each slice, draws a leader from the slice rim out to a larger radius and then sideways
     * to a margin, in the slice's colour, and writes the percentage just past the end. n and n2
     * are the view width and height.
     */
    public final void drawLabels(final Canvas canvas, final int n, final int n2) {
        final float n3 = n / 2.0f;
        final float n4 = n2 / 2.0f;
        // Same radius as the wedges in onDraw, so each leader starts on the rim of its slice.
        final float n5 = Math.min(n, n2) / 2.0f - MarketUtils.getSettingIndex(30);
        final float n6 = n5 + MarketUtils.getSettingIndex(15);
        // Half the gap between the circle and the left edge; horizontal leaders end this far in
        // from the left edge, or from the right edge.
        final float n7 = (n3 - n5) / 2.0f;
        synchronized (this.sliceValues) {
            float n8 = -90.0f;
            for (int i = 0; i < this.sliceValues.size(); ++i) {
                final float floatValue = ((Double)this.sliceValues.get(i)).floatValue();
                // Converts a percentage to degrees: 25% becomes 25 / 100 * 360 = 90 degrees.
                final float n9 = floatValue / 100.0f * 180.0f * 2.0f;
                // The leader points at the slice's middle angle; a first slice of 25% starts at
                // -90 and has its middle at -45.
                final float n10 = (float)(n3 + n5 * Math.cos(Math.toRadians(n9 / 2.0f + n8)));
                final float n11 = (float)(n4 + n5 * Math.sin(Math.toRadians(n9 / 2.0f + n8)));
                final float n12 = (float)(n3 + n6 * Math.cos(Math.toRadians(n9 / 2.0f + n8)));
                final float n13 = (float)(n4 + n6 * Math.sin(Math.toRadians(n9 / 2.0f + n8)));
                // True when the outer point lies left of the inner one, meaning the slice's middle
                // is in the left half; the leader then runs to the left margin and the text is
                // right-aligned.
                final boolean b = n10 > n12;
                float n14;
                if (b) {
                    n14 = n7;
                }
                else {
                    n14 = n - n7;
                }
                final Path path = new Path();
                path.moveTo(n10, n11);
                path.lineTo(n12, n13);
                path.lineTo(n14, n13);
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                int intValue;
                if (i < this.sliceColors.size()) {
                    intValue = (Integer)this.sliceColors.get(i);
                }
                else {
                    // When there are fewer colours than slices, the leader uses colour value 0.
                    intValue = 0;
                }
                paint.setColor(intValue);
                paint.setStrokeWidth(2.0f);
                canvas.drawPath(path, paint);
                // Formats the percentage with two decimals, so 12.5 becomes "12.50%".
                final String format = String.format("%.2f%%", floatValue);
                final int settingIndex = MarketUtils.getSettingIndex(this.labelSize);
                final Paint paint2 = new Paint();
                paint2.setColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
                paint2.setTextSize((float)settingIndex);
                float n15;
                if (b) {
                    n15 = -1.0f;
                }
                else {
                    n15 = 1.0f;
                }
                // Moves the text 5 pixels beyond the end of the leader, outward from the circle.
                final float n16 = n14 + 5.0f * n15;
                // Lowers the baseline by half the text size, using integer division, so the text
                // sits about level with the horizontal leader.
                final float n17 = n13 + settingIndex / 2;
                Paint.Align textAlign;
                if (b) {
                    textAlign = Paint.Align.RIGHT;
                }
                else {
                    textAlign = Paint.Align.LEFT;
                }
                paint2.setTextAlign(textAlign);
                canvas.drawText(format, n16, n17, paint2);
                // Advances the start angle by this slice's sweep, matching how onDraw steps
                // through the wedges.
                n8 += n9;
            }
        }
    }

    public final void recalculate() {
        double fundOutTotal;
        double fundInTotal;
        synchronized (this.fundInValues) {
            fundOutTotal = 0.0;
            fundInTotal = 0.0;
            for (final Double value : (ArrayList<Double>)this.fundInValues) {
                fundInTotal += value;
            }
        }
        synchronized (this.fundOutValues) {
            for (final Double value : (ArrayList<Double>)this.fundOutValues) {
                fundOutTotal += value;
            }
        }
        // Percentages are taken of the combined in and out total; for inputs of 300 and 100 the
        // total is 400, the net is 200, and the slices are 25% out and 75% in.
        final double n3 = fundInTotal + fundOutTotal;
        this.netFlow = fundInTotal - fundOutTotal;
        synchronized (this.sliceValues) {
            synchronized (this.sliceColors) {
                if (this.sliceValues.size() > 0) {
                    this.sliceValues.clear();
                }
                if (this.sliceColors.size() > 0) {
                    this.sliceColors.clear();
                }
                int colorOffset;
                // Fund-out slices first, then fund-in slices in reverse order
                synchronized (this.fundOutValues) {
                    final int size = this.fundOutValues.size();
                    colorOffset = 0;
                    for (int i = 0; i < size; ++i) {
                        int intValue;
                        // Fund-out values without a matching colour fall back to a fixed default
                        // colour.
                        if (i < this.fundOutColors.size()) {
                            intValue = (Integer)this.fundOutColors.get(i);
                        }
                        else {
                            intValue = -65536;
                        }
                        final double percentOf = percentOf((Double)this.fundOutValues.get(i), n3);
                        if (!Double.isNaN(percentOf)) {
                            this.sliceValues.add(percentOf);
                            this.sliceColors.add(intValue);
                        }
                    }
                }
                synchronized (this.fundInValues) {
                    int size2 = this.fundInValues.size();
                    // When fundInColors is longer than fundInValues, the extra leading colours are
                    // skipped so the values line up with the last colours. With 5 colours and 3
                    // values the offset is 2, and value 2 uses colour 4. With fewer colours the
                    // offset stays 0.
                    final int extraColors = this.fundInColors.size() - size2;
                    if (extraColors >= 0) {
                        colorOffset = extraColors;
                    }
                    while (--size2 >= 0) {
                        final int colorIndex = size2 + colorOffset;
                        // A fixed default colour for an index outside fundInColors.
                        int intValue2 = -16711936;
                        if (colorIndex >= 0 && colorIndex < this.fundInColors.size()) {
                            intValue2 = (Integer)this.fundInColors.get(colorIndex);
                        }
                        final double percentOf2 = percentOf((Double)this.fundInValues.get(size2), n3);
                        if (!Double.isNaN(percentOf2)) {
                            this.sliceValues.add(percentOf2);
                            this.sliceColors.add(intValue2);
                        }
                    }
                }
                // When no slice passes percentOf, as with all-zero inputs, one full slice in a
                // fixed colour keeps the ring drawn.
                if (this.sliceValues.size() == 0) {
                    this.sliceValues.add(100.0);
                    this.sliceColors.add(-3355444);
                }
            }
        }
        // Only requests a redraw; the new slices are drawn later in onDraw.
        this.onRefresh();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawing) {
            return;
        }
        this.drawing = true;
        final int width = this.getWidth();
        final int height = this.getHeight();
        final float n = width / 2.0f;
        final float n2 = height / 2.0f;
        // Three concentric guide rings, whose diameters are the smaller side minus
        // getSettingIndex(60), plus getSettingIndex(12), (24) or (36).
        for (int i = 0; i < 3; ++i) {
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth((float)MarketUtils.getSettingIndex(1));
            paint.setColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_FFPIE));
            canvas.drawCircle(n, n2, (Math.min(width, height) - MarketUtils.getSettingIndex(60) + MarketUtils.getSettingIndex(12 * (i + 1))) / 2.0f, paint);
        }
        // Wedge radius, the same one drawLabels uses; the RectF is the square around the centre
        // that drawArc needs.
        final float n3 = Math.min(width, height) / 2.0f - MarketUtils.getSettingIndex(30);
        final RectF rectF = new RectF(n - n3, n2 - n3, n + n3, n2 + n3);
        final Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        synchronized (this.sliceValues) {
            float n4 = -90.0f;
            for (int j = 0; j < this.sliceValues.size(); ++j) {
                final float n5 = ((Double)this.sliceValues.get(j)).floatValue() / 100.0f * 180.0f * 2.0f;
                paint2.setColor(((Integer)this.sliceColors.get(j)).intValue());
                // useCenter draws full wedges; the disc drawn next, with a smaller radius (offset
                // 37 against 30), covers their middle and leaves a ring.
                canvas.drawArc(rectF, n4, n5, true, paint2);
                n4 += n5;
            }
        }
        final float n6 = Math.min(width, height) / 2.0f - MarketUtils.getSettingIndex(37);
        final Paint paint3 = new Paint();
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAntiAlias(true);
        paint3.setColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        canvas.drawCircle(n, n2, n6, paint3);
        // The caption shows net fund-in when netFlow is positive, net fund-out when it is
        // negative, and LBL_FF when it is zero or NaN, since every comparison with NaN is false.
        final String stringRes = MarketUtils.getStringRes(StringRes.LBL_FF);
        String s;
        if (this.netFlow > 0.0) {
            s = MarketUtils.getStringRes(StringRes.LBL_NET_FUNDIN);
        }
        else {
            s = stringRes;
        }
        String s2;
        if (this.netFlow < 0.0) {
            s2 = MarketUtils.getStringRes(StringRes.LBL_NET_FUNDOUT);
        }
        else {
            s2 = s;
        }
        final String formatValue = PriceFormatter.format(QuoteField.FormatAFEFF, this.netFlow);
        final int settingIndex = MarketUtils.getSettingIndex(this.labelSize + 6);
        final Paint paint4 = new Paint();
        paint4.setColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP));
        paint4.setTextSize((float)settingIndex);
        paint4.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s2, n, n2, paint4);
        final int settingIndex2 = MarketUtils.getSettingIndex(this.labelSize);
        final int settingIndex3 = MarketUtils.getSettingIndex(10);
        final Paint paint5 = new Paint();
        paint5.setColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        paint5.setTextSize((float)settingIndex2);
        paint5.setTextAlign(Paint.Align.CENTER);
        // The value is drawn one label text height plus getSettingIndex(10) below the caption's
        // baseline at the centre.
        canvas.drawText(formatValue, n, n2 + settingIndex2 + settingIndex3, paint5);
        if (this.showLabels) {
            this.drawLabels(canvas, width, height);
        }
        this.drawing = false;
    }

    @Override
    public final void onRefresh() {
        // Clears the will-not-draw flag so that Android calls onDraw for this view, then
        // invalidates to schedule the redraw.
        this.setWillNotDraw(false);
        this.invalidate();
    }
}
