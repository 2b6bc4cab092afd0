/*
 * Holds the views of the language screen, filled by LanguageSettingsFragment.onCreateView; both
 * constructors ignore their argument and leave every field null.
 */
package app.profile;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class SettingsViews
{
  public TextView title;
  public ImageView icon;
  public RelativeLayout titleBar;
  public UITableView table;
  public CustImageButton backButton;
  
  public SettingsViews(int i) {}
  
  public SettingsViews(Object o) {}
}
