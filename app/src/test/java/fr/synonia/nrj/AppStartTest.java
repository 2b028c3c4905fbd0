package fr.synonia.nrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

/** The application that Robolectric creates from the manifest, as Android does, starts to its end. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertTrue(BaseApplication.isAppStarted());
        assertSame(app, BaseApplication.getContext());
        assertNotNull(BaseApplication.getEventBus());
        assertEquals(ContextCompat.getColor(app, R.color.nrj_yellow_primary), BaseApplication.getMainColor());
        assertSame(app, PlayerManager.getInstance().getContext());
        // AppStarter has noted the first launch, so later launches are not the first.
        assertFalse(PrefsManager.getInstance(app).isFirstLaunch());
    }
}
