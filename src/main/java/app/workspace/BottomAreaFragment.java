/*
 * Bottom bar of the workspace. It inflates one of two layouts, keeps the controls it finds, and
 * wires four buttons to dispatchers carrying numeric codes. It also hosts an InfoBarFragment in a
 * child frame and keeps a signal icon in step with the connection states held in SessionState. N1
 * registers it for the theme and four connection columns, and O1 drops those registrations.
 * onChanged sends theme changes and connection changes to refreshConnStatus, which posts an
 * IconUpdateTask to the activity. L1 shows or hides buttons by market config and starts a
 * 10-second timer when a logo exists; K1 cancels that timer.
 */
package app.workspace;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.CellViewCtrl;
import app.delegate.AppBaseDelegate;
import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import app.delegate.RootActivity;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dialog.IconUpdateTask;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.dispatch.ForwardingClickDispatcher;
import app.infobar.InfoBarFragment;
import app.model6.ModelBase;
import app.quote2.RefreshTimerTask;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.NestedFragment;
import app.ui2.ObserverRegistry;

/**
 * View controller for control/widgets at the bottom.
 */
public class BottomAreaFragment extends NestedFragment implements DataObserver, BottomAreaListener {
    /**
     * All three are taken from singletons in the constructor, so every instance shares the same
     * settings and session objects.
     */
    public final AppBaseDelegate app;
    public final DisplaySettings globalState;
    public final SessionState tradeData;

    /**
     * Set in D1 only when the context is an Activity. Until then it is null, and onChanged skips
     * its theme work.
     */
    public Activity activity;
    /**
     * onTimeTick and onInfoChanged read this and do nothing while it is null.
     */
    public RootActivity host;

    /**
     * Created in L1 only when companyLogo exists, and cancelled in K1.
     */
    public Timer refreshTimer = null;
    public ViewGroup bottomArea;
    public ImageView companyLogo;

    public ImageButton signalButton;
    public CustImageButton orderBookButton;
    public CustImageButton stockHoldingButton;
    public CustImageButton layoutButton;
    public CustImageButton settingsButton;

    /**
     * Built through the app's fragment factory in the constructor and given this fragment as
     * navigator; this class implements BottomAreaListener.
     */
    public InfoBarFragment infoBar;

    public BottomAreaFragment() {
        app = (AppBaseDelegate) AppBaseDelegate.appContext;
        globalState = DisplaySettings.getInstance();
        tradeData = SessionState.getInstance();

        if (infoBar == null) {
            infoBar = (InfoBarFragment) app.fragmentFactory.create(
                    FlowAction.Infobar, AccountType.None, true);
            infoBar.navigator = this;
        }
    }

    @Override
    public void K1() {
        super.K1();

        // A cancelled java.util.Timer cannot take new tasks, which is why L1 creates a fresh Timer
        // each time instead of reusing this one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void L1() {
        super.L1();

        // Visibility is recomputed on every L1 call, so a change in marketConfig shows the next
        // time. GONE removes the button from layout rather than leaving a gap.
        if (orderBookButton != null) {
            orderBookButton.setVisibility(
                    app.marketConfig.isWidgetAvailable(FlowAction.Orderbook, AccountType.None) ? View.VISIBLE : View.GONE);
        }
        if (stockHoldingButton != null) {
            stockHoldingButton.setVisibility(
                    app.marketConfig.isWidgetAvailable(FlowAction.StockHolding, AccountType.None) ? View.VISIBLE : View.GONE);
        }

        // Passing InfoConnStatus runs the combined check, so the icon matches the current state
        // without waiting for a change notification.
        refreshConnStatus(ColumnType.InfoConnStatus, tradeData);

        if (companyLogo != null) {
            companyLogo.setTag(1);
            // The task runs at once (delay 0) and then every 10000 ms, on the Timer's own
            // background thread.
            TimerTask task = new RefreshTimerTask(this,1);

            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(task, 0, 10000);
        }
    }

    @Override
    public void N1() {
        super.N1();

        DisplayMetrics metrics = DisplaySettings.getInstance().metrics;
        // Copies the DisplaySettings metrics into the Resources metrics, so sizes resolved after
        // this use the shared values. D1 does the same on attach.
        getContext().getResources().getDisplayMetrics().setTo(metrics);

        // Existing registrations are removed before the five below are added, so each call starts
        // from the same set.
        globalState.unregister(this, ColumnType.CurrTheme);
        tradeData.removeListener(this);

        // Theme changes come from DisplaySettings and the four connection columns come from
        // SessionState; onChanged tells them apart by source.
        globalState.register(this, ColumnType.CurrTheme);
        tradeData.register(this, ColumnType.TradeConnStatus);
        tradeData.register(this, ColumnType.G2FFConnStatus);
        tradeData.register(this, ColumnType.InfoConnStatus);
        tradeData.register(this, ColumnType.CCOGInfoConnStatus);
    }

    @Override
    public void O1() {
        super.O1();

        // Undoes the registrations made in N1, so no notifications reach this fragment afterwards.
        globalState.unregister(this, ColumnType.CurrTheme);
        tradeData.removeListener(this);
    }

    @Override
    public View F1(LayoutInflater inflater, ViewGroup container) {

        // A deviceType of 3 selects the compact layout; any other value uses the regular one.
        View view = inflater.inflate(
                (globalState.deviceType == 3) ? LayoutRes.bottom_area_compact_view_ctrl : LayoutRes.bottom_area_view_ctrl, container, false);

        View viewObj;
        // Each control is kept only if its id is found with the expected type. A layout without a
        // control leaves that field null, and L1 and P1 skip it.
        if ((viewObj = view.findViewById(ViewIds.view_BottomArea)) instanceof ViewGroup) {
            bottomArea = (ViewGroup) viewObj;
        }
        if ((viewObj = view.findViewById(ViewIds.btn_orderBook)) instanceof CustImageButton) {
            orderBookButton = (CustImageButton) viewObj;
        }
        if ((viewObj = view.findViewById(ViewIds.btn_stockHold)) instanceof CustImageButton) {
            stockHoldingButton = (CustImageButton) viewObj;
        }
        if ((viewObj = view.findViewById(ViewIds.btn_Layout)) instanceof CustImageButton) {
            layoutButton = (CustImageButton) viewObj;
        }
        if ((viewObj = view.findViewById(ViewIds.btn_Settings)) instanceof CustImageButton) {
            settingsButton = (CustImageButton) viewObj;
        }
        if ((viewObj = view.findViewById(ViewIds.btn_Signal)) instanceof ImageButton) {
            signalButton = (ImageButton) viewObj;
        }

        // The logo is cast without a type check. A null result is allowed, and L1 then starts no
        // timer.
        companyLogo = (ImageView) view.findViewById(ViewIds.imgView_CompanyLogo);

        return view;
    }

    @Override
    public void P1(View view, Bundle savedInstanceState) {
        // The info bar is placed into the frame_infobar container through a transaction on this
        // fragment's child manager.
        if (infoBar != null) {
            AppFragmentManager fragMngr = this.getAppChildFragmentManager();
            androidx.fragment.app.AppFragmentTransaction ft = androidx.activity.TransactionAndEnumHelpers.newTransaction(fragMngr, fragMngr);
            ft.replace(ViewIds.frame_infobar, infoBar);
            ft.commit(false);
        }

        if (orderBookButton != null) {
            // Each button gets its own dispatcher holding a distinct code (11, 14, 15, 12) and
            // this fragment. signalButton gets no listener here.
            orderBookButton.setOnClickListener(new ClickDispatcher2(11, this));
        }

        if (stockHoldingButton != null) {
            stockHoldingButton.setOnClickListener(new ClickDispatcher(14,this));
        }

        if (layoutButton != null) {
            layoutButton.setOnClickListener(new ClickHandler(15,this));
        }

        if (settingsButton != null) {
            settingsButton.setOnClickListener(new ForwardingClickDispatcher(12,this));
        }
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

    /**
     * Works out one state for the signal icon. A null session or ColumnType.None returns at once,
     * and so does any column other than the four connection ones. When appState is 3, the info
     * state is shown only if the trade link matches it, plus the CCOG info link for HK premium and
     * the G2FF link when futures are allowed; any mismatch shows Connecting. For any other
     * appState the info state is shown as it is.
     */
    public void refreshConnStatus(ColumnType column, SessionState osm) {
        if ((osm == null) || (column == ColumnType.None)) { return; }

        switch (column) {
            case InfoConnStatus:
            case TradeConnStatus:
            case G2FFConnStatus:
            case CCOGInfoConnStatus:
                boolean allAvailable = true;
                if (globalState.appState == 3) {
                    // Example: appState 3, info and trade both Connected, HK premium off, futures
                    // allowed but G2FF still Connecting gives allAvailable false, so the icon
                    // shows Connecting.
                    allAvailable = (osm.infoConnStatus == osm.tradeConnStatus) &&
                            (!app.marketConfig.isHKPremium() || (osm.infoConnStatus == osm.ccogInfoConnStatus))
                            &&
                            (!app.marketConfig.allowFutures || (osm.infoConnStatus == osm.g2ffConnStatus));
                }
                ConnectionState connStatus = allAvailable ? osm.infoConnStatus : ConnectionState.Connecting;

                ImageButton signalView = this.signalButton;
                // The update goes through MarketUtils.postToActivity with activity, which is still
                // null before D1 has seen an Activity context.
                MarketUtils.postToActivity(new IconUpdateTask(this, signalView, connStatus, 1), activity);
                break;
        }
    }

    @Override
    public void onTimeTick(Date currDate, boolean securityTimeEnabled) {
        RootActivity rootActivity = host;
        if (rootActivity == null) {
            return;
        }
    }

    @Override
    public void onBackPressed2() {}
    @Override
    public void onPopupClosed(WorkspaceFragment popupVC) {}

    @Override
    public void onMessage(ScreenType msgScreen, ModelBase model){}
    @Override
    public void onDataReset() {}
    @Override
    public void onTradeStart() {}
    @Override
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    public void onChanged(ObserverRegistry src, ColumnType accessTag)
    {
        // A theme change re-posts DispatchTask code 16 to the UI thread and redraws the signal
        // icon, but only once activity is set. Every SessionState change is passed on with its
        // column, and refreshConnStatus ignores columns that are not connection columns.
        if (src instanceof DisplaySettings) {
            DisplaySettings appSetting = (DisplaySettings) src;
            switch (accessTag) {
                case CurrTheme:
                    Theme theme = appSetting.theme;
                    Activity parent;
                    if ((parent = activity) != null) {
                        parent.runOnUiThread(new DispatchTask(16,this));
                        refreshConnStatus(ColumnType.InfoConnStatus, tradeData);
                    }
                    break;
            }
        }
        else if (src instanceof SessionState) {
            SessionState osm = (SessionState) src;
            refreshConnStatus(accessTag, osm);
        }
    }

    @Override
    public void onInfoChanged(FlowAction infoType, AccountType infoBoardType, String symbol) {
        CellViewCtrl posGroup;

        // Switches cell 0 of the host's phone layout to the requested info view. Nothing happens
        // if host, its layoutPhoneView or that cell is missing.
        if ((host != null) && (host.layoutPhoneView != null) &&
                ((posGroup = host.layoutPhoneView.getCell(0)) != null)) {
            posGroup.switchToCell(infoType, infoBoardType, null, null, symbol,true);
        }
    }

    @Override
    public void D1(Context context) {
        super.D1(context);

        // Only an Activity context sets activity and aligns its resource metrics with
        // DisplaySettings.
        if (context instanceof Activity) {
            activity = (Activity) context;

            Resources rscs = activity.getResources();
            DisplayMetrics metrics = DisplaySettings.getInstance().metrics;
            rscs.getDisplayMetrics().setTo(metrics);
        }
    }

    @Override
    public void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

}
