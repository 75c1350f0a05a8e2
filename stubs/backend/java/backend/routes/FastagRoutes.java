/*
 * Stand-in for the GT tracking backend: the FASTag module's endpoints, computed from the tagged
 * vehicles (fastag_vehicles.json) and the wallet's credits and toll debits (fastag_txns.json) of
 * each business entity: the tagged vehicles, the wallet balance (credits less debits), and the
 * wallet's credits or whole account between two dates.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

    /** txnId, entityId, query, submittedBy → {"success"}: the query is kept, open, for readtxnquery; {"err"} without a query. */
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
        query.addProperty("status", "Open");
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
            lines.add(txn.get("date").getAsString() + "  " + txn.get("type").getAsString() + "  " + txn.get("ref").getAsString()
                    + "  " + txn.get("vehicle").getAsString() + "  " + txn.get("amount").getAsString());
        }
        return Reply.bytes("application/pdf", pdf(lines));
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
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String from = request.param("fromDate");
        String to = request.param("toDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject txn : Backend.rows("fastag_txns", "entityId", request.param("entityId"))) {
            String date = day.format(at(txn));
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                found.add(txn);
            }
        }
        found.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return found;
    }

    private static Date at(JsonObject txn) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(txn.get("date").getAsString());
    }
}
