/*
 * Shows a searchable list of securities drawn from connectionState.extraSecurities, split into an
 * optional special section and a main section. L1 builds candidateItems through collectCandidates,
 * restores the saved filter mode and keyword from connectionState, and calls filterItems. The
 * text-change and edit-finished callbacks of the search field call filterItems again. filterItems
 * matches each candidate by symbol, or by name in the app language, and loads the results into the
 * adapter as flat rows plus section ranges. A long click hands the row's symbol to
 * selectionListener; F1 must run before L1 because it creates the adapter and views both use.
 */
package stocksearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.dialog.DispatchTask;
import app.dispatch.ClickDispatcher;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;
import app.language.Language;
import app.model3.Security;
import app.orders.ui.UiUpdateTask;
import app.search.TextMatch;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import table.scroll.TableEventListener;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * Display stock symbols list to search
 */
public class StockSearchFragment extends WorkspaceFragment implements TableEventListener, EditTextListener
{
    /**
     * Found in F1; when the layout has no table, this stays null and theme and language updates
     * skip it.
     */
    public TableBaseView tableView;
    /**
     * Created in F1 only when the table exists; filterItems writes its items, rows, sections and
     * specialRows directly.
     */
    public StockSearchAdapter adapter;

    /**
     * Filled by F1 from the inflated layout; L1 and filterItems use several of these views without
     * a null check.
     */
    public final SearchViewHolder views7 = new SearchViewHolder();

    /**
     * 0 puts every match in one section; 1 moves symbols for which MarketUtils.isInPortfolio holds
     * into a first section; 2 does the same for index symbols.
     */
    public int filterMode;
    /**
     * Matches that are not moved to the special section, rebuilt on each filterItems call.
     */
    public final ArrayList<Security> stockItems = new ArrayList<Security>();
    public final ArrayList<Security> specialItems = new ArrayList<Security>();
    /**
     * Securities allowed by the index and futures flags; filterItems reads only this list, so
     * collectCandidates must run first.
     */
    public final ArrayList<Security> candidateItems = new ArrayList<Security>();

    public String searchText = null;

    /**
     * onCellLongClick casts this to SearchCallback, so anything assigned here must implement that
     * interface or the cast throws on a long click.
     */
    public WorkspaceFragment selectionListener;

    /**
     * Read by updateLayout in F1 and by collectCandidates in L1, so they must be set before those
     * run to affect the buttons and the candidates.
     */
    public boolean indexEnabled = false;
    public boolean futuresEnabled = false;


    public StockSearchFragment()
    {
        ColumnType column = ColumnType.None;
        // Every new instance starts in mode 0; L1 may later replace the mode with the saved one.
        mainType = FlowAction.StockSearch;
        filterMode = 0;
        stockItems.clear();
        specialItems.clear();
        candidateItems.clear();
    }


    @Override
    public final void N1()
    {
        // Runs the base behaviour first, then sets isSuspended, as setSuspended does.
        super.N1();
        isSuspended = true;
    }


    @Override
    public final void onTextChanged(CustEditText sender, String text)
    {
        // The text argument is not used; the field is read again, and each change rebuilds the
        // whole list.
        searchText = views7.searchInput.getText().toString();
        filterItems(searchText);
    }


    @Override
    public final void onEnterPressed(CustEditText sender)
    {
        if (sender == null)
        { return; }

        // Made before the text is read, the same call K1 makes on the search field.
        onEditorAction(sender, false);

        String text = views7.searchInput.getText().toString();
        // Text that fails this test leaves the stored keyword and the current list as they were.
        if (!android.support.v4.media.session.g_2.n(text) && text.length() >= 1)
        {
            // save
            searchText = text;
            // This is the keyword L1 puts back into the field the next time it runs.
            connectionState.lastKeyword = text;

            // refresh
            filterItems(searchText);
        }
    }


    @Override
    public final void onEditFinished(CustEditText sender)
    {
        searchText = views7.searchInput.getText().toString();
        filterItems(searchText);
    }


    @Override
    public final void onFocusGained(CustEditText sender)
    {
        setActiveEditText(sender);
    }


    @Override
    public final void onFocusLost(CustEditText sender)
    {
        // Ends editing whenever the field loses focus, so the edit-finished path runs for it.
        if (views7.searchInput != null)
        { views7.searchInput.endEdit(); }
    }


    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching, so the caller decides where the root view goes.
        View root = inflater.inflate(LayoutRes.stock_search_vn_view_ctrl, container, false);

        CustImageButton closeBtn = (CustImageButton)root.findViewById(ViewIds.btn_Cancel);
        views7.closeButton = closeBtn;
        // The click action runs in the dispatcher, chosen by its numeric code and this fragment,
        // not in a method of this class.
        closeBtn.setOnClickListener(new ClickDispatcher(12, this));

        // Header Bar
        views7.titleText = (TextView)root.findViewById(ViewIds.lbl_Total);

        views7.firstButton = (Button)root.findViewById(ViewIds.btn_All);
        views7.firstButton.setOnClickListener(new ClickHandler(13, this));

        views7.thirdButton = (Button)root.findViewById(ViewIds.btn_Index);
        views7.thirdButton.setOnClickListener(new app.ui4.ClickDispatcher(10, this));

        views7.secondButton = (Button)root.findViewById(ViewIds.btn_Futures);
        views7.secondButton.setOnClickListener(new app.ui5.ClickHandler(10, this));

        views7.leftPanel = root.findViewById(ViewIds.viewSepH);

        views7.rightPanel = root.findViewById(ViewIds.viewSearch);

        views7.searchInput = (CustEditText)root.findViewById(ViewIds.view_SearchBar);
        views7.searchInput.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        // On many keyboards this variation turns off word suggestions and autocorrect, which suits
        // symbol codes.
        views7.searchInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        views7.searchBar = (RelativeLayout)root.findViewById(ViewIds.view_SearchBar_overlay);
        views7.countText = (TextView)root.findViewById(ViewIds.lbl_stock_search_input_hint);
        // The overlay gets its own touch listener; L1 hides it each time it runs.
        views7.searchBar.setOnTouchListener(new RowTouchListener(this, 0));

        // bind events dispatcher
        views7.searchInput.listener = this;

        views7.emptyView = root.findViewById(ViewIds.viewBody);

        views7.listContainer = (LinearLayout)root.findViewById(ViewIds.view_DayRangeContainer);

        // table control
        TableBaseView table = (TableBaseView)root.findViewById(ViewIds.view_TableContent);
        this.tableView = table;
        if (table != null)
        {
            tableView.nestedFragment = this;
            tableView.setHeaderEnabled(true);
            // The adapter drives the table's own list view, so it exists only when the table was
            // found.
            this.adapter = new StockSearchAdapter(activity, (CustListView)tableView.viewHolder.listView);

            if (tableView != null)
            { tableView.setAdapter(adapter); }
        }

        // Runs once here, so the button row reflects the index and futures flags as they are at
        // inflation.
        updateLayout();

        return root;
    }


    @Override
    public final void E1(Bundle savedInstanceState)
    {
        super.E1(savedInstanceState);
    }


    @Override
    public final void D1(Context context)
    {
        super.D1(context);
    }


    @Override
    public final void H1()
    {
        super.H1();
    }


    @Override
    public final void K1()
    {
        super.K1();

        if (views7.searchInput != null)
        {
            // Repeats the onEditorAction call that onEnterPressed makes, this time on the stored
            // search field.
            onEditorAction(views7.searchInput, false);
        }
    }


    @Override
    public final void L1()
    {
        super.L1();

        // collect candidate data
        collectCandidates();

        // reset type
        filterMode = 0;
        // The saved mode is kept only while its filter button is visible: 1 needs futures and 2
        // needs index. With index and futures both enabled, a stored 0, 1 or 2 survives. Any
        // other value falls back to 0.
        filterMode = ((connectionState.searchFilterMode == 1 && futuresEnabled) || (connectionState.searchFilterMode == 2 && indexEnabled) ? connectionState.searchFilterMode : 0);

        // restore last search text
        searchText = connectionState.lastKeyword;
        // A non-empty keyword is also shown in countText, the label over the field.
        if (searchText.length() > 0)
        { views7.countText.setText(searchText); }
        if (views7.searchInput != null)
        { views7.searchInput.setText(searchText); }

        // Called before filterItems so adapter.selectedIndex already holds the restored mode.
        updateButtonColors();
        // update list
        filterItems(searchText);

        views7.searchBar.setVisibility(View.GONE);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper with a 500 ms delay, so it runs after this method and the
        // adapter update queued by filterItems.
        handler.postDelayed(new UiUpdateTask(3, this), 500);
    }


    @Override
    public final void O1()
    {
        // The flag reset runs before the base call, and it also removes this fragment from
        // connectionState's listeners.
        resetFlags(false);
        super.O1();
    }


    @Override
    public final void G1()
    {
        E = true;
    }


    @Override
    public final void I1()
    {
        E = true;
    }


    @Override
    public final void setSuspended()
    {
        isSuspended = true;
    }


    @Override
    public final void onChanged(ObserverRegistry sender, ColumnType args)
    {
        super.onChanged(sender, args);
    }


    @Override
    public final void onTitleUpdate(Theme sender)
    {
        super.onTitleUpdate(sender);

        // controls
        setBackgroundColorRes(views7.rightPanel, ColorKey.BGCOLOR_VIEW_WS_SOLID);
        // The solid workspace color goes on the search panel and body, the separator color on the
        // left panel.
        setBackgroundColorRes(views7.emptyView, ColorKey.BGCOLOR_VIEW_WS_SOLID);
        setBackgroundColorRes(views7.leftPanel, ColorKey.BGCOLOR_PANEL_SEP);

        setBackgroundResourceOf(views7.closeButton, ColorKey.DRAW_BTN_ZOOM_OUT);

        setTextColorRes(views7.titleText, ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views7.countText, ColorKey.FGCOLOR_TEXT_CAP);

        // header color on control
        if (tableView != null)
        { tableView.onThemeChanged(sender); }
    }


    @Override
    public final void onDataChanged(Language sender)
    {
        updateTitle();

        // text
        views7.searchInput.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);

        // grid
        if (tableView != null)
        { tableView.onLanguageChanged(sender); }
    }


    @Override
    public final void onRefresh()
    {
        // update state
        setBusy(true);
    }


    @Override
    public final void onLoadMore()
    {
        // no action
    }


    @Override
    public final void onCellClick(View sender, int rowIndex, ColumnType column)
    {
        // no action
    }


    @Override
    public final void onCellLongClick(View sender, int section, int rowIndex)
    {
        ArrayList<Security> items = specialItems;
        // Section 0 means the special section only when it has items; otherwise rowIndex indexes
        // stockItems. Example: with two special items and section 1, rowIndex 0 reads
        // stockItems.get(0), so rowIndex must count from the section's first item and skip the
        // header row.
        if (section != 0 || items.size() <= 0)
        { items = stockItems; }

        Security item = items.get(rowIndex);
        if (item != null)
        {
            final String security = item.symbol;
            // Without a symbol or a listener, nothing is saved and no search is reported.
            if (security == null || security.length() <= 0 || selectionListener == null)
            { return; }

            // save state
            String criteria = views7.searchInput.getText().toString();
            // Saved before the hand-off so L1 can restore the field later.
            connectionState.lastKeyword = criteria;

            SearchCallback listener = (SearchCallback)selectionListener;
            listener.onSearch(security);
        }
    }


    @Override
    public final void onCellChanged(ColumnType column, SortOrder order)
    {
        // no action
    }


    @Override
    public final void resetFlags(boolean flag)
    {
        super.resetFlags(flag);

        // Unregisters only after the base reset has run.
        connectionState.removeListener(this);
    }


    public final void collectCandidates()
    {
        // Cleared first so repeated calls do not add securities twice.
        candidateItems.clear();
        // A bond list with no entry leaves candidateItems empty, so the list shows
        // nothing.
        if (connectionState.extraSecurities.size() < 1)
        { return; }

        for (Security security: (ArrayList<Security>) connectionState.extraSecurities)
        {
            // index symbols only when enabled
            if (MarketUtils.isIndexSymbol(security.symbol))
            {
                if (indexEnabled)
                {
                    candidateItems.add(security);
                }
                continue;
            }

            // futures symbols only when enabled
            if (MarketUtils.isInPortfolio(security.symbol) && !futuresEnabled)
            { continue; }
            candidateItems.add(security);
        }
    }


    public final void filterItems(String criteria)
    {
        // get all matches
        specialItems.clear();
        stockItems.clear();

        for (Security security: candidateItems)
        {
            // An empty criteria keeps every candidate; criteria must not be null, since its length
            // is read below.
            TextMatch match = security.findMatch(security.symbol, criteria);
            TextMatch nameMatch = security.findMatchIn(appSettings.language, criteria);

            if ((match != null && match.isFound())
                    || nameMatch.isFound()
                    || criteria.length() == 0)
            {
                // special list
                if (filterMode == 2 && MarketUtils.isIndexSymbol(security.symbol)
                        || (filterMode == 1 && MarketUtils.isInPortfolio(security.symbol)))
                {
                    specialItems.add(security);
                }
                else
                {
                    stockItems.add(security);
                }
            }
        }

        // display
        ArrayList<CellLayout> data = new ArrayList<CellLayout>();

        if (specialItems.size() > 0)
        {
            String header = "";
            // The header copies the active button's label, so it follows the button's language; it
            // stays empty if that button is missing.
            if (filterMode == 2 && views7.thirdButton != null)
            { header = views7.thirdButton.getText().toString(); }
            else if (filterMode == 1)
            {
                if (views7.secondButton != null)
                { header = views7.secondButton.getText().toString(); }
            }

            // header by type
            CellLayout head = new CellLayout();
            head.columnCount = 1;
            head.rowCount = 1;
            head.lineCount = 1;
            head.setSpans(150);
            head.setBolds(false);
            head.setWidths(2);
            head.setValues(header);
            head.setGravities(3);
            data.add(head);
        }

        // This second header is always built: the LBL_ALL text in mode 0, LBL_TL_OTHER in other
        // modes.
        CellLayout emptyHead = new CellLayout();
        emptyHead.columnCount = 1;
        emptyHead.rowCount = 1;
        emptyHead.lineCount = 1;
        emptyHead.setSpans(150);
        emptyHead.setBolds(false);
        emptyHead.setWidths(2);
        String header;
        if (filterMode == 0)
        { header = MarketUtils.getStringRes(StringRes.LBL_ALL); }
        else
        { header = MarketUtils.getStringRes(StringRes.LBL_TL_OTHER); }
        emptyHead.setValues(header);
        emptyHead.setGravities(3);
        data.add(emptyHead);

        // update to section header control
        adapter.items = data;
        // Each section puts a null row before its items, and each entry in sections holds the
        // start row and item count. Example: two special and three stock items give [null, s1, s2,
        // null, a, b, c] with sections (0, 2) and (3, 3).
        adapter.rows.clear();
        adapter.sections.clear();
        if (specialItems.size() > 0)
        {
            // null row marks the section header
            adapter.rows.add(null);
            adapter.rows.addAll(specialItems);
            adapter.sections.add(new AbstractMap.SimpleEntry<Integer, Integer>(0, specialItems.size()));
        }
        if (stockItems.size() > 0)
        {
            adapter.rows.add(null);
            adapter.rows.addAll(stockItems);
            // Skips the special items and their header row: with two special items, the start is
            // 3.
            int start = (specialItems.size() > 0 ? specialItems.size() + 1 : 0);
            adapter.sections.add(new AbstractMap.SimpleEntry<Integer, Integer>(start, stockItems.size()));
        }
        adapter.specialRows.clear();
        if (specialItems.size() > 0)
        { adapter.specialRows.addAll(specialItems); }
        adapter.filterText = searchText;
        // The adapter refresh runs through a task posted to the adapter's activity, not directly
        // here.
        MarketUtils.postToActivity(new DispatchTask(14, adapter), adapter.activity);

        // post row count
        int numOfRows = specialItems.size() + stockItems.size();
        MarketUtils.postToUi(new DelayedUpdateTask(numOfRows, 0, this));
    }


    public final void updateButtonColors()
    {
        // change background color and title color by state
        if (adapter != null)
        { adapter.selectedIndex = filterMode; }

        int backColor = 0;
        int foreColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        // activate background color
        backColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_HEADER_SUB);

        MarketUtils.postToActivity(new ScrollUpdateTask(this, backColor, foreColor, 0), activity);
    }


    public final void updateLayout()
    {
        // filter buttons container
        if (views7.listContainer != null)
        {
            // hide when neither index nor futures is enabled
            if (!indexEnabled && !futuresEnabled)
            { views7.listContainer.setVisibility(View.GONE); }
            else
            { views7.listContainer.setVisibility(View.VISIBLE); }
        }

        // futures
        if (views7.secondButton != null)
        {
            if (!futuresEnabled)
            { views7.secondButton.setVisibility(View.GONE); }
            else
            {
                // change background
                int res = (indexEnabled ? ColorKey.DRAW_ROUNDED_GROUP_BTN_CENTER : ColorKey.DRAW_ROUNDED_GROUP_BTN_RIGHT);
                views7.secondButton.setBackgroundResource(MarketUtils.getThemeResourceId(res));
                views7.secondButton.setVisibility(View.VISIBLE);
            }
        }

        // index
        if (views7.thirdButton != null)
        {
            if (!indexEnabled)
            { views7.thirdButton.setVisibility(View.GONE); }
            else
            {
                views7.thirdButton.setVisibility(View.VISIBLE);
            }
        }

        // resize for content
        if (views7.rightPanel != null)
        {
            views7.rightPanel.getLayoutParams();
            // Each visible button gets the same weight, and the weights add to 3: with only index
            // enabled, 3 / 2 gives 1.5 each for two buttons; with both enabled, each of three gets
            // 1.
            float btns = 3f / ((indexEnabled ? 2 : 1) + (futuresEnabled ? 1 : 0));

            if (views7.firstButton != null)
            {
                LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams)views7.firstButton.getLayoutParams();
                layParams.weight = btns;
                views7.firstButton.setLayoutParams(layParams);
            }
            if (futuresEnabled && views7.secondButton != null)
            {
                LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams)views7.secondButton.getLayoutParams();
                layParams.weight = btns;
                views7.secondButton.setLayoutParams(layParams);
            }
            if (indexEnabled && views7.thirdButton != null)
            {
                LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams)views7.thirdButton.getLayoutParams();
                layParams.weight = btns;
                views7.thirdButton.setLayoutParams(layParams);
            }
        }
    }


    public final void commitSearch()
    {
        // Editing ends first, so the text read next is the final text in the field.
        views7.searchInput.endEdit();
        searchText = views7.searchInput.getText().toString();
        // save state
        String criteria = views7.searchInput.getText().toString();
        connectionState.lastKeyword = criteria;

        // update filter
        filterItems(searchText);

        // The mode is stored only here, so L1 restores the mode in effect at the last commit.
        connectionState.searchFilterMode = filterMode;
    }
}
