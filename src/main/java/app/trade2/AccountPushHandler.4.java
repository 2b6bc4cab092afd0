package app.trade2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import app.delegate.AppBaseDelegate;

import app.language.Language;

import app.api.MarketUtils;

import app.trade3.Contract;
import model.InstrEntry;
import app.trade3.Order;
import app.trade3.Trade;
import app.trade3.Transaction2;

import app.config2.ProfileManager;

import protocol.EnvelopeType;
import protocol.FieldKey;
import protocol.FieldReader;
import protocol.Message2;
import protocol.RecordGroup;

import push.HoldingPushRequest;
import push.ListPushRequest;
import push.OrderUpdate;
import push.OutboundPushRequest;

import app.quote3.Quote2;
import quote.Watchlist;

import app.model6.BaseRecord;
import app.model6.ItemListRecord;
import app.model6.MarketRecord;

import app.cache.SessionState;

import time.DateUtils;

import types.ColumnType;
import types.Market2;

import watch.WatchlistRegistry;

/**
 * Handles account and quote replies. It writes results into cached quotes and orderStore and
 * answers the originating request with a push through appDelegate.dispatcher. Every handler
 * returns quietly on a null message.
 */
public final class AccountPushHandler extends QuoteLookup {

    /**
     * This is read when the handler is constructed, so AppBaseDelegate.instance must already hold
     * an AppBaseDelegate by then or the cast fails.
     */
    public final AppBaseDelegate appDelegate = (AppBaseDelegate) AppBaseDelegate.instance;
    public final ProfileManager profileManager = ProfileManager.getInstance();

    /**
     * This applies a quote reply to cached quotes. When the request came from a record, it answers
     * with a push whether or not the reply succeeded.
     */
    public final void onQuoteUpdate(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        String sCode = null;
        if (!(source instanceof BaseRecord)) source = null;

        if (msg.success) {
            FieldReader reader = msg.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                String sItemCode = reader.getString(FieldKey.STOCK_CODE);
                String sExchangeID = reader.getString(FieldKey.EXCHANGE_ID);
                Market2 cMarketID = resolveMarket(sExchangeID, null);
                // The requesting record's market wins over the one resolved from the exchange id,
                // but only when enabled and that market is not None.
                if (enabled && source != null && source.market != Market2.None) {
                    cMarketID = source.market;
                }

                if (!android.support.v4.media.session.g_2.n(sItemCode)) {
                    // When true, the same fields are also written to a second quote keyed with
                    // symbol mode 5, keeping both symbol forms in step.
                    boolean priorityService = TradeSettings.isSnapPackActive() || paused;

                    // sCode uses mode 4 when paused and mode 2 otherwise. It is also the item code
                    // returned in the push.
                    sCode = MarketUtils.normalizeSymbol(sItemCode, cMarketID, paused ? 4 : 2);

                    Quote2 quote = getQuote(sCode);
                    Quote2 appendedQuote = priorityService
                            ? getQuote(MarketUtils.normalizeSymbol(sItemCode, cMarketID, 5))
                            : null;
                    // The market is corrected before fields are applied, and is marked changed
                    // only when it differs.
                    if (enabled) {
                        if (quote != null && quote.market != cMarketID) {
                            quote.market = cMarketID;
                            quote.markChanged(ColumnType.Market);
                        }
                        if (appendedQuote != null && appendedQuote.market != cMarketID) {
                            appendedQuote.market = cMarketID;
                            appendedQuote.markChanged(ColumnType.Market);
                        }
                    }

                    Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                    for (FieldKey key : fieldKeys) {
                        applyTradeField(reader, key, quote);
                        if (appendedQuote != null) {
                            applyTradeField(reader, key, appendedQuote);
                        }
                    }
                }
            }
        }

        if (source != null) {
            // This is false when the reply failed or no code was built, which includes a missing
            // record and an item code for which g_2.n is true.
            boolean hasStockCode = msg.success && !android.support.v4.media.session.g_2.n(sCode);
            OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, hasStockCode);
            pushRequest.userId = source.userId;
            pushRequest.sessionId = source.sessionId;
            pushRequest.deviceId = source.deviceId;
            pushRequest.errorCode = msg.errorCode;
            pushRequest.errorMessage = msg.errorMessage;
            pushRequest.resultCode = msg.getResultCode();
            pushRequest.clientId = source.clientId;
            pushRequest.caption = source.caption;
            pushRequest.itemCode = sCode;
            appDelegate.dispatcher.post(pushRequest);
        }
    }

    /**
     * This updates quotes from every record of every STOCK_INSTRUMENT group. It posts no push.
     */
    public final void onStockInstruments(Message2 msg) {
        if (msg == null) return;
        if (msg.success) {
            Iterator groups = msg.getGroups(EnvelopeType.STOCK_INSTRUMENT).iterator();

            while (groups.hasNext()) {
                RecordGroup grp = (RecordGroup) groups.next();
                for (FieldReader reader : (ArrayList<FieldReader>) grp.records) {
                    String sItemCode = reader.getString(FieldKey.STOCK_CODE);
                    String sExchangeID = reader.getString(FieldKey.EXCHANGE_ID);
                    Quote2 qotAlt = null;

                    // No requesting record overrides the market here; the exchange id alone
                    // decides.
                    Market2 cMarketID = resolveMarket(sExchangeID, null);
                    if (!android.support.v4.media.session.g_2.n(sItemCode)) {
                        // poll only acts as a flag: it is 1 when a snap pack is active or when
                        // paused. In that case the record is applied to the mode 3 symbol as well
                        // as the mode 4 one.
                        long poll = TradeSettings.isSnapPackActive() || paused
                                ? 1
                                : 0;

                        Quote2 qot = getQuote(MarketUtils.normalizeSymbol(sItemCode, cMarketID, 4));
                        if (poll == 1) {
                            qotAlt = getQuote(
                                    MarketUtils.normalizeSymbol(sItemCode, cMarketID, 3));
                        }

                        Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyTradeField(reader, key, qot);
                            if (qotAlt != null) {
                                applyTradeField(reader, key, qotAlt);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onTradeReply(Message2 msg, BaseRecord source) {
        // Only list requests are handled. Any other source type, or null, produces no push at all.
        if (msg == null || !(source instanceof ItemListRecord)) return;
        ItemListRecord quoteRec = (ItemListRecord) source;
        ListPushRequest pushRequest = new ListPushRequest(quoteRec.requestType, msg.requestId, msg.success);
        pushRequest.userId = quoteRec.userId;
        pushRequest.sessionId = quoteRec.sessionId;
        pushRequest.deviceId = quoteRec.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.clientId = quoteRec.clientId;
        // serverTime is filled only on success.
        if (msg.success) pushRequest.serverTime = msg.findServerTime(sessionState.timeZone);

        Iterator iter = quoteRec.items.iterator();
        while (iter.hasNext()) {
            // Every item must be a MarketRecord, or the cast throws. The item title is the
            // sequence number that links the lock, the update and the reply row.
            BaseRecord rec = (MarketRecord) iter.next();
            String sSourceSeqNum = rec.title;
            Order order = orderStore.findOrder(sSourceSeqNum, false, false, false);
            // The lock is released before and regardless of msg.success, so a failed reply still
            // unlocks the order.
            if (order != null && order.locked) {
                order.locked = false;
                order.onLockChanged();
                order.markChanged(ColumnType.IsLocked);
            }
            // There is one update per requested item, in request order. Each starts with the
            // overall msg.success and keeps it if no reply row matches.
            OrderUpdate updateResponse = new OrderUpdate(quoteRec.requestType, msg.requestId, msg.success);
            updateResponse.refSeqNum = rec.title;
            updateResponse.description = rec.description;
            pushRequest.updates.add(updateResponse);
        }

        if (msg.success) {
            RecordGroup orderGroup = msg.getGroup(EnvelopeType.ORDER_RESP);
            if (orderGroup != null && orderGroup.hasRecords()) {
                for (FieldReader reader : (ArrayList<FieldReader>) orderGroup.records) {
                    String sSourceSeqNum = reader.getString(FieldKey.REF_SEQ_NUM);
                    OrderUpdate updateResponse = null;
                    if (!android.support.v4.media.session.g_2.n(sSourceSeqNum)) {
                        // There is no break, so if two updates share a sequence number, the last
                        // one in the list is the one overwritten.
                        for (OrderUpdate tmp : (ArrayList<OrderUpdate>) pushRequest.updates) {
                            if (sSourceSeqNum.equals(tmp.refSeqNum)) {
                                updateResponse = tmp;
                            }
                        }
                    }
                    if (updateResponse != null) {
                        String sReturnStatus = reader.getString(FieldKey.RETURN_STATUS);
                        // Only the exact status "1" counts as success. Any other value, or none,
                        // marks this item failed even though the whole reply succeeded.
                        updateResponse.success =
                                (!android.support.v4.media.session.g_2.n(sReturnStatus) && sReturnStatus.equals("1"));
                        updateResponse.errorCode = reader.getString(FieldKey.RETURN_ERROR_CODE);
                        updateResponse.errorMessage = reader.getText(FieldKey.RETURN_ERROR_MSG);
                    }
                }
            }
        }
        appDelegate.dispatcher.post(pushRequest);
    }

    /**
     * On success this stores the order named by source.title. A push is posted whether or not the
     * reply succeeded.
     */
    public final void onOrderReply(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        // instanceof is false only for null, so this returns without posting when there is no
        // source.
        if (!(source instanceof BaseRecord)) return;
        OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        // On failure the push carries DateUtils.emptyDate() instead of a server time. The handlers
        // below follow the same rule.
        pushRequest.serverTime =
                msg.success
                        ? msg.getServerTime(sessionState.timeZone)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;

        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                RecordGroup orderGroup = msg.getGroup(EnvelopeType.ORDER);
                if (orderGroup != null && orderGroup.hasRecords()) {
                    new ArrayList<>();
                    for (FieldReader reader : (ArrayList<FieldReader>) orderGroup.records) {
                        if (reader != null) {
                            String sSeqNum = reader.getString(FieldKey.REF_SEQ_NUM);
                            // Only rows whose reference number equals source.title become orders.
                            // Each is built fresh from the row's fields and put into orderStore,
                            // not merged into an existing order.
                            if (!android.support.v4.media.session.g_2.n(sSeqNum) && sSeqNum.equals(source.title)) {
                                Order order = new Order(sSeqNum);
                                Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                                for (FieldKey key : fieldKeys) {
                                    applyOrderField(reader, key, order);
                                }
                                orderStore.putOrder(order, false, false);
                            }
                        }
                    }
                }
            }
        }

        appDelegate.dispatcher.post(pushRequest);
    }

    /**
     * This replaces the trade list of an order already in orderStore. The reply cannot create the
     * order.
     */
    public final void onOrderDetail(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;
        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                String sOrderNo = source.title;
                Order o = orderStore.findOrder(sOrderNo, false, false, false);

                RecordGroup tradeGroup = msg.getGroup(EnvelopeType.ORDER_DETAIL);
                if (o != null && tradeGroup != null && tradeGroup.hasRecords()) {
                    ArrayList<Trade> trades = new ArrayList<>();

                    for (FieldReader reader : (ArrayList<FieldReader>) tradeGroup.records) {
                        String sSeqNum = reader.getString(FieldKey.MATCH_NUM);
                        // Rows without a match number are dropped.
                        if (!android.support.v4.media.session.g_2.n(sSeqNum)) {
                            Trade trade = new Trade(sSeqNum);
                            Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                applyReplyField(reader, key, trade);
                            }
                            trades.add(trade);
                        }
                    }

                    // Trades are set before updateMatchCount, so the count comes from the new
                    // list. A missing or empty group leaves the old trades in place.
                    o.setTrades(trades);
                    updateMatchCount(o);
                }
            }
        }

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.serverTime =
                msg.success
                        ? msg.getServerTime(sessionState.timeZone)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;
        appDelegate.dispatcher.post(pushRequest);
    }

    public final void onOrderInstruction(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;
        SessionState sd = sessionState;

        if (msg.success) {
            if (!android.support.v4.media.session.g_2.n(source.title)) {
                String sOrderNo = source.title;
                Order o = orderStore.findOrder(sOrderNo, false, false, false);
                RecordGroup instrGroup = msg.getGroup(EnvelopeType.ORDER_INSTR);
                if (o != null && instrGroup != null && instrGroup.hasRecords()) {
                    ArrayList<InstrEntry> entries = new ArrayList<>();
                    for (FieldReader reader : (ArrayList<FieldReader>) instrGroup.records) {
                        Date timeVal = reader.getDate(
                                FieldKey.INSERT_TIME, "yyyyMMdd-HHmmss", sd.timeZone);

                        // Rows whose insert time comes back as DateUtils.emptyDate() are dropped.
                        // The entry is keyed by that time.
                        if (timeVal != DateUtils.emptyDate()) {
                            InstrEntry entry = new InstrEntry(timeVal);
                            Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                if (key == FieldKey.None) {
                                    continue;
                                }
                                // fields are matched by their position in FieldKey
                                switch (key.ordinal()) {
                                    case 10:
                                        entry.setQty(reader.getLong(key));
                                        break;
                                    case 11: {
                                        // priceScale ends as 1000.0 when connected and as 1.0
                                        // otherwise.
                                        double priceScale = 1.0;
                                        double scale = connected ? 1000.0 : 1.0;
                                        if (scale > 0.0) {
                                            priceScale = scale;
                                        }
                                        // Scale is written before price, so the recalculation
                                        // after a price change already uses the new scale. An
                                        // unchanged value triggers no recalculation.
                                        if (entry.priceScale != priceScale) {
                                            entry.priceScale = priceScale;
                                            entry.recalculate();
                                        }
                                        double price = reader.getDouble(key);
                                        if (entry.price != price) {
                                            entry.price = price;
                                            entry.recalculate();
                                        }
                                        break;
                                    }
                                    case 13: {
                                        String s = reader.getString(key);
                                        // A null on either side counts as a change, so a null code
                                        // is written and marked changed on every pass.
                                        if (entry.stockCode == null
                                                || s == null
                                                || !entry.stockCode.equals(s)) {
                                            entry.stockCode = s;
                                            entry.markChanged(ColumnType.StockCode);
                                        }

                                        // When connected, the code is also looked up as a quote.
                                        // The result is not kept here.
                                        if (connected) {
                                            getQuote(entry.stockCode);
                                        }
                                        break;
                                    }
                                    case 254: {
                                        String s = reader.getString(key);
                                        // This uses the same null rule as the stock code.
                                        if (entry.origin == null
                                                || s == null
                                                || !entry.origin.equals(s)) {
                                            entry.origin = s;
                                            entry.markChanged(ColumnType.Origin);
                                        }
                                        break;
                                    }
                                    case 370:
                                        entry.setUpdateTime(reader.getDate(key, "yyyyMMdd-HHmmss", sd.timeZone));
                                        break;
                                    case 72:
                                        entry.setStatus(reader.getString(key));
                                        break;
                                    case 73:
                                        entry.setText(
                                                Language.English,
                                                reader.getText(key));
                                        break;
                                    case 74:
                                        entry.setText(
                                                Language.Vietnam,
                                                reader.getText(key));
                                        break;
                                    default:
                                        break;
                                }
                            }

                            String sInstruction = reader.getString(FieldKey.ORDER_INSTR);

                            boolean isReassignRemarkAvailable =
                                    !android.support.v4.media.session.g_2.n(reader.getString(FieldKey.REASSIGN_REMARK));
                            // Type 1 is kept when g_2.n(sInstruction) is true or the value is none
                            // of D, I, C and X.
                            int instructionType = 1;
                            String sType = o.orderType;
                            if (!android.support.v4.media.session.g_2.n(sInstruction)) {
                                switch (sInstruction) {
                                    case "D":
                                        instructionType = 4;
                                        break;
                                    case "I":
                                        instructionType = 2;
                                        break;
                                    // The order's orderType must be non-null when "C" arrives.
                                    // Type "07" takes priority over a reassign remark.
                                    case "C":
                                        // cancel: depends on the order type and on a reassign remark
                                        if (sType.equals("07")) instructionType = 6;
                                        else if (isReassignRemarkAvailable) instructionType = 7;
                                        else instructionType = 5;
                                        break;
                                    case "X":
                                        instructionType = 3;
                                        break;
                                }
                            }
                            entry.instructionType = instructionType;

                            entry.orderType = o.orderType;
                            entries.add(entry);
                        }
                    }

                    // The instruction list is replaced only when the order is already in
                    // orderStore and the reply had rows. Otherwise the old list stays.
                    o.setInstructions(entries);
                }
            }
        }

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.serverTime =
                msg.success ? msg.getServerTime(sd.timeZone) : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;
        appDelegate.dispatcher.post(pushRequest);
    }

    public final void onPendingTransactions(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        ArrayList<Transaction2> transactions = new ArrayList<>();
        if (msg.success) {
            RecordGroup pendingGroup = msg.getGroup(EnvelopeType.PENDING_TRANS);
            if (pendingGroup != null && pendingGroup.hasRecords()) {
                for (FieldReader reader : (ArrayList<FieldReader>) pendingGroup.records) {
                    String sRefnum = reader.getString(FieldKey.REF_NUM);
                    String bcn = reader.getString(FieldKey.CLIENT_ID);
                    // A transaction is kept only when it has both a reference number and a client
                    // id.
                    if (!android.support.v4.media.session.g_2.n(sRefnum) && !android.support.v4.media.session.g_2.n(bcn)) {
                        Transaction2 t = new Transaction2(sRefnum, bcn);
                        Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyField(reader, key, t);
                        }
                        transactions.add(t);
                    }
                }
            }
        }

        // This runs even when msg failed or held no rows, so those cases store an empty list for
        // this client id.
        String sBCN = source.clientId;
        orderStore.setPendingTransactions(sBCN, transactions);

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.clientId = source.clientId;
        pushRequest.serverTime =
                msg.success
                        ? msg.getServerTime(sessionState.timeZone)
                        : DateUtils.emptyDate();
        appDelegate.dispatcher.post(pushRequest);
    }

    /**
     * This follows the same flow as onPendingTransactions, but reads STOCK_PEND_TRAN rows and
     * writes into the same per-client slot.
     */
    public final void onStockPendingTransactions(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        ArrayList<Transaction2> transactions = new ArrayList<>();
        if (msg.success) {
            RecordGroup pendingGroup = msg.getGroup(EnvelopeType.STOCK_PEND_TRAN);
            if (pendingGroup != null && pendingGroup.hasRecords()) {
                for (FieldReader reader : (ArrayList<FieldReader>) pendingGroup.records) {
                    String sRefnum = reader.getString(FieldKey.REF_NUM);
                    String bcn = reader.getString(FieldKey.CLIENT_ID);
                    if (!android.support.v4.media.session.g_2.n(sRefnum) && !android.support.v4.media.session.g_2.n(bcn)) {
                        Transaction2 t = new Transaction2(sRefnum, bcn);
                        Set<FieldKey> fieldKeys = (Set<FieldKey>) reader.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            applyField(reader, key, t);
                        }
                        transactions.add(t);
                    }
                }
            }
        }

        // As in onPendingTransactions, a failed or empty reply stores an empty list for this
        // client id.
        String sBCN = source.clientId;
        orderStore.setPendingTransactions(sBCN, transactions);

        OutboundPushRequest pushRequest = new OutboundPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.clientId = source.clientId;
        pushRequest.serverTime =
                msg.success
                        ? msg.getServerTime(sessionState.timeZone)
                        : DateUtils.emptyDate();
        appDelegate.dispatcher.post(pushRequest);
    }

    public final void onStockHoldings(Message2 msg, BaseRecord source) {
        if (msg == null) return;
        if (!(source instanceof BaseRecord)) return;

        HoldingPushRequest pushRequest = new HoldingPushRequest(source.requestType, msg.requestId, msg.success);
        pushRequest.userId = source.userId;
        pushRequest.sessionId = source.sessionId;
        pushRequest.deviceId = source.deviceId;
        pushRequest.errorCode = msg.errorCode;
        pushRequest.errorMessage = msg.errorMessage;
        pushRequest.resultCode = msg.getResultCode();
        pushRequest.serverTime =
                msg.success
                        ? msg.getServerTime(sessionState.timeZone)
                        : DateUtils.emptyDate();
        pushRequest.clientId = source.clientId;

        new ArrayList<>();
        if (msg.success) {
            Iterator iter1 = msg.getGroups(EnvelopeType.STOCK_HOLDING_FOR_TRAN).iterator();
            while (iter1.hasNext()) {
                RecordGroup grp = (RecordGroup) iter1.next();
                for (FieldReader r : (ArrayList<FieldReader>) grp.records) {
                    String sClientID = r.getString(FieldKey.CLIENT_ID);
                    String sStockCode = r.getString(FieldKey.STOCK_CODE);
                    String sMarketID = r.getString(FieldKey.MARKET_ID);
                    String sSetLocationID = r.getString(FieldKey.SETTLE_LOCATION_ID);
                    r.getLong(FieldKey.QUERY_QTY);

                    // A contract is built only when all four identifiers are present. Its quantity
                    // comes from the field loop below.
                    if (!android.support.v4.media.session.g_2.n(sClientID)
                            && !android.support.v4.media.session.g_2.n(sStockCode)
                            && !android.support.v4.media.session.g_2.n(sMarketID)
                            && !android.support.v4.media.session.g_2.n(sSetLocationID)) {

                        Contract c = new Contract(sClientID, sStockCode, sMarketID, sSetLocationID);
                        Set<FieldKey> fieldKeys = (Set<FieldKey>) r.fields.keySet();
                        for (FieldKey key : fieldKeys) {
                            // only the quantity field (matched by position in FieldKey) is applied
                            if (key == FieldKey.None || key.ordinal() != 454) {
                                continue;
                            }
                            long qty = r.getLong(key);
                            if (c.qty != qty) {
                                c.qty = qty;
                                c.markChanged(ColumnType.Qty);
                            }
                        }
                        synchronized (pushRequest.holdings) {
                            pushRequest.holdings.clear();
                            if (!pushRequest.holdings.contains(c)) {
                                pushRequest.holdings.add(c);
                            }
                        }
                    }
                }
            }
        }
        appDelegate.dispatcher.post(pushRequest);
    }

    /**
     * Only WATCHLIST info from a successful reply is handled, and nothing is pushed.
     */
    public final void onClientInfo(Message2 msg, BaseRecord source) {
        if (msg != null && source != null) {
            FieldReader reader = msg.getRecord(EnvelopeType.DEFAULT);
            if (reader != null) {
                FieldKey infoKey = FieldKey.INFO_TYPE;
                if (reader.has(infoKey)) {
                    String infoType = reader.getString(infoKey);
                    if (infoType.equals("WATCHLIST") && msg.success) {
                        FieldReader watchReader = msg.getRecord(EnvelopeType.CLIENT_WATCHLIST);
                        if (watchReader != null && watchReader.hasFields()) {
                            // The TEMP list only collects items, which then replace the items of
                            // the target group.
                            Watchlist watchlist = new Watchlist("TEMP", 4);
                            Set<FieldKey> fieldKeys = (Set<FieldKey>) watchReader.fields.keySet();
                            for (FieldKey key : fieldKeys) {
                                // Only the field at ordinal 412 carries the watchlist. Every other
                                // key in the record is ignored, and a FieldKey reorder moves this
                                // too.
                                if (key == FieldKey.None || key.ordinal() != 412) {
                                    continue;
                                }
                                // entries are separated by "~", each one split by "^" into two parts
                                String[] entries = watchReader.getString(key).split("~");
                                if (entries != null && entries.length > 0) {
                                    for (String entry : entries) {
                                        // split takes a regular expression and "^" is an anchor
                                        // there, so it is quoted. "~" above has no special meaning
                                        // and needs no quoting.
                                        String[] parts = entry.split(Pattern.quote("^"));
                                        if (parts != null && parts.length == 2) {
                                            WatchlistRegistry.register(0, parts[0], false);
                                            watchlist.addItem(parts[1]);
                                        }
                                    }
                                }
                            }
                            // The target group is "default" when connected and "1" otherwise.
                            String groupName = connected ? "default" : "1";
                            profileManager.getWatchlistGroup(groupName, 4, true).setItems(watchlist.items, false);
                        }
                    }
                }
            }
        }
    }
}
