package chart.settings;

import java.util.HashMap;

import app.common.IndicatorType;
import app.config2.ChartSettings;
import app.util.NumberUtils;
import parser.BaseFeedHandler;

/**
 * Reads back what ChartSettingsWriter writes (ChartSettingConfig.xml) into the chart settings: the
 * main and sub indicators, then the three ChartType elements in the writer's order, whose ids carry
 * the line width, the RSI short period and the MACD fast period, each with its periods and colours
 * by their ids. A value absent from the file keeps its setting.
 */
public final class ChartSettingsParser extends BaseFeedHandler {
	public final ChartSettings settings;
	/** The ChartType being read: 0 to 2 in the writer's order, -1 before the first. */
	public int chartType = -1;
	/** The id of the period or colour being read, prefixed by its ChartType. */
	public String paramId = "";

	public ChartSettingsParser(ChartSettings settings) {
		this.settings = settings;
	}

	/** Reads the file at path into settings; a missing or unreadable file changes nothing. */
	public static boolean load(ChartSettings settings, String path) {
		ChartSettingsParser parser = new ChartSettingsParser(settings);
		return parser.parse(NumberUtils.readFile(path)) && parser.valid;
	}

	@Override
	public final void onStartElement(String localName, HashMap<String, String> attributes) {
		switch (localName) {
			case "ChartSettingConfig":
				valid = true;
				break;
			case "ChartType": {
				chartType++;
				int id = getAttrInt(Integer.MIN_VALUE, "id", attributes);
				if (id == Integer.MIN_VALUE) {
					break;
				}
				if (chartType == 0) {
					settings.lineWidth = id;
				} else if (chartType == 1) {
					settings.rsiShortPeriod = id;
				} else if (chartType == 2) {
					settings.macdFastPeriod = id;
				}
				break;
			}
			case "paramPeriod":
			case "paramColor":
				paramId = chartType + getAttribute("id", "", attributes);
				break;
		}
	}

	@Override
	public final void onElementText(String element, String text) {
		if (!valid || text == null) {
			return;
		}
		switch (element) {
			case "UpperSel":
				settings.mainIndicator = indicator(text, settings.mainIndicator);
				break;
			case "LowerSel":
				settings.subIndicator = indicator(text, settings.subIndicator);
				break;
			case "paramPeriod": {
				int value = NumberUtils.parseInt(Integer.MIN_VALUE, text, false);
				if (value != Integer.MIN_VALUE) {
					setPeriod(value);
				}
				break;
			}
			case "paramColor": {
				// The writer's colours are opaque, so 0 only marks a malformed one.
				int color = NumberUtils.parseColor(text, 0);
				if (color != 0) {
					setColor(color);
				}
				break;
			}
		}
	}

	private static IndicatorType indicator(String text, IndicatorType current) {
		int value = NumberUtils.parseInt(-1, text, false);
		return value >= 0 && value < IndicatorType.values().length ? IndicatorType.values()[value] : current;
	}

	private void setPeriod(int value) {
		switch (paramId) {
			case "0PERIOD_1": settings.shortPeriod = value; break;
			case "0PERIOD_2": settings.midPeriod = value; break;
			case "0PERIOD_3": settings.longPeriod = value; break;
			case "0PERIOD_4": settings.signalPeriod = value; break;
			case "0PERIOD_5": settings.barCount = value; break;
			case "1PERIOD_1": settings.rsiLongPeriod = value; break;
			case "2PERIOD_LONG": settings.macdSlowPeriod = value; break;
			case "2PERIOD_SHORT": settings.macdSignalPeriod = value; break;
			case "2PERIOD_SIGNAL": settings.volumePeriod = value; break;
		}
	}

	private void setColor(int color) {
		switch (paramId) {
			case "0PERIOD_1": settings.upColor = color; break;
			case "0PERIOD_2": settings.downColor = color; break;
			case "0PERIOD_3": settings.flatColor = color; break;
			case "0PERIOD_4": settings.alertColor = color; break;
			case "0PERIOD_5": settings.accentColor = color; break;
			case "1PERIOD_1": settings.rsiColor = color; break;
			case "2OSC": settings.macdColor = color; break;
			case "2SIGNAL": settings.macdSignalColor = color; break;
			case "2MACD": settings.macdHistColor = color; break;
		}
	}
}
