package fr.synonia.nrj.analytics;

import android.app.Application;

import fr.synonia.nrj.models.Media;

/**
 * Analytics events (category, action and label, each a resource id or text) and listening
 * sessions. A fresh tracker is built for each event or session.
 */
public class Tracker {

    private static Application sApplication;
    private int category;
    private int action;
    private String label;
    private Media media;
    private String sessionType;
    private int durationSeconds;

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

    public Tracker label(String label) {
        this.label = label;
        return this;
    }

    /**
     * Opens a listening session of the media, of the given type such as "AUDIO_PLAY"; the session
     * returned is closed with endSession.
     */
    public Tracker startSession(Media media, String type, int durationSeconds) {
        Tracker session = new Tracker();
        session.media = media;
        session.sessionType = type;
        session.durationSeconds = durationSeconds;
        return session;
    }

    public void endSession() {
        media = null;
    }
}
