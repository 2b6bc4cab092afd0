/*
 * Supplies the headline list of a NewsFragment through SectionAdapter's sectioned interface, using
 * one flat section whose rows are listener.newsItems. getCount and getItem read that list live, so
 * the list follows the fragment's current items and is empty while listener is null. getRowView
 * inflates a row once and keeps a NewsHeadlineItem as its tag. Each reuse moves that item's
 * registrations from the old story to the new one, then redraws four columns.
 */
package app.news2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.delegate.LayoutRes;
import app.quote3.NewsStory;
import app.types.ColumnType;
import app.ui2.SectionAdapter;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;

/**
 * The headline list of a NewsFragment: one row per story of listener.newsItems, without section
 * headers. A tap on a row selects its story in the fragment.
 */
public final class NewsAdapter extends SectionAdapter {
    public NewsFragment listener;

    public NewsAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    @Override
    public int getCount() {
        NewsFragment fragment = this.listener;
        return fragment != null ? fragment.newsItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        NewsFragment fragment = this.listener;
        // Out-of-range positions give null instead of throwing, and getRowView passes that null on
        // as the row's story.
        if (fragment == null || position < 0 || position >= fragment.newsItems.size()) {
            return null;
        }
        return fragment.newsItems.get(position);
    }

    @Override
    public int getSectionCount() {
        // No sections are reported, so getHeaderView is never given real work and returns no view;
        // getItemCount returns the full row count for any section index.
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        return getCount();
    }

    @Override
    public void bindSectionHeader(View view, int section) {
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * A recycled row keeps its NewsHeadlineItem (the view's tag), which moves from its old story to
     * the row's story.
     */
    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int row) {
        View view = convertView;
        // A convertView without a NewsHeadlineItem tag is treated like no convertView, and a fresh
        // row is inflated.
        NewsHeadlineItem item = view != null ? (NewsHeadlineItem) view.getTag() : null;
        if (item == null) {
            // The row layout is picked from the static WorkspaceFragment.sUsePopupNavigation at
            // inflate time, so recycled rows keep the layout they were first built with.
            view = LayoutInflater.from(activity).inflate(WorkspaceFragment.sUsePopupNavigation
                    ? LayoutRes.mx_news_headline_row_ctrl : LayoutRes.news_headline_row_ctrl, parent, false);
            item = new NewsHeadlineItem();
            item.activity = activity;
            item.views.button = view;
            item.views.nameLabel = view.findViewById(ViewIds.lbl_Headline);
            item.views.otherLabel = view.findViewById(ViewIds.lbl_Category);
            item.views.priceLabel = view.findViewById(ViewIds.lbl_DateTime);
            item.views.separator = view.findViewById(ViewIds.viewSep);
            item.columns.add(ColumnType.Headline);
            item.columns.add(ColumnType.NewsDate);
            item.columns.add(ColumnType.SourceCode);
            item.columns.add(ColumnType.Category);
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at tap time rather than captured, so a recycled row opens
                    // the story it shows now, not the one it was built for.
                    NewsHeadlineItem tapped = (NewsHeadlineItem) v.getTag();
                    if (listener != null && tapped.news != null) {
                        listener.selectItem(tapped.news);
                        // Only the full page shows the story beside the list; others open it.
                        if (listener.subType != app.types.AccountType.Full) {
                            listener.sendAction(v, app.types.FlowAction.NewsStory, tapped.news.id, null, tapped.news);
                        }
                    }
                }
            });
        }

        NewsStory story = (NewsStory) getItem(row);
        // Stories are compared by identity, so rebinding the same story skips the
        // unregister/register pair and avoids duplicate registrations.
        if (item.news != story) {
            if (item.news != null) {
                // Dropping the old story's registrations stops it from redrawing a row that now
                // shows another story.
                item.news.unregisterAll(item, item.columns);
            }
            item.news = story;
            if (story != null) {
                story.registerAll(item, item.columns);
            }
        }
        // Style and every column are rewritten on each bind, even when the story is unchanged, so
        // a recycled view never shows stale text.
        item.applyStyle();
        for (int i = 0; i < item.columns.size(); i++) {
            item.updateColumn(item.columns.get(i), story);
        }
        return view;
    }
}
