/*
 * Deferred UI action that, when run, either moves a ViewPager2 to a page or updates a progress
 * bar, depending on mode. Mode 0 uses a PortfolioMiniView's pager and mode 1 a WelcomeFragment's
 * pager. Every other mode treats the target as a SymbolSearchFragment. The int field holds either
 * a page index or a progress value, and the boolean holds either smooth-scroll or whether to hide
 * the bar.
 */
package app.ui.tasks;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import app.stockview.OrderRowViews;
import app.stockview.SymbolSearchFragment;
import app.ui3.WelcomeFragment;

public final class PagerProgressRunnable implements Runnable {
   public final Object target;
   public final int position;
   public final boolean flag;
   public final int mode;

   public PagerProgressRunnable(Object target, int position, boolean flag, int mode) {
      this.mode = mode;
      this.target = target;
      this.position = position;
      this.flag = flag;
   }

   /**
    * Fixes mode at 2, so run() takes the default branch; the progress value is stored in position.
    */
   public PagerProgressRunnable(SymbolSearchFragment target, boolean flag, int progress) {
      this.mode = 2;
      this.target = target;
      this.flag = flag;
      this.position = progress;
   }

   @Override
   public final void run() {
      Object pageObject = this.target;
      int index = this.position;
      boolean smoothScroll = this.flag;
      // The target is cast to the type this mode expects, so a mode paired with the wrong target
      // throws ClassCastException only when run() executes.
      switch (mode) {
         case 0: {
            PortfolioMiniView miniView = (PortfolioMiniView) pageObject;
            ViewPager2 pager2 = miniView.pagerState.pager;
            // A null pager skips the page change and leaves nothing else to do.
            if (pager2 != null) {
               pager2.setCurrentItem(index, smoothScroll);
            }
            break;
         }
         case 1: {
            WelcomeFragment welcomeFragment = (WelcomeFragment) pageObject;
            ViewPager2 pager2 = (ViewPager2) welcomeFragment.views44.viewPager;
            if (pager2 != null) {
               pager2.setCurrentItem(index, smoothScroll);
            }
            break;
         }
         default: {
            SymbolSearchFragment searchFragment = (SymbolSearchFragment) pageObject;
            OrderRowViews views = searchFragment.viewHolder;
            boolean loading = smoothScroll;
            ProgressBar progressBar = views.progressBar;
            if (progressBar != null) {
               int visibility;
               // A true flag hides the bar with GONE and a false one shows it; in both cases the
               // progress is written, but only when the bar exists.
               if (loading) {
                  visibility = View.GONE;
               } else {
                  visibility = View.VISIBLE;
               }

               progressBar.setVisibility(visibility);
               views.progressBar.setProgress(index);
            }
         }
      }

   }
}
