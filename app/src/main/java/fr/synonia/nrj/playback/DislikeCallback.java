package fr.synonia.nrj.playback;

import fr.synonia.nrj.models.Metadata;

/**
 * The server's answer to a dislike: the song is stored as disliked, or a snack bar offers to
 * retry.
 */
class DislikeCallback extends LikeCallback {

    DislikeCallback(PlayerManager playerManager, Metadata metadata) {
        super(playerManager, metadata, false);
    }
}
