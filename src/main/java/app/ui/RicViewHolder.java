/*
 * Table cell holder that shows an order entry's code followed by a one-letter suffix. The
 * constructor binds the background and label views and styles the background. refreshLabel builds
 * the label text, and the view change itself is handed to MarketUtils.postToUi as a TextUpdateTask
 * in mode 0, which reads the same entry. onData triggers that refresh.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.common.ViewRefsArgs;
import app.delegate.DrawableIds;
import resources.ViewIds;
import app.language.Language;
import app.quote3.OrderEntry;
import app.table2.StyledCellHolder;
import app.types.Theme;
import app.views.ViewRefs;

import java.util.Locale;

public final class RicViewHolder extends StyledCellHolder {
    public OrderEntry entry;
    public final ViewRefs refs;

    public RicViewHolder(View view) {
        super(view);
        this.refs = new ViewRefs((ViewRefsArgs) null);
        this.entry = null;
        ViewRefs viewRefs = this.refs;
        viewRefs.background = view.findViewById(ViewIds.viewBG);
        viewRefs.label = (TextView) view.findViewById(ViewIds.lblRic);
        // The background view may be absent from the layout, and then its styling is skipped.
        if (viewRefs.background != null) {
            viewRefs.background.setBackgroundResource(DrawableIds.bg_dummy);
            android.support.v4.media.session.g_2.setCornerRadius(viewRefs.background, MarketUtils.getSettingIndex(5));
        }
    }

    public final void refreshLabel() {
        OrderEntry entry = this.entry;
        // With no entry bound, a placeholder entry built from null and -1 is used, so the label is
        // still refreshed.
        if (entry == null) {
            entry = new OrderEntry(null, -1);
        }
        String symbol = MarketUtils.formatSymbol(entry.code, 4);
        int kind = IntEnums.ordinal(entry.multiplier);
        // Ordinal 1 gives c, 2 gives p, and any other value a single space; for example, symbol
        // 12345 with ordinal 2 gives the label 12345p.
        String suffix = kind != 1 ? kind != 2 ? " " : "p" : "c";
        // A null symbol counts as empty, so the label is then just the suffix.
        String label = String.format(Locale.US, "%s%s", symbol == null ? "" : symbol, suffix);
        MarketUtils.postToUi(new TextUpdateTask(this, label, entry, 0));
    }

    @Override // app.table2.StyledCellHolder
    public final void onData(Theme data) {
        refreshLabel();
    }

    @Override // app.table2.StyledCellHolder
    public final void onAction(Language data) {
    }
}
