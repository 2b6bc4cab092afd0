package scroll;

import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Layout listener of a TableBaseView's list: once the list is laid out, the "latest" button is
 * placed centred above it (positionLatestButton needs the measured sizes).
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TableBaseView target;

    public GlobalLayoutListener(TableBaseView target) {
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        this.target.positionLatestButton();
    }
}
