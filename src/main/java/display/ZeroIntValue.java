package display;

import androidx.lifecycle.m_2;

/**
 * Passes 0 to the m_2 constructor; only code in package display can create one.
 */
public final class ZeroIntValue extends m_2
{
	protected ZeroIntValue() { super(0); }
}
