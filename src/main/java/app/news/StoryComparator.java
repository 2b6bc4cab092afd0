/*
 * Orders price-cache keys of news stories by each story's date, looking both keys up in the given
 * fragment's cache on every comparison.
 */
package app.news;

import app.types.ColumnType;
import app.types.SortOrder;
import app.quote3.NewsStory;

import java.util.Comparator;

public final class StoryComparator implements Comparator
{
    public final NewsHeadlineFragment   fragment;
    public final ColumnType field;
    public final SortOrder  order;
    
    public StoryComparator(final NewsHeadlineFragment fragment, final ColumnType field, final SortOrder order) {
        this.fragment = fragment;
        this.field = field;
        this.order = order;
    }
    
    @Override
    public final int compare(Object key1, Object key2) {
        final String s = (String)key1;
        final String s2 = (String)key2;
        final int zeroIndex = NewsHeadlineFragment.DEFAULT_VALUE;
        final NewsStory n = fragment.priceCache.getOrCreateQuote(s, false);
        final NewsStory n2 = fragment.priceCache.getOrCreateQuote(s2, false);
        int result = 0;
        // Only ordinal 433 compares dates; any other column, or a key with no cached story, ties
        // at 0.
        if (n != null && n2 != null && field.ordinal() == 433) {
            result = n.newsDate.compareTo(n2.newsDate);
        }
        // Descending negates the result, so later dates sort first.
        final boolean equals = order.equals(SortOrder.Descending);
        return equals ? -result : result;
    }
}
