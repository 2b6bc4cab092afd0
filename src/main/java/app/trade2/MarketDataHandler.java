/*
 * Copies field values from decoded InfoResponse messages into cached Quote2 objects, market info
 * and session state, and notifies listeners of each column that changes. dispatchSnapshot walks a
 * response tree, sending the ids listed in fieldIds first and every other id afterwards to
 * applyField; handleLatency routes incoming messages by type and keeps request latency statistics.
 * applyField finds the target quote, then tries a table used when QuoteLookup.enabled, one used
 * when QuoteLookup.connected, and finally a common table. Composite payloads go to the static
 * update* helpers and the apply* helpers, which replace or resize lists while holding each list's
 * own lock.
 */
package app.trade2;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import androidx.fragment.app.IntEnums;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import app.delegate.AppBaseDelegate;

import app.event.QuoteEvent;

import app.language.Language;

import app.model3.MarketInfo;

import app.data.Quote;
import app.data.TimedQuote;
import app.data.ValueStore;

import app.trade3.StockPosition;

import protocol.CodeEntry;
import protocol.ControlCodes;
import app.util.DateUtils;
import protocol.InfoResponse;
import protocol.ResponseBlock;
import protocol.TimedEntry;
import protocol.VolumeValue;
import protocol.WntEntry;

import app.quote3.Bar;
import app.quote3.OrderEntry;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.quote3.Security;
import app.quote3.Tick;
import app.quote3.TradingStats;

import app.model6.ModelBase;

import app.config2.RateTable;

import app.cache.MarketDataStore;
import app.cache.SessionState;

import app.api.MarketUtils;

import app.types.ColumnType;
import app.types.ExchangeCode;
import app.types.Market2;
import app.types.TradeDirection;

import app.util.NumberUtils;

/**
 * Extends QuoteLookup, whose fields (quotes, quoteCache, sessionStore, config, worker and the
 * enabled and connected switches) hold the state the handler methods read and write. This class
 * adds only the event bus, the tick table and the preferred id order.
 */
public final class MarketDataHandler extends QuoteLookup {
    /**
     * Application delegate cast from AppBaseDelegate.appContext when the handler is built.
     * handleLatency publishes the QuoteEvent for each completed request through its controller.
     */
    public final AppBaseDelegate eventBus = (AppBaseDelegate) AppBaseDelegate.appContext;
    /**
     * Tick-size table from RateTable.getInstance(). applySpread and field 1406 use it to step a
     * price up or down by the tick that applies to a spread code at that price.
     */
    public final RateTable tickCalc = RateTable.getInstance();
    /**
     * Ids that dispatchSnapshot applies before all others, in list order. Its second pass skips
     * them, so no id is applied twice. The constructor fills the list while holding its lock.
     */
    public final ArrayList fieldIds = new ArrayList<>();

    /**
     * Sets the preferred id order and makes sure an InfoProcessor worker thread is running for
     * this handler.
     */
    public MarketDataHandler() {
        // The order matters when several of these fields arrive in one snapshot. 2144 stores
        // futureState before 38 tests futureState == 1 to reset prices. 153 stores spreadCode
        // before second-pass ids such as 1406 and the level-0 prices read it. 1 sets recType and
        // the price scale before fields that scale prices.
        synchronized (this.fieldIds) {
            this.fieldIds.clear();
            this.fieldIds.add(1);
            this.fieldIds.add(8);
            this.fieldIds.add(9);
            this.fieldIds.add(24);
            this.fieldIds.add(153);
            this.fieldIds.add(2113);
            this.fieldIds.add(2144);
            this.fieldIds.add(38);
            this.fieldIds.add(1949);
        }
        // A new InfoProcessor is created and started only when there is no worker or the last one
        // has terminated. A thread that is still alive is kept as it is, so building another
        // handler while it runs starts nothing new.
        Thread t = worker;
        if (t == null || t.getState() == Thread.State.TERMINATED) {
            worker = new InfoProcessor(this);
            worker.start();
        }
    }

    /**
     * Rebuilds quote.tradingStats.ticks from a string field made of two GROUP_SEP groups. The
     * first group gives a count, taken through NumberUtils.trimBefore with FIELD_SEP. The second
     * holds ENTRY_SEP-separated entries of the form seq PAIR_SEP a-b. Each entry becomes a Tick
     * labelled b/a and stamped with DateUtils.now(). A payload that fails any check, or yields no
     * entries, leaves the existing ticks alone and sends no notification.
     */
    public static void updateXLabels(InfoResponse response, Integer num, Quote2 quote) {
        // num is unboxed, so a null num throws NullPointerException. Integer.MIN_VALUE is treated
        // as no field and skipped, as in most helpers below.
        if (response != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            int id = num;
            String string = response.getString(id, false);
            ArrayList entries = null;
            if (string != null && string.length() > 0) {
                String[] splits = string.split(ControlCodes.GROUP_SEP);
                if (splits.length == 2) {
                    int count = NumberUtils.parseInt(0, NumberUtils.trimBefore(splits[0], ControlCodes.FIELD_SEP), false);
                    String[] subs = NumberUtils.nullToEmpty(splits[1]).split(ControlCodes.ENTRY_SEP);
                    // The declared count must equal the number of entries. A mismatch drops the
                    // whole payload instead of applying part of it, so entries stays null.
                    if (count == subs.length) {
                        entries = new ArrayList<>();
                        for (String sub : subs) {
                            String[] pair = sub.split(ControlCodes.PAIR_SEP);
                            if (pair.length == 2) {
                                int seq = NumberUtils.parseInt(0, pair[0], false);
                                String[] range = pair[1].split("-");
                                // Only ranges that split into exactly two parts on '-' are kept,
                                // and their halves are swapped: seq 3 with range 12-05 becomes
                                // CodeEntry("05/12", 3). A range such as 1-2-3, or an entry that
                                // does not split into two parts on PAIR_SEP, is dropped silently.
                                if (range.length == 2) {
                                    entries.add(new CodeEntry(range[1] + "/" + range[0], seq));
                                }
                            }
                        }
                    }
                }
            }
            // An empty result leaves the old ticks in place. The list is replaced only when at
            // least one entry was parsed.
            if (entries != null && entries.size() > 0) {
                ArrayList ticks = new ArrayList<>();
                for (CodeEntry entry : (ArrayList<CodeEntry>) entries) {
                    ticks.add(new Tick(entry.seq, entry.label, DateUtils.now()));
                }
                TradingStats stats = quote.tradingStats;
                boolean changed = false;
                // The clear and the add run under the list's own lock, so code that locks
                // stats.ticks sees either the old list or the full new one. changed is set if the
                // old list had content or new ticks were added.
                synchronized (stats.ticks) {
                    if (stats.ticks.size() > 0) {
                        stats.ticks.clear();
                        changed = true;
                    }
                    if (ticks.size() > 0) {
                        stats.ticks.addAll(ticks);
                        changed = true;
                    }
                }
                // Listeners are notified after the lock is released.
                if (changed) {
                    stats.notifyListeners(ColumnType.XLabels);
                }
            }
        }
    }

    /**
     * Replaces quote.tradingStats.points with element 2 of a list field that must have exactly
     * three elements; other sizes are ignored. A null or empty element 2 only clears the points.
     * PricePoints listeners are notified only if the list had points before or received new ones.
     */
    public static void updatePricePoints(InfoResponse response, Integer num, Quote2 quote) {
        if (response != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ArrayList list = response.getList(num);
            if (list != null && list.size() == 3) {
                TradingStats stats = quote.tradingStats;
                ArrayList points = (ArrayList) list.get(2);
                boolean changed = false;
                synchronized (stats.points) {
                    if (stats.points.size() > 0) {
                        stats.points.clear();
                        changed = true;
                    }
                    if (points != null && points.size() > 0) {
                        stats.points.addAll(points);
                        changed = true;
                    }
                }
                if (changed) {
                    stats.notifyListeners(ColumnType.PricePoints);
                }
            }
        }
    }

    /**
     * Uses the same three-element list as updatePricePoints. Element 0 replaces
     * tradingStats.entries and notifies FundFlowPoints. Element 2 is passed to setTurnoverPoints
     * on every accepted payload, whether or not the entries changed.
     */
    public static void updateFundFlow(InfoResponse response, Integer num, Quote2 quote) {
        if (response != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ArrayList list = response.getList(num);
            if (list != null && list.size() == 3) {
                TradingStats stats = quote.tradingStats;
                ArrayList points = (ArrayList) list.get(0);
                boolean changed = false;
                synchronized (stats.entries) {
                    if (stats.entries.size() > 0) {
                        stats.entries.clear();
                        changed = true;
                    }
                    if (points != null && points.size() > 0) {
                        stats.entries.addAll(points);
                        changed = true;
                    }
                }
                if (changed) {
                    stats.notifyListeners(ColumnType.FundFlowPoints);
                }
                quote.tradingStats.setTurnoverPoints((ArrayList) list.get(2));
            }
        }
    }

    /**
     * Rebuilds quote.hlBrokers from a ResponseBlock. Each item is parsed as an int, the existing
     * list is resized by the block's start and end indexes, and the parsed ids are appended.
     * HLBrokers listeners are notified whenever a block is present, even if nothing changed.
     */
    public static void updateBrokers(InfoResponse response, Integer num, Quote2 quote) {
        if (response != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            ResponseBlock responseBlock = response.getBlock(num);
            if (responseBlock != null) {
                ArrayList brokers = new ArrayList<>();
                // An item that does not parse becomes broker id 0 instead of being skipped, so the
                // appended ids stay aligned with the block's items.
                for (String item : (ArrayList<String>) responseBlock.items) {
                    brokers.add(Integer.valueOf(NumberUtils.parseInt(0, item, false)));
                }
                int start = responseBlock.startIndex;
                int end = responseBlock.endIndex;
                synchronized (quote.hlBrokers) {
                    int size = quote.hlBrokers.size();
                    // Both indexes must be non-zero for a resize; if either is 0 the list is
                    // cleared. Example: size 2 with end 4 pads two zeros to reach 4 entries, then
                    // appending 3 parsed ids gives 7. With size 6 and end 4 the list is cut to 4
                    // before the append.
                    if (start != 0 && end != 0) {
                        if (end < size) {
                            // trims the list down to the first 'end' entries
                            while (--size >= end) {
                                quote.hlBrokers.remove(size);
                            }
                        } else {
                            for (; size < end; size++) {
                                quote.hlBrokers.add(Integer.valueOf(0));
                            }
                        }
                    } else {
                        quote.hlBrokers.clear();
                    }
                    if (brokers.size() > 0) {
                        quote.hlBrokers.addAll(brokers);
                    }
                }
                quote.notifyListeners(ColumnType.HLBrokers);
            }
        }
    }

    /**
     * Parses a string of three FIELD_SEP parts: a start index, the key of the first row, and a row
     * list. The row list's first character is skipped before it is split on ENTRY_SEP. Rows with
     * at least five PAIR_SEP values become Quote objects keyed first + i. The resulting Bars go to
     * quote.setMinTickCharts with the indexes of the block built from start and first.
     */
    public static void updateCandles(InfoResponse response, Integer num, Quote2 quote) {
        if (response != null && num.intValue() != Integer.MIN_VALUE && quote != null) {
            String string = response.getString(num, false);
            ResponseBlock responseBlock = null;
            if (!g_2.n(string)) {
                String[] subs = string.split(ControlCodes.FIELD_SEP);
                if (subs.length == 3 && subs[2] != null) {
                    int start = NumberUtils.parseInt(0, subs[0], false);
                    int first = NumberUtils.parseInt(0, subs[1], false);
                    // An empty remainder still splits into a single empty row. That row is
                    // rejected below, but the block is already created, so setMinTickCharts can
                    // receive an empty list and the chart indexes are updated anyway.
                    String[] rows = NumberUtils.nullToEmpty(subs[2].length() > 1 ? subs[2].substring(1) : "").split(ControlCodes.ENTRY_SEP);
                    if (rows.length > 0) {
                        responseBlock = new ResponseBlock(null, start, first);
                        for (int i = 0; i < rows.length; i++) {
                            int key = first + i;
                            String row = rows[i];
                            String[] values;
                            Quote candle;
                            // A row is rejected when its key is negative (first + i can overflow
                            // past Integer.MAX_VALUE into negatives) or it has fewer than five
                            // values. Values that fail to parse become NaN instead of causing the
                            // row to be dropped.
                            if (key != Integer.MIN_VALUE && key >= 0 && !g_2.n(row)
                                    && (values = row.split(ControlCodes.PAIR_SEP)).length >= 5) {
                                double v0 = NumberUtils.parseDouble(Double.NaN, values[0], false);
                                double v1 = NumberUtils.parseDouble(Double.NaN, values[1], false);
                                double v2 = NumberUtils.parseDouble(Double.NaN, values[2], false);
                                double v3 = NumberUtils.parseDouble(Double.NaN, values[3], false);
                                double v4 = NumberUtils.parseDouble(Double.NaN, values[4], false);
                                candle = new Quote(key, v0, v1, v2, v3, v4);
                            } else {
                                candle = null;
                            }
                            if (candle != null) {
                                synchronized (responseBlock.items) {
                                    responseBlock.items.add(candle);
                                }
                            }
                        }
                    }
                }
            }
            if (responseBlock != null) {
                ArrayList bars = new ArrayList<>();
                // The Bars are built in row order and handed over in one call, so setMinTickCharts
                // receives the whole block at once.
                for (Quote q : (ArrayList<Quote>) responseBlock.items) {
                    Bar bar = new Bar(q.key, q.open, q.volume);
                    bar.setRawOpen(q.high);
                    bar.setRawHigh(q.low);
                    bar.setRawLow(q.close);
                    bars.add(bar);
                }
                quote.setMinTickCharts(bars, responseBlock.startIndex, responseBlock.endIndex);
            }
        }
    }

    /**
     * Reads a pair of the form amount PAIR_SEP count. It stores the amount as the queue quantity
     * at the level periodOf(num) gives, on the bid side when isBid is true. A string that does not
     * split into exactly two parts, or an id periodOf does not know, leaves the quote unchanged.
     */
    public static void updateVolume(boolean isBid, InfoResponse response, Integer num, Quote2 quote) {
        if (response != null && quote != null && num.intValue() != Integer.MIN_VALUE) {
            String string = response.getString(num, true);
            String[] subs;
            VolumeValue volumeValue;
            if (string != null && string.length() > 0 && (subs = string.split(ControlCodes.PAIR_SEP)).length == 2) {
                String str = subs[0];
                Pattern pattern = NumberUtils.numberPattern;
                double amount = 0.0;
                if (!g_2.n(str)) {
                    // The last character decides the scaling: a digit means a plain number, and a
                    // letter scales the rest. '1.5M' gives 1.5 × 1E06 = 1,500,000 and '2k' gives
                    // 2,000. An unknown suffix such as '12x' keeps 12 unscaled, because a
                    // multiplier of 0.0 means no scaling.
                    char charAt = str.charAt(str.length() - 1);
                    if (Character.isDigit(charAt)) {
                        amount = NumberUtils.parseDouble(0.0, str, false);
                    } else {
                        double parsed = NumberUtils.parseDouble(0.0, str.substring(0, str.length() - 1), false);
                        // K/M/B/T suffixes in either case scale the amount
                        double multiplier;
                        switch (charAt) {
                            case 'K':
                            case 'k':
                                multiplier = 1000.0;
                                break;
                            case 'M':
                            case 'm':
                                multiplier = 1E06;
                                break;
                            case 'B':
                            case 'b':
                                multiplier = 1E09;
                                break;
                            case 'T':
                            case 't':
                                multiplier = 1E12;
                                break;
                            default:
                                multiplier = 0.0;
                                break;
                        }
                        amount = multiplier != 0.0 ? parsed * multiplier : parsed;
                    }
                }
                int count = NumberUtils.parseInt(0, subs[1], false);
                // The long cast truncates toward zero, so '0.4K' gives 400 and '1.2345K' gives
                // 1,234. A count that does not parse becomes 0.
                volumeValue = new VolumeValue(count, (long) amount);
            } else {
                volumeValue = null;
            }
            // periodOf is evaluated even when parsing failed. Only a parsed value at a known level
            // reaches setQueueQty.
            int period = periodOf(num);
            if (volumeValue != null && period != Integer.MIN_VALUE) {
                quote.setQueueQty(isBid, period, volumeValue.amount, volumeValue.count);
            }
        }
    }

    /**
     * Applies every field of a response through applyField, then does the same for each child. The
     * fieldIds pass and the pass over the remaining keys both run before any child is visited.
     */
    public final void dispatchSnapshot(InfoResponse response) {
        if (response == null) {
            return;
        }
        boolean snapPackActive = MarketConfig.isSnapPackActive();
        // applyAll is false only when the snap pack is active, response.kind is not 1 and the
        // symbol is not an Sm symbol. In that case the only field let through is 443, and only on
        // MAIN.HKG. Example: with the snap pack active, kind 2 on MAIN.HKG applies 443 alone,
        // while kind 1 applies everything.
        boolean applyAll = !(snapPackActive && response.kind != 1 && !MarketUtils.isSmSymbol(response.symbol));
        boolean isMainBoard = MarketUtils.isSameSymbol(response.symbol, "MAIN.HKG");
        ConcurrentHashMap values = response.values;
        // the preferred ids go first, then the remaining ones
        for (Integer id : (ArrayList<Integer>) this.fieldIds) {
            if (values.containsKey(id) && (applyAll || isMainBoard && id.intValue() == 443)) {
                applyField(response, id);
            }
        }
        // A ConcurrentHashMap key set is weakly consistent. It has no defined order and does not
        // throw if another thread changes the map, so the order of these non-preferred ids must
        // not matter.
        for (Integer id : (Set<Integer>) ((AbstractMap) values).keySet()) {
            if (!this.fieldIds.contains(id) && (applyAll || isMainBoard && id.intValue() == 443)) {
                applyField(response, id);
            }
        }
        // Children are handled depth first after all of the parent's fields, and null children are
        // skipped. response.children is read without a null check.
        ArrayList children = response.children;
        if (children.size() > 0) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                InfoResponse child = (InfoResponse) children.get(i);
                if (child != null) {
                    dispatchSnapshot(child);
                }
            }
        }
    }

    /**
     * Routes a message by msgType and records latency for request replies. Type 1 applies no
     * fields. Type 12 goes to applyField with id -1 when the symbol passes the check. Every other
     * type is applied as a snapshot. Types 14 and 31 then complete their pending request when the
     * reply's symbol is one the request asked for.
     */
    public final void handleLatency(InfoResponse infoResponse) {
        if (infoResponse == null) {
            return;
        }
        int msgType = infoResponse.msgType;
        SessionState state = this.quotes;
        if (msgType != 1) {
            if (msgType != 12) {
                dispatchSnapshot(infoResponse);
            } else if (!g_2.n(infoResponse.symbol)) {
                applyField(infoResponse, -1);
            }
        }
        int msgType2 = infoResponse.msgType;
        if (msgType2 == 14 || msgType2 == 31) {
            // The pending request is found by senderId in the SessionState. A reply from an
            // unknown sender, or for a symbol outside cacheEntry.values, leaves both the
            // statistics and the request untouched.
            ModelBase cacheEntry = state.getRequest(infoResponse.senderId);
            if (cacheEntry != null) {
                String symbol = infoResponse.symbol;
                if (!g_2.n(symbol) && cacheEntry.values.contains(symbol)) {
                    LogAndJsonUtils.logDebug("InfoDataMgr", "Info Req Latency [senderID: %d] = %.3f (Symbol:%s)",
                            infoResponse.senderId, DateUtils.secondsSince(cacheEntry.createdAt), infoResponse.symbol);
                    // DateUtils.secondsSince is called once for the log line and again for the
                    // statistics, so the two figures can differ by the time between the calls.
                    state.requestCount++;
                    double average = DateUtils.secondsSince(cacheEntry.createdAt);
                    double lowest = state.minResponseTime;
                    // A stored minimum of 0.0 means there is no sample yet, so the first sample
                    // becomes the minimum.
                    if (lowest == 0.0 || average < lowest) {
                        state.minResponseTime = average;
                    }
                    if (average > state.maxResponseTime) {
                        state.maxResponseTime = average;
                    }
                    // Running mean over requestCount samples: new = x/n + (n−1)·old/n. Example: an
                    // old mean of 0.2 s over 3 requests and a fourth taking 0.6 s give 0.6/4 +
                    // 3·0.2/4 = 0.3 s. While the stored mean is 0.0, the sample itself is stored.
                    double previous = state.meanResponseTime;
                    if (previous != 0.0) {
                        double count = state.requestCount;
                        average = average / count + (count - 1.0) * previous / count;
                    }
                    state.meanResponseTime = average;
                    // The event copies the request's count, type, category and level. flag is true
                    // only when the request's refCount is 1. The request is released only after
                    // publishing, so a reply filtered out above keeps it pending.
                    QuoteEvent quoteEvent = new QuoteEvent(cacheEntry.count, true);
                    quoteEvent.type = cacheEntry.type;
                    quoteEvent.category = cacheEntry.category;
                    quoteEvent.level = cacheEntry.level;
                    quoteEvent.symbol = infoResponse.symbol;
                    quoteEvent.flag = cacheEntry.refCount == 1;
                    quoteEvent.timestamp = DateUtils.now();
                    eventBus.controller.publish(quoteEvent);
                    state.releaseRequest(infoResponse.senderId);
                }
            }
        }
    }

    /**
     * Runs when the garbage collector finalizes this handler. It interrupts the worker thread and
     * clears the worker field before the superclass finalizer runs.
     */
    @Override
    public final void finalize() throws Throwable {
        Thread thread = worker;
        if (thread != null) {
            thread.interrupt();
            worker = null;
        }
        super.finalize();
    }

    /**
     * Applies one field id from the response to the quote for response.symbol; ids below 1 are
     * ignored. A non-Sm symbol resolves to its cached detail quote, which is created if missing.
     * An Sm symbol gets a new Quote2(null) on each call, so values written to it are discarded.
     * Only effects on other state remain, such as quotes.positionTracker, the recent list or
     * market info.
     */
    public final void applyField(InfoResponse response, int i) {
        if (response == null || i < 1) {
            return;
        }
        // The same Sm test gates cases 1387 and 1390–1392 further down, which act only for Sm
        // symbols.
        boolean isSmSymbol = MarketUtils.isSmSymbol(response.symbol);
        Quote2 quote;
        if (!isSmSymbol) {
            quote = quoteCache.getOrCreateDetail(response.symbol, true);
        } else {
            quote = new Quote2(null);
        }
        // Market specific ids are tried first; ids they do not handle fall through to the common ones.
        boolean handled = false;
        // An id matched in this table sets handled, so the connected and common tables never see
        // it, even if they list it too. With both switches on, ids 252, 253, 304, 332, 333, 372,
        // 373, 1967, 1968 and 2260 get this table's handling instead of the connected table's.
        if (QuoteLookup.enabled) {
            handled = true;
            switch (i) {
                case 6: {
                    short s = response.getShort(i);
                    if (quote.calFlagOpen != s) {
                        quote.calFlagOpen = s;
                        quote.notifyListeners(ColumnType.CalFlagOpen);
                    }
                    break;
                }
                case 18: {
                    // The flag is set when the parsed short differs from 32. A missing or
                    // unparseable value defaults to 32 and so clears the flag. Example: '1' sets
                    // atFlagBid and '32' clears it; 19 works the same way for the ask side.
                    boolean flag = NumberUtils.parseShort(response.getString(i, false), (short) 32) != 32;
                    if (quote.atFlagBid != flag) {
                        quote.atFlagBid = flag;
                        quote.notifyListeners(ColumnType.ATFlagBid);
                    }
                    break;
                }
                case 19: {
                    boolean flag = NumberUtils.parseShort(response.getString(i, false), (short) 32) != 32;
                    if (quote.atFlagAsk != flag) {
                        quote.atFlagAsk = flag;
                        quote.notifyListeners(ColumnType.ATFlagAsk);
                    }
                    break;
                }
                case 24: {
                    String string = response.getString(i, false);
                    if (!g_2.n(string)) {
                        // The comparison ignores case because of the Locale.US upper-casing. 'p'
                        // gives wntType 1, 'c' gives 0, and any other accepted string gives -1. A
                        // change also recomputes the theoretical percent change through
                        // updateTheorePctChg.
                        String upperCase = string.toUpperCase(Locale.US);
                        short wntType = -1;
                        if (upperCase.equals("P")) {
                            wntType = 1;
                        } else if (upperCase.equals("C")) {
                            wntType = 0;
                        }
                        if (quote.wntType != wntType) {
                            quote.wntType = wntType;
                            quote.notifyListeners(ColumnType.WntType);
                            quote.updateTheorePctChg();
                        }
                    }
                    break;
                }
                case 38: {
                    if (quote != null && i != Integer.MIN_VALUE) {
                        // Trade logs are cleared on every 38. Only when futureState is 1 are
                        // prices reset to NaN and quantities to 0. In that case calFlagOpen goes
                        // back to 32 and atFlagBid and atFlagAsk are cleared, each flag notifying
                        // only if it changed.
                        quote.clearTLogs();
                        if (quote.futureState == 1) {
                            quote.setNominal(Double.NaN);
                            quote.setBidPrice(Double.NaN);
                            quote.setBidQty(0L);
                            quote.setAskPrice(Double.NaN);
                            quote.setAskQty(0L);
                            quote.setVolume(Double.NaN);
                            quote.setPremium(Double.NaN);
                            quote.setOpen(Double.NaN);
                            quote.setHigh(Double.NaN);
                            quote.setLow(Double.NaN);
                            quote.setNumOfTrade(0L);
                            if (quote.calFlagOpen != 32) {
                                quote.calFlagOpen = 32;
                                quote.notifyListeners(ColumnType.CalFlagOpen);
                            }
                            if (quote.atFlagBid) {
                                quote.atFlagBid = false;
                                quote.notifyListeners(ColumnType.ATFlagBid);
                            }
                            if (quote.atFlagAsk) {
                                quote.atFlagAsk = false;
                                quote.notifyListeners(ColumnType.ATFlagAsk);
                            }
                        }
                    }
                    break;
                }
                case 43: {
                    short s = response.getShort(i);
                    if (quote.cbbcType != s) {
                        quote.cbbcType = s;
                        quote.notifyListeners(ColumnType.CBBCType);
                    }
                    break;
                }
                case 151: {
                    String string = response.getString(i, false);
                    String current = quote.currencyCode;
                    // The value is reassigned and listeners notified unless both values are
                    // non-null and equal. A null on either side, even null to null, always
                    // notifies.
                    if (current != null && string != null && current.equals(string)) {
                        break;
                    }
                    quote.currencyCode = string;
                    quote.notifyListeners(ColumnType.CurrencyCode);
                    break;
                }
                case 252:
                    quote.setBidQty(response.getLong(i));
                    break;
                case 253:
                    quote.setAskQty(response.getLong(i));
                    break;
                case 256:
                case 275:
                case 333:
                case 1852:
                case 1967:
                    // These ids count as handled and are ignored. For 333 and 1967, this keeps the
                    // connected table's floor and setBidV4 cases from running.
                    break;
                case 304: {
                    quote.setNominal(response.getDouble(i));
                    // refreshLinked pushes the new nominal into the quotes listed in wntLinks
                    // before the premium below is recomputed.
                    refreshLinked(quote);
                    String code = quote.code;
                    // Index codes are normalized with path type 5 and others with 1, both under
                    // Market2.None. The partner symbol is normalized the same way, so the switch
                    // compares normalized forms.
                    int pathType = MarketUtils.isIndexPath(code) ? 5 : 1;
                    Market2 market = Market2.None;
                    String normalizeSymbol = MarketUtils.normalizeSymbol(code, market, pathType);
                    // pairs each index with its futures contract to compute the futures premium
                    Quote2 future;
                    Quote2 index;
                    switch (normalizeSymbol) {
                        case ".HSI":
                            future = quoteCache.getOrCreateDetail(MarketUtils.normalizeSymbol("HSIc1", market, pathType), false);
                            index = quote;
                            break;
                        case ".HSCE":
                            future = quoteCache.getOrCreateDetail(MarketUtils.normalizeSymbol("HCEIc1", market, pathType), false);
                            index = quote;
                            break;
                        case "HSIc1":
                            index = quoteCache.getOrCreateDetail(MarketUtils.normalizeSymbol(".HSI", market, pathType), false);
                            future = quote;
                            break;
                        case "HCEIc1":
                            index = quoteCache.getOrCreateDetail(MarketUtils.normalizeSymbol(".HSCE", market, pathType), false);
                            future = quote;
                            break;
                        default:
                            future = null;
                            index = null;
                            break;
                    }
                    if (index != null && future != null) {
                        double base;
                        // The index price falls back to prevClose when its nominal is NaN or not
                        // positive. Because scale is 10^0 = 1, the future price is cut to a whole
                        // number before the subtraction. Example: a future nominal of 18456.7 and
                        // an index nominal of 18400.2 give 18456 − 18400.2, about 55.8.
                        if (Double.isNaN(index.nominal) || !(index.nominal > 0.0)) {
                            base = index.prevClose;
                        } else {
                            base = index.nominal;
                        }
                        double premium;
                        if (!Double.isNaN(base) && base > 0.0 && !Double.isNaN(future.nominal) && future.nominal > 0.0) {
                            double nominal = future.nominal;
                            Pattern pattern = NumberUtils.numberPattern;
                            double scale = (long) Math.pow(10.0, 0);
                            premium = Math.floor((long) (nominal * scale)) / scale - base;
                        } else {
                            premium = Double.NaN;
                        }
                        // The premium is stored on the future quote whichever side of the pair
                        // this update arrived on. NaN is stored when either price is unusable.
                        // Since NaN != NaN is true, a NaN premium notifies again on every update.
                        if (future.futuresPremium != premium) {
                            future.futuresPremium = premium;
                            future.notifyListeners(ColumnType.FuturesPremium);
                        }
                    }
                    break;
                }
                case 314: {
                    double value = response.getDouble(i);
                    if (quote.iep != value) {
                        quote.iep = value;
                        quote.notifyListeners(ColumnType.IEP);
                    }
                    break;
                }
                case 332: {
                    double value = response.getDouble(i);
                    if (quote.cvRatio != value) {
                        quote.cvRatio = value;
                        quote.notifyListeners(ColumnType.CvRatio);
                    }
                    break;
                }
                case 372:
                    quote.setVolume(response.getDouble(i));
                    break;
                case 373: {
                    double value = response.getDouble(i);
                    if (quote.valueRaw != value) {
                        quote.valueRaw = value;
                        // The raw value is stored and updateValue derives the displayed value from
                        // it. valuePM (2113) also feeds updateValue.
                        quote.updateValue();
                    }
                    break;
                }
                case 374: {
                    double value = response.getDouble(i);
                    if (quote.iev != value) {
                        quote.iev = value;
                        quote.notifyListeners(ColumnType.IEV);
                    }
                    break;
                }
                case 381: {
                    double value = response.getDouble(i);
                    if (quote.prevVol != value) {
                        quote.prevVol = value;
                        quote.notifyListeners(ColumnType.PrevVol);
                        // A new previous-day volume also recomputes volNetChg from the current
                        // volume through Quote2.netChange. volNetChg is notified separately, and
                        // only when it changes.
                        double netChange = Quote2.netChange(quote.volume, quote.prevVol);
                        if (quote.volNetChg != netChange) {
                            quote.volNetChg = netChange;
                            quote.notifyListeners(ColumnType.VolNetChg);
                        }
                    }
                    break;
                }
                case 451:
                case 452:
                    // Only the symbol 888800.HK carries these lists. applyGreyMarkets reads 451 as
                    // English names and 452 as Traditional Chinese names.
                    if (!g_2.n(response.symbol) && response.symbol.equals("888800.HK")) {
                        applyGreyMarkets(response, i);
                    }
                    break;
                case 1107:
                    quote.setLifeHighDate(response.getDate(i));
                    break;
                case 1108:
                    quote.setLifeLowDate(response.getDate(i));
                    break;
                case 1115:
                    quote.setPrevCloseDate(response.getDate(i));
                    break;
                case 1203:
                    quote.setStartTimeVCM(response.getDate(i));
                    break;
                case 1204:
                    quote.setEndTimeVCM(response.getDate(i));
                    break;
                case 1361:
                    // 1361 and 1362 both call setBrokers and differ only in the boolean, which is
                    // true for 1361.
                    quote.setBrokers(response.getBrokerList(i), true);
                    break;
                case 1362:
                    quote.setBrokers(response.getBrokerList(i), false);
                    break;
                case 1371:
                case 1372:
                case 1373:
                case 1374:
                case 1375:
                case 2610:
                case 2611:
                case 2612:
                case 2613:
                case 2614:
                    // These are bid-side queue volumes. periodOf maps 1371–1375 to levels 0–4 and
                    // 2610–2614 to levels 5–9, e.g. 1373 → 2 and 2612 → 7. The ask ids below use
                    // the same levels.
                    updateVolume(true, response, i, quote);
                    break;
                case 1376:
                case 1377:
                case 1378:
                case 1379:
                case 1380:
                case 2615:
                case 2616:
                case 2617:
                case 2618:
                case 2619:
                    updateVolume(false, response, i, quote);
                    break;
                case 1382:
                    updateBrokers(response, i, quote);
                    break;
                case 1406: {
                    if (quote != null && i != Integer.MIN_VALUE) {
                        ArrayList doubleList = response.getDoubleList(i);
                        if (doubleList != null && doubleList.size() >= 2) {
                            // The first element is taken as the maximum and the last as the
                            // minimum. Both must be positive for the derived values to be
                            // computed. Otherwise the mean price, mean price down and spread count
                            // are 0, while the max and min are still stored.
                            double maxPrice = (Double) doubleList.get(0);
                            double minPrice = (Double) doubleList.get(doubleList.size() - 1);
                            int spreadCount;
                            double meanPrice;
                            double meanPriceDown = 0.0;
                            if (maxPrice > 0.0 && minPrice > 0.0) {
                                String format = String.format(Locale.US, "%d", Integer.valueOf(quote.spreadCode));
                                // The spread code is formatted as a decimal string to key the tick
                                // table. meanPrice is the rounded rate when it is at or above the
                                // midpoint, else the augmented rate at the midpoint. spreadCount
                                // is the range divided by the tick at the minimum, truncated.
                                // Example: max 12, min 10 and a tick of 0.5 give mid 11 and
                                // spreadCount 4.
                                double mid = (maxPrice + minPrice) / 2.0;
                                double augmentedRate = this.tickCalc.getAugmentedRate(format, mid);
                                double roundedRate = this.tickCalc.roundRate(format, mid);
                                meanPriceDown = this.tickCalc.getDeductedRate(format, mid);
                                spreadCount = (int) ((maxPrice - minPrice) / this.tickCalc.findRate(minPrice, format, false));
                                meanPrice = roundedRate < mid ? augmentedRate : roundedRate;
                            } else {
                                meanPrice = 0.0;
                                spreadCount = 0;
                            }
                            TradingStats stats = quote.tradingStats;
                            if (maxPrice != stats.firstValue) {
                                stats.firstValue = maxPrice;
                                stats.notifyListeners(ColumnType.MaxPrice);
                            }
                            if (minPrice != stats.secondValue) {
                                stats.secondValue = minPrice;
                                stats.notifyListeners(ColumnType.MinPrice);
                            }
                            if (meanPrice != stats.thirdValue) {
                                stats.thirdValue = meanPrice;
                                stats.notifyListeners(ColumnType.MeanPrice);
                            }
                            if (meanPriceDown != stats.fourthValue) {
                                stats.fourthValue = meanPriceDown;
                                stats.notifyListeners(ColumnType.MeanPriceDown);
                            }
                            if (spreadCount != stats.count) {
                                stats.count = spreadCount;
                                stats.notifyListeners(ColumnType.SpreadCount);
                            }
                        }
                    }
                    break;
                }
                case 1407:
                    updatePricePoints(response, i, quote);
                    break;
                case 1409:
                    updateXLabels(response, i, quote);
                    break;
                case 1968: {
                    double value = response.getDouble(i);
                    if (quote.imBalQty != value) {
                        quote.imBalQty = value;
                        quote.notifyListeners(ColumnType.ImBalQty);
                    }
                    break;
                }
                case 2129: {
                    short s = response.getShort(i);
                    if (quote.iepvState != s) {
                        quote.iepvState = s;
                        quote.notifyListeners(ColumnType.IEPVState);
                    }
                    break;
                }
                case 2144: {
                    // An unparseable value defaults to 0. Cases 2145 and 2146 below use the same
                    // default and treat only 1 as true.
                    short state = NumberUtils.parseShort(response.getString(i, false), (short) 0);
                    if (quote.futureState != state) {
                        quote.futureState = state;
                        quote.notifyListeners(ColumnType.FutureState);
                    }
                    break;
                }
                case 2145: {
                    boolean flag = NumberUtils.parseShort(response.getString(i, false), (short) 0) == 1;
                    if (quote.settleFlagPrevCls != flag) {
                        quote.settleFlagPrevCls = flag;
                        quote.notifyListeners(ColumnType.SettleFlagPrevCls);
                    }
                    break;
                }
                case 2146: {
                    boolean flag = NumberUtils.parseShort(response.getString(i, false), (short) 0) == 1;
                    if (quote.settleFlagNominal != flag) {
                        quote.settleFlagNominal = flag;
                        quote.notifyListeners(ColumnType.SettleFlagNominal);
                    }
                    break;
                }
                case 2154: {
                    short s = response.getShort(i);
                    int state;
                    // Codes 66, 78 and 83 map to states 2, 4 and 3; every other code maps to 1.
                    if (s == 66) {
                        state = 2;
                    } else if (s == 78) {
                        state = 4;
                    } else if (s == 83) {
                        state = 3;
                    } else {
                        state = 1;
                    }
                    if (quote.imBalState != state) {
                        quote.imBalState = state;
                        quote.notifyListeners(ColumnType.ImBalState);
                    }
                    break;
                }
                case 2155: {
                    short s = response.getShort(i);
                    if (quote.vcmState != s) {
                        // A new VCM state recomputes the HK reference price and the upper and
                        // lower prices before listeners hear of the state change.
                        quote.vcmState = s;
                        quote.updateRefPriceHK();
                        quote.updateUpperPrice();
                        quote.updateLowerPrice();
                        quote.notifyListeners(ColumnType.VCMState);
                    }
                    break;
                }
                case 2164: {
                    if (quote != null && i != Integer.MIN_VALUE) {
                        TradingStats stats = quote.tradingStats;
                        ArrayList doubleList = response.getDoubleList(i);
                        double maxVolume;
                        double minVolume;
                        if (doubleList != null && doubleList.size() >= 2) {
                            maxVolume = (Double) doubleList.get(0);
                            double last = (Double) doubleList.get(doubleList.size() - 1);
                            // the minimum is floored at a third of the maximum, negated
                            double bound;
                            if (!Double.isNaN(maxVolume) && maxVolume > 0.0) {
                                bound = maxVolume / 3.0 * -1.0;
                            } else {
                                bound = Double.NaN;
                            }
                            // minVolume is the smaller of the last element and −max/3. With max
                            // 900 the bound is −300, so a last value of 50 becomes −300 while −500
                            // stays −500. A NaN last value, or a max that is NaN or not positive,
                            // keeps the last value as it is. Fewer than two elements store NaN for
                            // both.
                            minVolume = Double.isNaN(last) || Double.isNaN(bound) || !(last > bound) ? last : bound;
                        } else {
                            maxVolume = Double.NaN;
                            minVolume = Double.NaN;
                        }
                        if (maxVolume != stats.fifthValue) {
                            stats.fifthValue = maxVolume;
                            stats.notifyListeners(ColumnType.MaxVolume);
                        }
                        if (minVolume != stats.sixthValue) {
                            stats.sixthValue = minVolume;
                            stats.notifyListeners(ColumnType.MinVolume);
                        }
                    }
                    break;
                }
                case 2182:
                    updateFundFlow(response, i, quote);
                    break;
                case 2260: {
                    double value = response.getDouble(i);
                    if (quote.afeFundFlow != value) {
                        quote.afeFundFlow = value;
                        quote.notifyListeners(ColumnType.AFEFundFlow);
                    }
                    break;
                }
                case 2554: {
                    double value = response.getDouble(i);
                    // Cases 2554–2565 follow one pattern: store the raw VCM, CAS or estimated
                    // value, notify its column, then rerun updateLowerPrice, updateUpperPrice or
                    // updateRefPriceHK so the derived value is recomputed from the new input.
                    if (quote.lowerPriceVCM != value) {
                        quote.lowerPriceVCM = value;
                        quote.notifyListeners(ColumnType.LowerPriceVCM);
                        quote.updateLowerPrice();
                    }
                    break;
                }
                case 2555: {
                    double value = response.getDouble(i);
                    if (quote.upperPriceVCM != value) {
                        quote.upperPriceVCM = value;
                        quote.notifyListeners(ColumnType.UpperPriceVCM);
                        quote.updateUpperPrice();
                    }
                    break;
                }
                case 2556: {
                    double value = response.getDouble(i);
                    if (quote.refPriceCAS != value) {
                        quote.refPriceCAS = value;
                        quote.notifyListeners(ColumnType.RefPriceCAS);
                        quote.updateRefPriceHK();
                    }
                    break;
                }
                case 2557: {
                    double value = response.getDouble(i);
                    if (quote.lowerPriceCAS != value) {
                        quote.lowerPriceCAS = value;
                        quote.notifyListeners(ColumnType.LowerPriceCAS);
                        quote.updateLowerPrice();
                    }
                    break;
                }
                case 2558: {
                    double value = response.getDouble(i);
                    if (quote.upperPriceCAS != value) {
                        quote.upperPriceCAS = value;
                        quote.notifyListeners(ColumnType.UpperPriceCAS);
                        quote.updateUpperPrice();
                    }
                    break;
                }
                case 2562: {
                    double value = response.getDouble(i);
                    if (quote.refPriceVCM != value) {
                        quote.refPriceVCM = value;
                        quote.notifyListeners(ColumnType.RefPriceVCM);
                        quote.updateRefPriceHK();
                    }
                    break;
                }
                case 2563: {
                    double value = response.getDouble(i);
                    if (quote.refPriceEst != value) {
                        quote.refPriceEst = value;
                        quote.notifyListeners(ColumnType.RefPriceEst);
                        quote.updateRefPriceHK();
                    }
                    break;
                }
                case 2564: {
                    double value = response.getDouble(i);
                    if (quote.lowerPriceEst != value) {
                        quote.lowerPriceEst = value;
                        quote.notifyListeners(ColumnType.LowerPriceEst);
                        quote.updateLowerPrice();
                    }
                    break;
                }
                case 2565: {
                    double value = response.getDouble(i);
                    if (quote.upperPriceEst != value) {
                        quote.upperPriceEst = value;
                        quote.notifyListeners(ColumnType.UpperPriceEst);
                        quote.updateUpperPrice();
                    }
                    break;
                }
                case 2566: {
                    short s = response.getShort(i);
                    int flag;
                    // Values 2 to 5 pass through unchanged and anything else becomes 1.
                    if (s == 2) {
                        flag = 2;
                    } else if (s == 3) {
                        flag = 3;
                    } else if (s == 4) {
                        flag = 4;
                    } else if (s == 5) {
                        flag = 5;
                    } else {
                        flag = 1;
                    }
                    if (quote.vcmFlag != flag) {
                        quote.vcmFlag = flag;
                        quote.notifyListeners(ColumnType.VCMFlag);
                    }
                    break;
                }
                default:
                    handled = false;
                    break;
            }
        }
        // This table runs only when the first table did not take the id and QuoteLookup.connected
        // is set. Ids not matched here fall through to the common switch.
        if (!handled && QuoteLookup.connected) {
            handled = true;
            switch (i) {
                case 203:
                case 204:
                case 205:
                case 206:
                case 252:
                case 1978:
                case 1979:
                case 1980:
                case 1981:
                case 1982: {
                    // Bid quantities: 252 is level 0 and also sets bidQty, 203–206 are levels 1–4,
                    // and 1978–1982 are levels 5–9. setQueueQty receives Integer.MIN_VALUE as the
                    // count, because these fields carry no count.
                    long qty = response.getLong(i);
                    int period = periodOf(i);
                    if (period != Integer.MIN_VALUE) {
                        if (period == 0) {
                            quote.setBidQty(qty);
                        }
                        quote.setQueueQty(true, period, qty, Integer.MIN_VALUE);
                    }
                    break;
                }
                case 207:
                case 208:
                case 209:
                case 210:
                case 253:
                case 1983:
                case 1984:
                case 1985:
                case 1986:
                case 1987: {
                    // Ask quantities mirror the bid case: 253 is level 0 and also sets askQty,
                    // 207–210 are levels 1–4, and 1983–1987 are levels 5–9.
                    long qty = response.getLong(i);
                    int period = periodOf(i);
                    if (period != Integer.MIN_VALUE) {
                        if (period == 0) {
                            quote.setAskQty(qty);
                        }
                        quote.setQueueQty(false, period, qty, Integer.MIN_VALUE);
                    }
                    break;
                }
                case 304: {
                    quote.setNominal(response.getDouble(i));
                    // For a quote on the FUTURES exchange, every held position whose symbol
                    // matches the quote code gets the new nominal. The holdings are walked while
                    // holding their lock.
                    if (quote.exchange == (short) ExchangeCode.FUTURES.code) {
                        ArrayList codes = new ArrayList<>();
                        synchronized (sessionStore.stockHoldings) {
                            for (StockPosition position : sessionStore.stockHoldings) {
                                if (!g_2.n(position.symbol) && MarketUtils.isSameSymbol(position.symbol, quote.code)) {
                                    if (!codes.contains(position.code)) {
                                        codes.add(position.code);
                                    }
                                    position.setNominal(quote.nominal);
                                }
                            }
                        }
                    }
                    break;
                }
                case 332: {
                    double value = response.getDouble(i);
                    // Ceiling here and floor (333) store the raw value and refresh updateFlagCeFl
                    // and updateBidAskRatio. They then publish the value passed through
                    // scalePrice, only when that scaled figure changes.
                    if (quote.ceilingRaw != value) {
                        quote.ceilingRaw = value;
                        quote.updateFlagCeFl();
                        quote.updateBidAskRatio();
                        double scaled = quote.scalePrice(quote.ceilingRaw);
                        if (quote.ceiling != scaled) {
                            quote.ceiling = scaled;
                            quote.notifyListeners(ColumnType.Ceiling);
                        }
                    }
                    break;
                }
                case 333: {
                    double value = response.getDouble(i);
                    if (quote.floorRaw != value) {
                        quote.floorRaw = value;
                        quote.updateFlagCeFl();
                        quote.updateBidAskRatio();
                        double scaled = quote.scalePrice(quote.floorRaw);
                        if (quote.floor != scaled) {
                            quote.floor = scaled;
                            quote.notifyListeners(ColumnType.Floor);
                        }
                    }
                    break;
                }
                case 345: {
                    double value = response.getDouble(i);
                    if (quote.cvRatio != value) {
                        quote.cvRatio = value;
                        quote.notifyListeners(ColumnType.CvRatio);
                    }
                    break;
                }
                case 372: {
                    double value = response.getDouble(i);
                    // In this table 372 is the index volume, while the first table treats the same
                    // id as the quote volume. Which one runs depends on the switches checked
                    // above.
                    if (quote.indexVolume != value) {
                        quote.indexVolume = value;
                        quote.notifyListeners(ColumnType.IndexVolume);
                    }
                    break;
                }
                case 373: {
                    double value = response.getDouble(i);
                    if (quote.indexValueRaw != value) {
                        quote.indexValueRaw = value;
                        quote.updateIndexValue();
                    }
                    break;
                }
                case 376:
                    quote.setVolume(response.getDouble(i));
                    break;
                case 377: {
                    double value = response.getDouble(i);
                    if (quote.valueRaw != value) {
                        quote.valueRaw = value;
                        quote.updateValue();
                    }
                    break;
                }
                case 425:
                    applyMtcTotal(response, i, quote);
                    break;
                case 1383:
                case 2101:
                case 2102:
                    break;
                case 1525:
                    updateCandles(response, i, quote);
                    break;
                case 1949: {
                    String symbol = response.getString(i, true);
                    quote.setUdrlySymbolRaw(symbol);
                    // The raw underlying symbol is kept as received. For the displayed underlying
                    // symbol, 'VN30' is rewritten to 'VN30IDX'; other values, null included, are
                    // used unchanged.
                    if (symbol != null && symbol.equals("VN30")) {
                        quote.setUdrlySymbol("VN30IDX");
                    } else {
                        quote.setUdrlySymbol(symbol);
                    }
                    break;
                }
                case 1967:
                    quote.setBidV4(response.getLong(i));
                    break;
                case 1968:
                    quote.setOfferV4(response.getLong(i));
                    break;
                case 2242:
                    applyMonthChart(response, i, quote);
                    break;
                case 2260: {
                    double value = response.getDouble(i);
                    // In this table 2260 is totalRoom, while the first table reads the same id as
                    // afeFundFlow.
                    if (quote.totalRoom != value) {
                        quote.totalRoom = value;
                        quote.notifyListeners(ColumnType.TotalRoom);
                    }
                    break;
                }
                case 2296: {
                    double value = response.getDouble(i);
                    if (quote.netContriIdx != value) {
                        quote.netContriIdx = value;
                        quote.notifyListeners(ColumnType.NetContriIdx);
                    }
                    break;
                }
                case 2297: {
                    double value = response.getDouble(i);
                    if (quote.netContriIdxSub != value) {
                        quote.netContriIdxSub = value;
                        quote.notifyListeners(ColumnType.NetContriIdxSub);
                    }
                    break;
                }
                case 2298: {
                    double value = response.getDouble(i);
                    if (quote.pctContriIdxSub != value) {
                        quote.pctContriIdxSub = value;
                        quote.notifyListeners(ColumnType.PctContriIdxSub);
                    }
                    break;
                }
                case 2299: {
                    double value = response.getDouble(i);
                    if (quote.pctContriIdx != value) {
                        quote.pctContriIdx = value;
                        quote.notifyListeners(ColumnType.PctContriIdx);
                    }
                    break;
                }
                case 2385: {
                    double value = response.getDouble(i);
                    if (quote.moneyness != value) {
                        quote.moneyness = value;
                        quote.notifyListeners(ColumnType.Moneyness);
                    }
                    break;
                }
                case 2386:
                    quote.setUdrlyPrevClose(response.getDouble(i));
                    break;
                case 2387:
                    quote.setUdrlyNominal(response.getDouble(i));
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        if (handled) {
            return;
        }
        switch (i) {
            case 1: {
                // With QuoteLookup.enabled the market is taken from the symbol unless it resolves
                // to Market2.None. With QuoteLookup.connected, every record type except -32768, 4
                // and 8 sets the price scale to 1000: recType 1 gives 1000, while types 4 and 8
                // leave the scale as it was.
                quote.setRecType(response.getShort(i));
                if (QuoteLookup.enabled) {
                    Market2 marketType = MarketUtils.getMarketType(response.symbol);
                    if (!marketType.equals(Market2.None) && quote.market != marketType) {
                        quote.market = marketType;
                        quote.notifyListeners(ColumnType.Market);
                    }
                }
                if (QuoteLookup.connected) {
                    short board = quote.recType;
                    if (board != -32768 && board != 4 && board != 8) {
                        quote.setPriceScale(1000.0);
                    }
                }
                break;
            }
            case 5: {
                short s = response.getShort(i);
                if (quote.stateFlag != s) {
                    quote.stateFlag = s;
                    quote.notifyListeners(ColumnType.StateFlag);
                }
                break;
            }
            case 8: {
                short s = response.getShort(i);
                if (quote.marketCode != s) {
                    quote.marketCode = s;
                    quote.notifyListeners(ColumnType.MarketCode);
                }
                break;
            }
            case 9: {
                short exchange = response.getShort(i);
                quote.setExchange(exchange);
                // The exchange is copied into the MarketInfo for the symbol, if there is one. For
                // a non-index code, the rate is copied from the exchange's index quote found
                // through indexCodeOf (exchange 2 → HNXIDX). indexType comes from
                // MarketUtils.getVn30Rank.
                MarketInfo info = quotes.getMarketInfo(response.symbol);
                if (info != null) {
                    Short boxed = exchange;
                    if (info.code != boxed.shortValue()) {
                        info.code = boxed;
                        info.notifyListeners(ColumnType.Exchange);
                    }
                }
                if (!MarketUtils.isIndexSymbol(quote.code)) {
                    String indexCode = indexCodeOf(quote.exchange);
                    Quote2 index = quoteCache.getOrCreateDetail(indexCode, false);
                    if (index != null) {
                        quote.setRate(index.rate);
                    }
                    short indexType = MarketUtils.getVn30Rank(quote.code);
                    if (quote.indexType != indexType) {
                        quote.indexType = indexType;
                        quote.notifyListeners(ColumnType.IndexType);
                    }
                }
                break;
            }
            case 282: {
                double value = response.getDouble(i);
                if (quote.pctChg1M != value) {
                    quote.pctChg1M = value;
                    quote.notifyListeners(ColumnType.PctChg1M);
                }
                break;
            }
            case 283: {
                double value = response.getDouble(i);
                if (quote.pctChg3M != value) {
                    quote.pctChg3M = value;
                    quote.notifyListeners(ColumnType.PctChg3M);
                }
                break;
            }
            case 312: {
                double value = response.getDouble(i);
                if (quote.lifeHigh != value) {
                    quote.lifeHigh = value;
                    quote.notifyListeners(ColumnType.LifeHigh);
                }
                break;
            }
            case 313: {
                double value = response.getDouble(i);
                if (quote.lifeLow != value) {
                    quote.lifeLow = value;
                    quote.notifyListeners(ColumnType.LifeLow);
                }
                break;
            }
            case 334: {
                double value = response.getDouble(i);
                if (quote.avgPriceRaw != value) {
                    quote.avgPriceRaw = value;
                    // The average price here, like 2361, 2388 and 322, is compared with
                    // prevCloseRaw through compareFlag to set its direction flag, and then the
                    // scaled value is published. Both steps happen only when the raw value
                    // changed.
                    short flag = quote.compareFlag(value, quote.prevCloseRaw);
                    if (quote.flagAvgPrice != flag) {
                        quote.flagAvgPrice = flag;
                        quote.notifyListeners(ColumnType.FlagAvgPrice);
                    }
                    double scaled = quote.scalePrice(quote.avgPriceRaw);
                    if (quote.avgPrice != scaled) {
                        quote.avgPrice = scaled;
                        quote.notifyListeners(ColumnType.AvgPrice);
                    }
                }
                break;
            }
            case 335: {
                double value = response.getDouble(i);
                if (quote.eps != value) {
                    quote.eps = value;
                    quote.notifyListeners(ColumnType.EPS);
                }
                break;
            }
            case 401:
            case 402:
            case 423:
            case 1933: {
                Integer num = i;
                if (num.intValue() != Integer.MIN_VALUE && quote != null) {
                    Language none = Language.None;
                    Language language;
                    // 401, 402, 423 and 1933 select the English, Traditional Chinese, Simplified
                    // Chinese and Vietnam names passed to setLongName.
                    if (num == 401) {
                        language = Language.English;
                    } else if (num == 402) {
                        language = Language.TraditionalChinese;
                    } else if (num == 423) {
                        language = Language.SimplifiedChinese;
                    } else if (num == 1933) {
                        language = Language.Vietnam;
                    } else {
                        language = none;
                    }
                    if (language != none) {
                        // strips leading and trailing ideographic spaces
                        String name = response.getString(num, true);
                        // Example: a name with two leading ideographic spaces and one trailing one
                        // comes out with none. A name made only of such spaces becomes empty.
                        while (name.indexOf("\u3000") == 0) {
                            name = name.substring(1, name.length());
                        }
                        while (name.length() > 0 && name.lastIndexOf("\u3000") == name.length() - 1) {
                            name = name.substring(0, name.length() - 1);
                        }
                        // When nameMode is 2 and the code is not a futures code, the name is cut
                        // at its first '('. 'Alpha Holdings (B)' becomes 'Alpha Holdings ',
                        // keeping the space before the parenthesis.
                        if (!MarketUtils.isFuturesMarket(quote.code) && config.nameMode == 2 && !g_2.n(name)) {
                            int indexOf = name.indexOf("(");
                            if (indexOf > -1) {
                                name = name.substring(0, indexOf);
                            }
                        }
                        quote.setLongName(language, name);
                    }
                }
                break;
            }
            case 1105:
                // For Sm symbols, both 1105 and 1106 set the server date on the SI_InfoSCS and
                // SI_InfoSCSFree infos. For other symbols, 1106 is the first trade date and 1105
                // is ignored.
                if (MarketUtils.isSmSymbol(response.symbol)) {
                    applyScsDate(response, i);
                }
                break;
            case 1106:
                if (!MarketUtils.isSmSymbol(response.symbol)) {
                    quote.setFirstTradeDate(response.getDate(i));
                } else {
                    applyScsDate(response, i);
                }
                break;
            case 1969: {
                long count = response.getInt(i);
                if (quote.indexNumCE != count) {
                    quote.indexNumCE = count;
                    quote.notifyListeners(ColumnType.IndexNumCE);
                }
                break;
            }
            case 1970: {
                long count = response.getInt(i);
                if (quote.indexNumFL != count) {
                    quote.indexNumFL = count;
                    quote.notifyListeners(ColumnType.IndexNumFL);
                }
                break;
            }
            case 2001: {
                short s = response.getShort(i);
                if (quote.industry != s) {
                    quote.industry = s;
                    quote.notifyListeners(ColumnType.Industry);
                }
                break;
            }
            case 2002: {
                short s = response.getShort(i);
                if (quote.sector != s) {
                    quote.sector = s;
                    quote.notifyListeners(ColumnType.Sector);
                }
                break;
            }
            case 2099:
                quote.setTradeDate(response.getDate(i));
                break;
            case 2100:
                applyAuctionList(response, i, quote);
                break;
            case 2268: {
                double value = response.getDouble(i);
                if (quote.fBuyVol != value) {
                    quote.fBuyVol = value;
                    quote.notifyListeners(ColumnType.FBuyVol);
                }
                break;
            }
            case 2269: {
                double value = response.getDouble(i);
                if (quote.fSellVol != value) {
                    quote.fSellVol = value;
                    quote.notifyListeners(ColumnType.FSellVol);
                }
                break;
            }
            case 20: {
                String string = response.getString(i, false);
                String current = quote.mktFlag;
                // String fields such as 20, 426 and 406–409 reassign and notify unless the old and
                // new values are both non-null and equal, as in case 151.
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.mktFlag = string;
                quote.notifyListeners(ColumnType.MktFlag);
                break;
            }
            case 47: {
                short s = response.getShort(i);
                if (quote.haltState != s) {
                    quote.haltState = s;
                    quote.notifyListeners(ColumnType.HaltState);
                }
                break;
            }
            case 153: {
                int spreadCode = response.getInt(i);
                if (quote.spreadCode != spreadCode) {
                    // applySpread runs for both sides after every 153, even when the code is
                    // unchanged, so the synthetic queue levels are rebuilt from the current
                    // level-0 prices.
                    quote.spreadCode = spreadCode;
                    quote.notifyListeners(ColumnType.SpreadCode);
                }
                applySpread(quote, true);
                applySpread(quote, false);
                break;
            }
            case 155: {
                int unit = response.getInt(i);
                if (quote.currencyUnit != unit) {
                    quote.currencyUnit = unit;
                    quote.notifyListeners(ColumnType.CurrencyUnit);
                }
                break;
            }
            case 202: {
                long value = response.getLong(i);
                if (quote.oiChg != value) {
                    quote.oiChg = value;
                    quote.notifyListeners(ColumnType.OIChg);
                }
                break;
            }
            case 254: {
                long value = response.getLong(i);
                if (quote.openInterest != value) {
                    quote.openInterest = value;
                    quote.notifyListeners(ColumnType.OpenInterest);
                }
                break;
            }
            case 273:
                quote.setNumOfTrade(response.getLong(i));
                break;
            case 294: {
                double value = response.getDouble(i);
                // prevChange is measured against the old estimate, while the net and percent
                // changes are measured against prevCloseRaw. The nominal column is notified last,
                // after its derived columns are set.
                double previous = quote.afeEstNominal;
                if (previous != value) {
                    double prevChange = Quote2.netChange(value, previous);
                    quote.afeEstNominal = value;
                    double netChange = Quote2.netChange(value, quote.prevCloseRaw);
                    double pctChange = Quote2.pctChange(netChange, quote.prevCloseRaw);
                    if (quote.afeEstNetChg != netChange) {
                        quote.afeEstNetChg = netChange;
                        quote.notifyListeners(ColumnType.AFEEstNetChg);
                    }
                    if (quote.afeEstPctChg != pctChange) {
                        quote.afeEstPctChg = pctChange;
                        quote.notifyListeners(ColumnType.AFEEstPctChg);
                    }
                    if (quote.afeEstPrevChg != prevChange) {
                        quote.afeEstPrevChg = prevChange;
                        quote.notifyListeners(ColumnType.AFEEstPrevChg);
                    }
                    quote.notifyListeners(ColumnType.AFEEstNominal);
                }
                break;
            }
            case 317: {
                double value = response.getDouble(i);
                if (quote.pctFluct != value) {
                    quote.pctFluct = value;
                    quote.notifyListeners(ColumnType.PctFluct);
                }
                break;
            }
            case 340: {
                double value = response.getDouble(i);
                if (quote.pBook != value) {
                    quote.pBook = value;
                    quote.notifyListeners(ColumnType.PBook);
                }
                break;
            }
            case 344: {
                double value = response.getDouble(i);
                // Delta is stored multiplied by 100, e.g. 0.45 → 45; NaN stays NaN.
                if (!Double.isNaN(value)) {
                    value *= 100.0;
                }
                if (quote.delta != value) {
                    quote.delta = value;
                    quote.notifyListeners(ColumnType.Delta);
                }
                break;
            }
            case 346: {
                double value = response.getDouble(i);
                if (quote.exPriceRaw != value) {
                    quote.exPriceRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.exPrice != scaled) {
                        quote.exPrice = scaled;
                        quote.notifyListeners(ColumnType.ExPrice);
                    }
                }
                break;
            }
            case 354: {
                double value = response.getDouble(i);
                if (quote.iv != value) {
                    quote.iv = value;
                    quote.notifyListeners(ColumnType.IV);
                }
                break;
            }
            case 309:
            case 361:
            case 362:
            case 363:
            case 364:
            case 2390:
            case 2391:
            case 2392:
            case 2393:
            case 2394: {
                double price = response.getDouble(i);
                int period = periodOf(i);
                // Bid prices: 309 is level 0, 361–364 are levels 1–4 and 2390–2394 are levels 5–9.
                // A new level-0 price also sets bidPrice and reruns applySpread. When
                // QuoteLookup.enabled, that overwrites levels 1–9 with tick steps from level 0, so
                // a deeper level applied earlier in the same snapshot is replaced.
                if (period != Integer.MIN_VALUE) {
                    if (period == 0) {
                        quote.setBidPrice(price);
                    }
                    quote.setQueuePrice(price, period, true);
                    if (period == 0) {
                        applySpread(quote, true);
                    }
                }
                break;
            }
            case 310:
            case 365:
            case 366:
            case 367:
            case 368:
            case 2389:
            case 2395:
            case 2396:
            case 2397:
            case 2398: {
                double price = response.getDouble(i);
                int period = periodOf(i);
                // Ask prices: 310 is level 0 and 365–368 are levels 1–4. periodOf puts 2395–2398
                // at levels 5–8 and 2389 at level 9.
                if (period != Integer.MIN_VALUE) {
                    if (period == 0) {
                        quote.setAskPrice(price);
                    }
                    quote.setQueuePrice(price, period, false);
                    if (period == 0) {
                        applySpread(quote, false);
                    }
                }
                break;
            }
            case 371: {
                double value = response.getDouble(i);
                if (quote.issuedSh != value) {
                    quote.issuedSh = value;
                    quote.notifyListeners(ColumnType.IssuedSh);
                }
                break;
            }
            case 375: {
                double value = response.getDouble(i);
                if (quote.mktCap != value) {
                    quote.mktCap = value;
                    quote.notifyListeners(ColumnType.MktCap);
                }
                break;
            }
            case 380: {
                double value = response.getDouble(i);
                if (quote.omv != value) {
                    quote.omv = value;
                    quote.notifyListeners(ColumnType.Omv);
                }
                break;
            }
            case 426: {
                String string = response.getString(i, false);
                String current = quote.issuerName;
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.issuerName = string;
                quote.notifyListeners(ColumnType.IssuerName);
                break;
            }
            case 443: {
                // Only MAIN.HKG updates the SI_InfoSCS raw status. The day-begin flags latch: each
                // is set to true when the status appears in dayBeginFlags or dayBeginFlagsCas, and
                // nothing here resets them.
                if (MarketUtils.isSameSymbol(response.symbol, "MAIN.HKG")) {
                    String status = response.getString(i, true);
                    if (status != null) {
                        SessionState state = quotes;
                        MarketInfo info = state.getMarketInfo("SI_InfoSCS");
                        if (info != null) {
                            String raw = info.marketStatusRaw;
                            if (raw == null || !raw.equals(status)) {
                                info.marketStatusRaw = status;
                                info.notifyListeners(ColumnType.MktStatusRaw);
                            }
                        }
                        ArrayList flags;
                        boolean contains;
                        if (!g_2.n(status) && (flags = state.dayBeginFlags).size() > 0) {
                            contains = flags.contains(status);
                        } else {
                            contains = false;
                        }
                        if (contains) {
                            state.dayBeginReached = true;
                        }
                        ArrayList casFlags;
                        boolean containsCas;
                        if (!g_2.n(status) && (casFlags = state.dayBeginFlagsCas).size() > 0) {
                            containsCas = casFlags.contains(status);
                        } else {
                            containsCas = false;
                        }
                        if (containsCas) {
                            state.dayBeginCasReached = true;
                        }
                    }
                }
                break;
            }
            case 1109:
                quote.setExpiryDate(response.getDate(i));
                break;
            case 1118:
                quote.setLastTradeDate(response.getDate(i));
                break;
            case 1201:
                if (MarketUtils.isSmSymbol(response.symbol)) {
                    applyInfoDate(response, i);
                    break;
                }
                // For Sm symbols the value is a server time for the SCS infos. For the symbol 'HT'
                // it is ignored. For all other symbols it becomes the quote's trade time.
                if (response.symbol.equals("HT")) {
                    break;
                }
                quote.setTradeTime(response.getDate(i));
                break;
            case 1301:
            case 2700:
            case 2715:
                applyAuctionList(response, i, quote);
                break;
            case 1385:
                applyDailyList(response, i, quote);
                break;
            case 1387:
                // Only Sm symbols update the session's recent list from this field.
                if (isSmSymbol) {
                    updateRecentList(response, i);
                }
                break;
            // The quote meter, on Sm symbols: the month's limit, the real-time snapshots used and
            // the free part of the limit.
            case 1390:
                if (isSmSymbol) {
                    quotes.positionTracker.setMaxCount(response.getInt(i));
                }
                break;
            case 1391:
                if (isSmSymbol) {
                    quotes.positionTracker.setUsedCount(response.getInt(i));
                }
                break;
            case 1392:
                if (isSmSymbol) {
                    quotes.positionTracker.setDelayCount(response.getInt(i));
                }
                break;
            case 1813:
                applyWarrantLinks(response, i, quote);
                break;
            case 1860: {
                double value = response.getDouble(i);
                if (quote.callPrice != value) {
                    quote.callPrice = value;
                    quote.notifyListeners(ColumnType.CallPrice);
                }
                break;
            }
            case 1950: {
                double value = response.getDouble(i);
                if (quote.relVol != value) {
                    quote.relVol = value;
                    quote.notifyListeners(ColumnType.RelVol);
                }
                break;
            }
            case 1995: {
                double value = response.getDouble(i);
                if (quote.iIndex != value) {
                    quote.iIndex = value;
                    quote.notifyListeners(ColumnType.IIndex);
                }
                break;
            }
            case 2005: {
                double value = response.getDouble(i);
                if (!Double.isNaN(value)) {
                    // The rate is divided by 100 (e.g. 250 → 2.5). It is copied to every
                    // already-cached quote named in ricList; symbols not yet cached are not
                    // created.
                    value /= 100.0;
                }
                quote.setRate(value);
                for (String symbol : quote.ricList) {
                    Quote2 related = quoteCache.getOrCreateDetail(symbol, false);
                    if (related != null) {
                        related.setRate(value);
                    }
                }
                break;
            }
            case 2113: {
                int valuePM = response.getInt(i);
                // valuePM feeds both updateValue and updateIndexValue, so a change recomputes the
                // value and the index value.
                if (quote.valuePM != valuePM) {
                    quote.valuePM = valuePM;
                    quote.notifyListeners(ColumnType.ValuePM);
                    quote.updateValue();
                    quote.updateIndexValue();
                }
                break;
            }
            case 2128: {
                short raw = response.getShort(i);
                int status;
                // Raw codes map to a status: 65 → 5, 66/78/79 → 2, 67 → 3, 69/74 → 8, 73 → 6, 80 →
                // 4, and others → 1. The same status goes to indexStatus, mktStatus and the
                // MarketInfo for the code. .VN30c1 also updates the FUTURES index market info.
                switch (raw) {
                    case 65:
                        status = 5;
                        break;
                    case 66:
                    case 78:
                    case 79:
                        status = 2;
                        break;
                    case 67:
                        status = 3;
                        break;
                    case 69:
                    case 74:
                        status = 8;
                        break;
                    case 73:
                        status = 6;
                        break;
                    case 80:
                        status = 4;
                        break;
                    default:
                        status = 1;
                        break;
                }
                if (quote.indexStatus != status) {
                    quote.indexStatus = status;
                    quote.notifyListeners(ColumnType.IndexStatus);
                }
                if (quote.mktStatusRaw != raw) {
                    quote.mktStatusRaw = raw;
                    quote.notifyListeners(ColumnType.MktStatusRaw);
                }
                if (quote.mktStatus != status) {
                    quote.mktStatus = status;
                    quote.notifyListeners(ColumnType.MktStatus);
                }
                MarketInfo info = quotes.getMarketInfo(quote.code);
                if (info != null) {
                    int mktStatus = quote.mktStatus;
                    if (info.marketStatus != mktStatus) {
                        info.marketStatus = mktStatus;
                        info.notifyListeners(ColumnType.MktStatus);
                    }
                }
                if (response.symbol.equals(".VN30c1")) {
                    MarketInfo futureInfo = quotes.getIndexMarketInfo((short) ExchangeCode.FUTURES.code);
                    if (futureInfo != null) {
                        int mktStatus = quote.mktStatus;
                        if (futureInfo.marketStatus != mktStatus) {
                            futureInfo.marketStatus = mktStatus;
                            futureInfo.notifyListeners(ColumnType.MktStatus);
                        }
                    }
                }
                break;
            }
            case 2158: {
                short s = response.getShort(i);
                if (quote.estPremiumFlag != s) {
                    quote.estPremiumFlag = s;
                    quote.notifyListeners(ColumnType.EstPremiumFlag);
                    quote.updatePremiumVN();
                }
                break;
            }
            case 2261: {
                double value = response.getDouble(i);
                if (quote.fRoom != value) {
                    quote.fRoom = value;
                    quote.notifyListeners(ColumnType.FRoom);
                }
                break;
            }
            case 2264: {
                double value = response.getDouble(i);
                if (quote.iNav != value) {
                    quote.iNav = value;
                    quote.notifyListeners(ColumnType.INav);
                }
                break;
            }
            case 2271: {
                double value = response.getDouble(i);
                if (quote.ptVolume != value) {
                    quote.ptVolume = value;
                    quote.notifyListeners(ColumnType.PTVolume);
                }
                break;
            }
            case 2272: {
                double value = response.getDouble(i);
                if (quote.ptValue != value) {
                    quote.ptValue = value;
                    quote.notifyListeners(ColumnType.PTValue);
                }
                break;
            }
            case 2275: {
                double value = response.getDouble(i);
                if (quote.fBuyPrice != value) {
                    quote.fBuyPrice = value;
                    quote.notifyListeners(ColumnType.FBuyPrice);
                }
                break;
            }
            case 2276: {
                double value = response.getDouble(i);
                if (quote.fSellPrice != value) {
                    quote.fSellPrice = value;
                    quote.notifyListeners(ColumnType.FSellPrice);
                }
                break;
            }
            case 2277: {
                double value = response.getDouble(i);
                if (quote.avgVol5D != value) {
                    quote.avgVol5D = value;
                    quote.notifyListeners(ColumnType.AvgVol5D);
                }
                break;
            }
            case 2280: {
                double value = response.getDouble(i);
                if (quote.ptFBuy != value) {
                    quote.ptFBuy = value;
                    quote.notifyListeners(ColumnType.PTFBuy);
                }
                break;
            }
            case 2281: {
                double value = response.getDouble(i);
                if (quote.ptFSell != value) {
                    quote.ptFSell = value;
                    quote.notifyListeners(ColumnType.PTFSell);
                }
                break;
            }
            case 2282: {
                double value = response.getDouble(i);
                if (quote.ptFBuyPrice != value) {
                    quote.ptFBuyPrice = value;
                    quote.notifyListeners(ColumnType.PTFBuyPrice);
                }
                break;
            }
            case 2283: {
                double value = response.getDouble(i);
                if (quote.ptFSellPrice != value) {
                    quote.ptFSellPrice = value;
                    quote.notifyListeners(ColumnType.PTFSellPrice);
                }
                break;
            }
            case 2320:
                quote.setBuyValue(response.getDouble(i));
                break;
            case 2336:
                quote.setSellValue(response.getDouble(i));
                break;
            case 2345: {
                double value = response.getDouble(i);
                if (quote.bbWidth != value) {
                    quote.bbWidth = value;
                    quote.notifyListeners(ColumnType.BBWidth);
                }
                break;
            }
            case 2349: {
                double value = response.getDouble(i);
                if (quote.pb20 != value) {
                    quote.pb20 = value;
                    quote.notifyListeners(ColumnType.PB20);
                }
                break;
            }
            case 2361: {
                double value = response.getDouble(i);
                if (quote.priceSS2Raw != value) {
                    quote.priceSS2Raw = value;
                    short flag = quote.compareFlag(value, quote.prevCloseRaw);
                    if (quote.flagPriceSS2 != flag) {
                        quote.flagPriceSS2 = flag;
                        quote.notifyListeners(ColumnType.FlagPriceSS2);
                    }
                    double scaled = quote.scalePrice(quote.priceSS2Raw);
                    if (quote.priceSS2 != scaled) {
                        quote.priceSS2 = scaled;
                        quote.notifyListeners(ColumnType.PriceSS2);
                    }
                }
                break;
            }
            case 2371: {
                double value = response.getDouble(i);
                // 2371, 2372 and 1853–1856 store the raw high or low. They publish the scalePrice
                // result only when that scaled value changes.
                if (quote.high3MRaw != value) {
                    quote.high3MRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.high3M != scaled) {
                        quote.high3M = scaled;
                        quote.notifyListeners(ColumnType.High3M);
                    }
                }
                break;
            }
            case 2372: {
                double value = response.getDouble(i);
                if (quote.low3MRaw != value) {
                    quote.low3MRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.low3M != scaled) {
                        quote.low3M = scaled;
                        quote.notifyListeners(ColumnType.Low3M);
                    }
                }
                break;
            }
            case 2384:
                quote.setProjectedPrice(response.getDouble(i));
                break;
            case 2388: {
                double value = response.getDouble(i);
                if (quote.basePriceRaw != value) {
                    quote.basePriceRaw = value;
                    short flag = quote.compareFlag(value, quote.prevCloseRaw);
                    if (quote.flagBasePrice != flag) {
                        quote.flagBasePrice = flag;
                        quote.notifyListeners(ColumnType.FlagBasePrice);
                    }
                    double scaled = quote.scalePrice(quote.basePriceRaw);
                    if (quote.basePrice != scaled) {
                        quote.basePrice = scaled;
                        quote.notifyListeners(ColumnType.BasePrice);
                    }
                }
                break;
            }
            case 2399: {
                double value = response.getDouble(i);
                if (quote.oiPctChg != value) {
                    quote.oiPctChg = value;
                    quote.notifyListeners(ColumnType.OIPctChg);
                }
                break;
            }
            case 406: {
                String string = response.getString(i, false);
                String current = quote.newsLine1;
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.newsLine1 = string;
                quote.notifyListeners(ColumnType.NewsLine1);
                break;
            }
            case 407: {
                String string = response.getString(i, false);
                String current = quote.newsLine2;
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.newsLine2 = string;
                quote.notifyListeners(ColumnType.NewsLine2);
                break;
            }
            case 408: {
                String string = response.getString(i, false);
                String current = quote.newsLine3;
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.newsLine3 = string;
                quote.notifyListeners(ColumnType.NewsLine3);
                break;
            }
            case 409: {
                String string = response.getString(i, false);
                String current = quote.newsLine4;
                if (current != null && string != null && current.equals(string)) {
                    break;
                }
                quote.newsLine4 = string;
                quote.notifyListeners(ColumnType.NewsLine4);
                break;
            }
            case 506: {
                double value = response.getDouble(i);
                if (quote.macd != value) {
                    quote.macd = value;
                    quote.notifyListeners(ColumnType.MACD);
                }
                break;
            }
            case 507: {
                double value = response.getDouble(i);
                if (quote.signal != value) {
                    quote.signal = value;
                    quote.notifyListeners(ColumnType.Signal);
                }
                break;
            }
            case 508: {
                double value = response.getDouble(i);
                if (quote.pk14 != value) {
                    quote.pk14 = value;
                    quote.notifyListeners(ColumnType.PK14);
                }
                break;
            }
            case 509: {
                double value = response.getDouble(i);
                if (quote.pd14 != value) {
                    quote.pd14 = value;
                    quote.notifyListeners(ColumnType.PD14);
                }
                break;
            }
            case 1853: {
                double value = response.getDouble(i);
                if (quote.high1WRaw != value) {
                    quote.high1WRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.high1W != scaled) {
                        quote.high1W = scaled;
                        quote.notifyListeners(ColumnType.High1W);
                    }
                }
                break;
            }
            case 1854: {
                double value = response.getDouble(i);
                if (quote.low1WRaw != value) {
                    quote.low1WRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.low1W != scaled) {
                        quote.low1W = scaled;
                        quote.notifyListeners(ColumnType.Low1W);
                    }
                }
                break;
            }
            case 1855: {
                double value = response.getDouble(i);
                if (quote.high1MRaw != value) {
                    quote.high1MRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.high1M != scaled) {
                        quote.high1M = scaled;
                        quote.notifyListeners(ColumnType.High1M);
                    }
                }
                break;
            }
            case 1856: {
                double value = response.getDouble(i);
                if (quote.low1MRaw != value) {
                    quote.low1MRaw = value;
                    double scaled = quote.scalePrice(value);
                    if (quote.low1M != scaled) {
                        quote.low1M = scaled;
                        quote.notifyListeners(ColumnType.Low1M);
                    }
                }
                break;
            }
            case 267: {
                long count = response.getInt(i);
                if (quote.indexNumUp != count) {
                    quote.indexNumUp = count;
                    quote.notifyListeners(ColumnType.IndexNumUp);
                }
                break;
            }
            case 268: {
                long count = response.getInt(i);
                if (quote.indexNumDn != count) {
                    quote.indexNumDn = count;
                    quote.notifyListeners(ColumnType.IndexNumDn);
                }
                break;
            }
            case 269: {
                long count = response.getInt(i);
                if (quote.indexNumNC != count) {
                    quote.indexNumNC = count;
                    quote.notifyListeners(ColumnType.IndexNumNC);
                }
                break;
            }
            case 270: {
                long value = response.getLong(i);
                int pctRemain;
                // Long.MIN_VALUE maps to Integer.MIN_VALUE. Any other value is cast to int, which
                // keeps only the low 32 bits of values outside the int range.
                if (value == Long.MIN_VALUE) {
                    pctRemain = Integer.MIN_VALUE;
                } else {
                    pctRemain = (int) value;
                }
                if (quote.pctRemain != pctRemain) {
                    quote.pctRemain = pctRemain;
                    quote.notifyListeners(ColumnType.PctRemain);
                }
                break;
            }
            case 271: {
                long value = response.getLong(i);
                if (quote.lotSize != value) {
                    quote.lotSize = value;
                    quote.notifyListeners(ColumnType.LotSize);
                }
                break;
            }
            case 287:
                quote.setPremium(response.getDouble(i));
                break;
            case 288: {
                double value = response.getDouble(i);
                // The estimated premium here and its flag (2158) both rerun updatePremiumVN after
                // notifying their own column.
                if (quote.estPremium != value) {
                    quote.estPremium = value;
                    quote.notifyListeners(ColumnType.EstPremium);
                    quote.updatePremiumVN();
                }
                break;
            }
            case 289: {
                double value = response.getDouble(i);
                if (quote.pctOmv != value) {
                    quote.pctOmv = value;
                    quote.notifyListeners(ColumnType.PctOmv);
                }
                break;
            }
            case 290: {
                double value = response.getDouble(i);
                if (quote.effGear != value) {
                    // updateTheorePctChg runs before the notification, so listeners read the
                    // recomputed value. Case 24 triggers the same recomputation.
                    quote.effGear = value;
                    quote.updateTheorePctChg();
                    quote.notifyListeners(ColumnType.EffGear);
                }
                break;
            }
            case 291: {
                double value = response.getDouble(i);
                if (quote.pctChg1W != value) {
                    quote.pctChg1W = value;
                    quote.notifyListeners(ColumnType.PctChg1W);
                }
                break;
            }
            case 301:
                quote.setHigh(response.getDouble(i));
                break;
            case 302:
                quote.setLow(response.getDouble(i));
                break;
            case 303:
                quote.setPrevClose(response.getDouble(i));
                // A new previous close is pushed to the quotes in wntLinks by refreshLinked.
                refreshLinked(quote);
                break;
            case 305:
                quote.setYearHigh(response.getDouble(i));
                break;
            case 306:
                quote.setYearLow(response.getDouble(i));
                break;
            case 307: {
                double value = response.getDouble(i);
                if (quote.bidSpread != value) {
                    quote.bidSpread = value;
                    quote.notifyListeners(ColumnType.BidSpread);
                }
                break;
            }
            case 308: {
                double value = response.getDouble(i);
                if (quote.askSpread != value) {
                    quote.askSpread = value;
                    quote.notifyListeners(ColumnType.AskSpread);
                }
                break;
            }
            case 319: {
                double value = response.getDouble(i);
                if (quote.rsi14 != value) {
                    quote.rsi14 = value;
                    quote.notifyListeners(ColumnType.Rsi14);
                }
                break;
            }
            case 320:
                quote.setEma10(response.getDouble(i));
                break;
            case 321:
                quote.setEma50(response.getDouble(i));
                break;
            case 322: {
                double value = response.getDouble(i);
                // 322 sets both the open and the first session price. setOpen runs on every
                // update, while the session fields change only when the raw value changed.
                quote.setOpen(value);
                if (quote.priceSS1Raw != value) {
                    quote.priceSS1Raw = value;
                    short flag = quote.compareFlag(value, quote.prevCloseRaw);
                    if (quote.flagPriceSS1 != flag) {
                        quote.flagPriceSS1 = flag;
                        quote.notifyListeners(ColumnType.FlagPriceSS1);
                    }
                    double scaled = quote.scalePrice(quote.priceSS1Raw);
                    if (quote.priceSS1 != scaled) {
                        quote.priceSS1 = scaled;
                        quote.notifyListeners(ColumnType.PriceSS1);
                    }
                }
                break;
            }
            case 323: {
                double value = response.getDouble(i);
                if (quote.dps != value) {
                    quote.dps = value;
                    quote.notifyListeners(ColumnType.DPS);
                }
                break;
            }
            case 324: {
                double value = response.getDouble(i);
                if (quote.pe != value) {
                    quote.pe = value;
                    quote.notifyListeners(ColumnType.PE);
                }
                break;
            }
            case 325: {
                double value = response.getDouble(i);
                if (quote.dividendYield != value) {
                    quote.dividendYield = value;
                    quote.notifyListeners(ColumnType.Yield);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Parses the list carried in field 451 or 452 of 888800.HK into Security entries in quoteCache
     * and page-symbol aliases in the session. Items are separated by PAIR_SEP. Each item's key is
     * the number before its first ENTRY_SEP, and its text runs from the first FIELD_SEP position
     * onward. An item with a page number, code and date updates its security; an item whose text
     * lacks two distinct spaces removes the key.
     */
    public final void applyGreyMarkets(InfoResponse infoResponse, Integer num) {
        if (infoResponse != null && num.intValue() >= 1) {
            // Id 451 reads English names; any other id reads Traditional Chinese names.
            Language language = num.intValue() == 451 ? Language.English : Language.TraditionalChinese;
            String string = infoResponse.getString(num, true);
            HashMap hashMap;
            if (string != null && string.length() > 0) {
                String[] split = string.split(ControlCodes.PAIR_SEP);
                if (split.length > 0) {
                    hashMap = new HashMap<>();
                } else {
                    hashMap = null;
                }
                for (String str : split) {
                    int indexOf = str.indexOf(ControlCodes.ENTRY_SEP);
                    int indexOf2 = str.indexOf(ControlCodes.FIELD_SEP);
                    // Both separators must appear after the first character. An item whose key
                    // does not parse is skipped instead of stored.
                    if (indexOf > 0 && indexOf2 > 0) {
                        int key = NumberUtils.parseInt(Integer.MIN_VALUE, str.substring(0, indexOf), false);
                        String substring = str.substring(indexOf2);
                        if (key != Integer.MIN_VALUE) {
                            hashMap.put(key, substring);
                        }
                    }
                }
            } else {
                hashMap = null;
            }
            if (hashMap != null && hashMap.size() > 0) {
                for (Integer key : (Set<Integer>) hashMap.keySet()) {
                    String trim = ((String) hashMap.get(key)).trim();
                    int indexOf3 = trim.indexOf(" ");
                    int lastIndexOf = trim.lastIndexOf(" ");
                    MarketDataStore store = quoteCache;
                    // Text with two distinct spaces is split at the first and the last one.
                    // Example: '7 1234 Foo Co' followed by a dd/MM/yyyy date gives page 7, page
                    // symbol '7.HK', stock code '1234' and name 'Foo Co'.
                    if (indexOf3 > 0 && lastIndexOf > indexOf3) {
                        // entry layout: page number, stock code, name, first trade date
                        String middle = trim.substring(indexOf3, lastIndexOf).trim();
                        int indexOf4 = middle.indexOf(" ");
                        int pageNo = NumberUtils.parseInt(0, trim.substring(0, indexOf3).trim(), false);
                        String pageSymbol = String.format(Locale.US, "%d%s", Integer.valueOf(pageNo), ".HK");
                        String stockCode;
                        if (indexOf4 > 0) {
                            stockCode = middle.substring(0, indexOf4).trim();
                        } else {
                            stockCode = middle;
                        }
                        String name = indexOf4 > 0 ? middle.substring(indexOf4).trim() : null;
                        Date parseDate = NumberUtils.parseDate(0, trim.substring(lastIndexOf).trim(), "dd/MM/yyyy");
                        // An entry with a non-positive page number or an empty date changes
                        // nothing and does not remove the security.
                        if (pageNo > 0 && !DateUtils.isEmpty(parseDate)) {
                            Security security = store.getGreyMarket(key);
                            // The page number, code and normalized symbol are rewritten only when
                            // the stored short name differs from the code. The first trade date
                            // and this language's name are set on every valid entry.
                            if (!stockCode.equals(security.shortName)) {
                                if (security.type != pageNo) {
                                    security.type = pageNo;
                                    security.notifyListeners(ColumnType.PageNo);
                                }
                                if (security.shortName != stockCode) {
                                    security.shortName = stockCode;
                                    security.notifyListeners(ColumnType.StockCode);
                                }
                                String normalizeSymbol = MarketUtils.normalizeSymbol(stockCode, Market2.PM, 4);
                                if (security.name != normalizeSymbol) {
                                    security.name = normalizeSymbol;
                                    security.notifyListeners(ColumnType.Symbol);
                                }
                            }
                            security.setFirstTradeDate(parseDate);
                            security.setLongName(language, name);
                            if (!g_2.n(security.name)) {
                                String symbol = security.name;
                                SessionState state = quotes;
                                // Aliases are registered both ways, page symbol to normalized
                                // symbol and back, so either one can be resolved to the other.
                                state.putAlias(pageSymbol, symbol);
                                state.putAlias(security.name, pageSymbol);
                            }
                        }
                        continue;
                    }
                    // Text without two distinct spaces removes the entry from greyMarkets.
                    // Listeners are told only when the key was present.
                    int id = key;
                    ConcurrentHashMap securities = store.greyMarkets;
                    boolean removed;
                    if (securities.containsKey(id)) {
                        securities.remove(Integer.valueOf(id));
                        removed = true;
                    } else {
                        removed = false;
                    }
                    if (removed) {
                        store.notifyListeners(ColumnType.GreyMarkets);
                    }
                }
            }
        }
    }

    /**
     * Builds a ValueStore from a byte field. The text after the first byte with value 29 holds
     * three GROUP_SEP groups: '|'-separated HH:mm times, '|'-separated integer values and a total.
     * The resulting ticks go to setMtcLabels, and the store's lastValueIndex becomes mtcTotal.
     */
    public final void applyMtcTotal(InfoResponse infoResponse, Integer num, Quote2 quote2) {
        if (infoResponse != null && num.intValue() != Integer.MIN_VALUE && quote2 != null) {
            int id = num;
            int offset = this.quotes.heartbeatSeconds;
            byte[] bytes = infoResponse.getBytes(id);
            ValueStore valueStore = null;
            if (bytes != null && bytes.length > 0) {
                int indexOfByte = NumberUtils.indexOf(bytes, (byte) 29, 0);
                if (indexOfByte >= 0) {
                    String text = NumberUtils.nullToEmpty(NumberUtils.toText(bytes, indexOfByte + 1, 0));
                    if (!g_2.n(text)) {
                        String[] split = text.split(ControlCodes.GROUP_SEP);
                        if (split.length == 3) {
                            String[] times = split[0].split(Pattern.quote("|"));
                            String[] values = split[1].split(Pattern.quote("|"));
                            int total = NumberUtils.parseInt(0, split[2], false);
                            // The total must be positive and the two lists must have equal,
                            // non-zero length; otherwise nothing changes. Times are parsed with
                            // quotes.heartbeatSeconds as the first parseDate argument.
                            if (total > 0 && times.length > 0 && times.length == values.length) {
                                valueStore = new ValueStore(total);
                                for (int i = 0; i < times.length; i++) {
                                    Date parseDate = NumberUtils.parseDate(offset, times[i], "HH:mm");
                                    int value = NumberUtils.parseInt(0, values[i], false);
                                    // Each date is added, together with an empty placeholder in
                                    // unusedValues, while holding the dates lock. lastDateIndex
                                    // tracks the date count, and the value goes in through
                                    // addValue.
                                    synchronized (valueStore.dates) {
                                        valueStore.dates.add(parseDate);
                                        valueStore.lastDateIndex = valueStore.dates.size();
                                        synchronized (valueStore.unusedValues) {
                                            valueStore.unusedValues.add("");
                                        }
                                    }
                                    valueStore.addValue(value);
                                }
                            }
                        }
                    }
                }
            }
            // mtcTotal is taken from lastValueIndex, not from the parsed total. When the store
            // holds no value, no labels are published.
            if (valueStore != null && valueStore.lastValueIndex > 0) {
                ArrayList ticks = new ArrayList<>();
                for (int i = 0; i < valueStore.lastDateIndex; i++) {
                    ticks.add(new Tick(valueStore.getValue(i), valueStore.getDate(i)));
                }
                quote2.setMtcLabels(ticks);
                int total = valueStore.lastValueIndex;
                if (quote2.mtcTotal != total) {
                    quote2.mtcTotal = total;
                    quote2.notifyListeners(ColumnType.MTCTotal);
                }
            }
        }
    }

    /**
     * Parses monthly bars from a PAIR_SEP-separated string. After its first FIELD_SEP, each row
     * carries seven GROUP_SEP fields: an MM/dd/yyyy date, open, high, low, close, adjusted close
     * and volume. A 'Date' header row and rows with an empty date are skipped. The bars are merged
     * into quote2.monthCharts under its lock, and MonthChart listeners are told when anything
     * changed.
     */
    public final void applyMonthChart(InfoResponse infoResponse, Integer num, Quote2 quote2) {
        if (infoResponse != null && num.intValue() != Integer.MIN_VALUE && quote2 != null) {
            int id = num;
            int offset = this.quotes.heartbeatSeconds;
            // kind 2 marks a partial update, and the block's start index is then
            // Integer.MIN_VALUE. A partial update keeps existing bars and merges into them, while
            // a full update (start = number of rows) clears them first.
            boolean partial = infoResponse.kind == 2;
            String string = infoResponse.getString(id, true);
            String[] split;
            ResponseBlock responseBlock;
            if (!g_2.n(string) && (split = string.split(ControlCodes.PAIR_SEP)).length > 0) {
                ArrayList rows = new ArrayList<>();
                for (String str : split) {
                    TimedQuote timedQuote = null;
                    if (!g_2.n(str)) {
                        int indexOf = str.indexOf(ControlCodes.ENTRY_SEP);
                        int indexOf2 = str.indexOf(ControlCodes.FIELD_SEP);
                        if (indexOf > 0 && indexOf2 > -1) {
                            indexOf2++;
                            if (indexOf2 < str.length()) {
                                str.substring(0, indexOf);
                                String substring = str.substring(indexOf2);
                                String[] fields;
                                Date parseDate;
                                if (substring != null && (fields = substring.split(ControlCodes.GROUP_SEP)).length >= 7
                                        && !fields[0].equalsIgnoreCase("Date")
                                        && !DateUtils.isEmpty(parseDate = NumberUtils.parseDate(offset, fields[0], "MM/dd/yyyy"))) {
                                    timedQuote = new TimedQuote(parseDate);
                                    timedQuote.open = NumberUtils.parseDouble(Double.NaN, fields[1], false);
                                    timedQuote.high = NumberUtils.parseDouble(Double.NaN, fields[2], false);
                                    timedQuote.low = NumberUtils.parseDouble(Double.NaN, fields[3], false);
                                    timedQuote.close = NumberUtils.parseDouble(Double.NaN, fields[4], false);
                                    timedQuote.adjClose = NumberUtils.parseDouble(Double.NaN, fields[5], false);
                                    timedQuote.volume = NumberUtils.parseDouble(Double.NaN, fields[6], false);
                                }
                            }
                        }
                    }
                    if (timedQuote != null) {
                        rows.add(timedQuote);
                    }
                }
                responseBlock = new ResponseBlock(rows, partial ? Integer.MIN_VALUE : rows.size(), Integer.MIN_VALUE);
            } else {
                responseBlock = null;
            }
            if (responseBlock != null) {
                ArrayList bars = new ArrayList<>();
                double multiplier;
                // With QuoteLookup.connected, prices for record types other than 4 are multiplied
                // by 1000 (e.g. 12.5 → 12500). Adjusted close and volume are not scaled.
                // setDivisor with priceScale is applied later, during the merge.
                if (QuoteLookup.connected && quote2.recType != 4) {
                    multiplier = 1000.0;
                } else {
                    multiplier = 1.0;
                }
                for (TimedQuote timedQuote : (ArrayList<TimedQuote>) responseBlock.items) {
                    double open = Double.isNaN(timedQuote.open) ? Double.NaN : timedQuote.open * multiplier;
                    double high = Double.isNaN(timedQuote.high) ? Double.NaN : timedQuote.high * multiplier;
                    double low = Double.isNaN(timedQuote.low) ? Double.NaN : timedQuote.low * multiplier;
                    double close = Double.isNaN(timedQuote.close) ? Double.NaN : timedQuote.close * multiplier;
                    bars.add(new Bar(timedQuote.key, timedQuote.time, open, high, low, close, timedQuote.adjClose, timedQuote.volume));
                }
                int start = responseBlock.startIndex;
                int end = responseBlock.endIndex;
                // hasStart marks a full update. reset is true when an index is 0; end is
                // Integer.MIN_VALUE in this method, so reset means a full update with no rows.
                boolean hasStart = start != Integer.MIN_VALUE;
                boolean reset = start == 0 || end == 0;
                boolean changed;
                synchronized (quote2.monthCharts) {
                    // The chart is cleared only when it has bars and the update is full or reset.
                    // Clearing an empty chart does not count as a change.
                    if (!hasStart && !reset || quote2.monthCharts.size() <= 0) {
                        changed = false;
                    } else {
                        quote2.monthCharts.clear();
                        changed = true;
                    }
                    if (end != Integer.MIN_VALUE && end > 0) {
                        int size = quote2.monthCharts.size();
                        int surplus = size - end;
                        int missing = end - size;
                        if (surplus > 0) {
                            for (int i = 0; i < surplus; i++) {
                                ArrayList charts = quote2.monthCharts;
                                charts.remove(charts.size() - 1);
                            }
                            changed = true;
                        } else if (missing > 0) {
                            for (int i = 0; i < missing; i++) {
                                Bar placeholder = new Bar(size + i);
                                quote2.monthCharts.add(placeholder);
                            }
                            changed = true;
                        }
                    }
                    if (bars.size() > 0) {
                        for (Bar bar : (ArrayList<Bar>) bars) {
                            bar.setDivisor(quote2.priceScale);
                            // indexOf relies on Bar.equals to find an existing bar. A match is
                            // updated in place through copyFrom and anything else is appended, so
                            // a partial update refreshes matching bars and extends the chart with
                            // new ones.
                            int indexOf = quote2.monthCharts.indexOf(bar);
                            if (indexOf > -1 && indexOf < quote2.monthCharts.size()) {
                                quote2.monthCharts.get(indexOf).copyFrom(bar, false);
                                continue;
                            }
                            quote2.monthCharts.add(bar);
                        }
                        changed = true;
                    }
                }
                if (changed) {
                    quote2.notifyListeners(ColumnType.MonthChart);
                }
            }
        }
    }

    /**
     * Sets quote2's constituent symbol list. Message type 31 carries a PAIR_SEP-separated symbol
     * string, built into a block with indexes (count, 0); other types use the field's
     * ResponseBlock. Negative indexes drop the update.
     */
    public final void applyDailyList(InfoResponse infoResponse, Integer num, Quote2 quote2) {
        if (infoResponse != null && quote2 != null && num.intValue() != Integer.MIN_VALUE) {
            int msgType = infoResponse.msgType;
            int id = num;
            ResponseBlock responseBlock = null;
            if (msgType == 31) {
                String string = infoResponse.getString(id, false);
                if (string != null && string.length() > 0) {
                    String[] split = NumberUtils.nullToEmpty(string).split(ControlCodes.PAIR_SEP);
                    int length = split.length;
                    if (length > 0) {
                        ArrayList symbols = new ArrayList<>();
                        for (String str : split) {
                            symbols.add(str);
                        }
                        responseBlock = new ResponseBlock(symbols, length, 0);
                    }
                }
            } else {
                responseBlock = infoResponse.getBlock(id);
            }
            if (responseBlock != null) {
                int start = responseBlock.startIndex;
                if (start >= 0) {
                    int end = responseBlock.endIndex;
                    if (end >= 0) {
                        ArrayList items = responseBlock.items;
                        for (String symbol : (ArrayList<String>) items) {
                            // Each symbol gets a cached detail quote before setRicList, so later
                            // lookups such as the rate copy in case 2005 find them.
                            this.quoteCache.getOrCreateDetail(symbol, true);
                        }
                        quote2.setRicList(items, start, end);
                    }
                }
            }
        }
    }

    /**
     * Replaces the session's recent list with the block's items under the list's lock. An absent
     * or empty block leaves the old list in place.
     */
    public final void updateRecentList(InfoResponse infoResponse, Integer num) {
        if (infoResponse != null && num.intValue() != Integer.MIN_VALUE) {
            ResponseBlock responseBlock = infoResponse.getBlock(num);
            if (responseBlock != null && responseBlock.items.size() > 0) {
                SessionState state = this.quotes;
                ArrayList items = responseBlock.items;
                synchronized (state.recentList) {
                    if (state.recentList.size() > 0) {
                        state.recentList.clear();
                    }
                    if (items != null && items.size() > 0) {
                        state.recentList.addAll(items);
                    }
                }
            }
        }
    }

    /**
     * Turns an ENTRY_SEP-separated list of PAIR_SEP rows into TradeLogEntry rows for
     * quote2.updateTLogs. Each row needs at least three fields: a sort key, a time and a flag
     * code. Rows with exactly five fields also carry volume and price. Ids 2700 and 2715 parse
     * times as HH:mm:ss and the rest as HH:mm. An empty field leaves the logs untouched.
     */
    public final void applyAuctionList(InfoResponse infoResponse, Integer num, Quote2 quote2) {
        if (infoResponse != null && quote2 != null && num.intValue() != Integer.MIN_VALUE) {
            boolean withSeconds = num.intValue() == 2700 || num.intValue() == 2715;
            int id = num;
            int offset = this.quotes.heartbeatSeconds;
            String string = infoResponse.getString(id, true);
            ArrayList entries = null;
            if (string != null && string.length() > 0) {
                entries = new ArrayList<>();
                for (String str : string.split(ControlCodes.ENTRY_SEP)) {
                    String[] split = str.split(ControlCodes.PAIR_SEP);
                    TimedEntry timedEntry;
                    // Rows with three or four fields keep TimedEntry's default volume and price,
                    // and rows with two or fewer are dropped. An unparseable sort key becomes
                    // Integer.MIN_VALUE.
                    if (split.length > 2) {
                        int sortKey = NumberUtils.parseInt(Integer.MIN_VALUE, split[0], false);
                        Date parseDate = NumberUtils.parseDate(offset, InfoResponse.splitFirst(split[1], ":"), withSeconds ? "HH:mm:ss" : "HH:mm");
                        String flagCode = split[2];
                        timedEntry = new TimedEntry(sortKey, flagCode, parseDate);
                        if (split.length == 5) {
                            double volume = NumberUtils.parseDouble(split[3]);
                            // A NaN volume is stored as Long.MIN_VALUE. Other volumes are
                            // truncated by the long cast, e.g. 1500.9 → 1500.
                            timedEntry.volume = Double.isNaN(volume) ? Long.MIN_VALUE : (long) volume;
                            timedEntry.price = NumberUtils.parseDouble(split[4]);
                        }
                    } else {
                        timedEntry = null;
                    }
                    if (timedEntry != null) {
                        entries.add(timedEntry);
                    }
                }
            }
            if (entries != null) {
                ArrayList logs = new ArrayList<>();
                for (TimedEntry timedEntry : (ArrayList<TimedEntry>) entries) {
                    logs.add(new TradeLogEntry(timedEntry.sortKey, timedEntry.tradeTime, timedEntry.price, timedEntry.volume, timedEntry.flagCode));
                }
                quote2.updateTLogs(logs, false, false);
            }
        }
    }

    /**
     * Parses a list of linked instruments. The text before ALT_SEP holds a count and the first
     * sequence number. The text after it, taken from VALUE_SEP through NumberUtils.trimBefore,
     * holds PAIR_SEP rows of code GROUP_SEP flag letters. For an ordinary quote the links resize
     * and extend wntLinks. For a warrant or CBBC, the first link's code, resolved through the
     * session aliases, becomes the underlying symbol.
     */
    public final void applyWarrantLinks(InfoResponse infoResponse, Integer num, Quote2 quote2) {
        if (infoResponse != null && quote2 != null && num.intValue() != Integer.MIN_VALUE) {
            String string = infoResponse.getString(num, false);
            boolean changed = true;
            ResponseBlock responseBlock = null;
            if (string != null && string.length() > 0) {
                // Pattern.quote makes ALT_SEP match literally, even if it contains regex
                // metacharacters.
                String[] split = string.split(Pattern.quote(ControlCodes.ALT_SEP));
                if (split.length == 2) {
                    String[] header = split[0].split(ControlCodes.GROUP_SEP);
                    String body = NumberUtils.trimBefore(split[1], ControlCodes.VALUE_SEP);
                    if (header.length == 2) {
                        int count = NumberUtils.parseInt(0, header[0], false);
                        int first = NumberUtils.parseInt(0, header[1], false);
                        String[] rows;
                        // With a count of 1, the whole body is taken as one row without being
                        // split on PAIR_SEP.
                        if (count == 1) {
                            rows = new String[]{body};
                        } else {
                            rows = body.split(ControlCodes.PAIR_SEP);
                        }
                        if (rows.length > 0 && first >= 0 && count >= 0) {
                            ArrayList entries = new ArrayList<>();
                            for (int i = 0; i < rows.length; i++) {
                                // Row i gets sequence first + i. Rows without exactly two
                                // GROUP_SEP fields are dropped, and the rows after them keep their
                                // own sequence numbers.
                                int seq = first + i;
                                String[] fields = rows[i].split(ControlCodes.GROUP_SEP);
                                WntEntry entry;
                                if (fields.length == 2) {
                                    entry = new WntEntry(fields[0], seq);
                                    String flags = fields[1];
                                    // letters mark the category (C/P/O) and direction (G/L); upper case sets the flag
                                    for (int k = 0; k < flags.length(); k++) {
                                        boolean upperCase = Character.isUpperCase(flags.charAt(k));
                                        char charAt = flags.charAt(k);
                                        // When letters repeat, later ones override earlier ones.
                                        // 'cG' first sets category 2 with isCbbc false, then
                                        // flagCode 2 with isTop true.
                                        switch (charAt) {
                                            case 'C':
                                            case 'c':
                                                entry.category = 2;
                                                entry.isCbbc = upperCase;
                                                break;
                                            case 'P':
                                            case 'p':
                                                entry.category = 3;
                                                entry.isCbbc = upperCase;
                                                break;
                                            case 'O':
                                            case 'o':
                                                entry.category = 4;
                                                entry.isCbbc = upperCase;
                                                break;
                                            case 'G':
                                            case 'g':
                                                entry.flagCode = 2;
                                                entry.isTop = upperCase;
                                                break;
                                            case 'L':
                                            case 'l':
                                                entry.flagCode = 3;
                                                entry.isTop = upperCase;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    entry = null;
                                }
                                if (entry != null) {
                                    entries.add(entry);
                                }
                            }
                            responseBlock = new ResponseBlock(entries, count, first);
                        }
                    }
                }
            }
            if (responseBlock != null) {
                ArrayList links = new ArrayList<>();
                for (WntEntry entry : (ArrayList<WntEntry>) responseBlock.items) {
                    OrderEntry link = new OrderEntry(entry.code, entry.seq);
                    // IntEnums.ordinal turns category and flagCode into the numbers tested here.
                    // Category ordinals 1, 2 and 3 give multiplier 2, 3 and 4, and anything else
                    // gives 1. Flag ordinal 1 is Gain, 2 is Lose, and any other value is NoChg.
                    int category = IntEnums.ordinal(entry.category);
                    int type;
                    if (category == 1) {
                        type = 2;
                    } else if (category == 2) {
                        type = 3;
                    } else if (category == 3) {
                        type = 4;
                    } else {
                        type = 1;
                    }
                    if (link.multiplier != type) {
                        link.multiplier = type;
                        link.notifyListeners(ColumnType.Type);
                    }
                    int flag = IntEnums.ordinal(entry.flagCode);
                    TradeDirection direction;
                    if (flag == 1) {
                        direction = TradeDirection.Gain;
                    } else if (flag == 2) {
                        direction = TradeDirection.Lose;
                    } else {
                        direction = TradeDirection.NoChg;
                    }
                    if (link.changeType != direction) {
                        link.changeType = direction;
                        link.notifyListeners(ColumnType.Flag);
                    }
                    // isTop and isCbbc are stored in the link's isNew and isDirty fields, and each
                    // is notified only on change.
                    boolean isTop = entry.isTop;
                    if (link.isNew != isTop) {
                        link.isNew = isTop;
                        link.notifyListeners(ColumnType.IsTop);
                    }
                    boolean isCbbc = entry.isCbbc;
                    if (link.isDirty != isCbbc) {
                        link.isDirty = isCbbc;
                        link.notifyListeners(ColumnType.IsCBBC);
                    }
                    links.add(link);
                }
                // Only a quote that is neither a warrant nor a CBBC keeps a link list; the other
                // branch uses the links only to set the underlying symbol.
                if (!quote2.isWarrant() && !quote2.isCbbc()) {
                    int start = responseBlock.startIndex;
                    int end = responseBlock.endIndex;
                    if (start != Integer.MIN_VALUE && end != Integer.MIN_VALUE) {
                        synchronized (quote2.wntLinks) {
                            boolean resized;
                            // Unlike updateBrokers, this clears the list only when start and end
                            // are both 0. Start 0 with end 5 still resizes to 5, trimming from the
                            // end or padding with empty-code OrderEntry placeholders numbered from
                            // the current size.
                            if (start != 0 || end != 0) {
                                if (end < quote2.wntLinks.size()) {
                                    int surplus = quote2.wntLinks.size() - end;
                                    for (int k = 0; k < surplus; k++) {
                                        if (quote2.wntLinks.size() > 0) {
                                            quote2.wntLinks.remove(quote2.wntLinks.size() - 1);
                                        }
                                    }
                                    resized = surplus > 0;
                                } else {
                                    int missing = end - quote2.wntLinks.size();
                                    int size = quote2.wntLinks.size();
                                    for (int k = 0; k < missing; k++) {
                                        OrderEntry placeholder = new OrderEntry("", size + k);
                                        quote2.wntLinks.add(placeholder);
                                    }
                                    resized = missing > 0;
                                }
                            } else {
                                quote2.wntLinks.clear();
                                resized = true;
                            }
                            // changed starts true, so listeners are notified whenever links were
                            // appended. With no links, it follows whether the resize altered the
                            // list.
                            if (links.size() > 0) {
                                quote2.wntLinks.addAll(links);
                            } else {
                                changed = resized;
                            }
                        }
                        if (changed) {
                            quote2.notifyListeners(ColumnType.WntLink);
                        }
                    }
                    // refreshLinked runs even when an index was Integer.MIN_VALUE and the list was
                    // left alone. It pushes this quote's previous close and nominal into the
                    // linked quotes.
                    refreshLinked(quote2);
                } else {
                    String code;
                    if (links.size() > 0) {
                        code = ((OrderEntry) links.get(0)).code;
                    } else {
                        code = null;
                    }
                    // With no links the underlying symbol is set to null. A code is resolved
                    // through quotes.resolveAlias before being stored as both the raw and the
                    // displayed underlying symbol.
                    if (!g_2.n(code)) {
                        code = this.quotes.resolveAlias(code);
                    }
                    quote2.setUdrlySymbolRaw(code);
                    quote2.setUdrlySymbol(code);
                }
            }
        }
    }

    /**
     * Maps bid and ask price, quantity and volume ids to queue levels 0–9 and returns
     * Integer.MIN_VALUE for any other id; callers skip ids that return that value. Examples: 252,
     * 253, 309 and 310 → 0; 1373 → 2; 1980 → 7; 2390 → 5 but 2389 → 9.
     */
    public static int periodOf(Integer num) {
        if (num.intValue() == 252 || num.intValue() == 253 || num.intValue() == 309 || num.intValue() == 310) {
            return 0;
        }
        if (num.intValue() == 203 || num.intValue() == 207) {
            return 1;
        }
        if (num.intValue() == 204 || num.intValue() == 208) {
            return 2;
        }
        if (num.intValue() == 205 || num.intValue() == 209) {
            return 3;
        }
        if (num.intValue() == 206 || num.intValue() == 210) {
            return 4;
        }
        if (num.intValue() == 361 || num.intValue() == 365) {
            return 1;
        }
        if (num.intValue() == 362 || num.intValue() == 366) {
            return 2;
        }
        if (num.intValue() == 363 || num.intValue() == 367) {
            return 3;
        }
        if (num.intValue() == 364 || num.intValue() == 368) {
            return 4;
        }
        if (num.intValue() == 1371 || num.intValue() == 1376) {
            return 0;
        }
        if (num.intValue() == 1372 || num.intValue() == 1377) {
            return 1;
        }
        if (num.intValue() == 1373 || num.intValue() == 1378) {
            return 2;
        }
        if (num.intValue() == 1374 || num.intValue() == 1379) {
            return 3;
        }
        if (num.intValue() == 1375 || num.intValue() == 1380) {
            return 4;
        }
        if (num.intValue() == 1978 || num.intValue() == 1983) {
            return 5;
        }
        if (num.intValue() == 1979 || num.intValue() == 1984) {
            return 6;
        }
        if (num.intValue() == 1980 || num.intValue() == 1985) {
            return 7;
        }
        if (num.intValue() == 1981 || num.intValue() == 1986) {
            return 8;
        }
        if (num.intValue() == 1982 || num.intValue() == 1987) {
            return 9;
        }
        if (num.intValue() == 2610 || num.intValue() == 2615) {
            return 5;
        }
        if (num.intValue() == 2611 || num.intValue() == 2616) {
            return 6;
        }
        if (num.intValue() == 2612 || num.intValue() == 2617) {
            return 7;
        }
        if (num.intValue() == 2613 || num.intValue() == 2618) {
            return 8;
        }
        if (num.intValue() == 2614 || num.intValue() == 2619) {
            return 9;
        }
        if (num.intValue() == 2389 || num.intValue() == 2394) {
            return 9;
        }
        if (num.intValue() == 2390 || num.intValue() == 2395) {
            return 5;
        }
        if (num.intValue() == 2391 || num.intValue() == 2396) {
            return 6;
        }
        if (num.intValue() == 2392 || num.intValue() == 2397) {
            return 7;
        }
        if (num.intValue() == 2393 || num.intValue() == 2398) {
            return 8;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns VNIDX, HNXIDX or UPCOMIDX for exchange codes 1, 2 and 3, and the empty string for
     * any other code, so callers always receive a non-null String.
     */
    public static String indexCodeOf(short s) {
        String str;
        if (s != 1) {
            if (s != 2) {
                if (s != 3) {
                    str = null;
                } else {
                    str = "UPCOMIDX";
                }
            } else {
                str = "HNXIDX";
            }
        } else {
            str = "VNIDX";
        }
        return str == null ? "" : str;
    }

    /**
     * Builds synthetic deeper queue prices from the level-0 bid or ask when QuoteLookup.enabled
     * and the spread code is non-negative. A price that is not positive, NaN included, leaves the
     * levels as they are.
     */
    public final void applySpread(Quote2 quote2, boolean isBid) {
        int spreadCode = quote2.spreadCode;
        if (spreadCode != Integer.MIN_VALUE && spreadCode >= 0 && QuoteLookup.enabled) {
            String valueOf = String.valueOf(spreadCode);
            double price;
            if (isBid) {
                price = quote2.bidPriceRaw;
            } else {
                price = quote2.askPriceRaw;
            }
            if (price > 0.0) {
                // fills the deeper queue levels one tick step apart
                for (int i = 1; i < 10; i++) {
                    // Each level steps from the previous one, not from level 0. With a tick of
                    // 0.02 at these prices, a bid of 10.00 yields 9.98, 9.96 … 9.82 for levels
                    // 1–9; an ask steps upward in the same way.
                    if (isBid) {
                        price = this.tickCalc.getDeductedRate(valueOf, price);
                    } else {
                        price = this.tickCalc.getAugmentedRate(valueOf, price);
                    }
                    quote2.setQueuePrice(price, i, isBid);
                }
            }
        }
    }

    /**
     * Copies an ordinary quote's previous close and nominal into the underlying fields of every
     * cached quote listed in its wntLinks. Warrants and CBBCs are skipped, and links not yet
     * cached are not created. The list is walked under its own lock, the same lock
     * applyWarrantLinks holds while resizing it.
     */
    public final void refreshLinked(Quote2 quote2) {
        if (quote2 == null) {
            return;
        }
        if (!quote2.isWarrant() && !quote2.isCbbc()) {
            synchronized (quote2.wntLinks) {
                for (OrderEntry link : quote2.wntLinks) {
                    Quote2 linked = this.quoteCache.getOrCreateDetail(link.code, false);
                    if (linked != null) {
                        linked.setUdrlyPrevClose(quote2.prevClose);
                        linked.setUdrlyNominal(quote2.nominal);
                    }
                }
            }
        }
    }

    /**
     * Stores a non-empty server time from the field on the SI_InfoSCS and SI_InfoSCSFree market
     * infos, on each only if that info exists.
     */
    public final void applyInfoDate(InfoResponse infoResponse, Integer num) {
        if (infoResponse != null && num.intValue() != Integer.MIN_VALUE) {
            Date time = infoResponse.getTime(num);
            if (!DateUtils.isEmpty(time)) {
                SessionState state = this.quotes;
                MarketInfo info = state.getMarketInfo("SI_InfoSCS");
                if (info != null) {
                    info.setSrvTime(time);
                }
                MarketInfo freeInfo = state.getMarketInfo("SI_InfoSCSFree");
                if (freeInfo != null) {
                    freeInfo.setSrvTime(time);
                }
            }
        }
    }

    /**
     * Works like applyInfoDate but takes the field's date and stores it through setSrvDate on both
     * infos.
     */
    public final void applyScsDate(InfoResponse infoResponse, Integer num) {
        if (infoResponse != null && num.intValue() != Integer.MIN_VALUE) {
            Date date = infoResponse.getDate(num);
            if (!DateUtils.isEmpty(date)) {
                SessionState state = this.quotes;
                MarketInfo info = state.getMarketInfo("SI_InfoSCS");
                if (info != null) {
                    info.setSrvDate(date);
                }
                MarketInfo freeInfo = state.getMarketInfo("SI_InfoSCSFree");
                if (freeInfo != null) {
                    freeInfo.setSrvDate(date);
                }
            }
        }
    }
}
