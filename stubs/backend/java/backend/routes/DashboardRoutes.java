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
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class DashboardRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("ddMMyyyy", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("tracking/homepagedata/", FleetRoutes::homePageData);
        router.on("getOdoReading", DashboardRoutes::odoReading);
        router.on("getFuelPriceToday", DashboardRoutes::fuelPriceToday);
        router.on("gettripcount", DashboardRoutes::tripCount);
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

    /**
     * uname, pwd, month (1-12), year → {"Table": [the month's totals], "Table1": [one row a day with trips started, by
     * tripstartDate]}: trips started, closed, and closed on the day they started; the stand-in books no trip for
     * another company, so the _single counts (the company's own) equal the totals; 401 for a wrong login.
     */
    static Reply tripCount(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        if (user == null) {
            return Reply.status(401, "wrong user name or password");
        }
        YearMonth month = YearMonth.of(Integer.parseInt(request.param("year")), Integer.parseInt(request.param("month")));
        Map<LocalDate, int[]> days = new TreeMap<>();
        int[] totals = new int[3];
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", user.get("companyId").getAsString())) {
            for (JsonObject trip : Backend.rows("trips", "vehicleId", vehicle.get("id").getAsString())) {
                if (trip.get("startDaysAgo").isJsonNull()) {
                    continue;
                }
                LocalDate start = LocalDate.now().minusDays(trip.get("startDaysAgo").getAsInt());
                if (!YearMonth.from(start).equals(month)) {
                    continue;
                }
                boolean closed = trip.get("completed").getAsInt() == 1;
                boolean sameDay = closed && !trip.get("endDaysAgo").isJsonNull() && trip.get("endDaysAgo").getAsInt() == trip.get("startDaysAgo").getAsInt();
                for (int[] counts : new int[][]{days.computeIfAbsent(start, d -> new int[3]), totals}) {
                    counts[0]++;
                    counts[1] += closed ? 1 : 0;
                    counts[2] += sameDay ? 1 : 0;
                }
            }
        }
        JsonArray table = new JsonArray(), table1 = new JsonArray();
        table.add(counts(totals));
        for (Map.Entry<LocalDate, int[]> day : days.entrySet()) {
            JsonObject row = counts(day.getValue());
            row.addProperty("company_id", user.get("companyId").getAsInt());
            row.addProperty("Book_Companyid", user.get("companyId").getAsInt());
            row.addProperty("tripstartDate", day.getKey() + " 00:00:00.000");
            table1.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        answer.add("Table1", table1);
        return Reply.json(answer);
    }

    private static JsonObject counts(int[] counts) {
        JsonObject row = new JsonObject();
        for (String suffix : new String[]{"", "_single"}) {
            row.addProperty("totaltrips" + suffix, counts[0]);
            row.addProperty("totalclosed" + suffix, counts[1]);
            row.addProperty("Totalclosedonthesameday" + suffix, counts[2]);
        }
        return row;
    }

    /** Today's price with its change since yesterday, as "94.77(+0.05)"; no sign when unchanged. */
    private static String today(JsonArray week) {
        double now = week.get(week.size() - 1).getAsDouble(), change = now - week.get(week.size() - 2).getAsDouble();
        String price = String.format(Locale.US, "%.2f", now);
        return Math.abs(change) < 0.005 ? price : price + String.format(Locale.US, "(%+.2f)", change);
    }
}
