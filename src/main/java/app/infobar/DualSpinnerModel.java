/*
 * Backs a two-column selection list whose left and right items are shown as text, each item being
 * either a string resource id or a literal String. setItems rebuilds both lists from a map keyed 1
 * and 2, switches to single mode when the right list is empty, and posts a view update the first
 * time items arrive. A tap on either column stores a flat index in the controller's selectedIndex.
 * onItemSelected turns that index back into item text, passes it to MarketUtils.selectSymbol,
 * clears the index and dismisses the popover. Integer.MIN_VALUE marks "no index" throughout.
 */
package app.infobar;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.delegate.RootActivity;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.select.ViewUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DualSpinnerModel
        extends SelectBaseView
{
    /**
     * Holds the pending pick in selectedIndex and owns the popover that reloadData and
     * onItemSelected dismiss; while it is null, those calls and the index bookkeeping do nothing.
     */
    public
    RootActivity    controller      = null;

    /**
     * Column contents; an entry that is neither an Integer resource id nor a String renders as
     * empty text.
     */
    public final ArrayList leftItems   = new ArrayList();
    public final ArrayList rightItems  = new ArrayList();

    /**
     * Checked row of each column, compared in isLeftChecked and isRightChecked; both start at the
     * first row.
     */
    public
    int             leftSelected    = 0;
    public
    int             rightSelected   = 0;

    public
    DualSpinnerModel (Activity activity)
    {
        super(activity);

        setMode(SelectMode.Double);
    }

    @Override
    public final void reloadData()
    {
        if (null != controller)
            controller.dismissCommonPopover();
    }

    @Override
    public final void onItemSelected (View view)
    {
        if (null != controller)
        {
            // The index is flat: 0 to leftItems.size()-1 are left rows and higher values are right
            // rows shifted by the left count, so with 3 left items index 4 resolves to right row
            // 1.
            int idSelection = controller.selectedIndex;
            if (idSelection != Integer.MIN_VALUE &&
                idSelection >= 0)
            {
                // The picked row switches the account: a left row, or past them a right row.
                MarketUtils.selectSymbol(idSelection < leftItems.size() ? itemText(idSelection, leftItems)
                        : itemText(idSelection - leftItems.size(), rightItems));
                // Resetting to the sentinel means a later dismissal without a new pick selects
                // nothing again.
                controller.selectedIndex = Integer.MIN_VALUE;
            }

            controller.dismissCommonPopover();
        }
    }

    public void setItems (HashMap map)
    {
        synchronized (this)
        {
            // A null map, or one with more than two entries, leaves both lists untouched and skips
            // the mode and view updates entirely.
            if (map != null && map.size() <= 2)
            {
                // The loop reads a private copy, so later changes to the caller's map cannot
                // disturb it.
                map = new HashMap(map);

                leftItems.clear();
                rightItems.clear();

                Integer key; ArrayList list;
                Set set = map.keySet();
                for (Iterator iterator = set.iterator(); iterator.hasNext();)
                {
                    key     = (Integer) iterator.next();
                    list    = (ArrayList) map.get(key);
                    // Key 1 fills the left column and key 2 the right; other keys are ignored, and
                    // a missing key leaves that column empty.
                    switch (key)
                    {
                        case 1:
                            leftItems.addAll(list);
                            break;

                        case 2:
                            rightItems.addAll(list);
                            break;
                    }
                }
            }
            else
                return;
        }

        setMode(rightItems.size() == 0? SelectMode.Single:
                                        SelectMode.Double);
        // The ViewUpdater is posted only once, because collapsed stays true after the first call.
        if (!collapsed)
        {
            collapsed = true;

            MarketUtils.postToActivity(new ViewUpdater(0, this), activity);
        }

        refresh(); //Refresh views.
    }

    @Override
    public final String getLeftText (int idLeft)
    {
        if (idLeft == Integer.MIN_VALUE)
            return "";

        return itemText(idLeft, leftItems);
    }

    @Override
    public final String getRightText (int idRight)
    {
        if (idRight == Integer.MIN_VALUE)
            return "";

        return itemText(idRight, rightItems);
    }

    @Override
    public final boolean isLeftChecked (int idLeft)
    {
        if (idLeft == Integer.MIN_VALUE)
            return false;

        return idLeft == leftSelected;
    }

    @Override
    public final boolean isRightChecked (int idRight)
    {
        if (idRight == Integer.MIN_VALUE)
            return false;

        return idRight == rightSelected;
    }

    @Override
    public final void onRowSelected (int idSelected)
    {
        // Indices outside the left list change neither the pending index nor the check mark.
        if (idSelected >= 0 &&
            idSelected < leftItems.size())
        {
            if (null != controller) controller.selectedIndex = idSelected;
            if (idSelected != leftSelected) leftSelected = idSelected;
        }
    }

    @Override
    public int getLeftSize ()
    {
        return leftItems.size();
    }

    @Override
    public float getLeftWidthRatio ()
    {
        return 0.5f;
    }

    @Override
    public int getRightSize ()
    {
        return rightItems.size();
    }

    @Override
    public final void onRowRemoved (int idRemoved)
    {
        if (idRemoved >= 0 &&
            idRemoved < rightItems.size())
        {
            // Right picks are stored after the left rows so onItemSelected can tell the columns
            // apart; with 3 left items, right row 0 is stored as 3.
            if (null != controller) controller.selectedIndex = leftItems.size() + idRemoved;
            if (idRemoved != rightSelected) rightSelected = idRemoved;
        }
    }

    /**
     * Integer entries are resolved through MarketUtils.getStringRes; a MIN_VALUE or out-of-range
     * index, a null list, or an entry of another type gives an empty string.
     */
    public final String itemText (int idItem, ArrayList items)
    {
        if (idItem != Integer.MIN_VALUE &&
            items != null &&
            idItem >= 0 &&
            idItem < items.size())
        {
            Object content = items.get(idItem);

            if (content instanceof Integer)
                return MarketUtils.getStringRes((Integer)content);
            if (content instanceof String)
                return (String)content;
        }

        return "";
    }
}
