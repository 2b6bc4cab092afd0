package app.types;

/**
 * Fundamental data table of a symbol. FundamentalFragment switches on the ordinal (1 company
 * summary, 2 profit and loss, 3 balance sheet, 4 financial ratio, 5 cash flow, 6 entitlement
 * history, and 2 to 5 and 7 request statement type "F"). typeCode is the id the server uses for
 * the table: AppConfigParser reads ids 0, 3, 4, 5, 6, 8 and 10 into these constants, and
 * FundamentalFragment sends it back as the request type. TableQuery keys its cache on id, the same
 * number.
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
