/*
 * Stand-in for the player API that the set-up's player_api names: GET /player/<radio id> answers
 * what the radio plays now and next (models.Playlist, its current song first). Each radio plays the
 * songs of standin/songs.json in turn, from its own place in the list, one song each "seconds" of
 * the clock, so the list moves on with time.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

class PlayerApiHandler extends StandInHandler {

    private static final int UPCOMING = 3;

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String id = rest(exchange);
        if (!id.matches("\\d+") || !radioIds().contains(Integer.valueOf(id))) {
            json(exchange, 404, error("unknown radio"));
            return;
        }
        JsonObject list = load("songs.json").getAsJsonObject();
        JsonArray songs = list.getAsJsonArray("songs");
        long seconds = list.get("seconds").getAsLong(), now = System.currentTimeMillis() / 1000, slot = now / seconds;
        JsonArray items = new JsonArray();
        for (int i = 0; i <= UPCOMING; i++) {
            int index = (int) ((slot + i + Integer.parseInt(id)) % songs.size());
            JsonObject song = songs.get(index).getAsJsonObject(), item = new JsonObject();
            item.addProperty("id", index + 1);
            item.addProperty("sg", "song-" + (index + 1));
            item.addProperty("art", song.get("art").getAsString());
            item.addProperty("tit", song.get("tit").getAsString());
            item.addProperty("cov", "cover-" + (index + 1) + ".png");
            item.addProperty("itn", "song-" + (index + 1));
            item.addProperty("ts", (slot + i) * seconds);
            item.addProperty("t_ofs", i == 0 ? now - slot * seconds : 0);
            item.addProperty("t_dur", seconds);
            item.addProperty("id_plst", Integer.parseInt(id));
            items.add(item);
        }
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id_playlst", Integer.parseInt(id));
        playlist.addProperty("update_tm", slot * seconds * 1000);
        playlist.addProperty("media_mask", 0);
        playlist.add("itms", items);
        json(exchange, 200, playlist);
    }
}
