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
	// One charge of an order ticket: a commission record from AccountPushHandler.applyQuoteField,
	// sized by AccountPushHandler.calculateCharge and listed by the confirm screens. summaryCount
	// is the string resource of the label shown when note has no text.
	public double summaryValue = Double.NaN;
	public int summaryCount = Integer.MIN_VALUE;
	public double rateMultiplier = Double.NaN;
	public double maxCharge = Double.NaN;
	public double minCharge = Double.NaN;
	public int roundMode;
	public int scale;
	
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
