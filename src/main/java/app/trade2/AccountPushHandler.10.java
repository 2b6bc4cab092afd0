package app.trade2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.cache.BrokerDataCache;
import app.cache.SessionState;
import dates.DateUtils;
import app.delegate.AppBaseDelegate;
import app.delegate.StringRes;
import app.language.Language;
import app.model3.MarketInfo;
import model.InstrumentInfo;
import app.model2.SystemCode;
import app.model2.TimestampedEntry;
import app.config2.ProfileManager;
import protocol.AccountEnum;
import protocol.EnvelopeType;
import protocol.FieldKey;
import protocol.FieldReader;
import protocol.Message2;
import protocol.RecordGroup;
import app.model6.BaseRecord;
import app.model6.MarketRecord;
import response.OrderUpdate;
import response.PutThroughResult;
import response.TradeUpdate;
import app.trade3.MarginClient;
import app.trade3.Order;
import app.trade3.Trade;
import app.trade3.TradeSummary;
import types.ColumnType;
import types.MarketType;
import types.OrderSide;
import util.NumberUtils;

/**
 * Applies incoming trade messages to the order cache and session state, and posts result objects
 * to hub.responseHandler for request/response types. Branches are chosen by the ordinal of the
 * message type, so the order of the AccountEnum constants decides which case runs.
 */
public final class AccountPushHandler extends AxisAnnotationBase {
    public final AppBaseDelegate hub = (AppBaseDelegate) AppBaseDelegate.instance;
    public final ProfileManager config2 = ProfileManager.getInstance();

    /**
     * Every message, whatever its type, ends by removing the cache entry for its senderId. A
     * pending request is therefore consumed by the first response that carries its senderId. A
     * null message returns before anything is touched.
     */
    public final void handleMessage(Message2 message) {
        if (message == null) {
            return;
        }
        BaseRecord request = (BaseRecord) PortfolioManager.getPendingRequest(message.senderId);
        // A response that arrives as Unknown takes the type of the request it answers, so it
        // reaches the branch for what was sent. With no pending request it stays Unknown and falls
        // to the default branch.
        if (request != null && message.messageType.equals(AccountEnum.Unknown)) {
            message.messageType = request.messageType;
        }
        // A status code equal to ORE668, ignoring case, drops the stored refresh token before
        // dispatch. This happens whether or not any branch below handles the message.
        if (!android.support.v4.media.session.g_2.n(message.statusCode) && message.statusCode.equalsIgnoreCase("ORE668")) {
            PortfolioManager.refreshToken = null;
        }
        // Cases 36 and 37 share one handler. Types with no case are still removed from the pending
        // cache at the end.
        switch (message.messageType.ordinal()) {
            case 2: {
                // Without a MarketRecord request there is nothing to copy owner, tag or client
                // from. No update is posted and the message is dropped.
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord orderRequest = (MarketRecord) request;
                OrderUpdate orderUpdate = new OrderUpdate(orderRequest.requestId, message.messageType, message.success);
                orderUpdate.owner = orderRequest.owner;
                orderUpdate.tag = orderRequest.tag;
                orderUpdate.extra = orderRequest.extra;
                orderUpdate.statusCode = message.statusCode;
                orderUpdate.statusText = message.statusText;
                orderUpdate.timestamp = message.getTimestamp();
                orderUpdate.clientId = orderRequest.clientId;
                RecordGroup responses = message.getGroup(EnvelopeType.ORDER_RESP);
                if (responses != null && responses.hasRecords()) {
                    ArrayList<FieldReader> records = responses.records;
                    // Every response record counts toward totalCount. Only records whose
                    // RETURN_STATUS is exactly "1" count as successes. For example, three records
                    // with statuses 1, 0, 1 give totalCount 3 and successCount 2.
                    orderUpdate.totalCount = records.size();
                    orderUpdate.successCount = 0;
                    // only the first response record carries the order details
                    boolean first = true;
                    for (FieldReader record : records) {
                        String returnStatus = record.getString(FieldKey.RETURN_STATUS);
                        boolean accepted = !android.support.v4.media.session.g_2.n(returnStatus) && returnStatus.equals("1");
                        // Fields of the first record overwrite the statusCode and statusText
                        // copied from the message header. Later records only contribute to the
                        // success count.
                        if (first) {
                            for (FieldKey key : record.fields.keySet()) {
                                if (key == FieldKey.None) continue;
                                // Dispatch is by FieldKey ordinal, so reordering FieldKey
                                // constants silently changes which field fills which property.
                                switch (key.ordinal()) {
                                    case 3:
                                        orderUpdate.exchangeOrderId = record.getString(key);
                                        break;
                                    case 12:
                                        orderUpdate.orderRef = record.getString(key);
                                        break;
                                    case 39:
                                        orderUpdate.amount = NumberUtils.parseNumber(record.getString(key));
                                        break;
                                    case 40:
                                        orderUpdate.statusCode = record.getString(key);
                                        break;
                                    case 41:
                                        orderUpdate.statusText = record.getText(key);
                                        break;
                                    case 235:
                                        String holdFlag = record.getString(key);
                                        // Only the exact value "H" marks the order as held. Any
                                        // other value, including lowercase, leaves it not held.
                                        orderUpdate.held = !android.support.v4.media.session.g_2.n(holdFlag) && holdFlag.equals("H");
                                        break;
                                }
                            }
                            first = false;
                        }
                        if (accepted) {
                            orderUpdate.successCount++;
                        }
                    }
                }
                // The local order is only written on overall success with an exchange order id
                // present. A failed or partial response still gets its update posted below.
                if (message.success && !android.support.v4.media.session.g_2.n(orderUpdate.exchangeOrderId)) {
                    String orderRef = orderUpdate.orderRef;
                    BrokerDataCache orderCache = dataCache;
                    Order order;
                    boolean isNew;
                    // The existence check decides whether the filled-in order has to be added to
                    // the cache afterwards. An order already cached is updated in place.
                    if (orderCache.containsOrder(orderRef, false, false)) {
                        order = orderCache.getOrCreateOrder(orderRef, false, false, false);
                        isNew = false;
                    } else {
                        order = new Order(orderRef);
                        isNew = true;
                    }
                    order.setClientId(orderRequest.clientId);
                    order.setStockCode(orderRequest.stockCode);
                    order.setMarket(orderRequest.market);
                    order.setSide(orderRequest.buy ? OrderSide.Buy : OrderSide.Sell);
                    long quantity = orderRequest.quantity;
                    // Qty is notified only on a real change, so listeners are not woken when the
                    // quantity is unchanged.
                    if (order.quantity != quantity) {
                        order.quantity = quantity;
                        order.notifyChanged(ColumnType.Qty);
                    }
                    order.setPrice(orderRequest.price);
                    order.setOrderType(orderRequest.orderType);
                    order.setExchangeOrderId(orderUpdate.exchangeOrderId);
                    // A new order is added only after every field is set, so the cache never holds
                    // it half filled.
                    if (isNew) {
                        orderCache.addOrder(order, false, false);
                    }
                }
                // Posted in every outcome, including failure and an empty ORDER_RESP group.
                hub.responseHandler.post(orderUpdate);
                break;
            }
            case 4: {
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord orderRequest = (MarketRecord) request;
                OrderUpdate orderUpdate = new OrderUpdate(orderRequest.requestId, message.messageType, message.success);
                orderUpdate.owner = orderRequest.owner;
                orderUpdate.tag = orderRequest.tag;
                orderUpdate.extra = orderRequest.extra;
                orderUpdate.statusCode = message.statusCode;
                orderUpdate.statusText = message.statusText;
                orderUpdate.timestamp = message.getTimestamp();
                orderUpdate.clientId = orderRequest.clientId;
                // The ids start as those of the original request. On success they are replaced by
                // any values in the DEFAULT record.
                orderUpdate.exchangeOrderId = orderRequest.exchangeOrderId;
                orderUpdate.orderRef = orderRequest.orderRef;
                if (message.success) {
                    FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : record.fields.keySet()) {
                            if (key == FieldKey.None) continue;
                            switch (key.ordinal()) {
                                case 3:
                                    orderUpdate.exchangeOrderId = record.getString(key);
                                    break;
                                case 12:
                                    orderUpdate.orderRef = record.getString(key);
                                    break;
                            }
                        }
                    }
                }
                // The send time is filled only for this message type, using the session time zone.
                orderUpdate.sendTime = message.getSendTime(PortfolioManager.timeZone);
                hub.responseHandler.post(orderUpdate);
                break;
            }
            case 5:
                processType5(message, request);
                break;
            case 6:
                processType6(message, request);
                break;
            case 7:
                processType7(message, request);
                break;
            case 8: {
                if (!(request instanceof MarketRecord)) {
                    break;
                }
                MarketRecord tradeRequest = (MarketRecord) request;
                TradeUpdate tradeUpdate = new TradeUpdate(tradeRequest.requestId, message.messageType, message.success);
                tradeUpdate.owner = tradeRequest.owner;
                tradeUpdate.tag = tradeRequest.tag;
                tradeUpdate.extra = tradeRequest.extra;
                tradeUpdate.statusCode = message.statusCode;
                tradeUpdate.statusText = message.statusText;
                tradeUpdate.timestamp = message.getTimestamp();
                tradeUpdate.clientId = tradeRequest.clientId;
                tradeUpdate.buy = tradeRequest.buy;
                tradeUpdate.boardType = tradeRequest.boardType;
                tradeUpdate.stockCode = tradeRequest.stockCode;
                // Cleared explicitly so that a failed response carries no execution id.
                tradeUpdate.executionId = null;
                tradeUpdate.orderType = tradeRequest.orderType;
                tradeUpdate.validity = tradeRequest.validity;
                tradeUpdate.validUntil = tradeRequest.validUntil;
                tradeUpdate.triggerType = tradeRequest.triggerType;
                tradeUpdate.triggerPrice = tradeRequest.triggerPrice;
                // Quantity starts from the request. It is notified only on change, and may be
                // replaced by the order record below.
                Long requestQuantity = tradeRequest.quantity;
                if (tradeUpdate.quantity != requestQuantity.longValue()) {
                    tradeUpdate.quantity = requestQuantity;
                    tradeUpdate.onQuantityChanged();
                }
                if (message.success) {
                    // In vietnamMode the order fields come from the DEFAULT envelope. Otherwise
                    // they come from the ORDER envelope.
                    FieldReader orderRecord = message.getRecord(AxisAnnotationBase.vietnamMode ? EnvelopeType.DEFAULT : EnvelopeType.ORDER);
                    if (orderRecord != null) {
                        for (FieldKey key : orderRecord.fields.keySet()) {
                            if (key == FieldKey.None) continue;
                            switch (key.ordinal()) {
                                case 5:
                                    tradeUpdate.executionId = orderRecord.getString(key);
                                    continue;
                                case 10: {
                                    Long quantity = orderRecord.getLong(key);
                                    if (tradeUpdate.quantity != quantity.longValue()) {
                                        tradeUpdate.quantity = quantity;
                                        tradeUpdate.onQuantityChanged();
                                    }
                                    continue;
                                }
                                case 11:
                                    // The factor is set before the raw price each time the price
                                    // field appears. It is 1000 in vietnamMode and 1 otherwise.
                                    tradeUpdate.setPriceFactor(AxisAnnotationBase.vietnamMode ? 1000.0d : 1.0d);
                                    tradeUpdate.setRawPrice(orderRecord.getDouble(key));
                                    continue;
                                case 16:
                                    // Any side value other than exactly "S" is treated as a buy.
                                    tradeUpdate.buy = !orderRecord.getString(key).equals("S");
                                    continue;
                                case 38:
                                    tradeUpdate.orderType = orderRecord.getString(key);
                                    continue;
                                case 65:
                                    // Parsed with pattern yyyyMMdd-HHmmss in the session time
                                    // zone.
                                    tradeUpdate.tradeTime = orderRecord.getDate(key, "yyyyMMdd-HHmmss", PortfolioManager.timeZone);
                                    continue;
                                case 76: {
                                    Double matchPrice = orderRecord.getDouble(key);
                                    if (tradeUpdate.matchPrice != matchPrice.doubleValue()) {
                                        tradeUpdate.matchPrice = matchPrice;
                                        tradeUpdate.onMatchPriceChanged();
                                    }
                                    continue;
                                }
                                case 94:
                                    tradeUpdate.multiplier = orderRecord.getDouble(key);
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    TradeSummary companyCharge = new TradeSummary();
                    FieldReader defaultRecord = message.getRecord(EnvelopeType.DEFAULT);
                    double basePrice;
                    // Price and multiplier in the DEFAULT record override those from the order
                    // record. A missing multiplier becomes NaN here. Every key, including None, is
                    // also passed to applyQuoteField to fill the company charge.
                    if (defaultRecord != null) {
                        for (FieldKey key : defaultRecord.fields.keySet()) {
                            if (key != FieldKey.None) {
                                switch (key.ordinal()) {
                                    case 11:
                                        tradeUpdate.setPriceFactor(AxisAnnotationBase.vietnamMode ? 1000.0d : 1.0d);
                                        tradeUpdate.setRawPrice(defaultRecord.getDouble(key));
                                        break;
                                    case 94:
                                        tradeUpdate.multiplier = defaultRecord.getDoubleOrDefault(key, Double.NaN, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            applyQuoteField(defaultRecord, key, companyCharge);
                        }
                        String orderType = tradeUpdate.orderType;
                        // Order types 203, 204 and 206 charge on the match price. All others
                        // charge on the order price. Without a DEFAULT record the base price is 0.
                        if (orderType != null && (orderType.equals("203") || orderType.equals("204") || orderType.equals("206"))) {
                            basePrice = tradeUpdate.matchPrice;
                        } else {
                            basePrice = tradeUpdate.orderPrice;
                        }
                    } else {
                        basePrice = 0.0d;
                    }
                    ArrayList<TradeSummary> commissions = new ArrayList<>();
                    RecordGroup commissionGroup = message.getGroup(EnvelopeType.COMMISSION_DETAIL);
                    if (commissionGroup != null && commissionGroup.hasRecords()) {
                        for (FieldReader commissionRecord : commissionGroup.records) {
                            TradeSummary commission = new TradeSummary();
                            for (FieldKey key : commissionRecord.fields.keySet()) {
                                applyQuoteField(commissionRecord, key, commission);
                            }
                            commissions.add(commission);
                        }
                    }
                    // The multiplier can be NaN (see the DEFAULT record branch). The gross amount
                    // is then NaN, the comparison below is false, and the net amount ends up 0.
                    double multiplier = tradeUpdate.multiplier;
                    tradeUpdate.totalCharges = 0.0d;
                    ArrayList<TradeSummary> charges = tradeUpdate.charges;
                    if (commissions.size() > 0) {
                        for (TradeSummary commission : commissions) {
                            calculateCharge(commission, basePrice, tradeUpdate.quantity, multiplier);
                            // Charges whose amount is NaN are still listed, but they are left out
                            // of the total.
                            if (!Double.isNaN(commission.amount)) {
                                tradeUpdate.totalCharges += commission.amount;
                            }
                            charges.add(commission);
                        }
                    }
                    // The company charge is listed and computed only when simplifiedChineseEnabled
                    // is set. Its amount is still added to the total below whenever it is a
                    // number, even when it is not listed.
                    if (AxisAnnotationBase.simplifiedChineseEnabled) {
                        companyCharge.label = StringRes.LBL_COMPANY_CHARGES;
                        companyCharge.roundingMode = -2;
                        companyCharge.decimals = 3;
                        calculateCharge(companyCharge, basePrice, tradeUpdate.quantity, multiplier);
                        charges.add(companyCharge);
                    }
                    if (!Double.isNaN(companyCharge.amount)) {
                        tradeUpdate.totalCharges += companyCharge.amount;
                    }
                    // Gross is base price times quantity times multiplier, rounded with 3 and -2.
                    // For example, 12.5 × 1000 × 1 gives 12500. With charges of 37.5, a buy nets
                    // 12537.5 and a sell nets 12462.5.
                    double grossAmount = roundValue(basePrice * tradeUpdate.quantity * multiplier, 3, -2);
                    double netAmount;
                    // A zero or negative gross, or a NaN one, gives a net amount of 0 rather than
                    // a negative value.
                    if (grossAmount > 0.0d) {
                        double totalCharges = tradeUpdate.totalCharges;
                        netAmount = tradeUpdate.buy ? grossAmount + totalCharges : grossAmount - totalCharges;
                    } else {
                        netAmount = 0.0d;
                    }
                    tradeUpdate.netAmount = netAmount;
                }
                hub.responseHandler.post(tradeUpdate);
                break;
            }
            case 11: {
                FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : record.fields.keySet()) {
                        applyType11Field(record, key);
                    }
                }
                break;
            }
            case 12: {
                // The odd-lot flag on VNIDX is cleared on every message of this type, before the
                // logon fields are applied. It is notified only if it was set.
                MarketInfo vnIndexInfo = PortfolioManager.getFutureInfo("VNIDX");
                if (vnIndexInfo != null && vnIndexInfo.oddLotTradeAllowed) {
                    vnIndexInfo.oddLotTradeAllowed = false;
                    vnIndexInfo.notifyChanged(ColumnType.IsAllowOddLotTrade);
                }
                FieldReader logonRecord = message.getRecord(EnvelopeType.DEFAULT);
                if (logonRecord != null && logonRecord.hasFields()) {
                    for (FieldKey key : logonRecord.fields.keySet()) {
                        applyLogonField(logonRecord, key);
                    }
                }
                FieldReader custodyRecord = message.getRecord(EnvelopeType.CLIENT_INFO_SIMPLE);
                if (custodyRecord != null) {
                    FieldKey custodyKey = FieldKey.CUSTODY_ID;
                    if (custodyRecord.hasField(custodyKey)) {
                        PortfolioManager.custodyId = custodyRecord.getString(custodyKey);
                    }
                }
                // This handler also runs for the standalone type 69 case, so its effects repeat
                // for each message of this type.
                processType69(message);
                if (AxisAnnotationBase.vietnamMode) {
                    RecordGroup marketSupport = message.getGroup(EnvelopeType.MARKET_SUPPORT);
                    ArrayList<TimestampedEntry> supportEntries;
                    if (marketSupport != null) {
                        supportEntries = new ArrayList<>();
                        for (FieldReader record : marketSupport.records) {
                            String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                            String orderTypes = record.getString(FieldKey.ORDER_TYPE_SUPPORT);
                            // 1 is the fallback passed to parseLong for the lot size.
                            long lotSize = NumberUtils.parseLong(1L, record.getString(FieldKey.LOT_SIZE), true);
                            // An entry needs both an exchange id and a set of order types. Rows
                            // missing either are skipped.
                            if (!android.support.v4.media.session.g_2.n(exchangeId)
                                    && !android.support.v4.media.session.g_2.n(orderTypes)) {
                                // The lot size travels in the timestamp slot of TimestampedEntry.
                                // The loop below reads it back from entry.timestamp.
                                supportEntries.add(new TimestampedEntry(exchangeId, orderTypes, lotSize));
                            }
                        }
                    } else {
                        supportEntries = null;
                    }
                    if (supportEntries != null && supportEntries.size() > 0) {
                        for (TimestampedEntry entry : supportEntries) {
                            short exchangeCode = parseExchangeCode(entry.key);
                            MarketInfo marketInfo = PortfolioManager.getExchangeFutureInfo(exchangeCode);
                            if (marketInfo != null) {
                                // The market info is reset before the lot size is stored. Only
                                // positive lot sizes with a non-empty order-type key are put, and
                                // the write happens while holding the map's lock.
                                marketInfo.reset();
                                String orderTypes = entry.value;
                                long lotSize = entry.timestamp;
                                synchronized (marketInfo.lotSizes) {
                                    marketInfo.lotSizes.size();
                                    if (!android.support.v4.media.session.g_2.n(orderTypes) && lotSize > 0L) {
                                        marketInfo.lotSizes.put(orderTypes, lotSize);
                                    }
                                }
                            }
                        }
                    }
                }
                SessionState session = PortfolioManager;
                // Annotations are cleared before the system codes are applied again. Codes absent
                // from this message therefore disappear instead of lingering.
                session.clearFuturesAnnotations();
                RecordGroup origin = message.getGroup(EnvelopeType.ORIGIN);
                ArrayList<SystemCode> systemCodes;
                if (origin != null) {
                    systemCodes = new ArrayList<>();
                    for (FieldReader record : origin.records) {
                        String code = record.getString(FieldKey.SYS_CODE);
                        String englishDesc = record.getString(FieldKey.SYS_CODE_EDESC);
                        String localDesc = record.getString(FieldKey.SYS_CODE_LDESC);
                        // A code is kept only with both a code and an English description. The
                        // local description may be missing.
                        if (!android.support.v4.media.session.g_2.n(code)
                                && !android.support.v4.media.session.g_2.n(englishDesc)) {
                            systemCodes.add(new SystemCode(code, englishDesc, localDesc));
                        }
                    }
                } else {
                    systemCodes = null;
                }
                if (systemCodes != null && systemCodes.size() > 0) {
                    for (SystemCode systemCode : systemCodes) {
                        String code = systemCode.code;
                        session.setStockAnnotation(code, systemCode.englishDesc, Language.English);
                        // The local description goes under Vietnamese in vietnamMode and
                        // Traditional Chinese otherwise. The Simplified Chinese text is converted
                        // from it.
                        Language language = AxisAnnotationBase.vietnamMode ? Language.Vietnam : Language.TraditionalChinese;
                        String localDesc = systemCode.localDesc;
                        session.setStockAnnotation(code, localDesc, language);
                        if (AxisAnnotationBase.simplifiedChineseEnabled) {
                            session.setStockAnnotation(code, NumberUtils.toSimplifiedChinese(localDesc), Language.SimplifiedChinese);
                        }
                    }
                }
                // Clients come from the single CLIENT_INFO_SIMPLE record first, then from
                // GROUP_CLIENT_LIST. A client present in both is processed twice and listed twice
                // in clientIds.
                ArrayList<InstrumentInfo> clientInfos = new ArrayList<>();
                FieldReader simpleClientRecord = message.getRecord(EnvelopeType.CLIENT_INFO_SIMPLE);
                if (simpleClientRecord != null) {
                    String clientId = simpleClientRecord.getString(FieldKey.CLIENT_ID);
                    if (!android.support.v4.media.session.g_2.n(clientId)) {
                        InstrumentInfo info = new InstrumentInfo(clientId);
                        for (FieldKey key : simpleClientRecord.fields.keySet()) {
                            Message2.applyClientField(simpleClientRecord, key, info);
                        }
                        clientInfos.add(info);
                    }
                }
                RecordGroup groupClients = message.getGroup(EnvelopeType.GROUP_CLIENT_LIST);
                if (groupClients != null) {
                    for (FieldReader record : groupClients.records) {
                        String clientId = record.getString(FieldKey.CLIENT_ID);
                        if (!android.support.v4.media.session.g_2.n(clientId)) {
                            InstrumentInfo info = new InstrumentInfo(clientId);
                            for (FieldKey key : record.fields.keySet()) {
                                Message2.applyClientField(record, key, info);
                            }
                            clientInfos.add(info);
                        }
                    }
                }
                if (clientInfos.size() > 0) {
                    ArrayList<String> clientIds = new ArrayList<>();
                    for (InstrumentInfo info : clientInfos) {
                        if (!android.support.v4.media.session.g_2.n(info.clientId)) {
                            String clientId = info.clientId;
                            clientIds.add(clientId);
                            // Each client is created if absent. Names, code type, SBL level,
                            // category and permission flags are then overwritten from this
                            // message.
                            MarginClient client = dataCache.getOrCreateClient(clientId, true);
                            client.setName(Language.English, info.englishName);
                            client.setName(AxisAnnotationBase.vietnamMode ? Language.Vietnam : Language.TraditionalChinese, info.localName);
                            if (AxisAnnotationBase.simplifiedChineseEnabled) {
                                client.setName(Language.SimplifiedChinese, NumberUtils.toSimplifiedChinese(info.localName));
                            }
                            client.setCodeType(parseCodeType(info.codeType));
                            int sblLevel;
                            if (android.support.v4.media.session.g_2.n(info.sblFlag)) {
                                sblLevel = 1;
                            } else {
                                int sblIndex = -1;
                                // The hashCode switch is guarded by equals. A maps to level 2, B
                                // to 4 and L to 3. N, any other value, or a missing flag gives
                                // level 1.
                                switch (info.sblFlag.hashCode()) {
                                    case 65:
                                        if (info.sblFlag.equals("A")) {
                                            sblIndex = 0;
                                        }
                                        break;
                                    case 66:
                                        if (info.sblFlag.equals("B")) {
                                            sblIndex = 1;
                                        }
                                        break;
                                    case 76:
                                        if (info.sblFlag.equals("L")) {
                                            sblIndex = 2;
                                        }
                                        break;
                                    case 78:
                                        if (info.sblFlag.equals("N")) {
                                            sblIndex = 3;
                                        }
                                        break;
                                }
                                switch (sblIndex) {
                                    case 0:
                                        sblLevel = 2;
                                        break;
                                    case 1:
                                        sblLevel = 4;
                                        break;
                                    case 2:
                                        sblLevel = 3;
                                        break;
                                    default:
                                        sblLevel = 1;
                                        break;
                                }
                            }
                            // The SBL level and each flag below are notified only when their value
                            // actually changes.
                            if (client.sblLevel != sblLevel) {
                                client.sblLevel = sblLevel;
                                client.notifyChanged(ColumnType.SBL);
                            }
                            client.setCategory(info.category);
                            // Each permission flag falls back to false when its value does not
                            // parse.
                            boolean s = NumberUtils.parseBoolean(info.bankGatewayFlag, false);
                            if (client.allowBankGateway != s) {
                                client.allowBankGateway = s;
                                client.notifyChanged(ColumnType.IsAllowBankGateway);
                            }
                            boolean s2 = NumberUtils.parseBoolean(info.ocwFlag, false);
                            if (client.allowOcw != s2) {
                                client.allowOcw = s2;
                                client.notifyChanged(ColumnType.IsAllowOCW);
                            }
                            boolean s3 = NumberUtils.parseBoolean(info.ciaFlag, false);
                            if (client.allowCia != s3) {
                                client.allowCia = s3;
                                client.notifyChanged(ColumnType.IsAllowCIA);
                            }
                            boolean s4 = NumberUtils.parseBoolean(info.octFlag, false);
                            if (client.allowOct != s4) {
                                client.allowOct = s4;
                                client.notifyChanged(ColumnType.IsAllowOCT);
                            }
                            boolean s5 = NumberUtils.parseBoolean(info.rightSubFlag, false);
                            if (client.allowRightSub != s5) {
                                client.allowRightSub = s5;
                                client.notifyChanged(ColumnType.IsAllowRightSub);
                            }
                            boolean s6 = NumberUtils.parseBoolean(info.monthRptFlag, false);
                            if (client.allowMonthRpt != s6) {
                                client.allowMonthRpt = s6;
                                client.notifyChanged(ColumnType.IsAllowMonthRpt);
                            }
                            boolean s7 = NumberUtils.parseBoolean(info.tPlusFlag, false);
                            if (client.tPlus != s7) {
                                client.tPlus = s7;
                                client.notifyChanged(ColumnType.TPlusFlag);
                            }
                            double dayTradeLevel = info.dayTradeLevel;
                            if (client.dayTradeLevel != dayTradeLevel) {
                                client.dayTradeLevel = dayTradeLevel;
                                client.notifyChanged(ColumnType.DayTradeLevel);
                            }
                        }
                    }
                    // Client groups are replaced only when at least one client was read. A message
                    // with no clients leaves the groups as they were.
                    PortfolioManager.setClientGroups(clientIds, false, false);
                }
                if (AxisAnnotationBase.vietnamMode) {
                    SessionState indexSession = PortfolioManager;
                    MarketInfo vnIndexMarket = indexSession.getFutureInfo("VNIDX");
                    if (vnIndexMarket != null) {
                        // In vietnamMode, fixed order-type code lists are assigned to the three
                        // index markets on every message of this type. Any list set earlier is
                        // replaced.
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        orderTypeCodes.add("01");
                        orderTypeCodes.add("06");
                        orderTypeCodes.add("08");
                        vnIndexMarket.setOrderTypeCodes(orderTypeCodes);
                    }
                    MarketInfo hnxIndexMarket = indexSession.getFutureInfo("HNXIDX");
                    if (hnxIndexMarket != null) {
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        orderTypeCodes.add("06");
                        orderTypeCodes.add("011");
                        orderTypeCodes.add("010");
                        orderTypeCodes.add("08");
                        hnxIndexMarket.setOrderTypeCodes(orderTypeCodes);
                    }
                    MarketInfo upcomIndexMarket = indexSession.getFutureInfo("UPCOMIDX");
                    if (upcomIndexMarket != null) {
                        ArrayList<String> orderTypeCodes = new ArrayList<>();
                        orderTypeCodes.add("04");
                        upcomIndexMarket.setOrderTypeCodes(orderTypeCodes);
                    }
                }
                break;
            }
            case 14:
                processType14(message, request);
                break;
            case 15:
                processType15(message, request);
                break;
            case 16:
                processType16(message, request);
                break;
            case 20:
                processType20(message, request);
                break;
            case 21:
                processType21(message, request);
                break;
            case 23:
                processType23(message, request);
                break;
            case 24:
                processType24(message);
                break;
            case 25: {
                // Each trigger may hold several ORDER_REBUILD subgroups. Every rebuilt order in a
                // trigger receives its own copy of the trades built from that trigger's
                // ORDER_DETAIL subgroups.
                ArrayList<RecordGroup> triggers = message.getGroups(EnvelopeType.ORDER_REBUILD_TRIGGER);
                ArrayList<Order> rebuiltOrders = new ArrayList<>();
                for (RecordGroup trigger : triggers) {
                    for (RecordGroup rebuild : trigger.getSubGroups(EnvelopeType.ORDER_REBUILD)) {
                        FieldReader record = rebuild.firstRecord();
                        String refSeqNum;
                        Order order;
                        // A rebuild without a REF_SEQ_NUM yields no order, and that trigger's
                        // details are skipped for it.
                        if (record != null && !android.support.v4.media.session.g_2.n(refSeqNum = record.getString(FieldKey.REF_SEQ_NUM))) {
                            order = new Order(refSeqNum);
                            for (FieldKey key : record.fields.keySet()) {
                                applyOrderField(record, key, order);
                            }
                            MarketType marketType = resolveMarketType(order.exchangeId, order.boardCode);
                            // a local market type is refined by a lookup on the stock code
                            if (marketType == MarketType.Local) {
                                MarketType stockMarketType = resolveMarketType(order.stockCode, null);
                                // When the stock code lookup gives None, the market stays Local.
                                if (stockMarketType != MarketType.None) {
                                    marketType = stockMarketType;
                                }
                            }
                            order.setMarket(marketType);
                        } else {
                            order = null;
                        }
                        if (order != null) {
                            ArrayList<Trade> trades = new ArrayList<>();
                            for (RecordGroup detail : trigger.getSubGroups(EnvelopeType.ORDER_DETAIL)) {
                                FieldReader detailRecord = detail.firstRecord();
                                if (detailRecord != null) {
                                    String matchNum = detailRecord.getString(FieldKey.MATCH_NUM);
                                    if (!android.support.v4.media.session.g_2.n(matchNum)) {
                                        Trade trade = new Trade(matchNum);
                                        for (FieldKey key : detailRecord.fields.keySet()) {
                                            applyTradeField(detailRecord, key, trade);
                                        }
                                        trades.add(trade);
                                    }
                                }
                            }
                            // The trade list is replaced wholesale rather than merged, and
                            // listeners are told afterwards.
                            order.setTrades(trades);
                            onOrderTradesUpdated(order);
                            rebuiltOrders.add(order);
                        }
                    }
                }
                // All rebuilt orders go to the cache in one call, which is made even when the list
                // is empty.
                dataCache.addOrders(rebuiltOrders, false, false, false);
                break;
            }
            case 26:
                android.support.v4.media.e_2.h("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;
            case 27: {
                Iterator<RecordGroup> groups = message.getGroups(EnvelopeType.ORDER).iterator();
                while (groups.hasNext()) {
                    for (FieldReader record : groups.next().records) {
                        String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                        String clientId = record.getString(FieldKey.CLIENT_ID);
                        String stockCode = record.getString(FieldKey.STOCK_CODE);
                        String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                        BrokerDataCache orderCache = dataCache;
                        Order order;
                        // A known order is updated in place. An unknown one is seeded with
                        // exchange, stock and client and added to the cache before its fields are
                        // applied.
                        if (orderCache.containsOrder(refSeqNum, false, false)) {
                            order = orderCache.getOrCreateOrder(refSeqNum, false, false, false);
                        } else {
                            order = new Order(refSeqNum);
                            order.setExchangeId(exchangeId);
                            order.setStockCode(stockCode);
                            order.setClientId(clientId);
                            orderCache.addOrder(order, false, false);
                        }
                        if (order != null) {
                            for (FieldKey key : record.fields.keySet()) {
                                // LAST_TXN_TIME is skipped in this loop because it is applied on
                                // its own after the market is set.
                                if (key != FieldKey.LAST_TXN_TIME) {
                                    applyOrderField(record, key, order);
                                }
                            }
                            // Resolved after the fields are applied, so the exchange id, board
                            // code and stock code come from this record.
                            MarketType marketType = resolveMarketType(order.exchangeId, order.boardCode);
                            if (marketType == MarketType.Local) {
                                MarketType stockMarketType = resolveMarketType(order.stockCode, null);
                                if (stockMarketType != MarketType.None) {
                                    marketType = stockMarketType;
                                }
                            }
                            order.setMarket(marketType);
                            // the last transaction time is applied after all other fields
                            applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
                        }
                    }
                }
                break;
            }
            case 28:
                for (RecordGroup detail : message.getGroups(EnvelopeType.ORDER_DETAIL)) {
                    // This case relies on each ORDER_DETAIL group having a first record.
                    FieldReader record = detail.firstRecord();
                    String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                    String matchNum = record.getString(FieldKey.MATCH_NUM);
                    Order order = dataCache.getOrCreateOrder(refSeqNum, false, false, false);
                    // Details are dropped for orders the cache does not return, and for records
                    // without a match number.
                    if (order != null && !android.support.v4.media.session.g_2.n(matchNum)) {
                        // A trade is matched by match number. An existing trade is updated, and a
                        // new one is created otherwise.
                        Trade trade = order.getOrCreateTrade(matchNum);
                        for (FieldKey key : record.fields.keySet()) {
                            applyTradeField(record, key, trade);
                        }
                        onOrderTradesUpdated(order);
                    }
                }
                break;
            case 29:
                processType29(message, request);
                break;
            case 30:
                processType30(message, request);
                break;
            case 31:
                processType31(message, request);
                break;
            case 32:
                processType32(message, request);
                break;
            case 33:
                processType33(message, request);
                break;
            case 34:
                processType34(message, request);
                break;
            case 35:
                processType35(message, request);
                break;
            case 36:
            case 37:
                processType36(message, request);
                break;
            case 38:
                processType38(message, request);
                break;
            case 39:
                processType39(message);
                break;
            case 40:
                processType40(message, request);
                break;
            case 41:
                processType41(message, request);
                break;
            case 43:
                processType43(message, request);
                break;
            case 44:
                processType44(message, request);
                break;
            case 45:
                processType45(message, request);
                break;
            case 47:
                processType47(message, request);
                break;
            case 48:
                processType48(message, request);
                break;
            case 49:
                processType49(message, request);
                break;
            case 50: {
                // The instanceof test also rejects a null request.
                if (!(request instanceof BaseRecord)) {
                    break;
                }
                PutThroughResult result = new PutThroughResult(request.requestId, message.messageType, message.success);
                result.owner = request.owner;
                result.tag = request.tag;
                result.extra = request.extra;
                result.statusCode = message.statusCode;
                result.statusText = message.statusText;
                result.timestamp = message.getTimestamp();
                result.clientId = request.clientId;
                hub.responseHandler.post(result);
                break;
            }
            case 56:
                processType56(message, request);
                break;
            case 57:
                processType57(message, request);
                break;
            case 58:
                processType58(message, request);
                break;
            case 60:
                processType60(message, request);
                break;
            case 61:
                processType61(message, request);
                break;
            case 62:
                processType62(message, request);
                break;
            case 63:
                processType63(message, request);
                break;
            case 65:
                processType65(message);
                break;
            case 67: {
                FieldReader record = message.getRecord(EnvelopeType.DEFAULT);
                if (record != null) {
                    boolean noServerId = android.support.v4.media.session.g_2.n(record.getString(FieldKey.SERVER_ID));
                    SessionState session = PortfolioManager;
                    if (!noServerId) {
                        session.getClass();
                    }
                    String sendTime = record.getString(FieldKey.SEND_TIME);
                    if (!android.support.v4.media.session.g_2.n(sendTime)) {
                        // A send time split into exactly three parts gets its seconds padded to
                        // two digits, so 7 becomes 07 and matches the HH:mm:ss part of the
                        // pattern. 0 is the fallback passed to parseInt.
                        String[] parts = sendTime.split(":");
                        if (parts.length == 3) {
                            int seconds = NumberUtils.parseInt(0, parts[2], false);
                            sendTime = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], Integer.valueOf(seconds));
                        }
                        android.support.v4.media.e_2.h("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", sendTime));
                        Date date = NumberUtils.parseDate(session.timeZone, sendTime, "MM/dd/yyyy HH:mm:ss");
                        // The server time is set only when the parsed date is not empty.
                        if (!DateUtils.isEmpty(date)) {
                            session.getFutureInfo("SI_G2Trade").setServerTime(date);
                        }
                    }
                }
                break;
            }
            case 69:
                processType69(message);
                break;
            case 70:
                processType70(message);
                break;
            case 71:
                dataCache.reload(false, false);
                break;
            case 73: {
                BrokerDataCache orderCache = dataCache;
                orderCache.reload(false, false);
                // Unlike type 71, this type also resets requestCount after reloading.
                orderCache.requestCount = 0;
                break;
            }
            default:
                break;
        }
        // Latency is logged only for messages that answered a pending request.
        if (request != null) {
            android.support.v4.media.e_2.h("G2DataMgr",
                    String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(message.senderId),
                    Double.valueOf(DateUtils.elapsedSeconds(request.startTime)), message.messageType.toString()));
        }
        // Runs after every branch, including unhandled types and responses whose request was of
        // the wrong kind.
        PortfolioManager.removeCacheEntry(message.senderId);
    }
}
