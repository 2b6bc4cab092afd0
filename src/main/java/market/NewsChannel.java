package market;

/**
 * News channel (category) of the headline lists; the channels stand in the order of their id on
 * the news server, so categoryId is the ordinal.
 */
public enum NewsChannel {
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

	NewsChannel() {
		this.categoryId = ordinal();
	}
}
