/*
 * Stand-in for the GT tracking backend: the history endpoints (route playback, events, trip
 * analysis, the monthly performance report, km run per day), computed from the stored positions
 * (positions.json: a vehicle's points, "daysAgo" days before today at "time"), trips (trips.json)
 * and daily km (kms.json) for the vehicle and the window asked, in the form the screens parse.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HistoryRoutes implements Routes {

    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("axestrack/getroutemap/", HistoryRoutes::routeMap);
        router.on("axestrack/getevent/", HistoryRoutes::events);
        router.on("axestrack/tripanalysis_v1/", HistoryRoutes::trips);
        router.on("axestrack/gettriproutemapdata/", HistoryRoutes::tripRoute);
        router.on("axestrack/getvehmonthlyreport/", HistoryRoutes::monthlyReport);
        router.on("datewisevehiclekm", HistoryRoutes::kmPerDay);
    }

    /** A stored point with its date-time and, when it starts a halt, how long the vehicle stood (seconds). */
    private static final class Point {
        JsonObject row;
        LocalDateTime at;
        long halt;
    }

    /** The vehicle's points in time order, each halt (speed 0 up to the next moving point) measured. */
    private static List<Point> points(String vehicleId) {
        List<Point> points = new ArrayList<>();
        for (JsonObject row : Backend.rows("positions", "vehicleId", vehicleId)) {
            Point p = new Point();
            p.row = row;
            p.at = LocalDate.now().minusDays(row.get("daysAgo").getAsInt()).atTime(LocalTime.parse(row.get("time").getAsString()));
            points.add(p);
        }
        points.sort((a, b) -> a.at.compareTo(b.at));
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (p.row.get("speed").getAsInt() == 0 && (i == 0 || points.get(i - 1).row.get("speed").getAsInt() > 0)) {
                int j = i;
                while (j + 1 < points.size() && points.get(j + 1).row.get("speed").getAsInt() == 0
                        && points.get(j + 1).at.toLocalDate().equals(p.at.toLocalDate())) {
                    j++;
                }
                p.halt = java.time.Duration.between(p.at, points.get(Math.min(j + 1, points.size() - 1)).at).getSeconds();
            }
        }
        return points;
    }

    /** fdate/tdate "dd/MM/yyyy" with fmin/tmin "H:m"; null when unreadable. */
    private static LocalDateTime at(String date, String time) {
        try {
            String[] d = date.split("/");
            String[] t = time.split(":");
            return LocalDateTime.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]),
                    Integer.parseInt(t[0].trim()), Integer.parseInt(t[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The vehicle of the company (cid, vehicleid), or null. */
    private static JsonObject vehicle(Request request) {
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vehicleid"));
        return vehicle != null && vehicle.get("companyId").getAsString().equals(request.param("cid")) ? vehicle : null;
    }

    /** The points of the window, or null when the window is unreadable or runs backwards. */
    private static List<Point> window(Request request, JsonObject vehicle) {
        LocalDateTime from = at(request.param("fdate"), request.param("fmin"));
        LocalDateTime to = at(request.param("tdate"), request.param("tmin"));
        if (from == null || to == null || from.isAfter(to)) {
            return null;
        }
        List<Point> found = new ArrayList<>();
        for (Point p : points(vehicle.get("id").getAsString())) {
            if (!p.at.isBefore(from) && !p.at.isAfter(to)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Stoppage from cbstoppage/stoppage (seconds), overspeed from cboverspeed/overspeed (km/h), else the stored event; "" for none. */
    private static String event(Request request, Point p) {
        String stored = p.row.get("event").getAsString();
        if (!stored.isEmpty()) {
            return stored;
        }
        if ("true".equals(request.param("cbstoppage")) && p.halt > 0 && p.halt >= Long.parseLong(request.param("stoppage"))) {
            return "Stoppage";
        }
        if ("true".equals(request.param("cboverspeed")) && p.row.get("speed").getAsInt() > Integer.parseInt(request.param("overspeed"))) {
            return "Overspeed";
        }
        return "";
    }

    /**
     * axestrack/getroutemap/?cid&vehicleid&fdate&fmin&tdate&tmin[&cbstoppage&stoppage][&cboverspeed&overspeed]
     * → parallel arrays lats, lngts, msg ("Event<br/>location" at an event), events (code, 0 for
     * none), speeds, dates; "Wrong Dates" for a window that ends before it starts, "false" for an
     * unknown vehicle.
     */
    static Reply routeMap(Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return Reply.text("false");
        }
        List<Point> points = window(request, vehicle);
        if (points == null) {
            return Reply.text("Wrong Dates");
        }
        JsonArray lats = new JsonArray(), lngts = new JsonArray(), msg = new JsonArray(), events = new JsonArray(),
                speeds = new JsonArray(), dates = new JsonArray();
        for (Point p : points) {
            String event = event(request, p);
            String location = p.row.get("location").getAsString();
            lats.add(p.row.get("lat"));
            lngts.add(p.row.get("lng"));
            msg.add(event.isEmpty() ? location : event + "<br/>" + location);
            events.add(event.isEmpty() ? 0 : event.hashCode() & 0xff | 1);
            speeds.add(p.row.get("speed").getAsString());
            dates.add(p.at.format(MILLIS));
        }
        JsonObject answer = new JsonObject();
        answer.add("lats", lats);
        answer.add("lngts", lngts);
        answer.add("msg", msg);
        answer.add("events", events);
        answer.add("speeds", speeds);
        answer.add("dates", dates);
        return Reply.json(answer);
    }

    /** axestrack/getevent/? (the route map's parameters) → the window's events: DateTime, Event, NearestLocation, NearestSite, Duration, Remark, LatLong. */
    static Reply events(Request request) {
        JsonArray answer = new JsonArray();
        JsonObject vehicle = vehicle(request);
        List<Point> points = vehicle == null ? null : window(request, vehicle);
        if (points == null) {
            return Reply.json(answer);
        }
        for (Point p : points) {
            String event = event(request, p);
            if (event.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("DateTime", p.at.format(SECONDS));
            row.addProperty("Event", event);
            row.addProperty("NearestLocation", p.row.get("location").getAsString());
            row.addProperty("NearestSite", "");
            row.addProperty("Duration", "Stoppage".equals(event) ? String.format(Locale.US, "%02d:%02d", p.halt / 3600, p.halt / 60 % 60) : "-");
            row.addProperty("Remark", "Overspeed".equals(event) ? p.row.get("speed").getAsString() + " km/h" : "");
            row.addProperty("LatLong", p.row.get("lat").getAsString() + "," + p.row.get("lng").getAsString());
            answer.add(row);
        }
        return Reply.json(answer);
    }

    private static LocalDateTime tripTime(JsonObject trip, String days, String time) {
        return trip.get(days).isJsonNull() ? null
                : LocalDate.now().minusDays(trip.get(days).getAsInt()).atTime(LocalTime.parse(trip.get(time).getAsString()));
    }

    /**
     * axestrack/tripanalysis_v1/ uname, pwd, vehicle, fdate, tdate ("yyyy-MM-dd"; a dealer's uType=D
     * sends none) → {"result": the vehicle's trips planned or started in those days}; a trip not yet
     * started has no originexitdt.
     */
    static Reply trips(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonArray result = new JsonArray();
        JsonObject vehicle = Backend.row("vehicles", "name", request.param("vehicle"));
        if (user != null && vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            LocalDate from = request.param("fdate") == null ? LocalDate.MIN : LocalDate.parse(request.param("fdate"));
            LocalDate to = request.param("tdate") == null ? LocalDate.MAX : LocalDate.parse(request.param("tdate"));
            for (JsonObject trip : Backend.rows("trips", "vehicleId", vehicle.get("id").getAsString())) {
                LocalDateTime start = tripTime(trip, "startDaysAgo", "start");
                LocalDateTime end = tripTime(trip, "endDaysAgo", "end");
                LocalDate day = start == null ? LocalDate.now() : start.toLocalDate();
                if (day.isBefore(from) || day.isAfter(to)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("tracknumb", trip.get("tracknumb").getAsLong());
                row.addProperty("vehicle_name", vehicle.get("name").getAsString());
                row.addProperty("vehicle_id", vehicle.get("id").getAsInt());
                row.addProperty("gimei", vehicle.get("imei").getAsLong());
                row.addProperty("company_id", vehicle.get("companyId").getAsInt());
                row.addProperty("origin", trip.get("origin").getAsString());
                row.addProperty("destination", trip.get("destination").getAsString());
                row.addProperty("destlat", trip.get("destlat").getAsDouble());
                row.addProperty("destlngt", trip.get("destlngt").getAsDouble());
                row.addProperty("consignor", trip.get("consignor").getAsString());
                row.addProperty("consignee", trip.get("consignee").getAsString());
                row.addProperty("invoice", trip.get("invoice").getAsString());
                row.addProperty("invoicedate", day.format(DAY));
                row.addProperty("docnum", trip.get("docnum").getAsString());
                row.addProperty("quantity", trip.get("qty").getAsDouble());
                row.addProperty("orderqty", trip.get("qty").getAsDouble());
                row.addProperty("productname", trip.get("product").getAsString());
                row.addProperty("distance", trip.get("distance").getAsFloat());
                row.addProperty("dist_actual", trip.get("distance").getAsFloat());
                row.addProperty("completed", trip.get("completed").getAsInt());
                row.addProperty("dest_status", start == null ? "Not started" : end == null ? "In transit" : "Delivered");
                row.addProperty("status", start == null ? "Not started" : end == null ? "In transit" : "Delivered");
                if (start != null) {
                    row.addProperty("originexitdt", start.format(MILLIS));
                    row.addProperty("startdttime", start.format(MILLIS));
                }
                if (end != null) {
                    row.addProperty("destentrydt", end.format(MILLIS));
                    row.addProperty("enddttime", end.format(MILLIS));
                }
                result.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** axestrack/gettriproutemapdata/ uname, pwd, tracknumb → Table (the trip), Table1 (its points, started to ended or now), Table2 (its destination). */
    static Reply tripRoute(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject trip = Backend.row("trips", "tracknumb", request.param("tracknumb"));
        JsonArray table = new JsonArray(), table1 = new JsonArray(), table2 = new JsonArray();
        JsonObject vehicle = trip == null ? null : Backend.row("vehicles", "id", trip.get("vehicleId").getAsString());
        if (user != null && vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            JsonObject row = new JsonObject();
            row.addProperty("vehicle_name", vehicle.get("name").getAsString());
            row.addProperty("origin", trip.get("origin").getAsString());
            row.addProperty("destination", trip.get("destination").getAsString());
            row.addProperty("imei", vehicle.get("imei").getAsLong());
            row.addProperty("tracknumb", trip.get("tracknumb").getAsLong());
            row.addProperty("destlat", trip.get("destlat").getAsDouble());
            row.addProperty("destlong", trip.get("destlngt").getAsDouble());
            table.add(row);
            table2.add(row);
            LocalDateTime start = tripTime(trip, "startDaysAgo", "start");
            LocalDateTime end = tripTime(trip, "endDaysAgo", "end");
            for (Point p : start == null ? new ArrayList<Point>() : points(vehicle.get("id").getAsString())) {
                if (!p.at.isBefore(start) && (end == null || !p.at.isAfter(end))) {
                    JsonObject point = new JsonObject();
                    point.add("lat", p.row.get("lat"));
                    point.add("lng", p.row.get("lng"));
                    point.addProperty("dttime", p.at.format(MILLIS));
                    point.addProperty("event_name", p.row.get("event").getAsString());
                    table1.add(point);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        answer.add("Table1", table1);
        answer.add("Table2", table2);
        return Reply.json(answer);
    }

    /**
     * axestrack/getvehmonthlyreport/ uname, pwd, vId, cId → this month's km (kms.json), the last 24
     * hours' and 7 days' km, average/min/max moving speed and the halts of this month's points
     * (stoppages, total idle seconds); an unknown user or vehicle gets an empty report.
     */
    static Reply monthlyReport(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vId"));
        JsonObject answer = new JsonObject();
        if (user == null || vehicle == null || !vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            return Reply.json(answer);
        }
        int dayOfMonth = LocalDate.now().getDayOfMonth();
        double day = 0, week = 0, month = 0;
        for (JsonObject run : Backend.rows("kms", "vehicleId", vehicle.get("id").getAsString())) {
            int daysAgo = run.get("daysAgo").getAsInt();
            double km = run.get("km").getAsDouble();
            day += daysAgo == 0 ? km : 0;
            week += daysAgo < 7 ? km : 0;
            month += daysAgo < dayOfMonth ? km : 0;
        }
        int moving = 0, sum = 0, min = Integer.MAX_VALUE, max = 0;
        long idle = 0;
        JsonArray stoppages = new JsonArray();
        for (Point p : points(vehicle.get("id").getAsString())) {
            if (p.at.getMonth() != LocalDate.now().getMonth() || p.at.isAfter(LocalDateTime.now())) {
                continue;
            }
            int speed = p.row.get("speed").getAsInt();
            if (speed > 0) {
                moving++;
                sum += speed;
                min = Math.min(min, speed);
                max = Math.max(max, speed);
            } else if (p.halt > 0) {
                idle += p.halt;
                JsonObject stop = new JsonObject();
                stop.addProperty("dttime", p.at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SS", Locale.US)));
                stop.addProperty("Duration", p.halt);
                stop.add("fltLatitude", p.row.get("lat"));
                stop.add("fltLongitude", p.row.get("lng"));
                stop.add("Location", p.row.get("location"));
                stop.addProperty("locationFlag", 0);
                stop.addProperty("sitename", "");
                stoppages.add(stop);
            }
        }
        answer.addProperty("currentMonthKms", String.format(Locale.US, "%.2f", month));
        answer.addProperty("last24HourKMS", String.format(Locale.US, "%.2f", day));
        answer.addProperty("last7DaysKms", String.format(Locale.US, "%.2f", week));
        answer.addProperty("fltAvgSpeed", moving == 0 ? "" : String.format(Locale.US, "%.2f", (double) sum / moving));
        answer.add("maxSpeed", speedList(moving == 0 ? "" : String.valueOf(max)));
        answer.add("minSpeed", speedList(moving == 0 ? "" : String.valueOf(min)));
        answer.add("stoppages", stoppages);
        answer.addProperty("totIdleTime", String.valueOf(idle));
        return Reply.json(answer);
    }

    private static JsonArray speedList(String value) {
        JsonObject speed = new JsonObject();
        speed.addProperty("speedValue", value);
        JsonArray list = new JsonArray();
        list.add(speed);
        return list;
    }

    /** datewisevehiclekm? uname, pwd, cid, vid, fromdate, todate ("yyyy-MM-dd ...") → {"Table": Date, Odo KM of each day of kms.json in the range}. */
    static Reply kmPerDay(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vid"));
        JsonArray table = new JsonArray();
        if (user != null && vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())
                && vehicle.get("companyId").getAsString().equals(request.param("cid"))) {
            LocalDate from = LocalDate.parse(request.param("fromdate").trim().substring(0, 10));
            LocalDate to = LocalDate.parse(request.param("todate").trim().substring(0, 10));
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                double km = 0;
                boolean found = false;
                for (JsonObject run : Backend.rows("kms", "vehicleId", vehicle.get("id").getAsString())) {
                    if (LocalDate.now().minusDays(run.get("daysAgo").getAsInt()).equals(d)) {
                        km += run.get("km").getAsDouble();
                        found = true;
                    }
                }
                if (found) {
                    JsonObject row = new JsonObject();
                    row.addProperty("EmptyRecord", "0");
                    row.addProperty("Date", d.format(DAY));
                    row.addProperty("Odo KM", km);
                    table.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }
}
