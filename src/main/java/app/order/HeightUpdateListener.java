/*
 * Applies each animated integer as the pixel height of the owner's detail layout, then requests a
 * new layout so the change is drawn.
 */
package app.order;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final OrderDetailsFragment owner;

        public HeightUpdateListener(OrderDetailsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Frames are skipped while the detail layout is null.
            if (owner.views31.detailLayout != null) {
                int animatedValue = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = owner.views31.detailLayout.getLayoutParams();
                layoutParams.height = animatedValue;

                // Changing the layout params alone does not redraw; requestLayout triggers the new
                // measure pass.
                owner.views31.detailLayout.requestLayout();
            }
        }

    }
