/*
 * Runnable that tags a plain View with a ColumnType and makes it either a clickable, stripe-backed
 * cell with an ActionClickListener or a non-clickable cell filled with a solid color.
 */
package app.solreno;

import android.view.View;

import app.types.ColumnType;

public final class BindViewTask implements Runnable {
    public final PairDataView owner;
    public final View view;
    public final ColumnType tag;
    public final boolean clickable;
    public final int color;
    public final int backgroundRes;

    @Override
    public final void run() {
        PairDataView owner = this.owner;
        View view = this.view;
        view.setTag(tag);
        boolean clickable = this.clickable;
        // color is used only when the cell is not clickable, and backgroundRes only when it is.
        if (clickable) {
            view.setBackgroundResource(owner.stripeColor(backgroundRes));
        } else {
            // setBackgroundColor takes an ARGB value, not a resource id.
            view.setBackgroundColor(color);
        }
        view.setOnClickListener(clickable ? new ActionClickListener(owner, view) : null);
        view.setClickable(clickable);
    }

    public BindViewTask(final PairDataView owner, final View view, final ColumnType tag, final boolean clickable, final int backgroundRes, final int color) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.clickable = clickable;
        this.backgroundRes = backgroundRes;
        this.color = color;
    }
}
