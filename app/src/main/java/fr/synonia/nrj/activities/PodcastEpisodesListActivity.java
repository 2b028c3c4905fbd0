/*
 * Shows one podcast's episode list under a collapsing toolbar with the podcast's picture, and
 * keeps a mini player in sync with whatever PlayerManager is playing. The podcast arrives as the
 * "PODCAST_EXTRA" intent extra; without it the activity closes at once. The mini player is
 * refreshed from several entry points: onCreate, onResume, position ticks from PlayerListener, and
 * Otto-subscribed media, playlist and main-colour events, which are moved onto the UI thread. Each
 * refresh branches on the media type: web radios read their current metadata from
 * MetadatasService, podcast episodes use the episode and its podcast, and mixtapes use the mixtape
 * and then, during playback, its current song.
 */
package fr.synonia.nrj.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.ads.AdPosition;
import fr.synonia.nrj.fragments.PodcastEpisodesListFragment;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.playback.PlayerListener;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.AdBannerHelper;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.MediaShareHelper;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.ui.player.MiniPlayerController;

import java.io.File;

/**
 * Implements PlayerListener so that, once added to PlayerManager in onCreate, it receives playback
 * position ticks in onPositionChanged until onDestroy removes it.
 */
public class PodcastEpisodesListActivity extends AbstractActivity implements PlayerListener {

    @BindView(R.id.banner)
    ViewGroup banner;

    @BindView(R.id.image_view)
    ImageView podcastEpisodeListImageView;

    @Nullable
    @BindView(R.id.media_route_button)
    MediaRouteButton chromecastMediaRouteButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @BindView(R.id.mini_player_container)
    ViewGroup miniPlayer;

    /**
     * Built in onCreate with the media playing at that moment; refreshMiniPlayerState and onResume
     * hand it newer media later.
     */
    private MiniPlayerController miniPlayerController;

    @Nullable
    @BindView(R.id.player_controls)
    FrameLayout miniPlayerControlLayout;

    @Nullable
    @BindView(R.id.media_ctrl_t2)
    TextView miniPlayerTitleTextView;

    @Nullable
    @BindView(R.id.media_ctrl_st2)
    TextView miniPlayerSubTitleTextView;

    @Nullable
    @BindView(R.id.shareButton)
    ImageButton miniPlayerShareImageButton;

    @Nullable
    @BindView(R.id.jacket)
    ImageView miniPlayerJacketImageView;

    @Nullable
    @BindView(R.id.progressb)
    ProgressBar miniPlayerProgressBar;

    @Nullable
    @BindView(R.id.media_ctrl)
    View miniPlayerControls;

    @Nullable
    @BindView(R.id.next)
    ImageButton next;

    @Nullable
    @BindView(R.id.previous)
    ImageButton previous;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The mixtape song whose cover and text the mini player currently shows. onPositionChanged
     * compares against it so the image is reloaded only when the song changes; null means nothing
     * is shown, so the next tick with a song reloads.
     */
    private MixtapeSong currentSong;
    /**
     * The image is loaded only for a non-null, non-empty URL; otherwise the jacket keeps whatever
     * it already shows. Previous and next are hidden for mixtapes and podcast episodes. Each call
     * sets a new share click listener, replacing the earlier one.
     */
    private void setMiniPlayerContent(String imageUrl, int defaultDrawable, String title, String subtitle){

        if(imageUrl!=null && imageUrl.length()>0){
            ImageLoader.with(getApplicationContext()).load(imageUrl).centerCrop().dontAnimate().placeholder(defaultDrawable).into(miniPlayerJacketImageView);
        }
        miniPlayerTitleTextView.setText(title);
        miniPlayerSubTitleTextView.setText(subtitle);

        Media media = PlayerManager.getInstance().getCurrentMedia();

        // The cast button is first made visible and then hidden only for a mixtape, so moving from
        // a mixtape to other media brings it back.
        chromecastMediaRouteButton.setVisibility(View.VISIBLE);
        if(media instanceof Mixtape || media instanceof PodcastEpisode){
            if(media instanceof Mixtape) chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
            previous.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }else{
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }

        // The listener reads the current media when clicked, not when set, so it follows media
        // changes that happen without another call here. For any other media type the click does
        // nothing.
        miniPlayerShareImageButton.setOnClickListener(v -> {
            Media currentMedia = PlayerManager.getInstance().getCurrentMedia();
            if(currentMedia instanceof Mixtape){
                MediaShareHelper.share((Mixtape) PlayerManager.getInstance().getCurrentMedia());
            }else if(currentMedia instanceof PodcastEpisode){
                MediaShareHelper.share((PodcastEpisode) PlayerManager.getInstance().getCurrentMedia());
            }else if(currentMedia instanceof WebRadios){
                // For a web radio, the playlist is looked up by radio id and the remaining
                // streams, and its current metadata is what gets shared.
                Playlist p = MetadatasService.getPlaylist(((WebRadios) currentMedia).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                MediaShareHelper.share((WebRadios) currentMedia, p.getCurrentMetadata());
            }
        });
    }

    /**
     * Runs on media change and in onResume. It does not set titles; those come from
     * setMiniPlayerContent in the callers or from the next mixtape tick. The progress bar shows
     * only for podcast episodes and mixtapes and is hidden for everything else.
     */
    final void refreshMiniPlayerState() {
        Media media = PlayerManager.getInstance().getCurrentMedia();
        // The jacket is reset to the default before the controller is given the new media, so an
        // image from the previous media does not linger; the mixtape song shown is forgotten, so
        // the next tick loads it.
        miniPlayerJacketImageView.setImageResource(R.drawable.bt_mini_jacket);
        currentSong = null;
        miniPlayerController.setMedia(media);
        if(media instanceof PodcastEpisode || media instanceof Mixtape) {
            miniPlayerProgressBar.setVisibility(View.VISIBLE);
        }else{
            miniPlayerProgressBar.setVisibility(View.GONE);
        }

        if(media instanceof Mixtape || media instanceof PodcastEpisode){
            previous.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }else{
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the media_ctrl view, wires next and previous to the player, resets the jacket, then
     * fills the mini player by media type. Called from onCreate and again on every main-colour
     * change.
     */
    private void initMiniPlayer() {
        miniPlayerControls.setVisibility(View.GONE);
        next.setOnClickListener(v -> PlayerManager.getInstance().skipToNext());
        previous.setOnClickListener(v -> PlayerManager.getInstance().skipToPrevious());

        miniPlayerJacketImageView.setImageResource(R.drawable.bt_mini_jacket);
        PlayerManager mgr = PlayerManager.getInstance();
        // With no current media, only the jacket reset above applies and the texts keep what they
        // held.
        if(mgr!=null && mgr.getCurrentMedia()!=null) {

            if (mgr.getCurrentMedia() instanceof WebRadios) {

                Playlist p = MetadatasService.getPlaylist(((WebRadios) mgr.getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                // A web radio's content is set only when its playlist has at least one metadata
                // entry; an empty playlist leaves the previous texts in place.
                if(p.getMetadatas().size()>0){
                    setMiniPlayerContent(BaseApplication.buildSongPicUrl(p.getCurrentMetadata().getCoverImage()), R.drawable.bt_mini_jacket
                            , p.getCurrentMetadata().getTitle(), p.getCurrentMetadata().getArtistName());
                }

            }else if (mgr.getCurrentMedia() instanceof PodcastEpisode) {
                PodcastEpisode episode = (PodcastEpisode) mgr.getCurrentMedia();
                setMiniPlayerContent(episode.getPodcast().getPicture(), R.drawable.nextson_bt_mini_jacket
                        , episode.getTitle(), episode.getPodcast().getTitle());

            }else if (mgr.getCurrentMedia() instanceof Mixtape) {
                Mixtape mixtape = (Mixtape) mgr.getCurrentMedia();
                // A mixtape has no separate subtitle here, so its title fills both lines until
                // position ticks replace them with the current song.
                setMiniPlayerContent(mixtape.getPicture(), R.drawable.nextson_bt_mini_jacket
                        , mixtape.getTitle(), mixtape.getTitle());
            }
        }
    }

    @Override
    public boolean canShowCastButton() {
        return true;
    }

    @Override
    public boolean canShowMiniPlayer(){
        return true;
    }

    /**
     * On Lollipop and later, plays a circular reveal centred on the bottom-left corner (x 0, y
     * height), growing from radius 0 to the view width, after a 200 ms delay and over 500 ms.
     * Earlier versions only get the background colour and their visibility is left unchanged.
     */
    void revealMiniPlayer(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(miniPlayer, 0, miniPlayer.getHeight(), 0,
                            miniPlayer.getWidth());

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Colour and visibility are applied when the animation starts, so the view is
                    // shown in the current main colour only as the reveal begins.
                    miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
                    miniPlayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled reveal still leaves the mini player visible, so it never stays
                    // hidden.
                    miniPlayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            anim.setStartDelay(200);
            anim.setDuration(500);
            anim.start();
        }else{
            miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
        }
    }

    /**
     * The maximum is set from the current duration on every tick, so the bar's scale follows
     * whatever duration the player reports now. For mixtapes the position is turned into whole
     * seconds to find the song: progress 125500 gives 125500/1000 = 125.
     */
    @Override
    public void onPositionChanged(int progress) {
        Media media = PlayerManager.getInstance().getCurrentMedia();

        int duration = PlayerManager.getInstance().getDuration();
        miniPlayerProgressBar.setMax(duration);
        miniPlayerProgressBar.setProgress(progress);

        if(media instanceof Mixtape){

            Mixtape mixtape = (Mixtape) media;
            MixtapeSong song = mixtape.getCurrentSong(progress/1000);

            // No song at this second: the jacket goes back to the default and the song is
            // forgotten, so a later song reloads its cover.
            if(song==null){
                currentSong = null;
                miniPlayerJacketImageView.setImageResource(R.drawable.bt_mini_jacket);
            }else if(!song.equals(currentSong)){
                currentSong = song;

                // A song's cover is a local file path, turned into a file URI for the image
                // loader.
                Uri imageUri = Uri.fromFile(new File(currentSong.getCover()));
                ImageLoader.with(getApplicationContext()).load(imageUri).centerCrop().dontAnimate().placeholder(R.drawable.bt_mini_jacket).into(miniPlayerJacketImageView);
                miniPlayerTitleTextView.setText(currentSong.getTitle());
                miniPlayerSubTitleTextView.setText(currentSong.getArtist());
            }
        }
    }

    @Subscribe
    public void onPlaylistChangedEvent(PlaylistChangedEvent event) {
        // The event may arrive off the main thread; runOnUiThread moves the view updates onto it.
        runOnUiThread(() -> handlePlaylistChanged(event));
    }

    void handlePlaylistChanged(PlaylistChangedEvent event){
        if(PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios){

            WebRadios radio = ((WebRadios) PlayerManager.getInstance().getCurrentMedia());

            // Only an update for the radio now playing is handled; a null playlist or another
            // radio's id is ignored. The playlist is then fetched again from MetadatasService
            // rather than read from the event.
            if(event.getPlaylist()!=null && event.getPlaylist().getId()==radio.getRadioId()){

                Playlist p = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                if(p.getMetadatas().size()>0){
                    setMiniPlayerContent(BaseApplication.buildSongPicUrl(p.getCurrentMetadata().getCoverImage()), R.drawable.bt_mini_jacket
                            , p.getCurrentMetadata().getTitle(), p.getCurrentMetadata().getArtistName());
                }
            }

        }else if(PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode){
            PodcastEpisode episode = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            setMiniPlayerContent(episode.getPodcast().getPicture(), R.drawable.nextson_bt_mini_jacket
                    , episode.getTitle(), episode.getPodcast().getTitle());

        }else if(PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape){
            Mixtape mixtape = (Mixtape) PlayerManager.getInstance().getCurrentMedia();
            setMiniPlayerContent(mixtape.getPicture(), R.drawable.nextson_bt_mini_jacket
                    , mixtape.getTitle(), mixtape.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The orientation is requested before super.onCreate so the first layout pass already uses
        // portrait. It is forced only when the portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        // Missing extras or a missing key closes the activity and returns before setContentView,
        // so none of the bound views are touched.
        if(getIntent().getExtras()==null || !getIntent().getExtras().containsKey("PODCAST_EXTRA")){
            finish();
            return;
        }

        Podcast podcast = getIntent().getParcelableExtra("PODCAST_EXTRA");
        setContentView(R.layout.activity_podcast_episodes_list);
        ButterKnife.bind(this);

        // Any error from setting the toolbar is swallowed; getSupportActionBar may then be null,
        // which the check below handles.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
            // Failure to set the toolbar is ignored
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            if(upArrow != null) {
                // The back arrow is tinted white with SRC_ATOP so it keeps its shape but takes the
                // toolbar's text colour.
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        collapsingToolbarLayout.setTitle(podcast.getTitle());
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // A transparent expanded title keeps the text off the large image; the title shows only in
        // white once the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.materialToolbar));
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.materialToolbar));

        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());

        // Tapping anywhere on the mini player closes this screen with RESULT_OK through
        // onCloseClicked.
        miniPlayer.setOnClickListener((v) -> onCloseClicked(v));
        // The controller must exist before initMiniPlayer and any refresh, since
        // refreshMiniPlayerState calls into it.
        miniPlayerController = new MiniPlayerController(this, miniPlayerControlLayout, PlayerManager.getInstance().getCurrentMedia());

        initMiniPlayer();


        ImageLoader.with(this).load(podcast.getPicture()).into(podcastEpisodeListImageView);

        PodcastEpisodesListFragment fragment = PodcastEpisodesListFragment.newInstance(podcast);
        // Each onCreate builds a fresh fragment for this podcast and replaces whatever the
        // container holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // Registered only after the views are bound, because position ticks write to the progress
        // bar and jacket.
        PlayerManager.getInstance().addListener(this);

        // Banner
        AdBannerHelper.load(this, banner, AdPosition.PODCAST_EPISODES);
    }

    @Override
    protected void onDestroy() {
        PlayerManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Subscribe
    @SuppressLint("NewApi")
    public void onMainColorChangeEvent(MainColorChangeEvent event) {
        // A colour change re-runs initMiniPlayer and recolours the banner, the app bar, the
        // toolbar layout and, on Lollipop and later only, the status bar; the version check is why
        // the NewApi lint warning is suppressed.
        this.runOnUiThread(() -> {
            initMiniPlayer();
            banner.setBackgroundColor(BaseApplication.getMainColor());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(BaseApplication.getMainColor());
            }
            findViewById(R.id.appbar).setBackgroundColor(BaseApplication.getMainColor());
            findViewById(R.id.toolbar_layout).setBackgroundColor(BaseApplication.getMainColor());
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home (up) simply finishes this activity rather than navigating to a parent.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onMediaChangedEvent(MediaChangeEvent event) {
        runOnUiThread(this::refreshMiniPlayerState);
    }

    /**
     * The wrapped view has been clicked.
     */
    void onCloseClicked(View v) {
        // Closing from the mini player reports RESULT_OK to whichever activity started this one.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * refreshMiniPlayerState runs first so the jacket is reset before content is set by type. A
     * web radio is filled only when the player has current metadata and the playlist is not empty.
     * The background colour is reapplied, and the controller is refreshed only when some media is
     * playing.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshMiniPlayerState();

        if(PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios){
            WebRadios radio = ((WebRadios) PlayerManager.getInstance().getCurrentMedia());

            if(PlayerManager.getInstance().getCurrentMetadata() !=null){
                Playlist p = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                if(p.getMetadatas().size()>0){
                    setMiniPlayerContent(BaseApplication.buildSongPicUrl(p.getCurrentMetadata().getCoverImage()), R.drawable.bt_mini_jacket
                            , p.getCurrentMetadata().getTitle(), p.getCurrentMetadata().getArtistName());
                }
            }

        }else if(PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode){
            PodcastEpisode episode = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            setMiniPlayerContent(episode.getPodcast().getPicture(), R.drawable.nextson_bt_mini_jacket
                    , episode.getTitle(), episode.getPodcast().getTitle());
        }else if(PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape){
            Mixtape mixtape = (Mixtape) PlayerManager.getInstance().getCurrentMedia();
            setMiniPlayerContent(mixtape.getPicture(), R.drawable.nextson_bt_mini_jacket
                    , mixtape.getTitle(), mixtape.getTitle());
        }

        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
        if(PlayerManager.getInstance().getCurrentMedia()!=null) {
            miniPlayerController.setMedia(PlayerManager.getInstance().getCurrentMedia());
            miniPlayerController.refresh();
        }
    }
}
