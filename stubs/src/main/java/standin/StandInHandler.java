/*
 * Stand-in for the app's own servers: what their parts share. Data files lie in standin/ on the
 * class path; "{base}" in them becomes this server's address as the request named it, so no file
 * names a port.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class StandInHandler implements HttpHandler {

    static final Gson GSON = new Gson();

    /** The licence key the app sends (its resource api_licensekey). */
    static final String API_KEY = "standin-api-key";

    abstract void serve(HttpExchange exchange) throws IOException;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (RuntimeException e) {
            json(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    /** The data file standin/name with this server's address in it, or null when there is none. */
    static String data(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = StandInHandler.class.getResourceAsStream(name)) {
            if (in == null)
                return null;
            String host = exchange == null ? "127.0.0.1:" + StandInServer.PORT : exchange.getRequestHeaders().getFirst("Host");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", "http://" + host);
        }
    }

    static JsonElement load(String name) throws IOException {
        return GSON.fromJson(data(null, name), JsonElement.class);
    }

    /** The ids of the web radios of the set-up. */
    static Set<Integer> radioIds() throws IOException {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement radio : load("setup.json").getAsJsonObject().getAsJsonArray("webradios"))
            ids.add(radio.getAsJsonObject().get("id").getAsInt());
        return ids;
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static Map<String, String> query(HttpExchange exchange) {
        return params(exchange.getRequestURI().getRawQuery());
    }

    /** The JSON text posted in the form field "json", as an object. */
    static JsonObject posted(HttpExchange exchange) throws IOException {
        String text = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("json");
        JsonObject posted = text == null ? null : GSON.fromJson(text, JsonObject.class);
        if (posted == null)
            throw new IllegalArgumentException("no JSON posted");
        return posted;
    }

    /** True when the request carries the app's licence key; else it is answered 403. */
    static boolean keyChecked(HttpExchange exchange) throws IOException {
        if (API_KEY.equals(query(exchange).get("key")))
            return true;
        json(exchange, 403, error("bad key"));
        return false;
    }

    /** The part of the path after the handler's own context. */
    static String rest(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
