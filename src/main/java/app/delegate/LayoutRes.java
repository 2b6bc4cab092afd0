package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * Layout resource ids (R.layout): the TC shell (root_base_activity) and a few settings, order and quote screens.
 * The XML is in src/main/res/layout.
 */
public final class LayoutRes {
    public static final int index_hkphone_view_ctrl = R.layout.index_hkphone_view_ctrl;
    public static final int index_view_ctrl = R.layout.index_view_ctrl;
    public static final int mx_cancel_order_view_ctrl = R.layout.mx_cancel_order_view_ctrl;
    public static final int mx_setting_languages_view_ctrl = R.layout.mx_setting_languages_view_ctrl;
    public static final int mx_setting_select_row_ctrl = R.layout.mx_setting_select_row_ctrl;
    public static final int portfolio_derivatives_view_ctrl = R.layout.portfolio_derivatives_view_ctrl;
    public static final int quote_detail_view_ctrl = R.layout.quote_detail_view_ctrl;
    public static final int root_base_activity = R.layout.root_base_activity;
    public static final int tc_cancel_order_view_ctrl = R.layout.tc_cancel_order_view_ctrl;
    public static final int tc_setting_languages_view_ctrl = R.layout.tc_setting_languages_view_ctrl;
    public static final int tc_setting_select_row_ctrl = R.layout.tc_setting_select_row_ctrl;
    public static final int tc_setting_theme_view_ctrl = R.layout.tc_setting_theme_view_ctrl;
    public static final int ws_snap_footer = R.layout.ws_snap_footer;
}
