/*
 * Feeds one side of a SelectBaseView's list, taking each row's text and marked flag from an
 * ItemSource and drawing them into rows that SelectHolder builds and themes. mode and mxStyle pick
 * the row layout. The count, the items and the views are all read through source.
 */
package app.select;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.cache.DisplaySettings;
import app.types.Theme;

public final class SelectAdapter extends BaseAdapter {
  public final Activity activity;
  public final DisplaySettings state;

  public ItemSource source;
  public SelectMode mode; //選択ボタンのスタイル
  public boolean mxStyle; //右側の行レイアウトを使う

  public SelectAdapter(final Activity activity) {
    this.state = DisplaySettings.getInstance();

    this.source = null;
    this.mode = SelectMode.Single;
    this.mxStyle = false;

    this.activity = activity;
  }

  @Override
  public int getCount() {
    return this.source.getCount();
  }

  @Override
  public Object getItem(final int position) {
    return this.source.getText(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View row, final ViewGroup parent) {

    SelectHolder holder = null;

    // A recycled row carries its SelectHolder as its tag, so a layout is inflated only when no
    // holder is found.
    if (null != row) {
      holder = (SelectHolder) row.getTag();
    }

    if (null == holder) {
      holder = new SelectHolder(this.activity, parent, this.mode, this.mxStyle);

      // When the holder chose no layout (mode None), an empty View is returned so the list still
      // gets a non-null row.
      row = (null == holder.root) ? new View(this.activity) : holder.root;
    }

    //text設定

    final String text = this.source.getText(position);
    if (null != holder.label) {
      holder.label.setText(text);
    }

    //enabled

    final boolean marked = this.source.isEnabledAt(position);

    // A marked item is drawn disabled and gets its notation view shown; for example, isEnabledAt
    // returning true gives enabled false and a visible notation.
    boolean enabled = !marked;

    // Outside tc style, single-mode rows are always shown enabled, while the notation still
    // follows the marked flag.
    if (!SelectHolder.tcStyle && holder.mode.equals(SelectMode.Single)) {
      enabled = true; //単体表示の時にenabled/disabledを区別しない
    }

    if (null != holder.label) {
      holder.label.setEnabled(enabled);
    }

    //notation

    if (null != holder.notation) {
      holder.notation.setVisibility((marked)?(View.VISIBLE):(View.GONE));
    }

    final Theme theme = this.state.theme;

    holder.applyTheme();

    return row;
  }
}
