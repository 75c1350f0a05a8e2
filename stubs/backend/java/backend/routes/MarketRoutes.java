/*
 * Stand-in for the GT tracking backend: the marketplace (axestrack/tcommerce/: accounts with OTP
 * sign-up, profile, posts with images, wish list, dealer directories) and the insurance endpoints on
 * tcom/ (insurers, manufacturers, quotes computed from the vehicle details, filed insurances and their
 * status), answered from the data set in the form the marketplace and insurance screens parse.
 */
package backend.routes;

import backend.Backend;
import backend.Reply;
import backend.Request;
import backend.Routes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers for the marketplace and insurance paths. Each handler reads request
 * parameters, reads or changes rows in Backend's shared JSON tables, and answers with a JSON array
 * or a {"Table": ...} object. An account must pass OTP verification before account() accepts it,
 * so sign-up and then verify must come before any profile, post or wish-list call. New ids come
 * from nextId over the table's current rows. Filing an insurance stores a row whose Quotes string
 * is computed from the details JSON, and later calls find that row by InsId to set the insurer,
 * the amount and the status.
 */
public final class MarketRoutes implements Routes {
    private static final int PAGE_SIZE = 10;
    private static final String IMAGE_HOST = "https://o1filesstash.s3-ap-southeast-1.amazonaws.com/tcom/";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void addTo(Router router) {
        String t = "axestrack/tcommerce/";
        router.on(t + "auth", MarketRoutes::auth);
        router.on(t + "adduser", MarketRoutes::addUser);
        router.on(t + "verifyotp", MarketRoutes::verifyOtp);
        router.on(t + "getmyprofile", MarketRoutes::profile);
        router.on(t + "tcomuploadprofilepic", MarketRoutes::profilePic);
        router.on(t + "tcomgetv1posts", r -> posts(r, "all"));
        router.on(t + "v1tcomgetmyposts", r -> posts(r, "mine"));
        router.on(t + "showmyinterested", r -> posts(r, "wish"));
        router.on(t + "interested", MarketRoutes::interested);
        router.on(t + "uploadv1thepost", MarketRoutes::savePost);
        router.on(t + "v1tcomgetrespectivepostimages", MarketRoutes::postImages);
        router.on(t + "tcomfilev1upload", MarketRoutes::uploadImage);
        router.on(t + "tcomsetmainimage", MarketRoutes::setMainImage);
        router.on(t + "v1tcomfiledelete", MarketRoutes::deleteImage);
        router.on(t + "getbodypaint", r -> Reply.json(Backend.table("market_bodypaint")));
        router.on(t + "getsecondhanddealer", r -> Reply.json(Backend.table("market_secondhand")));
        router.on(t + "getrtoconsultant", r -> Reply.json(Backend.table("market_rto")));
        router.on(t + "getauthdealers", r -> Reply.json(Backend.table("market_authdealers")));
        router.on("tcom/insurers", r -> table(Backend.table("insurers")));
        router.on("tcom/vehmanu", r -> table(Backend.table("vehicle_makers")));
        router.on("tcom/insurancecalculation", MarketRoutes::fileInsurance);
        router.on("tcom/checkfiledins", MarketRoutes::filedInsurances);
        router.on("tcom/updateinsureramount", MarketRoutes::pickQuote);
        router.on("tcom/updateinsstatus", MarketRoutes::changeStatus);
        router.on("s3-ap-southeast-1.amazonaws.com", "*", MarketRoutes::s3Put);
    }

    private static JsonArray one(Object... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                row.addProperty((String) pairs[i], (Number) v);
            } else {
                row.addProperty((String) pairs[i], v == null ? null : String.valueOf(v));
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(row);
        return answer;
    }

    private static Reply table(JsonElement rows) {
        JsonObject answer = new JsonObject();
        answer.add("Table", rows);
        return Reply.json(answer);
    }

    /** The id after the highest of this field in the rows, at least first (the stand-in's tables' new ids). */
    static int nextId(JsonArray rows, String field, int first) {
        int id = first;
        for (JsonElement row : rows) {
            id = Math.max(id, row.getAsJsonObject().get(field).getAsInt() + 1);
        }
        return id;
    }

    /** The marketplace account with this name and password that has verified its mobile, or null. */
    private static JsonObject account(Request r) {
        JsonObject user = Backend.row("market_users", "usr", r.param("usr"));
        return user != null && user.get("pwd").getAsString().equals(r.param("pwd")) && user.get("verified").getAsBoolean() ? user : null;
    }

    /** The uploader: a marketplace account or a tracking user (the image uploads send the tracking login). */
    private static boolean uploader(Request r) {
        return account(r) != null || Backend.user(r.param("usr"), r.param("pwd")) != null;
    }

    static Reply auth(Request r) {
        JsonObject user = Backend.row("market_users", "usr", r.param("usr"));
        if (user == null || !user.get("pwd").getAsString().equals(r.param("pwd"))) {
            return Reply.json(one("Id", "0", "Msg", "Invalid user name or password"));
        }
        if (!user.get("verified").getAsBoolean()) {
            return Reply.json(one("Id", "0", "Msg", "Mobile number is not verified"));
        }
        return Reply.json(one("Id", user.get("tUserId").getAsString(), "Msg", "Sucess"));
    }

    /** Sign-up (or a new OTP for a sign-up not yet verified): the account waits for its mobile's OTP, six digits as the app's SMS receiver reads it. */
    static Reply addUser(Request r) {
        String usr = r.param("usr");
        if (usr == null || usr.trim().isEmpty() || r.param("pwd") == null || r.param("mobile") == null) {
            return Reply.json(one("OtpNo", "0", "uId", "0", "Msg", "User name, password and mobile are required"));
        }
        JsonArray users = Backend.table("market_users");
        JsonObject user = Backend.row("market_users", "usr", usr);
        if (user != null && user.get("verified").getAsBoolean()) {
            return Reply.json(one("OtpNo", "-1", "uId", "0", "Msg", "User name already exists"));
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("tUserId", nextId(users, "tUserId", 501));
            user.addProperty("usr", usr);
            users.add(user);
        }
        user.addProperty("pwd", r.param("pwd"));
        user.addProperty("fullName", r.param("fullName"));
        user.addProperty("mobile", r.param("mobile"));
        user.addProperty("email", r.param("email"));
        user.addProperty("uId", r.param("uId"));
        user.addProperty("imgPath", "");
        user.addProperty("verified", false);
        int otp = 100000 + RANDOM.nextInt(900000);
        Backend.putOtp("market:" + usr, otp);
        return Reply.json(one("OtpNo", String.valueOf(otp), "uId", user.get("tUserId").getAsString(), "Msg", "OTP sent to " + r.param("mobile")));
    }

    /** otpStatus: 1 verified, 0 wrong OTP, -1 already verified, -2 no such user. */
    static Reply verifyOtp(Request r) {
        JsonObject user = Backend.row("market_users", "usr", r.param("usr"));
        String status;
        if (user == null) {
            status = "-2";
        } else if (user.get("verified").getAsBoolean()) {
            status = "-1";
        } else {
            Integer issued = Backend.lastOtp("market:" + r.param("usr"));
            if (issued != null && String.valueOf(issued).equals(String.valueOf(r.param("otp")).trim())) {
                user.addProperty("verified", true);
                Backend.putOtp("market:" + r.param("usr"), null);
                status = "1";
            } else {
                status = "0";
            }
        }
        return Reply.json(one("otpStatus", status));
    }

    static Reply profile(Request r) {
        JsonObject user = account(r);
        if (user == null) {
            return Reply.json(new JsonArray());
        }
        return Reply.json(one("fullName", user.get("fullName").getAsString(), "mobile", user.get("mobile").getAsString(),
                "email", user.get("email").getAsString(), "imgPath", user.get("imgPath").getAsString()));
    }

    static Reply profilePic(Request r) {
        // the upload names the tracking user; the account made from that login keeps its uId
        JsonObject user = Backend.row("market_users", "uId", r.param("tUserId"));
        if (user == null || !uploader(r)) {
            return Reply.json(one("Id", 0, "Msg", "Not allowed"));
        }
        user.addProperty("imgPath", "~/tcomprofile/" + user.get("tUserId").getAsString() + ".jpg");
        return Reply.json(one("Id", 1, "Msg", "Profile picture saved"));
    }

    private static boolean wished(String tUserId, int postId) {
        for (JsonObject w : Backend.rows("market_wishes", "tUserId", tUserId)) {
            if (w.get("postId").getAsInt() == postId) {
                return true;
            }
        }
        return false;
    }

    /** all posts, the user's own, or the user's wish list; a page of PAGE_SIZE, each row with totPage and wishFlg. */
    static Reply posts(Request r, String which) {
        JsonObject user = account(r);
        JsonArray answer = new JsonArray();
        if (user == null) {
            return Reply.json(answer);
        }
        String me = user.get("tUserId").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.table("market_posts")) {
            JsonObject p = e.getAsJsonObject();
            int postId = p.get("postId").getAsInt();
            if ("all".equals(which) || ("mine".equals(which) && p.get("tUserId").getAsString().equals(me))
                    || ("wish".equals(which) && wished(me, postId))) {
                found.add(p);
            }
        }
        int page = r.param("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(r.param("pageNo")));
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("tUserId");
            row.addProperty("totPage", pages);
            row.addProperty("wishFlg", wished(me, row.get("postId").getAsInt()) ? 1 : 0);
            answer.add(row);
        }
        return Reply.json(answer);
    }

    /** isRemove carries the post's new wish flag: 1 puts it in the wish list, 0 takes it out. */
    static Reply interested(Request r) {
        JsonObject user = account(r);
        JsonObject post = Backend.row("market_posts", "postId", r.param("postId"));
        if (user == null || post == null) {
            return Reply.json(one("wishID", -1));
        }
        String me = user.get("tUserId").getAsString();
        JsonArray wishes = Backend.table("market_wishes");
        boolean add = "1".equals(r.param("isRemove"));
        int wishId = 0;
        for (int i = wishes.size() - 1; i >= 0; i--) {
            JsonObject w = wishes.get(i).getAsJsonObject();
            if (w.get("tUserId").getAsString().equals(me) && w.get("postId").getAsString().equals(r.param("postId"))) {
                wishId = w.get("wishID").getAsInt();
                if (!add) {
                    wishes.remove(i);
                }
            }
        }
        if (add && wishId == 0) {
            JsonObject w = new JsonObject();
            wishId = nextId(wishes, "wishID", 1);
            w.addProperty("wishID", wishId);
            w.addProperty("tUserId", me);
            w.addProperty("postId", post.get("postId").getAsInt());
            wishes.add(w);
        }
        return Reply.json(one("wishID", wishId));
    }

    /** A new post (postID -1) or an edit of the user's own; fields as SellProductsActivity sends them (each URL-encoded before the form). */
    static Reply savePost(Request r) {
        JsonObject user = Backend.row("market_users", "tUserId", r.param("tId"));
        if (user == null || r.param("title") == null || r.param("title").isEmpty()) {
            return Reply.json(one("IdVal", "0", "Msg", "Unknown user or no title"));
        }
        JsonArray posts = Backend.table("market_posts");
        JsonObject post = Backend.row("market_posts", "postId", r.param("postID"));
        if (post != null && !post.get("tUserId").getAsString().equals(user.get("tUserId").getAsString())) {
            return Reply.json(one("IdVal", "0", "Msg", "Not your post"));
        }
        if (post == null) {
            post = new JsonObject();
            post.addProperty("postId", nextId(posts, "postId", 1));
            post.addProperty("tUserId", user.get("tUserId").getAsInt());
            post.addProperty("imgPath", "");
            posts.add(post);
        }
        String[][] fields = {{"title", "title"}, {"typeOfTruck", "type"}, {"brand", "brand"}, {"modle", "modle"},
                {"modelYear", "modleyear"}, {"noOfKMs", "kms"}, {"body", "bodystyle"}, {"average", "average"},
                {"cond", "Condition"}, {"location", "Location"}, {"fitness", "Fitness"}, {"insurance", "Insurance"},
                {"owners", "Owner_Hands"}, {"details", "Details"}, {"price", "price"}};
        for (String[] f : fields) {
            String v = r.param(f[1]);
            post.addProperty(f[0], v == null ? "" : v);
        }
        return Reply.json(one("IdVal", post.get("postId").getAsString(), "Msg", "Post saved"));
    }

    static Reply postImages(Request r) {
        JsonArray answer = new JsonArray();
        for (JsonObject img : Backend.rows("market_images", "postID", r.param("postId"))) {
            answer.add(img);
        }
        return Reply.json(answer);
    }

    /** Adds an image to a post (imageId -1) or replaces one; the first image becomes the post's main image. */
    static Reply uploadImage(Request r) {
        JsonObject post = Backend.row("market_posts", "postId", r.param("postId"));
        if (post == null || !uploader(r)) {
            return Reply.json(one("Id", 0, "Msg", "Unknown post"));
        }
        JsonArray images = Backend.table("market_images");
        JsonObject img = "-1".equals(r.param("imageId")) ? null : Backend.row("market_images", "imgID", r.param("imageId"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (img == null) {
            img = new JsonObject();
            img.addProperty("imgID", nextId(images, "imgID", 1));
            img.addProperty("postID", post.get("postId").getAsInt());
            img.addProperty("entryDt", now);
            images.add(img);
        }
        img.addProperty("imgPath", IMAGE_HOST + post.get("postId").getAsString() + "_" + img.get("imgID").getAsString() + ".jpg");
        img.addProperty("modifiedDt", now);
        if (post.get("imgPath").getAsString().isEmpty()) {
            post.addProperty("imgPath", img.get("imgPath").getAsString());
        }
        return Reply.json(one("Id", img.get("imgID").getAsInt(), "Msg", "Uploaded " + r.param("title")));
    }

    private static JsonObject ownImage(Request r) {
        JsonObject user = account(r);
        JsonObject post = Backend.row("market_posts", "postId", r.param("postId"));
        JsonObject img = Backend.row("market_images", "imgID", r.param("imageId"));
        return user != null && post != null && img != null && post.get("tUserId").getAsString().equals(user.get("tUserId").getAsString())
                && img.get("postID").getAsString().equals(post.get("postId").getAsString()) ? img : null;
    }

    static Reply setMainImage(Request r) {
        JsonObject img = ownImage(r);
        if (img == null) {
            return Reply.json(one("Id", 0, "Msg", "Not your image"));
        }
        Backend.row("market_posts", "postId", r.param("postId")).addProperty("imgPath", img.get("imgPath").getAsString());
        return Reply.json(one("Id", 1, "Msg", "Main image set"));
    }

    static Reply deleteImage(Request r) {
        JsonObject img = ownImage(r);
        if (img == null) {
            return Reply.json(one("Id", 0, "Msg", "Not your image"));
        }
        Backend.table("market_images").remove(img);
        JsonObject post = Backend.row("market_posts", "postId", r.param("postId"));
        if (post.get("imgPath").getAsString().equals(img.get("imgPath").getAsString())) {
            List<JsonObject> left = Backend.rows("market_images", "postID", r.param("postId"));
            post.addProperty("imgPath", left.isEmpty() ? "" : left.get(0).get("imgPath").getAsString());
        }
        return Reply.json(one("Id", 1, "Msg", "Deleted"));
    }

    /** An object put into a bucket (path-style /bucket/key): kept by name, as S3 would. */
    static Reply s3Put(Request r) {
        // Unlike S3, which returns the stored bytes on GET and replaces the object on a repeat
        // PUT, this handler answers every method other than PUT with just an empty body when the
        // key exists. Each PUT also appends one more row holding only the path and the body
        // length, and the content itself is not kept.
        if (!"PUT".equals(r.method)) {
            return Backend.row("s3_objects", "path", r.path) == null ? Reply.status(404, "NoSuchKey") : Reply.text("");
        }
        JsonObject object = new JsonObject();
        object.addProperty("path", r.path);
        object.addProperty("size", r.body.length());
        Backend.table("s3_objects").add(object);
        return Reply.text("");
    }

    // ---- insurance ----

    private static double num(AwsDetails d, String field) {
        String v = d.text(field);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The insurance details JSON (AwsImagesContainer as Gson writes it). */
    private static final class AwsDetails {
        final JsonObject json;

        AwsDetails(String text) {
            JsonObject parsed;
            try {
                parsed = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                parsed = new JsonObject();
            }
            json = parsed;
        }

        String text(String field) {
            JsonElement v = json.get(field);
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }
    }

    /** Basic third-party liability premium by gross vehicle weight (kg), the tariff's slabs. */
    private static double thirdPartyBase(double weight) {
        return weight <= 7500 ? 16049 : weight <= 12000 ? 27186 : weight <= 20000 ? 35313 : weight <= 40000 ? 43950 : 44242;
    }

    private static String money(double v) {
        return String.valueOf(Math.round(v));
    }

    /** Each insurer's third-party quote: liability by weight, PA covers per paid driver and employee, the insurer's discount, 18% GST. */
    private static JsonObject thirdPartyQuotes(AwsDetails d, int insId) {
        double base = thirdPartyBase(num(d, "weight"));
        double paidDriver = 50 * num(d, "paiddriver");
        double employees = 50 * num(d, "otheremployee");
        double owner = 330;
        JsonArray quotes = new JsonArray();
        for (JsonElement e : Backend.table("insurers")) {
            JsonObject insurer = e.getAsJsonObject();
            double discount = insurer.get("discount").getAsDouble();
            double net = (base + paidDriver + employees + owner) * (1 - discount / 100);
            double gst = net * 0.18;
            JsonObject q = new JsonObject();
            q.addProperty("Id", insurer.get("id").getAsString());
            q.addProperty("InsurerName", insurer.get("InsurerName").getAsString());
            q.addProperty("BasicThirdPartyLiabilityCover", money(base));
            q.addProperty("PaidDriverPersonalAccidentCover", money(paidDriver));
            q.addProperty("OtherEmployeePersonalAccidentCover", money(employees));
            q.addProperty("OwnerDriverPersonalAccidentCover", money(owner));
            q.addProperty("CommissionDiscount", String.valueOf(discount));
            q.addProperty("GST", money(gst));
            q.addProperty("Quote", money(net + gst));
            q.addProperty("Addon", "1".equals(d.text("iMTCover")) ? "IMT 23" : "");
            quotes.add(q);
        }
        JsonObject model = new JsonObject();
        model.addProperty("InsuranceId", String.valueOf(insId));
        model.add("ThirdPartyQuotes", quotes);
        return model;
    }

    /** Each insurer's comprehensive quote: own damage on the IDV at the insurer's rate, extra weight over 12 t, third party, 18% GST. */
    private static JsonObject comprehensiveQuotes(AwsDetails d, int insId) {
        double weight = num(d, "weight");
        double idv = num(d, "previousInsuranceIDV");
        double extraWeight = weight > 12000 ? Math.ceil((weight - 12000) / 100) * 27 : 0;
        double base = thirdPartyBase(weight);
        JsonArray quotes = new JsonArray();
        for (JsonElement e : Backend.table("insurers")) {
            JsonObject insurer = e.getAsJsonObject();
            double od = idv * insurer.get("odRate").getAsDouble() / 100 * ("1".equals(d.text("zeroDep")) ? 1.2 : 1);
            double net = od + extraWeight + base + 330;
            double gst = net * 0.18;
            JsonObject q = new JsonObject();
            q.addProperty("Id", insurer.get("id").getAsString());
            q.addProperty("InsurerName", insurer.get("InsurerName").getAsString());
            q.addProperty("IDV", money(idv));
            q.addProperty("ODPremium", money(od));
            q.addProperty("AdditionalWeightPremium", money(extraWeight));
            q.addProperty("BasicThirdPartyPremium", money(base));
            q.addProperty("OwnerDriverAccidentCover", "330");
            q.addProperty("GST", money(gst));
            q.addProperty("ComprehensiveInsurance", money(net + gst));
            q.addProperty("Addon", "1".equals(d.text("zeroDep")) ? "Zero Depreciation" : "");
            quotes.add(q);
        }
        JsonObject model = new JsonObject();
        model.addProperty("InsuranceId", String.valueOf(insId));
        model.add("QuoteList", quotes);
        return model;
    }

    /** Files an insurance request; instant requests (types 1 and 3) get their quotes at once (status 3), others wait (status 2). */
    static Reply fileInsurance(Request r) {
        String json = r.param("JSON");
        AwsDetails d = new AwsDetails(json == null ? "{}" : json);
        int type = (int) num(d, "insType");
        JsonArray rows = Backend.table("insurances");
        int insId = nextId(rows, "InsId", 1);
        JsonObject row = new JsonObject();
        row.addProperty("InsId", insId);
        row.addProperty("uId", r.param("uid"));
        row.addProperty("cId", r.param("cid"));
        row.addProperty("InsType", type);
        row.addProperty("InsDetails", json);
        row.addProperty("emailId", r.param("emailId"));
        row.addProperty("Insurer", "");
        row.addProperty("Amount", 0);
        row.addProperty("RejectionRemark", "");
        row.addProperty("PaymentLink", "");
        row.addProperty("EntryDt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        boolean instant = type == 1 || type == 3;
        row.addProperty("Status", instant ? 3 : 2);
        // A request that waits (status 2) opens the quotes screen too: its quotes model, with none in it yet.
        row.addProperty("Quotes", !instant ? "{\"InsuranceId\":\"" + insId + "\",\"QuoteList\":[]}"
                : (type == 1 ? thirdPartyQuotes(d, insId) : comprehensiveQuotes(d, insId)).toString());
        rows.add(row);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return table(answer);
    }

    static Reply filedInsurances(Request r) {
        JsonArray answer = new JsonArray();
        if (Backend.user(r.param("usr"), r.param("pwd")) != null) {
            for (JsonObject row : Backend.rows("insurances", "cId", r.param("cId"))) {
                answer.add(row);
            }
        }
        return table(answer);
    }

    /** The picked quote: insurer and amount kept, status 4 (quote selected); answers the details to fill in next. */
    static Reply pickQuote(Request r) {
        JsonObject row = Backend.row("insurances", "InsId", r.param("insId"));
        if (row == null) {
            return table(new JsonArray());
        }
        row.addProperty("Insurer", r.param("InsurerName"));
        row.addProperty("Amount", Double.parseDouble(r.param("insurerAmount")));
        row.addProperty("Status", 4);
        JsonArray answer = new JsonArray();
        answer.add(row);
        return table(answer);
    }

    static Reply changeStatus(Request r) {
        JsonObject row = Backend.row("insurances", "InsId", r.param("insId"));
        if (row == null || r.param("status") == null) {
            return table(new JsonArray());
        }
        row.addProperty("Status", Integer.parseInt(r.param("status")));
        if (r.param("JSON") != null) {
            row.addProperty("InsDetails", r.param("JSON"));
        }
        if (r.param("emailId") != null && !r.param("emailId").isEmpty()) {
            row.addProperty("emailId", r.param("emailId"));
        }
        JsonArray answer = new JsonArray();
        answer.add(row);
        return table(answer);
    }
}
