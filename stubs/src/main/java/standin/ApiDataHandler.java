/*
 * Stand-in for the read side of the app's server (the MTS API): GET /mts/<name> answers the data
 * file standin/<name>.json (set-up, app infos, mixtapes, moods, live, podcasts, frequencies,
 * questionnaire) to a request with the app's key. In those files a number under a key that names
 * a date is minutes from now, so a live event is always on around the time of the request.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

class ApiDataHandler extends StandInHandler {

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!keyChecked(exchange))
            return;
        String text = rest(exchange).matches("\\w+") ? data(exchange, rest(exchange) + ".json") : null;
        if (text == null) {
            json(exchange, 404, error("no such data"));
            return;
        }
        JsonElement body = GSON.fromJson(text, JsonElement.class);
        datesFromNow(body);
        json(exchange, 200, body);
    }

    static void datesFromNow(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(ApiDataHandler::datesFromNow);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (entry.getKey().contains("date") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    entry.setValue(new JsonPrimitive(format.format(new Date(System.currentTimeMillis() + value.getAsLong() * 60000))));
                } else {
                    datesFromNow(value);
                }
            }
        }
    }
}
