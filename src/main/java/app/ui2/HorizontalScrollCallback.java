package app.ui2;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * A listener for scroll events of a {@link CustHorizontalScrollView}.
 */
public interface HorizontalScrollCallback {

    /**
     * deltaX is 0 when the call comes from DelayedScrollTask.
     */
    void onScrolled(CustHorizontalScrollView scrollView, final int deltaX);

    void onScrollStopped(CustHorizontalScrollView scrollView);

}
