/*
 * Runs the cash-transfer screen for one client: a table of balance and quota labels above a
 * container that holds an input form child fragment, with a confirm page as the second child. When
 * the client changes, loadAccount records it in pendingTitle and notes whether it is a
 * bank-account client, and onRefresh2 then sends either a bank account request or a cash-transfer
 * query. Server replies come back through onItemChosen, which updates transferEnabled and
 * hasPendingTransfer and lets updateTransferFlag decide whether the form may submit. The form
 * passes its details to onTransferRequest, which keeps them and sends an OTP query. The confirm
 * page then calls submitTransfer with the typed key to send the transfer itself. Listeners
 * registered in setSuspended are removed again in resetFlags.
 */
package app.cashtransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.workspace.WorkspaceFragment;
import app.api.MarketUtils;
import app.request.HoldingRequest;
import app.api.RequestFactory;
import app.trade2.MarketConfig;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.dispatch.ClickDispatcher2;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.ui2.ClickDispatcher;
import app.ui2.ObserverRegistry;
import app.ui5.ClickHandler;
import app.login4.ClickAction;
import melbelio.ButtonClickRouter;
import app.brokers.UiUpdateTask;
import app.ui.tasks.VisibilityTask;
import app.chartsettings.ViewUpdateTask;
import app.milavan.view.HoldingListAdapter;
import app.milavan.view.CellItem;
import app.trade3.TradeAccount;
import app.trade3.MarginClient;
import app.trade3.BankAccount;
import app.types.ColumnType;
import app.types.BrokerType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.model3.MarketInfo;
import app.types.Theme;
import app.table.TableAdapter;
import app.config2.DialogUtils;
import app.model7.BaseRecord;
import app.model6.QuoteRecord;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.message.FieldReader;
import app.message.RecordGroup;
import app.message.EnvelopeType;
import app.message.AccountEnum;
import app.message.FieldKey;
import app.message.TradeMessage;
import app.request.Request;
import app.request.RequestType;
import app.language.Language;
import app.util.DateUtils;
import app.data.CashTransferModel;
import app.util.NumberUtils;
import app.types.Market;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

public class CashTransferFragment extends WorkspaceFragment {

	public static final int NO_FLAG = 0;
	/**
	 * View references set by F1 from the inflated layout and read by the click, theme and resize
	 * code, which mostly checks each one for null before use.
	 */
	public final CashTransferViews views16 = new CashTransferViews();
	/**
	 * Both child fragments are created once in onAttach and get a back-reference to this fragment,
	 * so they can call onTransferRequest and submitTransfer.
	 */
	public CashTransferFormFragment transferFragment = null;
	public CashTransferConfirmFragment statusFragment = null;
	public TableBaseView table = null;
	public HoldingListAdapter adapter = null;
	/**
	 * Each inner list is one table section whose first cell is a blank ColumnType.None
	 * placeholder, which resizeTable leaves out when it counts lines.
	 */
	public final ArrayList<ArrayList<CellItem>> rows = new ArrayList<ArrayList<CellItem>>();
	public TradeAccount selectedAccount = null;
	/**
	 * The client whose IsAllowOCT and IsAllowOCW changes reach onChanged; it is replaced in
	 * loadAccount and dropped in resetFlags.
	 */
	public MarginClient account = null;
	/**
	 * The bank account picked on the form; sendTransfer and submitTransfer() proceed only when it
	 * is set and either has a key or holdingCode holds a typed account number.
	 */
	public BankAccount position = null;
	/**
	 * compactLayout is fixed in onAttach and chooses the layout in F1; queryPending is set while
	 * the confirm page stands in for the form and is cleared by refresh.
	 */
	public boolean compactLayout = false, queryPending = false, initialized = false;
	/**
	 * Written only by updateTransferFlag and clearSelection(true); it gates the form and decides
	 * whether a reply keeps or clears the selection.
	 */
	public boolean allowTransfer = false;
	/**
	 * transferEnabled comes from a query reply, or is forced true for bank clients in onRefresh2;
	 * hasPendingTransfer is true when the cache holds a non-temporary bank account for the client.
	 */
	public boolean transferEnabled = false, hasPendingTransfer = false;

	public String reference = null, remarks = null;
	/**
	 * NaN means no amount has been entered yet; queryCashTransfer sends 0.0 in that case.
	 */
	public double amount = Double.NaN;
	public String holdingCode = null;
	/**
	 * With 1, submitTransfer() builds no request and returns false; the value is also passed to
	 * the OTP query in sendTransfer.
	 */
	public int transferMode = 1;
	/**
	 * Guards refreshEstimate so that only one estimate query is outstanding at a time.
	 */
	public boolean queryInFlight = false, isBankAccount = false;
	/** The OTP typed on the confirm page, sent with the next transfer request. */
	public String otpPassword = null;

	public CashTransferFragment() {
		// mainType is read by canTransfer and by the MarketConfig branch of onChanged.
		mainType = FlowAction.CashTransfer;
	}

	@Override
	public final void onDataChanged(Language lang) {
		// Row labels are looked up as strings when buildRows runs, so after a language change the
		// table is rebuilt, not just redrawn.
		updateTitle();

		if (views16.closeButton != null) {
			views16.closeButton.setText(StringRes.LBL_QUERY);
		}
		if (views16.actionButton != null) {
			views16.actionButton.setText(StringRes.BTN_BACK);
		}
		if (views16.titleText != null) {
			views16.titleText.setText(StringRes.LBL_CASH_TRANS_NOTE);
		}

		buildRows();
		resizeTable();
		refreshAdapter();
	}

	@Override
	public final void onAttach(Context ctx) {
		super.onAttach(ctx);
		// A device type of 3 or a half display mode picks the compact layout that F1 inflates, so
		// this must run before the view is created.
		compactLayout = (appSettings.deviceType == 3 || displayMode == DisplayMode.Half);

		if (transferFragment == null) {
			transferFragment = new CashTransferFormFragment();
			transferFragment.host3 = this;
		}
		if (statusFragment == null) {
			statusFragment = new CashTransferConfirmFragment();
			statusFragment.transferController = this;
		}
	}

	@Override
	public final void I1() {
		if (table != null) {
			table.setAdapter(null);
		}
		E = true;
	}

	public final void refresh(final boolean reset) {
		// Clearing queryPending here is what lets the form take back the container from the
		// confirm page.
		queryPending = false;
		initialized = false;
		MarketUtils.postToActivity(new UiUpdateTask(3, this), activity);
		MarketUtils.postToActivity(new VisibilityTask(this, reset, 13), activity);
	}

	public final void loadAccount(String hscNo) {
		// The listener on the previous client is removed first, so its OCT or OCW changes cannot
		// reach this fragment after the switch.
		if (account != null) {
			account.removeListener(this);
			account = null;
		}
		// A pending estimate reply for the previous account is ignored, so its busy state ends here.
		if (queryInFlight) {
			queryInFlight = false;
			MarketUtils.postToActivity(new ViewUpdateTask(this, false, 6), activity);
		}

		pendingTitle = hscNo;
		// The account kind decides which rows buildRows makes and whether onRefresh2 sends a bank
		// request or a cash-transfer query, so it must be set before updateTransferFlag and buildRows.
		isBankAccount = MarketUtils.isFutureSymbol(hscNo);

		// With an empty client id no client is looked up, no listeners are added and allowTransfer
		// is left as it was.
		if (!g_2.n(hscNo)) {
			account = accountState.getOrCreateClient(hscNo, false);

			if (account != null) {
				account.register(this, ColumnType.IsAllowOCT);
				account.register(this, ColumnType.IsAllowOCW);
			}
			updateTransferFlag();
		}
		// refresh and clearSelection run before the rows are rebuilt, so the form loses the old
		// client's details before the new table appears.
		refresh(true);
		clearSelection(false);

		buildRows();
		resizeTable();
		refreshAdapter();
		// INVISIBLE rather than GONE keeps the icon's space, and resizeTable still adds its
		// measured height to the content panel.
		views16.iconView.setVisibility(isBankAccount ? View.INVISIBLE : View.VISIBLE);
		notifyUpdate();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Relies on F1 having filled views16 and table; any view missing from the inflated layout
		// is skipped.
		super.onViewCreated(view, savedInstanceState);

		if (views16.closeButton != null) {
			views16.closeButton.setOnClickListener(new ClickHandler(27, this));
		}
		if (views16.menuButton != null) {
			views16.menuButton.setOnClickListener(new ClickDispatcher(29, this));
		}
		if (views16.actionButton != null) {
			views16.actionButton.setOnClickListener(new ClickAction(this, 8));
		}
		if (views16.contentLayout != null) {
			views16.contentLayout.setOnClickListener(new ClickDispatcher2(29, this));
		}

		if (views16.imageButton != null) {
			views16.imageButton.setTag(Boolean.TRUE);//set default status to True
			views16.imageButton.setOnClickListener(new ButtonClickRouter(this, 1));
		}
		if (table != null) {
			// The adapter is bound to the table's own list view; refreshAdapter and setSelected do
			// nothing until it exists.
			adapter = new HoldingListAdapter(activity, (CustListView) table.viewHolder.listView);
			table.setAdapter(adapter);
		}

		// The form is put into the container here; this needs the child fragment created earlier
		// in onAttach.
		if (views16.containerLayout != null && transferFragment != null) {
			FragmentManager manager = getAppChildFragmentManager();
			androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(manager);
			transaction.allowReordering();
			transaction.replace(views16.containerLayout.getId(), transferFragment);
			transaction.commit(false);
		}
	}

	public final void clearSelection(boolean clearAll) {
		// Only a full clear resets the three permission flags, and it does so without calling
		// updateTransferFlag, so the form is not told about the change.
		if (clearAll) {
			allowTransfer = transferEnabled = hasPendingTransfer = false;
		}
		holdingCode = null;
		reference = remarks = null;
		amount = Double.NaN;
		position = null;
		setSelected(null);

		if (transferFragment != null) {
			transferFragment.onExtraData(null);
			transferFragment.resetInputs();
		}
		if (statusFragment != null) {
			// The confirm page's key and its message on the amount field are emptied as well, so a
			// new transfer starts without the old OTP.
			statusFragment.secKey = "";
			statusFragment.showMessage(statusFragment.views15.amountEditText, "");
		}
		refreshAdapter();
	}

	/**
	 * The confirm page's submit: the details were kept by onTransferRequest, and the key the user
	 * typed is sent with them as the OTP.
	 */
	public final boolean submitTransfer(CashTransferModel model, String secKey) {
		// Stored before the branch because the bank path reads the key from this field, not from
		// its argument.
		otpPassword = secKey;
		if (isBankAccount) {
			return submitTransfer();
		}
		// An equity account's transfer goes to the trade server with the details the page shows.
		if (g_2.n(pendingTitle) || model == null || Double.isNaN(model.amount)) {
			return false;
		}
		FieldReader record = new FieldReader();
		record.putString(FieldKey.CLIENT_ID, pendingTitle);
		record.putString(FieldKey.COUNTRY, RequestFactory.getCountryCode(appSettings.regionCode));
		record.putString(FieldKey.CHANNEL_ID, RequestFactory.channel.getId());
		record.putString(FieldKey.BANK_ACCOUNT_NO, model.accountNo);
		// BigDecimal.toPlainString keeps the amount free of exponent form; for example, 1.0E7 is
		// sent as 10000000.
		record.putString(FieldKey.TRANS_AMOUNT, java.math.BigDecimal.valueOf(model.amount).toPlainString());
		record.putString(FieldKey.REMARK, model.remark);
		// The key is sent only when non-empty; a blank key sends the transfer without it.
		if (!g_2.n(secKey)) {
			record.putString(FieldKey.TODO_KEY, secKey);
		}
		RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
		group.addRecord(record, false);
		TradeMessage msg = new TradeMessage(AccountEnum.CashTransfer);
		msg.addGroup(group);
		// The overlay stays up until onItemChosen handles the reply and hides it.
		setOverlayVisible(true);
		openDialog(msg, new BaseRecord(pendingTitle));
		return true;
	}

	public final boolean submitTransfer() {
		boolean success = false;
		// Needs a client, a bank account picked on the form, and either a keyed bank record or a
		// typed account number; otherwise false is returned and nothing is sent.
		if (!g_2.n(pendingTitle) && position != null && (position.hasKey() || !g_2.n(holdingCode))) {
			SessionState session = connectionState;
			MarketInfo info = session.getMarketInfo("SI_G2FF");
			int mode = transferMode;
			Date businessDate = info.dateWithTime;
			// The business date is read from the session's market info and formatted in the
			// session's time-zone offset.
			int timeZoneId = session.timeZoneOffset;
			String accNo = LogAndJsonUtils.accountNumber(pendingTitle);
			Request request = null;
			// With transferMode 1 or an empty account number no request is built, so the method
			// returns false.
			if (!g_2.n(accNo) && mode != 1) {
				JSONObject args = new JSONObject();
				LogAndJsonUtils.putString(args, "accNo", accNo);

				// transfer mode 2 is sent as OCW, mode 3 as OCT
				int transMode;
				String transType;
				if (mode == 2) {
					transMode = 2;
					transType = "OCW";
				} else if (mode == 3) {
					transMode = 1;
					transType = "OCT";
				} else {
					transMode = 0;
					transType = null;
				}
				LogAndJsonUtils.putInt(args, "transMode", transMode);
				LogAndJsonUtils.putString(args, "transType", transType == null ? "" : transType);
				// The key typed on the confirm page goes with the transfer as its OTP.
				if (!g_2.n(otpPassword)) {
					LogAndJsonUtils.putString(args, "OTPPassword", otpPassword);
				}
				if (businessDate != null) {
					String date = NumberUtils.formatDate(timeZoneId, "yyyyMMdd", businessDate);
					try {
						args.put("businessDate", date);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				request = new Request(RequestType.CashTranOTP);
				request.body = args;
			}
			if (request != null) {
				QuoteRecord recordData = new QuoteRecord(pendingTitle);
				String accountNo;
				// A keyed bank record supplies its bank name, address, account name and number;
				// otherwise only the typed number is recorded.
				if (position.hasKey()) {
					BankAccount holdingRecord = position;
					recordData.ticker = holdingRecord.bankName;
					recordData.exchange = holdingRecord.addressAll;
					recordData.currency = holdingRecord.accountName;
					accountNo = holdingRecord.accountNo;
				} else {
					accountNo = holdingCode;
				}
				recordData.venue = accountNo;
				recordData.lastPrice = amount;
				recordData.note = reference;

				dispatchEvent(request, recordData);
				success = true;
			}
		}
		return success;
	}

	public final boolean queryCashTransfer(String statement, boolean balanceRequest) {
		// A null statement falls back to the current client, so refreshEstimate and onRefresh2
		// both query for pendingTitle.
		String hscNo = (statement != null) ? statement : pendingTitle;
		if (g_2.n(hscNo)) {
			return false;
		}
		Market market = appSettings.regionCode;
		String exchg = connectionState.getSelectedMarket();
		double amount = this.amount;

		TradeMessage msg = null;
		// The query is built only when a market is selected in the session; its value is not sent,
		// and the country code comes from the app region instead.
		if (!g_2.n(hscNo) && !g_2.n(exchg)) {
			FieldReader record = new FieldReader();
			record.putString(FieldKey.CLIENT_ID, hscNo);
			record.putString(FieldKey.RECORD_ACTION, "0");
			record.putString(FieldKey.COUNTRY, RequestFactory.getCountryCode(market));
			record.putString(FieldKey.CHANNEL_ID, RequestFactory.channel.getId());
			// An unset amount is sent as 0.0; 250.5 is sent as 250.5.
			record.putString(FieldKey.TRANS_AMOUNT, java.math.BigDecimal.valueOf(Double.isNaN(amount) ? 0.0 : amount).toPlainString());
			RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
			group.addRecord(record, false);
			msg = new TradeMessage(AccountEnum.QueryCashTransfer);
			msg.addGroup(group);
		}
		if (msg == null) {
			return false;
		}

		BaseRecord requestData = new BaseRecord(hscNo);
		if (balanceRequest) {
			// The EST_CIA subtitle routes the reply to the estimate branch of onItemChosen, which
			// only ends the busy state and does not touch the transfer flags.
			requestData.subtitle = "EST_CIA";
		}
		openDialog(msg, requestData);
		return true;
	}

	public final void refreshEstimate() {
		// Only one estimate query runs at a time. The flag is cleared by the EST_CIA reply, by an
		// account switch, or at once if the query could not be built.
		if (queryInFlight) {
			return;
		}
		if (transferFragment != null) {
			transferFragment.clearErrors();
		}
		// For bank clients nothing is queried, so queryInFlight stays false.
		if (!isBankAccount) {
			queryInFlight = true;
			MarketUtils.postToActivity(new ViewUpdateTask(this, true, 6), activity);
			// If no query could be built, the busy state is undone at once so the guard does not
			// stay set.
			if (!queryCashTransfer(pendingTitle, true)) {
				queryInFlight = false;
				MarketUtils.postToActivity(new ViewUpdateTask(this, false, 6), activity);
			}
		}
	}

	@Override
	public final void onItemChosen(QuoteEvent evt) {
		// The cast assumes that every event reaching this fragment is an OutboundPushRequest.
		OutboundPushRequest push = (OutboundPushRequest) evt;

		// Replies for any other client are dropped, so a late reply for an account the user has
		// left does not change this screen.
		if (g_2.n(push.clientId) || !push.clientId.equals(pendingTitle)) {
			return;
		}

		AccountEnum responseType;
		// A request type with ordinal 24, 25 or 26 is mapped to BankAccount, CashTransfer or
		// QueryOTP; any other ordinal falls back to the push's messageType.
		switch (push.requestType.ordinal()) {
			case 24:
				responseType = AccountEnum.BankAccount;
				break;
			case 25:
				responseType = AccountEnum.CashTransfer;
				break;
			case 26:
				responseType = AccountEnum.QueryOTP;
				break;
			default:
				responseType = push.messageType;
				break;
		}

		// Set to false when a further step is still pending, so the kept selection is not cleared
		// at the end of a branch.
		boolean isCompleted = true;
		switch (responseType.ordinal()) {
			case 20:
				if (push.success) {
					if (statusFragment != null) {
						statusFragment.onItemChosen(evt);
					}
					// The confirm page takes the form's place until Back (refresh) brings it back.
					queryPending = true;
					// Both tasks are posted with the same code, 3, after queryPending is set, so
					// they act on the confirm-page state.
					MarketUtils.postToActivity(new UiUpdateTask(3, this), activity);
					MarketUtils.postToActivity(new app.picker.DeferredViewUpdate(3, this), activity);
				} else {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER), push.errorCode, push.errorMessage, true);
				}
				break;
			case 56:
				// response of the EST CIA query only updates the estimate state
				if (!g_2.n(push.subtitle) && push.subtitle.equals("EST_CIA")) {
					if (!push.success) {
						DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER), push.errorCode, push.errorMessage, true);
					}
					queryInFlight = false;
					MarketUtils.postToActivity(new ViewUpdateTask(this, false, 6), activity);
					return;
				}
				// A failed query turns transferEnabled off, which updateTransferFlag turns into
				// allowTransfer being false.
				transferEnabled = push.success;
				updateTransferFlag();

				if (transferEnabled) {
					setOverlayVisible(true);
					boolean querySuccess = false;
					// On success a bank account request follows for the same client, and the
					// overlay stays up until that reply.
					if (!g_2.n(pendingTitle)) {
						String hscNo = pendingTitle;
						TradeMessage msg = null;
						if (!g_2.n(hscNo)) {
							FieldReader record = new FieldReader();
							record.putString(FieldKey.CLIENT_ID, hscNo);
							RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
							group.addRecord(record, false);
							msg = new TradeMessage(AccountEnum.BankAccount);
							msg.addGroup(group);
						}
						if (msg != null) {
							openDialog(msg, new BaseRecord(pendingTitle));
							querySuccess = true;
						}
					}
					if (querySuccess) {
						isCompleted = false;
					} else {
						setOverlayVisible(false);
					}
				} else {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER), push.errorCode, MarketUtils.getStringRes(StringRes.MSG_NOT_ALLOW_TRANSFER), true);
					setOverlayVisible(false);
				}

				if (isCompleted) {
					clearSelection(false);
				}
				// This branch returns instead of breaking, so the overlay is hidden only by its
				// own failure paths, not by the last line of the method.
				return;
			case 57: {
				boolean isAllowed = false;
				if (push.success) {
					BrokerDataCache cache = accountState;
					String hscNo = pendingTitle;
					boolean result = false;
					if (!g_2.n(hscNo)) {
						int records = 0;
						// The cache list is read under its own lock. For example, two entries
						// whose bankCode matches the client, one of them temporary, give records =
						// 1, so hasPendingTransfer is true.
						synchronized (cache.bankAccounts) {
							for (BankAccount record : cache.bankAccounts) {
								if (hscNo.equals(record.bankCode) && !record.isTempRecord) {
									++records;
								}
							}
						}
						if (records > 0) {
							result = true;
						}
					}
					isAllowed = result;
				}
				hasPendingTransfer = isAllowed;
				updateTransferFlag();
				if (allowTransfer) {
					if (transferFragment != null) {
						transferFragment.onExtraData(pendingTitle);
					}
					// The form gets the client id and the table gets the client's market data only
					// when transfer is allowed.
					setSelected(accountState.getOrCreateMarket(1, push.clientId, false));
					isCompleted = false;
				} else {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER), push.errorCode, MarketUtils.getStringRes(StringRes.MSG_NOT_ALLOW_TRANSFER), true);
				}

				if (isCompleted) {
					clearSelection(false);
				}
				break;
			}
			case 58:
				if (push.success) {
					// After a successful transfer the screen is reset with refresh(true) before
					// the success message shows the movement id.
					refresh(true);
					// The cast assumes the reply for this case is a HoldingRequest.
					DialogUtils.showCashTransferSuccess(((HoldingRequest) push).movementId);
				} else {
					DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CASH_TRANSFER), push.errorCode, push.errorMessage, true);
				}
				break;
			default:
				// Unhandled reply types return early and leave the overlay as it is.
				return;
		}
		// Reached by the cases that break, each of which ends the overlay here.
		setOverlayVisible(false);
	}

	public final void buildRows() {
		final SessionState account = connectionState;
		final boolean isForeign = host.marketConfig.mwaEnabled;

		// rows is cleared before the flag check, so when the flag is off the table is left empty.
		rows.clear();
		final ArrayList<CellItem> row1 = new ArrayList<CellItem>();
		final ArrayList<CellItem> row2 = new ArrayList<CellItem>();

		if (!WorkspaceFragment.sHasPendingAction) {
			return;
		}

		// Bank clients get one balance cell and three quota cells; the label for the balance cell
		// depends on the session's broker type.
		if (isBankAccount) {
			// (1) Holding
			String lbl = MarketUtils.getStringRes(connectionState.brokerType == BrokerType.HSC ?
				StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT : StringRes.LBL_MAX_WITHDRAWABLE_BAL);
			row1.add(new CellItem(ColumnType.None, ""));
			row1.add(new CellItem(ColumnType.MaxWithdrawBalance, lbl));

			// (2) Quota
			lbl = MarketUtils.getStringRes(StringRes.LBL_MIN_TRAN_AMT);
			row2.add(new CellItem(ColumnType.None, ""));
			row2.add(new CellItem(ColumnType.MinDailyTranAmt, lbl));

			lbl = MarketUtils.getStringRes(StringRes.LBL_USED_DAILY_TRAN_AMT);
			row2.add(new CellItem(ColumnType.UsedDailyTranAmt, lbl));

			lbl = MarketUtils.getStringRes(StringRes.LBL_MAX_DAILY_TRAN_AMT);
			row2.add(new CellItem(ColumnType.MaxDailyTranAmt, lbl));

		} else {
			// (1) Holding
			Boolean isCT = (connectionState.brokerType == BrokerType.HSC || isForeign);
			String lbl = MarketUtils.getStringRes(isCT ? StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT
				: StringRes.LBL_MAX_WITHDRAWABLE_BAL);
			row1.add(new CellItem(ColumnType.None, ""));
			row1.add(new CellItem(isCT ? ColumnType.MaxWithdrawableAmt : ColumnType.MaxWithdrawBalance, lbl));

			lbl = MarketUtils.getStringRes(isCT ? StringRes.LBL_CASH_BALANCE_CT : StringRes.LBL_WITHDRAWABLE_BAL);
			row1.add(new CellItem(ColumnType.WithdrawBalance, lbl));

			// With mwaEnabled, two estimate cells are added, which makes the first section five
			// cells long.
			if (isForeign) {
				lbl = MarketUtils.getStringRes(StringRes.LBL_EST_CIA_AMT);
				row1.add(new CellItem(ColumnType.EstCIAAmt, lbl));

				lbl = MarketUtils.getStringRes(StringRes.LBL_EST_CIA_FEE);
				row1.add(new CellItem(ColumnType.EstCIAFee, lbl));
			}

			// (2) Quota
			lbl = MarketUtils.getStringRes(StringRes.LBL_MIN_TRAN_AMT);
			row2.add(new CellItem(ColumnType.None, ""));
			row2.add(new CellItem(ColumnType.MinDailyTranAmt, lbl));

			lbl = MarketUtils.getStringRes(StringRes.LBL_USED_DAILY_TRAN_AMT);
			row2.add(new CellItem(ColumnType.UsedDailyTranAmt, lbl));

			lbl = MarketUtils.getStringRes(StringRes.LBL_MAX_DAILY_TRAN_AMT);
			row2.add(new CellItem(ColumnType.MaxDailyTranAmt, lbl));
		}

		if (row1.size() > 0) {
			rows.add(row1);
		}
		if (row2.size() > 0) {
			rows.add(row2);
		}
	}

	public final void setSelected(TradeAccount guiData) {
		// Any earlier selection is dropped, so a null argument leaves nothing selected.
		if (selectedAccount != null) {
			selectedAccount = null;
		}
		if (guiData != null) {
			selectedAccount = guiData;
		}
		TradeAccount dataAccount = selectedAccount;
		if (dataAccount == null) {
			// With no selection, a new empty TradeAccount is passed, so the adapter is handed
			// blank data instead of null.
			dataAccount = new TradeAccount(null, 1);
		}
		TableAdapter tableAdapter = adapter;
		if (tableAdapter != null) {
			// The data is handed to the adapter through a task posted to the activity, not set
			// directly.
			MarketUtils.postToActivity(new androidx.fragment.app.DeferredDataTask(tableAdapter, dataAccount, 8), tableAdapter.activity);
		}
	}

	public final void updateTransferFlag() {
		final String hscNo = pendingTitle;
		boolean isAllowed = false;

		if (!g_2.n(hscNo)) {
			MarginClient account = accountState.getOrCreateClient(hscNo, false);
			if (account != null) {
				isAllowed = account.allowOct;
			}
		}
		// All three must hold: the client's allowOct, transferEnabled, and either the config flag
		// for the account kind or hasPendingTransfer. For example, allowOct true and
		// transferEnabled true with cashTranInternalEnabled false still allow an equity client
		// once a bank account is cached.
		isAllowed = isAllowed && transferEnabled && ((isBankAccount ? host.marketConfig.bankTransferEnabled : host.marketConfig.cashTranInternalEnabled)
			|| hasPendingTransfer);

		// The form is reset and refresh(false) is posted only when the result changes, so repeat
		// calls with the same state do nothing.
		if (allowTransfer != isAllowed) {
			allowTransfer = isAllowed;

			if (transferFragment != null) {
				transferFragment.submitted = isAllowed;
				transferFragment.resetInputs();
				transferFragment.updateAccountList(transferFragment.accountState);
			}
			refresh(false);
		}
	}

	@Override
	public final void setSuspended() {
		// The table is rebuilt before listeners are added, so the first change notice acts on
		// current rows.
		isSuspended = true;
		reloadRows();
		buildRows();
		resizeTable();
		refreshAdapter();

		final SessionState account = connectionState;
		// Each of these registrations is undone in resetFlags; adding one here without removing it
		// there leaves this fragment listening.
		account.register(this, ColumnType.CurrClientID);
		account.register(this, ColumnType.ClientGroups);
		account.register(this, ColumnType.ClientFuturesGroups);
		accountState.register(this, ColumnType.BankAccounts);
		host.marketConfig.register(this, ColumnType.NeedOTPList);

		// Loads the session's current client and passes the call to both child fragments.
		if (!initialized) {
			refresh(true);
			loadAccount(account.currClientId);

			// update child fragment panels associated to current account
			if (transferFragment != null) {
				transferFragment.setSuspended();
			}
			if (statusFragment != null) {
				statusFragment.setSuspended();
			}
		}
	}

	@Override
	public final void onRefresh2() {
		// Starts from a full clear, so the flags must be rebuilt from the replies that follow.
		clearSelection(true);
		setOverlayVisible(true);

		boolean success = false;
		if (isBankAccount) {
			// No query reply sets transferEnabled for bank clients, so it is forced on here before
			// the bank account request.
			transferEnabled = true;

			if (!g_2.n(pendingTitle)) {
				String hscNo = LogAndJsonUtils.accountNumber(pendingTitle);
				Request request = null;
				if (!g_2.n(hscNo)) {
					JSONObject args = new JSONObject();
					LogAndJsonUtils.putString(args, "accNo", hscNo);

					request = new Request(RequestType.BankAccount);
					request.body = args;
				}

				if (request != null) {
					dispatchEvent(request, new BaseRecord(pendingTitle));
					success = true;
				}
			}

			// When a request goes out, the method returns with the overlay still up; only failure
			// reaches the final hide.
			if (success) {
				return;
			}
		} else if (queryCashTransfer(pendingTitle, false)) {
			return;
		}
		setOverlayVisible(false);
	}

	@Override
	public final void resetFlags(boolean isHidden) {
		super.resetFlags(isHidden);

		// Removes the listeners that setSuspended added.
		final SessionState account = connectionState;
		account.unregister(this, ColumnType.CurrClientID);
		account.unregister(this, ColumnType.ClientGroups);
		account.unregister(this, ColumnType.ClientFuturesGroups);
		accountState.unregister(this, ColumnType.BankAccounts);
		host.marketConfig.unregister(this, ColumnType.NeedOTPList);

		// Hiding also forgets the current account and its update time. Otherwise only the
		// client listener, selection and table are cleared.
		if (!initialized || isHidden) {
			if (this.account != null) {
				this.account.removeListener(this);
				this.account = null;
			}
			if (isHidden) {
				// Hiding forgets the client, so the next setSuspended or client change must supply
				// one through loadAccount.
				pendingTitle = "";
				DateUtils.clear(updateTime);
			}
			clearSelection(true);
			if (table != null) {
				table.reset();
			}

			// update child fragment panels associated to current account
			if (transferFragment != null) {
				transferFragment.resetFlags(isHidden);
			}
			if (statusFragment != null) {
				statusFragment.resetFlags(isHidden);
			}
		}
		setOverlayVisible(false);
	}

	@Override
	public final void onReady() {
		// Pins the container to its measured width, then resizes the table.
		if (views16.containerLayout != null) {
			int width = views16.containerLayout.getMeasuredWidth();

			ViewGroup.LayoutParams params = views16.containerLayout.getLayoutParams();
			if (params != null) {
				params.width = width;
			}
		}

		resizeTable();
	}

	@Override
	public final void E1(Bundle bundle) {
		super.E1(bundle);
	}

	@Override
	public final void onTitleUpdate(Theme t) {
		super.onTitleUpdate(t);

		if (views16.separatorView != null) {
			views16.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_WS));
		}
		if (views16.closeButton != null) {
			views16.closeButton.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UDRLY));
		}
		if (views16.menuButton != null) {
			views16.menuButton.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UDRLY));
		}
		if (views16.actionButton != null) {
			views16.actionButton.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UDRLY));
		}

		int color;
		color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL);
		if (views16.headerLayout != null) {
			views16.headerLayout.setBackgroundColor(color);
		}

		if (views16.dividerView != null) {
			views16.dividerView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP));
		}
		MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_BAR);
		MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);

		color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
		if (views16.titleText != null) {
			views16.titleText.setTextColor(color);
		}
		MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

		if (views16.imageButton != null) {
			// The drawer button's Boolean tag, set TRUE in onViewCreated, picks the right or left
			// expand drawable.
			int keyColor = (Boolean)(views16.imageButton.getTag()) ?
				ColorKey.DRAW_BTN_EXPAND_RIGHT : ColorKey.DRAW_BTN_EXPAND_LEFT;
			int resId = MarketUtils.getThemeResourceId(keyColor);
			views16.imageButton.setBackgroundResource(resId);
		}
		refreshAdapter();

		// update table
		if (table != null) {
			table.onThemeChanged(t);
		}
	}

	@Override
	public final View F1(LayoutInflater inflater, ViewGroup parent) {
		// compactLayout comes from onAttach, so the layout choice is fixed for as long as the
		// fragment stays attached.
		int layoutId = (compactLayout) ? LayoutRes.cashtransfer_root_compact_view_ctrl
			: LayoutRes.cashtransfer_root_view_ctrl;
		View rootView = inflater.inflate(layoutId, parent, false);
		// separatorView holds the root view itself, so onTitleUpdate colours the whole root
		// background.
		views16.separatorView = rootView;
		views16.scrollView = (VScrollView) rootView.findViewById(ViewIds.scrollView_V);

		views16.closeButton = (Button) rootView.findViewById(ViewIds.btn_Query);
		views16.menuButton = (ImageButton) rootView.findViewById(ViewIds.btn_Query_Icon);
		views16.actionButton = (Button) rootView.findViewById(ViewIds.btn_Back);
		views16.headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_Float);
		views16.dividerView = rootView.findViewById(ViewIds.view_Float_sep);
		views16.titleText = (TextView) rootView.findViewById(ViewIds.lblVal_Note1);
		views16.iconView = (ImageView) rootView.findViewById(ViewIds.btn_Refresh);

		views16.contentLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_Loading_Panel);
		views16.progressBar = (ProgressBar) rootView.findViewById(ViewIds.pBar_Loading_Panel);

		views16.containerLayout = (FrameLayout) rootView.findViewById(ViewIds.frame_container);

		views16.imageButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Drawer);
		// holding table - height is dynamically set in [resizeTable]
		table = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
		views16.rootView = rootView.findViewById(ViewIds.view_Footer);

		return rootView;
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void H1() {
		super.H1();
	}

	@Override
	public final void K1() {
		super.K1();
	}

	@Override
	public final void L1() {
		super.L1();
	}

	@Override
	public final void N1() {
		super.N1();
		reloadRows();
	}

	@Override
	public final void O1() {
		super.O1();
	}

	/**
	 * The input form's submit: keeps the chosen bank account, the typed account number, the
	 * amount and the remark, then asks for the OTP that confirms the transfer (sendTransfer).
	 */
	public final void onTransferRequest(BankAccount bankAccount, String accountNo, double amount, String remark) {
		position = bankAccount;
		holdingCode = accountNo;
		this.amount = amount;
		reference = remark;
		sendTransfer();
	}

	/**
	 * Uses the details kept by onTransferRequest and has the same preconditions as
	 * submitTransfer(); it returns false if the OTP query cannot be built.
	 */
	public final boolean sendTransfer() {
		boolean isSuccess = false;
		if (!g_2.n(pendingTitle) && position != null && (position.hasKey() || !g_2.n(holdingCode))) {
			TradeMessage verification = RequestFactory.buildQueryOtpRequest(pendingTitle, transferMode, 1);

			if (verification != null) {
				QuoteRecord recordData = new QuoteRecord(pendingTitle);
				String accountNo;
				if (position.hasKey()) {
					recordData.ticker = position.bankName;
					recordData.exchange = position.addressAll;
					recordData.currency = position.accountName;
					accountNo = position.accountNo;
				} else {
					accountNo = holdingCode;
				}
				recordData.venue = accountNo;
				recordData.lastPrice = amount;
				recordData.note = reference;

				// The QuoteRecord carries the bank, account number, amount and remark along with
				// the OTP query.
				openDialog(verification, recordData);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	public final boolean canTransfer() {
		// Answers for this fragment's mainType and subType, the same check the MarketConfig branch
		// of onChanged makes.
		return MarketConfig.isPending(mainType, subType);
	}

	public final void notifyUpdate() {
		// While the overlay is shown, the form's errors are kept and no busy state is set.
		if (overlayVisible) {
			return;
		}
		if (transferFragment != null) {
			transferFragment.clearErrors();
		}
		setBusy(true);
	}

	public final void refreshAdapter() {
		if (adapter != null) {
			// Hands the current rows to the adapter as its sections; nothing happens until
			// onViewCreated creates the adapter.
			adapter.updateSections(null, rows, false);
		}
	}

	public final void resizeTable() {
		// Each section adds its cell count less the placeholder. A bank client has 1 and 3 lines,
		// so lineCount is 4, and 4 × 35 plus one gap of 10 gives 150 as the value passed to
		// getSettingIndex.
		synchronized (rows) {
			if (table != null && adapter != null) {
				int lineCount = 0;
				for (ArrayList<CellItem> row : rows) {
					if (row.size() > 0) {
						lineCount += (row.size() - 1);
					}
				}
				int height = MarketUtils.getSettingIndex(lineCount * 35 + ((rows.size() > 1) ? (rows.size() - 1) * 10 : 0));

				int width = table.getMeasuredWidth();
				ViewGroup.LayoutParams params = table.getLayoutParams();
				if (params != null) {
					params.height = height;
				}
				// The adapter gets the table's measured width, which is 0 if the table has not
				// been laid out yet.
				adapter.setTableSize(width, height);

				// The content panel is as tall as the table plus the refresh icon's measured
				// height.
				if (views16.iconView != null) {
					height += views16.iconView.getMeasuredHeight();
				}
				if (views16.contentLayout != null) {
					params = views16.contentLayout.getLayoutParams();
					if (params != null) {
						params.height = height;
					}
				}
			}
		}
	}

	public final void reloadRows() {
		// The offset is the footer height for the display mode only when hasValue is true;
		// otherwise it is 0.
		int transY = hasValue() ? MarketUtils.getFooterHeight(displayMode) : 0;
		MarketUtils.postToActivity(new app.quote.UiUpdateTask(this, transY, 5), activity);
	}

	@Override
	public final void onChanged(ObserverRegistry owner, ColumnType item) {
		super.onChanged(owner, item);

		if (owner instanceof SessionState) {
			SessionState session = (SessionState) owner;
			switch (item) {
				// A change of client in the session reloads the whole screen for the new one.
				case CurrClientID:
					loadAccount(session.currClientId);
					break;
				case ClientGroups:
				case ClientFuturesGroups:
					reloadRows();
					break;
				default:
					break;
			}
		} else if (owner instanceof BrokerDataCache) {
			// Of the cache's changes, only the bank account list matters here, since it feeds the
			// flags through updateTransferFlag.
			if (item != ColumnType.BankAccounts) {
				return;
			}
			updateTransferFlag();
			if (!allowTransfer) {
				clearSelection(false);
			}
		} else if (owner instanceof MarginClient) {
			switch (item) {
				case IsAllowOCT:
				case IsAllowOCW:
					updateTransferFlag();
					// If the client's OCT or OCW permission removes transfer, the form's kept
					// details are cleared too.
					if (!allowTransfer) {
						clearSelection(false);
					}
					break;
				default:
					break;
			}
		} else if (owner instanceof MarketConfig) {
			// isPending is worked out before the switch but is used only when the confirm page is
			// told whether a key is required.
			final boolean isPending = MarketConfig.isPending(mainType, subType);

			switch (item.ordinal()) {
				// Rebuilds the table, since buildRows reads mwaEnabled from the market config.
				case 91:
					buildRows();
					resizeTable();
					refreshAdapter();
					break;
				case 174:
					if (statusFragment != null) {
						statusFragment.setSecKeyRequired(isPending);
					}
					break;
				default:
					break;
			}
		}
	}
}
