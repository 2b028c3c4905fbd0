/*
 * Loads the SolteBex banner for a screen's ad placement and puts it into the given container once
 * the ad library reports it loaded; nothing happens when ads are disabled app-wide.
 */
package fr.synonia.nrj.prefs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.SolteBexFactoryListener;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.ads.AdPosition;

/**
 * Puts the SolteBex banner of a screen's ad position into its container, unless ads are off.
 */
public class AdBannerHelper {

    public static void load(Activity activity, final ViewGroup container, AdPosition position) {
        if (!BaseApplication.isAdsEnabled()) {
            return;
        }
        SolteBexFactory factory = new SolteBexFactory(activity);
        factory.setPlacementId(position.getPlacementId());
        factory.setSolteBexFactoryListener(new SolteBexFactoryListener() {
            @Override
            public void adapterDidLoad(View banner) {
                // The container is cleared first, so a later load replaces the earlier banner
                // instead of sitting beside it.
                container.removeAllViews();
                container.addView(banner);
            }
        });
        factory.createBanner();
    }
}
