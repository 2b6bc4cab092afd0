package app.orderdetail;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.language.Language;
import app.trade3.Order;
import app.trade3.OrderInstr;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;
import java.util.ArrayList;

/**
 * Second page of the order detail (the "Order instruction" tab): one line per instruction of the
 * bound order, with its time, the server's wording, quantity and price.
 */
public final class OrderInstrPanel extends BaseView implements DataObserver {

    public final LinearLayout rowsView;
    public Order dataContext = null;

    public OrderInstrPanel(Activity activity) {
        super(activity);
        rowsView = new LinearLayout(activity);
        rowsView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(rowsView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataContext(Order ord) {
        if (dataContext != ord) {
            if (dataContext != null) {
                dataContext.unregister(this, ColumnType.OrderInstrs);
            }
            dataContext = ord;
            if (ord != null) {
                ord.register(this, ColumnType.OrderInstrs);
            }
        }
        onRefresh();
    }

    /** Rebuilds the lines on the UI thread from a copy of the order's instructions. */
    @Override
    public void onRefresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::onRefresh);
            return;
        }
        ArrayList<OrderInstr> instrs = new ArrayList<>();
        Order ord = dataContext;
        if (ord != null) {
            synchronized (ord.instrs) {
                instrs.addAll(ord.instrs);
            }
        }
        rowsView.removeAllViews();
        for (OrderInstr instr : instrs) {
            TextView row = new TextView(getContext());
            row.setText(PriceFormatter.formatDate(QuoteField.InstrTime, instr.instrKey) + "  "
                    + instr.remark.getText(Language.English) + "  "
                    + (instr.execQty > 0L ? PriceFormatter.format(QuoteField.ExecQty, Long.valueOf(instr.execQty)) : "") + " @ "
                    + PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(instr.priceVal)));
            row.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
            rowsView.addView(row);
        }
    }

    @Override
    public void onChanged(ObserverRegistry source, ColumnType column) {
        onRefresh();
    }
}
