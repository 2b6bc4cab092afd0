package app.trade2;

import android.support.v4.media.session.g_2;
import app.message.BuyingPowerInfo;
import app.api.MarketUtils;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.delegate.AppBaseDelegate;
import app.cache.SessionState;
import app.language.Language;
import app.model3.Security;
import app.model7.BaseRecord;
import app.model6.PlainRecord;
import app.quote3.Quote2;
import app.text.LocalizedText;
import app.trade3.Client;
import app.trade3.Order;
import app.trade3.Trade;
import app.trade3.TradeSummary;
import app.util.NumberUtils;
import java.util.ArrayList;
import java.util.Locale;
import androidx.fragment.app.IntEnums;
import app.message.FieldReader;
import app.message.AccountMessage;
import app.trade3.CurrencyPosition;
import app.trade3.TradeAccount;
import app.util.DateUtils;
import java.util.Set;
import app.cache.BrokerDataCache;
import app.config2.SettingsStore;
import app.trade3.BankAccount;
import app.trade3.ClientRecord;
import app.trade3.MarginClient;
import app.trade3.Transaction;
import app.message.EnvelopeType;
import app.request.HoldingRequest;
import app.model6.NameRecord;
import app.model.BankInfo;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;
import app.trade3.Contract;
import app.trade3.OrderInstr;
import app.trade3.PendingTransaction;
import push.HoldingPushRequest;
import push.ListPushRequest;
import push.OrderUpdate;
import app.quote3.SymbolList;
import app.model6.ItemListRecord;
import app.model6.MarketRecord;
import app.types.Market2;
import app.message.AccountEnum;
import app.message.FieldKey;
import app.message.TradeMessage;
import app.message.RecordGroup;
import app.trade3.RightSubscription;
import app.trade3.StockPosition;
import app.push.OutboundPushRequest;
import app.push.QuotePush;
import app.push.StatusPush;
import app.push.TicketData;
import app.model6.PriceRecord;
import app.model6.QuoteRecord;
import app.model6.VolumeRecord;
import java.io.Serializable;
import java.util.Arrays;
import app.delegate.StringRes;
import app.config2.DialogUtils;
import app.model2.KeyedValue;
import app.types.BrokerType;
import app.types.ExchangeCode;
import app.types.FlowAction;
import java.util.HashMap;
import app.model2.KeyedItem;
import app.model2.TitledEntry;
import app.model3.MarketInfo;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.ColumnType;
import model.InstrumentInfo;
import app.model2.SystemCode;
import app.model2.TimestampedEntry;
import response.PutThroughResult;
import app.order.TradeUpdate;
import app.trade3.AccountSummary;
import app.trade3.ClientProfile;
import app.trade3.Position;
import app.model6.ModelBase;

@SuppressWarnings("deprecation")
public final class AccountPushHandler extends QuoteLookup {

	public final AppBaseDelegate hub;
	public final RateTable ledger;
	public final ProfileManager config2;

	public AccountPushHandler() {
		hub = (AppBaseDelegate) AppBaseDelegate.appContext;
		ledger = RateTable.getInstance();
		config2 = ProfileManager.getInstance();

		// A terminated Thread cannot be restarted, so a new worker is created only when none
		// exists or the previous one has finished; otherwise the running one is reused.
		if (worker == null || worker.getState() == Thread.State.TERMINATED) {
			worker = new TradeProcessor(this);
			worker.start();
		}
	}

	/**
	 * Maps an exchange code to a market. US codes never return None, and any other unknown code
	 * does.
	 */
	public static Market2 parseMarketCode(final String code, final String symbol) {
		if (g_2.n(code)) {
			return Market2.None;
		}

		Market2 market = Market2.None;

		switch (code) {
		case "SEHK":
			market = Market2.Local;
			break;
		case "MAMK":
			market = Market2.SSE;
			break;
		case "SZMK":
			market = Market2.SZSE;
			break;
		case "SEJP":
			market = Market2.JP;
			break;
		case "US":
		case "SEUS": {
			// 代号有重复，需要根据数据库判断
			final Locale locale = MarketUtils.vietnamLocale;
			final ArrayList<Security> matches = new ArrayList<>();

			if (!g_2.n(symbol)) {
				final SessionState index = MarketUtils.marketData;
				// The shared list stays locked for the whole scan.
				synchronized (index.securities) {
					for (final Security security : (ArrayList<Security>) index.securities) {
						String name = security.symbol == null ? "" : security.symbol;

						// 名称中去除 . 后的字符串
						final int dot = name.lastIndexOf(".");
						if (dot > -1 && dot < name.length()) {
							name = name.substring(0, dot);
						}

						if (name.equals(symbol)) {
							matches.add(security);
						}
					}
				}
			}

			if (matches.size() > 0) {
				// The first match in index order whose type is a US market wins; matches from
				// other markets are ignored.
				for (final Security match : matches) {
					final Market2 type = match.type;
					if (type == Market2.Nasdaq || type == Market2.AMEX
							|| type == Market2.NYSE || type == Market2.US
							|| type == Market2.OTC) {
						market = type;
						break;
					}
				}
			}

			// 数据库中找不到的代号统一处理成美国市场
			if (market == Market2.None) {
				market = Market2.US;
			}
			break;
		}
		// Codes such as "OME-1" are matched on the text before the first hyphen; unrecognised
		// prefixes leave the result as None.
		default: {
			String prefix = code;
			if (prefix.contains("-")) {
				prefix = prefix.split("-")[0];
			}
			switch (prefix) {
			case "PHILLIP":
				market = Market2.PM;
				break;
			case "OME":
				market = Market2.OME;
				break;
			case "FUTU":
				market = Market2.FUTU;
				break;
			default:
				break;
			}
			break;
		}
		}
		return market;
	}

	/**
	 * Counts executions for which g_2.n(rejectCode) holds and notifies listeners only when the
	 * stored count changes.
	 */
	public static void updateMatchCount(final Order order) {

		int count = 0;
		for (final Trade ts : order.execs) {
			if (g_2.n(ts.rejectCode)) {
				++count;
			}
		}

		if (order.matches != count) {
			order.matches = count;
			order.notifyListeners(ColumnType.Matches);
		}
	}

	public static void applyQuoteField(final FieldReader reader, final FieldKey key, final TradeSummary summary) {
		if (key == FieldKey.None) {
			return;
		}

		final LocalizedText st = summary.note;
		// field keys are matched by their ordinal
		switch (key.ordinal()) {
		// Because cases match FieldKey ordinals, inserting or reordering FieldKey constants
		// silently moves fields to the wrong branch.
		case 381:
			reader.getString(key);
			break;
		case 382:
			st.put(Language.English, reader.getString(key));
			break;
		case 383: {
			// This text is stored as Vietnamese in Vietnamese mode, otherwise as Traditional
			// Chinese; the simplified copy is always converted from it.
			final String s1 = reader.getText(key);
			st.put(QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese, s1);
			if (QuoteLookup.enabled) {
				final String s2 = NumberUtils.toSimplified(s1);
				st.put(Language.SimplifiedChinese, s2);
			}
			break;
		}
		case 384:
			summary.rateMultiplier = reader.getDouble(key);
			break;
		case 387:
			summary.roundMode = reader.getInt(key);
			break;
		case 388:
			summary.scale = reader.getInt(key);
			break;
		case 482:
			summary.maxCharge = reader.getDouble(key);
			break;
		case 483:
			summary.minCharge = reader.getDouble(key);
			break;
		default:
			break;
		}

	}

	public static void applyTradeField(final FieldReader reader, final FieldKey key, final Quote2 quote) {
		if (quote == null || key == FieldKey.None) {
			return;
		}

		// field keys are matched by their ordinal
		switch (key.ordinal()) {
		// As above, these ordinals depend on FieldKey declaration order.
		case 5: {
			final String curr = reader.getString(key);
			if (quote.tradeCurrency == null || curr == null || !quote.tradeCurrency.equals(curr)) {
				quote.tradeCurrency = curr;
				quote.notifyListeners(ColumnType.TradeCurrency);
			}
			break;
		}
		case 17:
			// The name and the previous close are only filled when absent (null or NaN), so the
			// first pushed value is kept and later pushes do not overwrite it.
			if (quote.longName.values.get(Language.English) == null) {
				quote.setLongName(Language.English, reader.getString(key));
			}
			break;
		case 22:
			if (Double.isNaN(quote.prevClose)) {
				quote.setPrevClose(reader.getDouble(key));
			}
			break;
		case 37: {
			final long v = reader.getLong(key);
			if (quote.lotSize != v) {
				quote.lotSize = v;
				quote.notifyListeners(ColumnType.TradeLotSize);
			}
			break;
		}
		case 42: {
			final String ex = reader.getString(key);
			quote.setTradeExchangeRaw(ex);
			final short mkt = parseMarketCode(ex);
			if (quote.tradeExchange != mkt) {
				quote.tradeExchange = mkt;
				quote.notifyListeners(ColumnType.TradeExchange);
			}
			break;
		}
		case 78: {
			final double s = reader.getDouble(key);
			// The adjusted ceiling is recomputed only when the raw value changes, and listeners
			// are notified only if the adjusted result differs.
			if (quote.tradeCeilingRaw != s) {
				quote.tradeCeilingRaw = s;
				final double adjusted = quote.scalePrice(s);
				if (quote.tradeCeiling != adjusted) {
					quote.tradeCeiling = adjusted;
					quote.notifyListeners(ColumnType.TradeCeiling);
				}
			}
			break;
		}
		case 79: {
			final double bs = reader.getDouble(key);
			if (quote.tradeFloorRaw != bs) {
				quote.tradeFloorRaw = bs;
				final double adjusted = quote.scalePrice(bs);
				if (quote.tradeFloor != adjusted) {
					quote.tradeFloor = adjusted;
					quote.notifyListeners(ColumnType.TradeFloor);
				}
			}
			break;
		}
		case 216: {
			final String x = reader.getString(key);
			quote.setTradeSpreadCode(x);
			break;
		}
		case 220:
			if (quote.longName.values.get(Language.TraditionalChinese) == null) {
				final String s1 = NumberUtils.toText(android.support.v4.media.MiscUtils.hexToBytes(reader.getString(key)), 0, 0);
				final String s2 = NumberUtils.toSimplified(s1);
				quote.setLongName(Language.TraditionalChinese, s1);
				quote.setLongName(Language.SimplifiedChinese, s2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Once msg and acct are non-null, info is always published, even without a payload or account
	 * id; the balance fields are then left unset.
	 */
	public final void refreshAccountInfo(final TradeMessage msg, final BaseRecord acct) {
		if (msg == null || acct == null) {
			return;
		}

		final BuyingPowerInfo info = new BuyingPowerInfo(acct.count, msg.type, msg.success);
		info.type = acct.type;
		info.category = acct.category;
		info.level = acct.level;
		info.errorCode = msg.statusCode;
		info.errorMessage = msg.statusText;
		info.timestamp = msg.getTimestamp();
		info.clientId = acct.clientId;
		if (acct instanceof PlainRecord) {
			info.status = ((PlainRecord) acct).status;
		}

		if (msg.success && !g_2.n(info.clientId)) {
			final FieldReader proto = msg.getRecord(EnvelopeType.DEFAULT);
			if (proto != null) {
				final String account = acct.clientId;
				final Client client = sessionStore.getOrCreateClient(account, true);
				// Client names are updated only for keys actually present in the envelope.
				for (final FieldKey r : proto.fields.keySet()) {
					if (client == null || r == FieldKey.None) {
						continue;
					}

					String nameEN;
					String nameVN;
					switch (r.ordinal()) {
					case 289:
						nameEN = proto.getText(r);
						client.setClientName(Language.English, nameEN);
						break;
					case 291:
						nameVN = proto.getText(r);
						client.setClientName(Language.Vietnam, nameVN);
						break;
					default:
						break;
					}
				}

				final String debtRatio = proto.getString(FieldKey.DEBT_RATIO);
				final String debtRatio2 = proto.getString(FieldKey.DEBT_RATIO_2);

				final String fwMMR1 = proto.getString(FieldKey.FW_MMR1);
				final String eqRatio = proto.getString(FieldKey.EQUITY_RATIO);
				final String eqRatio_2 = proto.getString(FieldKey.EQUITY_RATIO_2);

				// The second debt ratio takes precedence unless g_2.n reports it, in which case
				// the first is used.
				info.debtRatio = g_2.n(debtRatio2) ? debtRatio : debtRatio2;

				info.mmr = proto.getString(FieldKey.MMR1);
				info.excessEquity = proto.getDouble(FieldKey.FW_EE);
				info.buyingPower = proto.getDouble(FieldKey.BUYING_POWER);
				info.buyingPowerCny = proto.getDouble(FieldKey.BUYING_POWER_CNY);
				info.availableBalance = proto.getDouble(FieldKey.AVAIL_BALANCE);
				info.maxWithdrawBalance = proto.getDouble(FieldKey.MAX_WITHDRAW_BALANCE);
				final double max_withdraw_amt = proto.getDouble(FieldKey.MAX_WITHDRAW_AMT);
				final double withdraw_balance = proto.getDouble(FieldKey.WITHDRAW_BALANCE);
				info.maxQuantity = proto.getLong(FieldKey.ORDER_QTY);
			}
		}

		// fire refresh account event
		hub.controller.post(info);
	}


	/**
	 * Applies one account push to the cached TradeAccount and its per-currency positions, then
	 * always dispatches an AccountMessage unless msg is null or record is not a BaseRecord.
	 */
	public final void updateAccount(TradeMessage msg, BaseRecord record) {

		if (msg == null)
			return;

		// instanceof is false for null, so this also returns on a null record. Neither early
		// return dispatches anything.
		if (!(record instanceof BaseRecord))
			return;

		// When the message is not logged in, or the record text fails the g_2.n check, all updates
		// are skipped but the message is still dispatched below.
		if (msg.success && !g_2.n(record.text)) {

			TradeAccount account = sessionStore.getOrCreateMarket(2, record.text, true);

			// The base currency is HKD or VND depending on isHK. Currency is notified only when it
			// actually changes.
			String baseCode = enabled ? "HKD" : "VND";
			String currency = account.currency;
			if (currency == null || !currency.equals(baseCode)) {
				account.currency = baseCode;
				account.notifyListeners(ColumnType.Currency);
			}

			FieldReader r = msg.getRecord(EnvelopeType.DEFAULT);
			if (r != null) {

				for (FieldKey id : r.fields.keySet()) {
					applyAccountField(r, id, account);
				}
			}

			RecordGroup g = msg.getGroup(EnvelopeType.CASH_HOLDING);
			// The list is rebuilt on every message, so setCurrencies reflects only the currencies
			// in this CASH_HOLDING group, in record order. A currency sent in two records is added
			// twice, and the later record's fields win on the shared position.
			ArrayList<String> supportedCurencies = new ArrayList<String>();

			if (g != null) {

				for (FieldReader m : g.records) {

					String currencyCode = m.getString(FieldKey.CURRENCY);

					// Records whose currency fails the g_2.n check are skipped entirely and never
					// reach the currency list.
					if (g_2.n(currencyCode)) {
						continue;
					}

					// Fields in a VND record are also applied at account level, in addition to the
					// VND position.
					boolean isVND = currencyCode.equals("VND");

					CurrencyPosition position = account.getPosition(currencyCode, true);

					for (FieldKey id : m.fields.keySet()) {

						// Each field is stored and notified only when it differs from the current
						// value. NaN never equals itself, so a NaN arriving for a field that
						// already holds NaN is reassigned and notified on every message.
						if (position != null && id != FieldKey.None) {

							// the cases below are FieldKey ordinals
							switch (id.ordinal()) {

							case 106:
								position.setCashBalance(m.getDouble(id));
								break;

							case 110:
								// Stored sign-flipped so later sums can add it as a deduction, for
								// example 500 on the wire becomes -500. Multiplying by -1f is
								// exact after promotion to double.
								double cashOnHold = m.getDouble(id) * -1f;
								if (position.cashOnHold != cashOnHold) {
									position.cashOnHold = cashOnHold;
									position.notifyListeners(ColumnType.CashOnHold);
								}
								break;
							}

							// The isHK and useSzRules blocks are independent. When both flags are
							// true, fields 107 and 109 are handled twice: 109 sets
							// availCashBalance here and goes through setAvailBalance below.
							if (enabled) {

								switch (id.ordinal()) {

								case 94:
									double exchgRate = m.getDouble(id);
									if (position.exchgRate != exchgRate) {
										position.exchgRate = exchgRate;
										position.notifyListeners(ColumnType.ExchgRate);
									}
									break;

								case 121:
									double availStockMarketValue = m.getDouble(id);
									if (position.availStockMarketValue != availStockMarketValue) {
										position.availStockMarketValue = availStockMarketValue;
										position.notifyListeners(ColumnType.AvailStockMarketValue);
									}
									break;

								case 447:
									double availStockMarginValueDelay = m.getDouble(id);
									if (position.availStockMarginValueDelay != availStockMarginValueDelay) {
										position.availStockMarginValueDelay = availStockMarginValueDelay;
										position.notifyListeners(ColumnType.AvailStockMarginValueDelay);
									}
									break;

								case 481:
									position.setAvailBalance(m.getDouble(id));
									break;

								case 488:
									double totalPL = m.getDouble(id);
									if (position.totalPL != totalPL) {
										position.totalPL = totalPL;
										position.notifyListeners(ColumnType.TotalPL);
									}
									break;

								case 115:
									double unclearingCheque = m.getDouble(id);
									if (position.unclearingCheque != unclearingCheque) {
										position.unclearingCheque = unclearingCheque;
										position.notifyListeners(ColumnType.UnclearingCheque);
									}
									break;

								case 116:
									double accruedInterest = m.getDouble(id);
									if (position.accruedInterest != accruedInterest) {
										position.accruedInterest = accruedInterest;
										position.notifyListeners(ColumnType.AccruedInterest);
									}
									break;

								case 123:
									double unsettledCash = m.getDouble(id);
									if (position.unsettledCash != unsettledCash) {
										position.unsettledCash = unsettledCash;
										position.notifyListeners(ColumnType.UnsettledCash);
									}
									break;

								case 124:
									double buySellConsideration = m.getDouble(id);
									if (position.buySellConsideration != buySellConsideration) {
										position.buySellConsideration = buySellConsideration;
										position.notifyListeners(ColumnType.BuySellConsideration);
									}
									break;

								case 107:
									double availStockMarginValue = m.getDouble(id);
									if (position.availStockMarginValue != availStockMarginValue) {
										position.availStockMarginValue = availStockMarginValue;
										if (!Double.isNaN(availStockMarginValue)) {
											Math.abs(position.availStockMarginValue);
										}
										position.notifyListeners(ColumnType.AvailStockMarginValue);
									}
									break;

								case 108:
									double purchasingPower = m.getDouble(id);
									if (position.purchasingPower != purchasingPower) {
										position.purchasingPower = purchasingPower;
										position.notifyListeners(ColumnType.PurchasingPower);
									}
									break;

								case 109:
									double availCashBalance = m.getDouble(id);
									if (position.availCashBalance != availCashBalance) {
										position.availCashBalance = availCashBalance;
										position.notifyListeners(ColumnType.AvailCashBalance);
									}
									break;

								default:
									break;
								}
							}

							// Many debit-type fields below are negated on arrival (for example
							// 117, 131, 162, 170, 195 to 208 and 217 to 219). The derived balances
							// further down add them directly, so a new debit field must be negated
							// here too or the totals will be off by twice its value.
							if (connected) {
								switch (id.ordinal()) {
								case 107:
									// Fields 107 and 144 both feed availStockMarginValue. Which
									// one applies depends on instr.orderType being 2 or not, so
									// only one source takes effect for a given order type.
									if (config.orderType == 2) {
										double value = m.getDouble(id);
										if (position.availStockMarginValue != value) {
											position.availStockMarginValue = value;
											if (!Double.isNaN(value)) {
												Math.abs(position.availStockMarginValue);
											}
											position.notifyListeners(ColumnType.AvailStockMarginValue);
										}
									}
									break;
								case 144:
									if (config.orderType != 2) {
										double availOverallValue = m.getDouble(id);
										if (position.availStockMarginValue != availOverallValue) {
											position.availStockMarginValue = availOverallValue;
											if (!Double.isNaN(availOverallValue)) {
												Math.abs(position.availStockMarginValue);
											}
											position.notifyListeners(ColumnType.AvailStockMarginValue);
										}
									}
									break;
								case 109:
									position.setAvailBalance(m.getDouble(id));
									break;
								case 117:
									double debitInterest = m.getDouble(id) * -1;
									if (position.debitInterest != debitInterest) {
										position.debitInterest = debitInterest;
										position.notifyListeners(ColumnType.DebitInterest);
									}
									break;
								case 119:
									double soldConsideration = m.getDouble(id);
									if (position.soldConsideration != soldConsideration) {
										position.soldConsideration = soldConsideration;
										position.notifyListeners(ColumnType.SoldConsideration);
									}
									break;
								case 120:
									double dueRecv = m.getDouble(id);
									if (position.dueRecvPay != dueRecv) {
										position.dueRecvPay = dueRecv;
										position.notifyListeners(ColumnType.DueRecvPay);
									}
									break;
								case 131:
									double duePay = m.getDouble(id) * -1;
									if (position.duePay != duePay) {
										position.duePay = duePay;
										// pendingForTransferToBank is derived from cashBalance as
										// stored at this moment, with NaN counted as 0. If field
										// 106 comes later in the same record's key order, this sum
										// uses the previous cashBalance. Example: cashBalance 1000
										// and holdForSettlement -200 give 800.
										position.notifyListeners(ColumnType.DuePay);
									}
									break;
								case 132:
									double dueRec = m.getDouble(id);
									if (position.dueRec != dueRec) {
										position.dueRec = dueRec;
										position.notifyListeners(ColumnType.DueRec);
									}
									break;
								case 136:
									double underduePayT1 = m.getDouble(id);
									if (position.underduePayT1 != underduePayT1) {
										position.underduePayT1 = underduePayT1;
										position.notifyListeners(ColumnType.UnderduePayT1);
									}
									break;
								case 137:
									double underduePayT2 = m.getDouble(id);
									if (position.underduePayT2 != underduePayT2) {
										position.underduePayT2 = underduePayT2;
										position.notifyListeners(ColumnType.UnderduePayT2);
									}
									break;
								case 138:
									double underdueRecT1 = m.getDouble(id);
									if (position.underdueRecT1 != underdueRecT1) {
										position.underdueRecT1 = underdueRecT1;
										position.notifyListeners(ColumnType.UnderdueRecT1);
									}
									break;
								case 139:
									double underdueRecT2 = m.getDouble(id);
									if (position.underdueRecT2 != underdueRecT2) {
										position.underdueRecT2 = underdueRecT2;
										position.notifyListeners(ColumnType.UnderdueRecT2);
									}
									break;
								case 142:
									double ciaUsedAmount = m.getDouble(id) * -1;
									if (position.ciaUsedAmount != ciaUsedAmount) {
										position.ciaUsedAmount = ciaUsedAmount;
										position.notifyListeners(ColumnType.CIAUsedAmount);
									}
									break;
								case 143:
									// When either the stored or the incoming remark is null, the
									// value is reassigned and MarginRatioRaw is notified, even if
									// both are null. The remark is later parsed as the margin
									// percentage.
									double withdrawBalance = m.getDouble(id);
									if (position.withdrawBalance != withdrawBalance) {
										position.withdrawBalance = withdrawBalance;
										position.notifyListeners(ColumnType.WithdrawBalance);
									}
									break;
								case 159:
									double maxWithdrawBalance = m.getDouble(id);
									if (position.maxWithdrawBalance != maxWithdrawBalance) {
										position.maxWithdrawBalance = maxWithdrawBalance;
										position.notifyListeners(ColumnType.MaxWithdrawBalance);
									}
									break;
								case 161:
									double cashDepositWithdraw = m.getDouble(id);
									if (position.cashDepositWithdraw != cashDepositWithdraw) {
										position.cashDepositWithdraw = cashDepositWithdraw;
										position.notifyListeners(ColumnType.CashDepositWithdraw);
									}
									break;
								case 162:
									double buyConsideration = m.getDouble(id) * -1;
									if (position.buyConsideration != buyConsideration) {
										position.buyConsideration = buyConsideration;
										position.notifyListeners(ColumnType.BuyConsideration);
									}
									break;
								case 163:
									double intradaySoldConsideration = m.getDouble(id);
									if (position.intradaySoldConsideration != intradaySoldConsideration) {
										position.intradaySoldConsideration = intradaySoldConsideration;
										position.notifyListeners(ColumnType.IntradaySoldConsideration);
									}
									break;
								case 167:
									double openBalance = m.getDouble(id);
									if (position.openBalanceBase != openBalance) {
										position.openBalanceBase = openBalance;
										position.notifyListeners(ColumnType.OpenBalance);
										position.updateOpenBalanceFw();
									}
									break;
								case 170:
									double underduePay = m.getDouble(id) * -1;
									if (position.underduePay != underduePay) {
										position.underduePay = underduePay;
										position.notifyListeners(ColumnType.UnderduePay);
									}
									break;
								case 189:
									double collateralLoan = m.getDouble(id);
									if (position.collateralLoan != collateralLoan) {
										position.collateralLoan = collateralLoan;
										position.notifyListeners(ColumnType.CollateralLoan);
									}
									break;
								case 195:
									double dueCreditDebt = m.getDouble(id) * -1;
									if (position.dueCreditDebt != dueCreditDebt) {
										position.dueCreditDebt = dueCreditDebt;
										position.notifyListeners(ColumnType.DueCreditDebt);
									}
									break;
								case 196:
									double overdueMarginDebt = m.getDouble(id) * -1;
									if (position.overdueDebtBase != overdueMarginDebt) {
										position.overdueDebtBase = overdueMarginDebt;
										position.updateOverdueDebt();
										position.notifyListeners(ColumnType.OverdueMarginDebt);
									}
									break;
								case 197:
									double overdueCreditDebt = m.getDouble(id) * -1;
									if (position.overdueDebtExtra != overdueCreditDebt) {
										position.overdueDebtExtra = overdueCreditDebt;
										position.updateOverdueDebt();
										position.notifyListeners(ColumnType.OverdueCreditDebt);
									}
									break;
								case 198:
									double bankCashBalance = m.getDouble(id);
									if (position.bankCashBalance != bankCashBalance) {
										position.bankCashBalance = bankCashBalance;
										position.notifyListeners(ColumnType.BankCashBalance);
									}
									break;
								case 200:
									double autoCIAUsedAmt = m.getDouble(id) * -1;
									if (position.autoCIAUsedAmt != autoCIAUsedAmt) {
										position.autoCIAUsedAmt = autoCIAUsedAmt;
										position.notifyListeners(ColumnType.AutoCIAUsedAmt);
									}
									break;
								case 201:
									double unssetleOddCreditAmt = m.getDouble(id) * -1;
									if (position.underdueCreditDebt != unssetleOddCreditAmt) {
										position.underdueCreditDebt = unssetleOddCreditAmt;
										// The raw value is kept as it arrived, and availCIATne
										// holds its negation. A NaN stays NaN in both rather than
										// turning into 0.
										position.notifyListeners(ColumnType.UnderdueCreditDebt);
									}
									break;
								case 202:
									double totalMarginDebt = m.getDouble(id) * -1;
									if (position.openBalanceExtra != totalMarginDebt) {
										position.openBalanceExtra = totalMarginDebt;
										position.updateOpenBalanceFw();
										position.notifyListeners(ColumnType.TotalMarginDebt);
									}
									break;
								case 204:
									double cashHoldForBuyOrder = m.getDouble(id) * -1;
									if (position.cashHoldForBuyOrder != cashHoldForBuyOrder) {
										position.cashHoldForBuyOrder = cashHoldForBuyOrder;
										position.notifyListeners(ColumnType.CashHoldForBuyOrder);
									}
									break;
								case 205:
									double bankCashHoldForBuyOrder = m.getDouble(id) * -1;
									if (position.bankCashHoldForBuyOrder != bankCashHoldForBuyOrder) {
										position.bankCashHoldForBuyOrder = bankCashHoldForBuyOrder;
										position.notifyListeners(ColumnType.BankCashHoldForBuyOrder);
									}
									break;
								case 206:
									double assetValue = m.getDouble(id);
									if (position.assetValue != assetValue) {
										position.assetValue = assetValue;
										position.notifyListeners(ColumnType.AssetValue);
									}
									break;
								case 207:
									double totalDebt = m.getDouble(id) * -1;
									if (position.totalDebt != totalDebt) {
										position.totalDebt = totalDebt;
										position.notifyListeners(ColumnType.TotalDebt);
									}
									break;
								case 208:
									double discount = m.getDouble(id) * -1;
									if (position.discount != discount) {
										position.discount = discount;
										position.notifyListeners(ColumnType.Discount);
									}
									break;
								case 217:
									double stockDepositFee = m.getDouble(id) * -1;
									if (position.accruedSdFeeBase != stockDepositFee) {
										position.accruedSdFeeBase = stockDepositFee;
										position.updateAccruedSdFee();
										position.notifyListeners(ColumnType.StockDepositFee);
									}
									break;
								case 218:
									double stockTransferFee = m.getDouble(id) * -1;
									if (position.accruedSdFeeExtra != stockTransferFee) {
										position.accruedSdFeeExtra = stockTransferFee;
										position.notifyListeners(ColumnType.StockTransferFee);
										position.updateAccruedSdFee();
									}
									break;
								case 219:
									double otherFees = m.getDouble(id) * -1;
									if (position.otherFees != otherFees) {
										position.otherFees = otherFees;
										position.notifyListeners(ColumnType.OtherFees);
									}
									break;
								case 236:
									double bankHoldByBroker = m.getDouble(id);
									if (position.bankHoldByBroker != bankHoldByBroker) {
										position.bankHoldByBroker = bankHoldByBroker;
										position.notifyListeners(ColumnType.BankHoldByBroker);
									}
									break;
								case 250:
									double holdForSettlement = m.getDouble(id);
									if (position.holdForSettlement != holdForSettlement) {
										position.holdForSettlement = holdForSettlement;

										double val =
												(Double.isNaN(position.cashBalance) ? 0.0 : position.cashBalance) + 0.0
														+ (Double.isNaN(position.holdForSettlement) ? 0.0 : position.holdForSettlement);
										if (position.pendingForTransferToBank != val) {
											position.pendingForTransferToBank = val;
											position.notifyListeners(ColumnType.PendingForTransferToBank);
										}
										position.notifyListeners(ColumnType.HoldForSettlement);
									}
									break;
								case 277:
									double dividendMargin = m.getDouble(id);
									if (position.dividendMargin != dividendMargin) {
										position.dividendMargin = dividendMargin;
										position.notifyListeners(ColumnType.DividendMargin);
									}
									break;
								case 296:
									String remark = m.getString(id);
									if (position.remark == null || remark == null || !position.remark.equals(remark)) {
										position.remark = remark;
										position.notifyListeners(ColumnType.MarginRatioRaw);
									}
									break;
								case 300:
									double marginLimit = m.getDouble(id);
									if (position.marginLimit != marginLimit) {
										position.marginLimit = marginLimit;
										position.notifyListeners(ColumnType.MarginLimit);
									}
									break;
								case 321:
									if (quotes.brokerType != BrokerType.OCS) {
										double extraCredit = m.getDouble(id);
										if (position.extraCredit != extraCredit) {
											position.extraCredit = extraCredit;
											position.notifyListeners(ColumnType.ExtraCredit);
										}
									}
									break;
								case 337:
									double creditLimit = m.getDouble(id);
									if (position.creditLimit != creditLimit) {
										position.creditLimit = creditLimit;
										position.notifyListeners(ColumnType.CreditLimit);
									}
									break;
								case 349:
									double intradayBoughtConsideration = m.getDouble(id) * -1;
									if (position.intradayBoughtConsideration != intradayBoughtConsideration) {
										position.intradayBoughtConsideration = intradayBoughtConsideration;
										position.notifyListeners(ColumnType.IntradayBoughtConsideration);
									}
									break;
								case 393:
									double availCIAT = m.getDouble(id);
									if (position.availCIATRaw != availCIAT) {
										position.availCIATRaw = availCIAT;

										if (!Double.isNaN(availCIAT))
											availCIAT = -1 * availCIAT;

										if (position.availCIATne != availCIAT) {
											position.availCIATne = availCIAT;
											position.notifyListeners(ColumnType.AvailCIATne);
										}
										position.notifyListeners(ColumnType.AvailCIAT);
									}
									break;
								case 438:
									double dividendPay = m.getDouble(id);
									if (position.expectedDividend != dividendPay) {
										position.expectedDividend = dividendPay;
										position.notifyListeners(ColumnType.ExpectedDividend);
									}
									break;
								case 440:
									double buyUnmatch = m.getDouble(id) * -1;
									if (position.buyUnmatch != buyUnmatch) {
										position.buyUnmatch = buyUnmatch;
										position.notifyListeners(ColumnType.BuyUnmatch);
									}
									break;
								case 449:
									if (quotes.brokerType == BrokerType.OCS) {
										double extraCreditOcs = m.getDouble(id);
										if (position.extraCredit != extraCreditOcs) {
											position.extraCredit = extraCreditOcs;
											position.notifyListeners(ColumnType.ExtraCredit);
										}
									}
									break;
								case 451:
									double remainDailyCredit = m.getDouble(id);
									if (position.remainDailyCredit != remainDailyCredit) {
										position.remainDailyCredit = remainDailyCredit;
										position.notifyListeners(ColumnType.RemainDailyCredit);
									}
									break;
								case 452:
									double remainingAssetValue = m.getDouble(id);
									if (position.remainingAssetValue != remainingAssetValue) {
										position.remainingAssetValue = remainingAssetValue;
										position.notifyListeners(ColumnType.RemainingAssetValue);
									}
									break;
								default:
									break;
								}
							}
						}

						if (isVND) {
							applyAccountField(m, id, account);
						}
					}

					// Derived balances are recomputed once per currency record, after all of that
					// record's fields have been applied. The order matters: the HSC availBalance
					// below reads the onhandBalance computed just before it.
					if (connected) {

						if (position != null && quotes.brokerType == BrokerType.HSC) {
							// NaN parts count as 0. Example: openBalanceBase 10000, dueRec 2000,
							// duePay -3000 (already negated) and cashDepositWithdraw 0 give 9000.
							double onhand =
									(Double.isNaN(position.openBalanceBase) ? 0.0 : position.openBalanceBase) + 0.0
											+ (Double.isNaN(position.dueRec) ? 0.0 : position.dueRec)
											+ (Double.isNaN(position.duePay) ? 0.0 : position.duePay)
											+ (Double.isNaN(position.cashDepositWithdraw) ? 0.0 : position.cashDepositWithdraw);
							if (position.onhandBalance != onhand) {
								position.onhandBalance = onhand;
								position.notifyListeners(ColumnType.OnhandBalance);
							}
						}

						updateCashBalance(position);
						if (position != null) {

							if (quotes.brokerType == BrokerType.HSC) {

								// Example: onhand 9000, cashOnHold -500, debitInterest -20,
								// otherFees -30, underduePay 0 and buyConsideration -1000 give
								// 7450.
								double availBalance =
										(Double.isNaN(position.onhandBalance) ? 0.0 : position.onhandBalance) + 0.0
												+ (Double.isNaN(position.cashOnHold) ? 0.0 : position.cashOnHold)
												+ (Double.isNaN(position.debitInterest) ? 0.0 : position.debitInterest)
												+ (Double.isNaN(position.otherFees) ? 0.0 : position.otherFees)
												+ (Double.isNaN(position.underduePay) ? 0.0 : position.underduePay)
												+ (Double.isNaN(position.buyConsideration) ? 0.0 : position.buyConsideration);

								position.setAvailBalance(availBalance);
								updateCashBalance(position);
							} else {
								int accountMode = IntEnums.ordinal(config.orderType);

								if (accountMode == 1) {
									double availBalance =
											(Double.isNaN(position.openBalanceBase) ? 0.0 : position.openBalanceBase) + 0.0
													+ (Double.isNaN(position.dueRec) ? 0.0 : position.dueRec)
													+ (Double.isNaN(position.duePay) ? 0.0 : position.duePay)
													+ (Double.isNaN(position.cashDepositWithdraw) ? 0.0
															: position.cashDepositWithdraw)
													+ (Double.isNaN(position.cashOnHold) ? 0.0 : position.cashOnHold)
													+ (Double.isNaN(position.debitInterest) ? 0.0 : position.debitInterest)
													+ (Double.isNaN(position.cashHoldForBuyOrder) ? 0.0
															: position.cashHoldForBuyOrder);

									position.setAvailBalance(availBalance);

									// available cash balance
									double availCashBalance =
											(Double.isNaN(position.holdForSettlement) ? 0.0 : position.holdForSettlement) + 0.0
													+ (Double.isNaN(position.pendingForTransferToBank) ? 0.0
															: position.pendingForTransferToBank)
													+ (Double.isNaN(position.cashHoldForBuyOrder) ? 0.0
															: position.cashHoldForBuyOrder);
									if (position.availCashBalance != availCashBalance) {
										position.availCashBalance = availCashBalance;
										position.notifyListeners(ColumnType.AvailCashBalance);
									}

									// available bank balance
									double availBankBalance =
											(Double.isNaN(position.bankCashBalance) ? 0.0 : position.bankCashBalance) + 0.0
													+ (Double.isNaN(position.bankCashHoldForBuyOrder) ? 0.0
															: position.bankCashHoldForBuyOrder);

									if (position.availBankBalance != availBankBalance) {
										position.availBankBalance = availBankBalance;
										position.notifyListeners(ColumnType.AvailBankBalance);
									}

								} else if (accountMode != 2) {
									double availBalance =
											(Double.isNaN(position.cashBalance) ? 0.0 : position.cashBalance) + 0.0
													+ (Double.isNaN(position.cashOnHold) ? 0.0 : position.cashOnHold)
													+ (Double.isNaN(position.debitInterest) ? 0.0 : position.debitInterest)
													+ (Double.isNaN(position.otherFees) ? 0.0 : position.otherFees)
													+ (Double.isNaN(position.underduePay) ? 0.0 : position.underduePay)
													+ (Double.isNaN(position.buyConsideration) ? 0.0 : position.buyConsideration);
									position.setAvailBalance(availBalance);

									// available BGW balance
									double availBalanceBGW =
											(Double.isNaN(position.availBalanceBase) ? 0.0 : position.availBalanceBase) + 0.0
													+ (Double.isNaN(position.buyConsideration) ? 0.0
															: position.buyConsideration);

									if (position.availBalanceBGW != availBalanceBGW) {
										position.availBalanceBGW = availBalanceBGW;
										position.notifyListeners(ColumnType.AvailBalanceBGW);
									}
								}
							}
						}

						// trading CIA balance
						if (position != null) {

							int ciaMode = IntEnums.ordinal(config.orderType);

							// T2 receivables count only for non-margin accounts. Mode 2 clamps the
							// receivable at 0 before adding the used amounts, which are already
							// negative. Example: receivable -100 and used -50 give -50.
							if (ciaMode == 1) {

								double availAutoCIA =
										(Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1) + 0.0
												+ (!config.isMargin && !Double.isNaN(position.underdueRecT2)
														? position.underdueRecT2 : 0.0)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration)
												+ (Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount)
												+ (Double.isNaN(position.discount) ? 0.0 : position.discount)
												+ (Double.isNaN(position.autoCIAUsedAmt) ? 0.0 : position.autoCIAUsedAmt);

								if (position.availAutoCIA != availAutoCIA) {
									position.availAutoCIA = availAutoCIA;
									position.notifyListeners(ColumnType.AvailAutoCIA);
								}

							} else if (ciaMode == 2) {

								double receivable =
										(Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1) + 0.0
												+ (!config.isMargin && !Double.isNaN(position.underdueRecT2)
														? position.underdueRecT2 : 0.0)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration);
								double used =
										(Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount) + 0.0
												+ (Double.isNaN(position.discount) ? 0.0 : position.discount);
								double availAutoCIA = Math.max(receivable, 0.0) + used;

								if (position.availAutoCIA != availAutoCIA) {
									position.availAutoCIA = availAutoCIA;
									position.notifyListeners(ColumnType.AvailAutoCIA);
								}
							}
						}

						// Computed only in mode 1, and only when the limit, margin value and
						// openBalanceExtra are all numbers and the remark passes the g_2.n check.
						if (position != null && IntEnums.ordinal(config.orderType) == 1
								&& !Double.isNaN(position.availStockMarginValue)
								&& !Double.isNaN(position.marginLimit)
								&& !Double.isNaN(position.openBalanceExtra)
								&& !g_2.n(position.remark)) {

							// margin ratio such as "10%", as a percentage
							double initPercent = NumberUtils.parseDouble(0.0,
									NumberUtils.stripTrailing(position.remark, "%"), true);

							// A parsed percentage of 0.0 skips the update. This avoids dividing by
							// zero, which would produce an infinite result.
							if (initPercent != 0.0) {

								// Example: remark "50%" gives a factor of 0.5. With marginLimit
								// 1,000,000, availStockMarginValue 3,000,000 and openBalanceExtra
								// -200,000, the result is min(3,000,000, 2,000,000) - (-400,000) =
								// 2,400,000.
								double marginLimitPercent = position.marginLimit / (initPercent / 100);
								double equityMinusLoan = position.openBalanceExtra / (initPercent / 100);
								double remainingMarginValue =
										Math.min(position.availStockMarginValue, marginLimitPercent) - equityMinusLoan;

								if (position.remainingMarginValue != remainingMarginValue) {
									position.remainingMarginValue = remainingMarginValue;
									position.notifyListeners(ColumnType.RemainingMarginValue);
								}
							}
						}

						if (position != null && IntEnums.ordinal(config.orderType) == 1) {

							// All three debts are stored negated, so the total is zero or
							// negative. For example, -100, -200 and -50 give -350.
							double totalCreditDebt =
									(Double.isNaN(position.underdueCreditDebt) ? 0.0 : position.underdueCreditDebt) + 0.0
											+ (Double.isNaN(position.dueCreditDebt) ? 0.0 : position.dueCreditDebt)
											+ (Double.isNaN(position.overdueDebtExtra) ? 0.0 : position.overdueDebtExtra);

							if (position.totalCreditDebt != totalCreditDebt) {
								position.totalCreditDebt = totalCreditDebt;
								position.notifyListeners(ColumnType.TotalCreditDebt);
							}
						}

						if (position != null) {
							IntEnums.ordinal(config.orderType);
						}

						if (position != null) {

							int withdrawMode = IntEnums.ordinal(config.orderType);

							// For modes other than 1 and 2, the value is first reset to 0 and then
							// recomputed, so listeners can get two MaxWithdrawBalanceBGW
							// notifications in one pass. Example: availBalanceBGW 5000,
							// underdueRecT1 1000, ciaUsedAmount -300 and intradaySoldConsideration
							// 0 give 5700.
							if (withdrawMode != 1 && withdrawMode != 2) {
								if (position.maxWithdrawBalanceBGW != 0.0) {
									position.maxWithdrawBalanceBGW = 0.0;
									position.notifyListeners(ColumnType.MaxWithdrawBalanceBGW);
								}

								double maxWithdrawBalanceBGW =
										(Double.isNaN(position.availBalanceBGW) ? 0.0 : position.availBalanceBGW) + 0.0
												+ (Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1)
												+ (Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration);

								if (position.maxWithdrawBalanceBGW != maxWithdrawBalanceBGW) {
									position.maxWithdrawBalanceBGW = maxWithdrawBalanceBGW;
									position.notifyListeners(ColumnType.MaxWithdrawBalanceBGW);
								}
							}
						}

					}

					supportedCurencies.add(currencyCode);

				}
			}

			// The account's own currency may be missing from the pushed list. It is appended
			// afterwards, and CurrencyList is notified only when the list actually grew.
			account.setCurrencies(supportedCurencies);

			if (!account.currencies.contains(account.currency)) {

				String currencyVal = account.currency;
				boolean currencyChanged = false;

				// The membership check is repeated under the list's lock, so a concurrent addition
				// between the outer check and here does not produce a duplicate entry.
				synchronized (account.currencies) {

					int originalCount = account.currencies.size();

					if (!g_2.n(currencyVal)) {
						if (!account.currencies.contains(currencyVal)) {
							account.currencies.add(currencyVal);
						}
					}

					currencyChanged = (account.currencies.size() != originalCount);
				}

				if (currencyChanged) {
					account.notifyListeners(ColumnType.CurrencyList);
				}
			}

		}

		// Built and dispatched even when no account fields were applied above.
		AccountMessage m = new AccountMessage(record.count, msg.type, msg.success);
		m.type = record.type;
		m.category = record.category;
		m.level = record.level;
		m.errorCode = msg.statusCode;
		m.errorMessage = msg.statusText;
		m.status = msg.getStatus();
		m.clientId = record.clientId;

		// The reference date for HK comes from the session's "SI_G2Trade" future info; for others
		// it comes from msg.getTime(session.pageSize). When not logged in, it is always the
		// current time.
		m.timestamp = enabled ? (msg.success ?
				quotes.getMarketInfo("SI_G2Trade").dateWithTime : DateUtils.now()) : (msg.success ? msg.getTime(quotes.timeZoneOffset) : DateUtils.now());
		hub.controller.post(m);
	}

// Handles incoming account pushes: applies cash statement, movement, password, PIN,
// client and bank-account messages to the cached data and forwards them as push requests.


    public final void handleCashStatement(TradeMessage message, BaseRecord record) {
        if (message == null || !(record instanceof BaseRecord)) {
            return;
        }
        ArrayList newItems = new ArrayList();
        // On failure the cache is left untouched, but the push request below is still dispatched
        // so the caller sees the result code and text.
        boolean changed = message.success;
        if (changed) {
            RecordGroup recordGroup = message.getGroup(EnvelopeType.CASH_STATEMENT);
            boolean groupChanged = false;
            if (recordGroup != null && recordGroup.hasRecords()) {
                for (FieldReader reader : recordGroup.records) {
                    String refId = reader.getString(FieldKey.REF_ID);
                    long seqId = reader.getLong(FieldKey.SEQ_ID);
                    if (g_2.n(refId)) {
                        continue;
                    }
                    Transaction tx = new Transaction(refId, seqId);
                    for (FieldKey key : reader.fields.keySet()) {
                        if (key == FieldKey.None) continue;
                        // Fields are dispatched by the key's position in the protocol's key list
                        switch (key.ordinal()) {
                            case 5: {
                                String currency = reader.getString(key);
                                // A null on either side always counts as a change, so a null
                                // currency is re-marked on every push. Only two equal non-null
                                // values are skipped. The same pattern is used for the other
                                // string fields in this class.
                                if (tx.currency != null && currency != null && tx.currency.equals(currency)) break;
                                tx.currency = currency;
                                tx.notifyListeners(ColumnType.Currency);
                                break;
                            }
                            case 47: {
                                tx.setClientId(reader.getString(key));
                                break;
                            }
                            case 413: {
                                String code = reader.getString(key);
                                int codeId = AccountPushHandler.parseCodeId(code);
                                if (tx.trType == codeId) break;
                                tx.trType = codeId;
                                tx.notifyListeners(ColumnType.TrType);

                                break;
                            }
                            case 461: {
                                BankInfo transactionType = AccountPushHandler.parseTransactionType(reader.getString(key));
                                if (tx.lkType == transactionType) break;
                                tx.lkType = transactionType;
                                tx.notifyListeners(ColumnType.LkType);

                                break;
                            }
                            case 460: {
                                String name = reader.getText(key);
                                // The local-language name goes to the Vietnamese or Traditional
                                // Chinese slot depending on the build flag. When simplified
                                // Chinese is shown, a converted copy is also stored under
                                // SimplifiedChinese.
                                tx.addDescription(QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese, name);
                                if (!QuoteLookup.enabled) break;
                                name = NumberUtils.toSimplified(name);
                                tx.addDescription(Language.SimplifiedChinese, name);

                                break;
                            }
                            case 319: {
                                String englishName = reader.getText(key);

                                tx.addDescription(Language.English, englishName);
                                break;
                            }
                            case 168: {
                                double deposit = reader.getDouble(key);
                                if (tx.deposit == deposit) break;
                                tx.deposit = deposit;
                                tx.notifyListeners(ColumnType.Deposit);

                                break;
                            }
                            case 169: {
                                double withdrawal = reader.getDouble(key);
                                if (tx.withdraw == withdrawal) break;
                                tx.withdraw = withdrawal;
                                tx.notifyListeners(ColumnType.Withdraw);

                                break;
                            }
                            case 89: {
                                tx.setTradeDate(reader.getDate(key, "yyyyMMdd-HHmmss", this.quotes.timeZoneOffset));

                                break;
                            }
                            case 185: {
                                tx.setSettleDate(reader.getDate(key, "yyyyMMdd-HHmmss", this.quotes.timeZoneOffset));

                                break;
                            }
                            default:
                                break;
                        }
                    }
                    newItems.add(tx);
                }
                int i = 0;
                // Second pass over the full batch: an adjustment is flagged hasCounterpart when
                // the batch also holds a transaction equal to one built from the same ref id with
                // sequence 0. This runs after all records are parsed, so the match works whichever
                // order the two arrive in.
                while (i < newItems.size()) {
                    if (((Transaction)newItems.get(i)).isAdjustment) {
                        Transaction transaction = new Transaction(((Transaction)newItems.get(i)).code, 0);
                        int index = newItems.indexOf(transaction);
                        boolean bl = index > -1 && index < newItems.size();
                        if (bl) {
                            ((Transaction)newItems.get(i)).hasBreakDown = true;
                        }
                    }
                    ++i;
                }
            }
            BrokerDataCache cache = this.sessionStore;
            // The cached cash statements are replaced wholesale, not merged. Any existing entries
            // are cleared first, so a successful push with no cash statement group leaves the
            // cache empty. After the clear, indexOf can only match an earlier item from this same
            // batch, so duplicates within one push are folded together through update instead of
            // being added twice.
            synchronized (cache.cashStatements) {
                if (cache.cashStatements.size() > 0) {
                    cache.cashStatements.clear();
                    // Clearing a non-empty list counts as a change even if the new batch holds the
                    // same entries, so listeners are notified on every such push.
                    groupChanged = true;
                }
                if (newItems.size() > 0) {
                    for (Transaction tx : (ArrayList<Transaction>)newItems) {
                        // Items without a stamp, or whose stamp fails isValid, are dropped here
                        // even though they were parsed above.
                        if (tx == null || tx.key == null || !tx.key.isValid()) continue;
                        int idx = cache.cashStatements.indexOf(tx);
                        if (idx > -1 && idx < cache.cashStatements.size()) {
                            cache.cashStatements.get(idx).updateFrom(tx);

                            continue;
                        }
                        cache.cashStatements.add(tx);
                        groupChanged = true;
                    }
                }
            }
            if (groupChanged) {
                cache.notifyListeners(ColumnType.CashStatements);
            }
        }
        // This is reached for both success and failure. Only the early return above skips it,
        // which happens when the message is null or the record is not a BaseRecord.
        OutboundPushRequest request = new OutboundPushRequest(record.count, message.type, message.success);
        request.type = record.type;
        request.category = record.category;
        request.level = record.level;
        request.errorCode = message.statusCode;
        request.errorMessage = message.statusText;
        request.status = message.getStatus();
        // A successful message carries its own timestamp. On failure the local current time is
        // used instead.
        request.timestamp = message.success ? message.getTime(this.quotes.timeZoneOffset) : DateUtils.now();
        request.clientId = record.clientId;
        this.hub.controller.post(request);
    }

    public final void handleMovement(TradeMessage message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        // The request is built before the success check, so a failed movement is still dispatched
        // with its result code and text but without a movement id or timestamp.
        HoldingRequest holdingRequest = new HoldingRequest(record.count, message.type, message.success);
        holdingRequest.type = record.type;
        holdingRequest.category = record.category;
        holdingRequest.level = record.level;
        holdingRequest.errorCode = message.statusCode;
        holdingRequest.errorMessage = message.statusText;
        holdingRequest.status = message.getStatus();
        holdingRequest.clientId = record.clientId;
        if (message.success) {
            FieldReader reader = message.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                for (FieldKey fieldKey : reader.fields.keySet()) {
                    holdingRequest.movementId = reader.getString(FieldKey.MOVEMENT_ID);
                    // The create time includes milliseconds, unlike the other dates in this class.
                    holdingRequest.timestamp = reader.getDate(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", this.quotes.timeZoneOffset);
                }
            }
        }
        this.hub.controller.post(holdingRequest);
    }

    public final void handlePasswordUpdate(TradeMessage message, BaseRecord record) {
        if (message == null || !(record instanceof NameRecord)) {
            return;
        }
        NameRecord nameRecord = (NameRecord)record;
        boolean success = message.success;
        AppBaseDelegate appBaseDelegate = this.hub;
        boolean prChanged = false;
        if (success && !g_2.n(nameRecord.text)) {
            // The session is updated only when the changed user is the logged-in user. A password
            // change for another id is forwarded but leaves local state alone.
            if (nameRecord.text.equals(this.quotes.loginId)) {
                prChanged = true;
                SessionState sessionState = this.quotes;
                // Both the working password and the saved password take the new value, so the
                // stored login stays usable.
                sessionState.loginPassword = sessionState.loginToken = nameRecord.newValue;
                // The flag is marked changed only on its first transition to true. Later password
                // changes do not notify on IsSetPassword.
                if (!sessionState.passwordSet) {
                    sessionState.passwordSet = true;
                    sessionState.notifyListeners(ColumnType.IsSetPassword);
                }
                // In login mode 2, the trade password follows the login password when the trade
                // login id is the same user.
                if (this.config.loginMode == 2 && nameRecord.text.equals(sessionState.tradeLoginId)) {
                    sessionState.tradePassword = nameRecord.newValue;
                }
            }
        }

        // Login state is persisted only when the session was actually updated.
        if (prChanged) {
            appBaseDelegate.settingsStore.getClass();
            SettingsStore.saveLoginState();
        }
        OutboundPushRequest prPasswordChanged = new OutboundPushRequest(nameRecord.count, message.type, message.success);
        prPasswordChanged.type = nameRecord.type;
        prPasswordChanged.category = nameRecord.category;
        prPasswordChanged.level = nameRecord.level;
        prPasswordChanged.errorCode = message.statusCode;
        prPasswordChanged.errorMessage = message.statusText;
        prPasswordChanged.status = message.getStatus();
        appBaseDelegate.controller.post(prPasswordChanged);
    }

    /**
     * Same matching rule as for the password: only a PIN change for the logged-in user updates the
     * session. The new PIN is kept in memory only and is not persisted here.
     */
    public final void handleTradePinUpdate(TradeMessage message, BaseRecord record) {
        if (message == null || !(record instanceof NameRecord)) {
            return;
        }
        NameRecord nameRecord = (NameRecord)record;
        if (message.success) {
            if (!g_2.n(nameRecord.text) && nameRecord.text.equals(this.quotes.loginId)) {
                SessionState sessionState = this.quotes;
                sessionState.tradePin = nameRecord.newValue;
                // The flag is marked changed only on its first transition to true.
                if (!sessionState.tradePinSet) {
                    sessionState.tradePinSet = true;
                    sessionState.notifyListeners(ColumnType.IsSetTradePIN);
                }
            }
        }
        OutboundPushRequest request = new OutboundPushRequest(nameRecord.count, message.type, message.success);
        request.type = nameRecord.type;
        request.category = nameRecord.category;
        request.level = nameRecord.level;
        request.errorCode = message.statusCode;
        request.errorMessage = message.statusText;
        request.status = message.getStatus();
        this.hub.controller.post(request);
    }

    /**
     * The record may be null here. Cache updates run on message content alone, and only the push
     * at the end needs a BaseRecord.
     */
    public final void handleClientInfo(TradeMessage message, BaseRecord record) {
        if (message == null) {
            return;
        }
        boolean success = message.success;
        if (success) {
            FieldReader clientRec = message.getRecord(EnvelopeType.CLIENT_INFO);
            FieldReader tradeAcctRec = message.getRecord(EnvelopeType.TRADE_ACCOUNT);
            RecordGroup bankRecords = message.getGroup(EnvelopeType.BANK_ACCOUNT);
            if (clientRec != null && clientRec.has(FieldKey.CLIENT_ID)) {
                String clientId = clientRec.getString(FieldKey.CLIENT_ID);
                boolean bankAccountsChanged = false;
                boolean hasBankGwFlag = clientRec.getBoolean(FieldKey.BANK_GATEWAY_INDICATOR, false);
                // The offline flag defaults to true, so a record that has the gateway indicator
                // but no offline flag maps to type 2 below. For example, indicator true and
                // offline flag absent gives 2, while indicator true and offline flag false gives
                // 3.
                boolean bankGwNFlag = clientRec.getBoolean(FieldKey.BANK_GATEWAY_OFFLINE_FLAG, true);
                // The account type comes from the trade account record. It is null when that
                // record is missing, and parseCodeType then receives null.
                String accountType = tradeAcctRec != null ? tradeAcctRec.getString(FieldKey.CLIENT_ACCOUNT_TYPE) : null;
                if (!g_2.n(clientId)) {
                    // The client is created if absent, so any pushed client id ends up in the
                    // cache.
                    MarginClient marginClient = this.sessionStore.getOrCreateClient(clientId, true);
                    // 1 = no bank gateway, 2 = gateway flagged offline, 3 = gateway online
                    int bankGwType = hasBankGwFlag ? (bankGwNFlag ? 2 : 3) : 1;
                    if (marginClient.bankGatewayType != bankGwType) {
                        marginClient.bankGatewayType = bankGwType;
                        marginClient.notifyListeners(ColumnType.BankGWType);
                    }
                    int clientType = AccountPushHandler.parseCodeType(accountType);
                    marginClient.setAType(clientType);
                    for (FieldKey key : clientRec.fields.keySet()) {
                        if (key == FieldKey.None) {
                            continue;
                        }
                        switch (key.ordinal()) {
                            case 184: {
                                marginClient.setMobileNum(clientRec.getString(key));
                                break;
                            }
                            case 289: {
                                marginClient.setClientName(Language.English, clientRec.getText(key));
                                break;
                            }
                            case 291: {
                                marginClient.setClientName(Language.Vietnam, clientRec.getText(key));
                                break;
                            }
                            case 301: {
                                marginClient.setEmail(clientRec.getString(key));
                                break;
                            }
                            case 318: {
                                marginClient.setAffiliate(clientRec.getString(key));
                                break;
                            }
                            case 331: {
                                marginClient.setTradingCenterId(clientRec.getString(key));
                                break;
                            }
                            case 403: {
                                String customerId = clientRec.getString(key);
                                if (marginClient.customerId != null && customerId != null && marginClient.customerId.equals(customerId)) break;
                                marginClient.customerId = customerId;
                                marginClient.notifyListeners(ColumnType.CustomerID);
                                break;
                            }
                            case 303: {
                                marginClient.setDocumentId(clientRec.getString(key));
                                break;
                            }
                            case 304: {
                                marginClient.setIdType(clientRec.getString(key));
                                break;
                            }
                            case 305: {
                                marginClient.setAddress1(clientRec.getText(key));
                                break;
                            }
                            case 306: {
                                marginClient.setAddress2(clientRec.getText(key));
                                break;
                            }
                            case 307: {
                                marginClient.setAddress3(clientRec.getText(key));
                                break;
                            }
                            case 308: {
                                marginClient.setAddress4(clientRec.getText(key));
                                break;
                            }
                            case 312: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress1 != null && address != null && marginClient.officeAddress1.equals(address)) break;
                                marginClient.officeAddress1 = address;
                                // The combined address is rebuilt before the change mark, so
                                // listeners see it already updated. The same applies to the other
                                // office address lines.
                                marginClient.updateOfficeAddressAll();
                                marginClient.notifyListeners(ColumnType.OfficeAddress1);
                                break;
                            }
                            case 313: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress2 != null && address != null && marginClient.officeAddress2.equals(address)) break;
                                marginClient.officeAddress2 = address;
                                marginClient.updateOfficeAddressAll();
                                marginClient.notifyListeners(ColumnType.OfficeAddress2);
                                break;
                            }
                            case 314: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress3 != null && address != null && marginClient.officeAddress3.equals(address)) break;
                                marginClient.officeAddress3 = address;
                                marginClient.updateOfficeAddressAll();
                                marginClient.notifyListeners(ColumnType.OfficeAddress3);
                                break;
                            }
                            case 315: {
                                String address = clientRec.getText(key);
                                if (marginClient.officeAddress4 != null && address != null && marginClient.officeAddress4.equals(address)) break;
                                marginClient.officeAddress4 = address;
                                marginClient.updateOfficeAddressAll();
                                marginClient.notifyListeners(ColumnType.OfficeAddress4);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    // The client record's fields are also applied to the trade account of this
                    // client. Every key is passed on, including FieldKey.None, and
                    // applyAccountField filters them.
                    TradeAccount tradeAcct = this.sessionStore.getOrCreateMarket(2, clientId, true);
                    for (FieldKey key : clientRec.fields.keySet()) {
                        this.applyAccountField(clientRec, key, tradeAcct);
                    }
                    ArrayList newAccounts = new ArrayList<>();
                    if (bankRecords != null && bankRecords.hasRecords()) {
                        int idx = 0;
                        for (FieldReader bankRec : bankRecords.records) {
                            BankAccount bankAcct = new BankAccount(clientId,
                                    String.format(Locale.US, "G2BANKID_%d", Integer.valueOf(++idx)));
                            bankAcct.fromGateway = true;
                            for (FieldKey bankKey : bankRec.fields.keySet()) {
                                if (bankKey == FieldKey.None) {
                                    continue;
                                }
                                switch (bankKey.ordinal()) {
                                    case 230: {
                                        bankAcct.setAccountNo(bankRec.getString(bankKey));
                                        break;
                                    }
                                    case 233: {
                                        bankAcct.setBankName(bankRec.getString(bankKey));
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            newAccounts.add(bankAcct);
                        }
                    }
                    BrokerDataCache cache = this.sessionStore;
                    cache.getClass();
                    if (!g_2.n(clientId)) {
                        synchronized (cache.bankAccounts) {
                            if (cache.bankAccounts.size() > 0) {
                                // Gateway accounts of this client that are no longer pushed are dropped
                                ArrayList staleAccounts = new ArrayList<>();
                                for (BankAccount bankAccount : cache.bankAccounts) {
                                    // The contains check runs against all parsed accounts,
                                    // including ones rejected by isValid below. An invalid pushed
                                    // account therefore still keeps an equal cached account from
                                    // being removed.
                                    if (bankAccount.bankCode.equals(clientId) && bankAccount.fromGateway && !newAccounts.contains(bankAccount)) {
                                        staleAccounts.add(bankAccount);
                                    }
                                }
                                if (staleAccounts.size() > 0) {
                                    cache.bankAccounts.removeAll(staleAccounts);
                                    bankAccountsChanged = true;
                                }
                            }
                            if (newAccounts.size() > 0) {
                                for (BankAccount bankAccount : (ArrayList<BankAccount>) newAccounts) {
                                    // Invalid accounts are neither added nor used to update a
                                    // cached one.
                                    if (bankAccount == null || !bankAccount.hasKey()) continue;
                                    int idx = cache.bankAccounts.indexOf(bankAccount);
                                    if (idx > -1 && idx < cache.bankAccounts.size()) {
                                        cache.bankAccounts.get(idx).updateFrom(bankAccount);
                                        continue;
                                    }
                                    cache.bankAccounts.add(bankAccount);
                                    bankAccountsChanged = true;
                                }
                            }
                        }
                        if (bankAccountsChanged) {
                            cache.notifyListeners(ColumnType.BankAccounts);
                        }
                    }
                }
            }
            // Customer info is handled independently of the client block above. It is applied even
            // when the message has no client record.
            FieldReader customerRec = message.getRecord(EnvelopeType.CUSTOMER_INFO);
            if (customerRec != null && customerRec.has(FieldKey.CUSTOMER_ID)) {
                String customerId = customerRec.getString(FieldKey.CUSTOMER_ID);
                if (!g_2.n(customerId)) {
                    ClientRecord clientRecord = this.sessionStore.getOrCreateCustomer(customerId);
                    for (FieldKey key : customerRec.fields.keySet()) {
                        // If getOrCreateCustomer returns null, every key is skipped and the
                        // customer data is dropped.
                        if (clientRecord == null || key == FieldKey.None) continue;
                        switch (key.ordinal()) {
                            case 184: {
                                clientRecord.setMobileNum(customerRec.getString(key));
                                break;
                            }
                            case 286: {
                                String phoneCode = customerRec.getString(key);
                                if (clientRecord.phoneCode != null && phoneCode != null && clientRecord.phoneCode.equals(phoneCode)) break;
                                clientRecord.phoneCode = phoneCode;
                                clientRecord.notifyListeners(ColumnType.PhoneCode);
                                break;
                            }
                            case 289: {
                                clientRecord.setClientName(Language.English, customerRec.getText(key));
                                break;
                            }
                            case 301: {
                                clientRecord.setEmail(customerRec.getString(key));
                                break;
                            }
                            case 316: {
                                String nationality = customerRec.getString(key);
                                if (clientRecord.nationality != null && nationality != null && clientRecord.nationality.equals(nationality)) break;
                                clientRecord.nationality = nationality;
                                clientRecord.notifyListeners(ColumnType.Nationality);
                                break;
                            }
                            case 319: {
                                String remark = customerRec.getText(key);
                                if (clientRecord.remarks != null && remark != null && clientRecord.remarks.equals(remark)) break;
                                clientRecord.remarks = remark;
                                clientRecord.notifyListeners(ColumnType.Remark);
                                break;
                            }
                            case 291: {
                                clientRecord.setClientName(QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese, customerRec.getText(key));
                                break;
                            }
                            case 292: {
                                clientRecord.setLocalName(customerRec.getText(key));
                                break;
                            }
                            case 293: {
                                clientRecord.setBirthDate(customerRec.getDate(key, "yyyyMMdd-HHmmss", this.quotes.timeZoneOffset));
                                break;
                            }
                            case 303: {
                                clientRecord.setDocumentId(customerRec.getString(key));
                                break;
                            }
                            case 304: {
                                clientRecord.setIdType(customerRec.getString(key));
                                break;
                            }
                            case 305: {
                                clientRecord.setAddress1(customerRec.getText(key));
                                break;
                            }
                            case 306: {
                                clientRecord.setAddress2(customerRec.getText(key));
                                break;
                            }
                            case 307: {
                                clientRecord.setAddress3(customerRec.getText(key));
                                break;
                            }
                            case 308: {
                                clientRecord.setAddress4(customerRec.getText(key));
                                break;
                            }
                            case 309: {
                                clientRecord.setExpiryDate(customerRec.getDate(key, "yyyyMMdd-HHmmss", this.quotes.timeZoneOffset));
                                break;
                            }
                            case 310: {
                                // Mapping: "F" gives 3, "M" gives 2, and any other value,
                                // including one rejected by the g_2.n check, gives 1. The change
                                // mark fires only when the stored value differs.
                                String sex = customerRec.getString(key);
                                int gender;
                                if (!g_2.n(sex)) {
                                    if (sex.equals("F")) {
                                        gender = 3;
                                    } else if (sex.equals("M")) {
                                        gender = 2;
                                    } else {
                                        gender = 1;
                                    }
                                } else {
                                    gender = 1;
                                }
                                if (clientRecord.clientType != gender) {
                                    clientRecord.clientType = gender;
                                    clientRecord.notifyListeners(ColumnType.Gender);
                                }
                                break;
                            }
                            case 311: {
                                String occupation = customerRec.getString(key);
                                if (clientRecord.occupation != null && occupation != null && clientRecord.occupation.equals(occupation)) break;
                                clientRecord.occupation = occupation;
                                clientRecord.notifyListeners(ColumnType.Occupation);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // This is false for a null record, so client info is then applied to the cache without any
        // push being sent.
        if (record instanceof BaseRecord) {
            OutboundPushRequest request = new OutboundPushRequest(record.count, message.type, message.success);
            request.clientId = record.clientId;
            request.type = record.type;
            request.category = record.category;
            request.level = record.level;
            request.errorCode = message.statusCode;
            request.errorMessage = message.statusText;
            request.status = message.getStatus();
            request.timestamp = message.success ? message.getTime(this.quotes.timeZoneOffset) : DateUtils.now();
            this.hub.controller.post(request);
        }
    }

/**
 * Handles account and quote replies. It writes results into cached quotes and orderStore and
 * answers the originating request with a push through appDelegate.dispatcher. Every handler
 * returns quietly on a null message.
 */


    /**
     * This applies a quote reply to cached quotes. When the request came from a record, it answers
     * with a push whether or not the reply succeeded.
     */
    public final void onQuoteUpdate(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        String sCode = null;
        if (!(source instanceof BaseRecord)) source = null;

        if (msg.success) {
            FieldReader reader = msg.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                String sItemCode = reader.getString(FieldKey.STOCK_CODE);
                String sExchangeID = reader.getString(FieldKey.EXCHANGE_ID);
                Market2 cMarketID = parseMarketCode(sExchangeID, null);
                // The requesting record's market wins over the one resolved from the exchange id,
                // but only when enabled and that market is not None.
                if (enabled && source != null && source.mode != Market2.None) {
                    cMarketID = source.mode;
                }

                if (!android.support.v4.media.session.g_2.n(sItemCode)) {
                    // When true, the same fields are also written to a second quote keyed with
                    // symbol mode 5, keeping both symbol forms in step.
                    boolean priorityService = MarketConfig.isSnapPackAvailable() || paused;

                    // sCode uses mode 4 when paused and mode 2 otherwise. It is also the item code
                    // returned in the push.
                    sCode = MarketUtils.normalizeSymbol(sItemCode, cMarketID, paused ? 4 : 2);

                    Quote2 quote = getQuote(sCode);
                    Quote2 appendedQuote = priorityService
                            ? getQuote(MarketUtils.normalizeSymbol(sItemCode, cMarketID, 5))
                            : null;
                    // The market is corrected before fields are applied, and is marked changed
                    // only when it differs.
                    if (enabled) {
                        if (quote != null && quote.market != cMarketID) {
                            quote.market = cMarketID;
                            quote.notifyListeners(ColumnType.Market);
                        }
                        if (appendedQuote != null && appendedQuote.market != cMarketID) {
                            appendedQuote.market = cMarketID;
                            appendedQuote.notifyListeners(ColumnType.Market);
                        }
                    }

                    Set<FieldKey> fieldKeys = reader.fields.keySet();
                    for (FieldKey key : fieldKeys) {
                        applyTradeField(reader, key, quote);
                        if (appendedQuote != null) {
                            applyTradeField(reader, key, appendedQuote);
                        }
                    }
                }
            }
        }

        if (source != null) {
            // This is false when the reply failed or no code was built, which includes a missing
            // record and an item code for which g_2.n is true.
            boolean hasStockCode = msg.success && !android.support.v4.media.session.g_2.n(sCode);
            OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, hasStockCode);
            pushRequest.type = source.type;
            pushRequest.category = source.category;
            pushRequest.level = source.level;
            pushRequest.errorCode = msg.statusCode;
            pushRequest.errorMessage = msg.statusText;
            pushRequest.status = msg.getStatus();
            pushRequest.clientId = source.clientId;
            pushRequest.text = source.caption;
            pushRequest.symbol = sCode;
            hub.controller.post(pushRequest);
        }
    }

    /**
     * This updates quotes from every record of every STOCK_INSTRUMENT group. It posts no push.
     */
    public final void onStockInstruments(TradeMessage msg) {
        if (msg == null) return;
        if (msg.success) {
            Iterator groups = msg.getGroups(EnvelopeType.STOCK_INSTRUMENT).iterator();

            while (groups.hasNext()) {
                RecordGroup grp = (RecordGroup) groups.next();
                for (FieldReader reader : grp.records) {
                    String sItemCode = reader.getString(FieldKey.STOCK_CODE);
                    String sExchangeID = reader.getString(FieldKey.EXCHANGE_ID);
                    Quote2 qotAlt = null;

                    // No requesting record overrides the market here; the exchange id alone
                    // decides.
                    Market2 cMarketID = parseMarketCode(sExchangeID, null);
                    if (!android.support.v4.media.session.g_2.n(sItemCode)) {
                        // poll only acts as a flag: it is 1 when a snap pack is active or when
                        // paused. In that case the record is applied to the mode 3 symbol as well
                        // as the mode 4 one.
                        long poll = MarketConfig.isSnapPackAvailable() || paused
                                ? 1
                                : 0;

                        Quote2 qot = getQuote(MarketUtils.normalizeSymbol(sItemCode, cMarketID, 4));
                        if (poll == 1) {
                            qotAlt = getQuote(
                                    MarketUtils.normalizeSymbol(sItemCode, cMarketID, 3));
                        }

                        Set<FieldKey> fieldKeys = reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyTradeField(reader, key, qot);
                            if (qotAlt != null) {
                                applyTradeField(reader, key, qotAlt);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onTradeReply(TradeMessage msg, BaseRecord source) {
        // Only list requests are handled. Any other source type, or null, produces no push at all.
        if (msg == null || !(source instanceof ItemListRecord)) return;
        ItemListRecord quoteRec = (ItemListRecord) source;
        ListPushRequest pushRequest = new ListPushRequest(quoteRec.count, msg.type, msg.success);
        pushRequest.type = quoteRec.type;
        pushRequest.category = quoteRec.category;
        pushRequest.level = quoteRec.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.clientId = quoteRec.clientId;
        // serverTime is filled only on success.
        if (msg.success) pushRequest.timestamp = msg.getTime(quotes.timeZoneOffset);

        Iterator iter = quoteRec.items.iterator();
        while (iter.hasNext()) {
            // Every item must be a MarketRecord, or the cast throws. The item title is the
            // sequence number that links the lock, the update and the reply row.
            BaseRecord rec = (MarketRecord) iter.next();
            String sSourceSeqNum = rec.title;
            Order order = sessionStore.getOrCreateOrder(sSourceSeqNum, false, false, false);
            // The lock is released before and regardless of msg.success, so a failed reply still
            // unlocks the order.
            if (order != null && order.isAmendOrCancelFlag) {
                order.isAmendOrCancelFlag = false;
                order.updateAllowAmendOrCancel();
                order.notifyListeners(ColumnType.IsLocked);
            }
            // There is one update per requested item, in request order. Each starts with the
            // overall msg.success and keeps it if no reply row matches.
            OrderUpdate updateResponse = new OrderUpdate(quoteRec.count, msg.type, msg.success);
            updateResponse.refSeqNum = rec.title;
            updateResponse.description = rec.description;
            pushRequest.updates.add(updateResponse);
        }

        if (msg.success) {
            RecordGroup orderGroup = msg.getGroup(EnvelopeType.ORDER_RESP);
            if (orderGroup != null && orderGroup.hasRecords()) {
                for (FieldReader reader : orderGroup.records) {
                    String sSourceSeqNum = reader.getString(FieldKey.REF_SEQ_NUM);
                    OrderUpdate updateResponse = null;
                    if (!android.support.v4.media.session.g_2.n(sSourceSeqNum)) {
                        // There is no break, so if two updates share a sequence number, the last
                        // one in the list is the one overwritten.
                        for (OrderUpdate tmp : pushRequest.updates) {
                            if (sSourceSeqNum.equals(tmp.refSeqNum)) {
                                updateResponse = tmp;
                            }
                        }
                    }
                    if (updateResponse != null) {
                        String sReturnStatus = reader.getString(FieldKey.RETURN_STATUS);
                        // Only the exact status "1" counts as success. Any other value, or none,
                        // marks this item failed even though the whole reply succeeded.
                        updateResponse.success =
                                (!android.support.v4.media.session.g_2.n(sReturnStatus) && sReturnStatus.equals("1"));
                        updateResponse.errorCode = reader.getString(FieldKey.RETURN_ERROR_CODE);
                        updateResponse.errorMessage = reader.getText(FieldKey.RETURN_ERROR_MSG);
                    }
                }
            }
        }
        hub.controller.post(pushRequest);
    }

    /**
     * On success this stores the order named by source.title. A push is posted whether or not the
     * reply succeeded.
     */
    public final void onOrderReply(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        // instanceof is false only for null, so this returns without posting when there is no
        // source.
        if (!(source instanceof BaseRecord)) return;
        OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        // On failure the push carries DateUtils.emptyDate() instead of a server time. The handlers
        // below follow the same rule.
        pushRequest.timestamp =
                msg.success
                        ? msg.getTime(quotes.timeZoneOffset)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;

        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                RecordGroup orderGroup = msg.getGroup(EnvelopeType.ORDER);
                if (orderGroup != null && orderGroup.hasRecords()) {
                    new ArrayList<>();
                    for (FieldReader reader : orderGroup.records) {
                        if (reader != null) {
                            String sSeqNum = reader.getString(FieldKey.REF_SEQ_NUM);
                            // Only rows whose reference number equals source.title become orders.
                            // Each is built fresh from the row's fields and put into orderStore,
                            // not merged into an existing order.
                            if (!android.support.v4.media.session.g_2.n(sSeqNum) && sSeqNum.equals(source.title)) {
                                Order order = new Order(sSeqNum);
                                Set<FieldKey> fieldKeys = reader.fields.keySet();
                                for (FieldKey key : fieldKeys) {
                                    applyOrderField(reader, key, order);
                                }
                                sessionStore.addOrUpdateOrder(order, false, false);
                            }
                        }
                    }
                }
            }
        }

        hub.controller.post(pushRequest);
    }

    /**
     * This replaces the trade list of an order already in orderStore. The reply cannot create the
     * order.
     */
    public final void onOrderDetail(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;
        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                String sOrderNo = source.title;
                Order o = sessionStore.getOrCreateOrder(sOrderNo, false, false, false);

                RecordGroup tradeGroup = msg.getGroup(EnvelopeType.ORDER_DETAIL);
                if (o != null && tradeGroup != null && tradeGroup.hasRecords()) {
                    ArrayList<Trade> trades = new ArrayList<>();

                    for (FieldReader reader : tradeGroup.records) {
                        String sSeqNum = reader.getString(FieldKey.MATCH_NUM);
                        // Rows without a match number are dropped.
                        if (!android.support.v4.media.session.g_2.n(sSeqNum)) {
                            Trade trade = new Trade(sSeqNum);
                            Set<FieldKey> fieldKeys = reader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                applyReplyField(reader, key, trade);
                            }
                            trades.add(trade);
                        }
                    }

                    // Trades are set before updateMatchCount, so the count comes from the new
                    // list. A missing or empty group leaves the old trades in place.
                    o.setExecs(trades);
                    updateMatchCount(o);
                }
            }
        }

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.timestamp =
                msg.success
                        ? msg.getTime(quotes.timeZoneOffset)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;
        hub.controller.post(pushRequest);
    }

    public final void onOrderInstruction(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;
        SessionState sd = quotes;

        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                String sOrderNo = source.title;
                Order o = sessionStore.getOrCreateOrder(sOrderNo, false, false, false);
                RecordGroup instrGroup = msg.getGroup(EnvelopeType.ORDER_INSTR);
                if (o != null && instrGroup != null && instrGroup.hasRecords()) {
                    ArrayList<OrderInstr> entries = new ArrayList<>();
                    for (FieldReader reader : instrGroup.records) {
                        Date timeVal = reader.getDate(
                                FieldKey.INSERT_TIME, "yyyyMMdd-HHmmss", sd.timeZoneOffset);

                        // Rows whose insert time comes back as DateUtils.emptyDate() are dropped.
                        // The entry is keyed by that time.
                        if (timeVal != DateUtils.emptyDate()) {
                            OrderInstr entry = new OrderInstr(timeVal);
                            Set<FieldKey> fieldKeys = reader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                if (key == FieldKey.None) {
                                    continue;
                                }
                                // fields are matched by their position in FieldKey
                                switch (key.ordinal()) {
                                    case 10:
                                        entry.setQty(reader.getLong(key));
                                        break;
                                    case 11: {
                                        // priceScale ends as 1000.0 when connected and as 1.0
                                        // otherwise.
                                        double priceScale = 1.0;
                                        double scale = connected ? 1000.0 : 1.0;
                                        if (scale > 0.0) {
                                            priceScale = scale;
                                        }
                                        // Scale is written before price, so the recalculation
                                        // after a price change already uses the new scale. An
                                        // unchanged value triggers no recalculation.
                                        if (entry.priceScale != priceScale) {
                                            entry.priceScale = priceScale;
                                            entry.recalculate();
                                        }
                                        double price = reader.getDouble(key);
                                        if (entry.rawPrice != price) {
                                            entry.rawPrice = price;
                                            entry.recalculate();
                                        }
                                        break;
                                    }
                                    case 13: {
                                        String s = reader.getString(key);
                                        // A null on either side counts as a change, so a null code
                                        // is written and marked changed on every pass.
                                        if (entry.stockCode == null
                                                || s == null
                                                || !entry.stockCode.equals(s)) {
                                            entry.stockCode = s;
                                            entry.notifyListeners(ColumnType.StockCode);
                                        }

                                        // When connected, the code is also looked up as a quote.
                                        // The result is not kept here.
                                        if (connected) {
                                            getQuote(entry.stockCode);
                                        }
                                        break;
                                    }
                                    case 254: {
                                        String s = reader.getString(key);
                                        // This uses the same null rule as the stock code.
                                        if (entry.origin == null
                                                || s == null
                                                || !entry.origin.equals(s)) {
                                            entry.origin = s;
                                            entry.notifyListeners(ColumnType.Origin);
                                        }
                                        break;
                                    }
                                    case 370:
                                        entry.setUpdateTime(reader.getDate(key, "yyyyMMdd-HHmmss", sd.timeZoneOffset));
                                        break;
                                    case 72:
                                        entry.setStatus(reader.getString(key));
                                        break;
                                    case 73:
                                        entry.setText(
                                                Language.English,
                                                reader.getText(key));
                                        break;
                                    case 74:
                                        entry.setText(
                                                Language.Vietnam,
                                                reader.getText(key));
                                        break;
                                    default:
                                        break;
                                }
                            }

                            String sInstruction = reader.getString(FieldKey.ORDER_INSTR);

                            boolean isReassignRemarkAvailable =
                                    !android.support.v4.media.session.g_2.n(reader.getString(FieldKey.REASSIGN_REMARK));
                            // Type 1 is kept when g_2.n(sInstruction) is true or the value is none
                            // of D, I, C and X.
                            int instructionType = 1;
                            String sType = o.orderType;
                            if (!android.support.v4.media.session.g_2.n(sInstruction)) {
                                switch (sInstruction) {
                                    case "D":
                                        instructionType = 4;
                                        break;
                                    case "I":
                                        instructionType = 2;
                                        break;
                                    // The order's orderType must be non-null when "C" arrives.
                                    // Type "07" takes priority over a reassign remark.
                                    case "C":
                                        // cancel: depends on the order type and on a reassign remark
                                        if (sType.equals("07")) instructionType = 6;
                                        else if (isReassignRemarkAvailable) instructionType = 7;
                                        else instructionType = 5;
                                        break;
                                    case "X":
                                        instructionType = 3;
                                        break;
                                }
                            }
                            entry.instrType = instructionType;

                            entry.orderType = o.orderType;
                            entries.add(entry);
                        }
                    }

                    // The instruction list is replaced only when the order is already in
                    // orderStore and the reply had rows. Otherwise the old list stays.
                    o.setInstrs(entries);
                }
            }
        }

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.timestamp =
                msg.success ? msg.getTime(sd.timeZoneOffset) : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;
        hub.controller.post(pushRequest);
    }

    public final void onPendingTransactions(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        ArrayList<PendingTransaction> transactions = new ArrayList<>();
        if (msg.success) {
            RecordGroup pendingGroup = msg.getGroup(EnvelopeType.PENDING_TRANS);
            if (pendingGroup != null && pendingGroup.hasRecords()) {
                for (FieldReader reader : pendingGroup.records) {
                    String sRefnum = reader.getString(FieldKey.REF_NUM);
                    String bcn = reader.getString(FieldKey.CLIENT_ID);
                    // A transaction is kept only when it has both a reference number and a client
                    // id.
                    if (!android.support.v4.media.session.g_2.n(sRefnum) && !android.support.v4.media.session.g_2.n(bcn)) {
                        PendingTransaction t = new PendingTransaction(sRefnum, bcn);
                        Set<FieldKey> fieldKeys = reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyTradeField(reader, key, t);
                        }
                        transactions.add(t);
                    }
                }
            }
        }

        // This runs even when msg failed or held no rows, so those cases store an empty list for
        // this client id.
        String sBCN = source.clientId;
        sessionStore.replacePendingTransactions(sBCN, transactions);

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.clientId = source.clientId;
        pushRequest.timestamp =
                msg.success
                        ? msg.getTime(quotes.timeZoneOffset)
                        : DateUtils.emptyDate();
        hub.controller.post(pushRequest);
    }

    /**
     * This follows the same flow as onPendingTransactions, but reads STOCK_PEND_TRAN rows and
     * writes into the same per-client slot.
     */
    public final void onStockPendingTransactions(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        ArrayList<PendingTransaction> transactions = new ArrayList<>();
        if (msg.success) {
            RecordGroup pendingGroup = msg.getGroup(EnvelopeType.STOCK_PEND_TRAN);
            if (pendingGroup != null && pendingGroup.hasRecords()) {
                for (FieldReader reader : pendingGroup.records) {
                    String sRefnum = reader.getString(FieldKey.REF_NUM);
                    String bcn = reader.getString(FieldKey.CLIENT_ID);
                    if (!android.support.v4.media.session.g_2.n(sRefnum) && !android.support.v4.media.session.g_2.n(bcn)) {
                        PendingTransaction t = new PendingTransaction(sRefnum, bcn);
                        Set<FieldKey> fieldKeys = reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyTradeField(reader, key, t);
                        }
                        transactions.add(t);
                    }
                }
            }
        }

        // As in onPendingTransactions, a failed or empty reply stores an empty list for this
        // client id.
        String sBCN = source.clientId;
        sessionStore.replacePendingTransactions(sBCN, transactions);

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.clientId = source.clientId;
        pushRequest.timestamp =
                msg.success
                        ? msg.getTime(quotes.timeZoneOffset)
                        : DateUtils.emptyDate();
        hub.controller.post(pushRequest);
    }

    public final void onStockHoldings(TradeMessage msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        HoldingPushRequest pushRequest = new HoldingPushRequest(source.count, msg.type, msg.success);
        pushRequest.type = source.type;
        pushRequest.category = source.category;
        pushRequest.level = source.level;
        pushRequest.errorCode = msg.statusCode;
        pushRequest.errorMessage = msg.statusText;
        pushRequest.status = msg.getStatus();
        pushRequest.timestamp =
                msg.success
                        ? msg.getTime(quotes.timeZoneOffset)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;

        new ArrayList<>();
        if (msg.success) {
            Iterator iter1 = msg.getGroups(EnvelopeType.STOCK_HOLDING_FOR_TRAN).iterator();
            while (iter1.hasNext()) {
                RecordGroup grp = (RecordGroup) iter1.next();
                for (FieldReader r : grp.records) {
                    String sClientID = r.getString(FieldKey.CLIENT_ID);
                    String sStockCode = r.getString(FieldKey.STOCK_CODE);
                    String sMarketID = r.getString(FieldKey.MARKET_ID);
                    String sSetLocationID = r.getString(FieldKey.SETTLE_LOCATION_ID);
                    r.getLong(FieldKey.QUERY_QTY);

                    // A contract is built only when all four identifiers are present. Its quantity
                    // comes from the field loop below.
                    if (!android.support.v4.media.session.g_2.n(sClientID)
                            && !android.support.v4.media.session.g_2.n(sStockCode)
                            && !android.support.v4.media.session.g_2.n(sMarketID)
                            && !android.support.v4.media.session.g_2.n(sSetLocationID)) {

                        Contract c = new Contract(sClientID, sStockCode, sMarketID, sSetLocationID);
                        Set<FieldKey> fieldKeys = r.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            // only the quantity field (matched by position in FieldKey) is applied
                            if (key == FieldKey.None || key.ordinal() != 454) {
                                continue;
                            }
                            long qty = r.getLong(key);
                            if (c.balance != qty) {
                                c.balance = qty;
                                c.notifyListeners(ColumnType.Qty);
                            }
                        }
                        synchronized (pushRequest.holdings) {
                            if (!pushRequest.holdings.contains(c)) {
                                pushRequest.holdings.add(c);
                            }
                        }
                    }
                }
            }
        }
        hub.controller.post(pushRequest);
    }

    /**
     * Only WATCHLIST info from a successful reply is handled, and nothing is pushed.
     */
    public final void onClientInfo(TradeMessage msg, BaseRecord source) {
        if (msg != null && source != null) {
            FieldReader reader = msg.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                FieldKey infoKey = FieldKey.INFO_TYPE;
                if (reader.has(infoKey)) {
                    String infoType = reader.getString(infoKey);
                    if (infoType.equals("WATCHLIST") && msg.success) {
                        FieldReader watchReader = msg.getRecord(EnvelopeType.CLIENT_WATCHLIST);
                        if (watchReader != null && watchReader.hasFields()) {
                            // The TEMP list only collects items, which then replace the items of
                            // the target group.
                            SymbolList watchlist = new SymbolList("TEMP", 4);
                            Set<FieldKey> fieldKeys = watchReader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                // Only the field at ordinal 412 carries the watchlist. Every other
                                // key in the record is ignored, and a FieldKey reorder moves this
                                // too.
                                if (key == FieldKey.None || key.ordinal() != 412) {
                                    continue;
                                }
                                // entries are separated by "~", each one split by "^" into two parts
                                String[] entries = watchReader.getString(key).split("~");
                                if (entries != null && entries.length > 0) {
                                    for (String entry : entries) {
                                        // split takes a regular expression and "^" is an anchor
                                        // there, so it is quoted. "~" above has no special meaning
                                        // and needs no quoting.
                                        String[] parts = entry.split(Pattern.quote("^"));
                                        if (parts != null && parts.length == 2) {
                                            NumberUtils.parseInt(0, parts[0], false);
                                            watchlist.addSymbol(parts[1]);
                                        }
                                    }
                                }
                            }
                            // The target group is "default" when connected and "1" otherwise.
                            String groupName = connected ? "default" : "1";
                            config2.getProfile(groupName, 4, true).replaceSymbols(watchlist.symbols, false);
                        }
                    }
                }
            }
        }
    }

/**
 * Turns incoming account push messages into cache updates and dispatcher requests. Each handler
 * returns with no effect when its message, record or item is null.
 */


    /** Handles trade-level push messages (quote, volume and price records). */
    public final void pushTradeEvent(TradeMessage message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        // The generic request at the end goes out only when no typed branch below handled the
        // record. Each typed branch clears this flag, so a message is never posted twice. Outside
        // extended mode every record takes the generic path.
        boolean shouldForwardRawPush = true;
        if (connected) {
            if (record instanceof QuoteRecord) {
                shouldForwardRawPush = false;
                // -> Quote Push
                QuoteRecord newQuoteRecord = (QuoteRecord) record;
                QuotePush quotePush = new QuotePush(
                    record.count, message.type, message.success);
                quotePush.type = record.type;
                quotePush.category = record.category;
                quotePush.level = record.level;
                quotePush.errorCode = message.statusCode;
                quotePush.errorMessage = message.statusText;
                quotePush.timestamp = message.getTimestamp();
                quotePush.text = record.text;
                quotePush.clientId = record.clientId;
                quotePush.symbol = newQuoteRecord.ticker;
                quotePush.side = newQuoteRecord.side;
                quotePush.price = newQuoteRecord.lastPrice;
                quotePush.quantity = newQuoteRecord.quantity;
                quotePush.orderType = newQuoteRecord.orderType;
                quotePush.accountNo = newQuoteRecord.venue;
                quotePush.remark = newQuoteRecord.note;
                quotePush.bankName = newQuoteRecord.ticker;
                quotePush.bankAddress = newQuoteRecord.exchange;
                quotePush.accountName = newQuoteRecord.currency;
                quotePush.amount = newQuoteRecord.lastPrice;
                quotePush.ready = message.success;
                if (message.success) {
                    FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
                    if (fieldReader != null) {
                        fieldReader.getString(
                            FieldKey.TODO_TRANS_ID);
                    }
                }
                hub.controller.post(quotePush);
            }
            else if (record instanceof VolumeRecord) {
                shouldForwardRawPush = false;
                // -> Volume Push
                VolumeRecord newVolumeRecord = (VolumeRecord) record;
                TicketData request = new TicketData(
                    record.count, message.type, message.success);
                request.type = record.type;
                request.category = record.category;
                request.level = record.level;
                request.errorCode = message.statusCode;
                request.errorMessage = message.statusText;
                request.timestamp = message.getTimestamp();
                request.text = record.text;
                request.clientId = record.clientId;
                request.payee = newVolumeRecord.label;
                request.locationId = newVolumeRecord.unit;
                request.quantity = newVolumeRecord.volume;
                hub.controller.post(request);
            }
            else if (record instanceof PriceRecord) {
                shouldForwardRawPush = false;
                // -> Price Push
                PriceRecord priceRecord = (PriceRecord) record;
                app.message.Order newRequest = new app.message.Order(
                    record.count, message.type, message.success);
                newRequest.type = record.type;
                newRequest.category = record.category;
                newRequest.level = record.level;
                newRequest.errorCode = message.statusCode;
                newRequest.errorMessage = message.statusText;
                newRequest.timestamp = message.getTimestamp();
                newRequest.text = record.text;
                newRequest.clientId = record.clientId;
                newRequest.orderId = priceRecord.orderId;
                newRequest.stockCode = priceRecord.stockCode;
                newRequest.price = priceRecord.price;
                newRequest.quantity = priceRecord.quantity;
                newRequest.orderType = priceRecord.orderType;
                newRequest.side = priceRecord.side;
                newRequest.accountNo = priceRecord.accountNo;
                newRequest.note = priceRecord.note;
                // transId is filled only for successful messages that carry a default record.
                // Otherwise it keeps its value from the Order constructor.
                if (message.success) {
                    FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
                    if (fieldReader != null) {
                        newRequest.transId = fieldReader.getString(FieldKey.TODO_TRANS_ID);
                    }
                }
                hub.controller.post(newRequest);
            }
        }

        // On the generic path, every field of the default record goes through applyOtpField before
        // the request is posted.
        if (shouldForwardRawPush) {
            FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
            if (fieldReader != null && fieldReader.hasFields()) {
                for (FieldKey fieldKey : fieldReader.fields.keySet()) {
                    applyOtpField(fieldReader, fieldKey);
                }
            }
            OutboundPushRequest request = new OutboundPushRequest(
                record.count, message.type, message.success);
            request.type = record.type;
            request.category = record.category;
            request.level = record.level;
            request.errorCode = message.statusCode;
            request.errorMessage = message.statusText;
            request.timestamp = message.getTimestamp();
            request.clientId = record.clientId;
            hub.controller.post(request);
        }
    }

    /** Handles right subscription pushes by replacing all right
     *  subscriptions in the data cache and broadcasting the result. */
    public final void pushRightSubscriptions(TradeMessage message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        // Positions are built outside the lock, and only the cache swap below holds it. A failed
        // message leaves this list empty, and the cache is still cleared.
        ArrayList<RightSubscription> positions = new ArrayList<>();
        if (message.success) {
            RecordGroup rightGroup = message.getGroup(
                EnvelopeType.RIGHTS_FOR_SUB);
            if (rightGroup != null && rightGroup.hasRecords()) {
                for (FieldReader fieldReader : rightGroup.records) {
                    String entitlementId = fieldReader.getString(
                        FieldKey.ENTITLEMENT_ID);
                    String accountId = fieldReader.getString(
                        FieldKey.CLIENT_ID);
                    // Rows lacking an account id or entitlement id are skipped, since the position
                    // is constructed from both.
                    if (android.support.v4.media.session.g_2.n(
                            accountId) ||
                        android.support.v4.media.session.g_2.n(
                            entitlementId)) continue;

                    RightSubscription position = new RightSubscription(
                        accountId, entitlementId);
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        if (fieldKey == FieldKey.None)
                            continue;
                        // field keys are matched by their position in the enum
                        switch (fieldKey.ordinal()) {
                            case 13: {
                                String newValue = fieldReader.getString(
                                    fieldKey);
                                // A null on either side counts as a change. A null incoming code
                                // therefore still overwrites the stored one and marks the column.
                                if (position.stockCode == null ||
                                        newValue == null ||
                                        !position.stockCode.equals(newValue)) {
                                    position.stockCode = newValue;
                                    position.notifyListeners(ColumnType.StockCode);
                                }
                                break;
                            }
                            case 11: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                // The price is not assigned directly. It is staged in pendingPrice
                                // and then committed, and the comparison is made against the
                                // committed price.
                                if (position.price != newValue) {
                                    position.rawPrice = newValue;
                                    position.recalculatePrice();
                                }
                                break;
                            }
                            case 319: {
                                String description = fieldReader
                                    .getRawString(fieldKey);
                                if (Language.English != Language.None &&
                                        description != null) {
                                    position.remarks.put(
                                        Language.English, description);
                                    position.notifyListeners(ColumnType.Description);
                                }
                                break;
                            }
                            case 460: {
                                String description = fieldReader
                                    .getRawString(fieldKey);
                                if (Language.Vietnam != Language.None
                                        && description != null) {
                                    position.remarks.put(
                                        Language.Vietnam, description);
                                    position.notifyListeners(ColumnType.Description);
                                }
                                break;
                            }
                            case 42: {
                                short exchangeCode = parseMarketCode(
                                    fieldReader.getString(fieldKey));
                                if (position.exchange != exchangeCode) {
                                    position.exchange = exchangeCode;
                                    position.notifyListeners(ColumnType.Exchange);
                                }
                                break;
                            }
                            case 275: {
                                Long newValue = fieldReader.getLong(fieldKey);
                                if (position.exercisedQty != newValue.longValue()) {
                                    position.exercisedQty = newValue;
                                    position.notifyListeners(ColumnType.ExercisedQty);
                                }
                                break;
                            }
                            case 274: {
                                Long newValue = fieldReader.getLong(fieldKey);
                                if (position.exercisableQty != newValue.longValue()) {
                                    position.exercisableQty = newValue;
                                    position.notifyListeners(ColumnType.ExercisableQty);
                                }
                                break;
                            }
                            case 335: {
                                Date newValue = fieldReader.getDate(
                                    fieldKey,
                                    "yyyyMMdd",
                                    quotes.timeZoneOffset
                                );
                                // The existing Date is updated in place with setTime rather than
                                // replaced, so any holder of the same Date object sees the new
                                // value.
                                if (!position.dateTo.equals(newValue)) {
                                    position.dateTo.setTime(newValue.getTime());
                                    position.notifyListeners(ColumnType.DateTo);
                                }
                                break;
                            }
                            case 336: {
                                Date newValue = fieldReader.getDate(
                                    fieldKey,
                                    "yyyyMMdd",
                                    quotes.timeZoneOffset
                                );
                                // As with dateTo, the Date object is mutated in place, not
                                // swapped.
                                if (!position.dateFrom.equals(newValue)) {
                                    position.dateFrom.setTime(newValue.getTime());
                                    position.notifyListeners(ColumnType.DateFrom);
                                }
                                break;
                            }
                            case 464: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                if (position.rateFrom != newValue) {
                                    position.rateFrom = newValue;
                                    position.notifyListeners(ColumnType.RateFrom);
                                }
                                break;
                            }
                            case 465: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                if (position.rateTo != newValue) {
                                    position.rateTo = newValue;
                                    position.notifyListeners(ColumnType.RateTo);
                                }
                                break;
                            }
                        }
                    }
                    positions.add(position);
                }
            }
        }

        // apply cache action
        boolean needsUiUpdate = false;
        // All right subscriptions are replaced. The cache is cleared first, so indexOf below finds
        // only entries added earlier in this same push. A repeated position is merged into that
        // earlier entry instead of being added twice. Clearing a non-empty cache counts as a UI
        // change even when no positions arrive.
        synchronized (sessionStore.rightSubscriptions) {
            if (sessionStore.rightSubscriptions.size() > 0) {
                sessionStore.rightSubscriptions.clear();
                needsUiUpdate = true;
            }
            if (positions.size() > 0) {
                for (RightSubscription item : positions) {
                    if (item == null) continue;
                    int itemIndex = sessionStore
                        .rightSubscriptions.indexOf(item);
                    if (itemIndex > -1 &&
                            itemIndex < sessionStore
                                .rightSubscriptions.size()) {
                        RightSubscription cachedPosition = sessionStore
                            .rightSubscriptions.get(itemIndex);
                        cachedPosition.merge(item);
                    } else {
                        // New entries are inserted at the front, so the cache ends up in reverse
                        // record order. Records A, B, C end as C, B, A.
                        sessionStore
                            .rightSubscriptions.add(
                                0, item);
                        needsUiUpdate = true;
                    }
                }
            }
        }
        // The cache is marked changed after the lock is released.
        if (needsUiUpdate) {
            sessionStore.notifyListeners(ColumnType.RightSubscription);
        }

        // route as general app action
        OutboundPushRequest newRequest = new OutboundPushRequest(
            record.count, message.type, message.success);
        newRequest.type = record.type;
        newRequest.category = record.category;
        newRequest.level = record.level;
        newRequest.errorCode = message.statusCode;
        newRequest.errorMessage = message.statusText;
        newRequest.timestamp = message.getTimestamp();
        // The server time comes from the message only on success. A failed message is stamped with
        // local time.
        newRequest.timestamp = message.success
            ? message.getTime(quotes.timeZoneOffset)
            : DateUtils.now();
        newRequest.clientId = record.clientId;
        hub.controller.post(newRequest);
    }

    /** Handles order pushes by refreshing the order cache
     *  and then broadcasting the result. */
    public final void pushOrders(TradeMessage message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        if (message.success) {
            RecordGroup orderGroup = message.getGroup(
                EnvelopeType.ORDER);
            if (orderGroup != null && orderGroup.hasRecords()) {
                // Only orders not already in the cache are collected for addOrders. Existing ones
                // are changed through the object getOrder returns and are not re-added.
                ArrayList<Order> diffOrders = new ArrayList<>();
                for (FieldReader fieldReader : orderGroup.records) {
                    Order order;
                    String newValue = fieldReader.getString(
                        FieldKey.REF_SEQ_NUM);
                    if (android.support.v4.media.session.g_2.n(
                            newValue)) continue;

                    boolean isUpdate = sessionStore.containsOrder(
                        newValue, false, false);
                    if (isUpdate) {
                        order = sessionStore.getOrCreateOrder(
                            newValue, false, false, false);
                    } else {
                        order = new Order(newValue);
                    }
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        // LAST_TXN_TIME is held back here and written only after setMarket, so it
                        // is always the last field applied to the order. Keep it after the market
                        // update.
                        if (fieldKey == FieldKey.LAST_TXN_TIME) {
                            continue;
                        }
                        applyOrderField(fieldReader, fieldKey, order);
                    }
                    Market2 market = parseMarketCode(
                        order.exchange, order.boardCode);
                    // For the Local market the underlying exchange takes over when it resolves to
                    // a market. If it resolves to None, the order stays Local.
                    if (market == Market2.Local) {
                        Market2 subMarket = parseMarketCode(
                            order.underlyingExchange, null);
                        market = subMarket == Market2.None
                            ? market : subMarket;
                    }
                    // update market
                    order.setMarket(market);
                    applyOrderField(fieldReader, FieldKey.LAST_TXN_TIME, order);
                    if (!isUpdate) {
                        diffOrders.add(order);
                    }
                }
                // This call is made even when every record was an update or was skipped, leaving
                // the list empty.
                sessionStore.replaceOrders(diffOrders,
                             false, false, false);
            }
        }

        OutboundPushRequest newRequest = new OutboundPushRequest(
            record.count, message.type, message.success);
        newRequest.type = record.type;
        newRequest.category = record.category;
        newRequest.level = record.level;
        newRequest.errorCode = message.statusCode;
        newRequest.errorMessage = message.statusText;
        newRequest.timestamp = message.getTimestamp();
        // In g2TradeMode a successful push takes its server time from lastUpdate of the
        // "SI_G2Trade" future info, not from the message. A failed push uses local time in either
        // mode.
        newRequest.timestamp = enabled
            ? (message.success
                ? quotes.getMarketInfo("SI_G2Trade").dateWithTime
                : DateUtils.now())
            : (message.success ? message
                .getTime(quotes.timeZoneOffset) : DateUtils.now());
        newRequest.clientId = record.clientId;
        hub.controller.post(newRequest);
    }

    /** Handles status pushes by forwarding the prompt payload. */
    public final void pushStatus(TradeMessage message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        StatusPush request = new StatusPush(
            record.count, message.type, message.success);
        request.type = record.type;
        request.category = record.category;
        request.level = record.level;
        request.errorCode = message.statusCode;
        request.errorMessage = message.statusText;
        request.timestamp = message.getTimestamp();
        request.clientId = record.clientId;
        FieldReader fieldReader;
        if (message.success) {
            fieldReader = message.getRecord(EnvelopeType.DEFAULT);
            if (fieldReader != null) {
                for (FieldKey fieldKey : fieldReader.fields.keySet()) {
                    if (fieldKey == FieldKey.None) continue;

                    // field keys are matched by their position in the enum
                    switch (fieldKey.ordinal()) {
                        // Only this one field is read. The prompt keeps its constructor value when
                        // the field is absent or the message failed.
                        case 297: {
                            request.prompt = fieldReader.getString(
                                fieldKey);
                            break;
                        }
                    }
                }
            }
        }
        hub.controller.post(request);
    }

    /** Handles watchlist pushes by forwarding the watchlist payload. */
    public final void pushWatchlist(TradeMessage message, BaseRecord record) {
        // The instanceof test also rejects a null record. A message without a default record is
        // dropped with no dispatch at all, while the other handlers always post something.
        if (message == null || !(record instanceof BaseRecord)
                || message.getRecord(EnvelopeType.DEFAULT) == null) {
            return;
        }

        // A switch on a null String throws NullPointerException, so a blank or missing subject is
        // mapped to "" first. That value matches no case and nothing is posted. Only the exact
        // subject "WATCHLIST" is forwarded.
        String watchlistCode = android.support.v4.media.session
            .g_2.n(record.subtitle)
            ? "" : record.subtitle;
        switch (watchlistCode) {
            case "WATCHLIST": {
                OutboundPushRequest request = new OutboundPushRequest(
                    record.count, message.type, message.success);
                request.type = record.type;
                request.category = record.category;
                request.level = record.level;
                request.errorCode = message.statusCode;
                request.errorMessage = message.statusText;
                request.timestamp = message.getTimestamp();
                request.clientId = record.clientId;
                hub.controller.post(request);
                break;
            }
        }
    }

    /** Handles spread table pushes by rebuilding the spread table ranges. */
    public final void pushSpreadTables(TradeMessage message) {
        if (message == null) return;

        // Each table named in this push is reset once, on its first row. Later rows of the same
        // table then add to it instead of wiping earlier rows. Tables not named in the push are
        // left as they are.
        ArrayList<String> checkedTables = new ArrayList<>();
        RecordGroup group = message.getGroup(EnvelopeType.SPREADTABLE_INFO);
        if (group != null && group.hasRecords()) {
            for (FieldReader fieldReader : group.records) {
                String newTable = fieldReader.getString(
                    FieldKey.SPREAD_TABLE_CODE).trim();
                if (android.support.v4.media.session.g_2.n(
                        newTable)) continue;

                if (!checkedTables.contains(newTable)) {
                    ledger.removeRates(newTable);
                    checkedTables.add(newTable);
                }
                // A missing value defaults to NaN. Every comparison with NaN is false, so a row
                // missing any of the three values fails the range check below and is skipped.
                double value = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_VALUE,
                    Double.NaN, false);
                double priceFrom = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_PRICE_FROM,
                    Double.NaN, false);
                double priceTo = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_PRICE_TO,
                    Double.NaN, false);
                // A range is kept only if value > 0, priceFrom >= 0 and priceFrom < priceTo. For
                // example, value 0.05 from 10.0 to 20.0 is added, while 0.05 from 20.0 to 10.0 is
                // dropped.
                if (!(value > 0 && priceFrom >= 0 &&
                        priceFrom < priceTo)) {
                    continue;
                }
                ledger.addRate(
                    newTable, value, priceFrom, priceTo);
            }

            // Commit runs once after all rows, and only when the group has records. A push with no
            // spread rows leaves the table store untouched.
            ledger.sortAllEntries();
        }
    }

    /** Recomputes the cash balance of the account summary from its parts. */
    public final void updateCashBalance(CurrencyPosition item) {
        if (item == null) {
            return;
        }
        // calc cash balance
        double newValue = 0;
        // In every branch a NaN part counts as zero. For example, available 1000, receivable NaN
        // and advance 250 give a balance of 1250.
        if (quotes.brokerType == BrokerType.HSC) {
            newValue += (Double.isNaN(item.hscAvailableCash)
                ? 0 : item.hscAvailableCash)
                + (Double.isNaN(item.hscReceivableCash)
                ? 0 : item.hscReceivableCash)
                + (Double.isNaN(item.hscAdvanceCash)
                ? 0 : item.hscAdvanceCash);
            item.setCashBalance(newValue);
        } else if (IntEnums.ordinal(config.cashMode) == 2) {
            return;
        } else {
            newValue += (Double.isNaN(item.availableCash)
                ? 0 : item.availableCash);
            newValue += (Double.isNaN(item.pendingCash)
                ? 0 : item.pendingCash);
            newValue += (Double.isNaN(item.receivableCash)
                ? 0 : item.receivableCash);
            newValue += (Double.isNaN(item.advanceCash)
                ? 0 : item.advanceCash);
            // The cash balance is set unconditionally, while the BGW fields below are compared
            // first and marked only when they change.
            item.setCashBalance(newValue);

            double newValue2 = 0;
            newValue2 += (Double.isNaN(item.bankBalanceBgw)
                ? 0 : item.bankBalanceBgw);
            newValue2 +=
                (Double.isNaN(item.bankPendingBgw)
                    ? 0 : item.bankPendingBgw);
            if (item.bankCashBalanceBgw != newValue2) {
                item.bankCashBalanceBgw = newValue2;
                item.notifyListeners(
                    ColumnType.BankCashBalanceBGW);
            }

            // This sum reads the bankCashBalanceBgw value written just above, so the two steps
            // must keep this order. For example, bank balance 500 plus bank pending 100 gives 600,
            // and adding pending BGW 50 gives a cash BGW of 650.
            double newValue3 = 0;
            newValue3 += (Double.isNaN(item.bankCashBalanceBgw)
                ? 0 : item.bankCashBalanceBgw);
            newValue3 +=
                (Double.isNaN(item.pendingCashBgw)
                    ? 0 : item.pendingCashBgw);
            if (item.cashBalanceBgw != newValue3) {
                item.cashBalanceBgw = newValue3;
                item.notifyListeners(ColumnType.CashBalanceBGW);
            }
        }
    }

    /** Handles stock-holding pushes by replacing the portfolio state in the data cache. */
    public final void pushStockHoldings(TradeMessage message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        ArrayList<StockPosition> portfolio = new ArrayList<>();
        if (message.success) {
            // Rows from all STOCK_HOLDING groups are gathered into one portfolio.
            for (RecordGroup group : message.getGroups(
                EnvelopeType.STOCK_HOLDING)) {
                for (FieldReader fieldReader : group.records) {
                    String stockCode = fieldReader.getString(
                        FieldKey.STOCK_CODE);
                    String accountId = fieldReader.getString(
                        FieldKey.CLIENT_ID);
                    String newValue = nullToEmpty(
                        fieldReader.getString(FieldKey.EXCHANGE_ID));
                    // In extended mode the exchange id is required as well. nullToEmpty turns a
                    // missing id into a blank, so this check rejects it.
                    if (android.support.v4.media.session.g_2.n(
                            accountId)
                            || android.support.v4.media.session
                            .g_2
                            .n(stockCode)
                            || (connected && android.support.v4.media.session
                            .g_2.n(
                                newValue))) {
                        continue;
                    }
                    StockPosition job =
                        new StockPosition(accountId, stockCode,
                                              newValue);
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        applyPositionField(
                            fieldReader, fieldKey, job);
                    }
                    // The receiving quantity is derived after all fields are applied, so it sees
                    // the row's final values.
                    if (connected) {
                        updateReceivingQty(job);
                    }
                    portfolio.add(job);
                }
            }
        }
        // This also runs for a failed message, passing an empty portfolio.
        sessionStore.replaceStockHoldings(
            portfolio, record.text, message.type == AccountEnum.StockHoldingAll, false);

        // route as general app action
        OutboundPushRequest request = new OutboundPushRequest(
            record.count, message.type, message.success);
        request.type = record.type;
        request.category = record.category;
        request.level = record.level;
        request.errorCode = message.statusCode;
        request.errorMessage = message.statusText;
        request.timestamp = message.getTimestamp();
        request.timestamp = message.success
            ? message.getTime(quotes.timeZoneOffset)
            : DateUtils.now();
        request.clientId = record.clientId;
        hub.controller.post(request);
    }

/**
 * Applies account push messages (statements, holdings, parameters) to the
 * cached account data and forwards the results to the application delegate.
 */


  // ══════════════════════════════════════════════════════════════════════
  // Handle statement data — payload list
  // ══════════════════════════════════════════════════════════════════════
  public final void handleStatements(TradeMessage incomingData, BaseRecord bConfig) {
    // Returns without publishing any event, so the caller gets no response. A null config fails
    // the instanceof check as well.
    if (incomingData == null || !(bConfig instanceof BaseRecord)) return;

    // parse payload data
    ArrayList<Transaction> listOrders = new ArrayList<>();
    // On failure the parsed list stays empty, but the cached statements are still cleared below
    // and the event is still published.
    if (incomingData.success) {
      RecordGroup groupEnt = incomingData.getGroup(
          EnvelopeType.STOCK_STATEMENT);
      if (groupEnt != null && groupEnt.hasRecords()) {
        for (FieldReader f2 : groupEnt.records) {
          String keyStr = f2.getString(FieldKey.REF_ID);
          long seqNo = f2.getLong(FieldKey.SEQ_ID);
          if (!g_2.n(keyStr)) {
            Transaction statementData = new Transaction(
                keyStr, seqNo);
            // filter data, keyed by the field's ordinal
            for (FieldKey key : f2.fields.keySet()) {
              if (key == FieldKey.None) continue;
              switch (key.ordinal()) {
                case 10: {
                  // quantity
                  if (statementData.qty != f2.getLong(key))
                  {
                    statementData.qty = f2.getLong(key);
                    statementData.notifyListeners(ColumnType
                        .Qty);
                  }
                  break;
                }
                case 13: {
                  // stock code
                  String newCode = f2.getString(key);
                  // A null on either side counts as a change, so a null stock code notifies every
                  // time it appears.
                  if ((statementData.stockCode == null)
                      || (newCode == null)
                      || (!statementData.stockCode.equals(newCode))) {
                    statementData.stockCode = newCode;
                    statementData.notifyListeners(ColumnType
                        .StockCode);
                  }
                  // The subscription is made whenever the field is present, even when the code did
                  // not change.
                  if (QuoteLookup.connected) {
                    getQuote(
                        statementData.stockCode);
                  }
                  break;
                }
                case 47: {
                  statementData.setClientId(f2.getString(key));
                  break;
                }
                case 89: {
                  statementData
                      .setTradeDate(f2.getDate(key,
                      "yyyyMMdd-HHmmss",
                      quotes.timeZoneOffset));
                  break;
                }
                case 185: {
                  statementData
                      .setSettleDate(f2.getDate(key,
                      "yyyyMMdd-HHmmss",
                      quotes.timeZoneOffset));
                  break;
                }
                case 461: {
                  BankInfo type = parseTransactionType(
                      f2.getString(key));
                  if (statementData.lkType != type) {
                    statementData.lkType = type;
                    statementData.notifyListeners(ColumnType.LkType);
                  }
                  break;
                }
                case 319: {
                  statementData.addDescription(Language.English, f2.getString(key));
                  break;
                }
                case 460: {
                  statementData.addDescription(Language.Vietnam, f2.getString(key));
                  break;
                }
                case 413: {
                  int newProdId = parseCodeId(f2.getString(key));
                  if (statementData.trType != newProdId) {
                    statementData.trType = newProdId;
                    statementData.notifyListeners(ColumnType.TrType);
                  }
                  break;
                }

                // The parsed code and the raw string are tracked separately, so one field can
                // raise the Exchange notification twice.
                case 42: {
                  // exchange
                  String exStr = f2.getString(key);
                  short exCode = parseMarketCode(exStr);
                  if (statementData.exchange != exCode) {
                    statementData.exchange = exCode;
                    statementData.notifyListeners(ColumnType
                        .Exchange);
                  }
                  String exchangeStr = nullToEmpty(exStr);
                  String curExch = statementData.exchangeName;
                  if (curExch == null || !curExch.equals(exchangeStr)) {
                    statementData.exchangeName = exchangeStr;
                    statementData.notifyListeners(ColumnType
                        .Exchange);
                  }
                  break;
                }
                default:
                  break;
              }
            }
            listOrders.add(statementData);
          }
        }
      }
    }

    // update list order
    boolean isChangedList = false;
    BrokerDataCache dataManager = sessionStore;
    // The cache is cleared and rebuilt from this response alone, so it always holds just the
    // latest statement list. A failed or empty response empties it too.
    synchronized (dataManager.stockStatements)
    {
      // clear list items
      if (dataManager.stockStatements.size() > 0)
      {
        dataManager.stockStatements.clear();
        isChangedList = true;
      }

      // add message items
      if (listOrders.size() > 0)
      {
        for (Transaction item1 : listOrders)
        {
          if ((item1 == null) || (item1.key == null)
              || (!item1.key.isValid())) continue;
          // Since the list was cleared above, a match here can only be an earlier item from this
          // same batch. A duplicate in one response updates the first copy instead of being added
          // twice.
          int idx = dataManager.stockStatements.indexOf(item1);
          if ((idx > -1) && (idx < dataManager.stockStatements.size()))
          {
            // detect data changed -> update items
            Transaction item = dataManager.stockStatements.get(idx);
            item.updateFrom(item1);
          } else
          {
            dataManager.stockStatements.add(item1);
            isChangedList = true;
          }
        }
      }
    }

    // Listeners are notified after the lock is released. An update to an existing item alone does
    // not raise the list event.
    if (isChangedList) {
      dataManager.notifyListeners(
          ColumnType.StockStatements);
    }

    // raise response data event => HUB
    OutboundPushRequest appData = new OutboundPushRequest(bConfig.count,
        incomingData.type,
        incomingData.success);
    appData.type = bConfig.type;
    appData.category = bConfig.category;
    appData.clientId = bConfig.clientId;
    appData.errorCode = incomingData.statusCode;
    appData.errorMessage = incomingData.statusText;
    appData.status = incomingData.getStatus();
    // The server time is used only on success. On failure the local time stands in.
    if (incomingData.success) {
      appData.timestamp = incomingData.getTime(quotes.timeZoneOffset);
    } else {
      appData.timestamp = DateUtils.now();
    }
    appData.text = bConfig.text;
    this.hub.controller.post(appData);
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle default data
  // ══════════════════════════════════════════════════════════════════════
  public final void handleDefaultData(TradeMessage incomingData, BaseRecord cfg) {
    // validate
    if (incomingData == null || !(cfg instanceof BaseRecord)) return;
    HoldingRequest appData = new HoldingRequest(
        cfg.count,
        incomingData.type,
        incomingData.success);
    appData.type = cfg.type;
    appData.category = cfg.category;
    appData.clientId = cfg.clientId;
    appData.errorCode = incomingData.statusCode;
    appData.errorMessage = incomingData.statusText;
    appData.status = incomingData.getStatus();
    appData.text = cfg.text;
    // parse payload data
    if (incomingData.success) {
      FieldReader dataEnt = incomingData
          .getRecord(EnvelopeType.DEFAULT);
      if (dataEnt != null) {
        // Each pass reads the same two fixed fields, so the result matches a single read. A record
        // with no fields leaves movementId and time unset.
        for (FieldKey key : dataEnt.fields.keySet()) {
          appData.movementId = dataEnt.getString(FieldKey.MOVEMENT_ID);
          appData.timestamp = dataEnt.getDate(FieldKey.CREATE_TIME,
                  "yyyy-MM-dd HH:mm:ss.SSS",
              quotes.timeZoneOffset);
        }
      }
    }

    // raise response data event => HUB
    hub.controller.post(appData);
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle params
  // setting :: null || String || Boolean || ArrayList
  // ══════════════════════════════════════════════════════════════════════
  public final void handleParams(TradeMessage incomingData) {
    if (incomingData == null)
      return;

    // parse
    ArrayList<KeyedValue> listKV = null;
    // On failure listKV stays null and no setting is changed.
    if (incomingData.success) {
      listKV = new ArrayList<>();
      RecordGroup groupEnt = incomingData
          .getGroup(EnvelopeType.PARAM_CODE);
      if (groupEnt != null) {
        for (FieldReader f2 : groupEnt.records) {
          // get data
          String codeStr = f2.getString(FieldKey.PARA_CODE);
          String valueStr = f2.getString(FieldKey.PARA_VALUE);
          // Entries missing either the code or the value are dropped before parsing.
          if (g_2.n(codeStr)
              || g_2.n(valueStr)) {
            continue;
          }
          KeyedValue kv = new KeyedValue(codeStr, valueStr);

          // build new value; unknown codes keep the raw string
          Serializable valObj = null;
          if ((!g_2.n(kv.key))
              && (!g_2.n(kv.value))) {
            // Keys with no case below keep the raw string. OTP_CHECK_ORDER_CHANNEL and COMPANY_ID
            // rely on that string in the second pass.
            valObj = kv.value;
            switch (kv.key) {
              case "VERIFY_OTP" :
              {
                // Comma-separated values. None and Unknown are dropped, and duplicates are kept
                // once, in their first position.
                String[] arr = kv.value.split(",");
                ArrayList<AccountEnum> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  AccountEnum acc = g_2.parseAccountEnum(arr[i]);
                  if ((acc != AccountEnum.None) && (acc != AccountEnum.Unknown)
                      && (!listData.contains(acc))) {
                    listData.add(acc);
                  }
                }
                valObj = listData;

                break;
              }
              case "CHECK_TRADE_PWD_CHANNEL" /* NEED PIN */
              :
              {
                // String.split drops trailing empty entries but keeps inner ones and does not
                // trim. "A,,B" gives "A", "", "B", and " B" will not match "B".
                String[] arr = kv.value.split(",");
                ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  listData.add(arr[i]);
                }
                valObj = listData;

                break;
              }
              case "SPEC_FUNC_DEF_IA": // 11002=DayTrade / 12001=StockTransfer / 11001=HNX session
              case "SPEC_FUNC_DEF_IH":
              {
                String[] arr = kv.value.split(",");
                ArrayList<String> listData = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                  listData.add(arr[i]);
                }
                valObj = listData;

                break;
              }
              case "ENABLE_HOSE_ODD_LOT" :
              case "ENABLE_MWA" :
              case "ENABLE_FW_LOAN_MODULE" :
              case "ENABLE_CASH_TRAN_INTERNAL" :
              case "ENABLE_LOAN_MODULE" :
              {
                // T/F (String)
                valObj = kv.value.equalsIgnoreCase("T");

                break;
              }
              case "HOALT_TOP_THRESHOLD" :
              case "HOALT_SHAREHOLDER_THRESHOLD" :
              {
                // A null result makes the second pass skip these keys.
                valObj = null;
                break;
              }
              case "ENABLE_SETTLE_TYPE_T2" :
              {
                // Y,T/else (String)
                valObj = Boolean.valueOf((kv.value.equalsIgnoreCase("Y") || kv.value.equalsIgnoreCase("T")));
                break;
              }
              default:
                break;
            }
          }

          // setting
          kv.parsed = valObj;

          // add
          listKV.add(kv);
        }
      }
    }

    // update global config
    if ((listKV != null) && (listKV.size() > 0))
    {
      for (KeyedValue kv : listKV)
      {
        // Entries with no parsed value, such as the threshold keys, are not applied.
        if ((g_2.n(kv.key)) || (kv.parsed == null)) continue;

        switch (kv.key)
        {
          case "VERIFY_OTP" :
          {
            // data
            ArrayList<AccountEnum> listOTP = null;
            if (kv.parsed instanceof ArrayList)
              listOTP = (ArrayList<AccountEnum>) kv.parsed;

            // update
            MarketConfig cfg = this.appState;
            boolean isChanged = false;
            // Keys are only ever added here. A flow that is missing from a later VERIFY_OTP value
            // stays in the list.
            synchronized (MarketConfig.pendingOtpKeys)
            {
              if ((listOTP != null) && (listOTP.size() > 0))
              {
                for (AccountEnum acc : listOTP)
                {
                  String otpKey;
                  switch (acc.ordinal())
                  {
                    case 48:
                      otpKey = MarketConfig.defaultWidgetKey(FlowAction.RightSubTicket);
                      break;
                    case 58:
                      otpKey = MarketConfig.defaultWidgetKey(FlowAction.CashTransfer);
                      break;
                    case 62:
                      otpKey = MarketConfig.defaultWidgetKey(FlowAction.StockTransfer);
                      break;
                    default:
                      otpKey = null;
                      break;
                  }
                  if (!g_2.n(otpKey))
                  {
                    ArrayList needOtpList = MarketConfig.pendingOtpKeys;
                    if (!needOtpList.contains(otpKey))
                    {
                      needOtpList.add(otpKey);
                      isChanged = true;
                    }
                  }
                }
              }
            }
            // Listeners are notified after the shared list's lock is released.
            if (isChanged)
            {
              cfg.notifyListeners(ColumnType.NeedOTPList);
            }
            break;
          }
          case "CHECK_TRADE_PWD_CHANNEL" :
          {
            // data
            ArrayList<String> listPIN = null;
            if (kv.parsed instanceof ArrayList)
              listPIN = (ArrayList<String>) kv.parsed;

            // update
            SessionState state = quotes;
            // PIN entry is required only when the selected market string is exactly one of the
            // listed channels.
            boolean en = ((listPIN == null) ? false : listPIN.contains(state.getSelectedMarket()));
            if (state.needTradePin != en)
            {
              state.needTradePin = en;
              state.notifyListeners(ColumnType.IsNeedTradePIN);
            }

            break;
          }
          case "SPEC_FUNC_DEF_IA": // 11002=DayTrade / 12001=StockTransfer / 11001=HNX session
          case "SPEC_FUNC_DEF_IH":
          {
            // data
            ArrayList<String> listCode = null;
            if (kv.parsed instanceof ArrayList)
              listCode = (ArrayList<String>) kv.parsed;

            // update
            if ((listCode != null) && (listCode.size() != 0))
            {
              for (String codeStr : listCode)
              {
                // Codes that match no case are ignored. These flags are only switched on here,
                // never off.
                int id = NumberUtils.parseInt(0, codeStr, false);
                switch (id)
                {
                  case 11001 :
                  {
                    // get data
                    MarketInfo hnx = quotes
                        .getMarketInfo("HNXIDX");
                    if (hnx != null) {
                      // This does nothing when HNXIDX info is not loaded yet.
                      hnx.setSessionCode("09");
                    }
                    break;
                  }
                  case 11002 : // DT - DayTrade
                  {
                    MarketConfig cfg = this.appState;
                    if (!cfg.dayTradeEnabled) {
                      cfg.dayTradeEnabled = true;
                      cfg.notifyListeners(ColumnType.IsEnableDayTrade);
                    }
                    break;
                  }
                  case 12001 : // StockTransfer
                  {
                    MarketConfig cfg = this.appState;
                    if (!cfg.stockTransferEnabled) {
                      cfg.stockTransferEnabled = true;
                      cfg.notifyListeners(ColumnType.IsEnableStockTransfer);
                    }
                    break;
                  }
                }
              }
            }

            break;
          }
          case "ENABLE_LOAN_MODULE" :
          {
            // The loan mode is recomputed only when this flag changes. The rule is: 3 if the FW
            // loan module is on, else 2 if the loan module is on, else 1. For example, with FW on,
            // turning the loan module off leaves the mode at 3. The cast holds because the first
            // pass stored a Boolean for this key.
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.appState;
            if (cfg.loanModePending != enabled) {
              cfg.loanModePending = enabled;
              int mode;
              if (cfg.loanModeSecondary) {
                mode = 3;
              } else if (enabled) {
                mode = 2;
              } else {
                mode = 1;
              }
              if (cfg.loanModuleMode != mode) {
                cfg.loanModuleMode = mode;
                cfg.notifyListeners(ColumnType.LoanModuleMode);
              }
            }
            break;
          }
          case "ENABLE_SETTLE_TYPE_T2" :
          {
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.appState;
            if (cfg.hideSettlementT2 != enabled) {
              cfg.hideSettlementT2 = enabled;
              cfg.notifyListeners(ColumnType.IsHideSettlementT2);
            }
            break;
          }
          case "ENABLE_MWA" : {
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.appState;
            // This check reads the scope as it stands now. If COMPANY_ID arrives later in the same
            // list, the scope it sets is not seen here until the next push.
            if (quotes.brokerType == BrokerType.HSC) {
              enabled = false;
            }
            if (cfg.mwaEnabled != enabled) {
              cfg.mwaEnabled = enabled;
              cfg.notifyListeners(ColumnType.IsEnableMWA);
            }
            break;
          }
          case "ENABLE_HOSE_ODD_LOT" :
          {
            // T/F (String)
            MarketInfo exchangeFuture = quotes
                .getIndexMarketInfo((short) ExchangeCode.HOSE.code);
            // Skipped when HOSE info is not loaded. The value is not kept for later.
            if ((exchangeFuture != null) && (exchangeFuture.active != (boolean)kv.parsed))
            {
              exchangeFuture.active = (boolean)kv.parsed;
              // rise event
              exchangeFuture.notifyListeners(
                  ColumnType.IsAllowOddLotTrade);
            }

            break;
          }
          case "ENABLE_FW_LOAN_MODULE" :
          {
            // T/F (String)
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.appState;
            if (cfg.loanModeSecondary != enabled) {
              cfg.loanModeSecondary = enabled;
              int mode;
              if (enabled) {
                mode = 3;
              } else if (cfg.loanModePending) {
                mode = 2;
              } else {
                mode = 1;
              }
              if (cfg.loanModuleMode != mode) {
                cfg.loanModuleMode = mode;
                cfg.notifyListeners(ColumnType.LoanModuleMode);
              }
            }
            break;
          }
          case "ENABLE_CASH_TRAN_INTERNAL" : {
            // T/F (String)
            boolean enabled = (Boolean) kv.parsed;
            MarketConfig cfg = this.appState;
            if (cfg.cashTranInternalEnabled != enabled) {
              cfg.cashTranInternalEnabled = enabled;
              cfg.notifyListeners(ColumnType.IsEnableCashTranInternal);
            }
            break;
          }
          case "OTP_CHECK_ORDER_CHANNEL" : {
            // data
            ArrayList<String> listPIN = new ArrayList<>(Arrays.asList(((String) kv.parsed)
                .split(",")));
            // update
            boolean en = (QuoteLookup.connected
                && listPIN.contains(quotes.getSelectedMarket()));
            MarketConfig cfg = this.appState;
            if (cfg.otpOrdersRequired != en) {
              cfg.otpOrdersRequired = en;
              cfg.notifyListeners(ColumnType.IsNeedOTPOrders);
            }

            break;
          }
          case "COMPANY_ID" :
          {
            // data
            String codeStr = (kv.parsed instanceof String ? ((String) kv.parsed) : null);
            BrokerType newScope = NumberUtils.parseEnum(BrokerType.class,
                codeStr, BrokerType.None);
            BrokerType oldScope = quotes.brokerType;

            // A code that does not parse gives None, so it can raise this alert. The scope is
            // updated below either way.
            if (newScope != oldScope)
            {
              // raise UI
              String ss = String.format(Locale.US, "Diff. SiteID [ %s > %s ]", oldScope.toString(),
                  newScope.toString());
              if (!g_2.n(ss)) {
                DialogUtils.showAlertWithCallback(
                    MarketUtils.getStringRes(StringRes.LBL_SYSTEM_INFO),
                    ss, null);
              }
            }

            // update
            quotes.brokerType = newScope;
            break;
          }
          default:
            break;
        }
      }
    }
  }

  @Override
  public final void finalize() throws Throwable {
    // This runs only if the garbage collector finalizes the object, which the JVM does not
    // guarantee, so the worker may be interrupted late or never.
    Thread thread = worker;
    if (thread != null) {
      thread.interrupt();
      worker = null;
    }
    super.finalize();
  }

  // ══════════════════════════════════════════════════════════════════════
  // Handle holdings data
  // ══════════════════════════════════════════════════════════════════════
  public final void handleStockHoldings(TradeMessage incomingData) {
    // isSuccess is not checked here; whatever holding groups are present get applied.
    if (incomingData == null)
      return;

    // parse payload data
    Iterator iterator = incomingData
        .getGroups(EnvelopeType.STOCK_HOLDING).iterator();
    while (iterator.hasNext()) {
      RecordGroup grEnt = (RecordGroup) iterator.next();
      for (FieldReader f2 : grEnt.records) {
        // get data
        String accStr = f2.getString(FieldKey.CLIENT_ID);
        String codeStr = f2.getString(FieldKey.STOCK_CODE);
        String exIdStr = f2.getString(FieldKey.EXCHANGE_ID);
        String exStr = nullToEmpty(exIdStr);

        // validate
        if ((g_2.n(codeStr))
            || g_2.n(accStr)
            || ((QuoteLookup.connected) && (g_2.n(exStr)))) {
          continue;
        }

        // check whether the holding is already cached
        BrokerDataCache dataManager = sessionStore;
        // This is used only for the equality lookup and is never stored.
        StockPosition lookup = new StockPosition(accStr, codeStr, exStr);
        boolean exists;
        synchronized (dataManager.stockHoldings) {
          int idx = dataManager.stockHoldings.indexOf(lookup);
          exists = (idx > -1) && (idx < dataManager.stockHoldings.size());
        }

        StockPosition itemHolding;
        if (exists) {
          // retrieve item
          itemHolding = sessionStore.getOrCreateStockHolding(accStr,
              codeStr, exStr, true);
        } else {
          // create order exchange id
          short exCode = parseMarketCode(exIdStr);
          Market2 fEx = parseMarketCode(exIdStr,
              null);

          itemHolding = new StockPosition(accStr, codeStr,
              exStr);
          itemHolding.setExchange(exCode);
          if (itemHolding.market != fEx) {
            itemHolding.market = fEx;
            itemHolding.notifyListeners(ColumnType.Market);
          }

          // add to group
          sessionStore.addOrUpdateStockHolding(itemHolding);
        }

        // parse field data
        for (FieldKey key : f2.fields.keySet()) {
          applyPositionField(f2, key, itemHolding);
        }

        // check
        if (QuoteLookup.connected) {
          // This runs after every field is applied, so the sum uses this message's quantities. It
          // runs only while logged in.
          updateReceivingQty(itemHolding);
        }

      }
    }

  }

  // ══════════════════════════════════════════════════════════════════════
  // Update receiving quantity of a holding
  // ══════════════════════════════════════════════════════════════════════
  public final void updateReceivingQty(StockPosition holding) {
    if (holding == null)
      return;

    // calc
    long qSum = holding.receivingQty + 0L;
    qSum += holding.buyingQty;
    qSum += holding.pendingQty;
    qSum += holding.rightsQty;
    // Example: receiving 100, buying 50, pending 0, right 10 and T2 30 give 190. With
    // isHideSettlementT2 set they give 160.
    if (!this.appState.hideSettlementT2) {
      qSum += holding.t2ReceivingQty;
    }

    // notify changes
    if (holding.acbsReceivingQty != qSum) {
      holding.acbsReceivingQty = qSum;
      holding.notifyListeners(ColumnType.ACBSReceivingQty);
    }

    // calc
    holding.recalculate();

  }

/**
 * Applies pushed fields to the session, market config and a TradeAccount, firing a change notice
 * per column so listeners refresh only what moved.
 */

	/**
	 * @param fr 源
	 * @param fieldType 屬性標籤
	 * @param ba 儲存物件
	 */
	public final void applyAccountField(FieldReader fr, FieldKey fieldType, TradeAccount ba) {
		if (ba != null
				&& fieldType != FieldKey.None) {
			MarketConfig config = this.hub.marketConfig;

			double pkBalance;
			// Cases match FieldKey ordinals, not constants, so reordering or inserting FieldKey
			// members silently remaps every field below.
			switch (fieldType.ordinal()) {
				// Both keys feed updateRate unconditionally, without the change check the balance
				// fields use.
				case 107:
				case 144:
					double rate = fr.getDouble(fieldType);
					ba.setAvailStockMarginValue(rate);
					break;
				case 108:
					pkBalance = fr.getDouble(fieldType);
					// Balance fields follow one rule: store and notify only when the new value
					// differs from the held one, so repeated pushes fire no change events.
					if (ba.buyingPower != pkBalance) {//買力
						ba.buyingPower = pkBalance;
						ba.notifyListeners(ColumnType.BuyingPower);
					}
					break;
				case 109:
					pkBalance = fr.getDouble(fieldType);
					if (ba.availBalance != pkBalance) {//可用餘額
						ba.availBalance = pkBalance;
						ba.notifyListeners(ColumnType.AvailBalance);
					}
					break;

				case 118:
					pkBalance = fr.getDouble(fieldType);
					if (ba.marginLimit != pkBalance) {//融資授信額度
						ba.marginLimit = pkBalance;
						ba.notifyListeners(ColumnType.MarginLimit);
					}
					break;

				case 121:
					pkBalance = fr.getDouble(fieldType);
					if (ba.availStockMarketValue != pkBalance) {//可用股票市值
						ba.availStockMarketValue = pkBalance;
						ba.notifyListeners(ColumnType.AvailStockMarketValue);
					}
					break;

				case 134:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerCNY != pkBalance) {
						ba.buyingPowerCNY = pkBalance;
						ba.notifyListeners(ColumnType.BuyingPowerCNY);
					}
					break;
				case 140:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerUSD != pkBalance) {
						ba.buyingPowerUSD = pkBalance;
						ba.notifyListeners(ColumnType.BuyingPowerUSD);
					}
					break;

				case 141:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerSGD != pkBalance) {
						ba.buyingPowerSGD = pkBalance;
						ba.notifyListeners(ColumnType.BuyingPowerSGD);
					}
					break;

				case 143:
					pkBalance = fr.getDouble(fieldType);
					if (ba.withdrawBalance != pkBalance) {//可提餘额
						ba.withdrawBalance = pkBalance;
						ba.notifyListeners(ColumnType.WithdrawBalance);
					}
					break;

				case 159:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawBalance != pkBalance) {//可提取餘額
						ba.maxWithdrawBalance = pkBalance;
						ba.notifyListeners(ColumnType.MaxWithdrawBalance);
					}
					break;
				case 186:
					String curPK = fr.getString(fieldType);
					String debtRatio = ba.debtRatio;
					if (debtRatio == null
							|| curPK == null
							|| !debtRatio.equals(curPK)) {//負債率
						ba.debtRatio = curPK;
						ba.notifyListeners(ColumnType.DebtRatio);
					}
					break;
				case 209:
					curPK = fr.getString(fieldType);
					String equityRatio = ba.equityRatio;
					if (equityRatio == null
							|| curPK == null
							|| !equityRatio.equals(curPK)) {
						ba.equityRatio = curPK;
						ba.notifyListeners(ColumnType.EquityRatio);
					}
					break;
				case 210:
					curPK = fr.getString(fieldType);
					String assetDebtRatio = ba.assetDebtRatio;
					if (assetDebtRatio == null
							|| curPK == null
							|| !assetDebtRatio.equals(curPK)) {//資產負債比
						ba.assetDebtRatio = curPK;
						ba.notifyListeners(ColumnType.AssetDebtRatio);
					}
					break;
				case 211:
					pkBalance = fr.getDouble(fieldType);
					if (ba.bankWithdrawableBalance != pkBalance) {//銀行可提餘額
						ba.bankWithdrawableBalance = pkBalance;
						ba.notifyListeners(ColumnType.BankWithdrawableBalance);
					}
					break;

				case 214:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawBalanceBG != pkBalance) {//可提取餘額
						ba.maxWithdrawBalanceBG = pkBalance;
						ba.notifyListeners(ColumnType.MaxWithdrawBalanceBG);
					}
					break;

				case 296:
					curPK = fr.getString(fieldType);
					String marginRatioRaw = ba.marginRatioRaw;
					// A null on either side counts as a change, so a null value is stored and
					// notified on every push, even when it was already null.
					if (marginRatioRaw == null
							|| curPK == null
							|| !marginRatioRaw.equals(curPK)) {
						ba.marginRatioRaw = curPK;
						ba.notifyListeners(ColumnType.MarginRatioRaw);
					}
					break;
				case 342:
					// loanModeMode picks which key pair feeds financing: mode 1 uses 342 as rate
					// and 343 as limit, mode 2 uses 453 as rate and 450 as limit, mode 3 uses 467
					// as rate and 468 as limit. Keys of other modes are ignored.
					if (config.loanModuleMode == 1) {
						rate = fr.getDouble(fieldType);
						ba.setRemainCreditLimit(rate);
					}
					break;
				case 343:
					if (config.loanModuleMode == 1) {
						rate = fr.getDouble(fieldType);
						ba.setRemainMarginLimit(rate);
					}
					break;
				case 399:
					pkBalance = fr.getDouble(fieldType);
					if (ba.equityBalance != pkBalance) {//權益
						ba.equityBalance = pkBalance;
						ba.notifyListeners(ColumnType.EquityBalance);
					}
					break;
				case 400:
					pkBalance = fr.getDouble(fieldType);
					if (ba.initialMarginRequirement != pkBalance) {//IMR
						ba.initialMarginRequirement = pkBalance;
						ba.notifyListeners(ColumnType.InitialMarginRequirement);
					}
					break;

				case 402:
					pkBalance = fr.getDouble(fieldType);
					if (ba.marginCallAmount != pkBalance) {//Margin Call
						ba.marginCallAmount = pkBalance;
						ba.notifyListeners(ColumnType.MarginCallAmount);
					}
					break;
				case 416:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxDailyTranAmt != pkBalance) {//當日最高可轉金額
						ba.maxDailyTranAmt = pkBalance;
						ba.notifyListeners(ColumnType.MaxDailyTranAmt);
					}
					break;
				case 417:
					pkBalance = fr.getDouble(fieldType);
					if (ba.minDailyTranAmt != pkBalance) {//當日最低可轉金額
						ba.minDailyTranAmt = pkBalance;
						ba.notifyListeners(ColumnType.MinDailyTranAmt);
					}
					break;
				case 418:
					pkBalance = fr.getDouble(fieldType);
					if (ba.usedDailyTranAmt != pkBalance) {//當日已使用額度
						ba.usedDailyTranAmt = pkBalance;
						ba.notifyListeners(ColumnType.UsedDailyTranAmt);
					}
					break;
				case 436:
					pkBalance = fr.getDouble(fieldType);
					if (ba.equity != pkBalance) {//權益
						ba.equity = pkBalance;
						ba.notifyListeners(ColumnType.Equity);
					}
					break;
				case 437:
					pkBalance = fr.getDouble(fieldType);
					if (ba.mmr != pkBalance) {//維持與證金
						ba.mmr = pkBalance;
						ba.notifyListeners(ColumnType.MMR);
					}
					break;
				case 439:
					pkBalance = fr.getDouble(fieldType);
					if (ba.excessEquity != pkBalance) {//Excess Equity(餘額)
						ba.excessEquity = pkBalance;
						ba.notifyListeners(ColumnType.ExcessEquity);
					}
					break;
				case 442:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawableAmt != pkBalance) {//最大可提金額
						ba.maxWithdrawableAmt = pkBalance;
						ba.notifyListeners(ColumnType.MaxWithdrawableAmt);
					}
					break;
				case 444:
					curPK = fr.getString(fieldType);
					String marginRatioHSC = ba.marginRatioHSC;
					if (marginRatioHSC == null
							|| curPK == null
							|| !marginRatioHSC.equals(curPK)) {//保證金比例
						ba.marginRatioHSC = curPK;
						ba.notifyListeners(ColumnType.MarginRatioHSC);
					}
					break;
				case 321:
					// Available cash comes from 321 for every scope except OCS and from 449 only
					// for OCS, so exactly one of the two is applied per session.
					if (this.quotes.brokerType != BrokerType.OCS) {
						ba.setExtraCredit(fr.getDouble(fieldType));
					}
					break;
				case 449:
					if (this.quotes.brokerType == BrokerType.OCS) {
						ba.setExtraCredit(fr.getDouble(fieldType));
					}
					break;
					//融资指标
				case 450:
					if (config.loanModuleMode == 2) {
						rate = fr.getDouble(fieldType);
						ba.setRemainMarginLimit(rate);
					}
					break;
				case 453:
					if (config.loanModuleMode == 2) {
						rate = fr.getDouble(fieldType);
						ba.setRemainCreditLimit(rate);
					}
					break;
				case 467:
					if (config.loanModuleMode == 3) {
						rate = fr.getDouble(fieldType);
						ba.setRemainCreditLimit(rate);
					}
					break;
				case 468:
					if (config.loanModuleMode == 3) {
						rate = fr.getDouble(fieldType);
						ba.setRemainMarginLimit(rate);
					}
					break;

				case 474:
					pkBalance = fr.getDouble(fieldType);
					if (ba.estCIAAmt != pkBalance) {
						ba.estCIAAmt = pkBalance;
						ba.notifyListeners(ColumnType.EstCIAAmt);
					}
					break;
				case 475:
					pkBalance = fr.getDouble(fieldType);
					if (ba.estCIAFee != pkBalance) {
						ba.estCIAFee = pkBalance;
						ba.notifyListeners(ColumnType.EstCIAFee);
					}
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Runs only in vietnamMode. It rebuilds the trade-date lists of the VNIDX, HNXIDX and UPCOMIDX
	 * indexes from the good-till-date group.
	 */
	public final void updateIndexDates(TradeMessage fr) {
		if (fr == null
				|| !connected) {
			return;
		}

		Date dl;
		int tz;
		SessionState session = this.quotes;
		String marketName;
		ExchangeCode exchangeId;
		Date createdAt;
		String title;
		ArrayList<TitledEntry> members = null;
		MarketInfo futureInfo = session.getMarketInfo("SI_G2Trade");
		// Dates are read with the session id of SI_G2Trade, or 0 when that info is absent.
		tz = futureInfo != null ? futureInfo.sessionId : 0;
		RecordGroup er = fr.getGroup(EnvelopeType.EXCHG_GOOD_TILL_DATE);

		if (er != null) {
			members = new ArrayList<TitledEntry>();
			for (FieldReader fm : er.records) {
				title = fm.getString(FieldKey.COUNTRY);
				marketName = fm.getString(FieldKey.EXCHANGE_ID);
				dl = fm.getDate(FieldKey.CURR_TRADE_DATE, "yyyy-MM-dd HH:mm:ss", tz);
				// Rows lacking a country, an exchange id or a valid date are dropped before
				// grouping.
				if (!g_2.n(title)
						&& !g_2.n(marketName)
						&& !DateUtils.isEmpty(dl)) {

					members.add(new TitledEntry(title, marketName, dl));
				}

			}
		}

		// With no usable rows the indexes keep their old dates. With rows for other countries
		// only, each index receives an empty list.
		if (members != null
				&& members.size() > 0) {
			ArrayList<Date> hoseDates = new ArrayList<Date>();
			ArrayList<Date> hnxDates = new ArrayList<Date>();
			ArrayList<Date> upcomDates = new ArrayList<Date>();
			for (TitledEntry member : members) {
				// Only rows whose country matches the configured code, ignoring case, are used.
				if (!g_2.n(member.title) && member.title.equalsIgnoreCase(config.region)) {
					exchangeId = ExchangeCode.None;
					int exchgCode = parseMarketCode(member.content);
					switch (exchgCode) {
						case 1:
							exchangeId = ExchangeCode.HOSE;
							break;
						case 2:
							exchangeId = ExchangeCode.HNX;
							break;
						case 3:
							exchangeId = ExchangeCode.UPCOM;
							break;
						case 4:
							exchangeId = ExchangeCode.FUTURES;
							break;
						case 99:
							exchangeId = ExchangeCode.ALL;
							break;
						default:
							break;
					}


					// Codes 4 and 99 resolve to FUTURES and ALL but fall to default here, so they
					// add no dates.
					switch (exchangeId) {
						case HOSE:
							createdAt = member.createdAt;
							hoseDates.add(createdAt);
							break;
						case HNX:
							createdAt = member.createdAt;
							hnxDates.add(createdAt);
							break;
						case UPCOM:
							createdAt = member.createdAt;
							upcomDates.add(createdAt);
							break;
						default:
							break;
					}

				}
			}

			MarketInfo mi = this.quotes.getMarketInfo("VNIDX");
			if (mi != null) {
				mi.setGtds(hoseDates);
			}

			mi = this.quotes.getMarketInfo("HNXIDX");
			if (mi != null) {
				mi.setGtds(hnxDates);
			}

			mi = this.quotes.getMarketInfo("UPCOMIDX");
			if (mi != null) {
				mi.setGtds(upcomDates);
			}

		}

	}

	/**
	 * @param fr 源
	 * @param key 屬性標籤
	 */
	public final void applyClientField(FieldReader fr, FieldKey key) {
		if (key == null
				|| key.equals(FieldKey.None)) {
			return;
		}

		String s;
		Date date;
		switch (key.ordinal()) {
			// The value has the form key~date^key~date, with dates as yyyyMMdd-HHmmss. Rows with
			// fewer than two parts are skipped, extra parts are ignored, and dates are grouped per
			// key in arrival order.
			case 34:
				this.quotes.sessionToken = fr.getString(key);
				break;
			case 35:
				this.quotes.isPaused = fr.getBoolean(key, false);
				break;
			case 36:
				this.quotes.keepOtp = fr.getBoolean(key, false);
				break;
			case 42:
				if (QuoteLookup.enabled) {
					s = fr.getString(key);
					int pageSize = this.quotes.timeZoneOffset;
					HashMap<String, ArrayList<Date>> dic
							= new HashMap<String, ArrayList<Date>>();

					if (!g_2.n(s)) {
						String[] rows = s.split(
								Pattern.quote("^"));
						String[] cols;
						String key2;
						for (String row : rows) {
							cols = row.split(
									Pattern.quote("~"));

							if (cols.length > 1) {
								key2 = cols[0];
								date = NumberUtils.parseDate(pageSize, cols[1], "yyyyMMdd-HHmmss");
								if (!g_2.n(key2)) {
									if (!dic.containsKey(key2)) {
										dic.put(key2, new ArrayList<Date>());
									}

									dic.get(key2).add(date);
								}

							}

						}
					}

					if (dic.size() > 0) {
						MarketInfo mi;
						ArrayList<Date> dates;
						Market2 market;
						// Only markets named in this push get new dates; others keep theirs.
						for (String localKey : dic.keySet()) {
							market = parseMarketCode(localKey, null);
							mi = this.quotes.getOverseasMarketInfo(market, true);
							dates = dic.get(localKey);
							if (mi != null) {
								mi.setGtds(dates);
							}

						}
					}

				}
				break;
			case 43:
				s = fr.getString(key);
				// certPath is always overwritten, while dlName is filled only while still empty in
				// extended mode, after which the settings are persisted.
				this.quotes.certPath = s;
				if (enabled
						&& g_2.n(this.quotes.dlName)) {
					this.quotes.dlName = s;
					SettingsStore.saveUserPrefs(this.quotes.otpCode);
				}

				break;
			case 47:
			case 51:

				s = fr.getString(key);
				this.quotes.setCurrClientId(s);
				this.quotes.setLastClientId(s);
				s = this.quotes.currClientId;
				ArrayList<String> list;
				boolean shouldTrigger = false;
				list = this.quotes.clientGroups;
				// Clear and add run under one lock, so code synchronizing on the list never sees
				// the empty step. The list ends holding only clientId, or nothing.
				synchronized (list) {
					int cnt = list.size();
					if (cnt > 0) {
						list.clear();
						shouldTrigger = true;
					}

					if (!g_2.n(s) && !list.contains(s)) {
						list.add(s);
						shouldTrigger = true;
					}
				}

				// A notice fires when the list had entries or the id was added, so an unchanged
				// single entry still notifies.
				if (shouldTrigger) {
					this.quotes.notifyListeners(ColumnType.ClientGroups);
				}

				break;
			case 57:
				if (enabled) {
					ArrayList<KeyedItem> list1 = TradeMessage.parseItems(fr.getRawString(key));
					// Annotations are cleared before the payload is checked, so an empty payload
					// leaves none.
					this.quotes.clearLabels();
					if (list1 != null
							&& list1.size() > 0) {
						for (KeyedItem item : list1) {
							if (!g_2.n(item.key)) {
								String simplified
										= NumberUtils.toSimplified(item.description);
								this.quotes.putLabel(item.key, item.name, Language.English);
								// The description is stored as Vietnamese in vietnamMode,
								// otherwise as Traditional Chinese. The Simplified form is derived
								// from it.
								this.quotes.putLabel(item.key, item.description,
										connected ? Language.Vietnam : Language.TraditionalChinese);
								this.quotes.putLabel(item.key, simplified, Language.SimplifiedChinese);
							}

						}
					}

				}
				break;
			case 427:
				// The stored flag is the inverse of the field, and a missing field reads as true,
				// giving false.
				this.quotes
						.isBiometricOn
						= !fr.getBoolean(key, true);
				break;
			case 429://是否有預約撤單
				this.quotes
						.hasPendingCancel
						= !fr.getBoolean(key, true);
				break;
			case 446:
				if (connected) {
					boolean need = true;
					int val = NumberUtils
							.parseInt(Integer.MIN_VALUE
									, fr.getString(key)
									, need);

					// Unparseable input yields Integer.MIN_VALUE; only positive values replace the
					// port, so zero or negative keeps the old one.
					if (val > 0) {
						this.quotes.portNumber = val;
					}

				}
				break;
			case 480:
				s = fr.getString(key);
				if (!g_2.n(s)) {
					this.quotes.setCurrOrderType(s);
				}

				break;
			case 484:
				s = fr.getString(key);

				this.appState.reservedFlag = NumberUtils.parseBoolean(s);

				break;
			case 485:
			case 486:
				String[] codes;
				Market2 market;
				String code;
				ArrayList<Market2> mps;

				s = fr.getString(key);

				String sep = ",";

				if (s != null) {
					codes = s.split(
							sep);
				} else {
					codes = null;
				}

				if (codes != null
						&& codes.length > 0) {
					mps = new ArrayList<Market2>();
					for (String marketName : codes) {
						market = parseMarketCode(marketName, null);
						// Names resolving to Market2.None are dropped here, whereas key 487 passes
						// every resolved value to addMarket, None included.
						if (market != Market2.None) {
							mps.add(market);
						}

					}

					// OME implies AFE and PT, which are appended even if already listed, so the
					// list can hold duplicates.
					if (mps.contains(Market2.OME)) {
						mps.add(Market2.AFE);
						mps.add(Market2.PT);
					}

					switch (key.ordinal()) {
						case 485:
							this.appState.setPriraLorTypes(mps);
							break;
						case 486:
							this.appState.setAmendPriraLorTypes(mps);
							break;
						default:
							break;
					}
				}
				break;
			case 487:
				s = fr.getString(key);
				String sep2 = ",";
				if (s != null) {
					codes = s.split(
							sep2);
				} else {
					codes = null;
				}

				if (codes != null
						&& codes.length > 0) {
					for (String code2 : codes) {
						market = parseMarketCode(code2, null);
						this.appState.removePriraLorType(market);
					}

				}
				break;
			case 350:
				s = fr.getString(key);
				this.quotes.deviceId
						= g_2.n(s)
						? ""
						: NumberUtils.nullToEmpty(s);
				break;
			case 322:
				if (enabled) {
					ArrayList<KeyedItem> supportOrderTypes
							= TradeMessage.parseItems(fr.getRawString(key));
					// The held order types are replaced only when the push lists some; an empty
					// list keeps the previous ones.
					if (supportOrderTypes != null
							&& supportOrderTypes.size() > 0) {
						this.quotes.clearSupportOrderTypes();
						for (KeyedItem orderType : supportOrderTypes) {
							if (!g_2.n(orderType.key)) {

								this.quotes.addSupportOrderType(orderType.key);
							}

						}

					}

					// Unless keepOrderType is set, the first supported type is selected, or "04"
					// when none is held.
					if (!paused) {
						code
								= this.quotes.supportOrderTypes.size() > 0
								? (String) this.quotes.supportOrderTypes.get(0)
								: "04";
						this.quotes.setCurrOrderType(code);
					}

					// Called even when parsing returned null or an empty list.
					this.applySehkOrderTypes(supportOrderTypes != null ? supportOrderTypes : new ArrayList<KeyedItem>());
				}
				break;
			case 352:
				this.quotes.osVersion = fr.getString(key);
				break;

			default:
				break;
		}

	}

	public final void applyOtpField(FieldReader fr
			, FieldKey fieldKey) {
		if (fieldKey == null
				|| fieldKey.equals(FieldKey.None)) {
			return;
		}

		String s;
		SessionState sst = this.quotes;
		boolean b;
		Date serverTime;

		switch (fieldKey.ordinal()) {
			case 35://暫停
				boolean v = fr.getBoolean(fieldKey, false);
				// Pause state is updated without a change notice.
				if (sst.isPaused != v) {
					sst.isPaused = v;
				}

				break;
			case 295:
				serverTime = fr.getDate(fieldKey, "HH:mm:ss", sst.timeZoneOffset);
				sst.setOtpReqTime(serverTime);

				break;
			case 328:
			case 329:
				s = fr.getString(fieldKey);
				// The flag is false for "0" as well as for the cases rejected by g_2.n.
				b = !g_2.n(s)
						&& !s.equals("0")
						;

				if (sst.otpRequired != b) {
					sst.otpRequired = b;
					sst
							.notifyListeners(ColumnType.IsNeedOTP);
				}

				// With otpVariant 2 an "X" method, in any case, is stored as "Z". The flag above
				// is computed before this mapping.
				b = MarketConfig.clientSession.otpVariant == 2;
				if (b
						&& s != null
						&& s.equalsIgnoreCase("X")) {
					s = "Z";
				}

				if (sst.otpMethod == null
						|| s == null
						|| !sst.otpMethod.equals(s)
						) {
					sst.otpMethod = s;
					sst
							.notifyListeners(ColumnType.OTPMethod);
				}

				break;
			case 330:
				s = fr.getString(fieldKey);
				b = !g_2.n(s)
						&& !s.equals("0");
				if (sst.otpChangePassword != b) {
					sst.otpChangePassword  = b;
					sst
							.notifyListeners(ColumnType.IsNeedOTPChgPwd);
				}

				break;
			case 331:	//手機號碼
				s = fr.getString(fieldKey);
				if (sst.otpPhone == null
						|| s == null
						|| !sst.otpPhone.equals(s)
						) {
					sst.otpPhone = s;
					sst
							.notifyListeners(ColumnType.SmsNum);
				}

				break;
			case 251:
				s = fr.getString(fieldKey);
				boolean need = true;
				// Unparseable input stores Integer.MIN_VALUE and notifies like any other value.
				int val = NumberUtils
						.parseInt(Integer.MIN_VALUE
								, s
								, need);
				if (sst.otpTimeout != val) {
					sst.otpTimeout = val;
					sst
							.notifyListeners(ColumnType.OTPWaitTime);
				}

				break;
			case 302:
				s = fr.getString(fieldKey);
				// The empty branch means no change when both strings are non-null and equal; any
				// null stores and notifies.
				if (sst.otpSupportNum != null
						&& s != null
						&& sst.otpSupportNum.equals(s)
						) {
				} else {
					sst.otpSupportNum = s;
					sst
							.notifyListeners(ColumnType.OTPSupportNum);
				}

				break;
			default:
				break;
		}

	}

/**
 * Applies pushed account fields to orders, trade replies and transactions. Most fields raise a
 * column change only when the stored value actually differs, which keeps redundant pushes from
 * triggering listener work.
 */

    // --- Field Handlers ---
    // Field keys are dispatched by their ordinal in FieldKey.

    public final void applyOrderField( FieldReader r, FieldKey key, Order m ) {
        // A null order or the None key is ignored, so callers can pass every key from a message
        // without filtering.
        if ( m == null || key == FieldKey.None ) {
            return;
        }

        // Cases are FieldKey ordinals, not names, so inserting or reordering FieldKey constants
        // silently moves every case below onto a different field.
        switch ( key.ordinal() ) {
            case 3:
                m.setOrn( r.getString( key ) );
                break;
            case 10: {
                long qty = r.getLong( key );
                if ( m.qty != qty ) {
                    m.qty = qty;
                    m.notifyListeners( ColumnType.Qty );
                }

                break;
            }
            case 11: {
                double orderPrice;
                // In thousands mode the price comes in as a number and the order factor is set to
                // 1000; otherwise the factor is not touched here and keeps whatever an earlier
                // field, such as the average price, set.
                if ( connected ) {
                    orderPrice = r.getDouble( key );
                    m.setFactor( 1000.0D );
                } else {
                    String ordPriceAmt = r.getString( key );
                    // If this check fails and the text equals either marker string, the price
                    // becomes 0.0. A parsed price of zero or below becomes NaN, so on this path
                    // 0.0 can only come from a marker string.
                    if ( !android.support.v4.media.session.g_2.n( ordPriceAmt ) && (
                         ordPriceAmt.equals("4D61726B6574205072696365") || ordPriceAmt.equals("E5B882E583B9")) ) {
                        orderPrice = 0.0D;
                    } else {
                        orderPrice = NumberUtils.parseDouble( Double.NaN, r.getRawString(key), true );
                        if (!Double.isNaN(orderPrice) && orderPrice <= 0.0D) {
                            orderPrice = Double.NaN;
                        }
                    }
                }

                m.setOrderPrice(orderPrice);
                break;
            }
            case 13:
                m.setStockCode( r.getString( key ) );
                // A quote subscription for the new code is made only in thousands mode, after the
                // code has been stored.
                if ( connected ) {
                    getQuote( m.stockCode );
                }

                break;
            case 16:
                // Any side other than exactly "S", including an empty string, is treated as Buy.
                m.setBsType( r.getString( key ).equals("S") ? OrderSide.Sell : OrderSide.Buy );
                break;
            case 17: {
                String name;
                if ( connected ) {
                    name = r.getRawString( key );
                } else {
                    name = r.getString( key );
                }

                // The name is stored only under English. The stockName map and its notification
                // are skipped for null, but setLongName is still called with the value.
                Language lang = Language.English;
                if (name != null) {
                    m.stockName.put(lang, name);
                    m.notifyListeners( ColumnType.StockName );
                }

                m.setLongName(lang, name);
                break;
            }
            case 25: {
                long outstandingQty = r.getLong( key );
                if ( m.outstanding != outstandingQty ) {
                    m.outstanding = outstandingQty;
                    m.notifyListeners( ColumnType.Outstanding );
                }

                break;
            }
            case 42:
                m.setExchange( r.getString( key ) );
                break;
            case 47:
                m.setClientId( r.getString( key ) );
                break;
            case 49:
                m.setLastInstrTime( r.getDate( key, "yyyyMMdd-HHmmss", quotes.timeZoneOffset ) );
                break;
            case 57: {
                String orderType = r.getString( key );
                m.orderType = orderType;
                String ordTypGrp;
                // Grouping happens only in thousands mode with a code that passes the check;
                // several codes share one group, and any unlisted code falls into "04". In the
                // other mode, or when the check passes, the group is the empty string.
                if ( !android.support.v4.media.session.g_2.n( orderType ) && connected ) {
                    ordTypGrp = switch ( orderType ) {
                        case "01", "104", "510" -> "01";
                        case "06", "105", "511" -> "06";
                        case "08", "106", "204", "512" -> "08";
                        case "09", "517" -> "09";
                        case "010", "515" -> "010";
                        case "011", "516" -> "011";
                        default -> "04";
                    };
                } else {
                    ordTypGrp = "";
                }

                m.orderTypeGrp = ordTypGrp;
                break;
            }
            case 64:
                m.setStatus( parseOrderCategory( r.getString( key ) ) );
                break;
            case 65: {
                Date validDt = r.getDate( key, "yyyyMMdd-HHmmss", quotes.timeZoneOffset );
                Date valid = m.validity;
                // The order's existing Date is updated in place rather than replaced, so anything
                // holding that Date object sees the new time.
                if ( !valid.equals(validDt) ) {
                    // Only the millisecond value is copied across; the order keeps ownership of
                    // its own Date instance.
                    valid.setTime( validDt.getTime() );
                    m.notifyListeners( ColumnType.Validity );
                }

                break;
            }
            case 95: {
                boolean flag = r.getBoolean( key, false );
                if ( m.shortSellBuy != flag ) {
                    m.shortSellBuy = flag;
                    // updateSmf runs after the flag is stored and before listeners are notified;
                    // the same order holds for the other three flags.
                    m.updateSmf();
                    m.notifyListeners( ColumnType.ShortSellBuy );
                }

                break;
            }
            case 97: {
                boolean flag = r.getBoolean( key, false );
                if ( m.forceBuy != flag ) {
                    m.forceBuy = flag;
                    m.updateSmf();
                    m.notifyListeners( ColumnType.ForceBuy );
                }

                break;
            }
            case 187: {
                boolean flag = r.getBoolean( key, false );
                if ( m.mortgageSell != flag ) {
                    m.mortgageSell = flag;
                    m.updateSmf();
                    m.notifyListeners( ColumnType.MortgageSell );
                }

                break;
            }
            case 188: {
                // Unlike the other three flags, forceSell defaults to true when the reader falls
                // back to its default.
                boolean flag = r.getBoolean( key, true );
                if ( m.forceSell != flag ) {
                    m.forceSell = flag;
                    m.updateSmf();
                    m.notifyListeners( ColumnType.ForceSell );
                }

                break;
            }
            case 220: {
                // The traditional form is normalized first, and the simplified name is derived
                // from that normalized text, so both languages stay in step.
                String traditional = NumberUtils.toText( android.support.v4.media.MiscUtils.hexToBytes( r.getString( key ) ), 0, 0 );
                String simplified = NumberUtils.toSimplified( traditional );
                m.setLongName( Language.TraditionalChinese, traditional );
                m.setLongName( Language.SimplifiedChinese, simplified );
                break;
            }
            case 254: {
                String origin = r.getString( key );
                // If either the old or the new value is null, the inequality holds, so the field
                // is reassigned and a change is raised even when both are null. The same rule
                // applies to every string field written this way below.
                if ( m.origin == null || origin == null || !m.origin.equals(origin) ) {
                    m.origin = origin;
                    m.notifyListeners( ColumnType.Origin );
                }

                break;
            }
            case 346: {
                long execQty = r.getLong( key );
                if ( m.execQty != execQty ) {
                    m.execQty = execQty;
                    m.notifyListeners( ColumnType.ExecQty );
                }

                break;
            }
            // Wire names do not always match enum names ("AmendPrice" gives MelbeLio,
            // "AmendAccNew" gives AmendAcctNew), so match on these strings rather than the enum
            // names. Unlisted names go through the same parseOrderCategory as the status field,
            // and Unknown is kept only when the check on ordSts passes.
            case 361: {
                String ordSts = r.getString( key );
                OrderStatus raw = OrderStatus.Unknown;
                if ( !android.support.v4.media.session.g_2.n( ordSts ) ) {
                    raw = switch (ordSts) {
                        case "Submitted" -> OrderStatus.Submitted;
                        case "AmendPTReq" -> OrderStatus.AmendPTReq;
                        case "AmendPrice" -> OrderStatus.MelbeLio;
                        case "CancelReq" -> OrderStatus.CancelReq;
                        case "AmendNew" -> OrderStatus.AmendNew;
                        case "GroupOrder" -> OrderStatus.GroupOrder;
                        case "HoldFund" -> OrderStatus.HoldFund;
                        case "CancelPTReq" -> OrderStatus.CancelPTReq;
                        case "AmendAccNew" -> OrderStatus.AmendAcctNew;
                        case "AmendCancel" -> OrderStatus.AmendCancel;
                        case "AmendAccCancel" -> OrderStatus.AmendAcctCancel;
                        case "AmendPTOrder" -> OrderStatus.AmendPTOrder;
                        case "AmendPTReply" -> OrderStatus.AmendPTReply;
                        case "CancelPTOrder" -> OrderStatus.CancelPTOrder;
                        case "CancelPTReply" -> OrderStatus.CancelPTReply;
                        case "NewPTOrder" -> OrderStatus.NewPTOrder;
                        case "NewPTReply" -> OrderStatus.NewPTReply;
                        case "NewOrder" -> OrderStatus.NewOrder;
                        default -> parseOrderCategory(ordSts);
                    };
                }

                m.setStatusRaw(raw);
                break;
            }
            case 378: {
                // The factor is set before the price is compared, so it is already in place when
                // updateAvgPrice runs, even if the price itself has not changed.
                m.setFactor( !connected ? 1.0D : 1000.0D );
                double avgPrice = r.getDouble( key );
                if ( m.avgRawPrice != avgPrice ) {
                    m.avgRawPrice = avgPrice;
                    m.updateFlagAvgPrice();
                    m.updateAvgPrice();
                }

                break;
            }
            case 390:
                m.setInputTime( r.getDate( key, "yyyyMMdd-HHmmss", quotes.timeZoneOffset ) );
                break;
            case 479: {
                // Keeps the highest sequence number seen so far
                int seqNo = r.getInt( key );
                // This writes to the shared cache, not to the order, and it runs even when the
                // order holds no matching data.
                if ( seqNo > sessionStore.maxSeqNo ) {
                    sessionStore.maxSeqNo = seqNo;
                }

                break;
            }
            case 489: {
                String orderRouteDest = r.getString( key );
                if ( m.orderRouteDest == null || orderRouteDest == null || !m.orderRouteDest.equals(orderRouteDest) ) {
                    m.orderRouteDest = orderRouteDest;
                    m.notifyListeners( ColumnType.OrderRouteDest );
                }

                break;
            }
            default:
                break;
        }
    }

    public final void applyReplyField( FieldReader r, FieldKey key, Trade trd ) {
        if ( trd == null || key == FieldKey.None ) {
            return;
        }

        switch ( key.ordinal() ) {
            case 4:
                trd.setExecQty( r.getLong( key ) );
                break;
            case 11: {
                // Because factor is always 1 or 1000, the multiplier is always one of those
                // values. It is stored and repriced before the new execution price is read, so
                // updatePrice may run twice when both change.
                double multiplier = 1.0D;
                double factor;
                if ( connected ) {
                    factor = 1000.0D;
                } else {
                    factor = 1.0D;
                }
                if ( factor > 0.0D ) {
                    multiplier = factor;
                }
                if ( trd.execMultiplier != multiplier ) {
                    trd.execMultiplier = multiplier;
                    trd.updatePrice();
                }

                double execPrice = r.getDouble( key );
                if ( trd.execPrice != execPrice ) {
                    trd.execPrice = execPrice;
                    trd.updatePrice();
                    trd.updateExecAmt();
                }

                break;
            }
            case 19:
                trd.setExecTime( r.getDate( key, "yyyyMMdd-HHmmss", quotes.timeZoneOffset ) );
                break;
            case 31: {
                String brokerId = r.getString( key );
                if ( trd.brokerId == null || brokerId == null || !trd.brokerId.equals(brokerId) ) {
                    trd.brokerId = brokerId;
                    trd.notifyListeners( ColumnType.BrokerID );
                }

                break;
            }
            case 249: {
                String rejectCode = r.getString( key );
                if ( trd.rejectCode == null || rejectCode == null || !trd.rejectCode.equals(rejectCode) ) {
                    trd.rejectCode = rejectCode;
                    trd.notifyListeners( ColumnType.RejectCode );
                }

                break;
            }
            case 73:
                trd.setDescription( Language.English, r.getRawString( key ) );
                break;
            case 74:
                trd.setDescription( Language.Vietnam, r.getRawString( key ) );
                break;
            default:
                break;
        }
    }

    public final void applyTradeField( FieldReader r, FieldKey key, PendingTransaction tr ) {
        // Only the None key is filtered here; the transaction is expected to be non-null.
        if ( key == FieldKey.None ) return;

        switch ( key.ordinal() ) {
            case 298: {
                String updatedBy = r.getString( key );
                if ( tr.updatedBy == null || updatedBy == null || !tr.updatedBy.equals(updatedBy) ) {
                    tr.updatedBy = updatedBy;
                    tr.notifyListeners( ColumnType.UpdatedBy );
                }

                break;
            }
            case 299:
                // Transaction timestamps use a dashed, millisecond format, while order and reply
                // times use the compact "yyyyMMdd-HHmmss" form; keep each key with its own
                // pattern.
                tr.setUpdatedOn( r.getDate( key, "yyyy-MM-dd HH:mm:ss.SSS", quotes.timeZoneOffset ) );
                break;
            case 413:
                tr.setTransCode( r.getString( key ) );
                break;
            case 414: {
                String smt = r.getString( key );
                int n;
                // Several codes share a status ("C" and "PI" both give 2), and any unlisted code
                // gives 1. The change is raised only when the mapped number differs.
                switch (smt) {
                    case "A":
                        n = 4;
                        break;
                    case "C":
                    case "PI":
                        n = 2;
                        break;
                    case "D":
                        n = 8;
                        break;
                    case "X":
                        n = 7;
                        break;
                    case "PD":
                        n = 6;
                        break;
                    case "PU":
                        n = 5;
                        break;
                    default:
                        n = 1;
                        break;
                }

                if ( tr.status != n ) {
                    tr.status = n;
                    tr.notifyListeners( ColumnType.Status );
                }

                break;
            }
            case 471: {
                String settleLocateId = r.getString( key );
                if ( tr.settleLocateId == null || settleLocateId == null || !tr.settleLocateId.equals(settleLocateId) ) {
                    tr.settleLocateId = settleLocateId;
                    tr.notifyListeners( ColumnType.SettleLocateID );
                }

                break;
            }
            case 472: {
                String transLocateId = r.getString( key );
                if ( tr.transLocateId == null || transLocateId == null || !tr.transLocateId.equals(transLocateId) ) {
                    tr.transLocateId = transLocateId;
                    tr.notifyListeners( ColumnType.TransLocateID );
                }

                break;
            }
            case 477:
                tr.setDetailUpdatedOn( r.getDate( key, "yyyy-MM-dd HH:mm:ss.SSS", quotes.timeZoneOffset ) );
                break;
            case 478:
                tr.setDetailCreatedOn( r.getDate( key, "yyyy-MM-dd HH:mm:ss.SSS", quotes.timeZoneOffset ) );
                break;
            case 5: {
                String currency = r.getString( key );
                if ( tr.currency == null || currency == null || !tr.currency.equals(currency) ) {
                    tr.currency = currency;
                    tr.notifyListeners( ColumnType.Currency );
                }

                break;
            }
            case 13: {
                String stockCode = r.getString( key );
                if ( tr.stockCode == null || stockCode == null || !tr.stockCode.equals(stockCode) ) {
                    tr.stockCode = stockCode;
                    tr.notifyListeners( ColumnType.StockCode );
                }

                if ( connected ) {
                    getQuote( tr.stockCode );
                }

                break;
            }
            case 42: {
                String exch = r.getString( key );
                if ( tr.exchangeName == null || exch == null || !tr.exchangeName.equals( exch ) ) {
                    tr.exchangeName = exch;
                    tr.notifyListeners( ColumnType.Exchange );
                }

                // The exchange name and the parsed market code are compared separately, so one
                // update can raise the Exchange change twice.
                short marketCode = parseMarketCode(exch);
                if ( tr.exchange != marketCode ) {
                    tr.exchange = marketCode;
                    tr.notifyListeners( ColumnType.Exchange );
                }

                break;
            }
            case 222:
                // Quantities are compared as longs and amounts as doubles, so an amount that is
                // NaN on both sides always counts as a change and is notified again.
                tr.setTransDate( r.getDate( key, "yyyyMMdd", quotes.timeZoneOffset ) );
                break;
            case 224:
                tr.setValueDate( r.getDate( key, "yyyyMMdd", quotes.timeZoneOffset ) );
                break;
            case 226:
                tr.setPayee( r.getString( key ) );
                break;
            case 230:
                tr.setAccountNo( r.getString( key ) );
                break;
            case 233:
                tr.setBankName( r.getString( key ) );
                break;
            case 276: {
                String entId = r.getString( key );
                if ( tr.entId == null || entId == null || !tr.entId.equals(entId) ) {
                    tr.entId = entId;
                    tr.notifyListeners( ColumnType.EntID );
                }

                break;
            }
            case 294:
                tr.setCreatedOn( r.getDate( key, "yyyy-MM-dd HH:mm:ss.SSS", quotes.timeZoneOffset ) );
                break;
            case 319:
                tr.addRemark( Language.English, r.getRawString( key ) );
                break;
            case 324: {
                String createdBy = r.getString( key );
                if ( tr.createdBy == null || createdBy == null || !tr.createdBy.equals(createdBy) ) {
                    tr.createdBy = createdBy;
                    tr.notifyListeners( ColumnType.CreatedBy );
                }

                break;
            }
            case 394: {
                String linkupId = r.getString( key );
                if ( tr.linkupId == null || linkupId == null || !tr.linkupId.equals(linkupId) ) {
                    tr.linkupId = linkupId;
                    tr.notifyListeners( ColumnType.LinkupID );
                }

                break;
            }
            case 396: {
                double amount = r.getDouble( key );
                if ( tr.amount != amount ) {
                    tr.amount = amount;
                    tr.notifyListeners( ColumnType.Amount );
                }

                break;
            }
            case 430:
                tr.setSeqNum( r.getString( key ) );
                break;
            case 454: {
                long qty = r.getLong( key );
                if ( tr.quantity != qty ) {
                    tr.quantity = qty;
                    tr.notifyListeners( ColumnType.Qty );
                }

                break;
            }
            case 457: {
                long exerciseQty = r.getLong( key );
                if ( tr.exerciseQty != exerciseQty ) {
                    tr.exerciseQty = exerciseQty;
                    tr.notifyListeners( ColumnType.ExerciseQty );
                }

                break;
            }
            case 458: {
                double subscriptionAmount = r.getDouble( key );
                if ( tr.subscriptionAmount != subscriptionAmount ) {
                    tr.subscriptionAmount = subscriptionAmount;
                    tr.notifyListeners( ColumnType.SubscriptionAmt );
                }

                break;
            }
            case 459: {
                int bankId = r.getInt( key );
                if ( tr.bankId != bankId ) {
                    tr.bankId = bankId;
                    tr.notifyListeners( ColumnType.BankID );
                }

                break;
            }
            case 460: {
                String remarks = r.getRawString( key );
                // Remarks are stored as Vietnamese in thousands mode and as Traditional Chinese
                // otherwise. A simplified copy is added only in legacy mode, whichever language
                // got the raw text.
                tr.addRemark( connected ? Language.Vietnam : Language.TraditionalChinese, remarks );
                if ( enabled ) {
                    tr.addRemark( Language.SimplifiedChinese, NumberUtils.toSimplified( remarks ) );
                }

                break;
            }
            case 461: {
                String linkTypeRaw = r.getString( key );
                if ( tr.linkTypeRaw == null || linkTypeRaw == null || !tr.linkTypeRaw.equals(linkTypeRaw) ) {
                    tr.linkTypeRaw = linkTypeRaw;
                    tr.notifyListeners( ColumnType.LkTypeRaw );
                }

                break;
            }
            default:
                break;
        }
    }

/**
 * Maps account push fields onto StockPosition columns, using the mode flags to decide which fields
 * apply.
 */

   /**
    * Applies one pushed field to a position and fires column notifications for whatever changed. A
    * null position, FieldKey.None and keys with no case here are ignored.
    */
   public final void applyPositionField(FieldReader reader, FieldKey fieldKey, StockPosition stockPosition) {
      if (stockPosition != null && fieldKey != FieldKey.None) {
         Language language;
         String targetText;
         double doubleValue;
         long longValue;
         // The switch is on fieldKey.ordinal(), so each case label is tied to the position of a
         // constant in the FieldKey declaration. Inserting, removing or reordering FieldKey
         // constants silently moves every mapping below.
         switch (fieldKey.ordinal()) {
            case 5:
               stockPosition.setCurrency(reader.getText(fieldKey));
               return;
            case 13:
               if (connected) {
                  // This case never reads the pushed value. In regional mode it only subscribes
                  // the position's key, and it does so on every push.
                  getQuote(stockPosition.symbol);
               }

               return;
            case 17:
               if (connected) {
                  // The English name is read as unicode text only in regional mode, and as plain
                  // text otherwise.
                  targetText = reader.getRawString(fieldKey);
               } else {
                  targetText = reader.getText(fieldKey);
               }

               language = Language.English;
               break;
            case 22:
               // quantities are scaled by 1000 in regional mode
               if (connected) {
                  doubleValue = 1000.0D;
               } else {
                  doubleValue = 1.0D;
               }

               double scale = doubleValue;
               if (doubleValue <= 0.0D) {
                  scale = 1.0D;
               }

               // The scale is applied before avgPrice is read, so cost, market value and lots are
               // recomputed with the new scale even when the price is unchanged. The scale is 1000
               // in regional mode and 1 otherwise, and it is compared with != so the recalcs run
               // only when the mode-derived value differs from the stored one.
               if (stockPosition.priceScale != scale) {
                  stockPosition.priceScale = scale;
                  stockPosition.updateAvgPrice();
                  stockPosition.updateUnrealizedPL();
                  stockPosition.updatePrevClose();
               }

               doubleValue = reader.getDouble(fieldKey);
               // Each field is written and notified only when the new value differs, so repeated
               // identical pushes raise no change events. A double that is NaN never equals
               // itself, so it is rewritten and notified on every push.
               if (stockPosition.totalCost != doubleValue) {
                  stockPosition.totalCost = doubleValue;
                  stockPosition.updateAvgPrice();
                  return;
               }

               return;
            case 24:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.nominal != doubleValue) {
                  stockPosition.nominal = doubleValue;
                  stockPosition.updateUnrealizedPL();
                  return;
               }

               return;
            case 42:
               targetText = reader.getText(fieldKey);
               stockPosition.setExchange(parseMarketCode(targetText));
               Market2 market = parseMarketCode(targetText, (String)null);
               // marketId is set from the raw text on every push, but a Market notification fires
               // only when the resolved Market object changes.
               if (stockPosition.market != market) {
                  stockPosition.market = market;
                  stockPosition.notifyListeners(ColumnType.Market);
                  return;
               }

               return;
            case 105:
               doubleValue = reader.getDouble(fieldKey);
               // The holding's market value is the one its rows show.
               stockPosition.setStockMarketValue(doubleValue);
               if (stockPosition.marketValue != doubleValue) {
                  stockPosition.marketValue = doubleValue;
                  stockPosition.notifyListeners(ColumnType.MarketValue);
                  return;
               }

               return;
            case 107:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.marginValue != doubleValue) {
                  stockPosition.marginValue = doubleValue;
                  stockPosition.notifyListeners(ColumnType.MarginValue);
                  return;
               }

               return;
            case 113:
               // The settlement-due quantities here and in the ledger-balance case use
               // refreshOnDueChange. The other quantity fields use refreshOnQtyChange.
               longValue = reader.getLong(fieldKey);
               if (stockPosition.underdueRecQty != longValue) {
                  stockPosition.underdueRecQty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnderdueRecQty);
                  if (StockPosition.recalcOnLedger) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 114:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.underduePayQty != longValue) {
                  stockPosition.underduePayQty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnderduePayQty);
                  if (StockPosition.recalcOnLedger) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 122:
               // The cost field applies only in costMode. The alternative cost field handled
               // further down applies only in regionalMode, and both feed applyCost.
               if (enabled) {
                  stockPosition.setTotalCost(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 125:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.buyQty != longValue) {
                  stockPosition.buyQty = longValue;
                  stockPosition.notifyListeners(ColumnType.BuyQty);
                  long buyNet = 0L;
                  // Long.MIN_VALUE in buyQty or sellQty means no value, and that side counts as
                  // zero. For example, buy 500 and sell 200 gives net 300, while buy 500 and sell
                  // Long.MIN_VALUE gives net 500.
                  if (stockPosition.buyQty != Long.MIN_VALUE) {
                     buyNet = 0L + stockPosition.buyQty;
                  }

                  if (stockPosition.sellQty != Long.MIN_VALUE) {
                     buyNet -= stockPosition.sellQty;
                  }

                  // NetQty is notified only when the derived net actually moves. For example,
                  // buyQty going from Long.MIN_VALUE to 0 with no sell value leaves net at 0, so
                  // only BuyQty is notified.
                  if (stockPosition.netQty != buyNet) {
                     stockPosition.netQty = buyNet;
                     stockPosition.notifyListeners(ColumnType.NetQty);
                     // Unlike the other quantity fields, an availQty change always refreshes the
                     // summary, whatever refreshOnQtyChange says. It also reruns
                     // recalcUnsettledBought before recalcAvail.
                     stockPosition.updateUnrealizedPL();
                     if (StockPosition.recalcOnTrade) {
                        stockPosition.updateValidity();
                     }
                  }

                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 126:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT3Qty != longValue) {
                  stockPosition.unsettledBoughtT3Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledBoughtT3);
                  stockPosition.updatePosition();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 128:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.sellQty != longValue) {
                  stockPosition.sellQty = longValue;
                  stockPosition.notifyListeners(ColumnType.SellQty);
                  long sellNet = 0L;
                  // This net formula must stay identical to the one in the buy-quantity case,
                  // since either side's push recomputes netQty from both fields.
                  if (stockPosition.buyQty != Long.MIN_VALUE) {
                     sellNet = 0L + stockPosition.buyQty;
                  }

                  if (stockPosition.sellQty != Long.MIN_VALUE) {
                     sellNet -= stockPosition.sellQty;
                  }

                  if (stockPosition.netQty != sellNet) {
                     stockPosition.netQty = sellNet;
                     stockPosition.notifyListeners(ColumnType.NetQty);
                     stockPosition.updateUnrealizedPL();
                     if (StockPosition.recalcOnTrade) {
                        stockPosition.updateValidity();
                     }
                  }

                  // A sell-quantity change also reruns recalcUnsettledSold, which a buy-quantity
                  // change does not do for the bought side.
                  stockPosition.updateSellingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 129:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT3Qty != longValue) {
                  stockPosition.unsettledSoldT3Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledSoldT3);
                  stockPosition.updateSellingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 135:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.openQty != longValue) {
                  stockPosition.openQty = longValue;
                  stockPosition.notifyListeners(ColumnType.OpenQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 145:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT1Qty != longValue) {
                  stockPosition.unsettledBoughtT1Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledBoughtT1);
                  stockPosition.updatePosition();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 146:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT2Qty != longValue) {
                  stockPosition.unsettledBoughtT2Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledBoughtT2);
                  stockPosition.updatePosition();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 148:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT1Qty != longValue) {
                  stockPosition.unsettledSoldT1Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledSoldT1);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 149:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT2Qty != longValue) {
                  stockPosition.unsettledSoldT2Qty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledSoldT2);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 151:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForTemp != longValue) {
                  stockPosition.holdForTemp = longValue;
                  stockPosition.notifyListeners(ColumnType.HoldForTemp);
                  stockPosition.updateOnHoldQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 152:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForBlock != longValue) {
                  stockPosition.holdForBlock = longValue;
                  stockPosition.notifyListeners(ColumnType.HoldForBlock);
                  stockPosition.updateOnHoldQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 153:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForSettle != longValue) {
                  stockPosition.holdForSettle = longValue;
                  stockPosition.notifyListeners(ColumnType.HoldForSettle);
                  stockPosition.updateReceivingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 154:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledQtyT1 != longValue) {
                  stockPosition.unsettledQtyT1 = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledQtyT1);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 155:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledQtyT2 != longValue) {
                  stockPosition.unsettledQtyT2 = longValue;
                  stockPosition.notifyListeners(ColumnType.UnsettledQtyT2);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 156:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.onHandQty != longValue) {
                  stockPosition.onHandQty = longValue;
                  stockPosition.notifyListeners(ColumnType.OnHandQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 157:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.marginQty != longValue) {
                  stockPosition.marginQty = longValue;
                  stockPosition.notifyListeners(ColumnType.MarginQty);
                  return;
               }

               return;
            case 158:
               // The stored ratio is the value returned by getPercent, so the change check
               // compares converted values, not raw field values.
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.marginRatio != doubleValue) {
                  stockPosition.marginRatio = doubleValue;
                  stockPosition.notifyListeners(ColumnType.MarginRatio);
                  return;
               }

               return;
            case 160:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.depositWithdrawal != longValue) {
                  stockPosition.depositWithdrawal = longValue;
                  stockPosition.notifyListeners(ColumnType.DepositWithdrawal);
                  return;
               }

               return;
            case 164:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.availQty != longValue) {
                  stockPosition.availQty = longValue;
                  stockPosition.notifyListeners(ColumnType.AvailQty);
                  stockPosition.updatePosition();
                  stockPosition.updateAssetQty();
                  stockPosition.updateValidity();
                  return;
               }

               return;
            case 165:
               if (enabled) {
                  longValue = reader.getLong(fieldKey);
                  if (stockPosition.settledQty != longValue) {
                     stockPosition.settledQty = longValue;
                     stockPosition.notifyListeners(ColumnType.SettledQty);
                     return;
                  }

                  return;
               }

               return;
            case 166:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unavailQty != longValue) {
                  stockPosition.unavailQty = longValue;
                  stockPosition.notifyListeners(ColumnType.UnavailQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 177:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.ledgerBalQty != longValue) {
                  stockPosition.ledgerBalQty = longValue;
                  stockPosition.notifyListeners(ColumnType.LedgerBalQty);
                  if (StockPosition.recalcOnLedger) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 180:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.soldMortgage != longValue) {
                  stockPosition.soldMortgage = longValue;
                  stockPosition.notifyListeners(ColumnType.SoldMortgage);
                  return;
               }

               return;
            case 183:
               if (enabled) {
                  // The reference price, settled quantity and buy and sell average prices are
                  // read for HK positions only (the HK flag; the settled quantity is the TC and
                  // MX position rows' quantity).
                  stockPosition.setReferencePrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 190:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.availMarginQty != longValue) {
                  stockPosition.availMarginQty = longValue;
                  stockPosition.notifyListeners(ColumnType.AvailMarginQty);
                  return;
               }

               return;
            case 191:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.availStockMarginValue != doubleValue) {
                  stockPosition.availStockMarginValue = doubleValue;
                  stockPosition.notifyListeners(ColumnType.AvailStockMarginValue);
                  return;
               }

               return;
            case 213:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.creditQty != longValue) {
                  stockPosition.creditQty = longValue;
                  stockPosition.notifyListeners(ColumnType.CreditQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 215:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.assetValue != doubleValue) {
                  stockPosition.assetValue = doubleValue;
                  stockPosition.notifyListeners(ColumnType.AssetValue);
                  return;
               }

               return;
            case 220:
               byte[] nameBytes = android.support.v4.media.MiscUtils.hexToBytes(reader.getText(fieldKey));
               // The normalized text is stored as the traditional name, and the simplified name is
               // derived from it. Both names are written on every push with no change check.
               targetText = NumberUtils.toText(nameBytes, 0, 0);
               String simplifiedText = NumberUtils.toSimplified(targetText);
               stockPosition.setStockName(Language.TraditionalChinese, targetText);
               stockPosition.setStockName(Language.SimplifiedChinese, simplifiedText);
               return;
            case 229:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.bonusQty != longValue) {
                  stockPosition.bonusQty = longValue;
                  stockPosition.notifyListeners(ColumnType.BonusQty);
                  stockPosition.updateReceivingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 237:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueSoldQty != longValue) {
                  stockPosition.dueSoldQty = longValue;
                  stockPosition.notifyListeners(ColumnType.DueSoldQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 238:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueBoughtQty != longValue) {
                  stockPosition.dueBoughtQty = longValue;
                  stockPosition.notifyListeners(ColumnType.DueBoughtQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 241:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.mortgageQty != longValue) {
                  stockPosition.mortgageQty = longValue;
                  stockPosition.notifyListeners(ColumnType.MortgageQty);
                  stockPosition.updateOnHoldQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 242:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueQty != longValue) {
                  stockPosition.dueQty = longValue;
                  stockPosition.notifyListeners(ColumnType.DueQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 245:
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.holdingPct != doubleValue) {
                  stockPosition.holdingPct = doubleValue;
                  stockPosition.notifyListeners(ColumnType.HoldingPct);
                  return;
               }

               return;
            case 246:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.rightsQty != longValue) {
                  stockPosition.rightsQty = longValue;
                  stockPosition.notifyListeners(ColumnType.RightsQty);
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 247:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.depositRights != longValue) {
                  stockPosition.depositRights = longValue;
                  stockPosition.notifyListeners(ColumnType.DepositRights);
               }

               longValue = reader.getLong(fieldKey);
               if (stockPosition.subscribedQty != longValue) {
                  stockPosition.subscribedQty = longValue;
                  stockPosition.notifyListeners(ColumnType.SubscribedQty);
                  stockPosition.updateReceivingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 248:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForTrade != longValue) {
                  stockPosition.holdForTrade = longValue;
                  stockPosition.notifyListeners(ColumnType.HoldForTrade);
                  stockPosition.updateReceivingQty();
                  if (StockPosition.recalcOnTrade) {
                     stockPosition.updateValidity();
                     return;
                  }

                  return;
               }

               return;
            case 258:
               language = Language.Vietnam;
               // This case reads STOCK_LNAME rather than fieldKey, so the Vietnamese name comes
               // from that field whatever key triggered it.
               targetText = reader.getRawString(FieldKey.STOCK_LNAME);
               break;
            case 341:
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.loanRatio != doubleValue) {
                  stockPosition.loanRatio = doubleValue;
                  stockPosition.notifyListeners(ColumnType.LoanRatio);
                  return;
               }

               return;
            case 401:
               if (connected) {
                  stockPosition.setTotalCost(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 405:
               if (enabled) {
                  stockPosition.setBuyAvgPrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 406:
               if (enabled) {
                  stockPosition.setSellAvgPrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 441:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.sellUnmatch != longValue) {
                  stockPosition.sellUnmatch = longValue;
                  stockPosition.notifyListeners(ColumnType.SellUnMatch);
                  return;
               }

               return;
            default:
               return;
         }

         // Only the two name cases, 17 and 258, break out of the switch to reach this line. Every
         // other case returns before it.
         stockPosition.setStockName(language, targetText);
      }

   }

   /**
    * Replaces the SEHK market's product list and GTD product list with the keys in list. Every
    * element must be a KeyedItem, or the cast inside the loop throws ClassCastException.
    */
   public final void applySehkOrderTypes(ArrayList list) {
      MarketInfo marketInfo = quotes.getOverseasMarketInfo(parseMarketCode("SEHK", null), true);
      // When no SEHK market info is found, both lists are left exactly as they were.
      if (marketInfo != null) {
         // Both lists are cleared before the loop, so keys missing from list are dropped. Clearing
         // raises no AllowGtdOTs notification, so an input with no selected items empties the GTD
         // list silently.
         marketInfo.clearOrderTypes();
         marketInfo.clearAllowGtdOrderTypes();
         Iterator iterator = list.iterator();
         int added = 0;

         while(iterator.hasNext()) {
            KeyedItem item = (KeyedItem)iterator.next();
            // Items for which g_2.n returns true on their key are skipped and are added to neither
            // list.
            if (!android.support.v4.media.session.g_2.n(item.key)) {
               marketInfo.addOrderType(item.key);
               if (item.selected) {
                  String key = item.key;
                  // gtdProducts is checked and extended under its own lock, so a key is added at
                  // most once even when the input holds duplicates.
                  synchronized(marketInfo.allowGtdOrderTypes) {
                     marketInfo.allowGtdOrderTypes.size();
                     if (!android.support.v4.media.session.g_2.n(key) && !marketInfo.allowGtdOrderTypes.contains(key)) {
                        marketInfo.allowGtdOrderTypes.add(key);
                        // added is reset on every selected item, so it reflects only the current
                        // key.
                        added = 1;
                     } else {
                        added = 0;
                     }
                  }

                  // The notification is raised after the lock is released. It fires once for each
                  // key newly added, never for a duplicate.
                  if (added != 0) {
                     marketInfo.notifyListeners(ColumnType.AllowGtdOTs);
                  }
               }
            }
         }
      }

   }

/**
 * Applies incoming trade messages to the order cache and session state, and posts result objects
 * to hub.responseHandler for request/response types. Branches are chosen by the ordinal of the
 * message type, so the order of the AccountEnum constants decides which case runs.
 */

    /**
     * Every message, whatever its type, ends by removing the cache entry for its senderId. A
     * pending request is therefore consumed by the first response that carries its senderId. A
     * null message returns before anything is touched.
     */
    public final void handleMessage(TradeMessage message) {
        if (message == null) {
            return;
        }
        BaseRecord request = (BaseRecord) quotes.getRequest(message.senderId);
        // A response that arrives as Unknown takes the type of the request it answers, so it
        // reaches the branch for what was sent. With no pending request it stays Unknown and falls
        // to the default branch.
        if (request != null && message.type.equals(AccountEnum.Unknown)) {
            message.type = request.messageType;
        }
        // A status code equal to ORE668, ignoring case, drops the stored refresh token before
        // dispatch. This happens whether or not any branch below handles the message.
        if (!android.support.v4.media.session.g_2.n(message.statusCode) && message.statusCode.equalsIgnoreCase("ORE668")) {
            quotes.refreshToken = null;
        }
        // Cases 36 and 37 share one handler. Types with no case are still removed from the pending
        // cache at the end.
        switch (message.type.ordinal()) {
            case 2: {
                // Without a MarketRecord request there is nothing to copy owner, tag or client
                // from. No update is posted and the message is dropped.
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord orderRequest = (MarketRecord) request;
                OrderUpdate orderUpdate = new OrderUpdate(orderRequest.count, message.type, message.success);
                orderUpdate.type = orderRequest.type;
                orderUpdate.category = orderRequest.category;
                orderUpdate.level = orderRequest.level;
                orderUpdate.errorCode = message.statusCode;
                orderUpdate.errorMessage = message.statusText;
                orderUpdate.timestamp = message.getTimestamp();
                orderUpdate.clientId = orderRequest.clientId;
                RecordGroup responses = message.getGroup(EnvelopeType.ORDER_RESP);
                if (responses != null && responses.hasRecords()) {
                    ArrayList<FieldReader> records = responses.records;
                    // Every response record counts toward totalCount. Only records whose
                    // RETURN_STATUS is exactly "1" count as successes. For example, three records
                    // with statuses 1, 0, 1 give totalCount 3 and successCount 2.
                    orderUpdate.totalCount = records.size();
                    orderUpdate.successCount = 0;
                    // only the first response record carries the order details
                    boolean first = true;
                    for (FieldReader record : records) {
                        String returnStatus = record.getString(FieldKey.RETURN_STATUS);
                        boolean accepted = !android.support.v4.media.session.g_2.n(returnStatus) && returnStatus.equals("1");
                        // Fields of the first record overwrite the statusCode and statusText
                        // copied from the message header. Later records only contribute to the
                        // success count.
                        if (first) {
                            for (FieldKey key : record.fields.keySet()) {
                                if (key == FieldKey.None) continue;
                                // Dispatch is by FieldKey ordinal, so reordering FieldKey
                                // constants silently changes which field fills which property.
                                switch (key.ordinal()) {
                                    case 3:
                                        orderUpdate.exchangeOrderId = record.getString(key);
                                        break;
                                    case 12:
                                        orderUpdate.orderRef = record.getString(key);
                                        break;
                                    case 39:
                                        orderUpdate.amount = NumberUtils.parseDouble(record.getString(key));
                                        break;
                                    case 40:
                                        orderUpdate.errorCode = record.getString(key);
                                        break;
                                    case 41:
                                        orderUpdate.errorMessage = record.getText(key);
                                        break;
                                    case 235:
                                        String holdFlag = record.getString(key);
                                        // Only the exact value "H" marks the order as held. Any
                                        // other value, including lowercase, leaves it not held.
                                        orderUpdate.held = !android.support.v4.media.session.g_2.n(holdFlag) && holdFlag.equals("H");
                                        break;
                                }
                            }
                            first = false;
                        }
                        if (accepted) {
                            orderUpdate.successCount++;
                        }
                    }
                }
                // The local order is only written on overall success with an exchange order id
                // present. A failed or partial response still gets its update posted below.
                if (message.success && !android.support.v4.media.session.g_2.n(orderUpdate.exchangeOrderId)) {
                    String orderRef = orderUpdate.orderRef;
                    BrokerDataCache orderCache = sessionStore;
                    Order order;
                    boolean isNew;
                    // The existence check decides whether the filled-in order has to be added to
                    // the cache afterwards. An order already cached is updated in place.
                    if (orderCache.containsOrder(orderRef, false, false)) {
                        order = orderCache.getOrCreateOrder(orderRef, false, false, false);
                        isNew = false;
                    } else {
                        order = new Order(orderRef);
                        isNew = true;
                        order.setStockCode(orderRequest.caption);
                        order.setMarket(orderRequest.mode);
                    }
                    order.setClientId(orderRequest.clientId);
                    order.setBsType(orderRequest.active ? OrderSide.Buy : OrderSide.Sell);
                    long quantity = orderRequest.volume2;
                    // Qty is notified only on a real change, so listeners are not woken when the
                    // quantity is unchanged.
                    if (order.qty != quantity) {
                        order.qty = quantity;
                        order.notifyListeners(ColumnType.Qty);
                    }
                    order.setOrderPrice(orderRequest.open);
                    order.setOrderType(orderRequest.symbol2);
                    order.setOrn(orderUpdate.exchangeOrderId);
                    // A new order is added only after every field is set, so the cache never holds
                    // it half filled.
                    if (isNew) {
                        orderCache.addOrUpdateOrder(order, false, false);
                    }
                }
                // Posted in every outcome, including failure and an empty ORDER_RESP group.
                hub.controller.post(orderUpdate);
                break;
            }
            case 4: {
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord orderRequest = (MarketRecord) request;
                OrderUpdate orderUpdate = new OrderUpdate(orderRequest.count, message.type, message.success);
                orderUpdate.type = orderRequest.type;
                orderUpdate.category = orderRequest.category;
                orderUpdate.level = orderRequest.level;
                orderUpdate.errorCode = message.statusCode;
                orderUpdate.errorMessage = message.statusText;
                orderUpdate.timestamp = message.getTimestamp();
                orderUpdate.clientId = orderRequest.clientId;
                // The ids start as those of the original request. On success they are replaced by
                // any values in the DEFAULT record.
                orderUpdate.exchangeOrderId = orderRequest.exchangeOrderId;
                orderUpdate.orderRef = orderRequest.orderRef;
                if (message.success) {
                    FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : record.fields.keySet()) {
                            if (key == FieldKey.None) continue;
                            switch (key.ordinal()) {
                                case 3:
                                    orderUpdate.exchangeOrderId = record.getString(key);
                                    break;
                                case 12:
                                    orderUpdate.orderRef = record.getString(key);
                                    break;
                            }
                        }
                    }
                }
                // The send time is filled only for this message type, using the session time zone.
                orderUpdate.sendTime = message.getTime(quotes.timeZoneOffset);
                hub.controller.post(orderUpdate);
                break;
            }
            case 5:
                sendDetailEvent(message, request);
                break;
            case 6:
                onTradeReply(message, request);
                break;
            case 7:
                onOrderReply(message, request);
                break;
            case 8: {
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord tradeRequest = (MarketRecord) request;
                TradeUpdate tradeUpdate = new TradeUpdate(tradeRequest.count, message.type, message.success);
                tradeUpdate.type = tradeRequest.type;
                tradeUpdate.category = tradeRequest.category;
                tradeUpdate.level = tradeRequest.level;
                tradeUpdate.errorCode = message.statusCode;
                tradeUpdate.errorMessage = message.statusText;
                tradeUpdate.timestamp = message.getTimestamp();
                tradeUpdate.clientId = tradeRequest.clientId;
                tradeUpdate.buy = tradeRequest.active;
                tradeUpdate.boardType = tradeRequest.boardType;
                tradeUpdate.symbol = tradeRequest.caption;
                // Cleared explicitly so that a failed response carries no execution id.
                tradeUpdate.executionId = null;
                tradeUpdate.orderType = tradeRequest.symbol2;
                tradeUpdate.validity = tradeRequest.validity;
                tradeUpdate.validUntil = tradeRequest.validUntil;
                tradeUpdate.triggerType = tradeRequest.triggerType;
                tradeUpdate.triggerPrice = tradeRequest.high2;
                // Quantity starts from the request. It is notified only on change, and may be
                // replaced by the order record below.
                Long requestQuantity = tradeRequest.volume2;
                if (tradeUpdate.quantity != requestQuantity.longValue()) {
                    tradeUpdate.quantity = requestQuantity;
                    tradeUpdate.onQuantityChanged();
                }
                if (message.success) {
                    // In vietnamMode the order fields come from the DEFAULT envelope. Otherwise
                    // they come from the ORDER envelope.
                    FieldReader orderRecord = message.getRecord(QuoteLookup.connected ? EnvelopeType.DEFAULT : EnvelopeType.ORDER);
                    if (orderRecord != null) {
                        for (FieldKey key : orderRecord.fields.keySet()) {
                            if (key == FieldKey.None) continue;
                            switch (key.ordinal()) {
                                case 5:
                                    tradeUpdate.currency = orderRecord.getString(key);
                                    continue;
                                case 10: {
                                    Long quantity = orderRecord.getLong(key);
                                    if (tradeUpdate.quantity != quantity.longValue()) {
                                        tradeUpdate.quantity = quantity;
                                        tradeUpdate.onQuantityChanged();
                                    }
                                    continue;
                                }
                                case 11:
                                    // The factor is set before the raw price each time the price
                                    // field appears. It is 1000 in vietnamMode and 1 otherwise.
                                    tradeUpdate.setPriceFactor(QuoteLookup.connected ? 1000.0d : 1.0d);
                                    tradeUpdate.setRawPrice(orderRecord.getDouble(key));
                                    continue;
                                case 16:
                                    // Any side value other than exactly "S" is treated as a buy.
                                    tradeUpdate.buy = !orderRecord.getString(key).equals("S");
                                    continue;
                                case 38:
                                    tradeUpdate.orderType = orderRecord.getString(key);
                                    continue;
                                case 65:
                                    // Parsed with pattern yyyyMMdd-HHmmss in the session time
                                    // zone.
                                    tradeUpdate.validity = orderRecord.getDate(key, "yyyyMMdd-HHmmss", quotes.timeZoneOffset);
                                    continue;
                                case 76: {
                                    Double matchPrice = orderRecord.getDouble(key);
                                    if (tradeUpdate.matchPrice != matchPrice.doubleValue()) {
                                        tradeUpdate.matchPrice = matchPrice;
                                        tradeUpdate.onMatchPriceChanged();
                                    }
                                    continue;
                                }
                                case 94:
                                    tradeUpdate.multiplier = orderRecord.getDouble(key);
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    TradeSummary companyCharge = new TradeSummary();
                    FieldReader defaultRecord = message.getRecord(EnvelopeType.DEFAULT);
                    double basePrice;
                    // Price and multiplier in the DEFAULT record override those from the order
                    // record. A missing multiplier becomes NaN here. Every key, including None, is
                    // also passed to applyQuoteField to fill the company charge.
                    if (defaultRecord != null) {
                        for (FieldKey key : defaultRecord.fields.keySet()) {
                            if (key != FieldKey.None) {
                                switch (key.ordinal()) {
                                    case 11:
                                        tradeUpdate.setPriceFactor(QuoteLookup.connected ? 1000.0d : 1.0d);
                                        tradeUpdate.setRawPrice(defaultRecord.getDouble(key));
                                        break;
                                    case 94:
                                        tradeUpdate.multiplier = defaultRecord.getDoubleOrDefault(key, Double.NaN, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            applyQuoteField(defaultRecord, key, companyCharge);
                        }
                        String orderType = tradeUpdate.orderType;
                        // Order types 203, 204 and 206 charge on the match price. All others
                        // charge on the order price. Without a DEFAULT record the base price is 0.
                        if (orderType != null && (orderType.equals("203") || orderType.equals("204") || orderType.equals("206"))) {
                            basePrice = tradeUpdate.matchPrice;
                        } else {
                            basePrice = tradeUpdate.orderPrice;
                        }
                    } else {
                        basePrice = 0.0d;
                    }
                    ArrayList<TradeSummary> commissions = new ArrayList<>();
                    RecordGroup commissionGroup = message.getGroup(EnvelopeType.COMMISSION_DETAIL);
                    if (commissionGroup != null && commissionGroup.hasRecords()) {
                        for (FieldReader commissionRecord : commissionGroup.records) {
                            TradeSummary commission = new TradeSummary();
                            for (FieldKey key : commissionRecord.fields.keySet()) {
                                applyQuoteField(commissionRecord, key, commission);
                            }
                            commissions.add(commission);
                        }
                    }
                    // The multiplier can be NaN (see the DEFAULT record branch). The gross amount
                    // is then NaN, the comparison below is false, and the net amount ends up 0.
                    double multiplier = tradeUpdate.multiplier;
                    tradeUpdate.totalCharges = 0.0d;
                    ArrayList<TradeSummary> charges = tradeUpdate.charges;
                    if (commissions.size() > 0) {
                        for (TradeSummary commission : commissions) {
                            calculateCharge(commission, basePrice, tradeUpdate.quantity, multiplier);
                            // Charges whose amount is NaN are still listed, but they are left out
                            // of the total.
                            if (!Double.isNaN(commission.summaryValue)) {
                                tradeUpdate.totalCharges += commission.summaryValue;
                            }
                            charges.add(commission);
                        }
                    }
                    // The company charge is listed and computed only when simplifiedChineseEnabled
                    // is set. Its amount is still added to the total below whenever it is a
                    // number, even when it is not listed.
                    if (QuoteLookup.enabled) {
                        companyCharge.summaryCount = StringRes.LBL_COMPANY_CHARGES;
                        companyCharge.scale = -2;
                        companyCharge.roundMode = 3;
                        calculateCharge(companyCharge, basePrice, tradeUpdate.quantity, multiplier);
                        charges.add(companyCharge);
                    }
                    if (!Double.isNaN(companyCharge.summaryValue)) {
                        tradeUpdate.totalCharges += companyCharge.summaryValue;
                    }
                    // Gross is base price times quantity times multiplier, rounded with 3 and -2.
                    // For example, 12.5 × 1000 × 1 gives 12500. With charges of 37.5, a buy nets
                    // 12537.5 and a sell nets 12462.5.
                    double grossAmount = roundValue(basePrice * tradeUpdate.quantity * multiplier, 3, -2);
                    double netAmount;
                    // A zero or negative gross, or a NaN one, gives a net amount of 0 rather than
                    // a negative value.
                    if (grossAmount > 0.0d) {
                        double totalCharges = tradeUpdate.totalCharges;
                        netAmount = tradeUpdate.buy ? grossAmount + totalCharges : grossAmount - totalCharges;
                    } else {
                        netAmount = 0.0d;
                    }
                    tradeUpdate.netAmount = netAmount;
                }
                hub.controller.post(tradeUpdate);
                break;
            }
            case 11: {
                FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : record.fields.keySet()) {
                        applyOtpField(record, key);
                    }
                }
                break;
            }
            case 12: {
                // The odd-lot flag on VNIDX is cleared on every message of this type, before the
                // logon fields are applied. It is notified only if it was set.
                MarketInfo vnIndexInfo = quotes.getMarketInfo("VNIDX");
                if (vnIndexInfo != null && vnIndexInfo.active) {
                    vnIndexInfo.active = false;
                    vnIndexInfo.notifyListeners(ColumnType.IsAllowOddLotTrade);
                }
                FieldReader logonRecord = message.getRecord(EnvelopeType.DEFAULT);
                if (logonRecord != null && logonRecord.hasFields()) {
                    for (FieldKey key : logonRecord.fields.keySet()) {
                        applyClientField(logonRecord, key);
                    }
                }
                FieldReader custodyRecord = message.getRecord(EnvelopeType.CLIENT_INFO_SIMPLE);
                if (custodyRecord != null) {
                    FieldKey custodyKey = FieldKey.CUSTODY_ID;
                    if (custodyRecord.has(custodyKey)) {
                        quotes.custodyId = custodyRecord.getString(custodyKey);
                    }
                }
                // This handler also runs for the standalone type 69 case, so its effects repeat
                // for each message of this type.
                handleParams(message);
                if (QuoteLookup.connected) {
                    RecordGroup marketSupport = message.getGroup(EnvelopeType.MARKET_SUPPORT);
                    ArrayList<TimestampedEntry> supportEntries;
                    if (marketSupport != null) {
                        supportEntries = new ArrayList<>();
                        for (FieldReader record : marketSupport.records) {
                            String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                            String orderTypes = record.getString(FieldKey.ORDER_TYPE_SUPPORT);
                            // 1 is the fallback passed to parseLong for the lot size.
                            long lotSize = NumberUtils.parseLong(1L, record.getString(FieldKey.LOT_SIZE), true);
                            // An entry needs both an exchange id and a set of order types. Rows
                            // missing either are skipped.
                            if (!android.support.v4.media.session.g_2.n(exchangeId)
                                    && !android.support.v4.media.session.g_2.n(orderTypes)) {
                                // The lot size travels in the timestamp slot of TimestampedEntry.
                                // The loop below reads it back from entry.timestamp.
                                supportEntries.add(new TimestampedEntry(exchangeId, orderTypes, lotSize));
                            }
                        }
                    } else {
                        supportEntries = null;
                    }
                    if (supportEntries != null && supportEntries.size() > 0) {
                        for (TimestampedEntry entry : supportEntries) {
                            short exchangeCode = parseMarketCode(entry.key);
                            MarketInfo marketInfo = quotes.getIndexMarketInfo(exchangeCode);
                            if (marketInfo != null) {
                                // The market info is reset before the lot size is stored. Only
                                // positive lot sizes with a non-empty order-type key are put, and
                                // the write happens while holding the map's lock.
                                marketInfo.reset();
                                String orderTypes = entry.value;
                                long lotSize = entry.timestamp;
                                synchronized (marketInfo.details) {
                                    marketInfo.details.size();
                                    if (!android.support.v4.media.session.g_2.n(orderTypes) && lotSize > 0L) {
                                        marketInfo.details.put(orderTypes, lotSize);
                                    }
                                }
                            }
                        }
                    }
                }
                SessionState session = quotes;
                // Annotations are cleared before the system codes are applied again. Codes absent
                // from this message therefore disappear instead of lingering.
                session.clearNames();
                RecordGroup origin = message.getGroup(EnvelopeType.ORIGIN);
                ArrayList<SystemCode> systemCodes;
                if (origin != null) {
                    systemCodes = new ArrayList<>();
                    for (FieldReader record : origin.records) {
                        String code = record.getString(FieldKey.SYS_CODE);
                        String englishDesc = record.getString(FieldKey.SYS_CODE_EDESC);
                        String localDesc = record.getString(FieldKey.SYS_CODE_LDESC);
                        // A code is kept only with both a code and an English description. The
                        // local description may be missing.
                        if (!android.support.v4.media.session.g_2.n(code)
                                && !android.support.v4.media.session.g_2.n(englishDesc)) {
                            systemCodes.add(new SystemCode(code, englishDesc, localDesc));
                        }
                    }
                } else {
                    systemCodes = null;
                }
                if (systemCodes != null && systemCodes.size() > 0) {
                    for (SystemCode systemCode : systemCodes) {
                        String code = systemCode.code;
                        session.putName(code, systemCode.englishDesc, Language.English);
                        // The local description goes under Vietnamese in vietnamMode and
                        // Traditional Chinese otherwise. The Simplified Chinese text is converted
                        // from it.
                        Language language = QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese;
                        String localDesc = systemCode.localDesc;
                        session.putName(code, localDesc, language);
                        if (QuoteLookup.enabled) {
                            session.putName(code, NumberUtils.toSimplified(localDesc), Language.SimplifiedChinese);
                        }
                    }
                }
                // Clients come from the single CLIENT_INFO_SIMPLE record first, then from
                // GROUP_CLIENT_LIST. A client present in both is processed twice and listed twice
                // in clientIds.
                ArrayList<InstrumentInfo> clientInfos = new ArrayList<>();
                FieldReader simpleClientRecord = message.getRecord(EnvelopeType.CLIENT_INFO_SIMPLE);
                if (simpleClientRecord != null) {
                    String clientId = simpleClientRecord.getString(FieldKey.CLIENT_ID);
                    if (!android.support.v4.media.session.g_2.n(clientId)) {
                        InstrumentInfo info = new InstrumentInfo(clientId);
                        for (FieldKey key : simpleClientRecord.fields.keySet()) {
                            TradeMessage.applyClientField(simpleClientRecord, key, info);
                        }
                        clientInfos.add(info);
                    }
                }
                RecordGroup groupClients = message.getGroup(EnvelopeType.GROUP_CLIENT_LIST);
                if (groupClients != null) {
                    for (FieldReader record : groupClients.records) {
                        String clientId = record.getString(FieldKey.CLIENT_ID);
                        if (!android.support.v4.media.session.g_2.n(clientId)) {
                            InstrumentInfo info = new InstrumentInfo(clientId);
                            for (FieldKey key : record.fields.keySet()) {
                                TradeMessage.applyClientField(record, key, info);
                            }
                            clientInfos.add(info);
                        }
                    }
                }
                if (clientInfos.size() > 0) {
                    ArrayList<String> clientIds = new ArrayList<>();
                    for (InstrumentInfo info : clientInfos) {
                        if (!android.support.v4.media.session.g_2.n(info.clientId)) {
                            String clientId = info.clientId;
                            clientIds.add(clientId);
                            // Each client is created if absent. Names, code type, SBL level,
                            // category and permission flags are then overwritten from this
                            // message.
                            MarginClient client = sessionStore.getOrCreateClient(clientId, true);
                            client.setClientName(Language.English, info.englishName);
                            client.setClientName(QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese, info.localName);
                            if (QuoteLookup.enabled) {
                                client.setClientName(Language.SimplifiedChinese, NumberUtils.toSimplified(info.localName));
                            }
                            client.setCodeType(parseCodeType(info.codeType));
                            int sblLevel;
                            if (android.support.v4.media.session.g_2.n(info.sblFlag)) {
                                sblLevel = 1;
                            } else {
                                int sblIndex = -1;
                                // The hashCode switch is guarded by equals. A maps to level 2, B
                                // to 4 and L to 3. N, any other value, or a missing flag gives
                                // level 1.
                                switch (info.sblFlag.hashCode()) {
                                    case 65:
                                        if (info.sblFlag.equals("A")) {
                                            sblIndex = 0;
                                        }
                                        break;
                                    case 66:
                                        if (info.sblFlag.equals("B")) {
                                            sblIndex = 1;
                                        }
                                        break;
                                    case 76:
                                        if (info.sblFlag.equals("L")) {
                                            sblIndex = 2;
                                        }
                                        break;
                                    case 78:
                                        if (info.sblFlag.equals("N")) {
                                            sblIndex = 3;
                                        }
                                        break;
                                }
                                switch (sblIndex) {
                                    case 0:
                                        sblLevel = 2;
                                        break;
                                    case 1:
                                        sblLevel = 4;
                                        break;
                                    case 2:
                                        sblLevel = 3;
                                        break;
                                    default:
                                        sblLevel = 1;
                                        break;
                                }
                            }
                            // The SBL level and each flag below are notified only when their value
                            // actually changes.
                            if (client.sblLevel != sblLevel) {
                                client.sblLevel = sblLevel;
                                client.notifyListeners(ColumnType.SBL);
                            }
                            client.setCategory(info.category);
                            // Each permission flag falls back to false when its value does not
                            // parse.
                            boolean s = NumberUtils.parseBoolean(info.bankGatewayFlag, false);
                            if (client.allowBankGateway != s) {
                                client.allowBankGateway = s;
                                client.notifyListeners(ColumnType.IsAllowBankGateway);
                            }
                            boolean s2 = NumberUtils.parseBoolean(info.ocwFlag, false);
                            if (client.allowOcw != s2) {
                                client.allowOcw = s2;
                                client.notifyListeners(ColumnType.IsAllowOCW);
                            }
                            boolean s3 = NumberUtils.parseBoolean(info.ciaFlag, false);
                            if (client.allowCia != s3) {
                                client.allowCia = s3;
                                client.notifyListeners(ColumnType.IsAllowCIA);
                            }
                            boolean s4 = NumberUtils.parseBoolean(info.octFlag, false);
                            if (client.allowOct != s4) {
                                client.allowOct = s4;
                                client.notifyListeners(ColumnType.IsAllowOCT);
                            }
                            boolean s5 = NumberUtils.parseBoolean(info.rightSubFlag, false);
                            if (client.allowRightSub != s5) {
                                client.allowRightSub = s5;
                                client.notifyListeners(ColumnType.IsAllowRightSub);
                            }
                            boolean s6 = NumberUtils.parseBoolean(info.monthRptFlag, false);
                            if (client.allowMonthRpt != s6) {
                                client.allowMonthRpt = s6;
                                client.notifyListeners(ColumnType.IsAllowMonthRpt);
                            }
                            boolean s7 = NumberUtils.parseBoolean(info.tPlusFlag, false);
                            if (client.tPlus != s7) {
                                client.tPlus = s7;
                                client.notifyListeners(ColumnType.TPlusFlag);
                            }
                            double dayTradeLevel = info.dayTradeLevel;
                            if (client.dayTradeLevel != dayTradeLevel) {
                                client.dayTradeLevel = dayTradeLevel;
                                client.notifyListeners(ColumnType.DayTradeLevel);
                            }
                        }
                    }
                    // Client groups are replaced only when at least one client was read. A message
                    // with no clients leaves the groups as they were.
                    quotes.setClientGroups(clientIds, false, false);
                }
                if (QuoteLookup.connected) {
                    SessionState indexSession = quotes;
                    MarketInfo vnIndexMarket = indexSession.getMarketInfo("VNIDX");
                    if (vnIndexMarket != null) {
                        // In vietnamMode, fixed order-type code lists are assigned to the three
                        // index markets on every message of this type. Any list set earlier is
                        // replaced.
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        orderTypeCodes.add("01");
                        orderTypeCodes.add("06");
                        orderTypeCodes.add("08");
                        vnIndexMarket.setOrderTypes(orderTypeCodes);
                    }
                    MarketInfo hnxIndexMarket = indexSession.getMarketInfo("HNXIDX");
                    if (hnxIndexMarket != null) {
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        orderTypeCodes.add("06");
                        orderTypeCodes.add("011");
                        orderTypeCodes.add("010");
                        orderTypeCodes.add("08");
                        hnxIndexMarket.setOrderTypes(orderTypeCodes);
                    }
                    MarketInfo upcomIndexMarket = indexSession.getMarketInfo("UPCOMIDX");
                    if (upcomIndexMarket != null) {
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        upcomIndexMarket.setOrderTypes(orderTypeCodes);
                    }
                }
                break;
            }
            case 14:
                handlePasswordUpdate(message, request);
                break;
            case 15:
                sendCompletedEvent(message, request);
                break;
            case 16:
                handleTradePinUpdate(message, request);
                break;
            case 20:
                pushTradeEvent(message, request);
                break;
            case 21:
                sendBasicEvent(message, request);
                break;
            case 23:
                onQuoteUpdate(message, request);
                break;
            case 24:
                pushSpreadTables(message);
                break;
            case 25: {
                // Each trigger may hold several ORDER_REBUILD subgroups. Every rebuilt order in a
                // trigger receives its own copy of the trades built from that trigger's
                // ORDER_DETAIL subgroups.
                ArrayList<RecordGroup> triggers = message.getGroups(EnvelopeType.ORDER_REBUILD_TRIGGER);
                ArrayList<Order> rebuiltOrders = new ArrayList<>();
                for (RecordGroup trigger : triggers) {
                    for (RecordGroup rebuild : trigger.getSubGroups(EnvelopeType.ORDER_REBUILD)) {
                        FieldReader record = rebuild.firstRecord();
                        String refSeqNum;
                        Order order;
                        // A rebuild without a REF_SEQ_NUM yields no order, and that trigger's
                        // details are skipped for it.
                        if (record != null && !android.support.v4.media.session.g_2.n(refSeqNum = record.getString(FieldKey.REF_SEQ_NUM))) {
                            order = new Order(refSeqNum);
                            for (FieldKey key : record.fields.keySet()) {
                                applyOrderField(record, key, order);
                            }
                            Market2 marketType = parseMarketCode(order.exchange, order.boardCode);
                            // a local market type is refined by a lookup on the stock code
                            if (marketType == Market2.Local) {
                                Market2 stockMarketType = parseMarketCode(order.stockCode, null);
                                // When the stock code lookup gives None, the market stays Local.
                                if (stockMarketType != Market2.None) {
                                    marketType = stockMarketType;
                                }
                            }
                            order.setMarket(marketType);
                        } else {
                            order = null;
                        }
                        if (order != null) {
                            ArrayList<Trade> trades = new ArrayList<>();
                            for (RecordGroup detail : trigger.getSubGroups(EnvelopeType.ORDER_DETAIL)) {
                                FieldReader detailRecord = detail.firstRecord();
                                if (detailRecord != null) {
                                    String matchNum = detailRecord.getString(FieldKey.MATCH_NUM);
                                    if (!android.support.v4.media.session.g_2.n(matchNum)) {
                                        Trade trade = new Trade(matchNum);
                                        for (FieldKey key : detailRecord.fields.keySet()) {
                                            applyReplyField(detailRecord, key, trade);
                                        }
                                        trades.add(trade);
                                    }
                                }
                            }
                            // The trade list is replaced wholesale rather than merged, and
                            // listeners are told afterwards.
                            order.setExecs(trades);
                            updateMatchCount(order);
                            rebuiltOrders.add(order);
                        }
                    }
                }
                // All rebuilt orders go to the cache in one call, which is made even when the list
                // is empty.
                sessionStore.replaceOrders(rebuiltOrders, false, false, false);
                break;
            }
            case 26:
                android.support.v4.media.LogAndJsonUtils.logDebug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;
            case 27: {
                Iterator<RecordGroup> groups = message.getGroups(EnvelopeType.ORDER).iterator();
                while (groups.hasNext()) {
                    for (FieldReader record : groups.next().records) {
                        String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                        String clientId = record.getString(FieldKey.CLIENT_ID);
                        String stockCode = record.getString(FieldKey.STOCK_CODE);
                        String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                        BrokerDataCache orderCache = sessionStore;
                        Order order;
                        // A known order is updated in place. An unknown one is seeded with
                        // exchange, stock and client and added to the cache before its fields are
                        // applied.
                        if (orderCache.containsOrder(refSeqNum, false, false)) {
                            order = orderCache.getOrCreateOrder(refSeqNum, false, false, false);
                        } else {
                            order = new Order(refSeqNum);
                            order.setExchange(exchangeId);
                            order.setStockCode(stockCode);
                            order.setClientId(clientId);
                            orderCache.addOrUpdateOrder(order, false, false);
                        }
                        if (order != null) {
                            for (FieldKey key : record.fields.keySet()) {
                                // LAST_TXN_TIME is skipped in this loop because it is applied on
                                // its own after the market is set.
                                if (key != FieldKey.LAST_TXN_TIME) {
                                    applyOrderField(record, key, order);
                                }
                            }
                            // Resolved after the fields are applied, so the exchange id, board
                            // code and stock code come from this record.
                            Market2 marketType = parseMarketCode(order.exchange, order.boardCode);
                            if (marketType == Market2.Local) {
                                Market2 stockMarketType = parseMarketCode(order.stockCode, null);
                                if (stockMarketType != Market2.None) {
                                    marketType = stockMarketType;
                                }
                            }
                            order.setMarket(marketType);
                            // the last transaction time is applied after all other fields
                            applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
                        }
                    }
                }
                break;
            }
            case 28:
                for (RecordGroup detail : message.getGroups(EnvelopeType.ORDER_DETAIL)) {
                    // This case relies on each ORDER_DETAIL group having a first record.
                    FieldReader record = detail.firstRecord();
                    String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                    String matchNum = record.getString(FieldKey.MATCH_NUM);
                    Order order = sessionStore.getOrCreateOrder(refSeqNum, false, false, false);
                    // Details are dropped for orders the cache does not return, and for records
                    // without a match number.
                    if (order != null && !android.support.v4.media.session.g_2.n(matchNum)) {
                        // A trade is matched by match number. An existing trade is updated, and a
                        // new one is created otherwise.
                        Trade trade = order.getOrCreateExec(matchNum);
                        for (FieldKey key : record.fields.keySet()) {
                            applyReplyField(record, key, trade);
                        }
                        updateMatchCount(order);
                    }
                }
                break;
            case 29:
                // The order and trade history (RefreshOrder): every order row goes to the cache.
                pushOrders(message, request);
                break;
            case 30:
                onOrderDetail(message, request);
                break;
            case 31:
                onOrderInstruction(message, request);
                break;
            case 32:
                handleClientInfo(message, request);
                break;
            case 33:
                sendPasswordChangeEvent(message, request);
                break;
            case 34:
                handleAuthPersonUpdate(message, request);
                break;
            case 35:
                updateAccount(message, request);
                break;
            case 36:
            case 37:
                pushStockHoldings(message, request);
                break;
            case 38:
                refreshAccountInfo(message, request);
                break;
            case 39:
                handleStockHoldings(message);
                break;
            case 40:
                onClientInfo(message, request);
                break;
            case 41:
                pushWatchlist(message, request);
                break;
            case 43:
                handlePortfolioUpdate(message, request);
                break;
            case 44:
                handleCashStatement(message, request);
                break;
            case 45:
                handleStatements(message, request);
                break;
            case 47:
                pushRightSubscriptions(message, request);
                break;
            case 48:
                pushStatus(message, request);
                break;
            case 49:
                onPendingTransactions(message, request);
                break;
            case 50: {
                // The instanceof test also rejects a null request.
                if (!(request instanceof BaseRecord)) {
                    break;
                }
                PutThroughResult result = new PutThroughResult(request.count, message.type, message.success);
                result.type = request.type;
                result.category = request.category;
                result.level = request.level;
                result.errorCode = message.statusCode;
                result.errorMessage = message.statusText;
                result.timestamp = message.getTimestamp();
                result.clientId = request.clientId;
                hub.controller.post(result);
                break;
            }
            case 56:
                sendDetailedEvent(message, request);
                break;
            case 57:
                sendBankAccountEvent(message, request);
                break;
            case 58:
                handleMovement(message, request);
                break;
            case 60:
                onStockPendingTransactions(message, request);
                break;
            case 61:
                onStockHoldings(message, request);
                break;
            case 62:
                handleDefaultData(message, request);
                break;
            case 63:
                sendSimpleEvent(message, request);
                break;
            case 65:
                onStockInstruments(message);
                break;
            case 67: {
                FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                if (record != null) {
                    boolean noServerId = android.support.v4.media.session.g_2.n(record.getString(FieldKey.SERVER_ID));
                    SessionState session = quotes;
                    if (!noServerId) {
                        session.getClass();
                    }
                    String sendTime = record.getString(FieldKey.SEND_TIME);
                    if (!android.support.v4.media.session.g_2.n(sendTime)) {
                        // A send time split into exactly three parts gets its seconds padded to
                        // two digits, so 7 becomes 07 and matches the HH:mm:ss part of the
                        // pattern. 0 is the fallback passed to parseInt.
                        String[] parts = sendTime.split(":");
                        if (parts.length == 3) {
                            int seconds = NumberUtils.parseInt(0, parts[2], false);
                            sendTime = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], Integer.valueOf(seconds));
                        }
                        android.support.v4.media.LogAndJsonUtils.logDebug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", sendTime));
                        Date date = NumberUtils.parseDate(session.timeZoneOffset, sendTime, "MM/dd/yyyy HH:mm:ss");
                        // The server time is set only when the parsed date is not empty.
                        if (!DateUtils.isEmpty(date)) {
                            session.getMarketInfo("SI_G2Trade").setSrvDate(date);
                        }
                    }
                }
                break;
            }
            case 69:
                handleParams(message);
                break;
            case 70:
                updateIndexDates(message);
                break;
            case 71:
                sessionStore.clearOrders(false, false);
                break;
            case 73: {
                BrokerDataCache orderCache = sessionStore;
                orderCache.clearOrders(false, false);
                // Unlike type 71, this type also resets requestCount after reloading.
                orderCache.requestCount = 0;
                break;
            }
            default:
                break;
        }
        // Latency is logged only for messages that answered a pending request.
        if (request != null) {
            android.support.v4.media.LogAndJsonUtils.logDebug("G2DataMgr",
                    String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(message.senderId),
                    Double.valueOf(DateUtils.secondsSince(request.startTime)), message.type.toString()));
        }
        // Runs after every branch, including unhandled types and responses whose request was of
        // the wrong kind.
        quotes.releaseRequest(message.senderId);
    }

/**
 * Applies account-related replies to brokerCache and echoes each request's outcome on the
 * delegate's push channel.
 */


    /**
     * Replaces each listed client's authorised-person IDs with the ones in this message and builds
     * one ClientProfile per record. A reply is posted whenever record is non-null, including when
     * message.success is false.
     */
    public final void handleAuthPersonUpdate(TradeMessage message, BaseRecord record) {
        if (message == null) {
            return;
        }
        if (message.success) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<RecordGroup> groups = message.getGroups(EnvelopeType.AUTH_PERSON_INFO);
            for (RecordGroup group : groups) {
                for (FieldReader fr : group.records) {
                    // Records missing either ID are skipped without touching the client.
                    if (fr != null && fr.has(FieldKey.CLIENT_ID) && fr.has(FieldKey.AUTH_PERSON_ID)) {
                        String clientID = fr.getString(FieldKey.CLIENT_ID);
                        String apID = fr.getString(FieldKey.AUTH_PERSON_ID);
                        if (!android.support.v4.media.session.g_2.n(clientID)
                                && !android.support.v4.media.session.g_2.n(apID)) {
                            // A null client skips the record, so no profile is built for it.
                            MarginClient client = sessionStore.getOrCreateClient(clientID, false);
                            if (client != null) {
                                boolean cleared = false;
                                // flag is true only for the first record of a client in this
                                // message, since list collects each client ID once. On that first
                                // record the stored IDs are replaced; later records for the same
                                // client in the same message only append to them.
                                boolean flag = !list.contains(clientID);
                                if (flag) {
                                    list.add(clientID);
                                }
                                // The reset, the append and the authPersonId change happen under
                                // one lock on authPersonIds, so they are applied to the client as
                                // a single step.
                                synchronized (client.authPersonIds) {
                                    if (flag && client.authPersonIds.size() > 0) {
                                        cleared = true;
                                        client.authPersonIds.clear();

                                        // The primary ID is reset together with the list, so a
                                        // client whose new set omits the old primary ID does not
                                        // keep it.
                                        String old = client.authPersonId;
                                        client.authPersonId = null;
                                        client.notifyListeners(ColumnType.AuthPersonID);
                                    }
                                    if (!android.support.v4.media.session.g_2.n(apID)) {
                                        if (!client.authPersonIds.contains(apID)) {
                                            client.authPersonIds.add(apID);
                                            // cleared also serves as "list changed". It is set
                                            // when the list was emptied or grew, and is false when
                                            // apID was already present.
                                            cleared = true;

                                            // authPersonId is assigned only when g_2.n is true for
                                            // its current value. The reset above sets it to null
                                            // on a client's first record, so what that check
                                            // returns for null decides which ID becomes the single
                                            // value.
                                            if (android.support.v4.media.session.g_2.n(client.authPersonId)) {
                                                String old = client.authPersonId;
                                                // The column is marked only when the new ID differs
                                                // from the current one; a null current value counts
                                                // as different.
                                                if (old == null || apID == null || !old.equals(apID)) {
                                                    client.authPersonId = apID;
                                                    client.notifyListeners(ColumnType.AuthPersonID);
                                                }
                                            }
                                        }
                                    }
                                }
                                // AuthPersons is marked outside the lock, and only when the set
                                // was emptied or extended.
                                if (cleared) {
                                    client.notifyListeners(ColumnType.AuthPersons);
                                }

                                // Each record gets a fresh profile, so fields absent from the
                                // record keep the profile's initial values.
                                ClientProfile profile = new ClientProfile(clientID, apID);
                                for (FieldKey fKey : fr.fields.keySet()) {
                                    if (fKey == FieldKey.None) {
                                        continue;
                                    }
                                    // field keys are matched by their ordinal in FieldKey
                                    switch (fKey.ordinal()) {
                                        case 279:
                                            profile.setClientName(Language.English, fr.getText(fKey));
                                            break;
                                        case 287:
                                            // This name goes under a language chosen by
                                            // vietnameseMode, so the same field fills a different
                                            // language slot depending on that setting.
                                            profile.setClientName(QuoteLookup.connected ? Language.Vietnam : Language.TraditionalChinese, fr.getText(fKey));
                                            break;
                                        case 281:
                                            profile.setDocumentId(fr.getString(fKey));
                                            break;
                                        case 280: {
                                            // document type codes "1".."5" map to 2..6; missing or unknown is 1
                                            int val;
                                            String str = fr.getString(fKey);
                                            if (android.support.v4.media.session.g_2.n(str)) {
                                                val = 1;
                                            } else {
                                                switch (str) {
                                                    case "1": val = 2; break;
                                                    case "2": val = 3; break;
                                                    case "3": val = 4; break;
                                                    case "4": val = 5; break;
                                                    case "5": val = 6; break;
                                                    default: val = 1; break;
                                                }
                                            }
                                            // The column is marked only when the value differs
                                            // from what the new profile already holds. A value
                                            // equal to the profile's initial docType leaves the
                                            // column unmarked.
                                            if (profile.docType != val) {
                                                profile.docType = val;
                                                profile.notifyListeners(ColumnType.DocType);
                                            } }
                                            break;
                                        case 282:
                                            profile.setIssuePlace(fr.getText(fKey));
                                            break;
                                        case 285:
                                            profile.setDisplayId(fr.getString(fKey));
                                            break;
                                        case 305:
                                            profile.setAddress1(fr.getText(fKey));
                                            break;
                                        case 306:
                                            profile.setAddress2(fr.getText(fKey));
                                            break;
                                        case 307:
                                            profile.setAddress3(fr.getText(fKey));
                                            break;
                                        case 308:
                                            profile.setAddress4(fr.getText(fKey));
                                            break;
                                        case 283:
                                            // The expected pattern is an eight-digit date, a
                                            // hyphen and a six-digit time, read in
                                            // PortfolioManager.timeZone.
                                            profile.setExpiryDate(fr.getDate(fKey, "yyyyMMdd-HHmmss", quotes.timeZoneOffset));
                                            break;
                                        case 284: {
                                            // authorised person type codes "1", "2", "3", "S" map to 2..5; missing or unknown is 1
                                            int val;
                                            String str = fr.getString(fKey);
                                            if (android.support.v4.media.session.g_2.n(str)) {
                                                val = 1;
                                            } else {
                                                switch (str) {
                                                    case "1": val = 2; break;
                                                    case "2": val = 3; break;
                                                    case "3": val = 4; break;
                                                    case "S": val = 5; break;
                                                    default: val = 1; break;
                                                }
                                            }
                                            if (profile.aType != val) {
                                                profile.aType = val;
                                                profile.notifyListeners(ColumnType.AType);
                                            } }
                                            break;
                                        case 96: {
                                            String val = fr.getString(fKey);
                                            // The value is marked as changed unless both sides are
                                            // non-null and equal. A null from the record therefore
                                            // marks the column even when apClientId is already
                                            // null.
                                            if (profile.apClientId != null && val != null && profile.apClientId.equals(val)) {
                                            } else {
                                                profile.apClientId = val;
                                                profile.notifyListeners(ColumnType.APClientID);
                                            } }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // flag tells the cache whether this is the first profile for the
                                // client in this message. With three records for one client it is
                                // true, false, false.
                                sessionStore.addOrUpdateAuthPerson(profile, flag);
                            }
                        }
                    }
                }
            }
        }

        // instanceof is false for null, so no reply is posted without a record. A failed message
        // still produces a reply.
        if (record instanceof BaseRecord) {
            OutboundPushRequest request = new OutboundPushRequest(record.count, message.type, message.success);
            request.clientId = record.clientId;
            request.type = record.type;
            request.category = record.category;
            request.level = record.level;

            request.errorCode = message.statusCode;
            request.errorMessage = message.statusText;
            request.status = message.getStatus();
            // On failure the reply carries the default date instead of the message time.
            request.timestamp = message.success ? message.getTime(quotes.timeZoneOffset) : DateUtils.emptyDate();

            hub.controller.post(request);
        }
    }

    /**
     * Fills the account summary and replaces the client's auto portfolio from a successful reply.
     * It always stamps the last update time and posts a reply once the early return is passed.
     */
    public final void handlePortfolioUpdate(TradeMessage message, BaseRecord record) {
        // instanceof also rejects a null record, which every later step dereferences.
        if (message == null || !(record instanceof BaseRecord)) {
            return;
        }

        if (message.success && !android.support.v4.media.session.g_2.n(record.clientId)) {
            FieldReader summaryRecord = message.getRecord(EnvelopeType.DEFAULT);
            if (summaryRecord != null) {
                String clientID = record.clientId;
                if (!android.support.v4.media.session.g_2.n(clientID)) {
                    // The client entry is ensured before its summary is stored.
                    sessionStore.getOrCreateClient(clientID, true);

                    AccountSummary summary = new AccountSummary(clientID);
                    for (FieldKey fKey : summaryRecord.fields.keySet()) {
                        if (fKey == FieldKey.None) {
                            continue;
                        }
                        // field keys are matched by their ordinal in FieldKey
                        switch (fKey.ordinal()) {
                            case 445:
                                summary.setStartingDate(summaryRecord.getDate(fKey, "yyyyMMdd", quotes.timeZoneOffset));
                                break;
                            case 105: {
                                double val = summaryRecord.getDouble(fKey);
                                // Each total is marked only when it differs from the value the new
                                // summary starts with.
                                if (summary.totalMarketValue != val) {
                                    summary.totalMarketValue = val;
                                    summary.notifyListeners(ColumnType.TotalMarketValue);
                                } }
                                break;
                            case 133: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.totalCashBal != val) {
                                    summary.totalCashBal = val;
                                    summary.notifyListeners(ColumnType.TotalCashBal);
                                } }
                                break;
                            case 206: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.totalAsset != val) {
                                    summary.totalAsset = val;
                                    summary.notifyListeners(ColumnType.TotalAsset);
                                } }
                                break;
                            case 462: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.totalPL != val) {
                                    summary.totalPL = val;
                                    summary.notifyListeners(ColumnType.TotalPL);
                                } }
                                break;
                            case 271: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.totalUnrealizedPL != val) {
                                    summary.totalUnrealizedPL = val;
                                    summary.notifyListeners(ColumnType.TotalUnrealizedPL);
                                } }
                                break;
                            case 272: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.totalRealizedPL != val) {
                                    summary.totalRealizedPL = val;
                                    summary.notifyListeners(ColumnType.TotalRealizedPL);
                                } }
                                break;
                            case 273: {
                                // Unlike the per-position ratios, this one is scaled to a
                                // percentage. A ratio of 0.125 is stored as 12.5.
                                double val = summaryRecord.getRatio(fKey, 0, false) * 100;
                                if (summary.totalPLPct != val) {
                                    summary.totalPLPct = val;
                                    summary.notifyListeners(ColumnType.TotalPLPct);
                                } }
                                break;
                            case 269: {
                                double val = summaryRecord.getDouble(fKey);
                                if (summary.accruedFee != val) {
                                    summary.accruedFee = val;
                                    summary.notifyListeners(ColumnType.AccruedFee);
                                } }
                                break;
                            case 270: {
                                double val = summaryRecord.getDouble(fKey);

                                if (summary.accruedCost != val) {
                                    summary.accruedCost = val;
                                    summary.notifyListeners(ColumnType.AccruedCost);
                                }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    sessionStore.putMarketData(clientID, summary);
                }
            }

            // The portfolio is rebuilt even when the DEFAULT record is absent, so a reply carrying
            // only positions still refreshes them.
            ArrayList<Position> portfolios = new ArrayList<Position>();
            ArrayList<RecordGroup> groups = message.getGroups(EnvelopeType.AUTO_PORTFOLIO);
            if (groups.size() > 0) {
                for (RecordGroup group : groups) {
                    if (group != null && group.hasRecords()) {
                        for (FieldReader fr : group.records) {
                            String code = fr.getString(FieldKey.STOCK_CODE);
                            String market = fr.getString(FieldKey.EXCHANGE_ID);
                            // From here on the exchange ID is used in the Position constructor in
                            // place of a possible null.
                            market = nullToEmpty(market);
                            // Rows for which g_2.n(code) is true are dropped, so they neither add
                            // nor merge a position.
                            if (!android.support.v4.media.session.g_2.n(code)) {
                                Position position = new Position(record.clientId, code, market);
                                for (FieldKey fKey : fr.fields.keySet()) {
                                    if (fKey == FieldKey.None) {
                                        continue;
                                    }
                                    // field keys are matched by their ordinal in FieldKey
                                    switch (fKey.ordinal()) {
                                        case 42: {
                                            String ex = fr.getString(fKey);
                                            // The exchange field is parsed into the short exchange
                                            // code, separate from the market string given to the
                                            // constructor.
                                            short new_i = parseMarketCode(ex);
                                            if (position.exchange != new_i) {
                                                position.exchange = new_i;
                                                position.notifyListeners(ColumnType.Exchange);
                                            } }
                                            break;
                                        case 11: {
                                            // The scale is set before the price is stored and its
                                            // change hook runs, whichever of the three price
                                            // fields arrives first in the record.
                                            position.setPriceFactor(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.rawMarketPrice != v) {
                                                position.rawMarketPrice = v;
                                                position.updateMarketPrice();
                                            } }
                                            break;
                                        case 105: {
                                            double val = fr.getDouble(fKey);
                                            if (position.marketValue != val) {
                                                position.marketValue = val;
                                                position.notifyListeners(ColumnType.MarketValue);
                                            } }
                                            break;
                                        case 463: {
                                            // U gives 1, D gives -1, and N, any other code or a
                                            // missing value gives 0. The result always fits the
                                            // short cast below.
                                            int val = 0;
                                            String v = fr.getString(fKey);
                                            if (!android.support.v4.media.session.g_2.n(v)) {
                                                switch (v) {
                                                    case "U": val = 1; break;
                                                    case "D": val = -1; break;
                                                    case "N": val = 0; break;
                                                }
                                            }
                                            // The stored flag is compared before the cast; all
                                            // three values fit in a short.
                                            if (position.priceChgFlag != val) {
                                                position.priceChgFlag = (short) val;
                                                position.notifyListeners(ColumnType.PriceChgFlag);
                                            } }
                                            break;
                                        case 130: {
                                            position.setPriceFactor(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.soldPriceTotal != v) {
                                                position.soldPriceTotal = v;
                                                position.updateAvgSoldPrice();
                                            } }
                                            break;
                                        case 127: {
                                            position.setPriceFactor(1.0);

                                            double v = fr.getDouble(fKey);
                                            if (position.boughtPriceTotal != v) {
                                                position.boughtPriceTotal = v;
                                                position.updateAvgBoughtPrice();
                                            } }
                                            break;
                                        case 260: {
                                            double val = fr.getDouble(fKey);
                                            if (position.unrealizedPL != val) {
                                                position.unrealizedPL = val;
                                                position.notifyListeners(ColumnType.UnrealizedPL);
                                            } }
                                            break;
                                        case 261: {
                                            // The ratio is stored as returned, with no factor of
                                            // 100, and with true as the third argument, unlike the
                                            // account total at 255.
                                            double val = fr.getRatio(fKey, 0, true);
                                            if (position.unrealizedPLPct != val) {
                                                position.unrealizedPLPct = val;
                                                position.notifyListeners(ColumnType.UnrealizedPLPct);
                                            } }
                                            break;
                                        case 262: {
                                            double val = fr.getDouble(fKey);
                                            if (position.realizedPL != val) {
                                                position.realizedPL = val;
                                                position.notifyListeners(ColumnType.RealizedPL);
                                            } }
                                            break;
                                        case 263: {
                                            double val = fr.getRatio(fKey, 0, true);
                                            if (position.weight != val) {
                                                position.weight = val;
                                                position.notifyListeners(ColumnType.Weight);
                                            } }
                                            break;
                                        case 264: {
                                            long v_long = fr.getLong(fKey);
                                            // Quantities are read as long and marked only when
                                            // changed.
                                            if (position.totalBoughtQty != v_long) {
                                                position.totalBoughtQty = v_long;
                                                position.notifyListeners(ColumnType.TotalBoughtQty);
                                            } }
                                            break;
                                        case 265: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.totalSoldQty != v_long) {
                                                position.totalSoldQty = v_long;
                                                position.notifyListeners(ColumnType.TotalSoldQty);
                                            } }
                                            break;
                                        case 162: {
                                            double v = fr.getDouble(fKey);
                                            if (position.totalBoughtConsideration != v) {
                                                position.totalBoughtConsideration = v;
                                                position.notifyListeners(ColumnType.TotalBoughtConsideration);
                                            } }
                                            break;
                                        case 163: {
                                            double v = fr.getDouble(fKey);
                                            if (position.totalSoldConsideration != v) {
                                                position.totalSoldConsideration = v;
                                                position.notifyListeners(ColumnType.TotalSoldConsideration);
                                            } }
                                            break;
                                        case 266: {
                                            double val = fr.getDouble(fKey);
                                            if (position.boughtFee != val) {
                                                position.boughtFee = val;
                                                position.notifyListeners(ColumnType.BoughtFee);
                                            } }
                                            break;
                                        case 267: {
                                            double val = fr.getDouble(fKey);
                                            if (position.soldFee != val) {
                                                position.soldFee = val;
                                                position.notifyListeners(ColumnType.SoldFee);
                                            } }
                                            break;
                                        case 240: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.onHoldQty != v_long) {
                                                position.onHoldQty = v_long;
                                                position.notifyListeners(ColumnType.OnHoldQty);
                                            } }
                                            break;
                                        case 239: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.receivingQty != v_long) {
                                                position.receivingQty = v_long;
                                                position.notifyListeners(ColumnType.ReceivingQty);
                                            } }
                                            break;
                                        case 259: {
                                            long v_long = fr.getLong(fKey);
                                            if (position.availQty != v_long) {
                                                position.availQty = v_long;
                                                position.notifyListeners(ColumnType.AvailQty);
                                            } }
                                            break;
                                        case 268: {
                                            double val = fr.getDouble(fKey);
                                            if (position.cashDividend != val) {
                                                position.cashDividend = val;
                                                position.notifyListeners(ColumnType.CashDividend);
                                            } }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Positions are collected first and applied to the cache
                                // afterwards under its lock, so parsing happens outside the lock.
                                portfolios.add(position);
                            }
                        }
                    }
                }
            }

            BrokerDataCache cache = sessionStore;
            final String key = record.clientId;
            boolean changed = false;
            // Removal of this client's old positions and insertion of the new ones happen under
            // one lock on autoPortfolios. Any code that also locks that list never sees the client
            // with only half its positions.
            synchronized (cache.autoPortfolios) {
                // If the list is empty nothing needs removing, and changed becomes true only when
                // a new position is added.
                if (cache.autoPortfolios.size() > 0) {
                    if (android.support.v4.media.session.g_2.n(key)) {
                        cache.autoPortfolios.clear();
                        changed = true;
                    } else {
                        ArrayList<Position> cleared = new ArrayList<Position>();
                        for (Position position : cache.autoPortfolios) {
                            if (key.equals(position.code)) {
                                cleared.add(position);
                            }
                        }
                        // changed is set only when something of this client's was actually
                        // removed.
                        if (cleared.size() > 0) {
                            cache.autoPortfolios.removeAll(cleared);
                            changed = true;
                        }
                    }
                }
                if (portfolios.size() > 0) {
                    for (Position position : portfolios) {
                        // Null or invalid positions are neither added nor merged.
                        if (position == null || !position.hasAnyQty()) {
                            continue;
                        }

                        // Every cached entry for this client was just removed, so a match here is
                        // either an earlier row of this same message or an entry that
                        // Position.equals treats as the same. A match is merged instead of added,
                        // and merging alone does not set changed.
                        int index = cache.autoPortfolios.indexOf(position);
                        // indexOf returns -1 when no equal entry exists, and the position is then
                        // appended.
                        if (index <= -1 || index >= cache.autoPortfolios.size()) {
                            cache.autoPortfolios.add(position);
                            changed = true;
                        } else {
                            cache.autoPortfolios.get(index).updateFrom(position);
                        }
                    }
                }
            }
            // The cache is marked once, after the lock is released, and only if entries were
            // removed or added.
            if (changed) { cache.notifyListeners(ColumnType.AutoPortfolios); }
        }

        // The update time is stamped even for failed replies, using the default date in that case.
        sessionStore.setLastQueryDate(message.success ? DateUtils.now() : DateUtils.emptyDate());

        // The reply is posted on every path past the early return, carrying the same fields as in
        // handleAuthPersonUpdate.
        OutboundPushRequest request = new OutboundPushRequest(record.count, message.type, message.success);
        request.type = record.type;
        request.category = record.category;
        request.level = record.level;

        request.errorCode = message.statusCode;
        request.errorMessage = message.statusText;
        request.status = message.getStatus();
        request.timestamp = message.success ? message.getTime(quotes.timeZoneOffset) : DateUtils.emptyDate();
        request.clientId = record.clientId;

        this.hub.controller.post(request);
    }

// Publishes account and order events to the app bus, maps server codes to app values
// and rounds charges.

    /**
     * Only a null record is rejected, since instanceof is false for null. The message is read with
     * no null test, unlike in most of the other send methods.
     */
    public final void sendBankAccountEvent(TradeMessage message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        OutboundPushRequest push = new OutboundPushRequest(record.count, message.type, message.success);
        push.clientId = record.clientId;
        push.type = record.type;
        push.category = record.category;
        push.level = record.level;
        push.errorCode = message.statusCode;
        push.errorMessage = message.statusText;
        push.status = message.getStatus();
        // An invalid message carries DateUtils.emptyDate() as its label instead of text read
        // from the message.
        push.timestamp = message.success ? message.getTime(quotes.timeZoneOffset) : DateUtils.emptyDate();
        ArrayList list = new ArrayList<>();
        if (message.success) {
            RecordGroup group = message.getGroup(EnvelopeType.BANK_ACCOUNT_CT);
            if (group != null && group.hasRecords()) {
                for (FieldReader fields : group.records) {
                    String clientId = fields.getString(FieldKey.CLIENT_ID);
                    String bankInterfaceId = fields.getString(FieldKey.BANK_INTERFACE_ID);
                    // A record missing a client id or a bank interface id is dropped.
                    if (!g_2.n(clientId) && !g_2.n(bankInterfaceId)) {
                        BankAccount account = new BankAccount(clientId, bankInterfaceId);
                        for (FieldKey key : fields.fields.keySet()) {
                            if (key == FieldKey.None) {
                                continue;
                            }
                            // Field keys are matched by their position in FieldKey
                            switch (key.ordinal()) {
                                // These are ordinals, so adding, removing or reordering FieldKey
                                // constants changes which setter runs. Keys with any other ordinal
                                // are ignored.
                                case 230:
                                    account.setBalance(fields.getDouble(key));
                                    break;
                                case 232:
                                    account.setAvailableBalance(fields.getDouble(key));
                                    break;
                                case 421:
                                    account.setBlockedAmount(fields.getDouble(key));
                                    break;
                                case 425:
                                    account.setBankName(fields.getString(key));
                                    break;
                                default:
                                    break;
                            }
                        }
                        list.add(account);
                    }
                }
            }
            // Runs for every valid message, so a valid message with no bank-account records passes
            // an empty list. An invalid message leaves the registry untouched. The push is
            // published in both cases.
            sessionStore.updateBankAccounts(list);
        }
        this.hub.controller.post(push);
    }

    public final void sendSimpleEvent(TradeMessage message, BaseRecord record) {
        // Publishes nothing when message is null or record is not a BaseRecord.
        if (!(message == null || !(record instanceof BaseRecord))) {
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.type, message.success);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.errorCode = message.statusCode;
            push.errorMessage = message.statusText;
            push.status = message.getStatus();
            push.clientId = record.clientId;
            this.hub.controller.post(push);
        }
    }

    /**
     * Same header as sendSimpleEvent, but publishes an OrderUpdate that also carries title and
     * description.
     */
    public final void sendDetailEvent(TradeMessage message, BaseRecord record) {
        BaseRecord rec2 = record;
        if (!(message == null || !(rec2 instanceof BaseRecord))) {
            OrderUpdate trade = new OrderUpdate(rec2.count, message.type, message.success);
            trade.type = rec2.type;
            trade.category = rec2.category;
            trade.level = rec2.level;
            trade.errorCode = message.statusCode;
            trade.errorMessage = message.statusText;
            trade.status = message.getStatus();
            trade.clientId = rec2.clientId;
            trade.title = rec2.title;
            trade.description = rec2.description;
            // For an invalid message, label keeps whatever the OrderUpdate constructor leaves in
            // it.
            if (message.success) {
                trade.timestamp = message.getTime(quotes.timeZoneOffset);
            }
            this.hub.controller.post(trade);
        }
    }

    public final void sendCompletedEvent(TradeMessage message, BaseRecord record) {
        if (!(message == null || !(record instanceof BaseRecord))) {
            // Every key in the default group goes to applyOtpField before the push is published,
            // whether or not message.valid is set.
            FieldReader fields = message.getRecord(EnvelopeType.DEFAULT);
            if (fields != null && fields.hasFields()) {
                for (FieldKey key : fields.fields.keySet()) {
                    applyOtpField(fields, key);
                }
            }
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.type, message.success);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.errorCode = message.statusCode;
            push.errorMessage = message.statusText;
            push.status = message.getStatus();
            push.clientId = record.clientId;
            this.hub.controller.post(push);
        }
    }

    /**
     * Only OTP_CHG_PWD_FLAG is applied, and the loop stops at it. This push carries no text.
     */
    public final void sendPasswordChangeEvent(TradeMessage message, BaseRecord record) {
        if (!(message == null || !(record instanceof BaseRecord))) {
            FieldReader fields = message.getRecord(EnvelopeType.DEFAULT);
            if (fields != null && fields.hasFields()) {
                Iterator it = fields.fields.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    FieldKey key = (FieldKey) it.next();
                    if (key == FieldKey.OTP_CHG_PWD_FLAG) {
                        applyOtpField(fields, key);
                        break;
                    }
                }
            }
            OutboundPushRequest push = new OutboundPushRequest(record.count, message.type, message.success);
            push.type = record.type;
            push.category = record.category;
            push.level = record.level;
            push.errorCode = message.statusCode;
            push.errorMessage = message.statusText;
            push.status = message.getStatus();
            this.hub.controller.post(push);
        }
    }

    /**
     * Requires a NameRecord. Any other BaseRecord is ignored and nothing is published.
     */
    public final void sendBasicEvent(TradeMessage message, BaseRecord record) {
        if (!(message == null || !(record instanceof NameRecord))) {
            ModelBase model = (NameRecord) record;
            OutboundPushRequest push = new OutboundPushRequest(model.count, message.type, message.success);
            push.type = model.type;
            push.category = model.category;
            push.level = model.level;
            push.errorCode = message.statusCode;
            push.errorMessage = message.statusText;
            push.status = message.getStatus();
            this.hub.controller.post(push);
        }
    }

    /**
     * As in sendBankAccountEvent, message must be non-null. This push also carries the record's
     * subtitle.
     */
    public final void sendDetailedEvent(TradeMessage message, BaseRecord record) {
        if (!(record instanceof BaseRecord)) {
            return;
        }
        OutboundPushRequest push = new OutboundPushRequest(record.count, message.type, message.success);
        push.clientId = record.clientId;
        push.type = record.type;
        push.category = record.category;
        push.level = record.level;
        push.subtitle = record.subtitle;
        push.errorCode = message.statusCode;
        push.errorMessage = message.statusText;
        push.status = message.getStatus();
        push.timestamp = message.success ? message.getTime(quotes.timeZoneOffset) : DateUtils.emptyDate();
        if (message.success) {
            FieldReader fields = message.getRecord(EnvelopeType.DEFAULT);
            // record.text is the account code. A blank one skips the field updates, but the push
            // still goes out.
            if (fields != null && !g_2.n(record.text)) {
                String accountCode = record.text;
                // The account found here is handed to applyAccountField for every key in the
                // default group.
                TradeAccount account = sessionStore.getOrCreateMarket(2, accountCode, true);
                Iterator it = fields.fields.keySet().iterator();
                while (it.hasNext()) {
                    applyAccountField(fields, (FieldKey) it.next(), account);
                }
            }
        }
        this.hub.controller.post(push);
    }

    /**
     * The charge is price × quantity × rate × summary.rateMultiplier, clamped, then rounded into
     * summary.summaryValue. A maxCharge or minCharge of zero or below turns that bound off. A null
     * orderPrice or chargeRate throws on unboxing. Example: 10000 × 100 × 0.0015 × 1 = 1500, and
     * with maxCharge 1000 the stored value is 1000, rounded.
     */
    public static void calculateCharge(TradeSummary summary, Double orderPrice, long quantity, Double chargeRate) {
        Double charge = orderPrice * ((double) quantity) * chargeRate * summary.rateMultiplier;
        // The cap is tested first and returns early, so a capped charge never meets the minCharge
        // check.
        if (summary.maxCharge > 0.0d && charge > summary.maxCharge) {
            charge = summary.maxCharge;
            // Rounding follows the clamp, so a rounding-up mode can leave summaryValue above
            // maxCharge. For example, maxCharge 1050 with scale 2 and mode 1 stores 1100.
            summary.summaryValue = roundValue(charge, summary.roundMode, summary.scale);
            return;
        }
        if (summary.minCharge > 0.0d && charge < summary.minCharge) {
            charge = summary.minCharge;
        }
        summary.summaryValue = roundValue(charge, summary.roundMode, summary.scale);
    }

    /**
     * Rounds charge to a multiple of 10^scale, so scale is the exponent of the unit, not a count
     * of decimals. Mode 1 rounds away from zero, 2 toward zero, 3 to nearest with halves away from
     * zero; any other mode returns 0. Example: charge 12345 with scale 2 gives 12400, 12300 and
     * 12300 for modes 1, 2 and 3.
     */
    public static Double roundValue(Double charge, int mode, int scale) {
        double result = 0.0d;
        double scaledValue = 0.0d;
        // A negative scale rounds to decimals, so scale -2 keeps hundredths. The zero test only
        // trips when the power underflows for a very negative scale, and then 0 is returned.
        double factor = Math.pow(10.0d, (double) scale);
        if (factor != 0.0d) {
            scaledValue = charge / factor;
        }
        // A zero charge, or one too small to survive the division, skips rounding and returns 0.0.
        if (scaledValue != 0.0d) {
            switch (mode) {
                case 1:
                    result = charge > 0.0d ? Math.ceil(scaledValue) : Math.floor(scaledValue);
                    break;
                case 2:
                    result = charge < 0.0d ? Math.ceil(scaledValue) : Math.floor(scaledValue);
                    break;
                case 3:
                    // Math.round sends halves upward, so it is applied to the magnitude and the
                    // sign put back; this keeps -2.5 at -3 rather than -2.
                    result = scaledValue < 0.0d ? ((double) Math.round(Math.abs(scaledValue))) * -1.0d : (double) Math.round(Math.abs(scaledValue));
                    break;
            }
            result *= factor;
        }
        return result;
    }

    /**
     * Codes match case-sensitively. A blank code gives 1, while "C" and any unknown code give 2.
     */
    public static int parseCodeType(String buyingPower) {
        if (g_2.n(buyingPower)) {
            return 1;
        }
        switch (buyingPower) {
            case "D":
                return 7;
            case "M":
                return 3;
            case "N":
                return 4;
            case "C1":
                return 10;
            case "C2":
                return 11;
            case "C3":
                return 12;
            case "DC":
                return 8;
            case "DM":
                return 9;
            case "NC":
                return 5;
            case "NM":
                return 6;
            case "C":
            default:
                return 2;
        }
    }

    /**
     * "HNX" and "HASTC" share code 2. Blank and unknown names give 0.
     */
    public static short parseMarketCode(String buyingPower) {
        if (g_2.n(buyingPower)) {
            return 0;
        }
        switch (buyingPower) {
            case "HNX":
            case "HASTC":
                return 2;
            case "HOSE":
                return 1;
            case "UPCOM":
                return 3;
            default:
                return 0;
        }
    }

    public static String nullToEmpty(String value) {
        return g_2.n(value) ? "" : value;
    }

    /**
     * Blank and unknown codes both give BankInfo.None, so the two cannot be told apart from the
     * result.
     */
    public static BankInfo parseTransactionType(String txType) {
        if (g_2.n(txType)) {
            return BankInfo.None;
        }
        switch (txType) {
            case "CPC":
                return BankInfo.CashMovement;
            case "CPI":
                return BankInfo.Interest;
            case "CPS":
                return BankInfo.StockMovement;
            case "OCT":
                return BankInfo.OnlineCashTransfer;
            case "ORS":
                return BankInfo.OnlineRightSubscription;
            case "SAM":
                return BankInfo.CashInAdvance;
            case "SBC":
                return BankInfo.Entitlement;
            case "SBL":
                return BankInfo.StockBorrowAndLending;
            case "SCD":
                return BankInfo.PeriodicalFee;
            case "SCN":
                return BankInfo.Trading;
            case "SSM":
                return BankInfo.Mortgage;
            default:
                return BankInfo.None;
        }
    }

    /**
     * Blank and unknown codes both give 1. Known codes run from 2 to 33 in the order listed.
     */
    public static int parseCodeId(String creditSource) {
        if (g_2.n(creditSource)) {
            return 1;
        }
        switch (creditSource) {
            case "CPFCD":
                return 2;
            case "CPFCH":
                return 3;
            case "CPFCR":
                return 4;
            case "CPFCW":
                return 5;
            case "CPFIA":
                return 6;
            case "CPFID":
                return 7;
            case "CPFIW":
                return 8;
            case "CPFSD":
                return 9;
            case "CPFSH":
                return 10;
            case "CPFSR":
                return 11;
            case "CPFSW":
                return 12;
            case "SAMCD":
                return 13;
            case "SAMCW":
                return 14;
            case "SBCCD":
                return 15;
            case "SBCND":
                return 16;
            case "SBCRW":
                return 17;
            case "SBCSD":
                return 18;
            case "SBCVD":
                return 19;
            case "SBCVW":
                return 20;
            case "SBLBC":
                return 21;
            case "SBLBE":
                return 22;
            case "SBLBO":
                return 23;
            case "SBLLC":
                return 24;
            case "SBLLE":
                return 25;
            case "SBLLO":
                return 26;
            case "SBXSD":
                return 27;
            case "SBXSW":
                return 28;
            case "SCDFW":
                return 29;
            case "SCNBC":
                return 30;
            case "SCNSC":
                return 31;
            case "SSMCD":
                return 32;
            case "SSMCW":
                return 33;
            default:
                return 1;
        }
    }

    /**
     * Blank and unrecognised codes both give OrderStatus.Unknown, and matching is case-sensitive.
     */
    public static OrderStatus parseOrderCategory(String priceType) {
        OrderStatus result = OrderStatus.Unknown;
        if (g_2.n(priceType)) {
            return result;
        }
        switch (priceType) {
            case "AF":
                return OrderStatus.AF;
            case "AJ":
                return OrderStatus.AJ;
            case "AP":
                return OrderStatus.AP;
            case "AS":
                return OrderStatus.AS;
            case "BJ":
                return OrderStatus.BJ;
            case "BP":
                return OrderStatus.BP;
            case "BR":
                return OrderStatus.BR;
            case "CA":
                return OrderStatus.CA;
            case "EJ":
                return OrderStatus.EJ;
            case "EX":
                return OrderStatus.EX;
            case "FF":
                return OrderStatus.FF;
            case "NR":
                return OrderStatus.NR;
            case "PA":
                return OrderStatus.PA;
            case "PF":
                return OrderStatus.PF;
            case "PS":
                return OrderStatus.PS;
            case "QE":
                return OrderStatus.QE;
            case "RE":
                return OrderStatus.RE;
            case "RJ":
                return OrderStatus.RJ;
            case "TX":
                return OrderStatus.TX;
            default:
                return result;
        }
    }
}
