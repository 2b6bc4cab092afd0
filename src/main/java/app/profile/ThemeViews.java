/*
 * Loosely typed view holder that ThemeSettingsFragment fills and casts. The AccountSelectFragment
 * constructor is the only one that assigns anything: it stores the fragment in backButton and
 * nulls the five view fields. The other constructors ignore their argument.
 */
package app.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.CoreModule;
import app.settings.ui.AccountSelectFragment;

public final class ThemeViews
{
  public TextView title;
  public View icon;
  public View titleBar;
  public View table;
  public Object backButton;
  public TextView owner;
  public View buttonView;
  public View contentView;
  public TextView label;
  public ViewGroup dividerView;
  public View titleView;
  public ImageView backImage;
  public TextView backLabel;
  public TextView titleLabel;
  
  public ThemeViews(int i) {}
  
  public ThemeViews(CoreModule module) {}
  
  public ThemeViews(Object o) {}
  
  public ThemeViews(AccountSelectFragment fragment)
  {
    this.backButton = fragment;
    this.titleBar = null;
    this.title = null;
    this.table = null;
    this.icon = null;
  }
}
