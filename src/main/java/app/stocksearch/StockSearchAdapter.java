/*
 * Feeds a list of Security search results into recycled row views. getRowView reuses the ResultRow
 * stored as a row's tag, or inflates a new row and holder. It then binds the entry at that
 * position and posts theme colours through RowColorUpdater. The results list and query belong to
 * this adapter and are filled from outside. recycleView drops a holder's entry and query, and the
 * section and header methods report none.
 */
package app.stocksearch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.model3.Security;
import app.table.TableAdapter;

public final class StockSearchAdapter extends TableAdapter
{
    // ======================================================
    // Field(s) 
    // ======================================================
    
    public final ArrayList      results;
    /**
     * Copied into every bound row as the text to highlight in the names.
     */
    public String               query;
    
    // ======================================================
    // Episode(s)
    // ======================================================
    
    @Override
    public final void recycleView(Object paramObject)
    {
        // Only ResultRow holders are cleared. Their position field is left as it was and is
        // overwritten at the next bind.
        if (paramObject instanceof ResultRow)
        {
            ResultRow searchRow = (ResultRow) paramObject;
            if (searchRow.entry != null)
            {
                searchRow.entry = null;
            }
            searchRow.query = null;
        }
    }
    
    /**
     * A non-null itemView is expected to carry a ResultRow tag. A view without a tag gets a new
     * holder and a freshly inflated row, which replaces itemView.
     */
    @Override
    public final View getRowView(ViewGroup containerView, View itemView, int itemType, int position)
    {
        ResultRow viewHolder = null;
        if (itemView != null)
        {
            viewHolder = (ResultRow) itemView.getTag();
        }
        
        if (viewHolder == null)
        {
            viewHolder = new ResultRow();
            viewHolder.activity = activity;
            LayoutInflater inflater = viewHolder.activity.getLayoutInflater();
            View rowCtrl = inflater.inflate(LayoutRes.stock_search_row_ctrl, listView, false);
            
            rowCtrl.setClickable(true);
            // The click handler is created once per holder and stays with the row across reuse.
            ClickHandler clickHandler = new ClickHandler(11, viewHolder);
            rowCtrl.setOnClickListener(clickHandler);
            
            viewHolder.views.mainView = rowCtrl;
            viewHolder.views.topSeparator = rowCtrl.findViewById(ViewIds.viewSepH);
            viewHolder.views.middleView = rowCtrl.findViewById(ViewIds.viewSepV);
            viewHolder.views.sideView = rowCtrl.findViewById(ViewIds.viewSepV2);
            
            viewHolder.views.labelView = (TextView) rowCtrl.findViewById(ViewIds.lblSymbol);
            viewHolder.views.subLabelView = (TextView) rowCtrl.findViewById(ViewIds.lblNameEn);
            
            viewHolder.views.detailView  = (TextView) rowCtrl.findViewById(ViewIds.lblNameLocal);
            viewHolder.views.valueView = (TextView) rowCtrl.findViewById(ViewIds.lblVal_Market);
            
            ((ViewGroup) viewHolder.views.mainView).setTag(viewHolder);
            // With the holder set as the row view's tag, later calls that pass this view reuse the
            // holder instead of inflating again.
            viewHolder.adapter = this;
            
            itemView = (ViewGroup) viewHolder.views.mainView;
        }
        
        // Positions at or past the end of results return the row unbound; for example, position 5
        // with 5 results.
        if (position < results.size())
        {
            viewHolder.position = position;
            viewHolder.language = dimens.language;
            // This first bind runs with the entry and query the holder kept from its previous use,
            // or with an empty Security on a new holder. The second bind below uses this
            // position's entry.
            viewHolder.bind();
            
            int textColor    = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
            int textColorAlt = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
            // The panel separator colour becomes the row background through RowColorUpdater mode
            // 0.
            int dividerColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
            
            RowColorUpdater rowColorUpdater = new RowColorUpdater(viewHolder, dividerColor, textColor, textColorAlt, 0);
            MarketUtils.postToActivity(rowColorUpdater, viewHolder.activity);
            
            Security result = (Security) results.get(position);
            String query  = this.query;
            
            if (viewHolder.entry != null)
            {
                viewHolder.entry = null;
            }
            // A null list element leaves entry null, so bind falls back to an empty Security.
            if (result != null)
            {
                viewHolder.entry = result;
            }
            
            viewHolder.query = query;
            viewHolder.bind();
        }
        return itemView;
    }
    
    // ======================================================
    // Constructor(s)
    // ======================================================
    
    public StockSearchAdapter(Activity activity, CustListView listView)
    {
        // results starts empty, so getCount is 0 until the list is filled from outside.
        super(activity, listView);
        
        results = new ArrayList();
        query  = null;
    }
    
    // ======================================================
    // Interface Implementation - Adapter
    // ======================================================
    
    @Override
    public final int getCount()
    {
        return results.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
        // An index outside results throws IndexOutOfBoundsException from ArrayList.
        return results.get(position);
    }
    
    // ======================================================
    // TableAdapter
    // ======================================================
    
    @Override
    public final int getItemCount(int position)
    {
        // This method, getSectionCount and getHeaderView report no section items, no sections and
        // no header view.
        return 0;
    }
    
    @Override
    public final int getSectionCount()
    {
        return 0;
    }
    
    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }
}
