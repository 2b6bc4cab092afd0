package app.popover;

/**
 * Where a popover sits against its anchor, named after the direction its edge points to the
 * anchor: Up places it below the anchor, Down above, Left to the right, Right to the left. Any
 * picks below or above, whichever fits; None and Center center it on the screen.
 */
public enum Alignment {
	None,
	Any,
	Up,
	Down,
	Left,
	Right,
	Center
}
