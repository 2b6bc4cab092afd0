/*
 * Builds and themes one row of a selection list. The constructor inflates a layout chosen from the
 * mode, the right flag and the static mxTheme and tcStyle switches, finds the label and notation
 * views, and tags the root with itself so adapters can recycle it. applyTheme repaints the label's
 * state colors and background from the current theme. SelectAdapter calls it for each row it
 * returns, and SelectBaseView calls it on visible rows when the theme changes.
 */
package app.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import resources.ViewIds;

public final class SelectHolder {
  /**
   * Static switches shared by every holder and by SelectAdapter. The layout is picked from them
   * only at construction, but applyTheme reads them on each call.
   */
  public static boolean mxTheme = false;
  public static boolean tcStyle = false;

  public ViewGroup root;
  public TextView label;
  public View notation;

  public final SelectMode mode;

  public SelectHolder(final Activity activity, final ViewGroup container, final SelectMode mode, final boolean right) {
    this.mode = mode;

    final LayoutInflater inflater = activity.getLayoutInflater();

    // For example, Single with mxTheme gives the mx single row, and Double with tcStyle and right
    // gives the tc right double row. Double with neither switch uses the one shared double row
    // whatever right is, and None yields 0.
    final int layout = (mode == SelectMode.Single) ? (
      (mxTheme)?(LayoutRes.mx_select_base_single_row):((tcStyle)?(LayoutRes.tc_select_base_single_row):(LayoutRes.select_base_single_row))
    ) : ((mode == SelectMode.Double)?(
      (mxTheme)?(((right)?(LayoutRes.mx_select_base_double_row_r):(LayoutRes.mx_select_base_double_row_l))):((tcStyle)?(((right)?(LayoutRes.tc_select_base_double_row_r):(LayoutRes.tc_select_base_double_row_l))):(LayoutRes.select_base_double_row))
    ):(0));

    // With mode None nothing is inflated, so root, label and notation stay null and applyTheme
    // returns early.
    if (0 != layout) {
      this.root = (ViewGroup) inflater.inflate(layout, container, false);

      this.label = (TextView) this.root.findViewById(ViewIds.lbl_selectOption);
      this.notation = this.root.findViewById(ViewIds.notation_selectOption);

      this.root.setTag(this);
    }
  }

  public void applyTheme() {
    if (null == this.root) {
      return;
    }

    //text colors

    final int color2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
    final int color3 = MarketUtils.getThemeColor(tcStyle?(ColorKey.FGCOLOR_TEXT_WHITE):(ColorKey.FGCOLOR_TEXT_VAL_SUB));
    final int color4 = MarketUtils.getThemeColor(tcStyle?(ColorKey.FGCOLOR_TEXT_WHITE):(ColorKey.FGCOLOR_TEXT_VAL));

    android.support.v4.media.session.g_2.setStateTextColors(this.label, color2, (!mxTheme)?(color3):(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL)), (!mxTheme)?(color4):(MarketUtils.getThemeColor(ColorKey.FGCOLOR_MENU_TOP_H2)));
    // tc rows get a placeholder background whose states are colored separately: pressed from the
    // panel highlight, and normal from the panel dark color, or 0 under mxTheme. Other rows use
    // the themed dropdown drawable.
    if (tcStyle) {
      final int pressedColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H);
      final int normalColor = (mxTheme)?(0):(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_D));

      this.label.setBackgroundResource(DrawableIds.btn_dummy);

      android.support.v4.media.session.g_2.setStateColor(this.label, pressedColor, 2);
      android.support.v4.media.session.g_2.setStateColor(this.label, normalColor, 3);
    } else {
      this.label.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_DROPDOWN_ITEM));
    }
  }
}
