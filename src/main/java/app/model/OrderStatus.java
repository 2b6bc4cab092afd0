package app.model;

/**
 * Status of an order: the raw exchange code, the statuses Order derives from it, and the filter
 * choice All. The switches read the ordinal, so a constant stands where they read it; UnusedNN
 * fills the rest.
 */
public enum OrderStatus {
	Unknown,
	PF,
	FF,
	CompleteBuy,
	CompleteSell,
	CA,
	EX,
	PA,
	AP,
	AS,
	AF,
	BR,
	NR,
	QE,
	/** Queuing submission. */
	Unused14,
	PS,
	TX,
	BP,
	Processing,
	Rejected,
	RJ,
	BJ,
	EJ,
	AJ,
	Submitted,
	GroupOrder,
	HoldFund,
	NewOrder,
	NewPTOrder,
	NewPTReply,
	CancelReq,
	CancelPTReq,
	CancelPTOrder,
	CancelPTReply,
	MelbeLio,
	AmendNew,
	AmendCancel,
	AmendAcctNew,
	AmendAcctCancel,
	AmendPTReq,
	AmendPTOrder,
	AmendPTReply,
	Pending,
	NewOrAmend,
	Cancel,
	All,
	/** Pending, inactive. */
	Unused46,
	/** Inactive. */
	Unused47,
	/** Stop in market. */
	Unused48,
	RE,
	/** Waiting. */
	Unused50,
	/** Failed. */
	Unused51,
	/** Cancel failed. */
	Unused52,
	/** Modify failed. */
	Unused53,
	/** Outstanding. */
	Unused54,
	/** Pending new. */
	Unused55,
	Unused56,
	/** Pending cancel. */
	Unused57;
}
