package app.delegate;

import com.taltelin.mobilecore.R;

/**
 * Layout resource ids (R.layout) for a few chart, futures, stock transfer and meter views.
 * The XML is in src/main/res/layout.
 */
public final class LayoutIds {
    public static final int axis_marker_annotation_layout = R.layout.axis_marker_annotation_layout;
    public static final int mx_derivatives_box_cell = R.layout.mx_derivatives_box_cell;
    public static final int mx_futures_info_view_ctrl = R.layout.mx_futures_info_view_ctrl;
    public static final int quote_chart_view_ctrl = R.layout.quote_chart_view_ctrl;
    public static final int stocktransfer_view_ctrl = R.layout.stocktransfer_view_ctrl;
    public static final int uc_quote_meter_view = R.layout.uc_quote_meter_view;
}
