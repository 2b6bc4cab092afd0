/*
 * Holds one account's figures for one symbol as public double fields, with NaN meaning no value
 * has arrived yet. Identity is only the final account id and symbol, which equals and hashCode
 * both use, so a position stays a stable hash key while its figures change. Three derived totals,
 * accruedSdFee, openBalanceFw and overdueDebt, are each rebuilt from a base and an extra field by
 * an update method. Those methods and the two setters call the inherited notifyListeners with a
 * ColumnType tag, and only when the stored value changes. Callers must set the parts before
 * calling the matching update method.
 */
package app.trade3;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

/**
 * One holding of a symbol in an account. Doubles start as NaN and the int fields start at 1. The
 * update methods below treat a NaN part as zero.
 */
public final class CurrencyPosition extends ObserverRegistry
{
    /**
     * Final and assigned once in each constructor body. The three-argument constructor swaps a
     * null argument for an empty string, so it is never null after construction, which lets
     * hashCode call accountId.hashCode() directly.
     */
    public final String accountId;
    /**
     * Set in the same way as accountId, and for the same reason never null. The pair of accountId
     * and symbol is the whole key that equals and hashCode compare.
     */
    public final String symbol;
    /**
     * Both constructors first set this to 1. The three-argument constructor then overwrites it
     * with its int argument, so the 1 lasts only for the no-arg constructor.
     */
    public int multiplier;
    /**
     * The doubles from here down to spread have no initializer. They get NaN only because each
     * constructor body assigns it, so a new constructor that skips one would leave it at 0.
     */
    public double marketValue;
    public double costValue;
    public double unrealizedPl;
    public double realizedPl;
    public double dailyInterest;
    public double sdFee;
    /**
     * One of the two parts summed by updateOpenBalanceFw. Changing it alone does not refresh
     * openBalanceFw or notify anyone until that method runs.
     */
    public double openBalanceBase;
    public double openBalanceFee;
    public double overdueDebtFee;
    public double lendingRate;
    public double cashBalance;
    public double cashBalanceFee;
    public double netValue;
    public double sdFeeRate;
    public double pendingAmount;
    public double pendingFee;
    public double adjustment;
    public double availBalance;
    public double holdAmount;
    public double holdFee;
    public double marginAmount;
    public double marginFee;
    public double collateralValue;
    public double collateralFee;
    public double loanValue;
    public double loanFee;
    public double interestValue;
    public double interestFee;
    public double creditValue;
    public double creditFee;
    public double depositValue;
    public double depositFee;
    public double withdrawalValue;
    public double withdrawalFee;
    /**
     * The extra part of overdueDebt. updateOverdueDebt adds it to overdueDebtBase and counts it as
     * 0 while it is NaN.
     */
    public double overdueDebtExtra;
    public double overdueDebtBase;
    public double overdueInterest;
    /**
     * Derived field. updateOverdueDebt recomputes it, and writing it directly bypasses the change
     * check and the notification.
     */
    public double overdueDebt;
    public double rebateValue;
    public double openBalanceExtra;
    /**
     * The only String among the mutable fields. Both constructors set it to an empty string rather
     * than leaving it null.
     */
    public String remark;
    public double ledgerValue;
    public double ledgerFee;
    public double settleValue;
    public double settleFee;
    public double reserveValue;
    public double reserveFee;
    public double clearingValue;
    public double clearingFee;
    /**
     * Base part of accruedSdFee. Set it and accruedSdFeeExtra first, then call updateAccruedSdFee
     * so the total and its listeners catch up.
     */
    public double accruedSdFeeBase;
    public double accruedSdFeeExtra;
    /**
     * Holds the last sum from updateAccruedSdFee. It stays NaN until that method first runs, and
     * after that it is never NaN from NaN parts alone.
     */
    public double accruedSdFee;
    public double payableValue;
    /**
     * Sum of openBalanceBase and openBalanceExtra, rebuilt by updateOpenBalanceFw. Like the other
     * derived totals, it is NaN only until the first update.
     */
    public double openBalanceFw;
    public double receivableValue;
    public double receivableFee;
    public double exposureValue;
    public double exposureFee;
    public double maintenanceValue;
    public double maintenanceFee;
    public double liquidationValue;
    public double liquidationFee;
    public double forcedSellValue;
    public double forcedSellFee;
    public double commissionValue;
    public double commissionFee;
    public double taxValue;
    public double taxFee;
    public double stampDutyValue;
    public double stampDutyFee;
    public double transferFee;
    public double transferValue;
    public double dividendValue;
    public double dividendFee;
    public double bonusValue;
    public double bonusFee;
    public double splitValue;
    public double splitFee;
    public double rightsValue;
    public double rightsFee;
    public double couponValue;
    public double couponFee;
    public double redemptionValue;
    public double redemptionFee;
    /**
     * Both constructors set this int to 1, since an int cannot hold NaN.
     */
    public int priceLevel;
    public double lotSize;
    public double tickSize;
    public double spread;
    // Cash and margin figures of this currency, filled by AccountPushHandler and read by the
    // portfolio and account views. Like the fields above they start as NaN (no value yet).
    public double maxWithdrawBalance = Double.NaN;
    /**
     * From here down, the fields use initializers instead. Java runs these before either
     * constructor body, so they start as NaN whichever constructor builds the object. No method
     * shown here notifies listeners when they change.
     */
    public double cashOnHold = Double.NaN;
    public double exchgRate = Double.NaN;
    public double availStockMarketValue = Double.NaN;
    public double availStockMarginValue = Double.NaN;
    public double availStockMarginValueDelay = Double.NaN;
    public double totalPL = Double.NaN;
    public double unclearingCheque = Double.NaN;
    public double accruedInterest = Double.NaN;
    public double unsettledCash = Double.NaN;
    public double buySellConsideration = Double.NaN;
    public double purchasingPower = Double.NaN;
    public double availCashBalance = Double.NaN;
    public double debitInterest = Double.NaN;
    public double soldConsideration = Double.NaN;
    public double dueRec = Double.NaN;
    public double dueRecvPay = Double.NaN;
    public double duePay = Double.NaN;
    public double underduePay = Double.NaN;
    public double underduePayT1 = Double.NaN;
    public double underduePayT2 = Double.NaN;
    public double underdueRecT1 = Double.NaN;
    public double underdueRecT2 = Double.NaN;
    public double ciaUsedAmount = Double.NaN;
    public double withdrawBalance = Double.NaN;
    public double cashDepositWithdraw = Double.NaN;
    public double buyConsideration = Double.NaN;
    public double intradaySoldConsideration = Double.NaN;
    public double collateralLoan = Double.NaN;
    public double dueCreditDebt = Double.NaN;
    public double bankCashBalance = Double.NaN;
    public double autoCIAUsedAmt = Double.NaN;
    public double underdueCreditDebt = Double.NaN;
    public double cashHoldForBuyOrder = Double.NaN;
    public double bankCashHoldForBuyOrder = Double.NaN;
    public double assetValue = Double.NaN;
    public double totalDebt = Double.NaN;
    public double discount = Double.NaN;
    public double otherFees = Double.NaN;
    public double bankHoldByBroker = Double.NaN;
    public double holdForSettlement = Double.NaN;
    public double pendingForTransferToBank = Double.NaN;
    public double dividendMargin = Double.NaN;
    public double marginLimit = Double.NaN;
    public double extraCredit = Double.NaN;
    public double creditLimit = Double.NaN;
    public double intradayBoughtConsideration = Double.NaN;
    public double availCIATRaw = Double.NaN;
    public double availCIATne = Double.NaN;
    public double expectedDividend = Double.NaN;
    public double buyUnmatch = Double.NaN;
    public double remainDailyCredit = Double.NaN;
    public double remainingAssetValue = Double.NaN;
    public double onhandBalance = Double.NaN;
    public double availBankBalance = Double.NaN;
    public double availBalanceBase = Double.NaN;
    public double availBalanceBGW = Double.NaN;
    public double availAutoCIA = Double.NaN;
    public double remainingMarginValue = Double.NaN;
    public double totalCreditDebt = Double.NaN;
    public double maxWithdrawBalanceBGW = Double.NaN;
    public double hscAvailableCash = Double.NaN;
    public double hscReceivableCash = Double.NaN;
    public double hscAdvanceCash = Double.NaN;
    public double availableCash = Double.NaN;
    public double pendingCash = Double.NaN;
    public double receivableCash = Double.NaN;
    public double advanceCash = Double.NaN;
    public double bankBalanceBgw = Double.NaN;
    public double bankPendingBgw = Double.NaN;
    public double bankCashBalanceBgw = Double.NaN;
    public double pendingCashBgw = Double.NaN;
    public double cashBalanceBgw = Double.NaN;
    public double equity = Double.NaN;
    public double marginRatio = Double.NaN;
    public double initialMargin = Double.NaN;
    public double maxWithdrawableAmt = Double.NaN;
    public double totalAsset = Double.NaN;
    public double marginMr = Double.NaN;
    public double marginMaintenanceExcessDeficit = Double.NaN;
    public double exchangeRate = Double.NaN;
    public double cashTfSellF2B = Double.NaN;
    public double splPurchasePayable = Double.NaN;
    public double splPurchasePayableF = Double.NaN;
    public double splPaymentPayable = Double.NaN;
    public double cutOffPayable = Double.NaN;
    public double interestPayable = Double.NaN;
    public double hkAudFeePayable = Double.NaN;
    public double totalPayable = Double.NaN;
    public double opBuy = Double.NaN;
    public double opBuyAgg = Double.NaN;
    public double opSellAgg = Double.NaN;
    public double splPurchasePayableT1 = Double.NaN;
    public double splPurchasePayableT2 = Double.NaN;
    public double totalAccPurchasePayable = Double.NaN;
    public double splPaymentReceivableT1 = Double.NaN;
    public double totalAccCollectable = Double.NaN;
    public double splPaymentReceivableT2 = Double.NaN;
    public double settleAdjustment = Double.NaN;
    public double opBuyPenalty = Double.NaN;
    public double opSellPenalty = Double.NaN;
    public double splPurchasePayableT4 = Double.NaN;
    public double totalAccPurchasePayableT = Double.NaN;
    public double cashPurchased = Double.NaN;
    public double totalCashTf = Double.NaN;
    public double marginBal = Double.NaN;
    public double frozenCredit = Double.NaN;
    public double eodLiability = Double.NaN;
    public double eodBalance = Double.NaN;
    public double totalHdAssetValue = Double.NaN;
    public double accrualAuction = Double.NaN;
    public double accrualBoucher = Double.NaN;
    public double accrualOther = Double.NaN;
    public double accrualT1 = Double.NaN;
    public double accrualT2 = Double.NaN;
    public double accrualCoupon = Double.NaN;
    public double accrualRebate = Double.NaN;
    public double accrualTax = Double.NaN;
    public double accrualOtherFee = Double.NaN;
    public double accruedOi = Double.NaN;
    public double accrualBrokerMembershipFee = Double.NaN;
    public double accrualBrokerCommission = Double.NaN;
    public double accrualBrokerHandlingFee = Double.NaN;
    public double accrualClearingFee = Double.NaN;
    public double accrualStamp = Double.NaN;
    public double accrualVat = Double.NaN;
    public double marginTotalAsset = Double.NaN;
    public double marginTotalAssetT1 = Double.NaN;
    public double marginTotalAssetT2 = Double.NaN;
    public double marginOpinion = Double.NaN;
    public double marginary = Double.NaN;
    public double totalAccPaymentReceivable = Double.NaN;
    public double interestReceivable = Double.NaN;
    public double cashTransfer = Double.NaN;
    public double totalLiability = Double.NaN;
    public double totalAccPayable = Double.NaN;
    /**
     * This int has no initializer and neither constructor assigns it, so it starts at Java's
     * default of 0 rather than 1.
     */
    public int marginStatus;
    public double adjHkdAmount = Double.NaN;
    public double bankAAmount = Double.NaN;
    public double bankBAmount = Double.NaN;
    public double cashAmount = Double.NaN;
    public double cfdAmount = Double.NaN;
    public double cnhAmount = Double.NaN;
    public double cnyAmount = Double.NaN;
    public double dofxAmount = Double.NaN;
    public double futureContAmount = Double.NaN;
    public double lendingAmount = Double.NaN;
    public double perpetualAmount = Double.NaN;
    public double previousBuyingPower = Double.NaN;
    public double rmbAmount = Double.NaN;
    public double sgdAmount = Double.NaN;
    public double simulatorAmount = Double.NaN;
    public double unvaluedAmount = Double.NaN;

    // Missing (NaN) parts count as zero in the sums below
    public final void updateAccruedSdFee()
    {
        // Builds the total from accruedSdFeeBase and accruedSdFeeExtra, replacing each NaN part
        // with 0 first, so a missing part never turns the whole sum into NaN.
        double base = Double.isNaN(accruedSdFeeBase) ? 0 : accruedSdFeeBase;
        // Example: base NaN and extra 2.5 give 2.5. Both NaN give 0, not NaN.
        double total = base + ((!Double.isNaN(accruedSdFeeExtra)) ? accruedSdFeeExtra : 0);
        // The first call after construction always notifies, because the NaN starting value never
        // equals the sum.
        if(accruedSdFee != total)
        {
            accruedSdFee = total;
            // The field is assigned before the notification so that any listener reading
            // accruedSdFee during the callback sees the new total. Equal sums skip both steps, so
            // repeated calls with unchanged parts send no events.
            notifyListeners(ColumnType.AccruedSDFee);
        }
    }

    /**
     * openBalanceFw = openBalanceBase + openBalanceExtra, with NaN parts counted as 0. For
     * example, 40 and NaN give 40.
     */
    public final void updateOpenBalanceFw()
    {
        // The same NaN-to-zero rule as updateAccruedSdFee, applied to openBalanceBase. For
        // example, base NaN and extra NaN give 0.
        double base = Double.isNaN(openBalanceBase) ? 0 : openBalanceBase;
        double total = base + ((!Double.isNaN(openBalanceExtra)) ? openBalanceExtra : 0);
        // openBalanceFw starts as NaN, so the first call always passes this check. Later calls
        // pass only when the sum differs, for example 40 then 40 again sends one event, not two.
        if(openBalanceFw != total)
        {
            openBalanceFw = total;
            // Fires the OpenBalanceFW column tag only after the field holds the new sum, matching
            // the order in the other update methods.
            notifyListeners(ColumnType.OpenBalanceFW);
        }
    }

    /**
     * overdueDebt = overdueDebtBase + overdueDebtExtra, with NaN parts counted as 0. For example,
     * 100 and 20 give 120.
     */
    public final void updateOverdueDebt()
    {
        // overdueDebtBase is zeroed when NaN, and the next line does the same for
        // overdueDebtExtra. With base 100 and extra NaN the total is 100.
        double base = Double.isNaN(overdueDebtBase) ? 0 : overdueDebtBase;
        double total = base + ((!Double.isNaN(overdueDebtExtra)) ? overdueDebtExtra : 0);
        // After the first update overdueDebt is a real number, so later calls notify only when
        // base plus extra actually moves, for example from 120 to 125.
        if(overdueDebt != total)
        {
            overdueDebt = total;
            // Notifies under the OverdueDebt tag after storing the new total, so listeners read
            // the updated value.
            notifyListeners(ColumnType.OverdueDebt);
        }
    }
    
    /**
     * Both ids are set to the same constant here, so any two positions built this way are equal.
     */
    public CurrencyPosition()
    {
        // Ints cannot hold NaN, so multiplier and priceLevel start at 1 instead.
        multiplier = 1;
        // Each double below starts as NaN so the update methods can tell a part that has not
        // arrived from a real zero.
        marketValue = Double.NaN;
        costValue = Double.NaN;
        unrealizedPl = Double.NaN;
        realizedPl = Double.NaN;
        dailyInterest = Double.NaN;
        sdFee = Double.NaN;
        openBalanceBase = Double.NaN;
        openBalanceFee = Double.NaN;
        overdueDebtFee = Double.NaN;
        lendingRate = Double.NaN;
        cashBalance = Double.NaN;
        cashBalanceFee = Double.NaN;
        netValue = Double.NaN;
        sdFeeRate = Double.NaN;
        pendingAmount = Double.NaN;
        pendingFee = Double.NaN;
        adjustment = Double.NaN;
        availBalance = Double.NaN;
        holdAmount = Double.NaN;
        holdFee = Double.NaN;
        marginAmount = Double.NaN;
        marginFee = Double.NaN;
        collateralValue = Double.NaN;
        collateralFee = Double.NaN;
        loanValue = Double.NaN;
        loanFee = Double.NaN;
        interestValue = Double.NaN;
        interestFee = Double.NaN;
        creditValue = Double.NaN;
        creditFee = Double.NaN;
        depositValue = Double.NaN;
        depositFee = Double.NaN;
        withdrawalValue = Double.NaN;
        withdrawalFee = Double.NaN;
        overdueDebtExtra = Double.NaN;
        overdueDebtBase = Double.NaN;
        overdueInterest = Double.NaN;
        overdueDebt = Double.NaN;
        rebateValue = Double.NaN;
        openBalanceExtra = Double.NaN;
        // remark is set to an empty string here, as in the other constructor.
        remark = "";
        ledgerValue = Double.NaN;
        ledgerFee = Double.NaN;
        settleValue = Double.NaN;
        settleFee = Double.NaN;
        reserveValue = Double.NaN;
        reserveFee = Double.NaN;
        clearingValue = Double.NaN;
        clearingFee = Double.NaN;
        accruedSdFeeBase = Double.NaN;
        accruedSdFeeExtra = Double.NaN;
        accruedSdFee = Double.NaN;
        payableValue = Double.NaN;
        openBalanceFw = Double.NaN;
        receivableValue = Double.NaN;
        receivableFee = Double.NaN;
        exposureValue = Double.NaN;
        exposureFee = Double.NaN;
        maintenanceValue = Double.NaN;
        maintenanceFee = Double.NaN;
        liquidationValue = Double.NaN;
        liquidationFee = Double.NaN;
        forcedSellValue = Double.NaN;
        forcedSellFee = Double.NaN;
        commissionValue = Double.NaN;
        commissionFee = Double.NaN;
        taxValue = Double.NaN;
        taxFee = Double.NaN;
        stampDutyValue = Double.NaN;
        stampDutyFee = Double.NaN;
        transferFee = Double.NaN;
        transferValue = Double.NaN;
        dividendValue = Double.NaN;
        dividendFee = Double.NaN;
        bonusValue = Double.NaN;
        bonusFee = Double.NaN;
        splitValue = Double.NaN;
        splitFee = Double.NaN;
        rightsValue = Double.NaN;
        rightsFee = Double.NaN;
        couponValue = Double.NaN;
        couponFee = Double.NaN;
        redemptionValue = Double.NaN;
        redemptionFee = Double.NaN;
        priceLevel = 1;
        lotSize = Double.NaN;
        tickSize = Double.NaN;
        spread = Double.NaN;
        // Both ids are final, so Java requires this body to assign each exactly once. The empty
        // strings make positions built this way equal one another and share one hash code.
        accountId = "";
        symbol = "";
    }

    /**
     * Takes the account id, the symbol and a multiplier. Every double gets the same NaN start as
     * in the no-arg constructor. For example, ("A1", null, 3) gives accountId "A1", symbol "" and
     * multiplier 3.
     */
    public CurrencyPosition(String s, String s1, int i)
    {
        // Keep this list in step with the no-arg constructor. A field left out of one of them
        // starts at 0 there instead of NaN.
        multiplier = 1;
        marketValue = Double.NaN;
        costValue = Double.NaN;
        unrealizedPl = Double.NaN;
        realizedPl = Double.NaN;
        dailyInterest = Double.NaN;
        sdFee = Double.NaN;
        openBalanceBase = Double.NaN;
        openBalanceFee = Double.NaN;
        overdueDebtFee = Double.NaN;
        lendingRate = Double.NaN;
        cashBalance = Double.NaN;
        cashBalanceFee = Double.NaN;
        netValue = Double.NaN;
        sdFeeRate = Double.NaN;
        pendingAmount = Double.NaN;
        pendingFee = Double.NaN;
        adjustment = Double.NaN;
        availBalance = Double.NaN;
        holdAmount = Double.NaN;
        holdFee = Double.NaN;
        marginAmount = Double.NaN;
        marginFee = Double.NaN;
        collateralValue = Double.NaN;
        collateralFee = Double.NaN;
        loanValue = Double.NaN;
        loanFee = Double.NaN;
        interestValue = Double.NaN;
        interestFee = Double.NaN;
        creditValue = Double.NaN;
        creditFee = Double.NaN;
        depositValue = Double.NaN;
        depositFee = Double.NaN;
        withdrawalValue = Double.NaN;
        withdrawalFee = Double.NaN;
        overdueDebtExtra = Double.NaN;
        overdueDebtBase = Double.NaN;
        overdueInterest = Double.NaN;
        overdueDebt = Double.NaN;
        rebateValue = Double.NaN;
        openBalanceExtra = Double.NaN;
        remark = "";
        ledgerValue = Double.NaN;
        ledgerFee = Double.NaN;
        settleValue = Double.NaN;
        settleFee = Double.NaN;
        reserveValue = Double.NaN;
        reserveFee = Double.NaN;
        clearingValue = Double.NaN;
        clearingFee = Double.NaN;
        accruedSdFeeBase = Double.NaN;
        accruedSdFeeExtra = Double.NaN;
        accruedSdFee = Double.NaN;
        payableValue = Double.NaN;
        openBalanceFw = Double.NaN;
        receivableValue = Double.NaN;
        receivableFee = Double.NaN;
        exposureValue = Double.NaN;
        exposureFee = Double.NaN;
        maintenanceValue = Double.NaN;
        maintenanceFee = Double.NaN;
        liquidationValue = Double.NaN;
        liquidationFee = Double.NaN;
        forcedSellValue = Double.NaN;
        forcedSellFee = Double.NaN;
        commissionValue = Double.NaN;
        commissionFee = Double.NaN;
        taxValue = Double.NaN;
        taxFee = Double.NaN;
        stampDutyValue = Double.NaN;
        stampDutyFee = Double.NaN;
        transferFee = Double.NaN;
        transferValue = Double.NaN;
        dividendValue = Double.NaN;
        dividendFee = Double.NaN;
        bonusValue = Double.NaN;
        bonusFee = Double.NaN;
        splitValue = Double.NaN;
        splitFee = Double.NaN;
        rightsValue = Double.NaN;
        rightsFee = Double.NaN;
        couponValue = Double.NaN;
        couponFee = Double.NaN;
        redemptionValue = Double.NaN;
        redemptionFee = Double.NaN;
        // Set to 1 just as in the no-arg constructor. Unlike multiplier, no argument later
        // replaces it.
        priceLevel = 1;
        lotSize = Double.NaN;
        tickSize = Double.NaN;
        spread = Double.NaN;
        // Null account or symbol becomes "", so the ids are never null.
        accountId = s != null ? s : "";
        symbol = s1 != null ? s1 : "";
        // The third argument replaces the default multiplier of 1. TradeAccount.getPosition passes
        // its account type here.
        multiplier = i;
    }
    
    /**
     * A shallow copy is enough for the fields declared here, since all of them are primitives or
     * immutable strings.
     */
    public final Object clone()
    {
        // Returned as Object, so callers cast the copy back to CurrencyPosition. The copy carries
        // the same accountId and symbol, so it equals the original.
        return super.clone();
    }

    /**
     * Positions match on account id plus symbol. Values are ignored.
     */
    public final boolean equals(Object obj)
    {
        // The instanceof test alone would reject null. Because the class is final, only a
        // CurrencyPosition can pass, which keeps equals symmetric.
        if(obj != null && (obj instanceof CurrencyPosition))
        {
            CurrencyPosition position1 = (CurrencyPosition)obj;
            // Only the ids are compared, so two positions with the same account and symbol but
            // different cash balances are equal. The null checks never fail for objects built by
            // either constructor.
            if(accountId != null && accountId.equals(position1.accountId) && symbol != null && symbol.equals(position1.symbol))
                return true;
        }
        // Reached for null, other types, or any difference in account id or symbol.
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal positions always share a hash
     * code. Both fields are final, so the hash cannot change while a position sits in a hash set
     * or map.
     */
    public final int hashCode()
    {
        // Combines the two string hashes with the multiplier 31. For example, accountId "B" (hash
        // 66) and symbol "A" (hash 65) give 31 * 66 + 65 = 2111.
        return 31 * accountId.hashCode() + symbol.hashCode();
    }

    /**
     * Stores a new availBalance and notifies under the AvailBalance tag only when the value
     * changes. Writing the public field directly skips the notification.
     */
    public final void setAvailBalance(double d)
    {
        // NaN never equals itself, so setting NaN notifies on every call, even when availBalance
        // is already NaN.
        if(availBalance != d)
        {
            // Assigned before notifying so that listeners reading availBalance see the new value.
            // For example, 100 followed by 100 notifies once, while 100 followed by 90 notifies
            // twice.
            availBalance = d;
            notifyListeners(ColumnType.AvailBalance);
        }
    }

    /**
     * The same change-then-notify pattern as setAvailBalance, applied to cashBalance and the
     * CashBalance tag.
     */
    public final void setCashBalance(double d)
    {
        // Same NaN rule as setAvailBalance: passing NaN always notifies.
        if(cashBalance != d)
        {
            // The field is updated before listeners hear about it. Equal values, apart from the
            // NaN case described above, leave both the field and the listeners untouched.
            cashBalance = d;
            notifyListeners(ColumnType.CashBalance);
        }
    }
}
