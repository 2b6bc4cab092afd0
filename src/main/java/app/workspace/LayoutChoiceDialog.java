/*
 * Dialog for picking one of five workspace layouts. F1 inflates the options view, makes this
 * dialog the click listener of five image buttons, and marks the button at index selectedLayout.
 * onClick maps the pressed id to a LayoutMode, applies it through the root activity, saves it, and
 * passes the root activity's bottomSheet to b2. D1 sets app and appState, which L1, onClick and
 * onDismiss then dereference. Dismissal posts DeferredActionRunnable code 0 to the root activity's
 * UI thread.
 */
package app.workspace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.LayoutMode;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.delegate.DeferredActionRunnable;
import app.delegate.LayoutRes;
import app.delegate.RootActivity;
import resources.ViewIds;

public class LayoutChoiceDialog extends androidx.fragment.app.AppDialogFragment implements
        View.OnClickListener {
    public AppBaseDelegate app;
    public DisplaySettings appState;
    public SessionState dataState;

    /**
     * Index into the button order used in F1: 0 Full, 1 LeftRight, 2 Three, 3 CellAndTable, 4
     * Four. The default of -1 activates no button.
     */
    public int selectedLayout = -1;

    @Override
    public void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public View F1(LayoutInflater inflater, ViewGroup container) {
        h0.setTitle("Layout Choice");
        View rootView = inflater.inflate(LayoutRes.layout_options_view_ctrl,
                container, false);

        // set corresponding listeners
        int[] buttonIds = {ViewIds.btn_LayoutFull, ViewIds.btn_LayoutLeftRight, ViewIds.btn_LayoutThree,
                ViewIds.btn_LayoutCellAndTable, ViewIds.btn_LayoutFour};
        int i = 0;
        for (int id : buttonIds) {
            // The cast is unchecked, so every id must exist in the layout as an ImageButton or
            // inflation fails here.
            ImageButton button = (ImageButton) rootView.findViewById(id);
            button.setOnClickListener(this);
            // i counts positions in buttonIds. With selectedLayout 2, only btn_LayoutThree is
            // activated.
            button.setActivated(i == selectedLayout);
            i++;
        }

        return rootView;
    }

    @Override
    public void K1() {
        super.K1();
    }

    @Override
    public void L1() {
        super.L1();

        // The window takes 70% of each side, truncated by the int cast. For example, a shortSide
        // of 1080 and a longSide of 1920 give 756 by 1344.
        int dialogWidth = (int) (appState.shortSide * 0.7);
        int dialogHeight = (int) (appState.longSide * 0.7);
        h0.getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void G1() {
        super.G1();
    }

    @Override
    public void H1() {
        super.H1();
    }

    @Override
    public void I1() {
        super.I1();
    }

    @Override
    public void N1() {
        super.N1();
    }

    @Override
    public void O1() {
        super.O1();
    }

    @Override
    public void onClick(View v) {
        // A click on any other view leaves None. None is still passed to alignLayoutMode but is
        // not saved.
        LayoutMode layoutMode = LayoutMode.None;
        int id = v.getId();

        if (id == ViewIds.btn_LayoutFull) {
            layoutMode = LayoutMode.Full;
        } else if (id == ViewIds.btn_LayoutLeftRight) {
            layoutMode = LayoutMode.LeftRight;
        } else if (id == ViewIds.btn_LayoutThree) {
            layoutMode = LayoutMode.Three;
        } else if (id == ViewIds.btn_LayoutCellAndTable) {
            layoutMode = LayoutMode.CellAndTable;
        } else if (id == ViewIds.btn_LayoutFour) {
            layoutMode = LayoutMode.Four;
        }

        app.rootActivity.alignLayoutMode(layoutMode);
        // The chosen layout is kept for the next login (RootActivity.navigateHome).
        if (layoutMode != LayoutMode.None) {
            // The mode is stored as text and then persisted by saveLoginState.
            app.rootActivity.settings.savedLayout = layoutMode.toString();
            SettingsStore.saveLoginState();
        }

        // bottomSheet is passed to b2 and then cleared, so a later click finds null and skips it.
        androidx.fragment.app.AppDialogFragment dialog = app.rootActivity.bottomSheet;
        if (dialog != null) {
            dialog.b2(false, false);
            app.rootActivity.bottomSheet = null;
        }
    }

    @Override
    public Dialog c2(Bundle savedInstanceState) {
        Dialog dialog = super.c2(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make the background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // make the dialog fullscreen
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        RootActivity root = app.rootActivity;
        // Runs after the superclass handling and needs app to be set, which happens in D1.
        root.runOnUiThread(new DeferredActionRunnable(root, 0));
    }

    @Override
    public void D1(Context context) {
        super.D1(context);

        // For any other context, app, appState and dataState stay null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            app = (AppBaseDelegate) activity.getApplicationContext();

            appState = DisplaySettings.getInstance();
            dataState = SessionState.getInstance();
        }
    }

}
