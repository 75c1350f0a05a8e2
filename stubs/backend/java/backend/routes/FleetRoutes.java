/*
 * Stand-in for the GT tracking backend: the fleet data of the vehicle list and the live maps
 * (axestrack/homepagedata/, fleetco/homepagedatagrep/, axesvehinfo/, getcompanysite/,
 * api/mobilelivetrack/) and the engine-lock path (androidauth/, axestrack/lock/, getme/...),
 * computed from vehicles.json, fleet.json and sites.json. Lock commands are recorded in the
 * "commands" table and their status reported; nothing is sent to a device.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public final class FleetRoutes implements Routes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("axestrack/homepagedata/", FleetRoutes::homePageData);
        router.on("fleetco/homepagedatagrep/", FleetRoutes::homePageDataGrep);
        router.on("axesvehinfo/", FleetRoutes::drivers);
        router.on("getcompanysite/", FleetRoutes::sites);
        router.on("api/mobilelivetrack/", FleetRoutes::liveTrack);
        router.on("androidauth/*", FleetRoutes::passwordCheck);
        router.on("axestrack/lock/*", FleetRoutes::lock);
        router.on("getme/pushCmdToTerminal", FleetRoutes::pushCommand);
        router.on("getme/getStatusOfCmd", FleetRoutes::commandStatus);
    }

    /** The company of a user name and password, or null. */
    private static Integer company(String user, String password) {
        JsonObject row = Backend.user(user, password);
        return row == null ? null : row.get("companyId").getAsInt();
    }

    /** uname, pwd, panelid (imei: one vehicle) → the company's vehicles as the fleet lists read them. */
    static Reply homePageData(Request request) {
        Integer company = company(request.param("uname"), request.param("pwd"));
        if (company == null) {
            return Reply.json(new JsonArray());
        }
        String imei = request.param("imei");
        JsonArray answer = new JsonArray();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", company)) {
            if (imei == null || imei.equals(vehicle.get("imei").getAsString())) {
                answer.add(row(vehicle));
            }
        }
        return Reply.json(answer);
    }

    /**
     * usr, pwd, grep, greptype (V vehicle, O origin, D destination, CR consignor, CN consignee; "null"
     * or absent: vehicle) → the company's vehicles whose field holds the text, case ignored.
     */
    static Reply homePageDataGrep(Request request) {
        Integer company = company(request.param("usr"), request.param("pwd"));
        JsonArray answer = new JsonArray();
        String grep = request.param("grep");
        if (company == null || grep == null) {
            return Reply.json(answer);
        }
        String type = request.param("greptype");
        grep = grep.toLowerCase(Locale.ROOT);
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", company)) {
            JsonObject trip = trip(vehicle);
            String field;
            if ("O".equals(type) || "D".equals(type)) {
                // "Heading to DESTINATION from ORIGIN"
                String status = text(trip, "tripStatus").toLowerCase(Locale.ROOT);
                int from = status.indexOf(" from ");
                field = "O".equals(type) ? (from < 0 ? "" : status.substring(from + 6))
                        : (from < 0 ? status : status.substring(0, from));
            } else if ("CR".equals(type) || "CN".equals(type)) {
                field = text(trip, "CR".equals(type) ? "consignor" : "consignee");
            } else {
                field = vehicle.get("name").getAsString();
            }
            if (field.toLowerCase(Locale.ROOT).contains(grep)) {
                answer.add(row(vehicle));
            }
        }
        return Reply.json(answer);
    }

    private static JsonObject trip(JsonObject vehicle) {
        JsonObject trip = Backend.row("fleet", "imei", vehicle.get("imei").getAsString());
        return trip == null ? new JsonObject() : trip;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** One row of homepagedata: moving while running, unreachable when inactive. */
    private static JsonObject row(JsonObject vehicle) {
        JsonObject trip = trip(vehicle);
        String status = vehicle.get("status").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("Vehicle", vehicle.get("name").getAsString());
        row.addProperty("VehicleId", vehicle.get("id").getAsString());
        row.addProperty("Lati", vehicle.get("lat").getAsString());
        row.addProperty("Long", vehicle.get("lng").getAsString());
        // Day first, as the allocation screen reads it (dd MMM yyyy).
        row.addProperty("Date", LocalDateTime.parse(vehicle.get("lastUpdate").getAsString(), STAMP)
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.ENGLISH)));
        row.addProperty("Imei", vehicle.get("imei").getAsString());
        row.addProperty("Driver", text(vehicle, "driverName"));
        row.addProperty("Location", text(vehicle, "location"));
        row.addProperty("Moving", "Running".equals(status) ? "1" : "0");
        row.addProperty("NoDate", "Inactive".equals(status) ? "1" : "0");
        row.addProperty("CompanyId", vehicle.get("companyId").getAsString());
        // The open trip's number, by which the vehicle details screen asks api/tracking/.
        JsonObject open = VehicleInfoRoutes.openTrip(vehicle);
        row.addProperty("TrackNum", open == null ? "" : open.get("tracknumb").getAsString());
        row.addProperty("ExtraInfo", "");
        row.addProperty("Mobile", text(trip, "sim"));
        row.addProperty("Device", text(vehicle, "gpsDevice"));
        row.addProperty("DriverMobile", text(vehicle, "driverMobile"));
        row.addProperty("IdleTime", trip.has("idleSeconds") ? trip.get("idleSeconds").getAsString() : "0");
        row.addProperty("FltSpeed", vehicle.get("speed").getAsString());
        row.addProperty("TripStatus", text(trip, "tripStatus"));
        row.addProperty("Qty", trip.has("qty") ? trip.get("qty").getAsInt() : 0);
        row.addProperty("Etoa", "");
        row.addProperty("group", text(trip, "group"));
        row.add("FleetCards", new JsonArray());
        row.addProperty("Angle", vehicle.get("heading").getAsInt());
        row.addProperty("VehTypeName", text(trip, "vehType"));
        row.addProperty("DelayTime", trip.has("delaySeconds") ? trip.get("delaySeconds").getAsString() : "0");
        return row;
    }

    /** userid → the drivers of the user's company's vehicles. */
    static Reply drivers(Request request) {
        JsonArray answer = new JsonArray();
        String userId = request.param("userid");
        List<JsonObject> users = Backend.rows("users", "id", userId == null ? -1 : Integer.parseInt(userId));
        if (users.isEmpty()) {
            return Reply.json(answer);
        }
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", users.get(0).get("companyId").getAsInt())) {
            JsonObject row = new JsonObject();
            row.addProperty("Vid", vehicle.get("id").getAsString());
            row.addProperty("Vname", vehicle.get("name").getAsString());
            row.addProperty("Driver", text(vehicle, "driverName"));
            row.addProperty("Mobile", text(vehicle, "driverMobile"));
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /** cid, fdt (sites modified after it; empty: all) → the company's geo-fence sites. */
    static Reply sites(Request request) {
        JsonArray answer = new JsonArray();
        String cid = request.param("cid");
        String from = request.param("fdt");
        for (JsonObject site : Backend.rows("sites", "companyId", cid == null ? -1 : Integer.parseInt(cid))) {
            if (from != null && !from.isEmpty() && site.get("modified").getAsString().compareTo(from) <= 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("SiteId", site.get("id").getAsString());
            row.addProperty("SiteName", site.get("name").getAsString());
            row.addProperty("SiteType", site.get("type").getAsString());
            row.addProperty("Lati", site.get("lat").getAsDouble());
            row.addProperty("Longi", site.get("lng").getAsDouble());
            row.addProperty("DistLat", site.get("distLat").getAsDouble());
            row.addProperty("DistLong", site.get("distLng").getAsDouble());
            // Day first, as the site list parses it (dd/MM/yyyy).
            row.addProperty("ModifyDT", LocalDateTime.parse(site.get("modified").getAsString(), STAMP)
                    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)));
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /**
     * imei, dttime (last point the app has; "EMPTY" or absent at first) → the points after it as
     * [{lat, lng, dttime, speed}]. Without a time, a running vehicle's trail: the positions it passed
     * over the last minute at 10 s steps, worked back along its heading at its speed, ending at its
     * stored position and lastUpdate. With a time, the vehicle goes one 10 s step on per call and the
     * points of its last minute after that time are answered. A stopped one gives none ("Not Moving!").
     */
    static Reply liveTrack(Request request) {
        JsonObject vehicle = Backend.row("vehicles", "imei", request.param("imei"));
        JsonArray answer = new JsonArray();
        if (vehicle == null || vehicle.get("speed").getAsDouble() <= 0) {
            return Reply.json(answer);
        }
        String after = request.param("dttime");
        boolean since = after != null && !after.isEmpty() && !"EMPTY".equals(after);
        if (since) {
            advance(vehicle);
        }
        for (int seconds = -50; seconds <= 0; seconds += 10) {
            JsonObject point = position(vehicle, seconds);
            if (!since || point.get("dttime").getAsString().compareTo(after) > 0) {
                answer.add(point);
            }
        }
        return Reply.json(answer);
    }

    /** Moves a running vehicle on by ten seconds at its speed and heading; its new point (lat, lng, dttime, speed). */
    public static JsonObject advance(JsonObject vehicle) {
        JsonObject point = position(vehicle, 10);
        vehicle.addProperty("lat", point.get("lat").getAsDouble());
        vehicle.addProperty("lng", point.get("lng").getAsDouble());
        vehicle.addProperty("lastUpdate", point.get("dttime").getAsString());
        return point;
    }

    /** Where a vehicle is this many seconds from its stored point, at its speed and heading (lat, lng, dttime, speed). */
    private static JsonObject position(JsonObject vehicle, int seconds) {
        double km = vehicle.get("speed").getAsDouble() * seconds / 3600;
        double heading = Math.toRadians(vehicle.get("heading").getAsDouble());
        double lat = vehicle.get("lat").getAsDouble() + km / 111.0 * Math.cos(heading);
        double lng = vehicle.get("lng").getAsDouble() + km / (111.0 * Math.cos(Math.toRadians(lat))) * Math.sin(heading);
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        point.addProperty("dttime", LocalDateTime.parse(vehicle.get("lastUpdate").getAsString(), STAMP).plusSeconds(seconds).format(STAMP));
        point.addProperty("speed", vehicle.get("speed").getAsInt());
        return point;
    }

    /** androidauth/{user}/{password}/false → "true#user" when the password is the user's, else "false". */
    static Reply passwordCheck(Request request) {
        String[] parts = URI.create(request.url).getRawPath().split("/");
        if (parts.length >= 4 && Backend.user(segment(parts[parts.length - 3]), segment(parts[parts.length - 2])) != null) {
            return Reply.text("true#" + segment(parts[parts.length - 3]));
        }
        return Reply.text("false");
    }

    /** One raw path segment decoded, as a server does after splitting the path at its slashes. */
    private static String segment(String raw) {
        return URI.create("/" + raw).getPath().substring(1);
    }

    /** axestrack/lock/{imei}/{type}/{flag}/{mins}/{metres}/{company}/{user}/{device} → recorded; "true". */
    static Reply lock(Request request) {
        String[] parts = request.path.substring(request.path.indexOf("axestrack/lock/") + 15).split("/");
        if (parts.length < 3 || Backend.row("vehicles", "imei", parts[0]) == null) {
            return Reply.text("false");
        }
        record(parts[0], "1".equals(parts[1]) ? "lock" : "unlock");
        return Reply.text("true");
    }

    /** {"msg": "imei,fire"} → the command queued: {success, mhOutcome}. */
    static Reply pushCommand(Request request) {
        String[] msg = request.json().get("msg").getAsString().split(",");
        JsonObject answer = new JsonObject();
        boolean known = msg.length == 2 && Backend.row("vehicles", "imei", msg[0]) != null;
        if (known) {
            record(msg[0], "1".equals(msg[1]) ? "lock" : "unlock");
        }
        answer.addProperty("success", known);
        answer.addProperty("mhOutcome", known ? "Fire" : "Unknown vehicle");
        return Reply.json(answer);
    }

    /** {"msg": imei} → the last command of the vehicle: t (seconds), c (1 lock, 0 unlock), m ("Fire" while queued). */
    static Reply commandStatus(Request request) {
        String imei = request.json().get("msg").getAsString();
        JsonObject answer = new JsonObject();
        JsonObject last = null;
        for (JsonObject command : Backend.rows("commands", "imei", imei)) {
            last = command;
        }
        answer.addProperty("t", last == null ? 0 : last.get("time").getAsLong());
        answer.addProperty("c", last != null && "lock".equals(last.get("command").getAsString()) ? 1 : 0);
        answer.addProperty("m", last == null ? "" : "Fire");
        return Reply.json(answer);
    }

    private static void record(String imei, String command) {
        JsonObject row = new JsonObject();
        row.addProperty("imei", imei);
        row.addProperty("command", command);
        row.addProperty("time", System.currentTimeMillis() / 1000);
        Backend.table("commands").add(row);
    }
}
