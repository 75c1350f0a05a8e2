/*
 * Passes OTP generation, OTP verification and location route lookups straight to the injected
 * RetroRepository and returns the LiveData it gives back. The result stays null until the
 * repository fills it, so callers observe it rather than read it at once.
 */
package com.evlato.gt.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.evlato.gt.ExpensiveTollMap.LocRouteModel
import com.evlato.gt.apis.RetroRepository

/**
 * The repository comes only through the constructor, so instances come from ViewModelFactory.
 */
class ViewModelClass(private val repo: RetroRepository) : ViewModel(){


    fun getOtpGenrate(context: Context?, user:String?, pwd:String?, wepProviderId:Int): MutableLiveData<JsonObject?> {
        return repo.getOtpGenreteRetro(context,user,pwd,wepProviderId)
    }


    fun VerifyOtp(context: Context?, user:String?, pwd:String?, pid:Int, otp:Int): MutableLiveData<JsonObject?> {
        return repo.getVerifyOTPRetro(context,user,pwd,pid,otp)
    }

    fun getLocRouteData(context: Context, user:String, pwd:String, entity:String, fromDate: String, toDate:String, vehicleNo:String): MutableLiveData<LocRouteModel?> {
        return repo.getLocRouteRepo(context,user,pwd,entity,fromDate,toDate,vehicleNo)
    }


}
