package app.rightsub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.language.Language;
import app.cache.DisplaySettings;
import app.trade3.RightSubscription;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

public final class RightSubscriptionListAdapter extends TableAdapter {

    /**
     * Rows shown under the single header. getItemView casts each entry to RightSubscription, so only
     * RightSubscription objects belong here.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList extras = new ArrayList();

    public RightSubscriptionListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    @Override
    public final View getHeaderView(int groupPosition, View convertView, ViewGroup parent) {
         ListItemViewHolder viewHolder = null;
         if (convertView != null) {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }

        if (viewHolder == null) {
            //
            // No view is recycled previously, create a new view and holder
            //
            viewHolder = new ListItemViewHolder(activity, parent);
            viewHolder.setupCells(tableWidth, rowHeight);

            convertView = viewHolder.binding.root;
        }

        viewHolder.setActive(true);
        viewHolder.applyLayout(groupPosition, layout);
        viewHolder.updateCells(tableWidth, rowHeight);
        viewHolder.setTextSize(textSize);

        Language lang = dimens.language;

        viewHolder.onLanguageChanged();
        viewHolder.onThemeChanged();
        viewHolder.setSortState(sortColumn, sortOrder);

        return convertView;
    }

    @Override
    public final void recycleView(Object viewObj) {
        // A recycled row has its data cleared, so it never keeps showing a position from an
        // earlier bind.
        if (viewObj instanceof RightSubscriptionItemViewHolder) {
            RightSubscriptionItemViewHolder viewHolder = (RightSubscriptionItemViewHolder) viewObj;
            viewHolder.setData(null, false);
        }
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        RightSubscriptionItemViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (RightSubscriptionItemViewHolder)convertView.getTag();
        }

        if (viewHolder == null) {
            //
            // No view is recycled previously, create a new view and holder
            //
            viewHolder = new RightSubscriptionItemViewHolder(activity, parent);
            viewHolder.adapter = this;

            viewHolder.setupCells(tableWidth, rowHeight);

            convertView = viewHolder.binding.root;
        }

        viewHolder.setActive(true);
        viewHolder.applyLayout(groupPosition, childPosition, layout);
        viewHolder.updateCells(tableWidth, rowHeight);
        viewHolder.setTextSize(textSize);


        DisplaySettings settings = dimens;
        Language lang = dimens.language;

        viewHolder.onLanguageChanged(lang);
        viewHolder.onThemeChanged(dimens.theme);

        RightSubscription data = null;
        // A child position outside the items list binds null data instead of throwing, and the row
        // is shown empty.
        if (childPosition > -1 && childPosition < items.size()) {
            data = (RightSubscription) items.get(childPosition);
        }

        viewHolder.setData(data, true);

        return convertView;
    }

    @Override
    public final int getSectionCount() {
        //
        // Only one group holding the items
        //
        return 1;
    }

    @Override
    public final int getItemCount(int groupPosition) {
        return items.size();
    }

    //
    // The following two methods identify each view item in the listview. The getItemViewType returns
    // the type identifier e.g. integer 0 will be the header view.  Parameter position is from 0
    // and up to the total number of items in the listview.  Following that, the getViewTypeCount
    // returns the total number of different types of view in the listview.
    //
    @Override
    public final int getItemViewType(int pos) {
        // Position 0 is the header and every other position is an item row. Returned types must
        // stay below getViewTypeCount().
        return (pos == 0) ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        //
        // Header and item
        //
        return 2;
    }

    @Override
    public final int getCount() {
        //
        // only 1 group ... item count + 1 header count
        //
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int pos) {
        // pos 0 is the header and has no item; pos 1 and up index items from 0. A pos outside
        // 0..items.size() throws IndexOutOfBoundsException.
        return (pos == 0) ? null : items.get(pos - 1);
    }

}
