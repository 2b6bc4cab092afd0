/*
 * Holds a compact row's child views; every constructor ignores its argument and leaves all fields
 * null.
 */
package app.quote.list;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.LayoutAndEventHelpers;

public final class RowViews {
  public TextView nameView;
  public View separatorView, otherView, priceView, modeButton;

  public RowViews(Object obj) {
  }

  public RowViews(LayoutAndEventHelpers fragment) {
  }

  public RowViews(int type) {
  }
}
