/*
 * Applies a single queued update to the object given at construction, with mode choosing the
 * branch and the boolean flag steering it. Mode 0 runs one CCOG info-stream login attempt and
 * grows that stream's retry delay. The other modes toggle the visibility, enablement or text of
 * views owned by the target, skipping any view that is null. The flag means different things per
 * branch: it can allow a retry after the End status, choose which of two views shows, or switch an
 * order ticket between its side panel and its confirm panel.
 */
package app.delegate;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.IntEnums;

import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cell.CellViewCtrl;
import app.torlazo.OrderPanel;
import app.torlazo.OrderBookFragment;
import app.quote4.QuoteVnFragment;
import app.ticket.OrderTicketFragment;
import app.trade2.NetworkManager;
import melbelio.MelbeLioFormFragment;
import app.widget.InputMode;
import app.ui2.DataObserver;
import app.util.NumberUtils;
import app.types.ConnectionState;

/**
 * Runs one of several view or connection updates, chosen by mode. The target must match the type
 * that mode casts to: 0 AppDelegate, 1 RootActivity, 2 CellViewCtrl, 3 QuoteVnFragment, 4
 * MelbeLioFormFragment, 5 OrderPanel, 6 OrderBookFragment, any other value OrderTicketFragment.
 */
public final class ViewRefreshTask implements Runnable {
	public final DataObserver target;
	public final boolean enabled;
	public final int mode;

	public ViewRefreshTask(final DataObserver target, final boolean enabled, final int mode) {
		this.mode = mode;
		this.target = target;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		final boolean enabled = this.enabled;
		switch (this.mode) {
		case 0: {
			final AppDelegate delegate = (AppDelegate) this.target;
			// While Connecting, ccogDelay doubles after each run whether or not a login was tried,
			// capped at 60: 1, 2, 4, 8, 16, 32, 60.
			if (delegate.sessionState.ccogInfoConnStatus == ConnectionState.Connecting) {
				final NetworkManager networkManager = delegate.networkManager;
				// Skips a stream already marked Send; a stream at End is retried only when the
				// flag is set.
				if (networkManager.connectionState.ccogInfoConnStatus != ConnectionState.Send
						&& (enabled || networkManager.connectionState.ccogInfoConnStatus != ConnectionState.End)) {
					final String appVersion = networkManager.connectionState.appVersion;
					final String deviceModel = networkManager.connectionState.deviceModel;
					// Builds the client tag; for example, device type code 1, carrier c, locale en
					// and OS 13 give MO1_c_en_A13.
					final String tag = String.format(Locale.US, "%s%s_%s_A%s",
							String.format(Locale.US, "MO%s_", networkManager.appConfig.getDeviceTypeCode()),
							networkManager.appConfig.carrier, networkManager.appConfig.localeTag,
							networkManager.appConfig.osVersion);
					networkManager.prepareCcogInfoStream();

					// With showTitle false the stream is prepared but no login is tried, and the
					// status is left as it is.
					if (networkManager.appConfig.showTitle) {
						android.support.v4.media.LogAndJsonUtils.logInfo("NetworkMgr", "connecting CCOG InfoStream...");
						final boolean isSuccess;
						// App version and device model must both fail the g_2.n test, or the
						// attempt counts as failed.
						if (!android.support.v4.media.session.g_2.n(appVersion)
								&& !android.support.v4.media.session.g_2.n(deviceModel)) {
							networkManager.ccogInfoStream.userAgent = networkManager.appConfig.userAgent;
							isSuccess = networkManager.ccogInfoStream.login(2, appVersion,
									deviceModel, tag, null);
						} else {
							isSuccess = false;
						}
						if (isSuccess) {
							networkManager.connectionState.setCcogInfoConnStatus(ConnectionState.Send);
						} else {
							android.support.v4.media.LogAndJsonUtils.logWarning("NetworkMgr",
									String.format(Locale.US, "Fail to connect CCOGInfoStream..."));
							// A failed attempt logs out of CCOG instead of marking the status
							// Send.
							networkManager.logoutCcog();
						}
					}
				}

				// exponential back off..
				delegate.sessionState.ccogDelay = Math.min(delegate.sessionState.ccogDelay * 2, 60);
			} else {
				// Once the status has left Connecting, ccogDelay is left unchanged.
				android.support.v4.media.LogAndJsonUtils.logDebug("AppDelegate", "CCOG Info Stream [Connecting] DEAD???=");
			}
			break;
		}
		case 1: {
			final RootActivity tag2 = (RootActivity) this.target;
			// The flag is stored on the active activity before b2 is called, and the reference is
			// cleared afterwards, so a repeat run does nothing.
			if (tag2.activeActivity != null) {
				tag2.activeActivity.autoHandleOnDismiss = enabled;
				tag2.activeActivity.b2(false, false);
				tag2.activeActivity = null;
			}
			break;
		}
		case 2: {
			final CellViewCtrl tag = (CellViewCtrl) this.target;
			// Flag true shows the snap panel; false hides it but keeps its layout space, since
			// INVISIBLE is used rather than GONE.
			if (tag.snapPanel != null) {
				tag.snapPanel.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		}
		case 3: {
			final QuoteVnFragment tag3 = (QuoteVnFragment) this.target;
			// The two views swap: flag true shows imageView2 and hides imageButton1, and false
			// does the reverse.
			if (tag3.views51.imageView2 != null) {
				tag3.views51.imageView2.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);
			}
			if (tag3.views51.imageButton1 != null) {
				tag3.views51.imageButton1.setVisibility(this.enabled ? View.INVISIBLE : View.VISIBLE);
			}
			break;
		}
		case 4: {
			final MelbeLioFormFragment tag4 = (MelbeLioFormFragment) this.target;

			String pinMsg = "";
			String qtyText = "";
			// Long.MIN_VALUE marks an unset quantity; only a set, positive quantity fills either
			// text.
			if (tag4.qty != Long.MIN_VALUE && tag4.qty > 0) {
				if (tag4.lotSize != Long.MIN_VALUE && tag4.lotSize > 0 && tag4.qty != Long.MIN_VALUE && tag4.qty > 0) {
					// The lot count uses integer division; for example, qty 2500 with lotSize 1000
					// gives the prefix (2) followed by a space. An unset or non-positive lotSize
					// leaves the prefix empty.
					pinMsg = String.format(Locale.US, "(%s) ",
							PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(tag4.qty / tag4.lotSize)));
				}
				qtyText = PriceFormatter.format(QuoteField.FormatQty, tag4.qty);
			}
			// With the flag set in input mode 2, the typed qtyText replaces the stored quantity as
			// the shown value, and a parsed value of 0 or less shows empty text.
			if (this.enabled && tag4.inputMode == 2) {
				final long qty = NumberUtils.parseLong(0L, tag4.qtyText, false);
				qtyText = qty > 0 ? PriceFormatter.format(QuoteField.FormatQty, Long.valueOf(qty)) : "";
			}

			if (tag4.views.secondEditText != null) {
				tag4.views.secondEditText.setText(qtyText);
			}
			// The lot-count prefix goes to pinHintLabel, while the quantity goes to
			// secondEditText.
			if (tag4.views.pinHintLabel != null) {
				tag4.views.pinHintLabel.setText(pinMsg);
			}
			break;
		}
		case 5: {
			final OrderPanel panel = (OrderPanel) this.target;
			// checked keeps the state even when the check button view is null; the image picks the
			// checked or unchecked theme drawable.
			panel.checked = this.enabled;
			final ImageView checkButton = panel.views.checkButton;
			if (checkButton != null) {
				checkButton.setImageResource(MarketUtils.getThemeResourceId(
						this.enabled ? ColorKey.DRAW_BTN_CHECKED : ColorKey.DRAW_BTN_UNCHECKED));
			}
			break;
		}
		case 6: {
			final OrderBookFragment tag5 = (OrderBookFragment) this.target;
			// The edit header and the normal header swap with the flag, and the hidden one keeps
			// its space.
			if (tag5.views.editStockHeader != null) {
				tag5.views.editStockHeader.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
			}
			if (tag5.views.normalStockHeader != null) {
				tag5.views.normalStockHeader.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
			}
			break;
		}
		default: {
			final OrderTicketFragment tag6 = (OrderTicketFragment) this.target;

			// Each pad layout below is picked from inputMode: 1, 2 and 3 show the price pad, 4 the
			// quantity pad, 7 the lot pad container and 8 the bid/offer pad, while both 7 and 8
			// show the info panel.
			final boolean isQuantity = tag6.inputMode == 4;
			final boolean isRange = tag6.inputMode == 1;
			final boolean isPrice = tag6.inputMode == 2;
			final boolean isLower = tag6.inputMode == 3;
			final boolean isVerify = tag6.inputMode == 8;
			final boolean isAltOrdType = tag6.inputMode == 7;

			if (tag6.views.lotPadButton != null) {
				tag6.views.lotPadButton.setEnabled(tag6.inputMode != 7);
			}
			if (tag6.views.numPadButton != null) {
				// The number-pad tab is disabled in modes 1 to 5, and stepUpHint shows exactly
				// when the tab is disabled.
				tag6.views.numPadButton.setEnabled(tag6.inputMode != 4 && !isRange && !isPrice && !isLower && tag6.inputMode != 5);
				if (tag6.views.stepUpHint != null) {
					tag6.views.stepUpHint.setVisibility(tag6.views.numPadButton.isEnabled() ? View.GONE : View.VISIBLE);
				}
			}
			if (tag6.views.advancePadButton != null) {
				// The advance tab is disabled only in mode 6, where altHint shows.
				tag6.views.advancePadButton.setEnabled(tag6.inputMode != 6);
				if (tag6.views.altHint != null) {
					tag6.views.altHint.setVisibility(tag6.views.advancePadButton.isEnabled() ? View.GONE : View.VISIBLE);
				}
			}
			if (tag6.views.bidOfferButton != null) {
				tag6.views.bidOfferButton.setEnabled(tag6.inputMode != 8);
			}
			if (tag6.views.qtyPad != null) {
				tag6.views.qtyPad.setVisibility(isQuantity ? View.VISIBLE : View.GONE);
			}
			if (tag6.views.pricePad != null) {
				tag6.views.pricePad.setVisibility(isRange || isPrice || isLower ? View.VISIBLE : View.GONE);
			}
			if (tag6.views.bidOfferPad != null) {
				tag6.views.bidOfferPad.setVisibility(isVerify ? View.VISIBLE : View.INVISIBLE);
			}
			if (tag6.views.lotPadContainer != null) {
				tag6.views.lotPadContainer.setVisibility(isAltOrdType ? View.VISIBLE : View.GONE);
			}
			if (tag6.views.infoPanel != null) {
				tag6.views.infoPanel.setVisibility(isVerify || isAltOrdType ? View.VISIBLE : View.INVISIBLE);
			}
			if (tag6.views.sidePanel != null) {
				// The flag swaps the side panel for the confirm panel, and below it also hides
				// hintView and qtyTitle.
				tag6.views.sidePanel.setVisibility(enabled ? View.GONE : View.VISIBLE);
			}
			if (tag6.views.confirmPanel != null) {
				tag6.views.confirmPanel.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
			if (tag6.views.hintView != null) {
				tag6.views.hintView.setVisibility(isAltOrdType && !enabled ? View.VISIBLE : View.INVISIBLE);
			}
			if (tag6.views.limitView != null) {
				tag6.views.limitView.setVisibility(tag6.isLimitAllowed() ? View.VISIBLE : View.GONE);
			}
			if (tag6.views.numPad != null) {
				// The number-pad mode comes from IntEnums.ordinal of inputMode rather than the raw
				// value tested above: ordinal 3 gives Qty, ordinal 4 gives PIN, and any other
				// gives Price.
				final int modeIndex = IntEnums.ordinal(tag6.inputMode);
				final InputMode mode = modeIndex == 3 ? InputMode.Qty
						: modeIndex == 4 ? InputMode.PIN : InputMode.Price;
				tag6.views.numPad.setMode(mode);
				// Mode 5 limits input to 6 characters; every other mode allows 12.
				tag6.views.numPad.setMaxChar(tag6.inputMode == 5 ? 6 : 12);
			}
			if (tag6.views.qtyTitle != null) {
				tag6.views.qtyTitle.setVisibility(isQuantity && !enabled ? View.VISIBLE : View.GONE);
			}
			break;
		}
		}
	}
}
