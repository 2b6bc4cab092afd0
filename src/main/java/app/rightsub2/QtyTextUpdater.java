/*
 * Runnable that writes the fragment's quantity into its input field as formatted quantity text, or
 * clears the field when the quantity is not positive.
 */
package app.rightsub2;

import app.api.PriceFormatter;
import app.api.QuoteField;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class QtyTextUpdater implements Runnable
{
    public final RightSubExerciseFragment fragment;

    public QtyTextUpdater(RightSubExerciseFragment frg)
    {
        this.fragment = frg;
    }

    @Override
    public final void run()
    {
        String strQty = "";
        // Only a positive quantity is formatted; 0 or a negative value keeps strQty as
        // initialized, so the field is blanked.
        if (this.fragment.quantity > 0) {

            strQty = PriceFormatter.format(
                QuoteField.FormatQty,  this.fragment.quantity);
        }

        CustEditText edtVal = this.fragment.views.input;
        if (edtVal!= null) {
            edtVal.setText(strQty);
        }
    }


}
