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

        switch( index )
        {
            case 0:
            {
                // The views holder itself must exist. Only its individual fields may be null.
                MelbeLioViews views = ((MelbeLioFragment) owner).views41;
                View            field = views.priceInput;

                // Each view is null-checked on its own, so a layout without a given field skips it
                // while the rest still update.
                if( field != null ) field.setEnabled( enabledFirst );
                        field = views.priceButton;

                if( field != null ) field.setEnabled( enabledFirst );
                        field = views.triggerInput;

                if( field != null ) field.setEnabled( enabledSecond );
                        field = views.triggerButton;

                if( field != null ) field.setEnabled( enabledSecond );
                        field = views.stopInput;

                if( field != null ) field.setEnabled( enabledThird );
                        field = views.stopButton;

                if( field != null ) field.setEnabled( enabledThird );
                break;
            }
            default:
            {
                EquityInputFields views = ((UCTicketEquityInputView) owner).views;
                // Here the three flags map, in order, to price fields 1, 2 and 3.
                View              field = views.priceInput1;

                if( field != null ) field.setEnabled( enabledFirst );
                field = views.priceButton1;

                if( field != null ) field.setEnabled( enabledFirst );
                field = views.priceInput2;

                if( field != null ) field.setEnabled( enabledSecond );
                field = views.priceButton2;

                if( field != null ) field.setEnabled( enabledSecond );
                field = views.priceInput3;

                if( field != null ) field.setEnabled( enabledThird );
                field = views.priceButton3;

                if( field != null ) field.setEnabled( enabledThird );
                break;
            }
        }
    }
}
