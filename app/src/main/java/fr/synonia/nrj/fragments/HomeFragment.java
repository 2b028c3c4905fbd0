/*
 * Drives the home player screen: a tabbed pager and, on phones, a colored top area that reveals
 * the cover with circular animations, while tablets also get a full player with jacket, seek bar,
 * like buttons, radio logo and skip buttons. The current media comes from the PlayerManager
 * singleton, position ticks arrive through the PlayerListener callback, and bus events posted
 * elsewhere are moved to the UI thread before they touch views. onViewCreated wires the pager,
 * requests app infos, moods and the live video, and registers the player listener that
 * onDestroyView removes; work that needs the app set-up runs there or later on SetupEvent. Pager
 * scrolling is re-posted as HomePagerEvent so the live card fades in only on the middle page, and
 * a marketing banner loaded in a WebView fades in once its page finishes, limited by a capping
 * count in preferences.
 */
package fr.synonia.nrj.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.stickyadstv.arnage.VideoActivity;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.activities.MainActivity;
import fr.synonia.nrj.activities.WallActivity;
import fr.synonia.nrj.activities.WallGenreActivity;
import fr.synonia.nrj.adapters.PagerAdapter;
import fr.synonia.nrj.ads.AdPosition;
import fr.synonia.nrj.analytics.EventTracker;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.db.DatabaseHelper;
import fr.synonia.nrj.models.Genre;
import fr.synonia.nrj.models.GenreRadio;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.Song;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.AppInfosEvent;
import fr.synonia.nrj.models.events.DrawerClosedEvent;
import fr.synonia.nrj.models.events.DrawerOpenedEvent;
import fr.synonia.nrj.models.events.HomePagerEvent;
import fr.synonia.nrj.models.events.LikedEvent;
import fr.synonia.nrj.models.events.LiveEnableEvent;
import fr.synonia.nrj.models.events.LiveRefreshEvent;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.MiniPlayerEvent;
import fr.synonia.nrj.models.events.MixtapesEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.models.events.SetupEvent;
import fr.synonia.nrj.playback.PlayerListener;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.AdBannerHelper;
import fr.synonia.nrj.prefs.DateFormats;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.MediaShareHelper;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.prefs.TipsOverlayHelper;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.ui.player.MiniPlayerController;
import fr.synonia.nrj.ui.views.PageStripViewPager;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import redshift.crossapp.CrossAppManager;
import redshift.service.CamHandlerService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseFragment implements PlayerListener, View.OnLongClickListener {

    @BindView(R.id.player_home_pager)
    PageStripViewPager pager;
    @BindView(R.id.player_home_tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.player_jacket)
    ImageView jacket;
    /**
     * Fields marked Nullable may be absent from the inflated layout, so most code checks them for
     * null before use; the others are expected in every layout.
     */
    @Nullable
    @BindView(R.id.top)
    FrameLayout top;
    @BindView(R.id.player_claim)
    TextView claim;
    @Nullable
    @BindView(R.id.player_live_card_view)
    CardView liveCardView;
    @Nullable
    @BindView(R.id.player_live_play_icon)
    ImageView livePlayImageView;
    @Nullable
    @BindView(R.id.player_live_claim)
    TextView liveClaimTextView;
    @Nullable
    @BindView(R.id.player_live_close)
    ImageButton liveClose;
    @Nullable
    @BindView(R.id.player_reveal)
    FrameLayout reveal;
    @Nullable
    @BindView(R.id.player_top_reveal)
    View topReveal;
    @Nullable
    @BindView(R.id.player_top_background)
    View topBackground;
    @Nullable
    @BindView(R.id.top_overlay)
    ImageView overlay;
    @Nullable
    @BindView(R.id.player_jacket_layout)
    FrameLayout jacketLayout;
    @Nullable
    @BindView(R.id.player_like_layout)
    View likeLayout;
    @Nullable
    @BindView(R.id.player_button_next)
    ImageView nextImageView;
    @Nullable
    @BindView(R.id.player_layout_like)
    ImageButton like;
    @Nullable
    @BindView(R.id.player_button_dislike)
    ImageButton dislike;
    @Nullable
    @BindView(R.id.player_listening_controls)
    View listeningControls;
    @Nullable
    @BindView(R.id.player_seek_bar_controls)
    View seekBarControls;
    @Nullable
    @BindView(R.id.player_seek_bar_elapsed)
    TextView elapsedTimeTextView;
    @Nullable
    @BindView(R.id.player_seek_bar_remaining)
    TextView remainingTimeTextView;
    @Nullable
    @BindView(R.id.player_seek_bar)
    SeekBar seekBar;
    @Nullable
    @BindView(R.id.player_listening_controls_button)
    RelativeLayout listeningRadioButton;
    @Nullable
    @BindView(R.id.player_listening_controls_radio_logo)
    ImageView listeningRadioLogo;
    @Nullable
    @BindView(R.id.player_listening_controls_favorite)
    ImageView listeningFavoriteImageView;
    @Nullable
    @BindView(R.id.player_playing_activity)
    View activityIndicator;
    @Nullable
    @BindView(R.id.player_main_layout_left)
    FrameLayout playPauseControlLayoutLeft;
    @Nullable
    @BindView(R.id.player_main_layout_right)
    FrameLayout playPauseControlLayoutRight;
    @BindView(R.id.jingle_banner)
    ViewGroup banner;
    @Nullable
    @BindView(R.id.home_overlay_background)
    View tipsOverlayBackground;
    @Nullable
    @BindView(R.id.home_overlay_text)
    View tipsTextView;
    @Nullable
    @BindView(R.id.home_overlay)
    View tipsOverlay;
    @Nullable
    @BindView(R.id.player_controls_previous_button)
    Button previous;
    @Nullable
    @BindView(R.id.player_controls_next_button)
    Button next;
    @Nullable
    @BindView(R.id.player_controls_share_button)
    Button share;
    @Nullable
    @BindView(R.id.player_controls_menu_button)
    Button menuButton;
    @Nullable
    @BindView(R.id.seekbar_elapsed_time)
    TextView listeningFirstTitle;
    @Nullable
    @BindView(R.id.seekbar_remaining_time)
    TextView listeningFirstArtist;

    @BindView(R.id.home_mediaroute_button)
    @Nullable
    MediaRouteButton chromecastMediaRouteButton;

    @Nullable
    @BindView(R.id.marketing_banner)
    RelativeLayout marketingBanner;

    @Nullable
    @BindView(R.id.marketing_wbk_view)
    WebView marketingBannerWebView;

    @Nullable
    @BindView(R.id.marketing_close_button)
    ImageButton marketingCloseButton;

    /**
     * Action bar of the host activity, emptied and made transparent in onViewCreated and handed to
     * the tips overlay helper.
     */
    private ActionBar actionBar;

    /**
     * Last page index reported by the pager's scroll callback; seeded in onViewCreated, saved
     * under "lastPagerPosition" in onSaveInstanceState, and reused by restorePagerPosition on
     * tablets.
     */
    private int pagerPosition = 0;
    private PagerAdapter pagerAdapter;

    /**
     * Read from the isTablet boolean resource in onCreate; it chooses between the full tablet
     * player (jacket, seek bar, like and skip buttons) and the phone layout with reveal animations
     * and a pager-driven live card.
     */
    private boolean isTablet = false;

    /**
     * Shared guard of revealOnPlay, revealCircular and revealWithPlaylist: while one reveal runs,
     * later calls do nothing, and each reveal clears the field in onAnimationEnd so the next one
     * can start.
     */
    private Animator revealAnimator;

    /**
     * Mixtape song last shown by onPositionChanged; compared with equals so cover and labels
     * change only when playback crosses into another song. loadCoverArt reads its cover for
     * mixtapes.
     */
    private MixtapeSong currentSong;

    /**
     * True while the user drags the seek bar, set by the listener installed in resetTimeLabels;
     * onPositionChanged then leaves the bar's progress alone so it does not jump back under the
     * finger.
     */
    private boolean isSeeking = false;

    /**
     * Home shortcut read from the fragment arguments, where -1 means none. applyShortcut acts on
     * it and resets it to -1.
     */
    private int shortcutKey = -1;

    /**
     * Animates the jacket margins from 0 to 30 dp.
     */
    private ValueAnimator expandAnimator;

    /**
     * Animates the jacket margins from 30 to 0 dp.
     */
    private ValueAnimator collapseAnimator;

    public HomeFragment() {
    }

    /**
     * Enable like and dislike buttons only when the current song is not stored yet
     */
    private void updateLikeButtons(){
        if (PlayerManager.getInstance().getCurrentMetadata() == null){
            if (like != null) {like.setEnabled(false);};
            if (dislike != null) {dislike.setEnabled(false);};
        }
        else{
            // retrieve current song
            DatabaseHelper dbHelper = new DatabaseHelper(HomeFragment.this.getContext());
            Song song = dbHelper.songDao.getById(PlayerManager.getInstance().getCurrentMetadata().getSg());
            if (like != null) {like.setEnabled(song == null);};
            if (dislike != null) {dislike.setEnabled(song == null);};
        }
    }

    private void updateActivityIndicator() {
        if (activityIndicator != null) {
            int state = PlayerManager.getInstance().getPlayerState();
            // Player state values 1, 2 and 3 fade the indicator out and then hide it; any other
            // value fades it in and marks it visible when the fade ends.
            if (state != 3 && state != 1 && state != 2) {
                activityIndicator.animate()
                        .alpha(1.0f)
                        .setDuration(500L)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                activityIndicator.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            } else {
                activityIndicator.animate()
                        .alpha(0f)
                        .setDuration(500L)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                activityIndicator.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Cover key last sent to an image load; compared with the playlist's current cover so the same
     * picture is not loaded or revealed again. Starts empty, so the first non-empty cover always
     * differs.
     */
    private String coverUrl = "";

    @Override
    public void onPositionChanged(int position) {
        // Tablet only, where the seek bar and time labels live. Each tick rescales the bar to the
        // current duration, so a new media with another length is picked up on the next tick.
        if (isTablet) {
            int duration = PlayerManager.getInstance().getDuration();
            if (seekBar != null) {
                seekBar.setMax(duration);
            }
            // Example: duration 3,725,000 ms at position 0 leaves 1 h 2 min 5 s, shown as
            // -01:02:05; under one hour the hour field is dropped, so 65,000 ms remaining shows
            // -01:05.
            int remaining = duration - position;
            long hours = TimeUnit.MILLISECONDS.toHours(remaining);
            // Minutes and seconds are remainders after whole hours and whole minutes: for
            // 3,725,000 ms, minutes are 62 - 60 = 2 and seconds 3725 - 3720 = 5.
            long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining));
            long remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining));
            if (hours != 0) {
                if (remainingTimeTextView != null) {
                    remainingTimeTextView.setText(String.format(Locale.getDefault(), "-%02d:%02d:%02d", hours, remainingMinutes, remainingSeconds));
                }
            } else {
                if (remainingTimeTextView != null) {
                    remainingTimeTextView.setText(String.format(Locale.getDefault(), "-%02d:%02d", remainingMinutes, remainingSeconds));
                }
            }

            // Elapsed time uses the same split as the remaining time, without the minus sign.
            long elapsedHours = TimeUnit.MILLISECONDS.toHours(position);
            long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(position) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(position));
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position));

            if (elapsedHours != 0) {
                if (elapsedTimeTextView != null) {
                    elapsedTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds));
                }
            } else {
                if (elapsedTimeTextView != null) {
                    elapsedTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", elapsedMinutes, elapsedSeconds));
                }
            }

            if (!isSeeking) {
                seekBar.setProgress(position);
            }

        }

        Media media = PlayerManager.getInstance().getCurrentMedia();

        // Mixtapes only: their position in milliseconds becomes seconds to find the song inside
        // the tape, e.g. 125,400 ms asks for the song at second 125.
        if (media instanceof Mixtape) {
            MixtapeSong newSong = ((Mixtape) media).getCurrentSong(position / 1000);
            WebRadios radio = BaseApplication.getWebRadioById(((Mixtape) media).getRadioId());

            // A null song, or the same song as before, leaves the display untouched, so the cover
            // work happens once per song rather than on every tick.
            if (newSong != null && (currentSong == null || !currentSong.equals(newSong))) {
                currentSong = newSong;

                // Tablets swap the jacket to the song's local cover file and the logo to the
                // mixtape picture. Phones run the circular reveal, posted so the reveal view is
                // measured first, or on releases before Lollipop, which lack circular reveal, set
                // the colors directly and load the cover.
                if (isTablet) {
                    if (currentSong.getCover() != null) {
                        Uri uri = Uri.fromFile(new File(currentSong.getCover()));
                        ImageLoader.with(BaseApplication.getContext()).load(uri).into(jacket);
                    }

                    if (radio != null) {
                        ImageLoader.with(BaseApplication.getContext()).load(((Mixtape) media).getPicture()).into(listeningRadioLogo);
                    }

                    if (listeningFirstTitle != null) {
                        listeningFirstTitle.setText(newSong.getTitle());
                    }

                    if (listeningFirstArtist != null) {
                        listeningFirstArtist.setText(newSong.getArtist());
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (reveal != null) {
                            reveal.post(() -> revealCircular(radio));
                        }
                    } else {
                        if (!isDetached() && getActivity() != null) {
                            if (top != null) {
                                top.setBackgroundColor(BaseApplication.getMainColor());
                            }
                            if (reveal != null) {
                                reveal.setVisibility(View.VISIBLE);
                            }
                            if (reveal != null) {
                                reveal.setBackgroundColor(BaseApplication.getMainColor());
                            }
                            loadCoverArt(null);
                        }
                    }
                }
            }

        }
    }

    /**
     * Breaks the claim after each period, e.g. "Hits. Only." becomes "Hits.\n Only.\n", so each
     * sentence starts its own line.
     */
    private void setClaim(String claimString) {
        claim.setText(claimString.replace(".", ".\n"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.player;
    }

    @Override
    public boolean shouldRegisterBus() {
        return true;
    }

    /**
     * Fetches moods and stores a copy of the list in the application. A null body or list and any
     * failure leave the stored moods as they were. The API version integer is passed only when it
     * is 2 or more, otherwise null is passed.
     */
    private void loadMoods() {

        ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.api_endpoint)).getMoods(getString(R.string.api_licensekey), getResources().getInteger(R.integer.api_version) >= 2 ? getResources().getInteger(R.integer.api_version) : null, getString(R.string.api_version), new Callback<Mood.List>() {

            @Override
            public void success(Mood.List data, Response response) {

                if (data != null && data.getData() != null) {
                    ArrayList<Mood> moods = new ArrayList<>(data.getData());

                    BaseApplication.setMoods(moods);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

    /**
     * On success stores the app infos, announces them on the bus and sets up the marketing banner,
     * which reads its URL and flags from these infos. Failures are dropped, so no banner appears
     * without app infos.
     */
    private void loadAppInfos() {

        ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.api_endpoint)).getAppInfos(getString(R.string.api_licensekey), getResources().getInteger(R.integer.api_version) >= 2 ? getResources().getInteger(R.integer.api_version) : null, getString(R.string.api_version), new Callback<AppInfos>() {
            @Override
            public void success(AppInfos info, Response response) {
                if (info != null) {
                    BaseApplication.setAppInfos(info);
                    BaseApplication.getEventBus().post(new AppInfosEvent());

                    setupMarketingBanner();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

    /**
     * The live card is hidden before the request, so it shows only after a successful answer
     * passes updateLiveCard's date check. The stored live video is replaced even by a null answer,
     * which refreshLiveBanner then treats as no live.
     */
    private void loadLiveVideo() {
        if (liveCardView != null) {
            liveCardView.setVisibility(View.GONE);
        }

        ApiClient.create(MTSAPI.class).baseUrl(getString(R.string.api_endpoint)).getLiveVideo(getString(R.string.api_licensekey), getResources().getInteger(R.integer.api_version) >= 2 ? getResources().getInteger(R.integer.api_version) : null, getString(R.string.api_version), new Callback<LiveVideo>() {
            @Override
            public void success(LiveVideo video, Response response) {
                BaseApplication.setLiveVideo(video);
                if (video != null) {
                    BaseApplication.getEventBus().post(new LiveEnableEvent());
                    updateLiveCard();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }

    /**
     * Builds a home fragment carrying a shortcut key; onViewCreated reads the key and removes the
     * argument, and applyShortcut acts on it after the pager is set up.
     */
    public static HomeFragment newInstanceForShortcut(int key) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("shortcut_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs one second after setupPager, after restorePagerPosition has chosen the default page, so
     * the shortcut wins. Key 2 jumps to page 0 and key 3 to page 2 without animation; any other
     * key keeps the page.
     */
    void applyShortcut() {
        switch (shortcutKey) {
            case 2:
                pager.setCurrentItem(0, false);
                break;
            case 3:
                pager.setCurrentItem(2, false);
                break;
            default:
                break;
        }

        // The event makes onHomePagerEvent recompute the live card alpha for the new scroll
        // offset.
        BaseApplication.getEventBus().post(new HomePagerEvent(pager.getState(), pager.getScrollX()));

        // For keys 2 and 3 the live card is hidden outright, since the pager has left the middle
        // page where the card would be opaque.
        if (shortcutKey == 3 || shortcutKey == 2) {
            if (liveCardView != null) {
                liveCardView.setAlpha(0);
            }
        }

        shortcutKey = -1;
    }

    /**
     * Phones tint the top area; tablets tint the left play control's background, the overlay and
     * the top views. From Lollipop on the tablet top changes through a circular reveal posted to
     * run after layout; earlier releases set the colors at once. Does nothing once detached.
     */
    public void applyMainColor(int color) {
        if (getActivity() == null || isDetached()) {
            return;
        }


        if (!isTablet) {
            if (top != null) {
                top.setBackgroundColor(color);
            }
        } else {
            if (playPauseControlLayoutLeft != null) {
                playPauseControlLayoutLeft.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (overlay != null) {
                overlay.setBackgroundColor(color);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (topReveal != null && getActivity() != null && !isDetached()) {
                    topReveal.post(() -> revealAtPosition(color));
                } else {
                    if (topReveal != null) {
                        topReveal.setBackgroundColor(color);
                    }
                    if (topBackground != null) {
                        topBackground.setBackgroundColor(color);
                    }
                }
            } else {
                if (topReveal != null) {
                    topReveal.setBackgroundColor(color);
                }
                if (topBackground != null) {
                    topBackground.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Ignored until the pager has been bound.
     */
    public void setCurrentPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * Refreshes the live card alpha when the current radio has an open mixtape.
     */
    final void refreshLiveCardAlpha() {
        if (getActivity() != null) {
            Media media = PlayerManager.getInstance().getCurrentMedia();
            if (media instanceof WebRadios && BaseApplication.getMixtapes() != null) {
                Mixtape mixtape = BaseApplication.getMixtapeForRadio((WebRadios) media);
                if (mixtape != null && !mixtape.isClosed()) {
                    // Replays the current pager state through onHomePagerEvent so the live card
                    // alpha matches the page on screen.
                    onHomePagerEvent(HomePagerEvent.newInstance(pager.getState(), pager.getScrollX()));
                }
            }
        }
    }

    /**
     * Grows a circle from the center of the top reveal view up to a radius of its measured width,
     * after a 500 ms delay; the new color lands on both top views only when the animation ends.
     */
    void revealAtPosition(int color) {
        if (topReveal == null || getActivity() == null || isDetached()) {
            return;
        }

        Animator animator = ViewAnimationUtils.createCircularReveal(topReveal, topReveal.getMeasuredWidth() / 2, topReveal.getMeasuredHeight() / 2, 0, topReveal.getMeasuredWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (topReveal != null) {
                    topReveal.setBackgroundColor(color);
                }
                if (topBackground != null) {
                    topBackground.setBackgroundColor(color);
                }

            }
        });

        animator.setStartDelay(500);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Reveals from the bottom center of the reveal area up to a radius of its width. At start the
     * area turns visible in the main color and loadCoverArt(null) loads the podcast or mixtape
     * cover. Does nothing while another reveal runs or when the reveal view is missing.
     */
    void revealOnPlay() {
        if (revealAnimator == null) {
            if (reveal != null) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(reveal, reveal.getWidth() / 2, reveal.getHeight(), 0, reveal.getWidth());
                revealAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (reveal != null) {
                            reveal.setVisibility(View.VISIBLE);
                            reveal.setBackgroundColor(BaseApplication.getMainColor());
                        }

                        loadCoverArt(null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        revealAnimator = null;
                    }
                });

                revealAnimator.setStartDelay(0);
                revealAnimator.setDuration(500);
                revealAnimator.start();
            }
        }
    }

    /**
     * Starts only when no collapse is running; the end listener clears collapseAnimator so a later
     * call can start again. When not animated the duration is zero and the margins jump straight
     * to 0.
     */
    private void collapseJacket(boolean animated) {
        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofFloat(30, 0);
            collapseAnimator.setDuration(animated ? 500 : 0);
            collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            collapseAnimator.addUpdateListener(this::updateJacketAnimation);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    collapseAnimator = null;
                }

            });

            collapseAnimator.start();
        }
    }

    /**
     * Mirror of collapseJacket running from 0 to 30 dp; a zero duration when not animated jumps
     * straight to the expanded state.
     */
    private void expandJacket(boolean animated) {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0, 30);
            expandAnimator.setDuration(animated ? 500 : 0);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.addUpdateListener(this::updateJacketAnimation);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    expandAnimator = null;
                }
            });
            expandAnimator.start();
        }
    }

    /**
     * The stopped and paused player states expand the jacket. Every other state, including an
     * unknown value, collapses it.
     */
    private void toggleJacket(boolean animated) {
        if (PlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_PAUSED && PlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_STOPPED) {
            collapseJacket(animated);
        } else {
            expandJacket(animated);
        }
    }

    /**
     * Picasso target for the phone cover: the bitmap goes into the jacket only while the fragment
     * is attached, and failures and placeholders are ignored. Picasso holds targets by weak
     * reference, so keeping it in a field holds it for the length of the load.
     */
    private Target coverTarget = new Target() {

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            if (getActivity() == null || isDetached()) {
                return;
            }

            jacket.setImageBitmap(bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Maps the animated 0 to 30 dp value onto the jacket and its controls. At value 30 the overlay
     * reaches alpha 0.6, like controls and listening and seek controls reach 0, and play/pause
     * reaches 1; at value 0 there is no margin, a clear overlay and the opposite alphas.
     */
    void updateJacketAnimation(ValueAnimator valueAnimator) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        Float value = (Float) valueAnimator.getAnimatedValue();

        // Converts dp to pixels, e.g. value 30 at density 3 gives 90 px margins on each side.
        float margin = value * getResources().getDisplayMetrics().density;

        if (jacketLayout != null) {
            ((FrameLayout.LayoutParams) jacketLayout.getLayoutParams()).setMargins((int) margin, (int) margin, (int) margin, (int) margin);
            jacketLayout.requestLayout();

            if (overlay != null) {
                overlay.setAlpha(0.6f * (value / 30));
            }

            // Like and dislike appear only for web radios; they become GONE exactly at value 30,
            // where their alpha reaches 0, and are shown again at any smaller value.
            if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
                if (likeLayout != null) {
                    likeLayout.setAlpha(1 - (value / 30));
                }
                if (like != null) {
                    like.setAlpha(1 - (value / 30));
                }
                if (dislike != null) {
                    dislike.setAlpha(1 - (value / 30));
                }

                if (1 - (value / 30) == 0) {
                    likeLayout.setVisibility(View.GONE);
                    like.setVisibility(View.GONE);
                    dislike.setVisibility(View.GONE);
                } else {
                    likeLayout.setVisibility(View.VISIBLE);
                    like.setVisibility(View.VISIBLE);
                    dislike.setVisibility(View.VISIBLE);
                }
            } else {
                if (likeLayout != null) {
                    likeLayout.setVisibility(View.GONE);
                }
            }

            // The play/pause control fades opposite to the listening and seek controls, so one set
            // is fully visible at each end of the animation.
            if (playPauseControlLayoutLeft != null) {
                playPauseControlLayoutLeft.setAlpha(value / 30);
            }

            if (listeningControls != null) {
                listeningControls.setAlpha(1 - (value / 30));
            }

            if (seekBarControls != null) {
                seekBarControls.setAlpha(1 - (value / 30));
            }
        }
    }

    /**
     * Loads the phone cover into coverTarget. For web radios it needs a non-null playlist whose
     * current cover differs from coverUrl, so a null argument loads nothing there; it then loads
     * the cover of a freshly fetched playlist and records it in coverUrl. Podcasts use the podcast
     * picture and mixtapes the current song's local cover file.
     */
    private void loadCoverArt(Playlist playlist) {
        if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
            Playlist pls = MetadatasService.getPlaylist(((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
            if (pls.getMetadatas().size() > 0 && (playlist != null && !TextUtils.equals(coverUrl, playlist.getCurrentMetadata().getCoverImage()))) {
                coverUrl = pls.getCurrentMetadata().getCoverImage();
                String url = BaseApplication.buildSongPicUrl(coverUrl);
                if (url != null && url.length() > 0) {
                    ImageLoader.with(BaseApplication.getContext()).load(url).into(coverTarget);
                }
            }

        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode) {
            PodcastEpisode episode = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            ImageLoader.with(BaseApplication.getContext()).load(episode.getPodcast().getPicture()).into(coverTarget);
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape && currentSong != null) {
            Uri uri = Uri.fromFile(new File(currentSong.getCover()));
            ImageLoader.with(BaseApplication.getContext()).load(uri).into(coverTarget);
        }
    }

    /**
     * Same reveal as revealOnPlay, posted from onPositionChanged when a mixtape song changes; the
     * radio argument is not read.
     */
    void revealCircular(WebRadios radio) {
        if (revealAnimator == null) {
            revealAnimator = ViewAnimationUtils.createCircularReveal(reveal, reveal.getWidth() / 2, reveal.getHeight(), 0, reveal.getWidth());
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (reveal != null) {
                        reveal.setVisibility(View.VISIBLE);
                        reveal.setBackgroundColor(BaseApplication.getMainColor());
                    }

                    loadCoverArt(null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    revealAnimator = null;
                }
            });

            revealAnimator.setStartDelay(0);
            revealAnimator.setDuration(500);
            revealAnimator.start();
        }
    }

    /**
     * The radius hypot(width, width / 2) reaches the top corners from the bottom center whenever
     * the height is at most the width, e.g. width 1080 gives about 1207 px. The playlist is passed
     * on so loadCoverArt can load the web radio cover.
     */
    void revealWithPlaylist(Playlist playlist) {
        if (revealAnimator == null) {
            if (!isDetached() && reveal != null && getActivity() != null) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(reveal, reveal.getWidth() / 2, reveal.getHeight(), 0, (float) Math.hypot(reveal.getWidth(), reveal.getWidth() / 2));
                revealAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (reveal != null) {
                            reveal.setVisibility(View.VISIBLE);
                            reveal.setBackgroundColor(BaseApplication.getMainColor());
                        }

                        loadCoverArt(playlist);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        revealAnimator = null;
                    }
                });

                revealAnimator.setStartDelay(0);
                revealAnimator.setDuration(500);
                revealAnimator.start();
            }
        }
    }

    /**
     * Binds two play/pause controllers to the current media, then tailors the rest: web radios get
     * the menu button and like/dislike actions and lose the seek bar; other media hide those and
     * get a seek bar reset to 00:00. Called again on resume, playing-state and media changes, so
     * listeners are set anew each time.
     */
    private void setupControls() {
        Media media = PlayerManager.getInstance().getCurrentMedia();

        // Main control
        new MiniPlayerController(getActivity(), playPauseControlLayoutLeft, media);

        // Main control
        new MiniPlayerController(getActivity(), playPauseControlLayoutRight, media, R.drawable.ic_pause_circle_outline_grey_300_48dp, R.drawable.ic_play_circle_outline_grey_300_48dp);

        // Listening controls
        if (media instanceof WebRadios) {

            setupMenuButton(media);

            if (seekBarControls != null) {
                seekBarControls.setVisibility(View.GONE);
            }

            if (like != null) {
                like.setVisibility(View.VISIBLE);
                like.setOnClickListener(v -> PlayerManager.getInstance().like());
            }

            if (dislike != null) {
                dislike.setVisibility(View.VISIBLE);
                dislike.setVisibility(View.VISIBLE);
                dislike.setOnClickListener(v -> PlayerManager.getInstance().dislike());
            }

        } else {
            if (likeLayout != null) {
                likeLayout.setVisibility(View.GONE);
            }
            if (like != null) {
                like.setVisibility(View.GONE);
            }

            if (dislike != null) {
                dislike.setVisibility(View.GONE);
            }

            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }

            if (seekBarControls != null) {
                seekBarControls.setVisibility(View.VISIBLE);
            }

            resetTimeLabels();
        }

        // Long-pressing the radio button toggles its favorite through onLongClick.
        if (listeningRadioButton != null) {
            listeningRadioButton.setOnLongClickListener(this);
        }

        if (share != null) {
            share.setOnClickListener(v -> onShareClicked(v));
        }

    }

    /**
     * Premium radios hide the menu, and showMenuPopup also returns early for them; the click
     * listener is set in both cases.
     */
    private void setupMenuButton(Media media) {
        // Menu buttons
        if (!((WebRadios) media).isPremium()) {
            if (menuButton != null) {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
        }

        menuButton.setOnClickListener(v -> showMenuPopup(v));
    }

    /**
     * Tablets only. The previous button goes through onPreviousClick, which may ask for login
     * before skipping back.
     */
    private void setupSkipButtons() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (next != null) {
                next.setOnClickListener(v -> onNextClick(v));
            }
            if (previous != null) {
                previous.setOnClickListener(v -> onPreviousClick(v));
            }
        }
    }

    /**
     * Callers reach it only when the current media is a web radio, which the cast requires. With a
     * next stream the icon shows and skips to it; otherwise it hides and drops its listener.
     */
    private void updateNextButton() {
        if (((WebRadios) PlayerManager.getInstance().getCurrentMedia()).hasNext()) {
            nextImageView.setVisibility(View.VISIBLE);
            nextImageView.setOnClickListener(v -> PlayerManager.getInstance().nextStream());
        } else {
            nextImageView.setVisibility(View.GONE);
            nextImageView.setOnClickListener(null);
        }
    }

    /**
     * Zeros both labels and installs the seek listener: only user-driven progress changes seek,
     * and the tracking callbacks set isSeeking around the drag.
     */
    private void resetTimeLabels() {
        if (elapsedTimeTextView != null) {
            elapsedTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        }
        if (remainingTimeTextView != null) {
            remainingTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (fromUser) {
                        // Progress is in milliseconds, since onPositionChanged sets the maximum to
                        // the duration and the progress to the position.
                        PlayerManager.getInstance().seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeeking = false;
                }
            });
        }
    }

    /**
     * Tablet set-up: controls first, then the display for the current media.
     */
    private void setupPlayback() {
        setupControls();

        updateMediaDisplay(null);
    }

    /**
     * Keeps up to three pages on each side alive and forwards every scroll step as a
     * HomePagerEvent so the live card fades with the drag. The first page is chosen after layout
     * by restorePagerPosition; the shortcut waits 1000 ms so it overrides that choice.
     */
    private void setupPager() {
        pagerAdapter = new PagerAdapter(this.getChildFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pagerPosition = position;
                BaseApplication.getEventBus().post(new HomePagerEvent(pager.getState(), pager.getScrollX()));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        pager.post(() -> restorePagerPosition());
        pager.postDelayed(() -> applyShortcut(), 1000);

        tabs.setViewPager(pager);
    }

    /**
     * Lets the adapter rebuild its pages once set-up data arrives.
     */
    void notifyPagerChanged() {
        if (pager != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Phones start on page 1; tablets return to the saved page unless the adapter now has no page
     * at that index, e.g. a saved 3 with three pages falls back to page 1.
     */
    void restorePagerPosition() {
        if (isDetached() || pager == null && getChildFragmentManager() != null) {
            return;
        }

        if (!isTablet || pagerAdapter.getCount() <= pagerPosition) {
            pager.setCurrentItem(1, false);
        } else {
            pager.setCurrentItem(pagerPosition, false);
        }

    }

    /**
     * Refreshes only when a live video is stored, since updateLiveCard reads it without a null
     * check.
     */
    void refreshLiveBanner() {
        if (BaseApplication.getLiveVideo() != null) {
            updateLiveCard();
        }
    }

    @Override
    public boolean canShowTips() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Read once in onCreate so every later callback sees the same form factor.
        isTablet = getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (PlayerManager.getInstance().adItem != null)
            com.obleno.sdk.d_2.a(PlayerManager.getInstance().adItem);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments survive view recreation, so the shortcut key is removed once read and a
        // recreated view does not apply it again.
        if (getArguments() != null && getArguments().containsKey("shortcut_key")) {
            shortcutKey = getArguments().getInt("shortcut_key", -1);
            getArguments().remove("shortcut_key");

            // Key 1 opens the genre wall at once; its result comes back through onActivityResult
            // with the wall request code.
            if (shortcutKey == 1) {
                Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_search).label("home");
                startActivityForResult(new Intent(getActivity(), WallGenreActivity.class), WallActivity.REQUEST_CODE);
            }
        }

        if (!"acmefrance".contains("acme")) {
            IndeterminateCircularProgressDrawable indeterminateDrawable = new IndeterminateCircularProgressDrawable(getActivity());
            indeterminateDrawable.setTint(BaseApplication.getMainColor());

            if (activityIndicator != null) {
                ((ProgressBar) activityIndicator).setIndeterminateDrawable(indeterminateDrawable);
            }
        }

        // The cast requires the host to be MainActivity; the action bar is emptied and made
        // transparent so the colored top area shows behind it.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {

            actionBar.setTitle("");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The pending count seeds the page, replaced by the saved position when the fragment is
        // recreated.
        pagerPosition = BaseApplication.getPendingCount();

        if (savedInstanceState != null && savedInstanceState.containsKey("lastPagerPosition")) {
            pagerPosition = savedInstanceState.getInt("lastPagerPosition");
        }

        // Track the radio of an open mixtape
        Media media = PlayerManager.getInstance().getCurrentMedia();
        if (media instanceof WebRadios && BaseApplication.getMixtapes() != null) {
            Mixtape m = BaseApplication.getMixtapeForRadio((WebRadios) media);
            if (m != null && !m.isClosed()) {
                WebRadios currentRadio = BaseApplication.getWebRadioById(m.getRadioId());
                if (currentRadio != null) {
                    Tracker.getInstance().trackRadioView(false, currentRadio.getName());
                }
            }
        }

        // App infos are requested early so the marketing banner can be set up as soon as they
        // arrive.
        loadAppInfos();

        applyMainColor(BaseApplication.getMainColor());

        setupPager();

        updateActivityIndicator();

        // Tablets draw the full player now and place the jacket without animation; phones show the
        // current media through the reveal path below.
        if (isTablet) {
            setupPlayback();

            toggleJacket(false);
        }

        TipsOverlayHelper.setup(this, actionBar, tipsOverlay, tipsOverlayBackground, tipsTextView);

        if (!isTablet) {
            if (media instanceof WebRadios) {
                // A web radio passes its current playlist, built from the remaining streams, so
                // the reveal can compare covers; podcasts and mixtapes need none.
                updateMediaDisplay(MetadatasService.getPlaylist(((WebRadios) media).getRadioId(), PlayerManager.getInstance().getRemainingStreams()));
            } else if (media instanceof PodcastEpisode || media instanceof Mixtape) {
                updateMediaDisplay(null);
            }
        }

        if (getResources().getBoolean(R.bool.screens_menu_live_enabled)) {
            loadLiveVideo();
        }

        // Registers for position ticks; onDestroyView removes this listener again.
        PlayerManager.getInstance().addListener(this);


        // Sizes the banner web view to a 640 by 220 ratio of the screen width, e.g. 1080 px wide
        // gives 371 px high; setupMarketingBanner repeats this, using the height in landscape.
        if (PrefsManager.getInstance(getActivity()).hasMarketingCapping()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size       = new Point();

            display.getSize(size);
            int width = size.x;

            if (marketingBannerWebView != null) {
                marketingBannerWebView.getLayoutParams().height = (width * 220) / 640;
            }

            if (marketingCloseButton != null) {
                marketingCloseButton.setOnClickListener(v -> onMarketingCloseClick(v));
            }
        }

        loadMoods();

        // On a cold start the set-up comes later: onSetupEvent does this then.
        if (BaseApplication.getSetup() != null) {
            onSetupReady();
        }

        BaseApplication.getEventBus().post(new MiniPlayerEvent(!isTablet, true));
    }

    /**
     * What waits for the set-up: the ad banner, which ads being on decides, and the last radio.
     */
    private void onSetupReady() {
        // Loads the ad banner for the home position into the jingle banner container.
        AdBannerHelper.load(getActivity(), banner, AdPosition.HOME);

        int lastListenedRadioId = PrefsManager.getInstance(BaseApplication.getContext()).getLastListenedRadio();

        // The last radio is played only when nothing is loaded yet and its stored id still maps to
        // a known radio.
        if (PlayerManager.getInstance().getCurrentMedia() == null) {
            WebRadios lastRadio = BaseApplication.getWebRadioById(lastListenedRadioId);

            if (lastRadio != null) {
                PlayerManager.getInstance().play(lastRadio);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A radio picked on the wall plays with a backstack: the default radio followed by each
        // highlight radio of the chosen genre, e.g. two highlights give three entries. Without a
        // genre the backstack stays empty and null is passed. A result without a radio shows the
        // action bar and selects the mixtape menu.
        if (requestCode == WallActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            if (data != null && data.hasExtra(WallActivity.EXTRA_WEBRADIO)) {
                WebRadios radio = data.getParcelableExtra(WallActivity.EXTRA_WEBRADIO);

                ArrayList<WebRadios> backstack = new ArrayList<>();

                if (data.hasExtra(WallActivity.EXTRA_GENRE)) {
                    Genre genre = data.getParcelableExtra(WallActivity.EXTRA_GENRE);
                    if (genre != null) {
                        backstack.add(BaseApplication.getDefaultWebRadio());

                        for (GenreRadio highlight : genre.getHighlightWebRadios()) {
                            backstack.add(BaseApplication.getWebRadioById(highlight.getWebradio()));
                        }
                    }
                }

                PlayerManager.getInstance().playWithRadios(radio, backstack.size() == 0 ? null : backstack);
            } else if (getActivity() != null) {
                if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
                    ((MainActivity) getActivity()).getSupportActionBar().show();
                }

                ((MainActivity) getActivity()).selectMixtapeMenu();
            }
        }

        // Whatever the result, the screen of the current page is tracked again: pages 0, 1 and 2
        // each send their name, any other page sends nothing.
        switch (pager.getCurrentItem()) {
            case 0:
                EventTracker.getInstance().trackScreen("Suggestions");
                break;
            case 1:
                EventTracker.getInstance().trackScreen("A l'écoute");
                break;
            case 2:
                EventTracker.getInstance().trackScreen("Favoris");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onViewCreated in place of the pending count.
        outState.putInt("lastPagerPosition", pagerPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating, so only the home items remain.
        menu.clear();

        inflater.inflate(R.menu.fragment_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search shows the tips overlay, tracks the action and opens the genre wall, the same path
        // as shortcut key 1.
        if (item.getItemId() == R.id.fragment_home_search) {
            TipsOverlayHelper.show(tipsOverlay, tipsOverlayBackground);
            Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_search).label("home");
            startActivityForResult(new Intent(getActivity(), WallGenreActivity.class), WallActivity.REQUEST_CODE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        PlayerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Long press toggles the favorite of the radio being heard; mixtapes act on their own radio.
     * Premium radios, podcasts and media without a known radio are ignored but still consume the
     * press. A favorite asks before removing and returns false; a non-favorite is added at once
     * and the star refreshed.
     */
    @Override
    public boolean onLongClick(View v) {
        Media media = PlayerManager.getInstance().getCurrentMedia();

        if ((media instanceof WebRadios && ((WebRadios) media).isPremium()) || media instanceof PodcastEpisode) {
            return true;
        }

        WebRadios currentRadio = null;
        if (media instanceof WebRadios) {
            currentRadio = (WebRadios) media;
        } else if (media instanceof Mixtape) {
            currentRadio = BaseApplication.getWebRadioById(((Mixtape) media).getRadioId());
        }

        if (currentRadio == null) {
            return true;
        }

        if (PrefsManager.getInstance(getActivity()).isFavorite(currentRadio)) {
            final WebRadios favoriteRadio = currentRadio;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                    .title(R.string.tag_favorite_remove_title)
                    .content(getString(R.string.tag_favorite_remove_text_v2, currentRadio.getName()))
                    .positiveText(R.string.tag_favorite_remove_yes)
                    .negativeText(R.string.tag_favorite_remove_no)
                    .onPositive((dialog, which) -> onFavoriteRemoveConfirmed(favoriteRadio, dialog, which));

            // Any exception while showing the dialog is swallowed, leaving the favorite unchanged.
            try {
                builder.show();
            } catch (Exception ignored) {
            }
            return false;
        }

        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_favorite_add).chapter("home").label(currentRadio.getName());
        PrefsManager.getInstance(getActivity()).toggleFavorite(currentRadio);

        if (listeningFavoriteImageView != null) {
            listeningFavoriteImageView.setVisibility(PrefsManager.getInstance(getActivity()).isFavorite(currentRadio) ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    /**
     * Confirmed removal: tracks it, toggles the favorite off and refreshes the star from the
     * stored state.
     */
    void onFavoriteRemoveConfirmed(Media media, MaterialDialog dialog, DialogAction which) {
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_favorite_remove).chapter("home").label(((WebRadios) media).getName());
        PrefsManager.getInstance(getActivity()).toggleFavorite((WebRadios) media);

        if (listeningFavoriteImageView != null) {
            listeningFavoriteImageView.setVisibility(PrefsManager.getInstance(getActivity()).isFavorite((WebRadios) media) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the live card only while now lies between the video's start and end dates, unless the
     * debug flag is set; outside that window it fades out over 350 ms and stops. A date that fails
     * to parse leaves the card as it was.
     */
    private void updateLiveCard() {
        LiveVideo video = BaseApplication.getLiveVideo();

        try {
            Date startDate = DateFormats.DATE_FORMAT.parse(video.getStartDateString());
            Date endDate = DateFormats.DATE_FORMAT.parse(video.getEndDateString());
            Date currentDate = new Date();

            if (!LiveVideo.debugLive) {
                if (!(startDate.before(currentDate) && endDate.after(currentDate))) {
                    if (liveCardView != null) {
                        liveCardView.animate()
                                .alpha(0)
                                .setDuration(350)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        liveCardView.setVisibility(View.GONE);
                                    }
                                })
                                .start();
                    }
                    return;
                }
            }

            // Colors come from hex strings without the hash, e.g. "FF0000" becomes "#FF0000"; the
            // foreground tints the close and play icons and the claim text.
            int foregroundColor = Color.parseColor("#" + video.getForegroundColorString());

            if (liveClose != null) {
                liveClose.getDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (livePlayImageView != null) {
                livePlayImageView.getDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (liveCardView != null) {
                liveCardView.setCardBackgroundColor(Color.parseColor("#" + video.getBackgroundColorString()));
            }

            if (liveClaimTextView != null) {
                liveClaimTextView.setText(video.getClaim());
                liveClaimTextView.setTextColor(foregroundColor);
            }

            if (liveClose != null) {
                liveClose.setOnClickListener(v -> onLiveCloseClick(v));
            }

            // Tapping the card opens the video; the close button only hides the card.
            if (liveCardView != null) {
                liveCardView.setOnClickListener(v -> openLiveVideo(video, v));
            }

            if (liveCardView != null) {
                liveCardView.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);

                                liveCardView.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }

        } catch (ParseException e) {
            // exit silently
        }
    }

    void onLiveCloseClick(View v) {
        hideLiveCard();
    }

    /**
     * Starts the video player with the stream URL and a preroll ad zone from resources, with "-1"
     * for midroll and postroll. The audio player service is then stopped and the card hidden.
     */
    void openLiveVideo(LiveVideo video, View v) {
        Tracker.getInstance().trackLiveVideo(true, video.getName());

        Intent intent = new Intent(this.getActivity(), VideoActivity.class);
        intent.putExtra("videoURL", video.getUrlString());
        intent.putExtra("ads/zones/preroll", String.valueOf(getResources().getInteger(R.integer.live_video_ad_id)));
        intent.putExtra("ads/zones/midroll", "-1");
        intent.putExtra("ads/zones/postroll", "-1");

        getActivity().startActivity(intent);

        PlayerManager.getInstance().stopService();

        hideLiveCard();
    }

    /**
     * Fades over 1000 ms, slower than updateLiveCard's 350 ms, then removes the card from layout.
     */
    private void hideLiveCard() {
        if (liveCardView != null) {
            liveCardView.animate()
                    .alpha(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            liveCardView.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Runs only when the banner exists and is fully opaque, so calls during a fade or on a hidden
     * banner do nothing. A NullPointerException while loading or starting the fade is reported to
     * Crashlytics.
     */
    private void hideMarketingBanner() {
        if (getActivity() == null || (marketingBanner == null || (marketingBanner != null && marketingBanner.getAlpha() != 1.0f))) {
            return;
        }

        try {
            Animation aniFade = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);

            aniFade.setDuration(300L);
            aniFade.setInterpolator(new AccelerateDecelerateInterpolator());
            aniFade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    marketingBanner.setVisibility(View.GONE);
                }
            });
            marketingBanner.startAnimation(aniFade);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Display time defaults to 10 s; a cross-app setting in seconds overrides it, e.g. "15" gives
     * 15000 ms, and an unparseable value is logged with the default kept. The open event is
     * tracked before any check, the view event only after the fade-in.
     */
    private void showMarketingBanner(boolean trackingView) {
        if (BaseApplication.getAppInfos() != null) {
            Tracker.getInstance().trackMarketingBanner(false, BaseApplication.getAppInfos().getMarketingLabel());
        }

        int marketingTimer = 10000;
        if (getActivity() != null) {
            try {
                CrossAppManager caManager = CamHandlerService.getCrossAppManager(getActivity());
                if (caManager != null) {
                    marketingTimer = Integer.parseInt(caManager.getSetting("marketing_banner_duration", "10")) * 1000;
                }
            } catch (NumberFormatException e) {
                Crashlytics.logException(e);
            }
            final int hideDelay = marketingTimer;

            // Set before the visibility checks, so from here on setupMarketingBanner hides the
            // banner instead of setting it up.
            BaseApplication.setPlayerReady(true);
            if (marketingBanner == null || (marketingBanner != null && marketingBanner.getVisibility() == View.VISIBLE)) {
                return;
            }

            // With no capping left the banner stays hidden; each show uses one unit of the
            // capping.
            if (!PrefsManager.getInstance(getActivity()).hasMarketingCapping()) {
                return;
            }
            PrefsManager.getInstance(getActivity()).decrementMarketingCapping();

            marketingBanner.animate()
                    .alpha(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(500L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator anim) {
                            marketingBanner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (trackingView) {
                                if (BaseApplication.getAppInfos() != null) {
                                    Tracker.getInstance().trackMarketingBanner(true, BaseApplication.getAppInfos().getMarketingLabel());
                                }
                            }

                            // The handler uses this thread's looper, the main thread for an
                            // animator callback, and hides the banner once the display time has
                            // passed.
                            Handler handlerTimer = new Handler();
                            handlerTimer.postDelayed(() -> {
                                hideMarketingBanner();
                            }, hideDelay);
                        }
                    })
                    .start();
        }
    }

    /**
     * The current media is cast to a web radio without a check, since the menu button is shown
     * only for them. The popup offers either add or remove, depending on the stored favorite
     * state.
     */
    void showMenuPopup(View view) {
        final WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();

        if (radio.isPremium()) {
            return;
        }

        PopupMenu popup = new PopupMenu(menuButton.getContext(), menuButton, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_player_options, popup.getMenu());

        // Show the right menu item according to radio's favorite state
        if (PrefsManager.getInstance(getActivity()).isFavorite(radio)) {
            popup.getMenu().findItem(R.id.menu_player_options_toggle_favorite_remove).setVisible(true);
            popup.getMenu().findItem(R.id.menu_player_options_toggle_favorite_add).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.menu_player_options_toggle_favorite_add).setVisible(true);
            popup.getMenu().findItem(R.id.menu_player_options_toggle_favorite_remove).setVisible(false);
        }

        popup.setOnMenuItemClickListener(item -> {
            return onFavoriteMenuItemSelected(radio, item);
        });

        popup.show();
    }

    /**
     * Adding toggles the favorite at once; a false result from toggleFavorite opens the login
     * screen with the radio, started from the activity so the result goes there. Removing asks for
     * confirmation first. Every item is reported as handled.
     */
    boolean onFavoriteMenuItemSelected(WebRadios radio, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_player_options_toggle_favorite_add:
                Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_favorite_add).chapter("home").label(radio.getName());
                if (!PrefsManager.getInstance(getActivity()).toggleFavorite(radio)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("LISTENER", radio);
                    getActivity().startActivityForResult(intent, 32545);
                }
                break;
            case R.id.menu_player_options_toggle_favorite_remove:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                        .title(R.string.tag_favorite_remove_title)
                        .content(getString(R.string.tag_favorite_remove_text_v2, radio.getName()))
                        .positiveText(R.string.tag_favorite_remove_yes)
                        .negativeText(R.string.tag_favorite_remove_no)
                        .onPositive((dialog, which) -> onMenuFavoriteRemoveConfirmed(radio, dialog, which));

                try {
                    builder.show();
                } catch (Exception ignored) {
                }
                break;
        }

        return true;
    }

    /**
     * Same login fallback as adding when the toggle returns false.
     */
    void onMenuFavoriteRemoveConfirmed(WebRadios radio, MaterialDialog dialog, DialogAction which) {
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_favorite_remove).chapter("home").label(radio.getName());
        if (!PrefsManager.getInstance(getActivity()).toggleFavorite(radio)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("LISTENER", radio);
            getActivity().startActivityForResult(intent, 32545);
        }
    }

    /**
     * Re-applies color, claim, skip buttons and live card alpha, which may have changed while the
     * fragment was away. Tablets redraw the whole player; phones re-run the reveal check only for
     * a web radio with a playlist.
     */
    @Override
    public void onResume() {
        super.onResume();

        applyMainColor(BaseApplication.getMainColor());

        updateClaim();

        setupSkipButtons();

        refreshLiveCardAlpha();

        if (isTablet) {
            setupControls();

            updateMediaDisplay(null);

        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
            Playlist playlist = MetadatasService.getPlaylist(((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams());

            if (playlist != null) {
                updateMediaDisplay(playlist);
            }
        }

        BaseApplication.getEventBus().post(new MiniPlayerEvent(!isTablet, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on each playing-state change: phones refresh only the indicator, tablets also move the
     * jacket with animation and rebuild the controls.
     */
    void onActivityStateChange() {
        updateActivityIndicator();

        if (isTablet) {
            toggleJacket(true);
            setupControls();
        }
    }

    /**
     * Tablets fill logo, jacket, title and artist per media type and set up the cast button, made
     * INVISIBLE for mixtapes. Phones use the argument: for web radios it must hold the playlist to
     * compare, while podcasts and mixtapes just run the play reveal.
     */
    private void updateMediaDisplay(Playlist playlist) {
        if (isTablet) {
            Media currentMedia = PlayerManager.getInstance().getCurrentMedia();

            if (currentMedia instanceof WebRadios) {
                updateNextButton();

                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.VISIBLE);
                }

                CastManager.getInstance().setupMediaRouteButton(chromecastMediaRouteButton);

                WebRadios radio = (WebRadios) currentMedia;
                Playlist currentPlaylist = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());

                if (listeningFavoriteImageView != null) {
                    listeningFavoriteImageView.setVisibility(PrefsManager.getInstance(getActivity()).isFavorite(radio) ? View.VISIBLE : View.GONE);
                }

                String url;

                // The HD logo is used only when the player is in HD and the radio has a non-empty
                // HD logo.
                if (PlayerManager.getInstance().isHd() && radio.getLogoHD().length() > 0) {
                    url = radio.getLogoHD();
                } else {
                    url = radio.getLogo();
                }

                url = BaseApplication.buildApiUrl(url);
                ImageLoader.with(BaseApplication.getContext()).load(url).into(listeningRadioLogo);

                // The jacket reloads only when the cover key changed; title and artist are
                // refreshed on every call.
                if (currentPlaylist.getMetadatas() != null && currentPlaylist.getMetadatas().size() > 0) {
                    if (!TextUtils.equals(coverUrl, currentPlaylist.getCurrentMetadata().getCoverImage())) {
                        coverUrl = currentPlaylist.getCurrentMetadata().getCoverImage();
                        String cover = BaseApplication.buildSongPicUrl(coverUrl);
                        if (cover != null && cover.length() > 0) {
                            ImageLoader.with(BaseApplication.getContext()).load(cover).into(jacket);
                        }
                    }

                    if (listeningFirstTitle != null) {
                        listeningFirstTitle.setText(currentPlaylist.getCurrentMetadata().getTitle());
                    }
                    if (listeningFirstArtist != null) {
                        listeningFirstArtist.setVisibility(View.VISIBLE);
                        listeningFirstArtist.setText(currentPlaylist.getCurrentMetadata().getArtistName());
                    }
                }

            } else if (currentMedia instanceof PodcastEpisode) {

                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.VISIBLE);
                }

                CastManager.getInstance().setupMediaRouteButton(chromecastMediaRouteButton);
                ImageLoader.with(BaseApplication.getContext()).load(((PodcastEpisode) currentMedia).getPodcast().getPicture()).into(jacket);

                if (listeningRadioLogo != null) {
                    listeningRadioLogo.setImageResource(R.drawable.ic_listen_small_jingle);
                }

                if (listeningFirstTitle != null) {
                    listeningFirstTitle.setText(((PodcastEpisode) currentMedia).getTitle());
                }

                if (listeningFirstArtist != null) {
                    listeningFirstArtist.setVisibility(View.VISIBLE);
                    listeningFirstArtist.setText(((PodcastEpisode) currentMedia).getPodcast().getTitle());
                }
            } else if (currentMedia instanceof Mixtape) {

                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
                }

                ImageLoader.with(BaseApplication.getContext()).load(((Mixtape) currentMedia).getPicture()).into(jacket);
                ImageLoader.with(BaseApplication.getContext()).load(((Mixtape) currentMedia).getPicture()).into(listeningRadioLogo);

                if (listeningFirstTitle != null) {
                    listeningFirstTitle.setText(((Mixtape) currentMedia).getTitle());
                }

                if (listeningFirstArtist != null) {
                    listeningFirstArtist.setVisibility(View.GONE);
                }
            }
        } else {
            if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
                WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();

                int id;
                // Premium radios with a geo id compare against it, others against the radio id,
                // e.g. a premium radio with geo id 42 needs a playlist whose id is 42.
                if (radio != null && radio.isPremium() && radio.getGeoId() != -1) {
                    id = radio.getGeoId();
                } else {
                    id = radio.getRadioId();
                }

                // Reveals only when the playlist belongs to the playing radio and its cover
                // differs from coverUrl; a null current metadata or cover skips the reveal.
                if (id == playlist.getId() && playlist.getCurrentMetadata() != null && coverUrl != null && playlist.getCurrentMetadata().getCoverImage() != null && !coverUrl.equals(playlist.getCurrentMetadata().getCoverImage())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (reveal != null) {
                            reveal.post(() -> revealWithPlaylist(playlist));
                        }
                    } else {
                        if (!isDetached() && getActivity() != null) {
                            if (top != null) {
                                top.setBackgroundColor(BaseApplication.getMainColor());
                            }

                            if (reveal != null) {
                                reveal.setVisibility(View.VISIBLE);
                                reveal.setBackgroundColor(BaseApplication.getMainColor());
                            }

                            loadCoverArt(playlist);
                        }
                    }
                }
            } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode || PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (reveal != null) {
                        reveal.post(() -> revealOnPlay());
                    }
                } else {
                    loadCoverArt(null);
                }
            }
        }
    }

    /**
     * Handles PlaylistChangedEvent. Phones hand the new playlist to updateMediaDisplay; tablets
     * refresh the next button, favorite star, jacket, title, artist and like buttons, for web
     * radios only.
     */
    void refreshPlayer() {
        if (!isTablet) {
            if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
                updateMediaDisplay(MetadatasService.getPlaylist(((WebRadios) PlayerManager.getInstance().getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams()));
            }
        } else {

            Media currentMedia = PlayerManager.getInstance().getCurrentMedia();

            if (currentMedia instanceof WebRadios) {
                updateNextButton();

                WebRadios radio = (WebRadios) currentMedia;
                Playlist playlist = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                if (listeningFavoriteImageView != null) {
                    listeningFavoriteImageView.setVisibility(PrefsManager.getInstance(getActivity()).isFavorite(radio) ? View.VISIBLE : View.GONE);
                }

                if (playlist.getCurrentMetadata() != null) {
                    if (playlist.getCurrentMetadata().getCoverImage() != null && coverUrl != null && !coverUrl.equals(playlist.getCurrentMetadata().getCoverImage())) {
                        coverUrl = playlist.getCurrentMetadata().getCoverImage();
                        String url = BaseApplication.buildSongPicUrl(coverUrl);
                        if (url != null && url.length() > 0) {
                            ImageLoader.with(BaseApplication.getContext()).load(url).into(jacket);
                        }
                    }
                    if (listeningFirstTitle != null) {
                        listeningFirstTitle.setText(playlist.getCurrentMetadata().getTitle());
                    }

                    if (listeningFirstArtist != null) {
                        listeningFirstArtist.setVisibility(View.VISIBLE);
                    }

                    listeningFirstArtist.setText(playlist.getCurrentMetadata().getArtistName());

                    updateLikeButtons();
                }
            }
        }
    }

    /**
     * Handles MediaChangeEvent. Tablets clear the claim and set cast button, seek bar and menu per
     * media type before rebuilding controls; phones only update the claim. Both end by syncing the
     * live card alpha.
     */
    void refreshMedia() {
        if (isTablet) {
            claim.setText("");

            Media currentMedia = PlayerManager.getInstance().getCurrentMedia();

            if (currentMedia instanceof WebRadios) {

                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.VISIBLE);
                }

                if (seekBarControls != null) {
                    seekBarControls.setVisibility(View.GONE);
                }

                setupMenuButton(currentMedia);

                WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();

                // Update radio logo
                String url;

                if (PlayerManager.getInstance().isHd() && radio.getLogoHD().length() > 0) {
                    url = radio.getLogoHD();
                } else {
                    url = radio.getLogo();
                }

                url = BaseApplication.buildApiUrl(url);

                ImageLoader.with(BaseApplication.getContext())
                        .load(url)
                        .into(listeningRadioLogo);

                // The geo claim replaces the regular one only when geo mode is on and the geo
                // claim is non-empty.
                if (PlayerManager.getInstance().isGeo() && ((WebRadios) currentMedia).getGeoClaim() != null && ((WebRadios) currentMedia).getGeoClaim().length() > 0) {
                    setClaim(((WebRadios) currentMedia).getGeoClaim());
                } else {
                    setClaim(((WebRadios) currentMedia).getClaim());
                }

                // A color of -1 means none and falls back to the default color.
                if (((WebRadios) currentMedia).getColor() != -1) {
                    claim.setTextColor(((WebRadios) currentMedia).getColor());
                } else {
                    claim.setTextColor(BaseApplication.getDefaultColor());
                }
            } else if (currentMedia instanceof Mixtape) {
                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (chromecastMediaRouteButton != null) {
                    chromecastMediaRouteButton.setVisibility(View.VISIBLE);
                }

                if (menuButton != null) {
                    menuButton.setVisibility(View.GONE);
                }

                if (seekBarControls != null) {
                    seekBarControls.setVisibility(View.VISIBLE);
                }
            }

            setupControls();

        } else {
            // Phone
            updateClaim();
        }

        refreshLiveCardAlpha();
    }

    /**
     * Clears the claim first, so media other than web radios show no claim.
     */
    private void updateClaim() {
        Media media = PlayerManager.getInstance().getCurrentMedia();
        claim.setText("");

        if (media != null && media instanceof WebRadios) {
            if (PlayerManager.getInstance().isGeo() && ((WebRadios) media).getGeoClaim() != null && ((WebRadios) media).getGeoClaim().length() > 0) {
                setClaim(((WebRadios) media).getGeoClaim());
            } else {
                setClaim(((WebRadios) media).getClaim());
            }

            if (((WebRadios) media).getColor() != -1) {
                claim.setTextColor(((WebRadios) media).getColor());
            } else {
                claim.setTextColor(BaseApplication.getDefaultColor());
            }
        }
    }

    void onPreviousClick(View v) {
        // Without app infos there is no restricted menu to check. With a restricted thematic menu
        // and no login, the login screen opens instead of skipping.
        if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu() && !PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("PREVIOUS", true);
            getActivity().startActivityForResult(loginIntent, 32545);
        } else {
            PlayerManager.getInstance().skipToPrevious();
        }

    }

    /**
     * Same login gate as onPreviousClick, passing the "NEXT" extra instead and skipping forward
     * when no login is needed.
     */
    void onNextClick(View v) {
        if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu() && !PrefsManager.getInstance(getActivity()).isLoggedIn()) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("NEXT", true);
            getActivity().startActivityForResult(loginIntent, 32545);
        } else {
            PlayerManager.getInstance().skipToNext();
        }
    }

    /**
     * Web radios share the current metadata of their playlist, podcasts and mixtapes share
     * themselves, and no media does nothing.
     */
    static void onShareClicked(View v) {
        Media media = PlayerManager.getInstance().getCurrentMedia();

        if (media instanceof PodcastEpisode) {
            MediaShareHelper.share((PodcastEpisode) media);
        } else if (media instanceof Mixtape) {
            MediaShareHelper.share((Mixtape) media);
        } else if (media instanceof WebRadios) {
            Playlist playlist = MetadatasService.getPlaylist(((WebRadios) media).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
            MediaShareHelper.share((WebRadios) media, playlist.getCurrentMetadata());
        }
    }

    /**
     * Hides the banner when the activity, app infos, marketing menu or capping is missing, or once
     * a banner has been shown. Otherwise it sizes the web view and loads the banner URL; the
     * banner fades in only when the page finishes loading.
     */
    private void setupMarketingBanner() {
        if (getActivity() == null ||
                BaseApplication.getAppInfos() == null ||
                !BaseApplication.getAppInfos().hasMarketingMenu() ||
                !PrefsManager.getInstance(getActivity()).hasMarketingCapping() ||
                BaseApplication.sPlayerReady) {
            hideMarketingBanner();
            return;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size       = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Landscape uses the height as the base, e.g. a 1920 x 1080 screen gives 1080 * 220 / 640
        // = 371 px, the same as in portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = height;
        }

        if (marketingBannerWebView != null) {
            marketingBannerWebView.getLayoutParams().height = (width * 220) / 640;
            marketingBannerWebView.setWebViewClient(new MarketingWebViewClient());
        }

        if (marketingCloseButton != null) {
            marketingCloseButton.setOnClickListener(v -> onMarketingHideClick(v));
        }

        if (BaseApplication.getAppInfos().getMarketingBannerUrl() != null && BaseApplication.getAppInfos().getMarketingBannerUrl().length() > 0) {
            marketingBannerWebView.loadUrl(BaseApplication.getAppInfos().getMarketingBannerUrl());
        }
    }

    void onMarketingCloseClick(View v) {
        hideMarketingBanner();
    }

    void onMarketingHideClick(View v) {
        hideMarketingBanner();
    }

    /**
     * Sends links tapped in the banner out to other apps and shows the banner once its page loads.
     */
    private class MarketingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without an activity the web view loads the link itself.
            if (getActivity() == null) {
                return false;
            }

            // mailto links are resolved first and skipped if no app handles them; tel and other
            // links go through startIfHandled. Returning true keeps the banner page from
            // navigating.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startIfHandled(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startIfHandled(intent);
            }
            return true;
        }

        /**
         * A link that no installed app handles, such as a dial on a device without a dialer, is
         * ignored.
         */
        private void startIfHandled(Intent intent) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Nothing to open the link with
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is ready, so the banner can fade in and its view be tracked.
            showMarketingBanner(true);
        }
    }

    @Subscribe
    public void onDrawerClosedEvent(DrawerClosedEvent event) {
    }

    @Subscribe
    public void onDrawerOpenedEvent(DrawerOpenedEvent event) {
        // An opened drawer hides the banner.
        hideMarketingBanner();
    }

    @Subscribe
    public void onMediaChangedEvent(MediaChangeEvent event) {
        // Bus events may arrive off the main thread, so view work is moved to the UI thread;
        // without an activity the event is ignored.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            refreshMedia();
        });
    }

    @Subscribe
    public void onPlaylistChangedEvent(PlaylistChangedEvent event) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            refreshPlayer();
        });
    }

    /**
     * Refreshes the pager pages and runs the set-up work that onViewCreated defers when the set-up
     * is not ready yet.
     */
    @Subscribe
    public void onSetupEvent(SetupEvent event) {
        getActivity().runOnUiThread(() -> {
            notifyPagerChanged();
            onSetupReady();
        });
    }

    @Subscribe
    public void onMixtapesEvent(MixtapesEvent event) {
        getActivity().runOnUiThread(() -> {
            refreshLiveCardAlpha();
        });
    }

    /**
     * Like buttons are handled only on tablets.
     */
    void refreshLikeState() {
        if (isTablet) {
            updateLikeButtons();
        }
    }

    @Subscribe
    public void onLikedEvent(LikedEvent event) {
        getActivity().runOnUiThread(() -> {
            refreshLikeState();
        });
    }

    @Subscribe
    public void onLiveRefreshEvent(LiveRefreshEvent event) {
        getActivity().runOnUiThread(() -> {
            refreshLiveBanner();
        });
    }

    @Subscribe
    public void onMainColorChangeEvent(MainColorChangeEvent event) {
        getActivity().runOnUiThread(() -> {
            onMainColorChanged(event);
        });
    }

    void onMainColorChanged(MainColorChangeEvent event) {
        applyMainColor(event.getColor());
    }

    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
        getActivity().runOnUiThread(() -> {
            onActivityStateChange();
        });
    }

    /**
     * Fades the live card with the pager scroll on phones; tablets ignore it. The card is opaque
     * only on the middle page and fades in proportion to how far the scroll has moved off it.
     */
    @Subscribe
    public void onHomePagerEvent(HomePagerEvent event) {
        if (isTablet) {
            return;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size       = new Point();
        display.getSize(size);
        int width = size.x;

        // Alpha works in whole percents of the screen width; integer division truncates, e.g.
        // scrollX 333 of 1000 gives 33 and alpha 0.33.
        final int ORIGINAL_VALUE = 100;
        // Integer division gives the page the left edge sits on: 0 before the middle page and 1
        // from it on, e.g. width 1000 with scrollX 1500 gives 1.
        int scroll = event.getScrollX() / width;

        // Idle: fully visible on the middle page, hidden elsewhere.
        if (event.getState() == PageStripViewPager.PageStripState.IDLE) {
            if (scroll == 1) {
                if(liveCardView != null)liveCardView.setAlpha(1);
            } else {
                if(liveCardView != null)liveCardView.setAlpha(0);
            }
        } else if (event.getState() == PageStripViewPager.PageStripState.DRAGGING) {
            // From page 0 toward 1, scrollX 500 of 1000 gives value 50 and alpha 0.5, rising to 1
            // at the middle page. From page 1 toward 2, scrollX 1500 gives value 100 - (150 - 100)
            // = 50 and alpha 0.5, falling toward 0.
            if (scroll == 0) {
                float value = ORIGINAL_VALUE - ((event.getScrollX() * ORIGINAL_VALUE) / width);
                if(liveCardView != null)liveCardView.setAlpha((ORIGINAL_VALUE - value) / ORIGINAL_VALUE);
            } else if (scroll == 1) {
                float value = ORIGINAL_VALUE - (((event.getScrollX() * ORIGINAL_VALUE) / width) - ORIGINAL_VALUE);
                if(liveCardView != null)liveCardView.setAlpha(value / ORIGINAL_VALUE);
            }
        } else if (event.getState() == PageStripViewPager.PageStripState.SETTLING) {
            // Settling yields the same fractions computed the other way round: scrollX 250 gives
            // alpha 0.25 and scrollX 1250 gives alpha 0.75.
            if (scroll == 0) {
                float value = (event.getScrollX() * ORIGINAL_VALUE) / width;
                if(liveCardView != null)liveCardView.setAlpha(value / ORIGINAL_VALUE);
            } else if (scroll == 1) {
                float value = ((event.getScrollX() * ORIGINAL_VALUE) / width) - ORIGINAL_VALUE;
                if(liveCardView != null)liveCardView.setAlpha((ORIGINAL_VALUE - value) / ORIGINAL_VALUE);
            }
        }

        // Clickable only at full opacity, so a half-faded card does not open the video.
        if(liveCardView != null)liveCardView.setClickable(liveCardView.getAlpha() == 1f);
    }
}
