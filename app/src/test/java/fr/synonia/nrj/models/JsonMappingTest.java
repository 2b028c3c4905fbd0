package fr.synonia.nrj.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The set-up and app-infos answers decode through Gson with the models' annotations. */
public class JsonMappingTest {

    @Test
    public void setupAndAppInfosDecode() {
        Setup setup = new Gson().fromJson("{\"song_pics\":\"http://127.0.0.1/songs/\",\"radio_pics\":\"http://127.0.0.1/radios/\","
                + "\"player_api\":\"http://127.0.0.1/player/\",\"id_brand\":1,\"wr_lst_repeat_premium\":true,"
                + "\"webradios\":[{\"id\":7,\"name\":\"Hits\",\"url_64k_aac\":\"http://127.0.0.1/hits.aac\"}]}", Setup.class);
        assertEquals("http://127.0.0.1/songs/", setup.getSongPics());
        assertEquals("http://127.0.0.1/player/", setup.getPlayerApi());
        assertTrue(setup.getRepeatPremium());
        assertEquals(7, setup.getWebRadioses().get(0).getRadioId());
        assertEquals("http://127.0.0.1/hits.aac", setup.getWebRadioses().get(0).getUrl64kAac());

        AppInfos infos = new Gson().fromJson("{\"genres\":[{\"label\":\"Pop\",\"picture\":\"pop.png\"}],"
                + "\"podcastsMenu\":true,\"legals\":\"Legal\"}", AppInfos.class);
        assertEquals("Pop", infos.getGenres().get(0).getName());
        assertEquals("pop.png", infos.getGenres().get(0).getImage());
        assertEquals("Legal", infos.getLegals());
    }
}
