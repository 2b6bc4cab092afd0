/*
 * Offers a single-choice list of availableDates for an equity ticket, using only the left column
 * of SelectBaseView at full width. Picking a row stores that Date as selectedDate and copies it
 * into inputView's expiryDate. It then refreshes that view's label and closes its popup. Callers
 * fill availableDates and inputView, and setSelectedDate preselects a date, falling back to a
 * default when given an empty one.
 */
package app.trade.equity;

import android.content.Context;
import android.view.View;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.SessionState;
import app.types.Theme;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.util.DateUtils;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import java.util.ArrayList;
import java.util.Date;

public final class EquityDateSelector extends SelectBaseView {
    public UCTicketEquityInputView inputView = null;
    public final SessionState appSettings;
    /**
     * Rows in display order. A row's index into this list is the id used by getLeftText,
     * isLeftChecked and onRowSelected.
     */
    public final ArrayList<Date> availableDates = new ArrayList<>();
    public Date selectedDate = null;

    public EquityDateSelector(Context context) {
        super(context);
        this.appSettings = SessionState.getInstance();

        super.setMode(SelectMode.Single);
    }

    @Override
    public int getLeftSize() { return this.availableDates.size(); }

    @Override
    public final boolean isLeftChecked(int id) {
        Date d;
        // Matches by identity, so only the very Date object taken from this list shows as checked.
        // The today() fallback in setSelectedDate matches no row.
        return (id >= 0 && id < this.availableDates.size() && this.selectedDate == (d = this.availableDates.get(id)));
    }

    @Override
    public final String getLeftText(int id) {
        // An id past the end shows today's date instead, and an empty date gives an empty label.
        final Date d = id < this.availableDates.size() ? this.availableDates.get(id) : DateUtils.today();
        return !DateUtils.isEmpty(d) ? PriceFormatter.formatDate(QuoteField.Date, d) : "";
    }

    public final void setSelectedDate(final Date date) {
        // The fallback runs only when the date differs from the current selection, and the list is
        // refreshed even when nothing changed. With no available dates, an empty input selects
        // today.
        if (this.selectedDate != date) {
            this.selectedDate = date;
            if (DateUtils.isEmpty(date)) { // fall back to the first available date, or today
                this.selectedDate = this.availableDates.size() > 0 ? this.availableDates.get(0) : DateUtils.today();
            }
        }
        super.refresh();
    }

    @Override
    public float getLeftWidthRatio() { return 1.0f; }

    @Override
    public int getRightSize() { return 0; }

    @Override
    public final boolean isRightChecked(int id) { return false; }

    @Override
    public final String getRightText(int id) { return null; }

    @Override
    public final void applyTheme(Theme theme) {
        super.applyTheme(theme);
        super.refresh();
    }

    @Override
    public final void onRowSelected(int id) {
        // Ids outside the list are ignored. An empty date is not written to the view, but the
        // popup is still dismissed.
        if (id >= 0 && id < this.availableDates.size()) {
            this.selectedDate = this.availableDates.get(id);
            if (id >= 0) {
                final Date date = id < this.availableDates.size() ? this.availableDates.get(id) : DateUtils.today();
                final UCTicketEquityInputView view = this.inputView;
                if (view != null) {
                    if (!DateUtils.isEmpty(date)) {
                        view.expiryDate = date;
                        view.refreshExpiryLabel();
                    }
                    view.dismissPopup();
                }
            }
        }
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final void onRowRemoved(int id) {
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @Override
    public final void onItemSelected(View v) {
    }
}
