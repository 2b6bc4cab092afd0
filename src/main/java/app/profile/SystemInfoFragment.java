/*
 * Shows a read-only system information screen with service type, server name, an optional CCOG
 * row, OS version and device type. onCreateView inflates one of two layouts, picked by
 * WorkspaceFragment.sUsePopupNavigation, and caches its views in a SystemInfoViews. onViewCreated
 * wires the back button, applyLabels fills the captions and applyTheme colours everything.
 * onResume reads the shared SessionState and DisplaySettings to fill the values. Every view write
 * is null-checked, so a layout that lacks some view still works.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import app.browser.BaseFragment;

public class SystemInfoFragment extends BaseFragment {
    public static final int MODE_NONE = 0;
    /**
     * Filled by onCreateView; the other methods read views only from here, and until it runs their
     * null checks make them do nothing.
     */
    public final SystemInfoViews viewHolder = new SystemInfoViews();

    /**
     * onAttach, onCreate, onDestroyView and onChanged only forward to BaseFragment and add no
     * behaviour.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The same lookups below run for either layout, so an id that one layout lacks leaves that
        // holder field null.
        View root = inflater.inflate(app.workspace.WorkspaceFragment.sUsePopupNavigation ? app.delegate.LayoutRes.mx_setting_sys_info_view_ctrl : app.delegate.LayoutRes.tc_setting_sys_info_view_ctrl, container, false);
        // The root is kept as the transition container; applyTheme paints its background through
        // this reference.
        transitionHandler.container = (ViewGroup) root;
        // Find views & title background & Back button
        viewHolder.titleView      = root.findViewById(resources.ViewIds.lbl_Title);
        viewHolder.titleTopImage  = root.findViewById(resources.ViewIds.imgTitleTop);
        viewHolder.titleBar       = root.findViewById(resources.ViewIds.viewTitle);
        viewHolder.backButton     = root.findViewById(resources.ViewIds.btn_Back);
        // Service / Server / CCOG server / OS / Device
        viewHolder.serviceLabel   = root.findViewById(resources.ViewIds.lblCap_Service);
        viewHolder.serviceValue   = root.findViewById(resources.ViewIds.lblVal_Service);
        viewHolder.serverNameLabel= root.findViewById(resources.ViewIds.lblCap_ServerName);
        viewHolder.serverNameValue= root.findViewById(resources.ViewIds.lblVal_ServerName);
        viewHolder.ccogLabel      = root.findViewById(resources.ViewIds.lblCap_ServerNameCCOG);
        viewHolder.ccogValue      = root.findViewById(resources.ViewIds.lblVal_ServerNameCCOG);
        viewHolder.osLabel        = root.findViewById(resources.ViewIds.lblCap_OS);
        viewHolder.osValue        = root.findViewById(resources.ViewIds.lblVal_OS);
        viewHolder.deviceLabel    = root.findViewById(resources.ViewIds.lblCap_Device);
        viewHolder.deviceValue    = root.findViewById(resources.ViewIds.lblVal_Device);
        // Seperator
        viewHolder.sep1 = root.findViewById(resources.ViewIds.viewSepH1);
        viewHolder.sep2 = root.findViewById(resources.ViewIds.viewSepH2);
        viewHolder.sep3 = root.findViewById(resources.ViewIds.viewSepH3);
        viewHolder.sep4 = root.findViewById(resources.ViewIds.viewSepH4);
        viewHolder.sep5 = root.findViewById(resources.ViewIds.viewSepH5);
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        // With no back button in the layout, no listener is set; otherwise the dispatcher gets
        // code 5 and this fragment.
        if (viewHolder.backButton != null) viewHolder.backButton.setOnClickListener(new app.dispatch.ClickDispatcher(5, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        final app.cache.SessionState state = sharedState;
        // A Connected status on either the info or the free-info connection counts as connected.
        // With both down, the user name is blanked and the service shows the free-mode label
        // instead of the package's strategy name.
        boolean connected = state.infoConnStatus == app.types.ConnectionState.Connected || state.freeInfoConnStatus == app.types.ConnectionState.Connected;

        final String userName = connected ? state.userName : "";
        // The auth code is read whatever the connection state, unlike the user name and service.
        final String authCode = state.authCode;
        final String service  = connected ? app.api.PriceFormatter.comboStrategyName(state.infoPackageId)
                : app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_FREE_MODE);
        final app.cache.DisplaySettings ds1 = appState;
        // A screenSizeClass of 2 selects the tablet label; any other value, such as 1 or 0, falls
        // back to handset.
        final String device   = app.api.MarketUtils.getStringRes(
                (ds1.screenSizeClass == 2)
                        ? app.delegate.StringRes.LBL_DEVICE_TYPE_TABLET
                        : app.delegate.StringRes.LBL_DEVICE_TYPE_HANDSET);
        final SystemInfoViews holder = viewHolder;
        // The server-name value shows state.userName, and the OS value comes from DisplaySettings
        // rather than the session.
        setTextLater(holder.serviceValue,    service);
        setTextLater(holder.serverNameValue, userName);
        setTextLater(holder.osValue,         ds1.osVersion);
        setTextLater(holder.deviceValue,     device);
        setTextLater(holder.ccogValue,       authCode);
        // The CCOG row is only shown when an auth code is present
        boolean show = !android.support.v4.media.session.g_2.n(authCode);
        // The caption, value and fifth separator are toggled together, so no separator line is
        // left behind when the row is hidden; GONE also frees their layout space.
        if (holder.ccogLabel != null) holder.ccogLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (holder.ccogValue != null) holder.ccogValue.setVisibility(show ? View.VISIBLE : View.GONE);
        if (holder.sep5 != null)      holder.sep5.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void applyLabels(app.language.Language lang) {
        final SystemInfoViews holder = viewHolder;
        if (holder.titleView != null) {
            // The title reuses PriceFormatter.settingLabel for the SystemInfo row rather than a
            // string resource.
            holder.titleView.setText(app.api.PriceFormatter.settingLabel( app.types.ProfileRow.SystemInfo ));
        }
        if (holder.serviceLabel != null)    holder.serviceLabel.setText(app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_SERVICE_TYPE));
        if (holder.serverNameLabel != null) holder.serverNameLabel.setText(app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_SERVER_NAME));
        if (holder.ccogLabel != null) {
            // The CCOG caption is the server-name caption plus a fixed suffix, so "Server" would
            // become "Server (CCOG)"; Locale.US keeps the result the same whatever the device
            // locale.
            String ccogLabel = String.format(Locale.US, "%s (CCOG)", app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_SERVER_NAME));
            holder.ccogLabel.setText(ccogLabel);
        }
        if (holder.osLabel != null)         holder.osLabel.setText(app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_OS_VERSION));
        if (holder.deviceLabel != null)     holder.deviceLabel.setText(app.api.MarketUtils.getStringRes(app.delegate.StringRes.LBL_DEVICE_TYPE));
    }

    @Override
    public final void applyTheme(app.types.Theme t) {
        final SystemInfoViews holder = viewHolder;
        // Background
        // root
        if (transitionHandler.container != null) transitionHandler.container.setBackgroundColor( app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.BGCOLOR_APPLICATION));
        // Titlebar + backButton
        if (holder.titleBar != null) {
            // Popup navigation gives the title bar a flat top colour; the other layout uses a
            // themed drawable resource instead.
            if(app.workspace.WorkspaceFragment.sUsePopupNavigation)
                holder.titleBar.setBackgroundColor(app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.BGCOLOR_VIEW_TOP));
            else
                holder.titleBar.setBackgroundResource(app.api.MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BG_TITLE));
        }
        if (holder.titleTopImage != null) holder.titleTopImage.setImageResource(app.api.MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BG_TITLE_TOP));
        if (holder.backButton != null) holder.backButton.setImageResource(app.api.MarketUtils.getThemeResourceId(app.delegate.ColorKey.IMG_BTN_BACK));
        // Title-Text
        if (holder.titleView != null) holder.titleView.setTextColor(app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_TOP));
        // seprator
        int sepColor = app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.BDCOLOR_SEP_DEF);
        // Captions & Values
        final int fgVal = app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_VAL);
        // Captions get the value colour and values the sub-value colour; each is looked up once
        // and shared across all five rows.
        final int fgValSubSys =  app.api.MarketUtils.getThemeColor(app.delegate.ColorKey.FGCOLOR_TEXT_VAL_SUB);
        // Seperator
        if (holder.sep1 != null) holder.sep1.setBackgroundColor(sepColor);
        if (holder.sep2 != null) holder.sep2.setBackgroundColor(sepColor);
        if (holder.sep3 != null) holder.sep3.setBackgroundColor(sepColor);
        if (holder.sep4 != null) holder.sep4.setBackgroundColor(sepColor);
        if (holder.sep5 != null) holder.sep5.setBackgroundColor(sepColor);

        if (holder.serviceLabel != null)     holder.serviceLabel.setTextColor(fgVal);
        if (holder.serverNameLabel != null)  holder.serverNameLabel.setTextColor(fgVal);
        if (holder.ccogLabel != null)        holder.ccogLabel.setTextColor(fgVal);
        if (holder.osLabel != null)          holder.osLabel.setTextColor(fgVal);
        if (holder.deviceLabel != null)      holder.deviceLabel.setTextColor(fgVal);
        if (holder.serviceValue != null)    holder.serviceValue.setTextColor(fgValSubSys);
        if (holder.serverNameValue != null) holder.serverNameValue.setTextColor(fgValSubSys);
        if (holder.ccogValue != null)       holder.ccogValue.setTextColor(fgValSubSys);
        if (holder.osValue != null)         holder.osValue.setTextColor(fgValSubSys);
        if (holder.deviceValue != null)     holder.deviceValue.setTextColor(fgValSubSys);
    }

    @Override
    public final void O1() {
        // O1, G1, N1, L1 and K1 each only set E and never call the superclass, so these overrides
        // replace whatever the base class does in them.
        E = true;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void N1() {
        E = true;
    }

    @Override
    public final void L1() {
        E = true;
    }

    @Override
    public final void K1() {
        E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onChanged(app.ui2.ObserverRegistry registry, app.types.ColumnType col) {
        super.onChanged(registry, col);
    }
}
