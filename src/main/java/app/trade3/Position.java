/*
 * Holds one security holding, with its quantities, prices, buy and sell totals, P&L and settlement
 * amounts, and merges pushed updates into it while notifying listeners per changed column. Unset
 * fields carry sentinels: Long.MIN_VALUE for counts, -32768 for shorts and NaN for doubles.
 * updateFrom copies only source values that are set and differ. marketPrice, avgBoughtPrice and
 * avgSoldPrice are never copied by updateFrom; they are derived as raw values divided by
 * priceFactor and recomputed whenever a raw value or the factor changes. The key combines code and
 * exchange code, plus a sub-account number in the three-argument form.
 */
package app.trade3;

import android.support.v4.media.session.g_2;
import app.types.ColumnType;
import app.key.ScopedKey;
import app.util.NumberUtils;
import app.ui2.ObserverRegistry;

public final class Position extends ObserverRegistry{


        /**
         * Fixed at construction; equals and updateFrom compare positions by this key alone.
         */
        public final ScopedKey key;

    public final String code;	    //股票代码
    public final String exchangeCode;

    /**
     * -32768 (Short.MIN_VALUE) here and Long.MIN_VALUE below mark values not yet set.
     */
    public short exchange = -32768;
    public long availQty = Long.MIN_VALUE;
    public long receivingQty = Long.MIN_VALUE;

    public long onHoldQty = Long.MIN_VALUE;

    /**
     * Derived as rawMarketPrice / priceFactor and kept current by updateMarketPrice.
     */
    public double marketPrice = Double.NaN;
    public double rawMarketPrice = Double.NaN;
    public double marketValue = Double.NaN;
    public short priceChgFlag = -32768;


    public double unrealizedPL = Double.NaN;
    public double unrealizedPLPct = Double.NaN;
    public double weight = Double.NaN;


    public long totalBoughtQty = Long.MIN_VALUE;
    public double totalBoughtConsideration = Double.NaN;
    /**
     * Derived as boughtPriceTotal / priceFactor by updateAvgBoughtPrice, not from
     * totalBoughtConsideration and totalBoughtQty; avgSoldPrice is derived the same way from
     * soldPriceTotal.
     */
    public double avgBoughtPrice = Double.NaN;

    public double boughtPriceTotal = Double.NaN;
    public double boughtFee = Double.NaN;


    public long totalSoldQty = Long.MIN_VALUE;
    public double totalSoldConsideration = Double.NaN;
    public double avgSoldPrice = Double.NaN;

    public double soldPriceTotal = Double.NaN;
    public double soldFee = Double.NaN;


    public double cashDividend = Double.NaN;
    public double realizedPL = Double.NaN;


    public double settledBalance = Double.NaN;


    public double underdueBuy = Double.NaN;

    public double underdueSell = Double.NaN;

    /**
     * setPriceFactor keeps this positive by replacing zero, negative or NaN factors with 1.0.
     */
    public double priceFactor = 1.0; //raw prices are divided by this factor


    public void updateFrom(final Position source)
    {
        // A source with a different key is ignored entirely.
        if (!source.equals(this)) return;


        if (source.exchange != -32768 && exchange != source.exchange)
        {
            exchange = source.exchange;
            notifyListeners(ColumnType.Exchange);
        }


        if (source.availQty != Long.MIN_VALUE && availQty != source.availQty)
        {
            availQty = source.availQty;
            notifyListeners(ColumnType.AvailQty);
        }


        if (source.receivingQty != Long.MIN_VALUE && receivingQty != source.receivingQty)
        {
            receivingQty = source.receivingQty;
            notifyListeners(ColumnType.ReceivingQty);
        }


        if (source.onHoldQty != Long.MIN_VALUE && onHoldQty != source.onHoldQty)
        {
            onHoldQty = source.onHoldQty;
            notifyListeners(ColumnType.OnHoldQty);
        }


        // Stores the raw price and recomputes marketPrice with the current factor. If the source
        // also brings a new factor, setPriceFactor at the end recomputes the price again.
        if (!Double.isNaN(source.rawMarketPrice) && rawMarketPrice != source.rawMarketPrice)
        {
            rawMarketPrice = source.rawMarketPrice;
            updateMarketPrice();
        }


        if (!Double.isNaN(source.marketValue) && marketValue != source.marketValue)
        {
            marketValue = source.marketValue;
            notifyListeners(ColumnType.MarketValue);
        }

        if (source.priceChgFlag != -32768 && priceChgFlag != source.priceChgFlag)
        {
            priceChgFlag = source.priceChgFlag;
            notifyListeners(ColumnType.PriceChgFlag);
        }

        if (!Double.isNaN(source.unrealizedPL) && unrealizedPL != source.unrealizedPL)
        {
            unrealizedPL = source.unrealizedPL;
            notifyListeners(ColumnType.UnrealizedPL);
        }


        if (!Double.isNaN(source.unrealizedPLPct) && unrealizedPLPct != source.unrealizedPLPct)
        {
            unrealizedPLPct = source.unrealizedPLPct;
            notifyListeners(ColumnType.UnrealizedPLPct);
        }


        if (!Double.isNaN(source.weight) && weight != source.weight)
        {
            weight = source.weight;
            notifyListeners(ColumnType.Weight);
        }

        if (source.totalBoughtQty != Long.MIN_VALUE && totalBoughtQty != source.totalBoughtQty)
        {
            totalBoughtQty = source.totalBoughtQty;
            notifyListeners(ColumnType.TotalBoughtQty);
        }


        if (!Double.isNaN(source.totalBoughtConsideration) && totalBoughtConsideration != source.totalBoughtConsideration)
        {
            totalBoughtConsideration = source.totalBoughtConsideration;
            notifyListeners(ColumnType.TotalBoughtConsideration);
        }


        // Stored without its own notification; updateAvgBoughtPrice fires AvgBoughtPrice only if
        // the derived value moves.
        if (!Double.isNaN(source.boughtPriceTotal) && boughtPriceTotal != source.boughtPriceTotal)
        {
            boughtPriceTotal = source.boughtPriceTotal;
            updateAvgBoughtPrice();
        }


        if (!Double.isNaN(source.boughtFee) && boughtFee != source.boughtFee)
        {
            boughtFee = source.boughtFee;
            notifyListeners(ColumnType.BoughtFee);
        }

        if (source.totalSoldQty != Long.MIN_VALUE && totalSoldQty != source.totalSoldQty)
        {
            totalSoldQty = source.totalSoldQty;
            notifyListeners(ColumnType.TotalSoldQty);
        }

        if (!Double.isNaN(source.totalSoldConsideration) && totalSoldConsideration != source.totalSoldConsideration)
        {
            totalSoldConsideration = source.totalSoldConsideration;
            notifyListeners(ColumnType.TotalSoldConsideration);
        }

        if (!Double.isNaN(source.soldPriceTotal) && soldPriceTotal != source.soldPriceTotal)
        {
            soldPriceTotal = source.soldPriceTotal;
            updateAvgSoldPrice();
        }

        if (!Double.isNaN(source.soldFee) && soldFee != source.soldFee)
        {
            soldFee = source.soldFee;
            notifyListeners(ColumnType.SoldFee);
        }

        if (!Double.isNaN(source.cashDividend) && cashDividend != source.cashDividend)
        {
            cashDividend = source.cashDividend;
            notifyListeners(ColumnType.CashDividend);
        }

        if (!Double.isNaN(source.realizedPL) && realizedPL != source.realizedPL)
        {
            realizedPL = source.realizedPL;
            notifyListeners(ColumnType.RealizedPL);
        }


        if (!Double.isNaN(source.settledBalance) && settledBalance != source.settledBalance)
        {
            settledBalance = source.settledBalance;
            notifyListeners(ColumnType.SettledBalance);
        }

        if (!Double.isNaN(source.underdueBuy) && underdueBuy != source.underdueBuy)
        {
            underdueBuy = source.underdueBuy;
            notifyListeners(ColumnType.UnderdueBuy);
        }

        if (!Double.isNaN(source.underdueSell) && underdueSell != source.underdueSell)
        {
            underdueSell = source.underdueSell;
            notifyListeners(ColumnType.UnderdueSell);
        }

        // Runs on every update with no unset check, so a source left at the default 1.0 resets
        // this factor to 1.0. It comes last so all three derived prices end up computed with the
        // source's factor.
        setPriceFactor(source.priceFactor);
    }

    public Position(final String code , final String exchangeCode)
    {
        this.code = g_2.n(code) ? "" : code;

        this.exchangeCode = g_2.n(exchangeCode) ? "" : exchangeCode;
        NumberUtils.parseInt(Integer.MIN_VALUE,this.exchangeCode,false);

        // Built from the stored strings, so any input for which g_2.n holds takes part in the key
        // as "".
        this.key = new ScopedKey(this.code , this.exchangeCode);
    }

    public Position(final String code , final String exchangeCode , final String subAccountNo)
    {
        this.code = g_2.n(code) ? "" : code;

        this.exchangeCode = g_2.n(exchangeCode) ? "" : exchangeCode;
        NumberUtils.parseInt(Integer.MIN_VALUE,this.exchangeCode,false);

        this.key = new ScopedKey(this.code , this.exchangeCode , subAccountNo);
    }

    public Position()
    {
        // Assigns both final fields inside the argument list, giving an empty code and exchange
        // code.
        key = new ScopedKey(code="",exchangeCode="");
    }


    @Override
    public Object clone() {
        return (Position) super.clone();
    }

    @Override
    public boolean equals(final Object obj) {
        return (obj instanceof Position) && ((Position) obj).key.equals(key);
    }


    public boolean hasAnyQty()
    {
        // Unset quantities hold Long.MIN_VALUE, which is negative, so they count as no holding.
        return availQty > 0 || receivingQty > 0 || onHoldQty > 0;
    }




    public void updateAvgBoughtPrice()
    {
        // A NaN total passes through as NaN; otherwise it is scaled by the factor, so 125000 with
        // a factor of 100 gives 1250.0.
        final double avgBP = Double.isNaN(boughtPriceTotal) ? boughtPriceTotal : (boughtPriceTotal / priceFactor);
        if (avgBoughtPrice != avgBP)
        {
            avgBoughtPrice = avgBP;
            notifyListeners(ColumnType.AvgBoughtPrice);
        }
    }

    public void updateAvgSoldPrice()
    {
        final double avgSP = Double.isNaN(soldPriceTotal) ? soldPriceTotal : (soldPriceTotal / priceFactor);
        if (avgSoldPrice != avgSP)
        {
            avgSoldPrice = avgSP;
            notifyListeners(ColumnType.AvgSoldPrice);
        }
    }

    public void updateMarketPrice()
    {
        final double mktPrice = Double.isNaN(rawMarketPrice) ? rawMarketPrice : (rawMarketPrice / priceFactor);


        if (marketPrice != mktPrice)
        {
            marketPrice = mktPrice;
            notifyListeners(ColumnType.MarketPrice);
        }
    }

    public void setPriceFactor(final double factor)
    {
        // NaN > 0 is false, so NaN falls back to 1.0 along with zero and negatives. A factor of 0
        // becomes 1.0, while 1000 stays 1000.
        final double ff = (factor > 0) ? factor : 1.0;

        // The three derived prices are recomputed only when the factor actually changes.
        if (priceFactor != ff)
        {
            priceFactor = ff;

            //Update prices as well:
            updateMarketPrice();
            updateAvgBoughtPrice();
            updateAvgSoldPrice();
        }
    }
}
