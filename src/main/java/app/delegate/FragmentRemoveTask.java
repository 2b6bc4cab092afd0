/*
 * For any mode but 0, removes the RootActivity's current fragment in a new transaction, committed
 * with false, and then clears the reference.
 */
package app.delegate;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.ActivityFragmentManager;

public final class FragmentRemoveTask implements Runnable {
	public final RootActivity target;
	public final int mode;

	public FragmentRemoveTask(final RootActivity target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			// This mode always fails with a NullPointerException.
			throw null;
		}
		default: {
			final RootActivity tag = this.target;
			if (tag.currentFragment != null) {
				final ActivityFragmentManager manager = tag.getAppFragmentManager();
				final AppFragmentTransaction transaction = new AppFragmentTransaction(manager);
				transaction.remove(tag.currentFragment);
				transaction.commit(false);
				// Clearing the field makes a second run do nothing, because the null check above
				// then skips the transaction.
				tag.currentFragment = null;
			}
			break;
		}
		}
	}
}
