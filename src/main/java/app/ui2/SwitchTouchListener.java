/*
 * Touch listener whose kind picks one of four behaviours for target, which is cast to the type
 * that kind expects.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.stocksearch.StockSearchFragment;
import table.scroll.BaseRowView;

public final class SwitchTouchListener implements View.OnTouchListener {

    public final int kind;

    public final Object target;

    public SwitchTouchListener(final int k, final Object obj) {
        this.kind = k;
        target = obj;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        boolean processed = false;
        final MotionEvent e = event;
        switch (kind) {
            case 0:
                final CustImageButton btn = (CustImageButton) target;
                // Alpha is 155 while a clickable button is pressed or moved and 255 (opaque)
                // otherwise, which gives a pressed look.
                btn.setImageAlpha(btn.isClickable() && (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) ? 155 : 255);
                btn.invalidate();
                break;
            case 1:
                final RelativeLayout rl = (RelativeLayout) ((StockSearchFragment)target).views3.overlay;
                if (rl != null) {
                    rl.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Only this kind can consume the event. The others return false, so the view still
                // handles the touch itself.
                return BaseRowView.handleTouch((BaseRowView)target, e.getAction());
            default:
                // Any other kind stops parent views from intercepting this gesture.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return processed;
    }
}
