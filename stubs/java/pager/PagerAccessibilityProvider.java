// Stand-in for ViewPager2's PageAwareAccessibilityProvider as ViewCallbackHolder's page-forward
// action uses it: the pager it serves. The real class is private to ViewPager2. Written from that
// caller.
package pager;

import androidx.viewpager2.widget.ViewPager2;

public class PagerAccessibilityProvider {
    public ViewPager2 viewPager;
}
