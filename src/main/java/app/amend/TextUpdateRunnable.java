/*
 * Writes a status text into the status field of either the amend fragment or the cancel fragment,
 * then colors that field through ColorStyler from the given OrderStatus and the order's bsType.
 * Both branches do the same two steps and differ only in which view holder supplies the field. If
 * the field is null, nothing is changed.
 */
package app.amend;

import android.widget.TextView;

import app.api.ColorStyler;
import app.model.OrderStatus;
import app.trade3.Order;
import app.workspace.WorkspaceFragment;

/**
 * Index 0 casts the owner to MelbeLioFragment, and any other index casts it to
 * CancelOrderFragment. An owner of the wrong type throws ClassCastException.
 */
public final class TextUpdateRunnable implements Runnable
{
    public final WorkspaceFragment owner;
    public final String           text;
    public final OrderStatus      data;
    public final Order            info;
    public final int              index;

    public TextUpdateRunnable( WorkspaceFragment owner, String text, OrderStatus data, Order info, int index )
    {
        this.index = index;
        this.owner = owner;
        this.text  = text;
        this.data  = data;
        this.info  = info;
    }

    @Override
    public final void run()
    {
        WorkspaceFragment owner     = this.owner;
        OrderStatus       data      = this.data;
        Order             info      = this.info;
        // All inputs are copied to locals once, and the switch reads only these locals.
        String            text      = this.text;

        switch( index )
        {
            case 0:
            {
                MelbeLioViews  views     = ((MelbeLioFragment) owner).orderViews;
                TextView         infoField = views.statusValue;

                if( infoField != null )
                {
                    infoField.setText( text );
                    // Text is set before the colors are applied. info is dereferenced here, so it
                    // has to be non-null whenever the status field exists.
                    ColorStyler.applyOrderStatusColors( data, infoField, info.bsType, false );
                }

                break;
            }
            default:
            {
                CancelOrderViews views     = ((CancelOrderFragment) owner).views42;
                TextView         infoField = views.statusValue;

                if( infoField != null )
                {
                    infoField.setText( text );
                    // This branch passes the same false flag as the amend branch, so both
                    // fragments color a given status the same way.
                    ColorStyler.applyOrderStatusColors( data, infoField, info.bsType, false );
                }

                break;
            }
        }
    }
}
