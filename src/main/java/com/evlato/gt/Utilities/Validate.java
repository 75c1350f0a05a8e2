/*
 * Offers static checks for emails, passwords, text views, spinners, date strings and times, plus
 * instance wrappers that show a CustomAlertDialog with a message whenever a check fails.
 * getInstance keeps one shared instance but rebinds its dialog and activity on every call. Date
 * checks parse with a non-lenient SimpleDateFormat in the caller's format; blank input fails the
 * format checks but passes the range checks.
 */
package com.evlato.gt.Utilities;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.alert.CustomAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {

    /**
     * Shared instance; its dialog and activity belong to whichever activity last called
     * getInstance.
     */
    private static Validate validate;
    private CustomAlertDialog dialog;
    private AppCompatActivity activity;

    private Validate() {
    }

    public static boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z0-9]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    public static Validate getInstance(AppCompatActivity activity) {
        if (validate == null) {
            validate = new Validate();
        }
        // A new dialog is built on every call, so a failed check shows its message in the latest
        // caller's activity.
        validate.dialog = new CustomAlertDialog(activity);
        validate.activity = activity;
        return validate;
    }

    public static boolean passwordvalidator(final String password) {
        Pattern pattern;
        Matcher matcher;
        // Needs 8 to 20 characters with at least one digit, lowercase letter, uppercase letter and
        // one of @#$%; "Abcdef1@" matches, "abcdef1@" does not.
        final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{8,20})";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean validateTenDigit(String text) {
        // Counts trimmed characters, not digits, so "12345abcde" also passes.
        return (text != null && text.trim().length() == 10);
    }

    public static boolean editTextNotEmpty(TextView textView) {
        return isValidString(textView.getText().toString());
    }

    public static boolean isValidString(String text) {
        return (text != null && text.length() > 0);
    }

    public static boolean editTextNotContainingSpace(EditText editText) {
        String text = editText.getText().toString();
        // Rejects leading or trailing spaces and needs more than two characters after trimming:
        // "ab" fails, "abc" passes.
        return (!text.startsWith(" ") && !text.endsWith(" ") && text.trim().length() > 2);
    }

    public static boolean isSpinnerSelected(Spinner spinner) {
        // Position 0 is treated as nothing chosen, so the first spinner item must be a
        // placeholder.
        return (spinner.getSelectedItemPosition() != 0);
    }

    public static boolean validDateFormat(String date, String format) {
        // The date must be non-null; blank text is a format failure here.
        if (date.trim().equals("")) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over, though text after a valid date is not rejected.
        sdf.setLenient(false);
        Date parsed = null;
        try {
            parsed = sdf.parse(date);
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    public static boolean validPastDate(String date, String format) {
        if (date.trim().equals("")) {
            // Blank input is accepted, which makes the date optional for this check.
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        try {
            parsed = sdf.parse(date);
            // A date equal to the current moment passes; only later dates fail.
            return !(parsed.after(new Date()));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validFutureDate(String date, String format) {
        if (date.trim().equals("")) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        Date currentDate = new Date();
        try {
            parsed = sdf.parse(date);
            // Passes when the parsed date is now or later; an unparseable date fails.
            return !(currentDate.after(parsed));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validToDate(String dateFrom, String dateTo, String format) {
        if (dateFrom.trim().equals("") || dateTo.trim().equals("")) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        Date dateConverted = null;
        try {
            dateConverted = sdf.parse(dateFrom);
            parsed = sdf.parse(dateTo);
            // Passes when the from date is on or before the to date, including equal dates.
            return !(dateConverted.after(parsed));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validTimeFormat(String time) {
        Pattern pattern;
        Matcher matcher;
        // Accepts H:mm or HH:mm with hours 0 to 23: "7:05" and "23:59" pass, "24:00" fails.
        final String TIME_PATTERN = "([01]?[0-9]|2[0-3]):[0-5][0-9]";
        pattern = Pattern.compile(TIME_PATTERN);
        matcher = pattern.matcher(time);
        return matcher.matches();
    }

    public static boolean validTime(String date, String format, String time) {
        // Date and time are joined with a space and parsed together, so the format must match only
        // the date part.
        SimpleDateFormat sdf = new SimpleDateFormat(format + " HH:mm");
        sdf.setLenient(false);
        Date parsed = null;
        Date currentDateTime = new Date();
        try {
            parsed = sdf.parse(date + " " + time);
            return !(parsed.after(currentDateTime));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validateHr(String hr) {
        // Integer.valueOf throws NumberFormatException on non-numeric text; 24 and negative values
        // pass.
        return (Integer.valueOf(hr) <= 24);
    }

    public static boolean validateMin(String min) {
        // 60 itself passes, as do negative values.
        return (Integer.valueOf(min) <= 60);
    }

    public static boolean validateDateFormat(String date, String format) {
        if (date.trim().equals("")) {
            // Unlike validateDate, blank text fails here.
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        try {
            parsed = sdf.parse(date);
            // the date must not lie in the future
            return !(Calendar.getInstance().getTime().before(parsed));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validateDate(String date, String format) {
        if (date.trim().equals("")) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        try {
            parsed = sdf.parse(date);
            return !(parsed.after(new Date()));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validateToDate(String dateFrom, String dateTo, String format) {
        if (dateFrom.trim().equals("") || dateTo.trim().equals("")) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        Date dateConverted = null;
        try {
            dateConverted = sdf.parse(dateFrom);
            parsed = sdf.parse(dateTo);
            return !(dateConverted.after(parsed));
        } catch (ParseException pe) {
            return false;
        }
    }

    public static boolean validateToDateCurrent(String dateFrom, String dateTo, String format) {
        if (dateFrom.trim().equals("") || dateTo.trim().equals("")) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        Date parsed = null;
        Date dateConverted = null;
        try {
            dateConverted = sdf.parse(dateFrom);
            parsed = sdf.parse(dateTo);
            // Passes when the from date is on or after the to date, the reverse of validateToDate;
            // equal dates pass.
            return !(dateConverted.before(parsed));
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * The private wrappers below pass a field's text to a static check and show dialogText if it
     * fails.
     */
    private boolean validateEditText(TextView editText, String dialogText) {
        return validateAndShowMessage(editTextNotEmpty(editText), dialogText);
    }

    private boolean validateSpinner(Spinner spinner, String dialogText) {
        return validateAndShowMessage(isSpinnerSelected(spinner), dialogText);
    }

    /**
     * The text is trimmed before parsing, so surrounding spaces do not cause a format failure.
     */
    private boolean validateDateFormat(TextView editText, String format, String dialogText) {
        return validateAndShowMessage(validDateFormat(editText.getText().toString().trim(), format), dialogText);
    }

    private boolean validatePastDate(TextView editText, String format, String dialogText) {
        return validateAndShowMessage(validPastDate(editText.getText().toString().trim(), format), dialogText);
    }

    private boolean validateFutureDate(EditText editText, String format, String dialogText) {
        return validateAndShowMessage(validFutureDate(editText.getText().toString().trim(), format), dialogText);
    }

    private boolean validateToDate(EditText editTextFrom, EditText editTextTo, String format, String dialogText) {
        return validateAndShowMessage(validToDate(editTextFrom.getText().toString().trim(), editTextTo.getText().toString().trim(), format), dialogText);
    }

    private boolean validateHr(TextView editText, String dialogText) {
        return validateAndShowMessage(validateHr(editText.getText().toString().trim()), dialogText);
    }

    private boolean validateMin(TextView editText, String dialogText) {
        return validateAndShowMessage(validateMin(editText.getText().toString().trim()), dialogText);
    }

    private boolean validateTime(String time, String dialogText) {
        return validateAndShowMessage(validTimeFormat(time), dialogText);
    }

    private boolean validateAndShowMessage(boolean func, String dialogText) {
        if (!func) {
            // The dialog is shown first and its text set afterwards; the result of the check is
            // returned unchanged.
            dialog.show();
            dialog.setText(dialogText);
        }
        return func;
    }

    public boolean isTimeAfter(Date startTime, Date endTime) {
        // True when the end time equals or follows the start time.
        return !endTime.before(startTime);
    }

}
