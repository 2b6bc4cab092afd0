/*
 * Shows a list of market index symbols and lets the user switch between local, world (delayed or
 * closing) and industry groups. setIndexMode turns a group into a list code, and loadList sends
 * that code and shows an overlay. onItemSelected accepts only the reply whose symbol matches that
 * pending code and attaches the resulting Quote2 through setCurrentList. Changes on that Quote2
 * arrive in onChanged and go to updateLists, which replaces symbols under its lock and posts a UI
 * step. The table reads symbols, and the compact grid reads the held items. onViewCreated
 * rearranges the inflated view according to whether subType is Compact.
 */
package app.index;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.api.MarketUtils;
import androidx.emoji2.text.ActionRunnable;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.event.QuoteEvent;
import app.language.Language;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.trade2.MarketConfig;
import app.table2.CellProvider;
import app.table2.StateListener;
import app.table2.StyledCellHolder;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.ui.ClickDispatcher;
import app.ui.ClickHandler;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ViewClickAction;
import app.ui.price.PriceCellHolder;
import app.ui.tasks.TaskClickListener;
import app.ui.tasks.VisibilityTask;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the table delegate, the grid's cell provider and the row state listener, so the table,
 * the grid and the rows all call back into this one instance.
 */
public class IndexFragment extends WorkspaceFragment
    implements TableViewDelegate, CellProvider, StateListener {
  public static final int defaultFlag = 0;

  /**
   * Filled by onCreateView. Every use checks for null, because findViewById returns null when the
   * inflated layout has no view with that id.
   */
  public final ToolbarViews views12 = new ToolbarViews();

  /**
   * Row codes in table order. updateLists replaces the whole list under this list's lock, and
   * bindRowRange reads it under the same lock.
   */
  public final ArrayList<String> symbols = new ArrayList<>();
  /**
   * Column types registered on currentList; resetModes leaves only RicList here.
   */
  public final ArrayList<ColumnType> modes = new ArrayList<>();

  /**
   * The Quote2 whose ricList fills the page. setCurrentList removes this fragment as a listener
   * before the list is replaced.
   */
  public Quote2 currentList = null;
  /**
   * Stays None until the first setIndexMode; refreshData and onStatusChanged treat None as
   * LOCAL_INDEX.
   */
  public IndexGroup indexMode = IndexGroup.None;
  /**
   * Column picked through onStateChange; setIndexMode resets it to None, so the header goes back
   * to the column its mode uses by default.
   */
  public ColumnType sortType = ColumnType.None;
  /**
   * Created in onViewCreated only when null; onDestroyView clears it, so each new view gets a new
   * picker.
   */
  public IndexPickerPopup selector = null;


  public IndexFragment() {
    mainType = FlowAction.IndexList;
    subType = AccountType.HK;
    // Fills modes with RicList before any list is attached.
    resetModes();
  }

  @Override
  public final void onStartSetup() {
    // Passing null removes the listener from the current list and empties symbols through
    // updateLists.
    setCurrentList(null);
    dismissDialog();
  }


  /**
   * Reapplies theme colours and state images to the toolbar, then redraws the title drawables and
   * the picker. The grid is reloaded so onBindItem hands each cell the current theme.
   */
  @Override
  public final void onTitleUpdate(final Theme theme) {
    super.onTitleUpdate(theme);

    View bodyView = views.bodyView;
    ViewGroup bodyView2 = (ViewGroup) bodyView;
    if (bodyView2 != null) {
      bodyView2.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
    }

    final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
    setTextColorOf(views12.firstButton, textColor);
    setTextColorOf(views12.secondButton, textColor);
    setTextColorOf(views12.thirdButton, textColor);

    android.support.v4.media.session.g_2.setStateImages(views12.moreButton,
        MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_RIGHT_N),
        MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_RIGHT_H), 0);
    setTextColorOf(views12.emptyLabel, MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_GRAY));
    final int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);

    if (views12.divider != null) {
      views12.divider.setBackgroundColor(separatorColor);
    }

    if (views12.bottomDivider != null) {
      views12.bottomDivider.setBackgroundColor(separatorColor);
    }

    android.support.v4.media.session.g_2.setStateImages(views12.refreshButton,
        MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_N),
        MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK_H), 0);

    setTextColorOf(views12.footerLabel, MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
    setTextColorOf(views12.statusLabel, MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION));
    // Resolves the mode's button drawables again against the new theme.
    updateTitle2();

    if (selector != null) {
      selector.applyTheme(theme);
    }

    if (views12.collectionView != null) {
      views12.collectionView.reloadData();
    }
  }

  @Override
  public final void onViewCreated(final View container, final Bundle args) {
    super.onViewCreated(container, args);

    // Each listener gets this fragment and an integer code, which it presumably uses to decide
    // which action to run.
    final ToolbarViews data = views12;

    if (data.firstButton != null) {
      data.firstButton.setOnClickListener(new ClickDispatcher(13, this));
    }

    if (data.secondButton != null) {
      data.secondButton.setOnClickListener(new ActionClickListener(10, this));
    }

    if (data.thirdButton != null) {
      data.thirdButton.setOnClickListener(new ViewActionListener(17, this));
    }

    if (data.refreshButton != null) {
      data.refreshButton.setOnClickListener(new ViewClickAction(8, this));
    }

    if (data.footerLayout != null) {
      data.footerLayout.setOnClickListener(new TaskClickListener(9, this));
    }

    if (data.moreButton != null) {
      data.moreButton.setOnClickListener(new ClickHandler(10, this));
    }

    // Takes the header, compact header, refresh layout and grid out of the body, so that only the
    // pair for the current layout is added back at the end.
    if (data.layout != null) {
      ((ViewGroup) this.views.bodyView).removeView(data.layout);
    }

    if (data.footerLayout != null) {
      ((ViewGroup) this.views.bodyView).removeView(data.footerLayout);
    }

    if (data.swipeRefresh != null) {
      ((ViewGroup) this.views.bodyView).removeView(data.swipeRefresh);
    }

    if (data.collectionView != null) {
      ((ViewGroup) this.views.bodyView).removeView(data.collectionView);
    }

    // Compact uses footerLayout above collectionView; any other subType uses layout above
    // swipeRefresh.
    final boolean isCompact = (subType == AccountType.Compact);
    if (selector == null) {
      selector = new IndexPickerPopup(activity);
      selector.setSize(280, 75);
      selector.owner = this;
    }

    // Lets the table call back here and hands it the swipe layout for pull-to-refresh.
    if (data.tableView != null) {
      data.tableView.delegate = this;
      data.tableView.setRefreshLayout(data.swipeRefresh);
    }

    // The dropdown dialog is anchored to the world-index button and is built only once per view.
    if (data.dataSource == null) {
      data.dataSource = new AnchoredPopupDialog(activity);
      data.dataSource.anchorTo(data.secondButton, MarketUtils.getContentView(Boolean.FALSE));
      data.dataSource.setSize(280, 70);
    }

    if (data.collectionView != null) {
      data.collectionView.setColumnCount(3);
      data.collectionView.dataSource = this;
    }

    // the compact header falls back to the selector bar when it is missing
    if (isCompact && data.footerLayout != null) {
      ((ViewGroup) this.views.bodyView).addView(data.footerLayout);
    } else if (data.layout != null) {
      ((ViewGroup) this.views.bodyView).addView(data.layout);
    }

    // Adds the content view that matches the header. For example, a Compact subType adds
    // collectionView and any other adds swipeRefresh; nothing is added if that view is null.
    if ((isCompact ? data.collectionView : data.swipeRefresh) != null) {
      ((ViewGroup) this.views.bodyView).addView(isCompact ? data.collectionView : data.swipeRefresh);
    }
  }

  /**
   * Clears the back-references set in onViewCreated, so that the views no longer call into this
   * fragment after the view is gone.
   */
  @Override
  public final void onDestroyView() {
    if (selector != null) {
      selector = null;
    }

    final ToolbarViews data = views12;

    if (data.tableView != null) {
      data.tableView.delegate = null;
    }

    if (data.dataSource != null) {
      // Runs before dataSource is nulled, because dismissDialog reads it; the later call at the
      // end then finds null and does nothing.
      dismissDialog();
      data.dataSource = null;
    }

    if (data.collectionView != null) {
      data.collectionView.dataSource = null;
    }

    dismissDialog();
    super.onDestroyView();
  }


  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
    // sUsePopupNavigation picks between two layouts, and every lookup below depends on the ids
    // they contain. Each result is cast, so a view under the same id but of another type throws
    // ClassCastException.
    final int resId = sUsePopupNavigation ? LayoutRes.mx_index_list_view_ctrl
                                          : LayoutRes.tc_index_view_ctrl;
    final View container2 = inflater.inflate(resId, container, false);
    views.bodyView = (ViewGroup) container2;

    views12.secondButton = (Button) container2.findViewById(ViewIds.btn_WorldIndex);
    views12.firstButton = (Button) container2.findViewById(ViewIds.btn_LocalIndex);
    views12.thirdButton = (Button) container2.findViewById(ViewIds.btn_HSIIndustry);
    views12.emptyLabel = (TextView) container2.findViewById(ViewIds.lbl_WorldIndexType);
    views12.divider = container2.findViewById(ViewIds.viewSepV1);
    views12.bottomDivider = container2.findViewById(ViewIds.viewSepV2);
    views12.tableView = (UITableView) container2.findViewById(ViewIds.viewTable);
    views12.swipeRefresh = (SwipeRefreshLayout) container2.findViewById(ViewIds.viewDragRefresh);
    views12.layout = (RelativeLayout) container2.findViewById(ViewIds.viewSelect);
    views12.footerLayout = (RelativeLayout) container2.findViewById(ViewIds.viewTopCompact);
    views12.footerLabel = (TextView) container2.findViewById(ViewIds.lblTitle);
    views12.statusLabel = (TextView) container2.findViewById(ViewIds.lblTitleCompact);
    views12.refreshButton = (CustImageButton) container2.findViewById(ViewIds.btnBack);
    views12.moreButton = (CustImageButton) container2.findViewById(ViewIds.btnExpand);
    views12.collectionView = (UICollectionView) container2.findViewById(ViewIds.viewBox);

    return container2;
  }

  public final void onBackPressed() {
  }

  /**
   * Swaps the Quote2 that supplies the list. If a list was attached, it loses its listener and,
   * subject to the g_2.n check, the held pendingSubtitle is sent with target 2 and then cleared.
   */
  public final void setCurrentList(final Quote2 quote) {
    if (currentList != null) {
      currentList.removeListener(this);
      currentList = null;

      if (!android.support.v4.media.session.g_2.n(pendingSubtitle)) {
        sendTextToTarget(pendingSubtitle, 2);
        pendingSubtitle = null;
      }
    }

    if (quote != null) {
      currentList = quote;
      // Resets modes before registerAll, so the new list is registered for RicList only.
      resetModes();
      currentList.registerAll(this, modes);
    }

    // Runs even for null, in which case an empty ricList is used and symbols ends up empty.
    updateLists(ColumnType.RicList, currentList);
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onReady() {
    // Readiness leads to a reload of pendingSubtitle, but only when the snap pack is active (see
    // onRefresh2).
    onRefresh2();
  }

  @Override
  public final void I1() {
    E = true;
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  /**
   * Run by the start (onStart, as the other market pages load there). A page started with the
   * info link already up (MX's HK tab and its expanded list) takes the link's step, which it would
   * otherwise wait for until a mode button; onStop's onStartSetup has dropped the list.
   */
  @Override
  public final void onAfterStop() {
    // Reapplies the current mode only while a connection is up; otherwise there is nothing to
    // request.
    if (isAnyConnected()) {
      onStatusChanged();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void G1() {
    E = true;
  }

  /**
   * Posts the snap-pack visibility state, then forces a reload. Under popup navigation the mode is
   * always HSI_Industry; otherwise it keeps the current mode, or uses LOCAL_INDEX when the mode is
   * None.
   */
  @Override
  public final void refreshData() {
    final boolean snapActive = MarketConfig.isSnapPackActive();
    MarketUtils.postToUi(new VisibilityTask(this, snapActive, 5));
    final IndexGroup indexMode2 = indexMode;
    final IndexGroup indexMode3 = (indexMode2 == IndexGroup.None) ? IndexGroup.LOCAL_INDEX : indexMode2;
    setIndexMode(sUsePopupNavigation ? IndexGroup.HSI_Industry : indexMode3, true);
  }

  /**
   * Accepts only replies whose level ordinal is 1 and whose symbol matches defaultText, the code
   * that loadList last sent.
   */
  @Override
  public final void onItemSelected(final QuoteEvent event) {
    if (IntEnums.ordinal(event.level) != 1) {
      return;
    }

    if (!MarketUtils.isSameSymbol(event.symbol, defaultText)) {
      return;
    }

    final String viewCode = event.symbol;
    final Quote2 quote = priceCache.getOrCreateDetail(viewCode, false);
    // Attaches the list only on success. This runs before pendingSubtitle is reassigned, because
    // setCurrentList sends and clears the previous pendingSubtitle.
    setCurrentList(event.success ? quote : null);

    pendingSubtitle = event.symbol;
    // Clearing defaultText ends the wait started by loadList, and the overlay is hidden to match.
    defaultText = null;
    setOverlayVisible(false);

    MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(7, this));

    final Date timestamp = event.timestamp;
    if (timestamp != null) {
      setDate(timestamp);
    }
  }

  /**
   * Same as refreshData but without the popup-navigation override: for example, a None mode
   * reloads as LOCAL_INDEX.
   */
  @Override
  public final void onStatusChanged() {
    final IndexGroup indexMode2 = indexMode;
    final IndexGroup indexMode3 = (indexMode2 == IndexGroup.None) ? IndexGroup.LOCAL_INDEX : indexMode2;
    final boolean snapActive = MarketConfig.isSnapPackActive();
    MarketUtils.postToUi(new VisibilityTask(this, snapActive, 5));
    setIndexMode(indexMode3, true);
  }

  @Override
  public final void onRefresh2() {
    // useNavigation is true here, so the code is sent again even when it matches currentList.code.
    if (MarketConfig.isSnapPackActive()) {
      loadList(pendingSubtitle, true);
    }
  }

  /**
   * None is ignored. Without force, choosing the current mode again does nothing, which is how
   * IndexPickerPopup avoids reloading the same group.
   */
  public final void setIndexMode(final IndexGroup indexMode2, final boolean force) {
    if (indexMode2.equals(IndexGroup.None)) {
      return;
    }

    if (force || (indexMode2 != indexMode)) {
      indexMode = indexMode2;
      sortType = ColumnType.None;
      updateTitle2();

      String indexType = "";
      switch (indexMode) {
        case LOCAL_INDEX: {
          // Example: LOCAL_INDEX sends "M#LIDX.HK" when the snap pack is available and
          // "M#/LIDX.HK" otherwise.
          indexType = MarketConfig.isSnapPackAvailable() ? "M#LIDX.HK" : "M#/LIDX.HK";
        } break;

        case WORLD_INDEX_DELAY: {
          indexType = "M#/WRLD";
        } break;

        case WORLD_INDEX_LTD: {
          indexType = "M#/CLS.WRLD";
        } break;

        case HSI_Industry: {
          indexType = "M#IND.HK";
        } break;
      }

      loadList(indexType, force);
    }
  }

  /**
   * Does nothing while disconnected. Starts from the local index code, and a code that passes the
   * g_2.n check replaces it. When useNavigation is false and the code equals currentList.code, the
   * result becomes empty, so an already loaded list is not requested again.
   */
  public final void loadList(final String code, final boolean useNavigation) {
    if (!isAnyConnected()) {
      return;
    }

    String indexType = "M#/LIDX.HK";

    if (!android.support.v4.media.session.g_2.n(code)) {
      indexType = code;

      if (!useNavigation && currentList != null && code.equals(currentList.code)) {
        indexType = "";
      }
    }

    if (!android.support.v4.media.session.g_2.n(indexType)) {
      // defaultText holds the expected reply symbol that onItemSelected matches against; the
      // overlay stays up until that reply arrives.
      defaultText = indexType;
      setOverlayVisible(true);
      sendText(defaultText);
    }
  }

  /**
   * Does nothing when the dialog is null or not showing, so it can be called repeatedly.
   */
  public final void dismissDialog() {
    final ToolbarViews data = views12;
    final Dialog dialog = data.dataSource;
    if (dialog != null && dialog.isShowing()) {
      data.dataSource.dismiss();
    }
  }

  /**
   * Opens the Index screen with a model whose category is Full and whose tag is the industry list
   * code; setSpanCount triggers this.
   */
  public final void openFullIndex() {
    final ModelBase model = new ModelBase();
    model.category = AccountType.Full;
    model.tag = "M#IND.HK";
    navigateTo(ScreenType.Index, model);
  }

  public final void resetModes() {
    subType.equals(AccountType.Compact);
    // Under the modes lock, the list ends holding RicList alone, whatever it held before.
    synchronized (modes) {
      if (modes.size() > 0) {
        modes.clear();
      }

      modes.add(ColumnType.RicList);
    }
  }

  /**
   * Chooses drawable keys for the mode, resolves them through the theme and posts ToolbarUpdater
   * with them and the label. Example: WORLD_INDEX_LTD gives the label "(" plus the
   * LBL_IDX_WORLD_LTD text plus ")", with the selected and click keys swapped compared with
   * LOCAL_INDEX. HSI_Industry instead moves the ALWAYS image to the normal key.
   */
  public final void updateTitle2() {
    int selectedDrawable = ColorKey.IMG_BG_BTN_SELECTED;
    int clickDrawable = ColorKey.IMG_BG_BTN_SELECTED_ALWAYS;
    int normalDrawable = ColorKey.IMG_BG_BTN_SELECTED;
    // Integer.MIN_VALUE means no label; it yields an empty string below.
    int labelRes = Integer.MIN_VALUE;
    switch (indexMode) {
      case LOCAL_INDEX: {
        selectedDrawable = ColorKey.IMG_BG_BTN_SELECTED;
        clickDrawable = ColorKey.IMG_BG_BTN_SELECTED_ALWAYS;
      } break;

      case WORLD_INDEX_DELAY: {
        labelRes = StringRes.LBL_IDX_WORLD_DELAY;
        selectedDrawable = ColorKey.IMG_BG_BTN_SELECTED_ALWAYS;
        clickDrawable = ColorKey.IMG_BG_BTN_SELECTED;
      } break;

      case WORLD_INDEX_LTD: {
        labelRes = StringRes.LBL_IDX_WORLD_LTD;
        selectedDrawable = ColorKey.IMG_BG_BTN_SELECTED_ALWAYS;
        clickDrawable = ColorKey.IMG_BG_BTN_SELECTED;
      } break;

      case HSI_Industry: {
        labelRes = Integer.MIN_VALUE;
        selectedDrawable = ColorKey.IMG_BG_BTN_SELECTED;
        clickDrawable = ColorKey.IMG_BG_BTN_SELECTED;
        normalDrawable = ColorKey.IMG_BG_BTN_SELECTED_ALWAYS;
      } break;
    }

    final int clickDrawable2 = MarketUtils.getThemeResourceId(selectedDrawable);
    final int clickDrawable3 = MarketUtils.getThemeResourceId(clickDrawable);
    final int selectedDrawable2 = MarketUtils.getThemeResourceId(normalDrawable);
    final String labelText = (labelRes == Integer.MIN_VALUE) ? "" : String.format(Locale.US, "(%s)", MarketUtils.getStringRes(labelRes));

    setTextLater(views12.emptyLabel, labelText);
    MarketUtils.postToUi(new ToolbarUpdater(this, clickDrawable3, clickDrawable2, labelText, selectedDrawable2));
  }


  /**
   * Re-sets every visible text in the current language. Only the two world modes get a bracketed
   * label; every other mode clears it.
   */
  @Override
  public final void onDataChanged(final Language language) {
    updateTitle();
    int labelRes = Integer.MIN_VALUE;
    switch (indexMode) {
      case WORLD_INDEX_DELAY: {
        labelRes = StringRes.LBL_IDX_WORLD_DELAY;
      } break;

      case WORLD_INDEX_LTD: {
        labelRes = StringRes.LBL_IDX_WORLD_LTD;
      } break;
    }

    final String labelText = (labelRes == Integer.MIN_VALUE) ? "" : String.format(Locale.US, "(%s)", MarketUtils.getStringRes(labelRes));
    setTextLater(views12.firstButton, MarketUtils.getStringRes(StringRes.LBL_IDX_LOCAL_S));
    setTextLater(views12.secondButton, MarketUtils.getStringRes(StringRes.LBL_IDX_WORLD_S));
    setTextLater(views12.thirdButton, MarketUtils.getStringRes(StringRes.LBL_IDX_HSI_INDUSTRY_S));
    setTextLater(views12.emptyLabel, labelText);
    setTextLater(views12.footerLabel, MarketUtils.getStringRes(StringRes.TT_INDUSTRY));
    setTextLater(views12.statusLabel, MarketUtils.getStringRes(StringRes.TT_INDUSTRY));
    updateTitle2();

    if (selector != null) {
      // Rebuilds the picker rows, whose text getLeftText reads from string resources.
      selector.refresh2();
    }

    if (views12.collectionView != null) {
      views12.collectionView.reloadData();
    }
  }


  @Override
  public final int getSectionCount() {
    return 1;
  }

  /**
   * One row per held symbol.
   */
  @Override
  public final int getRowCountInSection(final int section) {
    return symbols.size();
  }

  @Override
  public final ThemedTextHolder createSectionHeader(final UITableView tableView, final ViewGroup parent) {
    final Context context = parent.getContext();
    final int headerId = sUsePopupNavigation ? LayoutRes.mx_index_list_header_ctrl
                                             : LayoutRes.tc_index_header_ctrl;
    final View rowView = LayoutInflater.from(context).inflate(headerId, parent, false);
    return new HeaderRowHolder(rowView);
  }

  @Override
  public final ThemedTextHolder createRow(final UITableView tableView, final RecyclerItem parent) {
    final Context context = parent.getContext();
    final int rowId = sUsePopupNavigation ? LayoutRes.mx_index_list_row_ctrl
                                          : LayoutRes.tc_index_row_ctrl;
    final View view = LayoutInflater.from(context).inflate(rowId, parent, false);
    StockRowHolder viewHolder = new StockRowHolder(view);
    // Row holders are created with animated set to false.
    viewHolder.animated = false;
    return viewHolder;
  }

  /**
   * Drops the listener and binds null, so a recycled row stops reporting state changes and shows
   * no old quote.
   */
  @Override
  public final void recycleRow(final ThemedTextHolder rowHolder) {
    StockRowHolder viewHolder = (rowHolder instanceof StockRowHolder)
        ? (StockRowHolder) rowHolder : null;

    if (viewHolder != null) {
      viewHolder.changeListener = null;
      viewHolder.bind(null, indexMode);
    }
  }

  @Override
  public final void removeRow(final ThemedTextHolder rowHolder) {
    HeaderRowHolder viewHolder = (rowHolder instanceof HeaderRowHolder)
        ? (HeaderRowHolder) rowHolder : null;
  }

  /**
   * Only the header is bound here. Its second column is sortType when set; otherwise LOCAL_INDEX
   * uses AFEFundFlow, HSI_Industry uses Value and other modes use NetChg. Example: a world mode
   * with no sort shows NetChg next to Price.
   */
  @Override
  public final void bindRow(final UITableView tableView, final ThemedTextHolder rowHolder, final int position) {
    HeaderRowHolder viewHolder = (rowHolder instanceof HeaderRowHolder)
        ? (HeaderRowHolder) rowHolder : null;

    if (viewHolder != null) {
      ColumnType otherStatus = ColumnType.NetChg;

      if (sortType != ColumnType.None) {
        otherStatus = sortType;
      } else if (indexMode == IndexGroup.LOCAL_INDEX) {
        otherStatus = ColumnType.AFEFundFlow;
      } else if (indexMode == IndexGroup.HSI_Industry) {
        otherStatus = ColumnType.Value;
      }

      viewHolder.otherColumn = otherStatus;
      // HSI_Industry shows AFEFundFlow in the price column; every other mode shows Price.
      viewHolder.priceColumn = (indexMode == IndexGroup.HSI_Industry)
          ? ColumnType.AFEFundFlow : ColumnType.Price;

      viewHolder.refreshLabels();
    }
  }

  /**
   * Reads the row code under the symbols lock. A rowIndex at or beyond the size gives a null code,
   * which is still passed to getOrCreateDetail.
   */
  @Override
  public final void bindRowRange(final UITableView tableView, final ThemedTextHolder rowHolder, final int sectionIndex, final int rowIndex) {
    StockRowHolder viewHolder = (rowHolder instanceof StockRowHolder)
        ? (StockRowHolder) rowHolder : null;

    final String viewCode1;
    synchronized (symbols) {
      final int last = symbols.size();
      viewCode1 = (rowIndex < last) ? symbols.get(rowIndex) : null;
    }
    final Quote2 quote = priceCache.getOrCreateDetail(viewCode1, true);

    if (viewHolder != null) {
      // Registers this fragment so that a row's column change reaches onStateChange; primaryColumn
      // shows the current sort.
      viewHolder.changeListener = this;
      viewHolder.primaryColumn = sortType;
      viewHolder.bind(quote, indexMode);
    }
  }


  @Override
  public final PriceCellHolder createItem(final RecyclerItem parent) {
    final Context context = parent.getContext();
    final View view = LayoutInflater.from(context).inflate(LayoutRes.mx_index_list_box_cell, parent, false);
    return new PriceCellHolder(view);
  }

  @Override
  public final void onRecycle(final StyledCellHolder cell) {
    PriceCellHolder viewHolder = (cell instanceof PriceCellHolder)
        ? (PriceCellHolder) cell : null;

    if (viewHolder != null) {
      viewHolder.setSource(null);
    }
  }

  /**
   * Binds a grid cell to the quote for the held item at index, applying the current theme before
   * setting the source.
   */
  @Override
  public final void onBindItem(final UICollectionView collectionView, final StyledCellHolder itemHolder, final int index) {
    PriceCellHolder viewHolder = (itemHolder instanceof PriceCellHolder)
        ? (PriceCellHolder) itemHolder : null;

    final String viewCode3 = getItem(index);

    if (viewHolder != null) {
      final Quote2 quote2 = priceCache.getOrCreateDetail(viewCode3, true);
      final Language lang = appSettings.language;

      viewHolder.onData(appSettings.theme);
      viewHolder.setSource(quote2);
    }
  }

  /**
   * Caps the grid at 9 cells. For example, 12 items show 9 and 4 show 4; with the 3 columns set in
   * onViewCreated, that is at most three rows.
   */
  @Override
  public final int getItemCount(final UICollectionView collectionView) {
    final int minSize = 1 * 9;
    return Integer.valueOf((getItemsCopy().size() <= minSize) ? getItemsCopy().size() : minSize);
  }

  /**
   * Empties the held items and forgets the pending subtitle.
   */
  @Override
  public final void onQuoteUpdated() {
    clearItems();
    pendingSubtitle = null;
  }

  /**
   * Only Quote2 sources are handled here; their changed column goes to updateLists.
   */
  @Override
  public final void onChanged(final ObserverRegistry dataSource, final ColumnType columnType) {
    super.onChanged(dataSource, columnType);

    if (dataSource instanceof Quote2) {
      updateLists(columnType, (Quote2) dataSource);
    }
  }

  @Override
  public final void onItemMoved(final int fromIndex, final int toIndex) {
  }

  /**
   * Any span-count call opens the full industry index screen instead of changing the grid.
   */
  @Override
  public final void setSpanCount(final int spanCount) {
    openFullIndex();
  }

  /**
   * Only RicList changes are handled. The insert and remove lists are both derived from updateList
   * before addItems is called.
   */
  public final void updateLists(final ColumnType columnType, final Quote2 quote) {
    if (columnType == ColumnType.None) {
      return;
    }

    switch (columnType) {
      case RicList: {
        ArrayList<String> updateList = (quote != null) ? quote.ricList : new ArrayList<String>();
        final ArrayList<String> insertList = filterNewItems(updateList);
        final ArrayList<String> removeList = filterMatchingItems(updateList);

        // Item lists are sent and items replaced only while connected, but symbols below is
        // replaced either way.
        if (isAnyConnected()) {
          sendItemsToTarget(removeList, 5);
          addItems(updateList, true);
          sendItems(insertList, 5);
        }

        synchronized (symbols) {
          if (symbols.size() > 0) {
            symbols.clear();
          }

          if (updateList.size() > 0) {
            symbols.addAll(updateList);
          }
        }

        // The table redraw is posted to the UI thread, because this method can run from a Quote2
        // callback.
        MarketUtils.postToUi(new ActionRunnable(12, this));
      } break;
    }// switch
  }


  /**
   * Stores the column chosen on a row as the sort column; the posted step leads to a rebind, where
   * bindRow and bindRowRange read sortType.
   */
  @Override
  public final void onStateChange(ThemedTextHolder rowHolder, final int position, final ColumnType columnType) {
    sortType = columnType;

    MarketUtils.postToUi(new UiActionRunnable(15, this));
  }

  @Override
  public final void onRangeChanged(final UITableView tableView, final int sectionIndex, final int rowIndex) {
  }

  @Override
  public final void onSectionChanged(final UITableView tableView, final int sectionIndex) {
  }

}
