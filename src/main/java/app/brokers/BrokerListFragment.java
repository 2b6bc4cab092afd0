/*
 * Hosts the broker list inside a nested fragment and keeps it in step with shared display
 * settings, session state and the broker list manager. onAttach captures the activity, F1 builds a
 * TableBaseView with it, and onViewCreated creates the BrokerListAdapter and connects the two. N1
 * registers this fragment as an observer of language, theme, current broker ID and broker list,
 * and O1 unregisters the same four. Changes arrive through onChanged, which refreshes styling,
 * recomputes the selected entry or rebuilds the rows through reloadBrokers; refresh and selection
 * events go to listener.
 */
package app.brokers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import table.scroll.AdapterUpdateTask;
import table.scroll.TableEventListener;

import java.util.ArrayList;

import app.common.MultiArgRunnable;

import app.ui2.NestedFragment;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.SortOrder;
import app.types.Theme;

import app.cache.DisplaySettings;
import app.cache.SessionState;

import app.config2.BrokerListManager;

import app.api.MarketUtils;

import app.language.Language;

import app.model3.FeedEntry;

/**
 * 经纪商列表Fragment
 * @description 管理经纪商列表的显示和交互，支持选择器模式
 */
public class BrokerListFragment extends NestedFragment
        implements DataObserver, TableEventListener {

    /**
     * Cast to BrokerListener whenever an event is forwarded, so a listener that does not implement
     * that interface makes the cast throw.
     */
    public NestedFragment listener = null;  // 父Fragment监听器
    /**
     * Local copy of the manager's entries; every access synchronizes on the list itself.
     */
    public final ArrayList brokers = new ArrayList();  // 经纪商列表数据
    /**
     * Copied into the adapter only once in onViewCreated, so a later change does not reach an
     * adapter that already exists.
     */
    public boolean enabled = true;  // 是否启用选择
    public int layoutMode = 2;  // 布局模式
    public final app.cache.DisplaySettings displaySettings = DisplaySettings.getInstance();  // 显示设置
    public final SessionState userInfo = SessionState.getInstance();  // 用户会话状态
    public final app.config2.BrokerListManager brokerList = BrokerListManager.getInstance();  // 经纪商列表管理器
    public Activity activity = null;  // 关联的Activity
    public com.taltelin.mobilecore.workspace.core.table.TableBaseView listView = null;  // 列表视图
    public BrokerListAdapter adapter = null;  // 经纪商适配器

    /**
     * 生命周期回调，仅调用父类实现
     */
    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    /**
     * 创建视图
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // Depends on the activity stored by onAttach; onViewCreated later casts the returned view
        // back to TableBaseView.
        com.taltelin.mobilecore.workspace.core.table.TableBaseView tableBaseView = new com.taltelin.mobilecore.workspace.core.table.TableBaseView(this.activity);
        return tableBaseView;
    }

    /**
     * 视图创建完成回调
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.listView = (TableBaseView) view;
        this.listView.nestedFragment = this;
        this.listView.setRefreshEnabled(true);
        // The adapter is built on the list control inside the table view and linked back to this
        // fragment, which row clicks use to reach listener.
        this.adapter = new BrokerListAdapter(this.activity, (CustListView) this.listView.viewHolder.listView);
        this.adapter.fragment = this;
        this.adapter.enabled = this.enabled;
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Activity附加回调
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            // Overwrites the activity's display metrics with the shared ones so sizes match
            // DisplaySettings; N1 repeats this on the context.
            this.activity.getResources().getDisplayMetrics().setTo(this.displaySettings.metrics);
        }
    }

    /**
     * 生命周期回调（无额外处理）
     */
    @Override
    public final void K1() {
        E = true;
    }

    /**
     * 生命周期回调（无额外处理）
     */
    @Override
    public final void H1() {
        E = true;
    }

    /**
     * 注销数据观察者
     */
    @Override
    public final void O1() {
        // Removes exactly the four registrations that N1 adds.
        this.displaySettings.unregister(this, ColumnType.CurrLang);
        this.displaySettings.unregister(this, ColumnType.CurrTheme);
        this.userInfo.unregister(this, ColumnType.CurrBrokerID);
        this.brokerList.unregister(this, ColumnType.BrokerList);
        E = true;
    }

    /**
     * 重新加载经纪商列表
     */
    @Override
    public final void L1() {
        E = true;
        reloadBrokers();
    }

    /**
     * 重新加载经纪商列表数据
     */
    public final void reloadBrokers() {
        // The manager's list is copied under the lock so other readers of brokers never see it
        // half filled.
        synchronized (this.brokers) {
            this.brokers.clear();
            this.brokers.addAll(this.brokerList.brokers);
        }
        if (this.adapter != null) {
            this.adapter.selectedBroker = null;
            // With deviceType 3 nothing is preselected; otherwise the entry for the session's
            // current broker ID is looked up, passing false.
            if (this.displaySettings.deviceType != 3) {
                this.adapter.selectedBroker = this.brokerList.findOrAddBroker(this.userInfo.currBrokerId, false);
            }
            BrokerListAdapter adapter = this.adapter;
            ArrayList list;
            synchronized (this.brokers) {
                // A snapshot lets the split below run on a fixed list even if brokers is reloaded
                // at the same time.
                list = new ArrayList(this.brokers);
            }
            if (list == null) {
                list = new ArrayList();
            }
            adapter.layoutMode = this.layoutMode;
            ArrayList mainRows = new ArrayList();
            ArrayList altRows = new ArrayList();
            int index = 0;
            // 双列模式下奇数位置的经纪商放入右列
            for (FeedEntry broker : (ArrayList<FeedEntry>) list) {
                // Example with layoutMode 2 and entries A, B, C, D, E: indices 1 and 3 go right,
                // giving left A, C, E and right B, D; with layoutMode 1 all five go left.
                if (adapter.layoutMode != 1 && index % 2 != 0) {
                    altRows.add(broker);
                } else {
                    mainRows.add(broker);
                }
                index++;
            }
            // Both lists reach the adapter on the UI thread through MultiArgRunnable with code 3.
            adapter.activity.runOnUiThread(new MultiArgRunnable(adapter, mainRows, altRows, 3));
        }
        TableBaseView tableBaseView = this.listView;
        // This runs even when no adapter exists, so listView must already be set by this point.
        tableBaseView.activity.runOnUiThread(new AdapterUpdateTask(tableBaseView, 1));
    }

    /**
     * 解除列表适配器
     */
    @Override
    public final void I1() {
        E = true;
        if (this.listView != null) {
            // Detaches the adapter from the table view when the view is torn down.
            this.listView.setAdapter(null);
        }
    }

    /**
     * 同步显示参数并注册数据观察者
     */
    @Override
    public final void N1() {
        E = true;
        // Shared metrics are applied again before observing starts, then the four change sources
        // that O1 removes are registered.
        getContext().getResources().getDisplayMetrics().setTo(DisplaySettings.getInstance().metrics);
        this.displaySettings.register(this, ColumnType.CurrLang);
        this.displaySettings.register(this, ColumnType.CurrTheme);
        this.userInfo.register(this, ColumnType.CurrBrokerID);
        this.brokerList.register(this, ColumnType.BrokerList);
    }

    /**
     * 生命周期回调（无额外处理）
     */
    @Override
    public final void G1() {
        E = true;
    }

    /**
     * 数据变化观察者回调
     */
    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType field) {
        if (registry instanceof app.cache.DisplaySettings) {
            app.cache.DisplaySettings displaySettings = (app.cache.DisplaySettings) registry;
            // Only the branches for ordinals 4 and 5 act: the first passes the current language,
            // the second the current theme, to the list view when it exists.
            switch (field.ordinal()) {
                case 4:
                    Language language = displaySettings.language;
                    TableBaseView tableBaseView = this.listView;
                    if (tableBaseView != null) {
                        tableBaseView.onLanguageChanged(language);
                    }
                    break;
                case 5:
                    Theme theme = displaySettings.theme;
                    TableBaseView tableBaseView2 = this.listView;
                    if (tableBaseView2 != null) {
                        tableBaseView2.onThemeChanged(theme);
                    }
                    break;
            }
        } else if (registry instanceof SessionState) {
            // This change only recomputes the selected entry, posted to the activity through
            // UiUpdateTask with id 0, without rebuilding the rows.
            if (field.ordinal() == 12) {
                MarketUtils.postToActivity(new UiUpdateTask(0, this), this.activity);
            }
        } else if ((registry instanceof app.config2.BrokerListManager) && field.ordinal() == 164) {
            // A new broker list rebuilds the rows and the selection together.
            reloadBrokers();
        }
    }

    /**
     * 列表加载更多事件（无需实现）
     */
    @Override
    public final void onLoadMore() {
    }

    /**
     * 刷新事件
     */
    @Override
    public final void onRefresh() {
        // Refresh requests are handed to the listener; without one nothing happens.
        if (this.listener != null) {
            BrokerListener brokerListener = (BrokerListener) this.listener;
            brokerListener.onRefresh();
        }
    }

    /**
     * 单元格点击事件（无需实现）
     */
    @Override
    public final void onCellClick(View header, int column, ColumnType colType) {
    }

    /**
     * 单元格变化事件（无需实现）
     */
    @Override
    public final void onCellChanged(ColumnType colType, SortOrder sortOrder) {
    }

    /**
     * 单元格长按事件（无需实现）
     */
    @Override
    public final void onCellLongClick(View header, int column, int section) {
    }
}
