/*
 * Robolectric tests that bind CamHandlerService against an HTTP server on StandInServer.PORT,
 * which is started before each test and stopped after it. Each test opens a session, checks the
 * config values the service read, then unbinds and destroys the service. It then polls until
 * CamHandler's static sessions map shows that session closed. The second test also fakes an LTE
 * network and installs a recording default uncaught-exception handler, which finally restores.
 */
package redshift.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import redshift.crossapp.CrossAppManager;
import standin.CamHandler;
import standin.StandInServer;

/** The CAM service as the app binds it: a session with the CAM stand-in, its config, its close. */
@RunWith(RobolectricTestRunner.class)
public class CamHandlerServiceTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test so it is already listening when the service binds and asks for
        // a session.
        server = new StandInServer(StandInServer.PORT).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Binds the service and lets its client open a session; returns the session id. */
    private String openSession(ServiceController<CamHandlerService> controller) throws Exception {
        controller.create().bind();
        final CrossAppManager manager = CamHandlerService.getCrossAppManager(RuntimeEnvironment.getApplication());
        // Runs main-looper tasks due within five seconds of fake time. Under Robolectric's paused
        // looper, work the bind posted to the main thread would not run otherwise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The session counts as ready only once the instance's b() no longer gives "ERROR" and the
        // manager holds a non-empty session id.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !CamHandlerService.getInstance().b().equals("ERROR") && !manager.getSessionId().equals("");
            }
        });
        return manager.getSessionId();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 100 times, 100 ms apart, so about 10 real seconds. The final call then
        // fails the assertion on a timeout instead of hanging.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    @Test
    public void sessionOpensWithTheServedConfigAndClosesWhenUnbound() throws Exception {
        ServiceController<CamHandlerService> controller = Robolectric.buildService(CamHandlerService.class);
        final String session = openSession(controller);
        assertEquals("open", CamHandler.sessions.get(session));
        Application app = RuntimeEnvironment.getApplication();
        // The fallbacks "ERROR" and "10" differ from the expected values, so each pass shows that
        // the served config was read.
        assertEquals("http://127.0.0.1:8089/cam/mediametrie?app=4217", CamHandlerService.getInstance(app).getString("url_mediametrie", "ERROR"));
        assertEquals("15", CamHandlerService.getCrossAppManager(app).getSetting("marketing_banner_duration", "10"));

        controller.unbind().destroy();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return CamHandler.sessions.get(session).equals("closed");
            }
        });
        // Asserts that the served 45, not the fallback 30, is still readable through the static
        // accessor after the service is destroyed.
        assertEquals("45", CamHandlerService.getInstance(app).getValue("rate_app_freq", "30"));
    }

    @Test
    public void onCellularTheClientStartsAndCrashesAreHandedOnThenSentAtClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The manifest asks no READ_PHONE_STATE.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // Kept so finally can put it back; otherwise the recording handler would stay the default
        // for later tests in the same JVM.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the service is built, so it is the default in place when the service
        // starts.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) {
                handedOn.add(error);
            }
        });
        try {
            ServiceController<CamHandlerService> controller = Robolectric.buildService(CamHandlerService.class);
            final String session = openSession(controller);
            RuntimeException crash = new RuntimeException("cam crash test");
            // Calls whatever handler is now the default, which may be one the service installed.
            // The assert requires that this same throwable reached the recording handler first.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn.get(0));

            controller.unbind().destroy();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return CamHandler.sessions.get(session).equals("closed");
                }
            });
            // Checked only once the session is closed, since the test expects the crash message
            // among the server's events by then.
            assertTrue(CamHandler.events.toString().contains("cam crash test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
