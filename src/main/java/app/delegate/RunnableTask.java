/*
 * Carries out one of three app-level tasks on a ContextWrapper, picked by kind. Kind 0 reacts to
 * orientation 2 by setting it to 3 and reloading the workspace layout, kind 1 resets the
 * AppDelegate's connections with true, and any other kind returns a RootActivity to its home
 * state. The layout reload reads the user's saved layout file when one is stored, otherwise a
 * bundled default chosen by device type and session, parses it, and pushes the layout list, bottom
 * sheet dismissal and info bar selections to the root activity. UI work goes through
 * runOnUiThread.
 */
package app.delegate;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.v4.media.session.g_2;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.config2.SettingsStore;
import dispatch.LayoutListTask;
import app.infobar.InfoBarFragment;
import app.config.LayoutParser;
import app.trade2.MarketConfig;
import app.util.NumberUtils;
import app.workspace.BottomAreaFragment;

public final class RunnableTask implements Runnable {

    public final int kind;
    public final ContextWrapper wrapper;

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                AppBaseDelegate onOrientationChangeCallback = (AppDelegate) wrapper;
                DisplaySettings CONNECTION_ERROR = onOrientationChangeCallback.appSettings;
                // Only orientation 2 starts the reload, and it is set to 3 first, so running the
                // same task again does nothing.
                if (CONNECTION_ERROR.orientation == 2) {
                    CONNECTION_ERROR.orientation = 3;
                    Activity boolean_3 = onOrientationChangeCallback.rootActivity;
                    boolean_3.getClass();
                    boolean_3.runOnUiThread(new androidx.biometric.DeferredUiStep(boolean_3, null, 3));

                    SettingsStore appContext = onOrientationChangeCallback.settingsStore;
                    String userId = onOrientationChangeCallback.sessionState.userId;

                    appContext.getClass();
                    String str_1 = MarketUtils.getLayoutPath(userId);
                    if (!g_2.n(str_1)) {
                        // The file name is appended to the user's layout path.
                        str_1 = str_1 + "LayoutDefault.xml";
                        DisplaySettings setting = SettingsStore.appConfig;
                        String isMobile = setting.savedLayout;

                        // a saved layout file is only read when one has been stored
                        byte[] layout = null;
                        if (isMobile != null && isMobile.length() > 0) {
                            layout = NumberUtils.readFile(str_1);
                        }

                        AppBaseDelegate appds = SettingsStore.appContext;
                        // Fallback: deviceType 3 with a full session uses layout_t_def, otherwise
                        // layout_b_def; other devices choose between layout_tp_def and
                        // layout_ip_def the same way.
                        if (layout == null) {
                            appds.marketConfig.getClass();
                            boolean fullSession = MarketConfig.isFullSession();

                            int candidate;
                            if (setting.deviceType == 3) {
                                candidate = fullSession ? ResourceIds.layout_t_def : ResourceIds.layout_b_def;
                            } else {
                                candidate = fullSession ? ResourceIds.layout_tp_def : ResourceIds.layout_ip_def;
                            }

                            layout = NumberUtils.readResource(AppBaseDelegate.appContext, candidate);
                        }

                        // Null or empty bytes, a failed parse or an invalid result leave the
                        // current layout untouched.
                        if (layout != null && layout.length > 0) {
                            LayoutParser p = new LayoutParser();
                            if (p.parse(layout) && p.valid) {
                                Activity tab_column_view = appds.rootActivity;
                                ArrayList acct = p.layouts;

                                tab_column_view.getClass();
                                // The layout list is posted only when it has entries.
                                if (acct != null && acct.size() != 0) {
                                    tab_column_view.runOnUiThread(new LayoutListTask(tab_column_view, acct, 4));
                                }

                                RootActivity wsActivity = appds.rootActivity;
                                int defaultIndex = p.defaultLayoutIndex;
                                if (defaultIndex > -1) {
                                    wsActivity.getClass();
                                    if (defaultIndex < 0) {
                                        wsActivity.runOnUiThread(new LayoutUpdateTask(wsActivity, defaultIndex));
                                    }
                                }

                                // An open bottom sheet is dismissed and the field cleared.
                                androidx.fragment.app.AppDialogFragment bottomSheet = wsActivity.bottomSheet;
                                if (bottomSheet != null) {
                                    bottomSheet.b2(false, false);
                                    wsActivity.bottomSheet = null;
                                }

                                RootActivity activity = appds.rootActivity;
                                int infoBarLeft = p.infoBarLeft;
                                int infoBarRight = p.infoBarRight;
                                BottomAreaFragment homeFragment = activity.homeFragment;
                                if (homeFragment != null) {
                                    InfoBarFragment infoBar = homeFragment.infoBar;
                                    if (infoBar != null) {
                                        int selIndex = infoBar.leftSelected;
                                        // Each info bar side takes the parsed selection only if it
                                        // already has a selection that is not Integer.MIN_VALUE
                                        // and not negative; scrollToSelected runs either way.
                                        if (selIndex != Integer.MIN_VALUE && selIndex >= 0) {
                                            infoBar.leftSelected = infoBarLeft;
                                        }

                                        int idx = infoBar.rightSelected;
                                        if (idx != Integer.MIN_VALUE && idx >= 0) {
                                            infoBar.rightSelected = infoBarRight;
                                        }

                                        infoBar.scrollToSelected();
                                    }
                                }
                            }
                        }
                    }

                    // These steps run whenever the orientation was 2, whether or not a layout was
                    // loaded.
                    RootActivity contentFragment = onOrientationChangeCallback.rootActivity;
                    contentFragment.getClass();
                    contentFragment.runOnUiThread(new DeferredActionRunnable(contentFragment, 1));

                    SessionState trade_column_view = onOrientationChangeCallback.sessionState;
                    // The PIN setup alert is only for a logged-in user with no pending cancel.
                    if (trade_column_view.loggedIn && !trade_column_view.hasPendingCancel) {
                        str_1 = MarketUtils.getStringRes(StringRes.MSG_PIN_SETUP_REQUIRED);
                        DisplaySettings config = DialogUtils.appConfig;
                        if (!g_2.n(str_1)) {
                            DialogUtils.showAlertWithCallback(MarketUtils.getStringRes(StringRes.LBL_SYSTEM_INFO), str_1, null);
                        }
                    }
                }
                break;
            }

            case 1:
                AppDelegate.resetConnections((AppDelegate) wrapper, true);
                break;

            default: {
                RootActivity rootActivity = (RootActivity) wrapper;

                // Popups are dismissed and the state and remember-me views reset before
                // navigation.
                rootActivity.dismissPopups(false, false);
                rootActivity.resetState();
                rootActivity.contentFragment.refreshRememberState();
                rootActivity.getClass();
                // Posted on logout: the login screen is brought back.
                rootActivity.navigateHome();
                break;
            }
        }

    }

    /**
     * kind picks the branch in run: 0 needs an AppDelegate, 1 an AppDelegate, and any other value
     * a RootActivity.
     */
    public RunnableTask(ContextWrapper wsActivity, int i) {
        super();
        this.kind = i;
        this.wrapper = wsActivity;
    }

}
