package fr.synonia.nrj.cast;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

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
}
