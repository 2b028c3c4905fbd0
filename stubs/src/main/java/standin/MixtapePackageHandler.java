/*
 * Stand-in for the mixtape packages (a mixtape's playlist_package): GET /mixtapes/<name>.zip, for a
 * package that standin/mixtapes.json names, answers a ZIP holding infos.json (models.MixtapeInfos:
 * the audio file's name and the songs, from standin/mixtape.json), that audio file and the songs'
 * covers.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MixtapePackageHandler extends StandInHandler {

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!data(exchange, "mixtapes.json").contains(exchange.getRequestURI().getPath() + "\"")) {
            json(exchange, 404, error("no such mixtape"));
            return;
        }
        JsonObject infos = load("mixtape.json").getAsJsonObject();
        String audio = infos.get("audio").getAsString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "infos.json", GSON.toJson(infos).getBytes(StandardCharsets.UTF_8));
            put(zip, audio, AudioHandler.wav(rest(exchange) + audio));
            for (JsonElement song : infos.getAsJsonArray("playlist")) {
                String cover = song.getAsJsonObject().get("cover").getAsString();
                put(zip, cover, PicturesHandler.png(cover));
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
