/*
 * Plain holder for a title TextView and four other child views; none of its three constructors
 * assigns a field, so all start null.
 */
package app.ui4;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder {
    public TextView title;
    public View dividerView;
    public View iconView;
    public View changeView;
    public View valueView;

    public TextViewHolder(int type) {
    }

    public TextViewHolder(androidx.activity.TransactionAndEnumHelpers owner) {
    }

    public TextViewHolder(Object owner) {
    }
}
