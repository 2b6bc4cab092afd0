/*
 * Global-layout callback that waits until a view has a non-zero measured size. It then removes
 * itself, hands the size to the owning WorkspaceFragment unless the fragment is paused, and calls
 * onReady.
 */
package app.workspace;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class MeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	public final WorkspaceFragment owner;
	public final View view;
	
	public MeasureListener(WorkspaceFragment workspaceFrag, View sliderFrame) {
		this.owner = workspaceFrag;
		this.view = sliderFrame;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		final int width = view.getMeasuredWidth();
		final int height = view.getMeasuredHeight();
		
		// A layout pass with zero width or height is ignored, and the listener stays registered
		// for the next pass.
		if (width > 0 && height > 0) {
			ViewTreeObserver observer = view.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.removeOnGlobalLayoutListener(this);
			}
			if (!owner.isPaused) {
				owner.sliderOffset = width;
				owner.sliderWidth = height;
			}
			// onReady runs even while the fragment is paused; only the size fields are skipped.
			owner.onReady();
		}
	}
}
