/*
 * Shows a paged row of menu buttons, one for each ScreenType item, with a page indicator and a
 * separator. setItems stages a list in pendingItems, copies it into visibleItems and posts a
 * refresh. rebuildPages turns visibleItems into pages of pageSize buttons inside the ViewPager2
 * adapter and records each button in buttonsByItem. updateMenuTexts, applyTheme and onSizeReady
 * then use that map to set titles, state icons and equal widths. initView must run first, because
 * it fills viewHolder and registers the page-change listener that finalize unregisters; the two
 * item lists are guarded by synchronizing on the lists themselves.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.media.session.g_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.viewpager2.widget.ViewPager2;

import app.ui4.ActionCallback;
import app.ui4.BaseView;
import app.ui4.ViewHolder;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import androidx.core.content.ContextCompat;

import app.language.Language;

import app.ui.widget.LayoutAdapter;

import app.ui.ViewActionListener;

import app.api.MarketUtils;

import app.ui3.SelectionListener;

import app.types.ScreenType;
import app.types.Theme;

import app.pager.PageChangeCallback;

import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.table2.DispatchTask;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.Hashtable;

public class UCMenuView extends BaseView {

    public static final int DEFAULT_PAGE;

    static {
        DEFAULT_PAGE = 0;
    }

    /**
     * Holds the pager, the page indicator, the separator view and the page-change listener (tag),
     * all set in initView. Other methods check them for null before use.
     */
    public final ViewHolder viewHolder = new ViewHolder(null);

    /**
     * Only rebuildPages fills this map, one entry per visible item pointing at its button. Texts,
     * theme and widths are applied through it, so an item with no entry is skipped.
     */
    public final Hashtable buttonsByItem = new Hashtable(); // <menu item, Button>
    public final ArrayList unusedItems = new ArrayList();
    /**
     * Staging copy written by setItems, which copyPendingItems then copies into visibleItems.
     */
    public final ArrayList pendingItems = new ArrayList(); // [menu item]
    /**
     * The items actually laid out. Each must be a ScreenType, because updateMenuTexts and
     * applyTheme cast them.
     */
    public final ArrayList visibleItems = new ArrayList(); // [menu item]
    public ScreenType menuType = ScreenType.None;
    public int currentPage = 0;
    public LayoutAdapter callback = null;
    /**
     * Number of buttons per page. initView overwrites it with 4 when BaseView.initialized is set
     * and with 100 otherwise.
     */
    public int pageSize = 4;
    public ActionCallback menuListener;
    /**
     * In createMenuIcon this flag chooses between two icon sets for some items.
     */
    public boolean ticketMode = true;
    public boolean pendingFlag = true;

    public UCMenuView(final Activity activity) {
        super(activity);
        initView(activity);
    }

    public UCMenuView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Shows or hides the indicator according to bHide, and syncs its dot count with getTotalPage
     * and its selection with currentPage. It does nothing until initView has found an indicator.
     */
    public static void updateIndicator(final UCMenuView view, final boolean bHide) {
        final CustPageIndicator indicator = (CustPageIndicator) view.viewHolder.indicator;
        if (indicator != null) {
            indicator.setVisibility(bHide ? GONE : VISIBLE);
            indicator.setItemCount(view.getTotalPage());
            indicator.setItemSelected(view.currentPage);
        }
    }

    /**
     * Unregisters the stored tag from the page, pairing with the registration in initView, then
     * clears it.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        final ViewPager2 page = (ViewPager2) viewHolder.page;
        if (page != null) {
            page.unregisterOnPageChangeCallback((ViewPager2.OnPageChangeCallback) viewHolder.tag);
            viewHolder.tag = null;
        }
    }

    /**
     * Ceiling division that never returns less than one. With pageSize 4, 9 items give 8/4+1 = 3
     * and 4 items give 3/4+1 = 1. An empty list gives -1/4+1 = 1, because Java integer division
     * truncates toward zero.
     */
    private int getTotalPage() {
        return (visibleItems.size() - 1) / pageSize + 1;
    }

    /**
     * Builds a StateListDrawable for one item's icon from up to three theme images: disabled,
     * pressed and normal. A zero id means the item has no image for that state.
     */
    public final StateListDrawable createMenuIcon(final Context context, final ScreenType mtitem) {
        final StateListDrawable bg = new StateListDrawable();
        int imageInfo = 0;
        int imageHover = 0;
        int imageNormal = 0;
        // cases are ScreenType ordinals
        switch (mtitem.ordinal()) {
            case 1:
                imageInfo = ColorKey.IMG_MENU_MAIN_D;
                imageHover = ColorKey.IMG_MENU_MAIN_H;
                imageNormal = ColorKey.IMG_MENU_MAIN_N;
                break;
            case 10:
            case 33:
            case 34:
            case 45:
                // For these ordinals, and for ordinal 14 below, ticketMode picks which icon set is
                // used.
                if (ticketMode) {
                    imageInfo = ColorKey.IMG_MENU_TICKET_D;
                    imageHover = ColorKey.IMG_MENU_TICKET_H;
                    imageNormal = ColorKey.IMG_MENU_TICKET_N;
                } else {
                    imageInfo = ColorKey.IMG_MENU_TRADE_D;
                    imageHover = ColorKey.IMG_MENU_TRADE_H;
                    imageNormal = ColorKey.IMG_MENU_TRADE_N;
                }
                break;

            case 16:
            case 27:
            case 28:
                imageInfo = ColorKey.IMG_MENU_EQUITY_INFO_D;
                imageHover = ColorKey.IMG_MENU_EQUITY_INFO_H;                
                imageNormal = ColorKey.IMG_MENU_EQUITY_INFO_N;
                break;
            case 14:
                if (ticketMode) {
                    imageInfo = ColorKey.IMG_MENU_NEWS_BW_D;
                    imageHover = ColorKey.IMG_MENU_NEWS_BW_H;
                    imageNormal = ColorKey.IMG_MENU_NEWS_BW_N;
                } else {
                    imageInfo = ColorKey.IMG_MENU_NEWS_D;
                    imageHover = ColorKey.IMG_MENU_NEWS_H;
                    imageNormal = ColorKey.IMG_MENU_NEWS_N;
                }
                break;

            case 44:
                // Ordinal 44 uses the EIPO images when BaseView.initialized is set and the FINI
                // images otherwise. The inner break skips the FINI assignments.
                if (BaseView.initialized) {
                    imageInfo = ColorKey.IMG_MENU_EIPO_D;
                    imageHover = ColorKey.IMG_MENU_EIPO_H;
                    imageNormal = ColorKey.IMG_MENU_EIPO_N;
                    break;
                }
                imageInfo = ColorKey.IMG_MENU_FINI_D;
                imageHover = ColorKey.IMG_MENU_FINI_H;
                imageNormal = ColorKey.IMG_MENU_FINI_N;
                break;                

            case 42:
                imageInfo = ColorKey.IMG_MENU_EIPO_D;
                imageHover = ColorKey.IMG_MENU_EIPO_H;
                imageNormal = ColorKey.IMG_MENU_EIPO_N;                
                break;

            case 8:
            case 21:
                imageInfo = ColorKey.IMG_MENU_DERIVATIVES_INFO_D;
                imageHover = ColorKey.IMG_MENU_DERIVATIVES_INFO_H;
                imageNormal = ColorKey.IMG_MENU_DERIVATIVES_INFO_N;                
                break;

            case 29:
                imageInfo = ColorKey.IMG_MENU_TLOG_D;
                imageHover = ColorKey.IMG_MENU_TLOG_H;
                imageNormal = ColorKey.IMG_MENU_TLOG_N;                
                break;
            case 3:
                imageInfo = ColorKey.IMG_MENU_EQUITY_TRADE_D;
                imageHover = ColorKey.IMG_MENU_EQUITY_TRADE_H;
                imageNormal = ColorKey.IMG_MENU_EQUITY_TRADE_N;
                break;
            case 4:
                imageInfo = ColorKey.IMG_MENU_TRADE_HIST_D;
                imageHover = ColorKey.IMG_MENU_TRADE_HIST_H;
                imageNormal = ColorKey.IMG_MENU_TRADE_HIST_N;                
                break;
            case 5:
                imageInfo = ColorKey.IMG_MENU_DERIVATIVES_TRADE_D;
                imageHover = ColorKey.IMG_MENU_DERIVATIVES_TRADE_H;
                imageNormal = ColorKey.IMG_MENU_DERIVATIVES_TRADE_N;             
                break;

            case 31:
            case 32:
                imageInfo = ColorKey.IMG_MENU_OPTIONS_D;
                imageHover = ColorKey.IMG_MENU_OPTIONS_H;
                imageNormal = ColorKey.IMG_MENU_OPTIONS_N;                
                break;
            case 67:
                imageInfo = ColorKey.IMG_MENU_DIMGU_D;
                imageHover = ColorKey.IMG_MENU_DIMGU_H;
                imageNormal = ColorKey.IMG_MENU_DIMGU_N;
                break;
            case 41:
                imageInfo = ColorKey.IMG_MENU_OPEN_ACCOUNT_D;
                imageHover = ColorKey.IMG_MENU_OPEN_ACCOUNT_H;
                imageNormal = ColorKey.IMG_MENU_OPEN_ACCOUNT_N;
                break;

            case 7:
                imageInfo = ColorKey.IMG_MENU_STKOPTS_D;
                imageHover = ColorKey.IMG_MENU_STKOPTS_H;
                imageNormal = ColorKey.IMG_MENU_STKOPTS_N;					
                break;                

            case 46:
                imageInfo = ColorKey.IMG_MENU_WL_ADD_D;
                imageHover = ColorKey.IMG_MENU_WL_ADD_H;
                imageNormal = ColorKey.IMG_MENU_WL_ADD_N;
                break;
            case 47:
                imageInfo = ColorKey.IMG_MENU_WL_REMOVE_D;
                imageHover = ColorKey.IMG_MENU_WL_REMOVE_H;
                imageNormal = ColorKey.IMG_MENU_WL_REMOVE_N; 
                break;
            case 40:
                imageInfo = ColorKey.IMG_MENU_SETTING_D;
                imageHover = ColorKey.IMG_MENU_SETTING_H;
                imageNormal = ColorKey.IMG_MENU_SETTING_N;                
                break;
            case 43:
                imageInfo = ColorKey.IMG_MENU_ESERVICE_D;
                imageHover = ColorKey.IMG_MENU_ESERVICE_H;
                imageNormal = ColorKey.IMG_MENU_ESERVICE_N;                
                break;
            case 66:
                imageInfo = ColorKey.IMG_MENU_COMMUNITY_D;
                imageHover = ColorKey.IMG_MENU_COMMUNITY_H;
                imageNormal = ColorKey.IMG_MENU_COMMUNITY_N;
                break;
            case 68:
                // Ordinal 68 sets no disabled image, so only the pressed and default states get
                // added for it.
                imageHover = ColorKey.IMG_MENU_PATN_N;
                imageNormal = ColorKey.IMG_MENU_PATN_N;
                break;
            // Unlisted ordinals get only the transparent default drawable.
            default :
                break;
        }

        // States are added in the order disabled, pressed, then the empty catch-all.
        // StateListDrawable uses the first entry that matches, so the empty-state entry must stay
        // last or it would shadow the others.
        if (imageInfo != 0) {
            bg.addState(new int[]{ -android.R.attr.state_enabled }, ContextCompat.getDrawable(context, MarketUtils.getThemeResourceId(imageInfo)));
        }

        if (imageHover != 0) {
            bg.addState(new int[]{ android.R.attr.state_pressed }, ContextCompat.getDrawable(context, MarketUtils.getThemeResourceId(imageHover)));
        }

        bg.addState(new int[] {}, ContextCompat.getDrawable(context, (imageNormal != 0)?MarketUtils.getThemeResourceId(imageNormal):DrawableIds.ic_transparent));
        return bg;
    }

    /**
     * Both constructors call this, and it must run before any other member uses viewHolder. It
     * first sets pageSize from BaseView.initialized.
     */
    public final void initView(final Context context) {
        pageSize = BaseView.initialized ? 4 : 100;
        // attach
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's children are added to this view, and inflate
        // returns this view itself.
        final View view = inflater.inflate(LayoutRes.uc_menu_view, this, true);
        viewHolder.page = (ViewPager2) view.findViewById(ViewIds.viewScroll);
        viewHolder.indicator = (CustPageIndicator) view.findViewById(ViewIds.viewIndicator);
        viewHolder.sepView = view.findViewById(ViewIds.viewSep);
        // The listener is created only once and kept in viewHolder.tag, so finalize can unregister
        // the same instance that is registered here.
        if(viewHolder.tag == null) {
            viewHolder.tag = new SelectionListener(1, this);
        }
        if(viewHolder.page != null) {
            ((ViewPager2) viewHolder.page).registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) viewHolder.tag);
        }
    }

    /**
     * Maps an item's ordinal to a string resource and returns the localized text, or "?" for
     * unlisted ordinals; Integer.MIN_VALUE marks "no match". The set of ordinals differs from
     * createMenuIcon's: 17 has a title but no icon, and 28 has an icon but no title.
     */
    public static String getMenuTitle(final ScreenType mtitem) {
        int titleId = Integer.MIN_VALUE;
    	
        // cases are ScreenType ordinals
        switch (mtitem.ordinal()) {
            case 1:
                titleId = StringRes.TT_MENU_MAIN;
                break;
            case 10:
            case 33:
            case 34:
            case 45:
                titleId = StringRes.TT_MENU_TRADE;
                break;
            case 16:
                titleId = StringRes.TT_MENU_EQUITY_INFO;
                break;
            case 17:
                titleId = StringRes.TT_MENU_DERIVATIVES_WL;
                break;
            case 27:
                titleId = StringRes.TT_MENU_QUOTE;
                break;
            case 42:
                titleId = StringRes.TT_MENU_EIPO;
                break;
            case 14:
                titleId = StringRes.TT_MENU_NEWS;
                break;
            case 8:
            case 21:
                titleId = StringRes.TT_MENU_DERIVATIVES_INFO;
                break;
            case 29:
                titleId = StringRes.TT_MENU_TLOG;
                break;
            case 3:
                titleId = StringRes.TT_MENU_EQUITY_TRADE;
                break;
            case 4:
                titleId = StringRes.TT_MENU_TRADE_HIST;
                break;			
            case 5:
                titleId = StringRes.TT_MENU_DERIVATIVES_TRADE;
                break;
            case 7:
                titleId = StringRes.TT_MENU_STOCKOPTIONS_TRADE;
                break;
            case 31:
                titleId = StringRes.TT_MENU_OPTIONS;
                break;		
            case 32:
                titleId = StringRes.TT_MENU_STOCKOPTIONS;
                break;	
            case 46:
                titleId = StringRes.TT_MENU_WL_ADD;
                break;
            case 47:
                titleId = StringRes.TT_MENU_WL_REMOVE;
                break;		
            case 40:
                titleId = StringRes.TT_MENU_USER_PROFILE;
                break;
            case 43:
                titleId = StringRes.TT_MENU_ESERVICE;
                break;
            case 44:
                titleId = StringRes.TT_MENU_FINI;
                break;
            case 41:
                titleId = StringRes.TT_MENU_OPEN_ACCOUNT;
                break;	
            case 67:
                titleId = StringRes.TT_MENU_DIMGU;
                break;
            case 66:
                titleId = StringRes.TT_MENU_COMMUNITY;
                break;	
            case 68:
                titleId = StringRes.TT_MENU_PATN;
                break;	
            default :
                break;
        }

        return (titleId != Integer.MIN_VALUE) ? MarketUtils.getStringRes(titleId) : "?";
    }

    /**
     * Makes one single-line button that ellipsizes at the end, with its font size taken from a
     * dimension chosen by BaseView.initialized. Its generated id lets rebuildPages place the next
     * button RIGHT_OF it.
     */
    public final Button createMenuButton() {
        final float fontSize = context.getResources().getDimension(
                BaseView.initialized ? DimenRes.fontsize_x_small : DimenRes.fontsize_medium);
        final Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        button.setPadding(0, 10, 0, BaseView.initialized ? 5 : 0);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setLines(1);
        // On API 26 and up the text shrinks uniformly in 1px steps, from the base size down to
        // half of it, to fit. For example, a 40px base allows sizes from 20 to 40px.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(button,(int)(fontSize / 2F),(int)fontSize,1,TypedValue.COMPLEX_UNIT_PX);
        }
        button.setOnClickListener(new ViewActionListener(8, this));
        return button;
    }

    /**
     * Replaces visibleItems with the current contents of pendingItems. It locks pendingItems
     * before visibleItems, and any other code holding both locks must nest them in the same order,
     * or the two can deadlock.
     */
    public final void copyPendingItems() {
        synchronized (pendingItems) {
            synchronized (visibleItems) {
                if (visibleItems.size() > 0) {
                    visibleItems.clear();
                }
                if (pendingItems.size() > 0) {
                    for (int index = 0; index < pendingItems.size(); ++index) {
                        visibleItems.add(pendingItems.get(index));
                    }
                }
            }
        }
    }

    /**
     * Replaces the staged items with the elements of list, or with none if list is null or empty.
     * It then records screenType, copies the items into visibleItems and posts a refresh. The
     * pendingItems lock is released before copyPendingItems takes it again together with
     * visibleItems.
     */
    public final void setItems(final ArrayList list, final ScreenType screenType) {
        synchronized (pendingItems) {
            if (pendingItems.size() > 0) {
                pendingItems.clear();
            }
            if (list != null && list.size() > 0) {
                for (int index = 0; index < list.size(); ++index) {
                    pendingItems.add(list.get(index));
                }
            }
        }
        menuType = screenType;
        copyPendingItems();
        onRefresh();
    }

    /**
     * Builds the menu: one button per visible item, tagged with its item, side by side in pages of
     * pageSize (one RelativeLayout each) that the pager shows; then titles, theme and indicator.
     */
    public final void rebuildPages() {
        final ViewPager2 page = (ViewPager2) viewHolder.page;
        // With no pager there is nothing to build, so the method returns at once.
        if (page == null) {
            return;
        }
        // The adapter is created once and then emptied on each rebuild, as buttonsByItem is. This
        // keeps stale pages and buttons from surviving a rebuild.
        if (callback == null) {
            callback = new LayoutAdapter();
        }
        callback.clearItems();
        buttonsByItem.clear();
        synchronized (visibleItems) {
            RelativeLayout row = null;
            int previousId = 0;
            for (int index = 0; index < visibleItems.size(); ++index) {
                // A new page starts at each multiple of pageSize; with pageSize 4, indexes 0, 4
                // and 8 open pages one, two and three. Resetting previousId leaves the first
                // button of each page without a RIGHT_OF rule, so it sits at the left edge.
                if (index % pageSize == 0) {
                    row = new RelativeLayout(context);
                    callback.addItem(row);
                    previousId = 0;
                }
                final Object item = visibleItems.get(index);
                final Button button = createMenuButton();
                button.setTag(item);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if (previousId != 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, previousId);
                }
                row.addView(button, params);
                previousId = button.getId();
                // If an item appears twice, the later button replaces the earlier one in the map.
                // The earlier button then gets no title, theme or width.
                buttonsByItem.put(item, button);
            }
        }
        // Texts, theme and indicator are set after the loop because they read buttonsByItem and
        // visibleItems as they were just rebuilt.
        page.setAdapter(callback);
        updateMenuTexts(settingsStore.language);
        applyTheme(settingsStore.theme);
        updatePageIndicator();
    }

    @Override
    public final void onSizeReady() {
        // Gives each button an equal share of the view width, counting the buttons on one full
        // page. For example, width 1080 with 6 items and pageSize 4 gives 270 each, so the 2
        // buttons on the second page are also 270 wide. The integer remainder goes unused, and
        // nothing changes while the width or the item count is zero.
        final int width = getWidth();
        final int count = Math.min(pageSize, visibleItems.size());
        if (width > 0 && count > 0) {
            final int newWidth = width / count;
            synchronized (visibleItems) {
                for (final Object object : visibleItems) {
                    Button btn = null;
                    if (buttonsByItem.containsKey(object)) {
                        btn = (Button)buttonsByItem.get(object);
                    }
                    if (btn != null) {
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                        layoutParams.width = newWidth;
                        btn.setLayoutParams(layoutParams);
                    }
                }
            }
        }
        // The separator's height is set to whatever getSettingIndex returns for 1 or 3, chosen by
        // initialized.
        int settingIndex = MarketUtils.getSettingIndex(initialized?1:3);
        if(viewHolder.sepView != null) {
            final ViewGroup.LayoutParams layoutParams = viewHolder.sepView.getLayoutParams();
            layoutParams.height = settingIndex;
            viewHolder.sepView.setLayoutParams(layoutParams);
        }
    }

    public final void updatePageIndicator() {
        // The hide flag is worked out now, from the page count at call time. It is handed,
        // together with this view, to a task posted through MarketUtils.postToUi.
        final boolean bHide = (getTotalPage() <= 1);
        MarketUtils.postToUi(new DispatchTask(this, bHide,1));
    }

    @Override
    public final void onRefresh() {
        MarketUtils.postToUi(new DeferredRefreshStep(14, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    /**
     * Sets each visible item's button text from getMenuTitle. Items that have no button in
     * buttonsByItem are skipped.
     */
    public final void updateMenuTexts(final Language lang) {
        synchronized (visibleItems) {
            for (final Object object : visibleItems) {
                TextView button = null;
                if (buttonsByItem.containsKey(object)) {
                    button = (Button)buttonsByItem.get(object);
                }
                if (button != null) {
                    button.setText(getMenuTitle((ScreenType)object));
                }
            }
        }
    }

    public final void applyTheme(final Theme theme) {
        // The view's own background is set only when BaseView.initialized is false.
        if(!initialized) {
            this.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        if(viewHolder.sepView != null) {
            viewHolder.sepView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }

        final CustPageIndicator indicator = (CustPageIndicator) viewHolder.indicator;
        if(indicator != null) {
            indicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
        // The page count is read once, before locking, and decides the icon size for every button.
        final int totalPage = getTotalPage();
        synchronized (visibleItems) {

            for (final Object object : visibleItems) {

                ScreenType screenType = (ScreenType)object;
                Button button = null;
                if (buttonsByItem.containsKey(object)) {
                    button = (Button) buttonsByItem.get(object);
                }
                if (button != null) {
                    button.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_MENU));
                    int defaultColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_N);
                    int hoverColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_H);
                    int disabledColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_D);
                    g_2.setStateTextColors(button, defaultColor, hoverColor, disabledColor);

                    // The input is 50 when there are several pages or 70 when there is one, minus
                    // 20 when initialized. For example, 3 pages with initialized set give 30, and
                    // one page without it gives 70. getSettingIndex turns that input into the
                    // pixel size used.
                    int imageSize = MarketUtils.getSettingIndex((totalPage > 1 ? 50 : 70) - (BaseView.initialized ? 20 : 0));

                    // Each button gets a fresh icon. setCompoundDrawables uses the drawable's own
                    // bounds, so setBounds must run first or the icon would have no size.
                    final Drawable drawableTop = createMenuIcon(getContext(), screenType);
                    drawableTop.setBounds(0, 0, imageSize, imageSize);
                    button.setCompoundDrawables(null,drawableTop,null,null);
                }
            }
        }
    }

}
