package app.types;

/**
 * Fundamental data table of a symbol; typeCode is the table's id on the server, which
 * AppConfigParser reads and FundamentalFragment sends back as the request type.
 */
public enum Exchange {
	None(Integer.MIN_VALUE),
	CompanySummary(0),
	ProfitLossAccount(3),
	BalanceSheet(4),
	FinancialRatio(5),
	CashFlowStatement(6),
	EntilementHistory(8),
	ListingStatistics(10);

	public final int typeCode;
	public final int id;

	Exchange(int typeCode) {
		this.typeCode = typeCode;
		this.id = typeCode;
	}
}
