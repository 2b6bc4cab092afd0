/*
 * Holds one trade execution and keeps its derived columns current: price is execPrice divided by
 * execMultiplier, and execAmt is execPrice times execQty. Unset values are marked by NaN,
 * Long.MIN_VALUE, the empty date or an empty string. merge copies from an update only the fields
 * that are set, going through the setters and update methods so listeners hear of each column that
 * changed. tradeId is the identity used by equals, and it must match before merge applies
 * anything.
 */
package app.trade3;

import java.util.Date;

import android.support.v4.media.session.g_2;

import app.ui2.ObserverRegistry;

import app.language.Language;

import app.util.DateUtils;

import app.types.ColumnType;

import app.text.LocalizedText;

public final class Trade extends ObserverRegistry
{
	public final String tradeId;
	public LocalizedText description;
	public String rejectCode;
	public double price;
	public double execPrice;
	public long execQty;
	public double execAmt;
	public Date execTime;
	public String voidTradeUser;
	public double execMultiplier;
	public String brokerId;

	// Copies the set values of an update for the same trade
	public final void merge(Trade other)
	{
		// An update for a different tradeId, as judged by equals, is ignored.
		if(other == null || !other.equals(this))
			return;
		if(other.description.hasText())
		{
			LocalizedText localizedtext;
			if((localizedtext = other.description) != null)
				description.copyFrom(localizedtext);
			else
				description.clear();
			notifyListeners(ColumnType.Description);
		}
		// An update whose text fails the g_2.n check leaves the current value in place, so merge
		// never clears rejectCode, voidTradeUser or brokerId.
		if(!g_2.n(other.rejectCode))
		{
			String code = other.rejectCode;
			if(rejectCode == null || code == null || !rejectCode.equals(code))
			{
				rejectCode = code;
				notifyListeners(ColumnType.RejectCode);
			}
		}
		if(!g_2.n(other.voidTradeUser))
		{
			String s = other.voidTradeUser;
			if(voidTradeUser == null || s == null || !voidTradeUser.equals(s))
			{
				voidTradeUser = s;
				notifyListeners(ColumnType.VoidTradeUser);
			}
		}
		// A multiplier that is zero, negative or NaN fails the > 0 test and becomes 1. A
		// multiplier of 100 is taken as is, and price is then recomputed.
		double d2 = !(other.execMultiplier > 0) ? 1 : other.execMultiplier;
		if(execMultiplier != d2)
		{
			execMultiplier = d2;
			updatePrice();
		}
		// Runs after the multiplier step, so updatePrice already uses the new multiplier; for
		// example, execPrice 250 with multiplier 100 gives price 2.5.
		if(!Double.isNaN(other.execPrice) && execPrice != other.execPrice)
		{
			execPrice = other.execPrice;
			updatePrice();
			updateExecAmt();
		}
		// Long.MIN_VALUE marks an unset quantity
		if(other.execQty != Long.MIN_VALUE)
			setExecQty(other.execQty);
		if(!DateUtils.isEmpty(other.execTime))
			setExecTime(other.execTime);
		if(!g_2.n(other.brokerId))
		{
			String s1 = other.brokerId;
			if(brokerId == null || s1 == null || !brokerId.equals(s1))
			{
				brokerId = s1;
				notifyListeners(ColumnType.BrokerID);
			}
		}
	}

	public Trade()
	{
		// These starting values are the unset markers that merge checks before copying a field.
		description = new LocalizedText();
		rejectCode = "";
		price = Double.NaN;
		execPrice = Double.NaN;
		execQty = Long.MIN_VALUE;
		execAmt = Double.NaN;
		execTime = DateUtils.emptyDate();
		voidTradeUser = "";
		execMultiplier = 1;
		brokerId = "";
		tradeId = "";
	}

	public Trade(String s)
	{
		description = new LocalizedText();
		rejectCode = "";
		price = Double.NaN;
		execPrice = Double.NaN;
		execQty = Long.MIN_VALUE;
		execAmt = Double.NaN;
		execTime = DateUtils.emptyDate();
		voidTradeUser = "";
		execMultiplier = 1;
		brokerId = "";
		tradeId = s != null ? s : "";
	}

	public final Object clone()
	{
		Trade trade = (Trade)super.clone();
		trade.description = (LocalizedText)description.clone();
		// execTime gets its own copy because setExecTime writes into the same Date with setTime.
		trade.execTime = (Date) execTime.clone();
		return trade;
	}

	public final boolean equals(Object obj)
	{
		if((obj instanceof Trade))
		{
			Trade t = (Trade)obj;
			// True only when the other trade's tradeId is not flagged by g_2.n and has the same
			// text as this one.
			return !g_2.n(t.tradeId) && t.tradeId.equals(tradeId);
		}
		return false;
	}

	public final void setDescription(Language lang, String names)
	{
		if(lang != Language.None && names != null)
		{
			description.put(lang, names);
			notifyListeners(ColumnType.Description);
		}
	}

	public final void updateExecAmt()
	{
		// Example: execPrice 10.5 and execQty 200 give 2100.0. An unset quantity (Long.MIN_VALUE)
		// or a price of 0 gives NaN, and since NaN != NaN, a NaN result notifies ExecAmt on every
		// call.
		double d = (!Double.isNaN(execPrice) && execPrice > 0 && execQty > 0) ? execPrice * execQty : Double.NaN;
		if(execAmt != d)
		{
			execAmt = d;
			notifyListeners(ColumnType.ExecAmt);
		}
	}

	public final void setExecQty(long qty)
	{
		if(execQty != qty)
		{
			execQty = qty;
			notifyListeners(ColumnType.ExecQty);
			// The amount is recomputed after ExecQty is notified, so listeners hear of the
			// quantity first.
			updateExecAmt();
		}
	}

	public final void setExecTime(Date date)
	{
		if(date == null)
			date = DateUtils.emptyDate();
		if(!execTime.equals(date))
		{
			execTime.setTime(date.getTime());
			notifyListeners(ColumnType.ExecTime);
		}
	}

	public final void updatePrice()
	{
		// A NaN execPrice passes through unchanged; as in updateExecAmt, a NaN price notifies on
		// every call.
		double d = !Double.isNaN(execPrice) ? execPrice / execMultiplier : execPrice;
		if(price != d)
		{
			price = d;
			notifyListeners(ColumnType.Price);
		}
	}
}
