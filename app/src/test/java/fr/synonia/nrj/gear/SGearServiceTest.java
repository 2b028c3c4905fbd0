package fr.synonia.nrj.gear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import gearwatch.GearWatch;

/**
 * A watch connected to the accessory service lists the favourite radios, plays one, and follows the
 * favourites and playlists the app changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SGearServiceTest {

    private final GearWatch watch = new GearWatch();

    private static WebRadios radio(int id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Radio " + id + "\",\"color\":\"e30613\",\"logo\":\"r.png\"}", WebRadios.class);
    }

    /** The next message sent to the watch that has the key, passing over the others. */
    private JSONObject receive(String key) throws Exception {
        for (String message; (message = watch.received.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONObject json = new JSONObject(message);
            if (json.has(key))
                return json;
        }
        throw new AssertionError("no message with " + key);
    }

    private static List<Integer> ids(JSONArray radios) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < radios.length(); i++)
            ids.add(radios.getJSONObject(i).getInt("radioId"));
        return ids;
    }

    /** PlayerManager and the radios are the process's own, which the other tests share. */
    @After
    public void forgetTheRadios() {
        PlayerManager.getInstance().setCurrentMedia(null);
        BaseApplication.setWebRadios(new LinkedHashMap<>());
    }

    @Test
    public void watchListsPlaysAndFollowsTheFavourites() throws Exception {
        LinkedHashMap<Integer, WebRadios> radios = new LinkedHashMap<>();
        for (int id = 1; id <= 3; id++)
            radios.put(id, radio(id));
        BaseApplication.setWebRadios(radios);
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setToken("token");
        prefs.toggleFavorite(radio(0)); // a favourite whose radio is no longer in the set-up
        prefs.toggleFavorite(radios.get(2));
        PlayerManager.getInstance().play(radios.get(3));

        watch.connect(Robolectric.setupService(SGearService.class));
        watch.send("{\"request\":\"getWebRadios\"}");
        JSONObject list = receive("webRadios");
        assertEquals(3, list.getInt("currentRadioId"));
        assertEquals(List.of(1, 2), ids(list.getJSONArray("webRadios")));

        // The playing radio, then each favourite that is a radio, past the ids that are not.
        BaseApplication.getEventBus().post(new PlaylistChangedEvent(Playlist.newInstance(3)));
        for (int id : new int[] {3, 1, 2})
            assertEquals(id, receive("webRadio").getJSONObject("webRadio").getInt("radioId"));

        watch.send("{\"request\":\"playRadio\",\"radioId\":\"2\"}");
        assertSame(radios.get(2), PlayerManager.getInstance().getCurrentMedia());

        prefs.toggleFavorite(radios.get(3));
        JSONArray pushed = receive("webRadios").getJSONArray("webRadios");
        assertTrue(ids(pushed).contains(3));
    }
}
