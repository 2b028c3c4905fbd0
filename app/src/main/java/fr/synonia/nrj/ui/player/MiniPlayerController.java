package fr.synonia.nrj.ui.player;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.playback.PlayerManager;

/**
 * The play/pause button of a media, put into the given layout in place of what it held: it shows
 * the pause icon while that media plays and the play icon otherwise, and a tap pauses it or plays
 * it. refresh shows the player's state again.
 */
public class MiniPlayerController {

    private final ImageButton button;
    private final int pauseIcon;
    private final int playIcon;
    private Media media;

    public MiniPlayerController(Activity activity, FrameLayout layout, Media media) {
        this(activity, layout, media, R.drawable.ic_pause, R.drawable.ic_play);
    }

    public MiniPlayerController(Activity activity, FrameLayout layout, Media media, int pauseIcon, int playIcon) {
        this.media = media;
        this.pauseIcon = pauseIcon;
        this.playIcon = playIcon;
        button = new ImageButton(activity);
        button.setBackground(null);
        button.setOnClickListener(v -> onClick());
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        refresh();
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void refresh() {
        button.setImageResource(isPlaying() ? pauseIcon : playIcon);
    }

    public void release() {
        button.setOnClickListener(null);
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }

    private boolean isPlaying() {
        PlayerManager player = PlayerManager.getInstance();
        return player.isPlaying() && media != null && media.equals(player.getCurrentMedia());
    }

    private void onClick() {
        if (isPlaying()) {
            PlayerManager.getInstance().pause();
        } else if (media != null) {
            PlayerManager.getInstance().play(media);
        }
        refresh();
    }
}
