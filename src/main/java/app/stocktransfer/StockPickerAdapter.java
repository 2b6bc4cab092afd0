/*
 * A single-select list of currency names built from Contract objects. Only the left column is
 * used: the right column has no rows and the left takes the full width ratio of 1. setItems copies
 * each contract's currency into itemNames, and rows count as checked when their name equals
 * selectedName. When an item is chosen, onItemSelected maps the chosen name back to a Contract in
 * listFragment.typeOptions, switches the form to it if it differs, and posts a UI update task to
 * the form's activity.
 */
package app.stocktransfer;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;

import app.api.MarketUtils;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.brokers.UiUpdateTask;
import app.trade3.Contract;

import java.util.ArrayList;
import java.util.Iterator;

public final class StockPickerAdapter extends SelectBaseView
{

    /**
     * Form whose typeOptions and selectedType the picker reads and changes; onItemSelected does
     * nothing while this is null.
     */
    public StockTransferFormFragment listFragment = null;
    public final ArrayList itemNames = new ArrayList();

    /**
     * Currency name of the chosen row, matched by equals, so if two contracts share a currency
     * both rows show as checked.
     */
    public String selectedName = "";

    public StockPickerAdapter(Activity context) {
        super(context);
        setMode(SelectMode.Single);
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final String getLeftText(int pos) {
        String name = "";
        // Positions outside the list give an empty name rather than an exception.
        if(pos >= 0 && pos < itemNames.size())
        {
            name = (String)itemNames.get(pos);
        }
        return name;
    }

    @Override
    public final void onRowRemoved(int pos) {
    }

    @Override
    public final boolean isLeftChecked(int pos) {
        boolean checked = false;
        do
        {
            if(pos < 0 || pos >= itemNames.size())
            {
                break;
            }
            String name = (String)itemNames.get(pos);
            if(selectedName.equals(name))
            {
                checked = true;
            }
        } while(false);
        return checked;
    }

    @Override
    public final void onRowSelected(int pos) {
        if(pos >= 0 && pos < itemNames.size())
        {
            selectedName = (String)itemNames.get(pos);
        }
    }

    @Override
    public final void onItemSelected(View view) {
        if(listFragment != null)
        {
            // When the picker's own choice is rejected by the check below, the form's current
            // type's currency is tried instead, and an empty string is the last fallback.
            String selectedText = selectedName;
            if(g_2.n(selectedText))
            {
                if(listFragment.selectedType != null)
                {
                    selectedText = listFragment.selectedType.currency;
                }
                if(g_2.n(selectedText))
                {
                    selectedText = "";
                }
            }

            if(!g_2.n(selectedText))
            {
                // The first contract in typeOptions whose currency equals the chosen text becomes
                // the target; null entries are skipped.
                Contract target = null;
                Iterator iterator = listFragment.typeOptions.iterator();
                while(iterator.hasNext())
                {
                    Contract cursor = (Contract)iterator.next();
                    if(cursor != null && cursor.currency.equals(selectedText))
                    {
                        target = cursor;
                        break;
                    }
                }
                // The form is only switched when the match differs from its current selectedType,
                // so picking the already selected currency changes nothing.
                if(target != null && !target.equals(listFragment.selectedType))
                {
                    listFragment.setSelectedType(target);
                }
            }
            // The update task is posted even when no contract matched.
            MarketUtils.postToActivity(new UiUpdateTask(5, listFragment), listFragment.activity);
        }
    }

    @Override
    public final String getRightText(int pos) {
        return "";
    }

    @Override
    public final boolean isRightChecked(int pos) {
        return false;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public int getLeftSize() {
        return itemNames.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    public void setItems(ArrayList obj) {
        // itemNames is rebuilt under its own lock, and refresh runs after the lock is released. A
        // null or empty list leaves the picker with no rows; each element must be a non-null
        // Contract.
        synchronized(itemNames)
        {
            itemNames.clear();
            if (obj != null && obj.size() > 0) {
                Iterator iterator = obj.iterator();
                while (iterator.hasNext()) {
                    Contract contract = (Contract)iterator.next();
                    itemNames.add(contract.currency);
                }
            }
        }
        refresh();
    }

    public void setSelectedItem(Contract item) {
        // item must not be null; the name is not checked against itemNames, so a currency not in
        // the list leaves no row checked.
        selectedName = item.currency;
        refresh();
    }
}
