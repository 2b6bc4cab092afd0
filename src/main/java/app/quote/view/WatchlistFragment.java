/*
 * Drives a watchlist screen: a table of quotes for the current SymbolList, a header for typing or
 * picking a symbol to add, and an edit view where rows are ticked, moved and deleted. Symbols come
 * in through onEnterPressed, onSearch or the stock pad and all pass through onSubmit. There they
 * are either added at once or sent as a lookup, whose reply comes back in onItemAction. The
 * fragment registers on the current SymbolList and on the selected Quote2, and onChanged sends
 * their updates to updateListField and updateQuoteField, which keep items, quoteCache and the
 * header labels in step. refreshView and refreshAdapter turn displayedSymbols into Quote2 rows
 * through resolveQuotes and post them, with a CellLayout from chooseLayout, to the table adapter.
 */
package app.quote.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.LayoutAndEventHelpers;
import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.trade2.MarketConfig;
import app.core.ItemAnimationTask;
import app.cache.SessionState;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import action.ActionClickListener;
import app.ui2.AnchoredPopupDialog;
import app.ui2.EditTextListener;
import common.FlagUpdateTask;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.event.QuoteEvent;
import app.dialog.IndexClickListener;
import listeners.ProfileClickListener;
import app.language.Language;
import modes.ViewModeTask;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.config2.DialogUtils;
import app.config2.ProfileManager;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model6.CodeRecord;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.cell.ListRefreshTask;
import app.cell.UiActionTask;
import stocksearch.SearchCallback;
import app.stockview.SymbolSearchFragment;
import app.select.SelectBaseView;
import app.model5.Setting;
import app.velnotor.ColumnComparator;
import app.widget.OrderListener;
import app.widget.StockAction;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.text.StringUtils;
import table.scroll.AdapterUpdateTask;
import table.scroll.CellLayout;
import table.scroll.TableEventListener;
import app.ui.tasks.ViewUpdateTask;
import app.types.ColumnType;
import app.types.DisplayMode;
import types.WatchlistColumnSet;
import app.types.FlowAction;
import app.types.Market2;
import app.types.SortOrder;
import app.types.Theme;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.quote.QuoteTLogViews;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements the table, order, search and edit-text listener interfaces so that the table view,
 * the stock pad, the search panel and the symbol field all call back into this one object.
 */
public class WatchlistFragment extends WorkspaceFragment implements TableEventListener, OrderListener, SearchListener, SearchCallback, EditTextListener {
   /**
    * Static, so every instance shares it; the constructor clears it before adding Symbol and
    * LongName, which keeps it at exactly those two entries however many fragments are built. These
    * are the columns registered on selectedQuote and rewritten by applyFieldsToAll.
    */
   public static final ArrayList defaultColumns = new ArrayList<>();
   /**
    * The CellLayout tables are static and filled by initLayouts in every constructor, so all
    * instances read the same objects. The entries that depend on appSettings.density take whatever
    * density the most recent constructor saw.
    */
   public static final CellLayout priceDetailLayout = new CellLayout();
   public static final CellLayout priceEditLayout = new CellLayout();
   public static final CellLayout compactDetailLayout = new CellLayout();
   public static final CellLayout compactEditLayout = new CellLayout();
   public static final CellLayout indexCompactLayout = new CellLayout();
   public static final CellLayout indexEditLayout = new CellLayout();
   public static final CellLayout analyticDetailLayout = new CellLayout();
   public static final CellLayout analyticEditLayout = new CellLayout();
   public static final CellLayout analyticCompactLayout = new CellLayout();
   public static final CellLayout indexDetailLayout = new CellLayout();
   public static final CellLayout derivativeDetailLayout = new CellLayout();
   public static final CellLayout fundDetailLayout = new CellLayout();
   public static final CellLayout fundEditLayout = new CellLayout();
   public static final CellLayout fundCompactLayout = new CellLayout();
   public static final CellLayout fundIndexLayout = new CellLayout();
   public static final CellLayout fundDerivativeLayout = new CellLayout();
   public static final CellLayout tradeEditLayout = new CellLayout();
   public static final CellLayout tradeDetailLayout = new CellLayout();
   public static final CellLayout tradeCompactLayout = new CellLayout();
   public static final CellLayout tradeIndexLayout = new CellLayout();
   public static final CellLayout tradeDerivativeLayout = new CellLayout();
   /**
    * Inflated in F1 without being attached; P1 adds it to the list as a footer only while the list
    * has no footer yet.
    */
   public View snapFooterView;
   public TableBaseView tableView;
   /**
    * Created in P1 over the table's list view; while it is null, refreshView and refreshAdapter
    * skip the row update entirely.
    */
   public WatchlistAdapter tableAdapter;
   /**
    * Built only on devices whose deviceType is not 3, and shown inside padDialog.
    */
   public PadKeyboardView padView;
   /**
    * Holds the header views looked up in F1; any view the inflated layout lacks stays null, which
    * is why each use below is null-checked.
    */
   public final QuoteTLogViews viewHolder = new QuoteTLogViews(null);
   /**
    * Codes in the order the rows are drawn. Cell callbacks index into it by row position, so it
    * must be rebuilt (refreshView) or reordered (sortList) whenever the adapter gets new rows.
    */
   public final ArrayList displayedSymbols = new ArrayList<>();
   /**
    * Codes ticked in view mode 2; onCellClick toggles membership, updateCheckAllButton compares
    * its size with displayedSymbols, and onSubmitClick deletes these codes from the list.
    */
   public final ArrayList checkedSymbols = new ArrayList<>();
   /**
    * Maps a code to its Quote2. Lookups scan values or keys with MarketUtils.isSameSymbol rather
    * than by exact key, so a key may be spelled differently from the row code; every scan holds
    * the map's monitor.
    */
   public final HashMap quoteCache = new HashMap<>();
   /**
    * Profile entries for the selector: the default profile's identity first, then, on devices
    * whose deviceType is not 3, each matching watchlist setting found by refreshItems.
    */
   public final ArrayList summaryItems = new ArrayList<>();
   /**
    * Reset to Price then Analytic in P1 and setSuspended; setSuspended falls back to its first
    * entry when displayMode3 is null.
    */
   public final ArrayList displayModes = new ArrayList<>();
   /**
    * Quote resolved from the typed symbol by a lookup reply (onItemAction case 2); the fragment
    * stays registered on its defaultColumns until clearEditing or the next reply swaps it.
    */
   public Quote2 selectedQuote;
   /**
    * The list being shown and edited; setWatchlist swaps it and moves the SymbolList and
    * EditingList registrations with it.
    */
   public SymbolList currentWatchlist;
   public StockPadView stockPadView;
   public StockSearchFragment orderPanel;
   public SymbolSearchFragment searchFragment;
   /**
    * 1 shows the list's symbols, allows sorting and opens tickets on tap; 2 shows editingSymbols
    * with check and move buttons and no sorting.
    */
   public int viewMode;
   /**
    * True while a looked-up quote waits for confirmation on the stock pad; onSubmit then adds
    * selectedQuote's code instead of the typed text, and the pad shows Add rather than Check.
    */
   public boolean editMode;
   /**
    * Shared ProfileManager instance that supplies the default profile, named profiles and the
    * profilesByKey map searched in refreshItems.
    */
   public final ProfileManager watchlistStore;
   public EditPanelView editPanelView;
   public AnchoredPopupDialog editDialog;
   public AnchoredPopupDialog padDialog;
   /**
    * Column set chosen in the header; Analytic makes chooseLayout pick a compact layout for any
    * list whose identity mode is neither 5 nor 6.
    */
   public WatchlistColumnSet displayMode3;

   /**
    * Sets view mode 1 and the Price column set, and marks the fragment as the Watchlist flow
    * before the shared columns and layouts are rebuilt.
    */
   public WatchlistFragment() {
      new ArrayList<>();
      this.selectedQuote = null;
      this.currentWatchlist = null;
      this.stockPadView = null;
      this.orderPanel = null;
      this.searchFragment = null;
      this.viewMode = 1;
      this.editMode = false;
      this.watchlistStore = ProfileManager.getInstance();
      this.editPanelView = null;
      this.editDialog = null;
      this.padDialog = null;
      this.displayMode3 = WatchlistColumnSet.Price;
      this.mainType = FlowAction.Watchlist;
      // Clearing first matters because the list is static: without it each new instance would
      // append another Symbol and LongName pair.
      defaultColumns.clear();
      defaultColumns.add(ColumnType.Symbol);
      defaultColumns.add(ColumnType.LongName);
      // Rewrites every shared layout; initLayouts reads appSettings.density, so the result follows
      // the settings visible to this instance.
      this.initLayouts();
   }

   /**
    * Handles the symbol field gaining focus. With the stock pad enabled, a full list cancels the
    * edit and warns the user; otherwise deviceType 3 opens the pad in place of the keyboard.
    * Without the pad, the system keyboard is switched on.
    */
   @Override
   public final void onFocusGained(CustEditText control) {
      WorkspaceFragment.setActiveEditText(control);
      if(this.appSettings.useStockPad) {
         if(this.currentWatchlist != null) {
            // A full list must not accept another symbol, so editing is closed before the
            // full-list dialog and the field leaves edit state.
            if(this.currentWatchlist.isFull()) {
               this.onEditorAction(control, false);
               DialogUtils.showQuoteFull();
               CustEditText symbolText = (CustEditText)this.viewHolder.symbolText;
               if(symbolText != null) {
                  symbolText.endEdit();
               }
            } else if(!(this.appSettings.deviceType != 3)) {
               this.showStockPad();
            }
         }
      } else {
         ((CustEditText)this.viewHolder.symbolText).keyboardEnabled = true;
      }

   }

   /**
    * Refreshes every text that depends on the language: the profile title, the long name label,
    * the pad buttons and the table headers.
    */
   @Override
   public final void onDataChanged(Language lang) {
      this.updateTitle6();
      // updateQuoteField does nothing for a null quote, so a Quote2 built from a null code is
      // passed when nothing is selected, letting the long name label still be rewritten.
      Quote2 tempQuote = this.selectedQuote == null?new Quote2((String)null):this.selectedQuote;
      this.updateQuoteField(ColumnType.LongName, tempQuote);
      if(this.stockPadView != null) {
         this.stockPadView.refreshButtons();
      }

      if(this.tableView != null) {
         this.tableView.onLanguageChanged(lang);
      }

      // The edit header's selected count reads in the language too.
      this.updateCheckAllButton();
   }

   /**
    * On devices whose deviceType is not 3, builds the edit panel and the pad view once, each
    * inside its own AnchoredPopupDialog. The null checks mean running this again reuses the
    * existing views instead of stacking new ones.
    */
   @Override
   public final void E1(Bundle savedInstanceState) {
      super.E1(savedInstanceState);
      if((this.appSettings.deviceType != 3)) {
         if(this.activity != null) {
            if(this.editPanelView == null) {
               this.editPanelView = new EditPanelView(this.activity);
               this.editPanelView.listener = this;
            }

            if(this.editDialog == null) {
               this.editDialog = new AnchoredPopupDialog(this.activity);
               this.editDialog.setContentView(this.editPanelView);
            }
         }

         if(this.activity != null) {
            if(this.padView == null) {
               this.padView = new PadKeyboardView(this.activity);
               // The view and its dialog get the same 280 by 95 size so the dialog frames the pad
               // exactly.
               this.padView.setSize(280, 95);
               this.padView.listener = this;
            }

            if(this.padDialog == null) {
               this.padDialog = new AnchoredPopupDialog(this.activity);
               this.padDialog.setSize(280, 95);
               this.padDialog.setContentView(this.padView);
            }
         }
      }

   }

   /**
    * Validates a symbol and adds it to the current list, or sends it for lookup. A symbol already
    * in the list reports "exists" before the full check runs, so a duplicate on a full list shows
    * the exists dialog. Invalid symbols show the invalid dialog. Nothing happens without a current
    * list.
    */
   @Override
   public final void onSubmit(String text, Market2 marketType) {
      if(this.currentWatchlist == null) {
         return;
      }

      // With the stock pad, the text is rebuilt before use: in editMode it is the selected quote's
      // code (empty when none), because the pad confirms the looked-up quote, not what was typed.
      if(this.appSettings.useStockPad) {
         String mode = text;
         if(this.editMode) {
            Quote2 quote = this.selectedQuote;
            if(quote != null) {
               mode = quote.code;
            } else {
               mode = "";
            }
         }

         // normalizeSymbol gets app type 4 when isNetworkReady() holds and 2 otherwise; the same
         // pairing is used in onSubmitClick.
         int appType = 4;
         if(!this.isNetworkReady()) {
            appType = 2;
         }

         text = MarketUtils.normalizeSymbol(mode, marketType, appType);
      }

      if(!android.support.v4.media.session.g_2.n(text)) {
         if(this.currentWatchlist.containsSymbol(text)) {
            DialogUtils.showQuoteExists(text);
         } else if(this.currentWatchlist.isFull()) {
            DialogUtils.showQuoteFull();
         } else if(MarketUtils.isValidSymbol(text) && !android.support.v4.media.session.g_2.n(new Quote2(text).code)) {
            // editMode means the quote has already been looked up, so the symbol is added straight
            // away. It is requested with type 5 only when isNetworkReady() holds, then the save
            // dialog shows and the edit state and popover close.
            if(this.editMode) {
               this.currentWatchlist.addSymbol(text);
               this.sendNotice(this.currentWatchlist);
               if(this.isNetworkReady()) {
                  this.sendTextWith(text, 5);
               }

               DialogUtils.showQuoteSaved(text);
               this.clearEditing();
               this.popover.dismiss();
            } else {
               this.defaultText = text;
               this.sendTextWith(text, !(this.appSettings.deviceType != 3)?3:2);
            }
         } else {
            DialogUtils.showInvalidSymbol(text);
         }
      }
   }

   /**
    * Leaves pad edit mode and drops the selected quote. Labels are rewritten after the quote is
    * cleared so they show the empty state, and pendingSubtitle is reset.
    */
   public final void clearEditing() {
      this.editMode = false;
      // A null symbol leaves the pad's code as it is and only switches its mode back to Check.
      this.updatePadMode((String)null);
      if(this.selectedQuote != null) {
         this.selectedQuote.removeListener(this);
         this.selectedQuote = null;
      }

      this.applyFieldsToAll();
      this.pendingSubtitle = null;
   }

   /**
    * Wires the header views found in F1: button listeners, which containers are visible and
    * clickable per device type, where the popup dialogs anchor, and the table adapter. It then
    * loads the profile entries and column sets.
    */
   @Override
   public final void P1(View view, Bundle savedInstanceState) {
      super.P1(view, savedInstanceState);
      if(this.viewHolder.searchButton != null) {
         this.viewHolder.searchButton.setVisibility(View.VISIBLE);
         ((ImageButton)this.viewHolder.searchButton).setOnClickListener(new OrderInstr(this, 0));
      }

      if(this.viewHolder.symbolText != null) {
         // Typed entry is capped at 20 characters only where the system keyboard is used, i.e.
         // deviceType is not 3.
         if((this.appSettings.deviceType != 3)) {
            ((CustEditText)this.viewHolder.symbolText).setMaxChar(20);
         }

         CustEditText symbolText = (CustEditText)this.viewHolder.symbolText;
         symbolText.listener = this;
         // Starts disabled on deviceType 3; onFocusGained turns it on there when the stock pad
         // setting is off.
         symbolText.keyboardEnabled = (this.appSettings.deviceType != 3);
      }

      if(this.viewHolder.marketLabel != null) {
         this.viewHolder.marketLabel.setVisibility(View.GONE);
      }

      // Each header button gets its own listener carrying an action code and this fragment.
      if(this.viewHolder.editButton != null) {
         ((ImageButton)this.viewHolder.editButton).setOnClickListener(new ActionClickListener(23, this));
      }

      if(this.viewHolder.checkAllButton != null) {
         ((ImageButton)this.viewHolder.checkAllButton).setOnClickListener(new IndexClickListener(27, this));
      }

      if(this.viewHolder.deleteButton != null) {
         ((ImageButton)this.viewHolder.deleteButton).setOnClickListener(new ClickDispatcher2(19, this));
      }

      if(this.viewHolder.confirmButton != null) {
         ((ImageButton)this.viewHolder.confirmButton).setOnClickListener(new ClickDispatcher(20, this));
      }

      if(this.viewHolder.cancelButton != null) {
         ((ImageButton)this.viewHolder.cancelButton).setOnClickListener(new ClickHandler(18, this));
      }

      if(this.viewHolder.symbolNameContainer != null) {
         // deviceType 3 shows the symbol name row; every other device shows the profile selector
         // instead, and only there is it clickable.
         this.viewHolder.symbolNameContainer.setVisibility((this.appSettings.deviceType != 3)? View.GONE : View.VISIBLE);
      }

      if(this.viewHolder.profileContainer != null) {
         this.viewHolder.profileContainer.setVisibility(!(this.appSettings.deviceType != 3)? View.GONE : View.VISIBLE);
         this.viewHolder.profileContainer.setOnClickListener(new ProfileClickListener(14, this));
         this.viewHolder.profileContainer.setClickable((this.appSettings.deviceType != 3));
      }

      // editDialog and padDialog exist only when E1 built them (deviceType not 3); they open below
      // the profile and column-type selectors using placement 2.
      if(this.editDialog != null) {
         this.editDialog.anchorView = this.viewHolder.profileContainer;
         this.editDialog.placement = 2;
      }

      if(this.viewHolder.colTypeContainer != null) {
         ((RelativeLayout)this.viewHolder.colTypeContainer).setOnClickListener(new OrderInstr(this, 1));
         ((RelativeLayout)this.viewHolder.colTypeContainer).setClickable((this.appSettings.deviceType != 3));
      }

      if(this.padDialog != null) {
         this.padDialog.anchorView = (RelativeLayout)this.viewHolder.colTypeContainer;
         this.padDialog.placement = 2;
      }

      if(this.tableView != null) {
         this.tableAdapter = new WatchlistAdapter(this.activity, (CustListView)this.tableView.viewHolder.listView);
         this.tableAdapter.setCellLayout(this.chooseLayout());
         this.tableView.setAdapter(this.tableAdapter);
         // The footer count check keeps a second pass through this method from adding the snapshot
         // footer twice.
         if(this.snapFooterView != null && ((CustListView)this.tableView.viewHolder.listView).getFooterViewsCount() == 0) {
            this.tableView.addFooter(this.snapFooterView);
         }
      }

      // Profile entries and the two column sets are reloaded here and again in setSuspended, so
      // both start from the same state.
      this.refreshItems();
      this.displayModes.clear();
      this.displayModes.add(WatchlistColumnSet.Price);
      this.displayModes.add(WatchlistColumnSet.Analytic);
      this.updateSnapshotFooter();
   }

   /**
    * Fills the shared column tables. For every layout, the first number given to setUpCellLayout
    * equals the length of each array set on it, so adding or removing a column means changing all
    * six arrays and that number together. Header values are StringRes ids, or "" for columns with
    * no title.
    */
   public final void initLayouts() {
      LayoutAndEventHelpers.setUpCellLayout(priceEditLayout, 8, 4, 8);
      priceEditLayout.setSpans(new int[]{50,60,150,30,370,50,50,50});
      priceEditLayout.setBolds(new boolean[]{false,false,false,false,false,false,false,false});
      priceEditLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.Symbol,ColumnType.LongName,ColumnType.Market,ColumnType.None,ColumnType.BtnUp,ColumnType.BtnDown,ColumnType.None});
      priceEditLayout.setWidths(new int[]{12,2,3,3,3,12,12,3});
      priceEditLayout.setValues(new Object[]{"","",StringRes.LBL_NAME,StringRes.LBL_MARKET,"","","",""});
      priceEditLayout.setGravities(new int[]{1,3,3,1,1,1,1,1});
      // Nine columns: symbol, bold name, market, then six numeric columns. Where a width depends
      // on density, density 3 raises the Nominal column's width from 4 to 7; the same rule recurs
      // in most layouts below.
      LayoutAndEventHelpers.setUpCellLayout(priceDetailLayout, 9, 3, 9);
      priceDetailLayout.setSpans(new int[]{60,150,30,95,95,95,95,95,95});
      priceDetailLayout.setBolds(new boolean[]{false,true,false,false,false,false,false,false,false});
      priceDetailLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.LongName,ColumnType.Market,ColumnType.AFEFundFlow,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Volume,ColumnType.Value});
      priceDetailLayout.setWidths(new int[]{2,3,3,4,appSettings.density == 3?7:4,4,4,4,4});
      priceDetailLayout.setValues(new Object[]{"",StringRes.LBL_NAME,StringRes.LBL_MARKET, StringRes.LBL_AFE_FF,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      // Across the layouts, symbol and name columns take gravity 3, numeric columns 5, and check
      // and move buttons 1.
      priceDetailLayout.setGravities(new int[]{3,3,1,5,5,5,5,5,5});
      // Edit layouts begin with a BtnCheck column and carry BtnUp and BtnDown columns, which
      // onCellClick serves only in view mode 2.
      LayoutAndEventHelpers.setUpCellLayout(compactEditLayout, 7, 4, 7);
      compactEditLayout.setSpans(new int[]{40,60,165,45,80,80,35});
      compactEditLayout.setBolds(new boolean[]{false,false,false,false,false,false,false});
      compactEditLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.Symbol,ColumnType.LongName,ColumnType.Market,ColumnType.BtnUp,ColumnType.BtnDown,ColumnType.None});
      compactEditLayout.setWidths(new int[]{12,2,3,3,12,12,4});
      compactEditLayout.setValues(new Object[]{"","",StringRes.LBL_NAME,StringRes.LBL_MARKET,"","",""});
      compactEditLayout.setGravities(new int[]{1,3,3,1,1,1,1});
      // Ten columns, with a trailing None column that has no header text.
      LayoutAndEventHelpers.setUpCellLayout(compactDetailLayout, 10, 3, 6);
      compactDetailLayout.setSpans(new int[]{60,165,45,80,80,75,80,90,85,10});
      compactDetailLayout.setBolds(new boolean[]{false,true,false,false,false,false,false,false,false,false});
      compactDetailLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.LongName,ColumnType.Market,ColumnType.AFEFundFlow,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Volume,ColumnType.Value,ColumnType.None});
      compactDetailLayout.setWidths(new int[]{2,3,3,4,appSettings.density == 3?7:4,4,4,4,4,4});
      compactDetailLayout.setValues(new Object[]{"",StringRes.LBL_NAME,StringRes.LBL_MARKET,StringRes.LBL_FF,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_VOLUME,StringRes.LBL_TOVER,""});
      compactDetailLayout.setGravities(new int[]{3,3,1,5,5,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(indexEditLayout, 5, 2, 5);
      // The phone's edit rows: the check, up and down buttons a finger's width (as the other edit
      // layouts give them), the name as wide as the compact one's.
      indexEditLayout.setSpans(new int[]{50,165,80,80,1});
      indexEditLayout.setBolds(new boolean[]{false,false,false,false,false});
      indexEditLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.Symbol,ColumnType.BtnUp,ColumnType.BtnDown,ColumnType.None});
      indexEditLayout.setWidths(new int[]{12,8,12,12,4});
      indexEditLayout.setValues(new Object[]{"",StringRes.LBL_NAME,"","",""});
      indexEditLayout.setGravities(new int[]{1,3,1,1,1});
      // Used on deviceType 3 for display mode ordinal 8 in view mode 1; the symbol column carries
      // the name header and is bold.
      LayoutAndEventHelpers.setUpCellLayout(indexCompactLayout, 7, 2, 4);
      indexCompactLayout.setSpans(new int[]{145,80,80,80,85,80,80});
      indexCompactLayout.setBolds(new boolean[]{true,false,false,false,false,false,false});
      indexCompactLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.AFEFundFlow,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Volume,ColumnType.Value});
      indexCompactLayout.setWidths(new int[]{8,4,appSettings.density == 3?7:4,4,4,4,4});
      indexCompactLayout.setValues(new Object[]{StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER});
      indexCompactLayout.setGravities(new int[]{3,5,5,5,5,5,5});
      // Fifteen columns opening with IndexType, then the symbol, price, bid/ask depth, range,
      // foreign flow and volume columns.
      LayoutAndEventHelpers.setUpCellLayout(analyticDetailLayout, 15, 2, 15);
      analyticDetailLayout.setSpans(new int[]{15,85,65,65,76,70,65,65,70,65,65,65,65,80,80});
      analyticDetailLayout.setBolds(new boolean[]{false,true,false,false,false,false,false,false,false,false,false,false,false,false,false});
      analyticDetailLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.BidQty,ColumnType.BidPrice,ColumnType.AskPrice,ColumnType.AskQty,ColumnType.High,ColumnType.Low,ColumnType.FBuyVol,ColumnType.FSellVol,ColumnType.Volume,ColumnType.Value});
      analyticDetailLayout.setWidths(new int[]{10,3,appSettings.density == 3?7:4,4,4,4,4,4,4,4,4,3,3,4,4});
      analyticDetailLayout.setValues(new Object[]{"",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_BID_QTY,StringRes.LBL_BID,StringRes.LBL_ASK,StringRes.LBL_ASK_QTY,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_FBUY,StringRes.LBL_FSELL,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      analyticDetailLayout.setGravities(new int[]{1,3,5,5,5,5,5,5,5,5,5,5,5,5,5});
      // Its wide None column (span 606) fills the space between the symbol and the move buttons.
      LayoutAndEventHelpers.setUpCellLayout(analyticEditLayout, 7, 3, 7);
      analyticEditLayout.setSpans(new int[]{30,15,85,606,80,80,100});
      analyticEditLayout.setBolds(new boolean[]{false,false,false,false,false,false,false});
      analyticEditLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.IndexType,ColumnType.Symbol,ColumnType.None,ColumnType.BtnUp,ColumnType.BtnDown,ColumnType.None});
      analyticEditLayout.setWidths(new int[]{12,10,3,4,12,12,4});
      analyticEditLayout.setValues(new Object[]{"","",StringRes.LBL_SYMBOL,"","","",""});
      analyticEditLayout.setGravities(new int[]{1,3,3,3,1,1,3});
      LayoutAndEventHelpers.setUpCellLayout(analyticCompactLayout, 15, 2, 15);
      analyticCompactLayout.setSpans(new int[]{15,85,65,65,76,70,65,65,70,65,65,65,65,80,80});
      analyticCompactLayout.setBolds(new boolean[]{false,true,false,false,false,false,false,false,false,false,false,false,false,false,false});
      analyticCompactLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PE,ColumnType.EPS,ColumnType.BidPrice,ColumnType.AskPrice,ColumnType.High,ColumnType.Low,ColumnType.FBuyVol,ColumnType.FSellVol,ColumnType.Volume,ColumnType.Value});
      analyticCompactLayout.setWidths(new int[]{10,3,appSettings.density == 3?7:4,4,4,3,3,4,4,4,4,3,3,4,4});
      analyticCompactLayout.setValues(new Object[]{"",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_PE,StringRes.LBL_EPS,StringRes.LBL_BID,StringRes.LBL_ASK,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_FBUY,StringRes.LBL_FSELL,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      analyticCompactLayout.setGravities(new int[]{1,3,5,5,5,5,5,5,5,5,5,5,5,5,5});
      // Chosen for identity mode 5 lists in the default display mode, and has no check column.
      LayoutAndEventHelpers.setUpCellLayout(indexDetailLayout, 12, 1, 12);
      indexDetailLayout.setSpans(new int[]{110,85,80,80,80,80,80,80,90,90,90,90});
      indexDetailLayout.setBolds(new boolean[]{true,false,false,false,false,false,false,false,false,false,false,false});
      indexDetailLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Open,ColumnType.High,ColumnType.Low,ColumnType.PrevClose,ColumnType.FBuyVol,ColumnType.FSellVol,ColumnType.Volume,ColumnType.Value});
      indexDetailLayout.setWidths(new int[]{3,4,4,4,4,4,4,3,3,3,4,4});
      indexDetailLayout.setValues(new Object[]{StringRes.LBL_INDEX,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_OPEN,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_PREV_CLOSE,StringRes.LBL_FBUY,StringRes.LBL_FSELL,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      indexDetailLayout.setGravities(new int[]{3,5,5,5,5,5,5,5,5,5,5,5});
      // Chosen for identity mode 6 lists in the default display mode; ends with ExpiryDate instead
      // of turnover.
      LayoutAndEventHelpers.setUpCellLayout(derivativeDetailLayout, 15, 1, 15);
      derivativeDetailLayout.setSpans(new int[]{100,65,65,76,65,70,65,65,70,65,65,65,65,80,80});
      derivativeDetailLayout.setBolds(new boolean[]{true,false,false,false,false,false,false,false,false,false,false,false,false,false,false});
      derivativeDetailLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PremiumVN,ColumnType.BidQty,ColumnType.BidPrice,ColumnType.AskPrice,ColumnType.AskQty,ColumnType.High,ColumnType.Low,ColumnType.OpenInterest,ColumnType.OIPctChg,ColumnType.Volume,ColumnType.ExpiryDate});
      derivativeDetailLayout.setWidths(new int[]{3,7,4,4,4,4,4,4,4,4,4,4,4,4,4});
      derivativeDetailLayout.setValues(new Object[]{StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_UNDERLYING_DEVIATION,StringRes.LBL_BID_QTY,StringRes.LBL_BID,StringRes.LBL_ASK,StringRes.LBL_ASK_QTY,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_OI,StringRes.LBL_OI_PCTCHG,StringRes.LBL_VOLUME,StringRes.LBL_EXPIRY});
      derivativeDetailLayout.setGravities(new int[]{3,5,5,5,5,5,5,5,5,5,5,5,5,5,5});
      // Fund layouts serve display mode ordinals 5 and 6 on devices whose deviceType is not 3.
      LayoutAndEventHelpers.setUpCellLayout(fundDetailLayout, 7, 2, 7);
      fundDetailLayout.setSpans(new int[]{15,80,80,80,80,80,80});
      fundDetailLayout.setBolds(new boolean[]{false,true,false,false,false,false,false});
      fundDetailLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Volume,ColumnType.Value});
      fundDetailLayout.setWidths(new int[]{10,3,appSettings.density == 3?7:4,4,4,4,4});
      fundDetailLayout.setValues(new Object[]{"",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      fundDetailLayout.setGravities(new int[]{1,3,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(fundEditLayout, 7, 3, 7);
      fundEditLayout.setSpans(new int[]{40,15,80,240,40,40,40});
      fundEditLayout.setBolds(new boolean[]{false,false,false,false,false,false,false});
      fundEditLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.IndexType,ColumnType.Symbol,ColumnType.None,ColumnType.BtnUp,ColumnType.BtnDown,ColumnType.None});
      fundEditLayout.setWidths(new int[]{12,10,3,4,12,12,4});
      fundEditLayout.setValues(new Object[]{"","",StringRes.LBL_SYMBOL,"","","",""});
      fundEditLayout.setGravities(new int[]{1,3,3,5,1,1,5});
      LayoutAndEventHelpers.setUpCellLayout(fundCompactLayout, 7, 2, 7);
      fundCompactLayout.setSpans(new int[]{15,80,80,80,80,80,80});
      fundCompactLayout.setBolds(new boolean[]{false,true,false,false,false,false,false});
      fundCompactLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PE,ColumnType.EPS});
      fundCompactLayout.setWidths(new int[]{10,3,appSettings.density == 3?7:4,4,4,3,3});
      fundCompactLayout.setValues(new Object[]{"",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_PE,StringRes.LBL_EPS});
      fundCompactLayout.setGravities(new int[]{1,3,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(fundIndexLayout, 7, 1, 7);
      fundIndexLayout.setSpans(new int[]{101,66,66,66,66,66,70});
      fundIndexLayout.setBolds(new boolean[]{true,false,false,false,false,false,false});
      fundIndexLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.High,ColumnType.Low,ColumnType.Value});
      fundIndexLayout.setWidths(new int[]{3,4,4,4,4,4,4});
      fundIndexLayout.setValues(new Object[]{StringRes.LBL_INDEX,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_TOVER});
      fundIndexLayout.setGravities(new int[]{3,5,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(fundDerivativeLayout, 7, 1, 7);
      fundDerivativeLayout.setSpans(new int[]{100,65,65,76,65,65,80});
      fundDerivativeLayout.setBolds(new boolean[]{true,false,false,false,false,false,false});
      fundDerivativeLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PremiumVN,ColumnType.OpenInterest,ColumnType.Volume});
      fundDerivativeLayout.setWidths(new int[]{3,7,4,4,4,4,4});
      fundDerivativeLayout.setValues(new Object[]{StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_UNDERLYING_DEVIATION,StringRes.LBL_OI,StringRes.LBL_VOLUME});
      fundDerivativeLayout.setGravities(new int[]{3,5,5,5,5,5,5});
      // chooseLayout uses this button-less layout in view mode 1 for display mode ordinal 8, and
      // tradeDetailLayout, which carries the check and move buttons, in view mode 2.
      LayoutAndEventHelpers.setUpCellLayout(tradeEditLayout, 8, 3, 7);
      tradeEditLayout.setSpans(new int[]{15,2,88,80,70,85,80,80});
      tradeEditLayout.setBolds(new boolean[]{false,false,true,false,false,false,false,false});
      tradeEditLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.None,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.Volume,ColumnType.Value});
      tradeEditLayout.setWidths(new int[]{10,4,3,appSettings.density == 3?7:4,4,4,4,4});
      tradeEditLayout.setValues(new Object[]{"","",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_VOLUME,StringRes.LBL_TOVER});
      tradeEditLayout.setGravities(new int[]{1,1,3,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(tradeDetailLayout, 7, 4, 7);
      tradeDetailLayout.setSpans(new int[]{40,15,5,80,180,60,60});
      tradeDetailLayout.setBolds(new boolean[]{false,false,false,false,false,false,false});
      tradeDetailLayout.setAligns(new ColumnType[]{ColumnType.BtnCheck,ColumnType.IndexType,ColumnType.None,ColumnType.Symbol,ColumnType.None,ColumnType.BtnUp,ColumnType.BtnDown});
      tradeDetailLayout.setWidths(new int[]{12,10,4,3,4,12,12});
      tradeDetailLayout.setValues(new Object[]{"","","",StringRes.LBL_SYMBOL,"","",""});
      tradeDetailLayout.setGravities(new int[]{1,1,1,3,1,1,1});
      LayoutAndEventHelpers.setUpCellLayout(tradeCompactLayout, 8, 3, 8);
      tradeCompactLayout.setSpans(new int[]{15,5,80,80,70,90,80,80});
      tradeCompactLayout.setBolds(new boolean[]{false,false,true,false,false,false,false,false});
      tradeCompactLayout.setAligns(new ColumnType[]{ColumnType.IndexType,ColumnType.None,ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PE,ColumnType.EPS});
      tradeCompactLayout.setWidths(new int[]{10,4,3,appSettings.density == 3?7:4,4,4,3,3});
      tradeCompactLayout.setValues(new Object[]{"","",StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_PE,StringRes.LBL_EPS});
      tradeCompactLayout.setGravities(new int[]{1,1,3,5,5,5,5,5});
      // Chosen for identity mode 5 lists under display mode ordinal 8; its setUpCellLayout third
      // argument is 5, not 7.
      LayoutAndEventHelpers.setUpCellLayout(tradeIndexLayout, 7, 1, 5);
      tradeIndexLayout.setSpans(new int[]{96,68,62,73,68,68,71});
      tradeIndexLayout.setBolds(new boolean[]{true,false,false,false,false,false,false});
      tradeIndexLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.High,ColumnType.Low,ColumnType.Value});
      tradeIndexLayout.setWidths(new int[]{3,4,4,4,4,4,4});
      tradeIndexLayout.setValues(new Object[]{StringRes.LBL_INDEX,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_HIGH,StringRes.LBL_LOW,StringRes.LBL_TOVER});
      tradeIndexLayout.setGravities(new int[]{3,5,5,5,5,5,5});
      LayoutAndEventHelpers.setUpCellLayout(tradeDerivativeLayout, 8, 1, 5);
      tradeDerivativeLayout.setSpans(new int[]{97,67,66,76,65,65,80,80});
      tradeDerivativeLayout.setBolds(new boolean[]{true,false,false,false,false,false,false,false});
      tradeDerivativeLayout.setAligns(new ColumnType[]{ColumnType.Symbol,ColumnType.Nominal,ColumnType.NetChg,ColumnType.PctChg,ColumnType.PremiumVN,ColumnType.OpenInterest,ColumnType.Volume,ColumnType.ExpiryDate});
      tradeDerivativeLayout.setWidths(new int[]{3,7,4,4,4,4,4,4});
      tradeDerivativeLayout.setValues(new Object[]{StringRes.LBL_SYMBOL,StringRes.LBL_LAST,StringRes.LBL_NETCHG,StringRes.LBL_PCTCHG,StringRes.LBL_UNDERLYING_DEVIATION,StringRes.LBL_OI,StringRes.LBL_VOLUME,StringRes.LBL_EXPIRY});
      tradeDerivativeLayout.setGravities(new int[]{3,5,5,5,5,5,5,5});
   }

   /**
    * Writes one header field from a quote. Ordinal 185 derives the market name from the code,
    * posts whether the market label is shown (only for quotes that are neither index nor
    * derivative), and writes the formatted code into the symbol field. Ordinal 189 writes the long
    * name in the current language. Other columns are ignored.
    */
   public final void updateQuoteField(ColumnType column, Quote2 quote) {
      if(quote != null && column != ColumnType.None) {
         String market;
         switch(column.ordinal()) {
         case 185:
            market = quote.code;
            String marketName = PriceFormatter.marketName(MarketUtils.getMarketType(market), false);
            boolean showMarket = !android.support.v4.media.session.g_2.n(marketName) && !quote.isIndex() && !quote.isDerivative();
            MarketUtils.postToActivity(new TextUpdater(this, marketName, showMarket), this.activity);
            this.showMessage((CustEditText)this.viewHolder.symbolText, PriceFormatter.formatText(QuoteField.FormatSymbol, market));
            break;
         case 189:
            this.showMessage(this.viewHolder.symbolNameLabel, quote.getLongName(this.appSettings.language));
         }

      }
   }

   /**
    * Brings items and quoteCache in line with a SymbolList. Ordinal 139 syncs the symbols, ordinal
    * 140 only redraws, and any other column returns without redrawing. forceRefresh, passed as
    * !isNetworkReady() by its callers, also re-sends the affected codes with type 5.
    */
   public final void updateListField(ColumnType column, SymbolList list, boolean forceRefresh) {
      if(list != null && column != ColumnType.None) {
         switch(column.ordinal()) {
         case 139: {
            ArrayList newItems = list.symbols;
            ArrayList currentItems = new ArrayList();
            if(newItems != null && newItems.size() > 0) {
               boolean addLocal = false;
               // If any current item is a Local-market index path, every incoming symbol is
               // normalized with app type 5; otherwise it is 4 or 2 depending on isNetworkReady().
               synchronized(this.items) {
                  Iterator iterator = this.items.iterator();

                  while(iterator.hasNext()) {
                     String code = (String)iterator.next();
                     if(MarketUtils.getMarketType(code) == Market2.Local && MarketUtils.isIndexPath(code)) {
                        addLocal = true;
                        break;
                     }
                  }
               }

               Iterator symbolIterator = newItems.iterator();

               while(symbolIterator.hasNext()) {
                  String symbol1 = (String)symbolIterator.next();
                  int appType = addLocal?5:(this.isNetworkReady()?4:2);
                  symbol1 = MarketUtils.normalizeSymbol(symbol1, Market2.None, appType);
                  currentItems.add(symbol1);
               }
            }

            // An empty or null symbol list leaves currentItems empty, and that still runs through
            // both filters below.
            newItems = new ArrayList(currentItems);
            // The two filters split the normalized codes. The codes from filterMatchingItems are
            // dropped from items and quoteCache by removeQuotes; the codes from filterNewItems are
            // appended.
            ArrayList addedItems = this.filterNewItems(newItems);
            ArrayList existingItems = this.filterMatchingItems(newItems);
            this.removeQuotes(existingItems);
            if(addedItems.size() != 0) {
               this.addItems(addedItems, false);
               Iterator addedIterator = addedItems.iterator();

               // Each appended code gets a cache entry right away: a fresh Quote2 when
               // isNetworkReady() holds, otherwise the priceCache detail, created if absent.
               while(addedIterator.hasNext()) {
                  String s = (String)addedIterator.next();
                  Quote2 newItemQuote;
                  if(this.isNetworkReady()) {
                     newItemQuote = new Quote2(s);
                  } else {
                     newItemQuote = this.priceCache.getOrCreateDetail(s, true);
                  }

                  this.quoteCache.put(s, newItemQuote);
               }
            }

            if(forceRefresh) {
               this.sendItemsToTarget(existingItems, 5);
               this.sendItems(addedItems, 5);
            }
            break;
         }
         case 140:
            break;
         default:
            return;
         }

         this.refreshView(this.viewMode);
      }
   }

   /**
    * Rebuilds summaryItems for the profile selector. On devices whose deviceType is not 3, each
    * watchlist setting is matched by label against the keys of profilesByKey; the first equal
    * label wins, and a label with no matching key adds nothing.
    */
   public final void refreshItems() {
      this.summaryItems.clear();
      SymbolList defaultList = this.watchlistStore.getDefaultProfile();
      this.summaryItems.add(defaultList.identity);
      if((this.appSettings.deviceType != 3)) {
         Iterator settingIterator = SessionState.getInstance().watchlistSettings.iterator();

         while(settingIterator.hasNext()) {
            Setting orderItem = (Setting)settingIterator.next();
            // Settings with mode 1 are skipped unless the market config allows futures or has
            // reservedFlagM set.
            if(orderItem.mode == 1) {
               MarketConfig access = this.host.marketConfig;
               if(!access.allowFutures && !access.reservedFlagM) {
                  continue;
               }
            }

            String name = orderItem.label;
            Setting found = null;
            if(!android.support.v4.media.session.g_2.n(name)) {
               synchronized(this.watchlistStore.profilesByKey) {
                  Iterator keyIterator = this.watchlistStore.profilesByKey.keySet().iterator();

                  while(keyIterator.hasNext()) {
                     Setting item = (Setting)keyIterator.next();
                     if(item.label.equals(name)) {
                        found = item;
                        break;
                     }
                  }
               }
            }

            if(found != null) {
               this.summaryItems.add(found);
            }
         }
      }

   }

   /**
    * Switches to a view mode and redraws. Mode 2 shows editingSymbols unsorted with the edit
    * layout. Other modes show symbols with the table's sort, compact on deviceType 3 or density 3.
    * For example, going from 1 to 2 flips viewModeChanged, so the adapter gets a new layout, the
    * check-all header is refreshed and the sort becomes None.
    */
   public final void refreshView(int viewMode) {
      // Compared before the field is overwritten; only a real change swaps the adapter's
      // CellLayout below.
      boolean viewModeChanged = this.viewMode != viewMode;
      this.viewMode = viewMode;
      boolean isSummary = viewMode == 2;
      if(viewMode == 2) {
         this.updateCheckAllButton();
      }

      if(this.tableView != null) {
         boolean compact = false;
         if(!isSummary && (this.appSettings.deviceType == 3 || this.appSettings.density == 3)) {
            compact = true;
         }

         this.tableView.setCompact(compact);
      }

      MarketUtils.postToActivity(new ViewModeTask(this, isSummary, 4), this.activity);
      ColumnType sortColumn;
      SortOrder sortOrder;
      if(this.tableView != null && !isSummary) {
         sortColumn = this.tableView.sortColumn;
      } else {
         sortColumn = ColumnType.None;
      }

      if(this.tableView != null && !isSummary) {
         sortOrder = this.tableView.sortOrder;
      } else {
         sortOrder = SortOrder.None;
      }

      this.displayedSymbols.clear();
      if(this.currentWatchlist != null) {
         // sortList reorders displayedSymbols in place and rewrites each entry with its quote's
         // code.
         this.displayedSymbols.addAll(isSummary?this.currentWatchlist.editingSymbols:this.currentWatchlist.symbols);
         this.sortList(sortColumn, sortOrder);
      }

      if(this.tableAdapter != null) {
         if(viewModeChanged) {
            this.tableAdapter.setCellLayout(this.chooseLayout());
         }

         this.tableAdapter.setCheckedItems(this.checkedSymbols);
         this.tableAdapter.sortOrder = sortOrder;
         this.tableAdapter.sortColumn = sortColumn;
         ArrayList items = this.resolveQuotes(this.displayedSymbols);
         // The rows are resolved here but handed to the adapter through ListRefreshTask posted on
         // the adapter's activity.
         MarketUtils.postToActivity(new ListRefreshTask(this.tableAdapter, items, 8), this.tableAdapter.activity);
      }

      if(this.tableView != null) {
         this.tableView.activity.runOnUiThread(new AdapterUpdateTask(this.tableView, 1));
      }

      this.updateSnapshotFooter();
   }

   /**
    * Shows "<count> <selected label>" formatted with Locale.US, and picks the check-none icon when
    * every displayed row is ticked, otherwise the check-all icon. With 2 of 5 ticked the label
    * reads "2 …" with check-all; an empty list counts as all ticked because 0 equals 0.
    */
   public final void updateCheckAllButton() {
      boolean allChecked = this.checkedSymbols.size() == this.displayedSymbols.size();
      String msg = String.format(Locale.US, "%d %s", new Object[]{Integer.valueOf(this.checkedSymbols.size()), MarketUtils.getStringRes(StringRes.LBL_SELECTED)});
      int colorId = allChecked?ColorKey.DRAW_BTN_CHECKNONE_TITLE:ColorKey.DRAW_BTN_CHECKALL_TITLE;
      this.showMessage(this.viewHolder.selectedCountLabel, msg);
      ImageButton button = (ImageButton)this.viewHolder.checkAllButton;
      // Integer.MIN_VALUE (-2147483648) is never a usable id, so the icon task is posted only for
      // a real colour key.
      if(colorId != -2147483648) {
         MarketUtils.postToActivity(new ItemAnimationTask(colorId, 3, this, button), this.activity);
      }

   }

   /**
    * Marks the fragment suspended and rebuilds its state: profiles and column sets, table,
    * timestamp, footer height and view mode 1. When isNetworkReady() is false it also drops the
    * cached rows. It then re-resolves the current list, writes the column-type subtitle and
    * reposts the rows.
    */
   @Override
   public final void setSuspended() {
      this.isSuspended = true;
      this.refreshItems();
      this.displayModes.clear();
      this.displayModes.add(WatchlistColumnSet.Price);
      this.displayModes.add(WatchlistColumnSet.Analytic);
      if(this.tableView != null) {
         this.tableView.reload(true);
      }

      if(!DateUtils.isEmpty(this.updateTime) && this.quoteCache.size() > 0) {
         this.setDate(this.updateTime);
      }

      int footerHeight = MarketUtils.getFooterHeight(this.displayMode);
      MarketUtils.postToActivity(new ViewUpdateTask(this, footerHeight, 3), this.activity);
      this.refreshView(1);
      // Removed before setWatchlist below re-registers on whatever list it resolves, so a list
      // can't carry this fragment twice.
      if(this.currentWatchlist != null) {
         this.currentWatchlist.removeListener(this);
      }

      if(!this.isNetworkReady()) {
         this.clearItems();
         this.quoteCache.clear();
      }

      // Falls back to the first column set when none is chosen, so the switch on displayMode3
      // below has a value.
      if(this.displayMode3 == null && this.displayModes.size() > 0) {
         this.displayMode3 = (WatchlistColumnSet)this.displayModes.get(0);
      }

      this.setWatchlist(this.currentWatchlist != null?this.currentWatchlist.identity:null);
      this.updateTitle6();
      boolean formatterEnabled = PriceFormatter.altLabels;
      int titleId;
      // Ordinals 0 and 1 get their column-type titles; any other gets Integer.MIN_VALUE, which the
      // next line turns into an empty subtitle.
      switch(this.displayMode3.ordinal()) {
      case 0:
         titleId = StringRes.LBL_COLTYPE_PRICE;
         break;
      case 1:
         titleId = StringRes.LBL_COLTYPE_ANALYTIC;
         break;
      default:
         titleId = Integer.MIN_VALUE;
      }

      String subtitle = titleId == Integer.MIN_VALUE?"":MarketUtils.getStringRes(titleId);
      this.showMessage(this.viewHolder.colTypeLabel, this.displayMode3 != null?subtitle:"");
      this.refreshAdapter();
      this.updateFlags(false);
   }

   /**
    * Handles taps by column ordinal. In view mode 2, 572 toggles the row's code in checkedSymbols,
    * and 573 and 574 move the row to position - 1 or position + 1 in the list. In view mode 1, 224
    * opens a Ticket for a tradable code. A position outside displayedSymbols gives a null code.
    */
   @Override
   public final void onCellClick(View cell, int position, ColumnType colType) {
      switch(colType.ordinal()) {
      case 572:
         if(this.viewMode != 2) {
            return;
         }

         String symbol;
         if(position > -1 && position < this.displayedSymbols.size()) {
            symbol = (String)this.displayedSymbols.get(position);
         } else {
            symbol = null;
         }

         if(!android.support.v4.media.session.g_2.n(symbol)) {
            if(this.checkedSymbols.contains(symbol)) {
               this.checkedSymbols.remove(symbol);
            } else {
               this.checkedSymbols.add(symbol);
            }

            if(this.tableAdapter != null) {
               this.tableAdapter.setCheckedItems(this.checkedSymbols);
               this.tableAdapter.refresh();
            }

            this.updateCheckAllButton();
         }
         break;
      case 573:
         if(this.viewMode != 2 || this.currentWatchlist == null) {
            return;
         }

         this.currentWatchlist.moveSymbol(position, position - 1);
         break;
      case 574:
         if(this.viewMode != 2 || this.currentWatchlist == null) {
            return;
         }

         this.currentWatchlist.moveSymbol(position, position + 1);
         break;
      case 224:
         if(this.viewMode == 1) {
            String code;
            if(position > -1 && position < this.displayedSymbols.size()) {
               code = (String)this.displayedSymbols.get(position);
            } else {
               code = null;
            }

            if(MarketUtils.isTradable(code)) {
               MarketRecord codeRec = new MarketRecord(this.connectionState.currClientId);
               codeRec.caption = MarketUtils.formatSymbol(code, 2);
               codeRec.mode = MarketUtils.getMarketType(code);
               codeRec.prefilled = true;
               Quote2 quote = null;
               // The lot size comes from the first cached quote whose code isSameSymbol matches;
               // with no match the record's tag stays unset.
               if(!android.support.v4.media.session.g_2.n(code)) {
                  synchronized(this.quoteCache) {
                     Iterator quoteIterator = this.quoteCache.values().iterator();

                     while(quoteIterator.hasNext()) {
                        Quote2 q = (Quote2)quoteIterator.next();
                        if(MarketUtils.isSameSymbol(code, q.code)) {
                           quote = q;
                           break;
                        }
                     }
                  }
               }

               if(quote != null) {
                  codeRec.tag = quote.lotSize;
               }

               this.sendAction(cell, FlowAction.Ticket, code, this.connectionState.currClientId, codeRec);
            }
         }
      }

   }

   /**
    * Reposts the rows without rebuilding displayedSymbols. Unlike refreshView, it keeps the
    * table's sort in every view mode and always resets the layout.
    */
   public final void refreshAdapter() {
      ColumnType sortColumn;
      if(this.tableView != null) {
         sortColumn = this.tableView.sortColumn;
      } else {
         sortColumn = ColumnType.None;
      }

      SortOrder sortOrder;
      if(this.tableView != null) {
         sortOrder = this.tableView.sortOrder;
      } else {
         sortOrder = SortOrder.None;
      }

      this.sortList(sortColumn, sortOrder);
      if(this.tableAdapter != null) {
         this.tableAdapter.setCellLayout(this.chooseLayout());
         this.tableAdapter.sortOrder = sortOrder;
         this.tableAdapter.sortColumn = sortColumn;
         this.tableAdapter.setCheckedItems(this.checkedSymbols);
         boolean seqReplenish = false;
         // On devices whose deviceType is not 3, lists whose mode is 5 or 6 make the adapter
         // read-only.
         if((this.appSettings.deviceType != 3) && this.currentWatchlist != null && (this.currentWatchlist.mode == 5 || this.currentWatchlist.mode == 6)) {
            seqReplenish = true;
         }

         this.tableAdapter.readOnly = seqReplenish;
         ArrayList items = this.resolveQuotes(this.displayedSymbols);
         MarketUtils.postToActivity(new ListRefreshTask(this.tableAdapter, items, 8), this.tableAdapter.activity);
      }

   }

   /**
    * After the base reset, detaches from the current list. When isNetworkReady() is false or
    * clearCache is set, it sends the held items with type 5 and empties items and quoteCache.
    * clearCache also clears the timestamp and forgets the list. It ends in view mode 1 with a
    * reset table.
    */
   @Override
   public final void resetFlags(boolean clearCache) {
      super.resetFlags(clearCache);
      if(this.currentWatchlist != null) {
         this.currentWatchlist.removeListener(this);
      }

      if(!this.isNetworkReady() || clearCache) {
         this.sendItemsToTarget(this.getItemsCopy(), 5);
         this.clearItems();
         this.quoteCache.clear();
         if(clearCache) {
            DateUtils.clear(this.updateTime);
            this.currentWatchlist = null;
         }
      }

      this.refreshView(1);
      if(this.tableView != null) {
         this.tableView.reset();
      }

   }

   /**
    * Handles quote event replies by level. Levels 1 and 2 answer the lookup sent by onSubmit and
    * are ignored unless their symbol matches defaultText; both end by clearing defaultText and
    * updating flags. Level 4 re-keys a cached quote, level 11 goes to the order panel, and other
    * levels are ignored.
    */
   @Override
   public final void onItemAction(QuoteEvent event, Quote2 quote) {
      switch(IntEnums.ordinal(event.level)) {
      // A successful reply whose quote has a code adds the symbol to the list. A reply without a
      // usable quote sends the symbol with type 2 and reports it invalid, and a failed reply only
      // reports it.
      case 1:
         if(!MarketUtils.isSameSymbol(this.defaultText, event.symbol)) {
            return;
         }

         if(event.success) {
            if(quote != null && !android.support.v4.media.session.g_2.n(quote.code)) {
               this.currentWatchlist.addSymbol(event.symbol);
               this.sendNotice(this.currentWatchlist);
            } else {
               this.sendTextToTarget(event.symbol, 2);
               DialogUtils.showInvalidSymbol(event.symbol);
            }
         } else {
            DialogUtils.showInvalidSymbol(event.symbol);
         }

         this.applyFieldsToAll();
         break;
      // Moves the defaultColumns registrations from the old selected quote to the new one. With
      // the stock pad the quote waits in editMode for confirmation; without it the code is added,
      // announced and saved at once, and editing is cleared.
      case 2:
         if(!MarketUtils.isSameSymbol(this.defaultText, event.symbol)) {
            return;
         }

         if(this.selectedQuote != null) {
            this.selectedQuote.unregisterAll(this, defaultColumns);
            this.selectedQuote = null;
         }

         if(quote != null) {
            this.selectedQuote = quote;
            quote.registerAll(this, defaultColumns);
         }

         this.applyFieldsToAll();
         this.pendingSubtitle = this.selectedQuote!=null?this.selectedQuote.code:null;
         if(this.selectedQuote != null) {
            if(this.appSettings.useStockPad) {
               this.editMode = true;
               this.updatePadMode((String)null);
            } else {
               this.currentWatchlist.addSymbol(this.pendingSubtitle);
               this.sendNotice(this.currentWatchlist);
               if(this.isNetworkReady()) {
                  this.sendTextWith(this.pendingSubtitle, 5);
               }

               DialogUtils.showQuoteSaved(this.pendingSubtitle);
               this.clearEditing();
            }
         } else {
            DialogUtils.showInvalidSymbol(this.defaultText);
         }
         break;
      case 4:
         String symbol = null;
         if(event.success && quote != null) {
            symbol = quote.code;
         }

         // When isNetworkReady() holds, any cached key matching the reply's code is replaced.
         // Otherwise only a key spelled differently is, so a key already spelled like the reply
         // leaves the cache as it is.
         String oldCode = this.findCachedKey(symbol, this.isNetworkReady());
         if(!android.support.v4.media.session.g_2.n(oldCode)) {
            synchronized(this.quoteCache) {
               this.quoteCache.remove(oldCode);
               // When isNetworkReady() holds, the cache keeps a clone of the reply's quote;
               // otherwise it keeps the reply's own object.
               this.quoteCache.put(symbol, this.isNetworkReady()?(Quote2)quote.clone():quote);
            }

            // The same spelling change is applied to the first matching entry of items, so items
            // and cache keys stay in step.
            ArrayList items1 = this.items;
            synchronized(items1) {
               int index = Integer.MIN_VALUE;

               for(int i = 0; i < items1.size(); ++i) {
                  if(MarketUtils.isSameSymbol((String)items1.get(i), symbol)) {
                     index = i;
                     break;
                  }
               }

               if(index != Integer.MIN_VALUE) {
                  items1.set(index, symbol);
               }
            }
         }

         // event.flag asks for a redraw; the view and timestamp are refreshed only when
         // isNetworkReady() holds, but the flags are updated either way.
         if(event.flag) {
            if(this.isNetworkReady()) {
               this.refreshView(this.viewMode);
               this.setDate((Date)null);
            }

            this.updateFlags(false);
         }
         return;
      // Level 4 and 11 return here, so only levels 1 and 2 reach the reset of defaultText below.
      case 11:
         if(this.orderPanel != null) {
            this.orderPanel.handleQuoteEvent(event);
         }
         return;
      default:
         return;
      }

      this.defaultText = null;
      this.updateFlags(false);
   }

   /**
    * Uppercases with Locale.US so the device locale's case rules cannot change the code's letters,
    * strips spaces, submits with no market, then closes the editor.
    */
   @Override
   public final void onEnterPressed(CustEditText control) {
      if(control == null) {
         return;
      }

      String text = control.getText().toString();
      text = text.toUpperCase(Locale.US);
      text = StringUtils.strip(text, " ");
      this.onSubmit(text, Market2.None);
      this.onEditorAction(control, false);
   }

   @Override
   public final void D1(Context appContext) {
      super.D1(appContext);
   }

   /**
    * Gives the adapter the table's measured size before relayout.
    */
   @Override
   public final void onReady() {
      if(this.tableView != null && this.tableAdapter != null) {
         int w = this.tableView.getMeasuredWidth();
         int h = this.tableView.getMeasuredHeight();
         this.tableAdapter.setTableSize(w, h);
         this.tableView.relayout();
      }

   }

   /**
    * Reapplies theme images, text colours, separators and button backgrounds to the header, then
    * themes the popup views and the table.
    */
   @Override
   public final void onTitleUpdate(Theme manager) {
      super.onTitleUpdate(manager);
      ImageButton button;
      button = (ImageButton)this.viewHolder.editButton;
      this.setImageRes(button, ColorKey.DRAW_BTN_EDIT_TITLE);
      button = (ImageButton)this.viewHolder.deleteButton;
      this.setImageRes(button, ColorKey.DRAW_BTN_RUBBISHBIN_TITLE);
      button = (ImageButton)this.viewHolder.confirmButton;
      this.setImageRes(button, ColorKey.DRAW_BTN_CONFIRM_TITLE);
      button = (ImageButton)this.viewHolder.cancelButton;
      this.setImageRes(button, ColorKey.DRAW_BTN_CANCEL_TITLE);
      button = (ImageButton)this.viewHolder.searchButton;
      this.setImageRes(button, ColorKey.DRAW_BTN_SEARCH_TITLE);
      int fgClr = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
      this.setTextColorOf((CustEditText)this.viewHolder.symbolText, fgClr);
      this.setTextColorOf(this.viewHolder.symbolNameLabel, fgClr);
      this.setTextColorOf(this.viewHolder.selectedCountLabel, fgClr);
      this.setTextColorOf(this.viewHolder.marketLabel, fgClr);
      if(this.viewHolder.marketLabel != null) {
         this.viewHolder.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
      }

      int bdClr = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
      this.setBackgroundColorOf(this.viewHolder.normalHeaderSep, bdClr);
      this.setBackgroundColorOf(this.viewHolder.editHeaderSep, bdClr);
      this.setBackgroundColorOf(this.viewHolder.profileSep, bdClr);
      this.setBackgroundColorOf(this.viewHolder.colTypeSep, bdClr);
      int defBgRes = ColorKey.DRAW_BTN_DEFAULT_BG;
      this.setBackgroundResourceOf(this.viewHolder.profileContainer, defBgRes);
      this.setBackgroundResourceOf((RelativeLayout)this.viewHolder.colTypeContainer, defBgRes);
      SelectBaseView symbolBox;
      // The edit panel and the pad view are both handled as SelectBaseView, so one applyTheme call
      // path serves each.
      if(this.editPanelView != null) {
         symbolBox = this.editPanelView;
         symbolBox.applyTheme(manager);
      }

      if(this.padView != null) {
         symbolBox = this.padView;
         symbolBox.applyTheme(manager);
      }

      if(this.tableView != null) {
         this.tableView.onThemeChanged(manager);
      }

      // Repaints the check-all button, whose icon comes from a theme colour key.
      this.updateCheckAllButton();
   }

   @Override
   public final void onTextChanged(CustEditText control, String text) {
   }

   @Override
   public final void onSearchCleared() {
      this.popover.dismiss();
   }

   /**
    * Inflates the compact layout on deviceType 3 and the regular one elsewhere, and stores each
    * header view in viewHolder. Views the layout lacks come back null.
    */
   @Override
   public final View F1(LayoutInflater inflater, ViewGroup container) {
      int resId;
      if(this.appSettings.deviceType == 3) {
         resId = LayoutRes.watchlist_compact_view_ctrl;
      } else {
         resId = LayoutRes.watchlist_view_ctrl;
      }

      View result = inflater.inflate(resId, container, false);
      this.viewHolder.normalHeader = result.findViewById(ViewIds.view_NormalStockHeader);
      this.viewHolder.searchButton = (ImageButton)result.findViewById(ViewIds.btn_StockSearch);
      this.viewHolder.marketLabel = (TextView)result.findViewById(ViewIds.lblVal_Market);
      this.viewHolder.symbolNameLabel = (TextView)result.findViewById(ViewIds.lblVal_SymbolName);
      this.viewHolder.editContainer = (RelativeLayout)result.findViewById(ViewIds.view_EditContainer);
      this.viewHolder.editButton = (ImageButton)result.findViewById(ViewIds.btn_Edit);
      this.viewHolder.editHeader = result.findViewById(ViewIds.view_EditStockHeader);
      this.viewHolder.symbolText = (CustEditText)result.findViewById(ViewIds.txt_Symbol);
      this.viewHolder.selectedCountLabel = (TextView)result.findViewById(ViewIds.lblVal_NumOfSelected);
      this.viewHolder.checkAllButton = (ImageButton)result.findViewById(ViewIds.btn_CheckAll);
      this.viewHolder.deleteButton = (ImageButton)result.findViewById(ViewIds.btn_Delete);
      this.viewHolder.confirmButton = (ImageButton)result.findViewById(ViewIds.btn_Confirm);
      this.viewHolder.cancelButton = (ImageButton)result.findViewById(ViewIds.btn_Cancel);
      this.viewHolder.normalHeaderSep = result.findViewById(ViewIds.view_NormalStockHeader_sep);
      this.viewHolder.editHeaderSep = result.findViewById(ViewIds.view_EditStockHeader_sep);
      this.viewHolder.profileSep = result.findViewById(ViewIds.view_selectProfile_sep);
      this.viewHolder.colTypeSep = result.findViewById(ViewIds.view_SelectColType_sep);
      this.tableView = (TableBaseView)result.findViewById(ViewIds.view_TableContent);
      if(this.tableView != null) {
         this.tableView.nestedFragment = this;
         // The footer is inflated against the list for its layout parameters but not attached; P1
         // adds it.
         this.snapFooterView = inflater.inflate(LayoutRes.ws_snap_footer, (CustListView)this.tableView.viewHolder.listView, false);
      }
      this.viewHolder.symbolNameContainer = (RelativeLayout) result.findViewById(ViewIds.view_symbolNameContainer);
      this.viewHolder.profileContainer = (RelativeLayout) result.findViewById(ViewIds.view_selectProfileContainer);
      this.viewHolder.profileLabel = (TextView) result.findViewById(ViewIds.lbl_selectProfile);
      this.viewHolder.colTypeContainer = (RelativeLayout) result.findViewById(ViewIds.view_selectColTypeContainer);
      this.viewHolder.colTypeLabel = (TextView) result.findViewById(ViewIds.lbl_selectColType);
      return result;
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
      E = true;
   }

   /**
    * Dismisses the search popover, then submits the same way onEnterPressed does: uppercased with
    * Locale.US, spaces stripped, no market.
    */
   @Override
   public final void onSearch(String text) {
      this.popover.dismiss();
      this.onSubmit(StringUtils.strip(text.toUpperCase(Locale.US), " "), Market2.None);
   }

   @Override
   public final void K1() {
      super.K1();
   }

   @Override
   public final void L1() {
      super.L1();
   }

   /**
    * Closes the editor and ends editing on the control that lost focus; only the symbol field is
    * also emptied.
    */
   @Override
   public final void onFocusLost(CustEditText control) {
      this.onEditorAction(control, false);
      View symbolText = this.viewHolder.symbolText;
      if(control == symbolText && symbolText != null) {
         ((CustEditText)symbolText).setText("");
      }

      control.endEdit();
   }

   @Override
   public final void N1() {
      super.N1();
   }

   /**
    * Moves the fragment to another list. The old list is unregistered for both fields before the
    * switch so it stops notifying here. A null setting selects the default profile. The new list
    * is then synced into items with forceRefresh set when isNetworkReady() is false.
    */
   public final void setWatchlist(Setting watchlistSetting) {
      if(this.currentWatchlist != null) {
         this.currentWatchlist.unregister(this, ColumnType.SymbolList);
         this.currentWatchlist.unregister(this, ColumnType.EditingList);
      }

      if(watchlistSetting != null) {
         this.currentWatchlist = this.watchlistStore.getProfile(watchlistSetting.label, watchlistSetting.mode, false);
      } else {
         this.currentWatchlist = this.watchlistStore.getDefaultProfile();
      }

      if(this.currentWatchlist != null) {
         this.currentWatchlist.register(this, ColumnType.SymbolList);
         this.currentWatchlist.register(this, ColumnType.EditingList);
      }

      this.updateListField(ColumnType.SymbolList, this.currentWatchlist, !this.isNetworkReady());
   }

   @Override
   public final void O1() {
      super.O1();
   }

   /**
    * Deletes every ticked code from the current list, normalizing each with app type 4 when
    * isNetworkReady() holds and 2 otherwise. It then syncs the editing copy, announces the list
    * and returns to view mode 1. The saved dialog shows only when animations are enabled.
    */
   public final void onSubmitClick() {
      if(this.currentWatchlist == null) {
         return;
      }

      ArrayList symbols = this.checkedSymbols;
      if(symbols.size() > 0) {
         Iterator symbolIterator = symbols.iterator();

         while(symbolIterator.hasNext()) {
            String s = (String)symbolIterator.next();
            int appType = 4;
            if(!this.isNetworkReady()) {
               appType = 2;
            }

            s = MarketUtils.normalizeSymbol(s, Market2.None, appType);
            this.currentWatchlist.removeSymbol(s, true);
         }
      }

      this.currentWatchlist.syncEditing(false);
      this.sendNotice(this.currentWatchlist);
      this.refreshView(1);
      if(WorkspaceFragment.sAnimationsEnabled) {
         DialogUtils.showQuoteSaved("");
      }

   }

   /**
    * Busy is true only when isNetworkReady() holds and the caller passes true; the flag task is
    * posted to the activity.
    */
   public final void updateFlags(boolean multipleMarkets) {
      boolean busy = this.isNetworkReady() && multipleMarkets;
      MarketUtils.postToActivity(new FlagUpdateTask(this, busy, 14), this.activity);
   }

   /**
    * Returns one Quote2 per code, in the same order. Each code takes the first cached quote that
    * isSameSymbol matches; a code with no match gets a fresh Quote2 when isNetworkReady() holds,
    * or a priceCache detail otherwise, and that quote is not stored in quoteCache. A null list
    * gives an empty result.
    */
   public final ArrayList resolveQuotes(ArrayList symbols) {
      ArrayList array = new ArrayList();
      if(symbols == null) {
         return array;
      } else {
         // The symbol list's monitor is taken first and quoteCache's inside it, for each code.
         synchronized(symbols) {
            if(symbols.size() > 0) {
               Iterator symbolIterator = symbols.iterator();

               while(symbolIterator.hasNext()) {
                  String s = (String)symbolIterator.next();
                  Quote2 quote = null;
                  synchronized(this.quoteCache) {
                     Iterator quoteIterator = this.quoteCache.values().iterator();

                     while(quoteIterator.hasNext()) {
                        Quote2 item = (Quote2)quoteIterator.next();
                        if(MarketUtils.isSameSymbol(item.code, s)) {
                           quote = item;
                           break;
                        }
                     }
                  }

                  if(quote == null) {
                     if(this.isNetworkReady()) {
                        quote = new Quote2(s);
                     } else {
                        quote = this.priceCache.getOrCreateDetail(s, true);
                     }
                  }

                  array.add(quote);
               }
            }

            return array;
         }
      }
   }

   // Picks the column layout from the display mode, the list type and the view mode.
   public final CellLayout chooseLayout() {
      // A fragment with no list is treated as identity mode 1.
      int watchlistType = this.currentWatchlist != null?this.currentWatchlist.identity.mode:1;
      switch(this.displayMode.ordinal()) {
      // On deviceType 3 only the view mode matters: mode 1 takes compactDetailLayout and any other
      // mode compactEditLayout. Elsewhere, Analytic on a list of any mode but 5 or 6 takes
      // fundCompactLayout, mode 5 takes fundIndexLayout, mode 6 fundDerivativeLayout, and the rest
      // fundDetailLayout or fundEditLayout by view mode.
      case 5:
      case 6:
         return (this.appSettings.deviceType != 3)?(watchlistType != 5 && watchlistType != 6 && this.displayMode3 == WatchlistColumnSet.Analytic?fundCompactLayout:(watchlistType == 5?fundIndexLayout:(watchlistType == 6?fundDerivativeLayout:(this.viewMode == 1?fundDetailLayout:fundEditLayout)))):(this.viewMode == 1?compactDetailLayout:compactEditLayout);
      // Same shape for ordinal 8. For example, a non-3 device showing an identity mode 6 list gets
      // tradeDerivativeLayout in either view mode; on deviceType 3 it is indexCompactLayout in
      // view mode 1, else indexEditLayout.
      case 8:
         return (this.appSettings.deviceType != 3)?(watchlistType != 5 && watchlistType != 6 && this.displayMode3 == WatchlistColumnSet.Analytic?tradeCompactLayout:(watchlistType == 5?tradeIndexLayout:(watchlistType == 6?tradeDerivativeLayout:(this.viewMode == 1?tradeEditLayout:tradeDetailLayout)))):(this.viewMode == 1?indexCompactLayout:indexEditLayout);
      // Every other display mode: a mode 5 list gets indexDetailLayout, a mode 6 list
      // derivativeDetailLayout, and deviceType 3 uses priceDetailLayout or priceEditLayout.
      default:
         return (this.appSettings.deviceType != 3)?(watchlistType != 5 && watchlistType != 6 && this.displayMode3 == WatchlistColumnSet.Analytic?analyticCompactLayout:(watchlistType == 5?indexDetailLayout:(watchlistType == 6?derivativeDetailLayout:(this.viewMode == 1?analyticDetailLayout:analyticEditLayout)))):(this.viewMode == 1?priceDetailLayout:priceEditLayout);
      }
   }

   /**
    * A popover appearing cancels any pending pad edit and takes the symbol field out of edit
    * state.
    */
   @Override
   public final void onPopoverShown(PopoverController event) {
      this.clearEditing();
      CustEditText symbolText = (CustEditText)this.viewHolder.symbolText;
      if(symbolText != null) {
         symbolText.endEdit();
      }

   }

   // Returns the cached key matching the symbol; without exactMatch only a key spelled differently is returned.
   public final String findCachedKey(String symbol, boolean exactMatch) {
      if(android.support.v4.media.session.g_2.n(symbol)) {
         return null;
      } else {
         synchronized(this.quoteCache) {
            Iterator keyIterator = this.quoteCache.keySet().iterator();

            while(keyIterator.hasNext()) {
               String code = (String)keyIterator.next();
               if(MarketUtils.isSameSymbol(code, symbol)) {
                  // Example: key K matches symbol S by isSameSymbol. If K is spelled exactly as S,
                  // it is returned only with exactMatch; if the spellings differ, it is returned
                  // either way.
                  return (exactMatch || !code.equals(symbol))?code:null;
               }
            }

            return null;
         }
      }
   }

   @Override
   public final void onLoadMore() {
   }

   /**
    * Rewrites every defaultColumns field; with no selected quote, a Quote2 built from an empty
    * code is written so the labels reflect an empty selection.
    */
   public final void applyFieldsToAll() {
      Quote2 quote = this.selectedQuote;
      if(quote == null) {
         quote = new Quote2("");
      }

      Iterator columnIterator = defaultColumns.iterator();

      while(columnIterator.hasNext()) {
         this.updateQuoteField((ColumnType)columnIterator.next(), quote);
      }

   }

   /**
    * Opens the stock search panel as a popover, built once and reused. On deviceType 3 it goes at
    * x = -1, y = screen height - 95 with any alignment. Elsewhere it is centred at 40% of width
    * and 70% of height; for an 800 by 1280 dp screen that is (320, 896).
    */
   @Override
   public final void onReset() {
      boolean isStandard = this.appSettings.deviceType == 3;
      int offsetX = isStandard?-1:(int)((double)this.appSettings.screenWidthDp * 0.4D);
      int offsetY = isStandard?this.appSettings.screenHeightDp - 95:(int)((double)this.appSettings.screenHeightDp * 0.7D);
      Alignment mode = isStandard?Alignment.Any:Alignment.Center;
      if(this.orderPanel == null) {
         this.orderPanel = new StockSearchFragment();
         this.orderPanel.listener2 = this;
      }

      this.showPopoverAt(offsetX, offsetY, null, this.orderPanel, mode);
   }

   /**
    * Builds the stock pad once per fragment and opens it above the symbol field at 320 by 300,
    * with its code reset and its mode following editMode.
    */
   public final void showStockPad() {
      if(this.activity != null) {
         if(this.stockPadView == null) {
            this.stockPadView = new StockPadView(this.activity, null);
            this.stockPadView.listener = this;
         }

         // An empty string rather than null, because updatePadMode leaves the pad's code untouched
         // on null.
         this.updatePadMode("");
         this.showPopoverInGroup(320, 300, this.stockPadView, (CustEditText)this.viewHolder.symbolText, Alignment.Up);
      }

   }

   /**
    * Applies a header sort only in view mode 1; a SortOrder of None also clears the sort column,
    * then the view is redrawn.
    */
   @Override
   public final void onCellChanged(ColumnType column, SortOrder sortOrder) {
      if(this.viewMode != 1) {
         return;
      }

      if(this.tableView != null) {
         this.tableView.sortColumn = sortOrder == SortOrder.None?ColumnType.None:column;
         this.tableView.sortOrder = sortOrder;
      }

      this.refreshView(this.viewMode);
   }

   /**
    * Removes the codes from items, then drops cache entries whose key equals a code exactly; a key
    * spelled differently is kept.
    */
   public final void removeQuotes(ArrayList items) {
      if(items.size() != 0) {
         this.removeItems(items);
         synchronized(this.quoteCache) {
            Iterator symbolIterator = items.iterator();

            while(symbolIterator.hasNext()) {
               String symbol = (String)symbolIterator.next();
               if(this.quoteCache.containsKey(symbol) && (Quote2)this.quoteCache.get(symbol) != null) {
                  this.quoteCache.remove(symbol);
               }
            }

         }
      }
   }

   /**
    * Resolves the codes to quotes, sorts them with ColumnComparator unless the order is None, and
    * writes the quotes' codes back. So after a sort each entry carries its quote's spelling.
    * Collections.sort is stable, so equal rows keep their previous order.
    */
   public final void sortList(ColumnType column, SortOrder order) {
      ArrayList quotes = new ArrayList(this.resolveQuotes(this.displayedSymbols));
      if(order != SortOrder.None) {
         Collections.sort(quotes, new ColumnComparator(this, column, order, 1));
      }

      this.displayedSymbols.clear();
      Iterator quoteIterator = quotes.iterator();

      while(quoteIterator.hasNext()) {
         Quote2 item = (Quote2)quoteIterator.next();
         this.displayedSymbols.add(item.code);
      }

   }

   /**
    * Picking a search entry closes the popover and opens the pad with that entry's code in Check
    * mode. It then posts a UiActionTask for the entry on the main looper 400 ms later.
    */
   @Override
   public final void onEntrySelected(String entry) {
      this.popover.dismiss();
      this.showStockPad();
      this.editMode = false;
      this.updatePadMode(entry);
      Handler handler = new Handler(Looper.getMainLooper());
      Runnable task = new UiActionTask(this, entry, 13);
      handler.postDelayed(task, 400L);
   }

   /**
    * Writes the list title in the current language and posts three button flags. Favourite reads
    * the list's own mode (3), while portfolio and imported read its identity mode (5 and 6).
    */
   public final void updateTitle6() {
      this.showMessage(this.viewHolder.profileLabel, this.currentWatchlist == null?"":this.currentWatchlist.extras.getText(this.appSettings.language));
      boolean isFav = this.currentWatchlist != null && this.currentWatchlist.mode == 3;
      boolean isPortfolio = this.currentWatchlist != null && this.currentWatchlist.identity.mode == 5;
      boolean isImported = this.currentWatchlist != null && this.currentWatchlist.identity.mode == 6;
      MarketUtils.postToActivity(new ButtonStateUpdater(this, isPortfolio, isImported, isFav), this.activity);
   }

   /**
    * Redraws, sets the busy flag, and requests all of the list's symbols with type 5; with nothing
    * to request it clears the busy flag at once.
    */
   @Override
   public final void onRefresh2() {
      this.refreshView(this.viewMode);
      this.updateFlags(true);
      ArrayList symbols = this.currentWatchlist != null?this.currentWatchlist.symbols:null;
      if(symbols != null && symbols.size() > 0) {
         this.sendItems(symbols, 5);
      } else {
         this.updateFlags(false);
      }

   }

   /**
    * Selectors show on devices whose deviceType is not 3 outside view mode 2. The footer also
    * needs displayMode Full, Drawer, Popover or Overlay and a list whose identity mode is neither
    * 5 nor 6. For example, a Drawer in view mode 1 with an ordinary list shows both.
    */
   public final void updateSnapshotFooter() {
      boolean showSelectors = (this.appSettings.deviceType != 3) && this.viewMode != 2;
      boolean showFooter;
      if(!(this.appSettings.deviceType != 3) || this.viewMode == 2 || this.displayMode != DisplayMode.Full && this.displayMode != DisplayMode.Drawer && this.displayMode != DisplayMode.Popover && this.displayMode != DisplayMode.Overlay) {
         showFooter = false;
      } else {
         showFooter = this.currentWatchlist != null && this.currentWatchlist.identity.mode != 5 && this.currentWatchlist.identity.mode != 6;
      }

      MarketUtils.postToActivity(new FooterStateTask(this, showSelectors, showFooter, 1), this.activity);
   }

   /**
    * Updates the pad only when it exists; a null symbol keeps the pad's code, and the mode follows
    * editMode.
    */
   public final void updatePadMode(String symbol) {
      if(this.stockPadView != null) {
         if(symbol != null) {
            this.stockPadView.setStockCode(MarketUtils.formatSymbol(symbol, 2));
         }

         this.stockPadView.setMode(this.editMode?StockAction.Add:StockAction.Check);
      }

   }

   /**
    * Sends a level 12 CodeRecord request holding the code and market type, but only when the type
    * is 1 or more and buildSymbolSearchUrl returns a request.
    */
   @Override
   public final void onSearchResult(String code, int marketType) {
      if(!android.support.v4.media.session.g_2.n(code) && marketType != Integer.MIN_VALUE && marketType >= 1) {
         String request = this.marketData.buildSymbolSearchUrl(code, marketType);
         if(!android.support.v4.media.session.g_2.n(request)) {
            CodeRecord proto = new CodeRecord();
            proto.level = 12;
            proto.label2 = code;
            proto.number = marketType;
            Language language = this.appSettings.language;
            this.sendRequest(request, proto);
         }
      }

   }

   @Override
   public final void onClose() {
      this.popover.dismiss();
   }

   /**
    * After the base handling, only the selected quote and the current list are acted on; updates
    * from any other source go no further here.
    */
   @Override
   public final void onChanged(ObserverRegistry source, ColumnType field) {
      super.onChanged(source, field);
      if(source instanceof Quote2) {
         Quote2 quote = (Quote2)source;
         if(quote.equals(this.selectedQuote)) {
            this.updateQuoteField(field, quote);
         }
      } else if(source instanceof SymbolList) {
         SymbolList list = (SymbolList)source;
         if(list.equals(this.currentWatchlist)) {
            this.updateListField(field, list, !this.isNetworkReady());
         }
      }

   }

   /**
    * Long press in view mode 1. On deviceType 3 it navigates to the quote or index page, blocking
    * portfolio symbols unless the market config allows futures or has reservedFlagM. Elsewhere a
    * tradable symbol opens a Ticket, without the lot size that a tap adds.
    */
   @Override
   public final void onCellLongClick(View cell, int position, int columnId) {
      if(this.viewMode != 1) {
         return;
      }

      String symbol = null;
      if(position > -1 && position < this.displayedSymbols.size()) {
         symbol = (String)this.displayedSymbols.get(position);
      }

      if(!android.support.v4.media.session.g_2.n(symbol)) {
         boolean isIndex = MarketUtils.isIndexSymbol(symbol);
         boolean isPortfolio = MarketUtils.isInPortfolio(symbol);
         if(this.appSettings.deviceType == 3) {
            if(isPortfolio) {
               MarketConfig access = this.host.marketConfig;
               if(!access.allowFutures && !access.reservedFlagM) {
                  return;
               }
            }

            FlowAction flow = isIndex?FlowAction.QuoteIndex:FlowAction.Quote;
            this.notifyNavigation(new ModelBase(flow, symbol));
         } else if(MarketUtils.isTradable(symbol)) {
            SessionState sessionState = this.connectionState;
            MarketRecord codeRec = new MarketRecord(sessionState.currClientId);
            codeRec.caption = MarketUtils.formatSymbol(symbol, 2);
            codeRec.mode = MarketUtils.getMarketType(symbol);
            codeRec.prefilled = true;
            this.sendAction(cell, FlowAction.Ticket, symbol, sessionState.currClientId, codeRec);
         }
      }

   }

   @Override
   public final void onEditFinished(CustEditText control) {
   }

   @Override
   public final void setDate(Date ts) {
      super.setDate(ts);
      // An empty timestamp is replaced by the connection's info time.
      if(DateUtils.isEmpty(ts)) {
         this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
      }

      boolean dataOk = this.isNetworkReady();
      // dataOk starts from isNetworkReady() and stays true only if every cached key is an index
      // path; an empty cache leaves it at the network state. For example, with the network ready,
      // keys A and B both index paths give true, and one non-index key gives false.
      Iterator keyIterator = this.quoteCache.keySet().iterator();

      while(keyIterator.hasNext()) {
         dataOk &= MarketUtils.isIndexPath((String)keyIterator.next());
      }

      this.requestRefresh(dataOk);
   }

   /**
    * Only marks the fragment busy; the data itself is requested elsewhere, e.g. in onRefresh2.
    */
   @Override
   public final void onRefresh() {
      this.setBusy(true);
   }

   /**
    * Closing the panel drops any pending pad edit and selected quote.
    */
   @Override
   public final void onClose2() {
      this.clearEditing();
   }

   /**
    * Whether the page holds any quote. The snapshot footer pads the list only then, so an empty
    * page gets no blank space below it.
    */
   public final boolean hasQuotes() {
      return this.quoteCache.size() > 0;
   }
}
