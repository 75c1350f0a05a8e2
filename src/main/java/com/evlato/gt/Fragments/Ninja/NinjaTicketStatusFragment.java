/*
 * Lets the user pick a from date, a to date and a ticket status, then fetches matching support
 * tickets from a remote service and lists them. Each calendar icon or date label sets
 * selectionType to 1 or 2 and opens a date picker. onDateSet uses that value to store the chosen
 * day both as display text and as a yyyy-MM-dd string in from_d or to_d. The submit button maps
 * the spinner text to a status code and calls getStatus, which sends the two stored strings
 * through Retrofit and parses the JSON reply into issue_list. setAdapter then shows the list or a
 * toast and hides the progress dialog.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.evlato.gt.Adapter.NinjaSupportAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.NinjaSupportVo;
import com.evlato.gt.apis.ApiList;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The fragment is its own listener for the bottom-sheet picker, so each picker built by
 * createdialog reports back to onDateSet here.
 */
public class NinjaTicketStatusFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    private static String ARG_PARAM1 = "param1";
    /**
     * Parsed forms of the chosen days; the request itself uses the yyyy-MM-dd strings in from_d
     * and to_d, which stay null until a date is picked.
     */
    public Date fromDate, toDate;
    String from_d, to_d;
    private ImageView fromcal, tocal, back;
    private TextView fromtxt, totext, timefromtxt, timetotxt;
    private RecyclerView recyclerView;
    private Context context;
    private List<NinjaSupportVo> issue_list;
    private Retrofit retrofit;
    /**
     * Base URL for the Retrofit client built in onCreateView; request paths come from ApiList.
     */
    private String url = "http://203.0.113.10/ninja/";
    private ProgressDialog dialog;
    private Button status;
    private List<String> types;
    /**
     * Maps each spinner label to the numeric status sent to the service: Pending 0, Completed 1,
     * All 2. Lookup is by label, so the display order in types need not match the codes.
     */
    private Map<String, Integer> typesMap;
    private Spinner spinner;
    private static String ARG_PARAM2 = "param2";
    /**
     * 1 means the next picked date is the from date and 2 the to date; onDateSet ignores any other
     * value, including the initial 0.
     */
    public int selectionType = 0;
    public NinjaTicketStatusFragment() {
        // Required empty public constructor
    }

    public static NinjaTicketStatusFragment newInstance(String param1, String param2) {
        NinjaTicketStatusFragment fragment = new NinjaTicketStatusFragment();
        LogUtils.debug("Raise Ticket","Here");
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captured when the fragment is constructed and overwritten on each date pick, so every new
     * picker opens on the last chosen day rather than today.
     */
    Calendar c = Calendar.getInstance();
    int startYear = c.get(Calendar.YEAR);
    int startMonth = c.get(Calendar.MONTH);
    int startDay = c.get(Calendar.DAY_OF_MONTH);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_status, container, false);
        // The call is handled as a raw ResponseBody and the JSON is parsed by hand in getStatus.
        retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(ScalarsConverterFactory.create()).build();
        context = getActivity();
        typesMap=new HashMap<>();
        issue_list = new ArrayList<>();
        fromcal = (ImageView) rootView.findViewById(R.id.calimg);
        fromtxt = (TextView) rootView.findViewById(R.id.calfromtxt);
        tocal = (ImageView) rootView.findViewById(R.id.caltoimg);
        totext = (TextView) rootView.findViewById(R.id.caltotxt);
        timefromtxt = (TextView) rootView.findViewById(R.id.timefromtxt);
        timetotxt = (TextView) rootView.findViewById(R.id.timetotxt);
        // One progress dialog shared by all requests; it is not cancelable, so the response
        // handlers must dismiss it or the screen stays blocked.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_ticket);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        status=(Button)rootView.findViewById(R.id.submit_ticket);
        back=(ImageView)rootView.findViewById(R.id.back);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
         types = new ArrayList<>();
        types.add("Completed");
        types.add("Pending");
        types.add("All");
        typesMap.put("Pending",0);
        typesMap.put("Completed",1);
        typesMap.put("All",2);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity().getApplicationContext(), R.layout.register_drop_down, types);
        dataAdapter.setDropDownViewResource(R.layout.register_drop_down_item);
        spinner.setAdapter(dataAdapter);
        // Preselects the last entry, All, so a submit without touching the spinner sends status 2.
        spinner.setSelection(types.size()-1);
        spinner.setSelected(true);
        spinner.setPrompt("Ticket Status");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Icons and date labels share the same logic in pairs; setting selectionType before
        // showing the picker is what routes the result to the right field.
        fromcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 1;
                DialogFragment newFragment = createdialog();
                newFragment.show(getFragmentManager(), "start_date_picker");

            }
        });
        tocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 2;
                DialogFragment newFragment = createdialog();
                newFragment.show(getFragmentManager(), "end_date_picker");

            }
        });
        fromtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 1;
                DialogFragment newFragment = createdialog();
                newFragment.show(getFragmentManager(), "start_date_picker");

            }
        });
        totext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideTheKeyboard();
                selectionType = 2;
                DialogFragment newFragment = createdialog();
                newFragment.show(getFragmentManager(), "end_date_picker");

            }
        });
         status.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 int st;

                 // Clearing the adapter and replacing issue_list before the request keeps a second
                 // submit from appending rows to the previous results.
                 recyclerView.setAdapter(null);
                 types=new ArrayList<>();
                 issue_list=new ArrayList<>();
                 // For example, choosing Pending gives st 0; the label text is the map key.
                 st=typesMap.get(spinner.getSelectedItem().toString());


                 // Checks the visible labels, which onDateSet fills at the same time as from_d and
                 // to_d.
                 if(!fromtxt.getText().toString().equals("") && !totext.getText().toString().equals("")){
                 dialog.show();
                 getStatus(st,from_d,to_d);
                 }
                 else {Toast.makeText(context, "Please enter the dates", Toast.LENGTH_SHORT).show();}
             }
         });
        return rootView;
    }

    /**
     * Hides the soft keyboard only when some view in the activity holds focus, using that view's
     * window token.
     */
    private void HideTheKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * The month argument is zero-based and passed unchanged to mdy_to_date, whose
     * GregorianCalendar also counts from zero; day 5, month 0 shows as 05-Jan followed by the year
     * and is sent as the year then -01-05.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        String fromstr, tostr;
        switch (selectionType) {
            case 1:
                fromDate = mdy_to_date(day, month, year);
                fromstr = date_to_str(fromDate, "dd-MMM-yyyy");
                from_d=date_to_str(fromDate,"yyyy-MM-dd");
                fromtxt.setText(fromstr);
                break;
            case 2:
                toDate = mdy_to_date(day, month, year);
                tostr = date_to_str(toDate, "dd-MMM-yyyy");
                to_d=date_to_str(toDate,"yyyy-MM-dd");
                totext.setText(tostr);
                break;
        }
    }
    /**
     * Builds a fresh bottom-sheet picker on each call, opened on startYear, startMonth and
     * startDay, with this fragment receiving the result.
     */
    private DialogFragment createdialog() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                this,
                startYear,
                startMonth,
                startDay
        );
        dialog.setHeaderTextColorSelected(0xFFFF4081);
        dialog.setHeaderTextColorUnselected(0x4AFF4081);
        dialog.setDayOfWeekHeaderTextColorSelected(0xFFFF4081);
        dialog.setDayOfWeekHeaderTextColorUnselected(0x4AFF4081);
        return dialog;
    }

    /**
     * Platform DialogFragment that opens the framework date picker on the stored day and applies
     * the pick with the same rules as the fragment's onDateSet; as a non-static inner class it
     * writes straight into the fragment's fields.
     */
    public class StartDatePicker extends android.app.DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new android.app.DatePickerDialog(getActivity(), this, startYear, startMonth, startDay);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;
            String fromstr, tostr;
            switch (selectionType) {
                case 1:
                    fromDate = mdy_to_date(day, month, year);
                    fromstr = date_to_str(fromDate, "dd-MMM-yyyy");
                    from_d=date_to_str(fromDate,"yyyy-MM-dd");
                    fromtxt.setText(fromstr);
                    break;
                case 2:
                    toDate = mdy_to_date(day, month, year);
                    tostr = date_to_str(toDate, "dd-MMM-yyyy");
                    to_d=date_to_str(toDate,"yyyy-MM-dd");
                    totext.setText(tostr);
                    break;
            }
        }
    }

    public class StartDatePickerNew extends android.app.DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Returns a bottom-sheet picker bounded from the current moment to ten years later,
         * reporting to this inner class instead of the fragment.
         */
        public DialogFragment createDialog() {
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = DatePickerDialog.newInstance(
                    this,
                    startYear,
                    startMonth,
                    startDay
            );
            Calendar mindate = Calendar.getInstance();

            dialog.setMinDate(mindate);

            Calendar maxdate = Calendar.getInstance();
            maxdate.add(Calendar.YEAR, 10);

            dialog.setMaxDate(maxdate);
            dialog.setYearRange(1970, 2032);
            return dialog;
        }

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;

            String fromstr, tostr;
            switch (selectionType) {
                case 1:
                    fromDate = mdy_to_date(day, month, year);
                    fromstr = date_to_str(fromDate, "dd-MMM-yyyy");
                    from_d=date_to_str(fromDate,"yyyy-MM-dd");
                    fromtxt.setText(fromstr);
                    break;
                case 2:
                    toDate = mdy_to_date(day, month, year);
                    tostr = date_to_str(toDate, "dd-MMM-yyyy");
                    to_d=date_to_str(toDate,"yyyy-MM-dd");
                    totext.setText(tostr);
                    break;
            }
        }
    }

    /**
     * Month is zero-based and GregorianCalendar is lenient by default, so out-of-range values roll
     * over, e.g. day 32 of month 0 becomes the first of February.
     */
    public Date mdy_to_date(int day, int month, int year) {
        return new GregorianCalendar(year, month, day).getTime();
    }

    /**
     * Takes a one-based month, e.g. 1 gives the first name in the default locale's month list,
     * unlike the zero-based values the pickers deliver.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Locale.ENGLISH keeps month abbreviations such as Jan the same whatever the device language;
     * a new formatter per call means no SimpleDateFormat is shared.
     */
    public String date_to_str(java.util.Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(date);
    }
    /**
     * Sends the from_d and to_d fields together with the saved credentials, user and company ids
     * and the status code; Retrofit on Android delivers the callbacks on the main thread, which
     * the UI calls below depend on.
     */
    private void getStatus(int status,String fromdate,String toDate){
        LogUtils.debug("Ticket Date","from > "+from_d+"to >"+to_d);
        retrofit.create(ApiList.class).gettickets(GtropyLocationApplication.getUserName(context),GtropyLocationApplication.getPassword(context), String.valueOf(GtropyLocationApplication.getWebUserId(context)),String.valueOf(GtropyLocationApplication.getWebCompanyId(context)),status,from_d,"1028",to_d).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.debug("NinjaTicket","url is >>"+call.request().url()+" "+response);
                try {
                    // Retrofit leaves the body null for non-success HTTP codes, so this branch
                    // only hides the progress dialog and shows nothing.
                    if (response.body() == null) {
                        dialog.dismiss();
                        return;
                    }
                    String resp=response.body().string();
                    LogUtils.debug("NinjaTicket","response ?"+resp );
                    JSONObject object=new JSONObject(resp);
                    // Expects an object whose Table array holds one row per ticket; a missing key
                    // or field throws JSONException, which hides the dialog and leaves the list
                    // unshown.
                    JSONArray array=object.getJSONArray("Table");
                    for(int i=0;i<array.length();i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        NinjaSupportVo vo = new NinjaSupportVo();
                        vo.setID(object2.getInt("ID"));
                        vo.setDetails(object2.getString("Details"));
                        // Keeps only the text before the first space, so an entry time written as
                        // date then time shows just the date; with no space the whole string is
                        // kept.
                        String[] tmp=object2.getString("Entrytime").split(" ");
                        LogUtils.debug("Ninja Ticket","time ?"+tmp[0]);
                        vo.setEntrytime(tmp[0]);
                        vo.setIssue(object2.getString("Type1"));
                        vo.setStatus(object2.getInt("Completed"));
                        vo.setRemarks(object2.getString("Remark"));
                        issue_list.add(vo);
                    }
                    LogUtils.debug("Ninja","issue_list size ?"+issue_list.size());
                    // On this path setAdapter is what dismisses the progress dialog.
                    setAdapter();
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.debug("NinjaTicket","url is >>"+call.request().url());
                // Network failures only log the URL and hide the dialog; no message is shown to
                // the user.
                dialog.dismiss();
            }
        });
    }
    /**
     * An empty reply shows a toast instead of an adapter; in both branches the progress dialog is
     * dismissed last.
     */
    private void setAdapter(){
        if(issue_list!=null && issue_list.size()!=0) {
            recyclerView.setAdapter(new NinjaSupportAdapter(context, issue_list));
        }
        else{
            Toast.makeText(context, "No issues ", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
