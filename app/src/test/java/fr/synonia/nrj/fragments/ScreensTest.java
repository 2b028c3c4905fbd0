/*
 * Checks the app's secondary screens under Robolectric, each hosted by show in a fresh
 * AppCompatActivity or built as its own activity, against data from a StandInServer started once
 * for the class. fetch makes the same Retrofit reads the app makes through ApiClient and MTSAPI
 * and waits until the answer arrives; appInfos also puts that answer into BaseApplication, where
 * the fragments read it. Assertions then compare what each screen loads, lists or starts against
 * the fetched data.
 */
package fr.synonia.nrj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.InformationsActivity;
import fr.synonia.nrj.activities.SettingsListeningQualityActivity;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.ArtistsCount;
import fr.synonia.nrj.models.Frequency;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.AdBannerHelperTest;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/** The secondary screens against the stand-in server: what each shows from it, and what it sets. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Shared by all tests: started before the first and stopped after the last.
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

    /** The player, the preferences and the app infos are the process's own, which the other tests share. */
    @After
    public void forgetTheScreensState() {
        PlayerManager.getInstance().setCurrentMedia(null);
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setQuality(PrefsManager.DEFAULT_QUALITY);
        BaseApplication.setAppInfos(null);
    }

    /** The stand-in's answer to one of the app's reads. */
    private static <T> T fetch(BiConsumer<MTSAPI, Callback<T>> call) throws InterruptedException {
        // Carries the answer from Retrofit's callback thread to the test thread.
        AtomicReference<T> result = new AtomicReference<>();
        String key = RuntimeEnvironment.getApplication().getString(R.string.api_licensekey);
        // Builds an MTSAPI client aimed at the app's endpoint; the lambda picks which read to make
        // with the callback below.
        call.accept(ApiClient.create(MTSAPI.class).baseUrl(RuntimeEnvironment.getApplication().getString(R.string.api_endpoint)), new Callback<T>() {
            @Override
            public void success(T answer, Response response) {
                result.set(answer);
            }

            // A failure leaves result null, and only a success with a non-null answer satisfies
            // the wait below.
            @Override
            public void failure(RetrofitError error) {
            }
        });
        AdBannerHelperTest.await(() -> result.get() != null);
        return result.get();
    }

    private static AppInfos appInfos() throws InterruptedException {
        // Read with the license key and the same arguments as the other reads here, then stored so
        // fragments shown afterwards find it.
        AppInfos appInfos = fetch((api, callback) -> api.getAppInfos(RuntimeEnvironment.getApplication().getString(R.string.api_licensekey), 2, "1.0", callback));
        BaseApplication.setAppInfos(appInfos);
        return appInfos;
    }

    /**
     * Each call builds its own host activity; commitNow attaches the fragment at once, so getView
     * is non-null on return.
     */
    private static <F extends Fragment> F show(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Each adapter item is turned into text with String.valueOf, so assertions compare the items'
     * own string forms, headers included.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void frequenciesAreTheServersByFirstLetterAndTheSearchKeepsTheMatchingCities() throws Exception {
        FrequenciesFragment fragment = show(FrequenciesFragment.newInstance());
        ListView list = fragment.getView().findViewById(R.id.frequencies_list);
        // The frequencies arrive asynchronously, so the test waits until the adapter holds items.
        AdBannerHelperTest.await(() -> list.getAdapter().getCount() > 0);
        // Cities come sorted, each group after a header row holding its first letter.
        assertEquals("[L, Lyon : 103.0 FM, M, Marseille : 98.2 FM, P, Paris : 100.3 FM]", rows(list).toString());

        ((EditText) fragment.getView().findViewById(R.id.frequencies_search)).setText("ARS");
        // Matching ignores case: "ARS" is found in "Marseille" but not in "Paris" or "Lyon", and
        // only the header of a letter with a match stays.
        assertEquals("[M, Marseille : 98.2 FM]", rows(list).toString());
    }

    /** Boxed values left out of the JSON stay absent through a parcel, as in a Bundle. */
    @Test
    public void frequencyAndArtistsCountComeBackFromAParcelWithoutTheirMissingValues() {
        // Both objects go into one parcel and are read back in the same order after rewinding to
        // position 0.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new Gson().fromJson("{\"city\":\"Paris\",\"frequency\":100.3}", Frequency.class), 0);
        parcel.writeParcelable(new Gson().fromJson("{\"data\":4,\"took\":2}", ArtistsCount.class), 0);
        parcel.setDataPosition(0);
        Frequency frequency = parcel.readParcelable(Frequency.class.getClassLoader());
        ArtistsCount count = parcel.readParcelable(ArtistsCount.class.getClassLoader());
        assertEquals("Paris", frequency.getCity());
        // A delta of 0 demands the exact value back.
        assertEquals(100.3, frequency.getFrequency(), 0);
        // Latitude was absent from the JSON and comes back null rather than zero.
        assertNull(frequency.getLatitude());
        assertEquals(2, (int) count.getTook());
        assertNull(count.getNow());
    }

    @Test
    public void applicationsAreTheAppInfosAppsAndATapOpensItsStoreLink() throws Exception {
        // The stored AppInfos must list two apps for the count below.
        AppInfos appInfos = appInfos();
        ListView list = show(ApplicationsFragment.newInstance()).getView().findViewById(R.id.applications_list);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping position 1 starts a VIEW intent whose data is that app's URL.
        shadowOf(list).performItemClick(1);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(appInfos.getApps().get(1).getUrl(), store.getDataString());
        assertTrue(store.getDataString().endsWith("/pages/app-news"));
    }

    @Test
    public void webScreensLoadTheirPagesAndLivePlaysTheLiveStream() throws Exception {
        AppInfos appInfos = appInfos();
        WebView marketing = show(MarketingFragment.newInstance()).getView().findViewById(R.id.web_view);
        // The marketing screen loads the redirect URL from the app infos.
        assertEquals(appInfos.getMarketingRedirectUrl(), shadowOf(marketing).getLastLoadedUrl());

        // The editorial screen reads its URL under the key MarketingFragment defines.
        Bundle editorialUrl = new Bundle();
        editorialUrl.putString(MarketingFragment.ARG_URL, appInfos.getEditorialUrl());
        EditorialFragment editorial = EditorialFragment.newInstance();
        editorial.setArguments(editorialUrl);
        WebView editorialView = show(editorial).getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(editorialView).getLastLoadedUrl().endsWith("/pages/editorial"));

        // The live video is fetched and stored before LiveFragment is shown, since the fragment
        // plays the URL stored there.
        LiveVideo live = fetch((api, callback) -> api.getLiveVideo(RuntimeEnvironment.getApplication().getString(R.string.api_licensekey), 2, "1.0", callback));
        BaseApplication.setLiveVideo(live);
        VideoView video = show(LiveFragment.newInstance()).getView().findViewById(R.id.live_video);
        assertEquals(live.getUrlString(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void settingsKeepTheSwitchesAndOpenQualityAndInformationsForAResult() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Tips start off, so the single tap below must turn them on.
        prefs.setTips(false);
        SettingsFragment fragment = show(SettingsFragment.newInstance());
        fragment.getView().findViewById(R.id.settings_tips).performClick();
        fragment.getView().findViewById(R.id.settings_live_notification).performClick();
        assertTrue(prefs.isTips());
        assertTrue(prefs.isLiveNotification());
        // The Facebook switch is not tapped and stays off.
        assertFalse(prefs.isFacebook());

        ShadowActivity host = shadowOf(fragment.getActivity());
        fragment.getView().findViewById(R.id.settings_quality).performClick();
        // Both screens are started for a result, with request codes 23245 for quality and 5744 for
        // informations.
        ShadowActivity.IntentForResult quality = host.getNextStartedActivityForResult();
        assertEquals(SettingsListeningQualityActivity.class.getName(), quality.intent.getComponent().getClassName());
        assertEquals(23245, quality.requestCode);
        fragment.getView().findViewById(R.id.settings_informations).performClick();
        assertEquals(5744, host.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theQualityChosenIsTheStreamTheNextRadioPlays() throws Exception {
        Setup setup = fetch((api, callback) -> api.getSetup(RuntimeEnvironment.getApplication().getString(R.string.api_licensekey), 2, "1.0", callback));
        WebRadios radio = setup.getWebRadioses().get(1);
        // Starting from the default makes the checked row equal DEFAULT_QUALITY, which is
        // therefore a list position.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setQuality(PrefsManager.DEFAULT_QUALITY);
        ActivityController<SettingsListeningQualityActivity> controller = Robolectric.buildActivity(SettingsListeningQualityActivity.class).setup();
        ListView qualities = controller.get().findViewById(R.id.settings_quality_list);
        assertEquals(PrefsManager.DEFAULT_QUALITY, qualities.getCheckedItemPosition());

        // Picking the row at position 2 makes the next radio played use its HD AAC stream URL.
        shadowOf(qualities).performItemClick(2);
        PlayerManager.getInstance().play(radio);
        assertEquals(radio.getUrlHdAac(), PlayerManager.getInstance().getPlayingItem().getUrl());

        // The mini player closes the quality screen with RESULT_OK.
        controller.get().findViewById(R.id.mini_player).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void informationsShowTheLegalPageAndTheMiniPlayerBringsHomeBack() throws Exception {
        AppInfos appInfos = appInfos();
        ActivityController<InformationsActivity> controller = Robolectric.buildActivity(InformationsActivity.class).setup();
        WebView legals = controller.get().findViewById(R.id.informations_webview);
        // The informations screen loads the legals URL from the stored app infos.
        assertEquals(appInfos.getLegals(), shadowOf(legals).getLastLoadedUrl());
        assertTrue(appInfos.getLegals().endsWith("/pages/legals"));

        controller.get().findViewById(R.id.mini_player).performClick();
        // leaving pauses the cast lifecycle only: no receiver is connected, and none is told to pause
        controller.pause().stop().destroy();
        // The RESULT_OK set by the mini player tap is still read after the activity has gone
        // through destroy.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
