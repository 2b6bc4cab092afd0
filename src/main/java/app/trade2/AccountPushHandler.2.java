package app.trade2;

import android.support.v4.media.session.g_2;
import androidx.fragment.app.b2_2;
import app.column.BrokerType;
import app.column.ColumnType;
import app.config2.RateTable;
import app.delegate.AppBaseDelegate;
import app.field.EnvelopeType;
import app.field.FieldKey;
import app.field.FieldReader;
import app.field.Message2;
import app.field.RecordGroup;
import app.message.AccountMessage;
import app.model6.BaseRecord;
import app.number.NumberUtils;
import app.trade3.Position2;
import app.trade3.TradeAccount;
import app.util.DateUtils;
import java.util.ArrayList;

public final class AccountPushHandler extends AxisAnnotationBase {

	public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.instance;
	public final RateTable ledger = RateTable.getInstance();

	/**
	 * Applies one account push to the cached TradeAccount and its per-currency positions, then
	 * always dispatches an AccountMessage unless msg is null or record is not a BaseRecord.
	 */
	public final void updateAccount(Message2 msg, BaseRecord record) {

		if (msg == null)
			return;

		// instanceof is false for null, so this also returns on a null record. Neither early
		// return dispatches anything.
		if (!(record instanceof BaseRecord))
			return;

		// When the message is not logged in, or the record text fails the g_2.n check, all updates
		// are skipped but the message is still dispatched below.
		if (msg.loggedIn && !g_2.n(record.text)) {

			TradeAccount account = cache.getOrCreateMarket(2, record.text, true);

			// The base currency is HKD or VND depending on isHK. Currency is notified only when it
			// actually changes.
			String baseCode = isHK ? "HKD" : "VND";
			String currency = account.currency;
			if (currency == null || !currency.equals(baseCode)) {
				account.currency = baseCode;
				account.notifyChanged(ColumnType.Currency);
			}

			FieldReader r = msg.getReader(EnvelopeType.DEFAULT);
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

					Position2 position = account.getPosition(currencyCode, true);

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
									position.notifyChanged(ColumnType.CashOnHold);
								}
								break;
							}

							// The isHK and useSzRules blocks are independent. When both flags are
							// true, fields 107 and 109 are handled twice: 109 sets
							// availCashBalance here and goes through setAvailBalance below.
							if (isHK) {

								switch (id.ordinal()) {

								case 94:
									double exchgRate = m.getDouble(id);
									if (position.exchgRate != exchgRate) {
										position.exchgRate = exchgRate;
										position.notifyChanged(ColumnType.ExchgRate);
									}
									break;

								case 121:
									double availStockMarketValue = m.getDouble(id);
									if (position.availStockMarketValue != availStockMarketValue) {
										position.availStockMarketValue = availStockMarketValue;
										position.notifyChanged(ColumnType.AvailStockMarketValue);
									}
									break;

								case 447:
									double availStockMarginValueDelay = m.getDouble(id);
									if (position.availStockMarginValueDelay != availStockMarginValueDelay) {
										position.availStockMarginValueDelay = availStockMarginValueDelay;
										position.notifyChanged(ColumnType.AvailStockMarginValueDelay);
									}
									break;

								case 481:
									position.setAvailBalance(m.getDouble(id));
									break;

								case 488:
									double totalPL = m.getDouble(id);
									if (position.totalPL != totalPL) {
										position.totalPL = totalPL;
										position.notifyChanged(ColumnType.TotalPL);
									}
									break;

								case 115:
									double unclearingCheque = m.getDouble(id);
									if (position.unclearingCheque != unclearingCheque) {
										position.unclearingCheque = unclearingCheque;
										position.notifyChanged(ColumnType.UnclearingCheque);
									}
									break;

								case 116:
									double accruedInterest = m.getDouble(id);
									if (position.accruedInterest != accruedInterest) {
										position.accruedInterest = accruedInterest;
										position.notifyChanged(ColumnType.AccruedInterest);
									}
									break;

								case 123:
									double unsettledCash = m.getDouble(id);
									if (position.unsettledCash != unsettledCash) {
										position.unsettledCash = unsettledCash;
										position.notifyChanged(ColumnType.UnsettledCash);
									}
									break;

								case 124:
									double buySellConsideration = m.getDouble(id);
									if (position.buySellConsideration != buySellConsideration) {
										position.buySellConsideration = buySellConsideration;
										position.notifyChanged(ColumnType.BuySellConsideration);
									}
									break;

								case 107:
									double availStockMarginValue = m.getDouble(id);
									if (position.availStockMarginValue != availStockMarginValue) {
										position.availStockMarginValue = availStockMarginValue;
										if (!Double.isNaN(availStockMarginValue)) {
											Math.abs(position.availStockMarginValue);
										}
										position.notifyChanged(ColumnType.AvailStockMarginValue);
									}
									break;

								case 108:
									double purchasingPower = m.getDouble(id);
									if (position.purchasingPower != purchasingPower) {
										position.purchasingPower = purchasingPower;
										position.notifyChanged(ColumnType.PurchasingPower);
									}
									break;

								case 109:
									double availCashBalance = m.getDouble(id);
									if (position.availCashBalance != availCashBalance) {
										position.availCashBalance = availCashBalance;
										position.notifyChanged(ColumnType.AvailCashBalance);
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
							if (useSzRules) {
								switch (id.ordinal()) {
								case 107:
									// Fields 107 and 144 both feed availStockMarginValue. Which
									// one applies depends on instr.orderType being 2 or not, so
									// only one source takes effect for a given order type.
									if (instr.orderType == 2) {
										double value = m.getDouble(id);
										if (position.availStockMarginValue != value) {
											position.availStockMarginValue = value;
											if (!Double.isNaN(value)) {
												Math.abs(position.availStockMarginValue);
											}
											position.notifyChanged(ColumnType.AvailStockMarginValue);
										}
									}
									break;
								case 144:
									if (instr.orderType != 2) {
										double availOverallValue = m.getDouble(id);
										if (position.availStockMarginValue != availOverallValue) {
											position.availStockMarginValue = availOverallValue;
											if (!Double.isNaN(availOverallValue)) {
												Math.abs(position.availStockMarginValue);
											}
											position.notifyChanged(ColumnType.AvailStockMarginValue);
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
										position.notifyChanged(ColumnType.DebitInterest);
									}
									break;
								case 119:
									double soldConsideration = m.getDouble(id);
									if (position.soldConsideration != soldConsideration) {
										position.soldConsideration = soldConsideration;
										position.notifyChanged(ColumnType.SoldConsideration);
									}
									break;
								case 120:
									double dueRecv = m.getDouble(id);
									if (position.dueRecvPay != dueRecv) {
										position.dueRecvPay = dueRecv;
										position.notifyChanged(ColumnType.DueRecvPay);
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
										position.notifyChanged(ColumnType.DuePay);
									}
									break;
								case 132:
									double dueRec = m.getDouble(id);
									if (position.dueRec != dueRec) {
										position.dueRec = dueRec;
										position.notifyChanged(ColumnType.DueRec);
									}
									break;
								case 136:
									double underduePayT1 = m.getDouble(id);
									if (position.underduePayT1 != underduePayT1) {
										position.underduePayT1 = underduePayT1;
										position.notifyChanged(ColumnType.UnderduePayT1);
									}
									break;
								case 137:
									double underduePayT2 = m.getDouble(id);
									if (position.underduePayT2 != underduePayT2) {
										position.underduePayT2 = underduePayT2;
										position.notifyChanged(ColumnType.UnderduePayT2);
									}
									break;
								case 138:
									double underdueRecT1 = m.getDouble(id);
									if (position.underdueRecT1 != underdueRecT1) {
										position.underdueRecT1 = underdueRecT1;
										position.notifyChanged(ColumnType.UnderdueRecT1);
									}
									break;
								case 139:
									double underdueRecT2 = m.getDouble(id);
									if (position.underdueRecT2 != underdueRecT2) {
										position.underdueRecT2 = underdueRecT2;
										position.notifyChanged(ColumnType.UnderdueRecT2);
									}
									break;
								case 142:
									double ciaUsedAmount = m.getDouble(id) * -1;
									if (position.ciaUsedAmount != ciaUsedAmount) {
										position.ciaUsedAmount = ciaUsedAmount;
										position.notifyChanged(ColumnType.CIAUsedAmount);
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
										position.notifyChanged(ColumnType.WithdrawBalance);
									}
									break;
								case 159:
									double maxWithdrawBalance = m.getDouble(id);
									if (position.maxWithdrawBalance != maxWithdrawBalance) {
										position.maxWithdrawBalance = maxWithdrawBalance;
										position.notifyChanged(ColumnType.MaxWithdrawBalance);
									}
									break;
								case 161:
									double cashDepositWithdraw = m.getDouble(id);
									if (position.cashDepositWithdraw != cashDepositWithdraw) {
										position.cashDepositWithdraw = cashDepositWithdraw;
										position.notifyChanged(ColumnType.CashDepositWithdraw);
									}
									break;
								case 162:
									double buyConsideration = m.getDouble(id) * -1;
									if (position.buyConsideration != buyConsideration) {
										position.buyConsideration = buyConsideration;
										position.notifyChanged(ColumnType.BuyConsideration);
									}
									break;
								case 163:
									double intradaySoldConsideration = m.getDouble(id);
									if (position.intradaySoldConsideration != intradaySoldConsideration) {
										position.intradaySoldConsideration = intradaySoldConsideration;
										position.notifyChanged(ColumnType.IntradaySoldConsideration);
									}
									break;
								case 167:
									double openBalance = m.getDouble(id);
									if (position.openBalanceBase != openBalance) {
										position.openBalanceBase = openBalance;
										position.notifyChanged(ColumnType.OpenBalance);
										position.updateOpenBalanceFw();
									}
									break;
								case 170:
									double underduePay = m.getDouble(id) * -1;
									if (position.underduePay != underduePay) {
										position.underduePay = underduePay;
										position.notifyChanged(ColumnType.UnderduePay);
									}
									break;
								case 189:
									double collateralLoan = m.getDouble(id);
									if (position.collateralLoan != collateralLoan) {
										position.collateralLoan = collateralLoan;
										position.notifyChanged(ColumnType.CollateralLoan);
									}
									break;
								case 195:
									double dueCreditDebt = m.getDouble(id) * -1;
									if (position.dueCreditDebt != dueCreditDebt) {
										position.dueCreditDebt = dueCreditDebt;
										position.notifyChanged(ColumnType.DueCreditDebt);
									}
									break;
								case 196:
									double overdueMarginDebt = m.getDouble(id) * -1;
									if (position.overdueDebtBase != overdueMarginDebt) {
										position.overdueDebtBase = overdueMarginDebt;
										position.updateOverdueDebt();
										position.notifyChanged(ColumnType.OverdueMarginDebt);
									}
									break;
								case 197:
									double overdueCreditDebt = m.getDouble(id) * -1;
									if (position.overdueDebtExtra != overdueCreditDebt) {
										position.overdueDebtExtra = overdueCreditDebt;
										position.updateOverdueDebt();
										position.notifyChanged(ColumnType.OverdueCreditDebt);
									}
									break;
								case 198:
									double bankCashBalance = m.getDouble(id);
									if (position.bankCashBalance != bankCashBalance) {
										position.bankCashBalance = bankCashBalance;
										position.notifyChanged(ColumnType.BankCashBalance);
									}
									break;
								case 200:
									double autoCIAUsedAmt = m.getDouble(id) * -1;
									if (position.autoCIAUsedAmt != autoCIAUsedAmt) {
										position.autoCIAUsedAmt = autoCIAUsedAmt;
										position.notifyChanged(ColumnType.AutoCIAUsedAmt);
									}
									break;
								case 201:
									double unssetleOddCreditAmt = m.getDouble(id) * -1;
									if (position.underdueCreditDebt != unssetleOddCreditAmt) {
										position.underdueCreditDebt = unssetleOddCreditAmt;
										// The raw value is kept as it arrived, and availCIATne
										// holds its negation. A NaN stays NaN in both rather than
										// turning into 0.
										position.notifyChanged(ColumnType.UnderdueCreditDebt);
									}
									break;
								case 202:
									double totalMarginDebt = m.getDouble(id) * -1;
									if (position.openBalanceExtra != totalMarginDebt) {
										position.openBalanceExtra = totalMarginDebt;
										position.updateOpenBalanceFw();
										position.notifyChanged(ColumnType.TotalMarginDebt);
									}
									break;
								case 204:
									double cashHoldForBuyOrder = m.getDouble(id) * -1;
									if (position.cashHoldForBuyOrder != cashHoldForBuyOrder) {
										position.cashHoldForBuyOrder = cashHoldForBuyOrder;
										position.notifyChanged(ColumnType.CashHoldForBuyOrder);
									}
									break;
								case 205:
									double bankCashHoldForBuyOrder = m.getDouble(id) * -1;
									if (position.bankCashHoldForBuyOrder != bankCashHoldForBuyOrder) {
										position.bankCashHoldForBuyOrder = bankCashHoldForBuyOrder;
										position.notifyChanged(ColumnType.BankCashHoldForBuyOrder);
									}
									break;
								case 206:
									double assetValue = m.getDouble(id);
									if (position.assetValue != assetValue) {
										position.assetValue = assetValue;
										position.notifyChanged(ColumnType.AssetValue);
									}
									break;
								case 207:
									double totalDebt = m.getDouble(id) * -1;
									if (position.totalDebt != totalDebt) {
										position.totalDebt = totalDebt;
										position.notifyChanged(ColumnType.TotalDebt);
									}
									break;
								case 208:
									double discount = m.getDouble(id) * -1;
									if (position.discount != discount) {
										position.discount = discount;
										position.notifyChanged(ColumnType.Discount);
									}
									break;
								case 217:
									double stockDepositFee = m.getDouble(id) * -1;
									if (position.accruedSdFeeBase != stockDepositFee) {
										position.accruedSdFeeBase = stockDepositFee;
										position.updateAccruedSdFee();
										position.notifyChanged(ColumnType.StockDepositFee);
									}
									break;
								case 218:
									double stockTransferFee = m.getDouble(id) * -1;
									if (position.accruedSdFeeExtra != stockTransferFee) {
										position.accruedSdFeeExtra = stockTransferFee;
										position.notifyChanged(ColumnType.StockTransferFee);
										position.updateAccruedSdFee();
									}
									break;
								case 219:
									double otherFees = m.getDouble(id) * -1;
									if (position.otherFees != otherFees) {
										position.otherFees = otherFees;
										position.notifyChanged(ColumnType.OtherFees);
									}
									break;
								case 236:
									double bankHoldByBroker = m.getDouble(id);
									if (position.bankHoldByBroker != bankHoldByBroker) {
										position.bankHoldByBroker = bankHoldByBroker;
										position.notifyChanged(ColumnType.BankHoldByBroker);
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
											position.notifyChanged(ColumnType.PendingForTransferToBank);
										}
										position.notifyChanged(ColumnType.HoldForSettlement);
									}
									break;
								case 277:
									double dividendMargin = m.getDouble(id);
									if (position.dividendMargin != dividendMargin) {
										position.dividendMargin = dividendMargin;
										position.notifyChanged(ColumnType.DividendMargin);
									}
									break;
								case 296:
									String remark = m.getString(id);
									if (position.remark == null || remark == null || !position.remark.equals(remark)) {
										position.remark = remark;
										position.notifyChanged(ColumnType.MarginRatioRaw);
									}
									break;
								case 300:
									double marginLimit = m.getDouble(id);
									if (position.marginLimit != marginLimit) {
										position.marginLimit = marginLimit;
										position.notifyChanged(ColumnType.MarginLimit);
									}
									break;
								case 321:
									if (session.selectedScope != BrokerType.OCS) {
										double extraCredit = m.getDouble(id);
										if (position.extraCredit != extraCredit) {
											position.extraCredit = extraCredit;
											position.notifyChanged(ColumnType.ExtraCredit);
										}
									}
									break;
								case 337:
									double creditLimit = m.getDouble(id);
									if (position.creditLimit != creditLimit) {
										position.creditLimit = creditLimit;
										position.notifyChanged(ColumnType.CreditLimit);
									}
									break;
								case 349:
									double intradayBoughtConsideration = m.getDouble(id) * -1;
									if (position.intradayBoughtConsideration != intradayBoughtConsideration) {
										position.intradayBoughtConsideration = intradayBoughtConsideration;
										position.notifyChanged(ColumnType.IntradayBoughtConsideration);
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
											position.notifyChanged(ColumnType.AvailCIATne);
										}
										position.notifyChanged(ColumnType.AvailCIAT);
									}
									break;
								case 438:
									double dividendPay = m.getDouble(id);
									if (position.expectedDividend != dividendPay) {
										position.expectedDividend = dividendPay;
										position.notifyChanged(ColumnType.ExpectedDividend);
									}
									break;
								case 440:
									double buyUnmatch = m.getDouble(id) * -1;
									if (position.buyUnmatch != buyUnmatch) {
										position.buyUnmatch = buyUnmatch;
										position.notifyChanged(ColumnType.BuyUnmatch);
									}
									break;
								case 449:
									if (session.selectedScope == BrokerType.OCS) {
										double extraCreditOcs = m.getDouble(id);
										if (position.extraCredit != extraCreditOcs) {
											position.extraCredit = extraCreditOcs;
											position.notifyChanged(ColumnType.ExtraCredit);
										}
									}
									break;
								case 451:
									double remainDailyCredit = m.getDouble(id);
									if (position.remainDailyCredit != remainDailyCredit) {
										position.remainDailyCredit = remainDailyCredit;
										position.notifyChanged(ColumnType.RemainDailyCredit);
									}
									break;
								case 452:
									double remainingAssetValue = m.getDouble(id);
									if (position.remainingAssetValue != remainingAssetValue) {
										position.remainingAssetValue = remainingAssetValue;
										position.notifyChanged(ColumnType.RemainingAssetValue);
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
					if (useSzRules) {

						if (position != null && session.selectedScope == BrokerType.HSC) {
							// NaN parts count as 0. Example: openBalanceBase 10000, dueRec 2000,
							// duePay -3000 (already negated) and cashDepositWithdraw 0 give 9000.
							double onhand =
									(Double.isNaN(position.openBalanceBase) ? 0.0 : position.openBalanceBase) + 0.0
											+ (Double.isNaN(position.dueRec) ? 0.0 : position.dueRec)
											+ (Double.isNaN(position.duePay) ? 0.0 : position.duePay)
											+ (Double.isNaN(position.cashDepositWithdraw) ? 0.0 : position.cashDepositWithdraw);
							if (position.onhandBalance != onhand) {
								position.onhandBalance = onhand;
								position.notifyChanged(ColumnType.OnhandBalance);
							}
						}

						updateCashBalance(position);
						if (position != null) {

							if (session.selectedScope == BrokerType.HSC) {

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
								int accountMode = b2_2.b(instr.orderType);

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
										position.notifyChanged(ColumnType.AvailCashBalance);
									}

									// available bank balance
									double availBankBalance =
											(Double.isNaN(position.bankCashBalance) ? 0.0 : position.bankCashBalance) + 0.0
													+ (Double.isNaN(position.bankCashHoldForBuyOrder) ? 0.0
															: position.bankCashHoldForBuyOrder);

									if (position.availBankBalance != availBankBalance) {
										position.availBankBalance = availBankBalance;
										position.notifyChanged(ColumnType.AvailBankBalance);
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
										position.notifyChanged(ColumnType.AvailBalanceBGW);
									}
								}
							}
						}

						// trading CIA balance
						if (position != null) {

							int ciaMode = b2_2.b(instr.orderType);

							// T2 receivables count only for non-margin accounts. Mode 2 clamps the
							// receivable at 0 before adding the used amounts, which are already
							// negative. Example: receivable -100 and used -50 give -50.
							if (ciaMode == 1) {

								double availAutoCIA =
										(Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1) + 0.0
												+ (!instr.isMargin && !Double.isNaN(position.underdueRecT2)
														? position.underdueRecT2 : 0.0)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration)
												+ (Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount)
												+ (Double.isNaN(position.discount) ? 0.0 : position.discount)
												+ (Double.isNaN(position.autoCIAUsedAmt) ? 0.0 : position.autoCIAUsedAmt);

								if (position.availAutoCIA != availAutoCIA) {
									position.availAutoCIA = availAutoCIA;
									position.notifyChanged(ColumnType.AvailAutoCIA);
								}

							} else if (ciaMode == 2) {

								double receivable =
										(Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1) + 0.0
												+ (!instr.isMargin && !Double.isNaN(position.underdueRecT2)
														? position.underdueRecT2 : 0.0)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration);
								double used =
										(Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount) + 0.0
												+ (Double.isNaN(position.discount) ? 0.0 : position.discount);
								double availAutoCIA = Math.max(receivable, 0.0) + used;

								if (position.availAutoCIA != availAutoCIA) {
									position.availAutoCIA = availAutoCIA;
									position.notifyChanged(ColumnType.AvailAutoCIA);
								}
							}
						}

						// Computed only in mode 1, and only when the limit, margin value and
						// openBalanceExtra are all numbers and the remark passes the g_2.n check.
						if (position != null && b2_2.b(instr.orderType) == 1
								&& !Double.isNaN(position.availStockMarginValue)
								&& !Double.isNaN(position.marginLimit)
								&& !Double.isNaN(position.openBalanceExtra)
								&& !g_2.n(position.remark)) {

							// margin ratio such as "10%", as a percentage
							double initPercent = NumberUtils.parseRate(0.0,
									NumberUtils.stripSuffix(position.remark, "%"), true);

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
									position.notifyChanged(ColumnType.RemainingMarginValue);
								}
							}
						}

						if (position != null && b2_2.b(instr.orderType) == 1) {

							// All three debts are stored negated, so the total is zero or
							// negative. For example, -100, -200 and -50 give -350.
							double totalCreditDebt =
									(Double.isNaN(position.underdueCreditDebt) ? 0.0 : position.underdueCreditDebt) + 0.0
											+ (Double.isNaN(position.dueCreditDebt) ? 0.0 : position.dueCreditDebt)
											+ (Double.isNaN(position.overdueDebtExtra) ? 0.0 : position.overdueDebtExtra);

							if (position.totalCreditDebt != totalCreditDebt) {
								position.totalCreditDebt = totalCreditDebt;
								position.notifyChanged(ColumnType.TotalCreditDebt);
							}
						}

						if (position != null) {
							b2_2.b(instr.orderType);
						}

						if (position != null) {

							int withdrawMode = b2_2.b(instr.orderType);

							// For modes other than 1 and 2, the value is first reset to 0 and then
							// recomputed, so listeners can get two MaxWithdrawBalanceBGW
							// notifications in one pass. Example: availBalanceBGW 5000,
							// underdueRecT1 1000, ciaUsedAmount -300 and intradaySoldConsideration
							// 0 give 5700.
							if (withdrawMode != 1 && withdrawMode != 2) {
								if (position.maxWithdrawBalanceBGW != 0.0) {
									position.maxWithdrawBalanceBGW = 0.0;
									position.notifyChanged(ColumnType.MaxWithdrawBalanceBGW);
								}

								double maxWithdrawBalanceBGW =
										(Double.isNaN(position.availBalanceBGW) ? 0.0 : position.availBalanceBGW) + 0.0
												+ (Double.isNaN(position.underdueRecT1) ? 0.0 : position.underdueRecT1)
												+ (Double.isNaN(position.ciaUsedAmount) ? 0.0 : position.ciaUsedAmount)
												+ (Double.isNaN(position.intradaySoldConsideration) ? 0.0
														: position.intradaySoldConsideration);

								if (position.maxWithdrawBalanceBGW != maxWithdrawBalanceBGW) {
									position.maxWithdrawBalanceBGW = maxWithdrawBalanceBGW;
									position.notifyChanged(ColumnType.MaxWithdrawBalanceBGW);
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
					account.notifyChanged(ColumnType.CurrencyList);
				}
			}

		}

		// Built and dispatched even when no account fields were applied above.
		AccountMessage m = new AccountMessage(record.count, msg.envelope, msg.loggedIn);
		m.subType = record.type;
		m.category = record.category;
		m.level = record.level;
		m.mode = msg.tradeMode;
		m.side = msg.tradeSide;
		m.snapshot = msg.getSnapshot();
		m.text = record.text;

		// The reference date for HK comes from the session's "SI_G2Trade" future info; for others
		// it comes from msg.getDate(session.pageSize). When not logged in, it is always the
		// current time.
		m.reference = isHK ? (msg.loggedIn ?
				session.getFutureInfo("SI_G2Trade").date : DateUtils.now()) : (msg.loggedIn ? msg.getDate(session.pageSize) : DateUtils.now());
		hub.dispatcher.dispatch(m);
	}

}
