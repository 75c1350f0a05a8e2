/*
 * Stand-in for the GT tracking backend: one request as the stand-in server received it
 * (method, absolute URL, body), with its query string, form body or JSON body parsed.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    /** The absolute URL, as the app asked for it through the proxy. */
    public final String url;
    /** Host with its port where the URL names one, e.g. "203.0.113.10" or "203.0.113.10:8909". */
    public final String host;
    /** Decoded path, e.g. "/images/provider_logo/acme.png". */
    public final String path;
    public final String body;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private JsonElement json;

    Request(String method, URI uri, Map<String, String> headers, String body) {
        this.method = method;
        this.headers.putAll(headers);
        String authority = uri.getRawAuthority() != null ? uri.getRawAuthority() : header("host");
        this.host = authority == null ? "" : authority.toLowerCase(Locale.ROOT);
        this.url = uri.isAbsolute() ? uri.toString() : "http://" + host + uri;
        this.path = uri.getPath() == null ? "/" : uri.getPath();
        this.body = body;
        parseForm(uri.getRawQuery());
        String type = header("content-type") == null ? "" : header("content-type").toLowerCase(Locale.ROOT);
        String trimmed = body.trim();
        if (type.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
            } catch (RuntimeException notJson) {
                json = null;
            }
        }
        if (json == null && !trimmed.isEmpty()) {
            parseForm(trimmed);
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8.name());
        } catch (Exception notEncoded) {
            return text;
        }
    }

    /** A query or form parameter, else a top-level field of a JSON object body; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JsonObject object = json();
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The JSON object body; empty when the body is no JSON object. */
    public JsonObject json() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as it is (object, array or null). */
    public JsonElement jsonBody() {
        return json;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return method + " " + url + (body.isEmpty() ? "" : " " + body);
    }
}
