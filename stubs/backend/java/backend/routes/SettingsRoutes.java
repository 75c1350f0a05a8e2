/*
 * Stand-in for the GT tracking backend: the settings part's endpoints. The password change
 * (fleettrack/changepwd/) changes the password the next login needs; the due-payment check
 * (companypendingpayment), the payment order (companypaymentorderid) and the Razorpay order id
 * (generateOrderId) answer from duepayments.json. No payment is ever taken here, so every due
 * amount stays unpaid.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonObject;

public final class SettingsRoutes implements Routes {

    @Override
    public void addTo(Router router) {
        router.on("fleettrack/changepwd/", SettingsRoutes::changePassword);
        router.on("companypendingpayment", SettingsRoutes::pendingPayment);
        router.on("companypaymentorderid", SettingsRoutes::paymentOrder);
        router.on("generateOrderId", SettingsRoutes::razorpayOrder);
    }

    /** uname, pwd, newpwd, utype ("d": dealer) → "1" once the password is changed, "false" for wrong credentials. */
    static Reply changePassword(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        String newPassword = request.param("newpwd");
        boolean asDealer = "d".equalsIgnoreCase(request.param("utype"));
        if (user == null || user.get("dealer").getAsBoolean() != asDealer || newPassword == null || newPassword.isEmpty()) {
            return Reply.text("false");
        }
        user.addProperty("password", newPassword);
        return Reply.text("1");
    }

    /** cId → {"status", "pending", "amount", "description"}: the company's due amount, unpaid. */
    static Reply pendingPayment(Request request) {
        JsonObject due = Backend.row("duepayments", "companyId", request.param("cId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("pending", due != null);
        answer.addProperty("amount", due == null ? "0" : due.get("amount").getAsString());
        answer.addProperty("description", due == null ? "" : due.get("description").getAsString());
        return Reply.json(answer);
    }

    /** cId → {"status": true, "orderid", "amount"}: a new order for the company's due amount; status false when nothing is due. */
    static Reply paymentOrder(Request request) {
        JsonObject due = Backend.row("duepayments", "companyId", request.param("cId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", due != null);
        if (due != null) {
            JsonObject order = newOrder(due.get("amount").getAsLong() * 100, "company_" + due.get("companyId").getAsString());
            answer.addProperty("orderid", order.get("id").getAsString());
            answer.addProperty("amount", due.get("amount").getAsString());
        }
        return Reply.json(answer);
    }

    /** amount (in paise), receipt → {"id", "amount", "currency", "receipt", "status": "created"}; 400 without a positive amount. */
    static Reply razorpayOrder(Request request) {
        long amount;
        try {
            amount = Long.parseLong(String.valueOf(request.param("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Reply.status(400, "amount must be a positive number of paise");
        }
        return Reply.json(newOrder(amount, request.param("receipt")));
    }

    /** Records a created (unpaid) order in the "orders" table and returns it. */
    private static JsonObject newOrder(long amountInPaise, String receipt) {
        JsonObject order = new JsonObject();
        order.addProperty("id", "order_" + (1000 + Backend.table("orders").size()));
        order.addProperty("amount", amountInPaise);
        order.addProperty("currency", "INR");
        order.addProperty("receipt", receipt);
        order.addProperty("status", "created");
        Backend.table("orders").add(order);
        return order;
    }
}
