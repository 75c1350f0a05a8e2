/*
 * Turns APInterface calls into LiveData for VehicalViewModel. Each method builds a Retrofit call
 * on the client whose base fits its route, and post() enqueues it and returns a fresh
 * MutableLiveData at once. The value arrives later, from the callback, so observers see nothing
 * until the request ends. Credentials are read from GtropyLocationApplication at call time, not
 * kept in fields.
 */
package com.evlato.gt.apis;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.evlato.gt.ActivityLockViaServer.GetStatusModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.datewiseKM.DateWiseKMModel;
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionVehiclWiseModel;
import com.evlato.gt.tripcount.TripCountModel;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one repository behind VehicalViewModel. The two OTP calls are RetroRepository's own; the
 * others call their APInterface routes and post the body, or null on a failed call.
 */
public class CommonApiCall {

    /**
     * Created on the first getInstance() and kept afterwards; the repository below lives as long
     * as it does.
     */
    private static CommonApiCall instance;
    private final RetroRepository retroRepository = new RetroRepository();

    public static CommonApiCall getInstance() {
        if (instance == null) {
            instance = new CommonApiCall();
        }
        return instance;
    }

    public MutableLiveData<JsonObject> getOtpGenreteRetro(Context context, String user, String pwd, int providerId) {
        return retroRepository.getOtpGenreteRetro(context, user, pwd, providerId);
    }

    public MutableLiveData<JsonObject> getVerifyOTPRetro(Context context, String user, String pwd, int providerId, int otp) {
        return retroRepository.getVerifyOTPRetro(context, user, pwd, providerId, otp);
    }

    /**
     * Tracking-backend route (APIClient3), authenticated with the stored user name and password.
     */
    public MutableLiveData<TripCountModel> getVehicalRepo(Context context, String month, String year) {
        return post(context, APIClient3.getClient().create(APInterface.class).gettripcountcall(
                GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context), month, year));
    }

    public MutableLiveData<DateWiseKMModel> getdatewishkmRepo(Context context, String cid, String vid, String fromdate, String todate) {
        return post(context, APIClient3.getClient().create(APInterface.class).gettdatewisekmcall(
                GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context), cid, vid, fromdate, todate));
    }

    /**
     * FASTag-backend routes (APIClient2) take the entity id instead of stored credentials.
     */
    public MutableLiveData<JsonObject> getBusinesseEntityCrush(Context context, String entityId, String year, String month) {
        return post(context, APIClient2.getClient().create(APInterface.class).getgetbusinessentitycruch(entityId, year, month));
    }

    public MutableLiveData<JsonObject> getDayWiseSummaryRepo(Context context, String token, String entityId, String startDate, String endDate, int isMobile, int isType) {
        return post(context, APIClient2.getClient().create(APInterface.class).getDayWiseFastagSummaryCall(token, entityId, startDate, endDate, isMobile, isType));
    }

    /**
     * Same FASTag client, but this route is declared on APInterfaceNew.
     */
    public MutableLiveData<TollDeductionVehiclWiseModel> getTollDeductionRepo(Context context, int isMobile, String entityId, String vehicle, String startDate, String endDate) {
        return post(context, APIClient2.getClient().create(APInterfaceNew.class).getTollDeductionVehicleWise(isMobile, entityId, vehicle, startDate, endDate));
    }

    /**
     * Server-command client (APIClient4); the caller supplies the key, the version and the JSON
     * body.
     */
    public MutableLiveData<GetStatusModel> getStatusRepo(Context context, String secretKey, String apiVersion, JsonObject body) {
        return post(context, APIClient4.getClient().create(APInterface.class).getStatusCall(secretKey, apiVersion, body));
    }

    public MutableLiveData<JsonObject> getImeiSateList(Context context) {
        // The company's vehicles are asked for as DestinationWiseTripChart asks getImeiDestZones (cId, user, passwd).
        JsonObject body = new JsonObject();
        // The company id is sent as a string value.
        body.addProperty("cId", String.valueOf(GtropyLocationApplication.getWebCompanyId(context)));
        body.addProperty("user", GtropyLocationApplication.getUserName(context));
        body.addProperty("passwd", GtropyLocationApplication.getPassword(context));
        return post(context, APIClient3.getClient().create(APInterface.class).getIMEIStateForPanel1(body, "application/json"));
    }

    /**
     * Each call gets its own LiveData, so two requests never share a result. The callbacks hold
     * the Context until the request ends. On Android they run on the main thread, which setValue
     * requires.
     */
    private <T> MutableLiveData<T> post(final Context context, Call<T> call) {
        final MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // An error status still reaches this callback. Its body() is null, so observers
                // get null and the toast shows the HTTP reason phrase.
                data.setValue(response.body());
                if (!response.isSuccessful()) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A network or conversion failure also posts null, so observers cannot tell the
                // two error paths apart by value; only the toast text differs.
                data.setValue(null);
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        return data;
    }
}
