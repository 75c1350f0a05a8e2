/*
 * Stand-in for the GT tracking backend: proof of delivery and vehicle documents. A dealer's POD
 * trips (pod_trips.json: GPS and non-GPS trips of the dealer's company, "daysAgo" days before today)
 * are listed with the PODs filed for them (pods.json, added to by filing); a vehicle's document
 * expiry dates and S3 image paths (vehicle_docs.json) are read back and updated.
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
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public final class PodRoutes implements Routes {

    private static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    /** The document fields of retrievevehprofile/ and the updatevehicspec/ parameter each is set from. */
    private static final String[][] DOCS = {{"rcdate", "rcdate"}, {"rcimage", "rcimageUrl"}, {"insdate", "insDate"},
            {"insimage", "insImage"}, {"fitnessdate", "fitnessdate"}, {"fitnessimage", "fitnessImage"},
            {"pollutiondate", "pollutionDate"}, {"pollutionimage", "pollutionImage"}, {"permitdate", "permitDate"},
            {"permitimage", "permitImage"}, {"vehimage", "VehicleImage"}};

    @Override
    public void addTo(Router router) {
        router.on("axestrack/tripanalysis_v1/", PodRoutes::podTripsOrHistory);
        router.on("axestrack/tripanalysis_nongps/", request -> podTrips(request, true));
        router.on("axestrack/tripanalysis_v2/", PodRoutes::liveTrip);
        router.on("axestrack/savepod/", PodRoutes::savePod);
        router.on("axestrack/getpod/", PodRoutes::filedPods);
        router.on("axestrack/retrievevehprofile/", PodRoutes::vehicleProfile);
        router.on("axestrack/updatevehicspec/", PodRoutes::updateDocuments);
    }

    /** The POD screen sends "pod" (0: all trips, 1: filed only); trip analysis of one vehicle goes on to HistoryRoutes. */
    static Reply podTripsOrHistory(Request request) {
        return request.param("pod") == null ? HistoryRoutes.trips(request) : podTrips(request, false);
    }

    private static LocalDateTime at(JsonObject row, String days, String time) {
        return row.get(days).isJsonNull() ? null
                : LocalDate.now().minusDays(row.get(days).getAsInt()).atTime(LocalTime.parse(row.get(time).getAsString()));
    }

    /** When a POD was filed: a shipped one "filedDaysAgo" days before today at "time". */
    private static String filedAt(JsonObject pod) {
        return pod.has("filedDaysAgo") ? at(pod, "filedDaysAgo", "time").format(SECONDS) : pod.get("pod_dttime").getAsString();
    }

    /** The trip as TripAnalysis reads it; podsaved is the date-time of its POD, null while none is filed. */
    private static JsonObject trip(JsonObject trip) {
        LocalDateTime start = at(trip, "startDaysAgo", "start");
        LocalDateTime end = at(trip, "endDaysAgo", "end");
        JsonObject vehicle = Backend.row("vehicles", "name", trip.get("vehicle").getAsString());
        JsonObject pod = Backend.row("pods", "tracknumb", trip.get("tracknumb").getAsString());
        JsonObject row = new JsonObject();
        row.add("tracknumb", trip.get("tracknumb"));
        row.add("vehicle_name", trip.get("vehicle"));
        row.addProperty("vehicle_id", vehicle == null ? 0 : vehicle.get("id").getAsInt());
        row.add("company_id", trip.get("companyId"));
        for (String field : new String[]{"origin", "destination", "destlat", "destlngt", "consignor", "consignee", "invoice", "completed"}) {
            row.add(field, trip.get(field));
        }
        row.add("quantity", trip.get("qty"));
        row.add("productname", trip.get("product"));
        row.add("distance", trip.get("distance"));
        row.addProperty("invoicedate", (start == null ? LocalDate.now().atStartOfDay() : start).format(MILLIS));
        row.addProperty("dest_status", start == null ? "Not started" : end == null ? "In transit" : "Delivered");
        if (start != null) {
            row.addProperty("originexitdt", start.format(MILLIS));
        }
        if (end != null) {
            row.addProperty("exittimegps", end.format(MILLIS));
        }
        row.addProperty("podsaved", pod == null ? null : filedAt(pod));
        return row;
    }

    /**
     * axestrack/tripanalysis_v1/ (GPS) and tripanalysis_nongps/: uname, pwd, utype D, pod, fdate, tdate
     * ("yyyy-MM-dd") → {"result": the company's trips of that kind invoiced in those days}; a blank
     * answer when there is none, as the screen expects.
     */
    static Reply podTrips(Request request, boolean nonGps) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonArray result = new JsonArray();
        if (user != null) {
            LocalDate from = request.param("fdate") == null ? LocalDate.MIN : LocalDate.parse(request.param("fdate"));
            LocalDate to = request.param("tdate") == null ? LocalDate.MAX : LocalDate.parse(request.param("tdate"));
            boolean filedOnly = "1".equals(request.param("pod"));
            for (JsonObject trip : Backend.rows("pod_trips", "companyId", user.get("companyId").getAsString())) {
                LocalDateTime start = at(trip, "startDaysAgo", "start");
                LocalDate day = start == null ? LocalDate.now() : start.toLocalDate();
                JsonObject row = trip(trip);
                if (trip.get("nongps").getAsBoolean() == nonGps && !day.isBefore(from) && !day.isAfter(to)
                        && (!filedOnly || !row.get("podsaved").isJsonNull())) {
                    result.add(row);
                }
            }
        }
        if (result.size() == 0) {
            return Reply.text("");
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** axestrack/tripanalysis_v2/: a dealer (utype D) finds the trip by invoiceNum, others by dest_tracknumb. */
    static Reply liveTrip(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonArray result = new JsonArray();
        if (user != null) {
            boolean dealer = "D".equals(request.param("utype"));
            for (JsonObject trip : Backend.rows("pod_trips", "companyId", user.get("companyId").getAsString())) {
                String key = dealer ? trip.get("invoice").getAsString() : trip.get("tracknumb").getAsString();
                if (key.length() > 0 && key.equalsIgnoreCase(String.valueOf(request.param(dealer ? "invoiceNum" : "dest_tracknumb")))) {
                    result.add(trip(trip));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** The user's trip with this track number, or null. */
    private static JsonObject ownTrip(JsonObject user, String tracknumb) {
        JsonObject trip = Backend.row("pod_trips", "tracknumb", tracknumb);
        return user == null || trip == null || !trip.get("companyId").getAsString().equals(user.get("companyId").getAsString()) ? null : trip;
    }

    /**
     * axestrack/savepod/: uname, pwd, tracknumb, invoice, pod_* → "true" once the POD is kept; the
     * invoice must be the trip's (a trip without one takes the number given), and a trip has one POD.
     */
    static Reply savePod(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject trip = ownTrip(user, request.param("tracknumb"));
        String invoice = request.param("invoice") == null ? "" : request.param("invoice").trim();
        if (trip == null) {
            return Reply.text("No such trip");
        }
        if (invoice.isEmpty() || (trip.get("invoice").getAsString().length() > 0 && !trip.get("invoice").getAsString().equalsIgnoreCase(invoice))) {
            return Reply.text("Invoice number does not match the trip");
        }
        if (Backend.row("pods", "tracknumb", trip.get("tracknumb").getAsString()) != null) {
            return Reply.text("POD already filed");
        }
        JsonObject pod = new JsonObject();
        pod.add("tracknumb", trip.get("tracknumb"));
        pod.addProperty("invoice", invoice);
        pod.addProperty("pod_recstatus", Integer.parseInt(request.param("pod_recstatus")));
        for (String field : new String[]{"pod_shortqty", "pod_badqualityqty", "pod_openqty", "pod_diffproductqty", "pod_otherissue",
                "pod_remarks", "pod_imgurl", "pod_signurl", "pod_dttime"}) {
            pod.addProperty(field, request.param(field) == null ? "" : request.param(field));
        }
        if (request.param("pod_latitude") != null) {
            pod.addProperty("pod_latitude", Double.parseDouble(request.param("pod_latitude")));
            pod.addProperty("pod_longitude", Double.parseDouble(request.param("pod_longitude")));
        }
        pod.addProperty("pod_uploaddttime", LocalDateTime.now().format(SECONDS));
        Backend.table("pods").add(pod);
        return Reply.text("true");
    }

    /** axestrack/getpod/: uname, pwd, tracknumb → {"result": the PODs filed for the user's trip}. */
    static Reply filedPods(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonArray result = new JsonArray();
        if (ownTrip(user, request.param("tracknumb")) != null) {
            for (JsonObject stored : Backend.rows("pods", "tracknumb", request.param("tracknumb"))) {
                JsonObject pod = stored.deepCopy();
                if (pod.has("filedDaysAgo")) {
                    pod.addProperty("pod_dttime", filedAt(pod));
                    pod.addProperty("pod_uploaddttime", filedAt(pod));
                    pod.remove("filedDaysAgo");
                    pod.remove("time");
                }
                result.add(pod);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** The user's vehicle with this id, or null. */
    private static JsonObject ownVehicle(JsonObject user, String vehicleId) {
        JsonObject vehicle = Backend.row("vehicles", "id", vehicleId);
        return user == null || vehicle == null || !vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString()) ? null : vehicle;
    }

    /** The vehicle's document row, made (all empty) on first use. */
    private static JsonObject documents(JsonObject vehicle) {
        JsonObject docs = Backend.row("vehicle_docs", "vehicleId", vehicle.get("id").getAsString());
        if (docs == null) {
            docs = new JsonObject();
            docs.add("vehicleId", vehicle.get("id"));
            for (String[] doc : DOCS) {
                docs.addProperty(doc[0], "");
            }
            Backend.table("vehicle_docs").add(docs);
        }
        return docs;
    }

    /**
     * axestrack/retrievevehprofile/: user, pwd, vid → {"Table": [the vehicle's profile]}; each document
     * field is "" when none is kept, dates as "yyyy-MM-dd 00:00:00.000".
     */
    static Reply vehicleProfile(Request request) {
        JsonObject vehicle = ownVehicle(Backend.user(request.param("user"), request.param("pwd")), request.param("vid"));
        JsonArray table = new JsonArray();
        if (vehicle != null) {
            JsonObject row = new JsonObject();
            row.addProperty("company_id", vehicle.get("companyId").getAsString());
            row.addProperty("vehicle_id", vehicle.get("id").getAsString());
            row.addProperty("vehicle_name", vehicle.get("name").getAsString());
            row.addProperty("registernum", vehicle.get("name").getAsString());
            JsonObject docs = documents(vehicle);
            for (String[] doc : DOCS) {
                String value = docs.get(doc[0]).getAsString();
                row.addProperty(doc[0], doc[0].endsWith("date") && !value.isEmpty() ? LocalDate.parse(value).atStartOfDay().format(MILLIS) : value);
            }
            table.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }

    /**
     * axestrack/updatevehicspec/: user, pwd, vehicleid and the documents' dates ("yyyy-M-d") and image
     * paths → [{"error": ""}] once kept; a value left out or empty keeps what was there.
     */
    static Reply updateDocuments(Request request) {
        JsonObject vehicle = ownVehicle(Backend.user(request.param("user"), request.param("pwd")), request.param("vehicleid"));
        JsonObject answer = new JsonObject();
        if (vehicle == null) {
            answer.addProperty("error", "Vehicle not found");
        } else {
            JsonObject docs = documents(vehicle);
            DateTimeFormatter given = DateTimeFormatter.ofPattern("yyyy-M-d", Locale.US);
            for (String[] doc : DOCS) {
                String value = request.param(doc[1]);
                if (value != null && !value.trim().isEmpty()) {
                    docs.addProperty(doc[0], doc[0].endsWith("date") ? LocalDate.parse(value.trim(), given).toString() : value.trim());
                }
            }
            answer.addProperty("error", "");
        }
        JsonArray reply = new JsonArray();
        reply.add(answer);
        return Reply.json(reply);
    }
}
