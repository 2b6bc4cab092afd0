/*
 * Enables or disables three price rows, each a container plus its button, on the views of either
 * the amend fragment or an equity input view. The index picks the owner type and the view holder
 * to use. Both branches walk the same six views in the same order, skip any that are null, and
 * give each pair the same flag.
 */
package app.amend;

import android.view.View;

import app.ticket.ui.EquityInputFields;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/**
 * The three flags enable input and button pairs together: the first drives price, the second
 * trigger, the third stop. Index 0 needs an MelbeLioFragment owner, and any other index needs a
 * UCTicketEquityInputView.
 */
public final class EnableStateRunnable implements Runnable
{
    /**
     * Typed as Object so one class can serve both owner types; the cast happens in run, so an
     * owner of the wrong type fails only when the task runs.
     */
    public final Object  owner;
    public final boolean enabledFirst;
    public final boolean enabledSecond;
    public final boolean enabledThird;
    public final int     index;

    public EnableStateRunnable( Object owner, boolean enabledFirst, boolean enabledSecond, boolean enabledThird, int index )
    {
        this.index         = index;
        this.owner         = owner;
        this.enabledFirst  = enabledFirst;
        this.enabledSecond = enabledSecond;
        this.enabledThird  = enabledThird;
    }

    @Override
    public final void run()
    {
        boolean           enabledFirst  = this.enabledFirst;
        boolean           enabledSecond = this.enabledSecond;
        boolean           enabledThird  = this.enabledThird;
        Object            owner         = this.owner;

        // Only 0 is special-cased; every other index, for example 1 or -1, casts to
        // UCTicketEquityInputView.
        switch( index )
        {
            case 0:
            {
                MelbeLioViews views = ((MelbeLioFragment) owner).orderViews;
                View            field = views.priceInput1Container;

                // One local is reused for all six views, and each view is null-checked on its own,
                // so a layout without one row still updates the others.
                if( field != null ) field.setEnabled( enabledFirst );
                        field = views.price1Button;

                if( field != null ) field.setEnabled( enabledFirst );
                        field = views.priceInput2Container;

                if( field != null ) field.setEnabled( enabledSecond );
                        field = views.price2Button;

                if( field != null ) field.setEnabled( enabledSecond );
                        field = views.priceInput3Container;

                if( field != null ) field.setEnabled( enabledThird );
                        field = views.price3Button;

                if( field != null ) field.setEnabled( enabledThird );
                break;
            }
            default:
            {
                // The field names differ from the index 0 branch, but the mapping is the same: the
                // first flag goes to row 1, the second to row 2 and the third to row 3.
                EquityInputFields views = ((UCTicketEquityInputView) owner).views;
                View              field = views.containerPrice1;

                if( field != null ) field.setEnabled( enabledFirst );
                field = views.price1Button;

                if( field != null ) field.setEnabled( enabledFirst );
                field = views.containerPrice2;

                if( field != null ) field.setEnabled( enabledSecond );
                field = views.price2Button;

                if( field != null ) field.setEnabled( enabledSecond );
                field = views.containerPrice3;

                if( field != null ) field.setEnabled( enabledThird );
                field = views.price3Button;

                if( field != null ) field.setEnabled( enabledThird );
                break;
            }
        }
    }
}
