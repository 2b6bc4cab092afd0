/*
 * Groups five moving averages of periods 10, 25, 50, 75 and 100 and passes each bar-list change to
 * all of them in that order. Each method passes the same list object, so the five indicators share
 * one prices list. Use setBars for a full reload, addBar after inserting a bar into the list, and
 * updateBar after changing one in place. OhlcTooltipSeries reads these five fields directly and
 * gives them color slots 1 to 5 in period order.
 */
package ui.chart;

import android.util.Log;

import java.util.ArrayList;

import app.quote3.PriceBar;

public final class SmaSet
{

    public final SmaIndicator sma10;
    public final SmaIndicator sma100;
    public final SmaIndicator sma25;
    public final SmaIndicator sma50;
    public final SmaIndicator sma75;

    public SmaSet()
    {
        Log.d("UCChartTA3SMA", "new");
        sma10 = new SmaIndicator(10);
        sma25 = new SmaIndicator(25);
        sma50 = new SmaIndicator(50);
        sma75 = new SmaIndicator(75);
        sma100 = new SmaIndicator(100);
    }

    /**
     * The bar must already be in the list, since each indicator finds it with indexOf.
     */
    public final void addBar(PriceBar pricebar, ArrayList arraylist)
    {
        if (sma10 != null)
        {
            sma10.addBar(pricebar, arraylist);
        }
        if (sma25 != null)
        {
            sma25.addBar(pricebar, arraylist);
        }
        if (sma50 != null)
        {
            sma50.addBar(pricebar, arraylist);
        }
        if (sma75 != null)
        {
            sma75.addBar(pricebar, arraylist);
        }
        if (sma100 != null)
        {
            sma100.addBar(pricebar, arraylist);
        }
    }

    public final void setBars(ArrayList arraylist)
    {
        if (sma10 != null)
        {
            sma10.setData(arraylist);
        }
        if (sma25 != null)
        {
            sma25.setData(arraylist);
        }
        if (sma50 != null)
        {
            sma50.setData(arraylist);
        }
        if (sma75 != null)
        {
            sma75.setData(arraylist);
        }
        if (sma100 != null)
        {
            sma100.setData(arraylist);
        }
    }

    public final void updateBar(PriceBar pricebar, ArrayList arraylist)
    {
        if (sma10 != null)
        {
            sma10.updateBar(pricebar, arraylist);
        }
        if (sma25 != null)
        {
            sma25.updateBar(pricebar, arraylist);
        }
        if (sma50 != null)
        {
            sma50.updateBar(pricebar, arraylist);
        }
        if (sma75 != null)
        {
            sma75.updateBar(pricebar, arraylist);
        }
        if (sma100 != null)
        {
            sma100.updateBar(pricebar, arraylist);
        }
    }
}
