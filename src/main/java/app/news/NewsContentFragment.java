/*
 * Shows one news story (headline, date, source title and body text) and lets the user pull to
 * refresh it. The story key arrives through onExtraData, onStart looks the story up in the price
 * cache and registers this fragment for the columns in displayFields, and each later change to one
 * column reaches onChanged and is written to its view by bindField. A refresh shows the overlay
 * and sends a request built from the story id and date; the overlay is hidden again when
 * onItemSelected gets the status that ends it. Views are found in onCreateView, wired into the
 * composite control in onViewCreated and released in onDestroyView.
 */
package app.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.chartsettings.ChartViewHolder;
import app.util.NumberUtils;
import app.util.DateUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.event.QuoteEvent;
import app.language.Language;
import app.types.ColumnType;
import app.model.TaskCodes;
import app.types.Theme;
import app.quote2.ClickHandler;
import app.quote3.NewsStory;
import app.model6.ModelBase;
import app.text.LocalizedText;
import app.ui.ClickDispatcher;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;
import app.ui4.IndicatorUpdateTask;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class NewsContentFragment extends WorkspaceFragment implements WidgetStateCallback
{
    /**
     * Holds every view found in onCreateView; an entry stays null when the inflated layout lacks
     * that id.
     */
    public final ChartViewHolder       contentViews = new ChartViewHolder(null);
    public final static int DEFAULT_VALUE = 0;
    /**
     * Column types this fragment listens for on the story and binds on a full rebind; guarded by
     * its own lock in resetDisplayFields and bindAllFields.
     */
    public final ArrayList          displayFields   = new ArrayList();
    /**
     * Price-cache key of the story, set only through onExtraDataWithFlag; onStart needs it before
     * it can find the story.
     */
    public String                   newsKey         = null;
    public NewsStory                story           = null;
    
    @Override
    public final void setEnabledState(final Boolean b) {
    }
    
    /**
     * Fills displayFields at construction so a rebind before onStart still walks the four default
     * columns.
     */
    public NewsContentFragment() {
        this.resetDisplayFields();
    }
    
    @Override
    public void onDataChanged(Language updateLanguage) {
        // A language change rebinds every field because the headline, source title and content
        // text all depend on the language setting.
        this.updateTitle();
        this.bindAllFields();
    }
    
    @Override
    public void onTitleUpdate(Theme newTheme) {
        super.onTitleUpdate(newTheme);
        final View bodyView = (ViewGroup)this.views.bodyView;
        if (bodyView != null) {
            bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        final View titleView = contentViews.titleView;
        if (titleView != null) {
            // With popup navigation the title bar gets a flat theme colour; otherwise it gets a
            // themed background image.
            if (sUsePopupNavigation) {
                titleView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            }
            else {
                titleView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }
        final ImageView titleTopImage = contentViews.titleTopImage;
        if (titleTopImage != null) {
            titleTopImage.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        final TextView titleLabel = contentViews.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        }
        g_2.setStateImages(contentViews.backButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H), 0);
        g_2.setStateImages(contentViews.shareButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_H), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SHARE_D));
        final CompositeCtrl h = contentViews.compositeCtrl;
        if (h != null) {
            h.applyBackground();
        }
    }
        
    @Override
    public void onDestroyView() {
        // Unregisters before the views go, so later story changes are no longer sent to this
        // fragment.
        if (this.story != null) {
            this.story.removeListener(this);
            this.story = null;
        }
        // With story now null, this binds against a fresh NewsStory(null), replacing the old
        // story's text in the views.
        this.bindAllFields();
        final CompositeCtrl h = contentViews.compositeCtrl;
        if (h != null) {
            h.attachFragments();
            contentViews.compositeCtrl.scrollCallback = null;
        }
        super.onDestroyView();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        // Only a start with no story, such as the first one or one after onDestroyView, looks the
        // story up; later starts keep the registered story.
        if (this.story == null) {
            final NewsStory s = priceCache.getOrCreateQuote(newsKey, false);
            if (this.story != null) {
                this.story.removeListener(this);
                this.story = null;
            }
            if (s != null) {
                this.story = s;
                // The list is reset before registerAll so the story is subscribed to exactly the
                // four default columns.
                this.resetDisplayFields();
                this.story.registerAll(this, displayFields);
            }
            this.bindAllFields();
        }
        ((ViewGroup)this.views.bodyView).post(new DeferredRefreshStep(17, (Object)this));
    }
    
    /**
     * Writes one column of newsStory to its view, chosen by ordinal: 431 the headline, 867 the
     * source title, 433 the date and time, 442 the body text. ColumnType.None, a null story and
     * any other ordinal do nothing, and all text goes through setTextLater.
     */
    public final void bindField(final ColumnType columnType, final NewsStory newsStory) {
        if (!columnType.equals(ColumnType.None) && newsStory != null) {
            switch (columnType.ordinal()) {
                default: {
                    switch (columnType.ordinal()) {
                    	case 431:
                        	String text3;
                            // Simplified Chinese converts the headline with
                            // NumberUtils.toSimplified; every other language shows it unchanged.
                            if (appSettings.language.equals(Language.SimplifiedChinese)) {
                                text3 = NumberUtils.toSimplified(newsStory.headline);
                            }
                            else {
                                text3 = newsStory.headline;
                            }
                            this.setTextLater(contentViews.headlineLabel, text3);
                            // picks a random entry of the code table
                            final double nextDouble = new Random().nextDouble();
                            final double range = 49;
                            final int[] codes = TaskCodes.codes;
                            int code;
                            if ((int)(nextDouble * range) < 50) {
                                code = codes[(int)(new Random().nextDouble() * range)];
                            }
                            else {
                                code = 0;
                            }
                            // A nonzero code is posted to the UI thread as an IndicatorUpdateTask
                            // for this fragment; a zero code posts nothing.
                            if (code != 0) {
                                MarketUtils.postToUi(new IndicatorUpdateTask(code, 1, this));
                            }
                        	break;
                        case 867:
                        	// The source code is looked up in the connection's localized texts; an
                        	// unknown code leaves the title empty.
                        	LocalizedText localizedText = connectionState.getTextsByKey(newsStory.sourceCode);
                            String text4;
                            if (localizedText != null) {
                                text4 = localizedText.getText(appSettings.language);
                            }
                            else {
                                text4 = "";
                            }
                            this.setTextLater(contentViews.titleLabel, text4);
                        	break;
                        case 433:
                        	this.setTextLater(contentViews.dateTimeLabel, PriceFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsStory.newsDate));
                        	break;
                        case 442:
                        	// The error message is kept unless newsStory.flag is true or
                        	// g_2.n(content) is false; in either of those cases the content itself
                        	// is shown, converted for Simplified Chinese.
                        	String text2 = MarketUtils.getStringRes(StringRes.MSG_NEWS_STORY_ERROR);
                            if (newsStory.flag || !g_2.n(newsStory.content)) {
                                if (appSettings.language.equals(Language.SimplifiedChinese)) {
                                    text2 = NumberUtils.toSimplified(newsStory.content);
                                }
                                else {
                                    text2 = newsStory.content;
                                }
                            }
                            this.setTextLater(contentViews.contentText, text2);
                            break;
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final View d = contentViews.backButton;
        if (d != null) {
            d.setOnClickListener(new ClickHandler(11, (Object)this));
        }
        final View e = contentViews.shareButton;
        if (e != null) {
            e.setOnClickListener(new ClickDispatcher(14, (Object)this));
        }
        final RelativeLayout k = contentViews.contentView;
        // The headline and content layouts are detached from the body here before being handed to
        // the composite control as groups below.
        if (k != null) {
            ((ViewGroup)this.views.bodyView).removeView((View)k);
        }
        final RelativeLayout j = contentViews.headlineView;
        if (j != null) {
            ((ViewGroup)this.views.bodyView).removeView((View)j);
        }
        final CompositeCtrl h = contentViews.compositeCtrl;
        if (h != null) {
            // Swipe refresh is tied to the found refresh layout, and this fragment becomes the
            // scroll callback that onDestroyView clears again.
            h.setFragmentManager(this.getAppChildFragmentManager());
            contentViews.compositeCtrl.fillLast = false;
            contentViews.compositeCtrl.setSwipeRefresh(contentViews.refreshLayout, true);
            contentViews.compositeCtrl.setRefreshState(true);
            contentViews.compositeCtrl.scrollCallback = this;
        }
        final RelativeLayout headlineGroup = contentViews.headlineView;
        if (headlineGroup != null) {
            contentViews.compositeCtrl.addGroup(headlineGroup);
        }
        if (contentViews.contentText != null) {
            contentViews.compositeCtrl.addGroup(contentViews.contentView);
        }
        final CompositeCtrl h2 = contentViews.compositeCtrl;
        if (h2 != null) {
            h2.rebuildViews();
        }
    }
    
    @Override
    public final void onRefresh2() {
        // While the overlay shows, a request counts as pending, so a second refresh is ignored
        // until onItemSelected hides it.
        if (overlayVisible) {
            return;
        }
        if (story != null) {
            boolean requested = true;
            this.setOverlayVisible(true);
            final NewsStory n = story;
            final String id = n.id;
            final Date newsDate = n.newsDate;
            // The request needs both an id and a date; with either missing nothing is sent and the
            // overlay is hidden at once, so a story with an empty id never leaves the overlay up.
            if (!g_2.n(id) && !DateUtils.isEmpty(newsDate)) {
                final ModelBase modelBase = new ModelBase();
                // The built URL is both stored as the model's name and sent as the request.
                final String request = modelBase.name = this.host.mobileUrls.buildNewsStoryUrl(id, newsDate);
                modelBase.level = 9;
                this.sendRequest(request, modelBase);
            }
            else {
                requested = false;
            }
            if (!requested) {
                this.setOverlayVisible(false);
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Replaces the list with the four columns Headline, NewsDate, SourceCode and StoryContent
     * under the list's lock, so a rebind in progress never sees it half filled.
     */
    public final void resetDisplayFields() {
		synchronized (this.displayFields) {
			if (this.displayFields.size() > 0) {
				this.displayFields.clear();
			}
			this.displayFields.add(ColumnType.Headline);
			this.displayFields.add(ColumnType.NewsDate);
			this.displayFields.add(ColumnType.SourceCode);
			this.displayFields.add(ColumnType.StoryContent);
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
    }

    /**
     * Rebinds every listed column from the current story, or from a new NewsStory(null) when there
     * is none, while holding the list's lock so resetDisplayFields cannot change the list
     * mid-loop.
     */
    public final void bindAllFields() {
        NewsStory newsStory = story;
        if (newsStory == null) {
            newsStory = new NewsStory(null);
        }
        synchronized (displayFields) {
            final Iterator iterator = displayFields.iterator();
            while (iterator.hasNext()) {
                bindField((ColumnType) iterator.next(), newsStory);
            }
        }
    }
   
    @Override
    public final void setVisibleState(final Boolean b) {
        // Any visibility change, whatever the flag, starts a refresh attempt; the guards in
        // onRefresh2 decide whether a request goes out.
        this.onRefresh2();
    }
    
    @Override
    public final void onExtraData(final Object o) {
        this.onExtraDataWithFlag(o, false);
    }
    
    @Override
    public final void onExtraDataWithFlag(final Object o, final boolean b) {
        // Non-String extras are ignored and the flag is unused; a new key takes effect only at the
        // next onStart that finds no story.
        if (!(o instanceof String)) {
            return;
        }
        this.newsKey = (String)o;
    }
    
    @Override
    public final void onItemSelected(final QuoteEvent quoteEvent) {
        // Only a status for which IntEnums.ordinal returns 8 ends the refresh: fields are rebound and the
        // overlay is hidden.
        if (IntEnums.ordinal(quoteEvent.level) == 8) {
            this.bindAllFields();
            this.setOverlayVisible(false);
        }
    }
    
    @Override
    public final void onChanged(final ObserverRegistry observerRegistry, final ColumnType columnType) {
        super.onChanged(observerRegistry, columnType);
        // Only notifications from a NewsStory are bound, one column at a time.
        if (observerRegistry instanceof NewsStory) {
            this.bindField(columnType, (NewsStory)observerRegistry);
        }
    }
    
    @Override
    public final void onReady() {
        // Expects the composite control to have been found in the layout, as it is used here
        // without a null check.
        this.contentViews.compositeCtrl.layoutGroups();
    }

    @Override
    public void O1() {
        E = true;
    }
    
    @Override
    public void N1() {
        E = true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState2) {
        super.onCreate(savedInstanceState2);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Popup navigation inflates a different layout; any id missing from the chosen layout
        // leaves the matching field below null.
        final int layout_id = WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_news_content_view_ctrl : LayoutRes.news_content_view_ctrl;
        final ViewGroup viewGroup2 = (ViewGroup)layoutInflater.inflate(layout_id, viewGroup, false);
        this.views.bodyView = viewGroup2;
        this.contentViews.titleLabel = (TextView)viewGroup2.findViewById(ViewIds.lbl_Title);
        this.contentViews.titleTopImage = (ImageView)viewGroup2.findViewById(ViewIds.imgTitleTop);
        this.contentViews.titleView = (RelativeLayout)viewGroup2.findViewById(ViewIds.viewTitle);
        this.contentViews.backButton = (CustImageButton)viewGroup2.findViewById(ViewIds.btn_Back);
        this.contentViews.shareButton = (CustImageButton)viewGroup2.findViewById(ViewIds.btn_Share);
        this.contentViews.contentText = (TextView)viewGroup2.findViewById(ViewIds.txtContent);
        this.contentViews.headlineView = (RelativeLayout)viewGroup2.findViewById(ViewIds.viewHeadline);
        this.contentViews.contentView = (RelativeLayout)viewGroup2.findViewById(ViewIds.viewContent);
        this.contentViews.logoImage = (ImageView)viewGroup2.findViewById(ViewIds.imgLogo);
        this.contentViews.headlineLabel = (TextView)viewGroup2.findViewById(ViewIds.lbl_Headline);
        this.contentViews.dateTimeLabel = (TextView)viewGroup2.findViewById(ViewIds.lbl_DateTime);
        this.contentViews.sourceLabel = (TextView)viewGroup2.findViewById(ViewIds.lbl_Source);
        this.contentViews.compositeCtrl = (CompositeCtrl)viewGroup2.findViewById(ViewIds.compCtrl);
        this.contentViews.refreshLayout = (SwipeRefreshLayout)viewGroup2.findViewById(ViewIds.dragToRefresh);
        return (View)viewGroup2;
    }
}
