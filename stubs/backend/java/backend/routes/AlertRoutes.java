/*
 * Stand-in for the GT tracking backend: the alerts part's endpoints (a vehicle's alerts of the last
 * four hours, the truck-load request with its bid and bid update, the support ticket), answered
 * from the data set (alerts.json, loads.json, users.json, vehicles.json) in the form
 * AlertMessageActivity, TruckBookingDetails and SupportTicket parse. Push registration is in
 * LoginRoutes.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class AlertRoutes implements Routes {

    /** The period AlertMessageActivity asks for: the last four hours. */
    private static final int ALERT_MINUTES = 4 * 60;

    @Override
    public void addTo(Router router) {
        router.on("mobiledata/getalertdata/*", AlertRoutes::alerts);
        router.on("api/tb/seebiddingdetails/", AlertRoutes::biddingDetails);
        router.on("api/tb/seetheorderdetails/", AlertRoutes::orderDetails);
        router.on("api/tb/updatemybidprice/", AlertRoutes::updateBid);
        router.on("mobilesupporticketraise/*", AlertRoutes::raiseTicket);
    }

    /**
     * mobiledata/getalertdata/{companyId}/{userId}/{vehicle name, " " as "@@"} → [{message, minutesAgo}]
     * of that vehicle of the user's company in the last four hours, newest first; else the text
     * "No Alert Message Found !".
     */
    static Reply alerts(Request request) {
        String[] parts = request.path.substring(request.path.indexOf("getalertdata/") + "getalertdata/".length()).split("/");
        JsonArray answer = new JsonArray();
        if (parts.length == 3 && userOfCompany(parts[1], parts[0])) {
            String name = parts[2].replace("@@", " ");
            JsonObject vehicle = Backend.row("vehicles", "name", name);
            if (vehicle != null && vehicle.get("companyId").getAsString().equals(parts[0])) {
                for (JsonObject alert : Backend.rows("alerts", "vehicle", name)) {
                    if (alert.get("minutesAgo").getAsInt() <= ALERT_MINUTES) {
                        answer.add(alert);
                    }
                }
            }
        }
        if (answer.size() == 0) {
            return Reply.text("No Alert Message Found !");
        }
        JsonArray newestFirst = new JsonArray();
        while (answer.size() > 0) {
            int newest = 0;
            for (int i = 1; i < answer.size(); i++) {
                if (answer.get(i).getAsJsonObject().get("minutesAgo").getAsInt() < answer.get(newest).getAsJsonObject().get("minutesAgo").getAsInt()) {
                    newest = i;
                }
            }
            newestFirst.add(answer.remove(newest));
        }
        return Reply.json(newestFirst);
    }

    /**
     * orderID, userId, cId → [the load's bid: bidId, pickDate, route, truck, goods, weight, trucks,
     * price, remarks, order]; [{bidId: -1}] for an order unknown to the user's company.
     */
    static Reply biddingDetails(Request request) {
        JsonObject load = Backend.row("loads", "orderId", request.param("orderID"));
        if (load == null || !userOfCompany(request.param("userId"), request.param("cId"))
                || !load.get("companyId").getAsString().equals(request.param("cId"))) {
            return code("bidId", -1);
        }
        JsonObject bid = new JsonObject();
        for (String field : new String[]{"bidId", "pickDate", "sourceCity", "destCity", "truckType", "GoodsType", "gooddetail",
                "LoadingType", "totalweight", "noOfTruck", "price", "remarks", "order"}) {
            bid.add(field, load.get(field));
        }
        JsonArray answer = new JsonArray();
        answer.add(bid);
        return Reply.json(answer);
    }

    /** orderID → [the order with its route, dates, truck, goods and status]; [{orderId: -1}] when unknown. */
    static Reply orderDetails(Request request) {
        JsonObject load = Backend.row("loads", "orderId", request.param("orderID"));
        if (load == null) {
            return code("orderId", -1);
        }
        JsonObject order = new JsonObject();
        for (String field : new String[]{"orderId", "orderDate", "sourceCity", "pickUpCAddress", "destCity", "dropAddress", "dropDate",
                "truckType", "GoodsType", "GoodsCategory", "LoadingType", "totalweight", "noOfTruck", "curentstatus", "lastStatusDate"}) {
            order.add(field, load.get(field));
        }
        order.add("pickUpDate", load.get("pickDate"));
        JsonArray answer = new JsonArray();
        answer.add(order);
        return Reply.json(answer);
    }

    /**
     * Bid_ID, BidPrice → [{bidId: 1}] and the load's price becomes the bid; [{bidId: -1}] for an
     * unknown bid, [{bidId: 0}] for a price that is no positive whole number.
     */
    static Reply updateBid(Request request) {
        JsonObject load = Backend.row("loads", "bidId", request.param("Bid_ID"));
        if (load == null) {
            return code("bidId", -1);
        }
        long price;
        try {
            price = Long.parseLong(String.valueOf(request.param("BidPrice")).trim());
        } catch (NumberFormatException notANumber) {
            price = 0;
        }
        if (price <= 0) {
            return code("bidId", 0);
        }
        load.addProperty("price", String.valueOf(price));
        return code("bidId", 1);
    }

    /**
     * mobilesupporticketraise/{cId}/{userName}/{uId}/... with cID, uID, userName, mobile, type1,
     * desc → [{value: "1"}] and the ticket kept in the table "tickets"; a reason otherwise.
     */
    static Reply raiseTicket(Request request) {
        JsonObject user = Backend.row("users", "userName", request.param("userName"));
        String reason = null;
        if (user == null || !user.get("id").getAsString().equals(request.param("uID"))
                || !user.get("companyId").getAsString().equals(request.param("cID"))) {
            reason = "Unknown user";
        } else if (request.param("mobile") == null || !request.param("mobile").matches("\\+?\\d{10,13}")) {
            reason = "Mobile No Should be Valid";
        } else if (request.param("desc") == null || request.param("desc").trim().isEmpty()) {
            reason = "Please enter some description";
        }
        JsonObject value = new JsonObject();
        if (reason == null) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", Backend.table("tickets").size() + 1);
            for (String field : new String[]{"userName", "mobile", "type1", "desc"}) {
                ticket.addProperty(field, request.param(field));
            }
            ticket.addProperty("companyId", user.get("companyId").getAsInt());
            Backend.table("tickets").add(ticket);
        }
        value.addProperty("value", reason == null ? "1" : reason);
        JsonArray answer = new JsonArray();
        answer.add(value);
        return Reply.json(answer);
    }

    private static boolean userOfCompany(String userId, String companyId) {
        JsonObject user = Backend.row("users", "id", userId);
        return user != null && user.get("companyId").getAsString().equals(companyId);
    }

    private static Reply code(String field, int code) {
        JsonObject row = new JsonObject();
        row.addProperty(field, String.valueOf(code));
        JsonArray answer = new JsonArray();
        answer.add(row);
        return Reply.json(answer);
    }
}
