/*
 * Checks which URL MediaFactory.createPlayingItem chooses for a radio from the quality preference,
 * a playlist position and a retry count. Once the retry count runs past the available streams no
 * item is made, and url passes that on as null. Tests set the quality in PrefsManager before
 * relying on it, since it is a stored preference rather than an argument.
 */
package fr.synonia.nrj.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.models.PlayingItem;
import fr.synonia.nrj.models.WebRadios;

import java.util.ArrayList;
import java.util.Arrays;

/** The stream picked for a radio: quality first, each retry one further down, geo and next streams. */
@RunWith(RobolectricTestRunner.class)
public class MediaFactoryTest {

    private static WebRadios radio() {
        WebRadios radio = new WebRadios();
        radio.setUrl64kAac("http://127.0.0.1/64k");
        radio.setUrl128kMp3("http://127.0.0.1/128k");
        radio.setUrlHdAac("http://127.0.0.1/hd");
        return radio;
    }

    /**
     * Returns null when no item is made, e.g. retry 3 on a radio with three URLs set.
     */
    private static String url(WebRadios radio, Integer position, int retry) {
        PlayingItem item = MediaFactory.createPlayingItem(radio, position, retry);
        return item == null ? null : item.getUrl();
    }

    @Test
    public void qualityComesFirstThenEachRetryFallsBackUntilNoneIsLeft() {
        // With quality 2 and an HD URL set, retry 0 is expected to give the HD AAC stream.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setQuality(2);
        WebRadios radio = radio();
        PlayingItem hd = MediaFactory.createPlayingItem(radio, null, 0);
        assertTrue(hd.isHD());
        assertEquals("http://127.0.0.1/hd", hd.getUrl());
        // Each retry steps down: 1 gives 64k, 2 gives the 128k MP3 with mime type audio/mpeg, and
        // 3 finds none.
        assertEquals("http://127.0.0.1/64k", url(radio, null, 1));
        assertEquals("audio/mpeg", MediaFactory.createPlayingItem(radio, null, 2).getMimeType());
        assertNull(url(radio, null, 3));

        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setQuality(PrefsManager.DEFAULT_QUALITY);
        // An empty 64k URL is passed over, so at the default quality retry 0 lands on 128k.
        radio.setUrl64kAac("");
        assertEquals("http://127.0.0.1/128k", url(radio, null, 0));
    }

    @Test
    public void premiumGeoRadioPlaysItsGeoStreamsFirst() {
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setQuality(PrefsManager.DEFAULT_QUALITY);
        WebRadios radio = radio();
        radio.setPremium(true);
        // With premium set and a geo id, the geo 64k stream is tried first and retry 1 falls back
        // to the regular 64k.
        radio.setGeoId(9);
        radio.setGeoUrl64kAac("http://127.0.0.1/geo-64k");
        PlayingItem geo = MediaFactory.createPlayingItem(radio, null, 0);
        assertTrue(geo.isGeo());
        assertEquals("http://127.0.0.1/geo-64k", geo.getUrl());
        assertEquals("http://127.0.0.1/64k", url(radio, null, 1));
    }

    @Test
    public void playlistPositionPicksThatNextStream() {
        WebRadios radio = radio();
        radio.setHasNext(true);
        radio.setNextAACURLs(new ArrayList<>(Arrays.asList("http://127.0.0.1/n0.aac", "http://127.0.0.1/n1.aac")));
        radio.setNextMP3URLs(new ArrayList<>(Arrays.asList("http://127.0.0.1/n0.mp3", "http://127.0.0.1/n1.mp3")));
        // Position 1 selects index 1 of each list: the AAC URL at retry 0, the MP3 URL at retry 1,
        // and nothing at retry 2.
        assertEquals("http://127.0.0.1/n1.aac", url(radio, 1, 0));
        assertEquals("http://127.0.0.1/n1.mp3", url(radio, 1, 1));
        assertNull(url(radio, 1, 2));
    }
}
