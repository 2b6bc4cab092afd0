/*
 * Turns a layout feed into ViewState objects, each holding TradeRequest cells in its cache keyed
 * by request id. Start tags create the current layout or cell only when their type attribute names
 * a known enum value. Text callbacks fill the open cell, and end tags attach the cell to the open
 * layout and the layout to layouts. A cell that closes while no layout is open is dropped.
 * Attributes on the root layouts element set the default layout index and the info bar values.
 */
package app.config;

import android.support.v4.media.session.g_2;
import app.cell.LayoutMode;
import app.types.AccountType;
import app.types.DisplayMode;
import app.types.FlowAction;
import parser.BaseFeedHandler;
import app.util.NumberUtils;
import app.model3.TradeRequest;
import app.model3.ViewState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class LayoutParser extends BaseFeedHandler {

	public final ArrayList layouts = new ArrayList();

	public int defaultLayoutIndex = 0;
	public int infoBarLeft = 0;
	public int infoBarRight = 0;

	//region Parsing state
	public ViewState layout = null;
	public TradeRequest cell = null;
	//endregion

	@Override
	public final void onStartElement(String localName, HashMap attributes) {
		switch (localName) {
			case "layouts":
				defaultLayoutIndex = getAttrInt(0, "default", attributes);
				int infoBar = getAttrInt(0, "inforbar", attributes);
				// Integer.MIN_VALUE marks a missing inforbarL, as distinct from an explicit 0. For
				// example, inforbar="3" with no inforbarL gives left 3, while inforbarL="0" keeps
				// 0.
				infoBarLeft = getAttrInt(Integer.MIN_VALUE, "inforbarL", attributes);
				infoBarRight = getAttrInt(0, "inforbarR", attributes);
				if (infoBarLeft == Integer.MIN_VALUE) {
					infoBarLeft = infoBar;
				}
				break;

			case "layout":
				int id = getAttrInt(0, "id", attributes);
				LayoutMode type = NumberUtils.parseEnum(LayoutMode.class, getAttribute("type", null, attributes), LayoutMode.None);
				// A missing or unknown type leaves layout unchanged, normally null after the
				// previous end tag, so the cells and end tag that follow are ignored.
				if (type != LayoutMode.None) {
					layout = new ViewState(id, type);
				}
				break;

			case "cell":
				int cellId = getAttrInt(0, "id", attributes);
				DisplayMode cellType = NumberUtils.parseEnum(DisplayMode.class, getAttribute("type", null, attributes), DisplayMode.None);
				if (cellType != DisplayMode.None) {
					cell = new TradeRequest(cellId, cellType);
				}
				break;
		}
	}

	@Override
	public final void onElementText(String currentElement, String elementText) {
		if (cell == null) {
			return;
		}
		switch (currentElement) {
			case "wstype":
				FlowAction flowAction = NumberUtils.parseEnum(FlowAction.class, elementText, FlowAction.None);
				// If the text is not a plain FlowAction name, it is matched as a combined name.
				// For example, "newshalf" upper-cases to "NEWSHALF" and gives News with Half.
				if (flowAction == FlowAction.None) {
					// Combined names carry both the action and the cell size
					FlowAction action = null;
					AccountType productType = null;
					if (!g_2.n(elementText)) {
						switch (elementText.toUpperCase(Locale.US)) {
							case "QUOTEFULL":
								action = FlowAction.Quote;
								productType = AccountType.Full;
								break;
							case "QUOTEHALF":
								action = FlowAction.Quote;
								productType = AccountType.Half;
								break;
							case "NEWSFULL":
								action = FlowAction.News;
								productType = AccountType.Full;
								break;
							case "NEWSHALF":
								action = FlowAction.News;
								productType = AccountType.Half;
								break;
							case "MYQUOTES":
								action = FlowAction.Watchlist;
								productType = null;
								break;
							case "ORDERBOOK":
								action = FlowAction.Orderbook;
								productType = null;
								break;
						}
					}
					if (action != null) {
						flowAction = action;
					}
					// This runs for every unmatched name, so MYQUOTES, ORDERBOOK and unknown text
					// reset productType to None. A subtype read earlier is overwritten here.
					cell.productType = productType == null ? AccountType.None : productType;
				}
				cell.orderSide = flowAction;
				break;
			case "subtype":
				AccountType subType = NumberUtils.parseEnum(AccountType.class, elementText, AccountType.None);
				// A subtype replaces the product type only when it names a value or none is set
				// yet. After QUOTEFULL, subtype "xyz" parses to None and Full is kept.
				if (cell.productType == AccountType.None || subType != AccountType.None) {
					cell.productType = subType;
				}
				break;
			case "CellSymbol":
				cell.exchange = elementText;
				break;
			case "symbol":
				cell.account = elementText;
				break;
			case "CellIndex":
				cell.symbol = elementText;
				break;
		}
	}

	@Override
	public final void onEndElement(String localName) {
		switch (localName) {
			case "cell":
				if (cell != null && layout != null) {
					int requestId = cell.requestId;
					if (requestId >= 0) {
						layout.cache.put(requestId, cell);
					}
				}
				// Cleared in every case so a rejected cell cannot take the text of the next cell.
				cell = null;
				break;
			case "layout":
				if (layout != null) {
					layouts.add(layout);
					layout = null;
				}
				break;
			case "layouts":
				valid = true;
				break;
		}
	}
}
