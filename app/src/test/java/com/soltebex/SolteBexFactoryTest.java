package com.soltebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolteBexFactoryTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An error page from the dispatcher leaves the SDK uninitialised; its placements initialise it. */
    @Test
    public void initializeLoadsThePlacementsFromTheDispatcher() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Field downloading = SolteBexFactory.class.getDeclaredField("mIsDownloading");
        Field initialized = SolteBexFactory.class.getDeclaredField("mIsInitialized");
        downloading.setAccessible(true);
        initialized.setAccessible(true);
        await(() -> !getBoolean(downloading));
        initialized.setBoolean(null, false);

        SolteBexFactory.initialize(context, "unknown-app");
        await(() -> !getBoolean(downloading));
        assertFalse(SolteBexFactory.isInitialized());

        SolteBexFactory.initialize(context, context.getString(context.getResources().getIdentifier("magnitude_key", "string", context.getPackageName())));
        await(() -> !getBoolean(downloading));
        assertTrue(SolteBexFactory.isInitialized());
        SolteBexFactory factory = new SolteBexFactory(context);
        factory.setPlacementId("home");
        assertTrue(factory.createBanner());
        factory.releaseMemory();
    }

    private static boolean getBoolean(Field field) {
        try {
            return field.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
