/*
 * Runs a watchlist edit screen over a SymbolList profile. It copies the profile's editingSymbols
 * into symbols, shows them as EditRowHolder rows in a UITableView in editing mode, and tracks
 * checked rows in selectedSymbols. The profile arrives through onExtraDataWithFlag, which
 * registers this fragment for EditingList changes so that onChanged and reloadSymbols recopy the
 * list. onStart resets the profile's edit state and clears the selection. Clicks go through
 * onAction: select all toggles the whole selection, delete asks for confirmation and then removes
 * the selection from the profile, commit calls syncEditing before closing, and back closes without
 * syncing.
 */
package app.marketwatch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.quote2.ViewUpdateTask;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.ui.tasks.UiTaskRunnable;
import app.ui2.ObserverRegistry;
import app.recycler.RecyclerItem;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;

public class WatchlistEditFragment extends WorkspaceFragment implements TableViewDelegate {
    public static final int UNSET = 0;
    /** What onAction returns for a view it handled. */
    public static final String SUCCESS = "SUCCESS";

    public final EditPageViews views = new EditPageViews(0);
    /**
     * A copy of profile.editingSymbols. Reordering changes this copy and profile.editingSymbols.
     */
    public final ArrayList<String> symbols = new ArrayList<>();
    /**
     * Holds symbol strings, not row indexes, so a selection survives reordering. It is guarded by
     * its own monitor wherever it is cleared or filled.
     */
    public final ArrayList<String> selectedSymbols = new ArrayList<>();
    /**
     * The list being edited. It is set in onExtraDataWithFlag, which registers this fragment as
     * its listener, and it may stay null, which every use checks.
     */
    public SymbolList profile = null;

    @Override
    public void onDataChanged(Language lang) {
        updateTitle();
        if (views.titleLabel != null) {
            views.titleLabel.setText(MarketUtils.getStringRes(StringRes.BTN_EDIT));
        }
    }

    @Override
    public void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // super.views is the base fragment's holder, whose rootView onCreateView sets. The plain
        // views field refers to this class's EditPageViews.
        if (super.views.rootView != null) {
            super.views.rootView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        if (views.titleLabel != null) {
            views.titleLabel.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
        }
        if (views.topBar != null) {
            views.topBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
        }

        g_2.setStateImages((ImageButton) views.backButton,
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H),
                0);
        g_2.setStateImages((ImageButton) views.commitButton,
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CONFIRM_N),
                MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CONFIRM_H),
                0);

        int bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
        g_2.setStateColor(views.selectAllButton, bgColor, 2);
        g_2.setStateColor(views.deleteButton, bgColor, 2);

        MarketUtils.postToUi(new DeferredRefreshStep(12, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view lookups below only store references. Click listeners and the table delegate are
        // attached later in onViewCreated, after these fields exist.
        View newView = inflater.inflate(LayoutRes.watchlist_edit_view_ctrl, container, false);
        super.views.rootView = (ViewGroup) newView;

        views.topBar = newView.findViewById(ViewIds.viewTop);
        views.titleLabel = newView.findViewById(ViewIds.lblTitle);
        views.iconImage = newView.findViewById(ViewIds.imgIcon);
        views.backButton = newView.findViewById(ViewIds.btnBack);
        views.commitButton = newView.findViewById(ViewIds.btnCommit);

        views.bottomBar = newView.findViewById(ViewIds.viewBottom);
        views.selectAllButton = newView.findViewById(ViewIds.btnSelectAll);
        views.deleteButton = newView.findViewById(ViewIds.btnDelete);
        views.selectAllLabel = newView.findViewById(ViewIds.lblSelectAll);
        views.deleteLabel = newView.findViewById(ViewIds.lblDelete);

        views.table = newView.findViewById(ViewIds.viewTable);

        return newView;
    }

    @Override
    public void refreshData() {
        // Do nothing...
    }

    @Override
    public void onExtraDataWithFlag(Object object, boolean firstTime) {
        if (object instanceof SymbolList) {
            // The previous profile's listener is removed first, so switching lists does not leave
            // this fragment receiving updates from two profiles.
            if (profile != null) {
                profile.removeListener(this);
                profile = null;
            }
            profile = (SymbolList) object;
            if (profile != null) {
                profile.register(this, ColumnType.EditingList);
            }
            // The copy is reloaded right away, so the table reflects the new profile without
            // waiting for a change notification.
            reloadSymbols(ColumnType.EditingList, profile);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (views.backButton != null) {
            views.backButton.setOnClickListener(this::onAction);
        }
        if (views.commitButton != null) {
            views.commitButton.setOnClickListener(this::onAction);
        }
        if (views.selectAllButton != null) {
            views.selectAllButton.setOnClickListener(this::onAction);
        }
        if (views.deleteButton != null) {
            views.deleteButton.setOnClickListener(this::onAction);
        }
        // Editing mode is enabled, and this fragment becomes the delegate that supplies row
        // counts, row holders and the move and range callbacks below.
        if (views.table != null) {
            ((UITableView) views.table).setEditing(true);
            ((UITableView) views.table).delegate = this;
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (profile != null) {
            // resetEditing runs before the reload, so each start copies a fresh editing list, and
            // the selection is cleared so no stale symbols remain checked.
            profile.resetEditing();
        }
        synchronized (selectedSymbols) {
            if (selectedSymbols.size() > 0) {
                selectedSymbols.clear();
            }
        }
        reloadSymbols(ColumnType.EditingList, profile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (profile != null) {
            // Only the listener is removed; profile keeps its reference, so onStart can still
            // reset and reload from it.
            profile.removeListener(this);
        }
    }

    @Override
    public void onChanged(ObserverRegistry observer, ColumnType key) {
        super.onChanged(observer, key);
        if (observer instanceof SymbolList) {
            reloadSymbols(key, (SymbolList) observer);
        }
    }

    /**
     * Only EditingList triggers work. The local copy is rebuilt from profile.editingSymbols under
     * the symbols lock, and a UiUpdateTask is then queued for this fragment through postToUi. With
     * a null profile the copy ends up empty.
     */
    public void reloadSymbols(ColumnType key, SymbolList profile) {
        if (key == ColumnType.None) {
            return;
        }
        switch (key) {

            case EditingList:
                synchronized (symbols) {
                    if (symbols.size() > 0) {
                        symbols.clear();
                    }
                    if (profile != null && profile.editingSymbols.size() > 0) {
                        symbols.addAll(profile.editingSymbols);
                    }
                }
                MarketUtils.postToUi(new UiUpdateTask(8, this));
                break;
        }
    }

    @Override
    public int getSectionCount() {
        // The table gets its rows from getRowCountInSection, which reports symbols.size() whatever
        // section index it is given.
        return 0;
    }

    @Override
    public int getRowCountInSection(int index) {
        return symbols.size();
    }

    @Override
    public ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent) {
        return null;
    }

    @Override
    public ThemedTextHolder createRow(UITableView tableView, RecyclerItem parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.watchlist_edit_table_cell, parent, false);
        EditRowHolder holder = new EditRowHolder(rowView);
        return holder;
    }

    @Override
    public void bindRowRange(UITableView tableView, ThemedTextHolder holder, int section, int row) {
        // A symbol read past the end of the list stays null.
        EditRowHolder editor = (holder instanceof EditRowHolder ? (EditRowHolder) holder : null);
        if (editor != null) {
            String symbol = null;
            if (row < symbols.size()) {
                symbol = symbols.get(row);
            }
            // Symbols of local futures and stock option lists are looked up as they are
            String code = symbol;
            if (!isFuturesProfile()) {
                code = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
            }
            // The quote for the code comes from priceCache.getOrCreateDetail, so each bound row
            // has a Quote2 to listen to.
            Quote2 quote = priceCache.getOrCreateDetail(code, true);
            editor.selected = selectedSymbols.contains(symbol);
            int resId = MarketUtils.getThemeResourceId(editor.selected ? ColorKey.IMG_BTN_CLICK_ENABLE_N
                    : ColorKey.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.postToUi(new ViewUpdateTask(editor, resId, 1));
            // futuresMode is set before setItem because setItem's refresh calls updateField, which
            // reads the flag to label the exchange and choose the name fallback.
            editor.futuresMode = isFuturesProfile();
            editor.refresh();
            editor.setItem(quote);
        }
    }

    @Override
    public void bindRow(UITableView tableView, ThemedTextHolder holder, int index) {
        // Do nothing...
    }

    @Override
    public void removeRow(ThemedTextHolder holder) {
        // Do nothing...
    }

    public void reloadData() {
        // Do nothing...
    }

    @Override
    public void recycleRow(ThemedTextHolder holder) {
        // Before the holder is reused, its checkbox reverts to the disabled image and
        // setItem(null) unregisters it from its quote.
        EditRowHolder editor = (holder instanceof EditRowHolder ? (EditRowHolder) holder : null);
        if (editor != null) {
            editor.selected = false;
            int resId = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CLICK_DISABLE_N);
            MarketUtils.postToUi(new ViewUpdateTask(editor, resId, 1));
            editor.setItem(null);
        }
    }

    @Override
    public void onSectionChanged(UITableView tableView, int section) {
        // Do nothing...
    }

    @Override
    public void onRangeChanged(UITableView tableView, int startRow, int endRow) {
        // The row at endRow is the one toggled. Selection is stored by symbol string, so a symbol
        // listed twice toggles for both rows.
        String symbol = null;
        if (endRow < symbols.size()) {
            symbol = symbols.get(endRow);
        }
        // Go through the toggle process...
        synchronized (selectedSymbols) {
            if (selectedSymbols.contains(symbol)) {
                selectedSymbols.remove(symbol);
            } else {
                selectedSymbols.add(symbol);
            }
        }
        MarketUtils.postToUi(new UiUpdateTask(8, this));
        // After each toggle the select-all label is recomputed, so it switches to deselect once
        // every row is checked.
        updateSelectAllLabel();
    }

    @Override
    public void onItemMoved(int startRow, int endRow) {
        synchronized (symbols) {
            int nItems = symbols.size();
            // Collections.swap exchanges the two positions rather than shifting the rows between
            // them: dragging row 0 to row 2 in [A,B,C] gives [C,B,A]. The profile's list gets the
            // same swap only when both indexes fit it, which keeps the two lists in the same
            // order.
            if (nItems > 1 && startRow != endRow && startRow < nItems && endRow < nItems) {
                Collections.swap(symbols, startRow, endRow);
                if (profile != null && startRow < profile.editingSymbols.size()
                        && endRow < profile.editingSymbols.size()) {
                    Collections.swap(profile.editingSymbols, startRow, endRow);
                }
            }
        }
    }

    public boolean isFuturesProfile() {
        // For these two profile ids, bindRowRange skips normalizeSymbol and rows switch to
        // futuresMode.
        return (profile != null && (profile.symbol.equals("LocalFuturesProfileID")
                || profile.symbol.equals("LocalStockOptsProfileID")));
    }

    public void updateSelectAllLabel() {
        // The button offers deselect only when the selection is non-empty and its size equals the
        // symbol count. For example, 3 of 3 gives deselect, and 2 of 3 or 0 of 0 gives select.
        int resId = (selectedSymbols.size() == 0
                || selectedSymbols.size() != symbols.size()) ? StringRes.BTN_SELECT_All
                : StringRes.BTN_DESELECT_All;
        String btnText = MarketUtils.getStringRes(resId);
        MarketUtils.postToUi(new UiTaskRunnable(this, btnText, 4));
    }

    /**
     * Returns SUCCESS for the four buttons it handles and null for any other view id.
     */
    public String onAction(final View view) {
        Context context = view.getContext();
        int id = view.getId();
        if (id == ViewIds.btnBack) {
            closeOverlay();
        } else if (id == ViewIds.btnSelectAll) {
            // The same test as updateSelectAllLabel decides the action: a partial or empty
            // selection becomes every symbol, and a full selection becomes empty.
            boolean selectAll = (selectedSymbols.size() == 0
                    || selectedSymbols.size() != symbols.size());
            synchronized (selectedSymbols) {
                if (selectedSymbols.size() > 0) {
                    selectedSymbols.clear();
                }
                if (selectAll) {
                    selectedSymbols.addAll(symbols);
                }
            }
            MarketUtils.postToUi(new UiUpdateTask(8, this));
            updateSelectAllLabel();
        } else if (id == ViewIds.btnDelete) {
            String title = MarketUtils.getStringRes(StringRes.LBL_WARNING_TITLE);
            String btn1 = MarketUtils.getStringRes(StringRes.BTN_LINK_DELETE);
            String message = MarketUtils.getStringRes(StringRes.LBL_DELETED_NOTICE);
            AlertDialog dialog = (new AlertDialog.Builder(context)).create();
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            // The delete action runs only from the dialog's positive button. The negative button
            // just dismisses the dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, btn1, (dialog1, which) -> {
                this.onDeleteAction();
                dialog1.dismiss();
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "??????", (dialog1, which) -> {
                dialog1.dismiss();
            });
            dialog.show();
        } else if (id == ViewIds.btnCommit) {
            onCommitAction();
        } else {
            return (String) null;
        }
        return SUCCESS;
    }

    private void onCommitAction() {
        if (profile != null) {
            // syncEditing(false) runs before closeOverlay, so the edits are handed to the profile
            // before the screen closes. Back calls only closeOverlay.
            profile.syncEditing(false);
        }
        closeOverlay();
    }

    private void onDeleteAction() {
        // With an empty list nothing happens. Otherwise the profile removes the selected symbols,
        // the selection is cleared, and symbols is recopied from profile.editingSymbols rather
        // than edited in place.
        if (symbols.size() > 0) {
            if (profile != null) {
                profile.removeEditing(selectedSymbols);
            }
            synchronized (selectedSymbols) {
                if (selectedSymbols.size() > 0) {
                    selectedSymbols.clear();
                }
            }
            reloadSymbols(ColumnType.EditingList, profile);
            updateSelectAllLabel();
        }
    }
}
