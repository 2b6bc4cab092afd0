package app.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.message.BuyingPowerInfo;
import app.order.TradeUpdate;
import app.table.TableAdapter;
import app.trade3.MarginClient;
import app.trade3.TradeSummary;

/**
 * Table adapter of TicketConfirmFragment: one TicketConfirmRow per ConfirmRowItem of the groups
 * handed to setRows, shown one group after the other. An item's span picks the data its row is
 * bound to: 1 the order, 2 the buying power, 3 the client, 4 the next charge summary (the n-th
 * span-4 item takes the n-th entry of summaries).
 */
public final class AxisAnnotationBase extends TableAdapter {
    public TradeUpdate order = null;
    public MarginClient client = null;
    public BuyingPowerInfo buyingPower = null;
    public final ArrayList<TradeSummary> summaries = new ArrayList<TradeSummary>();
    /** The items of all groups in display order. */
    public final ArrayList<ConfirmRowItem> items = new ArrayList<ConfirmRowItem>();

    public AxisAnnotationBase(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /** Takes the groups (lists of ConfirmRowItem) and redraws the table. */
    public final void setRows(ArrayList groups) {
        synchronized (this.items) {
            this.items.clear();
            if (groups != null) {
                synchronized (groups) {
                    for (Object group : groups) {
                        for (Object item : (ArrayList) group) {
                            this.items.add((ConfirmRowItem) item);
                        }
                    }
                }
            }
        }
        refresh();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int row) {
        TicketConfirmRow confirmRow;
        if (convertView != null && convertView.getTag() instanceof TicketConfirmRow) {
            confirmRow = (TicketConfirmRow) convertView.getTag();
        } else {
            confirmRow = new TicketConfirmRow(this.activity, parent, false);
        }
        ConfirmRowItem item = (ConfirmRowItem) getItem(row);
        if (item != null) {
            confirmRow.bind(dataFor(row, item), item.title, item.type, true);
        }
        return confirmRow.holder.separatorView;
    }

    /** The object the item at row shows, chosen by its span. */
    public final Object dataFor(int row, ConfirmRowItem item) {
        switch (item.span) {
            case 2:
                return this.buyingPower;
            case 3:
                return this.client;
            case 4: {
                int index = 0;
                for (int i = 0; i < row; i++) {
                    if (this.items.get(i).span == 4) {
                        index++;
                    }
                }
                synchronized (this.summaries) {
                    return index < this.summaries.size() ? this.summaries.get(index) : null;
                }
            }
            default:
                return this.order;
        }
    }
}
