/*
 * Stand-in for the GT tracking backend: the T-commerce fuel wallet, cards and KYC (tcom/...). Each
 * company has one wallet (tcom_wallets.json: main wallet, fuel wallet and what is pending), fuel
 * cards (tcom_cards.json), deposits and wallet moves (tcom_txns.json), card loads
 * (tcom_cardtxns.json), pump spends (tcom_spends.json), card orders, KYC requests, earnings and help
 * queries. Money moves between them: a deposit waits as pending fuel money, the main wallet feeds
 * the fuel wallet, the fuel wallet feeds the cards and a withdrawal gives it back. Every call needs
 * the user's name and password; the company is the user's.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TcomRoutes implements Routes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /** The deposit methods of RaiseTransactionFragment's spinner, by the code it sends (rblPay: 1, 2, 4, 5; 3 is none). */
    private static final String[] METHODS = {"", "NEFT/RTGS", "Cheque", "", "IMPS", "Other"};

    @Override
    public void addTo(Router router) {
        String t = "tcom/";
        router.on(t + "getbal", r -> withUser(r, TcomRoutes::balance));
        router.on(t + "fetchcardinfo", r -> withUser(r, TcomRoutes::cards));
        router.on(t + "addmoney", r -> withUser(r, TcomRoutes::addMoney));
        router.on(t + "moneyincards", r -> withUser(r, TcomRoutes::bulkLoad));
        router.on(t + "loadmoney", r -> withUser(r, TcomRoutes::deposit));
        router.on(t + "loadfuelmoney", r -> withUser(r, TcomRoutes::toFuelWallet));
        router.on(t + "txndetails", r -> withUser(r, TcomRoutes::walletTransactions));
        router.on(t + "cardtxndetails", r -> withUser(r, TcomRoutes::cardHistory));
        router.on(t + "spendtxn", r -> withUser(r, TcomRoutes::spends));
        router.on(t + "changecardstatus", r -> withUser(r, TcomRoutes::changeStatus));
        router.on(t + "allotfleetcards", r -> withUser(r, TcomRoutes::allot));
        router.on(t + "addnongpsvehicle", r -> withUser(r, TcomRoutes::addNonGpsVehicle));
        router.on(t + "vehicletype", r -> withUser(r, u -> table(Backend.table("tcom_vehicletypes"))));
        router.on(t + "vehdetails", r -> withUser(r, TcomRoutes::vehicles));
        router.on(t + "requestcards", r -> withUser(r, TcomRoutes::requestCards));
        router.on(t + "getcardrequests", r -> withUser(r, u -> table(company("tcom_cardrequests", u))));
        router.on(t + "getkyc", r -> withUser(r, TcomRoutes::kyc));
        router.on(t + "raisekyc", r -> withUser(r, TcomRoutes::raiseKyc));
        router.on(t + "filedkyc", r -> withUser(r, TcomRoutes::filedKyc));
        router.on(t + "getearnings", r -> withUser(r, u -> table(company("tcom_earnings", u))));
        router.on(t + "helpcontent", r -> withUser(r, TcomRoutes::help));
        router.on(t + "numbers", r -> withUser(r, u -> table(Backend.table("tcom_numbers"))));
        router.on("axestrack/vehlastlocation/", TcomRoutes::lastLocation);
    }

    private interface UserHandler {
        Reply answer(Request request, JsonObject user) throws Exception;
    }

    private static Reply withUser(Request r, UserHandler handler) throws Exception {
        JsonObject user = Backend.user(r.param("usr"), r.param("pwd"));
        return user == null ? Reply.status(401, "wrong user or password") : handler.answer(r, user);
    }

    private static Reply withUser(Request r, java.util.function.Function<JsonObject, Reply> handler) throws Exception {
        return withUser(r, (UserHandler) (request, user) -> handler.apply(user));
    }

    private static Reply table(JsonElement rows) {
        JsonObject answer = new JsonObject();
        answer.add("Table", rows);
        return Reply.json(answer);
    }

    /** {"Table":[{"success": text}]} or {"Table":[{"error": text}]}, as DataGetStatus reads it. */
    private static Reply status(boolean ok, String text) {
        JsonObject row = new JsonObject();
        row.addProperty(ok ? "success" : "error", text);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return table(rows);
    }

    private static JsonArray company(String name, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : Backend.rows(name, "companyId", user.get("companyId").getAsString())) {
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject wallet(JsonObject user) {
        JsonObject wallet = Backend.row("tcom_wallets", "companyId", user.get("companyId").getAsString());
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("companyId", user.get("companyId").getAsInt());
            for (String f : new String[]{"Wallet_Bal", "Fuel_Bal", "Happay_Bal", "Pen_Wallet_Bal", "Pen_Fuel_Bal", "Pen_FuelCard_Bal",
                    "Pen_Happay_Bal", "MonCashback", "TotalCashback", "PrvsCashback", "CashbackAmount"}) {
                wallet.addProperty(f, 0);
            }
            Backend.table("tcom_wallets").add(wallet);
        }
        return wallet;
    }

    private static double num(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
    }

    private static void add(JsonObject row, String field, double amount) {
        row.addProperty(field, Math.round((num(row, field) + amount) * 100) / 100.0);
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException notANumber) {
            return -1;
        }
    }

    /** What the fuel wallet can still hand to cards: its balance and pending deposits, less pending card loads. */
    private static double loadable(JsonObject wallet) {
        return num(wallet, "Fuel_Bal") + num(wallet, "Pen_Fuel_Bal") - num(wallet, "Pen_FuelCard_Bal");
    }

    private static JsonObject card(JsonObject user, String cardId) {
        JsonObject card = Backend.row("tcom_cards", "CardId", cardId);
        return card != null && card.get("companyId").getAsString().equals(user.get("companyId").getAsString()) ? card : null;
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** Fuel wallet money goes to a card: from the balance first, the rest against pending deposits. */
    private static void load(JsonObject user, JsonObject wallet, JsonObject card, double credit) {
        double fromBalance = Math.min(credit, Math.max(0, num(wallet, "Fuel_Bal")));
        add(wallet, "Fuel_Bal", -fromBalance);
        add(wallet, "Pen_FuelCard_Bal", credit - fromBalance);
        add(card, "Balance", credit);
        add(card, "Credit", credit);
        cardTransaction(user, card, 0, credit);
    }

    private static void cardTransaction(JsonObject user, JsonObject card, double debit, double credit) {
        JsonArray rows = Backend.table("tcom_cardtxns");
        JsonObject row = new JsonObject();
        row.addProperty("Id", MarketRoutes.nextId(rows, "Id", 1));
        row.addProperty("companyId", user.get("companyId").getAsInt());
        row.addProperty("CardId", card.get("CardId").getAsLong());
        row.addProperty("CardNumber", card.get("CardNumber").getAsString());
        row.addProperty("Status", 5);
        row.addProperty("Debit", debit);
        row.addProperty("Credit", credit);
        row.addProperty("TxnDate", now());
        rows.add(row);
    }

    /** getbal/ → the company's wallet as one Table row. */
    static Reply balance(JsonObject user) {
        JsonObject row = wallet(user).deepCopy();
        row.remove("companyId");
        JsonArray rows = new JsonArray();
        rows.add(row);
        return table(rows);
    }

    /** fetchcardinfo/ type → the company's cards (all types for FUEL, the app groups them by CardType). */
    static Reply cards(JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement card : company("tcom_cards", user)) {
            JsonObject row = card.getAsJsonObject().deepCopy();
            row.remove("companyId");
            rows.add(row);
        }
        return table(rows);
    }

    /** addmoney/ cardid, cd (C loads the card from the fuel wallet, D withdraws to it), amt. */
    static Reply addMoney(Request r, JsonObject user) {
        JsonObject card = card(user, r.param("cardid"));
        double amt = amount(String.valueOf(r.param("amt")));
        if (card == null) {
            return status(false, "Unknown card");
        }
        if (amt <= 0) {
            return status(false, "Amount must be above 0");
        }
        JsonObject wallet = wallet(user);
        if ("D".equalsIgnoreCase(r.param("cd"))) {
            if (amt > num(card, "Balance")) {
                return status(false, "Not enough balance on card " + card.get("CardNumber").getAsString());
            }
            add(card, "Balance", -amt);
            add(card, "Debit", amt);
            add(wallet, "Fuel_Bal", amt);
            cardTransaction(user, card, amt, 0);
            return status(true, "\u20b9 " + amt + " withdrawn from card " + card.get("CardNumber").getAsString());
        }
        if (amt > loadable(wallet)) {
            return status(false, "Insufficient Balance in Fuel Wallet");
        }
        load(user, wallet, card, amt);
        return status(true, "\u20b9 " + amt + " added to card " + card.get("CardNumber").getAsString());
    }

    /** moneyincards/ Table={"Table":[{CardId, Credit, ...}]} → every card loaded, or none when the sum is above the fuel wallet. */
    static Reply bulkLoad(Request r, JsonObject user) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(String.valueOf(r.param("Table"))).getAsJsonObject().getAsJsonArray("Table");
        } catch (RuntimeException badJson) {
            return status(false, "No cards to load");
        }
        Map<JsonObject, Double> loads = new LinkedHashMap<>();
        double total = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject card = card(user, row.get("CardId").getAsString());
            double credit = num(row, "Credit");
            if (card == null || credit <= 0) {
                return status(false, "Unknown card or amount: " + row.get("CardId").getAsString());
            }
            loads.put(card, credit);
            total += credit;
        }
        JsonObject wallet = wallet(user);
        if (loads.isEmpty()) {
            return status(false, "No cards to load");
        }
        if (total > loadable(wallet)) {
            return status(false, "Insufficient Balance in Fuel Wallet");
        }
        for (Map.Entry<JsonObject, Double> load : loads.entrySet()) {
            load(user, wallet, load.getKey(), load.getValue());
        }
        return status(true, "\u20b9 " + total + " loaded into " + loads.size() + " cards");
    }

    /** loadmoney/ txnId, amt, date, rblPay, txtPay, imageName → a deposit into the wallet, in process until checked. */
    static Reply deposit(Request r, JsonObject user) {
        double amt = amount(String.valueOf(r.param("amt")));
        String txnId = r.param("txnId");
        if (amt <= 0 || txnId == null || txnId.trim().isEmpty()) {
            return status(false, "Transaction id and amount are needed");
        }
        JsonArray rows = Backend.table("tcom_txns");
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("TransactionId").getAsString().equalsIgnoreCase(txnId.trim())) {
                return status(false, "Transaction " + txnId + " was already raised");
            }
        }
        int code = 0;
        try {
            code = Integer.parseInt(r.param("rblPay"));
        } catch (RuntimeException noCode) {
            code = 0;
        }
        String method = code == 5 && r.param("txtPay") != null ? r.param("txtPay") : METHODS[Math.max(0, Math.min(code, METHODS.length - 1))];
        JsonObject txn = new JsonObject();
        txn.addProperty("Id", String.valueOf(MarketRoutes.nextId(rows, "Id", 1)));
        txn.addProperty("companyId", user.get("companyId").getAsInt());
        txn.addProperty("walletType", "main");
        txn.addProperty("statusCode", 1);
        txn.addProperty("Status", "In-Process");
        txn.addProperty("TransactionId", txnId.trim());
        txn.addProperty("DepositAmount", amt);
        txn.addProperty("Amount", String.valueOf(amt));
        txn.addProperty("Payment_Method", method);
        txn.addProperty("Card_Name", "Wallet");
        txn.addProperty("DepositDate", r.param("date") + " 00:00:00.000");
        txn.addProperty("Created_Date", now());
        rows.add(txn);
        add(wallet(user), "Pen_Fuel_Bal", amt);
        return status(true, "Deposit of \u20b9 " + amt + " raised, UTR " + txnId.trim());
    }

    /** loadfuelmoney/ amt → main wallet money moved into the fuel wallet. */
    static Reply toFuelWallet(Request r, JsonObject user) {
        double amt = amount(String.valueOf(r.param("amt")));
        JsonObject wallet = wallet(user);
        if (amt <= 0) {
            return status(false, "Amount must be above 0");
        }
        if (amt > num(wallet, "Wallet_Bal")) {
            return status(false, "Not enough balance in the wallet");
        }
        add(wallet, "Wallet_Bal", -amt);
        add(wallet, "Fuel_Bal", amt);
        JsonArray rows = Backend.table("tcom_txns");
        JsonObject txn = new JsonObject();
        txn.addProperty("Id", String.valueOf(MarketRoutes.nextId(rows, "Id", 1)));
        txn.addProperty("companyId", user.get("companyId").getAsInt());
        txn.addProperty("walletType", "fuel");
        txn.addProperty("statusCode", 5);
        txn.addProperty("Status", "Success");
        txn.addProperty("TransactionId", "W" + txn.get("Id").getAsString());
        txn.addProperty("DepositAmount", amt);
        txn.addProperty("Amount", String.valueOf(amt));
        txn.addProperty("Payment_Method", "Wallet");
        txn.addProperty("Card_Name", "Fuel Wallet");
        txn.addProperty("DepositDate", now());
        txn.addProperty("Created_Date", now());
        rows.add(txn);
        return status(true, "\u20b9 " + amt + " moved to the fuel wallet");
    }

    /** txndetails/ walletType (main, fuel), status (5 success, 1 in process, 6 rejected). */
    static Reply walletTransactions(Request r, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : company("tcom_txns", user)) {
            JsonObject txn = e.getAsJsonObject();
            if (txn.get("walletType").getAsString().equalsIgnoreCase(String.valueOf(r.param("walletType")))
                    && txn.get("statusCode").getAsString().equals(r.param("status"))) {
                JsonObject row = txn.deepCopy();
                row.remove("companyId");
                row.remove("walletType");
                row.remove("statusCode");
                rows.add(row);
            }
        }
        return table(rows);
    }

    private static boolean inRange(String stamp, String from, String to) {
        String day = stamp.length() >= 10 ? stamp.substring(0, 10) : stamp;
        boolean fromOk = from == null || from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0;
        boolean toOk = to == null || to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0;
        return fromOk && toOk;
    }

    /** cardtxndetails/ cardid (-1 for every card), status, fromdate, todate → the loads grouped by day, newest first. */
    static Reply cardHistory(Request r, JsonObject user) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        List<JsonObject> txns = new java.util.ArrayList<>();
        for (JsonElement e : company("tcom_cardtxns", user)) {
            txns.add(e.getAsJsonObject());
        }
        txns.sort((a, b) -> b.get("TxnDate").getAsString().compareTo(a.get("TxnDate").getAsString()));
        for (JsonObject txn : txns) {
            String cardId = r.param("cardid");
            if ((cardId == null || "-1".equals(cardId) || txn.get("CardId").getAsString().equals(cardId))
                    && txn.get("Status").getAsString().equals(r.param("status"))
                    && inRange(txn.get("TxnDate").getAsString(), r.param("fromdate"), r.param("todate"))) {
                String stamp = txn.get("TxnDate").getAsString();
                JsonObject row = txn.deepCopy();
                row.remove("companyId");
                row.remove("TxnDate");
                row.addProperty("TxnTime", stamp.length() >= 19 ? stamp.substring(11, 19) : stamp);
                days.computeIfAbsent(stamp.substring(0, 10), d -> new JsonArray()).add(row);
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("TxnDate", day.getKey());
            row.add("TxnData", day.getValue());
            rows.add(row);
        }
        return table(rows);
    }

    /** spendtxn/ cardnumber (-1 for every card), fromdate, todate → the pump spends of the company's cards. */
    static Reply spends(Request r, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : company("tcom_spends", user)) {
            JsonObject spend = e.getAsJsonObject();
            String number = r.param("cardnumber");
            if ((number == null || "-1".equals(number) || spend.get("CardId").getAsString().equals(number))
                    && inRange(spend.get("TxnDate").getAsString(), r.param("fromdate"), r.param("todate"))) {
                JsonObject row = spend.deepCopy();
                row.remove("companyId");
                rows.add(row);
            }
        }
        return table(rows);
    }

    /** changecardstatus/ cardid, status (5 hotlist: the card leaves its vehicle; 6 PIN unblock; any other: that status). */
    static Reply changeStatus(Request r, JsonObject user) {
        JsonObject card = card(user, r.param("cardid"));
        if (card == null) {
            return status(false, "Unknown card");
        }
        String wanted = String.valueOf(r.param("status"));
        int current = card.get("Status").getAsInt();
        if (current == 4) {
            return status(false, "Card " + card.get("CardNumber").getAsString() + " is hotlisted");
        }
        if (wanted.equals(String.valueOf(current))) {
            return status(false, "A request is already pending on card " + card.get("CardNumber").getAsString());
        }
        card.addProperty("Status", Integer.parseInt(wanted));
        if ("5".equals(wanted)) {
            card.addProperty("VehicleId", 0);
            card.addProperty("VehicleName", "");
            card.addProperty("IMEI", -1);
            return status(true, "Hotlist request raised for card " + card.get("CardNumber").getAsString());
        }
        if ("6".equals(wanted)) {
            return status(true, "PIN unblock request raised for card " + card.get("CardNumber").getAsString());
        }
        return status(true, "Status of card " + card.get("CardNumber").getAsString() + " changed");
    }

    private static JsonObject vehicle(JsonObject user, String vehicleId) {
        JsonObject vehicle = Backend.row("vehicles", "id", vehicleId);
        if (vehicle == null) {
            vehicle = Backend.row("tcom_nongps", "id", vehicleId);
        }
        return vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString()) ? vehicle : null;
    }

    /** allotfleetcards/ cardIds (comma separated), vId, deAllot (1 takes the cards off their vehicle) → the cards as they are now. */
    static Reply allot(Request r, JsonObject user) {
        boolean deAllot = "1".equals(r.param("deAllot"));
        JsonObject vehicle = deAllot ? null : vehicle(user, r.param("vId"));
        if (!deAllot && vehicle == null) {
            return table(new JsonArray());
        }
        JsonArray rows = new JsonArray();
        for (String id : String.valueOf(r.param("cardIds")).split(",")) {
            JsonObject card = card(user, id.trim());
            if (card == null) {
                continue;
            }
            card.addProperty("VehicleId", deAllot ? 0 : vehicle.get("id").getAsLong());
            card.addProperty("VehicleName", deAllot ? "" : vehicle.get("name").getAsString());
            card.addProperty("IMEI", deAllot || vehicle.get("imei") == null ? -1 : vehicle.get("imei").getAsLong());
            JsonObject row = card.deepCopy();
            row.remove("companyId");
            rows.add(row);
        }
        return table(rows);
    }

    /** addnongpsvehicle/ vname, vtype, cardId → a vehicle without a tracker, with the card allotted to it. */
    static Reply addNonGpsVehicle(Request r, JsonObject user) {
        String name = r.param("vname");
        if (name == null || name.trim().isEmpty()) {
            return status(false, "Vehicle name is needed");
        }
        for (JsonElement v : Backend.table("vehicles")) {
            if (v.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name.trim())) {
                return status(false, "Vehicle " + name + " already exists");
            }
        }
        JsonArray rows = Backend.table("tcom_nongps");
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("id", 9000 + rows.size() + 1);
        vehicle.addProperty("name", name.trim().toUpperCase(Locale.ROOT));
        vehicle.addProperty("companyId", user.get("companyId").getAsInt());
        vehicle.addProperty("vtype", r.param("vtype"));
        rows.add(vehicle);
        JsonObject card = card(user, String.valueOf(r.param("cardId")));
        if (card != null) {
            card.addProperty("VehicleId", vehicle.get("id").getAsLong());
            card.addProperty("VehicleName", vehicle.get("name").getAsString());
            card.addProperty("IMEI", -1);
        }
        return status(true, "Vehicle " + vehicle.get("name").getAsString() + " added");
    }

    /** vehdetails/ → the company's vehicles (tracked and not), each with the cards allotted to it. */
    static Reply vehicles(JsonObject user) {
        JsonArray rows = new JsonArray();
        JsonArray all = new JsonArray();
        all.addAll(company("vehicles", user));
        all.addAll(company("tcom_nongps", user));
        for (JsonElement e : all) {
            JsonObject v = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("VehicleId", v.get("id").getAsLong());
            row.addProperty("VehicleName", v.get("name").getAsString());
            row.addProperty("IMEI", v.get("imei") == null ? -1 : v.get("imei").getAsLong());
            JsonArray cards = new JsonArray();
            for (JsonObject card : Backend.rows("tcom_cards", "VehicleId", v.get("id").getAsString())) {
                JsonObject c = card.deepCopy();
                c.remove("companyId");
                cards.add(c);
            }
            row.add("Cards", cards);
            rows.add(row);
        }
        return table(rows);
    }

    /** requestcards/ data ("BPCL  Fuel Card: 3") → an order, in process. */
    static Reply requestCards(Request r, JsonObject user) {
        String data = String.valueOf(r.param("data"));
        int colon = data.lastIndexOf(':');
        int count;
        try {
            count = Integer.parseInt(data.substring(colon + 1).trim());
        } catch (RuntimeException notANumber) {
            return status(false, "Give the number of cards");
        }
        if (count <= 0) {
            return status(false, "Give the number of cards");
        }
        JsonObject order = new JsonObject();
        order.addProperty("companyId", user.get("companyId").getAsInt());
        order.addProperty("NumberOfCards", count);
        order.addProperty("Status", 1);
        order.addProperty("Column1", now());
        order.addProperty("CardName", (colon < 0 ? data : data.substring(0, colon)).trim());
        order.addProperty("Payment_Method", "Wallet");
        Backend.table("tcom_cardrequests").add(order);
        return status(true, "Order for " + count + " cards raised");
    }

    private static JsonObject ownKyc(JsonObject user, String id) {
        JsonObject kyc = Backend.row("tcom_kyc", "Id", id);
        return kyc != null && kyc.get("companyId").getAsString().equals(user.get("companyId").getAsString()) ? kyc : null;
    }

    /** getkyc/ id → the documents and numbers of that request, as raised (DataGetKYC). */
    static Reply kyc(Request r, JsonObject user) {
        JsonObject kyc = ownKyc(user, r.param("id"));
        return kyc == null ? Reply.status(404, "no such KYC request") : Reply.json(kyc.get("info"));
    }

    /** raisekyc/ id (-1 for a new request), type ("bpcl-" + profile type), info (DataGetKYC as JSON). */
    static Reply raiseKyc(Request r, JsonObject user) {
        JsonObject info;
        try {
            info = JsonParser.parseString(String.valueOf(r.param("info"))).getAsJsonObject();
        } catch (RuntimeException badJson) {
            return status(false, "The KYC details could not be read");
        }
        if (info.get("individual") == null || !info.get("individual").isJsonArray() || info.getAsJsonArray("individual").size() == 0) {
            return status(false, "Documents are missing");
        }
        String type = String.valueOf(r.param("type"));
        String category = type.startsWith("bpcl-") ? type.substring(5) : type;
        JsonObject kyc = "-1".equals(r.param("id")) ? null : ownKyc(user, r.param("id"));
        if (kyc == null) {
            if (!"-1".equals(r.param("id"))) {
                return status(false, "Unknown KYC request");
            }
            JsonArray rows = Backend.table("tcom_kyc");
            kyc = new JsonObject();
            kyc.addProperty("Id", MarketRoutes.nextId(rows, "Id", 1));
            kyc.addProperty("companyId", user.get("companyId").getAsInt());
            rows.add(kyc);
        } else if (kyc.get("Status").getAsInt() != 4) {
            return status(false, "Only a rejected request can be sent again");
        }
        kyc.addProperty("Category", category);
        kyc.addProperty("Status", 2);
        kyc.addProperty("Comments", "");
        kyc.addProperty("RaisedDate", now());
        kyc.add("info", info);
        return status(true, "KYC request " + kyc.get("Id").getAsString() + " raised");
    }

    /** filedkyc/ → the company's KYC requests (Id, Status, Category, Comments, RaisedDate). */
    static Reply filedKyc(JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : company("tcom_kyc", user)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("companyId");
            row.remove("info");
            rows.add(row);
        }
        return table(rows);
    }

    /** helpcontent/ txnType, txnId, query, title → the queries on that transaction, after adding the new one. */
    static Reply help(Request r, JsonObject user) {
        JsonArray rows = Backend.table("tcom_help");
        String query = r.param("query");
        String txnId = String.valueOf(r.param("txnId"));
        String txnType = String.valueOf(r.param("txnType"));
        if (query != null && !query.trim().isEmpty()) {
            JsonObject help = new JsonObject();
            help.addProperty("Id", MarketRoutes.nextId(rows, "Id", 1));
            help.addProperty("TxnId", (int) amount(txnId));
            help.addProperty("TxnType", txnType);
            help.addProperty("company_id", user.get("companyId").getAsInt());
            help.addProperty("user_id", user.get("id").getAsInt());
            help.addProperty("Status", 1);
            help.addProperty("Title", String.valueOf(r.param("title")));
            help.addProperty("Query", query.trim());
            help.addProperty("Solutions", "");
            help.addProperty("AdminName", "");
            help.addProperty("RaisedDate", now());
            rows.add(help);
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject help = e.getAsJsonObject();
            if (help.get("company_id").getAsString().equals(user.get("companyId").getAsString())
                    && help.get("TxnId").getAsString().equals(String.valueOf((int) amount(txnId)))
                    && help.get("TxnType").getAsString().equalsIgnoreCase(txnType)) {
                answer.add(help);
            }
        }
        return table(answer);
    }

    /** axestrack/vehlastlocation/ uname, pwd, imei → [{vehicle_name, dttime, latitude, longitude, location}]. */
    static Reply lastLocation(Request r) {
        JsonObject user = Backend.user(r.param("uname"), r.param("pwd"));
        JsonArray answer = new JsonArray();
        JsonObject vehicle = Backend.row("vehicles", "imei", r.param("imei"));
        if (user != null && vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            JsonObject row = new JsonObject();
            row.addProperty("vehicle_name", vehicle.get("name").getAsString());
            row.addProperty("dttime", vehicle.get("lastUpdate").getAsString());
            row.addProperty("latitude", vehicle.get("lat").getAsDouble());
            row.addProperty("longitude", vehicle.get("lng").getAsDouble());
            row.addProperty("location", vehicle.get("location").getAsString());
            answer.add(row);
        }
        return Reply.json(answer);
    }
}
