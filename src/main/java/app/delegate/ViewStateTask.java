/*
 * Applies a single queued update to the object given at construction, with mode choosing the
 * branch and the boolean flag steering it. Mode 0 makes one info-stream login attempt, reports any
 * failure code to the network manager's listener and grows infoStreamDelay. The other modes
 * enable, show or relabel views of the target, skipping any null view. In some view branches the
 * flag acts as a busy or locked signal, so true disables input; in others, true enables it.
 */
package app.delegate;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import app.api.MarketUtils;
import app.cashtransfer.CashTransferFormFragment;
import app.cell.CellViewCtrl;
import app.torlazo.TorlaZoOrderFragment;
import app.torlazo.OrderPanel;
import app.quote.hk.QuoteHKFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.ticket.OrderTicketFragment;
import app.trade2.NetworkManager;
import app.trade2.ResultCode;
import app.login4.LoginFormFragment;
import app.ui2.DataObserver;
import app.workspace.WorkspaceFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Locale;

import app.types.ConnectionState;
import app.types.Market;

/**
 * Runs one of several view or connection updates, chosen by mode. The target must be the type that
 * mode casts to, or a ClassCastException is thrown: 0 AppDelegate, 1 CellViewCtrl, 2
 * QuoteHKFragment, 3 LoginFormFragment, 4 CashTransferFormFragment, 5 TorlaZoOrderFragment, 6
 * OrderPanel, 7 RightSubExerciseFragment, any other value OrderTicketFragment.
 */
public final class ViewStateTask implements Runnable {
	public final DataObserver target;
	public final boolean enabled;
	public final int mode;

	public ViewStateTask(final DataObserver target, final boolean enabled, final int mode) {
		this.mode = mode;
		this.target = target;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			final AppDelegate delegate = (AppDelegate) this.target;
			// While Connecting, infoStreamDelay doubles after each run whatever the login outcome,
			// capped at 60: 1, 2, 4, 8, 16, 32, 60.
			if (delegate.sessionState.infoConnStatus == ConnectionState.Connecting) {
				final NetworkManager networkManager = delegate.networkManager;
				// Skips a stream already marked Send; a stream at End is retried only with the
				// flag set.
				if (networkManager.connectionState.infoConnStatus != ConnectionState.Send
						&& (this.enabled || networkManager.connectionState.infoConnStatus != ConnectionState.End)) {
					networkManager.prepareInfoStream();

					final String appVersion = networkManager.connectionState.appVersion;
					final String tag = String.format(Locale.US, "%s%s_%s_A%s",
							String.format(Locale.US, "MO%s_", networkManager.appConfig.getDeviceTypeCode()),
							networkManager.appConfig.carrier, networkManager.appConfig.localeTag,
							networkManager.appConfig.osVersion);
					// Serial is null unless the manager is ready; when ready, it is the string 6
					// for app mode 4 and the string 4 otherwise.
					final String serial = networkManager.isReady
							? networkManager.appConfig.mode == 4 ? "6" : "4" : null;

					// None means there is nothing to report; any other result reaches the listener
					// after the attempt.
					ResultCode result = ResultCode.None;
					final boolean quoteOnly = networkManager.appConfig.mode == 3;
					// With showTitle false, no login is tried and ERR_NoInternet is reported
					// instead.
					if (!networkManager.appConfig.showTitle) {
						result = ResultCode.ERR_NoInternet;
					} else {
						android.support.v4.media.LogAndJsonUtils.logInfo("NetworkMgr", "connecting InfoStream...");
						networkManager.infoStream.userAgent = networkManager.appConfig.userAgent;
						final boolean isSuccess;
						// Quote-only HK apps without the flag connect through connectHk with
						// device id, server URL, OS version and session key.
						if (!this.enabled && quoteOnly && networkManager.appConfig.regionCode == Market.HK) {
							isSuccess = networkManager.infoStream.connectHk(networkManager.connectionState.deviceId,
									networkManager.serverConfig.serverUrl, networkManager.connectionState.osVersion, tag, serial,
									networkManager.connectionState.sessionKey);
						} else {
							// Channel 4 when the flag is set, otherwise 1 for quote-only (app mode
							// 3) and 2 for the rest; the flag also swaps otpSecret for deviceModel
							// as the third argument.
							final int channelId = this.enabled ? 4 : quoteOnly ? 1 : 2;
							isSuccess = networkManager.infoStream.login(channelId, appVersion,
									this.enabled ? networkManager.connectionState.deviceModel : networkManager.connectionState.otpSecret,
									tag, serial);
						}
						if (isSuccess) {
							networkManager.connectionState.setInfoConnStatus(ConnectionState.Send);
						} else {
							// On failure the status drops to Disconnected rather than Send, and
							// the stream is disconnected before ERR_InfoLoginFail is reported.
							networkManager.connectionState.setInfoConnStatus(ConnectionState.Disconnected);
							result = ResultCode.ERR_InfoLoginFail;
							networkManager.infoStream.disconnect();
						}
					}
					if (result != ResultCode.None) {
						if (networkManager.listener != null) {
							networkManager.listener.onResult(result, "", "");
						}
					}
				}

				// exponential back off..
				delegate.sessionState.infoStreamDelay = Math.min(delegate.sessionState.infoStreamDelay * 2, 60);
			} else {
				android.support.v4.media.LogAndJsonUtils.logDebug("AppDelegate", "Info Stream [Connecting] DEAD???=");
			}
			break;
		}
		case 1: {
			final CellViewCtrl tag = (CellViewCtrl) this.target;
			if (tag.delayLabel != null) {
				// INVISIBLE keeps the label's layout space when it is hidden.
				tag.delayLabel.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		}
		case 2: {
			final QuoteHKFragment tag2 = (QuoteHKFragment) this.target;
			if (tag2.viewHolder.swipeRefresh != null) {
				// Pull-to-refresh stays usable only while the network is ready; the flag drives
				// the spinner and the busy state together.
				tag2.viewHolder.swipeRefresh.setEnabled(tag2.isNetworkReady());
				tag2.viewHolder.swipeRefresh.setRefreshing(this.enabled);
			}
			tag2.setBusy(this.enabled);
			break;
		}
		case 3: {
			final LoginFormFragment tag3 = (LoginFormFragment) this.target;
			if (tag3.views != null) {
				tag3.views.switchIcon.setActivated(this.enabled);
				// The icon's drawable must be a StateListDrawable or the cast throws; setActivated
				// has already picked its current state drawable, which is started if it is an
				// animation.
				final StateListDrawable background = (StateListDrawable) tag3.views.switchIcon.getDrawable();
				final Drawable current = background.getCurrent();
				if (current instanceof AnimationDrawable) {
					((AnimationDrawable) current).start();
				}
			}
			break;
		}
		case 4: {
			final CashTransferFormFragment tag4 = (CashTransferFormFragment) this.target;
			// Inputs and submit are enabled only when the flag is clear and an account is
			// selected, so true locks the form.
			final boolean hasAccount = tag4.selectedAccount != null;
			if (tag4.views17.nameInput != null) {
				tag4.views17.nameInput.setEnabled(!this.enabled && hasAccount);
			}
			if (tag4.views17.emailInput != null) {
				tag4.views17.emailInput.setEnabled(!this.enabled && hasAccount);
			}
			if (tag4.views17.phoneInput != null) {
				tag4.views17.phoneInput.setEnabled(!this.enabled && hasAccount);
			}
			if (tag4.views17.submitButton != null) {
				tag4.views17.submitButton.setEnabled(!this.enabled && hasAccount);
			}
			// An empty account list shows the note and hides the subtitle; any accounts reverse
			// that.
			final boolean hasAccounts = tag4.accountList.size() > 0;
			if (tag4.views17.noteText != null) {
				tag4.views17.noteText.setVisibility(hasAccounts ? View.GONE : View.VISIBLE);
			}
			if (tag4.views17.subtitleText != null) {
				tag4.views17.subtitleText.setVisibility(hasAccounts ? View.VISIBLE : View.GONE);
			}
			break;
		}
		case 5: {
			final TorlaZoOrderFragment tag5 = (TorlaZoOrderFragment) this.target;
			final View pinInput = (CustEditText) tag5.pinViews.pinEdit;
			if (pinInput != null) {
				pinInput.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
			}
			// Reapplies the stored pin text after the visibility change.
			tag5.setPinText(tag5.pinText);
			break;
		}
		case 6: {
			final OrderPanel panel = (OrderPanel) this.target;
			final View checkButton = panel.views.checkButton;
			if (checkButton != null) {
				// Flag true both enables and shows the button; false disables it and hides it
				// while keeping its space.
				checkButton.setEnabled(this.enabled);
				panel.views.checkButton.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		}
		case 7: {
			final RightSubExerciseFragment tag6 = (RightSubExerciseFragment) this.target;
			if (tag6.views.input != null) {
				// Each of the four views is enabled only when the flag is set and right
				// subscription is allowed.
				tag6.views.input.setEnabled(this.enabled && tag6.isAllowRightSub);
			}
			if (tag6.views.addButton != null) {
				tag6.views.addButton.setEnabled(this.enabled && tag6.isAllowRightSub);
			}
			if (tag6.views.frameContainer != null) {
				tag6.views.frameContainer.setEnabled(this.enabled && tag6.isAllowRightSub);
			}
			if (tag6.views.divider != null) {
				tag6.views.divider.setEnabled(this.enabled && tag6.isAllowRightSub);
			}
			break;
		}
		default: {
			final OrderTicketFragment tag7 = (OrderTicketFragment) this.target;
			// Reapplies the current input mode and theme, then rebuilds the quantity input and lot
			// choices before relabeling.
			tag7.setInputMode(tag7.inputMode);
			tag7.updateBuySellTheme();

			tag7.updateQtyInput(true);
			tag7.createLotChoices();

			if (tag7.views.qtyInput != null) {
				// Flag true labels the quantity in contracts with no placeholder; false labels it
				// in shares with the qty placeholder.
				tag7.views.qtyInput.setCapText(this.enabled ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
				tag7.views.qtyInput.setPlaceHolder(this.enabled ? ""
						: MarketUtils.getStringRes(StringRes.LBL_QTY));
			}
			if (tag7.views.lotPadButton != null) {
				// When sAnimationsEnabled is set, the lot tab always reads BTN_TAB_LOT; otherwise
				// the flag picks contracts or shares.
				tag7.setTextRes(tag7.views.lotPadButton, WorkspaceFragment.sAnimationsEnabled ? StringRes.BTN_TAB_LOT
						: this.enabled ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.BTN_TAB_SHARE);
			}
			break;
		}
		}
	}
}
