/*
 * Callback for a date picked from a CalendarView.
 */
package app.widget;

import java.util.Date;

public interface DateChangeListener {
    void onDateChanged(CalendarView calendar, Date date);
}
