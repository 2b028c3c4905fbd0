package fr.synonia.nrj.ads;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;

/**
 * The places of the app's screens where an ad banner can show, each with its SolteBex placement.
 */
public class AdPosition {

    public static final AdPosition HOME = new AdPosition(R.string.soltebex_placement_home);
    public static final AdPosition PODCAST_EPISODES = new AdPosition(R.string.soltebex_placement_podcast_episodes);
    private static final AdPosition instance = new AdPosition(0);

    private final int placementRes;
    private String placementId;

    private AdPosition(int placementRes) {
        this.placementRes = placementRes;
    }

    public static AdPosition getInstance() {
        return instance;
    }

    /**
     * Called once at start-up, before any screen asks for a banner: gives each position its
     * placement.
     */
    public void init() {
        for (AdPosition position : new AdPosition[]{HOME, PODCAST_EPISODES}) {
            position.placementId = BaseApplication.getContext().getString(position.placementRes);
        }
    }

    public String getPlacementId() {
        return placementId;
    }
}
