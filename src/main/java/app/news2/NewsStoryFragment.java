/*
 * Shows one news story page: headline, time, source text and body, plus a category color. A news
 * list hands the story in through onExtraData, which registers the fragment as an observer for
 * each column. Resume, data changes and observer callbacks all lead to refreshColumns or
 * updateColumn, which choose the text and target label for each column and write it with
 * showMessage. Theme updates restyle the labels and pick the body font size by device type.
 */
package app.news2;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import delegate.FragmentUiTask;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.profile.ViewHolder;
import app.quote3.Listing;
import app.quote3.NewsStory;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

import app.util.NumberUtils;

import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Theme;
import app.text.LocalizedText;

public class NewsStoryFragment extends WorkspaceFragment {

    public final ArrayList<ColumnType> columns = new ArrayList<ColumnType>();
    public NewsStory news = null;
    public final ViewHolder views = new ViewHolder();

    public NewsStoryFragment() {
        initColumns();
    }

    public final void initColumns() {
        mainType = FlowAction.NewsStory;

        // The size check stops the list from being filled twice, since both the constructor and
        // onAttach call this method.
        if (columns.size() <= 0) {
            columns.clear();
            columns.add(ColumnType.Headline);
            columns.add(ColumnType.NewsDate);
            columns.add(ColumnType.Category);
            columns.add(ColumnType.SourceCode);
            columns.add(ColumnType.StoryContent);
        }
    }

    /*
     * Start of code fragment: callbacks override
     */

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initColumns();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // updateColumn and onTitleUpdate write through the views cached here, so they rely on this
        // method having run.
        View view = inflater.inflate(LayoutRes.newsstory_view_ctrl, parent, false);
        views.view2 = view.findViewById(ViewIds.view_Workspace);
        views.scvScrollView = (VScrollView)view.findViewById(ViewIds.content_scrollview);

        views.tvTitle = (TextView)view.findViewById(ViewIds.lblVal_Title);
        views.tvStoryTime = (TextView)view.findViewById(ViewIds.lblVal_DateTime);
        views.tvCategory = (TextView)view.findViewById(ViewIds.lblVal_Category);
        views.tvContent = (TextView)view.findViewById(ViewIds.lblVal_Content);

        return(view);
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every column is redrawn on each resume, so the page reflects the current story and
        // settings after returning.
        refreshColumns();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /** The story a news list hands on when it opens this page. */
    @Override
    public final void onExtraData(Object object) {
        if (object instanceof NewsStory) {
            news = (NewsStory) object;
            // Registering for all columns makes later story changes arrive through onChanged, one
            // column at a time.
            news.registerAll(this, columns);
        }
    }

    public final void refreshColumns() {
        // Without a story, a story built from an empty string is drawn, so every label is still
        // written.
        NewsStory news = this.news != null ? this.news : new NewsStory("");
        for (ColumnType col : columns) { updateColumn(col, news); }
    }

    public final void updateColumn(ColumnType columnType, NewsStory newsStory) {
        if ((newsStory == null) || (columnType == ColumnType.None) || (views == null)) {
            return;
        }

        DisplaySettings settings = appSettings;
        // The flag is true only for Simplified Chinese; the headline and body are then passed
        // through NumberUtils.toSimplified.
        boolean isZhTw = (settings.language == Language.SimplifiedChinese);
        String text = null;
        TextView view = null;

        switch (columnType) {

        case NewsDate:
            text = PriceFormatter.formatDate(QuoteField.NewsHeadlineDateTime, newsStory.newsDate);
            view = views.tvStoryTime;
            break;

        case Category:
            {
                Listing rank = connectionState.findListing(newsStory.type);
                String color = (rank != null) ? rank.color : "#FFA0A0A0";
                // The category has no text label. Its listing color, or gray when the type has no
                // listing, goes to a fragment UI task posted to the activity, and the method
                // returns without calling showMessage.
                FragmentUiTask uiTask = new FragmentUiTask(this, color, 5);
                MarketUtils.postToActivity(uiTask, activity);
            }
            return;

        case SourceCode:
            {
                LocalizedText src = connectionState.getTextsByKey(newsStory.sourceCode);
                // The source code resolves to localized text in the current language, and that
                // text is shown in the tvCategory label.
                text = (src != null) ? src.getText(settings.language) : null;
                view = (TextView) views.tvCategory;
            }
            break;

        case Headline:
            text = isZhTw ? NumberUtils.toSimplified(newsStory.headline) : newsStory.headline;
            view = views.tvTitle;
            break;

        case StoryContent:
            {
                text = isZhTw ? NumberUtils.toSimplified(newsStory.content) : newsStory.content;
                // When g_2.n reports true for the body text, the MSG_NEWS_STORY_ERROR string is
                // shown in its place.
                if (android.support.v4.media.session.g_2.n(text)) {
                    text = MarketUtils.getStringRes(StringRes.MSG_NEWS_STORY_ERROR);
                }

                // Besides setting the body text, the content column posts a deferred UI step,
                // carrying this fragment, to the activity.
                MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(16, this), activity);
                view = (TextView) views.tvContent;
            }
            break;

        default:
            return;
        }

        // Only text columns reach this point, and each has set both the text and the label that
        // shows it.
        showMessage(view, text);
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // The title takes the header background. Title, source and body labels get their own theme
        // colors, and the time label gets the sub-info color.
        setBackgroundResourceOf(views.tvTitle, ColorKey.DRAW_NEWS_HEADLINE_HEADER);
        setTextColorRes(views.tvTitle, ColorKey.FGCOLOR_TEXT_TITLE);
        setTextColorRes((TextView) views.tvCategory, ColorKey.FGCOLOR_TEXT_TITLE);
        setTextColorRes((TextView) views.tvContent, ColorKey.FGCOLOR_TEXT_NEWS_CONTENT);
        setTextColorRes(views.tvStoryTime, ColorKey.FGCOLOR_TEXT_NEWS_SUBINFO);

        {
            final int deviceType = appSettings.deviceType;
            int fontSize = DimenRes.fontsize_x_large;

            // Device type 3 uses the small content font
            if (deviceType == 3) {
                fontSize = DimenRes.fontsize_small;
            }

            //:NOTE: Update the content text font size
            TextView tv = (TextView) views.tvContent;
            if (tv != null) {
                // The dimension is already in pixels and is applied with COMPLEX_UNIT_PX, so it is
                // not scaled a second time.
                float fontPxSize = activity.getResources().getDimension(fontSize);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPxSize);
            }
        }
    }

    /*
     * Start of code fragment: DataObserver methods and callbacks
     */

    @Override
    public final void onChanged(ObserverRegistry dataObject, ColumnType columnType) {
        super.onChanged(dataObject, columnType);

        if (dataObject instanceof NewsStory) {
            // After the base class has handled the change, a story change redraws only the column
            // that changed.
            updateColumn(columnType, (NewsStory)dataObject);
        }
    }

    @Override
    public final void onDataChanged(Language langCode) {
        updateTitle();

        final int deviceType = appSettings.deviceType;
        // Device type 3 keeps its current background; other types are reset to the solid workspace
        // color before every column is redrawn.
        if (deviceType != 3) {
            setBackgroundColorRes(views.view2, ColorKey.BGCOLOR_VIEW_WS_SOLID);
        }

        refreshColumns();
    }

}
