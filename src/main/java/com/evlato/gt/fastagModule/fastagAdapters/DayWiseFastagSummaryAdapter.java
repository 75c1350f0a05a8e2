/*
 * Builds one card for each vehicle in listOfVehicleName, showing the vehicle name, the sum of its
 * toll amounts and two seven-column grids. onBindViewHolder keeps the entries of
 * listOfDailyWiseFastag that belong to the card's vehicle and turns each into a WeekCalenderModel
 * of short weekday, two-digit day and amount. That list feeds a WeekDaysNameAdapter for the header
 * row and a WeeklyCalender for the day cells. Weekdays are worked out in the year taken from
 * selectedMonthYear, and binding and the item count use fields that only the first constructor
 * sets.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.fastagModule.fastagDashdoardClasses.DayWiseFastagSummaryModel;
import com.evlato.gt.fastagModule.fastagModelClasses.DailyWiseFastagModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleNameAndTagIdModel;
import com.evlato.gt.fastagModule.fastagModelClasses.WeekCalenderModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DayWiseFastagSummaryAdapter extends RecyclerView.Adapter<DayWiseFastagSummaryAdapter.ViewHolder> {
    public Context context;
    public ArrayList<DailyWiseFastagModel> listOfDailyWiseFastag;

    public ArrayList<DayWiseFastagSummaryModel.Success> listdata;
    public ArrayList<Date> dates;
    public int monthInteger;
    public ArrayList<VehicleNameAndTagIdModel> listOfVehicleName;
    public ArrayList<String> distingList;
    /**
     * Short weekday names starting with Sunday, handed to each WeekDaysNameAdapter.
     */
    public String[] weekNameThreeDigi = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Read only through split("-")[1], which is used as the year, so the value needs a dash with
     * the year after it.
     */
    public String selectedMonthYear;

    public DayWiseFastagSummaryAdapter(Context applicationContext, ArrayList<DailyWiseFastagModel> listOfDailyWiseFastag, ArrayList<VehicleNameAndTagIdModel> listOfVehicleName, int monthInteger, String selectedMonthYear) {
        this.context = applicationContext;
        this.listOfDailyWiseFastag = listOfDailyWiseFastag;
        this.monthInteger = monthInteger;
        this.listOfVehicleName = listOfVehicleName;
        this.selectedMonthYear = selectedMonthYear;

    }

    /**
     * Sets listdata, dates and distingList instead of the vehicle and transaction lists, so
     * listOfVehicleName, listOfDailyWiseFastag and selectedMonthYear stay null.
     */
    public DayWiseFastagSummaryAdapter(Context context, ArrayList<DayWiseFastagSummaryModel.Success> listdata, ArrayList<Date> datess, ArrayList<String> distingList, int monthInteger) {
        this.context = context;
        this.listdata = listdata;
        this.dates = datess;
        this.distingList = distingList;
        this.monthInteger = monthInteger;
    }

    @Override
    public DayWiseFastagSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A getThemenew result of 0 picks the dark row layout; any other value picks the light
        // one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daywise_fastag_summary_dark, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daywise_fastag_summary_light, parent, false);
        }
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleName;
        public RecyclerView horizontalCalendarView, weeklyDays;
        public TextView totalAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicleName = itemView.findViewById(R.id.vehicle_name);
            horizontalCalendarView = itemView.findViewById(R.id.week_recycler);
            weeklyDays=itemView.findViewById(R.id.week_recycler_days);
            totalAmount = itemView.findViewById(R.id.total_amts);
        }
    }


    @Override
    public void onBindViewHolder(DayWiseFastagSummaryAdapter.ViewHolder holder, int position) {
        holder.vehicleName.setText(listOfVehicleName.get(position).vehicleName);
        ArrayList<WeekCalenderModel> list = new ArrayList<>();

        ArrayList<String> list1 = new ArrayList<>();
        list.clear();
        list1.clear();
        double total = 0;
        ArrayList<Double> doubles = new ArrayList<>();
        for (DailyWiseFastagModel e : listOfDailyWiseFastag) {
            // A transaction counts for this card only if the card's vehicle name is non-empty and
            // both name and tag id match case-insensitively, so a vehicle listed with two tag ids
            // gets a separate total for each.
            if (!listOfVehicleName.get(position).getVehicleName().isEmpty() && listOfVehicleName.get(position).getVehicleName().equalsIgnoreCase(e.getVehicleName()) && listOfVehicleName.get(position).getTagId().equalsIgnoreCase(e.getTagId())) {
                // Amounts are strings parsed with Double.parseDouble, so a non-numeric amount
                // throws NumberFormatException and stops the bind; amounts "100" and "50.5" give a
                // total of 150.5.
                total = total + Double.parseDouble(e.getAmount());
                list.add(new WeekCalenderModel(converToWeekDays(e.getDate()), converToSingleDay(e.getDate()), e.getAmount()));
            }
        }

        try {
          // Takes the first date of the whole transaction list, not of this vehicle, so
          // listOfDailyWiseFastag must not be empty or get(0) throws IndexOutOfBoundsException.
          ArrayList<String > list2 = utils.listofDates1(listOfDailyWiseFastag.get(0).getDate(), selectedMonthYear.split("-")[1]);

            WeekDaysNameAdapter adapter = new WeekDaysNameAdapter (context, list,weekNameThreeDigi,list2);

            GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 7);
            linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.weeklyDays .setLayoutManager(linearLayoutManager);
            holder.weeklyDays .setAdapter(adapter);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // String.valueOf of a double keeps a decimal part, so a total of 150 shows as 150.0 after
        // the currency sign.
        holder.totalAmount.setText("\u20b9" + String.valueOf(total));
        // The day grid gets the same filtered list as the header, plus the month number, the
        // vehicle name and the selected month-year.
        WeeklyCalender adapter = new WeeklyCalender(context, list, monthInteger, listOfVehicleName.get(position).vehicleName, selectedMonthYear);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 7);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.horizontalCalendarView.setLayoutManager(linearLayoutManager);
        holder.horizontalCalendarView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats a Date with the yyyy-MM-dd pattern and English locale.
     */
    private String converToDates(Date date) {
        SimpleDateFormat removeFormt = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        return removeFormt.format(date);
    }

    /**
     * Input is a day and short month such as "05 Mar". The selected month's year is appended
     * before parsing, so the result is the weekday that date falls on in that year. If parsing
     * fails, d stays null and formatting throws.
     */
    private String converToWeekDays(String date) {
        SimpleDateFormat removeFormt1 = new SimpleDateFormat("dd MMM yyyy",
                Locale.ENGLISH);
        Date d = null;
        try {
            d = removeFormt1.parse(date + " " + selectedMonthYear.split("-")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat removeFormt = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String threeDletters = removeFormt.format(d).substring(0, 3);
        return threeDletters;
    }

    /**
     * Parses a day and short month, like the input of converToWeekDays, and returns only the day
     * as two digits; the pattern has no year, so the parsed year does not change the result.
     */
    private String converToSingleDay(String date) {
        SimpleDateFormat removeFormt1 = new SimpleDateFormat("dd MMM",
                Locale.ENGLISH);
        Date d = null;
        try {
            d = removeFormt1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat removeFormt = new SimpleDateFormat("dd", Locale.ENGLISH);
        String threeDletters = removeFormt.format(d);
        return threeDletters;
    }


    /**
     * Pads to at least two digits: 7 becomes "07", while 123 stays "123".
     */
    private String convertTwoDigit(int n) {
        DecimalFormat formatter = new DecimalFormat("00");
        String output = formatter.format(n);
        return output;
    }

    @Override
    public int getItemCount() {
        return listOfVehicleName.size();
    }


    /**
     * Returns the first ten characters; a shorter string makes substring throw, and the catch then
     * returns the input unchanged, as it does for null.
     */
    private String seprateDate(String date) {
        try {
            date = date.substring(0, 10);
        } catch (Exception e) {
        }
        return date;
    }
}
