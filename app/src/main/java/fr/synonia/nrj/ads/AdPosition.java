package fr.synonia.nrj.ads;

/**
 * The places of the app's screens where an ad banner can show.
 */
public class AdPosition {

    public static final AdPosition HOME = new AdPosition();
    public static final AdPosition PODCAST_EPISODES = new AdPosition();
    private static final AdPosition instance = new AdPosition();

    public static AdPosition getInstance() {
        return instance;
    }

    /**
     * Called once at start-up, before any screen asks for a banner; no position has a placement
     * yet.
     */
    public void init() {
    }
}
