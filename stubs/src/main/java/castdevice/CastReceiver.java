/*
 * Stand-in for a cast receiver device (a Chromecast running the app's receiver application), which
 * can't be had here: it keeps the media it is given and records each command in order.
 */
package castdevice;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

public class CastReceiver {

    /** Every receiver launched on the device, the last one being in use. */
    public static final List<CastReceiver> launched = new ArrayList<>();

    public final String applicationId;
    public final List<String> commands = new ArrayList<>();
    public MediaMetadataCompat media;
    public boolean playing;
    public int position;

    public CastReceiver(String applicationId) {
        this.applicationId = applicationId;
        launched.add(this);
    }

    public void load(MediaMetadataCompat media) {
        this.media = media;
        playing = true;
        position = 0;
        commands.add("load " + media.getString("__SOURCE__"));
    }

    public void updateMetadata(MediaMetadataCompat media) {
        this.media = media;
        commands.add("metadata " + media.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    public void pause() {
        playing = false;
        commands.add("pause");
    }

    public void seek(int positionMs) {
        position = positionMs;
        commands.add("seek " + positionMs);
    }

    public void stop() {
        playing = false;
        media = null;
        commands.add("stop");
    }

    public void volume(boolean up) {
        commands.add(up ? "volume up" : "volume down");
    }
}
