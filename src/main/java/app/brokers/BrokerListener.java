package app.brokers;

import app.model3.FeedEntry;

/**
 * 经纪商列表监听器接口
 * 用于通知经纪商列表相关事件
 */
public interface BrokerListener {
    /**
     * 经纪商选中事件
     * @param broker 选中的经纪商
     */
    void onBrokerSelected(FeedEntry broker);
    
    /**
     * 刷新事件
     */
    void onRefresh();
}
