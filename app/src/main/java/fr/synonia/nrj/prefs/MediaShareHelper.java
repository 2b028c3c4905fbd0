package fr.synonia.nrj.prefs;

import android.content.Context;
import android.content.Intent;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;

/**
 * Shares what plays, as a text with its link, through the apps the user picks.
 */
public class MediaShareHelper {

    public static void share(Mixtape mixtape) {
        share(mixtape.getTitle(), mixtape.getUrl());
    }

    public static void share(PodcastEpisode episode) {
        share(text(episode.getTitle(), episode.getPodcast().getTitle()), episode.getUrl());
    }

    /**
     * The song now playing on the radio, or the radio alone when its song isn't known.
     */
    public static void share(WebRadios radio, Metadata current) {
        String what = current != null ? current.getArtistName() + " - " + current.getTitle() : null;
        share(what != null ? text(what, radio.getName()) : radio.getName(), radio.getWebUrl());
    }

    private static String text(String what, String where) {
        return BaseApplication.getContext().getString(R.string.share_text, what, where);
    }

    private static void share(String text, String link) {
        Context context = BaseApplication.getContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link != null ? text + " " + link : text);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
