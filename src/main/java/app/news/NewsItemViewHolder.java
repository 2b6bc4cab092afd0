/*
 * Binds one news story to a list row and keeps the row current. setStory swaps the listener
 * registration only when a different story is given, then refresh binds the headline, date and
 * source text for every listed column. Later single-column changes arrive through onChanged. A
 * language change through onAction rebinds everything, while the theme callback does nothing.
 */
package app.news;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.util.NumberUtils;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.types.ColumnType;
import app.model.TaskCodes;
import app.types.Theme;
import app.quote3.NewsStory;
import app.table2.ThemedTextHolder;
import app.text.LocalizedText;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask2;
import app.ui4.TextViewHolder;

import java.util.ArrayList;

public final class NewsItemViewHolder extends ThemedTextHolder
{
    public final static int DEFAULT_VALUE = 0;
    public final TextViewHolder views      = new TextViewHolder((Object) null);
    public final ArrayList      displayFields = new ArrayList();
    public NewsStory            story         = null;
    public int                  colorIndex    = 1;
    
    /**
     * Looks up the row's views once. The holder slots do not match their contents by name: the
     * logo image goes in dividerView, the date label in title, the category label in iconView, the
     * headline label in valueView and the separator in changeView.
     */
    public NewsItemViewHolder(final View view) {
        super(view);
        this.views.dividerView = (ImageView)view.findViewById(ViewIds.imgLogo);
        this.views.title = (TextView)view.findViewById(ViewIds.lbl_DateTime);
        this.views.iconView = (TextView)view.findViewById(ViewIds.lbl_Category);
        this.views.valueView = (TextView)view.findViewById(ViewIds.lbl_Headline);
        this.views.changeView = view.findViewById(ViewIds.viewSep);
        g_2.setCornerRadius((ImageView)this.views.dividerView, MarketUtils.getSettingIndex(15));
        this.resetDisplayFields();
    }
    
    /**
     * Writes one column to its row view by ordinal: 431 the headline, 867 the source text into the
     * category label, 433 the formatted date into the date label. ColumnType.None, a null story
     * and any other ordinal, the body text included, are ignored.
     */
    public final void bindField(final ColumnType columnType, final NewsStory newsStory) {
        if (!columnType.equals(ColumnType.None) && newsStory != null) {
        	switch (columnType.ordinal()) {
            	case 431:
            		String text2;
                    final NewsStory newsStory2 = newsStory;
                    if (ThemedTextHolder.defaultStyle.language.equals(Language.SimplifiedChinese)) {
                        text2 = NumberUtils.toSimplified(newsStory2.headline);
                    }
                    else {
                        text2 = newsStory2.headline;
                    }
                    this.bindPlainText((TextView)this.views.valueView, text2);
                    // the row position, shifted by the color index, selects an entry of the code table
                    final int position = childIndex;
                    final int[] codes = TaskCodes.codes;
                    int slot;
                    // A negative colorIndex counts as 0 and the sum wraps at 50: position 48 with
                    // colorIndex 1 gives slot 49, and position 60 with colorIndex 1 gives 61 % 50
                    // = 11.
                    if (position + ((colorIndex >= 0) ? colorIndex : 0) >= 50) {
                        slot = (position + ((colorIndex >= 0) ? colorIndex : 0)) % 50;
                    }
                    else {
                        slot = position + ((colorIndex >= 0) ? colorIndex : 0);
                    }
                    int code;
                    if (slot < 50) {
                        code = codes[slot];
                    }
                    else {
                        code = 0;
                    }
                    // Only a nonzero code posts a UiUpdateTask2 for this row to the UI thread.
                    if (code != 0) {
                        MarketUtils.postToUi(new UiUpdateTask2(code, 2, this));
                    }
            	break;
    	        case 867:
    	        	String s3;
    	            final LocalizedText localizedText = ThemedTextHolder.textStyle.getTextsByKey(newsStory.sourceCode);
    	            if (localizedText != null) {
    	                s3 = localizedText.getText(ThemedTextHolder.defaultStyle.language);
    	            }
    	            else {
    	                // An unknown source code leaves the category label empty.
    	                s3 = "";
    	            }
    	            this.bindPlainText((TextView)this.views.iconView, s3);
    	    	break;
    	    	case 433:
                	this.bindPlainText(this.views.title, PriceFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsStory.newsDate));
                break;
            }
        }
    }
    
    public final void resetDisplayFields() {
        synchronized (this.displayFields) {
            if (this.displayFields.size() > 0) {
                this.displayFields.clear();
            }
            this.displayFields.add(ColumnType.Headline);
            this.displayFields.add(ColumnType.NewsDate);
            this.displayFields.add(ColumnType.SourceCode);
        }
    }
    
    public final void setStory(final NewsStory newsStory) {
        // Setting the same story again keeps its registration but still rebinds below.
        if (this.story != newsStory) {
            if (this.story != null) {
                this.story.removeListener(this);
                this.story = null;
            }
            if (newsStory != null) {
                this.story = newsStory;
                // The list is reset before registering so the story reports only the three row
                // columns.
                this.resetDisplayFields();
                this.story.registerAll(this, displayFields);
            }
        }
        this.refresh();
    }
    
    public final void refresh() {
		this.useAnimation = false;
		// Falls back to a new NewsStory(null) when no story is set, so a row without a story is
		// still rebound.
		NewsStory story = this.story != null ? this.story : new NewsStory(null);
		synchronized (this.displayFields) {
			for (Object aDisplayFields : this.displayFields) {
				    ColumnType columnType = (ColumnType) aDisplayFields;
					this.bindField(columnType, story);

			}
		}
		
        // After binding, a RunnableDispatcher tagged 16 for this row is posted to the UI thread.
        MarketUtils.postToUi(new RunnableDispatcher(16, (Object)this));
    }
    
    @Override
    public final void onData(Theme newTheme) {}

    @Override
    public final void onAction(Language arg0) {
        this.refresh();
    }
    
    @Override
    public final void onChanged(final ObserverRegistry observerRegistry, final ColumnType columnType) {
        if (observerRegistry instanceof NewsStory) {
            this.bindField(columnType, (NewsStory)observerRegistry);
        }
    }
}
