package com.soltebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.R;
import fr.synonia.nrj.prefs.AdBannerHelperTest;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SolteBexFactoryTest {

    /** An error page from the dispatcher leaves the SDK uninitialised; its placements initialise it. */
    @Test
    public void onlyTheDispatchersPlacementsInitialiseTheSdk() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Field downloading = SolteBexFactory.class.getDeclaredField("mIsDownloading");
        Field initialized = SolteBexFactory.class.getDeclaredField("mIsInitialized");
        downloading.setAccessible(true);
        initialized.setAccessible(true);
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            // The reset waits for any download already under way, so that its outcome lands before
            // the flag is cleared.
            AdBannerHelperTest.await(() -> !getBoolean(downloading));
            initialized.setBoolean(null, false);

            // An app key the server doesn't know is the error case.
            SolteBexFactory.initialize(context, "unknown-app");
            AdBannerHelperTest.await(() -> !getBoolean(downloading));
            assertFalse(SolteBexFactory.isInitialized());

            SolteBexFactory.initialize(context, context.getString(R.string.magnitude_key));
            AdBannerHelperTest.await(() -> !getBoolean(downloading));
            assertTrue(SolteBexFactory.isInitialized());
        } finally {
            server.stop();
        }
    }

    /**
     * The lambdas given to await can't throw the checked IllegalAccessException, so it becomes an
     * AssertionError; null works as target because both fields are static.
     */
    private static boolean getBoolean(Field field) {
        try {
            return field.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
