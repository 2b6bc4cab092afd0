/*
 * Two-column picker: the left column lists Short keys named through PriceFormatter.tradeTypeName,
 * and the right column lists the Trigger objects that settings returns for the chosen key.
 * Choosing a left row rebuilds the right list and tries to keep the selection at the same
 * position. Choosing a right item closes the owner's picker dialog and, when a matching trigger is
 * found, loads its symbol into the owner. selectedKey and selectedItem carry the selection between
 * these steps, and setSelectedItems seeds them from a symbol.
 */
package app.stocklist;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.cache.SessionState;
import app.enums.RankListType;
import app.types.Market2;
import app.model4.Trigger;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class SelectorPanel extends SelectBaseView
{
    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();

    public TopRankFragment owner = null;

    public final SessionState settings = SessionState.getInstance();

    /**
     * -32768 is Short.MIN_VALUE and marks that no left key is selected; setSelectedItems falls
     * back to it when leftItems is empty.
     */
    public short selectedKey = -32768;
    /**
     * isRightChecked compares this by identity, so it counts as checked only when it is the very
     * object held in rightItems.
     */
    public Trigger selectedItem = null;

    public boolean showDelayed = false;

    public SelectorPanel(Activity activity)
    {
        super(activity);

        setMode(SelectMode.Double);
    }

    @Override
    public int getLeftSize()
    {
        return leftItems.size();
    }

    @Override
    public int getRightSize()
    {
        return rightItems.size();
    }

    @Override
    public final String getLeftText(int index)
    {
        String name = "";
        if (index >= 0 && index < leftItems.size()) {
            Short key = (Short) leftItems.get(index);
            name = PriceFormatter.tradeTypeName("", key);
        }
        return name;
    }

    @Override
    public final String getRightText(int index)
    {
        String desc = "";
        if (index >= 0 && index < rightItems.size()) {
            final Trigger t = (Trigger) rightItems.get(index);
            short marketCode = t.lower;

            // With showDelayed true, a trigger whose lower equals RankListType.NB_DELAY.code gets
            // describe(..., false) and any other trigger gets true; with showDelayed false, every
            // trigger gets false.
            boolean isDelayed = marketCode == (short) RankListType.NB_DELAY.code ||
                marketCode == (short) RankListType.SSEA_DELAY.code ||
                marketCode == (short) RankListType.SZNB_DELAY.code ||
                marketCode == (short) RankListType.SZSEA_DELAY.code;

            desc = t.describe(resources.language, showDelayed && !isDelayed);
        }
        return desc;
    }

    @Override
    public float getLeftWidthRatio()
    {
        return 0.5f;
    }

    @Override
    public final void reloadData()
    {
        // Only dismisses the owner's picker dialog when it is showing; both lists are left
        // unchanged.
        if (owner != null) {
            Dialog dialog = owner.typePickerDialog;
            if (dialog != null && dialog.isShowing())
                owner.typePickerDialog.dismiss();
        }
    }

    @Override
    public final boolean isLeftChecked(int index)
    {
        if (index >= 0 && index < leftItems.size()) {
            Short tag = (Short) leftItems.get(index);
            return tag.shortValue() == selectedKey;
        }
        return false;
    }

    @Override
    public final boolean isRightChecked(int index)
    {
        if (index >= 0 && index < rightItems.size()) {
            Trigger item = (Trigger) rightItems.get(index);
            return item == selectedItem;
        }
        return false;
    }

    @Override
    public final void onRowRemoved(int row)
    {
        // Maps a position in rightItems back to selectedItem. An out-of-range row, including the
        // -1 that indexOf returns for a missing item, leaves the selection as it was.
        if (row >= 0 && row < rightItems.size()) {
            selectedItem = (Trigger) rightItems.get(row);
        }
    }

    @Override
    public final void onItemSelected(View view)
    {
        if (selectedItem == null) {
            reloadData();
            return;
        }

        if (owner != null) {
            Dialog dialog = owner.typePickerDialog;
            if (dialog != null && dialog.isShowing())
                owner.typePickerDialog.dismiss();

            String symbol = selectedItem.title;

            if (!android.support.v4.media.session.g_2.n(symbol)) {
                // The lookup runs when the owner reports the network ready or when the symbol
                // differs from owner.pendingSubtitle; otherwise only the table relayout below
                // happens.
                if (owner.isNetworkReady() || !MarketUtils.isSameSymbol(owner.pendingSubtitle, symbol)) {
                    String quoteSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);

                    // currentQuote is assigned even when the lookup returns null; the refresh,
                    // busy and loadSymbol steps run only on a hit.
                    if ((owner.currentQuote = owner.connectionState.findTrigger(quoteSymbol, false)) != null) {
                        owner.refreshQuoteInfo();
                        if (owner.isNetworkReady())
                            owner.setBusy(false);

                        owner.loadSymbol(symbol);
                    }
                }

                TableBaseView tableView = owner.tableView;
                if (tableView != null)
                    tableView.relayout();
            }
        }
    }

    @Override
    public final void onRowSelected(int index)
    {
        if (index >= 0 && index < leftItems.size()) {
            selectedKey = (Short) leftItems.get(index);

            // The old position must be taken before the clear. If the old selection sat at index 2
            // and the new list has 5 triggers, the new third trigger becomes selectedItem. If the
            // new list has only 2, the old object stays selected although it is no longer in
            // rightItems.
            int removeIndex = rightItems.indexOf(selectedItem);
            rightItems.clear();

            ArrayList priceList = settings.getTriggersByExchange(selectedKey);
            if (priceList != null && priceList.size() > 0)
                rightItems.addAll(priceList);

            onRowRemoved(removeIndex);
            refresh();
        }
    }

    public void setSelectedItems(String symbol)
    {
        // Unlike onRowSelected, this rebuilds the lists without calling refresh.
        selectedItem = settings.findTrigger(symbol, true);

        if (selectedItem != null)
            selectedKey = selectedItem.lower;
        else
            selectedKey = leftItems.size() > 0 ? ((Short) leftItems.get(0)).shortValue() : -32768;

        rightItems.clear();

        ArrayList priceList = settings.getTriggersByExchange(selectedKey);
        if (priceList != null && priceList.size() > 0) {
            rightItems.addAll(priceList);
        }
    }
}
