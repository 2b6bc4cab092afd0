package app.popover;

/**
 * Told when a popover it showed has been closed.
 */
public interface PopoverListener {

	void onPopoverShown(PopoverController popover);
}
