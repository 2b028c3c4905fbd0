/*
 * Starts the application against StandInServer and checks that AdBannerHelper fills a Home banner
 * container only when ads are enabled. Both tests wait for the placements fetched at start-up to
 * be stored before loading. Then await idles the main looper between sleeps so the banner's
 * asynchronous load can land.
 */
package fr.synonia.nrj.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltebex.util.MNGSharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.ads.AdPosition;
import standin.StandInServer;

/** The app starts against the stand-in dispatcher, then a screen's banner container is filled. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerHelperTest {

    /**
     * Shared by both tests, started before the first and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startUpLoadsThePlacementsAndTheHouseBannerLands() throws Exception {
        ViewGroup container = load(true);

        await(() -> container.getChildCount() == 1);
        ImageView banner = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // A 320-pixel-wide bitmap in the first child's first child means the banner image was
        // decoded and set.
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void adsOffLeaveTheContainerEmpty() throws Exception {
        ViewGroup container = load(false);

        // As long as the banner takes to land when ads are on, none lands.
        assertThrows(AssertionError.class, () -> await(() -> container.getChildCount() > 0));
    }

    /** Once the app's start-up has kept the dispatcher's placements, Home's banner is loaded. */
    private static ViewGroup load(boolean adsEnabled) throws InterruptedException {
        MNGSharedPreferences placements = new MNGSharedPreferences(RuntimeEnvironment.getApplication());
        // Waits until a Home placement is stored in MNGSharedPreferences, so both tests load from
        // the same placements.
        await(() -> placements.getPlacement(AdPosition.HOME.getPlacementId()) != null);
        // Set only after the placements are in, so the flag is the one thing that differs between
        // the two tests.
        BaseApplication.setAdsEnabled(adsEnabled);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdBannerHelper.load(activity, container, AdPosition.HOME);
        return container;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper after each sleep;
        // the ads-off test needs this bound to end.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check turns a timeout into an AssertionError, which adsOffLeaveTheContainerEmpty
        // expects.
        assertTrue(condition.getAsBoolean());
    }
}
