package fr.synonia.nrj.services.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The player service that PlayerManager sends its commands to, started with an action and the
 * media's metadata.
 */
public class NRJPlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
