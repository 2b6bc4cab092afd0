package app.trade2;

import android.support.v4.media.session.g_2;
import app.account.BuyingPowerInfo;
import app.api.MarketUtils;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.delegate.AppBaseDelegate;
import app.enums.ColumnType;
import app.enums.Market2;
import app.index.GroupedIndex;
import app.language.Language;
import app.model3.Security;
import app.model6.BaseRecord;
import app.model6.PlainRecord;
import app.proto.EnvelopeType;
import app.proto.FieldKey;
import app.proto.FieldReader;
import app.proto.Message2;
import app.quote3.Quote2;
import app.text.LocalizedText;
import app.trade3.Client;
import app.trade3.Order;
import app.trade3.Trade;
import app.trade3.TradeSummary;
import app.util.NumberUtils;
import java.util.ArrayList;
import java.util.Locale;

public final class AccountPushHandler extends AxisAnnotationBase {

	public final AppBaseDelegate hub;
	public final RateTable ledger;
	public final ProfileManager config2;

	public AccountPushHandler() {
		hub = (AppBaseDelegate) AppBaseDelegate.instance;
		ledger = RateTable.getInstance();
		config2 = ProfileManager.getInstance();

		// A terminated Thread cannot be restarted, so a new worker is created only when none
		// exists or the previous one has finished; otherwise the running one is reused.
		if (workerThread == null || workerThread.getState() == Thread.State.TERMINATED) {
			workerThread = new TradeProcessor(this);
			workerThread.start();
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
			final Locale locale = MarketUtils.locale;
			final ArrayList<Security> matches = new ArrayList<>();

			if (!g_2.n(symbol)) {
				final GroupedIndex index = MarketUtils.symbolIndex;
				// The shared list stays locked for the whole scan.
				synchronized (index.securities) {
					for (final Security security : index.securities) {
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
			order.notifyChanged(ColumnType.Matches);
		}
	}

	public static void applyQuoteField(final FieldReader reader, final FieldKey key, final TradeSummary summary) {
		if (key == FieldKey.None) {
			return;
		}

		final LocalizedText st = summary.names;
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
			final String s1 = reader.getLocalizedString(key);
			st.put(AxisAnnotationBase.vietnameseMode ? Language.Vietnam : Language.TraditionalChinese, s1);
			if (AxisAnnotationBase.simplifiedChineseEnabled) {
				final String s2 = NumberUtils.toSimplifiedChinese(s1);
				st.put(Language.SimplifiedChinese, s2);
			}
			break;
		}
		case 384:
			summary.lastPrice = reader.getDouble(key);
			break;
		case 387:
			summary.averagePrice = reader.getLong(key);
			break;
		case 388:
			summary.volume = reader.getLong(key);
			break;
		case 482:
			summary.highPrice = reader.getDouble(key);
			break;
		case 483:
			summary.lowPrice = reader.getDouble(key);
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
				quote.notifyChanged(ColumnType.TradeCurrency);
			}
			break;
		}
		case 17:
			// The name and the previous close are only filled when absent (null or NaN), so the
			// first pushed value is kept and later pushes do not overwrite it.
			if (quote.names.values.get(Language.English) == null) {
				quote.setName(Language.English, reader.getString(key));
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
				quote.notifyChanged(ColumnType.TradeLotSize);
			}
			break;
		}
		case 42: {
			final String ex = reader.getString(key);
			quote.setTradeExchange(ex);
			final short mkt = parseExchangeId(ex);
			if (quote.exchangeId != mkt) {
				quote.exchangeId = mkt;
				quote.notifyChanged(ColumnType.TradeExchange);
			}
			break;
		}
		case 78: {
			final double s = reader.getDouble(key);
			// The adjusted ceiling is recomputed only when the raw value changes, and listeners
			// are notified only if the adjusted result differs.
			if (quote.ceilingPriceRaw != s) {
				quote.ceilingPriceRaw = s;
				final double adjusted = quote.adjustPrice(s);
				if (quote.ceilingPrice != adjusted) {
					quote.ceilingPrice = adjusted;
					quote.notifyChanged(ColumnType.TradeCeiling);
				}
			}
			break;
		}
		case 79: {
			final double bs = reader.getDouble(key);
			if (quote.floorPriceRaw != bs) {
				quote.floorPriceRaw = bs;
				final double adjusted = quote.adjustPrice(bs);
				if (quote.floorPrice != adjusted) {
					quote.floorPrice = adjusted;
					quote.notifyChanged(ColumnType.TradeFloor);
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
			if (quote.names.values.get(Language.TraditionalChinese) == null) {
				final String s1 = NumberUtils.normalize(android.support.v4.media.d_2.h(reader.getString(key)), 0, 0);
				final String s2 = NumberUtils.toSimplifiedChinese(s1);
				quote.setName(Language.TraditionalChinese, s1);
				quote.setName(Language.SimplifiedChinese, s2);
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
	public final void refreshAccountInfo(final Message2 msg, final BaseRecord acct) {
		if (msg == null || acct == null) {
			return;
		}

		final BuyingPowerInfo info = new BuyingPowerInfo(acct.broker, msg.messageId, msg.hasPayload);
		info.accountName = acct.accountName;
		info.accountType = acct.accountType;
		info.currency = acct.currency;
		info.resultCode = msg.resultCode;
		info.resultText = msg.resultText;
		info.timestamp = msg.getTimestamp();
		info.accountId = acct.accountId;
		if (acct instanceof PlainRecord) {
			info.status = ((PlainRecord) acct).status;
		}

		if (msg.hasPayload && !g_2.n(info.accountId)) {
			final FieldReader proto = msg.getEnvelope(EnvelopeType.DEFAULT);
			if (proto != null) {
				final String account = acct.accountId;
				final Client client = clientStore.getClient(account, true);
				// Client names are updated only for keys actually present in the envelope.
				for (final FieldKey r : proto.fields.keySet()) {
					if (client == null || r == FieldKey.None) {
						continue;
					}

					String nameEN;
					String nameVN;
					switch (r.ordinal()) {
					case 289:
						nameEN = proto.getLocalizedString(r);
						client.setName(Language.English, nameEN);
						break;
					case 291:
						nameVN = proto.getLocalizedString(r);
						client.setName(Language.Vietnam, nameVN);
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
				info.orderQuantity = proto.getNumber(FieldKey.ORDER_QTY);
			}
		}

		// fire refresh account event
		hub.accountChannel.publish(info);
	}

}
