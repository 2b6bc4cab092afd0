/*
 * Styles one CustEditText as active or inactive when run. The active state uses activeBgResId, the
 * given placeholder text and the theme's default gray. The inactive state uses inactiveBgResId,
 * the required-field label and opaque red.
 */
package app.ticket;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;

public final class InputStyleUpdater
  implements Runnable
{
  public final CustEditText input;
  public final boolean active;
  public final String placeHolderText;
  public final int activeBgResId;
  public final int inactiveBgResId;
  /**
   * Set as the highlight background in both states.
   */
  public final int highlightResId;
  
  public InputStyleUpdater(CustEditText input, boolean active, int activeBgResId, int inactiveBgResId, int highlightResId, String placeHolderText)
  {
    this.input = input;
    this.active = active;
    this.activeBgResId = activeBgResId;
    this.inactiveBgResId = inactiveBgResId;
    this.highlightResId = highlightResId;
    this.placeHolderText = placeHolderText;
  }
  
  @Override
  public final void run()
  {
    boolean isActive = active;
    // The same flag chooses the background, the placeholder text and the placeholder color, so all
    // three always match one state.
    int bgResId = isActive ? activeBgResId : inactiveBgResId;
    CustEditText editText = input;
    editText.setBackgroundResource(bgResId);
    input.setBackgroundHighlightResource(highlightResId);
    CustEditText placeHolderTarget = input;
    String placeHolder;
    if (isActive) {
      placeHolder = placeHolderText;
    } else {
      // The inactive state ignores placeHolderText and shows the LBL_REQUIRED string instead.
      placeHolder = MarketUtils.getStringRes(StringRes.LBL_REQUIRED);
    }
    placeHolderTarget.setPlaceHolder(placeHolder);
    int placeHolderColor;
    if (isActive) {
      placeHolderColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY);
    } else {
      // #FFFF0000 parses to opaque red: alpha FF, red FF, green and blue 00.
      placeHolderColor = Color.parseColor("#FFFF0000");
    }
    input.setPlaceHolderColor(placeHolderColor);
  }
}
