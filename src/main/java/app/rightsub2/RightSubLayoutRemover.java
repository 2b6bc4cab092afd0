/*
 * Waits until the container in the owning fragment's views has a positive measured width and
 * height, then removes itself from that container's ViewTreeObserver; RightSubSizeListener adds
 * one each time it resizes the container.
 */
package app.rightsub2;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import app.workspace.WorkspaceFragment;

// Stops listening once the container has been measured
public final class RightSubLayoutRemover
implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final RightSubTicketRootFragment fragment;

	public RightSubLayoutRemover(RightSubTicketRootFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public void onGlobalLayout()
	{
		final WorkspaceFragment fragment = this.fragment;

		final int flags = RightSubTicketRootFragment.DEFAULT_FLAGS;
		if(fragment.views.container == null)
			return;

		final int measuredW = fragment.views.container.getMeasuredWidth();
		final int measuredH = fragment.views.container.getMeasuredHeight();

		// With no container or a zero size, such as 0x480 before measuring, the listener stays
		// attached and runs again on the next layout pass.
		if(measuredW <= 0 || measuredH <= 0)
			return;

		final ViewTreeObserver vto = fragment.views.container.getViewTreeObserver();
		if(vto != null && vto.isAlive())
			vto.removeOnGlobalLayoutListener(this);
	}
}
