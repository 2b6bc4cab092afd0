package display;

import androidx.lifecycle.SingleValueHolder;

/**
 * Passes 0 to the SingleValueHolder constructor; the protected constructor limits creation to package display.
 */
public final class ZeroIntState extends SingleValueHolder
{
	protected ZeroIntState() { super(0); }
}
