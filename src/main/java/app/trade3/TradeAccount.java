/*
 * Holds one trading account's balances, limits and margin figures as public fields, every double
 * starting as NaN, along with a map of CurrencyPosition objects and a list of currency codes.
 * getPosition looks up or creates positions while holding the map's lock, and clone takes the same
 * lock while copying the map. setCurrencies rebuilds the list while holding the list's lock. The
 * few setters store a figure and notify its ColumnType, and equals compares accountId by text.
 */
package app.trade3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

public final class TradeAccount extends ObserverRegistry
{
	/**
	 * Never null, because both constructors turn null into "". Each CurrencyPosition created by
	 * getPosition receives it.
	 */
	public final String accountId;
	/**
	 * Keys are the strings passed to getPosition. Code that reads or writes the map holds its
	 * lock, as clone and getPosition do.
	 */
	public HashMap positions = new HashMap();
	public int accountType;
	/**
	 * setCurrencies holds this list's lock while clearing and refilling it.
	 */
	public ArrayList currencies = new ArrayList();
	public String currency;
	public double cashBalance = Double.NaN;
	public double buyingPower = Double.NaN;
	public double netAssetValue = Double.NaN;
	public double totalMarketValue = Double.NaN;
	public double marginValue = Double.NaN;
	public double marginRatio = Double.NaN;
	public double creditLimit = Double.NaN;
	public double marginLimit = Double.NaN;
	public double stockMarginValue = Double.NaN;
	public double availStockMarginValue = Double.NaN;
	public double availCredit = Double.NaN;
	public double extraCredit = Double.NaN;
	public double remainMarginLimit = Double.NaN;
	public double remainCreditLimit = Double.NaN;
	public double totalAsset = Double.NaN;
	public double totalDebt = Double.NaN;
	public double holdAmount = Double.NaN;
	public double pendingBuyAmount = Double.NaN;
	public double pendingSellAmount = Double.NaN;
	public double unsettledAmount = Double.NaN;
	public double accruedInterest = Double.NaN;
	public double loanAmount = Double.NaN;
	public double collateralValue = Double.NaN;
	public double maintenanceMargin = Double.NaN;
	public double initialMargin = Double.NaN;
	public double marginCallAmount = Double.NaN;
	public double forceSellAmount = Double.NaN;
	public double dailyPl = Double.NaN;
	public double unrealizedPl = Double.NaN;
	public double realizedPl = Double.NaN;
	public double withdrawableAmount = Double.NaN;
	public String accountName = null;
	public String accountStatus = null;
	public String branchCode = null;
	public String traderId = null;
	public String remark = null;
	// Account figures filled by AccountPushHandler.applyAccountField and read by the account views
	public double availBalance = Double.NaN;
	public double availStockMarketValue = Double.NaN;
	public double buyingPowerCNY = Double.NaN;
	public double buyingPowerUSD = Double.NaN;
	public double buyingPowerSGD = Double.NaN;
	public double withdrawBalance = Double.NaN;
	public double maxWithdrawBalance = Double.NaN;
	public String debtRatio = null;
	public double equity = Double.NaN;
	public String equityRatio = null;
	public String assetDebtRatio = null;
	public double bankWithdrawableBalance = Double.NaN;
	public double maxWithdrawBalanceBG = Double.NaN;
	public String marginRatioRaw = null;
	public double equityBalance = Double.NaN;
	public double initialMarginRequirement = Double.NaN;
	public double maxDailyTranAmt = Double.NaN;
	public double minDailyTranAmt = Double.NaN;
	public double usedDailyTranAmt = Double.NaN;
	public double mmr = Double.NaN;
	public double excessEquity = Double.NaN;
	public double maxWithdrawableAmt = Double.NaN;
	public String marginRatioHSC = null;
	public double estCIAAmt = Double.NaN;
	public double estCIAFee = Double.NaN;
	public double accInterest = Double.NaN;
	public double accBoucher = Double.NaN;
	public double collBal = Double.NaN;
	public double settleBuySsAgg = Double.NaN;
	public double pendingCost = Double.NaN;
	public String bwPercentage = null;
	public String statusText = null;
	public double exposureBal = Double.NaN;
	public double payableBal = Double.NaN;
	public double buyPower = Double.NaN;
	public double buyPowerRmb = Double.NaN;
	public double settleSaleDueAgg = Double.NaN;
	public double hiload = Double.NaN;
	public double hiloadF1 = Double.NaN;
	public double hiloadF2 = Double.NaN;
	public double hiloadF3 = Double.NaN;
	public double hiloadF4 = Double.NaN;
	public double hiloadF5 = Double.NaN;
	public double mgHrMst = Double.NaN;
	public double mgHrBc = Double.NaN;
	public double mgHrPbp = Double.NaN;
	public double accAuction = Double.NaN;
	public double accClearingFee = Double.NaN;
	
	public TradeAccount()
	{
		accountId = "";
	}

	public TradeAccount(String s, int i)
	{
		accountId = (s != null) ? s : "";
		// accountType is also passed to each CurrencyPosition that getPosition creates.
		accountType = i;
	}
	
	/**
	 * Deep copy: each CurrencyPosition is cloned into a new map and the currency list is copied, so edits
	 * to the clone do not reach this account.
	 */
	public final Object clone()
	{
		TradeAccount tradeaccount = (TradeAccount)super.clone();
		tradeaccount.positions = new HashMap();
		String s;
		// Holding the map's lock keeps getPosition from inserting while the keys are iterated.
		synchronized(positions)
		{
			// The loop body reads the next key into s, then the update step stores a clone of that
			// key's position in the new map.
			for(Iterator iterator = positions.keySet().iterator(); iterator.hasNext(); tradeaccount.positions.put(s, (CurrencyPosition)((CurrencyPosition)positions.get(s)).clone()))
			{
				s = (String)iterator.next();
			}
		}
	
		tradeaccount.currencies = new ArrayList(currencies);
		return tradeaccount;
	}
	
	public final boolean equals(Object obj)
	{
		if(obj != null && (obj instanceof TradeAccount))
		{
			TradeAccount tradeaccount = (TradeAccount)obj;
			// accountId is never null, so this compares the two ids by text.
			if(accountId != null && accountId.equals(tradeaccount.accountId))
				return true;
		}
		
		return false;
	}
	
	// Replaces the currency list, skipping empty and duplicate codes
	public final void setCurrencies(ArrayList arraylist)
	{
		// flag1 becomes true if a non-empty list was cleared or any code was added. Example: [HKD]
		// replaced by [HKD] still notifies, and [USD, USD, HKD] becomes [USD, HKD]. arraylist must
		// not be null, since size() is called on it.
		boolean flag1 = false;
		synchronized(currencies)
		{
			if(currencies.size() > 0)
			{
				currencies.clear();
				flag1 = true;
			}

			if(arraylist.size() > 0)
			{
				ArrayList<String> currList = arraylist;
				for(String cc : currList)
				{
					if(!g_2.n(cc) && !currencies.contains(cc))
					{
						currencies.add(cc);
						flag1 = true;
					}
				}
			}
		}

		// CurrencyList is notified after the lock is released, so listeners do not run while
		// holding currencies.
		if(flag1)
			notifyListeners(ColumnType.CurrencyList);
	}

	/**
	 * With flag true, a missing symbol gets a new CurrencyPosition. With flag false, it gives null. A
	 * symbol for which g_2.n holds always gives null.
	 */
	public final CurrencyPosition getPosition(String s, boolean flag)
	{
		if(g_2.n(s))
			return null;
		// The containsKey check and the put happen under one lock, so two callers cannot both
		// create a position for the same key.
		synchronized(positions)
		{
			if(!positions.containsKey(s) && flag)
			{
				CurrencyPosition position = new CurrencyPosition(accountId, s, accountType);
				positions.put(s, position);
			}
			return !positions.containsKey(s) ? null : (CurrencyPosition)positions.get(s);
		}
	}

	public final void setAvailStockMarginValue(double d)
	{
		// Since NaN != NaN, passing NaN notifies every time, even when the field is already NaN;
		// the three setters below behave the same way.
		if(availStockMarginValue != d)
		{
			availStockMarginValue = d;
			notifyListeners(ColumnType.AvailStockMarginValue);
		}
	}

	public final void setExtraCredit(double d)
	{
		if(extraCredit != d)
		{
			extraCredit = d;
			notifyListeners(ColumnType.ExtraCredit);
		}
	}

	public final void setRemainCreditLimit(double d)
	{
		if(remainCreditLimit != d)
		{
			remainCreditLimit = d;
			notifyListeners(ColumnType.RemainCreditLimit);
		}
	}

	public final void setRemainMarginLimit(double d)
	{
		if(remainMarginLimit != d)
		{
			remainMarginLimit = d;
			notifyListeners(ColumnType.RemainMarginLimit);
		}
	}
}
