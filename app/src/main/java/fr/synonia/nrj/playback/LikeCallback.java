/*
 * Handles the server's answer to a like or dislike request: on success the song's sg is saved
 * locally with its rating and a LikedEvent is posted, and on failure a snack bar with a retry
 * action is posted. DislikeCallback reuses this class with like set to false.
 */
package fr.synonia.nrj.playback;

import com.crashlytics.android.Crashlytics;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.models.Metadata;
import fr.synonia.nrj.models.Song;
import fr.synonia.nrj.models.events.LikedEvent;
import fr.synonia.nrj.models.events.SnackBarEvent;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The server's answer to a like: the song is stored as liked, so it can't be rated again, or a
 * snack bar offers to retry.
 */
class LikeCallback implements Callback<Response> {

    private final PlayerManager playerManager;
    private final Metadata metadata;
    private final boolean like;

    LikeCallback(PlayerManager playerManager, Metadata metadata) {
        this(playerManager, metadata, true);
    }

    LikeCallback(PlayerManager playerManager, Metadata metadata, boolean like) {
        this.playerManager = playerManager;
        this.metadata = metadata;
        this.like = like;
    }

    @Override
    public void success(Response answer, Response response) {
        // A database helper is opened for each answer and closed in finally, even when the save
        // throws.
        DatabaseHelper dbHelper = new DatabaseHelper(playerManager.getContext());
        try {
            new Song(metadata.getSg(), like).save(dbHelper);
        } catch (SQLException e) {
            Crashlytics.logException(e);
        } finally {
            dbHelper.close();
        }
        // Posted even when the save failed, since the SQLException is only logged.
        BaseApplication.getEventBus().post(new LikedEvent());
    }

    @Override
    public void failure(RetrofitError error) {
        // The retry action calls the player manager's like or dislike click handler, matching the
        // rating that failed.
        if (like) {
            BaseApplication.getEventBus().post(new SnackBarEvent(R.string.like_song_error_msg, R.string.action_retry, playerManager::onLikeClick));
        } else {
            BaseApplication.getEventBus().post(new SnackBarEvent(R.string.dislike_song_error_msg, R.string.action_retry, playerManager::onDislikeClick));
        }
    }
}
