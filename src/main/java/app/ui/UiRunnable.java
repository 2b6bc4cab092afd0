/*
 * Runs one of six UI actions chosen by an int mode. Each mode casts the DataObserver field to a
 * different target type, and one boolean decides the details. Callers hand it to
 * MarketUtils.postToUi, as PortfolioSummaryView does with mode 0. Modes 0, 2, 3 and 4 toggle views
 * or images, mode 1 leaves the splash screen and resets ended connections, and every other mode
 * resets a stock transfer screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorKey;
import app.login3.EquityLoginFragment;
import app.navigation.NavigationActivity;
import app.quote.QuoteDetailFragment;
import app.quote.view.StatusPanelFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.ui2.DataObserver;

import app.types.ConnectionState;

public final class UiRunnable implements Runnable {
    /**
     * Any value not matched by cases 0 to 4 selects the default branch.
     */
    public final int mode;
    public final DataObserver target;
    /**
     * Its meaning depends on the mode: visibility, allowing reconnection, refresh state, eye icon,
     * active panel or form rebuild.
     */
    public final boolean enabled;

    public UiRunnable(DataObserver target, boolean enabled, int mode) {
        this.mode = mode;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PortfolioSummaryView psv = (PortfolioSummaryView) target;
                if (psv.views.loginView != null)
                    psv.views.loginView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
            return;
            case 1: {
                SplashBaseActivity sba = (SplashBaseActivity) target;
                AppCoreDelegate acd = sba.delegate;
                // The next screen depends on the landscape setting; the intent is built on the
                // application context with NEW_TASK and CLEAR_TOP.
                Class targetActivity = (acd.appSettings.landscape ? NavigationActivity.class : RootTCViewCtrl.class);
                Intent intent = new Intent(AppBaseDelegate.appContext, targetActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                acd.startActivity(intent);

                SessionState sessionState = acd.sessionState;
                // For a non-persistent session, when enabled is true, each logged-in channel whose
                // status is End first has its stored id and token copied into the fields set
                // below, and is then reset to Disconnected.
                if (!sessionState.persistentSession) {
                    if (sessionState.hasLogin() && enabled) {
                        if (sessionState.tradeReqStatus == ConnectionState.End) {
                            sessionState.otpCode = sessionState.loginId;
                            sessionState.loginPassword = sessionState.loginToken;
                            sessionState.mobileNo = null;
                            sessionState.setTradeReqStatus(ConnectionState.Disconnected);
                        }
                    } else {
                        // With no trade login, or with enabled false, only an ended info
                        // connection is reset.
                        if (sessionState.infoConnStatus == ConnectionState.End)
                            sessionState.setInfoConnStatus(ConnectionState.Disconnected);
                    }
                    if (sessionState.hasFuturesLogin() && enabled) {
                        if (sessionState.g2ffConnStatus == ConnectionState.End) {
                            sessionState.fullName = sessionState.futuresLoginId;
                            sessionState.address = sessionState.futuresLoginToken;
                            sessionState.idNumber = null;
                            sessionState.setG2ffConnStatus(ConnectionState.Disconnected);
                        }
                    }
                    if (sessionState.hasStockOptsLogin() && enabled) {
                        if (sessionState.g2sofConnStatus == ConnectionState.End) {
                            sessionState.taxCode = sessionState.stockOptsLoginId;
                            sessionState.branchCode = sessionState.stockOptsLoginToken;
                            sessionState.counterCode = null;
                            sessionState.setG2sofConnStatus(ConnectionState.Disconnected);
                        }
                    }
                } else {
                    // For a persistent session, enabled is stored as resumeSession, and false also
                    // ends a connected trade request.
                    acd.resumeSession = enabled;
                    if (!enabled && sessionState.tradeReqStatus == ConnectionState.Connected)
                        sessionState.setTradeReqStatus(ConnectionState.End);
                }
                // The splash activity finishes only after the next activity has been started and
                // the session adjusted.
                sba.finish();
            }
            return;
            case 2: {
                QuoteDetailFragment qdf = (QuoteDetailFragment) target;
                if (qdf.viewHolder.compCtrl != null)
                    ((CompositeCtrl)qdf.viewHolder.compCtrl).setRefreshState(enabled);
                return;
            }
            case 3: {
                EquityLoginFragment fragment = (EquityLoginFragment) target;
                // Both the normal and the highlighted image switch between the eye-on and eye-off
                // themed resources.
                int imgN = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_EYE_ON_N : ColorKey.IMG_BTN_EYE_OFF_N);
                int imgH = MarketUtils.getThemeResourceId(enabled ? ColorKey.IMG_BTN_EYE_ON_H : ColorKey.IMG_BTN_EYE_OFF_H);
                android.support.v4.media.session.g_2.setStateImages(fragment.views.togglePasswordButton, imgN, imgH, 0);
            }
            return;
            case 4: {
                StatusPanelFragment spf = (StatusPanelFragment) target;
                if (spf.viewHolder.activeView != null)
                    spf.viewHolder.activeView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                if (spf.viewHolder.idleView != null)
                    spf.viewHolder.idleView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
            }
            return;
            default: {
                StockTransferRootFragment stf2 = (StockTransferRootFragment) target;
                if (stf2.listFragment != null) {
                    // The entry's selection is cleared first and the entry is then placed into
                    // the container by its view id (the confirm step slides in over it).
                    stf2.listFragment.resetForm();
                }
                // Form rows are rebuilt only when enabled is true.
                if (enabled && stf2.formFragment != null)
                    stf2.formFragment.rebuildFormRows();
                if (stf2.views45.container != null && stf2.listFragment != null) {
                    // Placement uses the child fragment manager, and nothing is replaced when the
                    // container or the list fragment is missing.
                    AppFragmentManager fragmentManager = stf2.getAppChildFragmentManager();
                    androidx.fragment.app.AppFragmentTransaction transaction = androidx.activity.TransactionAndEnumHelpers.newTransaction(fragmentManager, fragmentManager);
                    transaction.replace(stf2.views45.container.getId(), stf2.listFragment);
                    transaction.allowReordering();
                    transaction.commit(true);
                }
            }
            return;
        }
    }
}
