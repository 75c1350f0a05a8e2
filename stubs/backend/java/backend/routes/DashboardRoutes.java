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
}
