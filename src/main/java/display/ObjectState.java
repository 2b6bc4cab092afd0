package display;

import androidx.lifecycle.SingleValueHolder;

/**
 * Hands the given value straight to the SingleValueHolder constructor; any package may create one.
 */
public final class ObjectState extends SingleValueHolder
{
	public ObjectState(final Object value) { super(value); }
}
