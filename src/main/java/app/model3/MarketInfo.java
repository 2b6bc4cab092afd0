/*
 * Tracks one market's state: GTD dates, order types, symbol-to-code pairs, a status and raw
 * session code, and server date and time combined into dateWithTime. Most setters compare with the
 * current value and call notifyListeners with the matching ColumnType only when it changes. List
 * updates lock on the list being changed and notify after leaving the lock. setSrvDate and
 * setSrvTime each rebuild dateWithTime before sending their own column, and reset() clears the
 * lists, DMA flag, server date and time and status fields through those same paths.
 */
package app.model3;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import android.support.v4.media.session.g_2;

import app.util.DateUtils;
import app.ui2.ObserverRegistry;
import app.types.ColumnType;

/**
 * Equal by key only. Date fields are updated in place with setTime, so references to them stay
 * current; a clone gets its own copies.
 */
public final class MarketInfo extends ObserverRegistry {
    public final String key;

    public final HashMap details = new HashMap();
    public final ArrayList<Date> gtds = new ArrayList<>();
    public final ArrayList orderTypes = new ArrayList();
    public final ArrayList allowGtdOrderTypes = new ArrayList();
    public final ArrayList<String> symbols = new ArrayList();
    /**
     * Filled together with symbols by addSymbolCode, and read by getSymbolCode; both do so under
     * the symbols lock.
     */
    public final HashMap<String, Short> symbolCodes = new HashMap();

    /**
     * -32768 is the value addSymbolCode rejects and getSymbolCode returns when no code is found.
     */
    public short code = -32768;
    public boolean dma = false;
    public int sessionId = 0;
    public Date srvTime = DateUtils.emptyDate();
    public Date srvDate = DateUtils.emptyDate();
    /**
     * reset() restores this starting value of 1.
     */
    public int marketStatus = 1;
    public String marketStatusRaw = null;
    public boolean enabled = true;
    public boolean active = true;
    public Date dateWithTime = DateUtils.emptyDate();

    public MarketInfo() {
        this.key = "";
    }

    public MarketInfo(String key) {
        // When g_2.n(key) holds, the key is stored as an empty string.
        this.key = g_2.n(key) ? "" : key;
    }

    @Override
    public final Object clone() {
        MarketInfo info = (MarketInfo) super.clone();
        info.srvDate = new Date(srvDate.getTime());
        info.srvTime = new Date(srvTime.getTime());
        info.dateWithTime = new Date(dateWithTime.getTime());
        return info;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && (o instanceof MarketInfo)) {
            MarketInfo info = (MarketInfo) o;
            String key = info.key;
            // Tests the other instance's key with g_2.n; when that holds the result is false,
            // otherwise the keys are compared by content.
            return !g_2.n(key) ? key.equals(this.key) : false;
        }
        return false;
    }

    public final void recomputeDateWithTime() {
        // Sums the milliseconds of srvDate and srvTime, skipping empty ones, so srvTime acts as an
        // offset. For example, a date of 1,000,000,000 ms and a time of 3,600,000 ms give
        // 1,003,600,000. If both are empty, the result is new Date(0).
        long mills = 0;
        if (!DateUtils.isEmpty(srvDate)) {
            mills += srvDate.getTime();
        }

        if (!DateUtils.isEmpty(srvTime)) {
            mills += srvTime.getTime();
        }

        Date date = new Date(mills);
        if (!dateWithTime.equals(date)) {
            dateWithTime.setTime(date.getTime());
            notifyListeners(ColumnType.DateWithTime);
        }
    }

    public final void addSymbolCode(String symbol, short code) {
        // Symbols for which g_2.n holds and the code -32768 are ignored. An already listed symbol
        // keeps its first code, since a later call is dropped. No listener is notified.
        if (g_2.n(symbol) || code == -32768) {
            return;
        }

        synchronized (symbols) {
            if (!symbols.contains(symbol)) {
                symbols.add(symbol);
                symbolCodes.put(symbol, code);
            }
        }
    }

    /**
     * Clearing a non-empty list already counts as a change. Each non-empty date not yet present is
     * then appended in input order, and GTDs is sent once. Setting [] on an empty list sends
     * nothing; setting [] on [d1] clears it and notifies. A null argument is treated as empty.
     */
    public final void setGtds(ArrayList gtds) {
        boolean changed = false;

        synchronized (this.gtds) {
            if (this.gtds.size() > 0) {
                this.gtds.clear();
                changed = true;
            }

            if (gtds != null && gtds.size() > 0) {
                Iterator iter = gtds.iterator();
                while (iter.hasNext()) {
                    Date gtd = (Date) iter.next();

                    if (!DateUtils.isEmpty(gtd) && !this.gtds.contains(gtd) && this.gtds.add(gtd) && !changed) {
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            notifyListeners(ColumnType.GTDs);
        }
    }

    public final void addOrderType(String type) {
        boolean changed = false;

        synchronized (orderTypes) {
            boolean flag = orderTypes.size() > 0;
            // Duplicates and values for which g_2.n holds are ignored without a notification.
            if (!g_2.n(type) && !orderTypes.contains(type) && orderTypes.add(type)) {
                changed = true;
            }
        }

        if (changed) {
            notifyListeners(ColumnType.OrderTypes);
        }
    }

    /**
     * Works like setGtds, but types must be non-null because size() is called on it directly.
     */
    public final void setOrderTypes(ArrayList types) {
        boolean changed = false;

        synchronized (orderTypes) {
            if (orderTypes.size() > 0) {
                orderTypes.clear();
                changed = true;
            }

            if (types.size() > 0) {
                Iterator iter = types.iterator();
                while (iter.hasNext()) {
                    String type = (String) iter.next();

                    if (!g_2.n(type) && !orderTypes.contains(type) && orderTypes.add(type) && !changed) {
                        changed = true;
                    }
                }
            }
        }

        if (changed) {
            notifyListeners(ColumnType.OrderTypes);
        }
    }

    public final void reset() {
        // clearDetails sends no notification. The GTD clear is done inline under its own lock.
        clearDetails();

        boolean changed;

        synchronized (gtds) {
            changed = false;

            if (gtds.size() > 0) {
                gtds.clear();
                changed = true;
            }
        }

        if (changed) {
            notifyListeners(ColumnType.GTDs);
        }

        clearOrderTypes();
        clearAllowGtdOrderTypes();
        if (dma) {
            dma = false;
            notifyListeners(ColumnType.IsDMA);
        }
        // Each of these two calls can recompute dateWithTime, so DateWithTime may be sent twice
        // during one reset.
        setSrvTime(DateUtils.emptyDate());
        setSrvDate(DateUtils.emptyDate());

        if (marketStatus != 1) {
            marketStatus = 1;
            notifyListeners(ColumnType.MktStatus);
        }

        String marketStatusRaw = this.marketStatusRaw;
        this.marketStatusRaw = null;
        // MktStatusRaw is sent on every reset, even when marketStatusRaw was already null.
        notifyListeners(ColumnType.MktStatusRaw);
    }

    public final void clearDetails() {
        synchronized (details) {
            if (details.size() > 0) {
                details.clear();
            }
        }
    }

    public final void clearOrderTypes() {
        boolean changed = false;
        synchronized (orderTypes) {
            if (orderTypes.size() > 0) {
                orderTypes.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyListeners(ColumnType.OrderTypes);
        }
    }

    public final void clearAllowGtdOrderTypes() {
        boolean changed = false;
        synchronized (allowGtdOrderTypes) {
            if (allowGtdOrderTypes.size() > 0) {
                allowGtdOrderTypes.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyListeners(ColumnType.AllowGtdOTs);
        }
    }

    /**
     * Returns -32768 when the symbol fails the g_2.n check, is not listed, or has no stored code.
     * For example, after addSymbolCode("AB", 5), "AB" yields 5 and "CD" yields -32768.
     */
    public final short getSymbolCode(String symbol) {
        short symbolCode = -32768;
        if (g_2.n(symbol)) {
            return symbolCode;
        }

        synchronized (symbols) {
            int idx = symbols.indexOf(symbol);
            if (idx != -1) {
                Object code = symbolCodes.get(symbol);
                symbolCode = code == null ? -32768 : ((Number) code).shortValue();
            }
        }
        return symbolCode;
    }

    /** The market's session (status) code as the server gives it, e.g. "09"; listeners hear MktStatusRaw. */
    public final void setSessionCode(String code) {
        String raw = this.marketStatusRaw;
        // Notifies whenever either value is null, including when both are null; otherwise it
        // notifies only when the strings differ.
        if (raw == null || code == null || !raw.equals(code)) {
            this.marketStatusRaw = code;
            notifyListeners(ColumnType.MktStatusRaw);
        }
    }

    public final void setSrvDate(Date date) {
        // A null date becomes DateUtils.emptyDate(). The stored Date is updated in place, and
        // dateWithTime is rebuilt before SrvDate is sent, so SrvDate listeners already see the
        // combined value. setSrvTime below follows the same order.
        if (date == null) {
            date = DateUtils.emptyDate();
        }
        if (!srvDate.equals(date)) {
            srvDate.setTime(date.getTime());
            recomputeDateWithTime();
            notifyListeners(ColumnType.SrvDate);
        }
    }

    public final void setSrvTime(Date date) {
        if (date == null) {
            date = DateUtils.emptyDate();
        }
        if (!srvTime.equals(date)) {
            srvTime.setTime(date.getTime());
            recomputeDateWithTime();
            notifyListeners(ColumnType.SrvTime);
        }
    }
}
