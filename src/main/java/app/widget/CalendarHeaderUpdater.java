/*
 * Runnable that CalendarView.redraw posts to the activity with a snapshot of the header state.
 * When run, it applies the prev and next visibilities to the two navigation views and sets the
 * year-month text and its colour on the label, skipping any view that is null.
 */
package app.widget;

import android.widget.TextView;

public final class CalendarHeaderUpdater implements Runnable {
    public final int prevVisibility;
    public final int nextVisibility;
    public final String yearMonthText;
    public final int textColor;
    public final CalendarView calendar;

    @Override
    public final void run() {
        CalendarView calendar = this.calendar;
        // cellViews.context holds the prev button and wrappers the next button, as the
        // CalendarView constructor stores them.
        Object context = calendar.cellViews.context;
        if ((TextView) context != null) {
            ((TextView) context).setVisibility(this.prevVisibility);
        }
        Object wrappers = calendar.cellViews.wrappers;
        if ((TextView) wrappers != null) {
            ((TextView) wrappers).setVisibility(this.nextVisibility);
        }
        Object callback = calendar.cellViews.callback;
        if ((TextView) callback != null) {
            ((TextView) callback).setText(this.yearMonthText);
            ((TextView) calendar.cellViews.callback).setTextColor(this.textColor);
        }
    }

    public CalendarHeaderUpdater(CalendarView calendar, int prevVisibility, int nextVisibility, String yearMonthText, int textColor) {
        this.calendar = calendar;
        this.prevVisibility = prevVisibility;
        this.nextVisibility = nextVisibility;
        this.yearMonthText = yearMonthText;
        this.textColor = textColor;
    }
}
