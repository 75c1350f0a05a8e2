/*
 * Stand-in for the GT tracking backend: the Ninja personal-tracker endpoints (tracker/ and
 * axestrack/: a new user with OTP, the user's profile, SOS numbers, device warranty, device
 * registration, support tickets, vehicle profiles, circular geo-fences and their entry/exit events, the
 * position at a moment), computed from users.json, vehicles.json, positions.json, sites.json,
 * ninja_devices.json, ninja_profiles.json, ninja_vehicle_profiles.json and ninja_tickets.json. New users, SOS numbers, registrations and tickets change the stand-in's state.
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
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Random;

public final class NinjaRoutes implements Routes {

    private static final Random RANDOM = new Random();

    @Override
    public void addTo(Router router) {
        for (String prefix : new String[]{"tracker/", "axestrack/"}) {
            router.on(prefix + "AddNinjaUser/", NinjaRoutes::addUser);
            router.on(prefix + "GenrateUserOtp/", NinjaRoutes::generateOtp);
            router.on(prefix + "verifyuserotp/", NinjaRoutes::verifyOtp);
            router.on(prefix + "getuserprofile/", NinjaRoutes::profile);
            router.on(prefix + "updateuserprofile/", NinjaRoutes::updateProfile);
            router.on(prefix + "getninjadevicewarranty/", NinjaRoutes::warranty);
            router.on(prefix + "checkproduct/", NinjaRoutes::checkProduct);
            router.on(prefix + "checkImei/", NinjaRoutes::checkImei);
            router.on(prefix + "MapImei/", NinjaRoutes::mapImei);
        }
        router.on("api/sosregisters/", NinjaRoutes::sos);
        // The support screens share these paths with other parts' forms: the Ninja forms are told apart by their fields.
        router.on("203.0.113.10", "mobilesupporticketraise/*", r -> r.param("username") == null ? AlertRoutes.raiseTicket(r) : raiseTicket(r));
        router.on("203.0.113.10", "axestrack/updatevehicspec/", r -> r.param("vehicleId") == null ? PodRoutes.updateDocuments(r) : updateSpecs(r));
        router.on("tracker/retrievevehprofile/", NinjaRoutes::vehicleProfiles);
        router.on("axestrack/saveccirclesite/", NinjaRoutes::saveSite);
        router.on("ninja/getninjasites/", FleetRoutes::sites);
        router.on("ninja/gettickets", NinjaRoutes::tickets);
        router.on("axestrack/geteventNinja/", NinjaRoutes::siteEvents);
        router.on("axestrack/historytracking/", NinjaRoutes::historyAt);
    }

    private static final String[] SPECS = {"bodytype", "bodytype_id", "capacity", "group_id", "driver", "mobile", "modelyear",
            "make_id", "makename", "model_id", "modelname", "workindustry", "workindustry_id", "deliverymode", "deliverymode_id",
            "permittype", "rcdate", "rcimage", "insdate", "insimage", "fitnessdate", "fitnessimage", "vehimage"};

    /** tracker/retrievevehprofile/ user, pwd → {"Table":[each vehicle of the user's company with its specs, "" (group_id 0) where it has none]}, [] when none. */
    static Reply vehicleProfiles(Request request) {
        JsonObject user = Backend.user(request.param("user"), request.param("pwd"));
        JsonArray table = new JsonArray();
        for (JsonObject vehicle : user == null ? new java.util.ArrayList<JsonObject>() : Backend.rows("vehicles", "companyId", user.get("companyId").getAsString())) {
            JsonObject specs = Backend.row("ninja_vehicle_profiles", "vehicleId", vehicle.get("id").getAsString());
            JsonObject row = new JsonObject();
            row.add("company_id", vehicle.get("companyId"));
            row.add("vehicle_id", vehicle.get("id"));
            row.add("user_id", user.get("id"));
            row.add("vehicle_name", vehicle.get("name"));
            row.add("registernum", vehicle.get("name"));
            for (String field : SPECS) {
                row.addProperty(field, specs == null || !specs.has(field) ? field.equals("group_id") ? "0" : "" : specs.get(field).getAsString());
            }
            table.add(row);
        }
        if (table.size() == 0) {
            return Reply.json(table);
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }

    /** axestrack/updatevehicspec/ vehicleId, companyId and the specs sent → [{return: yes|no, message}]; an empty value keeps what was there. */
    static Reply updateSpecs(Request request) {
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vehicleId"));
        if (vehicle == null || !vehicle.get("companyId").getAsString().equals(request.param("companyId"))) {
            JsonObject no = new JsonObject();
            no.addProperty("return", "no");
            no.addProperty("message", "Vehicle not found");
            JsonArray answer = new JsonArray();
            answer.add(no);
            return Reply.json(answer);
        }
        JsonObject specs = Backend.row("ninja_vehicle_profiles", "vehicleId", vehicle.get("id").getAsString());
        if (specs == null) {
            specs = new JsonObject();
            specs.add("vehicleId", vehicle.get("id"));
            Backend.table("ninja_vehicle_profiles").add(specs);
        }
        String[][] sent = {{"makename", "makename"}, {"modelname", "modlename"}, {"rcdate", "rcdate"}, {"rcimage", "rcimageUrl"},
                {"insdate", "insDate"}, {"insimage", "insImage"}, {"fitnessdate", "fitnessDate"}, {"fitnessimage", "fitnessImage"},
                {"vehimage", "vehicleimage"}, {"modelyear", "modelyear"}, {"driver", "driver"}, {"mobile", "mobile"}};
        for (String[] field : sent) {
            String value = request.param(field[1]);
            if (value != null && !value.trim().isEmpty()) {
                specs.addProperty(field[0], value.trim());
            }
        }
        JsonObject yes = new JsonObject();
        yes.addProperty("return", "yes");
        yes.addProperty("message", "Vehicle profile updated");
        JsonArray answer = new JsonArray();
        answer.add(yes);
        return Reply.json(answer);
    }

    /** uname, pwd, sitename, latitude, longitude, radious (km), siteid → a circular site of the user's company; [{msg: ""}], else [{msg: why}]. */
    static Reply saveSite(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        String why = user == null ? "Wrong user name or password" : request.param("sitename") == null || request.param("sitename").trim().isEmpty()
                ? "Please enter the site name" : !String.valueOf(request.param("radious")).matches("\\d+(\\.\\d+)?") ? "Please enter the radius in km" : "";
        if (why.isEmpty()) {
            double lat = Double.parseDouble(request.param("latitude"));
            double radius = Double.parseDouble(request.param("radious"));
            JsonObject site = new JsonObject();
            site.addProperty("id", 9000 + Backend.table("sites").size());
            site.add("companyId", user.get("companyId"));
            site.addProperty("name", request.param("sitename").trim());
            site.addProperty("type", "Circle");
            site.addProperty("lat", lat);
            site.addProperty("lng", Double.parseDouble(request.param("longitude")));
            // the circle's northern point, where the company's other sites give a corner
            site.addProperty("distLat", lat + radius / 111.2);
            site.add("distLng", site.get("lng"));
            site.addProperty("radius", radius);
            site.addProperty("modified", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
            Backend.table("sites").add(site);
        }
        JsonObject row = new JsonObject();
        row.addProperty("msg", why);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return Reply.json(answer);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static LocalDateTime positionAt(JsonObject position) {
        return LocalDate.now().minusDays(position.get("daysAgo").getAsInt()).atTime(java.time.LocalTime.parse(position.get("time").getAsString()));
    }

    /** The vehicle's stored positions in time order. */
    private static java.util.List<JsonObject> track(JsonObject vehicle) {
        java.util.List<JsonObject> points = Backend.rows("positions", "vehicleId", vehicle.get("id").getAsString());
        points.sort((a, b) -> positionAt(a).compareTo(positionAt(b)));
        return points;
    }

    /**
     * user, pwd, vehicleid (-1: all), fDate/fmin, tdate/tmin ("dd/MM/yyyy", "HH:mm") → [[each entry into or exit from a
     * circular site of the company by the user's vehicles in the window: DateTime, Event, VehicleName, NearestSite,
     * NearestLocation, LatLong, Duration]], [] when none.
     */
    static Reply siteEvents(Request request) {
        JsonObject user = Backend.user(request.param("user"), request.param("pwd"));
        JsonArray events = new JsonArray();
        DateTimeFormatter given = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US);
        if (user != null) {
            LocalDateTime from = LocalDateTime.parse(request.param("fDate") + " " + request.param("fmin"), given);
            LocalDateTime to = LocalDateTime.parse(request.param("tdate") + " " + request.param("tmin"), given);
            String company = user.get("companyId").getAsString();
            for (JsonObject vehicle : Backend.rows("vehicles", "companyId", company)) {
                if (!"-1".equals(request.param("vehicleid")) && !vehicle.get("id").getAsString().equals(request.param("vehicleid"))) {
                    continue;
                }
                for (JsonObject site : Backend.rows("sites", "companyId", company)) {
                    if (!site.has("radius")) {
                        continue;
                    }
                    Boolean inside = null;
                    LocalDateTime entered = null;
                    for (JsonObject p : track(vehicle)) {
                        boolean in = km(site.get("lat").getAsDouble(), site.get("lng").getAsDouble(), p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= site.get("radius").getAsDouble();
                        LocalDateTime at = positionAt(p);
                        if (inside != null && in != inside && !at.isBefore(from) && !at.isAfter(to)) {
                            JsonObject event = new JsonObject();
                            event.addProperty("DateTime", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
                            event.addProperty("Event", in ? "Geofence Entry" : "Geofence Exit");
                            event.add("VehicleName", vehicle.get("name"));
                            event.add("NearestSite", site.get("name"));
                            event.add("NearestLocation", p.get("location"));
                            event.addProperty("LatLong", p.get("lat").getAsString() + "," + p.get("lng").getAsString());
                            long minutes = in || entered == null ? 0 : java.time.Duration.between(entered, at).toMinutes();
                            event.addProperty("Duration", in ? "-" : String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
                            events.add(event);
                        }
                        entered = in && (inside == null || !inside) ? at : entered;
                        inside = in;
                    }
                }
            }
        }
        JsonArray answer = new JsonArray();
        if (events.size() > 0) {
            answer.add(events);
        }
        return Reply.json(answer);
    }

    /** axestrack/historytracking/ uname, pwd, imei, dt ("yyyy-M-d H:m") → {"result":[the vehicle's points of that day up to dt]}. */
    static Reply historyAt(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject vehicle = Backend.row("vehicles", "imei", request.param("imei"));
        JsonArray result = new JsonArray();
        if (user != null && vehicle != null && vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            LocalDateTime at = LocalDateTime.parse(request.param("dt"), DateTimeFormatter.ofPattern("yyyy-M-d H:m", Locale.US));
            for (JsonObject p : track(vehicle)) {
                LocalDateTime when = positionAt(p);
                if (when.toLocalDate().equals(at.toLocalDate()) && !when.isAfter(at)) {
                    JsonObject row = new JsonObject();
                    row.add("fltlatitude", p.get("lat"));
                    row.add("fltlongitude", p.get("lng"));
                    row.addProperty("dttime", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
                    row.add("Location", p.get("location"));
                    result.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    private static JsonArray one(String result, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("result", result);
        row.addProperty("message", message);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return answer;
    }

    /** type, usr (mobile number), pwd, fname, lname, email → a pending user and an OTP for it. */
    static Reply addUser(Request request) {
        String user = request.param("usr");
        if (user == null || user.isEmpty() || Backend.row("users", "userName", user) != null) {
            return Reply.json(one("0", "User already exists"));
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("userName", user);
        pending.addProperty("password", request.param("pwd"));
        pending.addProperty("fname", request.param("fname"));
        pending.addProperty("lname", request.param("lname"));
        pending.addProperty("email", request.param("email"));
        Backend.rows("ninja_pending", "userName", user).forEach(Backend.table("ninja_pending")::remove);
        Backend.table("ninja_pending").add(pending);
        Backend.putOtp(user, 1000 + RANDOM.nextInt(9000));
        return Reply.json(one("1", "OTP sent to " + user));
    }

    /** usr, pwd → a new OTP for a pending user. */
    static Reply generateOtp(Request request) {
        String user = request.param("usr");
        if (Backend.row("ninja_pending", "userName", user) == null) {
            return Reply.json(one("0", "No such request"));
        }
        Backend.putOtp(user, 1000 + RANDOM.nextInt(9000));
        return Reply.json(one("0", "OTP sent again"));
    }

    /** usr, pwd, otp → the pending user becomes a Ninja user when the OTP matches. */
    static Reply verifyOtp(Request request) {
        String user = request.param("usr");
        JsonObject pending = Backend.row("ninja_pending", "userName", user);
        Integer otp = user == null ? null : Backend.lastOtp(user);
        if (pending == null || otp == null || !String.valueOf(otp).equals(request.param("otp"))
                || !pending.get("password").getAsString().equals(request.param("pwd"))) {
            return Reply.json(one("0", "Invalid OTP"));
        }
        Backend.putOtp(user, null);
        Backend.table("ninja_pending").remove(pending);
        JsonObject ninja = Backend.row("users", "userName", "Ninja");
        JsonObject created = ninja.deepCopy();
        created.addProperty("id", 100000 + Backend.table("users").size());
        created.addProperty("userName", user);
        created.addProperty("password", pending.get("password").getAsString());
        created.addProperty("mobile", user);
        Backend.table("users").add(created);
        JsonObject profile = new JsonObject();
        profile.addProperty("userName", user);
        for (String field : new String[]{"fname", "lname", "email"}) {
            profile.add(field, pending.get(field));
        }
        profile.addProperty("mobile", user);
        Backend.table("ninja_profiles").add(profile);
        return Reply.json(one("1", "User created"));
    }

    /** usr, pwd → [{fname, lname, email, mobile}], empty for wrong credentials. */
    static Reply profile(Request request) {
        JsonArray answer = new JsonArray();
        if (Backend.user(request.param("usr"), request.param("pwd")) != null) {
            JsonObject profile = Backend.row("ninja_profiles", "userName", request.param("usr"));
            if (profile != null) {
                answer.add(profile);
            }
        }
        return Reply.json(answer);
    }

    /** usr, pwd, mobile, fname, lname, email → the profile rewritten. */
    static Reply updateProfile(Request request) {
        String user = request.param("usr");
        if (Backend.user(user, request.param("pwd")) == null) {
            return Reply.status(401, "wrong user name or password");
        }
        JsonObject profile = Backend.row("ninja_profiles", "userName", user);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("userName", user);
            Backend.table("ninja_profiles").add(profile);
        }
        for (String field : new String[]{"fname", "lname", "email", "mobile"}) {
            profile.addProperty(field, request.param(field));
        }
        return Reply.json(one("1", "Profile updated"));
    }

    /** usr, pwd, imei → [{installDate, warrantyTill}] of the user's own device, else [{Msg}]. */
    static Reply warranty(Request request) {
        JsonObject device = Backend.row("ninja_devices", "imei", request.param("imei"));
        JsonArray answer = new JsonArray();
        if (Backend.user(request.param("usr"), request.param("pwd")) != null && device != null
                && !device.get("user").isJsonNull() && device.get("user").getAsString().equalsIgnoreCase(request.param("usr"))) {
            JsonObject row = new JsonObject();
            row.add("installDate", device.get("installDate"));
            row.add("warrantyTill", device.get("warrantyTill"));
            answer.add(row);
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("Msg", "No warranty found");
            answer.add(row);
        }
        return Reply.json(answer);
    }

    private static Reply result(boolean ok, String message, JsonObject extra) {
        JsonObject row = extra == null ? new JsonObject() : extra;
        row.addProperty("Result", ok ? 1 : 0);
        row.addProperty("Msg", message);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return Reply.json(answer);
    }

    /** productcode → its version when the code is known and its device not yet registered. */
    static Reply checkProduct(Request request) {
        JsonObject device = Backend.row("ninja_devices", "productCode", request.param("productcode"));
        if (device == null) {
            return result(false, "Unknown product code", null);
        }
        if (!device.get("user").isJsonNull()) {
            return result(false, "Device already registered", null);
        }
        JsonObject extra = new JsonObject();
        extra.add("ninjaVer", device.get("ninjaVer"));
        return result(true, "Product found", extra);
    }

    /** ninjaVer, Imei → accepted when the IMEI is a free device of that version. */
    static Reply checkImei(Request request) {
        JsonObject device = Backend.row("ninja_devices", "imei", request.param("Imei"));
        if (device == null || !device.get("ninjaVer").getAsString().equalsIgnoreCase(request.param("ninjaVer"))) {
            return result(false, "IMEI does not match the product", null);
        }
        if (!device.get("user").isJsonNull()) {
            return result(false, "Device already registered", null);
        }
        return result(true, "IMEI found", null);
    }

    /**
     * user, pwd, ninjaVer, Imei, VehicleName, vehtype → the device registered to the user, with a year's warranty, and
     * listed among the user's vehicles (inactive, at no position, until it reports).
     */
    static Reply mapImei(Request request) {
        JsonObject user = Backend.user(request.param("user"), request.param("pwd"));
        JsonObject device = Backend.row("ninja_devices", "imei", request.param("Imei"));
        if (user == null || device == null || !device.get("user").isJsonNull()
                || !device.get("ninjaVer").getAsString().equalsIgnoreCase(request.param("ninjaVer"))) {
            return result(false, "Device not registered", null);
        }
        LocalDate today = LocalDate.now();
        device.addProperty("user", user.get("userName").getAsString());
        device.addProperty("vehicleName", request.param("VehicleName"));
        device.addProperty("vehtype", request.param("vehtype"));
        device.addProperty("installDate", today.toString());
        device.addProperty("warrantyTill", today.plusYears(1).minusDays(1).toString());
        if (Backend.row("vehicles", "imei", device.get("imei").getAsString()) == null) {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("id", MarketRoutes.nextId(Backend.table("vehicles"), "id", 1));
            vehicle.add("imei", device.get("imei"));
            vehicle.addProperty("name", request.param("VehicleName"));
            vehicle.add("companyId", user.get("companyId"));
            vehicle.addProperty("lat", 0.0);
            vehicle.addProperty("lng", 0.0);
            vehicle.addProperty("speed", 0);
            vehicle.addProperty("heading", 0);
            vehicle.addProperty("status", "Inactive");
            vehicle.addProperty("ignition", false);
            vehicle.addProperty("odometer", 0.0);
            vehicle.addProperty("lastUpdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
            vehicle.add("gpsDevice", device.get("ninjaVer"));
            for (String field : new String[]{"driverName", "driverMobile", "location"}) {
                vehicle.addProperty(field, "");
            }
            Backend.table("vehicles").add(vehicle);
        }
        return result(true, "Device registered to " + request.param("VehicleName"), null);
    }

    /** IMEI, number, number1, number2 → numbers saved; IMEI alone → {"Table":[{Number}...]} or [{Msg}]. */
    static Reply sos(Request request) {
        String imei = request.param("IMEI");
        JsonObject device = Backend.row("ninja_devices", "imei", imei);
        if (device == null) {
            return Reply.status(404, "no such device");
        }
        if (request.param("number") != null) {
            JsonArray numbers = new JsonArray();
            for (String name : new String[]{"number", "number1", "number2"}) {
                if (request.param(name) != null) {
                    numbers.add(request.param(name));
                }
            }
            device.add("sos", numbers);
            return Reply.json(one("1", "Saved"));
        }
        JsonArray table = new JsonArray();
        if (device.has("sos") && device.getAsJsonArray("sos").size() > 0) {
            device.getAsJsonArray("sos").forEach(number -> {
                JsonObject row = new JsonObject();
                row.add("Number", number);
                table.add(row);
            });
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("Msg", "No SOS numbers");
            table.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }

    /** mobilesupporticketraise/{cid}/{user}/{uid}/...: mobile, type1, desc, email → a new open ticket; [{value:1}]. */
    static Reply raiseTicket(Request request) {
        String[] parts = request.path.split("/");
        String user = request.param("username") != null ? request.param("username") : parts.length > 3 ? parts[3] : null;
        JsonArray answer = new JsonArray();
        JsonObject row = new JsonObject();
        if (user == null || Backend.row("users", "userName", user) == null || request.param("type1") == null) {
            row.addProperty("value", "0");
        } else {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ID", 7000 + Backend.table("ninja_tickets").size() + 1);
            ticket.addProperty("userName", user);
            ticket.addProperty("Type1", request.param("type1"));
            ticket.addProperty("Details", request.param("desc"));
            ticket.addProperty("Remark", "null");
            ticket.addProperty("Entrytime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)));
            ticket.addProperty("Completed", 0);
            Backend.table("ninja_tickets").add(ticket);
            row.addProperty("value", "1");
        }
        answer.add(row);
        return Reply.json(answer);
    }

    /** usr, pwd, status (0 open, 1 resolved, else all), from, to (yyyy-MM-dd) → {"Table":[tickets]}. */
    static Reply tickets(Request request) {
        JsonArray table = new JsonArray();
        String user = request.param("usr");
        if (Backend.user(user, request.param("pwd")) != null) {
            String status = request.param("status");
            String from = request.param("from");
            String to = request.param("to");
            for (JsonObject ticket : Backend.rows("ninja_tickets", "userName", user)) {
                String day = ticket.get("Entrytime").getAsString().substring(0, 10);
                boolean inStatus = !("0".equals(status) || "1".equals(status)) || ticket.get("Completed").getAsString().equals(status);
                boolean inDates = (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
                if (inStatus && inDates) {
                    table.add(ticket);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }
}
