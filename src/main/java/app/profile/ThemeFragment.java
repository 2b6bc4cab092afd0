/*
 * Lists the available themes in a UITableView and applies the one the user picks. items holds the
 * Theme values from MarketConfig.getThemeColors and is rebuilt in the constructor and on each
 * resume. The fragment is its own table delegate, so row count, row creation and binding all read
 * that list. bindRowRange labels each row with PriceFormatter.themeName and marks the row matching
 * appState.theme, and onRangeChanged applies and saves the picked theme. applyTheme repaints the
 * title bar and, like onResume, posts UiActionRunnable code 21 to the UI thread.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.types.Theme;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade2.MarketConfig;
import app.ui.ClickHandler;
import app.browser.BaseFragment;

public class ThemeFragment extends BaseFragment implements TableViewDelegate {
    public static final int MODE_NONE = 0;

    public final SettingsViews viewHolder = new SettingsViews(null);
    // ui
    public final ArrayList items = new ArrayList();

    public ThemeFragment() {
        // Runs before any lifecycle method; if appDelegate is still null here, the list stays
        // empty until onResume reloads it.
        reloadItems();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_setting_theme_view_ctrl : LayoutRes.tc_setting_theme_view_ctrl, container, false);
        transitionHandler.container = (ViewGroup) root;
        viewHolder.title = root.findViewById(ViewIds.lblTitle);
        viewHolder.icon = root.findViewById(ViewIds.imgTitleTop);
        viewHolder.titleBar = root.findViewById(ViewIds.viewTitle);
        viewHolder.table = root.findViewById(ViewIds.viewTable);
        viewHolder.backButton = root.findViewById(ViewIds.btnBack);
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        if (viewHolder.backButton != null) viewHolder.backButton.setOnClickListener(new ClickHandler(19, this));
        // Making this fragment the table's delegate routes the table callbacks below, such as
        // createRow, bindRowRange and onRangeChanged, to this class.
        if (viewHolder.table != null)      viewHolder.table.delegate = this;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt before the UI action is posted, so anything that action triggers
        // sees the current themes.
        reloadItems();
        MarketUtils.postToUi(new UiActionRunnable(21, this));
        // Its resume hook (L1) is overridden, so the title is set here.
        applyLabels(appState.language);
    }

    @Override
    public final void applyLabels(app.language.Language lang) {
        final SettingsViews holder = viewHolder;
        if (holder.title != null) holder.title.setText(MarketUtils.getStringRes(app.delegate.StringRes.LBL_THEME));
    }

    @Override
    public final void applyTheme(Theme t) {
        final SettingsViews holder = viewHolder;
        // Background
        // root
        if (transitionHandler.container != null) transitionHandler.container.setBackgroundColor( MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        // Titlebar + backButton
        if (holder.titleBar != null) {
            if(app.workspace.WorkspaceFragment.sUsePopupNavigation)
                holder.titleBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            else
                holder.titleBar.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
        }
        if (holder.icon != null) holder.icon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        if (holder.title != null) holder.title.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        if (holder.backButton != null) holder.backButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));

        MarketUtils.postToUi(new UiActionRunnable(21, this));
    }

    @Override
    public final void N1() {
        E = true;
    }

    @Override
    public final void L1() {
        E = true;
    }


    @Override
    public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent) {
        //Section Header: 不使用
        return null;
    }

    @Override
    public final void bindRow(UITableView table, ThemedTextHolder row, int position) {
        //在下方 bindRowRange 處理
    }

    @Override
    public final void K1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void O1() {
        E = true;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void removeRow(ThemedTextHolder row) {
    }

    @Override
    public final void recycleRow(ThemedTextHolder row) {
    }

    @Override
    public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent) {
        // Each row uses the select-row layout that matches the navigation mode and is wrapped in a
        // SelectRowCell, the only holder type bindRowRange binds.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_setting_select_row_ctrl : LayoutRes.tc_setting_select_row_ctrl, parent, false);
        return new SelectRowCell(rowView);
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final void onSectionChanged(UITableView table, int sectionIndex) {
        //Section 切換時觸發, 不用處理
    }

    @Override
    public final void onItemMoved(int from, int to) {
        //不需要排序
    }

    @Override
    public final void onRangeChanged(UITableView t, int r0, int r1) {
        ArrayList list = this.items;
        int size = list.size();
        // r1 is taken as the picked row, and an index past the end maps to Theme.None, which is
        // ignored. For example, with three themes r1 = 1 applies and saves the second theme, while
        // r1 = 3 does nothing.
        Theme oldTheme = (r1 < size) ? (Theme) list.get(r1) : Theme.None;
        if (oldTheme != Theme.None) {
            // The theme is applied first and then saved through SettingsStore.saveLoginState, the
            // same store the logout tasks write to.
            MarketUtils.setTheme(oldTheme, false);
            SettingsStore.saveLoginState();
        }
    }

    @Override
    public final void bindRowRange(UITableView table, ThemedTextHolder row, int section, int position) {
        SelectRowCell selectRow = row instanceof SelectRowCell ? (SelectRowCell) row : null;
        ArrayList list = items;
        // Out-of-range positions bind Theme.None instead of throwing from get, so a row count left
        // stale by a reload does not crash binding.
        Theme item = position < list.size() ? (Theme) list.get(position) : Theme.None;
        if (selectRow != null) {
            String test = PriceFormatter.themeName(item);
            selectRow.bindPlainText(selectRow.views.title, test);
            // Only the row whose theme equals appState.theme shows as selected.
            selectRow.updateSelection(item.equals(appState.theme));
        }
    }

    @Override
    public final int getRowCountInSection(int sectionIndex) {
        return items.size();
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }


    public final void reloadItems() {
        synchronized (items) {
            // Clearing first keeps repeated calls from adding themes twice; two reloads with four
            // themes still leave four items.
            if (items.size() > 0) items.clear();
            AppBaseDelegate delegate = appDelegate;
            // Themes are added only when appDelegate is set; otherwise the list is left empty.
            if (delegate != null) {
                ArrayList list  = items;
                list.addAll(MarketConfig.getThemeColors());
            }
        }
    }
}
