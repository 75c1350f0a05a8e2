/*
 * Stand-in for the GT tracking backend: the endpoints the home screens call on opening and from
 * their drawers (the km summary, the dealers of MobAdvRoles users, a vehicle's share link),
 * answered from the data set (kms.json, dealers.json, vehicles.json) in the form the homes parse.
 * Push registration and logout are in LoginRoutes.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class HomeRoutes implements Routes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SS", Locale.US);

    @Override
    public void addTo(Router router) {
        router.on("mobiledata/getkmsdata/*", HomeRoutes::kms);
        router.on("axestrack/getwonderdealers/", HomeRoutes::dealers);
        router.on("api/createsharingvehurls", HomeRoutes::shareLink);
        router.on("tcom/getmsg/", HomeRoutes::tutorialCards);
    }

    /**
     * mobiledata/getkmsdata/{companyId}/{utc offset}/{userId} → a row per vehicle of the company:
     * Vehicle, Driver, Mobile, Odometer, and the km run Today, Yesterday and this Month, counted in
     * the offset's calendar; an unknown company or user gets [].
     */
    static Reply kms(Request request) {
        String[] parts = request.path.substring(request.path.indexOf("getkmsdata/") + "getkmsdata/".length()).split("/");
        JsonArray answer = new JsonArray();
        if (parts.length < 3 || Backend.row("users", "id", parts[2]) == null
                || !Backend.row("users", "id", parts[2]).get("companyId").getAsString().equals(parts[0])) {
            return Reply.json(answer);
        }
        ZoneOffset offset;
        try {
            offset = ZoneOffset.of(parts[1].trim().replace(' ', '+'));
        } catch (RuntimeException badOffset) {
            offset = ZoneOffset.UTC;
        }
        int dayOfMonth = LocalDateTime.now(offset).getDayOfMonth();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", parts[0])) {
            double today = 0, yesterday = 0, month = 0;
            for (JsonObject run : Backend.rows("kms", "vehicleId", vehicle.get("id").getAsString())) {
                int daysAgo = run.get("daysAgo").getAsInt();
                double km = run.get("km").getAsDouble();
                today += daysAgo == 0 ? km : 0;
                yesterday += daysAgo == 1 ? km : 0;
                month += daysAgo < dayOfMonth ? km : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Vehicle", vehicle.get("name").getAsString());
            row.addProperty("Driver", vehicle.get("driverName").getAsString());
            row.addProperty("Mobile", vehicle.get("driverMobile").getAsString());
            row.addProperty("Odometer", String.format(Locale.US, "%.1f", vehicle.get("odometer").getAsDouble()));
            row.addProperty("Today", String.format(Locale.US, "%.1f", today));
            row.addProperty("Yesterday", String.format(Locale.US, "%.1f", yesterday));
            row.addProperty("Month", String.format(Locale.US, "%.1f", month));
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /** uname, pwd → {"result": the dealers of the user's company} for a user with the mobAdvRoles role; else an empty result. */
    static Reply dealers(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonArray result = new JsonArray();
        if (user != null && user.getAsJsonArray("roles").toString().contains("\"mobAdvRoles\"")) {
            for (JsonObject dealer : Backend.rows("dealers", "companyId", user.get("companyId").getAsString())) {
                JsonObject row = dealer.deepCopy();
                row.remove("companyId");
                result.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return Reply.json(answer);
    }

    /**
     * usr, pwd, cId, vId, lifeSpan (hours), imei, vehName → {"Table": [the link]}: a new link (Sts 1)
     * that lives lifeSpan hours, or the vehicle's link that is still live (Sts 2, with its CreatedDate);
     * {"Table": [{"Error": ...}]} for an unknown user or a vehicle outside the user's company.
     */
    static Reply shareLink(Request request) {
        JsonObject user = Backend.user(request.param("usr"), request.param("pwd"));
        JsonObject vehicle = Backend.row("vehicles", "id", request.param("vId"));
        JsonObject link = new JsonObject();
        if (user == null) {
            link.addProperty("Error", "Invalid user name or password");
        } else if (vehicle == null || !vehicle.get("companyId").getAsString().equals(user.get("companyId").getAsString())) {
            link.addProperty("Error", "Vehicle not found");
        } else {
            LocalDateTime now = LocalDateTime.now();
            JsonObject live = null;
            for (JsonElement made : Backend.table("sharelinks")) {
                JsonObject old = made.getAsJsonObject();
                if (old.get("vehicleId").getAsString().equals(vehicle.get("id").getAsString())
                        && LocalDateTime.parse(old.get("LiveDate").getAsString(), STAMP).isAfter(now)) {
                    live = old;
                }
            }
            if (live == null) {
                int hours = Integer.parseInt(request.param("lifeSpan"));
                live = new JsonObject();
                live.addProperty("vehicleId", vehicle.get("id").getAsString());
                live.addProperty("URL", "http://" + request.host + "/share/" + vehicle.get("imei").getAsString() + "/"
                        + (Backend.table("sharelinks").size() + 1));
                live.addProperty("CreatedDate", now.format(STAMP));
                live.addProperty("LiveDate", now.plusHours(hours).format(STAMP));
                Backend.table("sharelinks").add(live);
                link = live.deepCopy();
                link.addProperty("Sts", "1");
                link.addProperty("Msg", "Link created for " + hours + " hours");
            } else {
                link = live.deepCopy();
                link.addProperty("Sts", "2");
                link.addProperty("Msg", "Link already created");
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray table = new JsonArray();
        table.add(link);
        answer.add("Table", table);
        return Reply.json(answer);
    }

    /**
     * tcom/getmsg/ usr, pwd, typekey → {"Table": the tutorial cards (tutorialcards.json) of that
     * screen}; an empty body for an unknown user.
     */
    static Reply tutorialCards(Request request) {
        if (Backend.user(request.param("usr"), request.param("pwd")) == null) {
            return Reply.text("");
        }
        JsonArray table = new JsonArray();
        for (JsonObject card : Backend.rows("tutorialcards", "typekey", request.param("typekey"))) {
            JsonObject row = card.deepCopy();
            row.remove("typekey");
            table.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Table", table);
        return Reply.json(answer);
    }
}
