package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.table.TableRow;

/**
 * Touch listener for overlays and table rows. Kind selects the branch and fixes the runtime type
 * the target must have.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1:
            case 2:
                // LoadingView and UCUpdatingView cover the screen while busy: they take every
                // touch, so nothing underneath reacts.
                return true;
            case 3: {
                // A touched row shows the highlight colour until the touch ends (a drag resets
                // the other rows and leaves this one, see TableRow.handleScrollState). The event
                // is not consumed, so the row's click still fires.
                TableRow row = (TableRow) this.target;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (row.views.rowRoot != null) {
                        row.views.rowRoot.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_ROW_HIGHLIGHT));
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    row.applyRowBackground();
                }
                return false;
            }
            default:
                return false;
        }
    }
}
