/*
 * Displays a grid of quote fields as label/value pairs, acting as the cell provider for a
 * UICollectionView inflated from its own layout. rebuildRows fills the shared rows list with
 * QuoteFieldState entries chosen by category, and the grid reads that list through getItemCount,
 * createItem, onBindItem and onRecycle. Each bound cell gets one of two quotes: dataContext for
 * ordinary rows and dataContextUdrly for rows flagged dirty. setDataContext swaps the main quote
 * and posts a refresh to the UI thread, while setSpanCount turns a row index whose column is
 * UdrlySymbolRaw into a QuoteL1 request through the controller.
 */
package com.taltelin.mobilecore.mxworkspace.quote;

import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;

import app.table2.CellProvider;
import app.table2.StyledCellHolder;

import app.ui.CollectionHolder;

import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.ui2.ObserverRegistry;
import app.ui2.DataObserver;

import app.quote2.AlertController;
import app.quote2.QuoteFieldHolder;
import app.quote2.QuoteFieldState;

import app.quote3.Quote2;

import app.model6.ModelBase;

import app.ui4.BaseView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.recycler.RecyclerItem;

import app.types.ColumnType;
import app.types.ScreenType;

import java.util.ArrayList;

/**
 * Shows quote fields as label/value pairs.
 */
public class UCQuotePairView extends BaseView implements DataObserver, CellProvider
{
    /**
     * Keeps a reference to the grid found in the constructor, reachable through its collectionView
     * field; the holder itself is built with a null argument.
     */
    public final CollectionHolder listHolder = new CollectionHolder((Object) null);
    /**
     * Row model written by rebuildRows and read by the binding methods; a row's position in this
     * list is the key the grid passes to onBindItem.
     */
    public final ArrayList<QuoteFieldState> rows = new ArrayList<QuoteFieldState>();

    /**
     * Selects the row set in rebuildRows after IntEnums.ordinal maps it; changing it has no effect
     * until rebuildRows runs again.
     */
    public int category = 1;
    /**
     * Quote bound to every row whose dirty flag is false.
     */
    public Quote2 dataContext = null;
    /**
     * Quote bound to rows whose dirty flag is true, which rebuildRows sets only on the underlying
     * price and change rows of categories 3 and 5.
     */
    public Quote2 dataContextUdrly = null;

    /**
     * Supplies both the quote code and the request sender in setSpanCount; while it is null,
     * setSpanCount does nothing.
     */
    public AlertController controller;

    /* construction */
    public UCQuotePairView(Context context, AttributeSet attrs)
    {
        super(context, attrs);        

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attach true adds the layout's children to this view and returns this
        // view, so findViewById below searches those children.
        View root = inflater.inflate(LayoutRes.uc_pair_data_view,
            /*root:*/this, /*attach*/true);
        UICollectionView grid = (UICollectionView)root.findViewById(ViewIds.viewBox);
        listHolder.collectionView = grid;
        // If the layout has no viewBox, listHolder.collectionView stays null and no grid settings are
        // applied.
        if (null != grid)
        {
            grid.canHideHeader = false;
            // Hands the grid this view as its data source, the role the CellProvider methods below
            // fill.
            grid.dataSource = this;
        }
    }

    /* setDataContext */
    public void setDataContext(Quote2 quote)
    {
        // The two branches come down to dataContext = quote, so passing null clears it.
        if (dataContext != quote)
        {
            if (dataContext != null)
                dataContext = null;
            if (quote != null)
                dataContext = quote;
        }
        // Runs on every call, even when the same quote is passed again, so a repeated call still
        // posts a refresh.
        onRefresh();
    }

    /* setDataContextUdrly */
    public void setDataContextUdrly(Quote2 quote)
    {
        // Same swap as setDataContext, but no refresh is posted, so a new underlying quote reaches
        // dirty rows only at the next refresh or rebind; setting it before setDataContext puts it
        // in place before that call posts its refresh.
        if (dataContextUdrly != quote)
        {
            if (dataContextUdrly != null)
                dataContextUdrly = null;
            if (quote != null)
                dataContextUdrly = quote;
        }
    }

    /* setSpanCount */
    @Override public final void setSpanCount(int key)
    {
        // The key is used as a row index; a key at or beyond rows.size() yields no row and the
        // method returns without effect.
        QuoteFieldState row = (key < rows.size())
            ? rows.get(key)
            : null;
        if (row != null && controller != null)
        {
            // Only underlying-symbol rows act here; rebuildRows gives such a row only to
            // categories 4 and 6, as their last entry.
            if (row.type == ColumnType.UdrlySymbolRaw)
            {
                // The code comes from the controller's quote, not from dataContext or
                // dataContextUdrly.
                Quote2 q = controller.quote;
                if (q != null)
                {
                    String s = q.code;
                    // g_2.n screens the code before any request is built; when it returns true
                    // nothing is sent.
                    if (!g_2.n(s))
                    {
                        // The model carries only the code, in tag, as the payload of the QuoteL1
                        // request.
                        ModelBase model = new ModelBase();
                        model.tag = s;
                        controller.sendRequest(ScreenType.QuoteL1, model);
                    }
                }
            }
        }
    }

    /* onRefresh */
    @Override public final void onRefresh()
    {
        // Neither rebuilds nor rebinds here; it posts a DeferredRefreshStep holding this view to
        // the UI thread, so that work runs later on that thread rather than inside the caller.
        MarketUtils.postToUi(new DeferredRefreshStep(9, this));
    }

    /* onChanged */
    @Override public final void onChanged(ObserverRegistry sender, ColumnType type)
    {
        /* nothing to do here */
    }

    /* getTotal */
    public int getTotal()
    {
        // Same value as getItemCount; both report the current length of rows.
        return rows.size();
    }

    /* onRecycle */
    @Override public final void onRecycle(StyledCellHolder holder)
    {
        // Holders of any other type are left untouched.
        QuoteFieldHolder cell = (holder instanceof QuoteFieldHolder)
            ? (QuoteFieldHolder)holder
            : null;
        if (cell != null)
        {
            // Clears the value, both column types, the index and the field list, then detaches the
            // quote, so a reused holder shows nothing from its previous row.
            cell.setData(null, ColumnType.None, ColumnType.None, 0, null);
            cell.setQuote(null);
        }
    }

    /* onBindItem */
    @Override public final void onBindItem(UICollectionView parent, StyledCellHolder item, int key)
    {
        QuoteFieldHolder cell = (item instanceof QuoteFieldHolder)
            ? (QuoteFieldHolder)item
            : null;
        QuoteFieldState row = (key < rows.size()) 
            ? rows.get(key)
            : null;
        if (cell != null)
        {
            // Flags the cell when its row shows the underlying symbol, the same row kind
            // setSpanCount acts on.
            cell.isUdrly = row.type == ColumnType.UdrlySymbolRaw;
            
            // Passes the row's value, its main and alternate column types, its index and any extra
            // field types added through addField, such as ImBalState on the category 2 imbalance
            // row.
            cell.setData(row.value, row.type, row.altType, 
                row.index, row.fieldTypes); 
            // Example: in category 3 the Nominal and PctChg rows are dirty and get
            // dataContextUdrly, while TheorePctChg and the rest get dataContext; either quote may
            // be null.
            cell.setQuote(row.dirty ? dataContextUdrly : dataContext);
        }
    }

    /* getItemCount */
    @Override public final int getItemCount(UICollectionView parent)
    {
        return rows.size();
    }

    /* createItem */
    @Override public final StyledCellHolder createItem(RecyclerItem parent)
    {
        // The inflater comes from the parent's context, so the cell is inflated with that
        // context's resources and theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        
        // With attach false, parent only supplies layout params, and root is the cell view itself,
        // not yet added to parent.
        View root = inflater.inflate(LayoutRes.uc_pair_data_cell,
            /*parent*/parent, /*attach*/false);
        QuoteFieldHolder holder = new QuoteFieldHolder(root);
        return holder;
    }

    /* rebuildRows */
    public final void rebuildRows()
    {
        // Locking on rows keeps two rebuilds from interleaving their clear and add steps.
        synchronized (rows)
        {
            if (rows.size() > 0)
                rows.clear();

            // Holds the most recently added row so that a dirty flag or addField can be applied to
            // it right after it is added.
            QuoteFieldState row = null;

            // With initialized false, cases 1, 3 and 5 first add Open, High and Volume, and cases
            // 2, 4 and 6 first add PrevClose, Low and Value. Example: case 1 yields 12 rows when
            // initialized is false and 9 when it is true.
            switch (IntEnums.ordinal(category))    
            {
                case 1:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_OPEN, ColumnType.Open));
                        rows.add(new QuoteFieldState(StringRes.LBL_HIGH, ColumnType.High));
                        rows.add(new QuoteFieldState(StringRes.LBL_VOLUME, ColumnType.Volume));
                    }

                    rows.add(new QuoteFieldState(StringRes.LBL_YEAR_HIGH, ColumnType.YearHigh));
                    rows.add(new QuoteFieldState(StringRes.LBL_YEAR_LOW, ColumnType.YearLow));
                    rows.add(new QuoteFieldState(StringRes.LBL_MONTH_HIGH, ColumnType.High1M));
                    rows.add(new QuoteFieldState(StringRes.LBL_MONTH_LOW, ColumnType.Low1M));
                    rows.add(new QuoteFieldState(StringRes.LBL_MA10, ColumnType.EMA10));
                    rows.add(new QuoteFieldState(StringRes.LBL_MA50, ColumnType.EMA50));
                    rows.add(new QuoteFieldState(StringRes.LBL_RSI14, ColumnType.Rsi14));
                    // One row carrying two column types, IEV and IEP.
                    rows.add(new QuoteFieldState(StringRes.LBL_IEP_IEV, ColumnType.IEV, ColumnType.IEP));
                    // Built without a label resource argument, unlike the rows above it.
                    rows.add(row = new QuoteFieldState(ColumnType.VCMState, ColumnType.RefPriceHK));
                    break;

                case 3:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_OPEN, ColumnType.Open));
                        rows.add(new QuoteFieldState(StringRes.LBL_HIGH, ColumnType.High));
                        rows.add(new QuoteFieldState(StringRes.LBL_VOLUME, ColumnType.Volume));
                    }

                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLY_PRICE, ColumnType.Nominal));
                    // Marks the row so onBindItem binds it to dataContextUdrly.
                    row.dirty = true;

                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLY_CHG_PCT, ColumnType.PctChg));
                    // Adds NetChg as an extra field beside PctChg in the same cell.
                    row.addField(ColumnType.NetChg);
                    row.dirty = true;

                    rows.add(new QuoteFieldState(StringRes.LBL_THEORE_CHG, ColumnType.TheorePctChg));
                    // The label argument is an explicit null Integer, cast so that the
                    // label-taking constructor is chosen.
                    rows.add(row = new QuoteFieldState((Integer) null, ColumnType.Premium));
                    rows.add(new QuoteFieldState(StringRes.LBL_OMV, ColumnType.Omv));
                    rows.add(new QuoteFieldState(StringRes.LBL_CV_RATIO, ColumnType.CvRatio));
                    rows.add(new QuoteFieldState(StringRes.LBL_MONTH_HIGH, ColumnType.High1M));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_MONTH_LOW, ColumnType.Low1M));
                    break;

                // Same as case 3 except that the Omv row is absent, giving 7 rows after the lead
                // block instead of 8.
                case 5:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_OPEN, ColumnType.Open));
                        rows.add(new QuoteFieldState(StringRes.LBL_HIGH, ColumnType.High));
                        rows.add(new QuoteFieldState(StringRes.LBL_VOLUME, ColumnType.Volume));
                    }

                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLY_PRICE, ColumnType.Nominal));
                    row.dirty = true;

                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLY_CHG_PCT, ColumnType.PctChg));
                    row.addField(ColumnType.NetChg);
                    row.dirty = true;

                    rows.add(new QuoteFieldState(StringRes.LBL_THEORE_CHG, ColumnType.TheorePctChg));
                    rows.add(row = new QuoteFieldState((Integer) null, ColumnType.Premium));
                    rows.add(new QuoteFieldState(StringRes.LBL_CV_RATIO, ColumnType.CvRatio));
                    rows.add(new QuoteFieldState(StringRes.LBL_MONTH_HIGH, ColumnType.High1M));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_MONTH_LOW, ColumnType.Low1M));
                    break;

                case 6:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose));
                        rows.add(new QuoteFieldState(StringRes.LBL_LOW, ColumnType.Low));
                        rows.add(new QuoteFieldState(StringRes.LBL_TOVER, ColumnType.Value));
                    }

                    rows.add(new QuoteFieldState(StringRes.LBL_EX_PRICE, ColumnType.ExPrice));
                    rows.add(new QuoteFieldState(StringRes.LBL_CALL_PRICE, ColumnType.CallPrice));
                    rows.add(new QuoteFieldState(StringRes.LBL_EFF_GEAR, ColumnType.EffGear));
                    rows.add(new QuoteFieldState(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate));
                    rows.add(new QuoteFieldState(StringRes.LBL_SPREAD, ColumnType.AskSpread, ColumnType.BidSpread));
                    rows.add(new QuoteFieldState(StringRes.LBL_LOT_SIZE, ColumnType.LotSize));
                    // Ends with the underlying symbol row, the only row type for which
                    // setSpanCount sends a request.
                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw));
                    break;

                case 2:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose));
                        rows.add(new QuoteFieldState(StringRes.LBL_LOW, ColumnType.Low));
                        rows.add(new QuoteFieldState(StringRes.LBL_TOVER, ColumnType.Value));
                    }

                    rows.add(new QuoteFieldState(StringRes.LBL_PBOOK, ColumnType.PBook));
                    rows.add(new QuoteFieldState(StringRes.LBL_PE, ColumnType.PE));
                    rows.add(new QuoteFieldState(StringRes.LBL_EPS, ColumnType.EPS));
                    rows.add(new QuoteFieldState(StringRes.LBL_YIELD, ColumnType.Yield));
                    rows.add(new QuoteFieldState(StringRes.LBL_MARKET_CAP, ColumnType.MktCap));
                    rows.add(new QuoteFieldState(StringRes.LBL_SPREAD, ColumnType.AskSpread, ColumnType.BidSpread));
                    rows.add(new QuoteFieldState(StringRes.LBL_LOT_SIZE, ColumnType.LotSize));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_IMBAL_QTY, ColumnType.ImBalQty));
                    // Attaches ImBalState as an extra field of the ImBalQty row.
                    row.addField(ColumnType.ImBalState);
                    rows.add(row = new QuoteFieldState(StringRes.LBL_UPPER_LOWER_PRICE, ColumnType.LowerPrice, ColumnType.UpperPrice));
                    break;

                case 4:
                    if (!initialized)
                    {
                        rows.add(new QuoteFieldState(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose));
                        rows.add(new QuoteFieldState(StringRes.LBL_LOW, ColumnType.Low));
                        rows.add(new QuoteFieldState(StringRes.LBL_TOVER, ColumnType.Value));
                    }

                    rows.add(new QuoteFieldState(StringRes.LBL_EX_PRICE, ColumnType.ExPrice));
                    rows.add(new QuoteFieldState(StringRes.LBL_IV, ColumnType.IV));
                    rows.add(new QuoteFieldState(StringRes.LBL_EFF_GEAR, ColumnType.EffGear));
                    rows.add(new QuoteFieldState(StringRes.LBL_DELTA, ColumnType.Delta));
                    rows.add(new QuoteFieldState(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate));
                    rows.add(new QuoteFieldState(StringRes.LBL_SPREAD, ColumnType.AskSpread, ColumnType.BidSpread));
                    rows.add(new QuoteFieldState(StringRes.LBL_LOT_SIZE, ColumnType.LotSize));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw));
                    break;

                // Cases 7 and 8 ignore initialized and always produce exactly four rows.
                case 7:
                    rows.add(new QuoteFieldState(StringRes.LBL_OPEN, ColumnType.Open));
                    rows.add(new QuoteFieldState(StringRes.LBL_HIGH, ColumnType.High));
                    rows.add(new QuoteFieldState(StringRes.LBL_VOLUME, ColumnType.Volume));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_PCTFLUCT, ColumnType.PctFluct));
                    break;

                case 8:
                    rows.add(new QuoteFieldState(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose));
                    rows.add(new QuoteFieldState(StringRes.LBL_LOW, ColumnType.Low));
                    rows.add(new QuoteFieldState(StringRes.LBL_TOVER, ColumnType.Value));
                    rows.add(row = new QuoteFieldState(StringRes.LBL_LOT_SIZE, ColumnType.LotSize));
                    break;

                // An unmatched category leaves rows empty, so the grid has no cells.
                default:
                    break;
            }
        }
    }

    /* onAttachedToWindow */
    @Override public final void onAttachedToWindow()
    {
        // Delegates to BaseView with no added behavior, as onDetachedFromWindow does too.
        super.onAttachedToWindow();
    }

    /* onDetachedFromWindow */
    @Override public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
