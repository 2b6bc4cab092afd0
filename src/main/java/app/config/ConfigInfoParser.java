/*
 * Copies connection and app settings from a config feed into public fields, one field for each
 * recognised element name, as the text callback fires. Port and TimeZone are parsed as integers,
 * with 443 and 7 passed as defaults that match the fields' starting values. Watchlist text is
 * split on commas and merged into a shared list without duplicates. This class sets valid only
 * when a ConfigInfoSvr element closes, so a feed cut off before that point leaves it unset.
 */
package app.config;

import android.support.v4.media.session.g_2;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import java.util.ArrayList;
import java.util.HashMap;

public final class ConfigInfoParser extends BaseFeedHandler {

	/**
	 * Collects codes from every Watchlist element. Appends run inside a lock on this list, so any
	 * reader sharing it should lock the same object.
	 */
	public final ArrayList watchlist = new ArrayList();

	public String domain = null;

	public int port = 443;

	public int timeZone = 7;

	public String appBaseVersion = null;

	public String appLatestVersion = null;

	public String appUpdateUrl = null;

	public String stockList = null;

	public String indexList = null;

	public String tlogUrl = null;

	public String onlineHelpUrl = null;

	public String webChartComp = null;

	public String webChartData = null;

	@Override
	public final void onStartElement(String localName, HashMap attributes) {
	}

	@Override
	public final void onElementText(String currentElement, String elementText) {
		// Null text returns early, so each field keeps its starting value or the value from an
		// earlier element.
		if (elementText == null) {
			return;
		}
		switch (currentElement) {
			case "Domain":
				domain = elementText;
				break;
			case "Port":
				port = NumberUtils.parseInt(443, elementText, false);
				break;
			case "TimeZone":
				timeZone = NumberUtils.parseInt(7, elementText, false);
				break;
			case "AutoLogon":
				NumberUtils.parseBoolean(elementText);
				break;
			case "AppBaseVersion":
				appBaseVersion = elementText;
				break;
			case "AppLatestVersion":
				appLatestVersion = elementText;
				break;
			case "AppUpdateURL":
				appUpdateUrl = elementText;
				break;
			case "Watchlist":
				// Parts are not trimmed, so "AAA" and " AAA" count as different codes. The
				// contains check drops repeats: "AAA,BBB,AAA" adds AAA only once.
				String[] codes = elementText.split(",");
				synchronized (watchlist) {
					for (String code : codes) {
						if (!g_2.n(code) && (!watchlist.contains(code))) {
							watchlist.add(code);
						}
					}
				}
				break;
			case "IndexList":
				indexList = elementText;
				break;
			case "StockList":
				stockList = elementText;
				break;

			case "OnlineHelp":
				onlineHelpUrl = elementText;
				break;
			case "TLog":
				tlogUrl = elementText;
				break;

			case "WebChartComp":
				webChartComp = elementText;
				break;
			case "WebChartData":
				webChartData = elementText;
				break;
		}
	}

	@Override
	public final void onEndElement(String localName) {
		switch (localName) {
			case "ConfigInfoSvr":
				valid = true;
				break;
		}
	}
}
