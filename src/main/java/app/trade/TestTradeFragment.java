/*
 * A fragment screen that inflates an order request form, registers itself as the click listener
 * for its action buttons, and fills the fields with fixed sample order values. D1 fetches the
 * shared session and broker cache singletons when the context is an Activity. F1 then builds the
 * view and reads the client id from that session, so D1 must have set the session before the view
 * is built.
 */
package app.trade;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import app.delegate.AppBaseDelegate;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.cache.BrokerDataCache;
import app.cache.SessionState;

public class TestTradeFragment extends AppFragment implements View.OnClickListener {
    /**
     * Shared singletons that are looked up in D1.
     */
    public BrokerDataCache orderRepository;
    public SessionState clientSession;
    public TextView marketIdText;
    public TextView clientIdText;
    public TextView buySellText;
    public TextView orderTypeText;
    public TextView stockCodeText;
    public TextView priceText;
    public TextView quantityText;
    public TextView errorCodeText;

    public TestTradeFragment() {}

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, so the returned view is added by the
        // caller.
        final var layout = inflater.inflate(LayoutRes.test_trade_req, container, false);
        // Twenty button ids. Every one must exist in test_trade_req, or findViewById returns null
        // and setOnClickListener throws.
        var buttons = new int[] {
                ViewIds.btn_new_order,
                ViewIds.btn_confirm_order,
                ViewIds.btn_amend_order,
                ViewIds.btn_cancel_order,
                ViewIds.btn_refresh_orders,
                ViewIds.btn_order_details,
                ViewIds.btn_order_exdetails,
                ViewIds.btn_submit_overriding,
                ViewIds.btn_client_basic_info,
                ViewIds.btn_spread_table,
                ViewIds.btn_order_instruction,
                ViewIds.btn_special_order,
                ViewIds.btn_logout,
                ViewIds.btn_change_password,
                ViewIds.btn_cash_holding,
                ViewIds.btn_all_stock_holding,
                ViewIds.btn_instrument_info,
                ViewIds.btn_error_msg,
                ViewIds.btn_stock_holding,
                ViewIds.btn_buying_power };
        // All buttons share this fragment as their listener, so onClick can tell them apart only
        // by view id.
        for (int position : buttons) {
            final var button = layout.findViewById(position);
            button.setOnClickListener(this);
        }
        marketIdText = layout.findViewById(ViewIds.txt_marketid);
        clientIdText = layout.findViewById(ViewIds.txt_clientid);
        buySellText = layout.findViewById(ViewIds.txt_buysell);
        orderTypeText = layout.findViewById(ViewIds.txt_ordertype);
        stockCodeText = layout.findViewById(ViewIds.txt_stockcode);
        priceText = layout.findViewById(ViewIds.txt_price);
        quantityText = layout.findViewById(ViewIds.txt_qty);
        TextView orderSystemNoText = layout.findViewById(ViewIds.txt_sys_order_num);
        errorCodeText = layout.findViewById(ViewIds.txt_errorcode);
        marketIdText.setText("HK");
        marketIdText.setText("HK");
        // Needs clientSession from D1; a null session throws here.
        clientIdText.setText(clientSession.currClientId);
        // Fixed sample values: side B, order type 04, stock 90003, price 10, quantity 2000, error
        // code SEE505.
        buySellText.setText("B");
        orderTypeText.setText("04");
        stockCodeText.setText("90003");
        priceText.setText("10");
        quantityText.setText("2000");
        errorCodeText.setText("SEE505");
        return layout;
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
        // Only an Activity context loads the singletons; any other context leaves them null.
        if (context instanceof Activity) {
            clientSession = SessionState.getInstance();
            orderRepository = BrokerDataCache.getInstance();
            final var appDelegate = (AppBaseDelegate)AppBaseDelegate.appContext;
        }
    }
}
