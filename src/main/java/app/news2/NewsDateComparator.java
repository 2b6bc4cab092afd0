/*
 * Orders news stories by date with the newest first, for sorting a headline list.
 */
package app.news2;

import java.util.Comparator;

import app.quote3.NewsStory;

import app.types.ColumnType;
import app.types.SortOrder;

public final class NewsDateComparator implements Comparator {
    public final ColumnType sortColumn = ColumnType.NewsDate;
    public final SortOrder sortOrder = SortOrder.Descending;

    public NewsDateComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        NewsStory news1 = (NewsStory) o1;
        NewsStory news2 = (NewsStory) o2;

        int result = 0;

        switch (sortColumn) {
        case NewsDate:
            // Comparing the second story's date against the first's puts later dates first. With
            // Descending the multiplier below is 1, so a newer story yields a negative result and
            // sorts ahead.
            result = news2.newsDate.compareTo(news1.newsDate);
            break;

        default:
            break;
        }

        result *= (sortOrder == SortOrder.Descending) ? 1 : -1;
        return(result);
    }

}
