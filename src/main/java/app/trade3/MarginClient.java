/*
 * Extends Client with one trading account's codes, risk and margin figures, permission flags and
 * lists of linked accounts and authorized persons. clientKey, the String id or "", is what equals
 * compares. Most fields are plain public values: setCategory and setAType notify listeners on a
 * change, and setAType also keeps isMarginAcct in line with the account type. clone gives the copy
 * its own two lists.
 */
package app.trade3;

import java.util.ArrayList;

import app.types.ColumnType;

public final class MarginClient extends Client
{
	/**
	 * Fixed at construction from clientId; two MarginClients built with no id both hold "" and so
	 * are equal.
	 */
	public final String clientKey;
	public ArrayList linkedAccounts = new ArrayList();
	public String branchCode;
	public String sponsorCode;
	public String referralCode;
	public int accountTypeCode;
	public int riskLevel;
	public int marginLevel;
	public boolean isSuspended;
	public boolean isRestricted;
	public boolean isOverdue;
	public boolean isCashOnly;
	public boolean isDiscretionary;
	public boolean isShortSellable;
	public boolean isOptionEnabled;
	public boolean isMarginAcct;
	public double marginRatio;
	public String memo;
	public ClientRecord clientRecord;
	// Settings and flags filled by AccountPushHandler and read by the trade and transfer screens
	public int bankGatewayType = 1;
	public int sblLevel = 1;
	public int codeType;
	public double dayTradeLevel = Double.NaN;
	public boolean allowBankGateway;
	public boolean allowOcw;
	public boolean allowCia;
	public boolean allowOct;
	public boolean allowRightSub;
	public boolean allowMonthRpt;
	public boolean tPlus;
	public String affiliate;
	public String tradingCenterId;
	public String category;
	public String custodyId;
	public String authPersonId;
	public ArrayList authPersonIds = new ArrayList();

	/**
	 * setAffiliate, setTradingCenterId and setCodeType only store the value and notify no one,
	 * unlike setCategory.
	 */
	public final void setAffiliate(String s)
	{
		affiliate = s;
	}

	public final void setTradingCenterId(String s)
	{
		tradingCenterId = s;
	}

	public final void setCodeType(int i)
	{
		codeType = i;
	}

	public final void setCategory(String s)
	{
		if(category == null || s == null || !category.equals(s))
		{
			category = s;
			notifyListeners(ColumnType.Category);
		}
	}

	public final void setAType(int i)
	{
		// Example: going from type 1 to 6 notifies AType, then IsMarginAcct as the flag turns
		// true. Going from 6 to 9 notifies only AType because the flag stays true, and passing the
		// current type does nothing.
		if(accountTypeCode != i)
		{
			accountTypeCode = i;
			notifyListeners(ColumnType.AType);
			// Types 3, 6 and 9 are margin accounts
			boolean flag = accountTypeCode == 3 || accountTypeCode == 6 || accountTypeCode == 9;
			if(isMarginAcct != flag)
			{
				isMarginAcct = flag;
				notifyListeners(ColumnType.IsMarginAcct);
			}
		}
	}
	
	public MarginClient()
	{
		linkedAccounts = new ArrayList();
		branchCode = null;
		sponsorCode = null;
		referralCode = null;
		accountTypeCode = 1;
		riskLevel = 1;
		marginLevel = 1;
		isSuspended = false;
		isRestricted = false;
		isOverdue = false;
		isCashOnly = false;
		isDiscretionary = false;
		isShortSellable = false;
		isOptionEnabled = false;
		isMarginAcct = false;
		// marginRatio, like dayTradeLevel, starts as NaN, not 0.
		marginRatio = Double.NaN;
		memo = null;
		clientRecord = null;
		clientKey = "";
	}

	public MarginClient(String s)
	{
		super(s);
		linkedAccounts = new ArrayList();
		branchCode = null;
		sponsorCode = null;
		referralCode = null;
		accountTypeCode = 1;
		riskLevel = 1;
		marginLevel = 1;
		isSuspended = false;
		isRestricted = false;
		isOverdue = false;
		isCashOnly = false;
		isDiscretionary = false;
		isShortSellable = false;
		isOptionEnabled = false;
		isMarginAcct = false;
		marginRatio = Double.NaN;
		memo = null;
		clientRecord = null;
		clientKey = clientId == null ? "" : (String)clientId;
	}

	public final Object clone()
	{
		MarginClient margincusto = (MarginClient)super.clone();
		// New lists holding the same elements, so adding to or removing from the clone's lists
		// leaves this client's lists alone. The elements themselves, and clientRecord, stay
		// shared.
		margincusto.linkedAccounts = new ArrayList(linkedAccounts);
		margincusto.authPersonIds = new ArrayList(authPersonIds);
		return margincusto;
	}

	public final boolean equals(Object obj)
	{
		return (obj instanceof MarginClient) && ((MarginClient)obj).clientKey.equals(clientKey);
	}
}
