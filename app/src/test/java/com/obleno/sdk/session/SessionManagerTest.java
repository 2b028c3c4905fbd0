package com.obleno.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.obleno.sdk.StreamMetadata;
import com.obleno.sdk.d_2;
import com.obleno.sdk.e_2;
import com.obleno.sdk.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.StandInServer;

/** The session that the Obleno facade starts, as BaseApplication starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    private static SessionManager startSession() {
        Application app = RuntimeEnvironment.getApplication();
        d_2.a(app, string(app, "obleno_acct_id"), string(app, "obleno_zone_id"), g_2.a(string(app, "obleno_env_id")), new e_2());
        // The SessionManager is private static state of d_2, so it is fetched by field name;
        // renaming that field breaks every test here.
        return ReflectionHelpers.getStaticField(d_2.class, "session");
    }

    private static String string(Application app, String name) {
        // Resources are looked up by name at run time, so a missing name gives id 0 and getString
        // throws.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static StreamMetadata metadata(String key, String value) {
        StreamMetadata metadata = new StreamMetadata();
        metadata.key = key;
        metadata.value = value;
        return metadata;
    }

    @Test
    public void streamUrlIsDecoratedWithTheSessionParameters() throws Exception {
        // The server listens on a fixed port and is stopped in finally, so a failed assertion
        // doesn't leave the port taken for later tests.
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            SessionManager session = startSession();
            // the zone config and the listener id arrive in the background
            for (int i = 0; i < 100 && !(session.tracker.isCompanionAdsEnabled() && !session.locationState.listenerId.get().isEmpty()); i++) {
                // At most 100 waits of 50 ms, about five seconds, after which the assertions run
                // on whatever has arrived.
                Thread.sleep(50);
            }
            String url = session.decorateUrl("http://radio.invalid/nrj.mp3?format=aac");
            // The stream's own query is kept and the session parameters follow it, each joined
            // with &.
            assertTrue(url, url.startsWith("http://radio.invalid/nrj.mp3?format=aac&aw_0_1st.version=1.0&version=1.0&repkey="));
            assertTrue(url, url.contains("&playerId=nrj&aw_0_awz.listenerid=" + session.locationState.listenerId.get() + "&"));
            assertTrue(url, url.endsWith("&companionAds=true&suppstatus=LOC_NOI-SON_NOI"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void adContextInStreamMetadataReachesTheRegistry() {
        SessionManager session = startSession();
        // the context of a "metadata" entry waits for its insertion; the marker follows encoded text
        session.extractAdContext(metadata("metadata", "title=Caf%C3%A9&oblenoContext=ad42&v=2"));
        session.extractAdContext(metadata("durationMilliseconds", "30000"));
        // The metadata entry and its duration are held back until an insertion type arrives, so
        // nothing is registered yet.
        assertTrue(session.contextRegistry.contexts.isEmpty());
        session.extractAdContext(metadata("insertionType", "midroll"));
        // A comm entry yields a context carrying only its own marker, without a duration; the
        // marker's value ends at the next & or the end.
        session.extractAdContext(metadata("comm", "t=%C3%A9&oblenoContext=ad43"));

        assertEquals(Arrays.asList("ctx=ad42", "duration=30000"), session.contextRegistry.contexts.get(0).parameters);
        assertEquals(Arrays.asList("ctx=ad43"), session.contextRegistry.contexts.get(1).parameters);
        // Every registered context is also handed to the tracker, in the same order.
        assertEquals(session.contextRegistry.contexts, session.tracker.tracked);
    }

    @Test
    public void limitedAdTrackingIsStoredAsLimited() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The shadow package manager gets a store package, and the advertising id service intent
        // is routed to the stub binder below.
        shadowOf(app.getPackageManager()).installPackage(store);
        // the advertising id service answers that the user limits ad tracking
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every transaction, whatever its code, answers with no exception and an int 1.
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);

        SessionManager session = startSession();
        for (int i = 0; i < 100 && !session.locationState.limitAdTracking; i++) {
            // The bind result is delivered through the main looper, so it is idled on each turn,
            // for at most 100 turns of 50 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(session.locationState.limitAdTracking);
    }
}
