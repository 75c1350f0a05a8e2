/*
 * Declares the HTTP endpoints of a remote service as a Retrofit interface. Each method names an
 * HTTP verb and a path, and each parameter becomes either a URL query pair through @Query or a
 * form body field through @Field; @Field needs @FormUrlEncoded on the method. Every method returns
 * Call<ResponseBody>, so no JSON mapping happens here and callers read and parse the raw body
 * themselves. Retrofit builds a working client from this interface using the instance that
 * Apis.getRetro creates, and resolves each path against that instance's base URL. A returned Call
 * sends nothing until execute or enqueue is invoked, and each Call can run only once.
 */
package com.evlato.gt.apis;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiList {

    //addmoney/
    @POST("addmoney/")
    Call<ResponseBody> addmoney(@Query("usr") String usr,
                                @Query("pwd") String pwd,
                                @Query("uId") String uId,
                                @Query("cid") String cid,
                                @Query("cardid") String cardid,
                                @Query("cardnumber") String cardnumber,
                                @Query("cd") String cd,
                                @Query("amt") String amt,
                                @Query("ip") String ip,
                                @Query("wallettype") String walletType,
                                @Query("pid") String pid);

    //AddNinjaUser/?type=nu&usr=&pwd=&fname=&lname=&email=
    @GET("AddNinjaUser/")
    Call<ResponseBody> addninjauser(@Query("type") String type,
                                    @Query("usr") String usr,
                                    @Query("pwd") String uId,
                                    @Query("fname") String cid,
                                    @Query("lname") String cardid,
                                    @Query("email") String status);

    //vehicletype/?usr=&pwd=&uId=&cid=&pid=
    @POST("vehicletype/")
    Call<ResponseBody> vehicletype(@Query("usr") String usr,
                                   @Query("pwd") String uId,
                                   @Query("uId") String cid,
                                   @Query("cid") String amt,
                                   @Query("pid") String pid);

    //insurers/
    @POST("insurers/")
    Call<ResponseBody> insurers();

    //updateinsureramount/
    @FormUrlEncoded
    @POST("updateinsureramount/")
    Call<ResponseBody> getVerifiedInsurance(@Field("insId") String insId,
                                            @Field("InsurerName") String InsId,
                                            @Field("insurerAmount") String insurerAmount);

    //vehmanu/
    @POST("vehmanu/")
    Call<ResponseBody> vehmanu();

    //fetchcardinfo/
    @POST("fetchcardinfo/")
    Call<ResponseBody> fetchcardinfo(@Query("usr") String usr,
                                     @Query("pwd") String uId,
                                     @Query("uId") String cid,
                                     @Query("cid") String amt,
                                     @Query("type") String pid,
                                     @Query("pid") String uid1);

    //GenrateUserOtp/?type=nu&usr=username&pwd=password&otp=otpvalidation
    @GET("GenrateUserOtp/")
    Call<ResponseBody> generateOtp(@Query("type") String type,
                                   @Query("usr") String cid,
                                   @Query("pwd") String cardid,
                                   @Query("otp") String status);

    //verifyuserotp/?type=nu&usr=username&pwd=password&otp
    @GET("verifyuserotp/")
    Call<ResponseBody> verifyOtp(@Query("type") String type,
                                 @Query("usr") String cid,
                                 @Query("pwd") String cardid,
                                 @Query("otp") String status);

    //updatevehicspec/
    @GET("updatevehicspec/")
    Call<ResponseBody> updatevehspecs(@Query("vehicleId") int vehid,
                                      @Query("companyId") int accid,
                                      @Query("makeid") int makeId,
                                      @Query("modelid") int mmodelId,
                                      @Query("makename") String makename,
                                      @Query("modlename") String modlename,
                                      @Query("rcdate") String rcdate,
                                      @Query("rcimageUrl") String rcimageUrl,
                                      @Query("insDate") String insDate,
                                      @Query("insImage") String insImage,
                                      @Query("fitnessDate") String fitnessDate,
                                      @Query("fitnessImage") String fitnessImage,
                                      @Query("vehicleimage") String vehicleimage,
                                      @Query("modelyear") String modelyear,
                                      @Query("driver") String driver,
                                      @Query("mobile") String mobile);

    //updatevehicspec/
    @POST("updatevehicspec/")
    Call<ResponseBody> updatedocsnew(@Query("user") String usr,
                                     @Query("pwd") String pwd,
                                     @Query("vehicleid") String vehId,
                                     @Query("makename") String makename,
                                     @Query("rcdate") String rcdate,
                                     @Query("rcimageUrl") String rcimageUrl,
                                     @Query("insDate") String insDate,
                                     @Query("insImage") String insImage,
                                     @Query("fitnessdate") String fitnessdate,
                                     @Query("fitnessImage") String fitnessImage,
                                     @Query("VehicleImage") String vehicleImage,
                                     @Query("modelyear") String modelYear,
                                     @Query("driver") String driver,
                                     @Query("mobile") String mobile,
                                     @Query("pollutionDate") String pollutionDate,
                                     @Query("pollutionImage") String pollutionImage,
                                     @Query("permitDate") String permitDate,
                                     @Query("permitImage") String permitImage,
                                     @Query("permitstates") String permitstates,
                                     @Query("makeid") String make,
                                     @Query("modelid") String model);

    //updatevehicspec/
    @POST("updatevehicspec/")
    Call<ResponseBody> updatedocs(@Query("vehicleId") int vehId,
                                  @Query("companyId") int mk,
                                  @Query("rcimageUrl") String rcImageUrl,
                                  @Query("insImage") String insimg,
                                  @Query("pollutionImage") String rpolutionImage ,
                                  @Query("fitnessImage") String fitnessImage,
                                  @Query("vehicleimage") String vehicleimage,
                                  @Query("permitImage") String permitImage);
    //updateuserprofile/
    @GET("updateuserprofile/")
    Call<ResponseBody> updateuserprofile(@Query("usr") String uId,
                                         @Query("pwd") String cid,
                                         @Query("mobile") String amt,
                                         @Query("fname") String fname,
                                         @Query("lname") String email,
                                         @Query("email") String plate,
                                         @Query("pid") String pid);

    //getuserprofile/
    @GET("getuserprofile/")
    Call<ResponseBody> getuserprofile(@Query("usr") String uId,
                                      @Query("pwd") String cid,
                                      @Query("pid") String amt);

    //getbal/
    @POST("getbal/")
    Call<ResponseBody> getbal(@Query("usr") String usr,
                              @Query("pwd") String uId,
                              @Query("uId") String cid,
                              @Query("cid") String amt,
                              @Query("pid") String pid);

    ////moneyincards/
    @POST("moneyincards/")
    Call<ResponseBody> moneyincards(@Query("usr") String usr,
                                    @Query("pwd") String uId,
                                    @Query("uId") String cid,
                                    @Query("cid") String amt,
                                    @Query("Table") String table,
                                    @Query("pid") String pid);

    //fueluser/
    @POST("fueluser/")
    Call<ResponseBody> fueluser(@Query("usr") String usr,
                                @Query("pwd") String uId,
                                @Query("uid") String cid,
                                @Query("cid") String amt,
                                @Query("userType") String type,
                                @Query("pid") String pid);

    //addnongpsvehicle/
    @POST("addnongpsvehicle/")
    Call<ResponseBody> addnongpsvehicle(@Query("usr") String usr,
                                        @Query("pwd") String uId,
                                        @Query("uId") String cid,
                                        @Query("cid") String amt,
                                        @Query("vname") String vname,
                                        @Query("vtype") String vtype,
                                        @Query("uname") String uname,
                                        @Query("ip") String ip,
                                        @Query("cardId") String cardid,
                                        @Query("deAllot") String deAllot,
                                        @Query("pid") String pid);

    //requestcards/
    @POST("requestcards/")
    Call<ResponseBody> requestcards(@Query("usr") String usr,
                                    @Query("pwd") String uId,
                                    @Query("uId") String cid,
                                    @Query("cid") String amt,
                                    @Query("data") String data,
                                    @Query("pid") String pid);

    //getcardrequests/
    @POST("getcardrequests/")
    Call<ResponseBody> getcardrequests(@Query("usr") String usr,
                                       @Query("pwd") String uId,
                                       @Query("uid") String cid,
                                       @Query("cid") String amt,
                                       @Query("pid") String pid);

    //loadfuelmoney/
    @POST("loadfuelmoney/")
    Call<ResponseBody> loadfuelmoney(@Query("usr") String usr,
                                     @Query("pwd") String uId,
                                     @Query("uId") String cid,
                                     @Query("cid") String amt,
                                     @Query("fcard") String status,
                                     @Query("amt") String parentId,
                                     @Query("ip") String requestType,
                                     @Query("pid") String pid);

    //loadmoney/
    @POST("loadmoney/")
    Call<ResponseBody> loadmoney(@Query("usr") String usr,
                                 @Query("pwd") String uId,
                                 @Query("uId") String cid,
                                 @Query("cid") String amt,
                                 @Query("txnId") String txnId,
                                 @Query("amt") String usertype,
                                 @Query("date") String date,
                                 @Query("rblPay") String rblpay,
                                 @Query("txtPay") String txtypay,
                                 @Query("imageName") String imageName,
                                 @Query("ipAddress") String ipadrress,
                                 @Query("pid") String pid);

    //txndetails/
    @POST("txndetails/")
    Call<ResponseBody> txndetails(@Query("usr") String usr,
                                  @Query("pwd") String uId,
                                  @Query("uId") String cid,
                                  @Query("cid") String amt,
                                  @Query("walletType") String walletType,
                                  @Query("status") String status,
                                  @Query("pid") String pid);

    //updateinsstatus/

    @FormUrlEncoded
    @POST("updateinsstatus/")
    Call<ResponseBody> changeStatus(@Field("insId") String uid,
                                    @Field("status") String cid,
                                    @Field("JSON") String amt,
                                    @Field("emailId") String status);

    //spendtxn/
    @POST("spendtxn/")
    Call<ResponseBody> spendtxn(@Query("usr") String usr,
                                @Query("pwd") String uId,
                                @Query("uId") String cid,
                                @Query("cid") String amt,
                                @Query("cardnumber") String walletType,
                                @Query("fromdate") String status,
                                @Query("todate") String amt1,
                                @Query("type") String txnType,
                                @Query("pid") String pid);

    //changecardstatus/
    @POST("changecardstatus/")
    Call<ResponseBody> changecardstatus(@Query("usr") String usr,
                                        @Query("pwd") String uId,
                                        @Query("uId") String cid,
                                        @Query("cid") String amt,
                                        @Query("pid") String walletType,
                                        @Query("cardid") String status,
                                        @Query("status") String amt1,
                                        @Query("ip") String txnType);

    //cardtxndetails/
    @POST("cardtxndetails/")
    Call<ResponseBody> cardtxndetails(@Query("usr") String usr,
                                      @Query("pwd") String uId,
                                      @Query("uId") String cid,
                                      @Query("cid") String amt,
                                      @Query("cardid") String walletType,
                                      @Query("status") String status,
                                      @Query("fromdate") String amt1,
                                      @Query("todate") String txnType,
                                      @Query("pid") String pid);

    //vehdetails/
    @POST("vehdetails/")
    Call<ResponseBody> vehdetails(@Query("usr") String usr,
                                  @Query("pwd") String uId,
                                  @Query("uId") String cid,
                                  @Query("cid") String amt,
                                  @Query("pid") String pid);

    //filedkyc/
    @POST("filedkyc/")
    Call<ResponseBody> filedkyc(@Query("usr") String usr,
                                @Query("pwd") String uId,
                                @Query("uid") String cid,
                                @Query("cid") String amt,
                                @Query("pid") String pid);

    //allotfleetcards/
    @POST("allotfleetcards/")
    Call<ResponseBody> allotfleetcards(@Query("usr") String usr,
                                       @Query("pwd") String uId,
                                       @Query("uId") String cid,
                                       @Query("cid") String amt,
                                       @Query("cardIds") String cardIds,
                                       @Query("ip") String ip,
                                       @Query("vId") String vId,
                                       @Query("deAllot") String status,
                                       @Query("pid") String pid);

    //helpcontent/

    @FormUrlEncoded
    @POST("helpcontent/")
    Call<ResponseBody> helpcontent(@Field("usr") String usr,
                                   @Field("pwd") String uId,
                                   @Field("uid") String cid,
                                   @Field("cid") String amt,
                                   @Field("txnType") String txnType,
                                   @Field("txnId") String txnId,
                                   @Field("query") String query,
                                   @Field("title") String title,
                                   @Field("pid") String pid
    );


    //getkyc/

    @FormUrlEncoded
    @POST("getkyc/")
    Call<ResponseBody> getkyc(@Field("id") String usr,
                              @Field("usr") String uId,
                              @Field("pwd") String cid,
                              @Field("uid") String amt,
                              @Field("cid") String pid,
                              @Field("pid") String pid1
    );


    //getmsg/

    @POST("getmsg/")
    Call<ResponseBody> getmsg(@Query("usr") String usr,
                              @Query("pwd") String uId,
                              @Query("uid") String cid,
                              @Query("cid") String amt,
                              @Query("typekey") String txtypekey,
                              @Query("pid") String pid);

    //raisekyc/
    @FormUrlEncoded
    @POST("raisekyc/")
    Call<ResponseBody> raisekyc(@Field("id") String usr,
                                @Field("usr") String uId,
                                @Field("pwd") String cid,
                                @Field("type") String amt,
                                @Field("uid") String pid,
                                @Field("cid") String status,
                                @Field("category") String category,
                                @Field("status") String type,
                                @Field("info") String info,
                                @Field("pid") String pid1);

    //retrievevehprofile/
    @GET("retrievevehprofile/")
    Call<ResponseBody> retrieveVeh(@Query("user") String usr,
                                         @Query("pwd") String vid);

    //saveccirclesite/
    @GET("saveccirclesite/")
    Call<ResponseBody> savegeofences(@Query("uname") String usr,
                                         @Query("pwd") String pwd,
                                         @Query("sitename") String sitename,
                                         @Query("latitude") String latitude,
                                         @Query("longitude") String longitude,
                                         @Query("radious") String radious,
                                         @Query("siteid") String siteid);
    //vehlastlocation/
    @GET("vehlastlocation/")
    Call<ResponseBody> vehlastlocation(@Query("uname") String usr,
                                       @Query("pwd") String vid,
                                       @Query("imei") String imei,
                                       @Query("pid") String pid);

    //retrievevehprofile/
    @POST("retrievevehprofile/")
    Call<ResponseBody> getsinglevehprofile(@Query("user") String usr,
                                           @Query("pwd") String pwd,
                                           @Query("vid") String vid);

    //geteventNinja/

    @GET("geteventNinja/")
    Call<ResponseBody> getevent(@Query("user") String usr,
                              @Query("pwd") String pwd,
                              @Query("vehicleid") String vid,
                              @Query("fDate") String fdate,
                              @Query("fmin") String fmin,
                              @Query("tdate") String tdate,
                              @Query("tmin") String tmin,
                              @Query("cbsite") String cbsite,
                              @Query("zone") String zone,
                              @Query("vehicle") String vehicle);

    /**
     * All five values travel in the URL query string even though the verb is POST, and Retrofit
     * adds them in parameter order. For example, numbers("a", "b", "7", "3", "1") requests
     * numbers/?usr=a&pwd=b&uId=7&cid=3&pid=1 relative to the base URL. Here each Java parameter
     * name matches its key. The key is uId with a capital I, while getearnings just below sends
     * the same kind of identifier as uid. A value moved between the two calls must keep each
     * endpoint's own spelling, because Retrofit sends every key exactly as written.
     */
    @POST("numbers/")
    Call<ResponseBody> numbers(@Query("usr") String usr,
                               @Query("pwd") String pwd,
                               @Query("uId") String uId,
                               @Query("cid") String cid,
                               @Query("pid") String pid);

    //getearnings/
    @POST("getearnings/")
    Call<ResponseBody> getearnings(@Query("usr") String usr,
                                   @Query("pwd") String uId,
                                   @Query("uid") String cid,
                                   @Query("cid") String amt,
                                   @Query("pid") String pid);

    //MapImei/

    @GET("MapImei/")
    Call<ResponseBody> mapimei(@Query("user") String usr,
                            @Query("pwd") String pwd,
                            @Query("ninjaVer") String ninjaVer,
                            @Query("Imei") String Imei,
                            @Query("VehicleName") String VehicleName,
                            @Query("vehtype") String vehtype);

    //AxesAuth/
    @FormUrlEncoded
    @POST("AxesAuth/")
    Call<ResponseBody> loginprocess(@Field("uname") String usr,
                               @Field("pwd") String pwd,
                               @Field("uType") String uType);

    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> getTweetsTest(@Field("uname") String usr,
                            @Field("pwd") String pwd);

    //insurancecalculation/
    @FormUrlEncoded
    @POST("insurancecalculation/")
    Call<ResponseBody> insdetails(@Field("uid") String uid,
                                  @Field("cid") String cid,
                                  @Field("JSON") String JSON,
                                  @Field("insId") String insId,
                                  @Field("emailId") String emailId
                            );

    //insuranceinformation/
    @POST("insuranceinformation/")
    Call<ResponseBody> getFieldsInformationApiCall();

//getOdoReading/?imei=&pid=

    @FormUrlEncoded
    @POST("/getOdoReading")
    Call<ResponseBody> getOdoReading(@Field("imei") String wid,
                                     @Field("pid") String pid);

    /**
     * Takes the same two form fields as getOdoReading, with the argument named wid sent under the
     * key imei, and differs only in its path. Because the path starts with a slash, Retrofit
     * resolves it from the host root and drops any path segments the base URL carries. Paths
     * without a leading slash, such as numbers/, are appended after the base URL's path instead.
     * With a base URL whose path is /svc/, this call targets /getOdoReadingTest on that host,
     * while numbers targets /svc/numbers/.
     */
    @FormUrlEncoded
    @POST("/getOdoReadingTest")
    Call<ResponseBody> getOdoReadingTest(@Field("imei") String wid,
                                     @Field("pid") String pid);

//getFuelPriceToday/?uname=&pwd=&pid=
    @FormUrlEncoded
    @POST("/getFuelPriceToday")
    Call<ResponseBody> getfuelprice(@Field("uname") String uname,
                                    @Field("pwd") String pwd,
                                    @Field("pid") String pid);

    /**
     * Sends the same uname, pwd and pid form fields as getfuelprice, in the same order, but to its
     * own root-relative path. getfuelprice and getfuelpricecity share the path /getFuelPriceToday
     * and differ only in whether a state field is added. This method has no state parameter, so
     * its body holds at most those three pairs, and fewer when a value is null.
     */
    @FormUrlEncoded
    @POST("/getFuelPriceTodayTesting")
    Call<ResponseBody> getfuelpriceTesting(@Field("uname") String uname,
                                    @Field("pwd") String pwd,
                                    @Field("pid") String pid);


    //getFuelPriceWeek/?uname=&pwd=&pid=
    @FormUrlEncoded
    @POST("/getFuelPriceWeek")
    Call<ResponseBody> getfuelpriceWeek(@Field("uname") String uname,
                                        @Field("pwd") String pwd,
                                        @Field("pid") String pid);

    /**
     * Mirrors getfuelpriceWeek field for field and differs only in its root-relative path, so
     * switching between the two changes nothing else in the request. As with every method here,
     * the result is a raw ResponseBody. The caller must read or close it after a successful
     * response, or OkHttp keeps the underlying connection tied up.
     */
    @FormUrlEncoded
    @POST("/getFuelPriceWeekTesting")
    Call<ResponseBody> getfuelpriceWeekTesting(@Field("uname") String uname,
                                        @Field("pwd") String pwd,
                                        @Field("pid") String pid);



 //getFuelPriceToday/?uname=&pwd=&pid=&state=

    @FormUrlEncoded
    @POST("/getFuelPriceToday")
    Call<ResponseBody> getfuelpricecity(@Field("uname") String uname,
                                        @Field("pwd") String pwd,
                                        @Field("pid") String pid,
                                        @Field("state") String state);
    //axestrack/getvehmonthlyreport/
    @FormUrlEncoded
    @POST("axestrack/getvehmonthlyreport/")
    Call<ResponseBody> getPerformanceReportData(@Field("uname") String fDate,
                                                      @Field("pwd") String sid,
                                                      @Field("uId") String tDate,
                                                      @Field("pId") String eventId,
                                                      @Field("utype") String type,
                                                      @Field("vId") String count,
                                                      @Field("cId") String groupId,
                                                      @Field("imei") String imei);

    //vehiclerto/
    @FormUrlEncoded
    @POST("vehiclerto/")
    Call<ResponseBody> getRTO(@Field("vehicleNo") String vehicleNo);
    //checkproduct/
    @GET("checkproduct/")
    Call<ResponseBody> checkninjaproduct(@Query("productcode")String productCode);
    //checkImei/
    @GET("checkImei/")
    Call<ResponseBody> checkImei(@Query("ninjaVer")String ninjaVer,
                                 @Query("Imei")String imei);

    @GET("getninjadevicewarranty/")
    Call<ResponseBody> getwarranty(@Query("usr")String usr,
                                 @Query("pwd")String pwd,
                                 @Query("imei")String imei);

    /**
     * The path has no leading slash, so it is appended to the base URL's path, and it has no
     * trailing slash, so the request ends at createsharingvehurls exactly. The ten form fields are
     * sent in declared order. The keys use this endpoint's own casing (userType, uId, cId, pId,
     * vId, vehName), not the lowercase uid and cid used by several query-based calls. lifespan is
     * passed as a String, so the caller decides its text form, and Retrofit only form-encodes it.
     */
    @FormUrlEncoded
    @POST("api/createsharingvehurls")
    Call<ResponseBody> createSharing(@Field("usr")String usr,
                                     @Field("pwd")String pwd,
                                     @Field("userType")String usertype,
                                     @Field("uId")String uid,
                                     @Field("cId")String cid,
                                     @Field("pId")String pid,
                                     @Field("vId")String vid,
                                     @Field("lifeSpan")String lifespan,
                                     @Field("imei")String imei,
                                     @Field("vehName")String vehicleName);

    /**
     * Posts five form fields to checkfiledins/, a path that differs from the method name; the
     * annotation decides the endpoint. Its keys are uId, cId and pId with capitals, while filedkyc
     * sends similar identifiers as the query keys uid, cid and pid. Passing null for any of these
     * Strings drops that key from the body entirely instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("checkfiledins/")
    Call<ResponseBody> getCheckFileSins(@Field("usr") String usr,
                                        @Field("pwd") String pwd,
                                        @Field("uId") String uid,
                                        @Field("cId") String cid,
                                        @Field("pId") String pid);

    /**
     * status is an int, so Retrofit converts it to text and always sends it; the String fields are
     * dropped when null. The body keeps parameter order. For example, gettickets("u", "p", "5",
     * "9", 1, "a", "3", "b") produces usr=u&pwd=p&uId=5&cId=9&status=1&from=a&pId=3&to=b. Note
     * that pId comes before to, and the argument named roleId is what travels as pId. The path has
     * no trailing slash and is appended to the base URL as written.
     */
    @FormUrlEncoded
    @POST("gettickets")
    Call<ResponseBody> gettickets(@Field("usr")String usr,
                                     @Field("pwd")String pwd,
                                     @Field("uId")String userId,
                                     @Field("cId")String cId,
                                     @Field("status")int status ,
                                     @Field("from")String from,
                                     @Field("pId")String roleId,
                                  @Field("to")String to);

    /**
     * Carries a free-text description in the query string of a GET. Retrofit percent-encodes each
     * value, so characters such as & or = typed into the description stay inside the desc value
     * and do not start a new pair. The keys here are cID and uID with an uppercase D, unlike the
     * cid and uId spellings elsewhere. The argument named typeSuggestion is sent as type1 and
     * mobileNumber as mobile.
     */
    @GET("mobilesupporticketraise/")
    Call<ResponseBody> raiseticket(@Query("cID") String cID,
                                   @Query("uID") String uID,
                                   @Query("username") String username,
                                   @Query("mobile") String mobileNumber,
                                   @Query("type1") String typeSuggestion,
                                   @Query("desc") String desc);

    //sosregisters/?IMEI=&number=
    @GET("sosregisters/")
    Call<ResponseBody> sosupdates1(@Query("IMEI")String imei,
                                   @Query("number")long number);
    //sosregisters/?IMEI=&number=&number1=
    @GET("sosregisters/")
    Call<ResponseBody> sosupdates2(@Query("IMEI")String imei,
                                   @Query("number")long number,
                                   @Query("number1")long number1);
    //sosregisters/?IMEI=&number=&number1=&number2=
    @GET("sosregisters/")
    Call<ResponseBody> sosupdates3(@Query("IMEI")String imei,
                                   @Query("number")long number,
                                   @Query("number1")long number1,
                                   @Query("number2")long number2);
    //sosregisters/?IMEI=
    @GET("sosregisters/")
    Call<ResponseBody> sosregisters(@Query("IMEI")String imei);


}
