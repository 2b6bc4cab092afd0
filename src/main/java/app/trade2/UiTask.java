/*
 * Runnable that does one of three jobs, chosen by kind. Kind 0 builds the broker list address from
 * server config and display settings, fills the pending broker request, sends it, and then marks
 * the broker list status as connecting. Kind 1 replaces a stock search adapter's results. Any
 * other kind removes a view from its container.
 */
package app.trade2;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.MobileUrls;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.stocksearch.StockSearchAdapter;
import app.transport.Transmitter;
import broker.BrokerCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class UiTask implements Runnable {
	
	public final Object target;
	public final Object extra;
	public final Object payload;
	
	public final int kind;
	
	/**
	 * Sets kind to 1, the search-results job.
	 */
	public UiTask(StockSearchAdapter adapter, ArrayList displayData, String query) {
		this.kind = 1;
		this.target = adapter;
		this.payload = displayData;
		this.extra = query;
	}
	
	/**
	 * The meaning of extra and payload depends on kind: the two file paths for kind 0, and the
	 * container and the view for removal.
	 */
	public UiTask(Object target, Object extra, Object payload, int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
		this.payload = payload;
	}
	
	@Override
	public final void run() {
		switch (this.kind) {
		
		case 0: {
			// builds the broker list address and starts the broker list request
			NetworkManager owner = (NetworkManager) target;
			BrokerCache request = owner.brokerListRequest;
			int started = 1;
			int ok = (request != null) ? 1 : 0;
			if (ok != 0) {
				MobileUrls urls = owner.serverConfig;
				StringBuilder builder = new StringBuilder();
				DisplaySettings settings = MobileUrls.displaySettings;
				String host;
				// The alternate server is used only when sizeGroup is not 1 and g_2.n does not
				// report true for the alternate address.
				if (settings.sizeGroup != 1 && !g_2.n(urls.altServerUrl)) {
					host = urls.altServerUrl;
				}
				else {
					host = urls.serverUrl;
				}
				String product = settings.carrier;
				// Two carrier values, compared ignoring case, are swapped for other path segments;
				// any other carrier is used as is.
				if (product.equalsIgnoreCase("AFETRADE")) {
					product = "AFETradePro";
				}
				else if (product.equalsIgnoreCase("AFEBASIC")) {
					product = "AFEInfoPro";
				}
				// If g_2.n reports true for either the host or the product, the builder stays
				// empty and an empty base address is stored. Otherwise a host without an http
				// prefix gets one, followed by host, product and the page name joined by slashes.
				if (!g_2.n(host) && !g_2.n(product)) {
					if (!host.toLowerCase().startsWith("http")) {
						builder.append(String.format(Locale.US, "%s://", "http"));
					}
					builder.append(String.format(Locale.US, "%s/%s/%s", host, product, "GetBrokerList.aspx"));
				}
				String url = builder.toString();
				Date date = owner.brokerListManager.lastUpdated;
				String primary = (String) extra;
				String secondary = (String) payload;
				int accepted;
				// A request that is already loading keeps its old fields, and accepted becomes 0.
				if (request.loading) {
					accepted = 0;
				}
				else {
					request.baseUrl = url;
					request.lastUpdate = date;
					request.cacheFilePath = primary;
					request.oldFilePath = secondary;
					accepted = 1;
				}
				int result = accepted & ok;
				BrokerCache current = owner.brokerListRequest;
				if (current.loading) {
					started = 0;
				}
				else {
					// loading is set before sending so a second task cannot start the same request.
					current.loading = true;
					Transmitter transmitter = current.requester;
					// No transmitter, or a request id of Long.MIN_VALUE, counts as a failed send:
					// loading is cleared and the listener gets a false result.
					if (transmitter == null || (current.firstRequestId = transmitter.send(0, 0, current.baseUrl, "?mode=1")) == Long.MIN_VALUE) {
						current.loading = false;
						NetworkManager listener = current.listener;
						if (listener != null) {
							listener.onBrokerListResult(null, null, false);
						}
					}
				}
				// ok stays 1 only if the request existed, was not already loading and a send was
				// attempted.
				ok = result & started;
			}
			if (ok != 0) {
				SessionState session = owner.connectionState;
				ConnectionState state = ConnectionState.Connecting;
				// Listeners are notified only when the status actually changes.
				if (session.cfgBrokerListStatus != state) {
					session.cfgBrokerListStatus = state;
					session.notifyListeners(ColumnType.CfgBrokerlistStatus);
				}
			}
			break;
		}
		
		case 1: {
			StockSearchAdapter ssa = (StockSearchAdapter) target;
			
			// Results are cleared first, so null or empty data leaves the adapter empty before
			// refresh.
			ssa.results.clear();
			ArrayList displayData = (ArrayList) payload;
			if (displayData != null && displayData.size() > 0) ssa.results.addAll(displayData);
			
			ssa.query = (String) extra;
			ssa.refresh();
			break;
		}
		
		default: {
			Object flipContentContainer = extra;
			Object oldView = payload;
			
			((ViewGroup)flipContentContainer).removeView((View)oldView);
			break;
		}
		}
	}
}
