package app.quote.list;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.a2_2;

/**
 * Constructor arguments are ignored; every view field starts null.
 */
public final class RowViews {
  public TextView nameView;
  public View separatorView, otherView, priceView, modeButton;

  public RowViews(Object obj) {
  }

  public RowViews(a2_2 fragment) {
  }

  public RowViews(int type) {
  }
}
