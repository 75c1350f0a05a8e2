/*
 * Stand-in for the GT tracking backend: route deviation (api/v1.0/trip/...: the transporter's trips
 * with their route-following verdict, a trip's milestones on the map and the milestones it hit) and
 * vehicle allocation (api/v1/intendeding/vehicleconfirmation/...: user role, token, plant sites,
 * confirming, listing and cancelling allocations), computed from rd_trips.json, rd_milestones.json,
 * plants.json, allocations.json, vehicles.json and users.json. Allocations are kept in the
 * "allocations" table; one lasts ALLOCATION_HOURS and can be cancelled only after that.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class RouteAllocRoutes implements Routes {

    /** How long a confirmed allocation holds its vehicle; it can be cancelled once this has passed. */
    static final int ALLOCATION_HOURS = 24;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void addTo(Router router) {
        router.on("api/v1.0/trip/tripsummary/transporter", RouteAllocRoutes::tripSummary);
        router.on("api/v1.0/trip/routedetails", RouteAllocRoutes::routeDetails);
        router.on("api/v1.0/trip/milestonedetails", RouteAllocRoutes::milestoneDetails);
        router.on("api/v1/intendeding/vehicleconfirmation/GetUserRole", RouteAllocRoutes::userRole);
        router.on("api/v1/intendeding/vehicleconfirmation/gettoken", RouteAllocRoutes::token);
        router.on("plantDetails/", RouteAllocRoutes::plants);
        router.on("api/v1/intendeding/vehicleconfirmation/addVehicleConfirmation", RouteAllocRoutes::add);
        router.on("api/v1/intendeding/vehicleconfirmation/GetVehicleConfirmation", RouteAllocRoutes::confirmed);
        router.on("api/v1/intendeding/vehicleconfirmation/DeleteVehicleConfirmation", RouteAllocRoutes::delete);
    }

    private static List<JsonObject> milestones(String trackNumber) {
        return Backend.rows("rd_milestones", "tracknumb", trackNumber);
    }

    /**
     * JSON {fromDate, toDate ("yyyy-MM-dd 00:00:00", both days whole), companyId} → the company's trips
     * invoiced in that window; a trip followed its route ("Yes") when it entered every milestone, "No"
     * when it missed one, "NA" without milestones.
     */
    static Reply tripSummary(Request request) {
        JsonArray answer = new JsonArray();
        LocalDate from = LocalDate.parse(request.param("fromDate").substring(0, 10));
        LocalDate to = LocalDate.parse(request.param("toDate").substring(0, 10));
        for (JsonObject trip : Backend.rows("rd_trips", "companyId", request.param("companyId"))) {
            LocalDate day = LocalDate.parse(trip.get("invoiceDate").getAsString().substring(0, 10));
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            List<JsonObject> points = milestones(trip.get("tracknumb").getAsString());
            int hit = 0;
            for (JsonObject point : points) {
                hit += point.get("entered").isJsonNull() ? 0 : 1;
            }
            JsonObject row = new JsonObject();
            row.addProperty("book_companyid", trip.get("bookCompanyId").getAsInt());
            row.addProperty("company_id", trip.get("companyId").getAsInt());
            row.addProperty("consignee", trip.get("consignee").getAsString());
            row.addProperty("dest_tracknumb", trip.get("tracknumb").getAsLong());
            row.addProperty("destcode", trip.get("destCode").getAsString());
            row.addProperty("destination", trip.get("destination").getAsString());
            row.addProperty("dist_actual", trip.get("distActual").getAsDouble());
            row.addProperty("distance", trip.get("distance").getAsDouble());
            row.addProperty("forwarder", trip.get("forwarder").getAsString());
            row.addProperty("HMSIRouteFollow", points.isEmpty() ? "NA" : hit == points.size() ? "Yes" : "No");
            row.addProperty("invoice", trip.get("invoice").getAsString());
            row.addProperty("invoicedate", trip.get("invoiceDate").getAsString());
            row.addProperty("lastlocation", trip.get("lastLocation").getAsString());
            row.addProperty("MilestonesHit(Milestones)", hit + "/" + points.size());
            row.addProperty("origin", trip.get("origin").getAsString());
            row.addProperty("origincode", trip.get("originCode").getAsString());
            row.addProperty("tracknumb", trip.get("tracknumb").getAsLong());
            row.addProperty("vehicle_id", trip.get("vehicleId").getAsInt());
            row.addProperty("vehicle_name", trip.get("vehicle").getAsString());
            row.addProperty("dest_status", trip.get("completed").getAsBoolean() ? "Reached" : "In transit");
            answer.add(row);
        }
        return Reply.json(answer);
    }

    private static JsonObject trip(String trackNumber) {
        return trackNumber == null ? null : Backend.row("rd_trips", "tracknumb", trackNumber);
    }

    /** JSON {tracknumber, companyId (the booking company)} → {"milestone": [[order, name, lat, lng], ...]} of that trip. */
    static Reply routeDetails(Request request) {
        JsonObject trip = trip(request.param("tracknumber"));
        JsonArray list = new JsonArray();
        if (trip != null && trip.get("bookCompanyId").getAsString().equals(request.param("companyId"))) {
            for (JsonObject point : milestones(trip.get("tracknumb").getAsString())) {
                JsonArray entry = new JsonArray();
                entry.add(point.get("order"));
                entry.add(point.get("name"));
                entry.add(point.get("lat"));
                entry.add(point.get("lng"));
                list.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("milestone", list);
        return Reply.json(answer);
    }

    /** JSON {tracknumber, companyId (the transporter), milestoneType (1: those hit)} → [{name, orderno, pointEntryDT}]. */
    static Reply milestoneDetails(Request request) {
        JsonObject trip = trip(request.param("tracknumber"));
        JsonArray answer = new JsonArray();
        if (trip == null || !trip.get("companyId").getAsString().equals(request.param("companyId"))) {
            return Reply.json(answer);
        }
        boolean hitOnly = "1".equals(request.param("milestoneType"));
        for (JsonObject point : milestones(trip.get("tracknumb").getAsString())) {
            if (hitOnly && point.get("entered").isJsonNull()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("name", point.get("name"));
            row.add("orderno", point.get("order"));
            row.add("pointEntryDT", point.get("entered"));
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /** The plant company ids of a company, joined by commas ("" when it has none). */
    private static String plantCids(String companyId) {
        StringBuilder cids = new StringBuilder();
        for (JsonObject plant : Backend.rows("plants", "companyId", companyId)) {
            cids.append(cids.length() == 0 ? "" : ",").append(plant.get("cid").getAsString());
        }
        return cids.toString();
    }

    private static boolean hasRole(JsonObject user, String role) {
        return user.getAsJsonArray("roles").contains(new JsonPrimitive(role));
    }

    /**
     * username = "providerId|;|companyId|;|userName" → {"status", "result": {veh_allocate, veh_allocate_remove},
     * "compids": [the company's plant ids, comma-joined]} (the company id itself when it has no plants).
     */
    static Reply userRole(Request request) {
        String[] parts = String.valueOf(request.param("username")).split("\\|;\\|");
        JsonObject answer = new JsonObject();
        JsonObject user = parts.length == 3 ? Backend.row("users", "userName", parts[2]) : null;
        JsonObject company = user == null ? null : Backend.row("companies", "id", user.get("companyId").getAsString());
        if (company == null || !company.get("id").getAsString().equals(parts[1])
                || !company.get("providerId").getAsString().equals(parts[0])) {
            answer.addProperty("status", false);
            answer.addProperty("message", "No such user");
            return Reply.json(answer);
        }
        JsonObject result = new JsonObject();
        result.addProperty("veh_allocate", hasRole(user, "vehAllocate") ? 1 : 0);
        result.addProperty("veh_allocate_remove", hasRole(user, "vehAllocateRemove") ? 1 : 0);
        String plants = plantCids(company.get("id").getAsString());
        JsonArray companyIds = new JsonArray();
        companyIds.add(plants.isEmpty() ? company.get("id").getAsString() : plants);
        answer.addProperty("status", true);
        answer.add("result", result);
        answer.add("compids", companyIds);
        return Reply.json(answer);
    }

    /** userName, cid (the user's plant ids as GetUserRole gave them) → {"token"} for a user allowed to allocate; else 401. */
    static Reply token(Request request) {
        JsonObject user = Backend.row("users", "userName", request.param("userName"));
        if (user == null || !hasRole(user, "vehAllocate")
                || !plantCids(user.get("companyId").getAsString()).equals(request.param("cid"))) {
            return Reply.status(401, "Not allowed to allocate vehicles");
        }
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("userName", user.get("userName").getAsString());
        Backend.table("alloc_tokens").add(row);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return Reply.json(answer);
    }

    /** The user whose token the Authorization header carries ("Bearer TOKEN"), or null. */
    private static JsonObject tokenUser(Request request) {
        String header = request.header("authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        JsonObject row = Backend.row("alloc_tokens", "token", header.substring(7).trim());
        return row == null ? null : Backend.row("users", "userName", row.get("userName").getAsString());
    }

    /** companyId (plant ids, comma-joined) with a token → those of the user's company's plants, as SiteModel rows. */
    static Reply plants(Request request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return Reply.status(401, "Invalid token");
        }
        JsonArray answer = new JsonArray();
        List<String> asked = Arrays.asList(String.valueOf(request.param("companyId")).split(","));
        for (JsonObject plant : Backend.rows("plants", "companyId", user.get("companyId").getAsString())) {
            if (asked.contains(plant.get("cid").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("latitude", plant.get("lat"));
                row.add("name", plant.get("name"));
                row.add("plantId", plant.get("plantId"));
                row.add("companyId", plant.get("cid"));
                row.add("longitude", plant.get("lng"));
                answer.add(row);
            }
        }
        return Reply.json(answer);
    }

    /** The kept allocations; a shipped one gets its creation time (createdHoursAgo before now) on first use. */
    private static JsonArray allocations() {
        JsonArray rows = Backend.table("allocations");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (!row.has("created")) {
                row.addProperty("created", now - row.get("createdHoursAgo").getAsLong() * 3600);
            }
        }
        return rows;
    }

    private static long expiry(JsonObject allocation) {
        return allocation.get("created").getAsLong() + ALLOCATION_HOURS * 3600L;
    }

    private static JsonObject message(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    /**
     * A JSON array of {cid, veh_cid, veh_id, veh_number, imei, distance, create_by, remarks, status} with a
     * token → all kept and {"status": true}; 400 (nothing kept) when a plant is not the user's, a vehicle
     * not its company's, or a vehicle is still allocated.
     */
    static Reply add(Request request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return Reply.status(401, "Invalid token");
        }
        JsonElement body = request.jsonBody();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Reply.json(400, message(false, "No vehicle to allocate"));
        }
        String company = user.get("companyId").getAsString();
        List<String> plants = Arrays.asList(plantCids(company).split(","));
        JsonArray rows = allocations();
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> added = new ArrayList<>();
        int id = 0;
        for (JsonElement row : rows) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject vehicle = Backend.row("vehicles", "name", asked.get("veh_number").getAsString());
            if (!plants.contains(asked.get("cid").getAsString()) || vehicle == null
                    || !vehicle.get("companyId").getAsString().equals(company)) {
                return Reply.json(400, message(false, "Not your plant or vehicle: " + asked.get("veh_number").getAsString()));
            }
            for (JsonElement kept : rows) {
                if (kept.getAsJsonObject().get("veh_number").getAsString().equals(vehicle.get("name").getAsString())
                        && now <= expiry(kept.getAsJsonObject())) {
                    return Reply.json(400, message(false, "Already allocated: " + vehicle.get("name").getAsString()));
                }
            }
            JsonObject allocation = asked.deepCopy();
            allocation.addProperty("id", ++id);
            allocation.addProperty("veh_id", vehicle.get("id").getAsInt());
            allocation.addProperty("imei", vehicle.get("imei").getAsString());
            allocation.addProperty("create_by", user.get("userName").getAsString());
            allocation.addProperty("created", now);
            added.add(allocation);
        }
        for (JsonObject allocation : added) {
            rows.add(allocation);
        }
        return Reply.json(message(true, added.size() + " vehicles confirmed"));
    }

    /** pid, cid (the user's company), userName with a token → {"status", "GetVehicleModel": the allocations to its plants, with exp_dt}. */
    static Reply confirmed(Request request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return Reply.status(401, "Invalid token");
        }
        String company = user.get("companyId").getAsString();
        JsonObject companyRow = Backend.row("companies", "id", company);
        if (!company.equals(request.param("cid")) || !companyRow.get("providerId").getAsString().equals(request.param("pid"))) {
            return Reply.json(message(false, "No such company"));
        }
        List<String> plants = Arrays.asList(plantCids(company).split(","));
        JsonArray list = new JsonArray();
        for (JsonElement element : allocations()) {
            JsonObject allocation = element.getAsJsonObject();
            if (plants.contains(allocation.get("cid").getAsString())) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "cid", "veh_cid", "veh_id", "veh_number", "imei", "distance", "create_by", "remarks", "status"}) {
                    row.add(field, allocation.get(field));
                }
                row.addProperty("exp_dt", expiry(allocation));
                list.add(row);
            }
        }
        JsonObject answer = message(true, list.size() + " vehicles");
        answer.add("GetVehicleModel", list);
        return Reply.json(answer);
    }

    /** JSON {id, imei} with the token of a user who may remove → the allocation removed once it has expired; else 400/403. */
    static Reply delete(Request request) {
        JsonObject user = tokenUser(request);
        if (user == null) {
            return Reply.status(401, "Invalid token");
        }
        if (!hasRole(user, "vehAllocateRemove")) {
            return Reply.json(403, message(false, "Not allowed to remove allocations"));
        }
        List<String> plants = Arrays.asList(plantCids(user.get("companyId").getAsString()).split(","));
        for (Iterator<JsonElement> it = allocations().iterator(); it.hasNext(); ) {
            JsonObject allocation = it.next().getAsJsonObject();
            if (allocation.get("id").getAsString().equals(request.param("id"))
                    && allocation.get("imei").getAsString().equals(request.param("imei"))
                    && plants.contains(allocation.get("cid").getAsString())) {
                if (System.currentTimeMillis() / 1000 <= expiry(allocation)) {
                    return Reply.json(400, message(false, "Allocation not yet expired"));
                }
                it.remove();
                return Reply.json(message(true, "Vehicle removed"));
            }
        }
        return Reply.json(400, message(false, "No such allocation"));
    }
}
