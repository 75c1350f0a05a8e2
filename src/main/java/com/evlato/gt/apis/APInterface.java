/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps one relative
 * path, verb and parameter set to a Call, which a caller runs with execute or enqueue once
 * Retrofit has built an implementation against a base URL. JSON request bodies are passed as Gson
 * JsonObject or JsonArray. Replies come back either as those raw types or as model classes filled
 * by the configured converter. Credentials travel with each call as an Authorization header, a
 * token or secret header, form fields or query parameters, so calls share nothing beyond the base
 * URL and client.
 */
package com.evlato.gt.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evlato.gt.Activities.ui.UnionVehicleListModel;
import com.evlato.gt.ActivityLockViaServer.GetStatusModel;
import com.evlato.gt.ActivityLockViaServermhOutcome.PushModel;
import com.evlato.gt.PrimaryModel.PromotionsModel;
import com.evlato.gt.PrimaryModel.VehicleListModel;
import com.evlato.gt.RouteDeviation.DetailRouteDeviationResponse;
import com.evlato.gt.RouteDeviation.MilestoneModel;
import com.evlato.gt.RouteDeviation.RouteDeviationResponseItem;
import com.evlato.gt.VehicleAllocation.ConfirmedVehicleModel;
import com.evlato.gt.VehicleAllocation.SiteModel;
import com.evlato.gt.datewiseKM.DateWiseKMModel;
import com.evlato.gt.fastagModule.fastagModelClasses.FastagStatusModelResponseItem;
import com.evlato.gt.fuelcardModule.fuelModels.AllPumpModel;
import com.evlato.gt.fuelcardModule.fuelModels.DailyTransactionResponse;
import com.evlato.gt.fuelcardModule.fuelModels.PumpsInfoModelForMerchant;
import com.evlato.gt.fuelcardModule.fuelModels.TotalTransactionResponse;
import com.evlato.gt.fuelcardModule.fuelModels.VehicleListResponse;
import com.evlato.gt.tripcount.TripCountModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APInterface {

    /**
     * Sends a single merchantIDs value, so any set of several ids has to be joined into that one
     * string, which Retrofit then URL-encodes.
     */
    @GET("fuelPriceByMerchantID/")
    Call<ArrayList<AllPumpModel>> getAllPumpist(@Query("merchantIDs") String merchantIDs, @Header("Authorization") String authorization);

    @POST("api/v1.0/trip/milestonedetails")
    Call<ArrayList<MilestoneModel>> getMilestoneDetail(@Body JsonObject body, @Header("Content-Type") String content_header);

    @POST("api/v1.0/trip/routedetails")
    Call<DetailRouteDeviationResponse> getRouteDeviationDetail(@Body JsonObject body, @Header("Content-Type") String content_header);

    @POST("api/v1.0/trip/tripsummary/transporter")
    Call<ArrayList<RouteDeviationResponseItem>> getRouteDeviationVehicleList(@Body JsonObject body, @Header("Content-Type") String content_header);

    @POST("api/v1/intendeding/vehicleconfirmation/DeleteVehicleConfirmation")
    Call<JsonObject> deleteVehicleAllocation(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @GET("plantDetails/")
    Call<ArrayList<SiteModel>> getSiteList(@Query("companyId") String companyId, @Header("Authorization") String authorization);

    /**
     * Takes a JsonArray, so several allocation records go in one request body instead of one call
     * per record.
     */
    @POST("api/v1/intendeding/vehicleconfirmation/addVehicleConfirmation")
    Call<JsonObject> getAddVehicleAllocation(@Body JsonArray body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @GET("api/v1/intendeding/vehicleconfirmation/GetVehicleConfirmation")
    Call<ConfirmedVehicleModel> getConfirmedVehicleList(@Query("pid") String pid, @Query("cid") String cid, @Query("userName") String userName, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * Like GetUserRole below, this sends no Authorization header, only the userName and cid query
     * pair.
     */
    @GET("api/v1/intendeding/vehicleconfirmation/gettoken")
    Call<JsonObject> getAccessTokenAllocation(@Query("userName") String username, @Query("cid") String cid, @Header("Content-Type") String content_header);

    @GET("api/v1/intendeding/vehicleconfirmation/GetUserRole")
    Call<JsonObject> getUserRoleForVehicelAllocation(@Query("username") String username, @Header("Content-Type") String content_header);

    @POST("api/v1/hpcl/fuelwalletfundtrn")
    Call<JsonObject> addAmountToCard(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v2/hpcl/createcard")
    Call<JsonObject> createCard(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * The reply is read as a JsonArray, as in getCardLimitcall, not as an object. A reply whose
     * top level is an object cannot be returned as this type.
     */
    @POST("api/v1/hpcl/getcardbalance")
    Call<JsonArray> getCardBalancecall(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v2/hpcl/getcardlimit")
    Call<JsonArray> getCardLimitcall(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v2/hpcl/gettransactionsv2")
    Call<DailyTransactionResponse> getFuelCardDailyTransaction(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v2/hpcl/hotlistreactivatecard")
    Call<JsonObject> setHotlistCard(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);


    /**
     * A GET with no body. The Content-Type argument is still sent, here as an ordinary request
     * header.
     */
    @GET("api/v1/hpcl/getalltransactions")
    Call<TotalTransactionResponse> getFuelCardTotalTransaction(@Query("fromDt") String fromDt, @Query("toDt") String toDt, @Query("entityId") String entityId, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v2/hpcl/mapcardless")
    Call<JsonObject> mapCardlessFuelcall(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * Takes the same userName and entityId query pair as getFuelCardUserProfilecall and, like it,
     * sends no Authorization header.
     */
    @GET("api/v1/hpcl/gettoken")
    Call<JsonObject> getAccessToken(@Query("userName") String username, @Query("entityId") String entityId, @Header("Content-Type") String content_header);

    @POST("api/v2/hpcl/createcustomer")
    Call<JsonObject> createFuelCardUserProfilecall(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @GET("api/v1/hpcl/getmerchantinfo")
    Call<JsonObject> getFuelCardUserProfilecall(@Query("userName") String username, @Query("entityId") String entityId, @Header("Content-Type") String content_header);

    @POST("api/v2/hpcl/getcustomerbalance")
    Call<JsonObject> getCustomerBalancecall(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * Fields are form-encoded. The Content-Type argument is sent in place of the form body's own
     * media type, so the server sees whatever value the caller passes.
     */
    @FormUrlEncoded
    @POST("fetchwalletbalance")
    Call<JsonObject> getMainBalancecall(@Field("entityId") String entityId, @Field("bank") String bank, @Header("Content-Type") String content_header);

    @POST("api/v2/hpcl/setcardlimit")
    Call<JsonObject> setLimitToCard(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * Pairs with validateOTP below under the same path prefix. Both take a JSON body plus
     * Content-Type and Authorization headers.
     */
    @POST("api/v1/hpcl/generateotp")
    Call<JsonObject> sendOTP(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @POST("api/v1/hpcl/validateotp")
    Call<JsonObject> validateOTP(@Body JsonObject body, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @GET("hpclFuelPriceByCity/")
    Call<ArrayList<AllPumpModel>> getNearByPumpist(@Query("latitude") String latitude, @Query("longitude") String longitude, @Header("Authorization") String authorization);

    /**
     * A GET that sends uname and pwd as query parameters next to panelid, with no Authorization
     * header.
     */
    @GET("axestrack/homepagedata/")
    Call<ArrayList<VehicleListModel>> getVehicleList(@Query("panelid") String panelid, @Query("uname") String uname, @Query("pwd") String pwd, @Header("Content-Type") String content_header);

    /**
     * The only method here with no parameters and no headers. It reads a JSON file at a path
     * relative to the base URL and returns its entries as a list.
     */
    @GET("s3Marketing.json")
    Call<ArrayList<PromotionsModel>> getPromostionsData();

    /**
     * Takes no headers. Year and month go as separate form fields, and Retrofit drops either one
     * from the body when it is null.
     */
    @FormUrlEncoded
    @POST("getbusinessentitycruch")
    Call<JsonObject> getgetbusinessentitycruch(@Field("entityid") String entityid, @Field("year") String year,@Field("month") String month );

    //    Dealer Verify OTP
    @FormUrlEncoded
    @POST("axestrack/verifydealeruserotp ")
    Call<JsonObject> getVerifyOtp(@Field("usr") String usr, @Field("pwd") String pwd, @Field("pid") int pid, @Field("otp") int otp);

//    Generate Dealer User OTP
    @FormUrlEncoded
    @POST("axestrack/genratedealeruserotp")
    Call<JsonObject> getotopgernate(@Field("usr") String usr, @Field("pwd") String pwd, @Field("pid") int dp );

    /**
     * Needs both corporateEntityId and entityId, while getMainBalancecall takes only entityId and
     * bank. Each field is sent under its annotated name.
     */
    @FormUrlEncoded
    @POST("fetchcorporatewalletbalance")
    Call<JsonObject> getCorparateWalletBalance(@Field("bank") String bank,@Field("corporateEntityId") String corporateEntityId, @Field("entityId") String entityId, @Header("Content-Type") String content_header);

    @FormUrlEncoded
    @POST("getvehicleinfo")
    Call<JsonObject> getVehicleDetailcall(@Field("cId") String cId, @Field("vId") String vId, @Field("vehRegNum") String vehRegNum, @Field("bank") String bank, @Header("Content-Type") String content_header);

    /**
     * cid and uId are ints, so Retrofit writes them as decimal text. The reply is parsed into a
     * VehicleListResponse rather than raw JSON.
     */
    @FormUrlEncoded
    @POST("vehicles")
    Call<VehicleListResponse> gettripListcall(@Field("cid") int cid, @Field("uId") int uId, @Field("bank") String bank, @Header("Content-Type") String content_header);

    /**
     * The path carries its own livquick segment, so the result depends on the base URL. Against a
     * base ending in /fastag/, it resolves under that fastag segment, not at the address held in
     * Constant.URLGenerateVideoKYCLink.
     */
    @FormUrlEncoded
    @POST("livquick/generatevideokyclink")
    Call<JsonObject> getVideoKyc(@Field("entityId") String entityId, @Field("info") String info, @Field("token") String token, @Header("Content-Type") String content_header);


    /**
     * Sends no headers. The parameter vehReg goes out as the query vehNo, and the reply is a list
     * of status items.
     */
    @GET("checkoldtagstatus")
    Call<ArrayList<FastagStatusModelResponseItem>> getFastagStatus(@Query("vehNo") String vehReg);

    @Headers("Content-Type: application/json")
    @POST("getme/pushCmdToTerminal")
    Call<PushModel> getPushCall(@Header("secret") String secret,@Header("x-api-version") String apiKey,@Body JsonObject body);

    /**
     * Uses the same header scheme and path prefix as getPushCall. Only the path and the reply
     * model, GetStatusModel, differ.
     */
    @Headers("Content-Type: application/json")
    @POST("getme/getStatusOfCmd")
    Call<GetStatusModel> getStatusCall(@Header("secret") String secret, @Header("x-api-version") String apiKey, @Body JsonObject jsonObject);

    /**
     * Identical to getIMEIStateForPanel2 except for the path, so the caller picks the panel by
     * choosing which method to invoke.
     */
    @POST("getImeiLocations")
    Call<JsonObject> getIMEIStateForPanel1(@Body JsonObject body, @Header("Content-Type") String content_type);

    @POST("getImeiLocationsConsign")
    Call<JsonObject> getIMEIStateForPanel2(@Body JsonObject body, @Header("Content-Type") String content_type);

    /**
     * Content-Type is fixed here, unlike the two location calls above, which take it as an
     * argument.
     */
    @Headers("Content-Type: application/json")
    @POST("getImeiDestZones")
    Call<JsonObject> getImedestZone(@Body JsonObject body);

    /**
     * The reply type is Object, so Gson builds generic maps, lists, strings, booleans or numbers
     * instead of a model. Callers have to inspect and cast the result; a JSON 5, for example,
     * comes back as the Double 5.0.
     */
    @POST("api/v1.0/unionvehicles/login")
    Call<Object> getUnionVehicle(@Body JsonObject body, @Header("Content-Type") String content_type, @Header("token") String token);

    /**
     * Uses the same token header as the login call above. The reply is parsed as a list of
     * UnionVehicleListModel.
     */
    @POST("api/v1.0/unionvehicles/data")
    Call<ArrayList<UnionVehicleListModel>> getUnionVehicleList(@Body JsonObject body, @Header("Content-Type") String content_type, @Header("token") String token);

    /**
     * Parsed into DailyTransactionResponse, the same model that getFuelCardDailyTransaction
     * returns.
     */
    @GET("api/pumptransaction/GetInfoSingleMerchant")
    Call<DailyTransactionResponse> getMerchentInfo(@Query("merchantId") String merchantId, @Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    @GET("api/pumptransaction/GetInfoMerchant")
    Call<PumpsInfoModelForMerchant> getPetrolpumpfrommerchent(@Header("Content-Type") String content_header, @Header("Authorization") String authorization);

    /**
     * Retrofit's output does not depend on parameter order, so the token header can come first.
     * isMobile and isType are ints written as decimal text, so 1 is sent as "1".
     */
    @FormUrlEncoded
    @POST("daywisefastagsummary")
    Call<JsonObject> getDayWiseFastagSummaryCall(@Header("token") String token, @Field("entityId") String entityId,
                                                 @Field("fromDate") String fromDate, @Field("toDate") String toDate,
                                                 @Field("isMobile") int isMobile, @Field("isType") int isType);

    /**
     * A POST with no body. Every input, pwd included, goes into the query string, and the path
     * itself ends in a question mark before these parameters are added.
     */
    @POST("datewisevehiclekm?")
    Call<DateWiseKMModel> gettdatewisekmcall(@Query("uname") String uname, @Query("pwd") String pwd, @Query("cid") String cid, @Query("vid") String vid,@Query("fromdate") String fromdate,@Query("todate") String todate);

    /**
     * Follows the same query-only POST pattern as gettdatewisekmcall. Month and year are strings,
     * so their format is whatever the caller passes.
     */
    @POST("gettripcount?")
    Call<TripCountModel> gettripcountcall(@Query("uname") String uname, @Query("pwd") String pwd, @Query("month") String month,@Query("year") String year);


}
