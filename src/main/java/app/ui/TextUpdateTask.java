/*
 * Runnable that writes prepared text into a view that belongs to one of three holders, chosen by
 * mode. Mode 0 takes a RicViewHolder with an OrderEntry, mode 1 a derivatives input view with a
 * StockPosition, and any other value a PairDataView with a TextView. The first constructor takes
 * the mode from its caller, and the second fixes it at 2. run casts owner and target to the types
 * of its branch, so a mismatched pairing fails with ClassCastException.
 */
package app.ui;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.solreno.PairDataView;
import app.delegate.ColorKey;
import app.quote3.OrderEntry;
import app.trade3.StockPosition;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

/**
 * Applies a text update on the UI thread; {@code mode} selects the kind of owner.
 */
public final class TextUpdateTask implements Runnable {

    /**
     * Selects the branch in run and must match the actual types of owner and target.
     */
    public final int mode;
    public final DataObserver owner;
    /**
     * The second object the branch reads: an OrderEntry, StockPosition or TextView, depending on
     * mode.
     */
    public final Object target;
    public final String text;

    /**
     * The registry argument becomes the target; RicViewHolder passes its OrderEntry here together
     * with mode 0.
     */
    public TextUpdateTask(DataObserver dataObserver, String text, ObserverRegistry observerRegistry, int value) {
        this.mode = value;
        this.owner = dataObserver;
        this.text = text;
        this.target = observerRegistry;
    }

    public TextUpdateTask(PairDataView pairDataView, TextView textView, String text) {
        this.mode = 2;
        this.owner = pairDataView;
        this.target = textView;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int value = this.mode;
        String text = this.text;
        Object target = this.target;
        DataObserver owner = this.owner;
        switch (value) {
            case 0:
                RicViewHolder ricViewHolder = (RicViewHolder) owner;
                OrderEntry orderEntry = (OrderEntry) target;
                if (ricViewHolder.refs.label != null) {
                    SpannableString spannableString = new SpannableString(text);
                    // New entries get the whole label underlined.
                    if (orderEntry.isNew) {
                        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                    }
                    ricViewHolder.refs.label.setText(spannableString);
                    // The label is styled by the entry's changeType through the WntCode style.
                    ColorStyler.applyStyleToView(ricViewHolder.refs.label, ViewStyle.WntCode, orderEntry.changeType, false);
                }
                // This runs even when the label is missing. Dirty entries get the warrant/CBBC
                // background theme colour, and all others get 0.
                android.support.v4.media.session.g_2.setStateColor(ricViewHolder.refs.background, orderEntry.isDirty ? MarketUtils.getThemeColor(ColorKey.BGCOLOR_WNT_CBBC) : 0, 4);
                break;
            case 1:
                UCTicketDerivativesSimpleInputView inputView = (UCTicketDerivativesSimpleInputView) owner;
                StockPosition stockPosition = (StockPosition) target;
                // Without a value label nothing is written; the text colour follows netQty through
                // the StyleUpDown style.
                if (inputView.views.valueLabel != null) {
                    inputView.views.valueLabel.setText(text);
                    ColorStyler.applyStyleToView(inputView.views.valueLabel, ViewStyle.StyleUpDown, stockPosition.netQty, false);
                }
                break;
            // Covers mode 2 from the second constructor and any other value.
            default:
                PairDataView pairDataView = (PairDataView) owner;
                TextView textView = (TextView) target;
                textView.setText(text);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(MarketUtils.getThemeColor(pairDataView.valColor));
                // fontSize is applied as raw pixels, not scaled units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pairDataView.fontSize);
                textView.setIncludeFontPadding(false);
                break;
        }
    }
}
