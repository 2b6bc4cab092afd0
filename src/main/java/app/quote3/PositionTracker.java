/*
 * Tracks a purchase quota whose inputs are maxCount, usedCount and pendingTotal, with the left,
 * used and charge figures and the flags derived from them. Each setter stores its input and then
 * recomputes the derived fields in dependency order: the free total first, then the charge figures
 * that subtract it, and the exceed check last. Listeners are notified with the matching ColumnType
 * only for fields whose value actually changed. A maxCount of -1 means no cap and a value below -1
 * means blocked. A pendingTotal of -1 together with an uncapped maxCount marks the quota as free.
 */
package app.quote3;

import app.ui2.ObserverRegistry;

import app.types.ColumnType;

public final class PositionTracker extends ObserverRegistry {
    /**
     * Cap on the quota: -1 means uncapped, values below -1 count as exceeded, and 0 leaves nothing
     * to buy.
     */
    public int maxCount = 0;
    public int usedCount = 0;
    public int freeQuotaA = 0;
    public int freeQuotaB = 0;
    public int extraCountA = 0;
    public int extraCountB = 0;
    public int totalLeft = 0;
    public int totalCount = 0;
    public int freeUsed = 0;
    public int freeLeft = 0;
    public int chargeTotal = 0;
    public int chargeUsed = 0;
    public int chargeLeft = 0;
    public boolean isFree = false;
    public boolean isUnlimited = false;
    public boolean isExceedLimit = false;
    /**
     * Free quota requested before capping by maxCount; -1 makes the whole quota free, so
     * totalCount then takes maxCount and the charge figures stay at zero.
     */
    public int pendingTotal = 0;

    // 4 = limit exceeded, 2 = free quota available, 3 = charged quota available, 1 = none left
    public final int getState() {
        // The checks run in this order, so free quota is reported ahead of charged quota when both
        // remain.
        if (this.isExceedLimit) {
            return 4;
        } else if (this.isFree || this.freeLeft > 0) {
            return 2;
        } else if (this.isUnlimited || this.chargeLeft > 0) {
            return 3;
        } else {
            return 1;
        }
    }

    public final boolean canBuy(int quantity) {
        int qty = quantity;
        // A quantity below 1 is counted as 1, so canBuy(0) asks whether one more item fits; e.g.
        // freeLeft 0 and chargeLeft 2 allow a quantity of 2 but not 3.
        if (qty < 1) {
            qty = 1;
        }
        return !this.isExceedLimit && (this.isFree || this.isUnlimited || qty <= this.freeLeft + this.chargeLeft);
    }

    public final boolean isFreeOnly() {
        // True when the quota is not free and freeLeft still equals a positive freeQuotaA or
        // freeQuotaB, e.g. freeQuotaA 5 with freeLeft 5.
        return !this.isFree && ((this.freeQuotaA > 0 && this.freeQuotaA == this.freeLeft) || (this.freeQuotaB > 0 && this.freeQuotaB == this.freeLeft));
    }

    public final void setMaxCount(int value) {
        if (value != this.maxCount) {
            this.maxCount = value;
            // totalLeft and the free total come first because updateChargeTotal subtracts
            // totalCount; setFreeTotal itself already ends by refreshing the charge figures.
            updateTotalLeft();
            setFreeTotal();
            updateChargeTotal();
            // Free needs both inputs at -1, while unlimited needs maxCount -1 with any other
            // pendingTotal, so at most one of the two flags is set.
            boolean freeFlag = this.pendingTotal == -1 && this.maxCount == -1;
            if (freeFlag != this.isFree) {
                this.isFree = freeFlag;
                notifyListeners(ColumnType.IsFree);
            }
            boolean unlimitedFlag = this.pendingTotal != -1 && this.maxCount == -1;
            if (unlimitedFlag != this.isUnlimited) {
                this.isUnlimited = unlimitedFlag;
                notifyListeners(ColumnType.IsUnlimited);
            }
            updateExceedLimit();
            // MaxCount is announced last, after every derived field it affects has settled.
            notifyListeners(ColumnType.MaxCount);
        }
    }

    public final void setUsedCount(int value) {
        if (value != this.usedCount) {
            this.usedCount = value;
            updateTotalLeft();
            // freeLeft is the free total minus usedCount, clamped to 0; e.g. totalCount 5 with
            // usedCount 2 gives 3, usedCount 7 gives 0, and a zero or negative total gives 0.
            int leftValue = (this.totalCount < 0 || this.usedCount < 0 || this.totalCount <= 0) ? 0 : this.totalCount - this.usedCount;
            if (leftValue <= 0) {
                leftValue = 0;
            }
            if (leftValue != this.freeLeft) {
                this.freeLeft = leftValue;
                notifyListeners(ColumnType.FreeLeft);
            }
            int usedValue = 0;
            // freeUsed is usedCount capped at totalCount, or usedCount itself when the total is
            // negative, while a negative usedCount gives 0; e.g. usedCount 7 with totalCount 5
            // gives 5.
            if (this.usedCount >= 0) {
                if (this.totalCount < 0 || this.usedCount < this.totalCount) {
                    usedValue = this.usedCount;
                } else {
                    usedValue = this.totalCount;
                }
            }
            if (this.freeUsed != usedValue) {
                this.freeUsed = usedValue;
                notifyListeners(ColumnType.FreeUsed);
            }
            // chargeTotal is not recomputed here because it depends only on maxCount, pendingTotal
            // and totalCount, none of which this setter changes.
            updateChargeUsed();
            updateChargeLeft();
            updateExceedLimit();
            // Accumulate is sent once for the usedCount change, after all the derived fields.
            notifyListeners(ColumnType.Accumulate);
        }
    }

    /**
     * Recomputes what follows from maxCount after it was set directly: the total left, the free
     * and charge totals and the exceed check (the caller updates isFree and isUnlimited).
     */
    public final void recalculate() {
        updateTotalLeft();
        setFreeTotal();
        updateChargeTotal();
        updateExceedLimit();
    }

    /** Sets pendingTotal, the free quota the totals derive from, and the flags that follow it. */
    public final void setDelayCount(int value) {
        // totalLeft and the exceed check are left alone because both depend only on maxCount and
        // usedCount.
        if (value != this.pendingTotal) {
            this.pendingTotal = value;
            setFreeTotal();
            boolean freeFlag = this.pendingTotal == -1 && this.maxCount == -1;
            if (freeFlag != this.isFree) {
                this.isFree = freeFlag;
                notifyListeners(ColumnType.IsFree);
            }
            boolean unlimitedFlag = this.pendingTotal != -1 && this.maxCount == -1;
            if (unlimitedFlag != this.isUnlimited) {
                this.isUnlimited = unlimitedFlag;
                notifyListeners(ColumnType.IsUnlimited);
            }
        }
    }

    // Derives the free total from pendingTotal, capped by maxCount
    public final void setFreeTotal() {
        // E.g. pendingTotal 5 with maxCount 3 gives 3, pendingTotal -1 with maxCount 10 gives 10,
        // maxCount -2 gives 0, and maxCount -1 keeps pendingTotal as it is.
        int totalValue = this.pendingTotal;
        if (this.maxCount < -1) {
            totalValue = 0;
        } else if (this.maxCount >= 0 && (totalValue > this.maxCount || totalValue == -1)) {
            totalValue = this.maxCount;
        }
        if (totalValue != this.totalCount) {
            this.totalCount = totalValue;
            notifyListeners(ColumnType.FreeTotal);
        }
        // The left and used figures repeat the computation in setUsedCount, since a new total
        // changes both.
        int leftValue = (this.totalCount < 0 || this.usedCount < 0 || this.totalCount <= 0) ? 0 : this.totalCount - this.usedCount;
        if (leftValue <= 0) {
            leftValue = 0;
        }
        if (leftValue != this.freeLeft) {
            this.freeLeft = leftValue;
            notifyListeners(ColumnType.FreeLeft);
        }
        int usedValue = 0;
        if (this.usedCount >= 0) {
            if (this.totalCount < 0 || this.usedCount < this.totalCount) {
                usedValue = this.usedCount;
            } else {
                usedValue = this.totalCount;
            }
        }
        if (this.freeUsed != usedValue) {
            this.freeUsed = usedValue;
            notifyListeners(ColumnType.FreeUsed);
        }
        // Charge figures run last because they subtract the totalCount set above.
        updateChargeTotal();
    }

    public final void updateChargeTotal() {
        // The charged part is whatever maxCount leaves above the free total: maxCount 10 with
        // totalCount 3 gives 7, while an uncapped or zero maxCount, or a fully free pendingTotal
        // of -1, gives 0.
        int chargeQty = (this.maxCount <= 0 || this.pendingTotal == -1) ? 0 : this.maxCount - (this.totalCount >= 0 ? this.totalCount : 0);
        if (chargeQty != this.chargeTotal) {
            this.chargeTotal = chargeQty;
            notifyListeners(ColumnType.ChargeTotal);
        }
        updateChargeUsed();
        updateChargeLeft();
    }

    public final void updateChargeUsed() {
        // Usage beyond the free total is charged: usedCount 5 with totalCount 3 gives 2, and
        // usedCount 2 gives 0 after clamping.
        int usedCharge = (this.usedCount <= 0 || this.pendingTotal == -1) ? 0 : this.usedCount - (this.totalCount < 0 ? 0 : this.totalCount);
        if (usedCharge < 0) {
            usedCharge = 0;
        }
        if (usedCharge != this.chargeUsed) {
            this.chargeUsed = usedCharge;
            notifyListeners(ColumnType.ChargeUsed);
        }
    }

    public final void updateChargeLeft() {
        // Limited both by the charge total and by the room under maxCount: chargeTotal 7, maxCount
        // 10 and usedCount 5 give min(7, 5) = 5.
        int leftCharge = this.chargeTotal > 0 ? Math.min(this.chargeTotal, this.maxCount - this.usedCount) : 0;
        if (leftCharge <= 0) {
            leftCharge = 0;
        }
        if (leftCharge != this.chargeLeft) {
            this.chargeLeft = leftCharge;
            notifyListeners(ColumnType.ChargeLeft);
        }
    }

    public final void updateExceedLimit() {
        // Exceeded when maxCount is 0, below -1, or positive and exactly reached by usedCount; an
        // uncapped maxCount of -1 never counts as exceeded.
        boolean exceeded = (this.maxCount < -1 || this.maxCount == 0 || (this.maxCount > 0 && this.usedCount == this.maxCount)) ? true : false;
        if (exceeded != this.isExceedLimit) {
            this.isExceedLimit = exceeded;
            notifyListeners(ColumnType.IsExceedLimit);
        }
    }

    // -1 means unlimited
    public final void updateTotalLeft() {
        int leftValue;
        // E.g. maxCount 10 with usedCount 4 gives 6, while a zero or negative cap other than -1,
        // or a negative usedCount, gives 0.
        if (this.maxCount == -1) {
            leftValue = -1;
        } else if (this.maxCount > 0 && this.usedCount >= 0) {
            leftValue = Math.max(0, this.maxCount - this.usedCount);
        } else {
            leftValue = 0;
        }
        if (leftValue != this.totalLeft) {
            this.totalLeft = leftValue;
            notifyListeners(ColumnType.TotalLeft);
        }
    }

    public PositionTracker(int ignored) {
        // All fields already start at zero, so these setters find no change and return without
        // recomputing.
        setMaxCount(0);
        setUsedCount(0);
        if (this.pendingTotal != 0) {
            this.pendingTotal = 0;
            setFreeTotal();
            boolean freeFlag = this.pendingTotal == -1 && this.maxCount == -1;
            if (freeFlag != this.isFree) {
                this.isFree = freeFlag;
                notifyListeners(ColumnType.IsFree);
            }
            boolean unlimitedFlag = this.pendingTotal != -1 && this.maxCount == -1;
            if (unlimitedFlag != this.isUnlimited) {
                this.isUnlimited = unlimitedFlag;
                notifyListeners(ColumnType.IsUnlimited);
            }
        }
    }

    public PositionTracker() {
    }
}
