/*
 * On run, applies the stored color and text to the chart settings title label, then passes that
 * label, the left and top padding, a zero and the text size to g_2.setSideDrawables.
 */
package app.ui.actions;

import android.widget.TextView;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

/**
 * 차트 설정 화면의 Title 텍스트 색과 내용을 바꾸고 스타일을 적용하는 Runnable
 */
public final class TitleStyleRunnable implements Runnable {

	public final MxChartSettingView chart;
	public final int color;
	public final String text;
	public final int textSize;
	public final int paddingLeft;
	public final int paddingTop;

	public TitleStyleRunnable(MxChartSettingView ctrl, int color, String text, int textSize, int paddingLeft, int paddingTop) {
		this.chart = ctrl;
		this.color = color;
		this.text = text;
		this.textSize = textSize;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
	}

	@Override
	public final void run() {
		ChartSettingViews handle = chart.views;
//		속성 창 Title 표시 정보
		TextView vTitle = handle.titleLabel;
		// A missing label skips color and text, but setSideDrawables is still called with it.
		if (vTitle != null) {
			vTitle.setTextColor(color);
			vTitle.setText(text);
		}
		android.support.v4.media.session.g_2.setSideDrawables(handle.titleLabel, paddingLeft, paddingTop, 0, textSize);
	}

}
