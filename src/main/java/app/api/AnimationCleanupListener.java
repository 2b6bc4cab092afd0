/*
 * Keeps ColorStyler.runningAnimators in step with running animations. When an animation ends or is
 * cancelled, the listener removes the entry for its TextView; start and repeat events change
 * nothing.
 */
package app.api;

import android.animation.Animator;
import android.widget.TextView;

import java.util.HashMap;

public final class AnimationCleanupListener implements Animator.AnimatorListener {
   /**
    * This is the key looked up in ColorStyler.runningAnimators, and the end and cancel callbacks
    * both remove it.
    */
   public final TextView textView;

   public AnimationCleanupListener(TextView textView) {
      this.textView = textView;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      HashMap animators = ColorStyler.runningAnimators;
      if(animators.containsKey(this.textView)) {
         animators.remove(this.textView);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      HashMap animators = ColorStyler.runningAnimators;
      if(animators.containsKey(this.textView)) {
         animators.remove(this.textView);
      }

   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }
}
