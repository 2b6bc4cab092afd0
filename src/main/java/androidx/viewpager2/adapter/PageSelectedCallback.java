package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import app.quote.QuoteFragment;

/**
 * Page-change callback; kind 1 is the quote screen's pager: the selected page becomes the current
 * tab and the quote moves from the old tab to it.
 */
public final class PageSelectedCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageSelectedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind == 1) {
            QuoteFragment fragment = (QuoteFragment) target;
            int previous = fragment.tabIndex;
            if (previous != position) {
                fragment.tabIndex = position;
                fragment.setQuoteOnTabs(previous, position);
            }
        }
    }
}
