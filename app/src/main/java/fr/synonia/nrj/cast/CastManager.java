package fr.synonia.nrj.cast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.KeyEvent;

import castdevice.CastReceiver;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlayingProgressEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.services.player.NRJPlayerService;

/**
 * The cast session: while a receiver is connected, PlayerManager sends the media to it instead of
 * the local player service, and what the receiver does reaches PlayerManager as the service's
 * events do (the receiver tells no duration).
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
        post(new PlayingEvent(PlaybackStateCompat.STATE_PLAYING));
        post(new PlayingProgressEvent(receiver.position, 0));
    }

    public void updateMetadata(MediaMetadataCompat metadata) {
        receiver.updateMetadata(metadata);
    }

    public void pause() {
        receiver.pause();
        post(new PlayingEvent(PlaybackStateCompat.STATE_PAUSED));
    }

    public void seekTo(int positionMs) {
        receiver.seek(positionMs);
        post(new PlayingProgressEvent(receiver.position, 0));
    }

    public void stop() {
        receiver.stop();
        post(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
    }

    private static void post(Object event) {
        BaseApplication.getEventBus().post(event);
    }

    /**
     * The cast button: a tap stops the local player service (which posts no state then, so the
     * receiver's state stands) and connects to the receiver, or stops the receiver and leaves it while
     * connected; the current media then plays where the sound now goes.
     */
    public void setupMediaRouteButton(MediaRouteButton button) {
        if (button != null) {
            button.setOnClickListener(v -> {
                if (isConnected()) {
                    stop();
                    disconnect();
                } else {
                    context.stopService(new Intent(context, NRJPlayerService.class));
                    receiver = new CastReceiver(receiverAppId);
                }
                PlayerManager.getInstance().playCurrent(false);
            });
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
