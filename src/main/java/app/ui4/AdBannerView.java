/*
 * Builds an image banner pager. A list handed to setDataContext is copied into dataList, mirrored
 * into displayList, and each ImageInfo then becomes a clickable full-size ImageItemView page in a
 * RecycledViewPagerAdapter. While the view is attached to a window, a java.util.Timer runs a
 * TaskRunner every five seconds; detaching cancels it. Taps reach ClickDispatcher action 0, which
 * reads the tapped page's ImageInfo tag and opens its URL through router.
 */
package app.ui4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.LayoutAndEventHelpers;

import app.api.MarketUtils;
import app.api.TaskRunner;
import app.common.AdViews;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.model3.ImageInfo;
import app.trading.ui.MainFragment;
import app.ui.widget.RecycledViewPagerAdapter;
import app.ui2.ImageItemView;
import app.ui2.PagerPageListener;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import java.util.ArrayList;
import java.util.Timer;
import ui.viewpager.ViewPagerHolder;

public final class AdBannerView
        extends BaseView {
    /**
     * Screen router the click handler uses to open a tapped image's URL; while it is null, taps do
     * nothing.
     */
    public MainFragment router;
    public final AdViews views = new AdViews((LayoutAndEventHelpers) null);
    /**
     * Copy of the list last given to setDataContext, guarded by its own monitor, which
     * syncDisplayList takes before displayList's.
     */
    public final ArrayList dataList = new ArrayList<>();
    /**
     * Entries the pages are built from; onRefresh iterates it as ImageInfo under its lock, so it
     * must hold only ImageInfo objects.
     */
    public final ArrayList displayList = new ArrayList<>();
    public RecycledViewPagerAdapter adapter = null;
    /**
     * Non-null only while the view is attached to a window.
     */
    public Timer timer = null;

    public AdBannerView(Activity activity) {
        super(activity);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // returned root is this view and the lookups below search it.
        View root = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(LayoutRes.uc_advertisement_view, this, true);
        views.pager = (ViewPagerHolder) root.findViewById(ViewIds.pager);
        views.indicator = (CustPageIndicator) root.findViewById(ViewIds.indicator_floatPage);
        if (this.adapter == null) {
            this.adapter = new RecycledViewPagerAdapter();
        }

        int count = this.adapter.getCount();
        ViewPagerHolder pager = this.views.pager;
        if (pager != null) {
            pager.setAdapter(this.adapter);
            // An off-screen limit of count minus one keeps every page alive, e.g. 4 pages give a
            // limit of 3; the step is skipped when the adapter is empty.
            if (count > 0) {
                this.views.pager.setOffscreenPageLimit(this.adapter.getCount() - 1);
                this.views.pager.setCurrentItem(0);
            }

            this.views.pager.addPageListener(new PagerPageListener(this, 1));
        }

        CustPageIndicator indicator = this.views.indicator;
        if (indicator != null) {
            // The dot count comes from displayList as it stands at construction, and the first dot
            // is selected.
            indicator.setItemCount(this.displayList.size());
            this.views.indicator.setHidden(false);
            this.views.indicator.setItemDrawable(DrawableIds.bg_radio_indicator_w);
            this.views.indicator.setItemSelected(0);
        }
    }

    /**
     * A null entry yields null, which onRefresh skips instead of adding a page.
     */
    public final ImageItemView createImageView(ImageInfo info) {
        if (info == null) {
            return null;
        } else {
            ImageItemView imageView = new ImageItemView(this.context);
            imageView.setDataContext(info);
            imageView.setBackgroundColor(0);
            imageView.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The ImageInfo is stored as the tag because ClickDispatcher action 0 reads it back
            // from the tapped view to find the URL.
            imageView.setTag(info);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new ClickDispatcher(0, this));
            return imageView;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only one timer per attachment: an attach without a detach in between keeps the running
        // one.
        if (this.timer == null) {
            Timer timer = new Timer("TimerEvent_Second");
            this.timer = timer;
            // The first run is immediate, then one every 5000 ms, on the timer's own background
            // thread rather than the UI thread.
            timer.schedule(new TaskRunner(3, this), 0L, 5000L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer timer = this.timer;
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
            // the next attach builds a new one.
            timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void onRefresh() {
        // All pages are discarded and rebuilt from displayList while its lock is held, so
        // syncDisplayList cannot swap the entries mid-loop.
        synchronized (this.displayList) {
            this.adapter.clearRecycled();
            for (ImageInfo info : (ArrayList<ImageInfo>) this.displayList) {
                ImageItemView imageView = this.createImageView(info);
                if (imageView != null) {
                    this.adapter.addRecycledView(imageView);
                }
            }
        }
        // Once the pages are rebuilt, a DispatchTask with code 7 for this view is handed to
        // MarketUtils.postToUi.
        MarketUtils.postToUi(new DispatchTask(7, this));
    }

    /**
     * Replaces displayList's contents with dataList's; the locks are taken in
     * dataList-then-displayList order, which any other code taking both must follow.
     */
    public final void syncDisplayList() {
        synchronized (this.dataList) {
            synchronized (this.displayList) {
                if (this.displayList.size() > 0) {
                    this.displayList.clear();
                }

                if (this.dataList.size() > 0) {
                    for (ImageInfo info : (ArrayList<ImageInfo>) this.dataList) {
                        this.displayList.add(info);
                    }
                }
            }
        }
    }

    /**
     * A null or empty list leaves the banner with no pages; addAll copies references, not the
     * ImageInfo objects. Sync then refresh run in that order so the rebuild sees the new entries.
     */
    public void setDataContext(ArrayList list) {
        synchronized (this.dataList) {
            if (this.dataList.size() > 0) {
                this.dataList.clear();
            }

            if (list != null && list.size() > 0) {
                this.dataList.addAll(list);
            }
        }

        this.syncDisplayList();
        this.onRefresh();
    }
}
