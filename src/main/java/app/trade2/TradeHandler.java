/*
 * Turns the replies of one server connection into cache updates and page notifications. The
 * constructor starts a ReceiveThread worker named for the mode. handleMessage is the entry point:
 * for a successful reply it picks loaders by request type, which fill SessionState,
 * MarketDataStore and BrokerDataCache. It then loads any orders in the body and posts an
 * OutboundPushRequest to the app controller, for failures too. Every client id written is the
 * account number plus "(SO)" when futuresMode is true or "(F)" when it is false, so the two
 * servers' accounts never share a cache key.
 */
package app.trade2;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import app.cache.BrokerDataCache;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config2.EventQueues;
import app.delegate.AppBaseDelegate;
import app.feedmsg.ReceivedMessage;
import app.host.AppHost;
import app.language.Language;
import app.message.AccountEnum;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.model3.MarketInfo;
import app.model4.FundCfg;
import app.model4.Holding;
import app.model4.OptionSeries;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model4.TradeCfg;
import app.push.OutboundPushRequest;
import app.request.RequestType;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.trade3.Order;
import app.trade3.CurrencyPosition;
import app.trade3.Request;
import app.trade3.StockPosition;
import app.trade3.Trade;
import app.types.ColumnType;
import app.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the replies of one G2FF client (futures, or stock options in futuresMode) off the
 * network thread: their data goes into the caches the screens show, then each goes to the page
 * that sent the request as an OutboundPushRequest.
 */
public final class TradeHandler {
    /**
     * True makes this handler treat replies as stock options: "(SO)" ids, the stockOpt and spread
     * collections, and the extra FundCfgs.
     */
    public boolean futuresMode;
    public final EventQueues queues;
    public final ReceiveThread worker;

    /**
     * Both fields are assigned before the worker starts, so the thread, which is handed this
     * instance, never sees them unset.
     */
    public TradeHandler(boolean futuresMode) {
        this.futuresMode = futuresMode;
        this.queues = EventQueues.getInstance();
        // The thread name follows the mode: "G2SOFProcessThread" for stock options,
        // "G2FFProcessThread" for futures.
        this.worker = new ReceiveThread(this, futuresMode ? "G2SOFProcessThread" : "G2FFProcessThread");
        this.worker.start();
    }

    /**
     * A message without a reply is dropped silently, and no page is notified.
     */
    public final void handleMessage(ReceivedMessage message) {
        if (message == null || message.reply == null) {
            return;
        }
        AppHost reply = message.reply;
        LogAndJsonUtils.logInfo("TradeHandler", "Reply %s [%d] %s", reply.requestType.toString(), reply.requestId,
                reply.isSuccess() ? "OK" : "FAIL");
        // The secondary handler (futuresMode) has the stock-options replies.
        boolean stockOpts = this.futuresMode;
        // An absent body is replaced by an empty object, so the opt* lookups below return their
        // defaults (empty string, NaN, null array) instead of throwing.
        JSONObject body = reply.body == null ? new JSONObject() : reply.body;
        if (reply.isSuccess()) {
            switch (reply.requestType) {
                case OrderList:
                case PositionList:
                case AccountBalance:
                    String account = body.optString("accNo");
                    // The last client id is recorded only where g_2.n(account) is false; otherwise
                    // the reply changes no balances or positions, though its orders are still
                    // loaded below.
                    if (!g_2.n(account)) {
                        SessionState session = SessionState.getInstance();
                        if (stockOpts) {
                            session.setLastStockOptsClientId(account + "(SO)");
                        } else {
                            session.setLastFuturesClientId(account + "(F)");
                        }
                        if (reply.requestType == RequestType.AccountBalance) {
                            // Only AccountBalance fills the cash panel; the caller passes 4 for
                            // stock options and 3 for futures as the market type.
                            loadBalance(account + (stockOpts ? "(SO)" : "(F)"), stockOpts ? 4 : 3, body);
                        }
                        // All three list replies pass through here, and a body without
                        // "positionList" gives a null array, which loadPositions skips.
                        loadPositions(account + (stockOpts ? "(SO)" : "(F)"), body.optJSONArray("positionList"));
                    }
                    break;
                case FutTrdProdList:
                case OptTrdProdList:
                    loadProducts(body.optJSONArray("productList"), stockOpts);
                    // The login may be reported before this queued list is read: pages that read
                    // the products when the session connected read them again.
                    SessionState session = SessionState.getInstance();
                    // The listeners get the ColumnType that matches this handler's own connection
                    // status, and only while it reads Connected.
                    if ((stockOpts ? session.g2sofConnStatus : session.g2ffConnStatus) == app.types.ConnectionState.Connected) {
                        session.notifyListeners(stockOpts ? ColumnType.G2SOFConnStatus : ColumnType.G2FFConnStatus);
                    }
                    break;
                case ProductDef:
                    loadQuotes(body.optJSONArray("productList"));
                    break;
                case PriceDepthUpdate:
                    loadQuote(body);
                    break;
                default:
                    // Any other successful reply may carry instruments or prices under either key;
                    // a missing key is a null array and loads nothing.
                    loadQuotes(body.optJSONArray("instrumentList"));
                    loadQuotes(body.optJSONArray("priceList"));
                    break;
            }
            JSONArray orders = body.optJSONArray("orderList");
            // A single "order" object replaces "orderList", so a reply with both loads only that
            // one order.
            if (body.optJSONObject("order") != null) {
                orders = new JSONArray().put(body.optJSONObject("order"));
            }
            // This runs for every successful request type, so any reply that carries orders
            // refreshes the order book.
            loadOrders(orders, stockOpts);
        }
        // The event is built for failures as well, so the requesting page always learns the
        // outcome; reply.position routes it back to that page.
        OutboundPushRequest event = new OutboundPushRequest(reply.position, AccountEnum.None, reply.isSuccess());
        event.requestType = reply.requestType;
        event.data = reply;
        JSONObject order = body.optJSONObject("order");
        // The symbol comes from the order when there is one, otherwise from firstProduct, and may
        // be null.
        event.symbol = order != null ? order.optString("productID") : firstProduct(body);
        String account = order != null ? order.optString("accNo") : body.optString("accNo");
        // clientId carries the same suffix as the cached orders and positions, so the page can
        // match them, and is null where g_2.n(account) holds.
        event.clientId = g_2.n(account) ? null : account + (stockOpts ? "(SO)" : "(F)");
        if (!reply.isSuccess()) {
            event.errorCode = String.valueOf(reply.errorCode);
            // Failure text is always taken in English, whatever language the app shows.
            event.errorMessage = reply.errorMessage.getText(Language.English);
        }
        AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
        // Before the app context exists the event is simply not posted.
        if (app != null) {
            app.controller.post(event);
        }
    }

    /**
     * Looks at the top-level "productID" first, then the first entry of "productList"; a missing
     * or empty list gives null.
     */
    private static String firstProduct(JSONObject body) {
        if (body.has("productID")) {
            return body.optString("productID");
        }
        JSONArray list = body.optJSONArray("productList");
        JSONObject first = list == null ? null : list.optJSONObject(0);
        return first == null ? null : first.optString("productID");
    }

    /**
     * The products of one server: tickers, futures TradeCfgs and option FundCfgs, keyed
     * (market code, exchange code, product number, 0 futures or 1 stock options); their
     * contracts' quotes get names.
     */
    private static void loadProducts(JSONArray products, boolean stockOpts) {
        // A null list leaves every existing TradeCfg and FundCfg untouched.
        if (products == null) {
            return;
        }
        SessionState session = SessionState.getInstance();
        for (int n = 0; n < products.length(); n++) {
            JSONObject p = products.optJSONObject(n);
            // A missing code becomes -32768, which still fits a short, so keys are built even
            // then.
            short market = (short) p.optInt("marketCode", -32768);
            short exchange = (short) p.optInt("exchangeCode", -32768);
            // Symbol codes and order types go into the server's own MarketInfo; if that is not
            // registered they are skipped, but the products still load.
            MarketInfo info = session.getMarketInfo(stockOpts ? "SI_G2SOF" : "SI_G2FF");
            if (info != null) {
                info.addSymbolCode(p.optString("market"), market);
                // The Detail view's order type picker offers the market's types.
                JSONArray types = p.optJSONArray("orderTypes");
                for (int t = 0; types != null && t < types.length(); t++) {
                    info.addOrderType(types.optString(t));
                }
            }
            Ticker ticker = new Ticker(p.optString("exchange"), market, exchange);
            ticker.attributes.put(Language.English, p.optString("exchange"));
            addTicker(stockOpts ? session.stockOptTickers : session.futuresTickers, ticker);

            // The product number is its position in the list plus one: the third product of a
            // stock-options list gets (market, exchange, 3, 1). Reordering the server's list
            // therefore changes which TradeCfg a product lands in.
            QuadKey key = new QuadKey(market, exchange, (short) (n + 1), (short) (stockOpts ? 1 : 0));
            TradeCfg cfg = session.findTradeCfg(key, true);
            JSONArray contracts = p.optJSONArray("contracts");
            ArrayList<Holding> holdings = new ArrayList<>();
            HashMap<String, OptionSeries> series = new HashMap<>();
            for (int c = 0; contracts != null && c < contracts.length(); c++) {
                JSONObject contract = contracts.optJSONObject(c);
                String code = contract.optString("productID");
                // Each contract's index c becomes the holding's last key part, so contracts are
                // also identified by their order in the list.
                Holding holding = new Holding(code, market, exchange, key.third, (short) c);
                holding.name.put(Language.English, contract.optString("name"));
                holding.name.put(Language.TraditionalChinese, contract.optString("nameTC"));
                holding.name.put(Language.SimplifiedChinese, contract.optString("nameSC"));
                // Only a parsed expiry replaces the holding's created date.
                Date expiry = date(contract.optString("expiry"), "yyyyMMdd");
                if (expiry != null) {
                    holding.created = expiry;
                }
                // The contract's own quote fields go into the quote cache as well, which gives the
                // contract's quote its names.
                loadQuote(contract);
                if (p.has("multiplier") && !g_2.n(code)) {
                    // The product's multiplier is each of its contracts', which the ticket's Detail
                    // view reads from the contract's holding (futures: optionHoldings, stock options: spreadHoldings).
                    MarketDataStore.getInstance().getOrCreateDetail(code, true).contractValue = p.optDouble("multiplier");
                    // The holding carries the same multiplier as the quote detail. Only contracts
                    // that pass this test are put into the shared holdings map.
                    holding.value = p.optDouble("multiplier");
                    (stockOpts ? session.spreadHoldings : session.optionHoldings).put(code, holding);
                }
                // Any productType other than "O", including a missing one, is treated as a plain
                // contract and ends up in cfg.holdings.
                if (!"O".equals(contract.optString("productType"))) {
                    holdings.add(holding);
                    continue;
                }
                // Option contracts are grouped by their raw expiry text, so two contracts with the
                // same expiry string share one OptionSeries.
                OptionSeries s = series.get(contract.optString("expiry"));
                if (s == null) {
                    s = new OptionSeries();
                    s.underlying = key;
                    s.expiry = expiry;
                    series.put(contract.optString("expiry"), s);
                }
                Double strike = contract.optDouble("strike");
                // The strikes list keeps one entry per distinct strike, while askSet (puts) and
                // bidSet (every other putCall value) map each strike to its holding.
                if (!s.strikes.contains(strike)) {
                    s.strikes.add(strike);
                }
                ("P".equals(contract.optString("putCall")) ? s.askSet : s.bidSet).put(strike, holding);
            }
            // The holdings are cleared and refilled inside the lock, so a reader that takes the
            // same lock never sees a half-filled list.
            synchronized (cfg.holdings) {
                cfg.holdings.clear();
                // When there are any options, the plain contracts collected in holdings are not
                // stored; cfg holds only the underlying, with index -1.
                if (series.isEmpty()) {
                    cfg.name = p.optString("name");
                    cfg.holdings.addAll(holdings);
                } else {
                    // An option product's TradeCfg holds its underlying only; without a name no
                    // futures list shows it.
                    cfg.holdings.add(new Holding(p.optString("underlying"), market, exchange, key.third, (short) -1));
                }
            }
            // The four fields are set to the market and exchange codes, whichever branch ran
            // above.
            cfg.productType = market;
            cfg.marketType = exchange;
            cfg.settleDay = market;
            cfg.settleMode = exchange;
            if (!series.isEmpty()) {
                // Only option products get a FundCfg; stock options use the extra set, futures the
                // regular one.
                FundCfg fund = stockOpts ? session.findExtraFundCfg(key, true) : session.findFundCfg(key, true);
                fund.name.put(Language.English, p.optString("name"));
                fund.name.put(Language.TraditionalChinese, p.optString("nameTC"));
                fund.name.put(Language.SimplifiedChinese, p.optString("nameSC"));
                fund.symbol = p.optString("underlying");
                fund.lowLimit = market;
                fund.highLimit = exchange;
                fund.marketCode = market;
                fund.exchangeCode = exchange;
                synchronized (fund.series) {
                    fund.series.clear();
                    // The series are replaced as a whole under their lock; their order follows the
                    // HashMap, not the contract list.
                    fund.series.addAll(series.values());
                }
            }
        }
    }

    /** As SessionState.addFuturesTicker: grouped by the market code, one copy of equal tickers. */
    private static void addTicker(HashMap tickers, Ticker ticker) {
        // The map is locked because the same ticker maps are filled by both handlers and read
        // elsewhere.
        synchronized (tickers) {
            ArrayList list = (ArrayList) tickers.get(ticker.lowLimit);
            if (list == null) {
                list = new ArrayList();
                tickers.put(ticker.lowLimit, list);
            }
            // Duplicates are found with list.contains, that is, with Ticker's equals.
            if (!list.contains(ticker)) {
                list.add(ticker);
            }
        }
    }

    private static void loadQuotes(JSONArray quotes) {
        // A null array loads nothing; null entries are ignored by loadQuote.
        for (int n = 0; quotes != null && n < quotes.length(); n++) {
            loadQuote(quotes.optJSONObject(n));
        }
    }

    /** A contract's quote into the quote cache; absent prices are left as they are. */
    private static void loadQuote(JSONObject q) {
        // A quote needs a productID; otherwise nothing is created.
        if (q == null || g_2.n(q.optString("productID"))) {
            return;
        }
        Quote2 quote = MarketDataStore.getInstance().getOrCreateDetail(q.optString("productID"), true);
        // The three names are written together, so a "name" without "nameTC" or "nameSC" sets
        // those two to empty strings.
        if (q.has("name")) {
            quote.setLongName(Language.English, q.optString("name"));
            quote.setLongName(Language.TraditionalChinese, q.optString("nameTC"));
            quote.setLongName(Language.SimplifiedChinese, q.optString("nameSC"));
        }
        Date expiry = date(q.optString("expiry"), "yyyyMMdd");
        if (expiry != null) {
            quote.setExpiryDate(expiry);
        }
        if (q.has("multiplier")) {
            quote.contractValue = q.optDouble("multiplier");
        }
        if (q.has("prevClose")) {
            quote.setPrevClose(q.optDouble("prevClose"));
        }
        if (q.has("currency")) {
            quote.tradeCurrency = q.optString("currency");
            quote.notifyListeners(ColumnType.TradeCurrency);
        }
        // "last" gates the whole price block: a missing bid, ask, open, high, low or volume next
        // to it is written as NaN by optDouble.
        if (q.has("last")) {
            quote.setNominal(q.optDouble("last"));
            quote.setBidPrice(q.optDouble("bid"));
            quote.setAskPrice(q.optDouble("ask"));
            // The best bid and ask are the depth's first level.
            quote.setQueuePrice(q.optDouble("bid"), 0, true);
            quote.setQueuePrice(q.optDouble("ask"), 0, false);
            quote.setOpen(q.optDouble("open"));
            quote.setHigh(q.optDouble("high"));
            quote.setLow(q.optDouble("low"));
            quote.setVolume(q.optDouble("volume"));
        }
        // The day's trades, oldest first (numbered from 1): the last trade's price and quantity.
        JSONArray trades = q.optJSONArray("trades");
        // A "trades" array replaces the trade log through updateTLogs with the list built here;
        // entries are numbered by array position, 1 for the first.
        if (trades != null) {
            ArrayList<TradeLogEntry> logs = new ArrayList<>();
            for (int n = 0; n < trades.length(); n++) {
                JSONObject t = trades.optJSONObject(n);
                Date time = date(t.optString("time"), "HH:mm:ss");
                // A missing or unparsable time becomes DateUtils.emptyDate(), so every trade still
                // gets an entry.
                logs.add(new TradeLogEntry(n + 1, time != null ? time : DateUtils.emptyDate(), t.optDouble("price"), t.optLong("qty"), t.optString("flag")));
            }
            quote.updateTLogs(logs, true, false);
        }
        if (q.has("bidQty")) {
            // Both quantities are set once "bidQty" exists; a missing askQty becomes 0.
            quote.setBidQty(q.optLong("bidQty"));
            quote.setAskQty(q.optLong("askQty"));
        }
        // The depth's levels: price, quantity and count.
        for (int side = 0; side < 2; side++) {
            JSONArray levels = q.optJSONArray(side == 0 ? "bidDepth" : "askDepth");
            for (int level = 0; levels != null && level < levels.length(); level++) {
                JSONObject l = levels.optJSONObject(level);
                quote.setQueuePrice(l.optDouble("price"), level, side == 0);
                quote.setQueueQty(side == 0, level, l.optLong("qty"), l.optInt("count"));
            }
        }
        // Open interest is written and announced only when the value actually changes, so repeated
        // replies don't refresh the column.
        if (q.has("openInterest") && quote.openInterest != q.optLong("openInterest")) {
            quote.openInterest = q.optLong("openInterest");
            quote.notifyListeners(ColumnType.OpenInterest);
        }
    }

    /**
     * An AccountBalance {currency, equity, available, realizedPL, unrealizedPL, initialMargin}: the
     * client's currency and its cash panel (the CurrencyPosition of that currency).
     */
    private static void loadBalance(String clientId, int type, JSONObject b) {
        // The client's currency list is replaced by this one currency; an earlier one is dropped
        // from it.
        BrokerDataCache cache = BrokerDataCache.getInstance();
        String currency = b.optString("currency");
        cache.getOrCreateMarket(type, clientId, true).setCurrencies(new ArrayList<>(Arrays.asList(currency)));
        CurrencyPosition cash = cache.getOrCreateExchangeData(clientId, currency, type, true);
        cash.purchasingPower = b.optDouble("available");
        cash.equity = b.optDouble("equity");
        cash.realizedPl = b.optDouble("realizedPL");
        cash.unrealizedPl = b.optDouble("unrealizedPL");
        // Total P/L is derived: realized 120.5 with unrealized -20.5 gives 100. A missing field is
        // NaN, and then so is the total.
        cash.totalPL = cash.realizedPl + cash.unrealizedPl;
        cash.initialMargin = b.optDouble("initialMargin");
        // All six columns are announced after every field is set, so listeners read a consistent
        // panel.
        for (ColumnType column : new ColumnType[] {ColumnType.PurchasingPower, ColumnType.Equity, ColumnType.TotalPL,
                ColumnType.RealizedPL, ColumnType.UnrealizedPL, ColumnType.InitialMargin}) {
            cash.notifyListeners(column);
        }
    }

    /**
     * A PositionList's "positionList": {productID, qty, avgPrice, last, unrealizedPL, closableQty}, the client's
     * holdings, which the positions pages list by client id. They are kept under the sub code "F-12",
     * the one the derivatives ticket looks its contract's holding up with.
     */
    private static void loadPositions(String clientId, JSONArray positions) {
        // Only positions in the reply are written; cached holdings missing from it stay as they
        // were.
        for (int n = 0; positions != null && n < positions.length(); n++) {
            JSONObject p = positions.optJSONObject(n);
            StockPosition holding = BrokerDataCache.getInstance().getOrCreateStockHolding(clientId, p.optString("productID"), "F-12", true);
            // A holding the cache does not return is skipped, and the rest are still loaded.
            if (holding == null) {
                continue;
            }
            // Each field is announced right after it is written, so every column refreshes even
            // when its value is unchanged.
            holding.netQty = p.optLong("qty");
            holding.notifyListeners(ColumnType.NetQty);
            holding.setTotalCost(p.optDouble("avgPrice"));
            holding.setNominal(p.optDouble("last"));
            holding.unrealizedPL = p.optDouble("unrealizedPL");
            holding.notifyListeners(ColumnType.UnrealizedPL);
            // The stock-options rows' closing quantity.
            holding.coverQty = p.optLong("closableQty");
            holding.notifyListeners(ColumnType.CoverQty);
        }
    }

    private static void loadOrders(JSONArray orders, boolean stockOpts) {
        // With no orders the TradeBooks notification is skipped too; an empty array still triggers
        // it.
        if (orders == null) {
            return;
        }
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (int n = 0; n < orders.length(); n++) {
            JSONObject o = orders.optJSONObject(n);
            // An order without an orderID is skipped, since that ID is its cache key.
            if (o == null || g_2.n(o.optString("orderID"))) {
                continue;
            }
            Order order = new Order(o.optString("orderID"));
            order.setOrn(o.optString("orderID"));
            // The suffix must match the one handleMessage uses, or the order's account would not
            // match its positions and event.
            order.setClientId(o.optString("accNo") + (stockOpts ? "(SO)" : "(F)"));
            order.setStockCode(o.optString("productID"));
            order.stockName.put(Language.English, o.optString("name"));
            // Only "S" means sell; any other value, including a missing one, is taken as a buy.
            order.setBsType("S".equals(o.optString("buySell")) ? OrderSide.Sell : OrderSide.Buy);
            order.setOrderType(o.optString("orderType"));
            order.price = o.optDouble("price");
            order.setOrderPrice(o.optDouble("price"));
            order.qty = o.optLong("qty");
            order.originalQty = o.optLong("qty");
            order.execQty = o.optLong("filledQty");
            order.outstanding = o.optLong("outstandingQty");
            order.avgPrice = o.optDouble("avgPrice");
            // Status and raw status both get the category parsed by AccountPushHandler.
            OrderStatus status = AccountPushHandler.parseOrderCategory(o.optString("status"));
            order.setStatus(status);
            order.setStatusRaw(status);
            Date time = date(o.optString("time"), "yyyyMMddHHmmss");
            if (time != null) {
                order.setInputTime(time);
            }
            // The last instruction time is the local processing time, not a server time.
            order.setLastInstrTime(DateUtils.now());
            // Fills are built from the new order object; only cache.addOrUpdateOrder keeps them,
            // because the cached branch copies just what update and the lines below set.
            loadFills(order, o.optJSONArray("instrList"));
            // The two flags say which book the order belongs to: futures when stockOpts is false,
            // stock options when it is true.
            Order cached = cache.getOrCreateOrder(order.orderKey, false, !stockOpts, stockOpts);
            if (cached != null) {
                // update copies what changed; the price and quantities are set here.
                cached.update(order);
                cached.qty = order.qty;
                cached.execQty = order.execQty;
                cached.outstanding = order.outstanding;
                cached.avgPrice = order.avgPrice;
                cached.setOrderPrice(order.orderPrice);
                cached.setStatus(status);
                cached.setStatusRaw(status);
                cached.setLastInstrTime(DateUtils.now());
            } else {
                cache.addOrUpdateOrder(order, !stockOpts, stockOpts);
            }
        }
        // One notification follows the whole batch, not each order.
        cache.notifyListeners(ColumnType.TradeBooks);
    }

    /**
     * An order's "instrList" steps {action, price, qty, time}: each Fill is one of its executions
     * (numbered from 1) and one trade of the account's trade book, keyed (client id, execution id).
     */
    private static void loadFills(Order order, JSONArray steps) {
        int fills = 0;
        // Only "Fill" steps count. Numbering runs over fills alone: steps New, Fill, Amend, Fill
        // give executions orderKey-1 and orderKey-2.
        for (int n = 0; steps != null && n < steps.length(); n++) {
            JSONObject step = steps.optJSONObject(n);
            if (step == null || !"Fill".equals(step.optString("action"))) {
                continue;
            }
            Date time = date(step.optString("time"), "yyyyMMddHHmmss");
            // The pre-increment numbers the first fill 1.
            Trade exec = new Trade(order.orderKey + "-" + ++fills);
            exec.execPrice = step.optDouble("price");
            exec.updatePrice();
            exec.setExecQty(step.optLong("qty"));
            // An unparsable time leaves the execution time null here, while the trade's created
            // and updated times below are left unset.
            exec.setExecTime(time);
            order.execs.add(exec);
            Request trade = new Request();
            trade.description = order.stockCode;
            // The book marks a sale "-" (Short), a purchase "+".
            trade.mode = order.bsType == OrderSide.Sell ? OrderSide.Short : OrderSide.Buy;
            trade.maxQty = exec.execQty;
            trade.limit = exec.execPrice;
            trade.reference = order.orderKey;
            if (time != null) {
                trade.createdAt.setTime(time.getTime());
                trade.updatedAt.setTime(time.getTime());
            }
            // The trade is merged into the statement entry keyed by the order's client id and the
            // execution's tradeId, so repeated replies update the same entry.
            BrokerDataCache.getInstance().getOrCreateStockStatement(order.clientId, exec.tradeId, false, true).mergeFrom(trade);
        }
        // The match count is updated after all fills have been added to the order.
        AccountPushHandler.updateMatchCount(order);
    }

    /**
     * Returns null for text where g_2.n holds or text that the pattern cannot parse, and callers
     * then keep their previous or default value.
     */
    private static Date date(String text, String pattern) {
        if (g_2.n(text)) {
            return null;
        }
        try {
            // A new formatter is made for every call, so no SimpleDateFormat instance is shared
            // between the handler threads. Locale.US keeps parsing the same whatever the device
            // locale.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
