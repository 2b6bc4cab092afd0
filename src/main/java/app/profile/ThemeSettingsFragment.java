/*
 * Lists the order types from sharedState.supportOrderTypes, highlights the one equal to
 * sharedState.currOrderType, and on a tap makes the tapped type current and saves it. The rows are
 * copied once in the constructor and then served through the TableViewDelegate methods, as on the
 * language screen. While the fragment is resumed it is registered with sharedState for
 * ColumnType.CurrOrderType, and onChanged posts a refresh task; onPause unregisters it.
 * applyLanguage and applyTheme both reload the table, so both need onCreateView to have run.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.SettingsStore;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.ui.ViewActionListener;
import app.ui2.ObserverRegistry;
import app.browser.BaseFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

public class ThemeSettingsFragment
  extends BaseFragment
  implements TableViewDelegate
{
  public static final int defaultKind;
  /**
   * Order type strings copied from supportOrderTypes; only the constructor writes this list, so
   * later changes to that source do not appear here.
   */
  public final ArrayList items;
  public final ThemeViews views = new ThemeViews(0);
  
  static
  {
    defaultKind = 0;
  }
  
  public ThemeSettingsFragment()
  {
    ArrayList list = new ArrayList();
    this.items = list;
    // sharedState must be non-null at construction. The copy happens under the list's lock and
    // only when the source is non-empty.
    synchronized (this.items)
    {
      if (this.items.size() > 0) {
        this.items.clear();
      }
      if (this.sharedState.supportOrderTypes.size() > 0) {
        this.items.addAll(this.sharedState.supportOrderTypes);
      }
      return;
    }
  }
  
  /**
   * A row past the end leaves orderType null, which is still passed to getLabel but is never bound
   * as selected. For example, if currOrderType equals the second entry, only row 1 is highlighted.
   */
  public final void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int row)
  {
    SelectRowCell cell = null;
    
    if ((holder instanceof SelectRowCell)) {
      cell = (SelectRowCell)holder;
    }
    String orderType = null;
    if (row < this.items.size()) {
      orderType = (String)this.items.get(row);
    }
    if (cell != null)
    {
      Language language = this.appState.language;
      SessionState state = this.sharedState;
      String text = state.getLabel(language, orderType);
      cell.bindPlainText(cell.views.title, text);
      cell.updateSelection((orderType != null) && (orderType.equals(state.currOrderType)));
    }
  }
  
  public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent)
  {
    View row = LayoutInflater.from(parent.getContext())
        .inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? app.delegate.LayoutRes.mx_setting_select_row_ctrl : app.delegate.LayoutRes.tc_setting_select_row_ctrl, parent, false);
    return new SelectRowCell(row);
  }
  
  public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent)
  {
    return null;
  }
  
  public final void bindRow(UITableView table, ThemedTextHolder holder, int section) {}
  
  public final int getRowCountInSection(int section)
  {
    return this.items.size();
  }
  
  public final int getSectionCount()
  {
    return 0;
  }
  
  public final void onDetach()
  {
    super.onDetach();
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container)
  {
    // Unlike the language screen, this always inflates the tc_ layout whatever the
    // popup-navigation flag is.
    View view = inflater.inflate(app.delegate.LayoutRes.tc_setting_theme_view_ctrl, container, false);
    this.transitionHandler.container = ((ViewGroup)view);
    TextView titleView = (TextView)view.findViewById(ViewIds.lblTitle);
    ThemeViews views = this.views;
    views.title = titleView;
    views.icon = ((ImageView)view.findViewById(ViewIds.imgTitleTop));
    views.titleBar = ((RelativeLayout)view.findViewById(ViewIds.viewTitle));
    views.table = ((UITableView)view.findViewById(ViewIds.viewTable));
    views.backButton = ((CustImageButton)view.findViewById(ViewIds.btnBack));
    return view;
  }
  
  public final void onStart()
  {
    super.onStart();
  }
  
  public final void onStop()
  {
    super.onStop();
  }
  
  public final void onDestroyView()
  {
    super.onDestroyView();
  }
  
  public final void onDestroy()
  {
    super.onDestroy();
  }
  
  /**
   * Paired with the register call in onResume, so CurrOrderType notifications reach this fragment
   * only while it is resumed.
   */
  public final void onPause()
  {
    super.onPause();
    this.sharedState.unregister(this, ColumnType.CurrOrderType);
  }
  
  /**
   * A row outside the list yields null and changes nothing; otherwise the tapped type becomes
   * current in sharedState and the login state is saved.
   */
  public final void onRangeChanged(UITableView table, int section, int row)
  {
    String orderType = null;
    if (row < this.items.size()) {
      orderType = (String)this.items.get(row);
    }
    if (orderType != null)
    {
      this.sharedState.setCurrOrderType(orderType);
      SettingsStore.saveLoginState();
    }
  }
  
  /**
   * Registers before posting the refresh task (code 21), so a change made right after resuming
   * still arrives through onChanged.
   */
  public final void onResume()
  {
    super.onResume();
    this.sharedState.register(this, ColumnType.CurrOrderType);
    MarketUtils.postToUi(new UiUpdateTask(21, this));
  }
  
  /**
   * Wires the back button (code 22) and makes this fragment the table's delegate; both views may
   * be missing, so each is checked.
   */
  public final void onViewCreated(View view, Bundle savedState)
  {
    ThemeViews views = this.views;
    Object backButton = views.backButton;
    if ((CustImageButton)backButton != null) {
      ((CustImageButton)backButton).setOnClickListener(new ViewActionListener(22, this));
    }
    UITableView table = (UITableView)views.table;
    if (table != null) {
      table.delegate = this;
    }
  }
  
  /**
   * The super call always runs first. The check matches by enum position, so reordering ColumnType
   * would change which column triggers the refresh.
   */
  public final void onChanged(ObserverRegistry registry, ColumnType type)
  {
    super.onChanged(registry, type);
    // ordinal 13 is the column this screen listens to
    if (((registry instanceof SessionState)) && (type.ordinal() == 13)) {
      MarketUtils.postToUi(new UiUpdateTask(21, this));
    }
  }
  
  /**
   * The table is not null-checked here, so this must not run before onCreateView; the reload
   * rebinds the row labels in the new language.
   */
  public final void applyLanguage(Language language)
  {
    ThemeViews views = this.views;
    TextView title = views.title;
    if (title != null) {
      title.setText(MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE_DEF));
    }
    ((UITableView)views.table).reloadData();
  }
  
  /**
   * Unlike the language screen, the title bar always gets the themed image. The closing reload
   * lets the rows pick up the new theme, and the table is not null-checked.
   */
  public final void applyTheme(Theme theme)
  {
    View root = this.transitionHandler.container;
    if (root != null) {
      root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
    }
    ThemeViews views = this.views;
    View titleBar = views.titleBar;
    if ((RelativeLayout)titleBar != null) {
      ((RelativeLayout)titleBar).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
    }
    View icon = views.icon;
    if ((ImageView)icon != null) {
      ((ImageView)icon).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
    }
    TextView title = views.title;
    if (title != null) {
      title.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
    }
    Object backButton = views.backButton;
    if ((CustImageButton)backButton != null) {
      ((CustImageButton)backButton).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
    }
    ((UITableView)views.table).reloadData();
  }
  
  /**
   * The remaining delegate callbacks do nothing on this screen.
   */
  public final void onItemMoved(int from, int to) {}
  
  public final void onSectionChanged(UITableView table, int section) {}
  
  public final void refreshData() {}
  
  public final void removeRow(ThemedTextHolder holder) {}
  
  public final void recycleRow(ThemedTextHolder holder) {}
}
