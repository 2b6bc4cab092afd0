package display;

import androidx.lifecycle.m_2;

/**
 * Passes 0 to the m_2 constructor; the protected constructor limits creation to package display.
 */
public final class ZeroIntState extends m_2
{
	protected ZeroIntState() { super(0); }
}
