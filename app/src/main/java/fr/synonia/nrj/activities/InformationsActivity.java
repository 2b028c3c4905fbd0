package fr.synonia.nrj.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.playback.PlayerListener;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.prefs.MediaShareHelper;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.ui.player.MiniPlayerController;

import java.io.File;

/**
 * Shows the legal page from the app infos in a WebView, above a mini player that follows the
 * current media. It registers itself as a PlayerListener to receive progress ticks.
 */
public class InformationsActivity extends AbstractActivity implements PlayerListener {

    @Nullable
    @BindView(R.id.mini_player)
    ViewGroup miniPlayer;

    @Nullable
    @BindView(R.id.mini_player_control_layout)
    FrameLayout miniPlayerControlLayout;

    @Nullable
    @BindView(R.id.mini_player_infos)
    RelativeLayout miniPlayerInfos;

    @Nullable
    @BindView(R.id.mini_player_jacket_image_view)
    ImageView miniPlayerJacketImageView;

    @Nullable
    @BindView(R.id.mini_player_progressBar)
    ProgressBar miniPlayerProgressBar;

    @Nullable
    @BindView(R.id.mini_player_title_text_view)
    TextView miniPlayerTitleTextView;

    @Nullable
    @BindView(R.id.mini_player_sub_title_text_view)
    TextView miniPlayerSubTitleTextView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.informations_webview)
    WebView informationsWebview;

    @Nullable
    @BindView(R.id.mini_player_controls)
    LinearLayout miniPlayerControls;

    @Nullable
    @BindView(R.id.next)
    ImageButton next;

    @Nullable
    @BindView(R.id.previous)
    ImageButton previous;


    private MiniPlayerController miniPlayerController;

    private MixtapeSong currentSong;

    @Nullable
    @BindView(R.id.mini_player_share_image_button)
    ImageButton miniPlayerShareImageButton;

    @Nullable
    @BindView(R.id.mediaRouteButton)
    MediaRouteButton chromecastMediaRouteButton;

    /**
     * Only a non-empty cover is loaded, so a null or "" cover leaves the current jacket in place.
     * Null checks keep this usable with layouts that omit mini player views.
     */
    private void updateMiniPlayer(final String cover, final int placeholder, final String title, final String subTitle) {
        if (cover != null && cover.length() > 0) {
            // Refresh the jacket if needed
            ImageLoader.with(getApplicationContext())
                    .load(cover)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(placeholder)
                    .into(miniPlayerJacketImageView);
        }
        if (miniPlayerTitleTextView != null) {
            miniPlayerTitleTextView.setText(title);
        }
        if (miniPlayerSubTitleTextView != null) {
            miniPlayerSubTitleTextView.setText(subTitle);
        }

        Media currentMedia = PlayerManager.getInstance().getCurrentMedia();
        // The route button is shown by default, then hidden for mixtapes only. Podcasts and web
        // radios keep it visible.
        if (chromecastMediaRouteButton != null) {
            chromecastMediaRouteButton.setVisibility(View.VISIBLE);
        }

        if ((currentMedia instanceof Mixtape || currentMedia instanceof PodcastEpisode)) {
            if(currentMedia instanceof Mixtape) {
                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
                }
            }

        }

        if(miniPlayerShareImageButton != null) {
            // The listener is set again on every update. It reads the current media at click time,
            // so it never shares stale media.
            miniPlayerShareImageButton.setOnClickListener(InformationsActivity::shareCurrentMedia);
        }
    }

    /**
     * Shares the media currently played.
     */
    private static void shareCurrentMedia(View view) {
        // Does nothing when no media is playing or the media is of another type.
        Media media = PlayerManager.getInstance().getCurrentMedia();
        if (media instanceof Mixtape) {
            MediaShareHelper.share((Mixtape) media);
        } else if (media instanceof PodcastEpisode) {
            MediaShareHelper.share((PodcastEpisode) media);
        } else if (media instanceof WebRadios) {
            // For a web radio, the shared item is the currently playing metadata entry of its
            // playlist.
            Playlist playlist = MetadatasService.getPlaylist(((WebRadios) media).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
            MediaShareHelper.share((WebRadios) media, playlist.getCurrentMetadata());
        }
    }


    /**
     *
     * Refresh Mini Player
     */
    final void refreshMiniPlayer() {
        Media media = PlayerManager.getInstance().getCurrentMedia();
        // The jacket is reset to the placeholder first, so the previous media's cover is not shown
        // while the controller rebinds; the mixtape song is forgotten so the next tick loads it.
        miniPlayerJacketImageView.setImageResource(R.drawable.background_jacket);
        currentSong = null;
        miniPlayerController.setMedia(media);

        // The progress bar is only shown for podcasts and mixtapes
        if (media instanceof PodcastEpisode || media instanceof Mixtape) {
            miniPlayerProgressBar.setVisibility(View.VISIBLE);
        } else {
            miniPlayerProgressBar.setVisibility(View.GONE);
        }

    }

    private void initMiniPlayer() {

        // Next and Previous Buttons on Mini player only if isTV
        if (!getResources().getBoolean(R.bool.isTV)) {
            if (miniPlayerControls != null) miniPlayerControls.setVisibility(View.GONE);
        }

        if (next != null) next.setOnClickListener(this::onNextClick);
        if (previous != null) previous.setOnClickListener(this::onPreviousClick);

        if (miniPlayerJacketImageView != null) {
            miniPlayerJacketImageView.setImageResource(R.drawable.background_jacket);
        }

        PlayerManager playerManager = PlayerManager.getInstance();
        //Load cover image for webradio and Podcast
        if (playerManager != null) {
            if (playerManager.getCurrentMedia() != null) {
                if (playerManager.getCurrentMedia() instanceof WebRadios) {
                    Playlist playlist = MetadatasService.getPlaylist(
                            ((WebRadios) playerManager.getCurrentMedia()).getRadioId(),
                            PlayerManager.getInstance().getRemainingStreams());
                    // An empty playlist leaves the mini player on its placeholder jacket and
                    // layout texts.
                    if (playlist.getMetadatas().size() > 0) {
                        updateMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()),
                                R.drawable.background_jacket,
                                playlist.getCurrentMetadata().getTitle(),
                                playlist.getCurrentMetadata().getArtistName());
                    }
                } else if (playerManager.getCurrentMedia() instanceof PodcastEpisode) {
                    PodcastEpisode podcastEpisode = (PodcastEpisode) playerManager.getCurrentMedia();
                    updateMiniPlayer(podcastEpisode.getPodcast().getPicture(),
                            R.drawable.informations, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
                }
            }
        }
    }

    @Override
    public void onPositionChanged(int progress) {
        Media media = PlayerManager.getInstance().getCurrentMedia();
        // The bar's max is the duration, so progress must be in the same unit as getDuration().
        int mediaDuration = PlayerManager.getInstance().getDuration();

        if (miniPlayerProgressBar != null) {
            miniPlayerProgressBar.setMax(mediaDuration);
            miniPlayerProgressBar.setProgress(progress);
        }

        if (media instanceof Mixtape) {
            // Integer division by 1000, so a progress of 95500 looks up the song at 95.
            final MixtapeSong mixtapeSong = ((Mixtape) media).getCurrentSong(progress / 1000);

            // The cover and texts are only reloaded when the song changes, not on every progress
            // tick. A null song clears currentSong without touching the views.
            if (currentSong == null || !currentSong.equals(mixtapeSong)) {
                currentSong = mixtapeSong;
                if (currentSong != null) {
                    // A mixtape song cover is a local file path, not a URL.
                    final Uri cover = Uri.fromFile(new File(currentSong.getCover()));

                    ImageLoader.with(getApplicationContext()).load(cover).centerCrop().dontAnimate().placeholder(R.drawable.background_jacket).into(miniPlayerJacketImageView);

                    if (miniPlayerTitleTextView != null) {
                        miniPlayerTitleTextView.setText(currentSong.getTitle());
                    }

                    if (miniPlayerSubTitleTextView != null) {
                        miniPlayerSubTitleTextView.setText(currentSong.getArtist());
                    }
                }
            }
        }
    }

    /**
     * Restricted menus require a logged in user before skipping.
     */
    void onPreviousClick(View view) {

        // Without login, the skip is not performed here. The "PREVIOUS" extra tells
        // LoginActivity's result which button started the login. Request code 32545 is shared with
        // onNextClick.
        if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu()) {
            if (!PrefsManager.getInstance(this).isLoggedIn()) {
                final Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("PREVIOUS", true);
                startActivityForResult(intent, 32545);
                return;
            }
        }

        PlayerManager.getInstance().skipToPrevious();

    }

    public boolean isPreviousEnabled() {
        return true;
    }

    /**
     * Restricted menus require a logged in user before skipping.
     */
    void onNextClick(View view) {
        // Same gate as onPreviousClick, with the "NEXT" extra instead.
        if (BaseApplication.getAppInfos() != null && (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu())) {
            if (!PrefsManager.getInstance(this).isLoggedIn()) {
                final Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("NEXT", true);
                startActivityForResult(intent, 32545);
                return;
            }
        }

        PlayerManager.getInstance().skipToNext();
    }

    public boolean isNextEnabled() {
        return true;
    }

    /**
     * Replays the skip that waited for the login (onPreviousClick, onNextClick).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32545 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("NEXT", false)) {
                PlayerManager.getInstance().skipToNext();
            } else if (data.getBooleanExtra("PREVIOUS", false)) {
                PlayerManager.getInstance().skipToPrevious();
            }
        }
    }


    void revealMiniPlayer() {
        // Changement progressif couleur mainColor

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (miniPlayer != null) {
                // Reveals from the bottom-left corner (0, height), with the radius growing from 0
                // to the view width.
                Animator reveal = ViewAnimationUtils.createCircularReveal(miniPlayer, 0, miniPlayer.getHeight(), 0, miniPlayer.getWidth());
                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The colour is applied when the reveal starts, after the 200 ms delay, so
                        // the old colour stays until then.
                        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
                    }
                });
                reveal.setStartDelay(200);
                reveal.setDuration(500);
                reveal.start();
            }
        } else {
            if (miniPlayer != null) {
                miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
            }
        }

    }

    void onCloseClick(View view) {
        // Tapping the mini player closes this screen with RESULT_OK. The home button finishes
        // without setting a result.
        setResult(RESULT_OK);
        finish();
    }

    void bindCurrentMedia() {
        if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
            Playlist playlist = MetadatasService.getPlaylist(((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
            if(playlist.getMetadatas().size() > 0){
                updateMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()),R.drawable.background_jacket, playlist.getCurrentMetadata().getTitle(), playlist.getCurrentMetadata().getArtistName());
            }
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode) {
            PodcastEpisode podcastEpisode = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            updateMiniPlayer(podcastEpisode.getPodcast().getPicture(),
                    R.drawable.informations, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape) {
            final Mixtape mixtape = (Mixtape) PlayerManager.getInstance().getCurrentMedia();
            // A mixtape has no separate subtitle, so its title fills both lines.
            updateMiniPlayer(mixtape.getPicture(),  R.drawable.informations, mixtape.getTitle(), mixtape.getTitle());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent mediaEvent) {
        // While casting, the cast manager gets media keys first, and only unhandled events reach
        // the normal dispatch. The value returned is the cast manager's, even when super handles
        // the event.
        if (CastManager.getInstance().isConnected()) {
            boolean handled;
            handled = CastManager.getInstance().onKeyEvent(mediaEvent);

            if (!handled) {
                super.dispatchKeyEvent(mediaEvent);
            }

            return handled;

        } else {
            return super.dispatchKeyEvent(mediaEvent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate. Non-TV devices are locked to portrait, and TV keeps any
        // orientation.
        if (!getResources().getBoolean(R.bool.isTV)) {
            // Set our orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_informations);
        ButterKnife.bind(this);

        // Any failure here is swallowed, which is why the action bar is null-checked below.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ignored) {

        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.brand_white)));
            actionBar.setTitle(R.string.informations);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_black_48dp);
        }

        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
        miniPlayer.setOnClickListener(this::onCloseClick);

        // The controller must exist before onResume, which calls refreshMiniPlayer.
        miniPlayerController = new MiniPlayerController(this, miniPlayerControlLayout, PlayerManager.getInstance().getCurrentMedia());
        initMiniPlayer();

        AppInfos appInfos = BaseApplication.getAppInfos();
        WebSettings webSetting = informationsWebview.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes the legal page load from the network each time. Without app infos,
        // the WebView stays blank.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (appInfos != null) {
            informationsWebview.loadUrl(appInfos.getLegals());
        }

        // Started here and paused in onPause. It must run before the route button is set up.
        CastManager.getInstance().onResume();
        CastManager.getInstance().setupMediaRouteButton(chromecastMediaRouteButton);

        // Install listeners
        PlayerManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Remove listeners
        PlayerManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Subscribe
    @SuppressLint("NewApi")
    public void onMainColorChangeEvent(MainColorChangeEvent event) {
        // Bus events can be posted from any thread, so every view update is moved to the UI
        // thread.
        runOnUiThread(this::revealMiniPlayer);
    }

    @Subscribe
    public void onMediaChangedEvent(MediaChangeEvent event) {
        runOnUiThread(this::refreshMiniPlayer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cast context
        CastManager.getInstance().onPause();
    }

    @Subscribe
    public void onPlaylistChangedEvent(PlaylistChangedEvent event) {
        runOnUiThread(this::bindCurrentMedia);
    }

    @Override
    protected void onResume() {
        super.onResume();

       refreshMiniPlayer();

        if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
            final WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
            // A web radio only updates once current metadata exists. Until then the layout keeps
            // what refreshMiniPlayer set.
            if (PlayerManager.getInstance().getCurrentMetadata() != null) {
                Playlist playlist = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                if(playlist.getMetadatas().size() > 0){
                    updateMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()),R.drawable.background_jacket, playlist.getCurrentMetadata().getTitle(), playlist.getCurrentMetadata().getArtistName());
                }
            }
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode) {
            final PodcastEpisode podcastEpisode = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            updateMiniPlayer(podcastEpisode.getPodcast().getPicture(),  R.drawable.informations, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape) {
            final Mixtape mixtape = (Mixtape) PlayerManager.getInstance().getCurrentMedia();
            updateMiniPlayer(mixtape.getPicture(),  R.drawable.informations, mixtape.getTitle(), mixtape.getTitle());
        }

        // Reapplied because the main colour may have changed while this screen was paused.
        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
        if (PlayerManager.getInstance().getCurrentMedia() != null) {
            miniPlayerController.setMedia(PlayerManager.getInstance().getCurrentMedia());
            miniPlayerController.refresh();
        }



    }

}
