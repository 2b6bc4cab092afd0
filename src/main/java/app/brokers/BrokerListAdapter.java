/*
 * Supplies rows for a table list of broker entries, where each row can show two entries side by
 * side: brokers holds the left column and altRows the right, both in the same row order.
 * getRowView reuses or creates a BrokerRowHolder, binds the pair at the row's position, and marks
 * whichever half holds selectedBroker as activated. The list has no section headers, its row count
 * is the size of brokers, and recycleView detaches holders from their entries so they stop
 * receiving updates.
 */
package app.brokers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;

import app.delegate.ColorKey;

import app.model3.FeedEntry;

import app.table.TableAdapter;

import app.types.ColumnType;

import java.util.ArrayList;

/**
 * 经纪商列表适配器
 * 使用BrokerRowHolder作为行视图持有者
 */
public final class BrokerListAdapter extends TableAdapter {

    // ========== 字段 ==========
    public BrokerListFragment fragment = null;
    public boolean enabled = true;
    /**
     * Left-column entries; its size is the row count, so every position passed to getRowView must
     * be a valid index here.
     */
    public final ArrayList brokers = new ArrayList();
    /**
     * Right-column entries at the same positions; it can be one shorter than brokers, e.g. five
     * entries split into three left and two right, so row 2 has no right entry and the size check
     * leaves altBroker null.
     */
    public final ArrayList altRows = new ArrayList();
    /**
     * With 1 everything goes into one column and the right half is hidden; any other value keeps
     * two columns.
     */
    public int layoutMode = 2;
    /**
     * Compared by identity against each half, so only the same object is highlighted.
     */
    public FeedEntry selectedBroker = null;

    // ========== 构造函数 ==========
    public BrokerListAdapter(Activity activity, com.taltelin.mobilecore.customctrl.CustListView listView) {
        super(activity, listView);
    }

    // ========== 重写TableAdapter的方法 ==========

    /**
     * 绑定行视图
     * @param parent 父视图
     * @param convertView 可复用的视图
     * @param section 表格位置
     * @param position 数据位置
     * @return 行视图
     */
    @Override
    public final View getRowView(ViewGroup parent, View convertView, int section, int position) {
        BrokerRowHolder holder = null;
        if (convertView != null) {
            // The holder stores itself as the tag of its body view, so a reused view yields the
            // holder that was built for it.
            holder = (BrokerRowHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new BrokerRowHolder(this.activity, parent);
            holder.adapter = this;
            convertView = (RelativeLayout) holder.views.bodyView;
        }
        holder.layoutMode = this.layoutMode;
        FeedEntry altBroker = null;
        if (position < this.altRows.size()) {
            altBroker = (FeedEntry) this.altRows.get(position);
        }
        final FeedEntry mainBroker = (FeedEntry) this.brokers.get(position);
        // Passing true redraws both halves, using the language the holder had from its previous
        // bind.
        holder.bindBrokers(mainBroker, altBroker, true);
        holder.enabled = this.enabled;
        holder.activeBroker = this.selectedBroker;
        // Each half is activated only when selection is enabled and the selected entry is the very
        // object shown there; with enabled false neither half is highlighted.
        holder.views.container.setActivated(holder.enabled && holder.activeBroker != null && holder.activeBroker == holder.leftBroker);
        holder.views.labelRow.setActivated(holder.enabled && holder.activeBroker != null && holder.activeBroker == holder.rightBroker);
        // The language is set after bindBrokers, which is why the name fields are bound again just
        // below with the current language.
        holder.fieldStyle = this.dimens.language;
        holder.bindLeftField(ColumnType.CompanyName, holder.leftBroker);
        holder.bindRightField(ColumnType.CompanyName, holder.rightBroker);
        // Theme drawables and colors are read again on every bind, so a theme change shows once
        // rows are redrawn.
        holder.views.container.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BROKER_LIST_ROW));
        holder.views.label.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BROKER_LIST_TXT));
        holder.views.labelRow.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BROKER_LIST_ROW));
        ((TextView) holder.views.separator).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_BROKER_LIST_TXT));
        return convertView;
    }

    /**
     * 返回头部视图数量
     */
    @Override
    public final int getSectionCount() {
        return 0;
    }

    /**
     * 返回头部视图
     */
    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 返回指定位置的行数
     */
    @Override
    public final int getItemCount(int section) {
        return this.brokers.size();
    }

    /**
     * 获取数据数量
     */
    @Override
    public final int getCount() {
        return this.brokers.size();
    }

    /**
     * 获取指定位置的数据
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    /**
     * 重置行视图
     * @param table 表格视图
     */
    @Override
    public final void recycleView(Object table) {
        BrokerRowHolder holder = null;
        if (table instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) table;
            int count = layout.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = layout.getChildAt(i);
                    Object tag = child.getTag();
                    // Only direct children tagged with a holder are reset; passing false detaches
                    // the holder from its entries without redrawing its views.
                    if (tag instanceof BrokerRowHolder) {
                        holder = (BrokerRowHolder) tag;
                        holder.bindBrokers(null, null, false);
                }
            }
        }
    }
    }
}
