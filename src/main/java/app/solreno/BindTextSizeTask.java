/*
 * Runnable that makes a TextView a one-line, right-aligned, end-ellipsized cell at a text size
 * given by the caller, and stores a ColumnType in its tag. When clickable, the cell gets the
 * owner's stripe background for backgroundStyle and a ClickAction listener; otherwise the
 * background and the listener are both cleared.
 */
package app.solreno;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.table2.ClickAction;

import app.types.ColumnType;

public final class BindTextSizeTask implements Runnable {
    public final PairDataView owner;
    public final TextView view;
    public final ColumnType tag;
    public final int textSize;
    public final boolean clickable;
    public final int backgroundStyle;

    @Override
    public final void run() {
        PairDataView owner = this.owner;
        TextView view = this.view;
        view.setTag(tag);
        view.setLines(1);
        view.setSingleLine(true);
        // textSize is applied as raw pixels, not as scaled points.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        boolean clickable = this.clickable;
        // Resource id 0 removes the background.
        view.setBackgroundResource(clickable ? owner.stripeColor(backgroundStyle) : 0);
        view.setOnClickListener(clickable ? new ClickAction(owner, view, 1) : null);
        view.setClickable(clickable);
    }

    public BindTextSizeTask(final PairDataView owner, final TextView view, final ColumnType tag, final int textSize, final boolean clickable, final int backgroundStyle) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.textSize = textSize;
        this.clickable = clickable;
        this.backgroundStyle = backgroundStyle;
    }
}
