/*
 * Feeds a two-column selection list from left and right item lists and copies the chosen rows into
 * an InfoBarFragment. setItems rebuilds both lists from a map keyed 1 and 2 and picks single or
 * double mode by whether the right list is empty. onRowSelected and onRowRemoved only record the
 * checked left and right row. onItemSelected later writes those rows into the fragment, scrolls it
 * and posts a redraw. Integer.MIN_VALUE marks a missing index.
 */
package app.infobar;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.select.ViewUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DualSpinnerPresenter
        extends SelectBaseView
{
    /**
     * Fragment that receives the selection; while it is null, reloadData and onItemSelected do
     * nothing.
     */
    public InfoBarFragment view = null;

    public final ArrayList leftItems   = new ArrayList();
    public final ArrayList rightItems  = new ArrayList();

    /**
     * Checked rows, read by the isChecked methods and copied into the fragment by onItemSelected;
     * both start at the first row.
     */
    public
    int             leftSelected    = 0;
    public
    int             rightSelected   = 0;

    public
    DualSpinnerPresenter (Activity activity)
    {
        super(activity);

        setMode(SelectMode.Double);
    }

    @Override
    public final void reloadData()
    {
        if (view != null)
            view.postUpdate();
    }

    @Override
    public final void onItemSelected (View view)
    {
        if (null != this.view)
        {
            // The View parameter shadows the field, so the fragment is reached through this.view.
            int left    = leftSelected;
            int right   = rightSelected;

            InfoBarFragment fragment = this.view;

            // A fragment slot that is MIN_VALUE or negative is left alone, so only a column that
            // already has a selection is overwritten.
            if (fragment.leftSelected != Integer.MIN_VALUE &&
                fragment.leftSelected >= 0)
                fragment.leftSelected = left;
            if (fragment.rightSelected != Integer.MIN_VALUE &&
                fragment.rightSelected >= 0)
                fragment.rightSelected = right;

            fragment.scrollToSelected();

            fragment.postUpdate();
        }
    }

    public void setItems (HashMap map)
    {
        synchronized (this)
        {
            // A null map, or one with more than two entries, leaves both lists untouched and skips
            // the mode and view updates.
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
                    // Key 1 fills the left column and key 2 the right; other keys are ignored.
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
        // The ViewUpdater is posted only once, because collapsed stays true afterwards.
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
        // Only the left checked row changes; no flat index is kept, since onItemSelected reads
        // leftSelected directly.
        if (idSelected >= 0 &&
            idSelected < leftItems.size())
            if (idSelected != leftSelected) leftSelected = idSelected;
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
        // Records the checked right row; indices outside the right list are ignored.
        if (idRemoved >= 0 &&
            idRemoved < rightItems.size())
        if (idRemoved != rightSelected) rightSelected = idRemoved;
    }

    /**
     * Integer entries resolve through MarketUtils.getStringRes; invalid indices, a null list or
     * other entry types give an empty string.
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
