/*
 * Routes a list tap to its SelectBaseView owner. The tapped row is always reported first through
 * onRowSelected, and the mode then decides what follows.
 */
package app.select;

import android.view.View;
import android.widget.AdapterView;

public final class ModeItemClickListener implements AdapterView.OnItemClickListener {
  public final SelectBaseView owner;

  public final SelectMode mode;

  public ModeItemClickListener(final SelectBaseView owner, final SelectMode mode) {
    this.owner = owner;

    this.mode = mode;
  }

  @Override
  public void onItemClick(final AdapterView< ? > adapterView, final View view, final int position, final long id) {
    //選択

    this.owner.onRowSelected(position);

    // Single passes the tapped row view to onItemSelected and Double asks the owner to refresh.
    // None does nothing beyond the row report.
    switch (this.mode) {
      case Single : {
        this.owner.onItemSelected(view);

        break;
      }

      case Double : {
        //リフレッシュ

        this.owner.refresh();

        break;
      } //end case
    }
  }
}
