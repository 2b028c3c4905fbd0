/*
 * Holds process-wide state as static fields, and sets up libraries and the shared Otto bus when
 * the process starts. Setup, app-info, radio, mixtape, mood and live-video data arrive through
 * static setters and are read back through static getters, and some setters post a bus event so
 * subscribers re-read the state. onCreate must run before any code calls getContext or
 * getEventBus, or before any setter that posts to the bus, because both the context and the bus
 * are null until then. setLiveVideo turns the live video's date strings into exact alarms that
 * broadcast to LiveReceiver.
 */
package fr.synonia.nrj;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.obleno.sdk.d_2;
import com.obleno.sdk.e_2;
import com.obleno.sdk.g_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import fr.synonia.nrj.ads.AdPosition;
import fr.synonia.nrj.analytics.EventTracker;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Genre;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.Mixtapes;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.models.Questionnaire;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MixtapesEvent;
import fr.synonia.nrj.models.events.MoodsEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.DateFormats;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.LiveReceiver;
import fr.synonia.nrj.services.player.MetadatasService;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import redshift.service.CamHandlerService;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends Application {

    private static final String TAG = BaseApplication.class.getSimpleName();
    private static boolean sAdsEnabled;
    /**
     * Keyed by mixtape URL; OnDownloadFinishEvent removes the entry when a DownloadFinishEvent for
     * that URL is posted.
     */
    private static HashMap<String, AsyncTask> sRunningDownloads = new HashMap<>();
    private static int sMainColor, sSelectedTab = 0;
    /**
     * Only sCamConfig gets an initial value ("ERROR"); the URL fields stay null until applySetup
     * or their setters run.
     */
    private static String sApiBaseUrl, sSongPicsUrl, sPlayerPics, sPlayerApi, sNewsApi,
            sCamConfig = "ERROR";
    public static String sAdvertisingId;
    private static Bus sEventBus;
    private static int sPendingCount = 0;
    private static Questionnaire sQuestionnaire;
    private static Context sAppContext;
    /**
     * Both stay -1 until setDistance or setProgress is called.
     */
    private static double sDistance = -1, sProgress = -1;
    private static String sGenreId;
    private static AppInfos sAppInfos;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws.
     */
    public static List<String> sRequiredPermissions = Arrays.asList("publish_actions");
    private static WebRadios sCurrentWebRadio;
    private static Mixtapes sMixtapes;
    private static Mood sMood;
    private static ArrayList<Mood> sMoods;
    private static Setup sSetup;
    private static boolean sAppStarted;
    public static boolean sPlayerReady = false;
    /**
     * LinkedHashMap keeps insertion order, so getWebRadioList returns radios in the order
     * setWebRadios received them.
     */
    private static LinkedHashMap<Integer, WebRadios> sWebRadiosById = new LinkedHashMap<>();
    private static LiveVideo sLiveVideo;

    /**
     * Request codes 123, 124 and 125 keep the promo, start and end alarms as separate
     * PendingIntents. Calling again with the same code replaces that alarm. A null or empty date
     * schedules nothing and leaves any earlier alarm of that kind in place.
     */
    private static void scheduleLiveStart() throws ParseException {
        if (sLiveVideo != null && sLiveVideo.getStartDateString() != null && sLiveVideo.getStartDateString().length() > 0)
            scheduleAlarm(124, DateFormats.DATE_FORMAT.parse(sLiveVideo.getStartDateString()));
    }

    private static void scheduleLiveEnd() throws ParseException {
        if (sLiveVideo != null && sLiveVideo.getEndDateString() != null && sLiveVideo.getEndDateString().length() > 0)
            scheduleAlarm(125, DateFormats.DATE_FORMAT.parse(sLiveVideo.getEndDateString()));
    }

    public static WebRadios getWebRadioById(int id) {
        // Unknown ids give null.
        if (sWebRadiosById.containsKey(id)) return sWebRadiosById.get(id);
        else return null;
    }

    /**
     * Clears only the genre, questionnaire, app infos, current radio and player-ready flag. Setup,
     * radios, mixtapes, moods and the live video survive.
     */
    public static void reset() {
        sGenreId = null;
        sQuestionnaire = null;
        sAppInfos = null;
        sCurrentWebRadio = null;
        sPlayerReady = false;
        EventTracker.reset();
    }

    public static void setDistance(double distance) {
        BaseApplication.sDistance = distance;
    }

    private static void scheduleAlarm(int alarmId, Date startDate) {
        AlarmManager am = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = createAlarmIntent(alarmId);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // From KitKat, set() may be deferred and batched, so setExact is used there for an exact
        // wake-up time. A time already past makes the alarm fire right away.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    public static void setAppInfos(AppInfos appInfos) {
        sAppInfos = appInfos;
        // The capping is saved to prefs only when a marketing menu exists; passing null clears the
        // infos and leaves prefs untouched.
        if (sAppInfos != null && sAppInfos.hasMarketingMenu())
            PrefsManager.getInstance(sAppContext).setMarketingCapping(sAppInfos.getMarketingCapping());
    }

    public static void setLiveVideo(LiveVideo liveVideo) {
        sLiveVideo = liveVideo;
        // The promo alarm is scheduled first, so a ParseException on its date also skips the start
        // and end alarms. The error is logged to Crashlytics rather than thrown.
        try {
            schedulePromoStart();
            scheduleLiveStart();
            scheduleLiveEnd();
        } catch (ParseException e) {
            Crashlytics.logException(e);
        }
    }

    public static void setMixtapes(Mixtapes mixtapes) {
        BaseApplication.sMixtapes = mixtapes;
        // The event has no payload; subscribers read getMixtapes() themselves.
        getEventBus().post(new MixtapesEvent());
    }

    public static void setMood(Mood mood) {
        BaseApplication.sMood = mood;
        // setMood and setMoods post the same MoodsEvent, so a subscriber cannot tell which of the
        // two changed.
        getEventBus().post(new MoodsEvent());
    }

    public static void setMoods(ArrayList<Mood> moods) {
        BaseApplication.sMoods = moods;
        getEventBus().post(new MoodsEvent());
    }

    public static void setQuestionnaire(Questionnaire questionnaire) {
        sQuestionnaire = questionnaire;
    }

    public static void applySetup(Setup setup) {
        // A null setup is ignored, and the previous setup and URLs stay.
        if (setup == null)
            return;

        sSetup = setup;
        setAdsEnabled(setup.getRepeatPremium());
        // The API base URL is built from the setup's radio-pics value, with the segment from
        // setApiBaseUrl added.
        setApiBaseUrl(setup.getRadioPics());
        setSongPicsUrl(setup.getSongPics());
        setPlayerPics(setup.getPlayerPics());
        setPlayerApi(setup.getPlayerApi());
        setNewsApi(setup.getNewsApi());
    }

    public static void setCurrentWebRadio(WebRadios currentWebRadio) {
        sCurrentWebRadio = currentWebRadio;
    }

    public static void setApiBaseUrl(String apiBaseUrl) {
        // No slash is inserted, so the argument must end with "/". For example, "base/" becomes
        // "base/mobile_1/".
        BaseApplication.sApiBaseUrl = apiBaseUrl + "mobile_1/";
    }

    public static void setWebRadios(LinkedHashMap<Integer, WebRadios> radiosMap) {
        // Fills the existing map in place, so a map already returned by getWebRadios sees the new
        // radios. Clearing first drops radios that are missing from the new map.
        BaseApplication.sWebRadiosById.clear();
        BaseApplication.sWebRadiosById.putAll(radiosMap);
    }

    public static void setPlayerReady(boolean playerReady) {
        sPlayerReady = playerReady;
    }

    public static Mixtape getMixtapeForRadio(WebRadios webRadio) {
        Mixtape mixtape = null;

        // Returns the first mixtape whose radio id matches, or null when there are no mixtapes or
        // no match.
        if (sMixtapes != null && sMixtapes.getMixtapes() != null && sMixtapes.getMixtapes().size() > 0) {
            for (Mixtape cMixtape : sMixtapes.getMixtapes()) {
                if (cMixtape.getRadioId() == webRadio.getRadioId()) {
                    mixtape = cMixtape;
                    break;
                }
            }
        }

        return mixtape;
    }

    public static String buildApiUrl(String url) {
        // Only spaces are escaped. For example, "search?q=a b" becomes the base URL followed by
        // "search?q=a%20b".
        return String.format(Locale.getDefault(), "%s%s", sApiBaseUrl, url.replace(" ", "%20"));
    }

    public static LinkedHashMap<Integer, WebRadios> getWebRadios() {
        // Returns the shared map itself, so changes made by a caller alter app-wide state.
        return sWebRadiosById;
    }

    public static void setProgress(double progress) {
        BaseApplication.sProgress = progress;
    }

    public static void setMainColor(int color) {
        // An event is posted only on a real change, so setting the same color twice posts once.
        if (sMainColor != color) {
            sMainColor = color;
            getEventBus().post(new MainColorChangeEvent(color));
        }
    }

    public static void setAdsEnabled(boolean adsEnabled) {
        BaseApplication.sAdsEnabled = adsEnabled;
    }

    public static ArrayList<WebRadios> getWebRadioList() {
        // Builds a new list on each call, so callers can modify it without touching the map.
        ArrayList<WebRadios> webRadios = new ArrayList<>();

        for (Map.Entry<Integer, WebRadios> entry : sWebRadiosById.entrySet()) {
            webRadios.add(entry.getValue());
        }

        return webRadios;
    }

    public static void setSelectedTab(int selectedTab) {
        sSelectedTab = selectedTab;
    }

    public static void setSongPicsUrl(String songPicsUrl) {
        sSongPicsUrl = songPicsUrl;
    }

    private static PendingIntent createAlarmIntent(int alarmId) {
        Intent alarmIntent = new Intent(BaseApplication.getContext(), LiveReceiver.class);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this request code and replaces
        // its extras with this intent's extras.
        alarmIntent.putExtra("REFRESH", true);

        return PendingIntent.getBroadcast(BaseApplication.getContext(), alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static WebRadios getDefaultWebRadio() {
        // Null until setWebRadios has loaded the radio whose id is set in resources.
        return sWebRadiosById.get(BaseApplication.getContext().getResources().getInteger(R.integer.radio_default_id));
    }

    public static String buildSongPicUrl(String cover) {
        // A null cover gives "", not a URL.
        if (cover == null)
            return "";
        // Adds a "600x/" segment before the file name. For example, "a b.jpg" becomes the
        // song-pics URL followed by "600x/a%20b.jpg".
        return String.format(Locale.getDefault(), "%s600x/%s", sSongPicsUrl, cover.replace(" ", "%20"));
    }

    public static Context getContext() {
        return sAppContext;
    }

    public static void setPlayerPics(String playerPics) {
        sPlayerPics = playerPics;
    }

    public static String getApiBaseUrl() {
        return sApiBaseUrl;
    }

    public static void setPlayerApi(String playerApi) {
        sPlayerApi = playerApi;
    }

    public static int getMainColor() {
        return sMainColor;
    }

    public static void setNewsApi(String newsApi) {
        sNewsApi = newsApi;
    }

    public static Bus getEventBus() {
        return sEventBus;
    }

    public static boolean hasPublishPermission() {
        // All three must hold: a current access token, the publish_actions permission on that
        // token, and the Facebook flag in prefs.
        if (AccessToken.getCurrentAccessToken() != null &&
                AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions") &&
                PrefsManager.getInstance(getContext()).isFacebook()) {

            return true;
        } else {
            return false;
        }
    }

    public static String getGenreId() {
        return sGenreId;
    }

    public static Questionnaire getQuestionnaire() {
        return sQuestionnaire;
    }

    public static double getDistance() {
        return sDistance;
    }

    public static double getProgress() {
        return sProgress;
    }

    public static String getGenreName() {
        // Returns "" when there are no app infos, no genre id, or no genre with that id. The first
        // genre with a matching id wins.
        String name = "";
        if (getAppInfos() != null) {
            if (sGenreId != null && sGenreId.length() > 0) {
                for (Genre genre : getAppInfos().getGenres()) {
                    if (genre.getId().equals(sGenreId)) {
                        name = genre.getName();
                        break;
                    }
                }
            }
        }

        return name;
    }

    public static AppInfos getAppInfos() {
        return sAppInfos;
    }

    public static int getSelectedTab() {
        return sSelectedTab;
    }

    public static int getPendingCount() {
        return sPendingCount;
    }

    public static boolean isAppStarted() {
        return sAppStarted;
    }

    public static int getDefaultColor() {
        // Same color resource that onCreate uses for the initial main color.
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.nrj_yellow_primary);
    }

    public static WebRadios getCurrentWebRadio() {
        return sCurrentWebRadio;
    }

    public static LiveVideo getLiveVideo() {
        return sLiveVideo;
    }

    public static boolean isAdsEnabled() {
        return sAdsEnabled;
    }

    public static Mixtapes getMixtapes() {
        return sMixtapes;
    }

    public static Setup getSetup() {
        return sSetup;
    }

    /**
     * The launcher shortcuts the app has published, or null where Android has none (before 7.1).
     */
    public static List<ShortcutInfo> getShortcutRadios() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1)
            return null;
        return getContext().getSystemService(ShortcutManager.class).getDynamicShortcuts();
    }

    public static Mood getMood() {
        return sMood;
    }

    public static HashMap<String, AsyncTask> getRunningDownloads() {
        // The live shared map: entries callers add stay until a DownloadFinishEvent removes them.
        return sRunningDownloads;
    }

    private static void schedulePromoStart() throws ParseException {
        if (sLiveVideo != null && sLiveVideo.getPromoStartDateString() != null && sLiveVideo.getPromoStartDateString().length() > 0)
            scheduleAlarm(123, DateFormats.DATE_FORMAT.parse(sLiveVideo.getPromoStartDateString()));
    }

    @Subscribe
    public void OnDownloadFinishEvent(DownloadFinishEvent event) {
        // Removing a URL that is not in the map does nothing.
        sRunningDownloads.remove(event.getMixtapeUrl());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // The context and bus are set before any later init step that may call getContext or post
        // events.
        sAppContext = getApplicationContext();
        // ThreadEnforcer.ANY allows posting from any thread; Otto runs handlers on the posting
        // thread.
        sEventBus = new Bus(ThreadEnforcer.ANY);
        // Otto scans the runtime class of this object for @Subscribe methods.
        sEventBus.register(this);

        FacebookSdk.sdkInitialize(this);

        d_2.a(com.obleno.sdk.f.b_2.DEVELOPER_ERRORS);
        d_2.a(com.obleno.sdk.f.b_2.INFORMATIONAL);
        d_2.a(com.obleno.sdk.f.b_2.ERRORS);
        d_2.a(com.obleno.sdk.f.b_2.NETWORK_REQUESTS);
        d_2.a(
                this,
                getString(R.string.obleno_acct_id),
                getString(R.string.obleno_zone_id),
                g_2.a(getString(R.string.obleno_env_id)),
                new e_2()
        );

        com.obleno.sdk.companionView.b_2 config = new com.obleno.sdk.companionView.b_2();
        config.a = getString(R.string.obleno_mopub_pub_id);
        config.c = true;
        d_2.a(config);

        // Roboto Regular from assets becomes the default font, and layouts can override it through
        // the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        PlayerManager.getInstance().register(getApplicationContext());
        MetadatasService.init(this);

        Tracker.init(this);

        // Set directly rather than through setMainColor, so no MainColorChangeEvent is posted at
        // startup.
        sMainColor = ContextCompat.getColor(this, R.color.nrj_yellow_primary);

        CastManager.getInstance().init(getContext(), getString(R.string.cc_app_id));

        // Marked as started before ad positions, the cam config, event tracking and the
        // advertising-id task are set up.
        sAppStarted = true;

        AdPosition.getInstance().init();

        // The value is replaced only while it still holds its initial "ERROR" string.
        if (CamHandlerService.a(this) != null && sCamConfig.equalsIgnoreCase("ERROR"))
            sCamConfig = CamHandlerService.a(getContext()).b();

        EventTracker.init(getApplicationContext());

        // The fetch runs off the main thread because AdvertisingIdClient blocks and rejects calls
        // made on it. sAdvertisingId stays null until onPostExecute runs.
        new AdvertisingIdTask().execute();
    }

    @Override
    public void onTerminate() {
        sEventBus.unregister(this);
        super.onTerminate();
    }

    /**
     * Being static, the task holds no reference to the application instance, and it reads the
     * context through getContext.
     */
    static class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

        /**
         * Returns null if Play services are missing or repairable, on an IO error, or if reading
         * the id throws a NullPointerException.
         */
        protected String fetchAdvertisingId(Void... params) {

            AdvertisingIdClient.Info adInfo = null;

            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.getContext());
            } catch (GooglePlayServicesNotAvailableException |
                    GooglePlayServicesRepairableException
                    | IOException e) {
                e.printStackTrace();
            }

            String advertisingId = null;
            if (adInfo != null) {

                try {
                    advertisingId = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }

            }
            return advertisingId;
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchAdvertisingId(params);
        }

        protected void saveAdvertisingId(String advertisingId) {
            Log.e("onPostExecute", "onPostExecute" + advertisingId);
            // A null result leaves any earlier sAdvertisingId unchanged.
            if (advertisingId != null)
                sAdvertisingId = advertisingId;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            saveAdvertisingId(advertisingId);
        }
    }
}
