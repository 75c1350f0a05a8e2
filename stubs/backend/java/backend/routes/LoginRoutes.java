/*
 * Stand-in for the GT tracking backend: the start flow's endpoints (login for each login type,
 * union-vehicle login, provider logo, push registration and logout, the device
 * verification's OTP), answered from the data set in the form MainActivity and the Home screens parse.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

public final class LoginRoutes implements Routes {

    /** The role flags by their index in the login answer's second array (MainActivity.saveSetting); null: not read. */
    private static final String[] ROLE_INDEX = {null, "viewOnMap", "infoButton", "reports", "locking", "alertList",
            "routeMapper", "kmsSummary", null, null, "nearByMap", "phoneDialer", "liveMap", null, null, "mobAdvRoles",
            "tripSummary", "homeScreenCheck", "goldMaps", "showPod", "vehicleUrl", "performanceReport", "editDocs",
            "duePayment", "routeDeviation"};
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void addTo(Router router) {
        router.on("GtropyAuth/", LoginRoutes::login);
        router.on("api/v1.0/unionvehicles/login", LoginRoutes::unionLogin);
        router.on("images/provider_logo/*", LoginRoutes::logo);
        router.on("androidinsertuserv2/", LoginRoutes::register);
        router.on("checkandroiduserv1/", LoginRoutes::checkRegistered);
        router.on("removedeviceuser_v1/", LoginRoutes::removeDevice);
        router.on("axestrack/getmobadvroles/", LoginRoutes::mobAdvRoles);
        router.on("axestrack/genratedealeruserotp", LoginRoutes::generateOtp);
        router.on("axestrack/verifydealeruserotp", LoginRoutes::verifyOtp);
    }

    /** uname, pwd, utype ("D": dealer login) → the login arrays, or "false". */
    static Reply login(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        boolean asDealer = "D".equalsIgnoreCase(request.param("utype"));
        if (user == null || user.get("dealer").getAsBoolean() != asDealer) {
            return Reply.text("false");
        }
        JsonObject company = Backend.row("companies", "id", user.get("companyId").getAsString());
        return Reply.json(loginArrays(company, user.get("id").getAsString(), user.get("userName").getAsString(),
                user.get("loginType"), user.get("userType").getAsString(), user.getAsJsonArray("roles"), false));
    }

    /** JSON {vehicleName, password} → {"Data": the login arrays} for the vehicle, or 401. */
    static Reply unionLogin(Request request) {
        JsonObject vehicle = Backend.row("vehicles", "name", request.param("vehicleName"));
        String password = request.param("password");
        if (vehicle == null || !vehicle.has("unionPassword") || !vehicle.get("unionPassword").getAsString().equals(password)) {
            JsonObject refused = new JsonObject();
            refused.addProperty("Message", "Invalid vehicle number or password");
            return Reply.json(401, refused);
        }
        JsonObject company = Backend.row("companies", "id", vehicle.get("companyId").getAsString());
        JsonObject answer = new JsonObject();
        // The app reads this through Gson's Object and back through its toString, where numbers turn
        // into decimals: the ids it parses as ints go as text.
        answer.add("Data", loginArrays(company, vehicle.get("id").getAsString(), vehicle.get("name").getAsString(),
                new JsonPrimitive("Advance"), "1", vehicle.getAsJsonArray("roles"), true));
        return Reply.json(answer);
    }

    /**
     * [[[companyId, userId, providerId, -, timezone, logo, userName, -, -, userType, -, loginType, tcommerce]],
     *  [[-, role flags by ROLE_INDEX ...]]]; the company gives duePayment and routeDeviation.
     */
    private static JsonArray loginArrays(JsonObject company, String userId, String userName, JsonElement loginType,
                                         String userType, JsonArray roles, boolean idsAsText) {
        JsonArray user = new JsonArray();
        for (String id : new String[]{company.get("id").getAsString(), userId, company.get("providerId").getAsString()}) {
            if (idsAsText) {
                user.add(id);
            } else {
                user.add(Long.parseLong(id));
            }
        }
        user.add(JsonNull.INSTANCE);
        user.add(company.get("timezone"));
        user.add(company.get("logo"));
        user.add(userName);
        user.add(JsonNull.INSTANCE);
        user.add(JsonNull.INSTANCE);
        user.add(userType);
        user.add(JsonNull.INSTANCE);
        user.add(loginType == null ? JsonNull.INSTANCE : loginType);
        user.add(company.get("tcommerce"));

        JsonArray flags = new JsonArray();
        for (String role : ROLE_INDEX) {
            boolean on = role != null && (roles.contains(new JsonPrimitive(role))
                    || company.has(role) && company.get(role).getAsBoolean());
            flags.add(on);
        }
        JsonArray answer = new JsonArray();
        answer.add(wrap(user));
        answer.add(wrap(flags));
        return answer;
    }

    private static JsonArray wrap(JsonArray inner) {
        JsonArray outer = new JsonArray();
        outer.add(inner);
        return outer;
    }

    /** images/provider_logo/NAME → a PNG in the colour of the company whose logo is NAME, made here; else 404. */
    static Reply logo(Request request) throws Exception {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject company = Backend.row("companies", "logo", name);
        if (company == null) {
            return Reply.status(404, "no logo " + name);
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(company.get("logoColor").getAsString()));
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** uname, cId, rId, uImei, regIdGcm, appVer, appVerNo, uType → "true" once the device is registered for a known user, else "false". */
    static Reply register(Request request) {
        JsonObject user = Backend.row("users", "userName", request.param("uname"));
        if (user == null || !user.get("companyId").getAsString().equals(request.param("cId"))
                || !user.get("id").getAsString().equals(request.param("rId"))) {
            return Reply.text("false");
        }
        removeRegistrations(user.get("userName").getAsString(), request.param("uImei"));
        JsonObject registration = new JsonObject();
        registration.addProperty("userName", user.get("userName").getAsString());
        registration.addProperty("companyId", user.get("companyId").getAsInt());
        registration.addProperty("userId", user.get("id").getAsInt());
        registration.addProperty("imei", request.param("uImei"));
        registration.addProperty("regId", request.param("regIdGcm"));
        registration.addProperty("appVer", request.param("appVer"));
        registration.addProperty("appVerNo", request.param("appVerNo"));
        registration.addProperty("uType", request.param("uType"));
        Backend.table("registrations").add(registration);
        return Reply.text("true");
    }

    /** The same parameters → "true" when this user's device is registered with this push token, else "false". */
    static Reply checkRegistered(Request request) {
        for (JsonObject registration : Backend.rows("registrations", "userName", request.param("uname"))) {
            if (registration.get("imei").getAsString().equals(request.param("uImei"))
                    && registration.get("regId").getAsString().equals(request.param("regIdGcm"))) {
                return Reply.text("true");
            }
        }
        return Reply.text("false");
    }

    /** uname, cid, rid, uimei, ridgcm, uidm, utype → "true" when this user's device was registered and is now removed, else "false". */
    static Reply removeDevice(Request request) {
        JsonObject user = Backend.row("users", "userName", request.param("uname"));
        if (user == null || !user.get("companyId").getAsString().equals(request.param("cid"))) {
            return Reply.text("false");
        }
        return Reply.text(String.valueOf(removeRegistrations(user.get("userName").getAsString(), request.param("uimei"))));
    }

    private static boolean removeRegistrations(String userName, String imei) {
        boolean removed = false;
        for (Iterator<JsonElement> it = Backend.table("registrations").iterator(); it.hasNext(); ) {
            JsonObject registration = it.next().getAsJsonObject();
            if (registration.get("userName").getAsString().equals(userName) && registration.get("imei").getAsString().equals(imei)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** uname, pwd → {"result": [{"title", "cols"}]} for a user with the extra menu, else an empty result. */
    static Reply mobAdvRoles(Request request) {
        JsonObject user = Backend.user(request.param("uname"), request.param("pwd"));
        JsonObject answer = new JsonObject();
        JsonArray result = new JsonArray();
        if (user != null && user.has("mobAdvRoles")) {
            result.add(user.get("mobAdvRoles"));
        }
        answer.add("result", result);
        return Reply.json(answer);
    }

    /** usr, pwd, pid → a new six-digit OTP for the user (kept, not sent back) and {"status": true, "message"}; else status false. */
    static Reply generateOtp(Request request) {
        JsonObject user = otpUser(request);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("status", false);
            answer.addProperty("message", "Invalid user details");
            return Reply.json(answer);
        }
        int otp = 100000 + RANDOM.nextInt(900000);
        Backend.putOtp(user.get("userName").getAsString(), otp);
        String mobile = user.get("mobile").getAsString();
        answer.addProperty("status", true);
        answer.addProperty("message", "OTP sent to your mobile number ending in " + mobile.substring(mobile.length() - 4));
        return Reply.json(answer);
    }

    /** usr, pwd, pid, otp → {"status": true} when the OTP is the one last generated for the user (then used up), else status false. */
    static Reply verifyOtp(Request request) {
        JsonObject user = otpUser(request);
        JsonObject answer = new JsonObject();
        Integer otp = user == null ? null : Backend.lastOtp(user.get("userName").getAsString());
        boolean verified = otp != null && String.valueOf(otp).equals(request.param("otp"));
        if (verified) {
            Backend.putOtp(user.get("userName").getAsString(), null);
        }
        answer.addProperty("status", verified);
        answer.addProperty("message", verified ? "OTP verified" : "Invalid OTP");
        return Reply.json(answer);
    }

    private static JsonObject otpUser(Request request) {
        JsonObject user = Backend.user(request.param("usr"), request.param("pwd"));
        if (user == null) {
            return null;
        }
        List<JsonObject> companies = Backend.rows("companies", "id", user.get("companyId").getAsString());
        return companies.get(0).get("providerId").getAsString().equals(request.param("pid")) ? user : null;
    }
}
