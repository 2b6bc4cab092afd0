/*
 * Wraps a ReentrantReadWriteLock, exposing its read side through ReadLockable and adding write
 * lock and unlock calls. Both sides are reentrant, and unlocking a side the thread does not hold
 * throws IllegalMonitorStateException.
 */
package display;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteLockHolder implements ReadLockable
{
	public final ReentrantReadWriteLock lock;
	
	public ReadWriteLockHolder()
	{
		lock = new ReentrantReadWriteLock();
	}
	
	@Override
	public final void unlockRead()
	{
		lock.readLock().unlock();
	}
	
	public final void lockWrite()
	{
		lock.writeLock().lock();
	}
	
	public final void unlockWrite()
	{
		lock.writeLock().unlock();
	}
	
	@Override
	public final void readLock()
	{
		lock.readLock().lock();
	}
}
