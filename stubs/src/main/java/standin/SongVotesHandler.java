/*
 * Stand-in for the song votes of the app's server (the MTS API): POST /mts/songs/<radio id>/like
 * or /dislike with the song's sg, artist and title records the vote in memory and answers the
 * song's counts. The radio must be one of the set-up.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SongVotesHandler extends StandInHandler {

    private final Map<String, JsonObject> songs = new HashMap<>();

    @Override
    synchronized void serve(HttpExchange exchange) throws IOException {
        if (!keyChecked(exchange))
            return;
        String[] path = rest(exchange).split("/");
        Map<String, String> query = query(exchange);
        if (path.length != 2 || !path[1].matches("like|dislike") || query.get("sg") == null)
            throw new IllegalArgumentException("POST songs/<radio>/like or dislike, with sg");
        if (!path[0].matches("\\d+") || !radioIds().contains(Integer.valueOf(path[0]))) {
            json(exchange, 404, error("unknown radio"));
            return;
        }
        JsonObject song = songs.computeIfAbsent(path[0] + "/" + query.get("sg"), key -> {
            JsonObject created = new JsonObject();
            created.addProperty("sg", query.get("sg"));
            created.addProperty("artist", query.get("artist"));
            created.addProperty("title", query.get("title"));
            created.addProperty("likes", 0);
            created.addProperty("dislikes", 0);
            return created;
        });
        String count = path[1] + "s";
        song.addProperty(count, song.get(count).getAsInt() + 1);
        json(exchange, 200, song);
    }
}
