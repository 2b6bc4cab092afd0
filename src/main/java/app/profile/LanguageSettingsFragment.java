/*
 * Shows a list of languages, highlights the one equal to appState.language, and makes a tapped
 * language the current one. The fragment is its table's delegate: reloadItems fills items from
 * MarketConfig.getLanguages(), getRowCountInSection reports the list size, createRow inflates one
 * SelectRowCell per row, and bindRowRange writes each row's name and selected state.
 * onRangeChanged applies the tapped language and saves the login state. The views holder is filled
 * in onCreateView and wired in onViewCreated, and applyTheme and applyLabels check each view for
 * null before using it.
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
import app.api.PriceFormatter;
import app.config2.SettingsStore;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade2.MarketConfig;
import app.ui.ClickHandler;
import app.browser.BaseFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

public class LanguageSettingsFragment
  extends BaseFragment
  implements TableViewDelegate
{
  public static final int defaultKind;
  /**
   * Languages shown as rows, where the row index is the list index; reloadItems rewrites it while
   * holding its lock.
   */
  public final ArrayList items;
  /**
   * The int constructor assigns nothing, so every view field stays null until onCreateView fills
   * it.
   */
  public final SettingsViews views = new SettingsViews(0);
  
  static
  {
    defaultKind = 0;
  }
  
  public LanguageSettingsFragment()
  {
    ArrayList list = new ArrayList();
    this.items = list;
    // Filled at construction; if appDelegate is not yet set the list stays empty until onResume
    // reloads it.
    reloadItems();
  }
  
  /**
   * Clears the list and then appends the configured languages only when appDelegate is set, so a
   * missing delegate gives zero rows rather than a stale list.
   */
  public final void reloadItems()
  {
    synchronized (this.items)
    {
      if (this.items.size() > 0) {
        this.items.clear();
      }
      if (this.appDelegate != null) {
        this.items.addAll(MarketConfig.getLanguages());
      }
      return;
    }
  }
  
  /**
   * The section is ignored and the row indexes items directly; a row past the end falls back to
   * Language.None, and a holder that is not a SelectRowCell is left untouched. For example, if the
   * current language is the second entry, only row 1 is bound as selected.
   */
  public final void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int row)
  {
    SelectRowCell cell = null;
    
    if ((holder instanceof SelectRowCell)) {
      cell = (SelectRowCell)holder;
    }
    Language language = Language.None;
    if (row < this.items.size()) {
      language = (Language)this.items.get(row);
    }
    if (cell != null)
    {
      String name = PriceFormatter.languageName(language);
      cell.bindPlainText(cell.views.title, name);
      cell.updateSelection(language.equals(this.appState.language));
    }
  }
  
  /**
   * The static sUsePopupNavigation flag chooses between the mx_ and tc_ row layouts; attachToRoot
   * is false because the inflated view is handed back to the table.
   */
  public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent)
  {
    View row = LayoutInflater.from(parent.getContext())
        .inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? app.delegate.LayoutRes.mx_setting_select_row_ctrl : app.delegate.LayoutRes.tc_setting_select_row_ctrl, parent, false);
    return new SelectRowCell(row);
  }
  
  /**
   * The screen has no section headers.
   */
  public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent)
  {
    return null;
  }
  
  public final void bindRow(UITableView table, ThemedTextHolder holder, int section) {}
  
  /**
   * Returns the whole list size whatever section is asked for.
   */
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
  
  /**
   * Uses the same popup-navigation flag as createRow to pick a layout. The root is stored in
   * transitionHandler.container, which applyTheme later colors, and the title, icon, title bar,
   * table and back button are cached by id.
   */
  public final View onCreateView(LayoutInflater inflater, ViewGroup container)
  {
    View view = inflater.inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? app.delegate.LayoutRes.mx_setting_languages_view_ctrl
        : app.delegate.LayoutRes.tc_setting_languages_view_ctrl, container, false);
    this.transitionHandler.container = ((ViewGroup)view);
    TextView titleView = (TextView)view.findViewById(ViewIds.lblTitle);
    SettingsViews views = this.views;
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
  
  public final void onDestroy()
  {
    super.onDestroy();
  }
  
  public final void onDestroyView()
  {
    super.onDestroyView();
  }
  
  public final void onPause()
  {
    super.onPause();
  }
  
  /**
   * A row outside the list maps to Language.None and changes nothing; otherwise the language is
   * applied and the login state is saved so that the choice is persisted.
   */
  public final void onRangeChanged(UITableView table, int section, int row)
  {
    Language language = Language.None;
    if (row < this.items.size()) {
      language = (Language)this.items.get(row);
    }
    if (language != Language.None)
    {
      MarketUtils.setLanguage(language, false);
      SettingsStore.saveLoginState();
    }
  }
  
  /**
   * Reloads first, so that the rows reflect the current configuration, and then posts a
   * UiActionRunnable with code 20 for this fragment to the UI thread.
   */
  public final void onResume()
  {
    super.onResume();
    reloadItems();
    MarketUtils.postToUi(new UiActionRunnable(20, this));
  }
  
  /**
   * Runs after onCreateView has cached the views. It attaches the back button handler (code 18)
   * and makes this fragment the table's TableViewDelegate, whose methods above supply and react to
   * rows.
   */
  public final void onViewCreated(View view, Bundle savedState)
  {
    SettingsViews views = this.views;
    View backButton = views.backButton;
    if (backButton != null) {
      backButton.setOnClickListener(new ClickHandler(18, this));
    }
    UITableView table = views.table;
    if (table != null) {
      table.delegate = this;
    }
  }
  
  /**
   * Sets the title from the LBL_LANGUAGE string without reading the language argument, then posts
   * the same task that onResume posts.
   */
  public final void applyLabels(Language language)
  {
    TextView title = this.views.title;
    if (title != null) {
      title.setText(MarketUtils.getStringRes(StringRes.LBL_LANGUAGE));
    }
    MarketUtils.postToUi(new UiActionRunnable(20, this));
  }
  
  /**
   * Under popup navigation the title bar gets a plain theme color; otherwise it gets a themed
   * background image.
   */
  public final void applyTheme(Theme theme)
  {
    View root = this.transitionHandler.container;
    if (root != null) {
      root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
    }
    SettingsViews views = this.views;
    View titleBar = views.titleBar;
    if (titleBar != null)
    {
      if (app.workspace.WorkspaceFragment.sUsePopupNavigation) {
        titleBar.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
      } else {
        titleBar.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
      }
    }
    ImageView icon = views.icon;
    if (icon != null) {
      icon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
    }
    TextView title = views.title;
    if (title != null) {
      title.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
    }
    ImageView backButton = views.backButton;
    if (backButton != null) {
      backButton.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
    }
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
