/*
 * Runs one of several periodic jobs on a timer, picked by kind, with target cast to the type that
 * job expects. Kind 0 watches a login session; kind 1 restarts a configuration check; kind 2
 * drives splash-screen startup progress and the version check; kind 3 cycles through a fragment's
 * pending items; kind 4 refreshes a watchlist; kind 5 and any higher kind refresh table and log
 * views. kind and target must agree, or the cast throws ClassCastException. The one-argument
 * constructor builds a kind 0 task.
 */
package app.login2;

import android.support.v4.media.session.g_2;

import androidx.emoji2.text.ActionRunnable;

import app.actions.ActionDispatcher;
import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.AppBaseDelegate;
import app.delegate.LayoutUpdateTask;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import app.dialog.IndexClickListener;
import app.message.TradeMessage;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Theme;
import app.quote.list.WatchlistFragment;
import app.quote3.Quote2;
import app.bratalia.TradeLogAdapter;
import app.util.NumberUtils;
import app.trade2.MarketConfig;
import app.trading.ui.MainFragment;
import app.ui2.ClickDispatcher;
import app.ui4.StatusUpdateTask;
import app.ui5.ClickHandler;
import app.util.DateUtils;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimerTask;

public final class PeriodicTask extends TimerTask {
	public int kind;
	public final Object target;

	public PeriodicTask(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	public PeriodicTask(LoginSession session) {
		this(0, session);
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				// Login stream watchdog: idle timeout and periodic host lookup
				if (((LoginSession)this.target).streamState != 5 && ((LoginSession)this.target).streamState != 1 && ((LoginSession)this.target).streamState != 2) {
					if (((LoginSession)this.target).lastActivity != null) {
						Date now = new Date();

						long idleSeconds;
						try {
							// Idle time is in whole seconds; 95,400 ms since the last activity
							// gives 95.
							idleSeconds = (now.getTime() - ((LoginSession)this.target).lastActivity.getTime()) / 1000L;
						} catch (Exception e) {
							idleSeconds = 0L;
							e.printStackTrace();
						}

						// Code 15 is sent on every tick while idle time exceeds the timeout, since
						// lastActivity is not touched here.
						if (idleSeconds > (long)((LoginSession)this.target).streamTimeout && ((LoginSession)this.target).listener != null) {
							((LoginSession)this.target).listener.onTradeLoginResult(15, (TradeMessage)null);
						}

						// sessionTimeout counts ticks, and Integer.MIN_VALUE disables the lookup;
						// from 60 it goes down to -1 after 61 ticks, so a lookup runs on that tick
						// and the count resets.
						if (((LoginSession)this.target).sessionTimeout != Integer.MIN_VALUE && --((LoginSession)this.target).sessionTimeout < 0) {
							((LoginSession)this.target).sessionTimeout = 60;
							String url = ((LoginSession)this.target).messageUrl;
							if (!g_2.n(url)) {
								ArrayList addresses = new ArrayList();

								try {
									// Every address of the message URL's host is resolved; a bad
									// URL or an unknown host is only printed.
									InetAddress[] resolved = InetAddress.getAllByName((new URL(url)).getHost());

									for(int index = 0; index < resolved.length; ++index) {
										addresses.add(resolved[index].getHostAddress());
									}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					this.cancel();
				}
				break;
			case 1:
				AppBaseDelegate delegate = (AppBaseDelegate)this.target;
				if (!DateUtils.isEmpty(delegate.launchTime)) {
					// Negating both sides means this holds when more than 60 seconds have passed
					// since launchTime.
					if (DateUtils.secondsSince(delegate.launchTime) * -1.0D < -60.0D) {
						ConnectionState checkStatus = delegate.sessionState.cfgCheckIpStatus;
						// A new check starts only after the previous one ended or connected;
						// launchTime is then reset, and listeners hear CfgCheckIPStatus once the
						// status becomes Connecting.
						if (checkStatus == ConnectionState.End || checkStatus == ConnectionState.Connected) {
							delegate.launchTime = DateUtils.now();
							SessionState sessionState = delegate.sessionState;
							if (sessionState.cfgCheckIpStatus != ConnectionState.Connecting) {
								sessionState.cfgCheckIpStatus = ConnectionState.Connecting;
								sessionState.notifyListeners(ColumnType.CfgCheckIPStatus);
							}
						}
					}
				} else {
					// The first tick only records the start time.
					delegate.launchTime = DateUtils.now();
				}
				break;
			case 2:
				SplashBaseActivity activity = (SplashBaseActivity)this.target;
				// Nothing happens until a delegate exists and permissions are granted.
				if (activity.delegate != null && activity.permissionsGranted) {
					Boolean ready;
					// An empty key set counts as ready at once and skips the progress display.
					if (activity.statusKeys.size() == 0) {
						ready = Boolean.TRUE;
					} else {
						int total;
						int connectedCount = 0;
						int finishedCount = 0;
						// The lock on statusKeys keeps size and iteration consistent with other
						// code that locks the same set.
						synchronized(activity.statusKeys) {
							total = activity.statusKeys.size();
							Iterator iterator = activity.statusKeys.iterator();

							while(iterator.hasNext()) {
								ColumnType key = (ColumnType)iterator.next();
								ConnectionState none = ConnectionState.None;
								ConnectionState status;
								// Keys without a mapping give None; they still add to total but
								// never to either count.
								switch (key.ordinal()) {
									case 29:
										status = activity.settings.infoConnStatus;
										break;
									case 30:
										status = activity.settings.freeInfoConnStatus;
										break;
									case 32:
										status = activity.settings.cfgInfoStatus;
										break;
									case 33:
										// If futures are not allowed, this key counts as
										// connected.
										if (activity.delegate.marketConfig.allowFutures) {
											status = activity.settings.cfgG2ffStatus;
										} else {
											status = ConnectionState.Connected;
										}
										break;
									case 35:
										// With no broker id, the trade status counts as connected.
										if (!g_2.n(activity.settings.currBrokerId)) {
											status = activity.settings.cfgTradeStatus;
										} else {
											status = ConnectionState.Connected;
										}
										break;
									case 36:
										status = activity.settings.cfgFutureStatus;
										break;
									case 37:
										status = activity.settings.cfgInfoTrStatus;
										break;
									case 38:
										status = activity.settings.cfgRicMappingStatus;
										break;
									case 39:
										status = activity.settings.cfgInfoSpreadTableStatus;
										break;
									case 47:
										status = activity.settings.cfgNewsStatus;
										break;
									case 51:
										status = activity.settings.cfgSlStatusEx;
										break;
									case 52:
										status = activity.settings.cfgSlStatusAll;
										break;
									case 56:
										status = activity.settings.cfgInfoStsStatus;
										break;
									default:
										status = none;
										break;
								}

								if (status != none) {
									boolean connected = status == ConnectionState.Connected;
									// Connected, End and Disconnected all count as finished; only
									// Connected counts as connected.
									boolean finished = connected || status == ConnectionState.End || status == ConnectionState.Disconnected;
									if (connected) {
										connectedCount++;
									}

									if (finished) {
										finishedCount++;
									}
								}
							}
						}

						// With 3 of 4 keys connected, percent is 75.0, progress is 75 and the text
						// is "75.0%".
						double percent = (double)connectedCount / total * 100.0D;
						int progress = (int)percent;
						String percentText = String.format(Locale.US, "%.1f%%", percent);
						boolean darkText;
						if (activity.settings.brokerType != BrokerType.JMC && activity.settings.brokerType != BrokerType.SB) {
							darkText = false;
						} else {
							darkText = true;
						}

						DisplaySettings displaySettings = activity.appState;
						boolean useDarkText;
						// In landscape the text is dark unless the theme is Black; in portrait it
						// is dark only for JMC or SB brokers.
						if (displaySettings.landscape) {
							if (displaySettings.theme != Theme.Black) {
								useDarkText = true;
							} else {
								useDarkText = false;
							}
						} else {
							useDarkText = darkText;
						}

						String textColor;
						if (useDarkText) {
							textColor = "#FF000000";
						} else {
							textColor = "#FFFFFFFF";
						}

						StatusUpdateTask statusTask = new StatusUpdateTask(activity, textColor, percentText, progress);
						MarketUtils.postToActivity(statusTask, activity);
						// resumed means every key finished, perhaps with failures; initialized
						// means every key connected.
						activity.resumed = finishedCount == total;
						activity.initialized = connectedCount == total;
						ready = activity.resumed || activity.initialized;
					}

					if (ready) {
						activity.stopOtpTimer();
						if (activity.initialized) {
							boolean proceed = false;
							// An empty localeTag skips the version comparison entirely.
							if (g_2.n(activity.appState.localeTag)) {
								proceed = true;
							} else {
								String separator;
								// A tag with exactly two dot-separated parts gets ".0." in place
								// of its '('; for "2.3(5)" the split gives "2" and "3(5)", so
								// ".0." is used.
								if (activity.appState.localeTag.split("\\.").length == 2) {
									separator = ".0.";
								} else {
									separator = ".";
								}

								String latestVersion = NumberUtils.stripTrailing(activity.appState.localeTag, ")").replace("(", separator);
								int minCompare = SplashBaseActivity.compareVersions(activity.appState.sessionId, latestVersion);
								int currentCompare = SplashBaseActivity.compareVersions(activity.appState.token, latestVersion);
								// A result of -1 against sessionId forces an upgrade prompt; a
								// result of -1 against token offers a later-or-now choice; only
								// when neither holds does startup go on.
								if (minCompare == -1) {
									DialogUtils.showConfirm(MarketUtils.getStringRes(StringRes.MSG_APP_VERSION_TOO_OLD), MarketUtils.getStringRes(StringRes.MSG_APP_VERSION_UPGRADE), new ClickHandler(0, activity));
								} else if (currentCompare == -1) {
									DialogUtils.showDialogWithButtons(MarketUtils.getStringRes(StringRes.MSG_NEW_VERSION_FOUND), MarketUtils.getStringRes(StringRes.MSG_NEW_VERSION_UPGRADE), "", true, MarketUtils.getStringRes(StringRes.BTN_LATER), MarketUtils.getStringRes(StringRes.BTN_NOW), new ClickDispatcher(2, activity), new IndexClickListener(2, activity));
								} else {
									proceed = true;
								}
							}

							if (proceed) {
								activity.showUpdateOrProceed();
							}
						} else if (activity.resumed) {
							activity.stopOtpTimer();
							DialogUtils.showConfirm(MarketUtils.getStringRes(!activity.appState.showTitle ? StringRes.MSG_NO_INTERNET : StringRes.MSG_SERVER_CONFIG_ERROR), MarketUtils.getStringRes(StringRes.LBL_RETRY), new ActionDispatcher(10, activity));
						}
					}
				}
				break;
			case 3:
				MainFragment fragment = (MainFragment)this.target;
				boolean isLast;
				// isLast marks the item at the current index as the final one in the list.
				if (fragment.selectionIndex + 1 == fragment.pendingItems.size()) {
					isLast = true;
				} else {
					isLast = false;
				}

				int item;
				// An index past the end, as with an empty list, sends item 0.
				if (fragment.selectionIndex < fragment.pendingItems.size()) {
					item = fragment.pendingItems.get(fragment.selectionIndex);
				} else {
					item = 0;
				}

				LayoutUpdateTask layoutTask = new LayoutUpdateTask(fragment, isLast, item);
				MarketUtils.postToUi(layoutTask);
				// The index wraps, so a list of 3 gives the sequence 0, 1, 2, 0.
				if (++fragment.selectionIndex >= fragment.pendingItems.size()) {
					fragment.selectionIndex = 0;
				}
				break;
			case 4:
				WatchlistFragment watchlist = (WatchlistFragment)this.target;
				// A refresh runs only with a snap pack available, and only if there has been no
				// update yet or the last one is over 60 seconds old.
				if (MarketConfig.isSnapPackAvailable() && (DateUtils.isEmpty(watchlist.lastUpdated) || DateUtils.secondsSince(watchlist.lastUpdated) > 60.0D)) {
					watchlist.lastUpdated = DateUtils.now();
					MarketUtils.runInBackground(new UiActionTask(16, watchlist));
				}
				break;
			case 5:
				UCTLogTableView tableView = (UCTLogTableView)this.target;
				// suspended is set before the refresh is posted, so later ticks skip until other
				// code clears it; the posted action receives this task, not the table.
				if (tableView.refreshCount > 0 && !tableView.suspended) {
					tableView.refreshCount = 0;
					tableView.suspended = true;
					ActionRunnable refreshAction = new ActionRunnable(24, this);
					MarketUtils.postToUi(refreshAction);
				}
				break;
			default:
				TradeLogAdapter adapter = (TradeLogAdapter)this.target;
				// Pending updates are folded into one refresh per tick, and a paused adapter is
				// left alone.
				if (adapter.pendingCount > 0 && !adapter.paused) {
					adapter.pendingCount = 0;
					Quote2 quote = adapter.chartData;
					if (quote != null) {
						int endIndex = quote.lastSeqNo;
						adapter.lastPosition = endIndex;
						if (endIndex > 0) {
							// With firstSeqNo 10 and lastSeqNo 25, itemCount is 16; a lastSeqNo of
							// 0 or less gives 0.
							adapter.itemCount = endIndex - quote.firstSeqNo + 1;
						} else {
							adapter.itemCount = 0;
						}
					}

					adapter.refresh();
				}
		}

	}
}
