// Stand-in for the unserved calendar-date-range-picker library: wraps Android's own CalendarView;
// the first tap picks the start date, the second the end date (the two put in order), a third
// starts again. No range highlighting.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DateRangeCalendarView extends LinearLayout {

    private final CalendarView calendarView;
    private CalendarListener listener;
    private Calendar startDate;
    private Calendar endDate;
    private Typeface typeface;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                onDatePicked(picked);
            }
        });
    }

    private void onDatePicked(Calendar picked) {
        if (startDate == null || endDate != null) {
            startDate = picked;
            endDate = null;
            if (listener != null) {
                listener.onFirstDateSelected(startDate);
            }
            return;
        }
        if (picked.before(startDate)) {
            endDate = startDate;
            startDate = picked;
        } else {
            endDate = picked;
        }
        if (listener != null) {
            listener.onDateRangeSelected(startDate, endDate);
        }
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.listener = calendarListener;
    }

    /**
     * The typeface is only stored and never applied here, unlike the library, which draws the
     * calendar's text in it.
     */
    public void setFonts(Typeface fonts) {
        this.typeface = fonts;
    }

    public void setSelectableDateRange(Calendar startDate, Calendar endDate) {
        calendarView.setMinDate(startDate.getTimeInMillis());
        calendarView.setMaxDate(endDate.getTimeInMillis());
    }

    public void resetAllSelectedViews() {
        startDate = null;
        endDate = null;
    }
}
