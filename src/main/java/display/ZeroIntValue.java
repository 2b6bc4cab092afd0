package display;

import androidx.lifecycle.SingleValueHolder;

/**
 * Passes 0 to the SingleValueHolder constructor; only code in package display can create one.
 */
public final class ZeroIntValue extends SingleValueHolder
{
	protected ZeroIntValue() { super(0); }
}
