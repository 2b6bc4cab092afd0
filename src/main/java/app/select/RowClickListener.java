/*
 * Turns a list tap into a removal: the owner drops the row at the tapped position, then refresh
 * requests a redraw so the list stops showing it.
 */
package app.select;

import android.view.View;
import android.widget.AdapterView;

//クリック
public final class RowClickListener implements AdapterView.OnItemClickListener {
    public final SelectBaseView owner;

    public RowClickListener(final SelectBaseView owner) {
      this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView< ? > adapterView, final View view, final int position, final long id) {
      //削除

      this.owner.onRowRemoved(position);

      //リフレッシュ

      this.owner.refresh();
    }
  }
