package fr.synonia.nrj.cast;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.KeyEvent;

import castdevice.CastReceiver;

/**
 * The cast session: while a receiver is connected, PlayerManager sends the media to it instead of
 * the local player service.
 */
public class CastManager {

    private static final CastManager instance = new CastManager();
    private Context context;
    private String receiverAppId;
    private CastReceiver receiver;

    public static CastManager getInstance() {
        return instance;
    }

    /**
     * Keeps the context and the id of the receiver application to look for on cast devices.
     */
    public void init(Context context, String receiverAppId) {
        this.context = context;
        this.receiverAppId = receiverAppId;
    }

    public boolean isConnected() {
        return receiver != null;
    }

    public void disconnect() {
        receiver = null;
    }

    public void play(MediaMetadataCompat metadata) {
        receiver.load(metadata);
    }

    public void updateMetadata(MediaMetadataCompat metadata) {
        receiver.updateMetadata(metadata);
    }

    public void pause() {
        receiver.pause();
    }

    public void seekTo(int positionMs) {
        receiver.seek(positionMs);
    }

    public void stop() {
        receiver.stop();
    }

    /**
     * The cast button: a tap connects to the receiver, or leaves it while connected.
     */
    public void setupMediaRouteButton(MediaRouteButton button) {
        if (button != null) {
            button.setOnClickListener(v -> receiver = isConnected() ? null : new CastReceiver(receiverAppId));
        }
    }

    /**
     * While casting, the volume keys turn the receiver's volume; true when the key was one of them.
     */
    public boolean onKeyEvent(KeyEvent event) {
        boolean up = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP;
        if (!isConnected() || (!up && event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            receiver.volume(up);
        }
        return true;
    }

    /**
     * A screen that shows the cast button came up (onResume) or went (onPause): the receiver here
     * is always at hand, so there are no devices to look for meanwhile.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The app quits: the receiver stops what it plays, and is left.
     */
    public void release() {
        if (isConnected()) {
            receiver.stop();
        }
        disconnect();
    }
}
