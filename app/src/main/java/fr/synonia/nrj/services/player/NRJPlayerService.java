/*
 * Commands arrive as intent actions in onStartCommand, and the MediaPlayer's listener callbacks
 * (prepared, completion, error, info) move the state along by posting events on the app bus. The
 * player, the current metadata and the paused flag are shared between the commands and the
 * callbacks. release is the one step that stops the progress loop, leaves the foreground and frees
 * the player, and every stop, error and new play goes through it. Next and previous only post skip
 * events, so the next media comes back as a new play command.
 */
package fr.synonia.nrj.services.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.events.IcyMetadataFoundEvent;
import fr.synonia.nrj.models.events.PlayerFallBackEvent;
import fr.synonia.nrj.models.events.PlayingCompletionEvent;
import fr.synonia.nrj.models.events.PlayingEvent;
import fr.synonia.nrj.models.events.PlayingProgressEvent;
import fr.synonia.nrj.models.events.SkipToNextEvent;
import fr.synonia.nrj.models.events.SkipToPreviousEvent;

import java.io.IOException;

/**
 * The player service that PlayerManager sends its commands to, started with an action and the
 * media's metadata. It plays with Android's MediaPlayer and tells PlayerManager on the app bus
 * what the player does: its state (PlaybackStateCompat codes), its progress each second while it
 * plays, the end of a file, and a web radio stream that failed, so the next one is tried. While
 * it plays, its notification shows the media with previous and next.
 */
public class NRJPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Progress is reported every 1000 ms, but only while the player is actually playing.
     */
    private static final int PROGRESS_INTERVAL = 1000;
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "player";

    /**
     * Built with no looper, so it runs on the thread that creates the service, which is the main
     * thread for a Service.
     */
    private final Handler handler = new Handler();
    private final Runnable progress = this::postProgress;
    private MediaPlayer player;
    private MediaMetadataCompat metadata;
    /**
     * Set only by action_pause, which runs only when a player exists. release and onPrepared clear
     * it, so when it is true a prepared player is being held.
     */
    private boolean paused;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("action_play".equals(action)) {
            play(intent.getParcelableExtra("PLAY_MEDIA_METADATA"));
        } else if ("action_refresh".equals(action)) {
            metadata = intent.getParcelableExtra("PLAY_MEDIA_METADATA");
            // The notification is rebuilt only while a player exists, so a refresh while stopped
            // does not put the service back in the foreground.
            if (player != null) notifyPlaying();
        } else if ("action_next".equals(action)) {
            post(new SkipToNextEvent());
        } else if ("action_previous".equals(action)) {
            post(new SkipToPreviousEvent());
        } else if ("action_pause".equals(action) && player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            post(new PlayingEvent(PlaybackStateCompat.STATE_PAUSED));
        } else if ("action_seekto".equals(action) && player != null) {
            // The position is in milliseconds and defaults to the start.
            player.seekTo(intent.getIntExtra("action_seekto_position", 0));
        } else if ("action_stop".equals(action)) {
            // Stop frees the player but keeps the service alive, while kill below also ends the
            // service.
            release();
            post(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
        } else if ("action_kill".equals(action)) {
            release();
            post(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * A paused podcast or mixtape played again resumes where it was; anything else starts anew:
     * a URL, a file path, or for a jingle the id of a raw resource.
     */
    private void play(MediaMetadataCompat media) {
        String source = media.getString("__SOURCE__");
        // Resume path: playing the same source again restarts the held, already prepared player
        // from where it paused. For example, pausing at 90 s and playing the same source continues
        // at 90 s.
        if (paused && source.equals(metadata.getString("__SOURCE__"))) {
            metadata = media;
            onPrepared(player);
            return;
        }
        // The old player and its progress loop must be stopped before a new player replaces them.
        release();
        metadata = media;
        // The service goes into the foreground with the new title before preparing begins.
        notifyPlaying();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        // CONNECTING is posted before the data source is set, so a failing source gives CONNECTING
        // and then ERROR.
        post(new PlayingEvent(PlaybackStateCompat.STATE_CONNECTING));
        try {
            // The media type is stored under the key CUSTOM_MEDIA_TYPE_WEBRADIO. For a jingle, the
            // source is a raw resource id and is turned into an android.resource URI within this
            // package.
            if ("CUSTOM_MEDIA_TYPE_JINGLE".equals(media.getString("CUSTOM_MEDIA_TYPE_WEBRADIO"))) {
                player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + source));
            } else {
                player.setDataSource(source);
            }
            // This returns at once, and onPrepared or onError follows later.
            player.prepareAsync();
        } catch (IOException e) {
            // Going through onError means a web radio with an unreadable source still falls back
            // to its next stream.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        // true also removes the notification.
        stopForeground(true);
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void notifyPlaying() {
        // Channels are needed from Android O on. Creating the same id again adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        MediaDescriptionCompat media = metadata.getDescription();
        // Using the same id each time replaces the notification, so action_refresh updates its
        // text in place.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(media.getTitle())
                .setContentText(media.getSubtitle())
                .addAction(android.R.drawable.ic_media_previous, getString(R.string.previous), command("action_previous"))
                .addAction(android.R.drawable.ic_media_next, getString(R.string.next), command("action_next"))
                .build());
    }

    private PendingIntent command(String action) {
        // Both commands use request code 0 but different actions, so their PendingIntents stay
        // distinct.
        return PendingIntent.getService(this, 0, new Intent(this, NRJPlayerService.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
    }

    private void postProgress() {
        // The loop reschedules itself only while playing, so a pause or release ends it and
        // onPrepared starts it again. For example, it might post 30000 of 180000 ms.
        if (player != null && player.isPlaying()) {
            post(new PlayingProgressEvent(player.getCurrentPosition(), player.getDuration()));
            handler.postDelayed(progress, PROGRESS_INTERVAL);
        }
    }

    private static void post(Object event) {
        BaseApplication.getEventBus().post(event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        paused = false;
        post(new PlayingEvent(PlaybackStateCompat.STATE_PLAYING));
        // Removing the pending tick first keeps a resume from running two progress loops.
        handler.removeCallbacks(progress);
        postProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The STOPPED state is posted before the completion event.
        release();
        post(new PlayingEvent(PlaybackStateCompat.STATE_STOPPED));
        post(new PlayingCompletionEvent());
    }

    /**
     * A web radio falls back to its next stream; any other media stops in error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The type is read here because it decides whether a fallback event follows.
        boolean radio = "CUSTOM_MEDIA_TYPE_WEBRADIO".equals(metadata.getString("CUSTOM_MEDIA_TYPE_WEBRADIO"));
        release();
        post(new PlayingEvent(PlaybackStateCompat.STATE_ERROR));
        if (radio) post(new PlayerFallBackEvent());
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * MediaPlayer tells of new metadata in the stream (the ICY title of a radio).
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) post(new IcyMetadataFoundEvent());
        return false;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
