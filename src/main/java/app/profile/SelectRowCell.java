/*
 * Row holder for a selectable settings line, used by createRow and bindRowRange in both settings
 * fragments. The constructor looks up the title, notation view, separator, tick image and
 * highlight image by id. onData colors them from the current theme, and updateSelection chooses
 * the title color for the selected state and hands it to a UiUpdater on the UI thread.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.stockview.UiUpdater;
import app.table2.ThemedTextHolder;
import app.ui4.TextViewHolder;

import com.taltelin.mobilecore.customctrl.NotationView;

public final class SelectRowCell
  extends ThemedTextHolder
{
  /**
   * The TextViewHolder fields take other roles here: valueView holds the notation view, iconView
   * the separator, changeView the tick and dividerView the highlight image.
   */
  public final TextViewHolder views = new TextViewHolder(null);
  
  public SelectRowCell(View view)
  {
    super(view);
    this.views.title = ((TextView)view.findViewById(ViewIds.lbl_Cap));
    this.views.valueView = ((NotationView)view.findViewById(ViewIds.viewNotation));
    this.views.iconView = view.findViewById(ViewIds.viewSep);
    this.views.changeView = ((ImageView)view.findViewById(ViewIds.imgSelect));
    this.views.dividerView = ((ImageView)view.findViewById(ViewIds.imgBG_HL));
  }
  
  public final void onAction(Language language) {}
  
  /**
   * Each view is checked for null because findViewById returns null for an id that the inflated
   * layout lacks.
   */
  public final void onData(Theme theme)
  {
    TextViewHolder views = this.views;
    TextView title = views.title;
    if (title != null) {
      title.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
    }
    View separator = views.iconView;
    if (separator != null) {
      separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    }
    View notation = views.valueView;
    if ((NotationView)notation != null) {
      ((NotationView)notation).setNotationColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H));
    }
    View highlight = views.dividerView;
    if ((ImageView)highlight != null) {
      ((ImageView)highlight).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_ROW_HL));
    }
    View tick = views.changeView;
    if ((ImageView)tick != null) {
      ((ImageView)tick).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_IC_TICK));
    }
  }
  
  /**
   * The argument must not be null, because it is unboxed. The highlight color is used only when
   * ThemedTextHolder.enabledGlobally is set and the row is selected; otherwise the normal value
   * color is used. The flag is also passed on to the UiUpdater with mode 1.
   */
  public final void updateSelection(Boolean selected)
  {
    int normalColor = ColorKey.FGCOLOR_TEXT_VAL;
    int color = ThemedTextHolder.enabledGlobally && selected.booleanValue() ? ColorKey.FGCOLOR_TEXT_HL : normalColor;
    MarketUtils.postToUi(new UiUpdater(color, 1, this, selected));
  }
}
