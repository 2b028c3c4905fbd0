/*
 * Collects device, app and network details at construction, loads a stored XML configuration into
 * an in-memory settings map, and installs a process-wide crash handler that writes to the app's
 * files directory. Five seconds later, run() fires on the main looper and starts a background
 * thread that sends an encrypted OPEN request. Its XML body bundles unclosed sessions, events,
 * navigation pages and push requests queued in files, and those files are deleted once the server
 * answers. shutdown() sends CLOSE on another thread; when the reply lacks an action carrying the
 * session id, that session is queued for the next OPEN. Settings are accessed through methods
 * synchronized on this instance, the same monitor openSession notifies after every OPEN attempt.
 */
package redshift.crossapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import redshift.crossapp.model.CamEvent;
import redshift.crossapp.model.FileAttachment;
import redshift.crossapp.model.NavPage;
import redshift.crossapp.model.PendingEvent;
import redshift.crossapp.model.PushNotification;
import redshift.crossapp.model.PushRequest;
import redshift.crossapp.model.UnclosedSession;
import redshift.service.CamHandlerService;

/**
 * Also serves as the Runnable posted to the main handler, so run() is the delayed entry point that
 * opens the session.
 */
public class CrossAppManager implements Runnable
{
    private int appId;
    private String apiKey;
    /**
     * A random hex string exactly as long as apiKey, created once per instance; it is sent in
     * clear as the iv form field and also embedded in attachment separators.
     */
    private String initVector;

    private String packageName;
    private String phoneId;
    private String osName;
    private String osVersion;
    private String manufacturer;
    private String deviceName;
    private int screenWidth;
    private int screenHeight;
    private String networkType;

    private String locale;
    private String language;
    private String appVersion;
    private String pushToken;

    private long lastLaunch;
    private boolean firstLaunch;
    public static long retentionMillis = 432000;

    /**
     * The empty string means no open session: openSession returns early when it is non-empty and
     * closeSession does nothing when it is empty.
     */
    private String sessionId = "";

    private Context appContext;
    private static final String TAG = CrossAppManager.class.getName();
    public static String serverUrl = "http://api.example/api.ashx";
	/**
	 * Queue and crash files are addressed by joining getFilesDir() with these names, so files
	 * written by an earlier process are found again only under the exact same names.
	 */
	private static String exceptionsFileName = "resdhift.cam.exceptions";
    private static String eventsFileName = "resdhift.cam.events";
    private static String pushRequestFileName = "resdhift.cam.pushrequestid";
    private static String unclosedSessionsFileName = "resdhift.cam.sessions.unclosed";
    private static String navPagesFileName = "resdhift.cam.nav.pages";

    /**
     * trimCache counts and deletes only files whose names start with this prefix, and persisted
     * attachments are reloaded from prefix plus attachment file name.
     */
    private static String requestFilePrefix = "resdhift.cam.WR";
    private static String protocolVersion = "2.0";
    private static String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared formatter for config and notification dates, using the device's default locale and
     * time zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
    /**
     * Size limit in bytes (1 MiB) that trimCache enforces over the prefixed request files.
     */
    private static long maxCacheSize = 1048576;
    private static long smallFileSize = 10240;
    private static long delaySeconds = 15;
    /**
     * Captures one name="value" pair per match, group 1 the name and group 2 the value; the lazy
     * groups keep pairs apart, so ` status="success" code="1"` yields (status, success) and then
     * (code, 1).
     */
    private static Pattern attributePattern = Pattern.compile("\\s?(.*?)=\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    private String configXml;
    /**
     * Sent as the newConf field with every session and event request.
     */
    private String configVersion = "3";

    /**
     * Replaced as a whole by setConfig, so values added with putSetting last only until the next
     * configuration is applied.
     */
    private HashMap<String, String> settings = new HashMap<String, String>();
    /**
     * Memoizes getStringArray results per key and is cleared whenever settings is replaced, so
     * arrays parsed from an older configuration are not returned.
     */
    private HashMap<String, String[]> arrayCache = new HashMap<String, String[]>();
    /**
     * When non-null, its pages go into the CLOSE body and are saved to the navigation pages file
     * if CLOSE is not acknowledged.
     */
    private NavPage navPageTracker;

    /**
     * Its file path is also read by buildRequestXml for crash events and by closeSession, which
     * deletes the file after a successful CLOSE.
     */
    private CrashHandler crashHandler = null;

    /**
     * Bound to the main looper; it delays the OPEN by five seconds, and openSession and shutdown
     * use it to cancel that pending post.
     */
    private Handler mainHandler;
    
    /**
     * Throws when idApp is negative or KEY is null or empty, because randomIv returns null for an
     * empty key. Other failures while gathering device data, apart from SecurityException, are
     * only printed. In that case the postDelayed call at the end of the try block is skipped, so
     * no OPEN is scheduled, yet the crash handler is still installed.
     */
    @SuppressLint("NewApi")
	public CrossAppManager(int idApp, String KEY, Context appContext) throws Exception
    {
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Only the application context is kept, but the Activity check below uses the constructor
        // parameter, which shadows this field.
        this.appContext = appContext.getApplicationContext();

        this.apiKey = KEY;
        this.initVector = randomIv(this.apiKey);

        if (idApp < 0 || this.apiKey == null || this.initVector == null) {
            throw new Exception("Champs obligatoires non fournit: idApp et/ou KEY");
        }

        // The bare language code selects the localized stored configuration and is sent as the
        // application lang attribute.
        this.language = Locale.getDefault().getLanguage();

        // setConfig ignores null, so when no stored configuration exists the settings map stays
        // empty until the server sends one.
        String xmlConfig = ConfigStore.loadConfig("config.xml", this.language, this.appContext);
        setConfig(xmlConfig);

        try
        {
            TelephonyManager telMgr = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);

            ConnectivityManager connManag = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Device ID
            String deviceId = getDeviceId(this.appContext);
            // Network Type
            String networkType;
            // With no active network getActiveNetworkInfo() returns null; the resulting
            // NullPointerException is caught and the type becomes "unknown".
            try {
                if (connManag.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = "cellular";
                } else {
                    networkType = "wifi";
                }
            } catch (Exception e) {networkType = "unknown";}
            // Cellular connections are reported by their numeric subtype as a string instead of
            // "cellular"; buildRequestXml puts any value other than "wifi", including "unknown",
            // in the androidnetwork attribute.
            if (networkType.equals("cellular")) {
                networkType = "" + connManag.getActiveNetworkInfo().getSubtype();
            }
            // Package info
            PackageManager pm = this.appContext.getPackageManager();
            this.packageName = this.appContext.getPackageName();
            // A missing package throws NameNotFoundException, which the generic catch below
            // prints.
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);

            this.appId = idApp;
            this.phoneId = deviceId;
            this.osName = "Android";
            this.osVersion = android.os.Build.VERSION.RELEASE;
            this.networkType = networkType;
            // Built as language-country, for example "fr-FR"; a locale without a country gives
            // "fr-".
            this.locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            this.appVersion = pInfo.versionName;

            this.manufacturer = android.os.Build.MANUFACTURER;
            this.deviceName = android.os.Build.MODEL + " (" + android.os.Build.DEVICE + ")";
            try {
                // Screen size is read only when the caller passed an Activity; any other Context
                // throws ClassCastException and leaves both sizes 0, which buildRequestXml then
                // omits.
                Display display =  ((Activity)appContext).getWindowManager().getDefaultDisplay();
                this.screenWidth = display.getWidth();
                this.screenHeight = display.getHeight();
            }
            catch (ClassCastException ex)
            {
                this.screenWidth = this.screenHeight = 0;
            }

            // The same private preferences file also holds last_launch, last_notif and lastpush,
            // which openSession and savePushRequest update.
            SharedPreferences prefs = this.appContext.getSharedPreferences("redshift_cam_tokens_pref", Context.MODE_PRIVATE);
            // Absent keys mean a first launch and lastLaunch 0, in which case OPEN sends first="1"
            // and no time attribute.
            this.firstLaunch = prefs.getBoolean("first_launch", true);
            this.lastLaunch = prefs.getLong("last_launch", 0);
            // Push token
            try {
                // A failure is only logged; pushToken then stays null and OPEN carries no push
                // registration block.
                this.pushToken = GCMRegistrar.getRegistrationId(appContext);
            } catch (Exception ex) {
                Log.d("", ex + "");
            }

            //Gestion de la date de la dernière notification reçu
            String dateNotif = prefs.getString("last_notif", null);
            // Restores the last notification date into settings so the next OPEN reports it as
            // last_notification.
            if (dateNotif != null)
                setNotificationDate(dateNotif);

            if (idApp < 0 || this.phoneId == null || this.osName == null) {
                throw new Exception("Element obligatoire non assigne: idApp, idPhone et/ou osName");
            }

            // run() executes on the main thread after 5000 ms and hands the network call to a new
            // thread.
            this.mainHandler.postDelayed(this, 5000);
        }
        catch (SecurityException ex)
        {
            // A missing permission is rethrown to the caller instead of being swallowed like the
            // other failures.
            throw ex;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The crash file sits next to the other queue files; buildRequestXml reads it and
        // closeSession deletes it.
        this.crashHandler = new CrashHandler(this, this.appContext.getFilesDir() + "/" + exceptionsFileName);
        // Replaces the default uncaught exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);

        // Any value for requests_on_start, even an empty one, triggers a cache trim on a separate
        // thread.
        if (this.getSetting("requests_on_start", null) != null)
        {
            new Thread(new Runnable() {
                public void run() {
                    trimCache();
                }
            }).start();
        }
    }

    /**
     * Returns "" immediately when a session is already open. Otherwise it returns the decrypted
     * reply, or the raw reply when it begins with "Exception", and notifies the monitor on either
     * outcome.
     */
    private String openSession(FileAttachment[] attachments, CamEvent[] customEvents) {
        // Removes the pending delayed post so a direct call and the scheduled run() do not both
        // open a session.
        this.mainHandler.removeCallbacks(this);
        if (!this.getSessionId().equals("")) {
            return "";
        }
        // Form fields: id, the package name as mid, the plain IV, the XML encrypted with key and
        // IV, and the config version.
        String request = "id=" + this.appId + "&mid=" + this.packageName + "&iv=" + this.initVector + "&data=" + ApiClient.encrypt(this.buildRequestXml("OPEN", attachments, customEvents), this.apiKey, this.initVector) + "&newConf=" + this.configVersion;
        String serverReponse = ApiClient.executeRequest(serverUrl, "POST", request);
        String xmlResponse = serverReponse;
        // ApiClient reports transport failures as text starting with "Exception"; that text is
        // returned without decryption and nothing is cleared.
        if (!serverReponse.startsWith("Exception")) {
            xmlResponse = ApiClient.decrypt(serverReponse, this.apiKey, this.initVector);
            if (xmlResponse != "ERROR") {
                SharedPreferences prefs = this.appContext.getSharedPreferences("redshift_cam_tokens_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // first_launch is cleared only after the server answered, so a failed OPEN still
                // sends first="1" next time.
                if (this.firstLaunch) {
                    editor.putBoolean("first_launch", false);
                }
                // The next OPEN sends the elapsed seconds; a launch 90000 ms earlier yields
                // time="90".
                editor.putLong("last_launch", new Date().getTime());
                this.sessionId = ConfigStore.getValue("sessionID", xmlResponse);
                synchronized (this) {
                    this.notify();
                }
                // These queued files were just included in the OPEN body, so deleting them
                // prevents resending; the crash file is kept until CLOSE succeeds.
                if (new File(this.appContext.getFilesDir() + "/" + unclosedSessionsFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + unclosedSessionsFileName).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + eventsFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + eventsFileName).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + navPagesFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + navPagesFileName).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + pushRequestFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + pushRequestFileName).delete();
                }
                // The notification date is recorded even when no handler service instance exists
                // to receive the parsed notifications.
                if (xmlResponse.contains("<notification ")) {
                    List<PushNotification> notifs = this.parseNotifications(xmlResponse);
                    if (CamHandlerService.getInstance() != null)
                    {
                        for (PushNotification notif : notifs) {
                            CamHandlerService.getInstance().handleNotification(notif);
                        }
                    }
                    this.putSetting("date_notif", CrossAppManager.dateFormat.format(new Date()));
                    editor.putString("last_notif", CrossAppManager.dateFormat.format(new Date()));
                }
                if (xmlResponse.contains("<config ")) {
                    // The cut runs from "<config " to the end of "</config>", whose length is 9;
                    // with no closing tag, indexOf returns -1 and only the first 8 characters are
                    // kept.
                    String configPart = xmlResponse.substring(xmlResponse.indexOf("<config "));
                    String configBlock = configPart.substring(0, configPart.indexOf("</config>") + 9);
                    setConfig(configBlock);
                    // Saved so the constructor loads the same configuration on the next start.
                    ConfigStore.saveConfig("config.xml", configBlock, this.appContext);
                    if (CamHandlerService.getInstance() != null) {
                        CamHandlerService.getInstance().handleConfig(this.configXml);
                    }
                }
                // Writes first_launch, last_launch and last_notif together.
                editor.commit();
                // Stored only in memory, so the next setConfig call drops it.
                this.putSetting("current_ip", ConfigStore.getValue("clientIP", xmlResponse));
            }
        }
        // Notified again on every path, failures included, so a thread waiting on this instance
        // always resumes.
        synchronized (this) {
            this.notify();
        }
        return xmlResponse;
    }
    
    public static String getDeviceId(Context context){
    	return DeviceInfo.getDeviceId(context);
    }

    /**
     * Does nothing without an open session. It sends CLOSE with crash events, queued events, push
     * requests and navigation pages, then trims the request file cache.
     */
    private void closeSession()
    {
        if (!this.getSessionId().equals(""))
        {
            String request = "id=" + this.appId + "&mid=" + this.packageName + "&iv=" + this.initVector + "&data=" + ApiClient.encrypt(this.buildRequestXml("CLOSE", null, null), this.apiKey, this.initVector) + "&newConf=" + this.configVersion;
            String serverResponse = ApiClient.executeRequest(serverUrl, "POST", request);
            String xmlResponse = serverResponse;
            if (!serverResponse.startsWith("Exception")) {
                xmlResponse = ApiClient.decrypt(serverResponse, this.apiKey, this.initVector);
            }
            // Pattern.quote makes the session id match literally; for id abc, a reply tag such as
            // <action name="CLOSE" sessionid="abc"> counts as acknowledged.
            Pattern pattern = Pattern.compile("<action([^>]*sessionid=\"" + Pattern.quote(this.getSessionId()) + "\"[^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            Matcher maching = pattern.matcher(xmlResponse);
            if (!maching.find()) {
                // An unacknowledged session is queued so the next buildRequestXml("OPEN") includes
                // it and openSession then deletes the file.
                UnclosedSession.append(new UnclosedSession(this.getSessionId()), this.appContext.getFilesDir() + "/" + unclosedSessionsFileName);

                if (this.navPageTracker != null)
                {
                    NavPage.save(this.navPageTracker, this.appContext.getFilesDir() + "/" + navPagesFileName, this.getSessionId(), this.getPhoneId(), this.getAppVersion());
                }
            }
            // Any occurrence of "success" anywhere in the reply counts, and only then are the
            // files whose contents went into CLOSE deleted.
            if (xmlResponse.contains("success"))
            {
                if (new File(this.crashHandler.filePath).exists()) {
                    new File(this.crashHandler.filePath).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + eventsFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + eventsFileName).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + navPagesFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + navPagesFileName).delete();
                }
                if (new File(this.appContext.getFilesDir() + "/" + pushRequestFileName).exists()) {
                    new File(this.appContext.getFilesDir() + "/" + pushRequestFileName).delete();
                }
            }
            // Runs whether or not CLOSE succeeded.
            this.trimCache();
            if (this.getSetting("requests_on_stop", null) != null)
            {
                new Thread(new Runnable() {
                    public void run() {
                    }
                }).start();
            }
        }
    }

    /**
     * CLOSE runs on a new thread, keeping network work off the caller. Cancelling all handler
     * messages also drops the delayed OPEN, so shutdown within five seconds of construction leaves
     * sessionId empty and closeSession sends nothing.
     */
    public void shutdown() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                closeSession();
            }
        });
        thread.start();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A null value leaves the previous configuration in place. Otherwise settings is rebuilt from
     * the XML, discarding putSetting values such as date_notif and current_ip unless the XML
     * contains them.
     */
    public synchronized void setConfig(String value) {
        if (value != null) {
            this.configXml = value;
            settings = ConfigStore.parseSettings(value);
            arrayCache.clear();
        }
    }

    public synchronized void putSetting(String key, String value) {
        settings.put(key, value);
    }

    /**
     * Static, so it can register a token without an instance. It returns true only when the first
     * <action> tag in the decrypted reply has status="success". Transport failures and decryption
     * errors return false.
     */
    public static boolean sendPushRegistration(ProviderType provider, String deviceToken, TokenType platform, String phoneId, int appId, String mid, String key) {
        String providerID = null;
        boolean success = false;
        // Only SECONDARY adds a provider parameter with value "5"; DEFAULT and every other
        // provider omit it.
        if (provider != ProviderType.DEFAULT) {
            if (provider == ProviderType.SECONDARY) {
                providerID = "5";
            }
        }

        // A fresh IV per call, sized to this key, because no instance IV is available here.
        String iv = randomIv(key);
        String request = "id=" + appId + "&mid=" + mid + "&iv=" + iv + "&data=" + ApiClient.encrypt(CrossAppManager.buildPushRegisterXml(platform, deviceToken, phoneId, appId, providerID), key, iv);
        String serverResponse = ApiClient.executeRequest(CrossAppManager.serverUrl, "POST", request);
        String xmlResponse = serverResponse;
        if (!serverResponse.startsWith("Exception")) {
            xmlResponse = ApiClient.decrypt(serverResponse, key, iv);
            if (xmlResponse != "ERROR") {
                // Only the first action tag is examined; its attributes are then scanned pair by
                // pair until status is found.
                Pattern pat = Pattern.compile("<action([^>]*)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                Matcher maching = pat.matcher(xmlResponse);
                if (maching.find()) {
                    maching = CrossAppManager.attributePattern.matcher(maching.group(1));
                    while (maching.find()) {
                        if (maching.group(1).equals("status")) {
                            success = maching.group(2).equals("success");
                            break;
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Skips a request whose id equals the last one stored under lastpush, so only consecutive
     * duplicates are dropped; ids 7, 7, 8, 7 append 7, 8 and 7. Preferences come from the passed
     * context, but the queue file path comes from the instance's context.
     */
    public void savePushRequest(PushRequest p, Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences("redshift_cam_tokens_pref", Context.MODE_PRIVATE);
        if (prefs.getLong("lastpush", 0) == p.getId()) {return;}
        PushRequest.append(p, this.appContext.getFilesDir() + "/" + CrossAppManager.pushRequestFileName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastpush", p.getId());
        editor.commit();
    }

    /**
     * Posts the events in one request, including the session id only when a session is open, and
     * returns true when the reply contains "success".
     */
    public boolean sendEvents(List<PendingEvent> events) {
        String request = "id=" + this.appId + "&mid=" + this.packageName + "&iv=" + this.initVector + "&data=" + ApiClient.encrypt(this.buildEventsXml(events), this.apiKey, this.initVector) + "&newConf=" + this.configVersion;
        String serverResponse = ApiClient.sendRequest(CrossAppManager.serverUrl, "POST", request, false);
        String xmlResponse = serverResponse;
        if (!serverResponse.startsWith("Exception")) {
            xmlResponse = ApiClient.decrypt(serverResponse, this.apiKey, this.initVector);
        }
        return xmlResponse.contains("success");
    }
    
    /**
     * Sums the sizes of the prefixed files. When the total exceeds 1 MiB, it deletes files in the
     * order ModifiedTimeComparator gives their lastModified values until the total drops below the
     * limit, and returns the remaining size. With three 614400-byte files (1843200 bytes in all),
     * one deletion leaves 1228800, which is still too large; a second leaves 614400, which is
     * returned.
     */
    public long trimCache() {
        long totalSize = 0;
        File currentFile;
        String currentFileName;

        Hashtable<String, Long> fileDetail = new Hashtable<String, Long>();
        
        File f = new File(appContext.getFilesDir().toString());
        String[] children = f.list();

        if(children.length > 0){
        	//get a detail of the dir: filename=>lastModified
            for (String c : children) {
                if (c.startsWith(requestFilePrefix)){
                    currentFileName = appContext.getFilesDir().toString() + "/" + c;
                    currentFile = new File(currentFileName);
                    fileDetail.put(c, Long.valueOf(currentFile.lastModified()));
                    totalSize += currentFile.length();
                }
            }
        }

        if(totalSize > maxCacheSize){
        	ArrayList<Map.Entry<String,Long>> fileDetail_l = new ArrayList<Map.Entry<String, Long>>(fileDetail.entrySet());
            Collections.sort(fileDetail_l, new ModifiedTimeComparator());
            long tmpSize;
            for(Map.Entry<String, Long> en: fileDetail_l){
            	currentFileName = en.getKey();
                currentFile = new File(appContext.getFilesDir().toString() + "/" + currentFileName);
                tmpSize = totalSize - currentFile.length();
                currentFile.delete();
                // The comparison is strict, so a total exactly at the limit keeps deleting.
                if(tmpSize < maxCacheSize){
                	return tmpSize;
                }
            	totalSize = tmpSize;
            }
        }
        return totalSize;
    }

    @Override
    public void run(){
        new Thread(new Runnable() {
            public void run() {
                openSession(null, null);
            }
        }).start();
    }

    /**
     * Stored only in settings; openSession persists the date separately under last_notif.
     */
    public void setNotificationDate(String value) {
        this.putSetting("date_notif", value);
    }

    public String getPhoneId() {
        return this.phoneId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getConfigDate() {
        // With no date stored, the epoch is formatted in the device time zone, which tells the
        // server nothing has been received yet.
        return this.getSetting("date_config", dateFormat.format(new Date(0)));
    }

    public String getNotificationDate() {
        return this.getSetting("date_notif", dateFormat.format(new Date(0)));
    }

    public synchronized String getSetting(String key, String deflt) {
        String v = settings.get(key);
        if (v == null) {
            return deflt;
        }
        return v;
    }

    /**
     * Parses the setting as a JSON array and caches the result. A value that is not JSON becomes a
     * one-element array, so ["a","b"] gives {a, b} and abc gives {abc}. The default is returned
     * uncached, and callers share the cached array instance.
     */
    public synchronized String[] getStringArray(String key, String[] deflt) {
        String[] values = this.arrayCache.get(key);
        if (values == null) {
            String value = this.settings.get(key);
            if (value != null) {
                try {
                    JSONArray jarry = new JSONArray(value);
                    values = new String[jarry.length()];
                    for (int i = 0; i < jarry.length(); i++) {
                        values[i] = jarry.getString(i);
                    }
                    this.arrayCache.put(key, values);
                } catch (JSONException e) {
                    // getSetting takes the same lock, which the current thread already holds, so
                    // this nested call does not block.
                    if (this.getSetting(key, null) != null) {
                        values = new String[]{this.getSetting(key, null)};
                        this.arrayCache.put(key, values);
                    } else {
                        values = deflt;
                    }
                }
            } else {
                values = deflt;
            }
        }

        return values;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * A dashless UUID is 32 hex characters; it is doubled until it reaches the key length, and the
     * last key-length characters are kept. A 16-character key takes the last 16 of 32, and a
     * 40-character key the last 40 of 64. A null or empty key yields null.
     */
    private static String randomIv(String key) {
        if (key == null || key.length() <= 0) {
            return null;
        }
        String iv = UUID.randomUUID().toString().replace("-", "");
        while (iv.length() < key.length()) {
            iv += iv;
        }
        return iv.substring(iv.length() - key.length());
    }

    private static String buildPushRegisterXml(TokenType platform, String deviceToken, String phone, int id, String source) {
        String request = "";
        request += "<CrossApplicationManager v=\"" + protocolVersion + "\">";
        request += "<action name=\"PUSHNOTIFICATIONREGISTER\">";
        request += "<param name=\"phone\"><![CDATA[" + phone + "]]></param>";
        // With TokenType.NONE the token is sent empty, which the server can treat as removing the
        // registration; both values are wrapped in CDATA.
        request += "<param name=\"token\"><![CDATA[" + ((platform == TokenType.NONE) ? "" : deviceToken) + "]]></param>";
        if (source != null) {
            request += "<param name=\"provider\"><![CDATA[" + source + "]]></param>";
        }
        
        request += "</action>";
        request += "</CrossApplicationManager>";

        return request;
    }

    /**
     * Builds the body for "OPEN" or "CLOSE"; any other action returns "". OPEN describes the
     * device and carries every queued file, the attachments, the given events and the push token.
     * CLOSE carries the session id with crash events, queued events, push requests and navigation
     * pages.
     */
    private String buildRequestXml(String action, FileAttachment[] attachs, CamEvent[] events) {
        String request = "";
        if (action.equals("OPEN")) {
            request += "<CrossApplicationManager v=\"" + protocolVersion + "\">";
            request += "<id phone=\"" + this.phoneId + "\"/>";
            request += "<phone osname=\"" + this.osName + "\" ";
            if (this.osVersion != null) {
                request += "osversion=\"" + this.osVersion + "\" ";
            }
            if (this.manufacturer != null) {
                // Ampersands are stripped from the manufacturer; the other attribute values are
                // inserted unchanged.
                request += "manufacturer=\"" + this.manufacturer.replace("&", "") + "\" ";
            }
            if (this.deviceName != null) {
                request += "phone_name=\"" + this.deviceName + "\" ";
            }
            if (this.screenWidth > 0) {
                request += "screenwidth=\"" + this.screenWidth + "\" ";
            }
            if (this.screenHeight > 0) {
                request += "screenheight=\"" + this.screenHeight + "\" ";
            }
            if (this.locale != null) {
                request += "lang=\"" + this.locale + "\" ";
            }
            request += "/>";
            request += "<network ";
            if (this.networkType != null) {
                // Wi-Fi goes in debit; a cellular subtype or "unknown" goes in androidnetwork.
                if (this.networkType.equals("wifi")) {
                    request += "debit=\"" + this.networkType + "\" ";
                } else {
                    request += "androidnetwork=\"" + this.networkType + "\" ";
                }
            }
            request += "/>";
            request += "<application ";
            if (this.language != null) {
                request += "lang=\"" + this.language + "\" ";
            }
            if (this.appVersion != null) {
                request += "version=\"" + this.appVersion + "\" ";
            }
            request += "last_config=\"" + this.getConfigDate() + "\" ";
            request += "last_notification=\"" + this.getNotificationDate() + "\" ";
            if (this.firstLaunch) {
                request += "first=\"1\" ";
            }
            request += "/>";
            request += "<action name=\"" + action + "\" ";
            if (this.lastLaunch > 0) {
                // Elapsed time since the previous successful OPEN, in whole seconds.
                request += "time=\"" + (new Date().getTime() - this.lastLaunch) / 1000 + "\" ";
            }
            request += "/>";
            // Sessions non cloturees
            if (new File(this.appContext.getFilesDir() + "/" + unclosedSessionsFileName).exists()) {
                List<UnclosedSession> sessions = UnclosedSession.readAll(this.appContext.getFilesDir() + "/" + unclosedSessionsFileName);
                for (UnclosedSession session : sessions) {
                    request += session.toXml();
                }
            }

            // Evenements en attente
            List<CamEvent> events_l = CamEvent.readAll(this.appContext.getFilesDir() + "/" + eventsFileName);
            if (events_l.size() > 0) {
                for (int i = 0; i < events_l.size(); i++) {
                    // Each queued event is prepared before it is serialized, in both OPEN and
                    // CLOSE.
                    events_l.get(i).prepare();
                    request += events_l.get(i).toXml();
                }
            }

            if (new File(this.appContext.getFilesDir() + "/" + navPagesFileName).exists()) {
                List<NavPage> pages = NavPage.readAll(this.appContext.getFilesDir() + "/" + navPagesFileName);
                for (NavPage page : pages) {
                    request += page.toXml();
                }
	        }
            
            List<PushRequest> pushRequests = PushRequest.readAll(this.appContext.getFilesDir() + "/" + pushRequestFileName);

            if (pushRequests.size() > 0) {
                for (int i = 0; i < pushRequests.size(); i++) {
                    request += pushRequests.get(i).toXml();
                }
            }

            if (attachs != null) {
                for (int i = 0; i < attachs.length; i++) {
                    if (attachs[i] != null) {
                        // A persisted attachment without data is reloaded from its prefixed file.
                        // A missing file or a load failure leaves the data empty, and the
                        // attachment is still serialized.
                        if (attachs[i].persisted && attachs[i].data == null) {
                            try {
                                if (new File(this.appContext.getFilesDir() + "/" + requestFilePrefix + attachs[i].getFileName()).exists()) {
                                    FileAttachment loadAtt = FileAttachment.load(this.appContext.getFilesDir() + "/" + requestFilePrefix + attachs[i].getFileName());
                                    attachs[i].setData(loadAtt.data);
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The separators carry the attachment's array index, so each attachment is
                        // delimited uniquely within the request.
                        request += attachs[i].toXml(this.buildOpenSeparator(i), this.buildCloseSeparator(i));
                    }
                }
            }

            if (events != null && events.length > 0) {
                for (int i = 0; i < events.length; i++) {
                    request += events[i].toXml();
                }
            }

            // Repeats the push registration inside every OPEN whenever a token was read at
            // construction.
            if (this.pushToken != null && !this.pushToken.equals("")) {
                request += "<action name=\"PUSHNOTIFICATIONREGISTER\">";
                request += "<param name=\"phone\"><![CDATA[" + this.phoneId + "]]></param>";
                request += "<param name=\"token\"><![CDATA[" + this.pushToken + "]]></param>";
                request += "</action>";
            }

            request += "</CrossApplicationManager>";
        }
        if (action.equals("CLOSE")) {
            request += "<CrossApplicationManager v=\"" + protocolVersion + "\">";
            request += "<id session=\"" + this.sessionId + "\" />";

            // Crash events written by the handler travel with CLOSE; the file is deleted only
            // after a successful reply.
            if (this.crashHandler != null && new File(this.crashHandler.filePath).exists()) {
                List<PendingEvent> events_l = CrashHandler.readEvents(this.crashHandler.filePath);
                if (events_l != null) {
                    for (PendingEvent event : events_l) {
                        request += event.toXml();
                    }
                }
            }
            List<CamEvent> camEvents = CamEvent.readAll(this.appContext.getFilesDir() + "/" + eventsFileName);
            if (camEvents.size() > 0) {
                for (int i=0; i<camEvents.size(); i++)
	            {
		            camEvents.get(i).prepare();
		            request += camEvents.get(i).toXml();
	            }
            }

            List<PushRequest> pushRequests = PushRequest.readAll(this.appContext.getFilesDir() + "/" + pushRequestFileName);

            if (pushRequests.size() > 0) {
                for (int i=0; i<pushRequests.size(); i++) {
                    request += pushRequests.get(i).toXml();
                }
            }

            if (this.navPageTracker != null)
            {
                request += this.navPageTracker.toSessionXml(getPhoneId(), getAppVersion());
            }

            request += "<action name=\"" + action + "\"/>";
            request += "</CrossApplicationManager>";
        }
        return request;
    }

    private String buildEventsXml(List<PendingEvent> events) {
        String request = "";
        request += "<CrossApplicationManager v=\"" + protocolVersion + "\">";
        // The session element is added only when a session id has been set.
        request += this.sessionId != "" ? "<id session=\"" + this.sessionId + "\" />" : "";
        for (PendingEvent event : events) {
            request += event.toXml();
        }
        request += "</CrossApplicationManager>";
        return request;
    }

    private String buildOpenSeparator(int index) {
        // With IV ab12 and index 0 this yields -+-ab12-0-+-, and the closing form below yields
        // ---ab12-0---.
        return "-+-" + this.initVector + "-" + index + "-+-";
    }

    private String buildCloseSeparator(int index) {
        return "---" + this.initVector + "-" + index + "---";
    }

    private List<PushNotification> parseNotifications(String s) {
        return PushNotification.parseAll(s);
    }
}
