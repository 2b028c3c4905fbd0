package redshift.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Locale;

import fr.synonia.nrj.R;
import redshift.crossapp.ConfigStore;
import redshift.crossapp.CrossAppManager;
import redshift.crossapp.model.PushNotification;
import redshift.crossapp.model.PushRequest;

/**
 * The app's CAM service. While it is bound, its CAM client (CrossAppManager) holds a session with
 * the CAM server at the server URL of the app's settings; unbinding closes it. It shows the push
 * notifications that the CAM server sends and hands out the CAM settings: the config that the
 * CAM client last received and saved, read from its file until a new one comes.
 */
public class CamHandlerService extends Service
{
    public static final String EXTRA_PUSH_ID = "redshift.cam.push_id";
    private static final String configFileName = "config.xml";
    private static final String channelId = "redshift.cam";

    private static CamHandlerService instance;
    private static String configXml;
    private static CrossAppManager manager;

    /** The running service, or null. */
    public static CamHandlerService getInstance() {
        return instance;
    }

    /** The running service, or one that reads the saved settings of this context's app. */
    public static CamHandlerService getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        CamHandlerService reader = new CamHandlerService();
        reader.attachBaseContext(context.getApplicationContext());
        return reader;
    }

    /** The running CAM client, or null. */
    public static CrossAppManager getCrossAppManager(Context context) {
        return manager;
    }

    public static CamHandlerService a(Context context) {
        return getInstance(context);
    }

    /** The CAM config as last received, or "ERROR" while none was. */
    public String b() {
        if (configXml == null) {
            configXml = ConfigStore.loadConfig(configFileName, Locale.getDefault().getLanguage(), this);
        }
        return configXml == null ? "ERROR" : configXml;
    }

    public String getString(String key, String deflt) {
        String value = ConfigStore.parseSettings(b()).get(key);
        return value == null ? deflt : value;
    }

    public String getValue(String key, String deflt) {
        return getString(key, deflt);
    }

    public void handleConfig(String xml) {
        configXml = xml;
    }

    /** Shows the notification; opening it starts the app with its id, for the CAM client to acknowledge. */
    public void handleNotification(PushNotification notification) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.cam_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtra(EXTRA_PUSH_ID, notification.id);
        notificationManager.notify((int) notification.id, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.title)
                .setContentText(notification.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, (int) notification.id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrossAppManager.serverUrl = getString(R.string.cam_server_url);
        try {
            manager = new CrossAppManager(getResources().getInteger(R.integer.cam_app_id), getString(R.string.cam_api_key), this);
        } catch (Exception e) {
            Log.e("CamHandlerService", "no CAM client", e);
        }
    }

    /** A launch from one of the notifications is acknowledged with the next session. */
    @Override
    public IBinder onBind(Intent intent) {
        long pushId = intent.getLongExtra(EXTRA_PUSH_ID, 0);
        if (pushId != 0 && manager != null) {
            manager.savePushRequest(new PushRequest(pushId), this);
        }
        return new Binder();
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.shutdown();
        }
        manager = null;
        instance = null;
        super.onDestroy();
    }
}
