/*
 * Stand-in for the GT tracking backend: the HPCL fuel-card endpoints ("api/v1|v2/hpcl/...") and the
 * FASTag backend's vehicle list, vehicle info and wallet balance in the form the fuel-card screens
 * parse, computed from the fuel customers (fuel_customers.json: profile, business wallet, CCMS
 * balance), their cards (fuel_cards.json), vehicle RC documents (fuel_vehicle_docs.json), card
 * transactions (fuel_txns.json, dated "daysAgo" before today) and partner pumps (fuel_merchants.json).
 * Tokens and OTPs are issued here and checked; moving money changes the wallet and CCMS balances.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FuelRoutes implements Routes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued token → the user name it was issued to. */
    private static final Map<String, String> TOKENS = new HashMap<>();

    @Override
    public void addTo(Router router) {
        router.on("api/v1/hpcl/gettoken", FuelRoutes::token);
        router.on("api/v1/hpcl/getmerchantinfo", FuelRoutes::merchantInfo);
        router.on("api/v2/hpcl/createcustomer", request -> authorized(request, FuelRoutes::createCustomer));
        router.on("api/v2/hpcl/getcustomerbalance", request -> authorized(request, FuelRoutes::customerBalance));
        router.on("api/v1/hpcl/getcardbalance", request -> authorized(request, FuelRoutes::cardBalance));
        router.on("api/v2/hpcl/getcardlimit", request -> authorized(request, FuelRoutes::cardLimit));
        router.on("api/v2/hpcl/setcardlimit", request -> authorized(request, FuelRoutes::setCardLimit));
        router.on("api/v2/hpcl/hotlistreactivatecard", request -> authorized(request, FuelRoutes::hotlist));
        router.on("api/v2/hpcl/mapcardless", request -> authorized(request, FuelRoutes::mapCardless));
        router.on("api/v2/hpcl/createcard", request -> authorized(request, FuelRoutes::createCard));
        router.on("api/v1/hpcl/generateotp", request -> authorized(request, FuelRoutes::generateOtp));
        router.on("api/v1/hpcl/validateotp", request -> authorized(request, FuelRoutes::validateOtp));
        router.on("api/v1/hpcl/fuelwalletfundtrn", request -> authorized(request, FuelRoutes::fundTransfer));
        router.on("api/v2/hpcl/gettransactionsv2", request -> authorized(request, FuelRoutes::dailyTransactions));
        router.on("api/v1/hpcl/getalltransactions", request -> authorized(request, FuelRoutes::allTransactions));
        router.on("api/pumptransaction/GetInfoMerchant", request -> authorized(request, FuelRoutes::merchants));
        router.on("fuelPriceByMerchantID/", request -> authorized(request, FuelRoutes::prices));
        // The FASTag dashboard posts only entityId to the same two paths and reads another form: the
        // host-specific entries win over path-only ones, so these answer both callers by their parameters.
        router.on("portal.example", "fastag/vehicles", FuelRoutes::vehicles);
        router.on("fastag/getvehicleinfo", FuelRoutes::vehicleInfo);
        router.on("portal.example", "fastag/fetchwalletbalance", FuelRoutes::walletBalance);
    }

    /** userName, entityId → {"token"} for a fuel customer of that entity; 404 otherwise. */
    static Reply token(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "userName", request.param("userName"));
        if (customer == null || !customer.get("entityId").getAsString().equals(request.param("entityId"))) {
            return Reply.status(404, "no fuel customer for this user and entity");
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        TOKENS.put(token.toString(), request.param("userName"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token.toString());
        return Reply.json(answer);
    }

    /** Runs the handler for a request carrying a Bearer token issued here; 401 otherwise. */
    static Reply authorized(Request request, Handler handler) throws Exception {
        String auth = request.header("authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !TOKENS.containsKey(auth.substring(7))) {
            return Reply.status(401, "invalid token");
        }
        return handler.answer(request);
    }

    /** userName → the profile: entity, account, status, "info" and "merchant_info" as JSON text ("" before the HPCL customer exists). */
    static Reply merchantInfo(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "userName", request.param("userName"));
        JsonObject answer = new JsonObject();
        if (customer == null) {
            return Reply.json(answer);
        }
        answer.addProperty("Model", customer.get("Model").getAsString());
        answer.addProperty("accountNo", customer.get("accountNo").getAsString());
        answer.addProperty("entityId", customer.get("entityId").getAsString());
        answer.addProperty("status", customer.get("status").getAsString());
        answer.addProperty("Bank", customer.get("Bank").getAsString());
        JsonObject merchantInfo = new JsonObject();
        if (customer.has("hpcl")) {
            merchantInfo.add("hPCL", customer.get("hpcl"));
        }
        answer.addProperty("merchant_info", customer.has("hpcl") ? merchantInfo.toString() : "");
        answer.addProperty("info", customer.get("info").toString());
        return Reply.json(answer);
    }

    /** {usrName, entityId} → the HPCL customer, for an entity whose profile holds its documents. */
    static Reply createCustomer(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "userName", request.param("usrName"));
        if (customer == null || !customer.get("entityId").getAsString().equals(request.param("entityId"))) {
            return Reply.status(400, "no business profile for this user and entity");
        }
        JsonArray docs = customer.getAsJsonObject("info").getAsJsonArray("docs");
        if (docs == null || docs.size() == 0) {
            return Reply.status(400, "the business profile has no documents");
        }
        if (!customer.has("hpcl")) {
            JsonObject hpcl = new JsonObject();
            hpcl.addProperty("customerId", "21" + (10000000 + RANDOM.nextInt(89999999)));
            hpcl.addProperty("controlCardNumber", "90" + (10000000 + RANDOM.nextInt(89999999)));
            customer.add("hpcl", hpcl);
            customer.addProperty("ccmsBalance", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", 1);
        answer.addProperty("customerId", customer.getAsJsonObject("hpcl").get("customerId").getAsString());
        return Reply.json(answer);
    }

    private static JsonObject customerById(String customerId) {
        for (JsonElement row : Backend.table("fuel_customers")) {
            JsonObject customer = row.getAsJsonObject();
            if (customer.has("hpcl") && customer.getAsJsonObject("hpcl").get("customerId").getAsString().equals(customerId)) {
                return customer;
            }
        }
        return null;
    }

    private static double allocated(String customerId, String exceptCard) {
        double sum = 0;
        for (JsonObject card : Backend.rows("fuel_cards", "customerId", customerId)) {
            if (!card.get("cardNumber").getAsString().equals(exceptCard)) {
                sum += card.get("limit").getAsDouble();
            }
        }
        return sum;
    }

    private static JsonObject message(String key, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, value);
        return answer;
    }

    /** {customerID} → the CCMS balance, the part of it no card's limit holds, and the reward points. */
    static Reply customerBalance(Request request) {
        JsonObject customer = customerById(request.param("customerID"));
        if (customer == null) {
            return Reply.json(message("responseMessage", "Customer not found"));
        }
        double balance = customer.get("ccmsBalance").getAsDouble();
        JsonObject answer = message("responseMessage", "Success");
        answer.addProperty("ccmsBalance", balance);
        answer.addProperty("nonAllocatedCCMSBalance", balance - allocated(request.param("customerID"), ""));
        answer.addProperty("drivestars", customer.has("drivestars") ? customer.get("drivestars").getAsString() : "0");
        return Reply.json(answer);
    }

    private static JsonObject card(String cardNumber) {
        return Backend.row("fuel_cards", "cardNumber", cardNumber);
    }

    /** {customerID, cardNumbers} → [{cardBalance: the card's limit}]. */
    static Reply cardBalance(Request request) {
        JsonArray answer = new JsonArray();
        JsonObject card = card(request.param("cardNumbers"));
        if (card == null || !card.get("customerId").getAsString().equals(request.param("customerID"))) {
            answer.add(message("responseMessage", "Card not found"));
        } else {
            JsonObject row = message("responseMessage", "Success");
            row.addProperty("cardNumber", card.get("cardNumber").getAsString());
            row.addProperty("cardBalance", card.get("limit").getAsDouble());
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /** {customerID, cardNumber} → [{ccmsLimit, availableCCMSLimit, typeofLimit}, {responseMessage}]. */
    static Reply cardLimit(Request request) {
        JsonArray answer = new JsonArray();
        JsonObject card = card(request.param("cardNumber"));
        if (card == null || !card.get("customerId").getAsString().equals(request.param("customerID"))) {
            answer.add(message("responseMessage", "Card not found"));
            return Reply.json(answer);
        }
        JsonObject limit = new JsonObject();
        limit.addProperty("ccmsLimit", card.get("limit").getAsDouble());
        limit.addProperty("availableCCMSLimit", "2".equals(card.get("status").getAsString()) ? 0 : card.get("limit").getAsDouble());
        limit.addProperty("typeofLimit", "CCMSOneTime");
        answer.add(limit);
        answer.add(message("responseMessage", "Success"));
        return Reply.json(answer);
    }

    /** {customerID, cardNumbers, limitValue, mobile} → {"Success"}; 400 {"err"} past the customer's unallocated balance. */
    static Reply setCardLimit(Request request) {
        JsonObject customer = customerById(request.param("customerID"));
        JsonObject card = card(request.param("cardNumbers"));
        if (customer == null || card == null || !card.get("customerId").getAsString().equals(request.param("customerID"))) {
            return Reply.json(400, message("err", "Card not found"));
        }
        if (card.get("cardLessMob").getAsString().isEmpty()) {
            return Reply.json(400, message("err", "Map a mobile number to the card first"));
        }
        double value = Double.parseDouble(request.param("limitValue"));
        double free = customer.get("ccmsBalance").getAsDouble() - allocated(request.param("customerID"), card.get("cardNumber").getAsString());
        if (value <= 0 || value > free) {
            return Reply.json(400, message("err", "Limit exceeds the unallocated balance of Rs. " + free));
        }
        card.addProperty("limit", value);
        return Reply.json(message("Success", "Limit of Rs. " + value + " set"));
    }

    /** {cardNumber, StatusCode} → "5" hotlists the card (status 2), "4" reactivates it (status 1). */
    static Reply hotlist(Request request) {
        JsonObject card = card(request.param("cardNumber"));
        String code = request.param("StatusCode");
        if (card == null || !card.get("customerId").getAsString().equals(request.param("CustomerID"))
                || !Arrays.asList("4", "5").contains(code)) {
            return Reply.json(message("responseMessage", "Card not found"));
        }
        card.addProperty("status", "5".equals(code) ? "2" : "1");
        return Reply.json(message("responseMessage", "Success"));
    }

    /** {cardNumber, customerID, mobile} → maps the ten-digit mobile number to the card: {responseCode, responseMessage}. */
    static Reply mapCardless(Request request) {
        JsonObject card = card(request.param("cardNumber"));
        String mobile = request.param("mobile");
        JsonObject answer = new JsonObject();
        if (card == null || !card.get("customerId").getAsString().equals(request.param("customerID"))) {
            answer.addProperty("responseCode", "0");
            answer.addProperty("responseMessage", "Card not found");
        } else if (mobile == null || !mobile.matches("[0-9]{10}")) {
            answer.addProperty("responseCode", "0");
            answer.addProperty("responseMessage", "Invalid mobile number");
        } else {
            card.addProperty("cardLessMob", mobile);
            answer.addProperty("responseCode", "1");
            answer.addProperty("responseMessage", "Mobile number " + mobile + " mapped to the card");
        }
        return Reply.json(answer);
    }

    /** {CustomerID, vehicleNumber, docPath (the RC), mobileNo, ...} → a new card for a vehicle of the customer's company that has none. */
    static Reply createCard(Request request) {
        JsonObject answer = new JsonObject();
        JsonObject customer = customerById(request.param("CustomerID"));
        JsonObject vehicle = Backend.row("vehicles", "name", request.param("vehicleNumber"));
        String refused = customer == null ? "Fuel customer not found"
                : vehicle == null || !vehicle.get("companyId").getAsString().equals(request.param("companyId")) ? "Vehicle not found"
                : request.param("docPath") == null || request.param("docPath").isEmpty() ? "Please upload the vehicle's RC"
                : !Backend.rows("fuel_cards", "vehicleId", vehicle.get("id").getAsString()).isEmpty() ? "The vehicle already has a fuel card" : null;
        if (refused != null) {
            answer.addProperty("responseCode", 0);
            answer.addProperty("responseMessage", refused);
            return Reply.json(answer);
        }
        JsonObject card = new JsonObject();
        card.addProperty("customerId", request.param("CustomerID"));
        card.addProperty("vehicleId", vehicle.get("id").getAsInt());
        card.addProperty("vehicleName", vehicle.get("name").getAsString());
        card.addProperty("cardNumber", "700" + request.param("CustomerID") + String.format("%03d", Backend.table("fuel_cards").size() + 1));
        card.addProperty("mobile", request.param("mobileNo") == null ? "" : request.param("mobileNo"));
        card.addProperty("cardLessMob", "");
        card.addProperty("status", "1");
        card.addProperty("limit", 0);
        card.addProperty("vehicleType", request.param("vehicleType"));
        card.addProperty("cardPreferenceType", request.param("cardPreferenceType"));
        Backend.table("fuel_cards").add(card);
        answer.addProperty("responseCode", 1);
        answer.addProperty("responseMessage", "Card " + card.get("cardNumber").getAsString() + " created");
        return Reply.json(answer);
    }

    /** {userName, mobileNo} → a six-digit OTP for the customer's registered mobile: {result: {success}}, else {exception}. */
    static Reply generateOtp(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "userName", request.param("userName"));
        if (customer == null || !customer.getAsJsonObject("info").get("mobileNumber").getAsString().equals(request.param("mobileNo"))) {
            JsonObject answer = new JsonObject();
            answer.add("exception", message("detailMessage", "Mobile number not registered"));
            return Reply.json(answer);
        }
        Backend.putOtp(request.param("userName"), 100000 + RANDOM.nextInt(900000));
        JsonObject answer = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** {userName, otp} → the OTP last issued: {result}, and the next transfer is allowed; else {result: null, exception}. */
    static Reply validateOtp(Request request) {
        Integer issued = Backend.lastOtp(request.param("userName"));
        JsonObject answer = new JsonObject();
        if (issued == null || !String.valueOf(issued).equals(request.param("otp"))) {
            answer.add("result", JsonNull.INSTANCE);
            answer.add("exception", message("detailMessage", "Invalid OTP"));
            return Reply.json(answer);
        }
        Backend.putOtp(request.param("userName"), null);
        Backend.row("fuel_customers", "userName", request.param("userName")).addProperty("otpVerified", true);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** {userName, entityId, customer_id, amount} after a validated OTP → moves the amount from the business wallet to the CCMS balance. */
    static Reply fundTransfer(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "userName", request.param("userName"));
        if (customer == null || !customer.has("hpcl") || !customer.get("entityId").getAsString().equals(request.param("entityId"))) {
            return Reply.json(message("Failure", "Fuel customer not found"));
        }
        if (!customer.has("otpVerified") || !customer.get("otpVerified").getAsBoolean()) {
            return Reply.json(message("Failure", "Validate the OTP first"));
        }
        customer.addProperty("otpVerified", false);
        double amount = Double.parseDouble(request.param("amount"));
        double wallet = customer.get("wallet").getAsDouble();
        if (amount <= 0 || amount > wallet) {
            return Reply.json(message("Failure", "Insufficient balance in wallet"));
        }
        customer.addProperty("wallet", wallet - amount);
        customer.addProperty("ccmsBalance", customer.get("ccmsBalance").getAsDouble() + amount);
        return Reply.json(message("Success", "Rs. " + amount + " moved to the fuel card account"));
    }

    private static String date(JsonObject txn) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -txn.get("daysAgo").getAsInt());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** The customer's transactions between the two dates (yyyy-MM-dd, both included): {result, status}. */
    private static Reply transactions(String customerId, String from, String to) {
        JsonArray result = new JsonArray();
        for (JsonObject txn : Backend.rows("fuel_txns", "customerId", customerId)) {
            String date = date(txn);
            if (from != null && to != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                JsonObject row = txn.deepCopy();
                row.remove("daysAgo");
                row.remove("time");
                row.addProperty("customerID", customerId);
                row.addProperty("transactionDate", date + " " + txn.get("time").getAsString());
                row.addProperty("status", "Success");
                result.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        answer.addProperty("status", true);
        return Reply.json(answer);
    }

    /** {customerID, fromDate, toDate} → the card transactions of those days. */
    static Reply dailyTransactions(Request request) {
        return transactions(request.param("customerID"), request.param("fromDate"), request.param("toDate"));
    }

    /** fromDt, toDt, entityId → the transactions of the entity's HPCL customer. */
    static Reply allTransactions(Request request) {
        JsonObject customer = Backend.row("fuel_customers", "entityId", request.param("entityId"));
        if (customer == null || !customer.has("hpcl")) {
            JsonObject answer = new JsonObject();
            answer.add("result", new JsonArray());
            answer.addProperty("status", false);
            return Reply.json(answer);
        }
        return transactions(customer.getAsJsonObject("hpcl").get("customerId").getAsString(), request.param("fromDt"), request.param("toDt"));
    }

    /** → {merchant: the partner pumps (without today's price), status}. */
    static Reply merchants(Request request) {
        JsonArray merchants = new JsonArray();
        for (JsonElement row : Backend.table("fuel_merchants")) {
            JsonObject merchant = row.getAsJsonObject().deepCopy();
            merchant.remove("price");
            merchants.add(merchant);
        }
        JsonObject answer = new JsonObject();
        answer.add("merchant", merchants);
        answer.addProperty("status", true);
        return Reply.json(answer);
    }

    /** merchantIDs (comma-separated) → [{merchantID, price}] of those pumps. */
    static Reply prices(Request request) {
        JsonArray answer = new JsonArray();
        List<String> ids = Arrays.asList(String.valueOf(request.param("merchantIDs")).split(","));
        for (JsonElement row : Backend.table("fuel_merchants")) {
            JsonObject merchant = row.getAsJsonObject();
            if (ids.contains(merchant.get("merchantID").getAsString())) {
                JsonObject price = new JsonObject();
                price.addProperty("merchantID", merchant.get("merchantID").getAsLong());
                price.addProperty("price", merchant.get("price").getAsDouble());
                answer.add(price);
            }
        }
        return Reply.json(answer);
    }

    /** cid, uId, bank → {success: the company's vehicles, each with its HPCL card as "fastag_info" JSON text ("" without one)}. */
    static Reply vehicles(Request request) {
        if (request.param("bank") == null) {
            JsonArray tagged = new JsonArray();
            for (JsonObject vehicle : Backend.rows("fastag_vehicles", "entityId", request.param("entityId"))) {
                tagged.add(vehicle);
            }
            return Reply.json(tagged);
        }
        JsonArray success = new JsonArray();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", request.param("cid"))) {
            JsonObject row = new JsonObject();
            row.addProperty("vehicle_id", vehicle.get("id").getAsInt());
            row.addProperty("vehicle_name", vehicle.get("name").getAsString());
            row.addProperty("reg_num", vehicle.get("name").getAsString());
            row.addProperty("Company_Id", vehicle.get("companyId").getAsInt());
            row.addProperty("kyc_status", 1);
            row.addProperty("RecentTxn", "");
            JsonObject card = Backend.row("fuel_cards", "vehicleId", vehicle.get("id").getAsString());
            JsonObject info = new JsonObject();
            if (card != null) {
                JsonObject hpcl = new JsonObject();
                for (String key : new String[]{"customerId", "cardNumber", "mobile", "cardLessMob", "status"}) {
                    hpcl.add(key, card.get(key));
                }
                info.add("hPCL", hpcl);
            }
            row.addProperty("fastag_info", card == null ? "" : info.toString());
            success.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return Reply.json(answer);
    }

    /** cId, vId → {success: [{reg_num, vehicle_info: the RC document as JSON text}]}, {err} for a vehicle not of the company. */
    static Reply vehicleInfo(Request request) {
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vId"));
        if (vehicle == null || !vehicle.get("companyId").getAsString().equals(request.param("cId"))) {
            return Reply.json(message("err", "Vehicle not found"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("reg_num", vehicle.get("name").getAsString());
        JsonObject doc = Backend.row("fuel_vehicle_docs", "vehicleId", vehicle.get("id").getAsString());
        JsonObject info = doc == null ? new JsonObject() : doc.deepCopy();
        info.remove("vehicleId");
        if (!info.has("contactNo")) {
            info.addProperty("contactNo", vehicle.get("driverMobile").getAsString());
        }
        row.addProperty("vehicle_info", info.toString());
        JsonArray success = new JsonArray();
        success.add(row);
        JsonObject answer = new JsonObject();
        answer.add("success", success);
        return Reply.json(answer);
    }

    /** entityId → {success: the business wallet's balance}. */
    static Reply walletBalance(Request request) {
        if (request.param("bank") == null) {
            java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
            for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("entityId"))) {
                balance = "CREDIT".equals(txn.get("type").getAsString()) ? balance.add(txn.get("amount").getAsBigDecimal())
                        : balance.subtract(txn.get("amount").getAsBigDecimal());
            }
            return Reply.json(message("balance", balance.setScale(2).toPlainString()));
        }
        JsonObject customer = Backend.row("fuel_customers", "entityId", request.param("entityId"));
        if (customer == null) {
            return Reply.json(message("err", "Wallet not found"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", customer.get("wallet").getAsDouble());
        return Reply.json(answer);
    }
}
