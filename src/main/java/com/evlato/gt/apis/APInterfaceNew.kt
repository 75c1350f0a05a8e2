/*
 * Declares three Retrofit endpoints, each sent as a form-encoded POST whose parameters become
 * named form fields. Each method returns a Retrofit Call that the caller must enqueue or execute.
 * RetroRepository builds this interface from APIClient5 and enqueues getLocRouteData.
 */
package com.evlato.gt.apis

import com.evlato.gt.ExpensiveTollMap.BussinessTxnModel
import com.evlato.gt.ExpensiveTollMap.LocRouteModel
import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionVehiclWiseModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface APInterfaceNew {

    /**
     * Unlike the other two endpoints, this one sends a token with a month and year instead of a
     * date range and returns a list; Retrofit omits a form field whose value is null.
     */
    @FormUrlEncoded
    @POST("businessTxn")
    fun getBusinessTxn(
        @Field("token") jwt: String?,
        @Field("businessId") entityid: String?,
        @Field("month") month: String?,
        @Field("year") year: String?
    ): Call<ArrayList<BussinessTxnModel>>

    /**
     * RetroRepository passes 1 for isMobile, and sends the user id and password as ordinary form
     * fields in the body.
     */
    @FormUrlEncoded
    @POST("api/getfastaglocroutedata")
    fun getLocRouteData(
        @Field("isMobile") iMobile: Int,
        @Field("entityId") entityid: String?,
        @Field("vehicleNo") vehicle: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") todate: String?,
        @Field("uid") user: String?,
        @Field("pwd") paswd: String?
    ): Call<LocRouteModel>

    /**
     * The toDate form field is filled from the parameter named year.
     */
    @FormUrlEncoded
    @POST("getvehwisetolltxncoordinates")
    fun getTollDeductionVehicleWise(
        @Field("isMobile") iMobile: Int,
        @Field("entityId") entityid: String?,
        @Field("vehicleNo") vehicle: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") year: String?
    ): Call<TollDeductionVehiclWiseModel>


}
