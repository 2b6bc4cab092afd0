package app.trade2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import android.support.v4.media.session.g_2;
import app.cache.SessionState;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.enums.BrokerType;
import app.enums.ColumnType;
import app.enums.ExchangeCode;
import app.enums.Market2;
import app.language.Language;
import app.model2.KeyedItem;
import app.model2.TitledEntry;
import app.model3.MarketInfo;
import app.protocol.EnvelopeType;
import app.protocol.FieldKey;
import app.protocol.FieldReader;
import app.protocol.Message2;
import app.protocol.RecordGroup;
import app.time.DateUtils;
import app.trade3.TradeAccount;
import app.util.NumberUtils;

/**
 * Applies pushed fields to the session, market config and a TradeAccount, firing a change notice
 * per column so listeners refresh only what moved.
 */
@SuppressWarnings("deprecation")
public final class AccountPushHandler extends AxisAnnotationBase {
	/**
	 * Resolved once per handler, so a later replacement of appContext is not seen here.
	 */
	public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.appContext;

	public final RateTable ledger = RateTable.getInstance();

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
					ba.updateRate(rate);
					break;
				case 108:
					pkBalance = fr.getDouble(fieldType);
					// Balance fields follow one rule: store and notify only when the new value
					// differs from the held one, so repeated pushes fire no change events.
					if (ba.buyingPower != pkBalance) {//買力
						ba.buyingPower = pkBalance;
						ba.notifyChanged(ColumnType.BuyingPower);
					}
					break;
				case 109:
					pkBalance = fr.getDouble(fieldType);
					if (ba.availBalance != pkBalance) {//可用餘額
						ba.availBalance = pkBalance;
						ba.notifyChanged(ColumnType.AvailBalance);
					}
					break;

				case 118:
					pkBalance = fr.getDouble(fieldType);
					if (ba.marginLimit != pkBalance) {//融資授信額度
						ba.marginLimit = pkBalance;
						ba.notifyChanged(ColumnType.MarginLimit);
					}
					break;

				case 121:
					pkBalance = fr.getDouble(fieldType);
					if (ba.availStockMarketValue != pkBalance) {//可用股票市值
						ba.availStockMarketValue = pkBalance;
						ba.notifyChanged(ColumnType.AvailStockMarketValue);
					}
					break;

				case 134:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerCNY != pkBalance) {
						ba.buyingPowerCNY = pkBalance;
						ba.notifyChanged(ColumnType.BuyingPowerCNY);
					}
					break;
				case 140:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerUSD != pkBalance) {
						ba.buyingPowerUSD = pkBalance;
						ba.notifyChanged(ColumnType.BuyingPowerUSD);
					}
					break;

				case 141:
					pkBalance = fr.getDouble(fieldType);
					if (ba.buyingPowerSGD != pkBalance) {
						ba.buyingPowerSGD = pkBalance;
						ba.notifyChanged(ColumnType.BuyingPowerSGD);
					}
					break;

				case 143:
					pkBalance = fr.getDouble(fieldType);
					if (ba.withdrawBalance != pkBalance) {//可提餘额
						ba.withdrawBalance = pkBalance;
						ba.notifyChanged(ColumnType.WithdrawBalance);
					}
					break;

				case 159:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawBalance != pkBalance) {//可提取餘額
						ba.maxWithdrawBalance = pkBalance;
						ba.notifyChanged(ColumnType.MaxWithdrawBalance);
					}
					break;
				case 186:
					String curPK = fr.getString(fieldType);
					String debtRatio = ba.debtRatio;
					if (debtRatio == null
							|| curPK == null
							|| !debtRatio.equals(curPK)) {//負債率
						ba.debtRatio = curPK;
						ba.notifyChanged(ColumnType.DebtRatio);
					}
					break;
				case 209:
					curPK = fr.getString(fieldType);
					String equityRatio = ba.equityRatio;
					if (equityRatio == null
							|| curPK == null
							|| !equityRatio.equals(curPK)) {
						ba.equityRatio = curPK;
						ba.notifyChanged(ColumnType.EquityRatio);
					}
					break;
				case 210:
					curPK = fr.getString(fieldType);
					String assetDebtRatio = ba.assetDebtRatio;
					if (assetDebtRatio == null
							|| curPK == null
							|| !assetDebtRatio.equals(curPK)) {//資產負債比
						ba.assetDebtRatio = curPK;
						ba.notifyChanged(ColumnType.AssetDebtRatio);
					}
					break;
				case 211:
					pkBalance = fr.getDouble(fieldType);
					if (ba.bankWithdrawableBalance != pkBalance) {//銀行可提餘額
						ba.bankWithdrawableBalance = pkBalance;
						ba.notifyChanged(ColumnType.BankWithdrawableBalance);
					}
					break;

				case 214:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawBalanceBG != pkBalance) {//可提取餘額
						ba.maxWithdrawBalanceBG = pkBalance;
						ba.notifyChanged(ColumnType.MaxWithdrawBalanceBG);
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
						ba.notifyChanged(ColumnType.MarginRatioRaw);
					}
					break;
				case 342:
					// loanModeMode picks which key pair feeds financing: mode 1 uses 342 as rate
					// and 343 as limit, mode 2 uses 453 as rate and 450 as limit, mode 3 uses 467
					// as rate and 468 as limit. Keys of other modes are ignored.
					if (config.loanModeMode == 1) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingRate(rate);
					}
					break;
				case 343:
					if (config.loanModeMode == 1) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingLimit(rate);
					}
					break;
				case 399:
					pkBalance = fr.getDouble(fieldType);
					if (ba.equityBalance != pkBalance) {//權益
						ba.equityBalance = pkBalance;
						ba.notifyChanged(ColumnType.EquityBalance);
					}
					break;
				case 400:
					pkBalance = fr.getDouble(fieldType);
					if (ba.initialMarginRequirement != pkBalance) {//IMR
						ba.initialMarginRequirement = pkBalance;
						ba.notifyChanged(ColumnType.InitialMarginRequirement);
					}
					break;

				case 402:
					pkBalance = fr.getDouble(fieldType);
					if (ba.marginCallAmount != pkBalance) {//Margin Call
						ba.marginCallAmount = pkBalance;
						ba.notifyChanged(ColumnType.MarginCallAmount);
					}
					break;
				case 416:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxDailyTranAmt != pkBalance) {//當日最高可轉金額
						ba.maxDailyTranAmt = pkBalance;
						ba.notifyChanged(ColumnType.MaxDailyTranAmt);
					}
					break;
				case 417:
					pkBalance = fr.getDouble(fieldType);
					if (ba.minDailyTranAmt != pkBalance) {//當日最低可轉金額
						ba.minDailyTranAmt = pkBalance;
						ba.notifyChanged(ColumnType.MinDailyTranAmt);
					}
					break;
				case 418:
					pkBalance = fr.getDouble(fieldType);
					if (ba.usedDailyTranAmt != pkBalance) {//當日已使用額度
						ba.usedDailyTranAmt = pkBalance;
						ba.notifyChanged(ColumnType.UsedDailyTranAmt);
					}
					break;
				case 436:
					pkBalance = fr.getDouble(fieldType);
					if (ba.equity != pkBalance) {//權益
						ba.equity = pkBalance;
						ba.notifyChanged(ColumnType.Equity);
					}
					break;
				case 437:
					pkBalance = fr.getDouble(fieldType);
					if (ba.mmr != pkBalance) {//維持與證金
						ba.mmr = pkBalance;
						ba.notifyChanged(ColumnType.MMR);
					}
					break;
				case 439:
					pkBalance = fr.getDouble(fieldType);
					if (ba.excessEquity != pkBalance) {//Excess Equity(餘額)
						ba.excessEquity = pkBalance;
						ba.notifyChanged(ColumnType.ExcessEquity);
					}
					break;
				case 442:
					pkBalance = fr.getDouble(fieldType);
					if (ba.maxWithdrawableAmt != pkBalance) {//最大可提金額
						ba.maxWithdrawableAmt = pkBalance;
						ba.notifyChanged(ColumnType.MaxWithdrawableAmt);
					}
					break;
				case 444:
					curPK = fr.getString(fieldType);
					String marginRatioHSC = ba.marginRatioHSC;
					if (marginRatioHSC == null
							|| curPK == null
							|| !marginRatioHSC.equals(curPK)) {//保證金比例
						ba.marginRatioHSC = curPK;
						ba.notifyChanged(ColumnType.MarginRatioHSC);
					}
					break;
				case 321:
					// Available cash comes from 321 for every scope except OCS and from 449 only
					// for OCS, so exactly one of the two is applied per session.
					if (this.sessionState.selectedScope != BrokerType.OCS) {
						ba.updateAvailableCash(fr.getDouble(fieldType));
					}
					break;
				case 449:
					if (this.sessionState.selectedScope == BrokerType.OCS) {
						ba.updateAvailableCash(fr.getDouble(fieldType));
					}
					break;
					//融资指标
				case 450:
					if (config.loanModeMode == 2) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingLimit(rate);
					}
					break;
				case 453:
					if (config.loanModeMode == 2) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingRate(rate);
					}
					break;
				case 467:
					if (config.loanModeMode == 3) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingRate(rate);
					}
					break;
				case 468:
					if (config.loanModeMode == 3) {
						rate = fr.getDouble(fieldType);
						ba.updateFinancingLimit(rate);
					}
					break;

				case 474:
					pkBalance = fr.getDouble(fieldType);
					if (ba.estCIAAmt != pkBalance) {
						ba.estCIAAmt = pkBalance;
						ba.notifyChanged(ColumnType.EstCIAAmt);
					}
					break;
				case 475:
					pkBalance = fr.getDouble(fieldType);
					if (ba.estCIAFee != pkBalance) {
						ba.estCIAFee = pkBalance;
						ba.notifyChanged(ColumnType.EstCIAFee);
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
	public final void updateIndexDates(Message2 fr) {
		if (fr == null
				|| !vietnamMode) {
			return;
		}

		Date dl;
		int tz;
		SessionState session = this.sessionState;
		String marketName;
		ExchangeCode exchangeId;
		Date createdAt;
		String title;
		ArrayList<TitledEntry> members = null;
		MarketInfo futureInfo = session.getFutureInfo("SI_G2Trade");
		// Dates are read with the session id of SI_G2Trade, or 0 when that info is absent.
		tz = futureInfo != null ? futureInfo.sessionId : 0;
		RecordGroup er = fr.getGroup(EnvelopeType.EXCHG_GOOD_TILL_DATE);

		if (er != null) {
			members = new ArrayList<TitledEntry>();
			for (FieldReader fm : (ArrayList<FieldReader>) er.records) {
				title = fm.getString(FieldKey.COUNTRY);
				marketName = fm.getString(FieldKey.EXCHANGE_ID);
				dl = fm.getDate(FieldKey.CURR_TRADE_DATE, "yyyy-MM-dd HH:mm:ss", tz);
				// Rows lacking a country, an exchange id or a valid date are dropped before
				// grouping.
				if (!g_2.n(title)
						&& !g_2.n(marketName)
						&& !DateUtils.isInvalid(dl)) {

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
				if (!g_2.n(member.title) && member.title.equalsIgnoreCase(appSettings.countryCode)) {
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

			MarketInfo mi = this.sessionState.getFutureInfo("VNIDX");
			if (mi != null) {
				mi.setTradeDates(hoseDates);
			}

			mi = this.sessionState.getFutureInfo("HNXIDX");
			if (mi != null) {
				mi.setTradeDates(hnxDates);
			}

			mi = this.sessionState.getFutureInfo("UPCOMIDX");
			if (mi != null) {
				mi.setTradeDates(upcomDates);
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
				this.sessionState.sessionToken = fr.getString(key);
				break;
			case 35:
				this.sessionState.isPaused = fr.getBoolean(key, false);
				break;
			case 36:
				this.sessionState.isStarted = fr.getBoolean(key, false);
				break;
			case 42:
				if (AxisAnnotationBase.extendedMode) {
					s = fr.getString(key);
					int pageSize = this.sessionState.pageSize;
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
							market = resolveMarket(localKey, null);
							mi = this.sessionState.getMarketInfo(market, true);
							dates = dic.get(localKey);
							if (mi != null) {
								mi.setTradeDates(dates);
							}

						}
					}

				}
				break;
			case 43:
				s = fr.getString(key);
				// certPath is always overwritten, while dlName is filled only while still empty in
				// extended mode, after which the settings are persisted.
				this.sessionState.certPath = s;
				if (extendedMode
						&& g_2.n(this.sessionState.dlName)) {
					this.sessionState.dlName = s;
					SettingsStore.persist(this.sessionState.otpCode);
				}

				break;
			case 47:
			case 51:

				s = fr.getString(key);
				this.sessionState.applyAccountId(s);
				this.sessionState.applyLoginId(s);
				s = this.sessionState.clientId;
				ArrayList<String> list;
				boolean shouldTrigger = false;
				list = this.sessionState.clientGroups;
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
					this.sessionState.notifyChanged(ColumnType.ClientGroups);
				}

				break;
			case 57:
				if (extendedMode) {
					ArrayList<KeyedItem> list1 = Message2.parseItems(fr.getRawValue(key));
					// Annotations are cleared before the payload is checked, so an empty payload
					// leaves none.
					this.sessionState.clearAnnotations();
					if (list1 != null
							&& list1.size() > 0) {
						for (KeyedItem item : list1) {
							if (!g_2.n(item.key)) {
								String simplified
										= NumberUtils.toSimplifiedChinese(item.description);
								this.sessionState.putAnnotation(item.key, item.name, Language.English);
								// The description is stored as Vietnamese in vietnamMode,
								// otherwise as Traditional Chinese. The Simplified form is derived
								// from it.
								this.sessionState.putAnnotation(item.key, item.description,
										vietnamMode ? Language.Vietnam : Language.TraditionalChinese);
								this.sessionState.putAnnotation(item.key, simplified, Language.SimplifiedChinese);
							}

						}
					}

				}
				break;
			case 427:
				// The stored flag is the inverse of the field, and a missing field reads as true,
				// giving false.
				this.sessionState
						.isBiometricOn
						= !fr.getBoolean(key, true);
				break;
			case 429://是否有預約撤單
				this.sessionState
						.hasPendingCancel
						= !fr.getBoolean(key, true);
				break;
			case 446:
				if (vietnamMode) {
					boolean need = true;
					int val = NumberUtils
							.parseInt(Integer.MIN_VALUE
									, fr.getString(key)
									, need);

					// Unparseable input yields Integer.MIN_VALUE; only positive values replace the
					// port, so zero or negative keeps the old one.
					if (val > 0) {
						this.sessionState.portNumber = val;
					}

				}
				break;
			case 480:
				s = fr.getString(key);
				if (!g_2.n(s)) {
					this.sessionState.selectOrderType(s);
				}

				break;
			case 484:
				s = fr.getString(key);

				this.marketConfig.reservedFlag = NumberUtils.parseValue(s);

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
						market = resolveMarket(marketName, null);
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
							this.marketConfig.setEnabledMarkets(mps);
							break;
						case 486:
							this.marketConfig.setSupportedMarkets(mps);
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
						market = resolveMarket(code2, null);
						this.marketConfig.addMarket(market);
					}

				}
				break;
			case 350:
				s = fr.getString(key);
				this.sessionState.deviceId
						= g_2.n(s)
						? ""
						: NumberUtils.normalize(s);
				break;
			case 322:
				if (extendedMode) {
					ArrayList<KeyedItem> supportOrderTypes
							= Message2.parseItems(fr.getRawValue(key));
					// The held order types are replaced only when the push lists some; an empty
					// list keeps the previous ones.
					if (supportOrderTypes != null
							&& supportOrderTypes.size() > 0) {
						this.sessionState.clearSupportOrderTypes();
						for (KeyedItem orderType : supportOrderTypes) {
							if (!g_2.n(orderType.key)) {

								this.sessionState.addSupportOrderType(orderType.key);
							}

						}

					}

					// Unless keepOrderType is set, the first supported type is selected, or "04"
					// when none is held.
					if (!keepOrderType) {
						code
								= this.sessionState.supportOrderTypes.size() > 0
								? (String) this.sessionState.supportOrderTypes.get(0)
								: "04";
						this.sessionState.selectOrderType(code);
					}

					// Called even when parsing returned null or an empty list.
					this.registerGtdSymbols(supportOrderTypes);
				}
				break;
			case 352:
				this.sessionState.osVersion = fr.getString(key);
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
		SessionState sst = this.sessionState;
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
				serverTime = fr.getDate(fieldKey, "HH:mm:ss", sst.pageSize);
				sst.setServerTime(serverTime);

				break;
			case 328:
			case 329:
				s = fr.getString(fieldKey);
				// The flag is false for "0" as well as for the cases rejected by g_2.n.
				b = !g_2.n(s)
						&& !s.equals("0")
						;

				if (sst.hasQueryFlag != b) {
					sst.hasQueryFlag = b;
					sst
							.notifyChanged(ColumnType.IsNeedOTP);
				}

				// With otpVariant 2 an "X" method, in any case, is stored as "Z". The flag above
				// is computed before this mapping.
				b = MarketConfig.clientSession.otpVariant == 2;
				if (b
						&& s != null
						&& s.equalsIgnoreCase("X")) {
					s = "Z";
				}

				if (sst.pendingUser == null
						|| s == null
						|| !sst.pendingUser.equals(s)
						) {
					sst.pendingUser = s;
					sst
							.notifyChanged(ColumnType.OTPMethod);
				}

				break;
			case 330:
				s = fr.getString(fieldKey);
				b = !g_2.n(s)
						&& !s.equals("0");
				if (sst.isSyncing != b) {
					sst.isSyncing  = b;
					sst
							.notifyChanged(ColumnType.IsNeedOTPChgPwd);
				}

				break;
			case 331:	//手機號碼
				s = fr.getString(fieldKey);
				if (sst.pendingToken == null
						|| s == null
						|| !sst.pendingToken.equals(s)
						) {
					sst.pendingToken = s;
					sst
							.notifyChanged(ColumnType.SmsNum);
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
				if (sst.timeoutSeconds != val) {
					sst.timeoutSeconds = val;
					sst
							.notifyChanged(ColumnType.OTPWaitTime);
				}

				break;
			case 302:
				s = fr.getString(fieldKey);
				// The empty branch means no change when both strings are non-null and equal; any
				// null stores and notifies.
				if (sst.pendingPassword != null
						&& s != null
						&& sst.pendingPassword.equals(s)
						) {
				} else {
					sst.pendingPassword = s;
					sst
							.notifyChanged(ColumnType.OTPSupportNum);
				}

				break;
			default:
				break;
		}

	}

}
