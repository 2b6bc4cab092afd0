/*
 * Runnable that makes a TextView a one-line, right-aligned cell sized from the owner's fontSize
 * and tags it with a ColumnType. When clickable, it gets a stripe background and a
 * TagClickListener, so a tap reports the tag through the owner's pairedView; otherwise both are
 * removed.
 */
package app.solreno;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.types.ColumnType;

public final class BindTextTask implements Runnable {
    public final PairDataView owner;
    public final TextView view;
    public final ColumnType tag;
    public final boolean clickable;
    public final int textSize;

    @Override
    public final void run() {
        PairDataView owner = this.owner;
        TextView view = this.view;
        // TagClickListener reads this tag on click, so a tap reaches the paired view only when the
        // tag is a ColumnType other than None.
        view.setTag(tag);
        view.setLines(1);
        view.setSingleLine(true);
        // Uses the owner's size in pixels. The textSize field only picks the selector at
        // 261.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.fontSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        boolean clickable = this.clickable;
        view.setBackgroundResource(clickable ? owner.stripeColor(textSize) : 0);
        view.setOnClickListener(clickable ? new TagClickListener(owner, view) : null);
        view.setClickable(clickable);
    }

    public BindTextTask(final PairDataView owner, final TextView view, final ColumnType tag, final boolean clickable, final int textSize) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.clickable = clickable;
        this.textSize = textSize;
    }
}
