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

import java.util.Locale;

import fr.synonia.nrj.R;
import redshift.crossapp.ConfigStore;
import redshift.crossapp.model.PushNotification;

/**
 * The app's CAM service. It shows the push notifications that the CAM server sends and hands out
 * the CAM settings: the config that the CAM client last received and saved, read from its file
 * until the service runs.
 */
public class CamHandlerService extends Service
{
    public static final String EXTRA_PUSH_ID = "redshift.cam.push_id";
    private static final String configFileName = "config.xml";
    private static final String channelId = "redshift.cam";

    private static CamHandlerService instance;
    private static String configXml;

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
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.cam_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtra(EXTRA_PUSH_ID, notification.id);
        manager.notify((int) notification.id, new NotificationCompat.Builder(this, channelId)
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
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
