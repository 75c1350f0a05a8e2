/*
 * Exposes server requests to screens as LiveData. Each method hands its arguments unchanged to the
 * object from CommonApiCall.getInstance() and returns the MutableLiveData that call gives back, so
 * screens observe that LiveData for the result. The class keeps no fields of its own, and
 * cleareddata is a public way to run the onCleared hook.
 */
package com.evlato.gt.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.evlato.gt.ActivityLockViaServer.GetStatusModel;
import com.evlato.gt.apis.CommonApiCall;
import com.evlato.gt.datewiseKM.DateWiseKMModel;
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionVehiclWiseModel;
import com.evlato.gt.tripcount.TripCountModel;

/**
 * No LiveData is cached here, so each call returns whatever CommonApiCall hands back for that
 * particular call, and callers must observe the value returned from each call.
 */
public class VehicalViewModel extends ViewModel {


    public MutableLiveData<JsonObject> getOtpGenrate(android.content.Context context, String username, String password, int providerId) {
        return CommonApiCall.getInstance().getOtpGenreteRetro(context, username, password, providerId);

    }

    public MutableLiveData<JsonObject> VerifyOtp(android.content.Context context, String username, String password, int providerId, int otp) {
        return CommonApiCall.getInstance().getVerifyOTPRetro(context, username, password, providerId, otp);

    }

    public MutableLiveData<TripCountModel> gettripcountdata(android.content.Context context, String strMonth, String year) {
        return CommonApiCall.getInstance().getVehicalRepo(context, strMonth, year);

    }

    public MutableLiveData<DateWiseKMModel> getdatewisekmdata(android.content.Context context, String cid, String vid, String fromdate, String todate) {
        return CommonApiCall.getInstance().getdatewishkmRepo(context, cid, vid, fromdate, todate);
    }

    public MutableLiveData<JsonObject> getBusinessEntityCrush(android.content.Context context, String entityId, String year, String month) {
        return CommonApiCall.getInstance().getBusinesseEntityCrush(context, entityId, year, month);

    }

    public MutableLiveData<JsonObject> getdayWiseFastagSummaryViewModel(Context context, String token, String entityId, String startDate, String endDate, int isMobile, int isType) {
        return CommonApiCall.getInstance().getDayWiseSummaryRepo(context, token, entityId, startDate, endDate, isMobile, isType);

    }

    public MutableLiveData<TollDeductionVehiclWiseModel> getTollDeductionVehicleWiseViewModel(Context context, int isMobile, String entityId, String vehicle, String startDate, String endDate) {
        return CommonApiCall.getInstance().getTollDeductionRepo(context, isMobile, entityId, vehicle, startDate, endDate);

    }

    public MutableLiveData<GetStatusModel> getStatusViewModel(Context context, String secretKey, String apiVersion, JsonObject imeiNumber) {
        return CommonApiCall.getInstance().getStatusRepo(context, secretKey, apiVersion, imeiNumber);

    }

    public MutableLiveData<JsonObject> getIMEIStateList(Context context) {
        return CommonApiCall.getInstance().getImeiSateList(context);

    }

    /**
     * This adds nothing beyond the superclass behaviour, so clearing does not release any state of
     * this class.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * This runs onCleared directly. The ViewModel stays in its store and is not discarded, and the
     * framework still calls onCleared again when the owner ends.
     */
    public void cleareddata() {
        onCleared();
    }
}
