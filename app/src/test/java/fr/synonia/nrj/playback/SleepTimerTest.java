package fr.synonia.nrj.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.events.CountDownTimerTickEvent;

import java.time.Duration;

/** The sleep timer counts down what is left and, at zero, stops playback and is no longer running. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private CountDownTimerTickEvent lastTick;

    @Subscribe
    public void onTick(CountDownTimerTickEvent event) {
        lastTick = event;
    }

    @Test
    public void atZeroPlaybackStops() {
        BaseApplication.getEventBus().register(this);
        PlayerManager playerManager = PlayerManager.getInstance();
        playerManager.startCountDown(2000);
        assertTrue(playerManager.isTimerRunning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(lastTick.getElapsedTime() > 0 && lastTick.getElapsedTime() <= 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertFalse(playerManager.isTimerRunning());
        assertEquals(2000, lastTick.getStartTime());
        assertEquals(0, lastTick.getElapsedTime());
        assertEquals("action_pause", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}
