package fr.synonia.nrj.analytics;

import android.app.Application;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Media;
import redshift.network.RequestSender;

/**
 * Analytics events (category, action and label, each a resource id or text) and listening
 * sessions, sent as hits to the analytics collector. A fresh tracker is built for each event or
 * session.
 */
public class Tracker {

    private static Application sApplication;
    private int category;
    private int action;
    private String label;
    private String chapter;
    private String sessionType;
    private boolean sent;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Tracker getInstance() {
        return new Tracker();
    }

    public Tracker category(int integerResId) {
        category = integerResId;
        return this;
    }

    public Tracker action(int stringResId) {
        action = stringResId;
        return this;
    }

    /** The label is the last part of an event: the event is sent with it. */
    public Tracker label(String label) {
        this.label = label;
        return send();
    }

    /** The chapter of the app the event comes from, sent with it. */
    public Tracker chapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    /** Sends the event, once. */
    public Tracker send() {
        if (!sent) {
            sent = true;
            hit(sApplication, "event", "&category=" + sApplication.getResources().getInteger(category)
                    + "&action=" + encode(sApplication.getString(action)) + "&label=" + encode(label) + (chapter != null ? "&chapter=" + encode(chapter) : ""));
        }
        return this;
    }

    /** Sends the event with this label. */
    public void sendEvent(String label) {
        label(label);
    }

    /** Sends a hit of this type and these parameters to the collector, off the main thread. */
    static void hit(Context context, String type, String parameters) {
        RequestSender.send(context.getString(R.string.analytics_collector_url) + "?type=" + type + parameters, "");
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a listening session of the media, of the given type such as "AUDIO_PLAY"; the session
     * returned is closed with endSession.
     */
    public Tracker startSession(Media media, String type, int durationSeconds) {
        Tracker session = new Tracker();
        session.sessionType = type;
        hit(sApplication, "session_start", "&kind=" + encode(type) + "&duration=" + durationSeconds);
        return session;
    }

    public void endSession() {
        hit(sApplication, "session_end", "&kind=" + encode(sessionType));
    }

    /**
     * A radio's page (trackRadioView), the live video (trackLiveVideo) or the marketing banner
     * (trackMarketingBanner) was shown (false), or viewed, opened (true).
     */
    public void trackRadioView(boolean viewed, String radioName) {
        view("radio", viewed, radioName);
    }

    public void trackLiveVideo(boolean viewed, String videoName) {
        view("live_video", viewed, videoName);
    }

    public void trackMarketingBanner(boolean viewed, String label) {
        view("marketing_banner", viewed, label);
    }

    private static void view(String what, boolean viewed, String name) {
        hit(sApplication, viewed ? "view" : "impression", "&what=" + what + "&name=" + encode(name));
    }
}
