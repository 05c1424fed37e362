package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local replacement for the two outside servers the app talks to: the Places web service
 * (autocomplete and details) and the send server. It answers on 127.0.0.1:443 for both host
 * names (stubs/localserver/hosts, certificate in local.p12) from the places in places.json.
 */
public final class LocalServer {
    private static final String DIR = "stubs/localserver/";
    private static JSONArray places;

    private LocalServer() {
    }

    /** Starts the server once per JVM; a second start finds the port taken and leaves it be. */
    public static synchronized void start() throws Exception {
        if (places != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "local.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        places = new JSONArray(new String(Files.readAllBytes(Paths.get(DIR + "places.json")), StandardCharsets.UTF_8));
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", LocalServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/maps/api/place/autocomplete/json")) {
                reply(exchange, 200, autocomplete(query.get("key"), query.get("input")));
            } else if (path.equals("/maps/api/place/details/json")) {
                reply(exchange, 200, details(query.get("key"), query.get("placeid")));
            } else if (path.equals("/FordSyncServlet/submit") && exchange.getRequestMethod().equals("POST")) {
                JSONObject answer = send(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, answer.has("error") ? 400 : 200, answer);
            } else {
                reply(exchange, 404, new JSONObject().put("error", "Not found: " + path));
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("error_message", message);
    }

    private static String description(JSONObject place) throws JSONException {
        return place.getString("name") + ", " + place.getString("number") + " " + place.getString("route") + ", "
                + place.getString("city") + ", " + place.getString("state") + ", " + place.getString("country");
    }

    /** The places whose description holds the input, whatever its case. */
    static JSONObject autocomplete(String key, String input) throws JSONException {
        if (key == null || key.isEmpty()) {
            return error("REQUEST_DENIED", "You must use an API key to authenticate each request.")
                    .put("predictions", new JSONArray());
        }
        if (input == null || input.isEmpty()) {
            return error("INVALID_REQUEST", "The input parameter is missing.").put("predictions", new JSONArray());
        }
        JSONArray predictions = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String description = description(place);
            // Matching is a plain case-insensitive substring test against a description built from
            // places.json, unlike the real Places service, which searches and ranks its own place
            // data.
            if (description.toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                predictions.put(new JSONObject().put("description", description).put("place_id", place.getString("id")));
            }
        }
        return new JSONObject().put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS")
                .put("predictions", predictions);
    }

    private static JSONObject component(JSONObject place, String field, String type) throws JSONException {
        String value = place.getString(field);
        return new JSONObject().put("long_name", value).put("short_name", value).put("types", new JSONArray().put(type));
    }

    /** The place with that id, its address in components. */
    static JSONObject details(String key, String placeId) throws JSONException {
        if (key == null || key.isEmpty()) {
            return error("REQUEST_DENIED", "You must use an API key to authenticate each request.");
        }
        if (placeId == null || placeId.isEmpty()) {
            return error("INVALID_REQUEST", "The placeid parameter is missing.");
        }
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("id").equals(placeId)) {
                JSONArray components = new JSONArray()
                        .put(component(place, "number", "street_number"))
                        .put(component(place, "route", "route"))
                        .put(component(place, "city", "locality"))
                        .put(component(place, "state", "administrative_area_level_1"))
                        .put(component(place, "country", "country"))
                        .put(component(place, "postal", "postal_code"));
                JSONObject location = new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng"));
                // The result carries only name, place_id, formatted_address, geometry and address
                // components, fewer fields than a real Places details response, and each
                // component's short_name equals its long_name.
                JSONObject result = new JSONObject()
                        .put("name", place.getString("name"))
                        .put("place_id", placeId)
                        .put("formatted_address", place.getString("number") + " " + place.getString("route") + ", "
                                + place.getString("city") + ", " + place.getString("state") + " "
                                + place.getString("postal") + ", " + place.getString("country"))
                        .put("geometry", new JSONObject().put("location", location))
                        .put("address_components", components);
                return new JSONObject().put("status", "OK").put("result", result);
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** Says which place went to which number; an error without a number or a location. */
    static JSONObject send(String body) throws JSONException {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject().put("error", "The request is not JSON.");
        }
        String number = request.optString("mobileNumber", "");
        JSONArray locations = request.optJSONArray("locations");
        if (number.isEmpty()) {
            return new JSONObject().put("error", "No mobile number was given.");
        }
        if (locations == null || locations.length() == 0) {
            return new JSONObject().put("error", "No location was given.");
        }
        JSONObject place = locations.getJSONObject(0);
        return new JSONObject().put("message", "Sent " + place.optString("name") + " (" + place.optString("street")
                + ", " + place.optString("city") + ", " + place.optString("state") + ") to " + number + ".");
    }
}
