/*
 * Backs one row of a news headline list. It observes a news story, and when one of the story's
 * columns changes it formats the new value and posts a UI task to the row's activity to show it.
 * Display settings and session data supply the language, localized texts and listings used in
 * formatting. applyStyle paints the row from the current theme, separately from data updates.
 */
package app.news2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.UiActionTask;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.index.RowViews;
import app.language.Language;
import app.quote3.Listing;
import app.quote3.NewsStory;
import app.ui.tasks.UiTaskRunnable;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

import app.util.NumberUtils;

import app.types.ColumnType;
import app.text.LocalizedText;

public final class NewsHeadlineItem implements DataObserver {

    public final RowViews views = new RowViews();
    /**
     * Every update task built by updateColumn is posted to this activity.
     */
    public Activity activity;

    public final ArrayList<ColumnType> columns = new ArrayList<ColumnType>();
    public DisplaySettings settings = DisplaySettings.getInstance();
    public final SessionState dataStore = SessionState.getInstance();

    public NewsStory news = null;

    public NewsHeadlineItem() {
        settings = DisplaySettings.getInstance();
    }

    public final void updateColumn(final ColumnType columnType, final NewsStory quoteData) {
        // A missing story or the None column means there is nothing to draw.
        if ((quoteData == null) || (columnType == ColumnType.None)) { return; }

        Runnable uiTask = null;

        switch (columnType) {

        case NewsDate:
            {
                String text = PriceFormatter.formatDate(QuoteField.NewsHeadlineDateTime, quoteData.newsDate);
                uiTask = new ViewUpdateRunnable(this, text, 12);
            }
            break;

        case SourceCode:
            {
                // The source code is a key into the session's localized texts, and the text is
                // shown in the user's language. An unknown key gives null text, not the raw code.
                LocalizedText src = dataStore.getTextsByKey(quoteData.sourceCode);
                String text = (src != null) ? src.getText(settings.language) : null;
                uiTask = new UiTextTask(this, text, 13);
            }
            break;

        case Category:
            {
                Listing rank = dataStore.findListing(quoteData.type);
                // A type with no matching listing falls back to an opaque gray color string.
                String color = (rank != null) ? rank.color : "#FFA0A0A0";
                uiTask = new UiTaskRunnable(this, color, 12);
            }
            break;

        case Headline:
            {
                // Under Simplified Chinese the headline goes through NumberUtils.toSimplified;
                // otherwise it is shown as stored.
                String text = (settings.language == Language.SimplifiedChinese) ?
                    NumberUtils.toSimplified(quoteData.headline) : quoteData.headline;
                uiTask = new UiActionTask(this, text, 12);
            }
            break;

        default:
            return;
        }

        MarketUtils.postToActivity(uiTask, activity);
    }

    public final void applyStyle() {
        RowViews vh = views;

        // The background and both text colors are read from the current theme, so calling this
        // again after a theme change restyles the row. The name label takes the content color; the
        // other and price labels take the sub-info color.
        int itemId = MarketUtils.getThemeResourceId(ColorKey.DRAW_NEWS_HEADLINE_LIST_ITEM);
        int txColor1 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_NEWS_CONTENT);
        int txColor2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_NEWS_SUBINFO);

        ((ViewGroup) vh.button).setBackgroundResource(itemId);
        ((TextView) vh.nameLabel).setTextColor(txColor1);
        ((TextView) vh.otherLabel).setTextColor(txColor2);
        ((TextView) vh.priceLabel).setTextColor(txColor2);
    }

    //// DataObserver methods

    @Override
    public final void onChanged(ObserverRegistry dataObject, ColumnType columnType) {
        // Only story notifications are handled; all others are ignored.
        if (dataObject instanceof NewsStory) {
            updateColumn(columnType, (NewsStory)dataObject);
        }
    }

}
