/*
 * Main screen of the app: it hosts the navigation drawer, swaps the content fragment for each menu
 * entry, and drives a bottom mini player that slides in and out and morphs with the home pager's
 * scroll. Startup happens in onCreate, which binds the views with ButterKnife before
 * setupMiniPlayer and the menu fragment touch them. It also fetches set-up and mixtapes, starts
 * the metadata service and tries a silent login. Bus events arrive through the @Subscribe methods
 * and are moved onto the UI thread before they touch views. Playback ticks arrive through
 * PlayerListener only between onResume and onPause, the span in which the activity is registered
 * with PlayerManager.
 */
package fr.synonia.nrj.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import fr.synonia.nrj.R;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adobe.mobile.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.analytics.Tracker;
import fr.synonia.nrj.cast.CastManager;
import fr.synonia.nrj.fragments.AlarmFragment;
import fr.synonia.nrj.fragments.ApplicationsFragment;
import fr.synonia.nrj.fragments.EditorialFragment;
import fr.synonia.nrj.fragments.FrequenciesFragment;
import fr.synonia.nrj.fragments.HomeFragment;
import fr.synonia.nrj.fragments.LiveFragment;
import fr.synonia.nrj.fragments.MarketingFragment;
import fr.synonia.nrj.fragments.MenuFragment;
import fr.synonia.nrj.fragments.MixtapesFragment;
import fr.synonia.nrj.fragments.PodcastsFragment;
import fr.synonia.nrj.fragments.SettingsFragment;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.Mixtapes;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.UserAccountResponse;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.AppInfosEvent;
import fr.synonia.nrj.models.events.HomePagerEvent;
import fr.synonia.nrj.models.events.LiveEnableEvent;
import fr.synonia.nrj.models.events.LiveRefreshEvent;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.MiniPlayerEvent;
import fr.synonia.nrj.models.events.NoRadioFallBackEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.models.events.SetupEvent;
import fr.synonia.nrj.models.events.ShortcutRadio;
import fr.synonia.nrj.models.events.SnackBarEvent;
import fr.synonia.nrj.playback.PlayerListener;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.AppStarter;
import fr.synonia.nrj.prefs.ConnectivityHelper;
import fr.synonia.nrj.prefs.DateFormats;
import fr.synonia.nrj.prefs.DeviceHelper;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.MediaShareHelper;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.prefs.ShortcutHelper;
import fr.synonia.nrj.prefs.TipsOverlayHelper;
import fr.synonia.nrj.rest.ApiClient;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.ui.player.MiniPlayerController;
import fr.synonia.nrj.ui.views.PageStripViewPager.PageStripState;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;

import redshift.network.RequestSender;
import redshift.service.CamHandlerService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AbstractActivity implements PlayerListener, MenuFragment.MenuFragmentListener {
    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources resolve through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Content area that switchFragment replaces. The slide animations change its bottom margin so
     * it never sits under the mini player.
     */
    @BindView(R.id.container)
    ViewGroup container;
    /**
     * Drawer menu fragment, looked up in onCreate. Many methods call it without a null check, so
     * they must run after onCreate has set it.
     */
    public MenuFragment menuFragment;
    /**
     * Phones only: the x-coordinate where the mini player controls sit on the first pager page. It
     * is the screen width minus 30 dp; at 1080 px and density 3 that is 1080 - 90 = 990.
     */
    private float miniPlayerMaxX;
    private int orientation;
    private MiniPlayerController miniPlayerController;
    /**
     * Set only on phones in onCreate. It stays null on tablets, where onPageStripScrolled skips
     * the branch that reads it.
     */
    private Point screenSize;
    /**
     * Set by openMenuItem and consumed by the mixtapes branch of switchFragment, which then opens
     * the fragment on tab 1.
     */
    private Object pendingMixtapeTag;
    /**
     * Set in onDestroy so that animation end callbacks and the colour update can tell the activity
     * is gone.
     */
    private boolean destroyed;
    /**
     * URL for the next MarketingFragment that switchFragment creates; it is cleared once handed
     * over.
     */
    private String pendingMarketingUrl=null;
    /**
     * True while hideLiveBanner's slide-up runs, so a second hide call is ignored.
     */
    private boolean liveBannerAnimating=false;
    /**
     * True from the moment showLiveBanner starts until the hide animation ends, so repeated
     * schedule checks do not restart the reveal.
     */
    private boolean liveBannerRevealed=false;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Mini player state read from the saved bundle. onCreate uses it to snap the player open or
     * closed without animation.
     */
    private boolean restoredMiniPlayerExpanded;
    /**
     * Makes loginSilently run its login at most once per activity instance, whether it is reached
     * from onCreate or from the app-infos event.
     */
    private boolean silentLoginDone;
    /**
     * Minus one means no fragment has been shown yet, so the first switchFragment call never takes
     * the same-position early return.
     */
    private int currentFragmentPosition=-1;
    private Fragment currentFragment=null;
    /**
     * Shortcut position from the launch intent. The home branch of switchFragment passes it on
     * once and then resets it to minus one.
     */
    private int shortcutPosition=-1;
    private FragmentManager fragmentManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)   DrawerLayout drawerLayout;
    @BindView(R.id.mini_player) ViewGroup miniPlayer;
    @Nullable @BindView(R.id.tips_overlay) View tipsOverlay;
    @Nullable @BindView(R.id.tips_overlay_background) View tipsOverlayBackground;
    @Nullable @BindView(R.id.tips_text_view) View tipsTextView;

    @Nullable @BindView(R.id.mediaRouteButton) MediaRouteButton   chromecastMediaRouteButton;
    @BindView(R.id.mini_player_jacket_image_view) ImageView miniPlayerJacketImageView;
    @BindView(R.id.mini_player_title_text_view) TextView miniPlayerTitleTextView;
    @BindView(R.id.mini_player_sub_title_text_view) TextView miniPlayerSubTitleTextView;
    @BindView(R.id.mini_player_progressBar) ProgressBar miniPlayerProgressBar;
    @BindView(R.id.mini_player_control_layout) FrameLayout miniPlayerControlLayout;
    @Nullable @BindView(R.id.mini_player_controls) LinearLayout miniPlayerControls;
    @Nullable @BindView(R.id.mini_player_infos) RelativeLayout miniPlayerInfos;

    @BindView(R.id.live_banner_layout) View liveBannerLayout;
    @Nullable @BindView(R.id.live_marquee) TextView liveMarquee;
    @Nullable @BindView(R.id.navigation_drawer) View mFragmentContainerView;
    @Nullable @BindView(R.id.mini_player_share_image_button) ImageButton miniPlayerShareImageButton;
    @Nullable @BindView(R.id.next) ImageButton next;
    @Nullable @BindView(R.id.previous) ImageButton previous;

    @Nullable @BindView(R.id.player_tips_overlay) View playerTipsOverlay;
    @Nullable @BindView(R.id.player_tips_overlay_background) View playerTipsOverlayBackground;
    @Nullable @BindView(R.id.player_tips_overlay_text_view) View playerTipsOverlayTextView;
    private MixtapeSong currentMixtapeSong;
    /**
     * Tracks whether the mini player is open. showMiniPlayer sets it before its animation starts,
     * while hideMiniPlayer clears it only when its animation ends.
     */
    private boolean miniPlayerExpanded = false;
    /**
     * Empty callbacks; the connection exists only so bindCamHandler can bind the service and
     * onDestroy can unbind the same connection.
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * This reveals the live promo banner at most once until hideLiveBanner slides it away and
     * clears liveBannerRevealed. The banner starts out of view above its own height and slides
     * down after a 500 ms delay.
     */
    private void showLiveBanner(final LiveVideo liveVideo) {
    // Once revealed, further calls are ignored until hideLiveBanner's end callback clears the
    // flag.
    if (liveBannerRevealed) {
      return;
    }
    liveBannerRevealed = true;
    // Hidden until the animation actually starts, so the 500 ms start delay shows nothing at the
    // banner's resting place.
    liveBannerLayout.setVisibility(View.GONE);
    liveBannerLayout.setOnClickListener(this::onLiveBannerClicked);
    if (liveMarquee != null) {
      // The colour strings from the live video come without a leading hash, so one is added before
      // parsing.
      liveMarquee.setTextColor(Color.parseColor("#" + liveVideo.getForegroundColorString()));
      liveMarquee.setText(liveVideo.getPromoText());
    }
    liveBannerLayout.setTranslationY(-getResources().getDimension(R.dimen.live_banner_height));
    liveBannerLayout.setBackgroundColor(Color.parseColor("#" + liveVideo.getBackgroundColorString()));
    liveBannerLayout.animate()
        .setStartDelay(500)
        .setDuration(1000)
        .translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animator) {
        liveBannerLayout.setVisibility(View.VISIBLE);
      }
    }).start();
  }

    /**
     * Morphs the phone mini player between two layouts as the home pager moves. On the first page
     * the info block shows and the controls sit at miniPlayerMaxX; on the second page the controls
     * are centred and the info block is hidden. Positions and alphas are interpolated from scrollX
     * in the DRAGGING and SETTLING states and snapped in IDLE. Views whose alpha reaches exactly 0
     * are set to GONE at the end.
     */
    private void onPageStripScrolled(PageStripState state,  int scrollX) {

        // The player tips are scheduled only while tips are enabled and not yet shown, on the IDLE
        // state, and only if the general tips overlay is not visible. This keeps the two overlays
        // from stacking. Each qualifying scroll event posts a new delayed call, so several may
        // queue up.
        if (PrefsManager.getInstance(MainActivity.this).isTips() && !PrefsManager.getInstance(this).isPlayerTip()) {
      if(state == PageStripState.IDLE && tipsOverlay!=null && tipsOverlay.getVisibility()!= View.VISIBLE) {
        new Handler().postDelayed(MainActivity.this::showPlayerTips,1000);
      }
    }

    // Tablets skip the whole morph and keep their layout as inflated; only the tip scheduling
    // above applies to them.
    if(!getResources().getBoolean(R.bool.isTablet)) {


          // Width in pixels, so integer division of scrollX by it gives the page index: 0 for
          // scrollX 0 to 1079 on a 1080 px screen, and 1 from 1080.
          int width=screenSize.x;
          if (state == PageStripState.IDLE) {

        // Both scroll offset and width are in pixels, so page 0 means the strip sits at the first
        // page and page 1 at the second. A zero screen width would throw here, so this branch
        // relies on screenSize having been set in onCreate, which only happens when the boolean
        // resource at R.bool.isTablet is false.
        int page = scrollX / width;

            // Page 1 centres the control layout and shows only the controls. Every other page,
            // including 0 and anything past 1, restores the info layout with the controls at
            // miniPlayerMaxX.
            if (page == 1) {
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha(0);
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha(1);
                  miniPlayerControlLayout.setX(width / 2 - miniPlayerControlLayout.getMeasuredWidth() / 2);
            } else {
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha(1);
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha(0);
                  miniPlayerControlLayout.setX(miniPlayerMaxX - miniPlayerControlLayout.getMeasuredWidth() / 2);
            }

      } else if (state == PageStripState.DRAGGING) {

        // scrollX * 100 is computed in int arithmetic, so the percent below is truncated to whole
        // steps.
        int page = scrollX / width;

            if (page == 0) {
              // Percent falls from 100 to 0 across page 0. For width 1080 and scrollX 270: 100 -
              // 27000/1080 = 75.
              int percent = 100-(scrollX*100)/width;
              // The controls move from miniPlayerMaxX toward the centre as percent drops. With
              // width 1080, miniPlayerMaxX 990 and percent 75: 540 + 450 * 0.75 = 877.5.
              float x=width/2+(miniPlayerMaxX-width/2)*((float) percent/100);
                  miniPlayerControlLayout.setX(x - miniPlayerControlLayout.getMeasuredWidth() / 2);
          if(miniPlayerControls!=null) miniPlayerControls.setX(x- miniPlayerControls.getMeasuredWidth()/2);
          // With percent 75 the controls get alpha 0.25 and the infos 0.75, so the two cross-fade
          // as the controls slide.
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha((100-percent)/100f);
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha((float) percent/100);
            } else if(page == 1) {
              // On page 1 the percent starts again from 100. For scrollX 1350: 135000/1080 = 125,
              // and 100 - (125 - 100) = 75.
              int percent=100-(((scrollX*100)/width)-100);
              // With percent 75, x = 540 + 450 * 0.25 = 652.5. This is the same place and the same
              // alphas the SETTLING branch gives for that scrollX, so switching state mid-gesture
              // does not jump.
              float x=width/2+(miniPlayerMaxX-width/2)*(((float)100-percent)/100f);
                  miniPlayerControlLayout.setX(x - miniPlayerControlLayout.getMeasuredWidth() / 2);
          if(miniPlayerControls!=null) miniPlayerControls.setX(x- miniPlayerControls.getMeasuredWidth()/2);
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha((float) percent/100);
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha(((float)100-percent)/100f);

      }

      } else if (state == PageStripState.SETTLING) {

        // Same page split as DRAGGING: the integer page index picks which of the two formulas
        // applies.
        int page = scrollX / width;

            if (page == 0) {
                  // For the SETTLING state the percent rises from 0 to 100 across the first page, the
                  // opposite direction to the DRAGGING state. The controls fade in while the infos
                  // fade out, so both states meet the centred layout on the middle page.
                  int percent = (scrollX * 100) / width;
            // For scrollX 270 at width 1080, percent is 25 and x = 540 + 450 * 0.75 = 877.5,
            // matching the DRAGGING result for that position.
            float x=width/2+(miniPlayerMaxX-width/2)*((float)(100-percent)/100);
                  miniPlayerControlLayout.setX(x - miniPlayerControlLayout.getMeasuredWidth() / 2);
          if(miniPlayerControls!=null) miniPlayerControls.setX(x- miniPlayerControls.getMeasuredWidth()/2);
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha((float)percent/100);
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha(((float)100-percent)/100);
            } else if(page == 1) {
              // Percent counts from 0 across page 1. For scrollX 1350: 125 - 100 = 25, giving x =
              // 652.5 and controls alpha 0.75.
              int percent=((scrollX*100)/width)-100;
              float x=width/2+(miniPlayerMaxX-width/2)*((float) percent/100);
              miniPlayerControlLayout.setX(x - miniPlayerControlLayout.getMeasuredWidth() / 2);
          if(miniPlayerControls!=null) miniPlayerControls.setX(x- miniPlayerControls.getMeasuredWidth()/2);
          if(miniPlayerControls!=null) miniPlayerControls.setAlpha(((float)100-percent)/100);
          if(miniPlayerInfos!=null) miniPlayerInfos.setAlpha((float) percent/100);
            }
      }
          // Only an alpha of exactly 0 hides a view, so during a drag both blocks usually stay
          // VISIBLE; GONE is reached in IDLE or at an exact page boundary.
          if(miniPlayerInfos!=null) {
            if (miniPlayerInfos.getAlpha() == 0) {
              miniPlayerInfos.setVisibility(View.GONE);
            } else {
                miniPlayerInfos.setVisibility(View.VISIBLE);
            }
        }
          if(miniPlayerControls!=null) {
            if (miniPlayerControls.getAlpha() == 0) {
              miniPlayerControls.setVisibility(View.GONE);
            } else {
                miniPlayerControls.setVisibility(View.VISIBLE);
            }
        }
  }
}

    /**
     * Fills the mini player for radio and podcast media; mixtapes are filled per song by
     * updateMiniPlayerProgress. The drawable id is used only as the image loader's placeholder.
     */
    private void updateMiniPlayer(String coverUrl, int drawable, String songTitle, String songArtist) {
        // A null or empty cover URL leaves the current jacket image in place instead of loading
        // anything.
        if(coverUrl!=null && coverUrl.length()>0) {
            ImageLoader.with(getApplicationContext()).load(coverUrl).centerCrop().noCache().placeholder(drawable).into(miniPlayerJacketImageView);
        }
        miniPlayerTitleTextView.setText(songTitle);
        miniPlayerSubTitleTextView.setText(songArtist);
    Media media = PlayerManager.getInstance().getCurrentMedia();
    // The route button is reset to visible and then hidden again only for mixtapes, so podcasts
    // and radios keep it.
    if(chromecastMediaRouteButton!=null) chromecastMediaRouteButton.setVisibility(View.VISIBLE);
    if(media instanceof Mixtape || media instanceof PodcastEpisode) {
      if(media instanceof Mixtape) {
        if(chromecastMediaRouteButton!=null)  chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
      }
    }
    // The listener is re-set on each update; shareCurrentMedia reads the current media when
    // tapped, not when set.
    if(miniPlayerShareImageButton!=null) {
      miniPlayerShareImageButton.setOnClickListener(MainActivity::shareCurrentMedia);
    }
  }

    /**
     * Static click handler that shares whatever PlayerManager is playing at tap time. Media of any
     * other type, or no media, does nothing.
     */
    private static void shareCurrentMedia(View view) {
    Media media = PlayerManager.getInstance().getCurrentMedia();
    if (media instanceof Mixtape) {
      MediaShareHelper.share((Mixtape) PlayerManager.getInstance().getCurrentMedia());
    } else if (media instanceof PodcastEpisode) {
      MediaShareHelper.share((PodcastEpisode) PlayerManager.getInstance().getCurrentMedia());
    } else if (media instanceof WebRadios) {
      // Radios have no fixed item to share, so the playlist's current metadata, the song now
      // playing, goes along with the station.
      Playlist currentPlaylist = MetadatasService.getPlaylist(((WebRadios) media).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
      MediaShareHelper.share((WebRadios) media, currentPlaylist.getCurrentMetadata());
    }
  }

    /**
     * Slides the mini player up from below, offset by its own height, to its resting place. Unlike
     * the hide path, this one sets the expanded flag before the animation, so a second show while
     * sliding returns at once.
     */
    private void showMiniPlayer(boolean withAnimation) {
    if (miniPlayerExpanded) {
      return;
    }

    // Because hideMiniPlayer only clears the flag when its animation ends, a show request made
    // during a running hide finds the flag still true and returns early.
    setMiniPlayerExpanded(true);

      // Values run from the mini player height down to 0. Each becomes the player's translationY,
      // and height minus the value becomes the container's bottom margin, so the content shrinks
      // as the player rises.
      ValueAnimator animator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.mini_player_height), 0);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      // With animation the slide waits 500 ms and lasts 500 ms. With zero for both, onCreate and
      // onResume snap straight to the final layout.
      animator.setStartDelay(withAnimation ? 500 : 0);
      animator.setDuration(withAnimation ? 500 : 0);
      animator.addUpdateListener(MainActivity.this::onMiniPlayerSlideUpdate);
      // At the end the tips overlay margins are zeroed, undoing the negative bottom margin that
      // the hide path's end callback gives it.
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          if(tipsOverlay!=null) {
                    ((FrameLayout.LayoutParams) tipsOverlay.getLayoutParams()).setMargins(0, 0, 0, 0);
          }
        }
      });
      animator.start();
  }

    /**
     * Update step for the hide animation. It sets the same margins as onMiniPlayerSlideUpdate, and
     * only when container is bound.
     */
    void onMiniPlayerSlideUpdateWithTips(ValueAnimator valueAnimator) {
    final float translationY = (Float) valueAnimator.getAnimatedValue();

    if (container != null) {
      FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)container.getLayoutParams();
      // For a 168 px player at value 42, the margin is 168 - 42 = 126 and the player is pushed 42
      // px down. At the end value of 168 the margin is 0 and the player is fully off its slot.
      params.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.mini_player_height)-translationY));
      container.requestLayout();

      if(tipsOverlay!=null) {
        FrameLayout.LayoutParams tipsParams=(FrameLayout.LayoutParams)tipsOverlay.getLayoutParams();
        tipsParams.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.mini_player_height)-translationY));
        tipsOverlay.requestLayout();
      }
    }
    if (miniPlayer != null) {
      miniPlayer.setTranslationY(translationY);
    }
  }

    /**
     * Sends the refreshed access token to the account API. The login answer is stored through
     * keepAccount, the same way as the stored-token path.
     */
    private void loginWithFacebook(final String token) {
        MTSAPI client = ApiClient.create(MTSAPI.class).baseUrl(MainActivity.this.getString(R.string.api_endpoint));

        // This extra argument is sent only when the api_version resource is at least 2, and then
        // equals that version: 1 sends null, 3 sends 3.
        Integer smilesLevel = null;
        if (MainActivity.this.getResources().getInteger(R.integer.api_version) >= 2) {
            smilesLevel = MainActivity.this.getResources().getInteger(R.integer.api_version);
        }
        // The request body is a JSON object with the token as the single field inside "account".
        String authentication = String.format("{\"account\":{\"token\":\"%s\"}}", token);
    client.postFacebookLogin(getString(2131362392), smilesLevel, DeviceHelper.getDeviceId(this), authentication, (Callback) new Callback<Object>() {
            @Override
            public void success(Object facebookLogin, Response response) {
        // The Facebook token is stored only after the account reply is kept; a failed call leaves
        // preferences untouched and is only logged.
        keepAccount(facebookLogin);
        PrefsManager.getInstance(MainActivity.this).setFacebookToken(token);
      }
            @Override
            public void failure(RetrofitError error) {
        Crashlytics.logException(error);
      }
        });
    }

    /**
     * Slides the live banner back up by its height over 1000 ms. Its end callback re-arms
     * showLiveBanner.
     */
    private void hideLiveBanner() {
    if (liveBannerAnimating) {
      return;
    }

    liveBannerAnimating = true;
    liveBannerLayout.animate()
        .setDuration(1000)
        .translationY(-getResources().getDimension(R.dimen.live_banner_height))
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            // Clearing both flags only here keeps showLiveBanner from re-running until the banner
            // has fully left.
            liveBannerLayout.setVisibility(View.GONE);
            liveBannerRevealed = false;
            liveBannerAnimating = false;
          }
        })
        .start();
  }

    /**
     * Slides the mini player down by its height over 250 ms after a 250 ms delay, or snaps there
     * when not animated.
     */
    private void hideMiniPlayer(boolean withAnimation) {
    // Only animated hides are skipped when already collapsed. A non-animated call always runs, so
    // onCreate and onResume can force the collapsed layout even when the flag is already false.
    if (!miniPlayerExpanded && withAnimation) {
      return;
    }

      // Values run from 0 up to the player height, the reverse of showMiniPlayer, so the container
      // margin shrinks back to 0.
      ValueAnimator animator = ValueAnimator.ofFloat(0, getResources().getDimension(R.dimen.mini_player_height));
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.setStartDelay(withAnimation ? 250 : 0);
      animator.setDuration(withAnimation ? 250 : 0);
      animator.addUpdateListener(MainActivity.this::onMiniPlayerSlideUpdateWithTips);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animator) {
          // The flag is cleared only at the end, so a show request during the slide is dropped by
          // showMiniPlayer's guard.
          setMiniPlayerExpanded(false);
          // After onDestroy the overlay may no longer be needed, so the margin change is skipped.
          // Otherwise the overlay is given a bottom margin equal to minus the player height.
          if (destroyed == false) {
                        if(tipsOverlay!=null) {
                            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)tipsOverlay.getLayoutParams();
                            params.setMargins(0, 0, 0, -(int) getResources().getDimension(R.dimen.mini_player_height));
            }
          }
        }
      });
      animator.start();
  }

    /**
     * Runs on each playback tick. The bar gets duration as its maximum and the position as its
     * progress, so both must share one unit.
     */
    private void updateMiniPlayerProgress(int position) {
    Media media=PlayerManager.getInstance().getCurrentMedia();
    int duration=PlayerManager.getInstance().getDuration();
    miniPlayerProgressBar.setMax(duration);
    miniPlayerProgressBar.setProgress(position);
    if (media instanceof Mixtape) {

      Mixtape mixtape = (Mixtape) media;
      // Mixtape songs are looked up by whole seconds: 125400 ms becomes 125.
      int positionInSeconds=(position/1000);
      MixtapeSong mixtapeSong = mixtape.getCurrentSong(positionInSeconds);
      if (mixtapeSong != null) {
        // The song is cached in currentMixtapeSong, so the cover is reloaded and the texts reset
        // only when the position crosses into another song, not on every tick.
        if (currentMixtapeSong == null || currentMixtapeSong.equals(mixtapeSong) == false) {
          currentMixtapeSong = mixtapeSong;
          // The song cover is a local file path, so it is loaded as a file URI rather than as a
          // URL.
          File f = new File(currentMixtapeSong.getCover());
          Uri uri = Uri.fromFile(f);
          ImageLoader.with(getApplicationContext()).load(uri).centerCrop().noCache().placeholder(2130838045).into(miniPlayerJacketImageView);
          miniPlayerTitleTextView.setText(currentMixtapeSong.getTitle());
          miniPlayerSubTitleTextView.setText(currentMixtapeSong.getArtist());
        }
      }
    }
  }

    @Override
    public void onPositionChanged(final int progress) {
    updateMiniPlayerProgress(progress);
  }

    /**
     * Tapping the banner opens the live entry in the menu and slides the banner away.
     */
    void onLiveBannerClicked(View view) {
    menuFragment.selectItemById(MenuFragment.ID_LIVE);
    hideLiveBanner();

  }

    /**
     * Skips forward, unless the app infos restrict the thematic menu and nobody is logged in. In
     * that case the login screen opens first, and onActivityResult performs the skip once login
     * succeeds.
     */
    void onNextClicked(View view) {

        if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu() && !PrefsManager.getInstance(this).isLoggedIn()) {

                // The NEXT extra goes to the login screen and is expected back in the result data,
                // where onActivityResult reads it to decide the skip.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("NEXT", true);
                startActivityForResult(intent, 32545);
                return;
        }

        PlayerManager.getInstance().skipToNext();
  }

    /**
     * Mirror of onNextClicked: the PREVIOUS extra travels through login and comes back to
     * onActivityResult.
     */
    void onPreviousClicked(View view) {

        if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasThematicRestrictedMenu() && !PrefsManager.getInstance(this).isLoggedIn()) {

                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("PREVIOUS", true);
                startActivityForResult(intent, 32545);
                return;
        }

        PlayerManager.getInstance().skipToPrevious();
  }

    /**
     * Loads the mixtape catalogue into BaseApplication once per onCreate; a failure is only logged
     * and leaves the previous value.
     */
    private void fetchMixtapes() {
        MTSAPI client = ApiClient.create(MTSAPI.class).baseUrl(MainActivity.this.getString(R.string.api_endpoint));

        Integer smilesLevel = null;
        if (MainActivity.this.getResources().getInteger(R.integer.api_version) >= 2) {
            smilesLevel = MainActivity.this.getResources().getInteger(R.integer.api_version);
        }

    client.getMixtapes(getString(2131362392), smilesLevel, getString(2131362331), (Callback) new Callback<Object>() {
      @Override
            public void success(Object mixtapeResponse, Response response) {
        // The reply is cast directly, so the callback relies on the API declaration producing a
        // Mixtapes object.
        BaseApplication.setMixtapes((Mixtapes) mixtapeResponse);
      }

      @Override
            public void failure(RetrofitError error) {
        Crashlytics.logException(error);
      }
        });
    }

    /**
     * Fetches the set-up and keeps it, then runs what waits for it; the alarm clock calls this too
     * when the app was not running.
     */
    public static void fetchSetup(final Context context, final Runnable then) {
        MTSAPI client = ApiClient.create(MTSAPI.class).baseUrl(context.getString(R.string.api_endpoint));

        Integer smilesLevel = null;
        if (context.getResources().getInteger(R.integer.api_version) >= 2) {
            smilesLevel = context.getResources().getInteger(R.integer.api_version);
        }

        // On success the set-up is applied, its radios are stored and a SetupEvent is posted. Only
        // then does the optional follow-up run, so a failed fetch never runs it.
        Callback<Object> cb = new Callback<Object>() {
            @Override
            public void success(Object mobileSetupResponse, Response response) {
        // The set-up is kept with its picture and API bases, and its web radios by id, in order.
        Setup setup = (Setup) mobileSetupResponse;
        BaseApplication.applySetup(setup);
        // A LinkedHashMap keeps the radios in the order the set-up lists them. A repeated radio id
        // keeps its first position but holds the later radio.
        LinkedHashMap<Integer, WebRadios> radios = new LinkedHashMap<>();
        for (WebRadios radio : setup.getWebRadioses()) {
          radios.put(radio.getRadioId(), radio);
        }
        BaseApplication.setWebRadios(radios);
        // Subscribers are told after both the set-up and the radio map are stored, so they can
        // read either.
        BaseApplication.getEventBus().post(new SetupEvent());
        if (then != null) {
          then.run();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        Crashlytics.logException(error);
      }
    };
        // Uses the caller's Context instead of the activity, which lets this static method run
        // without a MainActivity instance.
        client.getSetup(context.getString(2131362392), smilesLevel, context.getString(2131362331), (Callback) cb);
  }

    /**
     * Logs in again with the account token stored in preferences and replaces the stored account
     * details with the reply.
     */
    private void loginWithToken() {
    //Get an instance of MTSAPI
    MTSAPI client = ApiClient.create(MTSAPI.class).baseUrl(MainActivity.this.getString(R.string.api_endpoint));

    Integer smilesLevel = null;
        if (MainActivity.this.getResources().getInteger(R.integer.api_version) >= 2) {
            smilesLevel = MainActivity.this.getResources().getInteger(R.integer.api_version);
    }

    // Same body shape as the Facebook login, filled from the stored account token instead.
    String authentication = String.format("{\"account\":{\"token\":\"%s\"}}", PrefsManager.getInstance(this).getToken());
        client.postLogin(getString(2131362392), smilesLevel, DeviceHelper.getDeviceId(this), authentication, (Callback) new Callback<Object>() {
            @Override
            public void success(Object userLogin, Response response) {
        keepAccount(userLogin);
        }

        @Override
        public void failure(RetrofitError error) {
        Crashlytics.logException(error);
      }
    });
  }

    /**
     * Keeps the account that a login answered with, and its token.
     */
    private void keepAccount(Object login) {
    // The cast relies on both login calls producing a UserAccountResponse; the token is replaced
    // with the one in the reply, followed by the account's uid, status and the two newsletter
    // choices.
    UserAccountResponse answer = (UserAccountResponse) login;
    PrefsManager prefs = PrefsManager.getInstance(this);
    prefs.setToken(answer.getToken());
    prefs.setUid(answer.getAccount().getUid());
    prefs.setAccountStatus(answer.getAccount().getStatus());
    prefs.setMailNrj(answer.getAccount().isNrj_newsletter());
    prefs.setMailPartners(answer.getAccount().isPartners_newsletter());
  }

    /**
     * Update step for the show animation. Both margins are set before either layout request, so
     * container and tips overlay are laid out with matching values.
     */
    private void onMiniPlayerSlideUpdate(ValueAnimator valueAnimator) {
    final float translationY = (Float) valueAnimator.getAnimatedValue();
    if (container != null) {
      FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)container.getLayoutParams();
      params.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.mini_player_height)-translationY));
      if(tipsOverlay!=null) {
        FrameLayout.LayoutParams tipsParams=(FrameLayout.LayoutParams)tipsOverlay.getLayoutParams();
        tipsParams.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.mini_player_height)-translationY));
      }
      container.requestLayout();
      if(tipsOverlay!=null) {
        tipsOverlay.requestLayout();
      }
    }
    if (miniPlayer != null) {
      miniPlayer.setTranslationY(translationY);
    }
  }

    /**
     * Runs when the quit dialog is confirmed. It stops metadata feeds, releases the player and the
     * mini player controller, and resets app state before finishing.
     */
    void onQuitConfirmed(MaterialDialog dialog, DialogAction action) {
        // fermer les flux de metadonnées.
    MetadatasService.clear();
        PlayerManager.getInstance().release();
        miniPlayerController.release();
    BaseApplication.reset();
        // Cast is released here only on tablets; on phones onDestroy releases it.
        if (getResources().getBoolean(R.bool.isTablet)) {
            CastManager.getInstance().release();
    }

        // From Lollipop on, the task is also removed from recents; older versions only finish the
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      finishAndRemoveTask();
    } else {
      finish();
    }
  }

    /**
     * Shows the promo banner between the promo start and the live start. After the live end, it
     * leaves the live screen for the first menu item. It needs a non-null live video, which both
     * callers check first.
     */
    private void checkLiveSchedule() {
    LiveVideo liveVideo = BaseApplication.getLiveVideo();
        try {
            Date startPromoDate = DateFormats.DATE_FORMAT.parse(liveVideo.getPromoStartDateString());
            Date startDate = DateFormats.DATE_FORMAT.parse(liveVideo.getStartDateString());
            Date endDate = DateFormats.DATE_FORMAT.parse(liveVideo.getEndDateString());
      Date now = new Date();
            // Both bounds are strict. With promo at 10:00, start at 12:00 and now at 11:00 the
            // banner shows; at 12:30, before the end, neither branch acts. The debug flag forces
            // the banner at any time.
            if (LiveVideo.debugPromo || (startPromoDate.before(now) && startDate.after(now))) {
        showLiveBanner(liveVideo);
            } else if (now.after(endDate) && currentFragment instanceof LiveFragment) {
        menuFragment.selectItem(0);
      }
        } catch (ParseException e) {
    }
  }

    /**
     * Refreshes the menu so the live entry can appear, then applies the schedule.
     */
    private void refreshLiveBanner() {
    if (BaseApplication.getLiveVideo() != null) {
      menuFragment.refresh();
      checkLiveSchedule();
    }
  }

    /**
     * The bus delivers on whichever thread posted, so every handler here hops to the UI thread
     * before touching views.
     */
    @Subscribe
    public void onAppInfo(final AppInfosEvent appInfosEvent) {
    // The silent login waits for app infos. This event is its second trigger, in case they were
    // missing during onCreate.
    runOnUiThread(() -> {
      refreshMenu();
      loginSilently();
    });
      }

    @Subscribe
    public void onSnackBarEvent(final SnackBarEvent snackBarEvent) {
    runOnUiThread(() -> showSnackBar(snackBarEvent));
  }

    @Subscribe
    @SuppressLint("NewApi")
    public void onMainColorChangeEvent(final MainColorChangeEvent mainColorChangeEvent) {
    runOnUiThread(MainActivity.this::updateMiniPlayerBackground);
  }

    @Subscribe
    public void onMiniPlayerEvent(final MiniPlayerEvent miniPlayerEvent) {
    runOnUiThread(() -> handleMiniPlayerEvent(miniPlayerEvent));
  }

    @Subscribe
    public void onLiveEnabled(final LiveEnableEvent liveEnableEvent) {
    runOnUiThread(this::refreshLiveBanner);
  }

    /**
     * Same steps as refreshLiveBanner, reached through the refresh event instead of the enable
     * event.
     */
    @Subscribe
    public void onLiveRefreshEvent(final LiveRefreshEvent liveRefreshEvent) {
    runOnUiThread(MainActivity.this::refreshLiveBannerOnResume);
  }

    @Subscribe
    public void onHomePagerEvent(final HomePagerEvent homePagerEvent) {
    runOnUiThread(() -> handleHomePagerEvent(homePagerEvent));
    }

    private void refreshLiveBannerOnResume() {
    if (BaseApplication.getLiveVideo() != null) {
      menuFragment.refresh();
      checkLiveSchedule();
    }
  }

    private void refreshMenu() {
    menuFragment.refresh();
  }

    /**
     * Shows the no-stream error dialog when playback falls back with no radio available.
     */
    @Subscribe
    public void onNoRadioFallBackEvent(NoRadioFallBackEvent noRadioFallBackEvent) {
    runOnUiThread(this::showErrorDialog);
  }

    @Subscribe
    public void onPlaylistChangedEvent(PlaylistChangedEvent playlistChangedEvent) {
    runOnUiThread(this::updateMiniPlayerForMedia);
  }

    /**
     * Refreshes the cover and texts from the current playlist for radios, or from the episode and
     * its podcast for podcasts; other media leave the mini player as it is.
     */
    private void updateMiniPlayerForMedia() {
        if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
            WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
            Playlist currentPlaylist = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
            // An empty playlist leaves the mini player untouched, since there is no current
            // metadata to show.
            if (currentPlaylist.getMetadatas().size() > 0) {
        String coverUrl=BaseApplication.buildSongPicUrl(currentPlaylist.getCurrentMetadata().getCoverImage());
                updateMiniPlayer(coverUrl, 2130838045, currentPlaylist.getCurrentMetadata().getTitle(), currentPlaylist.getCurrentMetadata().getArtistName());
      }
        } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode) {
            PodcastEpisode podcast = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
            updateMiniPlayer(podcast.getPodcast().getPicture(), 2130838043, podcast.getTitle(), podcast.getPodcast().getTitle());
    }
  }

    @Subscribe
    public void onMediaChangedEvent(MediaChangeEvent mediaChangeEvent) {
    runOnUiThread(MainActivity.this::refreshMiniPlayerState);
  }

    /**
     * After onDestroy, or when the player view is missing, the colour change is ignored.
     */
    private void updateMiniPlayerBackground() {
    if(destroyed || miniPlayer==null) return;
        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
  }

    /**
     * The method reference is bound when the runnable is built, so miniPlayerController must
     * already exist when this event arrives.
     */
    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent playingStateChangeEvent) {
    runOnUiThread(miniPlayerController::refresh);
  }

    /**
     * The position and expanded keys written here are the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("orientation", orientation);
        outState.putInt("currentFragmentPosition",currentFragmentPosition);
        outState.putBoolean("isMiniPlayerExpanded", miniPlayerExpanded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A launcher shortcut passes the chosen position under shortcut_key; it waits in
        // shortcutPosition until the home fragment is created.
        if (getIntent() != null && (getIntent().hasExtra("shortcut_key")) ) {

      shortcutPosition=getIntent().getIntExtra("shortcut_key",-1);

        }

        // Phones are locked to portrait before super.onCreate; tablets keep the system's
        // orientation.
        if (getResources().getBoolean(R.bool.isTablet)) {
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    super.onCreate(savedInstanceState);
        // Bound before the layout exists; it depends only on the launch intent.
        bindCamHandler();

        // The set-up is fetched only when the application holds none yet, without a follow-up.
        if (BaseApplication.getSetup() == null) {
      fetchSetup(this, null);
    }

        MetadatasService.start(MainActivity.this);

    fragmentManager = getSupportFragmentManager();

    // Without these keys the defaults stay: position minus one and mini player collapsed.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("currentFragmentPosition")) {
        currentFragmentPosition = savedInstanceState.getInt("currentFragmentPosition");
      }

      if (savedInstanceState.containsKey("isMiniPlayerExpanded")) {
        restoredMiniPlayerExpanded = savedInstanceState.getBoolean("isMiniPlayerExpanded", false);
      }
    }

        orientation = getResources().getConfiguration().orientation;

        setContentView(2130968614);
        // Must run before setupMiniPlayer and the menu lookup, which use the bound views.
        ButterKnife.bind(this);

        try {
          setSupportActionBar(toolbar);
        } catch (Exception e) {
          Crashlytics.logException(e);
        }

        setTitle("");

        // screenSize and miniPlayerMaxX exist only on phones, matching the phone-only branch of
        // onPageStripScrolled.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
            // Max x of the mini player controls, phones only
            Display display = getWindowManager().getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            miniPlayerMaxX = screenSize.x-30*getResources().getDisplayMetrics().density;
    }

        //setup miniplayer
        setupMiniPlayer();

        //get menu fragment
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer is wired before any selection, since selectItem leads into switchFragment,
        // which closes the drawer.
        menuFragment.setup(R.id.navigation_drawer, drawerLayout);
        // On a restore the fragment manager brings back the shown fragment, so the first item is
        // selected only on a fresh start.
        if (savedInstanceState == null) {
      menuFragment.selectItem(0);
    }

        // Animation is off so the restored state appears immediately.
        if (restoredMiniPlayerExpanded) {
      showMiniPlayer(false);
    } else {
      hideMiniPlayer(false);
    }

        fetchMixtapes();
    PrefsManager.getInstance(this).removeMissingMixtapes();

        // Shortcuts are created here only when none are known; otherwise they are created on a
        // ShortcutRadio event.
        if (BaseApplication.getShortcutRadios() == null || BaseApplication.getShortcutRadios().isEmpty()) {
      onCreateShorcut(null);
    }
        AppStarter.start(MainActivity.this);
        // Runs the login now if app infos already exist; otherwise onAppInfo runs it once they
        // arrive.
        loginSilently();
    }

    /**
     * The silent login, once the app infos are there: at start, or when they arrive.
     */
    private void loginSilently() {
        if (silentLoginDone || BaseApplication.getAppInfos() == null) {
            return;
        }
        silentLoginDone = true;
        // A stored account token takes priority. The Facebook path first refreshes the access
        // token and logs in with the new one, and the tracker stops after the first change or
        // in onDestroy.
        if (PrefsManager.getInstance(this).getToken() != null && BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasAccountMenu()) {
      loginWithToken();
        } else if (PrefsManager.getInstance(this).getFacebookToken() != null && BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasAccountMenu()) {
      // The tracker stops itself on the first token change, so at most one Facebook login follows
      // the refresh request.
      accessTokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(
            AccessToken oldAccessToken,
            AccessToken currentAccessToken) {
          accessTokenTracker.stopTracking();
          if (currentAccessToken != null) {
            loginWithFacebook(currentAccessToken.getToken());
          }
        }
      };

      accessTokenTracker.startTracking();
      AccessToken.refreshCurrentAccessTokenAsync();
        }
    }

    /**
     * Also called directly from onCreate with a null event, which is not read here.
     */
    @Subscribe public void onCreateShorcut(ShortcutRadio shortcutRadio) {
    ShortcutHelper.create(this);
  }

    /**
     * While a cast session is connected, keys go first to the cast manager. Only keys it does not
     * consume continue through the normal dispatch.
     */
    @Override
  public boolean dispatchKeyEvent(KeyEvent event){
        if (CastManager.getInstance().isConnected()) {
            boolean consumed=      CastManager.getInstance().onKeyEvent(event);
            if (consumed == false) {
                super.dispatchKeyEvent(event);
      }
            return consumed;
    } else {
            return super.dispatchKeyEvent(event);
    }
  }

    /**
     * Notification actions arrive here. action_next and action_previous both send the user through
     * login, and the skip happens in onActivityResult. Any other value or a missing action does
     * nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && (intent.hasExtra("action"))) {
      String action = intent.getStringExtra("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("action_next")) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("NEXT", true);
                    startActivityForResult(loginIntent, 32545);
                } else if (action.equals("action_previous")) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("PREVIOUS", true);
                    startActivityForResult(loginIntent, 32545);
                }
            }
    }
  }

    /**
     * Errors from showing the dialog are caught and ignored, so a failed show leaves no trace.
     */
    void showErrorDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this);
        builder.title(R.string.error_title)
                .content(R.string.error_no_stream)
                .positiveText(android.R.string.ok);
            try {
                builder.show();
            } catch (Exception abe) {

      }


  }

    /**
     * Phone mini player info tap: returns to the first menu item.
     */
    void onHomeClicked(View view) {
    menuFragment.selectItem(0);
  }

    /**
     * Tapping the mini player on the home screen moves the home pager to page 1; on any other
     * screen it returns to the first menu item.
     */
    void onBackClicked(View view) {
        if (currentFragment instanceof HomeFragment) {
      ((HomeFragment) currentFragment).setCurrentPage(1);
        } else {
      menuFragment.selectItem(0);
    }
  }

    /**
     * The back key never navigates. It always asks whether to quit, and confirming runs the full
     * quit teardown.
     */
    @Override
    public void onBackPressed() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this);
        builder.title(R.string.quit_title)
                .content(R.string.quit_message)
                .positiveText(R.string.quit_yes)
                .negativeText(R.string.quit_no)
                .onPositive(this::onQuitConfirmed);
        try {
            builder.show();
            } catch (Exception abe) {

      }
  }


    /**
     * Any permission result is forwarded to AppStarter; the request code is not used.
     */
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    AppStarter.handlePermissionsResult(this, permissions, grantResults);
  }

    /**
     * Binds the service with the launch intent's extras and flags, then sends a request to the URL
     * the service stores under url_mediametrie when it holds one.
     */
    private void bindCamHandler() {

        Intent intent = new Intent(this, CamHandlerService.class);
    if (getIntent().getExtras() != null) {
      intent.putExtras(getIntent().getExtras());
    }
        intent.setFlags(getIntent().getFlags());
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        try {
            // ERROR is only the default when no value is stored, so the request goes out only for
            // a stored URL. Any exception is logged.
            if (CamHandlerService.getInstance(this).getString("url_mediametrie", "ERROR").equals("ERROR")) {
            } else {
                RequestSender.send("" + CamHandlerService.getInstance(this).getString("url_mediametrie", "ERROR"), "");
            }
        } catch (Exception error) {
            Crashlytics.logException(error);
        }


    }

    /**
     * destroyed is set first so that pending animation callbacks see it. A Facebook token tracker
     * still waiting is stopped. The service is unbound to match the bind done in onCreate.
     */
    @Override
    protected void onDestroy() {
    destroyed = true;
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
    }
        // Phones release cast here, while tablets do it in onQuitConfirmed.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
            CastManager.getInstance().release();
    }
        unbindService(serviceConnection);
    super.onDestroy();
  }

    /**
     * Only defers to the framework; the saved values are read in onCreate instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
  }

    @Override
    protected void onResume() {
    super.onResume();
        // Paired with removeListener in onPause, so progress ticks reach the activity only while
        // it is in the foreground.
        PlayerManager.getInstance().addListener(this);
    Config.collectLifecycleData(this);

    // Snaps the player to its current state without animation, relaying out the container after
    // the activity returns.
    if (miniPlayerExpanded) {
      showMiniPlayer(false);
    } else {
      hideMiniPlayer(false);
    }
            CastManager.getInstance().onResume();
            CastManager.getInstance().setupMediaRouteButton(chromecastMediaRouteButton);

        // Phones refresh the mini player contents from the current media; tablets skip this.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
      refreshMiniPlayerState();

            if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios) {
                WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
                if (PlayerManager.getInstance().getCurrentMetadata() != null) {
                    Playlist currentPlaylist = MetadatasService.getPlaylist(radio.getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                    if (currentPlaylist.getMetadatas().size() > 0) {
            String coverUrl=BaseApplication.buildSongPicUrl(currentPlaylist.getCurrentMetadata().getCoverImage());
                        updateMiniPlayer(coverUrl, 2130838045, currentPlaylist.getCurrentMetadata().getTitle(), currentPlaylist.getCurrentMetadata().getArtistName());
          }
        }
            } else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode) {
                PodcastEpisode podcast = (PodcastEpisode) PlayerManager.getInstance().getCurrentMedia();
                updateMiniPlayer(podcast.getPodcast().getPicture(), 2130838043, podcast.getTitle(), podcast.getPodcast().getTitle());
            } else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape) {
        // Clearing the cached song forces updateMiniPlayerProgress to reload the cover and texts
        // for the current position.
        currentMixtapeSong=null;
        if(chromecastMediaRouteButton!=null) chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
                // The position goes in milliseconds, as on each progress tick, and
                // updateMiniPlayerProgress turns it into seconds for the song lookup.
                updateMiniPlayerProgress(PlayerManager.getInstance().getPosition());
      }
    }
        // Picks up a main colour that may have changed while the activity was paused.
        miniPlayer.setBackgroundColor(BaseApplication.getMainColor());

        if (PlayerManager.getInstance().getCurrentMedia() != null) {
            miniPlayerController.setMedia(PlayerManager.getInstance().getCurrentMedia());
            miniPlayerController.refresh();
    }
        // Runs before the connectivity check, so the menu is refreshed whether or not the network
        // is up.
        menuFragment.refresh();
            // With no network the player service is stopped and a dialog explains why; its display
            // errors are swallowed.
            if (ConnectivityHelper.isConnected() == true) {
            } else {
                PlayerManager.getInstance().stopService();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this);
                builder.title(R.string.no_network_title)
                        .content(R.string.no_network_message)
                        .positiveText(android.R.string.ok);
                try {
                    builder.show();
                } catch (Exception abe) {

          }
        }
  }

    /**
     * Login results for the next and previous requests replay the skip and may toggle a favourite
     * radio. An OK from the three other listed codes returns to the first menu item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 32545) {
            if (resultCode == RESULT_OK) {
                // On OK the result data is read directly, so the login screen must return an
                // intent along with RESULT_OK.
                Parcelable listener = data.getParcelableExtra("LISTENER");
                if (listener != null) {
                    if (listener instanceof WebRadios) {
            PrefsManager.getInstance(this).toggleFavorite((WebRadios) listener);
          }
        }

                // If both extras come back true, NEXT wins and PREVIOUS is ignored.
                boolean next = data.getBooleanExtra("NEXT", false);
                boolean previous = data.getBooleanExtra("PREVIOUS", false);

                if (next) {
          PlayerManager.getInstance().skipToNext();
                } else if (previous) {
          PlayerManager.getInstance().skipToPrevious();
        }
            }
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 5744:
                    case 6766:
                    case 23245:
                        if (menuFragment != null) {
              menuFragment.selectItem(0);
            }
        }
            }
    }
  }

    /**
     * Maps a menu position to its fragment and replaces the content with it. It skips re-creating
     * a fragment of the type already shown, and ends by closing the drawer after 200 ms.
     */
    public void switchFragment(int position) {

        // Reselecting the current position does nothing, not even closing the drawer.
        if (currentFragmentPosition == position) {
      return;
    }

    // The position is stored before the lookup, so it changes even when no fragment ends up
    // replaced.
    currentFragmentPosition = position;
    Fragment fragment=null;

        // A position with no menu item creates nothing, but the drawer still closes below.
        if (menuFragment.getMenuItem(position) != null) {
    String menuName=menuFragment.getMenuItem(position).getId();
        // The action bar is shown for every screen except home, which is left to its own handling.
        if (menuName.equals(MenuFragment.ID_HOME) == false) {
            if (getSupportActionBar() != null) {
        getSupportActionBar().show();
      }
    }

        // Each branch builds a fragment only when the shown one is of another type. A menu id
        // whose branch condition fails, such as the live id with no live video, falls through to
        // the exception at the end.
        if (menuName.equals(MenuFragment.ID_HOME)) {
            if (currentFragment == null || (currentFragment instanceof HomeFragment) == false) {
         // The shortcut position is consumed here, so later visits to home start without it.
         fragment=HomeFragment.newInstanceForShortcut(shortcutPosition);
        shortcutPosition=-1;

        // Menu tracking is skipped for the very first fragment, when nothing was shown yet.
        if(currentFragment!=null)Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("home");
      }
        } else if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasMarketingMenu() && TextUtils.isEmpty(BaseApplication.getAppInfos().getMarketingLabel()) == false && menuName.equals(MenuFragment.ID_MARKETING)) {
            if (currentFragment == null || (currentFragment instanceof MarketingFragment) == false) {
          fragment = MarketingFragment.newInstance();
                // A URL from openMarketing is passed once and then cleared. If marketing is
                // already shown, no fragment is made and the URL stays pending.
                if (pendingMarketingUrl != null) {
            Bundle b = new Bundle();
            b.putString(MarketingFragment.ARG_URL, pendingMarketingUrl);
            fragment.setArguments(b);
            pendingMarketingUrl = null;
          }
          // onPageStripScrolled is called with IDLE and 0 to reset the mini player to the
          // infos-visible layout on non-home screens.
          onPageStripScrolled(PageStripState.IDLE, 0);
        }
        } else if (BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasEditorialMenu() && TextUtils.isEmpty(BaseApplication.getAppInfos().getEditorialLabel()) == false && menuName.equals(MenuFragment.ID_EDITORIAL)) {
            if (currentFragment == null || (currentFragment instanceof EditorialFragment) == false) {
          fragment = EditorialFragment.newInstance();
          Bundle b = new Bundle();
          // Editorial reuses the marketing URL argument key, filled from the app infos' editorial
          // URL.
          b.putString(MarketingFragment.ARG_URL, BaseApplication.getAppInfos().getEditorialUrl());
          fragment.setArguments(b);
          onPageStripScrolled(PageStripState.IDLE, 0);
        }
        } else if (BaseApplication.getLiveVideo() != null && menuName.equals(MenuFragment.ID_LIVE)) {
            if (currentFragment == null || (currentFragment instanceof LiveFragment) == false) {
          fragment = LiveFragment.newInstance();
          onPageStripScrolled(PageStripState.IDLE, 0);
        }
        } else if (menuName.equals(MenuFragment.ID_ALARM)) {
            // The tips overlay is shown on every selection of the alarm entry, before the
            // same-type check.
            TipsOverlayHelper.show(this, destroyed, tipsOverlay, tipsOverlayBackground, tipsTextView);
      //alarm
      if (currentFragment == null || (currentFragment instanceof AlarmFragment) == false) {
            fragment = AlarmFragment.newInstance();
        if(currentFragment!=null)Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("reveil");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else if (menuName.equals(MenuFragment.ID_MIXTAPES) && BaseApplication.getAppInfos() != null && BaseApplication.getAppInfos().hasMixtapeMenu()) {
      //mixtapes
            if (currentFragment == null || (currentFragment instanceof MixtapesFragment) == false) {
                // The mixtapes fragment opens on tab 1 only when openMenuItem asked for
                // it. The request is then consumed.
                if (pendingMixtapeTag != null && pendingMixtapeTag.equals(MixtapesFragment.TAG)) {
          fragment = MixtapesFragment.newInstance(1);
          pendingMixtapeTag = null;
                } else {
          fragment = MixtapesFragment.newInstance(0);
        }
        // Unlike home and alarm, this tracking fires even for the first fragment shown.
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("hors_connexion");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else if (menuName.equals(MenuFragment.ID_PODCASTS)) {
      //podcasts
            if (currentFragment == null || (currentFragment instanceof PodcastsFragment) == false) {
        fragment = PodcastsFragment.newInstance();
        Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("podcasts");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else if (menuName.equals(MenuFragment.ID_FREQUENCIES)) {
      //frequencies
            if (currentFragment == null || (currentFragment instanceof FrequenciesFragment) == false) {
        fragment = FrequenciesFragment.newInstance();
                if (currentFragment != null)
                    Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("frequences");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else if (menuName.equals(MenuFragment.ID_APPLICATIONS)) {
      //apps
            if (currentFragment == null || (currentFragment instanceof ApplicationsFragment) == false) {
        fragment = ApplicationsFragment.newInstance();
        if(currentFragment!=null)Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("applications");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else if (menuName.equals(MenuFragment.ID_SETTINGS)) {
      //settings
            if (currentFragment == null || (currentFragment instanceof SettingsFragment) == false) {
        fragment = SettingsFragment.newInstance();
        if(currentFragment!=null)Tracker.getInstance().category(R.integer.ga_category_streaming).action(R.string.ga_action_menu).label("parametres");
        onPageStripScrolled(PageStripState.IDLE, 0);
      }
        } else {
      // Reached for any menu id that no branch accepts, including known ids whose feature is
      // turned off.
      throw new RuntimeException("Unexpected position.");
    }
        }

        // A second class check guards against replacing a fragment with one of the same class.
        if (fragment != null && (currentFragment == null || currentFragment.getClass().equals(fragment.getClass()) == false)) {
            Crashlytics.log(String.format("from fragment %s to %s", currentFragment != null ? currentFragment.getClass() : "none", fragment.getClass()));

            FragmentTransaction fTrans = fragmentManager.beginTransaction();
      fTrans.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);

            try {
                // commitAllowingStateLoss lets the swap happen even after state was saved, at the
                // cost of not being kept in that saved state.
                fTrans.replace(R.id.container, fragment).commitAllowingStateLoss();
        // currentFragment changes only when the commit did not throw; a failed commit is logged
        // and the old fragment stays current.
        currentFragment=fragment;
            } catch (java.lang.IllegalStateException exception) {
                Crashlytics.logException(new Exception("Can't commit fragmentTransaction" + exception.getLocalizedMessage()));

            }
    }

        // The short delay lets the drawer close after the tap and the fragment change have begun.
        drawerLayout.postDelayed(this::closeDrawer, 200);
    }

    void closeDrawer() {
    drawerLayout.closeDrawer(mFragmentContainerView);
  }

    /**
     * Stops lifecycle collection and cast handling, and unregisters from the player so no ticks
     * arrive while paused.
     */
    @Override
    protected void onPause() {
    super.onPause();
    Config.pauseCollectingLifecycleData();

    CastManager.getInstance().onPause();
        PlayerManager.getInstance().removeListener(this);
  }

    /**
     * Sets the mini player's colour, click handlers and first content, then creates the
     * controller. onResume and several event handlers use the controller afterwards.
     */
    private void setupMiniPlayer() {
    miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
    // Tapping the player background goes through onBackClicked, which pages the home pager or
    // returns home.
    miniPlayer.setOnClickListener(this::onBackClicked);
        // Only phones make the info block a home button.
        if (getResources().getBoolean(R.bool.isTablet) == false && miniPlayerInfos != null) {
            miniPlayerInfos.setOnClickListener(this::onHomeClicked);
    }
    miniPlayerJacketImageView.setImageResource(2130838045);
    if(next!=null) next.setOnClickListener(this::onNextClicked);
    if(previous!=null)previous.setOnClickListener(this::onPreviousClicked);

    PlayerManager playerManager = PlayerManager.getInstance();

        // With no current media the player keeps the default jacket image and empty texts.
        if (playerManager != null && playerManager.getCurrentMedia() != null) {
            if (playerManager.getCurrentMedia() instanceof WebRadios) {
                Playlist currentPlaylist = MetadatasService.getPlaylist(((WebRadios) playerManager.getCurrentMedia()).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
                if (currentPlaylist.getMetadatas().size() > 0) {

          String coverUrl=BaseApplication.buildSongPicUrl(currentPlaylist.getCurrentMetadata().getCoverImage());
                    updateMiniPlayer(coverUrl, 2130838045, currentPlaylist.getCurrentMetadata().getTitle(), currentPlaylist.getCurrentMetadata().getArtistName());
        }
            } else if (playerManager.getCurrentMedia() instanceof PodcastEpisode) {
                PodcastEpisode episode = (PodcastEpisode) playerManager.getCurrentMedia();
                updateMiniPlayer(episode.getPodcast().getPicture(), 2130838043, episode.getTitle(), episode.getPodcast().getTitle());
          }
    }

        // The controller is created even with no media, since it receives media later through
        // setMedia.
        if (playerManager != null) {
            miniPlayerController = new MiniPlayerController(this, miniPlayerControlLayout, playerManager.getCurrentMedia());
    }
  }

    /**
     * Resets the jacket to the default image and hands the current media to the controller. It
     * shows the progress bar only for media with a duration, podcasts and mixtapes, and hides the
     * route button for mixtapes.
     */
    final void refreshMiniPlayerState() {
    Media media=PlayerManager.getInstance().getCurrentMedia();
    miniPlayerJacketImageView.setImageResource(2130838045);
    miniPlayerController.setMedia(media);

        if (media instanceof PodcastEpisode || media instanceof Mixtape) {
      miniPlayerProgressBar.setVisibility(View.VISIBLE);
        } else {
      miniPlayerProgressBar.setVisibility(View.GONE);
    }
        if (chromecastMediaRouteButton != null)
            chromecastMediaRouteButton.setVisibility(View.VISIBLE);
        if (media instanceof Mixtape || media instanceof PodcastEpisode) {
            if (media instanceof Mixtape) {
                if (chromecastMediaRouteButton != null)
                    chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
      }
    }
  }

    /**
     * The event both picks the direction and whether to animate it.
     */
    void handleMiniPlayerEvent(final MiniPlayerEvent miniPlayerEvent) {
    if (miniPlayerEvent.shouldExpandMiniPlayer) {
      showMiniPlayer(miniPlayerEvent.animated);
    } else {
      hideMiniPlayer(miniPlayerEvent.animated);
    }
  }

    /**
     * Forwards home pager scroll state to onPageStripScrolled, the mini player morph.
     */
    void handleHomePagerEvent(final HomePagerEvent homePagerEvent) {
    onPageStripScrolled(homePagerEvent.getState(),homePagerEvent.getScrollX());
  }

    /**
     * Scheduled from onPageStripScrolled a second after the pager goes idle. On tablets it shows
     * the player tips except on the home screen. On phones it shows them only when the controls
     * are GONE, that is, on the info layout.
     */
    void showPlayerTips() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (currentFragment instanceof HomeFragment) {
      } else {
                TipsOverlayHelper.showPlayerTips(this, playerTipsOverlay, playerTipsOverlayBackground, playerTipsOverlayTextView);
    }
        } else {
            if (miniPlayerControls != null && miniPlayerControls.getVisibility() == View.GONE)
                TipsOverlayHelper.showPlayerTips(this, playerTipsOverlay, playerTipsOverlayBackground, playerTipsOverlayTextView);
    }

  }

    /**
     * Long snackbar anchored to the drawer layout. The action is added only when the event gives
     * both an action id other than minus one and a listener.
     */
    void showSnackBar(final SnackBarEvent snackBarEvent) {

        Snackbar snackbar=Snackbar.make(drawerLayout,
                snackBarEvent.getText(),Snackbar.LENGTH_LONG);
        if(snackBarEvent.getAction()!=-1 && snackBarEvent.getOnClickListener() != null){
            snackbar.setAction(snackBarEvent.getAction(),snackBarEvent.getOnClickListener());
    }
    snackbar.show();
  }

    /**
     * Goes through openMenuItem, so the mixtapes screen opens on tab 1.
     */
    public void selectMixtapeMenu() {
    openMenuItem(MenuFragment.ID_MIXTAPES);
  }

    /**
     * Always true for this activity.
     */
    public boolean shouldShowPlayer() {
    return true;
  }

    /**
     * Ignored until onCreate has set the menu fragment.
     */
    public void selectMenuItem(int position) {
        if (menuFragment != null) {
      menuFragment.selectItem(position);
    }
  }

    /**
     * Stores the flag only; no animation runs.
     */
    public void setMiniPlayerExpanded(boolean expanded) {
    this.miniPlayerExpanded = expanded;
  }

    /**
     * The URL is stored before selecting the entry, so switchFragment finds it when it builds the
     * marketing fragment.
     */
    public void openMarketing(String url) {
    pendingMarketingUrl = url;
    openMenuItem(MenuFragment.ID_MARKETING);
  }

    /**
     * Always true for this activity.
     */
    public boolean shouldRefreshOnResume() {
    return true;
  }

    /**
     * The pending mixtape tag is set only for the mixtapes id, so opening marketing leaves no tag
     * for a later mixtapes screen.
     */
    public void openMenuItem(String menuId) {
        // Nothing happens, not even storing the tag, until onCreate has set the menu fragment.
        if (menuFragment != null) {
      pendingMixtapeTag=MenuFragment.ID_MIXTAPES.equals(menuId)?MixtapesFragment.TAG:null;
      menuFragment.selectItemById(menuId);
    }
  }
}
