/*
 * Writes the ChartSettings singleton as nested tags, using the start, end and value tag methods of
 * ActionModeWriter. writeContent emits a ChartSettingConfig root with the two indicator
 * selections, then three ChartType blocks, each with a paramPeriods group and a paramColors group.
 * Each child is told apart by an "id" attribute map built by periodParams. The action-mode
 * overrides do no work and give null or false, so the class only makes sense as a writer.
 */
package chart.settings;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import support.menu.ActionModeWriter;

import java.util.HashMap;

import app.config2.ChartSettings;

public final class ChartSettingsWriter extends ActionModeWriter {
	/**
	 * Captured once in the constructor, so values written reflect the singleton as it is when
	 * writeContent runs.
	 */
	public final ChartSettings settings;

	/**
	 * Builds a new single-entry attribute map for each call, so a map passed to one tag is not
	 * shared with another.
	 */
	public static HashMap periodParams(String id) {
		HashMap hashMap = new HashMap();
		hashMap.put("id", id);
		return hashMap;
	}

	public ChartSettingsWriter() {
		super(1);
		this.settings = ChartSettings.getInstance();
	}

	/**
	 * Keeps the low 24 bits and forces the alpha to FF, so 0x80123456 becomes "#FF123456" and -1
	 * becomes "#FFFFFFFF".
	 */
	public static String formatColor(int color) {
		return String.format("#FF%06X", Integer.valueOf(color & 0xffffff));
	}


	/**
	 * Writes the configuration as nested tags. Each writeStartTag is closed by writeEndTag in reverse
	 * order, and the method always returns true.
	 */
	@Override
	public final boolean writeContent() {
		writeStartTag("ChartSettingConfig", (HashMap) null);
		ChartSettings settings = this.settings;
		// Selections are written as the value fields of the indicator objects.
		writeIntTag(settings.mainIndicator.value, "UpperSel", (HashMap) null);
		writeIntTag(settings.subIndicator.value, "LowerSel", (HashMap) null);
		writeStartTag("ChartTypes", (HashMap) null);
		// The first ChartType's id is lineWidth written as a decimal string, so 2 gives id "2".
		writeStartTag("ChartType", periodParams(String.format("%s", new Object[]{Integer.valueOf(settings.lineWidth)})));
		writeStartTag("paramPeriods", (HashMap) null);
		// Ids PERIOD_1 to PERIOD_5 carry shortPeriod, midPeriod, longPeriod, signalPeriod and
		// barCount in that order; reordering the calls changes which value each id carries.
		HashMap periodParams = periodParams("PERIOD_1");
		writeIntTag(settings.shortPeriod, "paramPeriod", periodParams);
		HashMap periodParams2 = periodParams("PERIOD_2");
		writeIntTag(settings.midPeriod, "paramPeriod", periodParams2);
		HashMap periodParams3 = periodParams("PERIOD_3");
		writeIntTag(settings.longPeriod, "paramPeriod", periodParams3);
		HashMap periodParams4 = periodParams("PERIOD_4");
		writeIntTag(settings.signalPeriod, "paramPeriod", periodParams4);
		HashMap periodParams5 = periodParams("PERIOD_5");
		writeIntTag(settings.barCount, "paramPeriod", periodParams5);
		writeEndTag("paramPeriods");
		writeStartTag("paramColors", (HashMap) null);
		// The colours reuse PERIOD_1 to PERIOD_5 for upColor, downColor, flatColor, alertColor and
		// accentColor.
		HashMap periodParams6 = periodParams("PERIOD_1");
		writeTag("paramColor", formatColor(settings.upColor), periodParams6);
		HashMap periodParams7 = periodParams("PERIOD_2");
		writeTag("paramColor", formatColor(settings.downColor), periodParams7);
		HashMap periodParams8 = periodParams("PERIOD_3");
		writeTag("paramColor", formatColor(settings.flatColor), periodParams8);
		HashMap periodParams9 = periodParams("PERIOD_4");
		writeTag("paramColor", formatColor(settings.alertColor), periodParams9);
		HashMap periodParams10 = periodParams("PERIOD_5");
		writeTag("paramColor", formatColor(settings.accentColor), periodParams10);
		writeEndTag("paramColors");
		writeEndTag("ChartType");
		// The second ChartType uses rsiShortPeriod as its id and holds a single period
		// (rsiLongPeriod) and a single colour.
		writeStartTag("ChartType", periodParams(String.format("%s", new Object[]{Integer.valueOf(settings.rsiShortPeriod)})));
		writeStartTag("paramPeriods", (HashMap) null);
		HashMap periodParams11 = periodParams("PERIOD_1");
		writeIntTag(settings.rsiLongPeriod, "paramPeriod", periodParams11);
		writeEndTag("paramPeriods");
		writeStartTag("paramColors", (HashMap) null);
		HashMap periodParams12 = periodParams("PERIOD_1");
		writeTag("paramColor", formatColor(settings.rsiColor), periodParams12);
		writeEndTag("paramColors");
		writeEndTag("ChartType");
		writeStartTag("ChartType", periodParams(String.format("%s", new Object[]{Integer.valueOf(settings.macdFastPeriod)})));
		writeStartTag("paramPeriods", (HashMap) null);
		// PERIOD_LONG carries macdSlowPeriod, PERIOD_SHORT carries macdSignalPeriod and
		// PERIOD_SIGNAL carries volumePeriod, as written here.
		HashMap periodParams13 = periodParams("PERIOD_LONG");
		writeIntTag(settings.macdSlowPeriod, "paramPeriod", periodParams13);
		HashMap periodParams14 = periodParams("PERIOD_SHORT");
		writeIntTag(settings.macdSignalPeriod, "paramPeriod", periodParams14);
		HashMap periodParams15 = periodParams("PERIOD_SIGNAL");
		writeIntTag(settings.volumePeriod, "paramPeriod", periodParams15);
		writeEndTag("paramPeriods");
		writeStartTag("paramColors", (HashMap) null);
		// OSC, SIGNAL and MACD carry macdColor, macdSignalColor and macdHistColor in that order.
		HashMap periodParams16 = periodParams("OSC");
		writeTag("paramColor", formatColor(settings.macdColor), periodParams16);
		HashMap periodParams17 = periodParams("SIGNAL");
		writeTag("paramColor", formatColor(settings.macdSignalColor), periodParams17);
		HashMap periodParams18 = periodParams("MACD");
		writeTag("paramColor", formatColor(settings.macdHistColor), periodParams18);
		writeEndTag("paramColors");
		writeEndTag("ChartType");
		// The outer tags close last, in the reverse order of their opening.
		writeEndTag("ChartTypes");
		writeEndTag("ChartSettingConfig");
		return true;
	}

	// The action-mode half of the base class does nothing here.

	@Override
	public void close() {
	}

	/**
	 * A caller using this as an action mode gets no view, menu, inflater or text.
	 */
	@Override
	public View getCustomView() {
		return null;
	}

	@Override
	public MenuBuilder getMenu() {
		return null;
	}

	@Override
	public MenuInflater getMenuInflater() {
		return null;
	}

	@Override
	public CharSequence getSubtitle() {
		return null;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public void invalidate() {
	}

	@Override
	public boolean isTitleOptional() {
		return false;
	}

	@Override
	public void setCustomView(View view) {
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
	}

	@Override
	public void setSubtitleRes(int resId) {
	}

	@Override
	public void setTitle(CharSequence title) {
	}

	@Override
	public void setTitleRes(int resId) {
	}
}
