/*
 * Decides whether an order key belongs in the trade history list by resolving it to an Order
 * through the owning fragment's account state and testing that order against the fragment's
 * current filters. The order must match the client code and, unless the formatted symbol passes
 * the g_2.n check, the stock code and market as well. The buy/sell filter, the status filter and
 * the date range are then applied in that order. A non-String key, an unresolved order or any
 * failed test gives false.
 */
package app.orders.ui;

import android.support.v4.media.session.g_2;

import app.api.MinTickLevel;
import app.api.MarketUtils;
import app.types.Market2;
import app.model.OrderSide;
import app.types.OrderStatusFilter;
import app.trade3.Order;
import app.util.NumberUtils;

import java.util.Date;

public final class OrderFilter implements MinTickLevel {
    public final TradeHistoryFragment owner;
    public final String stockCode;
    public final String marketCode;

    public OrderFilter(TradeHistoryFragment owner, String stockCode, String marketCode) {
        this.owner = owner;
        this.stockCode = stockCode;
        this.marketCode = marketCode;
    }

    @Override
    public final boolean accept(Object obj) {
        boolean bRet = false;
        TradeHistoryFragment owner = this.owner;

        // Only String keys are looked up; any other object, including null, falls through to
        // false.
        if (obj != null && obj instanceof String) {
            String strKey = (String) obj;
            Order order = owner.accountState.getOrCreateOrder(strKey, false, false, false);
            if (order != null) {
                String symbol = stockCode;
                String formattedSymbol = MarketUtils.formatSymbol(symbol, 2);
                Market2 market = MarketUtils.getMarketType(symbol);

                // The symbol is formatted with mode 2 before comparison, and && binds tighter than
                // ||, so symbol and market must both match only when formattedSymbol fails the
                // g_2.n check.
                if (!g_2.n(marketCode) && marketCode.equals(order.clientId) &&
                        (g_2.n(formattedSymbol) || formattedSymbol.equals(order.stockCode) && market.equals(order.market))) {
                    OrderSide bs = owner.buySellFilter;
                    if (bs == OrderSide.All || bs == order.bsType) {
                        bRet = true;
                        OrderStatusFilter t = owner.statusFilter;
                        // With the All filter the status is never examined; otherwise the order's
                        // status is first folded into a filter category and compared with the
                        // chosen one.
                        if (t != OrderStatusFilter.All) {
                            OrderStatusFilter mst = OrderStatusFilter.All;
                            switch (order.status) {
                                case FF:
                                    mst = OrderStatusFilter.Completed;
                                    break;
                                case CA:
                                    mst = OrderStatusFilter.Cancelled;
                                    break;
                                case QE:
                                    mst = OrderStatusFilter.Queued;
                                    break;
                                case EX:
                                    mst = OrderStatusFilter.Expired;
                                    break;
                                case RJ:
                                // Three distinct reject codes share one category, so the Rejected
                                // filter accepts an order in RJ, BJ or EJ alike.
                                case BJ:
                                case EJ:
                                    mst = OrderStatusFilter.Rejected;
                                    break;
                                case PF:
                                    mst = OrderStatusFilter.PFilled;
                                    break;
                                case PA:
                                    mst = OrderStatusFilter.PApproval;
                                    break;
                                default:
                                    // Every unlisted status becomes NewOrder when
                                    // MarketUtils.useAltCodes is set and Processing otherwise; for
                                    // example, a PF order viewed under the Completed filter maps
                                    // to PFilled and is dropped.
                                    mst = MarketUtils.useAltCodes ? OrderStatusFilter.NewOrder : OrderStatusFilter.Processing;
                                    break;
                            }

                            if (t != mst)
                                bRet = false;
                        }
                        if (bRet) {
                            Date date = order.lastInstrTime;
                            Date sdate = owner.toDate;
                            // sdate holds toDate and edate holds fromDate; the order is kept only
                            // when comparing its last instruction time with toDate does not give 1
                            // and comparing it with fromDate does not give -1, both using the
                            // connection's time zone offset.
                            Date edate = owner.fromDate;
                            int tSetting = owner.connectionState.timeZoneOffset;
                            int nSDate = NumberUtils.compareDate(date, sdate, tSetting);
                            int nEDate = NumberUtils.compareDate(date, edate, tSetting);
                            bRet = nSDate != 1 && nEDate != -1;
                        }
                    }
                }
            }
        }
        return bRet;
    }
}
