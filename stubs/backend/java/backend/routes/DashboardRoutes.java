/*
 * Stand-in for the GT tracking backend: the dashboard's endpoints. tracking/homepagedata/ is the
 * fleet of the user (as axestrack/homepagedata/ answers it); getOdoReading (the odometer server on
 * port 3435) answers the km run per day of the last seven days, from odoreadings.json, keyed by
 * date (ddMMyyyy), in metres, null where the device sent nothing. The pending-payment check that
 * the dashboard asks is SettingsRoutes' companypendingpayment, which always answers unpaid.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class DashboardRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("ddMMyyyy", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("tracking/homepagedata/", FleetRoutes::homePageData);
        router.on("getOdoReading", DashboardRoutes::odoReading);
        router.on("getFuelPriceToday", DashboardRoutes::fuelPriceToday);
    }

    /** imei, pid → {"result": 1, day: metres...} for the seven days before today; result -1 for an unknown device. */
    static Reply odoReading(Request request) {
        JsonObject readings = Backend.row("odoreadings", "imei", request.param("imei"));
        JsonObject answer = new JsonObject();
        if (readings == null) {
            answer.addProperty("result", -1);
            answer.addProperty("errorCode", 404);
            answer.addProperty("errorMessage", "No odometer readings for this vehicle");
            return Reply.json(answer);
        }
        answer.addProperty("result", 1);
        JsonArray metres = readings.getAsJsonArray("metres");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < metres.size(); i++) {
            JsonElement day = metres.get(i);
            String key = today.minusDays(metres.size() - i).format(DAY);
            if (day.isJsonNull()) {
                answer.add(key, day);
            } else {
                answer.addProperty(key, day.getAsLong());
            }
        }
        return Reply.json(answer);
    }

    /** uname, pwd, pid[, state] → {"date": MMddyyyy, "state", "petrol": {key: "price(+change)"}, "diesel": {...}}; 401 for a wrong login. */
    static Reply fuelPriceToday(Request request) {
        if (Backend.user(request.param("uname"), request.param("pwd")) == null) {
            return Reply.status(401, "wrong user name or password");
        }
        String state = request.param("state");
        JsonObject petrol = new JsonObject(), diesel = new JsonObject();
        for (JsonElement element : Backend.table("fuelprices")) {
            JsonObject city = element.getAsJsonObject();
            String key = state == null ? city.get("state").getAsString() : city.get("city").getAsString();
            if ((state == null || state.equalsIgnoreCase(city.get("state").getAsString())) && !petrol.has(key)) {
                petrol.addProperty(key, today(city.getAsJsonArray("petrol")));
                diesel.addProperty(key, today(city.getAsJsonArray("diesel")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", LocalDate.now().format(DateTimeFormatter.ofPattern("MMddyyyy", Locale.US)));
        answer.addProperty("state", state == null ? "" : state);
        answer.add("petrol", petrol);
        answer.add("diesel", diesel);
        return Reply.json(answer);
    }

    /** Today's price with its change since yesterday, as "94.77(+0.05)"; no sign when unchanged. */
    private static String today(JsonArray week) {
        double now = week.get(week.size() - 1).getAsDouble(), change = now - week.get(week.size() - 2).getAsDouble();
        String price = String.format(Locale.US, "%.2f", now);
        return Math.abs(change) < 0.005 ? price : price + String.format(Locale.US, "(%+.2f)", change);
    }
}
