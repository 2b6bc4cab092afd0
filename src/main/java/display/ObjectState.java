package display;

import androidx.lifecycle.m_2;

/**
 * Hands the given value straight to the m_2 constructor; any package may create one.
 */
public final class ObjectState extends m_2
{
	public ObjectState(final Object value) { super(value); }
}
