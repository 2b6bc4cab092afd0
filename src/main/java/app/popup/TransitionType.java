package app.popup;

/**
 * Animation used when a popup page is shown. The code only ever passes None.
 */
public enum TransitionType {
	None;
}
