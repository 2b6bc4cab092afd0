/*
 * Minimal read-lock contract in which each readLock call is paired with one unlockRead by the same
 * thread.
 */
package display;

public interface ReadLockable
{
	void unlockRead();
	void readLock();
}
