package app.trade3;

import app.text.LocalizedText;

public final class TradeSummary
{
	public int orderCount;
	public double orderValue;
	public double execPrice;
	public double availTradeQty;
	public double availShortableQty;
	public final LocalizedText note;
	public int transactionCount;
	public int executionCount;
	
	public TradeSummary()
	{
		note = new LocalizedText();
		// 0x80000000 is Integer.MIN_VALUE, the unset marker for the int counts, as NaN is for the
		// doubles.
		transactionCount = 0x80000000;
		orderValue = Double.NaN;
		orderCount = 0x80000000;
		execPrice = Double.NaN;
		availShortableQty = Double.NaN;
		availTradeQty = Double.NaN;
		executionCount = 0x80000000;
	}
}
