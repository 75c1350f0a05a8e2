/*
 * Wraps three network calls, each enqueued asynchronously through an interface created from
 * APIClient5. Each call publishes its result into a MutableLiveData field of this repository
 * instance. Each method returns its LiveData at once, before any response arrives; callers observe
 * it to get the outcome. A Toast shows the HTTP message for a non-200 code, or a generic text when
 * the request fails. Because data6, data7 and data8 are instance fields, repeated calls on one
 * instance push into the same LiveData, so observers from earlier calls also see later results.
 */
package com.evlato.gt.apis

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.evlato.gt.ExpensiveTollMap.ErrorMessage
import com.evlato.gt.ExpensiveTollMap.LocRouteModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetroRepository {

    /**
     * Receives the OTP generation outcome and is shared by every getOtpGenreteRetro call on this
     * instance.
     */
    var data6 = MutableLiveData<JsonObject?>()
    /**
     * Receives the OTP verification outcome and is shared by every getVerifyOTPRetro call on this
     * instance.
     */
    var data7 = MutableLiveData<JsonObject?>()

    /**
     * Posts response.body() for any received response, whatever its code, and posts null when the
     * request fails. Retrofit gives a null body for non-2xx codes, so observers see null for those
     * as well.
     */
    fun getOtpGenreteRetro(context: Context?, user: String?, pwe: String?, webProviderId: Int): MutableLiveData<JsonObject?> {
        val apiInterface = APIClient5.getClient().create(APInterface::class.java)
        apiInterface.getotopgernate(user, pwe, webProviderId).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.code() == 200) {
                    if (response.body() != null){
                        // setValue is called directly because Retrofit delivers enqueue callbacks
                        // on the Android main thread.
                        data6.setValue(response.body())
                    }else{
                        data6.setValue(response.body())
                    }
                } else {
                    data6.setValue(response.body())
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                data6.setValue(null)
                Log.i("TAG", t.message.toString())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
        return data6
    }


    /**
     * Follows the same flow as getOtpGenreteRetro, but also sends the otp value and publishes into
     * data7.
     */
    fun getVerifyOTPRetro(context: Context?, user: String?, pwd: String?, pid: Int,otp:Int): MutableLiveData<JsonObject?> {
        val apiInterface = APIClient5.getClient().create(APInterface::class.java)
        apiInterface.getVerifyOtp(user, pwd, pid,otp).enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.code() == 200) {
                    if (response.body() != null){
                        data7.setValue(response.body())
                    }else{
                        data7.setValue(response.body())
                    }
                } else {
                    data7.setValue(response.body())
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                data7.setValue(null)
                Log.i("TAG", t.message.toString())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
            }
        })
        return data7
    }

    //for location
    var data8=MutableLiveData<LocRouteModel?>()
    var erroMessage=MutableLiveData<ErrorMessage?>()

    /**
     * The arguments are passed in the interface's order: isMobile fixed at 1, then entityid,
     * vehicle, fromDate, toDate, user and pwd.
     */
    fun getLocRouteRepo(context: Context?,user: String, pwd: String,entityid:String,fromDate:String,toDate:String,vehicle:String): MutableLiveData<LocRouteModel?> {
        val _api= APIClient5.getClient().create(APInterfaceNew::class.java)
        _api.getLocRouteData(1,entityid,vehicle,fromDate,toDate,user,pwd).enqueue(object : Callback<LocRouteModel?> {
            override fun onResponse(call: Call<LocRouteModel?>, response: Response<LocRouteModel?>) {
                if (response.code()==200){
                  // A 200 response is kept only when its body has a non-null success field. A
                  // missing body or a missing success field posts null, the same value that a
                  // failure posts.
                  if (response.body()?.success!=null){
                      data8.value=response.body()
                  }else{
                      data8.value=null
                  }
                }else{
                    data8.value=null
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show()

                }
            }

            override fun onFailure(call: Call<LocRouteModel?>, t: Throwable) {
                data8.setValue(null)
                Log.i("TAG", t.message.toString())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()

            }


        })
        return data8

    }


}
