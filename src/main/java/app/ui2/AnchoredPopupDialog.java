package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.AnimResources;
import app.delegate.AppBaseDelegate;

import java.util.Locale;

/**
 * Dialog placed next to an anchor view instead of centred. Its size comes from setSize and its
 * anchor from anchorTo, both read in onStart.
 */
public final class AnchoredPopupDialog extends Dialog {
    public View anchorView;
    public View containerView;
    public int width;
    public int height;
    public int placement = 2;

    public AnchoredPopupDialog(Context context) {
        super(context);
        // FEATURE_NO_TITLE has to be requested before any content is set, hence here in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns the view's screen rectangle shifted by offsetY. A null view yields an empty rect at
     * 0,0. When flag holds, the rect spans from one view height above the top down to the top;
     * otherwise it spans from the top to the bottom.
     */
    public final Rect getAnchorRect(View view) {
        Rect anchorRect = new Rect();
        int offsetY = 0;
        boolean flag = IntEnums.same(placement, 1);
        Locale vietnamLocale = MarketUtils.vietnamLocale;

        // Visible display frame of the current activity, used to offset screen coordinates
        Rect visibleDisplayFrame = new Rect();
        final Activity activity = AppBaseDelegate.currentActivity;
        if (activity != null) {
            final Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame);

            DisplaySettings displaySettings = MarketUtils.settings;
            // For example, longSide 1920 with a visible frame 1840 high gives offsetY 80.
            offsetY = IntEnums.same(displaySettings.deviceType, 3)
                    ? visibleDisplayFrame.top
                    : (displaySettings.longSide - (visibleDisplayFrame.height()));
        }


        if (view != null) {
            int[] array = new int[2];
            view.getLocationOnScreen(array);

            // Apply offsetY to the view's screen location
            int x = array[0];
            int y = array[1] - offsetY;

            int height = view.getHeight();

            // Set up the anchorRect using the calculated coordinates
            anchorRect.left = x;
            anchorRect.right = x + view.getWidth();
            anchorRect.top = y - (flag ? height : 0);
            anchorRect.bottom = y + (!flag ? height : 0);
        }

        return anchorRect;
    }

    public final void setSize(int width, int height) {
        int widthPx = MarketUtils.getSettingIndex(width);
        // A width of 0 or less becomes -1 (MATCH_PARENT); a height of 0 or less becomes 0.
        this.width = (widthPx > 0) ? widthPx : -1;
        int heightPx = MarketUtils.getSettingIndex(height);
        this.height = (heightPx > 0) ? heightPx : 0;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window sourceWindow = getWindow();

        Rect anchorRect = getAnchorRect(anchorView);
        Rect containerRect = getAnchorRect(containerView);

        boolean placeAbove = IntEnums.same(placement, 1);
        int targetY = placeAbove ? anchorRect.top : anchorRect.bottom;
        // Negative positions are clamped to 0.
        targetY = (targetY > 0) ? targetY : 0;
        // 83 is Gravity.BOTTOM|LEFT and 51 is Gravity.TOP|LEFT.
        int targetGravity = placeAbove ? 83 : 51;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(sourceWindow.getAttributes());
        params.gravity = targetGravity;
        int containerAnchorTop = containerRect.top;

        // y is taken relative to the container's top. For example, anchor bottom 500 and container
        // top 120 give y 380.
        params.y = targetY - ((containerAnchorTop > 0) ? containerAnchorTop : 0);
        // A device's window manager keeps the window on the screen, the host does not (the part
        // past the screen's bottom became the window's inset, leaving the list one row): a popup
        // below its anchor that would pass the anchor's window is moved up to end with it.
        if (!placeAbove && anchorView != null) {
            int room = anchorView.getRootView().getHeight() - (targetY - params.y);
            params.y = Math.max(0, Math.min(params.y, room - height));
        }
        params.x = (anchorRect.left > 0) ? anchorRect.left : 0;
        params.width = width;
        params.height = height;

        sourceWindow.setAttributes(params);
        // Clearing the dim flag leaves the content behind the popup undimmed.
        sourceWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        sourceWindow.setBackgroundDrawableResource(android.R.color.transparent);

        IntEnums.ordinal(placement);
        sourceWindow.setWindowAnimations(AnimResources.spinnerDropDownAnim);
    }

    public final void anchorTo(View srcView, ViewGroup cont) {
        anchorView = srcView;
        containerView = cont;
        // Anchoring always resets placement to 2.
        placement = 2;
    }
}
