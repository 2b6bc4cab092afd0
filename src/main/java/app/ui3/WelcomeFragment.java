/*
 * Runs a two-page onboarding pager. onCreateView inflates the layout and caches the skip, next,
 * pager and indicator views. onViewCreated then relies on those references: it wires click
 * handlers, builds matching page lists in pages and the LayoutAdapter, registers a
 * SelectionListener and fills the slides through refreshPages. currentPage is shared with that
 * listener, which moves it on swipes and calls updateNextButton to choose between next and start
 * labels. onDestroyView unregisters the callback and detaches the adapter, and dismissOverlay
 * removes the overlay fragment from the host activity and lets the host continue.
 */
package app.ui3;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.emoji2.text.DeferredUiStep;
import androidx.fragment.app.AppFragment;
import androidx.fragment.app.ActivityFragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.cell.UiTextTask;
import app.config2.SettingsStore;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.ui.ClickHandler;
import app.ui.WelcomeView;
import app.ui.tasks.PagerProgressRunnable;
import app.ui.tasks.UiTaskRunnable;
import app.ui.widget.LayoutAdapter;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;

import app.types.Theme;

import app.auth.PointerTracker;

/**
 * Fragment for the app welcome / onboarding flow.
 *
 *   onDataChanged -> refreshPages() updates slide text
 *   onTitleUpdate -> applies theme colors
 */
public class WelcomeFragment extends WorkspaceFragment {

    public static final int DEFAULT_VALUE = 0;

    /* -------------------------------------------------------------------- */
    /*  Activity reference                                                  */
    /* -------------------------------------------------------------------- */
    public SplashBaseActivity activity3 = null;

    /* -------------------------------------------------------------------- */
    /*  Local state                                                         */
    /* -------------------------------------------------------------------- */
    public final ViewRefs views44 = new ViewRefs(0);
    /**
     * Index of the visible page. onDestroyView does not reset it, so a recreated view returns to
     * the same page through setCurrentItem.
     */
    public int currentPage = 0;

    /* -------------------------------------------------------------------- */
    /*  Base overrides                                                      */
    /* -------------------------------------------------------------------- */
    @Override
    public final void onDataChanged(Language l) {
        // The title is updated first, then slide text, the skip label and the next label are
        // rebuilt in the new language.
        updateTitle();
        refreshPages();
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // fgColor and the per-page textColor below read the same key; both buttons get bgColor for
        // state 2, and only the next button also gets the login background for state 1.
        int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H);
        int btnTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_DEF);

        if (views44.nextButton != null) {
            views44.nextButton.setTextColor(btnTextColor);
            // onCreateView stored these fields as Button, so the Button casts hold for views that
            // came from the inflated layout.
            g_2.setStateColor((Button) views44.nextButton,
                    MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_LOGIN), 1);
            g_2.setStateColor((Button) views44.nextButton, bgColor, 2);
        }

        if (views44.skipButton != null) {
            views44.skipButton.setTextColor(fgColor);
            g_2.setStateColor((Button) views44.skipButton, bgColor, 2);
        }

        // Apply theme to each welcome view page
        if (adapter != null) {
            // Only WelcomeView items are recolored; any other view in the adapter is left
            // unchanged.
            for (View v : adapter.items) {
                if (v instanceof WelcomeView) {
                    WelcomeView page = (WelcomeView) v;
                    int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                    PointerTracker labels = page.views;
                    // Title and content labels come from the page's views holder and are cast to
                    // TextView; a null label is skipped.
                    TextView titleLabel = (TextView) labels.startPoints;
                    if (titleLabel != null) {
                        titleLabel.setTextColor(textColor);
                    }
                    TextView contentLabel = (TextView) labels.previousPoints;
                    if (contentLabel != null) {
                        contentLabel.setTextColor(textColor);
                    }
                }
            }
        }

        if (views44.pageIndicator != null) {
            ((CustPageIndicator) views44.pageIndicator)
                    .setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (adapter != null) {
            // Dropping the adapter makes onViewCreated build a new one when the view is recreated.
            adapter = null;
        }

        if (views44.viewPager != null) {
            // The callback is unregistered and cleared so that a recreated view registers a fresh
            // SelectionListener on its new pager.
            if (views44.pageChangeListener != null) {
                ((ViewPager2) views44.viewPager).unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) views44.pageChangeListener);
                views44.pageChangeListener = null;
            }
            ((ViewPager2) views44.viewPager).removeAllViews();
            ((ViewPager2) views44.viewPager).setAdapter(null);
        }
    }

    @Override
    public final void onReady() {
    }

    /* -------------------------------------------------------------------- */
    /*  Activity interaction                                                */
    /* -------------------------------------------------------------------- */
    /**
     * Dismiss the welcome overlay, optionally save the login state, and resume
     * the update-or-proceed flow.
     */
    public final void dismissOverlay(boolean markLoggedIn) {
        // Without a host activity there is nothing to dismiss, so the call returns without effect.
        if (activity3 == null) return;

        SplashBaseActivity host = activity3;
        host.transitioning = false;

        if (markLoggedIn) {
            // Only when markLoggedIn is true is the host's appState.email copied into
            // settings.welcomeVersion and the login state saved; otherwise settings are not
            // touched here.
            host.settings.welcomeVersion = host.appState.email;
            SettingsStore.getInstance().getClass();
            SettingsStore.saveLoginState();
        }

        if (host.overlayFragment != null) {
            // The overlay is removed only if a fragment is still registered in the viewOverlay
            // container, but the host's reference and that fragment's activity link are cleared
            // either way.
            AppFragment found = host.getAppFragmentManager().findAppFragmentById(ViewIds.viewOverlay);
            if (found != null) {
                ActivityFragmentManager fm = host.getAppFragmentManager();
                fm.getClass();
                androidx.fragment.app.AppFragmentTransaction tx = new androidx.fragment.app.AppFragmentTransaction(fm);
                tx.remove(found);
                tx.commit(false);
            }
            host.overlayFragment.activity3 = null;
            host.overlayFragment = null;
        }

        // Runs whether or not an overlay was present.
        host.showUpdateOrProceed();
    }

    /* -------------------------------------------------------------------- */
    /*  View creation / destruction                                         */
    /* -------------------------------------------------------------------- */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        if (views44.skipButton != null)
            ((Button) views44.skipButton).setOnClickListener(new ClickHandler(5, this));
        
        if (views44.nextButton != null)
            ((Button) views44.nextButton).setOnClickListener(new app.quote2.ClickHandler(3, this));

        // Both buttons share one corner radius read from a single setting index.
        int ipy = MarketUtils.getSettingIndex(100);
        if (views44.skipButton != null) g_2.setCornerRadius((Button) views44.skipButton, ipy);
        if (views44.nextButton != null) g_2.setCornerRadius((Button) views44.nextButton, ipy);

        // An adapter that survived is reused; after onDestroyView has nulled it, a new one is
        // created here.
        if (adapter == null) {
            adapter = new LayoutAdapter();
        }

        if (views44.pageChangeListener == null) {
            views44.pageChangeListener = new SelectionListener(0, this);
        }

        // An offscreen limit of 2 keeps both pages of the two-page set built at once, and
        // setCurrentItem restores the kept currentPage.
        if (views44.viewPager != null) {
            ((ViewPager2) views44.viewPager).setAdapter(adapter);
            ((ViewPager2) views44.viewPager).setOffscreenPageLimit(2);
            ((ViewPager2) views44.viewPager).setCurrentItem(currentPage);
            ((ViewPager2) views44.viewPager).registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) views44.pageChangeListener);
        }

        // Both lists are emptied before rebuilding, so pages and the adapter end up holding the
        // same two WelcomeView instances in the same order.
        synchronized (pages) {
            if (pages.size() > 0) {
                pages.clear();
            }
        }

        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.clearItems();
            }

            // Exactly two pages are built; refreshPages styles index 1 as the second slide and
            // every other index as the first.
            for (int i = 0; i < 2; i++) {
                WelcomeView page = new WelcomeView(activity);
                // clear is false because pages was emptied above, and passing true would drop the
                // page added on the previous pass.
                addPage(page, false);
                adapter.addItem(page);
            }
        }

        if (views44.pageIndicator != null) {
            ((CustPageIndicator) views44.pageIndicator).setItemCount(pages.size());
        }

        refreshPages();

        // The progress task is posted only for an in-range page. For example, currentPage 1 with
        // two pages passes, while a value of 2 skips it.
        int initPage = currentPage;
        if (initPage >= 0 && initPage < pages.size()) {
            MarketUtils.postToUi(new PagerProgressRunnable(this, initPage, false, 1));
        }
    }

    /* -------------------------------------------------------------------- */
    /*  Page management                                                     */
    /* -------------------------------------------------------------------- */
    public final void refreshPages() {
        // Resource strings are fetched for each page. Index 1 gets the T2 title and second
        // background, any other index the T1 title and first background, and every page gets the
        // same content text.
        for (int i = 0; i < pages.size(); i++) {
            String companyName = MarketUtils.getStringRes(StringRes.LBL_COMPANY_NAME);
            int titleFmt = (i == 1)
                    ? StringRes.LBL_WELCOME_T2
                    : StringRes.LBL_WELCOME_T1;

            // Each format string receives the company name as its only argument.
            String title = String.format(MarketUtils.getStringRes(titleFmt), companyName);
            String content = String.format(MarketUtils.getStringRes(StringRes.LBL_WELCOME_C), companyName);
            int bgResId = MarketUtils.getThemeResourceId((i == 1)
                    ? ColorKey.IMG_BG_WELCOME2
                    : ColorKey.IMG_BG_WELCOME1);

            WelcomeView page = null;
            synchronized (pages) {
                // The index is checked again under the lock before the read. i is never -1 in this
                // loop, so only the size bound matters.
                if (i != -1 && i < pages.size()) {
                    page = (WelcomeView) pages.get(i);
                }
            }
            if (page != null) {
                page.setTitle(title);
                page.setContent(content);
                page.setBGImage(bgResId);
            }
        }

        String skipText = getString(StringRes.LBL_SKIP);
        SpannableString ss = new SpannableString(skipText);
        // The underline covers the whole skip label, and the styled text is handed to a posted
        // task rather than set on the button directly.
        ss.setSpan(new UnderlineSpan(), 0, skipText.length(), 0);
        MarketUtils.postToUi(new UiTaskRunnable(this, ss, 3));

        // The next label is recomputed because the page count or language may have changed.
        updateNextButton();
        MarketUtils.postToUi(new DeferredUiStep(3, this));
    }

    public final void updateNextButton() {
        // With two pages, currentPage 0 gives 1 >= 2, false, so the label is next; currentPage 1
        // gives 2 >= 2, true, so it is start. With no pages, any currentPage of 0 or more yields
        // start.
        boolean isLastPage = (currentPage + 1) >= pages.size();
        int labelRes = isLastPage ? StringRes.LBL_START : StringRes.LBL_NEXT;
        String label = MarketUtils.getStringRes(labelRes);
        MarketUtils.postToUi(new UiTextTask(this, label, 4));
    }

    /* -------------------------------------------------------------------- */
    /*  Layout                                                              */
    /* -------------------------------------------------------------------- */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated without attaching it to container; the root is returned and also
        // kept in the inherited views holder.
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.welcome_view_ctrl, container, false);
        views.root = rootView;

        // Each cast throws if the id points to another widget type, and the later Button,
        // ViewPager2 and CustPageIndicator casts rely on these.
        views44.skipButton = (Button) rootView.findViewById(ViewIds.btnSkip);
        views44.nextButton = (Button) rootView.findViewById(ViewIds.btnNext);
        views44.viewPager = (ViewPager2) rootView.findViewById(ViewIds.viewPager);
        views44.pageIndicator = (CustPageIndicator) rootView.findViewById(ViewIds.viewIndicator);

        return rootView;
    }

    /* -------------------------------------------------------------------- */
    /*  Lifecycle                                                           */
    /* -------------------------------------------------------------------- */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Each stop rebuilds the slide text and the skip and next labels.
        refreshPages();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

     /**
      * Pages are guarded by synchronizing on this list in addPage, onViewCreated and the lookup
      * inside refreshPages.
      */
     public final ArrayList pages = new ArrayList();
     public LayoutAdapter adapter = null;

    public final void addPage(WelcomeView page, Boolean clear) {
        synchronized (pages) {
            // A true clear empties the list first, so the new page becomes its only entry. A null
            // clear throws NullPointerException on unboxing, and adding the same page twice is not
            // checked.
            if (clear && pages.size() > 0) {
                pages.clear();
            }
            pages.add(page);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final boolean canSelectPage(int position) {
        // True only for an in-range position that differs from currentPage. For example, with two
        // pages and currentPage 0, position 1 passes while 0 and 2 fail.
        return position >= 0 && position < pages.size() && position != currentPage;
    }

}
