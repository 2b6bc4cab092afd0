/*
 * Draws a month grid and its header for a displayed date. redraw works out the header state and
 * posts it as a CalendarHeaderUpdater. It then fills cells with 42 consecutive dates, copies them,
 * and builds one Button per date, chaining the buttons with RelativeLayout RIGHT_OF and BELOW
 * rules and posting each through MarketUtils.postToActivity. setSelected and navigateTo change the
 * date fields in place and then call redraw. A single Calendar serves as scratch space for both
 * isSameMonth and redraw.
 */
package app.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ViewUpdateTask;
import app.ui.tasks.ClickTask;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.ClickDispatcher;
import app.ui5.ClickHandler;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;
import support.menu.ActionModeCallbackWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month grid of 6 rows by 7 day buttons, with a header showing the year and month.
 */
public final class CalendarView extends RelativeLayout {
    public static final int DEFAULT_VALUE;
    public WorkspaceFragment listener = null;
    public final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy MMM", Locale.US);
    /**
     * Used only as a view holder: callback is the year-month label, context the prev button,
     * wrappers the next button and menuMap the date container, all set in the constructor.
     */
    public final ActionModeCallbackWrapper cellViews = new ActionModeCallbackWrapper(2);
    /** The hours from the shown dates' time zone to the device's, so that the grid shows their days. */
    public int mode = 0;
    /**
     * Scratch calendar shared by isSameMonth and redraw; each use clears it and sets a new time.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * The 42 dates of the current grid; every read and write locks on the list itself.
     */
    public final ArrayList cells = new ArrayList();
    public Activity activity = null;
    /**
     * maxDate, selectedDate and displayedMonth change in place through DateUtils.copyDate, so the
     * final ones still change value. The constructor clears minDate and sets maxDate from
     * DateUtils.today(0).
     */
    public final Date minDate = DateUtils.now();
    public final Date maxDate = DateUtils.now();
    public final Date selectedDate = DateUtils.now();
    public Date displayedMonth = DateUtils.now();

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Compares only month and year, so 3 March and 31 March match. Returns false if
     * DateUtils.isEmpty reports either date.
     */
    public final boolean isSameMonth(Date date1, Date date2) {
        boolean equals;
        if (!DateUtils.isEmpty(date1) && !DateUtils.isEmpty(date2)) {
            // Overwrites the shared calendar, so a caller that needs a field from it must read
            // that field before calling.
            Calendar calendar = this.calendar;
            calendar.clear();
            calendar.setTime(date1);
            int month = calendar.get(Calendar.MONTH);
            int i = calendar.get(Calendar.YEAR);
            calendar.clear();
            calendar.setTime(date2);
            if (month == calendar.get(Calendar.MONTH) && i == calendar.get(Calendar.YEAR)) {
                equals = true;
            } else {
                equals = false;
            }
        } else {
            equals = false;
        }
        return equals;
    }

    public final void navigateTo(Date date) {
        if (!DateUtils.isEmpty(null)) {
            throw new NullPointerException();
        }
        // Only a non-empty date that differs from maxDate is copied into maxDate and shifted by
        // mode hours; redraw runs either way.
        if (!DateUtils.isEmpty(date) && date.compareTo(this.maxDate) != 0) {
            DateUtils.copyDate(this.maxDate, date, false);
            DateUtils.addHours(this.mode, this.maxDate);
        }
        redraw();
    }

    public final void redraw() {
        int i = 4;
        // Prev is hidden (4, INVISIBLE) when minDate falls in the displayed month and shown (0)
        // otherwise; next works the same way for maxDate. For example, with maxDate and
        // displayedMonth both in March, the next button is INVISIBLE.
        int i2 = isSameMonth(this.minDate, displayedMonth) ? 4 : 0;
        if (!isSameMonth(this.maxDate, displayedMonth)) {
            i = 0;
        }
        // The header text is red while the selected date lies in the displayed month and black
        // otherwise.
        int parseColor = Color.parseColor(isSameMonth(this.selectedDate, displayedMonth) ? "#FFFF0000" : "#FF000000");
        String format = this.yearMonthFormat.format(displayedMonth);
        MarketUtils.postToActivity(new CalendarHeaderUpdater(this, i2, i, format, parseColor), this.activity);
        // The header is posted even when displayedMonth is empty; only the grid is skipped in that
        // case.
        if (!DateUtils.isEmpty(displayedMonth)) {
            synchronized (cells) {
                cells.clear();
            }
            MarketUtils.postToActivity(new ViewUpdateTask(8, this), this.activity);
            Date date = displayedMonth;
            Calendar calendar = this.calendar;
            calendar.clear();
            calendar.setTime(date);
            // start the grid on the first day of the week that holds the 1st of the month
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar.DAY_OF_WEEK counts Sunday as 1, so the grid always starts on a Sunday. If
            // the 1st is a Wednesday (4), it steps back 3 days.
            calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
            synchronized (cells) {
                // 42 cells fill six full weeks, read row by row.
                for (int i3 = 0; i3 < 42; i3++) {
                    cells.add(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            // Copies every date under the lock, so the button loop below reads a private list and
            // holds no lock while it builds views.
            ArrayList arrayList = new ArrayList();
            synchronized (cells) {
                for (int i4 = 0; i4 < cells.size(); i4++) {
                    arrayList.add(new Date(((Date) cells.get(i4)).getTime()));
                }
            }
            int i5 = 0;
            // last cell of the row above
            Button button = null;
            // last cell handled
            Button lastButton = null;
            for (int i6 = 0; i6 < 6; i6++) {
                // left neighbour in the current row
                Button button3 = null;
                for (int i7 = 0; i7 < 7; i7++) {
                    Date cellDate;
                    if (i5 < arrayList.size()) {
                        cellDate = new Date(((Date) arrayList.get(i5)).getTime());
                    } else {
                        cellDate = null;
                    }
                    if (!DateUtils.isEmpty(cellDate)) {
                        Calendar calendar2 = this.calendar;
                        calendar2.clear();
                        calendar2.setTime(cellDate);
                        // The day of month is read before isSameMonth, which overwrites the shared
                        // calendar.
                        int i8 = calendar2.get(Calendar.DAY_OF_MONTH);
                        boolean isSameMonth = isSameMonth(cellDate, displayedMonth);
                        boolean equals = cellDate.equals(selectedDate);
                        Button button4;
                        if (i8 >= 0 && i8 <= 31) {
                            button4 = new Button(this.activity);
                            // An anchor id of 0 makes addRule leave that rule unset, so the first
                            // column sits at the left edge and the first row at the top.
                            int id = button3 != null ? button3.getId() : 0;
                            int id2 = button != null ? button.getId() : 0;
                            // Days of the displayed month get dark grey text (64,64,64) and
                            // spill-over days light grey (192,192,192); both turn white when
                            // pressed.
                            int shade = isSameMonth ? 64 : 192;
                            int rgb = Color.rgb(shade, shade, shade);
                            int rgb2 = Color.rgb(255, 255, 255);
                            int settingIndex = MarketUtils.getSettingIndex(1);
                            int settingIndex2 = MarketUtils.getSettingIndex(73);
                            int settingIndex3 = MarketUtils.getSettingIndex(59);
                            ColorStateList createColorStates = CalendarView.createColorStates(rgb, rgb2);
                            // Width and height subtract the margin on both sides, so with its
                            // margins each cell fills exactly the size from settings 73 and 59.
                            // For example, a size of 100 with a margin of 4 gives 92 plus 8 of
                            // margin.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(settingIndex2 - (settingIndex * 2), settingIndex3 - (settingIndex * 2));
                            layoutParams.setMargins(settingIndex, settingIndex, settingIndex, settingIndex);
                            // RIGHT_OF the left neighbour and BELOW the last
                            // cell of the previous row.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
                            layoutParams.addRule(RelativeLayout.BELOW, id2);
                            button4.setId(View.generateViewId());
                            // The tag stores the cell's 0-based grid index, from 0 to 41.
                            button4.setTag(Integer.valueOf(i5));
                            button4.setText(String.valueOf(i8));
                            button4.setTextColor(createColorStates);
                            button4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                            button4.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BG_CALENDAR_CELL));
                            // Date.equals compares milliseconds, so only a cell whose time exactly
                            // matches selectedDate is marked activated.
                            button4.setActivated(equals);
                            button4.setIncludeFontPadding(false);
                            button4.setPadding(0, 0, 0, 0);
                            button4.setLayoutParams(layoutParams);
                            button4.setOnClickListener(new ClickTask(23, this));
                        } else {
                            button4 = null;
                        }
                        MarketUtils.postToActivity(new ViewUpdateRunnable(this, button4, 6), this.activity);
                        button3 = button4;
                    } else {
                        // An empty cell builds no button, so the next cell anchors to the last
                        // button built instead.
                        button3 = lastButton;
                    }
                    i5++;
                    lastButton = button3;
                }
                // Every cell of the next row is placed below the last cell of this row; because
                // all cells share one height, the rows line up.
                button = lastButton;
            }
        }
    }

    public void setSelected(Date date) {
        // Ignores an empty date and a mode of Integer.MIN_VALUE.
        if (!DateUtils.isEmpty(date) && this.mode != Integer.MIN_VALUE) {
            // Skips only when the same Date object is already both fields; an equal but distinct
            // object still triggers a copy and a redraw.
            if (!(this.selectedDate == date && displayedMonth == date)) {
                DateUtils.copyDate(this.selectedDate, date, false);
                // displayedMonth receives the full date, not the 1st of the month; redraw compares
                // only month and year against it.
                DateUtils.copyDate(displayedMonth, date, false);
                DateUtils.addHours(this.mode, this.selectedDate);
                DateUtils.addHours(this.mode, displayedMonth);
                redraw();
            }
        }
    }

    /**
     * Returns null when either colour is Integer.MIN_VALUE. The pressed spec comes first because
     * ColorStateList uses the first matching state set, and the empty set matches any state as the
     * fallback.
     */
    public static ColorStateList createColorStates(int def, int pressed) {
        boolean b;
        if (def == Integer.MIN_VALUE) {
            b = true;
        } else {
            b = false;
        }
        if (!b && pressed != Integer.MIN_VALUE) {
            return new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{pressed, def});
        }
        return null;
    }

    public CalendarView(Activity activity) {
        super(activity, null);
        if (activity instanceof Activity) {
            this.activity = activity;
        }
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(LayoutRes.calendar_pad_view, this, true);
        this.cellViews.callback = (TextView) view.findViewById(ViewIds.lbl_YearMonth);
        this.cellViews.context = (TextView) view.findViewById(ViewIds.btn_Prev);
        this.cellViews.wrappers = (TextView) view.findViewById(ViewIds.btn_Next);
        this.cellViews.menuMap = (RelativeLayout) view.findViewById(ViewIds.container_Date);
        // Prev and next text use this blue, and the same blue at half alpha while pressed.
        ColorStateList colors = CalendarView.createColorStates(Color.parseColor("#FF0F66FF"), Color.parseColor("#800F66FF"));
        TextView prevButton = (TextView) this.cellViews.context;
        if (prevButton != null) {
            prevButton.setTextColor(colors);
            ((TextView) this.cellViews.context).setOnClickListener(new ClickHandler(7, this));
        }
        TextView nextButton = (TextView) this.cellViews.wrappers;
        if (nextButton != null) {
            nextButton.setTextColor(colors);
            ((TextView) this.cellViews.wrappers).setOnClickListener(new ClickDispatcher(9, this));
        }
        DateUtils.clear(this.minDate);
        DateUtils.copyDate(this.maxDate, DateUtils.today(0), false);
    }
}
