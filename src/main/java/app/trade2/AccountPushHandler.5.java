package app.trade2;

import androidx.fragment.app.b2_2;
import app.config2.RateTable;
import app.delegate.AppBaseDelegate;
import app.enums.BrokerType;
import app.enums.ColumnType;
import app.enums.Market2;
import app.language.Language;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.Message2;
import app.message.RecordGroup;
import app.trade3.Position2;
import app.trade3.Position3;
import app.trade3.StockPosition;
import app.push.Order;
import app.push.OutboundPushRequest;
import app.push.QuotePush;
import app.push.StatusPush;
import app.push.TicketData;
import app.model6.BaseRecord;
import app.model6.PriceRecord;
import app.model6.QuoteRecord;
import app.model6.VolumeRecord;
import app.util.DateUtils;
import java.util.ArrayList;
import java.util.Date;

/**
 * Turns incoming account push messages into cache updates and dispatcher requests. Each handler
 * returns with no effect when its message, record or item is null.
 */
public final class AccountPushHandler extends AxisAnnotationBase {

    /** Application delegate whose dispatcher receives the outgoing push requests. */
    public final AppBaseDelegate        hub    = (AppBaseDelegate) AppBaseDelegate.appContext;
    /** Spread table store rebuilt from spread-table pushes. */
    public final RateTable              ledger = RateTable.getInstance();

    /** Handles trade-level push messages (quote, volume and price records). */
    public final void pushTradeEvent(Message2 message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        // The generic request at the end goes out only when no typed branch below handled the
        // record. Each typed branch clears this flag, so a message is never posted twice. Outside
        // extended mode every record takes the generic path.
        boolean shouldForwardRawPush = true;
        if (extendedMode) {
            if (record instanceof QuoteRecord) {
                shouldForwardRawPush = false;
                // -> Quote Push
                QuoteRecord newQuoteRecord = (QuoteRecord) record;
                QuotePush quotePush = new QuotePush(
                    record.action, message.type, message.success);
                quotePush.sessionId = record.sessionId;
                quotePush.userId = record.userId;
                quotePush.channel = record.channel;
                quotePush.statusCode = message.statusCode;
                quotePush.statusText = message.statusText;
                quotePush.timestamp = message.getTimestamp();
                quotePush.tag = record.tag;
                quotePush.symbol = newQuoteRecord.symbol;
                quotePush.side = newQuoteRecord.side;
                quotePush.price = newQuoteRecord.price;
                quotePush.quantity = newQuoteRecord.quantity;
                quotePush.orderType = newQuoteRecord.orderType;
                quotePush.accountNo = newQuoteRecord.accountNo;
                quotePush.note = newQuoteRecord.note;
                if (message.success) {
                    FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
                    if (fieldReader != null) {
                        fieldReader.getString(
                            FieldKey.TODO_TRANS_ID);
                    }
                }
                hub.dispatcher.post(quotePush);
            }
            else if (record instanceof VolumeRecord) {
                shouldForwardRawPush = false;
                // -> Volume Push
                VolumeRecord newVolumeRecord = (VolumeRecord) record;
                TicketData request = new TicketData(
                    record.action, message.type, message.success);
                request.sessionId = record.sessionId;
                request.userId = record.userId;
                request.channel = record.channel;
                request.statusCode = message.statusCode;
                request.statusText = message.statusText;
                request.timestamp = message.getTimestamp();
                request.tag = record.tag;
                request.symbol = newVolumeRecord.symbol;
                request.side = newVolumeRecord.side;
                request.quantity = newVolumeRecord.quantity;
                hub.dispatcher.post(request);
            }
            else if (record instanceof PriceRecord) {
                shouldForwardRawPush = false;
                // -> Price Push
                PriceRecord priceRecord = (PriceRecord) record;
                Order newRequest = new Order(
                    record.action, message.type, message.success);
                newRequest.sessionId = record.sessionId;
                newRequest.userId = record.userId;
                newRequest.channel = record.channel;
                newRequest.statusCode = message.statusCode;
                newRequest.statusText = message.statusText;
                newRequest.timestamp = message.getTimestamp();
                newRequest.tag = record.tag;
                newRequest.orderId = priceRecord.orderId;
                newRequest.symbol = priceRecord.symbol;
                newRequest.price = priceRecord.price;
                newRequest.quantity = priceRecord.quantity;
                newRequest.orderType = priceRecord.orderType;
                newRequest.side = priceRecord.side;
                newRequest.accountNo = priceRecord.accountNo;
                newRequest.note = priceRecord.note;
                // transId is filled only for successful messages that carry a default record.
                // Otherwise it keeps its value from the Order constructor.
                if (message.success) {
                    FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
                    if (fieldReader != null) {
                        newRequest.transId = fieldReader.getString(FieldKey.TODO_TRANS_ID);
                    }
                }
                hub.dispatcher.post(newRequest);
            }
        }

        // On the generic path, every field of the default record goes through applyOtpField before
        // the request is posted.
        if (shouldForwardRawPush) {
            FieldReader fieldReader = message.getRecord(EnvelopeType.DEFAULT);
            if (fieldReader != null && fieldReader.hasFields()) {
                for (FieldKey fieldKey : fieldReader.fields.keySet()) {
                    applyOtpField(fieldReader, fieldKey);
                }
            }
            OutboundPushRequest request = new OutboundPushRequest(
                record.action, message.type, message.success);
            request.sessionId = record.sessionId;
            request.userId = record.userId;
            request.channel = record.channel;
            request.statusCode = message.statusCode;
            request.statusText = message.statusText;
            request.timestamp = message.getTimestamp();
            request.tag = record.tag;
            hub.dispatcher.post(request);
        }
    }

    /** Handles right subscription pushes by replacing all right
     *  subscriptions in the data cache and broadcasting the result. */
    public final void pushRightSubscriptions(Message2 message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        // Positions are built outside the lock, and only the cache swap below holds it. A failed
        // message leaves this list empty, and the cache is still cleared.
        ArrayList<Position3> positions = new ArrayList<>();
        if (message.success) {
            RecordGroup rightGroup = message.getGroup(
                EnvelopeType.RIGHTS_FOR_SUB);
            if (rightGroup != null && rightGroup.hasRecords()) {
                for (FieldReader fieldReader : rightGroup.records) {
                    String entitlementId = fieldReader.getString(
                        FieldKey.ENTITLEMENT_ID);
                    String accountId = fieldReader.getString(
                        FieldKey.CLIENT_ID);
                    // Rows lacking an account id or entitlement id are skipped, since the position
                    // is constructed from both.
                    if (android.support.v4.media.session.g_2.n(
                            accountId) ||
                        android.support.v4.media.session.g_2.n(
                            entitlementId)) continue;

                    Position3 position = new Position3(
                        accountId, entitlementId);
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        if (fieldKey == FieldKey.None)
                            continue;
                        // field keys are matched by their position in the enum
                        switch (fieldKey.ordinal()) {
                            case 13: {
                                String newValue = fieldReader.getString(
                                    fieldKey);
                                // A null on either side counts as a change. A null incoming code
                                // therefore still overwrites the stored one and marks the column.
                                if (position.stockCode == null ||
                                        newValue == null ||
                                        !position.stockCode.equals(newValue)) {
                                    position.stockCode = newValue;
                                    position.markChanged(ColumnType.StockCode);
                                }
                                break;
                            }
                            case 11: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                // The price is not assigned directly. It is staged in pendingPrice
                                // and then committed, and the comparison is made against the
                                // committed price.
                                if (position.price != newValue) {
                                    position.pendingPrice = newValue;
                                    position.commitPrice();
                                }
                                break;
                            }
                            case 319: {
                                String description = fieldReader
                                    .getRawString(fieldKey);
                                if (Language.English != Language.None &&
                                        description != null) {
                                    position.descriptions.put(
                                        Language.English, description);
                                    position.markChanged(ColumnType.Description);
                                }
                                break;
                            }
                            case 460: {
                                String description = fieldReader
                                    .getRawString(fieldKey);
                                if (Language.Vietnam != Language.None
                                        && description != null) {
                                    position.descriptions.put(
                                        Language.Vietnam, description);
                                    position.markChanged(ColumnType.Description);
                                }
                                break;
                            }
                            case 42: {
                                short exchangeCode = parseMarketCode(
                                    fieldReader.getString(fieldKey));
                                if (position.exchange != exchangeCode) {
                                    position.exchange = exchangeCode;
                                    position.markChanged(ColumnType.Exchange);
                                }
                                break;
                            }
                            case 275: {
                                Long newValue = fieldReader.getLong(fieldKey);
                                if (position.exercisedQty != newValue.longValue()) {
                                    position.exercisedQty = newValue;
                                    position.markChanged(ColumnType.ExercisedQty);
                                }
                                break;
                            }
                            case 274: {
                                Long newValue = fieldReader.getLong(fieldKey);
                                if (position.exercisableQty != newValue.longValue()) {
                                    position.exercisableQty = newValue;
                                    position.markChanged(ColumnType.ExercisableQty);
                                }
                                break;
                            }
                            case 335: {
                                Date newValue = fieldReader.getDate(
                                    fieldKey,
                                    "yyyyMMdd",
                                    session.person
                                );
                                // The existing Date is updated in place with setTime rather than
                                // replaced, so any holder of the same Date object sees the new
                                // value.
                                if (!position.dateTo.equals(newValue)) {
                                    position.dateTo.setTime(newValue.getTime());
                                    position.markChanged(ColumnType.DateTo);
                                }
                                break;
                            }
                            case 336: {
                                Date newValue = fieldReader.getDate(
                                    fieldKey,
                                    "yyyyMMdd",
                                    session.person
                                );
                                // As with dateTo, the Date object is mutated in place, not
                                // swapped.
                                if (!position.dateFrom.equals(newValue)) {
                                    position.dateFrom.setTime(newValue.getTime());
                                    position.markChanged(ColumnType.DateFrom);
                                }
                                break;
                            }
                            case 464: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                if (position.rateFrom != newValue) {
                                    position.rateFrom = newValue;
                                    position.markChanged(ColumnType.RateFrom);
                                }
                                break;
                            }
                            case 465: {
                                double newValue = fieldReader.getDouble(
                                    fieldKey);
                                if (position.rateTo != newValue) {
                                    position.rateTo = newValue;
                                    position.markChanged(ColumnType.RateTo);
                                }
                                break;
                            }
                        }
                    }
                    positions.add(position);
                }
            }
        }

        // apply cache action
        boolean needsUiUpdate = false;
        // All right subscriptions are replaced. The cache is cleared first, so indexOf below finds
        // only entries added earlier in this same push. A repeated position is merged into that
        // earlier entry instead of being added twice. Clearing a non-empty cache counts as a UI
        // change even when no positions arrive.
        synchronized (dataCache.rightSubscriptions) {
            if (dataCache.rightSubscriptions.size() > 0) {
                dataCache.rightSubscriptions.clear();
                needsUiUpdate = true;
            }
            if (positions.size() > 0) {
                for (Position3 item : positions) {
                    if (item == null) continue;
                    int itemIndex = dataCache
                        .rightSubscriptions.indexOf(item);
                    if (itemIndex > -1 &&
                            itemIndex < dataCache
                                .rightSubscriptions.size()) {
                        Position3 cachedPosition = (Position3) dataCache
                            .rightSubscriptions.get(itemIndex);
                        cachedPosition.mergeFrom(item);
                    } else {
                        // New entries are inserted at the front, so the cache ends up in reverse
                        // record order. Records A, B, C end as C, B, A.
                        dataCache
                            .rightSubscriptions.add(
                                0, item);
                        needsUiUpdate = true;
                    }
                }
            }
        }
        // The cache is marked changed after the lock is released.
        if (needsUiUpdate) {
            dataCache.markChanged(ColumnType.RightSubscription);
        }

        // route as general app action
        OutboundPushRequest newRequest = new OutboundPushRequest(
            record.action, message.type, message.success);
        newRequest.sessionId = record.sessionId;
        newRequest.userId = record.userId;
        newRequest.channel = record.channel;
        newRequest.statusCode = message.statusCode;
        newRequest.statusText = message.statusText;
        newRequest.timestamp = message.getTimestamp();
        // The server time comes from the message only on success. A failed message is stamped with
        // local time.
        newRequest.serverTime = message.success
            ? message.getServerTime(session.person)
            : DateUtils.now();
        newRequest.tag = record.tag;
        hub.dispatcher.post(newRequest);
    }

    /** Handles order pushes by refreshing the order cache
     *  and then broadcasting the result. */
    public final void pushOrders(Message2 message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        if (message.success) {
            RecordGroup orderGroup = message.getGroup(
                EnvelopeType.ORDER);
            if (orderGroup != null && orderGroup.hasRecords()) {
                // Only orders not already in the cache are collected for addOrders. Existing ones
                // are changed through the object getOrder returns and are not re-added.
                ArrayList<app.model.Order> diffOrders = new ArrayList<>();
                for (FieldReader fieldReader : orderGroup.records) {
                    app.model.Order order;
                    String newValue = fieldReader.getString(
                        FieldKey.REF_SEQ_NUM);
                    if (android.support.v4.media.session.g_2.n(
                            newValue)) continue;

                    boolean isUpdate = dataCache.hasOrder(
                        newValue, false, false);
                    if (isUpdate) {
                        order = dataCache.getOrder(
                            newValue, false, false, false);
                    } else {
                        order = new app.model.Order(newValue);
                    }
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        // LAST_TXN_TIME is held back here and written only after setMarket, so it
                        // is always the last field applied to the order. Keep it after the market
                        // update.
                        if (fieldKey == FieldKey.LAST_TXN_TIME) {
                            continue;
                        }
                        applyOrderField(fieldReader, fieldKey, order);
                    }
                    Market2 market = resolveMarket(
                        order.exchange, order.board);
                    // For the Local market the underlying exchange takes over when it resolves to
                    // a market. If it resolves to None, the order stays Local.
                    if (market == Market2.Local) {
                        Market2 subMarket = resolveMarket(
                            order.underlyingExchange, null);
                        market = subMarket == Market2.None
                            ? market : subMarket;
                    }
                    // update market
                    order.setMarket(market);
                    applyOrderField(fieldReader, FieldKey.LAST_TXN_TIME, order);
                    if (!isUpdate) {
                        diffOrders.add(order);
                    }
                }
                // This call is made even when every record was an update or was skipped, leaving
                // the list empty.
                dataCache.addOrders(diffOrders,
                             false, false, false);
            }
        }

        OutboundPushRequest newRequest = new OutboundPushRequest(
            record.action, message.type, message.success);
        newRequest.sessionId = record.sessionId;
        newRequest.userId = record.userId;
        newRequest.channel = record.channel;
        newRequest.statusCode = message.statusCode;
        newRequest.statusText = message.statusText;
        newRequest.timestamp = message.getTimestamp();
        // In g2TradeMode a successful push takes its server time from lastUpdate of the
        // "SI_G2Trade" future info, not from the message. A failed push uses local time in either
        // mode.
        newRequest.serverTime = g2TradeMode
            ? (message.success
                ? session.getFutureInfo("SI_G2Trade").lastUpdate
                : DateUtils.now())
            : (message.success ? message
                .getServerTime(session.person) : DateUtils.now());
        newRequest.tag = record.tag;
        hub.dispatcher.post(newRequest);
    }

    /** Handles status pushes by forwarding the prompt payload. */
    public final void pushStatus(Message2 message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        StatusPush request = new StatusPush(
            record.action, message.type, message.success);
        request.sessionId = record.sessionId;
        request.userId = record.userId;
        request.channel = record.channel;
        request.statusCode = message.statusCode;
        request.statusText = message.statusText;
        request.timestamp = message.getTimestamp();
        request.tag = record.tag;
        FieldReader fieldReader;
        if (message.success) {
            fieldReader = message.getRecord(EnvelopeType.DEFAULT);
            if (fieldReader != null) {
                for (FieldKey fieldKey : fieldReader.fields.keySet()) {
                    if (fieldKey == FieldKey.None) continue;

                    // field keys are matched by their position in the enum
                    switch (fieldKey.ordinal()) {
                        // Only this one field is read. The prompt keeps its constructor value when
                        // the field is absent or the message failed.
                        case 297: {
                            request.prompt = fieldReader.getString(
                                fieldKey);
                            break;
                        }
                    }
                }
            }
        }
        hub.dispatcher.post(request);
    }

    /** Handles watchlist pushes by forwarding the watchlist payload. */
    public final void pushWatchlist(Message2 message, BaseRecord record) {
        // The instanceof test also rejects a null record. A message without a default record is
        // dropped with no dispatch at all, while the other handlers always post something.
        if (message == null || !(record instanceof BaseRecord)
                || message.getRecord(EnvelopeType.DEFAULT) == null) {
            return;
        }

        // A switch on a null String throws NullPointerException, so a blank or missing subject is
        // mapped to "" first. That value matches no case and nothing is posted. Only the exact
        // subject "WATCHLIST" is forwarded.
        String watchlistCode = android.support.v4.media.session
            .g_2.n(record.subject)
            ? "" : record.subject;
        switch (watchlistCode) {
            case "WATCHLIST": {
                OutboundPushRequest request = new OutboundPushRequest(
                    record.action, message.type, message.success);
                request.sessionId = record.sessionId;
                request.userId = record.userId;
                request.channel = record.channel;
                request.statusCode = message.statusCode;
                request.statusText = message.statusText;
                request.timestamp = message.getTimestamp();
                request.tag = record.tag;
                hub.dispatcher.post(request);
                break;
            }
        }
    }

    /** Handles spread table pushes by rebuilding the spread table ranges. */
    public final void pushSpreadTables(Message2 message) {
        if (message == null) return;

        // Each table named in this push is reset once, on its first row. Later rows of the same
        // table then add to it instead of wiping earlier rows. Tables not named in the push are
        // left as they are.
        ArrayList<String> checkedTables = new ArrayList<>();
        RecordGroup group = message.getGroup(EnvelopeType.SPREADTABLE_INFO);
        if (group != null && group.hasRecords()) {
            for (FieldReader fieldReader : group.records) {
                String newTable = fieldReader.getString(
                    FieldKey.SPREAD_TABLE_CODE).trim();
                if (android.support.v4.media.session.g_2.n(
                        newTable)) continue;

                if (!checkedTables.contains(newTable)) {
                    ledger.resetTable(newTable);
                    checkedTables.add(newTable);
                }
                // A missing value defaults to NaN. Every comparison with NaN is false, so a row
                // missing any of the three values fails the range check below and is skipped.
                double value = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_VALUE,
                    Double.NaN, false);
                double priceFrom = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_PRICE_FROM,
                    Double.NaN, false);
                double priceTo = fieldReader.getDoubleOrDefault(
                    FieldKey.SPREAD_PRICE_TO,
                    Double.NaN, false);
                // A range is kept only if value > 0, priceFrom >= 0 and priceFrom < priceTo. For
                // example, value 0.05 from 10.0 to 20.0 is added, while 0.05 from 20.0 to 10.0 is
                // dropped.
                if (!(value > 0 && priceFrom >= 0 &&
                        priceFrom < priceTo)) {
                    continue;
                }
                ledger.addSpread(
                    newTable, value, priceFrom, priceTo);
            }

            // Commit runs once after all rows, and only when the group has records. A push with no
            // spread rows leaves the table store untouched.
            ledger.commit();
        }
    }

    /** Recomputes the cash balance of the account summary from its parts. */
    public final void updateCashBalance(Position2 item) {
        if (item == null) {
            return;
        }
        // calc cash balance
        double newValue = 0;
        // In every branch a NaN part counts as zero. For example, available 1000, receivable NaN
        // and advance 250 give a balance of 1250.
        if (session.selectedScope == BrokerType.HSC) {
            newValue += (Double.isNaN(item.hscAvailableCash)
                ? 0 : item.hscAvailableCash)
                + (Double.isNaN(item.hscReceivableCash)
                ? 0 : item.hscReceivableCash)
                + (Double.isNaN(item.hscAdvanceCash)
                ? 0 : item.hscAdvanceCash);
            item.setCashBalance(newValue);
        } else if (b2_2.b(config.cashMode) == 2) {
            return;
        } else {
            newValue += (Double.isNaN(item.availableCash)
                ? 0 : item.availableCash);
            newValue += (Double.isNaN(item.pendingCash)
                ? 0 : item.pendingCash);
            newValue += (Double.isNaN(item.receivableCash)
                ? 0 : item.receivableCash);
            newValue += (Double.isNaN(item.advanceCash)
                ? 0 : item.advanceCash);
            // The cash balance is set unconditionally, while the BGW fields below are compared
            // first and marked only when they change.
            item.setCashBalance(newValue);

            double newValue2 = 0;
            newValue2 += (Double.isNaN(item.bankBalanceBgw)
                ? 0 : item.bankBalanceBgw);
            newValue2 +=
                (Double.isNaN(item.bankPendingBgw)
                    ? 0 : item.bankPendingBgw);
            if (item.bankCashBalanceBgw != newValue2) {
                item.bankCashBalanceBgw = newValue2;
                item.markChanged(
                    ColumnType.BankCashBalanceBGW);
            }

            // This sum reads the bankCashBalanceBgw value written just above, so the two steps
            // must keep this order. For example, bank balance 500 plus bank pending 100 gives 600,
            // and adding pending BGW 50 gives a cash BGW of 650.
            double newValue3 = 0;
            newValue3 += (Double.isNaN(item.bankCashBalanceBgw)
                ? 0 : item.bankCashBalanceBgw);
            newValue3 +=
                (Double.isNaN(item.pendingCashBgw)
                    ? 0 : item.pendingCashBgw);
            if (item.cashBalanceBgw != newValue3) {
                item.cashBalanceBgw = newValue3;
                item.markChanged(ColumnType.CashBalanceBGW);
            }
        }
    }

    /** Handles stock-holding pushes by replacing the portfolio state in the data cache. */
    public final void pushStockHoldings(Message2 message, BaseRecord record) {
        if (message == null || record == null) {
            return;
        }
        ArrayList<StockPosition> portfolio = new ArrayList<>();
        if (message.success) {
            // Rows from all STOCK_HOLDING groups are gathered into one portfolio.
            for (RecordGroup group : message.getGroups(
                EnvelopeType.STOCK_HOLDING)) {
                for (FieldReader fieldReader : group.records) {
                    String stockCode = fieldReader.getString(
                        FieldKey.STOCK_CODE);
                    String accountId = fieldReader.getString(
                        FieldKey.CLIENT_ID);
                    String newValue = nullToEmpty(
                        fieldReader.getString(FieldKey.EXCHANGE_ID));
                    // In extended mode the exchange id is required as well. nullToEmpty turns a
                    // missing id into a blank, so this check rejects it.
                    if (android.support.v4.media.session.g_2.n(
                            accountId)
                            || android.support.v4.media.session
                            .g_2
                            .n(stockCode)
                            || (extendedMode && android.support.v4.media.session
                            .g_2.n(
                                newValue))) {
                        continue;
                    }
                    StockPosition job =
                        new StockPosition(accountId, stockCode,
                                              newValue);
                    for (FieldKey fieldKey :
                            fieldReader.fields.keySet()) {
                        applyField(
                            fieldReader, fieldKey, job);
                    }
                    // The receiving quantity is derived after all fields are applied, so it sees
                    // the row's final values.
                    if (extendedMode) {
                        updateReceivingQty(job);
                    }
                    portfolio.add(job);
                }
            }
        }
        // This also runs for a failed message, passing an empty portfolio.
        dataCache.replaceStockHoldings(
            portfolio, record.tag, message.type == AccountEnum.StockHoldingAll, false);

        // route as general app action
        OutboundPushRequest request = new OutboundPushRequest(
            record.action, message.type, message.success);
        request.sessionId = record.sessionId;
        request.userId = record.userId;
        request.channel = record.channel;
        request.statusCode = message.statusCode;
        request.statusText = message.statusText;
        request.timestamp = message.getTimestamp();
        request.serverTime = message.success
            ? message.getServerTime(session.person)
            : DateUtils.now();
        request.tag = record.tag;
        hub.dispatcher.post(request);
    }

}
