/*
 * Calls the start-up endpoints of MTSAPI through ApiClient against StandInServer and checks that
 * each response maps onto its model. Each call gets a fresh Answer, whose await idles the main
 * looper until success or failure is recorded, so the calls complete one after another. The plain
 * Application config keeps the app's own start-up from running, while the endpoint, key, version
 * and level come from resources.
 */
package fr.synonia.nrj.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Mixtapes;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.models.Setup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import standin.StandInServer;

/**
 * The start-up's MTS API calls against the running stand-in, with the base URL, key and versions
 * read as MainActivity reads them, by their pinned resource ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTSAPITest {

    /**
     * Shared by the class, started once before the first test and stopped after the last.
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

    /** Collects the answer, which Retrofit posts to the main looper. */
    static class Answer<T> implements Callback<T> {
        T value;
        RetrofitError error;
        /**
         * Set by either callback, so await also stops on a failure; value or error is filled
         * depending on which one ran.
         */
        boolean done;

        @Override
        public void success(T value, Response response) {
            this.value = value;
            done = true;
        }

        @Override
        public void failure(RetrofitError error) {
            this.error = error;
            done = true;
        }

        Answer<T> await() throws InterruptedException {
            // Polls every 10 ms for up to 10 seconds, running queued looper work each time so a
            // posted callback gets the chance to set done.
            for (long end = System.currentTimeMillis() + 10000; !done && System.currentTimeMillis() < end; Thread.sleep(10))
                shadowOf(Looper.getMainLooper()).idle();
            // A timeout fails here with no answer; a failure passes this check but leaves value
            // null, so the caller's dereference throws.
            assertTrue("no answer", done);
            return this;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance from the string resources by numeric id.
     */
    private final String endpoint = context.getString(2131362330), key = context.getString(2131362392), version = context.getString(2131362331);
    private final Integer level = context.getResources().getInteger(2131623985);
    /**
     * The client is built once per instance from the endpoint read above.
     */
    private final MTSAPI api = ApiClient.create(MTSAPI.class).baseUrl(endpoint);

    @Test
    public void startUpCallsReturnTheirModels() throws Exception {
        Answer<Setup> setup = new Answer<>();
        api.getSetup(key, level, version, setup);
        // The setup is expected to list four radios and to carry a player API URL.
        assertEquals(4, setup.await().value.getWebRadioses().size());
        assertNotNull(setup.value.getPlayerApi());

        Answer<AppInfos> infos = new Answer<>();
        api.getAppInfos(key, level, version, infos);
        assertEquals("Pop", infos.await().value.getGenres().get(0).getName());

        Answer<Mixtapes> mixtapes = new Answer<>();
        api.getMixtapes(key, level, version, mixtapes);
        // Only checks that the first mixtape's date was parsed into a value.
        assertNotNull(mixtapes.await().value.getMixtapes().get(0).getDate());

        Answer<Mood.List> moods = new Answer<>();
        api.getMoods(key, level, version, moods);
        assertEquals("Party", moods.await().value.getData().get(0).getLabel());

        Answer<LiveVideo> live = new Answer<>();
        api.getLiveVideo(key, level, version, live);
        assertEquals(1, live.await().value.getRadioId());
        // The live video is expected for radio 1 with a start date string present.
        assertNotNull(live.value.getStartDateString());
    }
}
