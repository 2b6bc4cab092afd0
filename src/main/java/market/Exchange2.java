package market;

/**
 * News channel (category) of the headline lists. NewsHeadlineFragment maps ordinals 1 and 2 to
 * All or AllSnap, and MobileUrls maps them for white-label clients: 1 and 9 to AllWhite, 2 and 10
 * to AllWhiteFree, 16 and 17 to FINANCEWhite. The channels are declared in the order of their id
 * on the news server, so categoryId, sent as "categoryid", is the ordinal. AFEAlert has no ordinal
 * that any code reads; UnusedNN fills the ids that no code names.
 */
public enum Exchange2 {
	None,
	All,
	AllSnap,
	AFEAlert,
	Unused4,
	Unused5,
	Unused6,
	Unused7,
	Unused8,
	AllWhite,
	AllWhiteFree,
	Unused11,
	Unused12,
	Unused13,
	Unused14,
	Unused15,
	Unused16,
	FINANCEWhite;

	public final int categoryId;

	Exchange2() {
		this.categoryId = ordinal();
	}
}
