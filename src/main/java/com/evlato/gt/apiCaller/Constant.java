/*
 * Holds the endpoint addresses and fixed identifiers the app's network code reads, all as public
 * static final strings. Most fastag addresses are built by appending a path to the private
 * Production_URL prefix. The weather, tweet, payment-order and billing addresses are written out
 * in full and do not use that prefix. Every value is a constant expression, so the compiler
 * inlines it into the classes that read it, and a change here only takes effect in classes
 * compiled again afterwards.
 */
package com.evlato.gt.apiCaller;

public class Constant {

    // UAT testing server
    private static final String UAT_URL = "http://203.0.113.20";
    /**
     * Prefix for every constant below built as Production_URL plus a path. It has no trailing
     * slash, so each appended path starts with one, as in Production_URL + "/fastag/vehicles".
     */
    private static final String Production_URL = "http://portal.example";

    public final static String DownloadFASTagTxnPDF = Production_URL + "/fastag/downloadfastagtxn";
    public final static String DownloadWalletTxnPDF = Production_URL + "/fastag/downloadwallettxn";
    public final static String URLIndivisualVehBal = Production_URL + "/fastag/fetchtagbalance";

    public static final String URLSentOTP = Production_URL + "/fastag/generatebusinessprofileotp";
    public static final String URLCreateBusinessProfile = Production_URL + "/fastag/createbusinessprofile";
    public static final String URLSaveBusinessProfile = Production_URL + "/fastag/savebusinessprofile";
    public static final String URLUpdateBusinessProfile = Production_URL + "/fastag/updatebusinessprofile";
    public static final String URLGetBusinessProfile = Production_URL + "/fastag/getbusinessprofile";
    public static final String URLwalletBalFastag = Production_URL + "/fastag/fetchwalletbalance";
    public static final String URLorderFastTag = Production_URL + "/fastag/validateusercanorderfastag";
    public static final String URLAvalableFAST_TAG = Production_URL + "/fastag/getavailablefastag";
    public static final String URLGenerateVideoKYCLink = Production_URL + "/livquick/generatevideokyclink";
    public static final String URLFASTagVehicleTxnLoad = Production_URL + "/fastag/fetchvehicleaccounttxn";
    public static final String UpdateFastagStatus = Production_URL + "/fastag/updatefastagstatus";

    /**
     * These four share one host and port that differ from Production_URL, so changing that prefix
     * leaves them unchanged.
     */
    public static final String GetWeather = "http://203.0.113.10:8909/getWeather";
    public static final String GetForecast = "http://203.0.113.10:8909/getForecast";
    public static final String GetWeatherCities = "http://203.0.113.10:8909/isForecastPresent";
    public static final String Tweets_URL = "http://203.0.113.10:8909/getTweets";
    public static final String TweeterImagesURL = "https://media.example/twitter/";

    public static final String URLOrderIDRazorPay = "http://203.0.113.10:11980/generateOrderId";
    public static final String KeyID_RazorPay_FastagWallet = "YOUR_RAZORPAY_KEY_ID";


    /**
     * Base with a trailing slash, meant to take the relative method names below. PayDuePayment is
     * this same base already joined with the MethodPayDuePayment name, so both routes give one
     * address.
     */
    public static final String DuePaymentBaseURL = "http://billing.example/";
    public static final String MethodCheckDuePayment = "companypendingpayment";
    public static final String PayDuePayment = "http://billing.example/" + "companypaymentorderid";

    public static final String MethodPayDuePayment = "companypaymentorderid";

    public static final String BASEURL_FASTAG_module = "http://portal.example";
    /**
     * Ends in a slash so a bare method name can be appended. BASEURL_FASTAG_module holds the same
     * text as Production_URL, so appending checkoldtagstatus gives the same string as
     * URLCheckOldTagStatus.
     */
    public static final String FastTag_BASEURL = BASEURL_FASTAG_module + "/fastag/";

    public static final String production_type = "live";
    public static final String URLCheckOldTagStatus = Production_URL + "/fastag/checkoldtagstatus";


    public static final String InitiateVehicleKYC = Production_URL + "/fastag/intiatevehiclekyc";
    public static final String GETInitiatedVehicleKYC = Production_URL + "/fastag/getvehicleinfo";
    public static final String UpdateInitiatedVehicleKYC = Production_URL + "/fastag/updatevehicleinfo";
    public static final String SaveVehicleKYC = Production_URL + "/fastag/savevehiclekyc";

    public static final String URLGetVehicleListFastTag = Production_URL + "/fastag/vehicles";
    public static final String URLRaiseQueryTxn = Production_URL + "/fastag/raisetxnquery";
    public static final String URLReadQueryTxn = Production_URL + "/fastag/readtxnquery";
    public static final String URLoadBalanceInFastag = Production_URL + "/fastag/loadbalanceinfastag";
    public static final String URLRoles = Production_URL + "/internal/fetchuserroles";
    /**
     * Same path as DownloadFASTagTxnPDF, so the two names resolve to one address.
     */
    public static final String DownloadFASTagTollTxnsPDF = Production_URL + "/fastag/downloadfastagtxn";
    /**
     * Ends with a question mark, so a caller appends name=value pairs directly, with no separator
     * of its own before the first pair.
     */
    public static final String TopPerformanceVehicle = "http://billing.example/api/vehicleperformance?";
    public static final String URLFASTagLoad= Production_URL + "/fastag/fetchfastagtxn";
    public static final String FetchWalletAccountTxn= Production_URL + "/fastag/fetchwalletaccounttxn";
    public static final String FetchFintechTransactionData= Production_URL + "/fastag/fetchthefintechtxndata";
    public static final String URLWalletTransaction= Production_URL + "/fastag/fetchwallettxn";



}
