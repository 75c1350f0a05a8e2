/*
 * Stand-in for the GT tracking backend: one vehicle's details as VehicleDetailActivity reads them,
 * axestrack/getinfo/ (the vehicle, its driver and its trip status, for a vehicle with no trip
 * number) and api/tracking/ (a trip number's trip: where it is, what is left, who drives), computed
 * from vehicles.json, fleet.json, trips.json and companies.json. Labels travel with their values
 * ("Label: value"), as the screen splits them.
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
import java.util.Locale;

public final class VehicleInfoRoutes implements Routes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss.SSS", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("axestrack/getinfo/*", VehicleInfoRoutes::info);
        router.on("api/tracking/*", VehicleInfoRoutes::tracking);
    }

    /** A vehicle's open trip (started, not completed) in trips.json, or null. */
    public static JsonObject openTrip(JsonObject vehicle) {
        for (JsonObject trip : Backend.rows("trips", "vehicleId", vehicle.get("id").getAsString())) {
            if (!trip.get("startDaysAgo").isJsonNull() && trip.get("completed").getAsInt() == 0) {
                return trip;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /**
     * axestrack/getinfo/{name, spaces as "@@"}/{imei}/{companyId}/{timezone offset} → the vehicle's
     * driver, last update, speed, sensors and trip status; 404 for a vehicle not of that company.
     */
    static Reply info(Request request) {
        String[] parts = request.path.substring(request.path.indexOf("axestrack/getinfo/") + 18).split("/");
        JsonObject vehicle = parts.length < 3 ? null : Backend.row("vehicles", "imei", parts[1]);
        if (vehicle == null || !vehicle.get("companyId").getAsString().equals(parts[2])) {
            return Reply.status(404, "no such vehicle");
        }
        JsonObject fleet = Backend.row("fleet", "imei", parts[1]);
        boolean on = vehicle.get("ignition").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("lblDriverText", text(vehicle, "driverName"));
        answer.addProperty("lblMobileText", text(vehicle, "driverMobile"));
        answer.addProperty("lblDateText", LocalDateTime.parse(vehicle.get("lastUpdate").getAsString(), STAMP)
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.ENGLISH)));
        answer.addProperty("txtSpeedText", vehicle.get("speed").getAsInt() + " km/h");
        sensor(answer, "11", "Ignition", on ? "ON" : "OFF", on ? "#2E7D32" : "#C62828");
        sensor(answer, "12", "Odometer", vehicle.get("odometer").getAsString() + " km", "#000000");
        sensor(answer, "13", "GPS Device", text(vehicle, "gpsDevice"), "#000000");
        sensor(answer, "14", "Status", text(vehicle, "status"), "#000000");
        sensor(answer, "15", "Vehicle Type", text(fleet, "vehType"), "#000000");
        sensor(answer, "16", "Temperature", "NO TEMPERATURE SERVICE", "#8C8C8C");
        sensor(answer, "21", "Fuel", "NO FUEL SERVICE", "#8C8C8C");
        sensor(answer, "22", "Trip Status", text(fleet, "tripStatus"), "#000000");
        JsonObject trip = openTrip(vehicle);
        sensor(answer, "31", trip == null ? "" : "Trip", trip == null ? "" : text(trip, "origin") + " to " + text(trip, "destination"), "#000000");
        answer.addProperty("Latitude", vehicle.get("lat").getAsString());
        answer.addProperty("Longitude", vehicle.get("lng").getAsString());
        answer.addProperty("idleTime", fleet == null ? "0" : fleet.get("idleSeconds").getAsString());
        answer.addProperty("FullLocation", text(vehicle, "location"));
        return Reply.json(answer);
    }

    private static void sensor(JsonObject answer, String number, String label, String value, String color) {
        answer.addProperty("custsen" + number + "Text", label);
        answer.addProperty("txtcustsen" + number + "Text", value);
        answer.addProperty("txtcustsen" + number + "ForeColor", color);
    }

    /**
     * api/tracking/{tracknumb} → {"trackstatus": [the trip: origin and start, distance covered and
     * left (straight line from the vehicle to the destination), consignee, status, ETOA at the
     * vehicle's speed (40 km/h when stopped), delay, forwarder (the company), vehicle, last seen and
     * place, idle seconds, driver]}; an unknown number gets an empty list.
     */
    static Reply tracking(Request request) {
        String number = request.path.substring(request.path.indexOf("api/tracking/") + 13).replace("/", "");
        JsonObject trip = Backend.row("trips", "tracknumb", number);
        JsonObject vehicle = trip == null ? null : Backend.row("vehicles", "id", trip.get("vehicleId").getAsString());
        JsonArray status = new JsonArray();
        if (vehicle != null) {
            JsonObject fleet = Backend.row("fleet", "imei", vehicle.get("imei").getAsString());
            JsonObject company = Backend.row("companies", "id", vehicle.get("companyId").getAsString());
            boolean started = !trip.get("startDaysAgo").isJsonNull();
            boolean done = trip.get("completed").getAsInt() == 1;
            double left = done ? 0 : Math.round(km(vehicle.get("lat").getAsDouble(), vehicle.get("lng").getAsDouble(),
                    trip.get("destlat").getAsDouble(), trip.get("destlngt").getAsDouble()));
            double covered = started ? Math.max(0, trip.get("distance").getAsDouble() - left) : 0;
            double speed = vehicle.get("speed").getAsDouble() > 0 ? vehicle.get("speed").getAsDouble() : 40;
            long delay = fleet == null ? 0 : fleet.get("delaySeconds").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("origin", "Origin: " + text(trip, "origin"));
            row.addProperty("origintime", "Started: " + (started ? LocalDate.now().minusDays(trip.get("startDaysAgo").getAsInt())
                    .atTime(LocalTime.parse(text(trip, "start"))).format(STAMP) : "Not started"));
            row.addProperty("distcovered", "Distance Covered: " + (long) covered + " km");
            row.addProperty("destination", "Destination: " + text(trip, "destination"));
            row.addProperty("consignee", "Consignee: " + text(trip, "consignee"));
            row.addProperty("distleft", "Distance Left: " + (long) left + " km");
            row.addProperty("status", "Status: " + (done ? "Delivered at " : started ? "Heading to " : "Planned to ")
                    + text(trip, "destination") + (done ? "" : " from " + text(trip, "origin")));
            row.addProperty("etoa", "etoa: " + LocalDateTime.now().plusMinutes((long) (left / speed * 60)).format(MILLIS));
            row.addProperty("delay", delay > 0 ? "Delay: " + delay / 3600 + " hrs " + delay % 3600 / 60 + " min" : "Delay:");
            row.addProperty("forwarder", "Forwarder: " + text(company, "name"));
            row.addProperty("vehicle", "Vehicle: " + text(vehicle, "name"));
            row.addProperty("lastSeen", "Last Seen: " + text(vehicle, "lastUpdate"));
            row.addProperty("lastloc", "Last Location: " + text(vehicle, "location"));
            row.addProperty("idletime", fleet == null ? "0" : fleet.get("idleSeconds").getAsString());
            row.addProperty("drivername", text(vehicle, "driverName").isEmpty() ? "" : "Driver Name: " + text(vehicle, "driverName"));
            row.addProperty("drivermobile", text(vehicle, "driverMobile").isEmpty() ? "" : "Driver Mobile: " + text(vehicle, "driverMobile"));
            status.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("trackstatus", status);
        return Reply.json(answer);
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
