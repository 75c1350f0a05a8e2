/*
 * Static helpers for an Android app's screens: date and duration strings converted with
 * SimpleDateFormat, numbers shortened with k, L and Cr suffixes, screen and system-bar
 * measurements, image and SVG loading, menu lists chosen by theme and stored role flags,
 * notifications, and dialogs that collect a date, a time or a radius and start an activity with
 * the choices as extras. Most converters parse with one pattern and format with another, printing
 * parse errors rather than passing them on. The date dialogs work in a chain: showDatePicker
 * stores a yyyy-MM-dd tag on its field and may open showTimePicker, and
 * chooseStartandEndDateDialogBox reads both tags. The static state used here is the cached screen
 * width, the lazily built OkHttp client and the suffix table.
 */
package com.evlato.gt.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.pixplicity.sharp.Sharp;
import com.evlato.gt.Activities.OpenStreetMapActivity;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.SpotlightSequence;
import com.evlato.gt.Vo.VListAXNmenu;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.TcomStates;
import com.evlato.gt.datewiseKM.DateWiseKMActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every member is static, so callers use these helpers without creating an instance.
 */
public class utils {

    /**
     * Maps a lower threshold to the suffix used by formatvalue; being a NavigableMap, floorEntry
     * finds the largest threshold that is not above a value.
     */
    private static final NavigableMap<Double, String> suffixes = new TreeMap<>();

    static {
        // Thresholds in ascending order: a value from 1,000 up to just under 100,000 takes "k",
        // from 100,000 takes "L", and from 10,000,000 upward takes "Cr".
        suffixes.put(1_000.0, "k");
        suffixes.put(100_000.0, "L");
        suffixes.put(10_000_000.0, "Cr");
    }

    /**
     * Built on the first fetchSvg call and reused by every later call, so its response cache is
     * shared across all SVG requests.
     */
    private static OkHttpClient httpClient;

    /**
     * Zero means "not measured yet"; getScreenWidth fills it once and then returns the stored
     * value even if the display or orientation changes later.
     */
    private static int screenWidth;
    /**
     * String forms of the VERY_BASIC and BASIC login-type codes, for comparisons against values
     * held as text.
     */
    public static String VERY_BASICStr = "0";
    /**
     * Login-type codes compared with GtropyLocationApplication.getLoginType; the menu builders
     * below test NINJA and DEALER, and test the literal 1 (BASIC) for LiveMap.
     */
    public static int VERY_BASIC = 0;
    public static int BASIC = 1;
    public static String BASICStr = "1";
    public static int ADVANCE = 2;
    public static int DEALER = 3;
    public static int NINJA = 4;
    public static int UNIONVEHICLE = 5;

    public static Point StaticDisplay;
    public static Rect Rectangle;

    public static ArrayList<VehicleInfo> storevehicle = new ArrayList<>();

    //    get the screen size...
    public static Point getScreenSize(Activity context) {
        // Display.getSize reports the area available to the app, which can leave out system bars,
        // so this may be smaller than the physical panel.
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    //    get the screen Width...
    public static int getScreenWidth(final Context c) {
        // The WindowManager is queried only when nothing is cached; the first caller's context
        // decides the stored width for the rest of the process.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) c
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    /**
     * Sets the drawable as the view's background, not its image source, picking the API for the
     * running platform level: the two-argument getDrawable from Lollipop on, ContextCompat from
     * Jelly Bean, and setBackgroundDrawable below that.
     */
    public static void setDrawable(Context c, ImageView imageView, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setBackground(c.getResources().getDrawable(id, null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(ContextCompat.getDrawable(c, id));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundDrawable(c.getResources().getDrawable(id));
        }
    }

    /**
     * Builds a static-map image URL centred on lat,lng with one red marker labelled 1 at the same
     * point; %7C is the percent-encoded '|' separator inside the marker spec. The size is wid x
     * height pixels, and the style part keeps labels, hides geometry strokes and desaturates
     * landscape and water.
     */
    public static String getMapUrl(double lat, double lng, int wid, int height, int zoom) {
        return "http://maps.google.com/maps/api/staticmap?center=" + lat + "," + lng +
                "&zoom=" + zoom + "&markers=color:red%7Clabel:1%7C" + lat + "," + lng + "&" +
                "size=" + wid + "x" + height + ""
                + "&style=element:labels|visibility:on&style=element:geometry.stroke|visibility:off&" +
                "style=feature:landscape|element:geometry|saturation:-100&style=feature:water|saturation:-100|invert_lightness:false";
    }

    /**
     * Returns a fraction of the display width in pixels, truncated toward zero; for example p =
     * 0.5 on a 1080-pixel-wide display gives 540. A null p throws when it is unboxed.
     */
    public static int width(Context context, Double p) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * p);
    }

    /**
     * Same as width but for the display height in pixels, truncated toward zero.
     */
    public static int height(Context context, Double p) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels * p);
    }

    //    this is for deleting the files in the directory with in....
    public static void deleteRecursive(File fileOrDirectory) {
        // Depth-first: every child is deleted before its parent, because a directory can only be
        // removed once it is empty.
        try {
            if (fileOrDirectory.isDirectory()) {
                // listFiles returns null when a directory cannot be read; the loop then throws
                // NullPointerException, which the catch prints, and that directory itself is not
                // deleted.
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            // The boolean result of delete is ignored, so a file that cannot be removed stays
            // without any signal to the caller.
            fileOrDirectory.delete();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LogUtils.debug("hello", fileOrDirectory.getName() + "");
    }

    /**
     * Deserialises json into an instance of tClass with a default Gson; any parse error is printed
     * and null is returned, so callers must check for null and cast the result.
     */
    public static Object getJsonToClassObject(String json, Class<?> tClass) {
        Object object = null;
        try {
            object = new GsonBuilder().create().fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Plays a 400 ms scale-in from zero to full size, pivoting on the view's own centre, with an
     * overshoot that briefly grows past full size before settling.
     */
    public static void AnimIco(View imageView, Context context) {
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setInterpolator(new OvershootInterpolator());

        imageView.startAnimation(anim);
        imageView.startAnimation(anim);
    }

    /**
     * True only for MEDIA_MOUNTED; a volume mounted read-only reports a different state and gives
     * false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the current month and year as "M-yyyy" without zero padding, for example
     * "3-2024"-style text with a one-digit month for March.
     */
    public static String getCurrentMonthAndYear() {
        String date = "";
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
        date += (currentMonth + 1) + "-";
        date += currentYear;
        return date;
    }

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" in the device's default locale and time
     * zone.
     */
    public static String getCurrentTimeAndDate() {
        String date = "";
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return date;
    }

    /**
     * Treats the input as Unix seconds and returns a long text such as weekday, day, month name,
     * year and time; a value that is not a whole number gives an empty string.
     */
    public static String convertGMT_TO_IST(String str_gmt_milis) {
        String dt = str_gmt_milis;
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone("GMT");
            // The input is in seconds, while Calendar works in milliseconds, hence the factor of
            // 1000.
            calendar.setTimeInMillis(Long.parseLong(str_gmt_milis) * 1000L);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            // The format has no explicit locale or zone, so names and clock time follow the
            // device's defaults.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE,dd MMMM yyyy-HH:mm:ss");
            dt = sdf.format(calendar.getTime());

        } catch (Exception e) {
            dt = "";
        }
        return dt;
    }

    /**
     * Parses "dd MMM yyyy" in the default locale and returns the full weekday name of that date;
     * any failure returns the fixed text "WEEK".
     */
    public static String convert_date_string_to_week(String date) {
        String day = "WEEK";
        try {
            Date oDateUnix2 = new SimpleDateFormat("dd MMM yyyy").parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            sdf.setTimeZone(TimeZone.getDefault());
            day = sdf.format(oDateUnix2);
        } catch (Exception e) {
        }
        return day;
    }


    /**
     * Returns today as "yyyy-M-d" with no zero padding, so the fifth of March gives a one-digit
     * month and a one-digit day.
     */
    public static String getcurrentDate() {
        String date = "";
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        date = currentYear + "-";
        date += (currentMonth + 1) + "-";
        date += currentDate;
        return date;
    }

    /**
     * Formats Unix seconds as HH:mm:ss of the day in UTC; for a duration under a day this reads as
     * hours, minutes and seconds, for example "3725" gives "01:02:05". A non-numeric stamp throws
     * NumberFormatException to the caller.
     */
    public static String convert_stamp_to_time(String stamp) {
        Long unix_seconds = Long.parseLong(stamp);
        Date date = new Date(unix_seconds * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // UTC is used so no device offset is added; values of 86400 or more wrap around and show
        // only the time within the day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * Input is "dd MMM" in English, such as "12 Mar". The given year is appended. The result is
     * seven three-letter English weekday names starting at that date. If the date does not parse,
     * the first failure is only printed and the second parse throws to the caller.
     */
    public static ArrayList<String> listofDates1(String mSelectedDate, String year) throws ParseException {
        ArrayList<String> startToEnd = new ArrayList<>();
        startToEnd.clear();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();

        mSelectedDate = mSelectedDate + " " + year;

        try {
            // The first parse only seeds the calendar that the loop advances; a failure here is
            // printed and the calendar keeps the current time.
            c.setTime(df.parse(mSelectedDate));

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The second parse is the one whose ParseException reaches the caller.
        Date result = df.parse(mSelectedDate);
        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Each weekday name is cut to its first three letters, so "Wednesday" becomes "Wed".
        startToEnd.add(sdf3.format(result).substring(0, 3));
        for (int i = 0; i < 6; i++) {
            // Calendar.add carries across month and year ends, so a start on 30 April continues
            // with 1 May.
            c.add(Calendar.DATE, 1);
            startToEnd.add(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime()).substring(0, 3));
        }

        return startToEnd;
    }

    /**
     * Converts "MM-yyyy" to "MMM-yyyy" with English month names, for example "03-2024"-style input
     * becomes "Mar-" plus the year. The input must parse: otherwise date stays null and the format
     * call throws.
     */
    public static String convert_mm_yyyy_To_MMM_yyyy(String mm_yyyy) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormat.parse(mm_yyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = outputFormat.format(date);
        return output;
    }

    /**
     * Same conversion but both formats use the default locale, so the month abbreviation follows
     * the device language.
     */
    public static String convert_mm_yyyy_To_MMM_yyyy_All_language(String mm_yyyy) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM-yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(mm_yyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = outputFormat.format(date);
        return output;
    }

    /**
     * Parses "dd/MM/yyyy HH:mm:ss" with English rules and returns "dd/MM HH:mm:ss", dropping the
     * year; an unparseable input leaves date_ null and formatting then throws.
     */
    public static String convert_date_formate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM HH:mm:ss");
        Date date_ = null;
        try {
            date_ = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = outputFormat.format(date_);
        return output;
    }

    /**
     * Parses "dd MMM yyyy HH:mm" with English month names in the default time zone and returns
     * Unix seconds.
     */
    public static long convert_epoch(String date) {
        long output_epoch = 0;
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        Date date_ = null;
        try {
            date_ = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division by 1000 turns milliseconds into whole seconds; seconds are always zero
        // here since the pattern stops at minutes. A failed parse leaves date_ null and this line
        // throws.
        output_epoch = date_.getTime() / 1000;
        return output_epoch;
    }

    /**
     * Formats Unix seconds as "dd MMM yyyy HH:mm" in the default zone; month names follow the
     * default locale, so the text reads back through convert_epoch only when that locale uses
     * English month abbreviations.
     */
    public static String convert_epoch_to_date_format(long epoch) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
        inputFormat.setTimeZone(TimeZone.getDefault());
        String output = inputFormat.format(new Date(epoch * 1000L));
        return output;
    }

    /**
     * Returns just the two-digit month of an "MM-yyyy" input; lenient parsing also accepts one
     * digit, so "3-2024"-style text gives "03".
     */
    public static String convert_mm_yyyy_To_MM(String mm_yyyy) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM");
        Date date = null;
        try {
            date = inputFormat.parse(mm_yyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String output = outputFormat.format(date);
        return output;
    }


    /**
     * Turns "MM-yyyy" into the first day of that month as "yyyy-MM-dd", for example a March input
     * gives year-03-01.
     */
    public static String getStartDateofMonth(String givenDateString) {
        String firstDayOfMonth="";

        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
        Date date = null;
        try {
            date = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String output = sdf1.format(date);
        String output1 = sdf2.format(date);
        // The parsed date is reformatted into month and year digits and read back as ints to drive
        // Calendar.set.
        int months_start = Integer.parseInt(output);
        int months_year = Integer.parseInt(output1);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence months_start - 1; the day is set to 1 in the same
        // call.
        calendar.set(months_year, months_start -1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
        firstDayOfMonth = sdf3.format(calendar.getTime());
        return firstDayOfMonth+ "";
    }

    /**
     * Turns "MM-yyyy" into the last day of that month as "yyyy-MM-dd", for example April gives day
     * 30 and February gives 28 or 29 depending on the year.
     */
    public static String getEndDateofMonth(String givenDateString) {
        String lastDayOfMonth = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
        Date date = null;
        try {
            date = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String output = sdf1.format(date);
        String output1 = sdf2.format(date);
        int months_end = Integer.parseInt(output);
        int months_end_year = Integer.parseInt(output1);

        Calendar calendar = Calendar.getInstance();
        // Setting day 1 first matters: getActualMaximum is then read for the intended month, not
        // one that a current day such as the 31st would have rolled into.
        calendar.set(months_end_year, months_end -1, 1);
        // getActualMaximum follows the month and leap year, so February of a leap year yields 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
        lastDayOfMonth = sdf3.format(calendar.getTime());
        return lastDayOfMonth+ "";
    }

    /**
     * Turns a count of seconds into text: under one day it is "h:m:s" with no zero padding,
     * otherwise whole days as "1 Day" or "N Days" with the remainder dropped.
     */
    public static String convertIntoRightTime(String seconds1) {

        // An empty string gives "N/A"; a null argument throws here, before the try.
        if (seconds1.length() == 0) {
            return "N/A";
        }

        try {
            Long longV = Long.valueOf(seconds1);
            // Splits the total into whole days, then hours, minutes and seconds left over; for
            // 3725 that is 0 days, 1 hour, 2 minutes and 5 seconds.
            int days = (int) TimeUnit.SECONDS.toDays(longV);

            long hours = TimeUnit.SECONDS.toHours(longV) - TimeUnit.DAYS.toHours(days);
            long minute = TimeUnit.SECONDS.toMinutes(longV) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
            long second = TimeUnit.SECONDS.toSeconds(longV) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);

            // With no whole day the result is "1:2:5" for 3725 seconds, since the parts are joined
            // without padding.
            if (days == 0) {
                String dhms = String.format(hours + ":" + minute + ":" + second);
                return dhms;
            } else {
                // Any count from 86400 to 172799 seconds reports "1 Day"; 172800 and more report
                // "2 Days" and up.
                if (days == 1) {
                    String dhms = String.format(days + " Day");
                    return dhms;
                } else {
                    String dhms = String.format(days + " Days");
                    return dhms;
                }
            }

        } catch (Exception e) {

            // Text that is not a whole number, such as "12.5", lands here.
            return "N/A";
        }
    }

    /**
     * Fetch the svg from url and set into the given ImageView.
     *
     * @param context   Context
     * @param url       URL of the resource
     * @param target    The ImageView in which the resource is to be set
     */
    public static void fetchSvg(Context context, String url, final ImageView target) {
        // use a cached Http client
        if (httpClient == null) {
            // The client is created once and kept in the static field; the disk cache lives in the
            // calling context's cache directory with a fixed byte limit, so repeated URLs can be
            // served from disk.
            httpClient = new OkHttpClient.Builder()
                    .cache(new Cache(context.getCacheDir(), 5191680L))
                    .build();
        }
        Request request = new Request.Builder().url(url).build();
        // The request runs asynchronously and its callbacks run on OkHttp's worker thread, so the
        // target is set through its post, on the UI thread. On network failure the target shows a fixed fallback
        // drawable instead of the SVG.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        target.setImageResource(R.drawable.icon_heavy_rain);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // ResponseBody.bytes reads the whole body and closes it on the worker thread, so
                // the UI-thread runnable only wraps bytes already in memory; error statuses also
                // reach onResponse and their body goes to Sharp as well.
                final InputStream inputStream = new ByteArrayInputStream(response.body().bytes());
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        Sharp.loadInputStream(inputStream).into(target);
                    }
                });
            }
        });
    }

    /**
     * Produces exactly the same text as convertIntoRightTime for every input.
     */
    public static String convertIntoRightTimeLivemap(String seconds1) {

        if (seconds1.length() == 0) {
            return "N/A";
        }

        try {
            Long longV = Long.valueOf(seconds1);
            int days = (int) TimeUnit.SECONDS.toDays(longV);

            long hours = TimeUnit.SECONDS.toHours(longV) - TimeUnit.DAYS.toHours(days);
            long minute = TimeUnit.SECONDS.toMinutes(longV) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
            long second = TimeUnit.SECONDS.toSeconds(longV) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);

            if (days == 0) {
                String dhms = String.format(hours + ":" + minute + ":" + second);
                return dhms;
            } else {
                if (days == 1) {
                    String dhms = String.format(days + " Day");
                    return dhms;
                } else {
                    String dhms = String.format(days + " Days");
                    return dhms;
                }
            }

        } catch (Exception e) {

            return "N/A";
        }
    }

    /**
     * Builds an HTML fragment for a "Not Moving For" status from a count of seconds; the label is
     * black when the theme value is nonzero and white when it is zero, and the amount is always in
     * #59b2bf. Empty or non-numeric input gives "N/A".
     */
    public static String convertIntoRightTimeLivemapSocket(String seconds1, Context context) {

        String mStatusAnimate = "";
        if (seconds1.length() == 0) {
            return "N/A";
        }

        try {
            Long longV = Long.valueOf(seconds1);
            int days = (int) TimeUnit.SECONDS.toDays(longV);

            long hours = TimeUnit.SECONDS.toHours(longV) - TimeUnit.DAYS.toHours(days);
            long minute = TimeUnit.SECONDS.toMinutes(longV) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
            long second = TimeUnit.SECONDS.toSeconds(longV) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);

            // Under one day, whole hours take precedence: 5400 seconds has 1 hour and reads "1+
            // Hour", while 7300 seconds reads "2+ Hours".
            if (days == 0) {
                if (hours > 0) {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        if (hours == 1) {
                            mStatusAnimate = "<font color=#000000>Not Moving For </font>" + " <font color=#59b2bf>" + hours + "+ Hour" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#000000>Not Moving For </font>" + "<font color=#59b2bf>" + hours + "+ Hours" + "</font>";
                        }

                    } else {
                        if (hours == 1) {
                            mStatusAnimate = "<font color=#FFFFFF>Not Moving For </font>" + " <font color=#59b2bf>" + hours + "+ Hour" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#FFFFFF>Not Moving For </font>" + "<font color=#59b2bf>" + hours + "+ Hours" + "</font>";
                        }
                    }

                } else {
                    // With no whole hour, more than 30 minutes shows a flat "30+ mins"; 2000
                    // seconds is 33 minutes and lands here.
                    if (minute > 30) {
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            mStatusAnimate = "<font color=#FFFFFF>Not Moving For" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#000000>Not Moving For" + "</font>";

                        }
                        mStatusAnimate += "</font> <font color=#59b2bf>" + " 30+ mins" + "</font>";
                    } else {
                        // 30 minutes or fewer shows the minute count, so 600 seconds reads "10+
                        // Minutes" and 59 seconds reads "0+ Minutes".
                        if (GtropyLocationApplication.getThemenew(context) != 0) {
                            mStatusAnimate = "<font color=#000000>Not Moving For : " + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#FFFFFF>Not Moving For : " + "</font>";
                        }
                        mStatusAnimate += " <font color=#59b2bf>" + minute + "+ Minutes" + "</font>";
                    }
                }
                return mStatusAnimate;


            } else {
                // From one day up only whole days are shown, "1 Day" for exactly one and "N Days"
                // above that.
                if (days == 1) {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        mStatusAnimate = "<font color=#000000>Not Moving For :" + "</font> <font color=#59b2bf>" + days + " Day" + "</font>";
                    } else {
                        mStatusAnimate = "<font color=#FFFFFF>Not Moving For :" + "</font> <font color=#59b2bf>" + days + " Day" + "</font>";
                    }

                } else {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        mStatusAnimate = "<font color=#000000>Not Moving For :" + "</font> <font color=#59b2bf>" + days + " Days" + "</font>";
                    } else {
                        mStatusAnimate = "<font color=#FFFFFF>Not Moving For :" + "</font> <font color=#59b2bf>" + days + " Days" + "</font>";
                    }

                }

                return mStatusAnimate;
            }
        } catch (Exception e) {
            return "N/A";
        }

    }


    /**
     * Same thresholds, theme colours and wording rules as convertIntoRightTimeLivemapSocket, with
     * "Last Data Received" as the label.
     */
    public static String convertIntoRightTimeLivemapSocketRed(String seconds1, Context context) {

        String mStatusAnimate = "";
        if (seconds1.length() == 0) {
            return "N/A";
        }

        try {
            Long longV = Long.valueOf(seconds1);
            int days = (int) TimeUnit.SECONDS.toDays(longV);

            long hours = TimeUnit.SECONDS.toHours(longV) - TimeUnit.DAYS.toHours(days);
            long minute = TimeUnit.SECONDS.toMinutes(longV) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
            long second = TimeUnit.SECONDS.toSeconds(longV) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minute);

            if (days == 0) {
                if (hours > 0) {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        if (hours == 1) {
                            mStatusAnimate = "<font color=#000000>Last Data Received </font>" + " <font color=#59b2bf>" + hours + "+ Hour" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#000000>Last Data Received </font>" + "<font color=#59b2bf>" + hours + "+ Hours" + "</font>";
                        }

                    } else {
                        if (hours == 1) {
                            mStatusAnimate = "<font color=#FFFFFF>Last Data Received </font>" + " <font color=#59b2bf>" + hours + "+ Hour" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#FFFFFF>Last Data Received </font>" + "<font color=#59b2bf>" + hours + "+ Hours" + "</font>";
                        }
                    }

                } else {
                    if (minute > 30) {
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            mStatusAnimate = "<font color=#FFFFFF>Last Data Received" + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#000000>Last Data Received" + "</font>";

                        }
                        mStatusAnimate += "</font> <font color=#59b2bf>" + " 30+ mins" + "</font>";
                    } else {
                        if (GtropyLocationApplication.getThemenew(context) != 0) {
                            mStatusAnimate = "<font color=#000000>Last Data Received : " + "</font>";
                        } else {
                            mStatusAnimate = "<font color=#FFFFFF>Last Data Received : " + "</font>";
                        }
                        mStatusAnimate += " <font color=#59b2bf>" + minute + "+ Minutes" + "</font>";
                    }
                }
                return mStatusAnimate;


            } else {
                if (days == 1) {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        mStatusAnimate = "<font color=#000000>Last Data Received :" + "</font> <font color=#59b2bf>" + days + " Day" + "</font>";
                    } else {
                        mStatusAnimate = "<font color=#FFFFFF>Last Data Received :" + "</font> <font color=#59b2bf>" + days + " Day" + "</font>";
                    }

                } else {
                    if (GtropyLocationApplication.getThemenew(context) != 0) {
                        mStatusAnimate = "<font color=#000000>Last Data Received :" + "</font> <font color=#59b2bf>" + days + " Days" + "</font>";
                    } else {
                        mStatusAnimate = "<font color=#FFFFFF>Last Data Received :" + "</font> <font color=#59b2bf>" + days + " Days" + "</font>";
                    }

                }

                return mStatusAnimate;
            }
        } catch (Exception e) {
            return "N/A";
        }

    }

    /**
     * Converts a seconds value, which may have decimals, into hours with two decimals and " Hrs",
     * or into days when above 24 hours; 7200 gives "2.00 Hrs" and 172800 gives "2.00 Days".
     * Unparseable input gives "N/A".
     */
    public static String getTimeVal(String idleEngineTime) {
        try {

            Float FloatTime = Float.valueOf(Float.parseFloat(idleEngineTime));

            Float hours = FloatTime / 3600.0f;
            // Exactly 24 hours stays in hours ("24.00 Hrs"); only values above 24 switch to days.
            if (hours > 24) {
                hours = (hours / 24.0f);
                return String.format("%.2f", hours)+" Days";


            } else {
                return  String.format("%.2f", hours)+" Hrs";
            }

        } catch (Exception e) {
            return "N/A";
        }
    }

    /**
     * Builds the action menu for a vehicle: each entry pairs an icon, a localized label and a
     * fixed English string, added in a fixed order and mostly gated by boolean role flags in
     * shared preferences, which default to false. Theme value 1 picks light icons and every other
     * value picks dark ones.
     */
    public static ArrayList<VListAXNmenu> getMyMenuOfOptions(FragmentActivity context) {
        SpotlightSequence sequence = SpotlightSequence.getInstance(context, null);

        // The performance icon is chosen separately: theme 0 uses the dark drawable and any other
        // value the light one, and both branches below reuse it.
        final int Performacen_reportss = (GtropyLocationApplication.getThemenew(context) == 0 ? R.drawable.performance_report_dark : R.drawable.performance_report_light);
        ArrayList<VListAXNmenu> imageList = new ArrayList<>();
        // The role flags read below come from this preferences object, so their keys must match
        // the ones written elsewhere.
        SharedPreferences mactivityPrefs = Utility.GetSharedPreferences(context);
        // Light-theme branch; the dark branch after else repeats the same order and conditions
        // with dark icon variants.
        if (GtropyLocationApplication.getThemenew(context) == 1) {

            // NINJA logins always get Navigation in first place; every other login type gets Maps
            // only when UserRole_ViewonMap is set.
            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == NINJA) {
                imageList.add(new VListAXNmenu(R.drawable.navigation, context.getString(R.string.navigation), "Navigation"));
            } else {
                if (mactivityPrefs.getBoolean("UserRole_ViewonMap", false)) {
                    imageList.add(new VListAXNmenu(R.drawable.ic_maps, context.getString(R.string.maps), "Maps"));
                }
            }

            if (mactivityPrefs.getBoolean("UserRole_InfoButton", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_info_light, context.getString(R.string.info), "Info"));
            }


            if (mactivityPrefs.getBoolean("UserRole_Reports", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_reports, context.getString(R.string.reports), "Reports"));
            }

            if (mactivityPrefs.getBoolean("UserRole_Locking", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_lock, context.getString(R.string.lock), "Lock"));

            }

            if (mactivityPrefs.getBoolean("isPerformanceReport", false)) {
                imageList.add(new VListAXNmenu(Performacen_reportss, context.getString(R.string.performance), "Performance"));

            }

            if (mactivityPrefs.getBoolean("iseditDocs", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_upload_document_light, context.getString(R.string.documents), "Documents"));

            }

            if (mactivityPrefs.getBoolean("UserRole_AlertList", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_messages, context.getString(R.string.messages), "Messages"));

            }

            if (mactivityPrefs.getBoolean("UserRole_RouteMapper", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_route, context.getString(R.string.playback), "Playback"));

            }
            if (mactivityPrefs.getBoolean("UserRole_PhoneDialer", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_dialer, context.getString(R.string.dialer), "Dialer"));

            }

            // LiveMap is offered only for login type 1

            if (GtropyLocationApplication.getLoginType(context) == 1) {

                if (mactivityPrefs.getBoolean("UserRole_LiveMap", false)) {
                    imageList.add(new VListAXNmenu(R.drawable.ic_maps, context.getString(R.string.livemap), "LiveMap"));

                }
            }

            if (mactivityPrefs.getBoolean("UserRole_NearByMap", false)) {

                imageList.add(new VListAXNmenu(R.drawable.ic_nearby, context.getString(R.string.near_by), "Near By"));

            }

            // Share is the one entry added with no condition besides the theme, so the list is
            // never empty.
            imageList.add(new VListAXNmenu(R.drawable.ic_share, context.getString(R.string.share), "Share"));


            // NINJA logins also get SOS and Warranty, which use the same icons in both themes.
            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == NINJA) {
                imageList.add(new VListAXNmenu(R.drawable.ic_sos, context.getString(R.string.sos), "SOS"));
                imageList.add(new VListAXNmenu(R.drawable.ic_warranty, context.getString(R.string.warrenty), "Warranty"));
            }

            if (mactivityPrefs.getBoolean("VehicleUrl", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_link, context.getString(R.string.link), "Link"));

            }

            if (mactivityPrefs.getBoolean("UserRole_TripSummary", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_trip_summary, context.getString(R.string.trip_summary), "Trip Summary"));

            }

            Log.d("MAJA", GtropyLocationApplication.getLoginType(context.getBaseContext()) + "--" + GtropyLocationApplication.getUserType(context.getBaseContext()));

            // KM Run depends on the stored login type text, compared case-insensitively with
            // "Advance", not on the numeric ADVANCE code.
            if (GtropyLocationApplication.getNewlogintype(context.getBaseContext()).equalsIgnoreCase("Advance")) {
                imageList.add(new VListAXNmenu(R.drawable.ic_milestone_light, context.getString(R.string.km_run), "KM Run"));

            }

            // For DEALER logins the POD entry appears only for a fixed set of web provider ids;
            // other login types get it only for one specific stored user name.
            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == DEALER) {
                if (GtropyLocationApplication.getWebProviderId(context) == 1683 || GtropyLocationApplication.getWebProviderId(context) == 1757
                        || GtropyLocationApplication.getWebProviderId(context) == 1763 || GtropyLocationApplication.getWebProviderId(context) == 1839
                        || GtropyLocationApplication.getWebProviderId(context) == 1845
                        || GtropyLocationApplication.getWebProviderId(context) == 1870
                        || GtropyLocationApplication.getWebProviderId(context) == 1528)
                {
                    imageList.add(new VListAXNmenu(R.drawable.file_pod_new, "File P.O.D", "POD"));

                }

            } else {
                if (GtropyLocationApplication.getUserName(context).equalsIgnoreCase("jkdholpur")) {
                    imageList.add(new VListAXNmenu(R.drawable.file_pod_new, "File P.O.D", "POD"));

                }
            }
        } else {
            // Dark-theme branch with the same order and rules as the light one above.
            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == NINJA) {
                imageList.add(new VListAXNmenu(R.drawable.navigation, context.getString(R.string.navigation), "Navigation"));
            } else {
                if (mactivityPrefs.getBoolean("UserRole_ViewonMap", false)) {

                    imageList.add(new VListAXNmenu(R.drawable.ic_maps_dark, context.getString(R.string.maps), "Maps"));
                }

            }
            if (mactivityPrefs.getBoolean("UserRole_InfoButton", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_info_dark, context.getString(R.string.info), "Info"));
            }


            if (mactivityPrefs.getBoolean("UserRole_Reports", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_reports_dark, context.getString(R.string.reports), "Reports"));
            }

            if (mactivityPrefs.getBoolean("UserRole_Locking", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_lock_dark, context.getString(R.string.lock), "Lock"));

            }

            if (mactivityPrefs.getBoolean("isPerformanceReport", false)) {
                imageList.add(new VListAXNmenu(Performacen_reportss, context.getString(R.string.performance), "Performance"));

            }

            if (mactivityPrefs.getBoolean("iseditDocs", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_upload_document_dark, context.getString(R.string.documents), "Documents"));

            }

            if (mactivityPrefs.getBoolean("UserRole_AlertList", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_messages_dark, context.getString(R.string.messages), "Messages"));

            }

            if (mactivityPrefs.getBoolean("UserRole_RouteMapper", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_route_dark, context.getString(R.string.playback), "Playback"));

            }
            if (mactivityPrefs.getBoolean("UserRole_PhoneDialer", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_dialer_dark, context.getString(R.string.dialer), "Dialer"));

            }

            // LiveMap is offered only for login type 1

            if (GtropyLocationApplication.getLoginType(context) == 1) {

                if (mactivityPrefs.getBoolean("UserRole_LiveMap", false)) {
                    imageList.add(new VListAXNmenu(R.drawable.ic_maps_dark, context.getString(R.string.livemap), "LiveMap"));

                }
            }

            if (mactivityPrefs.getBoolean("UserRole_NearByMap", false)) {

                imageList.add(new VListAXNmenu(R.drawable.ic_nearby_dark, context.getString(R.string.near_by), "Near By"));

            }

            // As in the light branch, Share is unconditional.
            imageList.add(new VListAXNmenu(R.drawable.ic_share_dark, context.getString(R.string.share), "Share"));


            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == NINJA) {
                imageList.add(new VListAXNmenu(R.drawable.ic_sos, context.getString(R.string.sos), "SOS"));
                imageList.add(new VListAXNmenu(R.drawable.ic_warranty, context.getString(R.string.warrenty), "Warranty"));
            }

            if (mactivityPrefs.getBoolean("VehicleUrl", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_link_dark, context.getString(R.string.link), "Link"));

            }

            if (mactivityPrefs.getBoolean("UserRole_TripSummary", false)) {
                imageList.add(new VListAXNmenu(R.drawable.ic_trip_summary_dark, context.getString(R.string.trip_summary), "Trip Summary"));

            }

            Log.d("MAJA", GtropyLocationApplication.getLoginType(context.getBaseContext()) + "--" + GtropyLocationApplication.getUserType(context.getBaseContext()));

            if (GtropyLocationApplication.getNewlogintype(context.getBaseContext()).equalsIgnoreCase("Advance")) {
                imageList.add(new VListAXNmenu(R.drawable.ic_milestone_dark, context.getString(R.string.km_run), "KM Run"));

            }

            if (GtropyLocationApplication.getLoginType(context.getBaseContext()) == DEALER) {
                if (GtropyLocationApplication.getWebProviderId(context) == 1683 || GtropyLocationApplication.getWebProviderId(context) == 1757
                        || GtropyLocationApplication.getWebProviderId(context) == 1763 || GtropyLocationApplication.getWebProviderId(context) == 1839
                        || GtropyLocationApplication.getWebProviderId(context) == 1845
                        || GtropyLocationApplication.getWebProviderId(context) == 1870
                        || GtropyLocationApplication.getWebProviderId(context) == 1528)
                {
                    imageList.add(new VListAXNmenu(R.drawable.file_pod_new, "File P.O.D", "POD"));

                }

            } else {
                if (GtropyLocationApplication.getUserName(context).equalsIgnoreCase("jkdholpur")) {
                    imageList.add(new VListAXNmenu(R.drawable.file_pod_new, "File P.O.D", "POD"));

                }
            }

        }

        return imageList;
    }

    public static void assignMaps(FragmentActivity context) {
        SharedPreferences mactivityPrefs = Utility.GetSharedPreferences(context);

        mactivityPrefs.getBoolean("UserRole_GoldMaps", false);
    }

    /**
     * Returns a fixed six-entry list built from three icons, with weather and trends repeated; no
     * theme or preference is consulted.
     */
    public static ArrayList<VListAXNmenu> getMyMenuFleetGuru(FragmentActivity context) {
        final int MenuTrends = R.drawable.ic_trends;
        final int Weather = R.drawable.ic_cloudsss;
        final int Petrol = R.drawable.ic_gasstation;

        ArrayList<VListAXNmenu> imageList = new ArrayList<>();

        imageList.add(new VListAXNmenu(MenuTrends, context.getString(R.string.trends), "Trends"));
        imageList.add(new VListAXNmenu(Weather, context.getString(R.string.weather), "Weather"));
        imageList.add(new VListAXNmenu(Petrol, context.getString(R.string.petrol), "Petrol"));
        imageList.add(new VListAXNmenu(Weather, context.getString(R.string.weather), "Weather"));
        imageList.add(new VListAXNmenu(MenuTrends, context.getString(R.string.trends), "Trends"));
        imageList.add(new VListAXNmenu(Weather, context.getString(R.string.weather), "Weather"));

        return imageList;
    }

    /**
     * Returns three fixed entries, Info, Dialer and Share, always with the light-variant icons and
     * with no role checks.
     */
    public static ArrayList<VListAXNmenu> getMyMenuOfOptionsforNONGPS(FragmentActivity context) {
        ArrayList<VListAXNmenu> imageList = new ArrayList<>();
        SharedPreferences mactivityPrefs = Utility.GetSharedPreferences(context);

        imageList.add(new VListAXNmenu(R.drawable.ic_info_light, context.getString(R.string.info), "Info"));

        imageList.add(new VListAXNmenu(R.drawable.ic_dialer, context.getString(R.string.dialer), "Dialer"));
        imageList.add(new VListAXNmenu(R.drawable.ic_share, context.getString(R.string.share), "Share"));

        return imageList;
    }


    /**
     * Returns LiveMap, Playback and Info; any theme value other than 1 gets dark icons, theme 1
     * gets light ones.
     */
    public static ArrayList<VListAXNmenu> getMyMenuOfOptionsforUnion(FragmentActivity context) {
        ArrayList<VListAXNmenu> imageList = new ArrayList<>();
        if (GtropyLocationApplication.getThemenew(context) != 1) {
            imageList.add(new VListAXNmenu(R.drawable.ic_maps_dark, context.getString(R.string.livemap), "LiveMap"));
            imageList.add(new VListAXNmenu(R.drawable.ic_route_dark, context.getString(R.string.playback), "Playback"));
            imageList.add(new VListAXNmenu(R.drawable.ic_info_dark, context.getString(R.string.info), "Info"));
        } else {
            imageList.add(new VListAXNmenu(R.drawable.ic_maps, context.getString(R.string.livemap), "LiveMap"));
            imageList.add(new VListAXNmenu(R.drawable.ic_route, context.getString(R.string.playback), "Playback"));
            imageList.add(new VListAXNmenu(R.drawable.ic_info_light, context.getString(R.string.info), "Info"));
        }

        return imageList;
    }

    /**
     * Asks whether to show the map as clusters and then opens the radius dialog; either answer
     * leads to ShowTheKMRadiusDialog, with nearby always true.
     */
    public static void ShowTheConsentDialog(final LatLng myLoc, final VehicleInfo v, final boolean near, final FragmentActivity context){
        final Boolean nearby  = true;
        new AlertDialog.Builder(context)
                .setTitle(R.string.view_type)
                .setMessage(R.string.do_you_want_view_map_as_cluster)

                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" passes cluster = true and activity code 0.
                        ShowTheKMRadiusDialog(myLoc,v,near,0,context,nearby,true);
                    }
                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" passes cluster = false and activity code 1.
                        ShowTheKMRadiusDialog(myLoc,v,near,1,context,nearby,false);
                    }
                })
                .setIcon(R.drawable.switch50)
                .show();

    }

    /**
     * Shows a dialog asking for a radius and, on submit, starts OpenStreetMapActivity with the
     * given location, vehicle name, radius and flags as extras; Cancel only dismisses it.
     */
    public static void ShowTheKMRadiusDialog(final LatLng myLoc, VehicleInfo v, final boolean near,int _activity,
                                             final FragmentActivity context, final boolean nearby, final boolean cluster) {
        // The vehicle name is read once when the dialog opens, so the submit handler uses that
        // value.
        final String VehicleName = v.getVehicleName();
        final Dialog dialogForEnteringRadius = new Dialog(context);
        dialogForEnteringRadius.setContentView(R.layout.cutom_vicinity);
        dialogForEnteringRadius.setTitle(R.string.near_by_km_range);
        // The buttons are looked up after show, which works because setContentView has already
        // inflated the layout.
        dialogForEnteringRadius.show();

        final Button CancelKM, SubmitOk;
        CancelKM = (Button) dialogForEnteringRadius.findViewById(R.id.CancelKM);
        SubmitOk = (Button) dialogForEnteringRadius.findViewById(R.id.SubmitOk);

        CancelKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogForEnteringRadius.dismiss();
            }
        });

        SubmitOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText DialogBoxRadiusEditText = (EditText) dialogForEnteringRadius.findViewById(R.id.DialogBoxRadiusEditText);
                HideTheKeyboard(context);
                // The radius goes out as the raw text typed, possibly empty; nothing here checks
                // that it is a number.
                String radius = DialogBoxRadiusEditText.getText().toString();

                // Coordinates travel as strings, and StateCity is always empty from this path.
                Intent intent = new Intent(context,  OpenStreetMapActivity.class);
                intent.putExtra("MyLocLat", String.valueOf(myLoc.latitude));
                intent.putExtra("MyLocLng", String.valueOf(myLoc.longitude));
                intent.putExtra("VehName", VehicleName);
                intent.putExtra("StateCity", "");
                intent.putExtra("MyRadius", radius);
                intent.putExtra("NearBy", near);
                intent.putExtra("Near", nearby);
                intent.putExtra("cluster", cluster);
                context.startActivity(intent);
                // The dialog is dismissed only after startActivity, so a failed start leaves it
                // open.
                dialogForEnteringRadius.dismiss();
            }
        });

    }
    /**
     * Exceptions are logged and swallowed, so hiding the keyboard never interrupts the caller's
     * flow.
     */
    public static void HideTheKeyboard(FragmentActivity context){

        try {
            // Only hide when a view has focus
            View view = context.getCurrentFocus();
            if (view != null) {
                // Uses the focused view's window token; HIDE_NOT_ALWAYS leaves a keyboard shown
                // explicitly by the user open.
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){LogUtils.debug("hello exception", e.getMessage()+"");}
    }

    /**
     * Hides the keyboard through the given EditText's window token, so it works even when no view
     * currently holds focus.
     */
    public static void HideTheKeyboardEditText(FragmentActivity context, EditText editText) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {LogUtils.debug("hello exception", e.getMessage() + "");}

    }
    /**
     * Channel id used by getNotificationBuilder; the builder posts to this channel only, not the
     * siren one.
     */
    public static String CHANNEL_ID = "NotificationChannel";
    public static String CHANNEL_ID_SIREN = "NotificationChannel2";
    /**
     * Builds a notification whose text comes from msg split on "!!"; icon is decoded as the large
     * icon and big picture, while bigimage is the small-icon resource. Tapping opens a Tcom screen
     * chosen by notifyid.
     */
    public static NotificationCompat.Builder getNotificationBuilder(int notifyid, Context context, String msg, int icon, int bigimage) {
        String title = "", msg_body = "";
        String[] stringArray;

        // Without "!!" the whole message becomes the body under a fixed default title.
        if (msg.contains("!!")) {
            stringArray = msg.split("!!");
        } else {
            stringArray = new String[]{"FleetGuru", msg};
        }

        // Two parts give title and body, as in "Alert!!Fuel low". Three parts use the first and
        // third, so "A!!B!!C" shows title A and body C. Any other count leaves both empty; split
        // drops trailing empty parts, so "A!!" has one part.
        if (stringArray.length == 2) {
            title = stringArray[0];
            msg_body = stringArray[1];
        } else if (stringArray.length == 3) {
            title = stringArray[0];
            msg_body = stringArray[2];
        }

        NotificationCompat.Builder mBuilder;
        // The same bitmap serves as the large icon and the expanded big picture.
        Bitmap icon_pic = BitmapFactory.decodeResource(context.getResources(), icon);
        LogUtils.debug("--------- 1", "-------   " + notifyid +" --------------------------- ");
        {
            // setAutoCancel removes the notification once the user taps it.
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(icon_pic)
                    .setSmallIcon(bigimage)
                    .setContentTitle(title)
                    .setContentText(msg_body)
                    .setAutoCancel(true);


            // BigPictureStyle shows the bitmap when the notification is expanded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(icon_pic));
            }
        }
        Intent intent = null;
        // Ids 5011 and 5012 open the profile screen; every other id opens TcomActivity.
        if (notifyid == 5011 || notifyid == 5012) {
            intent = new Intent(context, TcomProfileActivity.class);
        } else {
            intent = new Intent(context, TcomActivity.class);
        }
        // CLEAR_TASK with SINGLE_TOP asks the launch to replace the existing task rather than
        // stack a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The id goes along as a string extra so the opened screen can tell which notification
        // launched it.
        intent.putExtra("TcomActivity_intent", "" + notifyid);
        LogUtils.debug("--------- 2", "-------   " + notifyid +" --------------------------- ");
        {
            // notifyid is the request code, so each id gets its own PendingIntent and
            // FLAG_UPDATE_CURRENT only refreshes extras of a matching id.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, notifyid, intent, pendingIntentUpdateCurrentFlag()));
            return mBuilder;
        }
    }

    /**
     * Loads url into the Fresco view with a 100 x 100 decode size; a null url leaves the view
     * unchanged, and the same view is returned for chaining.
     */
    public static SimpleDraweeView ChangeUserImage(SimpleDraweeView mImage, String url) {
        LogUtils.debug("url", url);
        if (url != null) {
            Uri Tempuri = Uri.parse(url);
            mImage.requestLayout();
            // FULL_FETCH allows a network download when the image is not cached; progressive
            // rendering shows partial JPEG scans while loading.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Tempuri).setProgressiveRenderingEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setResizeOptions(new ResizeOptions(100, 100)).build();
            // Passing the old controller lets Fresco reuse it instead of creating a new one;
            // tap-to-retry lets the user reload after a failure.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setTapToRetryEnabled(true).setOldController(mImage.getController()).build();
            mImage.setController(controller);
            mImage.setImageURI(Tempuri);
        }
        return mImage;
    }
    /**
     * Same as ChangeUserImage but decodes at 300 x 400, for larger image areas.
     */
    public static SimpleDraweeView ChangeUserImage2(SimpleDraweeView mImage, String url) {
        LogUtils.debug("url", url);
        if (url != null) {
            Uri Tempuri = Uri.parse(url);
            mImage.requestLayout();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Tempuri).setProgressiveRenderingEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setResizeOptions(new ResizeOptions(300, 400)).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setTapToRetryEnabled(true).setOldController(mImage.getController()).build();
            mImage.setController(controller);
            mImage.setImageURI(Tempuri);
        }
        return mImage;
    }

    /**
     * Returns the height of the bottom navigation bar as real display height minus usable height,
     * for example 2340 real and 2214 usable gives 126; no difference, or platforms before API 17,
     * give 0.
     */
    public static int getSoftButtonsBarSizePort(Activity activity) {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }
    /**
     * Uses the same height comparison but returns a fixed 30 when a difference exists and 0
     * otherwise, not a measured height.
     */
    public static int getSoftTopBarSizePort(Activity activity) {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return 30;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Shows a dialog for choosing a start and end date with optional times, then starts
     * DateWiseKMActivity with the vehicle's ids and name once the inputs pass the checks below.
     */
    public static void chooseStartandEndDateDialogBox(final Context context, final VehicleInfo vehicleInfo) {

        final Dialog dialogFordatewiseKM = new Dialog(context);
        dialogFordatewiseKM.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog window is fixed at 750 by 750 pixels with a transparent background, so the
        // layout draws its own frame.
        dialogFordatewiseKM.getWindow().setLayout(750, 750);
        dialogFordatewiseKM.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Theme 0 uses the dark layout and every other value the light one; both must define the
        // same view ids.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dialogFordatewiseKM.setContentView(R.layout.alertbox_for_datewisekm_dark);

        } else {
            dialogFordatewiseKM.setContentView(R.layout.alertbox_for_datewisekm_light);
        }

        final EditText startdate, enddate;
        final TextView starttime, endtime;
        startdate = (EditText) dialogFordatewiseKM.findViewById(R.id.startdate);
        enddate = (EditText) dialogFordatewiseKM.findViewById(R.id.endate);
        starttime = (TextView) dialogFordatewiseKM.findViewById(R.id.usingfor_start_time);
        endtime = (TextView) dialogFordatewiseKM.findViewById(R.id.usingfor_end_time);

        dialogFordatewiseKM.show();

        // Tapping a date field opens the date picker, which then chains to the time picker for the
        // paired time view.
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startdate, starttime, context);

            }
        });

        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(enddate, endtime, context);
            }
        });

        dialogFordatewiseKM.findViewById(R.id.submitdates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks use the tags, which showDatePicker sets to yyyy-MM-dd, not the
                // displayed text; a field never picked has a null tag.
                if (startdate.getTag() == null || startdate.getTag().toString().equalsIgnoreCase("") ||
                        enddate.getTag() == null || enddate.getTag().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, context.getString(R.string.text_start_date_or_end_date_should_not_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // When Validate.validToDate returns false for the two tags in yyyy-MM-dd form,
                    // a toast is shown and nothing starts.
                    if (!Validate.validToDate(startdate.getTag().toString(), enddate.getTag().toString(), "yyyy-MM-dd"))
                        Toast.makeText(context, R.string.text_start_date_should_not_greater_than_end_date, Toast.LENGTH_SHORT).show();
                    else {
                        // On the same day the times must also be ordered; on different days the
                        // times are not compared.
                        if (startdate.getTag().toString().trim().equalsIgnoreCase(enddate.getTag().toString().trim())) {

                            try {

                                // The displayed 24-hour texts are compared; the flow continues
                                // only when the end is strictly later. Text that does not parse as
                                // HH:mm throws ParseException, which is printed and leaves the
                                // dialog open.
                                if (comparetwoTimes(starttime.getText().toString(), endtime.getText().toString()) != 1) {
                                    // If either time tag is missing both are replaced with the
                                    // whole-day default, so the pair always holds two values
                                    // before being stored and sent.
                                    if (starttime.getTag() == null || endtime.getTag() == null) {
                                        starttime.setTag("00:01 AM - 23:59 PM");
                                        endtime.setTag("00:01 AM - 23:59 PM");

                                        GtropyLocationApplication.setHourAndMinutes(starttime.getTag().toString() + " - " + endtime.getTag().toString(), context);
                                    } else {
                                        GtropyLocationApplication.setHourAndMinutes(starttime.getTag().toString() + " - " + endtime.getTag().toString(), context);
                                    }

                                    // Extras carry the date tags, both time forms (tag with AM/PM
                                    // and plain text) and the vehicle's company id, web id and
                                    // name as strings.
                                    Intent dateCalanderActivitys = new Intent(context, DateWiseKMActivity.class);
                                    dateCalanderActivitys.putExtra("startdate", "" + startdate.getTag().toString());
                                    dateCalanderActivitys.putExtra("enddate", "" + enddate.getTag().toString());
                                    dateCalanderActivitys.putExtra("starttime", starttime.getTag().toString());
                                    dateCalanderActivitys.putExtra("endtime", endtime.getTag().toString());
                                    dateCalanderActivitys.putExtra("starttimetwo", starttime.getText().toString());
                                    dateCalanderActivitys.putExtra("endtimetwo", endtime.getText().toString());
                                    dateCalanderActivitys.putExtra("cid", String.valueOf(vehicleInfo.getCompanyId()));
                                    dateCalanderActivitys.putExtra("vehicleid", String.valueOf(vehicleInfo.getVehicleWebID()));
                                    dateCalanderActivitys.putExtra("vehicalname", String.valueOf(vehicleInfo.getVehicleName()));

                                    context.startActivity(dateCalanderActivitys);
                                    dialogFordatewiseKM.dismiss();


                                } else {
                                    Toast.makeText(context, R.string.text_start_time_should_not_greater_than_end__time, Toast.LENGTH_SHORT).show();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        } else {

                            // Different days: the same default-time rule and extras as the
                            // same-day path, without the time comparison.
                            if (starttime.getTag() == null || endtime.getTag() == null) {
                                starttime.setTag("00:01 AM - 23:59 PM");
                                endtime.setTag("00:01 AM - 23:59 PM");

                                GtropyLocationApplication.setHourAndMinutes(starttime.getTag().toString() + " - " + endtime.getTag().toString(), context);
                            } else {
                                GtropyLocationApplication.setHourAndMinutes(starttime.getTag().toString() + " - " + endtime.getTag().toString(), context);
                            }
                            Intent dateCalanderActivity = new Intent(context, DateWiseKMActivity.class);
                            dateCalanderActivity.putExtra("startdate", "" + startdate.getTag().toString());
                            dateCalanderActivity.putExtra("enddate", "" + enddate.getTag().toString());
                            dateCalanderActivity.putExtra("starttime", starttime.getTag().toString());
                            dateCalanderActivity.putExtra("endtime", endtime.getTag().toString());
                            dateCalanderActivity.putExtra("starttimetwo", starttime.getText().toString());
                            dateCalanderActivity.putExtra("endtimetwo", endtime.getText().toString());
                            dateCalanderActivity.putExtra("cid", String.valueOf(vehicleInfo.getCompanyId()));
                            dateCalanderActivity.putExtra("vehicleid", String.valueOf(vehicleInfo.getVehicleWebID()));
                            dateCalanderActivity.putExtra("vehicalname", String.valueOf(vehicleInfo.getVehicleName()));

                            context.startActivity(dateCalanderActivity);
                            dialogFordatewiseKM.dismiss();

                        }

                    }
                }

            }
        });
    }

    /**
     * Returns 0 when the end time is strictly after the start and 1 otherwise, so equal times
     * count as out of order; "09:30" to "10:00" gives 0 and "10:00" to "10:00" gives 1.
     */
    public static int comparetwoTimes(String startdate, String enddate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date1 = sdf.parse(startdate);
        Date date2 = sdf.parse(enddate);

        return date2.after(date1) ? 0 : 1;
    }


    /**
     * Opens a date picker on today's date that cannot pick a future day; the choice is written to
     * _fromdate as display text and as a tag, and a non-null starttime view then gets a time
     * picker.
     */
    public static void showDatePicker(final EditText _fromdate, final TextView starttime, final Context context) {
        Calendar mcurrentDate = Calendar.getInstance();
        int year, month, day;
        year = mcurrentDate.get(Calendar.YEAR);
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DATE);
        DatePickerDialog.OnDateSetListener da = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                DecimalFormat mFormat = new DecimalFormat("00");

                // DecimalFormat("00") zero-pads day and month; monthOfYear is zero-based, hence
                // +1.
                String updatedate = "" + mFormat.format(Double.valueOf(dayOfMonth));
                String updatemonth = mFormat.format(Double.valueOf(monthOfYear + 1)) + "-";
                String updateyear = (year + "-");
                _fromdate.setText(mFormat.format(Double.valueOf(dayOfMonth)) + "-" + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + year);

                // Picking 5 March shows "05-03-YYYY" but stores "YYYY-03-05" in the tag, which the
                // submit checks read.
                _fromdate.setTag(updateyear + updatemonth + updatedate);

                // The time picker opens straight after the date is set, so date and time are
                // chosen in one flow.
                if (starttime != null) {
                    showTimePicker(starttime, context);
                }


            }
        };

        // Create a new instance of DatePickerDialog
        final DatePickerDialog dialog;
        {
            dialog = new DatePickerDialog(context, da, year, month, day);
        }
        // The maximum is now, so only today and earlier days can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Like showDatePicker but without the time step; the selectable range depends on maxDays and
     * mindate.
     */
    public static void showDatePickerFromRange(final EditText _fromdate, String mindate, int maxDays, final Context context) {
        Calendar mcurrentDate = Calendar.getInstance();
        int year, month, day;
        year = mcurrentDate.get(Calendar.YEAR);
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DATE);
        DatePickerDialog.OnDateSetListener da = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                DecimalFormat mFormat = new DecimalFormat("00");

                String updatedate = "" + mFormat.format(Double.valueOf(dayOfMonth));
                String updatemonth = mFormat.format(Double.valueOf(monthOfYear + 1)) + "-";
                String updateyear = (year + "-");
                _fromdate.setText(mFormat.format(Double.valueOf(dayOfMonth)) + "-" + mFormat.format(Double.valueOf(monthOfYear + 1)) + "-" + year);

                _fromdate.setTag(updateyear + updatemonth + updatedate);
            }
        };

        // Create a new instance of DatePickerDialog
        final DatePickerDialog dialog;
        {
            dialog = new DatePickerDialog(context, da, year, month, day);
        }

        // Only the value 30 enables the range from mindate to 30 days after it; any other maxDays
        // means no minimum and today as the maximum.
        if (maxDays == 30) {
            // Selectable range starts at the given minimum date
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                // mindate must be "dd-MM-yyyy"; if it fails to parse, the calendar keeps the
                // current time, so the range becomes now to 30 days ahead.
                c.setTime(sdf.parse(mindate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, maxDays); // allow up to maxDays after the minimum date
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        } else {
            // For every other maxDays, future dates are blocked and there is no lower bound.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shortens a number with a suffix: below 1000 it is the whole number, otherwise the value
     * divided by its threshold, cut to one decimal. Examples: 1500 gives "1.5k", 250000 gives
     * "2.5L", 123456789 gives "12.3Cr", and 2000 gives "2.0k".
     */
    public static String formatvalue(double data) {
        // Double.MIN_VALUE, the smallest positive double, is shown as "1".
        if (data == Double.MIN_VALUE) return formatvalue(1);
        // Negative values are formatted by their magnitude, so the result carries no minus sign.
        if (data < 0) return "" + formatvalue(-data);
        // Below 1000 the value is cut to one decimal and then to an int, so 999.9 shows "999".
        if (data < 1000) return String.valueOf((int) doubleValueFormat(data)); //deal with easy case

        // Any value reaching here is at least 1000, so floorEntry always finds an entry.
        Map.Entry<Double, String> e = suffixes.floorEntry(data);
        Double divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold gives ten times the shown number: 1500 over 100 is
        // 15.
        double truncated = data / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        // Both branches divide truncated by ten in double arithmetic, giving value divided by
        // threshold, cut to one decimal; concatenating a double always prints a decimal part, as
        // in "2.0k".
        return hasDecimal ? (doubleValueFormat(truncated / 10d)) + suffix : (doubleValueFormat(truncated / 10)) + suffix;
    }

    public static double doubleValueFormat(double doubleval_) {
        // The result is parsed back with Double.parseDouble, so the pattern is formatted with
        // English symbols, keeping '.' as the decimal separator whatever the default locale.
        DecimalFormat decim = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // RoundingMode.DOWN truncates toward zero, so 2.97 becomes 2.9 and -2.97 becomes -2.9.
        decim.setRoundingMode(RoundingMode.DOWN);
        return Double.parseDouble(decim.format(doubleval_));
    }

    /**
     * Opens a time picker and writes the choice to _date twice: 24-hour "HH:mm" text for
     * comparisons and a 12-hour tag with AM or PM for the extras.
     */
    public static void showTimePicker(final TextView _date, final Context context) {
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0 to 11), so the dialog's initial hour is always
        // below 12.
        int hour = c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog
        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String AM_PM;
                DecimalFormat mFormat = new DecimalFormat("00");
                // The text keeps 24-hour form, so 14:05 shows "14:05" and comparetwoTimes can
                // parse it.
                _date.setText(String.valueOf(mFormat.format(Double.valueOf(hourOfDay))) + ":" + mFormat.format(Double.valueOf(minute)));

                // Only hours above 12 lose 12 and get PM; 14:05 becomes "02:05 PM", 12:30 stays
                // "12:30 AM" and 00:15 is "00:15 AM".
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";

                }

                _date.setTag(String.valueOf(mFormat.format(Double.valueOf(hourOfDay))) + ":" + mFormat.format(Double.valueOf(minute)) + " " + AM_PM);

            }
        };

        // The dialog follows the device's 12- or 24-hour setting; the stored text is 24-hour
        // either way.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, mTimeSetListener, hour, minute, android.text.format.DateFormat.is24HourFormat(context));
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    /**
     * Returns the number of days from dateFirst to dateLast, both "yyyy-MM-dd"; the 1st to the
     * 10th of a month gives 9, a later first date gives a negative count, and a parse failure
     * gives 0.
     */
    public static long gettotaldaybetweentwoDates(String dateFirst, String dateLast) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        long difference = 0;

        try {
            // Formatting to dd/MM/yyyy and parsing back keeps each date at local midnight, so the
            // subtraction covers whole days.
            Date date1 = myFormat.parse(myFormat.format(sdf1.parse(dateFirst)));
            Date date2 = myFormat.parse(myFormat.format(sdf1.parse(dateLast)));
            difference = date2.getTime() - date1.getTime();
            // TimeUnit.convert truncates, so any partial day in the difference is dropped.
            return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns the absolute gap between two "yyyy-MM-dd HH:mm:ss" values in whole days as text, so
     * 36 hours apart gives "1"; any failure returns an empty string.
     */
    public static String getDiffrenceBetweenTwoDateAndTime(String CurrentDate, String FinalDate) {
        String stringLinkHere = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf.parse(CurrentDate);
            Date date2 = sdf.parse(FinalDate);
            long difference = Math.abs(date1.getTime() - date2.getTime());
            // Integer division by the milliseconds in a day drops the remainder.
            long differenceDates = difference / (24 * 60 * 60 * 1000);

            String dayDifference = Long.toString(differenceDates);
            stringLinkHere = dayDifference;
            Log.e("HERE", "HERE: " + dayDifference);

        } catch (Exception exception) {

            Log.e("DIDN'T WORK", "exception " + exception);

        }
        return stringLinkHere;
    }

    /**
     * Turns "yyyy-MM-dd" into " dd MMM" with a leading space and default-locale month names, such
     * as " 05 Mar"; a parse failure returns null.
     */
    public static String convertDateFormate(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat(" dd MMM");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Input "dd-M-yyyy" accepts a one- or two-digit month, and the output zero-pads it, so
     * "05-3-YYYY" becomes "YYYY-03-05"; null on failure.
     */
    public static String convertDateFormate_DD_M_YYYY_TO_YYYY_MM_DD(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-M-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Same input rule, output "dd MMM yyyy" such as "05 Mar YYYY" with default-locale month names;
     * null on failure.
     */
    public static String convertDateFormate_DD_M_YYYY_TO_YYYY_MMM_DD(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-M-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Despite its name the output is day-month-year, "yyyy-MM-dd" to "dd-MM-yyyy"; null on
     * failure.
     */
    public static String convertDateFormateinMM_DD_YYYY(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Input must include milliseconds, "yyyy-MM-dd HH:mm:ss.SSS"; only the date part is kept, as
     * "dd-MM-yyyy", and null is returned on failure.
     */
    public static String convertDateFormateinMM_DD_YYYYbig(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Turns "yyyy-MM-dd" into "MMM-yyyy" with default-locale month names; null on failure.
     */
    public static String convertMonthYearFormate(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM-yyyy");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Turns "yyyy-MM-dd" into "dd-MMM-yyyy", for example "05-Mar-YYYY"; null on failure.
     */
    public static String convertDateMonthYearFormate(String startdate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(startdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Returns only the abbreviated month name of an "MM-yyyy" value, such as "Mar"; null on
     * failure.
     */
    public static String convertMonth(String mm_yyyy) {

        SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
        String output = null;
        try {
            output = sdf1.format(sdf.parse(mm_yyyy));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;

    }
    /**
     * Reads "MMM-yyyy" and returns just "MMM"; the month name must match the default locale for
     * the parse to work, otherwise null.
     */
    public static String convertMonth2(String mm_yyyy) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM-yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
        String output = null;
        try {
            output = sdf1.format(sdf.parse(mm_yyyy));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;

    }
    /**
     * Lists every date from startDate to endDate inclusive as "yyyy-MM-dd"; the 1st to the 3rd
     * gives three strings, an end before the start gives an empty list, and a bad input throws
     * ParseException to the caller.
     */
    public static ArrayList<String> listofDates(String startDate, String endDate) throws ParseException {
        List<Date> dates = new ArrayList<>();
        ArrayList<String> sendStrings = new ArrayList<>();

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate_temp = formatter.parse(startDate);
        Date endDate_tmp = formatter.parse(endDate);

        // The step is a fixed 86,400,000 milliseconds added to the start's epoch time.
        long interval = 24 * 1000 * 60 * 60; // 1 day in millis
        long endTime = endDate_tmp.getTime();
        long curTime = startDate_temp.getTime();
        // The loop uses <=, so the end date itself is included.
        while (curTime <= endTime) {

            dates.add(new Date(curTime));
            curTime += interval;
        }
        for (int i = 0; i < dates.size(); i++) {
            Date lDate = dates.get(i);
            String ds = formatter.format(lDate);
            sendStrings.add(ds);
            System.out.println(" Date is ..." + ds);
        }
        return sendStrings;
    }

    /**
     * Builds a KYC JSON body by string concatenation: company and individual fields, two text-data
     * arrays of pan/gst and pan/aadhar entries each marked with the AWS_PENDING level, a type with
     * spaces turned into underscores, and a bpcl user.
     */
    public static String getKycJson(String company_individual_type, String union_type, String company_panNUMBER, String company_gstNUMBER,
                                    String individual_panNUMBER_, String individual_adharNUMBER, String types, String bpcl_user) {


        // Only when both company numbers are null does company_text_data become the literal null;
        // if just one is null, the text "null" appears as that entry's Name.
        boolean noCompanyData = company_panNUMBER == null && company_gstNUMBER == null;
        String company_panNUMBER_ = noCompanyData ? "null," : "[{\"Name\":\"" + company_panNUMBER + "\",\"Status\":\"" + TcomStates.level(TcomStates.AWS_PENDING) + "\",\"Comment\":\" \",\"Type\":\"pan\"},";
        // The gst entry closes the company array; when noCompanyData is true it is empty because
        // "null," already ends the field.
        String company_gstNUMBER_ = noCompanyData ? "" : "{\"Name\":\"" + company_gstNUMBER + "\",\"Status\":\"" + TcomStates.level(TcomStates.AWS_PENDING) + " \",\"Comment\":\" \",\"Type\":\"gst\"}],";
        // Individual entries are always written, even when their numbers are null.
        String individual_panNUMBER_s = "[{\"Name\":\"" + individual_panNUMBER_ + "\",\"Status\":\"" + TcomStates.level(TcomStates.AWS_PENDING) + "\",\"Comment\":\" \",\"Type\":\"pan\"},";
        String individual_adharNUMBER_s = "{\"Name\":\"" + individual_adharNUMBER + "\",\"Status\":\"" + TcomStates.level(TcomStates.AWS_PENDING) + "\",\"Comment\":\" \",\"Type\":\"aadhar\"}],";

        // company_individual_type and union_type are inserted without quotes, so they must already
        // be JSON literals; a blank company value becomes null, and a null company_individual_type
        // throws at trim.
        String jsonString = "{ " +
                "\"company\":" + ((company_individual_type.trim().equalsIgnoreCase("") ? null : company_individual_type)) + "," +
                "\"individual\":" + union_type + "," +
                "\"company_text_data\":" +
                company_panNUMBER_ +
                company_gstNUMBER_ +
                "\"individual_text_data\":" +
                individual_panNUMBER_s +
                individual_adharNUMBER_s +
                "\"Type\":[{\"type\":\"" + types.replace(" ", "_") + "\"}]," +
                "\"Bpcl\":[{\"bpcluser\":\"" + bpcl_user + "\"}]" +
                "}";

        return jsonString;

    }

    public static void monthPickerRange(TextView textView, Context context) {

        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The holo light theme shows spinner columns, which is what lets the day column be hidden
        // so only month and year are picked.
        DatePickerDialog date = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
               // monthOfYear is zero-based, so March gives "3-YYYY" with no padding;
               // getStartDateofMonth still parses it because "MM" also accepts one digit.
               String output = (monthOfYear+1)+"-"+year;
               textView.setText(output);
                Log.e("startDate",""+getStartDateofMonth(output));

            }
        }, mYear, mMonth, mDay) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Hide the day column so only month and year can be picked
                View writeId = this.getDatePicker().findViewById(context.getResources().getIdentifier("day", "id", "android"));
                writeId.setVisibility(View.GONE);

            }
        };
        date.setTitle(context.getString(R.string.text_select_month_and_year));
        date.show();

    }

    /**
     * From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
     * added there; older versions get FLAG_UPDATE_CURRENT alone.
     */
    public static int pendingIntentUpdateCurrentFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }
}
