/*
 * A Runnable that, when run, sets the owner fragment's query label and toggles its image, reading
 * the fragment's viewHolder as it stands at that moment.
 */
package app.caldalio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.StringRes;

public final class QueryStatusUpdater implements Runnable {
    public final CaldaLioFragment owner;
    public final String queryText;
    public final int visibilityFlag;

    public QueryStatusUpdater(CaldaLioFragment caldaLioFragment, String str, int i) {
        this.owner = caldaLioFragment;
        this.queryText = str;
        this.visibilityFlag = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RowViewHolder viewHolder = owner.viewHolder;
        // The fallback text is empty when an image view exists and the localized query label
        // otherwise; a non-null queryText replaces it either way.
        String stringRes = (viewHolder.imageView != null) ? "" : MarketUtils.getStringRes(StringRes.LBL_QUERY);
        if (viewHolder.buyButton != null) {
            TextView textView = viewHolder.buyButton;
            if (queryText != null) {
                stringRes = queryText;
            }
            textView.setText(stringRes);
        }
        if (viewHolder.imageView != null) {
            // Any positive flag hides the image; zero or a negative value shows it.
            viewHolder.imageView.setVisibility(this.visibilityFlag > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
