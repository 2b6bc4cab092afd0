/*
 * When an animation ends, posts a RunnableDispatcher that holds this listener to the main thread's
 * looper, to run five seconds later; start and repeat events are ignored.
 */
package app.torlazo;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import app.dispatch.RunnableDispatcher;

public final class RepeatAnimationListener implements Animation.AnimationListener {
	
	public final OrderMiniFragment target;
	
	public RepeatAnimationListener(OrderMiniFragment target) {
		this.target = target;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(29, this), 5000L);
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {}

	@Override
	public final void onAnimationStart(Animation anim) {}
}
