package fr.synonia.nrj.prefs;

import android.text.TextUtils;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.PlayingItem;
import fr.synonia.nrj.models.WebRadios;

import java.util.ArrayList;

public class MediaFactory {

    private static final String AAC = "audio/aac";
    private static final String MP3 = "audio/mpeg";

    /**
     * The stream to play for a radio, or null when every stream has been tried. The candidates in
     * order: with a playlist position, that next stream (AAC, then MP3); else, for a premium radio
     * with a geo radio, its geo streams, then the radio's own. Among the 64k AAC, 128k MP3 and HD
     * AAC streams, the listening quality (PrefsManager.getQuality: 0, 1 or 2) is tried first,
     * then the others in that order. retryCount picks the candidate, so each fallback moves one
     * down the list; empty URLs are skipped.
     */
    public static PlayingItem createPlayingItem(WebRadios radio, Integer playlistPosition, int retryCount) {
        ArrayList<PlayingItem> items = new ArrayList<>();
        if (playlistPosition != null && radio.hasNext()) {
            add(items, get(radio.getNextAACURLs(), playlistPosition), AAC, false, false);
            add(items, get(radio.getNextMP3URLs(), playlistPosition), MP3, false, false);
        } else {
            int quality = PrefsManager.getInstance(BaseApplication.getContext()).getQuality();
            if (radio.isPremium() && radio.hasGeoRadio()) {
                addByQuality(items, quality, true, radio.getGeoUrl64kAac(), radio.getGeoUrl128kMp3(), radio.getGeoUrlHdAac());
            }
            addByQuality(items, quality, false, radio.getUrl64kAac(), radio.getUrl128kMp3(), radio.getUrlHdAac());
        }
        return retryCount < items.size() ? items.get(retryCount) : null;
    }

    private static void addByQuality(ArrayList<PlayingItem> items, int quality, boolean geo, String... urls) {
        if (quality < 0 || quality >= urls.length) quality = PrefsManager.DEFAULT_QUALITY;
        add(items, urls[quality], quality == 1 ? MP3 : AAC, quality == 2, geo);
        for (int i = 0; i < urls.length; i++) {
            if (i != quality) add(items, urls[i], i == 1 ? MP3 : AAC, i == 2, geo);
        }
    }

    private static String get(ArrayList<String> urls, int position) {
        return urls != null && position < urls.size() ? urls.get(position) : null;
    }

    private static void add(ArrayList<PlayingItem> items, String url, String mimeType, boolean hd, boolean geo) {
        if (!TextUtils.isEmpty(url)) items.add(new PlayingItem(url, mimeType, hd, geo));
    }
}
