/*
 * Coordinates one SDK session: it gathers the listener id and location, loads remote settings,
 * turns stream metadata into ad contexts and appends tracking parameters to stream URLs. The
 * constructor builds the shared LocationState, AdContext, EventTracker and ContextRegistry. The
 * registry's listener forwards each new context and state change to the tracker and posts an event
 * to the callback on the main thread. initialize assigns sdkConfig, which decorateUrl and parts of
 * extractAdContext read, so it has to run first. Son and location setup happen once the settings
 * request returns.
 */
package com.obleno.sdk.session;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.obleno.sdk.AdCache;
import com.obleno.sdk.RequestHandler;
import com.obleno.sdk.SdkEvent;
import com.obleno.sdk.SdkIdentifiers;
import com.obleno.sdk.SdkSettings;
import com.obleno.sdk.SessionConfig;
import com.obleno.sdk.StreamMetadata;
import com.obleno.sdk.ad.AdSession;
import com.obleno.sdk.context.AdContext;
import com.obleno.sdk.context.tracking.ContextRegistry;
import com.obleno.sdk.context.tracking.EventTracker;
import com.obleno.sdk.logging.LogLevel;
import com.obleno.sdk.logging.SonarLog;
import com.obleno.sdk.metrics.MetricsSender;
import com.obleno.sdk.sonar.SonarManager;
import com.obleno.sdk.util.GeoUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

public class SessionManager extends BaseSessionManager {
    /**
     * These are static, so the most recently constructed manager's config sets them for every
     * instance.
     */
    protected static int gpsUpdateInterval;
    protected static int gpsAccuracy;

    private Context context;
    private Application application;
    private LocationProvider locationProvider;

    protected AdContext adContext;
    protected WeakReference<AdContext> adContextRef;

    protected AdCache adCache = null;
    protected SdkEvent.Listener callback = null;
    protected EventTracker tracker;
    protected ContextRegistry contextRegistry;
    protected MetricsSender metricsSender;
    protected AdSession adSession;
    protected SdkIdentifiers.LocationListener locationListener;
    protected LocationState locationState;
    protected SdkSettings sdkConfig;
    protected String pageUrl;
    protected URL url;
    protected String suppliedUrl;
    protected Timer timer;
    protected long lastPingTime;
    protected int pingInterval;
    protected RequestHandler requestHandler = null;
    protected boolean busy = false;
    /**
     * Once an adwData entry has been seen, extractAdContext stops handling the keyed
     * oblenoContext, metadata, duration and insertionType entries for the rest of this manager's
     * life.
     */
    protected boolean adwDataFound;
    protected boolean enabled = true;
    protected boolean sonEnabled;
    protected boolean running;


    CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    InputStream responseStream = null;


    protected SessionManager() {

    }

    protected SessionManager(Application application, SessionConfig config) {

        this.application = application;
        context = application.getApplicationContext();
        // Single, permanent (wrt the life of this instance) LocationState object
        locationState = new LocationState();
        // LOC_NOI stays until a fix arrives (LOC_OK) or location services are found off (LOC_NOE);
        // decorateUrl reports it in suppstatus.
        locationState.locationStatus = "LOC_NOI";
        running = false;

        pageUrl = null;
        url = null;
        suppliedUrl = null;
        timer = null;
        lastPingTime = 0;
        adwDataFound = false;

        // Override local settings with config, if supplied
        SessionConfig cfg = (config != null) ? config : new SessionConfig();
        // A null config falls back to SessionConfig defaults, and these values are copied out of
        // whichever config is used.
        SessionManager.gpsUpdateInterval = cfg.gpsUpdateInterval;
        SessionManager.gpsAccuracy = cfg.gpsAccuracy;
        this.pingInterval = cfg.pingInterval;
        this.sonEnabled = cfg.sonEnabled;

        adContext = new AdContext();

        // Create the event tracker object
        tracker = new EventTracker();

        // Create the registry that receives the stream contexts
        contextRegistry = new ContextRegistry();
        // Both callbacks run on the thread that the registry fires them from; the tracker is
        // updated inline, and only the client callback is moved to the main thread through a
        // Handler.
        contextRegistry.setListener(new ContextRegistry.Listener() {
            @Override
            public void onContext(AdContext adContext) {
                tracker.track(adContext, null);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Both context and state changes send the same empty anonymous
                            // SdkEvent.
                            callback.onEvent(new SdkEvent() {
                            });
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(boolean active) {
                tracker.updateState(active);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEvent(new SdkEvent() {
                            });
                        }
                    });
                }
            }
        });

        metricsSender = new MetricsSender(context);
    }

    /**
     * Mutable state shared by the id lookup, location updates and URL decoration; it is created
     * once per manager and never replaced.
     */
    public static class LocationState {
        /**
         * Atomic because the executor thread may write the id while decorateUrl reads it; the
         * empty start value is treated as "no id" by decorateUrl.
         */
        public AtomicReference<String> listenerId = new AtomicReference<>("");
        public boolean limitAdTracking;
        public String locationStatus;
        /**
         * 0.0 doubles as "no fix": decorateUrl skips the GPS parameters when either coordinate is
         * exactly zero.
         */
        public double latitude = 0.0;
        public double longitude = 0.0;

        public String sessionId;
        public String playerId;

        protected LocationState() {
        }
    }

    /**
     * AdvertisingIdHelper throws on the main thread, so from there the lookup is handed to the SDK
     * executor and this returns before the id is known; decorateUrl calls made before the lookup
     * finishes omit the listener id.
     */
    private final void obtainListenerId() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                SdkIdentifiers.executor.execute(new Runnable() {
                    public void run() {
                        SessionManager.this.locationState.listenerId.set(AdvertisingIdHelper.getListenerId(SessionManager.this.context));
                        SessionManager.this.locationState.limitAdTracking = AdvertisingIdHelper.isAdTrackingLimited(SessionManager.this.context);
                    }
                });
            } catch (Exception e) {
                // Only a failure to submit the task is caught here, such as a rejected execution;
                // exceptions thrown inside the task are not.
                SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "obtainListenerId() exception=" + e.toString());
                return;
            }
        } else {
            // Off the main thread the lookup blocks the caller until the identifier service
            // answers.
            locationState.listenerId.set(AdvertisingIdHelper.getListenerId(context));
            locationState.limitAdTracking = AdvertisingIdHelper.isAdTrackingLimited(context);
        }
    }


    /**
     * Maps the loaded settings onto a SonarManager config. Dynamic upload and polling are on only
     * when their intervals are positive, so an interval of 0 or a negative value disables them.
     */
    private final void configureSon() {
        if (!isSonDisabled()) {
            SonarManager sonarManager = SonarManager.getInstance();
            SonarManager.Config sonarConfig = sonarManager.new Config();
            sonarConfig.predictionEnabled = sdkConfig.isSonarProfileEnabled();
            sonarConfig.dynamicEnabled = sdkConfig.getSonarDynamicUploadInterval() > 0L;
            sonarConfig.pollingEnabled = sdkConfig.getSonarPollingInterval() > 0L;
            sonarConfig.trackingEnabled = sdkConfig.isSonarTrackingEnabled();
            SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "son is enabled, pred is " + sonarConfig.predictionEnabled + ", dyn is " + sonarConfig.dynamicEnabled + ", track is " + sonarConfig.trackingEnabled);

            SonarManager.getInstance().start(context, contextRegistry, sonarConfig);
        } else {
            SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "son is disabled");
        }
    }

    /**
     * Son is configured first, and a LocationProvider is created only when geolocation is enabled
     * in the settings.
     */
    private final void initLocationIfEnabled() {
        configureSon();

        if (SdkSettings.getInstance().isGeolocationEnabled()) {
            locationProvider = new LocationProvider(context, this);
        }
    }

    /**
     * Reached from the settings callback on success and on error alike, so tracker timeouts and
     * son and location setup follow each initialize with whatever settings are loaded at that
     * point.
     */
    private final void initFromConfig() {
        SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK",
                "Init called: gpsAccuracy=" + gpsAccuracy + ", gpsUpdateInterval=" + gpsUpdateInterval
                        + ", pingInterval=" + pingInterval + ", metricsURL=" + sdkConfig.getMetricsUrl());
        tracker.setCompanionRequestTimeout(sdkConfig.getTimeoutCompanionRequest());
        tracker.setFallbackRefreshInterval(sdkConfig.getFallbackRefreshInterval());

        initLocationIfEnabled();
    }


    private boolean isSonDisabled() {
        // Son counts as enabled only when the sonEnabled field is true and the settings report
        // sonar as enabled.
        return !(sonEnabled && sdkConfig.isSonarEnabled());
    }

    /**
     * GPS counts as enabled only with a non-negative gpsUpdateInterval and geolocation switched
     * on; for example, an interval of -1 turns it off even when geolocation is enabled.
     */
    private boolean isGpsDisabled() {
        return !(SessionManager.gpsUpdateInterval >= 0 && sdkConfig.isGeolocationEnabled());
    }

    /**
     * Uses the last known fix instead of waiting for a new one; with location services off it only
     * sets LOC_NOE and keeps any earlier coordinates.
     */
    private void refreshLocation() {
        if (sdkConfig.isGeolocationEnabled()) {
            if (!LocationProvider.isLocationEnabled(context)) {
                locationState.locationStatus = "LOC_NOE";
                return;
            }

            Location location = LocationProvider.getLastKnownLocation(context);
            if (location != null) {
                onLocationUpdated(location);
            }
        }
    }

    /**
     * Takes the current Unix seconds, XORs them with a fixed constant, writes the result as
     * decimal text and Base64-encodes it without line breaks; it returns null only if the UTF-8
     * conversion fails.
     */
    protected static String buildTimestampToken() {
        long secs = (System.currentTimeMillis() / 1000L);
        String base64Str = null;
        try {
            base64Str = Base64.encodeToString(("" + (secs ^ 0xce598f0dL)).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            SonarLog.log(LogLevel.ERRORS, "getBase64XORTimestamp", "error: " + e);

        }
        return base64Str;
    }

    protected static int getGpsUpdateInterval() {
        return gpsUpdateInterval;
    }

    protected static int getGpsAccuracy() {
        return gpsAccuracy;
    }

    /**
     * Synchronized so concurrent updates write the status and both coordinates together; a null
     * location leaves the previous fix in place.
     */
    protected void onLocationUpdated(Location location) {
        synchronized (this) {
            if (location != null) {
                SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK",
                        "Location updated to: "
                                + "PROVIDER = " + location.getProvider() + " "
                                + "LON = " + location.getLongitude() + " "
                                + "LAT = " + location.getLatitude() + " "
                                + "ALT = " + location.getAltitude() + " "
                                + "SPD = " + location.getSpeed() + " "
                                + "BRG = " + location.getBearing() + " "
                                + "ACC = " + location.getAccuracy());
                locationState.locationStatus = "LOC_OK";
                locationState.longitude = location.getLongitude();
                locationState.latitude = location.getLatitude();
                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Inspects one metadata entry, may register an ad context, and returns the same object, whose
     * value is trimmed only in the adwData case. The adwData check runs first on every entry
     * whatever its key.
     */
    protected final StreamMetadata extractAdContext(StreamMetadata message) {
        // lastIndexOf takes the last marker as the start of the payload; for example, the value
        // "title=X adwData=abc" yields "abc" and leaves "title=X " in the message.
        int pos = message.value.lastIndexOf("adwData=");
        if (pos >= 0) {
            adwDataFound = true;
            String adwData = message.value.substring(pos + "adwData=".length(), message.value.length());
            SonarLog.log(LogLevel.INFORMATIONAL, "adwStringData", adwData);
            AdContext streamContext = AdContext.fromAdwData(adwData);
            contextRegistry.addContext(streamContext);
            if (sdkConfig.isInteractiveAdsEnabled()) {
                metricsSender.onAdContext(streamContext);
            }

            // Strip the adwData part from the value
            message.value = message.value.substring(0, pos);
        } else if (!adwDataFound && null != message.key) {
            // The raw value is searched for the marker, but the payload is cut from the
            // URL-decoded text, so a percent-encoded marker such as oblenoContext%3D does not
            // match here.
            pos = message.value.lastIndexOf("oblenoContext=");
            // A decode failure leaves oblenoContextVal null, so nothing is added.
            if (message.key.equalsIgnoreCase("comm") && pos >= 0) {
                String oblenoContextVal = null;
                try {
                    oblenoContextVal = URLDecoder.decode(message.value, "UTF-8");
                    oblenoContextVal = oblenoContextVal.substring(oblenoContextVal.lastIndexOf("oblenoContext=") + "oblenoContext=".length(), oblenoContextVal.length());
                } catch (Exception e) {
                }
                if (null != oblenoContextVal) {
                    AdContext streamContext = AdContext.fromOblenoContext(oblenoContextVal);
                    // comm contexts carry the tracker's current session info and go in through
                    // addCommContext, not addContext.
                    streamContext.setSessionInfo(tracker.getSessionInfo());
                    contextRegistry.addCommContext(streamContext);
                }
            } else if (message.key.equalsIgnoreCase("metadata")) {
                // metadata entries only add a ctx parameter to the pending adContext, which is
                // registered later when an insertionType entry arrives.
                String oblenoContextVal = null;
                if (pos >= 0) {
                    try {
                        oblenoContextVal = URLDecoder.decode(message.value, "UTF-8");
                        // For example, the decoded text "a=1&oblenoContext=xyz;b=2" gives
                        // "xyz;b=2" here and "xyz" after the split below.
                        oblenoContextVal = oblenoContextVal.substring(oblenoContextVal.lastIndexOf("oblenoContext=") + "oblenoContext=".length(), oblenoContextVal.length());
                        // For the common case where the oblenoContext has additional args, aka it is in addition to other metadata
                        oblenoContextVal = oblenoContextVal.split(";")[0].split("&")[0];
                    } catch (Exception e) {
                        SonarLog.log(LogLevel.ERRORS, "KEY_OBLENO_METADATA_KEY exception = ", "" + e);
                    }
                }
                if (null != oblenoContextVal) {
                    adContext.addParameter("ctx=" + oblenoContextVal);
                }
                return message;
            } else if (message.key.equalsIgnoreCase("adw_ad")) {
                // adw_ad entries are ignored
            } else if (message.key.equalsIgnoreCase("durationMilliseconds")) {
                // The duration accumulates on the pending adContext alongside any ctx parameter.
                adContext.addParameter("duration=" + message.value);
                return message;
            } else if (message.key.equalsIgnoreCase("insertionType")) {
                // insertionType closes the pending context: it is stamped with session info,
                // registered, and then cleared for the next ad.
                adContext.setSessionInfo(tracker.getSessionInfo());
                contextRegistry.addContext(adContext);
                adContext.clear();

                return message;
            }
        }

        return message;
    }

    protected final String decorateUrl(String inputUrl) {
        if (!inputUrl.contains("?")) {
            inputUrl += "?";
        }
        if (!inputUrl.endsWith("?")) {
            inputUrl += "&";
        }

        String decoratedUrl = null;
        try {
            decoratedUrl = inputUrl;
            // Each parameter is written with a trailing "&" so the next one can be appended
            // directly; the last one is trimmed after the try block.
            decoratedUrl += "aw_0_1st.version=" + URLEncoder.encode(SdkIdentifiers.getVersion(), "UTF-8") + "&";
            decoratedUrl += "version=" + URLEncoder.encode(SdkIdentifiers.getVersion(), "UTF-8") + "&";
            decoratedUrl += "repkey=" + URLEncoder.encode(SdkIdentifiers.getRepKey(), "UTF-8") + "&";
            // ts is Unix time in seconds; for example, 1700000000123 ms becomes 1700000000.
            decoratedUrl += "ts=" + URLEncoder.encode(System.currentTimeMillis() / 1000L + "", "UTF-8") + "&";
            decoratedUrl += "playerId=" + URLEncoder.encode(locationState.playerId, "UTF-8") + "&";
            if (locationState.listenerId != null && !TextUtils.isEmpty(locationState.listenerId.get())) {
                decoratedUrl += "aw_0_awz.listenerid=" + URLEncoder.encode(locationState.listenerId.get(), "UTF-8") + "&";
            }

            if (!isGpsDisabled()) {
                // Refreshes from the last known fix just before the coordinates are read.
                refreshLocation();
                if (locationState.latitude != 0.0 && locationState.longitude != 0.0) {
                    // Both coordinates are formatted with the decimal count taken from the
                    // settings.
                    int geolocationDecimals = SdkSettings.getInstance().getGpsDecimalNumbers();
                    decoratedUrl += "aw_0_1st.gpslat=" + URLEncoder.encode(GeoUtils.formatCoordinate(locationState.latitude, geolocationDecimals), "UTF-8") + "&";
                    decoratedUrl += "aw_0_1st.gpslong=" + URLEncoder.encode(GeoUtils.formatCoordinate(locationState.longitude, geolocationDecimals), "UTF-8") + "&";
                } else {
                    SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "GPS location unknown, skipping parameters");
                }
            }
            if (tracker.isCompanionAdsEnabled()) decoratedUrl += "companionAds=true&";

            // SON_NOI when son is disabled, SON_NOA when it is enabled but SonarManager returns
            // null, and SON_OK when SonarManager returns a URL, which then replaces the one built
            // so far.
            String sonStatus = "SON_NOI";
            if (!isSonDisabled()) {
                sonStatus = "SON_NOA";

                String son = SonarManager.getInstance().decorateUrl(decoratedUrl);
                if (son != null) {
                    sonStatus = "SON_OK";
                    decoratedUrl = son;
                }
            }
            // This reads the SdkSettings singleton, the same object that initialize stored in
            // sdkConfig.
            if (SdkSettings.getInstance().isInteractiveAdsEnabled()) {
                String merged = metricsSender.decorateUrl(decoratedUrl);
                if (merged != null) {
                    decoratedUrl = merged;
                }
            }
            // The two statuses are joined with a dash, for example LOC_OK-SON_NOA when a fix
            // exists but son added nothing.
            decoratedUrl += "suppstatus=" + URLEncoder.encode(locationState.locationStatus, "UTF-8")
                    + "-" + URLEncoder.encode(sonStatus, "UTF-8") + "&";
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch is not expected to run.
            throw new AssertionError("UTF-8 not supported");
        }

        // Drop the trailing '&'
        if (decoratedUrl.charAt(decoratedUrl.length() - 1) == '&') {
            decoratedUrl = decoratedUrl.substring(0, decoratedUrl.length() - 1);
        }

        // The final URL is handed to SonarManager only when son is enabled and self-declared sonar
        // is on.
        if (!isSonDisabled() && sdkConfig.isSonarSelfDeclaredEnabled()) {
            SonarManager.getInstance().setLastUrl(decoratedUrl);
        }

        SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "decorateURL: " + decoratedUrl);
        return decoratedUrl;
    }

    /**
     * Starts the id lookup before the settings request so the two can overlap. The remote settings
     * are requested under the session id, and initFromConfig runs from either callback, so setup
     * still happens when the request fails.
     */
    protected final void initialize() {
        // Obtain the listener id on a background thread if called from the main (ui) thread. Otherwise, do it from
        // the current thread that's being used to initialize.
        obtainListenerId();

        SdkSettings.getInstance().loadFromPreferences(context);

        sdkConfig = SdkSettings.getInstance();
        sdkConfig.requestZc(locationState.sessionId + ".xml", new SdkSettings.Callback2() {
            @Override
            public void onSuccess() {
                SessionManager.this.initFromConfig();
            }

            @Override
            public void onError(Exception e) {
                SessionManager.this.initFromConfig();
            }
        });
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so the reference is cleared after
     * cancelling.
     */
    protected final void shutdown() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tracker.stop();
        contextRegistry.clear();
    }

    /**
     * Needs ForegroundTracker.register to have run, since getInstance returns null before that.
     */
    protected boolean isAppInForeground() {
        return ForegroundTracker.getInstance().isResumed();
    }
}
