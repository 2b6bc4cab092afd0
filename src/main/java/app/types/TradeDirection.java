package app.types;

/**
 * Direction of a price change for colouring. ColorStyler and app.navigation.UiUpdateTask switch
 * on the ordinal: 1 is a gain and 2 a loss (their colours swap with the up/down setting), and any
 * other ordinal gets the plain colour.
 */
public enum TradeDirection {
	NoChg,
	Gain,
	Lose;
}
