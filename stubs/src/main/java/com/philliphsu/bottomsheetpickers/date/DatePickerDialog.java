// Stand-in for the unserved BottomSheetPickers library: a DialogFragment that shows Android's own
// date picker dialog within the given limits and reports the date to the listener; the header
// colours are kept, not drawn.
package com.philliphsu.bottomsheetpickers.date;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private Calendar minDate;
    private Calendar maxDate;
    private int minYear = 1900;
    private int maxYear = 2100;
    private int headerTextColorSelected;
    private int headerTextColorUnselected;
    private int dayOfWeekHeaderTextColorSelected;
    private int dayOfWeekHeaderTextColorUnselected;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMinDate(Calendar calendar) {
        this.minDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        this.maxDate = calendar;
    }

    public void setYearRange(int startYear, int endYear) {
        if (endYear < startYear) {
            throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        }
        this.minYear = startYear;
        this.maxYear = endYear;
    }

    public void setHeaderTextColorSelected(int color) {
        this.headerTextColorSelected = color;
    }

    public void setHeaderTextColorUnselected(int color) {
        this.headerTextColorUnselected = color;
    }

    public void setDayOfWeekHeaderTextColorSelected(int color) {
        this.dayOfWeekHeaderTextColorSelected = color;
    }

    public void setDayOfWeekHeaderTextColorUnselected(int color) {
        this.dayOfWeekHeaderTextColorUnselected = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, y, m, d);
                        }
                    }
                }, year, month, day);
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(minYear, Calendar.JANUARY, 1);
        if (minDate != null && minDate.after(min)) {
            min = minDate;
        }
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(maxYear, Calendar.DECEMBER, 31);
        if (maxDate != null && maxDate.before(max)) {
            max = maxDate;
        }
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }
}
