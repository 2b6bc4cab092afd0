/*
 * Builds a grid of buttons, by default 4 rows of 5, from nested LinearLayouts and stores them in a
 * Hashtable keyed by position. The view observes a Quote2 for its wntLinks list and also handles
 * OrderEntry notifications. An entry's orderId picks the button that entry updates. Button updates
 * run through runOnUiThread. setDataContext and WntLink notifications call refreshAll, which
 * pushes Symbol and Flag updates for every button.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.delegate.DimenRes;
import app.delegate.DrawableIds;
import app.dialog.IndexClickListener;
import app.navigation.UiUpdateTask;
import app.quote3.OrderEntry;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.TradeDirection;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.TextUpdateTask;
import app.workspace.WorkspaceFragment;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public class UCWntLinkView extends LinearLayout implements DataObserver
{
    public static final int FIRST_INDEX = 0;
    /**
     * Keys are Integer positions counted row by row, so the button in row 2, column 3 of a
     * 5-column grid has key 2 * 5 + 3 = 13.
     */
    public final Hashtable buttons = new Hashtable();

    public Context context;
    public WorkspaceFragment gridData;

    /**
     * Changes to rowCount or columnCount take effect only on the next buildGrid call.
     */
    public int rowCount = 4;
    public int columnCount = 5;
    public boolean enabled = true;
    /** Set by the page for the phone layout. */
    public boolean compact = false;

    public Quote2 dataContext = null;

    public UCWntLinkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        buildGrid();
    }

    public UCWntLinkView(Activity activity)
    {
        super(activity);
        this.context = activity;
        buildGrid();
    }

    public final void buildGrid()
    {
        // Existing views and the map are cleared first, so rebuilding does not leave duplicate
        // buttons.
        removeAllViews();
        setWeightSum(rowCount);
        setOrientation(LinearLayout.VERTICAL);
        buttons.clear();

        LinearLayout.LayoutParams layoutParams2;
        int buttonIndex = FIRST_INDEX;
        for (int i = 0; i < rowCount; i++) {
            // Height 0 with weight 1 against a weight sum of rowCount gives each row an equal
            // share; the buttons split each row the same way by columnCount.
            layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setLayoutParams(layoutParams2);
            rowLayout.setWeightSum(columnCount);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(rowLayout);
            for (int j = 0; j < columnCount; j++) {
                int wntLinkDistance = MarketUtils.getSettingIndex(2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                // One margin value, read per button from MarketUtils.getSettingIndex, is applied
                // on all four sides.
                layoutParams.setMargins(wntLinkDistance, wntLinkDistance, wntLinkDistance, wntLinkDistance);
                Button button = new Button(context);
                button.setLayoutParams(layoutParams);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.fontsize_medium));
                button.setPadding(0, 0, 0, 0);
                button.setBackgroundResource(DrawableIds.btn_gray_highlight);
                button.setEnabled(false);
                button.setIncludeFontPadding(false);
                button.setOnClickListener(new IndexClickListener(14, this));
                rowLayout.addView(button);
                if (!buttons.containsKey(buttonIndex)) {
                    buttons.put(buttonIndex, button);
                }
                buttonIndex = buttonIndex + 1;
            }
        }
    }

    public final void updateButton(ColumnType type, OrderEntry entry)
    {
    	// Calls with column None or a null entry are ignored.
    	if(type == ColumnType.None || entry == null) return;
        Integer buttonID = entry.orderId;
        Button btn = null;
        // An orderId with no matching button makes the call a no-op.
        if(buttons.containsKey(buttonID))
            btn = (Button)buttons.get(buttonID);
        if (btn != null ) {
            // cases are ColumnType ordinals
            switch (type.ordinal()) {
                case 180:
                case 183:
                case 185:
                {
                    String code = entry.code;
                    String flag = PriceFormatter.allowNaN ? " " : " ";
                    // Multiplier ordinal 1 appends "c", 2 appends "p", and any other value keeps
                    // the blank suffix.
                    switch (IntEnums.ordinal(entry.multiplier)) {
                        case 1:
                            flag = "c";
                            break;
                        case 2:
                            flag = "p";
                            break;
                    }
                    String svalue = MarketUtils.formatSymbol(entry.code, 2);
                    // A formatted value of "0", or one for which g_2.n returns true, becomes null;
                    // any other value gets the suffix, so "ABC" with ordinal 1 becomes "ABCc".
                    if (!g_2.n(svalue))
                        if (svalue.equals("0"))
                            svalue = null;
                        else
                            svalue = String.format(Locale.US, "%s%s", svalue, flag);
                    else
                        svalue = null;
                    runOnUiThread(new TextUpdateTask(this, entry.isNew, svalue, btn, code));
                    break;
                }
                case 181:
                case 184:
                {
                    TradeDirection changeType = entry.changeType;
                    // These columns pass the entry's change direction and dirty flag instead of
                    // text.
                    runOnUiThread(new UiUpdateTask(changeType, entry.isDirty, btn, 2));
                }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * On the main thread the task runs inline, and from any other thread it is posted to this
     * view; with a null context it is dropped.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (this.context !=null )
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
    }

    public final void refreshAll()
    {
        // Each button is updated on its own, so the unspecified Hashtable key order does not
        // matter.
        Iterator it = buttons.keySet().iterator();
        while (it.hasNext()) {
            int buttonIndex = (int) ((Integer) it.next());
            OrderEntry entry = null;
            // Positions past the end of wntLinks, or any position when there is no data context,
            // get a new OrderEntry built from null and the position.
            if (dataContext != null && buttonIndex < dataContext.wntLinks.size())
                entry = dataContext.wntLinks.get(buttonIndex);
            else
                entry = new OrderEntry(null, buttonIndex);
            updateButton(ColumnType.Symbol, entry);
            updateButton(ColumnType.Flag, entry);
        }

    }
    // DataObserver overrides ----------------------------------------------------------------------
    @Override
    public final void onChanged(ObserverRegistry data, ColumnType type)
    {
        // An OrderEntry notification updates one button, while a Quote2 notification refreshes all
        // buttons, and only for the WntLink column.
        if (data instanceof OrderEntry)
            updateButton(type, (OrderEntry)data);
        else if (data instanceof Quote2) {
            Quote2 indexEntry = (Quote2)data;
            if (type == ColumnType.WntLink)
                refreshAll();
        }
    }

    // Public properties ---------------------------------------------------------------------------
    public void setDataContext(Quote2 value)
    {
        // There is no same-value check: setting the current Quote2 again removes and re-registers
        // this listener, and every call ends in a full refresh.
        ObserverRegistry oldValue = dataContext;
        if (oldValue != null)
        {
            oldValue.removeListener(this);
            dataContext = null;
        }
        if (value != null)
        {
            dataContext = value;
            value.register(this, ColumnType.WntLink);
        }
        refreshAll();
    }

}
