/*
 * Downloads four reference lists from the server and stores them in the local database, one after
 * another. Starting the service runs BodyPaintApi, and each task's onPostExecute decides whether
 * to launch the next, giving the order body paint, authorised dealers, RTO consultants,
 * second-hand dealers. Every request POSTs the stored user name and password, expects a JSON
 * array, turns each element into a model object and saves it through DatabaseContentHelper. The
 * three later steps are each gated by their own last-update timestamp read and written through
 * Utility and checked by a getTimeShift method. A null result or a too-recent timestamp ends the
 * chain at that step.
 */
package com.evlato.gt.Services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.AuthDealers;
import com.evlato.gt.Vo.BodyPaint;
import com.evlato.gt.Vo.RTOConsultant;
import com.evlato.gt.Vo.SecondHandDealer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started, never bound: the lifecycle methods only log and kick off the task chain, and all
 * fetching and storing happens in the AsyncTask subclasses below.
 */
public class ServiceForApi extends Service {
    private static String TAG = "service test";
    String date;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.debug(TAG, "Service started");
        // Every start begins a fresh chain. Body paint data is fetched with no timestamp check,
        // and the later steps are decided in BodyPaintApi.onPostExecute.
        new BodyPaintApi().execute();
    }

    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "ServiceApi destroyed");
    }

    /**
     * Returns true when the second-hand dealer timestamp is at least 1,440,000 ms old (24 * 60 *
     * 1000, which is 24 minutes). Both times have minute precision because the current time is
     * formatted and parsed back with the same pattern. Example: stored 10:00, now 10:23:59
     * truncates to 10:23, so the difference is 1,380,000 and the result is false. At 10:24 the
     * difference reaches 1,440,000 and the result is true.
     */
    private boolean getTimeShiftSecond() {
        String dtStart = Utility.getlastupdatetimeSecond(this.getBaseContext());
        // Must match the string written by currentUpdateTime. Numeric parsing also accepts the
        // unpadded day, month and hour it writes.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dtStart);

            String currentT = format.format(new Date());
            d2 = format.parse(currentT);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // in milliseconds
        long diff = d1.getTime();

        long currentTime = (d2.getTime() - diff);

        return currentTime >= 24 * 60 * 1000L;

    }

    /**
     * Same minute-precision 1,440,000 ms comparison as getTimeShiftSecond, against the RTO
     * timestamp. AuthDealersApi.onPostExecute uses it to decide whether RTOConsultantApi runs.
     */
    private boolean getTimeShiftRto() {
        String dtStart = Utility.getlastupdatetimeRto(this.getBaseContext());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dtStart);

            String currentT = format.format(new Date());
            d2 = format.parse(currentT);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // in milliseconds
        long diff = d1.getTime();

        long currentTime = (d2.getTime() - diff);

        return currentTime >= 24 * 60 * 1000L;

    }

    /**
     * Same comparison against the authorised-dealer timestamp. BodyPaintApi.onPostExecute uses it
     * to decide whether AuthDealersApi runs.
     */
    private boolean getTimeShiftAuth() {
        String dtStart = Utility.getlastupdatetimeAuth(this.getBaseContext());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dtStart);

            String currentT = format.format(new Date());
            d2 = format.parse(currentT);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // in milliseconds
        long diff = d1.getTime();

        long currentTime = (d2.getTime() - diff);

        return currentTime >= 24 * 60 * 1000L;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    /**
     * Builds the timestamp string stored by the set-last-update calls, in the "dd/MM/yyyy HH:mm"
     * layout the getTimeShift methods parse.
     */
    private String currentUpdateTime() {
        Calendar c = Calendar.getInstance();
        String minute = c.get(Calendar.MINUTE) + "";
        if (minute.length() == 1) {
            minute = ("0" + minute);
        }
        // Calendar.MONTH is zero-based, hence the + 1. Only the minute is zero-padded, so hour 9
        // and minute 5 give "9:05", and day and month stay unpadded.
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + minute;
    }

    /**
     * First step of the chain. It fetches and stores body paint entries and then decides whether
     * authorised dealers are due.
     */
    private class BodyPaintApi extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            LogUtils.debug("BodyPaint Api", "Started--");

        }

        @Override
        protected void onPostExecute(String result) {
            // Null means the request, the read or the JSON parsing failed in doInBackground.
            // Returning here skips every later step for this run.
            if (result == null) {
                return;
            }

            // A stored timestamp means a previous run happened, so the elapsed-time rule applies.
            // An empty one is treated as a first run below.
            if (!Utility.getlastupdatetimeAuth(getBaseContext()).isEmpty()) {
                if (!getTimeShiftAuth()) {
                    // Too recent: nothing is launched, so RTO consultants and second-hand dealers
                    // are skipped for this run as well, whatever their own timestamps say.
                    LogUtils.debug("Auth got The", "Old Data");

                } else {
                    LogUtils.debug("Auth got The", "New Data");
                    // The timestamp is written before the fetch starts, so a fetch that later
                    // fails still restarts the 24-minute interval.
                    Utility.setlastupdateTimeAuth(getBaseContext(), currentUpdateTime());
                    new AuthDealersApi().execute();
                }
            } else {

            // First run: builds the same string as currentUpdateTime inline, stores it, and
            // fetches authorised dealers unconditionally.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            String minute = c.get(Calendar.MINUTE) + "";
            int second = c.get(Calendar.SECOND);
            if (minute.length() == 1) {
                minute = ("0" + minute);
            }
            String date = day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minute;
            LogUtils.debug(date, "date");
            Utility.setlastupdateTimeAuth(getBaseContext(), date);
            new AuthDealersApi().execute();
            String lastupdatetime = Utility.getlastupdatetimeAuth(getBaseContext());
            LogUtils.debug("time Auth", lastupdatetime);
            }
        }


        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb;


            InputStream inputStream = null;

            String line = "";
            sb = new StringBuilder();
            // http post
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/tcommerce/getbodypaint/");

                // Form-encoded body. Both values are URL-encoded as UTF-8, so special characters
                // in the credentials do not break the "usr=...&pwd=..." pairs.
                String urlParameters = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8")
                        + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(getBaseContext()), "UTF-8");

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.connect();

                // The request body is written and closed before the response is requested.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                // Lines are concatenated without separators. That is harmless for the JSON parsed
                // below.
                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                }


                try {
                    reader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));

                e.printStackTrace();
                return null;
            } finally {
                // Runs on both success and failure, so the stream and connection are handed to
                // Utility.closeResponse either way.
                Utility.closeResponse(inputStream, conn);
            }

            // making result a json array


            try {
                // A body that is not a JSON array throws JSONException here and leads to a null
                // result.
                JSONArray jArray = new JSONArray(sb.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    // getInt and getString throw JSONException when a key is missing or
                    // unconvertible. The task then returns null, but rows saved for earlier
                    // elements stay in the database.
                    int ID = json.getInt("ID");
                    int StateID = json.getInt("StateID");
                    String dealername = json.getString("DealerName");
                    String address = json.getString("Address");
                    String city = json.getString("City");
                    String state = json.getString("State");
                    String stateCode = json.getString("StateCode");
                    String zone = json.getString("Zone");
                    String mobileNo = json.getString("MobileNo");
                    String landLineNo = json.getString("LandlineNo");
                    String work = json.getString("Work");
                    String modifyDate = json.getString("Modify_Date");
                    BodyPaint bodyPaint = new BodyPaint(ID, StateID, dealername, address, city, state, stateCode, zone, mobileNo, landLineNo
                            , work, modifyDate);
                    DatabaseHandler.getInstance(getBaseContext());
                    // A new helper is created for every element, and each body paint entry is
                    // passed to addBodyPaint as it is parsed.
                    DatabaseContentHelper db = new DatabaseContentHelper(getBaseContext());
                    db.addBodyPaint(bodyPaint);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }


            try {
                // Blocks this background thread for 60 seconds after storing, which also delays
                // onPostExecute. The next request in the chain therefore starts at least a minute
                // later. An interruption is only logged and the task still completes.
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A non-null body tells onPostExecute that the fetch succeeded.
            return sb.toString();
        }
    }


    /**
     * Last step of the chain. doInBackground always ends by returning null, and onPostExecute only
     * logs, so nothing is launched after it.
     */
    private class SecondHandDealerApi extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            LogUtils.debug("In Api", "SecondHandDealerApi");


        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug("SecondHandDealer Api", "Started--");

        }


        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb;


            InputStream inputStream = null;

            String line = "";
            sb = new StringBuilder();
            // http post
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/tcommerce/getsecondhanddealer/");

                String urlParameters = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8")
                        + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(getBaseContext()), "UTF-8");

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.connect();

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                }


                try {
                    reader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));

                e.printStackTrace();
                return null;
            } finally {
                Utility.closeResponse(inputStream, conn);
            }

            // making result a json array


            try {
                JSONArray jArray = new JSONArray(sb.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    int ID = json.getInt("ID");
                    int StateID = json.getInt("StateID");
                    String dealername = json.getString("DealerName");
                    String address = json.getString("Address");
                    String city = json.getString("City");
                    String state = json.getString("State");
                    String stateCode = json.getString("StateCode");
                    String zone = json.getString("Zone");
                    String mobileNo = json.getString("MobileNo");
                    String landLineNo = json.getString("LandlineNo");

                    String modifyDate = json.getString("Modify_Date");
                    SecondHandDealer secondHandDealer = new SecondHandDealer(ID, StateID, dealername, address, city, state, stateCode, zone, mobileNo, landLineNo
                            , modifyDate);
                    DatabaseHandler.getInstance(getBaseContext());
                    DatabaseContentHelper db = new DatabaseContentHelper(getBaseContext());
                    db.addSecondHandDealer(secondHandDealer);
                }
            } catch (JSONException e) {
                // Unlike the other tasks, a parse error here is only logged. Elements stored
                // before it remain, and the result is null either way.
                e.printStackTrace();
            }


            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Always null, whether or not the download and storing succeeded.
            return null;
        }
    }

    /**
     * Third step. It fetches and stores RTO consultants, then decides whether second-hand dealers
     * are due using their own timestamp.
     */
    private class RTOConsultantApi extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            LogUtils.debug("RTOConsultant Api", "Started--");

        }

        @Override
        protected void onPostExecute(String result) {
            // A failed RTO fetch ends the chain before second-hand dealers are considered.
            if (result == null) {
                return;
            }

            if (!Utility.getlastupdatetimeSecond(getApplicationContext()).isEmpty()) {
                // Too recent: second-hand dealers are not fetched this run.
                if (!getTimeShiftSecond()) {
                    LogUtils.debug("Second got The", "Old Data");

                } else {
                    LogUtils.debug("Second got The", "New Data");
                    // As in the other tasks, the timestamp is updated before the fetch runs, not
                    // after it succeeds.
                    Utility.setlastupdateTimeSecond(getBaseContext(), currentUpdateTime());
                    new SecondHandDealerApi().execute();
                }
            } else {
                // First run with no stored second-hand timestamp: store the current time and fetch
                // unconditionally.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                String minute = c.get(Calendar.MINUTE) + "";
                int second = c.get(Calendar.SECOND);
                if (minute.length() == 1) {
                    minute = ("0" + minute);
                }
                String date = day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minute;
                LogUtils.debug(date, "date");
                Utility.setlastupdateTimeSecond(getBaseContext(), date);
                new SecondHandDealerApi().execute();
                String lastupdatetime = Utility.getlastupdatetimeSecond(getBaseContext());
                LogUtils.debug("time Second", lastupdatetime);
            }
        }


        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb;


            InputStream inputStream = null;

            String line = "";
            sb = new StringBuilder();
            // http post
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/tcommerce/getrtoconsultant/");

                String urlParameters = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8")
                        + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(getBaseContext()), "UTF-8");

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.connect();

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                }


                try {
                    reader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));

                e.printStackTrace();
                return null;
            } finally {
                Utility.closeResponse(inputStream, conn);
            }

            // making result a json array


            try {
                // Each element needs every key read below, including Timing and TimeCode, or the
                // whole task returns null.
                JSONArray jArray = new JSONArray(sb.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    int ID = json.getInt("ID");
                    int StateID = json.getInt("StateID");
                    String consultantName = json.getString("ConsultantName");
                    String address = json.getString("Address");
                    String city = json.getString("City");
                    String state = json.getString("State");
                    String stateCode = json.getString("StateCode");
                    String zone = json.getString("Zone");
                    String mobileNo = json.getString("MobileNo");
                    String landLineNo = json.getString("LandlineNo");
                    String timing = json.getString("Timing");
                    String timeCode = json.getString("TimeCode");
                    String modifyDate = json.getString("Modify_Date");
                    RTOConsultant rtoConsultant = new RTOConsultant(ID, StateID, consultantName, address, city, state, stateCode, zone, mobileNo, landLineNo
                            , timing, timeCode, modifyDate);
                    DatabaseHandler.getInstance(getBaseContext());
                    DatabaseContentHelper db = new DatabaseContentHelper(getBaseContext());
                    db.addRTOConsultant(rtoConsultant);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }


            try {
                // Same 60-second hold as the other tasks before the result reaches onPostExecute.
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }


    /**
     * Second step. It fetches and stores authorised dealers, then decides whether RTO consultants
     * are due using the RTO timestamp.
     */
    private class AuthDealersApi extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            LogUtils.debug("AuthDealers Api", "Started--");

        }

        @Override
        protected void onPostExecute(String result) {
            // A failed dealer fetch also prevents the RTO and second-hand steps.
            if (result == null) {
                return;
            }

            if (!Utility.getlastupdatetimeRto(getBaseContext()).isEmpty()) {
                // Too recent: RTO consultants, and therefore second-hand dealers, are skipped this
                // run.
                if (!getTimeShiftRto()) {
                    LogUtils.debug("RTO got The", "Old Data");

                } else {
                    LogUtils.debug("RTO got The", "New Data");
                    Utility.setlastupdateTimeRto(getBaseContext(), currentUpdateTime());
                    new RTOConsultantApi().execute();
                }
            } else {
                // First run with no stored RTO timestamp: store the current time and fetch RTO
                // consultants unconditionally.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                String minute = c.get(Calendar.MINUTE) + "";
                int second = c.get(Calendar.SECOND);
                if (minute.length() == 1) {
                    minute = ("0" + minute);
                }
                String date = day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minute;
                Utility.setlastupdateTimeRto(getBaseContext(), date);
                new RTOConsultantApi().execute();
                String lastupdatetime = Utility.getlastupdatetimeRto(getBaseContext());
                LogUtils.debug("time rto", lastupdatetime);
            }
        }


        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb;


            InputStream inputStream = null;

            String line = "";
            sb = new StringBuilder();
            // http post
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Gtropy.Url_Path + "axestrack/tcommerce/getauthdealers/");

                String urlParameters = "usr=" + URLEncoder.encode(GtropyLocationApplication.getUserName(getBaseContext()), "UTF-8")
                        + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(getBaseContext()), "UTF-8");

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.connect();

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));

                while ((line = reader.readLine()) != null) {

                    sb.append(line);
                }


                try {
                    reader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {
                LogUtils.debug("Error", String.valueOf(e));

                e.printStackTrace();
                return null;
            } finally {
                Utility.closeResponse(inputStream, conn);
            }

            // making result a json array


            try {
                JSONArray jArray = new JSONArray(sb.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    // Twenty-three keys are required per element. A single missing one, for
                    // example FAX or Email_Id, aborts the rest of the array and nulls the result.
                    int ID = json.getInt("ID");
                    int StateID = json.getInt("StateID");
                    String dealerName = json.getString("DealerName");
                    String address = json.getString("Address");
                    String city = json.getString("City");
                    String workShopAdd = json.getString("WorkshopAddress");
                    String workShopCity = json.getString("WorkshopCity");
                    String state = json.getString("State");
                    String stateCode = json.getString("StateCode");
                    String zone = json.getString("Zone");
                    String mobileNo = json.getString("MobileNo");
                    String landlineNo = json.getString("LandlineNo");
                    String emailId = json.getString("Email_Id");
                    String faxNo = json.getString("FAX");
                    String contactPerson = json.getString("ContactPerson");
                    String servicePerson = json.getString("ServicePerson");
                    String servicePersonMobileNo = json.getString("ServiceMobileNo");
                    String salesPerson = json.getString("SalesPerson");
                    String salesPersonNo = json.getString("SalesMobileNo");
                    String work = json.getString("Work");
                    String code = json.getString("Code");
                    String authoriseType = json.getString("AuthoriseType");
                    String modifyDate = json.getString("Modify_Date");
                    AuthDealers authDealers = new AuthDealers(ID, StateID, dealerName, address, city, workShopAdd, workShopCity, state,
                            stateCode, zone, mobileNo, landlineNo, emailId, faxNo, contactPerson, servicePerson, servicePersonMobileNo,
                            salesPerson, salesPersonNo, work, code, authoriseType,
                            modifyDate);
                    DatabaseHandler.getInstance(getBaseContext());
                    DatabaseContentHelper db = new DatabaseContentHelper(getBaseContext());
                    db.addAuthDealers(authDealers);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }


            try {
                // Holds the worker for 60 seconds before onPostExecute can launch the RTO step.
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }


}
