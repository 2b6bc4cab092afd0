/*
 * Holds one trading order's state and tells registered listeners which column changed whenever a
 * stored value actually changes. Raw inputs such as orderPrice, statusRaw, status, bsType, the
 * four sale flags and factor feed derived fields (price, executedPrice, avgPrice, statusDetail,
 * statusGrp, smf, flagAvgPrice, isAllowAmendOrCancel) through the update methods, each of which
 * notifies only when its own result differs. The update method merges an incoming order with the
 * same key field by field, skipping values still at their unset markers, and applies factor last
 * so the scaled prices end up divided by the final factor. The execs and instrs lists are guarded
 * by synchronizing on the list objects, and their notifications fire after the lock is released.
 */
package app.trade3;

import java.util.ArrayList;
import java.util.Date;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.text.LocalizedText;
import app.language.Language;
import app.util.DateUtils;
import app.util.NumberUtils;
import android.support.v4.media.session.g_2;

/**
 * Object Order.
 */
public final class Order extends ObserverRegistry {

    /** 訂單鍵值。 */
    public final String orderKey;

    /**
     * Text of orderKey before its first hyphen, set only by the keyed constructor; it stays null
     * when the key has no hyphen.
     */
    public String baseCode = null;
    /** 各語言股票名稱。 */
    public LocalizedText longNames = new LocalizedText();

    /** 股票名稱。 */
    public LocalizedText stockName = new LocalizedText();

    public LocalizedText comment = new LocalizedText();

    /** 成交。 */
    public ArrayList<Trade> execs = new ArrayList<Trade>();

    /** 訂單歷程。 */
    public ArrayList<OrderInstr> instrs = new ArrayList<OrderInstr>();

    /** 市場代號。 */
    public String exchange = null;
    public Market2 market = Market2.None;

    /** 訂單號碼。 */
    public String orn = null;

    /** 伺服器號碼。 */
    public String osn = null;

    /** 買賣方向。 */
    public OrderSide bsType = OrderSide.None;

    /** 用戶購單號碼。 */
    public String clientId = null;

    /** 股票代號。 */
    public String stockCode = null;
    /**
     * Numeric form of stockCode, kept in step by setStockCode; Integer.MIN_VALUE is the unset
     * marker here, as for the other numeric fields.
     */
    public int symbolCode = Integer.MIN_VALUE;

    /** 價格 (輸入價格除以 factor)。 */
    public double price = Double.NaN;

    /** 輸入價格。 */
    public double orderPrice = Double.NaN;

    /** 成交價(平均)。 */
    public double executedPrice = Double.NaN;
    /**
     * Executed price as received; executedPrice is this value divided by factor, recomputed by
     * updateExecutedPrice.
     */
    public double executedRawPrice = Double.NaN;

    /** 訂單數量。 */
    public long qty = Long.MIN_VALUE;

    /** 訂單類型。 */
    public String orderType = null;
    public String orderTypeGrp = null;

    /** 訂單狀態。 */
    public OrderStatus status = OrderStatus.Unknown;

    /** 逐筆訂單狀態。 */
    public OrderStatus statusRaw = OrderStatus.Unknown;

    /** 訂單狀態-細分。 */
    public OrderStatus statusDetail = OrderStatus.Unknown;

    /** 訂單狀態-簡單。 */
    public OrderStatus statusGrp = OrderStatus.Unknown;

    /** 訂單成交數量。 */
    public long execQty = Long.MIN_VALUE;

    /** 已取消數量。 */
    public long cancelledQty = Long.MIN_VALUE;

    /** 原本數量。 */
    public long originalQty = Long.MIN_VALUE;

    /** 尚未成交數量。 */
    public long outstanding = Long.MIN_VALUE;

    /** 成交數量。 */
    public int matches = Integer.MIN_VALUE;

    /**
     * 成交價
     */
    public double avgPrice = Double.NaN;

    /**
     * Average price as received; avgPrice is this divided by factor, and flagAvgPrice compares
     * this undivided value with orderPrice.
     */
    public double avgRawPrice = Double.NaN;

    /** The three times start at this instant, which update treats as not set. */
    private final long createdTime = DateUtils.now().getTime();

    /** 輸入時間。 */
    public Date inputTime = new Date(createdTime);

    /** 最後一次狀態改變之時間。 */
    public Date lastInstrTime = new Date(createdTime);

    /** 有效時間。 */
    public Date validity = new Date(createdTime);

    /** 輸入來源。 */
    public String origin = null;
    public String orderRouteDest = null;
    /** Board and underlying exchange that AccountPushHandler resolves the market from. */
    public String boardCode = null;
    public String underlyingExchange = null;
    /** Product type; "FUTURES" orders load their details through a JSON request. */
    public String productType = null;

    /**
     * Derived by updateSmf from bsType and the four flags below; nothing in this class assigns it
     * directly.
     */
    public OrderSide smf = OrderSide.None;

    /**
     * These four flags choose smf in updateSmf; update copies them from the incoming order and
     * recomputes smf on each change.
     */
    public boolean forceBuy = false;
    public boolean forceSell = false;
    public boolean mortgageSell = false;
    public boolean shortSellBuy = false;

    /** 可否改單或取消。 */
    public boolean isAllowAmendOrCancel = false;
    /**
     * When true, it forces isAllowAmendOrCancel to false whatever the status.
     */
    public boolean isAmendOrCancelFlag = false;
    public boolean isOrderT1 = false;

    /**
     * 平均成交價與輸入價格之比較結果；Short.MIN_VALUE 表示無法比較。
     */
    public short flagAvgPrice = Short.MIN_VALUE;

    /**
     * Divisor that turns raw prices into price, executedPrice and avgPrice; setFactor keeps it
     * positive.
     */
    public double factor = 1.0d;

    /**
     * clone gives the copy its own list holding the same Short values.
     */
    public ArrayList<Short> flagList = new ArrayList<Short>();

    /**
     * A key rejected by the g_2.n check is stored as an empty string. When the key contains a
     * hyphen, baseCode takes the text before the first one, so "ABC-12-3" gives "ABC".
     */
    public Order(String orderKey_) {
        if (g_2.n(orderKey_))
            orderKey_ = "";

        this.orderKey = orderKey_;
        if (!g_2.n(orderKey_) && orderKey_.contains("-")) {
            baseCode = orderKey_.substring(0, orderKey_.indexOf("-"));
        }
    }

    /**
     * Creates an Order with an empty key.
     */
    public Order() {
        // baseCode stays null here because the hyphen split of the keyed constructor does not run.
        this.orderKey = "";
    }

    /**
     * Stores the name only when the language is not None and the text is non-empty; there is no
     * compare with the stored text, so each accepted call notifies LongName even when nothing
     * changed.
     */
    public final void setLongName(Language language, String values) {
        if (language != Language.None && values != null
                && values.length() > 0) {
            this.longNames.put(language, values);
            notifyListeners(ColumnType.LongName);
        }
    }

    /**
     * The size check and the clear run under the execs lock, and OrderExecs is notified after the
     * lock is released, only when something was removed; clearing an empty list stays silent.
     */
    public final void clearExecs() {
        boolean doNotify = false;
        synchronized (execs) {
            if (execs.size() > 0) {
                execs.clear();
                doNotify = true;
            }
        }

        if (doNotify)
            notifyListeners(ColumnType.OrderExecs);
    }

    /**
     * Adds a trade not yet in the list, or merges it into the match found by indexOf, which relies
     * on Trade.equals. Only an addition notifies OrderExecs; a merge changes the existing Trade in
     * place without a notification here. A null trade or one whose tradeId fails the g_2.n check
     * is ignored.
     */
    public final void mergeExec(Trade exec) {
        boolean doNotify = false;

        synchronized (execs) {
            if (exec != null && !g_2.n(exec.tradeId)) {
                int index = this.execs.indexOf(exec);
                // indexOf gives -1 when the trade is absent; the upper-bound test keeps the get
                // below in range.
                if (index <= -1 || index >= this.execs.size()) {
                    this.execs.add(exec);
                    doNotify = true;
                } else {
                    Trade dst = this.execs.get(index);
                    dst.merge(exec);
                }
            }
        }

        if (doNotify)
            notifyListeners(ColumnType.OrderExecs);
    }

    /**
     * Replaces the list contents rather than the list object, so the lock and every reference to
     * execs stay valid. Entries repeated in values are merged into the first copy. Example: three
     * stored trades and values holding trade A twice end as one A with the second merged in, and
     * OrderExecs is notified once.
     */
    public final void setExecs(ArrayList<Trade> values) {
        boolean doNotify = false;

        synchronized (this.execs) {
            if (this.execs.size() > 0) {
                this.execs.clear();
                doNotify = true;
            }

            if (values != null && values.size() > 0) {
                for (Trade execution : values) {
                    if (execution != null && !g_2.n(execution.tradeId)) {
                        int index = this.execs.indexOf(execution);
                        if (index <= -1 || index >= this.execs.size()) {
                            this.execs.add(execution);
                            doNotify = true;
                        } else {
                            Trade dst = this.execs.get(index);
                            dst.merge(execution);
                        }
                    }
                }
            }
        }

        if (doNotify)
            notifyListeners(ColumnType.OrderExecs);
    }

    /**
     * Same clear-then-add-or-merge pattern as setExecs, on instrs and keyed by OrderInstr.equals;
     * null entries and entries whose instrKey DateUtils.isEmpty reports empty are dropped, and
     * OrderInstrs is notified once if the list was cleared or gained an entry.
     */
    public final void setInstrs(ArrayList<OrderInstr> values) {
        boolean doNotify = false;

        synchronized (this.instrs) {
            if (this.instrs.size() > 0) {
                this.instrs.clear();
                doNotify = true;
            }

            if (values != null && values.size() > 0) {
                for (OrderInstr orderInstr : values) {
                    if (orderInstr != null &&
                        !DateUtils.isEmpty(orderInstr.instrKey)) {
                        int index = this.instrs.indexOf(orderInstr);
                        if (index <= -1 || index >= this.instrs.size()) {
                            this.instrs.add(orderInstr);
                            doNotify = true;
                        } else {
                            OrderInstr dst = this.instrs.get(index);
                            dst.merge(orderInstr);
                        }
                    }
                }
            }
        }

        if (doNotify)
            notifyListeners(ColumnType.OrderInstrs);
    }

    /**
     * A null on either side counts as a change, so assigning null over null still notifies; the
     * other string setters and the inline string copies in update use the same compare.
     */
    public final void setExchange(String value) {
        if ((this.exchange == null)
                || (value == null)
                || !this.exchange.equals(value)) {
            this.exchange = value;
            notifyListeners(ColumnType.Exchange);
        }
    }

    public final void setMarket(Market2 value) {
        if (this.market != value) {
            this.market = value;
            notifyListeners(ColumnType.Market);
        }
    }

    public final void setOrn(String value) {
        if ((this.orn == null)
                || (value == null)
                || !this.orn.equals(value)) {
            this.orn = value;
            notifyListeners(ColumnType.ORN);
        }
    }

    /**
     * The side feeds smf when no flag overrides it, and statusDetail when the raw status maps to
     * CompleteBuy or CompleteSell, so both are recomputed before BSType is notified.
     */
    public final void setBsType(OrderSide value) {
        if (this.bsType != value) {
            this.bsType = value;
            updateSmf();
            updateStatusDetail();
            notifyListeners(ColumnType.BSType);
        }
    }

    public final void setClientId(String value) {
        if ((this.clientId == null)
                || (value == null)
                || !this.clientId.equals(value)) {
            this.clientId = value;
            notifyListeners(ColumnType.ClientID);
        }
    }

    /**
     * symbolCode is parsed with NumberUtils.parseInt, passing Integer.MIN_VALUE, the field's own
     * unset marker; SymbolCode is notified only when the parsed number differs, and it is sent
     * before StockCode.
     */
    public final void setStockCode(String value) {
        if ((this.stockCode == null)
                || (value == null)
                || !this.stockCode.equals(value)) {
            this.stockCode = value;

            int value1 = NumberUtils.parseInt(Integer.MIN_VALUE, value, false);
            if (this.symbolCode != value1) {
                this.symbolCode = value1;
                notifyListeners(ColumnType.SymbolCode);
            }

            notifyListeners(ColumnType.StockCode);
        }
    }

    /**
     * Recomputes flagAvgPrice, which compares avgRawPrice with this value, and then price, which
     * divides it by factor; orderPrice itself has no column notification here.
     */
    public final void setOrderPrice(double value) {
        if (this.orderPrice != value) {
            this.orderPrice = value;
            updateFlagAvgPrice();
            updatePrice();
        }
    }

    public final void setOrderType(String value) {
        if ((this.orderType == null)
                || (value == null)
                || !this.orderType.equals(value)) {
            this.orderType = value;
            notifyListeners(ColumnType.OrderType);
        }
    }

    /**
     * isAllowAmendOrCancel depends on status, so it is refreshed before Status is notified;
     * statusRaw, statusDetail and statusGrp are left untouched.
     */
    public final void setStatus(OrderStatus value) {
        if (this.status != value) {
            this.status = value;
            updateAllowAmendOrCancel();
            notifyListeners(ColumnType.Status);
        }
    }

    /**
     * statusDetail and statusGrp are two groupings of the same raw value; each is notified only
     * when it changes, while StatusDetailRaw fires on every change of the raw value.
     */
    public final void setStatusRaw(OrderStatus value) {
        if (this.statusRaw != value) {
            this.statusRaw = value;
            this.updateStatusDetail();

            OrderStatus value_ = OrderStatus.Unknown;

            // Grouped by the ordinal of OrderStatus.
            switch (this.statusRaw.ordinal()) {
                case 17:
                case 18:
                    value_ = OrderStatus.Processing;
                    break;

                case 7:
                case 26:
                case 46:
                case 50:
                    value_ = OrderStatus.Pending;
                    break;

                // Ordinal 23 counts as Rejected in this grouping but passes through unchanged in
                // updateStatusDetail.
                case 20:
                case 21:
                case 22:
                case 23:
                    value_ = OrderStatus.Rejected;
                    break;

                case 27:
                case 28:
                case 29:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 37:
                case 39:
                case 40:
                case 41:
                case 54:
                    value_ = OrderStatus.NewOrAmend;
                    break;

                case 30:
                case 36:
                case 38:
                    value_ = OrderStatus.Cancel;
                    break;

                // Unlisted ordinals pass through, so statusGrp equals statusRaw for them; the
                // labels follow OrderStatus declaration order, so inserting or reordering
                // constants changes this grouping.
                default:
                    value_ = this.statusRaw;
            }

            if (this.statusGrp != value_) {
                this.statusGrp = value_;
                notifyListeners(ColumnType.StatusGrp);
            }

            notifyListeners(ColumnType.StatusDetailRaw);
        }
    }

    public final void setInputTime(Date value) {
        // A null time means now. The time is copied into the existing Date, so the field
        // keeps its identity and anyone holding the reference sees the new value.
        if (value == null)
            value = DateUtils.now();

        if (!this.inputTime.equals(value)) {
            this.inputTime.setTime(value.getTime());
            notifyListeners(ColumnType.InputTime);
        }
    }

    /**
     * Same null-means-now rule and in-place copy as setInputTime, notifying LastInstrTime.
     */
    public final void setLastInstrTime(Date value) {
        if (value == null)
            value = DateUtils.now();

        if (!this.lastInstrTime.equals(value)) {
            this.lastInstrTime.setTime(value.getTime());
            notifyListeners(ColumnType.LastInstrTime);
        }
    }

    /**
     * Any value not greater than zero, NaN included, becomes 1.0, so the price updates never
     * divide by zero or a negative. Example: setFactor(0) then setFactor(-5) both store 1.0, and
     * the second call changes nothing. The three scaled prices are recomputed only when the stored
     * factor changes.
     */
    public final void setFactor(double value) {
        if (!(value > 0.0d)) value = 1.0d;
        if (this.factor != value) {
            this.factor = value;

            updatePrice();
            updateExecutedPrice();
            updateAvgPrice();
        }
    }

    /**
     * Looks up by a probe Trade built from execID, relying on Trade.equals to match it; the stored
     * entry is returned so callers fill the shared object, otherwise the probe itself is added and
     * returned. An ID failing the g_2.n check yields null and leaves the list alone.
     */
    public final Trade getOrCreateExec(String execID) {
        if (g_2.n(execID))
            return null;

        Trade execution = new Trade(execID);

        boolean doNotify = false;

        synchronized (this.execs) {
            int index = this.execs.indexOf(execution);
            if (index > -1 && index < this.execs.size()) {
                execution = this.execs.get(index);
            } else {
                this.execs.add(execution);
                doNotify = true;
            }
        }

        if (doNotify)
            notifyListeners(ColumnType.OrderExecs);

        return execution;
    }

    /**
     * NaN is passed through, anything else is divided by factor. Example: orderPrice 1250 with
     * factor 100 gives price 12.5.
     */
    public final void updatePrice() {
        double newPrice;
        if (Double.isNaN(orderPrice))
            newPrice = orderPrice;
        else newPrice = orderPrice / factor;
        if (this.price != newPrice) {
            this.price = newPrice;
            notifyListeners(ColumnType.Price);
        }
    }

    /**
     * Same scaling on executedRawPrice, for example 3300 with factor 100 gives 33.0; it runs when
     * update changes the raw value and when setFactor changes the divisor.
     */
    public final void updateExecutedPrice() {
        double newExecutedPrice;
        if (Double.isNaN(executedRawPrice))
            newExecutedPrice = executedRawPrice;
        else newExecutedPrice = executedRawPrice / factor;
        if (this.executedPrice != newExecutedPrice) {
            this.executedPrice = newExecutedPrice;
            notifyListeners(ColumnType.ExecutedPrice);
        }
    }

    /**
     * shortSellBuy takes precedence over mortgageSell, which takes precedence over forceSell. With
     * shortSellBuy set, no forceBuy gives SS, forceBuy on a Sell order gives FS, and forceBuy on
     * any other side keeps that side. mortgageSell alone gives MS. Otherwise forceSell gives FS,
     * and with no flags a Buy order gets smf Buy.
     */
    public final void updateSmf() {
        OrderSide newSmf;
        if (shortSellBuy) {
            newSmf = OrderSide.FS;

            if (!forceBuy) {
                newSmf = OrderSide.SS;
            } else if (bsType != OrderSide.Sell) newSmf = bsType;
        } else if (mortgageSell) {
            newSmf = OrderSide.MS;
        } else {
            if (!forceSell) newSmf = bsType;
            else newSmf = OrderSide.FS;
        }

        if (this.smf != newSmf) {
            this.smf = newSmf;
            notifyListeners(ColumnType.SMF);
        }
    }

    /**
     * Unlike statusGrp, ordinal 2 is split by side: a Sell order gets CompleteSell and every other
     * side, None included, gets CompleteBuy. Other unlisted ordinals pass through unchanged.
     */
    public final void updateStatusDetail() {
        OrderStatus value_ = OrderStatus.Unknown;

        // Grouped by the ordinal of OrderStatus.
        switch (this.statusRaw.ordinal()) {
            case 17:
            case 18:
                value_ = OrderStatus.Processing;
                break;

            case 20:
            case 21:
            case 22:
                value_ = OrderStatus.Rejected;
                break;

            case 2:
                if (this.bsType == OrderSide.Sell)
                    value_ = OrderStatus.CompleteSell;
                else value_ = OrderStatus.CompleteBuy;
                break;

            default:
                value_ = this.statusRaw;
        }

        if (this.statusDetail != value_) {
            this.statusDetail = value_;
            notifyListeners(ColumnType.StatusDetail);
        }
    }

    /**
     * Scales avgRawPrice the same way; avgRawPrice 1260 with factor 100 gives avgPrice 12.6.
     */
    public final void updateAvgPrice() {
        double newAvgPrice;
        if (Double.isNaN(avgRawPrice))
            newAvgPrice = avgRawPrice;
        else newAvgPrice = avgRawPrice / factor;
        if (this.avgPrice != newAvgPrice) {
            this.avgPrice = newAvgPrice;
            notifyListeners(ColumnType.AvgPrice);
        }
    }

    /**
     * Compares the raw values, neither divided by factor, so the flag does not depend on factor.
     * Short.MIN_VALUE means a NaN side, 0 means either price is zero or negative, otherwise it is
     * Double.compare cast to short: average 1260 against order 1250 is positive, 1240 is negative,
     * equal prices give 0.
     */
    public final void updateFlagAvgPrice() {
        short newFlag;
        if (Double.isNaN(avgRawPrice) || Double.isNaN(orderPrice))
            newFlag = Short.MIN_VALUE;
        else if ((avgRawPrice <= 0.0d) || (orderPrice <= 0.0d))
            newFlag = 0;
        else newFlag = (short) Double.compare(avgRawPrice, orderPrice);

        if (this.flagAvgPrice != newFlag) {
            this.flagAvgPrice = newFlag;
            notifyListeners(ColumnType.FlagAvgPrice);
        }
    }

    /**
     * Only the listed status ordinals allow an amend or cancel, and isAmendOrCancelFlag vetoes
     * even those, so a listed status with the flag set yields false. The labels follow OrderStatus
     * declaration order.
     */
    public final void updateAllowAmendOrCancel() {
        boolean newValue;
        // Grouped by the ordinal of OrderStatus.
        switch (this.status.ordinal()) {
            // 可改單
            case 1:
            case 7:
            case 13:
            case 14:
            case 15:
            case 47:
            case 50:
            case 54:
                newValue = true;
                break;

            // 不可以改單
            default:
                newValue = false;
        }
        newValue = newValue && !isAmendOrCancelFlag;
        if (this.isAllowAmendOrCancel != newValue) {
            this.isAllowAmendOrCancel = newValue;
            notifyListeners(ColumnType.IsAllowAmendOrCancel);
        }
    }

    /**
     * super.clone gives the field-by-field copy; the lines below give the copy its own
     * LocalizedText, Date and list objects and cloned list elements.
     */
    @Override
    public final Object clone() {
        Order obj = (Order) super.clone();

        // Deep copy of names, comments and lists.
        obj.stockName = (LocalizedText) this.stockName.clone();
        obj.comment = (LocalizedText) this.comment.clone();
        obj.longNames = (LocalizedText) this.longNames.clone();
        // New Date objects are needed because setInputTime, setLastInstrTime and update change the
        // Date in place rather than replacing it, which would otherwise reach the original.
        obj.inputTime = new Date(this.inputTime.getTime());
        obj.lastInstrTime = new Date(this.lastInstrTime.getTime());
        obj.validity = new Date(this.validity.getTime());

        obj.execs = new ArrayList<Trade>();
        // Each list is read under its own lock, as the writers take it, so a concurrent setExecs
        // or setInstrs cannot change it mid-copy.
        synchronized (this.execs) {
            for (Trade e : this.execs) {
                obj.execs.add((Trade) e.clone());
            }
        }

        obj.instrs = new ArrayList<OrderInstr>();
        synchronized (this.instrs) {
            for (OrderInstr e : this.instrs) {
                obj.instrs.add((OrderInstr) e.clone());
            }
        }

        obj.flagList = new ArrayList<Short>();
        for (Short e : this.flagList) {
            obj.flagList.add(e);
        }

        return obj;
    }

    /**
     * Identity rests only on orderKey, so two orders with the same key are equal whatever their
     * other fields, and this key must pass the g_2.n check for a match; hashCode uses the same
     * key, keeping hash lookups consistent with it.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Order)) {
            return false;
        }
        Order another = (Order) o;
        return !g_2.n(this.orderKey)
                && this.orderKey.equals(another.orderKey);
    }

    @Override
    public final int hashCode() {
        return orderKey.hashCode();
    }

    /**
     * Merges item into this order only when item.equals(this), that is when the keys match. Each
     * field is copied only when item carries a set value, so a sparse update leaves the rest
     * unchanged, and copies go through the setters or inline equivalents to keep derived fields
     * and notifications in step.
     */
    public final void update(Order item) {
        if (item.equals(this)) {
            if (!g_2.n(item.exchange))
                setExchange(item.exchange);

            if (item.market != Market2.None)
                setMarket(item.market);

            // The name is copied whenever item has text, and StockName is notified even when the
            // text equals the current one; comment below follows the same rule.
            if (item.stockName.hasText()) {
                LocalizedText stockName_ = item.stockName;
                if (stockName_ != null)
                    this.stockName.copyFrom(stockName_);
                else this.stockName.clear();

                notifyListeners(ColumnType.StockName);
            }

            if (item.comment.hasText()) {
                LocalizedText comment_ = item.comment;
                if (comment_ != null)
                    this.comment.copyFrom(comment_);
                else this.comment.clear();

                notifyListeners(ColumnType.Comment);
            }

            // Lists are replaced only when item has entries, so an update with empty lists keeps
            // the stored trades and instructions.
            if (item.execs.size() > 0)
                setExecs(item.execs);

            if (item.instrs.size() > 0)
                setInstrs(item.instrs);

            if (!g_2.n(item.orn))
                setOrn(item.orn);

            if (!g_2.n(item.osn)) {
                String value = item.osn;
                if ((this.osn == null)
                        || (value == null)
                        || !this.osn.equals(value)) {
                    this.osn = value;
                    notifyListeners(ColumnType.OSN);
                }
            }

            // bsType is applied before statusRaw below, so the CompleteBuy or CompleteSell choice
            // in updateStatusDetail sees the new side.
            if (item.bsType != OrderSide.None)
                setBsType(item.bsType);

            if (!g_2.n(item.clientId))
                setClientId(item.clientId);

            if (!g_2.n(item.stockCode))
                setStockCode(item.stockCode);

            if (!Double.isNaN(item.orderPrice))
                setOrderPrice(item.orderPrice);

            // Stored raw and scaled with the current factor; setFactor at the end rescales it if
            // the factor also changes.
            if (!Double.isNaN(item.executedRawPrice)) {
                double value = item.executedRawPrice;
                if (this.executedRawPrice != value) {
                    this.executedRawPrice = value;
                    updateExecutedPrice();
                }
            }

            // Quantities use Long.MIN_VALUE as their unset marker, so any other value, 0 and
            // negatives included, is copied.
            if ((item.qty != Long.MIN_VALUE)
                    && (this.qty != item.qty)) {
                this.qty = item.qty;
                notifyListeners(ColumnType.Qty);
            }

            if (!g_2.n(item.orderType))
                setOrderType(item.orderType);

            if (!g_2.n(item.orderTypeGrp)) {
                String value = item.orderTypeGrp;
                if ((this.orderTypeGrp == null)
                        || (value == null)
                        || !this.orderTypeGrp.equals(value)) {
                    this.orderTypeGrp = value;
                    notifyListeners(ColumnType.OrderTypeGrp);
                }
            }

            // status and statusRaw are independent: status drives isAllowAmendOrCancel, statusRaw
            // drives statusDetail and statusGrp.
            if (item.status != OrderStatus.Unknown)
                setStatus(item.status);

            if (item.statusRaw != OrderStatus.Unknown)
                setStatusRaw(item.statusRaw);

            if ((item.execQty != Long.MIN_VALUE)
                    && (this.execQty != item.execQty)) {
                this.execQty = item.execQty;
                notifyListeners(ColumnType.ExecQty);
            }

            if ((item.cancelledQty != Long.MIN_VALUE)
                    && (this.cancelledQty != item.cancelledQty)) {
                this.cancelledQty = item.cancelledQty;
                notifyListeners(ColumnType.CancelledQty);
            }

            if ((item.originalQty != Long.MIN_VALUE)
                    && (this.originalQty != item.originalQty)) {
                this.originalQty = item.originalQty;
                notifyListeners(ColumnType.OriginalQty);
            }

            if ((item.outstanding != Long.MIN_VALUE)
                    && (this.outstanding != item.outstanding)) {
                this.outstanding = item.outstanding;
                notifyListeners(ColumnType.Outstanding);
            }

            if ((item.matches != Integer.MIN_VALUE)
                    && (this.matches != item.matches)) {
                this.matches = item.matches;
                notifyListeners(ColumnType.Matches);
            }

            // A new raw average refreshes flagAvgPrice against the orderPrice merged above, then
            // the scaled avgPrice.
            if (!Double.isNaN(item.avgRawPrice)) {
                double value = item.avgRawPrice;
                if (this.avgRawPrice != value) {
                    this.avgRawPrice = value;
                    updateFlagAvgPrice();
                    updateAvgPrice();
                }
            }

            // A time equal to item's own creation instant is the default its constructor set, so
            // it is treated as unset; any other non-empty time is copied into this order's Date in
            // place.
            if (!DateUtils.isEmpty(item.inputTime) && item.inputTime.getTime() != item.createdTime)
                setInputTime(item.inputTime);

            if (!DateUtils.isEmpty(item.lastInstrTime) && item.lastInstrTime.getTime() != item.createdTime)
                setLastInstrTime(item.lastInstrTime);

            // validity has no setter; this block does the same in-place copy as setInputTime and
            // notifies Validity.
            if (!DateUtils.isEmpty(item.validity) && item.validity.getTime() != item.createdTime) {
                Date value = item.validity;
                if (value == null)
                    value = DateUtils.now();

                if (!this.validity.equals(value)) {
                    this.validity.setTime(value.getTime());
                    notifyListeners(ColumnType.Validity);
                }
            }

            if (!g_2.n(item.origin)) {
                String value = item.origin;
                if ((this.origin == null)
                        || (value == null)
                        || !this.origin.equals(value)) {
                    this.origin = value;
                    notifyListeners(ColumnType.Origin);
                }
            }

            if (!g_2.n(item.orderRouteDest)) {
                String value = item.orderRouteDest;
                if ((this.orderRouteDest == null)
                        || (value == null)
                        || !this.orderRouteDest.equals(value)) {
                    this.orderRouteDest = value;
                    notifyListeners(ColumnType.OrderRouteDest);
                }
            }

            // The sale flags are booleans with no unset marker, so item's values always win; each
            // change recomputes smf before its own notification, so several changes can recompute
            // it several times.
            if (forceBuy != item.forceBuy) {
                forceBuy = item.forceBuy;

                updateSmf();
                notifyListeners(ColumnType.ForceBuy);
            }
            if (forceSell != item.forceSell) {
                forceSell = item.forceSell;

                updateSmf();
                notifyListeners(ColumnType.ForceSell);
            }
            if (mortgageSell != item.mortgageSell) {
                mortgageSell = item.mortgageSell;

                updateSmf();
                notifyListeners(ColumnType.MortgageSell);
            }
            if (shortSellBuy != item.shortSellBuy) {
                shortSellBuy = item.shortSellBuy;

                updateSmf();
                notifyListeners(ColumnType.ShortSellBuy);
            }

            // isOrderT1 is copied the same way and triggers a fresh amend-or-cancel check before
            // IsOrderT1 is notified.
            if (isOrderT1 != item.isOrderT1) {
                isOrderT1 = item.isOrderT1;

                updateAllowAmendOrCancel();
                notifyListeners(ColumnType.IsOrderT1);
            }

            // factor is applied last and unconditionally: item's factor, or 1.0 when it is not
            // positive, becomes this order's, and if it differs all three scaled prices are
            // recomputed from the raw values merged above.
            setFactor(item.factor);
        }
    }
}
