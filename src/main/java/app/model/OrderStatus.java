package app.model;

/**
 * Status of an order: the raw exchange code, the detail and group statuses Order derives from it,
 * and the filter choice All. PriceFormatter and ColorStyler switch on the ordinal for the status
 * label and colours, and Order groups raw ordinals (17-18 processing; 7, 26, 46, 50 pending;
 * 20-23 rejected; 27-41 and 54 new or amend; 30, 36, 38 cancel; 1, 7, 13-15, 47, 50, 54
 * amendable). A constant stands at the ordinal whose label matches it (PF partly filled, FF and
 * the two complete sides, CA cancelled, EX expired, PA pending approval, AP/AS/AF approval, NR new
 * request, QE queued, PS pending submission, TX transmitting, RJ/BJ/EJ the three reject reasons
 * OrderFilter groups, AJ approval rejected, then the new/cancel/amend request states, Pending,
 * NewOrAmend, Cancel and All). BR and BP take the remaining processing ordinals 11 and 17.
 * UnusedNN fills an ordinal that a switch reads but no code names; RE has no ordinal that any code
 * reads.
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
