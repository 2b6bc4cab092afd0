/*
 * Runs one of many small UI updates when executed, chosen by kind. The constructor stores kind and
 * target, and run casts target to the type that kind needs. Most cases check their view for null
 * and return quietly when it is missing. The BiometricPromptFragment constructor alone wraps its
 * target in a WeakReference, so this task does not keep the fragment alive and skips the prompt
 * once it has been collected. Kinds with no case, including 0, fall to the default, which expects
 * a RightSubExerciseFragment.
 */
package app.dispatch;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.delegate.ColorKey;
import app.fundamental.FundamentalTableAdapter;
import app.login3.ForgotPwdFragment;
import app.login4.DataUsageFragment;
import app.velvobex.PendingTransactionFragment;
import app.quote.list.RowViews;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketFragment;
import app.rightsub2.TicketRowHolder;
import app.table.TableAdapter;
import app.types.ConnectionState;
import app.widget.BufferHolder;
import app.widget.CalendarView;
import app.workspace.WorkspaceFragment;
import ui.viewpager.ViewPagerHolder;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewUpdateTask(androidx.biometric.BiometricPromptFragment runnable) {
        kind = 2;
        target = new WeakReference<>(runnable);
    }

    /**
     * The kind must match the target's type; kind 2 expects a Reference, so that task comes from
     * the other constructor.
     */
    public ViewUpdateTask(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                Toolbar toolbar = ((Toolbar) target);
                toolbar.showOverflowMenu();
                return;
            case 2:
                // The prompt is shown only while the weakly held fragment has not been collected.
                if (((Reference<androidx.biometric.BiometricPromptFragment>) target).get() != null) {
                    ((Reference<androidx.biometric.BiometricPromptFragment>) target).get().showPrompt();
                    return;
                }
                return;
            case 3:
                ((androidx.fragment.app.AppFragment) target).l1(false);
                return;
            case 4:
                ((StaggeredGridLayoutManager) target).requestLayout();
                return;
            case 5:
                ViewPagerHolder viewPagerLayout = (ViewPagerHolder) target;
                // The scroll state is reset to 0 before populate runs on the pager.
                viewPagerLayout.setScrollState(0);
                viewPagerLayout.populate();
                return;
            case 6:
                RootTCViewCtrl viewCtrl = (RootTCViewCtrl) target;
                // Marks the session's connection status as Disconnected.
                viewCtrl.session.setG2ffConnStatus(ConnectionState.Disconnected);
                return;
            case 7:
                ForgotPwdFragment forgotPwdFragment = (ForgotPwdFragment) target;
                CustImageButton imageButton = forgotPwdFragment.views25.backButton;
                forgotPwdFragment.closeOverlay();
                return;
            case 8:
                // menuMap is cast to RelativeLayout, so it must be one or null; all of its
                // children are removed.
                ViewGroup relativeLayout = (RelativeLayout) ((CalendarView) target).cellViews.menuMap;
                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                    return;
                }
                return;
            case 9:
                int imageResId = MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_PADKEY);
                int[] keypadButtonIds = NumPadView.keypadButtonIds;
                NumPadView numPadView = (NumPadView) target;
                // Only the first 9 ids in keypadButtonIds get the themed pad-key background; ids
                // with no view in this pad are skipped.
                for (int i = 0; i < 9; i++) {
                    int resId = keypadButtonIds[i];
                    View v = numPadView.findViewById(resId);
                    if (v != null) {
                        v.setBackgroundResource(imageResId);
                    }
                }
                // The five extra buttons are themed one by one, each only if present, and each
                // must be the Button or ImageButton its cast expects.
                BufferHolder buttons = numPadView.buttons;
                if (buttons.wBuffer != null) {
                    ((Button) buttons.wBuffer).setBackgroundResource(imageResId);
                }
                if (buttons.uvBuffer != null) {
                    ((Button) buttons.uvBuffer).setBackgroundResource(imageResId);
                }
                if (buttons.floatView != null) {
                    ((Button) buttons.floatView).setBackgroundResource(imageResId);
                }
                if (buttons.intView != null) {
                    ((Button) buttons.intView).setBackgroundResource(imageResId);
                }
                if (buttons.zBuffer != null) {
                    ((ImageButton) buttons.zBuffer).setBackgroundResource(imageResId);
                }
                return;
            case 10:
                UCOrderQueueView orderQueuePanel = (UCOrderQueueView) target;
                // Uses the measured size, so this is run after a measure pass; before the first
                // measure both values are 0.
                orderQueuePanel.setSize(orderQueuePanel.getMeasuredWidth(), orderQueuePanel.getMeasuredHeight());
                return;
            case 11:
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) target;
                androidx.fragment.app.AppFragment popover = workspaceFragment.popover;
                // dismiss() runs only when popover is non-null and both isVisible() and isAdded() return true.
                // Otherwise nothing happens.
                if (popover != null && popover.isVisible() && workspaceFragment.popover.isAdded()) {
                    workspaceFragment.popover.dismiss();
                    return;
                }
                return;
            case 12:
                TableAdapter baseTableAdapter = (FundamentalTableAdapter) target;
                baseTableAdapter.getClass();
                // runOnUiThread runs the ConfigTask at once when already on the UI thread, and
                // otherwise posts it there.
                ConfigTask task = new ConfigTask(3, baseTableAdapter);
                baseTableAdapter.activity.runOnUiThread(task);
                return;
            case 13:
                DataUsageFragment loginPanel = (DataUsageFragment) target;
                RowViews tv = loginPanel.rowViews;
                if (tv != null && ((ImageView) tv.otherView) != null) {
                    ((ImageView) tv.otherView).setActivated(!loginPanel.showDataUsage);
                    return;
                }
                return;
            case 14:
                OneTimePasswordFragment oneTimePasswordFragment = (OneTimePasswordFragment) target;
                // The OTP field is held as views6.menuButton; when it exists, it receives the
                // fragment's stored otp.
                CustEditText otp = (CustEditText) oneTimePasswordFragment.views6.menuButton;
                if (otp != null) {
                    otp.setText(oneTimePasswordFragment.otp);
                    return;
                }
                return;
            case 15:
                PendingTransactionFragment pendingTransactionFragment = (PendingTransactionFragment) target;
                Dialog d = pendingTransactionFragment.loadingDialog;
                // Dismisses only a dialog that exists and is showing.
                if (d != null && d.isShowing()) {
                    pendingTransactionFragment.loadingDialog.dismiss();
                    return;
                }
                return;
            case 16:
                TicketRowHolder ticketRowHolder = (TicketRowHolder) target;
                // views.context is cast to TextView and receives the holder's label when present.
                TextView tv2 = (TextView) ticketRowHolder.views.context;
                if (tv2 != null) {
                    tv2.setText(ticketRowHolder.label);
                    return;
                }
                return;
            case 17:
                RightSubTicketFragment ticketFragment = (RightSubTicketFragment) target;
                int mode = RightSubTicketFragment.DEFAULT_MODE;
                ticketFragment.loadFieldRows();
                return;
            default:
                // Clears the input highlight and hides the root with INVISIBLE, which keeps its
                // layout space; each step is skipped when its view is missing.
                RightSubExerciseFragment wfmSubExerciseFragment = (RightSubExerciseFragment) target;
                CustEditText editField = wfmSubExerciseFragment.views.input;
                if (editField != null) {
                    editField.setHighlight(false);
                }
                View markerView = wfmSubExerciseFragment.views.root;
                if (markerView != null) {
                    markerView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
        }
    }


}
