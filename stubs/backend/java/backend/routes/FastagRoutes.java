/*
 * Stand-in for the GT tracking backend: the FASTag module's endpoints, computed from the tagged
 * vehicles (fastag_vehicles.json) and the wallet's credits and toll debits (fastag_txns.json) of
 * each business entity: the tagged vehicles, the wallet balance (credits less debits), and the
 * wallet's credits or whole account between two dates; a tag's loads (fastag_loads.json); the daily
 * and per-plaza toll spend, a vehicle's tolls and its route through them; the month's credits and
 * spend; the business profile's OTP, creation, update, roles and video-KYC link. Transactions are
 * dated "daysAgo" days before today (or on day "day" of the month "monthsAgo" months back) at "time".
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FastagRoutes implements Routes {

    @Override
    public void addTo(Router router) {
        router.on("fastag/vehicles", FastagRoutes::vehicles);
        router.on("fastag/fetchwalletbalance", FastagRoutes::walletBalance);
        router.on("fastag/fetchwallettxn", FastagRoutes::walletCredits);
        router.on("fastag/fetchwalletaccounttxn", FastagRoutes::walletAccount);
        router.on("fastag/getbusinessprofile", FastagRoutes::businessProfiles);
        router.on("fastag/raisetxnquery", FastagRoutes::raiseQuery);
        router.on("fastag/readtxnquery", FastagRoutes::readQueries);
        router.on("fastag/downloadwallettxn", FastagRoutes::downloadWallet);
        router.on("fastag/fetchfastagtxn", FastagRoutes::tagLoads);
        router.on("fastag/downloadfastagtxn", FastagRoutes::downloadLoads);
        router.on("fastag/daywisefastagsummary", FastagRoutes::dayWiseSummary);
        router.on("businessTxn", FastagRoutes::plazaSpend);
        router.on("fastag/getvehwisetolltxncoordinates", FastagRoutes::vehicleTolls);
        router.on("api/getfastaglocroutedata", FastagRoutes::vehicleRoute);
        router.on("fastag/fetchthefintechtxndata", FastagRoutes::monthSeries);
        router.on("fastag/getbusinessentitycruch", FastagRoutes::monthTopSpend);
        router.on("fastag/generatebusinessprofileotp", FastagRoutes::profileOtp);
        router.on("livquick/generatebusinessprofileotp", FastagRoutes::profileOtp);
        router.on("fastag/savebusinessprofile", request -> saveProfile(request, false));
        router.on("fastag/createbusinessprofile", request -> saveProfile(request, true));
        router.on("livquick/createbusinessprofile", request -> saveProfile(request, true));
        router.on("fastag/updatebusinessprofile", FastagRoutes::updateProfile);
        router.on("internal/fetchuserroles", FastagRoutes::roles);
        router.on("livquick/generatevideokyclink", FastagRoutes::videoKycLink);
    }

    /** entityId → the entity's tagged vehicles. */
    static Reply vehicles(Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject vehicle : Backend.rows("fastag_vehicles", "entityId", request.param("entityId"))) {
            answer.add(vehicle);
        }
        return Reply.json(answer);
    }

    /** entityId → {"balance"}: the entity's credits less its toll debits. */
    static Reply walletBalance(Request request) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("entityId"))) {
            BigDecimal amount = txn.get("amount").getAsBigDecimal();
            balance = "CREDIT".equals(txn.get("type").getAsString()) ? balance.add(amount) : balance.subtract(amount);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("balance", balance.setScale(2).toPlainString());
        return Reply.json(answer);
    }

    /** entityId, fromDate, toDate (yyyy-MM-dd) → {"success": [{date dd-MM-yyyy, time, amount, bankTId}]}: the credits; {"err"} when none. */
    static Reply walletCredits(Request request) throws ParseException {
        JsonArray rows = new JsonArray();
        for (JsonObject txn : between(request)) {
            if (!"CREDIT".equals(txn.get("type").getAsString())) continue;
            Date at = at(txn);
            JsonObject row = new JsonObject();
            row.addProperty("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(at));
            row.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(at));
            row.addProperty("amount", txn.get("amount").getAsString());
            row.addProperty("bankTId", txn.get("ref").getAsString());
            rows.add(row);
        }
        return answer(rows);
    }

    /** The same dates → {"success": [...]}: every credit and toll debit with the running balance; {"err"} when none. */
    static Reply walletAccount(Request request) throws ParseException {
        JsonArray rows = new JsonArray();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject txn : between(request)) {
            Date at = at(txn);
            boolean credit = "CREDIT".equals(txn.get("type").getAsString());
            balance = credit ? balance.add(txn.get("amount").getAsBigDecimal()) : balance.subtract(txn.get("amount").getAsBigDecimal());
            JsonObject row = new JsonObject();
            row.addProperty("type", txn.get("type").getAsString());
            row.addProperty("txnDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(at));
            row.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(at));
            row.addProperty("amount", txn.get("amount").getAsString());
            row.addProperty("externalId", txn.get("ref").getAsString());
            row.addProperty("txnRef", txn.get("ref").getAsString());
            row.addProperty("truckNo", txn.get("vehicle").getAsString());
            row.addProperty("otherPartyName", txn.get("tollPlaza").getAsString());
            row.addProperty("tollReaderDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(at));
            row.addProperty("channel", credit ? "Wallet load" : "Toll");
            row.addProperty("balance", balance.setScale(2).toPlainString());
            rows.add(row);
        }
        return answer(rows);
    }

    /** uId = provider|;|company|;|user → {"success": [profile]}: the company's business profiles, Info and merchantInfo as JSON text. */
    static Reply businessProfiles(Request request) {
        String[] ids = String.valueOf(request.param("uId")).split("\\|;\\|");
        JsonArray rows = new JsonArray();
        for (JsonObject profile : Backend.rows("fastag_profiles", "companyId", ids.length > 1 ? ids[1] : null)) {
            JsonObject row = profile.deepCopy();
            row.addProperty("Info", profile.get("Info").toString());
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("success", rows);
        return Reply.json(answer);
    }

    /** txnId, entityId, query, submittedBy → {"success"}: the query is kept, submitted (status 10; 11 resolved, 12 assigned), for readtxnquery; {"err"} without a query. */
    static Reply raiseQuery(Request request) {
        JsonObject answer = new JsonObject();
        if (request.param("txnId") == null || request.param("query") == null || request.param("query").trim().isEmpty()) {
            answer.addProperty("err", "Transaction and query are required");
            return Reply.json(answer);
        }
        JsonObject query = new JsonObject();
        for (String key : new String[]{"txnId", "entityId", "query", "submittedBy"}) {
            query.addProperty(key, request.param(key));
        }
        query.addProperty("txnType", request.param("txnType") == null ? "Wallet" : request.param("txnType"));
        query.addProperty("status", "10");
        query.addProperty("submittedDt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        Backend.table("fastag_queries").add(query);
        answer.addProperty("success", "Query raised for transaction " + request.param("txnId"));
        return Reply.json(answer);
    }

    /** txnId, entityId → [queries raised on that transaction]. */
    static Reply readQueries(Request request) {
        JsonArray answer = new JsonArray();
        for (JsonObject query : Backend.rows("fastag_queries", "txnId", request.param("txnId"))) {
            if (query.get("entityId").getAsString().equalsIgnoreCase(String.valueOf(request.param("entityId")))) {
                answer.add(query);
            }
        }
        return Reply.json(answer);
    }

    /** The wallet account's rows between the dates (as fetchwalletaccounttxn) as a one-page PDF statement. */
    static Reply downloadWallet(Request request) throws ParseException {
        List<String> lines = new ArrayList<>();
        lines.add("Wallet statement " + request.param("entityId") + "  " + request.param("fromDate") + " to " + request.param("toDate"));
        for (JsonObject txn : between(request)) {
            lines.add(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(at(txn)) + "  " + txn.get("type").getAsString() + "  " + txn.get("ref").getAsString()
                    + "  " + txn.get("vehicle").getAsString() + "  " + txn.get("amount").getAsString());
        }
        return Reply.bytes("application/pdf", pdf(lines));
    }

    /** vehNumber, entityId, fromDate, toDate → {"success": [{date dd-MM-yyyy, time, amount, bankTId}]}: the loads credited to the vehicle's tag; {"err"} when none. */
    static Reply tagLoads(Request request) throws ParseException {
        JsonArray rows = new JsonArray();
        for (JsonObject load : loads(request)) {
            JsonObject row = new JsonObject();
            row.addProperty("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(at(load)));
            row.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(at(load)));
            row.addProperty("amount", load.get("amount").getAsString());
            row.addProperty("bankTId", load.get("ref").getAsString());
            rows.add(row);
        }
        return answer(rows);
    }

    /** The same loads as a one-page PDF. */
    static Reply downloadLoads(Request request) throws ParseException {
        List<String> lines = new ArrayList<>();
        lines.add("Load history " + request.param("vehNumber") + "  " + request.param("fromDate") + " to " + request.param("toDate"));
        for (JsonObject load : loads(request)) {
            lines.add(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(at(load)) + "  " + load.get("ref").getAsString() + "  " + load.get("amount").getAsString());
        }
        return Reply.bytes("application/pdf", pdf(lines));
    }

    private static List<JsonObject> loads(Request request) throws ParseException {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject load : Backend.rows("fastag_loads", "vehicle", request.param("vehNumber"))) {
            if (load.get("entityId").getAsString().equals(request.param("entityId"))) mine.add(load);
        }
        return between(mine, request.param("fromDate"), request.param("toDate"));
    }

    /** entityId, fromDate, toDate → {"success": [{VehicleNo, TagId, SerialNo, TagClass, "dd MMM": the day's toll spend, ...}]}: each vehicle with tolls; {"err"} when none. */
    static Reply dayWiseSummary(Request request) throws ParseException {
        Map<String, JsonObject> byVehicle = new LinkedHashMap<>();
        for (JsonObject txn : between(request)) {
            if (!"DEBIT".equals(txn.get("type").getAsString())) continue;
            JsonObject tag = Backend.row("fastag_vehicles", "regNum", txn.get("vehicle").getAsString());
            JsonObject row = byVehicle.computeIfAbsent(txn.get("vehicle").getAsString(), vehicle -> {
                JsonObject first = new JsonObject();
                first.addProperty("VehicleNo", vehicle);
                first.addProperty("TagId", tag.get("fastagNumber").getAsString());
                first.addProperty("SerialNo", tag.get("srNo").getAsString());
                first.addProperty("TagClass", tag.get("tagClass").getAsString());
                return first;
            });
            String day = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(at(txn));
            BigDecimal spent = row.has(day) ? row.get(day).getAsBigDecimal() : BigDecimal.ZERO;
            row.addProperty(day, spent.add(txn.get("amount").getAsBigDecimal()).setScale(2).toPlainString());
        }
        JsonArray rows = new JsonArray();
        byVehicle.values().forEach(rows::add);
        return answer(rows);
    }

    /** businessId, month, year → [{TollPlaza, tollid, latitude, longitude, totalTxns, totalTxnAmt, avgTxnAmt}]: the month's tolls per plaza. */
    static Reply plazaSpend(Request request) throws ParseException {
        Map<Integer, JsonObject> byPlaza = new LinkedHashMap<>();
        String month = String.format(Locale.US, "%04d-%02d", Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")));
        for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("businessId"))) {
            if (!"DEBIT".equals(txn.get("type").getAsString()) || !new SimpleDateFormat("yyyy-MM", Locale.US).format(at(txn)).equals(month)) continue;
            JsonObject plaza = byPlaza.computeIfAbsent(txn.get("tollId").getAsInt(), id -> {
                JsonObject first = new JsonObject();
                first.addProperty("TollPlaza", txn.get("tollPlaza").getAsString());
                first.addProperty("tollid", id);
                first.addProperty("latitude", txn.get("lat").getAsDouble());
                first.addProperty("longitude", txn.get("lng").getAsDouble());
                first.addProperty("totalTxns", 0);
                first.addProperty("totalTxnAmt", 0.0);
                return first;
            });
            plaza.addProperty("totalTxns", plaza.get("totalTxns").getAsInt() + 1);
            plaza.addProperty("totalTxnAmt", plaza.get("totalTxnAmt").getAsDouble() + txn.get("amount").getAsDouble());
            plaza.addProperty("avgTxnAmt", plaza.get("totalTxnAmt").getAsDouble() / plaza.get("totalTxns").getAsInt());
        }
        JsonArray answer = new JsonArray();
        byPlaza.values().forEach(answer::add);
        return Reply.json(answer);
    }

    /** entityId, vehicleNo, fromDate, toDate → {"success": [{authcode, txnTime, vehicleNo, toll, lat, lng, amount, balance}]}: the vehicle's tolls with the wallet's balance after each; {"err"} when none. */
    static Reply vehicleTolls(Request request) throws ParseException {
        JsonArray rows = new JsonArray();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject txn : between(Backend.rows("fastag_txns", "entityId", request.param("entityId")), null, request.param("toDate"))) {
            balance = "CREDIT".equals(txn.get("type").getAsString()) ? balance.add(txn.get("amount").getAsBigDecimal()) : balance.subtract(txn.get("amount").getAsBigDecimal());
            if (txn.get("vehicle").getAsString().equalsIgnoreCase(String.valueOf(request.param("vehicleNo")))
                    && between(java.util.Collections.singletonList(txn), request.param("fromDate"), null).size() == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("authcode", txn.get("ref").getAsString());
                row.addProperty("txnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(at(txn)));
                row.addProperty("vehicleNo", txn.get("vehicle").getAsString());
                row.addProperty("toll", txn.get("tollPlaza").getAsString());
                row.addProperty("lat", txn.get("lat").getAsString());
                row.addProperty("lng", txn.get("lng").getAsString());
                row.addProperty("amount", txn.get("amount").getAsDouble());
                row.addProperty("balance", balance.doubleValue());
                rows.add(row);
            }
        }
        return answer(rows);
    }

    /** uid, pwd, entityId, vehicleNo, fromDate, toDate → {"success": {"data": the encoded polyline through the vehicle's toll plazas}}; {"err"} for a wrong login or no tolls. */
    static Reply vehicleRoute(Request request) throws ParseException {
        JsonObject answer = new JsonObject();
        StringBuilder line = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (JsonObject txn : between(request)) {
            if (!txn.get("vehicle").getAsString().equalsIgnoreCase(String.valueOf(request.param("vehicleNo")))) continue;
            long lat = Math.round(txn.get("lat").getAsDouble() * 1e5), lng = Math.round(txn.get("lng").getAsDouble() * 1e5);
            encode(lat - lastLat, line);
            encode(lng - lastLng, line);
            lastLat = lat;
            lastLng = lng;
        }
        if (Backend.user(request.param("uid"), request.param("pwd")) == null || line.length() == 0) {
            answer.addProperty("err", "No route found");
            return Reply.json(answer);
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", line.toString());
        answer.add("success", data);
        return Reply.json(answer);
    }

    /** One value of the encoded polyline format. */
    private static void encode(long value, StringBuilder out) {
        long rest = value < 0 ? ~(value << 1) : value << 1;
        while (rest >= 0x20) {
            out.append((char) ((0x20 | (rest & 0x1f)) + 63));
            rest >>= 5;
        }
        out.append((char) (rest + 63));
    }

    /** entityId, month, year → {"success": {FundsCredited, TollTxns, Refunds: {yyyy-MM-dd: amount}}}: the month's credits, toll debits and refunds per day. */
    static Reply monthSeries(Request request) {
        JsonObject series = new JsonObject();
        for (String name : new String[]{"FundsCredited", "TollTxns", "Refunds"}) series.add(name, new JsonObject());
        String month = String.format(Locale.US, "%04d-%02d", Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")));
        for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("entityId"))) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(at(txn));
            if (!day.startsWith(month)) continue;
            String type = txn.get("type").getAsString();
            JsonObject days = series.getAsJsonObject("CREDIT".equals(type) ? "FundsCredited" : "DEBIT".equals(type) ? "TollTxns" : "Refunds");
            days.addProperty(day, (days.has(day) ? days.get(day).getAsDouble() : 0) + txn.get("amount").getAsDouble());
        }
        JsonObject answer = new JsonObject();
        answer.add("success", series);
        return Reply.json(answer);
    }

    /**
     * entityid, year, month → {"success": {"fast_tag": [{VEHICLE: {count, sum}}], "toll_plazas": [{PLAZA: {count, sum, average}}]}}:
     * the month's tolls per vehicle and per plaza, the ten most spent first; {"err"} when the month has none.
     */
    static Reply monthTopSpend(Request request) {
        String month = String.format(Locale.US, "%04d-%02d", Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")));
        Map<String, double[]> vehicles = new LinkedHashMap<>(), plazas = new LinkedHashMap<>();
        for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("entityid"))) {
            if (!"DEBIT".equals(txn.get("type").getAsString()) || !new SimpleDateFormat("yyyy-MM", Locale.US).format(at(txn)).equals(month)) continue;
            for (double[] total : new double[][]{vehicles.computeIfAbsent(txn.get("vehicle").getAsString(), name -> new double[2]),
                    plazas.computeIfAbsent(txn.get("tollPlaza").getAsString(), name -> new double[2])}) {
                total[0]++;
                total[1] += txn.get("amount").getAsDouble();
            }
        }
        JsonObject answer = new JsonObject();
        if (vehicles.isEmpty()) {
            answer.addProperty("err", "No record found");
            return Reply.json(answer);
        }
        JsonObject success = new JsonObject();
        success.add("fast_tag", topTen(vehicles, false));
        success.add("toll_plazas", topTen(plazas, true));
        answer.add("success", success);
        return Reply.json(answer);
    }

    private static JsonArray topTen(Map<String, double[]> totals, boolean average) {
        JsonArray rows = new JsonArray();
        totals.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1])).limit(10).forEach(total -> {
            JsonObject value = new JsonObject();
            value.addProperty("count", total.getValue()[0]);
            value.addProperty("sum", total.getValue()[1]);
            if (average) value.addProperty("average", total.getValue()[1] / total.getValue()[0]);
            JsonObject row = new JsonObject();
            row.add(total.getKey(), value);
            rows.add(row);
        });
        return rows;
    }

    /** cNo, bank → {"success"}: a six-digit code is sent to the mobile (Backend.lastOtp(cNo)); {"err"} for no 10-digit mobile. */
    static Reply profileOtp(Request request) {
        JsonObject answer = new JsonObject();
        String mobile = request.param("cNo");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            answer.addProperty("err", "Enter a valid 10 digit mobile number");
            return Reply.json(answer);
        }
        Backend.putOtp(mobile, 100000 + new java.util.Random().nextInt(900000));
        answer.addProperty("success", "OTP sent to " + mobile);
        return Reply.json(answer);
    }

    /**
     * uId, bank, model, info (the profile as JSON), otp → {"success": [{EntityId, Status}]}: the company's profile is kept
     * (submitted, status 1, with the code sent to info's mobile; saved as a draft, status 0, without);
     * {"err"} for a wrong code.
     */
    static Reply saveProfile(Request request, boolean submit) {
        JsonObject answer = new JsonObject();
        JsonObject info = com.google.gson.JsonParser.parseString(request.param("info")).getAsJsonObject();
        Integer sent = Backend.lastOtp(info.has("mobileNumber") ? info.get("mobileNumber").getAsString() : "");
        if (submit && (sent == null || !sent.toString().equals(request.param("otp")))) {
            answer.addProperty("err", "Invalid OTP");
            return Reply.json(answer);
        }
        String[] ids = String.valueOf(request.param("uId")).split("\\|;\\|");
        JsonObject profile = Backend.row("fastag_profiles", "companyId", ids[1]);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("companyId", ids[1]);
            profile.addProperty("EntityId", "FT" + ids[1]);
            Backend.table("fastag_profiles").add(profile);
        }
        profile.addProperty("userName", ids[2]);
        profile.addProperty("Status", submit ? "1" : "0");
        profile.addProperty("Model", request.param("model"));
        profile.addProperty("Bank", request.param("bank"));
        profile.addProperty("merchantInfo", "");
        profile.add("Info", info);
        JsonObject saved = new JsonObject();
        saved.addProperty("EntityId", profile.get("EntityId").getAsString());
        saved.addProperty("Status", profile.get("Status").getAsString());
        JsonArray entities = new JsonArray();
        entities.add(saved);
        answer.add("success", entities);
        return Reply.json(answer);
    }

    /** uId, entityId, model, status, info → {"success": {EntityId, Status}}: the company's profile takes the new details; {"err"} for another company's entity. */
    static Reply updateProfile(Request request) {
        JsonObject answer = new JsonObject();
        String[] ids = String.valueOf(request.param("uId")).split("\\|;\\|");
        JsonObject profile = Backend.row("fastag_profiles", "EntityId", request.param("entityId"));
        if (profile == null || !profile.get("companyId").getAsString().equals(ids[1])) {
            answer.addProperty("err", "Business profile not found");
            return Reply.json(answer);
        }
        profile.add("Info", com.google.gson.JsonParser.parseString(request.param("info")));
        profile.addProperty("Model", request.param("model"));
        profile.addProperty("Status", request.param("status"));
        JsonObject done = new JsonObject();
        done.addProperty("EntityId", profile.get("EntityId").getAsString());
        done.addProperty("Status", profile.get("Status").getAsString());
        answer.add("success", done);
        return Reply.json(answer);
    }

    /** uId → {"success": {globalRoles, documentLockerRoles, fasTagRoles}}: the FASTag roles of the company's business profile (none without one). */
    static Reply roles(Request request) {
        String[] ids = String.valueOf(request.param("uId")).split("\\|;\\|");
        JsonObject profile = ids.length > 1 ? Backend.row("fastag_profiles", "companyId", ids[1]) : null;
        JsonObject roles = new JsonObject();
        roles.add("globalRoles", new JsonArray());
        roles.add("documentLockerRoles", new JsonArray());
        roles.add("fasTagRoles", profile != null && profile.has("fasTagRoles") ? profile.get("fasTagRoles") : new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("success", roles);
        return Reply.json(answer);
    }

    /** entityId, info → {"vciplink"}: the business's video-KYC link; {"err"} for an unknown business. */
    static Reply videoKycLink(Request request) {
        JsonObject answer = new JsonObject();
        if (Backend.row("fastag_profiles", "EntityId", request.param("entityId")) == null) {
            answer.addProperty("err", "Business profile not found");
        } else {
            answer.addProperty("vciplink", "https://vkyc.example/session/" + request.param("entityId"));
        }
        return Reply.json(answer);
    }

    /** A one-page PDF (Helvetica 10) with one text line per entry. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static Reply answer(JsonArray rows) {
        JsonObject answer = new JsonObject();
        if (rows.size() == 0) {
            answer.addProperty("err", "No record found");
        } else {
            answer.add("success", rows);
        }
        return Reply.json(answer);
    }

    /** The entity's transactions from fromDate to toDate (days, both included), in time order. */
    private static List<JsonObject> between(Request request) throws ParseException {
        return between(Backend.rows("fastag_txns", "entityId", request.param("entityId")), request.param("fromDate"), request.param("toDate"));
    }

    /** The rows dated from one day to another (yyyy-MM-dd, read leniently as the app writes them: "2024-05-7"), in time order. */
    private static List<JsonObject> between(List<JsonObject> rows, String from, String to) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject txn : rows) {
            Date date = day.parse(day.format(at(txn)));
            if ((from == null || !date.before(day.parse(from))) && (to == null || !date.after(day.parse(to)))) {
                found.add(txn);
            }
        }
        found.sort((a, b) -> at(a).compareTo(at(b)));
        return found;
    }

    /** The row's moment: "daysAgo" days before today, or day "day" of the month "monthsAgo" months back, at "time". */
    private static Date at(JsonObject txn) {
        LocalDate day = txn.has("monthsAgo") ? LocalDate.now().minusMonths(txn.get("monthsAgo").getAsInt()).withDayOfMonth(txn.get("day").getAsInt())
                : LocalDate.now().minusDays(txn.get("daysAgo").getAsInt());
        return Date.from(day.atTime(LocalTime.parse(txn.get("time").getAsString()))
                .atZone(ZoneId.systemDefault()).toInstant());
    }
}
