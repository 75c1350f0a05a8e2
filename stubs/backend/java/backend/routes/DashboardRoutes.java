/*
 * Stand-in for the GT tracking backend: the dashboard's endpoints. tracking/homepagedata/ is the
 * fleet of the user (as axestrack/homepagedata/ answers it); getOdoReading (the odometer server on
 * port 3435) answers the km run per day of the last seven days, from odoreadings.json, keyed by
 * date (MMddyyyy, as the km card reads it), in metres, every day of every vehicle; vehicleperformance (on the billing host)
 * ranks the company's vehicles by those km; getImeiLocations gives each vehicle's state, getImeiDestZones
 * where each vehicle on a trip is heading, of the company asked (cId); getFuelPriceToday and getFuelPriceWeek the fuel prices by state
 * (fuelprices.json, a week per city, today last). The pending-payment check that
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class DashboardRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMddyyyy", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("tracking/homepagedata/", FleetRoutes::homePageData);
        router.on("getOdoReading", DashboardRoutes::odoReading);
        router.on("getFuelPriceToday", DashboardRoutes::fuelPriceToday);
        router.on("getFuelPriceWeek", DashboardRoutes::fuelPriceWeek);
        router.on("gettripcount", DashboardRoutes::tripCount);
        router.on("api/vehicleperformance", DashboardRoutes::topPerformers);
        router.on("getImeiLocations", DashboardRoutes::imeiStates);
        router.on("getImeiDestZones", DashboardRoutes::destinations);
    }

    /** cId → {"imeiDestZone": {imei: destination}}: where each of the company's vehicles on a trip (started, not completed, trips.json) is heading. */
    static Reply destinations(Request request) {
        JsonObject zones = new JsonObject();
        for (JsonElement element : Backend.table("trips")) {
            JsonObject trip = element.getAsJsonObject();
            JsonObject vehicle = Backend.row("vehicles", "id", trip.get("vehicleId").getAsInt());
            if (vehicle != null && ofCompany(vehicle, request) && !trip.get("startDaysAgo").isJsonNull() && trip.get("completed").getAsInt() == 0) {
                zones.addProperty(vehicle.get("imei").getAsString(), trip.get("destination").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("imeiDestZone", zones);
        return Reply.json(answer);
    }

    /**
     * uname, pwd → the company's five vehicles that ran the most km in the last seven days (odoreadings.json),
     * most first: [{"VehicleName", "Imei", "KM"}]; 401 for a wrong login.
     */
    static Reply topPerformers(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        if (user == null) {
            return Reply.status(401, "wrong user name or password");
        }
        List<JsonObject> ran = new ArrayList<>();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", user.get("companyId").getAsString())) {
            JsonObject readings = Backend.row("odoreadings", "imei", vehicle.get("imei").getAsString());
            double km = 0;
            for (JsonElement day : readings == null ? new JsonArray() : readings.getAsJsonArray("metres")) {
                km += day.isJsonNull() ? 0 : day.getAsDouble() / 1000;
            }
            JsonObject row = new JsonObject();
            row.addProperty("VehicleName", vehicle.get("name").getAsString());
            row.addProperty("Imei", vehicle.get("imei").getAsString());
            row.addProperty("KM", km);
            ran.add(row);
        }
        ran.sort(Comparator.comparingDouble((JsonObject row) -> row.get("KM").getAsDouble()).reversed());
        JsonArray answer = new JsonArray();
        ran.stream().limit(5).forEach(answer::add);
        return Reply.json(answer);
    }

    /** The vehicle is of the company the request asks for (cId; none asked, none answered). */
    private static boolean ofCompany(JsonObject vehicle, Request request) {
        return vehicle.get("companyId").getAsString().equals(request.param("cId"));
    }

    /** cId → {"imeiState": {imei: state}}: each of the company's vehicles' state, from the city its location names (cities.json); none for an unknown city. */
    static Reply imeiStates(Request request) {
        JsonObject states = new JsonObject();
        for (JsonElement element : Backend.table("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (!ofCompany(vehicle, request)) {
                continue;
            }
            String location = vehicle.get("location").getAsString();
            JsonObject city = Backend.row("cities", "city", location.substring(location.lastIndexOf(',') + 1).trim());
            if (city != null) {
                states.addProperty(vehicle.get("imei").getAsString(), city.get("state").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("imeiState", states);
        return Reply.json(answer);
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
     * uname, pwd, pid → [{"city": state, "dates": [dd/MM/yyyy...], "petrol_prices": [...], "diesel_prices": [...]}]:
     * each state's prices of the last seven days, oldest first, from its first city (as today's prices); 401 for a wrong login.
     */
    static Reply fuelPriceWeek(Request request) {
        if (Backend.user(request.param("uname"), request.param("pwd")) == null) {
            return Reply.status(401, "wrong user name or password");
        }
        JsonArray answer = new JsonArray();
        Set<String> states = new HashSet<>();
        for (JsonElement element : Backend.table("fuelprices")) {
            JsonObject city = element.getAsJsonObject();
            if (!states.add(city.get("state").getAsString())) {
                continue;
            }
            JsonArray petrol = city.getAsJsonArray("petrol"), diesel = city.getAsJsonArray("diesel");
            JsonArray dates = new JsonArray(), petrolWeek = new JsonArray(), dieselWeek = new JsonArray();
            for (int i = Math.max(0, petrol.size() - 7); i < petrol.size(); i++) {
                dates.add(LocalDate.now().minusDays(petrol.size() - 1 - i).format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US)));
                petrolWeek.add(String.format(Locale.US, "%.2f", petrol.get(i).getAsDouble()));
                dieselWeek.add(String.format(Locale.US, "%.2f", diesel.get(i).getAsDouble()));
            }
            JsonObject week = new JsonObject();
            week.addProperty("city", city.get("state").getAsString());
            week.add("dates", dates);
            week.add("petrol_prices", petrolWeek);
            week.add("diesel_prices", dieselWeek);
            answer.add(week);
        }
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
