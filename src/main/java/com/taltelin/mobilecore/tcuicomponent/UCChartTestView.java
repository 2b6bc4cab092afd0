/*
 * Draws a six-slice donut chart in the middle of the view, with a leader line and a rounded
 * percentage label for each slice and two lines of text in the hole. onDraw hard-codes all values,
 * colors and text, and works out every position from the view's current width and height each time
 * it draws. Slices are sized by value over the total and drawn clockwise from the top, and then a
 * white circle covers the center.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UCChartTestView extends View {

    public UCChartTestView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // mock data
        final int[] colors = { 0xFF02B99A, 0xFF4CC4B7, 0xFFB1EAE0, 0xFFFFCAB1, 0xFFFF834C, 0xFFFF4F00 };
        final double[] values = { 1.15, 38.37, 11.10, 13.40, 30.44, 5.55 };

        // 螢幕中心點
        final float centerX = getWidth() / 2f;
        final float centerY = getHeight() / 2f;
        // The chart is a circle of radius 200px and left is its left edge. slash is half the gap
        // between the view's left edge and the circle, and left-side leader lines end at that x;
        // right-side lines end at width - slash. Example: width 1080 gives centerX 540, left 340
        // and slash 170, so lines end at x 170 or x 910.
        final float left = centerX - 200f;
        final float slash = left / 2f;
        final Paint P = new Paint();
        P.setStyle(Paint.Style.FILL);
        P.setAntiAlias(true);
        final Paint circleHoleP = new Paint();
        circleHoleP.setStyle(Paint.Style.FILL);
        circleHoleP.setAntiAlias(true);
        circleHoleP.setColor(Color.WHITE);

        // 繪製內容文字
        final Paint middleTextP = new Paint();
        middleTextP.setColor(Color.BLACK);
        middleTextP.setTextSize(40f);
        final Paint symbolTextP = new Paint();
        symbolTextP.setColor(Color.BLACK);
        symbolTextP.setTextSize(40f);
        symbolTextP.setTextAlign(Paint.Align.CENTER);
        final Paint dataTextP = new Paint();
        dataTextP.setColor(colors[0]);
        dataTextP.setTextSize(40f);
        dataTextP.setTextAlign(Paint.Align.CENTER);
        final Paint percentTextP = new Paint();
        percentTextP.setColor(colors[3]);
        percentTextP.setTextSize(40f);
        percentTextP.setTextAlign(Paint.Align.CENTER);

        // 計算所有數字的總和
        double sum = 0.0;
        for (double value : values) {
            sum += value;
        }

        // 定義圓形的範圍
        final RectF oval = new RectF(left, centerY - 200f, centerX + 200f, centerY + 200f);
        // Canvas angles run clockwise from the positive x axis, so -90 degrees points straight up.
        float startAngle = -90f;
        float currentAngle = 0;
        for (int i = 0; i < 6; i++) {
            final float sweepAngle;
            final double percentage = values[i] / sum;
            // The last slice takes whatever the earlier float sweeps left short of 360, so
            // rounding leaves no gap or overlap where the ring closes.
            if (i == 5) {
                // 最後一個扇形補足剩餘角度
                sweepAngle = 360f - currentAngle;
            } else {
                sweepAngle = (float) (percentage * 360);
                currentAngle += sweepAngle;
            }

            // 設置扇形顏色
            P.setColor(colors[i]);
            // 繪製扇形
            canvas.drawArc(oval, startAngle, sweepAngle, true, P);
            // 計算線條起點
            final float startLineX = (float) (centerX + 200 * Math.cos(Math.toRadians(startAngle + sweepAngle / 2)));
            final float startLineY = (float) (centerY + 200 * Math.sin(Math.toRadians(startAngle + sweepAngle / 2)));
            // 計算歪斜線終點
            final float endXIncline = (float) (centerX + 260 * Math.cos(Math.toRadians(startAngle + sweepAngle / 2)));
            final float endYIncline = (float) (centerY + 260 * Math.sin(Math.toRadians(startAngle + sweepAngle / 2)));
            // 確定終點方向：起始點 x 大於 endXIncline 時線條向左延伸
            final boolean isTextOnRight = startLineX > endXIncline;
            // 線條延伸到目標邊 (左邊或右邊)
            final float endXHorizontal = isTextOnRight ? slash : getWidth() - slash;
            // 繪製線條
            final Path path = new Path();
            path.moveTo(startLineX, startLineY);
            path.lineTo(endXIncline, endYIncline);
            path.lineTo(endXHorizontal, endYIncline);
            final Paint lineColor = new Paint(Paint.ANTI_ALIAS_FLAG);
            lineColor.setStyle(Paint.Style.STROKE);
            lineColor.setColor(colors[i]);
            lineColor.setStrokeWidth(2f);
            canvas.drawPath(path, lineColor);
            // 百分比數字
            final String percentText = String.format("%.0f%%", percentage * 100);
            final float textOffset = isTextOnRight ? -5f : 5f;
            final float textX = endXHorizontal + textOffset;
            final float textY = endYIncline + 10f;
            // 更新 textPaint 的 Align 屬性
            middleTextP.setTextAlign(isTextOnRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
            // 繪製百分比字串
            canvas.drawText(percentText, textX, textY, middleTextP);

            // 更新起始角度
            startAngle += sweepAngle;
        }

        // 空心圓, 遮住圖的中心部分
        canvas.drawCircle(centerX, centerY, 100f, circleHoleP);
        // 加標題文字
        canvas.drawText("FundFlow", centerX, centerY - 10f, symbolTextP);
        // 加數據
        canvas.drawText("-562.38", centerX, centerY + 30f, dataTextP);
    }

}
