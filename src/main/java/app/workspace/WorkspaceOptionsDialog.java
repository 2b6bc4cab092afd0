/*
 * Shows a menu of cell types for one cell of a workspace layout, picked by layoutType, cellType
 * and cellPos, and either switches that cell or opens a popover when an entry is tapped.
 * refreshMenus builds one entry per config item for the cell type and category, each tagged
 * "type^category". Overlay items missing from that list go to separate popup columns, and their
 * tags are kept in cellTags. onClick parses the tag and uses cellTags to choose between a popover
 * and an in-place switch. The stock pad feeds onSubmit, which opens a Quote for the entered
 * symbol.
 */
package app.workspace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.AppDialogFragment;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.cache.DisplaySettings;
import app.cell.CellLayoutFragment;
import app.cell.CellViewCtrl;
import app.cell.LayoutMode;
import app.delegate.AppBaseDelegate;
import app.delegate.DimenRes;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.language.Language;
import app.model6.ModelBase;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market;
import app.types.Market2;
import app.types.Theme;
import app.types.WidgetCategory;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.util.NumberUtils;
import app.widget.OrderListener;

public class WorkspaceOptionsDialog extends AppDialogFragment implements View.OnClickListener, DataObserver, OrderListener {
    public TextView workspaceCaption, popUpCaption;
    public LinearLayout optionsLeft, optionsRight, optionsLeftPopUp, optionsRightPopUp;
    public ImageView targetCellImage;
    public StockPadView stockPad;
    public ViewGroup segmentedContainer;
    public AppBaseDelegate controller;
    public DisplaySettings appState;
    public Activity activity;

    /**
     * These identify the target cell and what it shows now. They start as None and -1 until they
     * are set or restored in E1. Tapping an entry whose type and subtype both equal mainType and
     * subType does nothing.
     */
    public LayoutMode layoutType = LayoutMode.None;
    public DisplayMode cellType = DisplayMode.None;
    public FlowAction mainType = FlowAction.None;
    public AccountType subType = AccountType.None;
    public int cellPos = -1;
    /**
     * Symbol for a popover of a single-info type; when it is not used, a per-region default is
     * chosen instead.
     */
    public String switchTarget = "";

    public WidgetCategory category;
    /**
     * cellTags holds the popup-entry tags from the latest refreshMenus, so onClick can tell them
     * apart from in-place entries. categories lists the WidgetCategory values shown as tabs, and
     * each list index equals that tab's id and tag.
     */
    public final ArrayList cellTags = new ArrayList(), categories = new ArrayList();
    public TabBar workspaceCategoryView;

    @Override
    public final void D1(Context context) {
        super.D1(context);
        // The activity, settings singleton and controller are cached only when the context is an
        // Activity. Most other methods read appState and controller and assume this has already
        // run.
        if (context instanceof Activity) {
            activity = (Activity) context;
            appState = DisplaySettings.getInstance();
            controller = (AppBaseDelegate) AppBaseDelegate.appContext;
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
        // Each key matches one written in M1. A missing cellPos reads back as 0, the default
        // Bundle.getInt returns.
        if (savedInstanceState != null) {
            layoutType = NumberUtils.parseEnum(LayoutMode.class, savedInstanceState.getString("layoutType"), null);
            cellType = NumberUtils.parseEnum(DisplayMode.class, savedInstanceState.getString("cellType"), null);
            mainType = NumberUtils.parseEnum(FlowAction.class, savedInstanceState.getString("mainType"), null);
            subType = NumberUtils.parseEnum(AccountType.class, savedInstanceState.getString("subType"), null);
            cellPos = savedInstanceState.getInt("cellPos");
        }
    }

    @Override
    public final void onSubmit(String symbol, Market2 marketId) {
        // Null or empty input is ignored; otherwise the symbol is first normalized against
        // marketId.
        if (symbol != null && symbol.length() > 0) {
            symbol = MarketUtils.normalizeSymbol(symbol, marketId, 2);

            // For a table cell the quote opens as a popover after popups are closed. Every other
            // cell is switched to a Quote in place.
            if (cellType == DisplayMode.Table) {
                controller.rootActivity.dismissPopups(layoutType.equals(LayoutMode.Overlay), false);
                controller.rootActivity.showLayoutPopover(FlowAction.Quote, symbol);
            } else {
                // The subtype follows the layout: Phone and Full map to the matching AccountType,
                // while Overlay and every other layout keep Half. For example, a Four layout gives
                // a Half quote.
                AccountType subType = AccountType.Half;
                switch (layoutType) {
                    case Overlay:
                        break;
                    case Phone:
                        subType = AccountType.Phone;
                        break;
                    case Full:
                        subType = AccountType.Full;
                        break;
                }

                RootActivity root = controller.rootActivity;
                CellLayoutFragment layout = root.getLayoutByType(layoutType);
                if (layout != null) {
                    CellViewCtrl cell = layout.getCell(cellPos);
                    if (cell != null) {
                        cell.switchToCell(FlowAction.Quote, subType, null, null, symbol, false);
                    }
                }
                // Popups are dismissed even when the layout or cell wasn't found. The first flag
                // is true only for the Overlay layout.
                root.dismissPopups(layoutType.equals(LayoutMode.Overlay), false);
            }
        }
    }

    @Override
    public final void K1() {
        E = true;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onClose2() {
    }

    @Override
    public final void L1() {
        E = true;
        // Width is 85% of the short side on device type 3 and 75% otherwise, and height is always
        // 75% of the long side. For example, 1080 by 1920 on another device type gives 810 by
        // 1440. The int casts truncate any fraction.
        double scale = appState.deviceType == 3 ? 0.85 : 0.75;
        int width = (int) (appState.shortSide * scale);
        int height = (int) (appState.longSide * 0.75);
        h0.getWindow().setLayout(width, height);

        refreshMenus();

        if (workspaceCategoryView != null) {
            // Tabs from an earlier call are removed before the current set is built.
            for (Object old : workspaceCategoryView.group.items) {
                workspaceCategoryView.removeView((View) old);
            }
            workspaceCategoryView.group.items.clear();
            // Each category gets one tab: None uses the "all" label, Info, Trade and Account use
            // their own string resources, and any other category gets an empty label. Each tab is
            // 110 by 35 dp.
            int len = categories.size();
            for (int i = 0; i < len; i++) {
                WidgetCategory cat = (WidgetCategory) categories.get(i);
                TabBar tabBar = workspaceCategoryView;
                WorkspaceOptionsDialog owner = tabBar.owner;
                String label = (cat == WidgetCategory.None) ? owner.getString(StringRes.LBL_WSCAT_ALL) :
                                (cat == WidgetCategory.Info) ? owner.getString(StringRes.LBL_WSCAT_INFO) :
                                        (cat == WidgetCategory.Trade) ? owner.getString(StringRes.LBL_WSCAT_TRADE) :
                                                (cat == WidgetCategory.Account) ? owner.getString(StringRes.LBL_WSCAT_ACCOUNT) :
                                                        "";
                int tabWidth = owner.appState.dpToPx(110);
                int tabHeight = owner.appState.dpToPx(35);

                TextView tab = new TextView(owner.activity);
                tab.setText(new SpannableString(label));
                tab.setTag(Integer.valueOf(i));
                tab.setId(i);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                tab.setTextColor(Color.parseColor("#FFAAAAAA"));
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, 0, 0, 0);
                tab.setClickable(true);
                tab.setOnClickListener(tabBar);
                tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, tabHeight));

                TabGroup group = tabBar.group;
                group.items.add(i, tab);
                tabBar.addView(tab);

                // The first and last tabs get rounded ends, the rest a plain middle segment
                for (int j = 0; j < group.items.size(); j++) {
                    // Backgrounds are reassigned for all tabs on every pass, because adding a tab
                    // changes which one is last. With three tabs the final pass gives left,
                    // center, right; a single tab gets only the left drawable.
                    int background;
                    if (j == 0) {
                        background = DrawableIds.btn_wsmenu_cat_left;
                    } else {
                        background = (j == group.items.size() - 1) ? DrawableIds.btn_wsmenu_cat_right : DrawableIds.btn_wsmenu_cat_center;
                    }
                    ((TextView) group.items.get(j)).setBackgroundResource(background);
                }
            }
            // indexOf gives -1 when the current category is not in the list.
            workspaceCategoryView.select(categories.indexOf(category));
        }
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        super.I1();
    }

    @Override
    public final void M1(Bundle out) {
        super.M1(out);
        // Enums are saved by their toString names under the keys that E1 reads back.
        out.putString("layoutType", layoutType.toString());
        out.putString("cellType", cellType.toString());
        out.putString("mainType", mainType.toString());
        out.putString("subType", subType.toString());
        out.putInt("cellPos", cellPos);
    }

    @Override
    public final void N1() {
        super.N1();
        // While registered, language and theme changes reach onChanged. O1 removes the same two
        // registrations, so the two lists must stay in step.
        appState.register(this, ColumnType.CurrLang);
        appState.register(this, ColumnType.CurrTheme);
    }

    @Override
    public final void O1() {
        super.O1();
        appState.unregister(this, ColumnType.CurrLang);
        appState.unregister(this, ColumnType.CurrTheme);
    }

    @Override
    public final Dialog c2(Bundle savedInstanceState) {
        Dialog dialog = super.c2(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public final void onChanged(ObserverRegistry r, ColumnType column) {
        if (r instanceof DisplaySettings) {
            DisplaySettings state = (DisplaySettings) r;

            switch (column) {
                case CurrLang: {
                    Language language = state.language;
                    // A language change posts ConfigTask 13 with this dialog to the activity and
                    // refreshes the stock pad's layout, buttons and input.
                    MarketUtils.postToActivity(new ConfigTask(13, this), activity);

                    if (stockPad != null) {
                        stockPad.refreshLayout();
                        stockPad.refreshButtons();
                        stockPad.refreshInput();
                    }
                    break;
                }
                case CurrTheme: {
                    Theme theme = state.theme;
                    break;
                }
            }
        }
    }

    @Override
    public final View F1(LayoutInflater i, ViewGroup container) {
        // Device type 3 gets the mini layout, for which refreshMenus puts every entry in the left
        // columns.
        int layoutId = (appState.deviceType == 3) ? LayoutRes.ws_options_mini_view_ctrl : LayoutRes.ws_options_view_ctrl;
        View view = i.inflate(layoutId, container, false);
        optionsLeft = (LinearLayout) view.findViewById(ViewIds.view_WSOptionsLeft);
        optionsRight = (LinearLayout) view.findViewById(ViewIds.view_WSOptionsRight);
        optionsLeftPopUp = (LinearLayout) view.findViewById(ViewIds.view_WSOptionsLeftPopUp);
        optionsRightPopUp = (LinearLayout) view.findViewById(ViewIds.view_WSOptionsRightPopUp);
        targetCellImage = (ImageView) view.findViewById(ViewIds.imgView_TargetCell);
        workspaceCaption = (TextView) view.findViewById(ViewIds.lblCap_Workspace);
        TextView switchToCaption = (TextView) view.findViewById(ViewIds.lblCap_SwitchTo);
        popUpCaption = (TextView) view.findViewById(ViewIds.lblCap_PopUp);
        stockPad = (StockPadView) view.findViewById(ViewIds.stockPad_Menu);
        segmentedContainer = (ViewGroup) view.findViewById(ViewIds.container_segmentedControl_WorkspaceCat);
        // The tab bar is created only when the layout has its container; L1 checks it for null
        // before use.
        if (segmentedContainer != null) {
            workspaceCategoryView = new TabBar(this, activity);
            segmentedContainer.addView(workspaceCategoryView);
        }
        return view;
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        if (stockPad != null) {
            // The dialog listens to the pad, so entered symbols arrive in onSubmit. The pad is
            // shown only for the HK region with useStockPad set.
            stockPad.listener = this;
            stockPad.setVisibility((appState.regionCode == Market.HK && appState.useStockPad) ? View.VISIBLE : View.GONE);
            stockPad.refreshLayout();
            stockPad.refreshButtons();
            stockPad.refreshInput();
        }

        if (segmentedContainer != null) {
            // Category tabs are shown only for the VN region on device type 2.
            segmentedContainer.setVisibility((appState.regionCode == Market.VN && appState.deviceType == 2) ? View.VISIBLE : View.GONE);
        }

        // A thumbnail is picked from the layout type and cell index. Positions with no case, such
        // as cellPos 2 in LeftRight or the -1 default, keep imgRes at -1, so the image is left
        // unchanged.
        int imgRes = -1;

        switch (layoutType) {
            case Full:
            case Overlay: {
                imgRes = DrawableIds.ic_layout_full_01;
                break;
            }
            case LeftRight: {
                if (cellPos == 0) imgRes = DrawableIds.ic_layout_left_right_01;
                else if (cellPos == 1) imgRes = DrawableIds.ic_layout_left_right_02;
                break;
            }
            case Four: {
                if (cellPos == 0) imgRes = DrawableIds.ic_layout_four_01;
                else if (cellPos == 1) imgRes = DrawableIds.ic_layout_four_02;
                else if (cellPos == 2) imgRes = DrawableIds.ic_layout_four_03;
                else if (cellPos == 3) imgRes = DrawableIds.ic_layout_four_04;
                break;
            }
            case Three: {
                if (cellPos == 0) imgRes = DrawableIds.ic_layout_three_01;
                else if (cellPos == 1) imgRes = DrawableIds.ic_layout_three_02;
                else if (cellPos == 2) imgRes = DrawableIds.ic_layout_three_03;
                break;
            }
            case CellAndTable: {
                if (cellPos == 0) imgRes = DrawableIds.ic_layout_cell_and_table_01;
                else if (cellPos == 1) imgRes = DrawableIds.ic_layout_cell_and_table_02;
                else if (cellPos == 2) imgRes = DrawableIds.ic_layout_cell_and_table_03;
                break;
            }
        }

        if (imgRes > 0) targetCellImage.setImageResource(imgRes);
        refreshMenus();
    }

    public final void refreshMenus() {
        // All four columns are emptied first, so calls from both P1 and L1 don't duplicate
        // entries.
        if (optionsLeft != null) optionsLeft.removeAllViews();
        if (optionsRight != null) optionsRight.removeAllViews();
        if (optionsLeftPopUp != null) optionsLeftPopUp.removeAllViews();
        if (optionsRightPopUp != null) optionsRightPopUp.removeAllViews();

        // Overlays are the Overlay-mode entries of the same category and feed the popup section
        // below.
        ArrayList entries = controller.marketConfig.getEntriesFor(cellType, category);
        ArrayList overlays = controller.marketConfig.getEntriesFor(DisplayMode.Overlay, category);

        int totalCells = entries.size();
        ModelBase entry;
        for (int i = 0; i < totalCells; i++) {
            entry = (ModelBase) entries.get(i);
            TextView view = createCellView(i, PriceFormatter.screenTooltip(entry.type, entry.category),
                    String.format(Locale.US, "%s^%s", entry.type.toString(), entry.category.toString()));
            if (mainType.equals(entry.type)) view.setActivated(true);
            // Entries alternate by index: five entries put 0, 2 and 4 on the left and 1 and 3 on
            // the right. Device type 3 puts all of them on the left.
            ViewGroup optionsGroup = (appState.deviceType == 3 || i % 2 == 0) ? optionsLeft : optionsRight;
            if (optionsGroup != null) optionsGroup.addView(view);
        }

        cellTags.clear();

        // Popup entries are offered only for cell types other than Full, Overlay and Popover. An
        // overlay item is listed only when no main entry has the same type; categories are not
        // compared.
        if (cellType != DisplayMode.Full && cellType != DisplayMode.Overlay && cellType != DisplayMode.Popover) {
            boolean found;
            for (int i = 0, j = 0, len = overlays.size(); i < len; i++) {
                entry = (ModelBase) overlays.get(i);
                found = true;

                for (Object obj : entries) {
                    if (((ModelBase) obj).type == entry.type) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    TextView view = createCellView(j, PriceFormatter.screenTooltip(entry.type, entry.category),
                            String.format(Locale.US, "%s^%s", entry.type.toString(), entry.category.toString()));
                    cellTags.add(view.getTag());
                    ViewGroup optionsGroup = (appState.deviceType == 3 || j % 2 == 0) ? optionsLeftPopUp : optionsRightPopUp;
                    if (optionsGroup != null) optionsGroup.addView(view);

                    // j counts only the listed popup items, so their columns alternate on their
                    // own. For example, overlays A, B, C with B already a main entry put A on the
                    // left and C on the right.
                    j += 1;
                }
            }
        }

        if (popUpCaption != null) {
            // The caption shows only when at least one popup entry exists and the device type is
            // not 3. INVISIBLE keeps its space in the layout.
            popUpCaption.setVisibility((cellTags.size() > 0 && appState.deviceType != 3) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only views with a String tag are handled, which are the entries built by createCellView;
        // tabs carry Integer tags and use the tab bar as their listener.
        if (v != null && v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            if (android.support.v4.media.session.g_2.n(tag)) return;

            // The caret is quoted because split takes a regex, where ^ is an anchor. A tag like
            // "Quote^Full" gives type Quote and subtype Full, and a tag that doesn't split into
            // exactly two parts is ignored.
            String temp[] = tag.split(Pattern.quote("^"));
            if (temp.length == 2) {
                FlowAction type = NumberUtils.parseEnum(FlowAction.class, temp[0], null);
                AccountType subType = NumberUtils.parseEnum(AccountType.class, temp[1], null);
                if (mainType != type || this.subType != subType) {
                    // A tag found in cellTags belongs to the popup section, so it opens a popover
                    // instead of changing the cell.
                    if (cellTags.contains(tag)) {
                        String symbol = "";
                        // A symbol is supplied only for single-info types while snap pack isn't
                        // active: either switchTarget or a fixed symbol chosen by region. In every
                        // other case the popover gets an empty symbol.
                        if (controller.marketConfig.isInfoSingle(type, subType) && !controller.marketConfig.isSnapPackActive()) {
                            if (android.support.v4.media.session.g_2.n(switchTarget)) {
                                symbol = appState.regionCode == Market.VN ? "HCM" : "1.HK";
                            } else {
                                symbol = switchTarget;
                            }
                        }
                        RootActivity root = controller.rootActivity;
                        AppDialogFragment popup = root.sideSheet;
                        // Any current sideSheet is passed b2(false, false) and the reference is
                        // cleared before the popover opens.
                        if (popup != null) {
                            popup.b2(false, false);
                            root.sideSheet = null;
                        }
                        controller.rootActivity.showLayoutPopover(type, symbol);
                    } else {
                        // Other entries switch the target cell in place with no symbol, then close
                        // popups as onSubmit does.
                        RootActivity root = controller.rootActivity;
                        CellLayoutFragment layout = root.getLayoutByType(layoutType);
                        if (layout != null) {
                            CellViewCtrl cell = layout.getCell(cellPos);
                            if (cell != null) {
                                cell.switchToCell(type, subType, null, null, null, false);
                            }
                        }
                        root.dismissPopups(layoutType.equals(LayoutMode.Overlay), false);
                    }
                }
            }
        }
    }

    public final TextView createCellView(int i, String tooltip, String tag) {
        // Sizes are given in dp and converted to pixels. Device type 3 uses a 32 dp height and 8
        // dp left padding instead of 45 and 20.
        boolean isMini = appState.deviceType == 3;
        int cellHeight = appState.dpToPx(isMini ? 32 : 45);
        int cellMargin = appState.dpToPx(15);
        int cellMarginV = appState.dpToPx(5);
        int cellPadding = appState.dpToPx(isMini ? 8 : 20);

        TextView view = new TextView(activity);
        view.setText(new SpannableString(tooltip));
        // The tag is the "type^category" string that onClick splits and that refreshMenus stores
        // in cellTags for popup entries.
        view.setTag(tag);
        view.setId(i);
        // getDimension already returns pixels, so the unit passed is PX.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isMini ? DimenRes.fontsize_x_large : DimenRes.fontsize_xxxx_large));
        view.setBackgroundResource(DrawableIds.bg_wsmenu_cell);
        view.setTextColor(Color.parseColor("#FFA0A0A0"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(cellPadding, 0, 0, 0);
        view.setIncludeFontPadding(false);
        view.setClickable(true);
        view.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        params.setMargins(cellMargin, cellMarginV, cellMargin, cellMarginV);
        view.setLayoutParams(params);

        return view;
    }
}
