/*
 * Runnable that applies one deferred UI change carrying an integer, with the change chosen by
 * kind. Kind 0 refreshes a ListPagerAdapter; kinds 1 and 2 set an image resource on a welcome view
 * or a news row; kind 3 sets the visibility and tint of a quote row separator; any other kind sets
 * a bottom margin on a content host's row. value is the resource id, color or margin, or for kind
 * 0 a start position. Nothing is done when the target view is missing.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.milavan.view.CashRowViews;
import app.milavan.view.ContentHost;
import app.types.DisplayMode;
import app.news.NewsItemViewHolder;
import app.quote.list.DetailRowViews;
import app.quote.list.QuoteRowHolder;
import app.ui.WelcomeView;

public final class UiUpdateTask2 implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    /**
     * The argument order differs from the field order: value comes first, then kind.
     */
    public UiUpdateTask2(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.kind;
        int paramInt = this.value;
        Object obj = this.target;
        switch (value) {
        case 0: {
            ListPagerAdapter adapter = (ListPagerAdapter) obj;
            // A value of -1 or less skips the range call, which receives the value and the current
            // item count; f is called either way.
            if (paramInt > -1) {
                int currentSize = adapter.items.size();
                adapter.a.d(paramInt, currentSize);
            }
            adapter.f();
            return;

        }
        case 1: {
            WelcomeView view = (WelcomeView) obj;
            ImageView iconBack = (ImageView) view.views.currentPoints;
            if (iconBack != null) {
                iconBack.setImageResource(paramInt);
            }
            return;

        }
        case 2: {
            NewsItemViewHolder holder = (NewsItemViewHolder) obj;
            ImageView img = (ImageView) holder.views.dividerView;
            if (img != null) {
                img.setImageResource(paramInt);
            }
            return;

        }
        case 3: {
            QuoteRowHolder holder = (QuoteRowHolder) obj;
            DetailRowViews viewHolder = holder.rowViews;
            View separator = viewHolder.separator;
            if (separator != null) {
                // The separator is visible only when the row has an exchange code, but the tint is
                // applied even when it is hidden.
                separator.setVisibility(holder.exchangeCode != null ? View.VISIBLE : View.GONE);
                viewHolder.separator.setBackgroundTintList(ColorStateList
                        .valueOf(paramInt));
            }
            return;

        }
        default: {
            ContentHost info = (ContentHost) obj;
            DisplayMode mode = info.displayMode;
            // In Popover or Full display mode the margin is left unchanged.
            if (mode != DisplayMode.Popover && mode != DisplayMode.Full) {
                CashRowViews views = info.rowViews;
                View poqView = views.bottomRow;
                if (poqView != null) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) poqView.getLayoutParams();
                    if (param != null) {
                        // Margins are in pixels, so a value of 24 gives a 24 px bottom margin;
                        // setting the params back makes the view lay out again.
                        param.bottomMargin = paramInt;
                        views.bottomRow.setLayoutParams(param);
                    }
                }
            }
            return;
        }
        }
    }

}
