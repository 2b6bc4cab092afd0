/*
 * A selector view with three mode buttons that sets the display mode of the watchlist fragment
 * held in `fragment`. The constructor inflates the layout into this view and stores the buttons,
 * their labels and two separator lines in `modeViews`. Each button gets its own click listener
 * object. `selectMode` takes the mode from the tapped view's String tag and pushes it into the
 * fragment. The fragment then rebuilds its column map, picks its current column and has a table
 * refresh posted. Colours are read from the theme on the calling thread, and the label updates are
 * posted to the UI through `MarketUtils.postToUi`.
 */
package com.taltelin.mobilecore.mxworkspace.watchlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredUiStep;

import app.api.MarketUtils;

import app.quote.list.TableRefreshTask;
import app.quote.list.WatchlistFragment;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.ui.actions.ActionClickListener;
import app.ui.actions.ClickDispatcher;

import handlers.ClickHandler;

import app.marketwatch.ModeTabUpdater;
import app.marketwatch.ViewHolder;

import app.api.TaskRunner;

import app.cache.DisplaySettings;

import app.ui4.BaseView;

import app.util.NumberUtils;

import app.types.Theme;

public class UCWatchlistSelectView extends BaseView {
    public static final int DEFAULT_MODE = 0;
    /**
     * The fragment whose mode is changed; while it is null, `selectMode` does nothing.
     */
    public WatchlistFragment fragment;
    public int selectedMode = 0;
    /**
     * Filled by the constructor; any entry can stay null if the layout lacks that id, so later
     * code null-checks before use.
     */
    public final ViewHolder modeViews = new ViewHolder(0);

    public UCWatchlistSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, `inflate` returns this view itself, so the lookups below search
        // the freshly inflated children.
        View v = inflater.inflate(LayoutRes.uc_watchlist_select_view, this, true);
        modeViews.btnModeA = (RelativeLayout) v.findViewById(ViewIds.btnModeA);
        modeViews.btnModeB = (RelativeLayout) v.findViewById(ViewIds.btnModeB);
        modeViews.btnModeC = (RelativeLayout) v.findViewById(ViewIds.btnModeC);
        modeViews.lblModeA = (TextView) v.findViewById(ViewIds.lblModeA);
        modeViews.lblModeB = (TextView) v.findViewById(ViewIds.lblModeB);
        modeViews.lblModeC = (TextView) v.findViewById(ViewIds.lblModeC);
        modeViews.sepLine1 = v.findViewById(ViewIds.viewSepH1);
        modeViews.sepLine2 = v.findViewById(ViewIds.viewSepH2);
        View buttonA = (RelativeLayout) modeViews.btnModeA;
        // A button gets a listener only if the layout has it.
        if (buttonA != null) buttonA.setOnClickListener(new ClickDispatcher(6, this));
        View buttonB = (RelativeLayout) modeViews.btnModeB;
        if (buttonB != null) buttonB.setOnClickListener(new ClickHandler(7, this));
        View buttonC = (RelativeLayout) modeViews.btnModeC;
        if (buttonC != null) buttonC.setOnClickListener(new ActionClickListener(4, this));
    }

    /**
     * A tag that is not a String, such as null, is ignored; a tag of "2" makes the fragment's
     * viewMode 2.
     */
    public final void selectMode(View v) {
        Object tag = v.getTag();
        if (tag instanceof String) {
            // the button's tag holds the mode number
            int mode = NumberUtils.parseInt(0, (String) tag, false);
            WatchlistFragment f = fragment;
            if (f == null) return;
            // The mode is stored before anything else runs, because `resolveColumn` below is given
            // `f.viewMode` and so must see the new value.
            f.viewMode = mode;

            MarketUtils.postToUi(new TaskRunner(14, f));
            // The selection popup is hidden as soon as a mode is picked.
            f.setSelectPopupVisible(this, false);
            // The column map is rebuilt before `resolveColumn` is asked for the current column,
            // and the table refresh is posted only after `currentColumn` is set.
            f.buildColumnMap();
            f.currentColumn = f.resolveColumn(f.viewMode);
            MarketUtils.postToUi(new TableRefreshTask(f, 0));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // `settingsStore` comes from `BaseView` and must be non-null here, since its theme is read
        // on the next lines.
        DisplaySettings state = settingsStore;
        // Colours, then theme, then refresh: `applyTheme` and `onRefresh` each call `applyColors`
        // again.
        applyColors();
        applyTheme(settingsStore.theme);
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        // The deferred step is posted first, then the tab colours are recomputed.
        MarketUtils.postToUi(new DeferredUiStep(4, this));
        applyColors();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reads the normal and highlighted text colours on the current thread. A `ModeTabUpdater`
     * posted to the UI applies them to the mode tabs.
     */
    public final void applyColors() {
        int normalSetting = MarketUtils.getSettingIndex(25);
        int selectedSetting = MarketUtils.getSettingIndex(25);
        int unselectedColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        int textSelectedColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_HL);

        MarketUtils.postToUi(new ModeTabUpdater(this, textSelectedColor, unselectedColor, normalSetting, selectedSetting));
    }

    public final void applyTheme(Theme theme) {
        // Sets the dropdown background and the two separator colours. Then each of the three
        // buttons gets a state colour from the pressed-button key. `applyColors` runs last so the
        // labels match the new theme.
        setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_DROPDOWN));
        int borderColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        View line1 = modeViews.sepLine1;
        if (line1 != null) line1.setBackgroundColor(borderColor);
        View line2 = modeViews.sepLine2;
        if (line2 != null) line2.setBackgroundColor(borderColor);

        int sepColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
        android.support.v4.media.session.g_2.setStateColor((RelativeLayout) modeViews.btnModeA, sepColor, 2);
        android.support.v4.media.session.g_2.setStateColor((RelativeLayout) modeViews.btnModeB, sepColor, 2);
        android.support.v4.media.session.g_2.setStateColor((RelativeLayout) modeViews.btnModeC, sepColor, 2);
        applyColors();
    }

}
