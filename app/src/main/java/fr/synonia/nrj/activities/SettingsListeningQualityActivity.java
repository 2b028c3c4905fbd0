/*
 * Settings screen where the user picks a listening quality from a single-choice list, with a mini
 * player showing whatever PlayerManager is playing. onCreate binds the views, stores the picked
 * list position through PrefsManager, builds the MiniPlayerController and registers the activity
 * as a player listener, which onDestroy removes. onResume, the Otto event handlers and
 * onPositionChanged redraw the mini player from the current media: radio, podcast episode or
 * mixtape. The currentSong field keeps the mixtape song already shown, so its cover and texts load
 * only when the song changes.
 */
package fr.synonia.nrj.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractActivity;
import fr.synonia.nrj.playback.PlayerListener;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.MainColorChangeEvent;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.PlaylistChangedEvent;
import fr.synonia.nrj.prefs.ImageLoader;
import fr.synonia.nrj.prefs.MediaShareHelper;
import fr.synonia.nrj.prefs.PrefsManager;
import fr.synonia.nrj.services.player.MetadatasService;
import fr.synonia.nrj.ui.player.MiniPlayerController;

import java.io.File;

public class SettingsListeningQualityActivity extends AbstractActivity implements PlayerListener
{
	/**
	 * Each mini player view is bound as optional, so ButterKnife does not throw if a layout lacks
	 * it; toolbar and qualityList are required.
	 */
	@Nullable
	@BindView(R.id.mini_player_control_layout)
	FrameLayout miniPlayerControlLayout;
	@Nullable
	@BindView(R.id.mini_player_jacket_image_view)
	ImageView miniPlayerJacketImageView;
	@Nullable
	@BindView(R.id.mini_player_title_text_view)
	TextView miniPlayerTitleTextView;
	@Nullable
	@BindView(R.id.mini_player_sub_title_text_view)
	TextView miniPlayerSubTitleTextView;
	@Nullable
	@BindView(R.id.mediaRouteButton)
	MediaRouteButton chromecastMediaRouteButton;
	@Nullable
	@BindView(R.id.previous)
	ImageButton previous;
	@Nullable
	@BindView(R.id.next)
	ImageButton next;
	@Nullable
	@BindView(R.id.mini_player_progressBar)
	ProgressBar miniPlayerProgressBar;
	@Nullable
	@BindView(R.id.mini_player_controls)
	LinearLayout miniPlayerControls;
	@Nullable
	@BindView(R.id.mini_player)
	ViewGroup miniPlayer;
	@Nullable
	@BindView(R.id.mini_player_share_image_button)
	ImageButton miniPlayerShareImageButton;
	@Nullable
	@BindView(R.id.mini_player_infos)
	RelativeLayout miniPlayerInfos;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.settings_quality_list)
	ListView qualityList;
	private MiniPlayerController miniPlayerController;
	/**
	 * Last mixtape song drawn in the mini player; null means the next position update draws a song
	 * afresh.
	 */
	private MixtapeSong currentSong;

	/**
	 * Fills the jacket, title and subtitle, then sets the buttons by media type: a mixtape hides
	 * the cast button but keeps its space (INVISIBLE), while mixtapes and podcast episodes remove
	 * previous and next (GONE).
	 */
	private void showMiniPlayer(String pic, int defaultIcon, String title, String desc)
	{
		// An empty or null picture leaves the jacket as it was, usually the default icon set
		// earlier.
		if(pic!=null && pic.length()>0)
			ImageLoader.with(getApplicationContext()).load(pic).centerCrop().dontAnimate().placeholder(defaultIcon).into(miniPlayerJacketImageView);

		miniPlayerTitleTextView.setText(title);
		miniPlayerSubTitleTextView.setText(desc);

		Media media = PlayerManager.getInstance().getCurrentMedia();

		chromecastMediaRouteButton.setVisibility(View.VISIBLE);

		if (media instanceof Mixtape || media instanceof PodcastEpisode)
		{
			if(media instanceof Mixtape) chromecastMediaRouteButton.setVisibility(View.INVISIBLE);
			previous.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		} else
		{
			previous.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE);
		}

		// The media is read again at click time, so sharing follows what plays then, not what was
		// drawn; a radio is shared with its playlist's current metadata.
		miniPlayerShareImageButton.setOnClickListener(view ->
		{
			Media sharedMedia = PlayerManager.getInstance().getCurrentMedia();
			if (sharedMedia instanceof Mixtape)
			{
				MediaShareHelper.share((Mixtape) sharedMedia);
			} else if (sharedMedia instanceof PodcastEpisode)
			{
				MediaShareHelper.share((PodcastEpisode) sharedMedia);
			} else if (sharedMedia instanceof WebRadios)
			{
				Playlist playlist = MetadatasService.getPlaylist(((WebRadios) sharedMedia).getRadioId(), PlayerManager.getInstance().getRemainingStreams());
				MediaShareHelper.share((WebRadios) sharedMedia, playlist.getCurrentMetadata());
			}
		});
	}

	/**
	 * Resets the jacket and currentSong so the next onPositionChanged reloads the mixtape song,
	 * then hands the new media to the controller.
	 */
	final void updateMiniPlayerControls()
	{

		Media media = PlayerManager.getInstance().getCurrentMedia();
		miniPlayerJacketImageView.setImageResource(R.drawable.songs);
		currentSong = null;
		miniPlayerController.setMedia(media);

		// The progress bar shows only for podcast episodes and mixtapes; radios hide it.
		if (media instanceof PodcastEpisode || media instanceof Mixtape)
			miniPlayerProgressBar.setVisibility(View.VISIBLE);
		else
			miniPlayerProgressBar.setVisibility(View.GONE);

		next.setOnClickListener(view -> PlayerManager.getInstance().skipToNext());
		previous.setOnClickListener(view -> PlayerManager.getInstance().skipToPrevious());
	}

	private void setupMiniPlayer()
	{
		// On phone layouts the previous and next controls are hidden.
		if(!getResources().getBoolean(R.bool.tablet_layout))
			miniPlayerControls.setVisibility(View.GONE);

		next.setOnClickListener(view -> PlayerManager.getInstance().skipToNext());
		previous.setOnClickListener(view -> PlayerManager.getInstance().skipToPrevious());

		miniPlayerJacketImageView.setImageResource(R.drawable.songs);
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager != null)
		{
			if (playerManager.getCurrentMedia() != null)
			{
				// A radio is shown only once its playlist holds metadata; mixtapes get their
				// details in onResume.
				if (playerManager.getCurrentMedia() instanceof WebRadios)
				{
					Playlist playlist = MetadatasService.getPlaylist(((WebRadios)playerManager.getCurrentMedia()).getRadioId(),PlayerManager.getInstance().getRemainingStreams());
					if (playlist.getMetadatas().size() > 0)
						showMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()),R.drawable.songs, playlist.getCurrentMetadata().getTitle(), playlist.getCurrentMetadata().getArtistName());
				} else if (playerManager.getCurrentMedia() instanceof PodcastEpisode)
				{

					PodcastEpisode podcastEpisode = ((PodcastEpisode) playerManager.getCurrentMedia());
					showMiniPlayer(podcastEpisode.getPodcast().getPicture(),R.drawable.podcasts, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
				}
			}

		}
	}

	/**
	 * Scales the progress bar to the player's duration on each tick; for a mixtape it also finds
	 * the song at this point and redraws the mini player when that song changes.
	 */
	@Override
	public void onPositionChanged(int position)
	{
		Media media = PlayerManager.getInstance().getCurrentMedia();
		int duration = PlayerManager.getInstance().getDuration();

		miniPlayerProgressBar.setMax(duration);
		miniPlayerProgressBar.setProgress(position);

		if (media instanceof Mixtape)
		{
			Mixtape mixtape = (Mixtape) media;
			// Integer division: a position of 65400 looks up the song at 65.
			MixtapeSong song = mixtape.getCurrentSong(position/1000);
			// With no song at this position, the jacket falls back to the default icon and the
			// title and subtitle are left unchanged; the song is forgotten so that it loads again.
			if (song == null)
			{
				currentSong = null;
				miniPlayerJacketImageView.setImageResource(R.drawable.songs);
				return;
			}
			// Skips reloading while the same song keeps playing.
			if (!song.equals(currentSong))
			{
				currentSong = song;
				// The cover is a local file path, loaded as a file URI.
				Uri uri = Uri.fromFile(new File(currentSong.getCover()));
				ImageLoader.with(getApplicationContext()).load(uri).centerCrop().dontAnimate().placeholder(R.drawable.songs).into(miniPlayerJacketImageView);
				miniPlayerTitleTextView.setText(currentSong.getTitle());
				miniPlayerSubTitleTextView.setText(currentSong.getArtist());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Phones are locked to portrait before the activity and its content are created.
		if(!getResources().getBoolean(R.bool.tablet_layout))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_listening_quality);

		ButterKnife.bind(this);

		// A failure to install the toolbar is swallowed so the screen still opens; the null check
		// below covers a missing action bar.
		try
		{
			setSupportActionBar(toolbar);
		}
		catch (Throwable e)
		{
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.black)));
			actionBar.setTitle(R.string.settings_quality_title);
			actionBar.setDisplayHomeAsUpEnabled(true);

			Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
			if (upArrow != null)
			{
				// Tints the back arrow white so it shows on the black bar.
				upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
			}
			actionBar.setHomeAsUpIndicator(upArrow);
		}

		// The listening quality, one of the radios' three streams, which the next radio plays
		qualityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.settings_qualities)));
		// The stored quality is a list position, so it stays valid only while the string array
		// keeps its order.
		qualityList.setItemChecked(PrefsManager.getInstance(this).getQuality(), true);
		qualityList.setOnItemClickListener((parent, view, position, id) -> PrefsManager.getInstance(this).setQuality(position));

		miniPlayer.setBackgroundColor(BaseApplication.getMainColor());

		miniPlayer.setOnClickListener(view -> onCloseClicked(view));
		// The controller must exist before setupMiniPlayer and the player callbacks, which call
		// setMedia on it.
		miniPlayerController = new MiniPlayerController(this, miniPlayerControlLayout, PlayerManager.getInstance().getCurrentMedia());
		setupMiniPlayer();
		PlayerManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy()
	{
		// Balances addListener in onCreate so PlayerManager stops calling back into this activity.
		PlayerManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Subscribe
	public void onMainColorChangeEvent(MainColorChangeEvent e)
	{
		// Runs on the main thread, whatever thread posted the event, because it touches views.
		runOnUiThread(() -> animateMiniPlayerReveal());
	}

	@Subscribe
	public void onMediaChangedEvent(MediaChangeEvent e)
	{
		runOnUiThread(() -> updateMiniPlayerControls());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe
	public void onPlaylistChangedEvent(PlaylistChangedEvent e)
	{
		runOnUiThread(() -> handlePlaylistChanged(e));
	}

	/**
	 * For a radio, only a playlist whose id matches the playing radio triggers a redraw; podcast
	 * episodes and mixtapes redraw on any playlist change.
	 */
	void handlePlaylistChanged(PlaylistChangedEvent e)
	{
		if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios)
		{
			WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
			if (e.getPlaylist() != null && e.getPlaylist().getId() == radio.getRadioId())
			{
				Playlist playlist = MetadatasService.getPlaylist(radio.getRadioId(),PlayerManager.getInstance().getRemainingStreams());
				if (playlist.getMetadatas().size() > 0)
					showMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()), R.drawable.songs,playlist.getCurrentMetadata().getTitle(), playlist.getCurrentMetadata().getArtistName());
			}
		} else
		if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode)
		{
			PodcastEpisode podcastEpisode = ((PodcastEpisode) PlayerManager.getInstance().getCurrentMedia());
			showMiniPlayer(podcastEpisode.getPodcast().getPicture(), R.drawable.podcasts, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
		} else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape)
		{
			Mixtape mix = ((Mixtape) PlayerManager.getInstance().getCurrentMedia());
			// A mixtape has no separate subtitle, so its title fills both lines.
			showMiniPlayer(mix.getPicture(), R.drawable.podcasts, mix.getTitle(), mix.getTitle());
		}
	}

	/**
	 * Both of these always report true.
	 */
	public boolean isNextEnabled()
	{
		return true;
	}

	public boolean isPreviousEnabled()
	{
		return true;
	}

	/**
	 * Reveals the mini player with a circular animation, or only recolours it before Lollipop.
	 */
	void animateMiniPlayerReveal()
	{
		// The reveal grows from the bottom-left corner (0, height) up to a radius equal to the
		// width, e.g. 1080 px for a 1080-wide view, starting after 200 ms and lasting 500 ms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Animator animator = ViewAnimationUtils.createCircularReveal(miniPlayer, 0, miniPlayer.getHeight(), 0, miniPlayer.getWidth());
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					// The new main colour and the views are set at the animation start, so they
					// appear as the circle opens.
					miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
					miniPlayer.setVisibility(View.VISIBLE);
					miniPlayerInfos.setVisibility(View.VISIBLE);
					miniPlayerControlLayout.setVisibility(View.VISIBLE);
				}
			});
			animator.setStartDelay(200);
			animator.setDuration(500);
			animator.start();
		}
		else
		{
			miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
		}
	}

	/**
	 * Closes the screen with a positive result when the mini player is clicked.
	 */
	void onCloseClicked(View view)
	{
		// RESULT_OK lets the caller know the mini player was tapped rather than the back arrow,
		// which finishes without setting a result.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Resets the controls first so the details drawn below are not overwritten by the default
		// jacket.
		updateMiniPlayerControls();
		if (PlayerManager.getInstance().getCurrentMedia() instanceof WebRadios)
		{
			WebRadios radio = (WebRadios) PlayerManager.getInstance().getCurrentMedia();
			// A radio is redrawn only when the player already holds metadata and its playlist is
			// not empty.
			if (PlayerManager.getInstance().getCurrentMetadata() != null)
			{
				Playlist playlist = MetadatasService.getPlaylist(radio.getRadioId(),PlayerManager.getInstance().getRemainingStreams());
				if (playlist.getMetadatas().size() > 0)
					showMiniPlayer(BaseApplication.buildSongPicUrl(playlist.getCurrentMetadata().getCoverImage()), R.drawable.songs,playlist.getCurrentMetadata().getTitle(), playlist.getCurrentMetadata().getArtistName());
			}
		} else if (PlayerManager.getInstance().getCurrentMedia() instanceof PodcastEpisode)
		{
			PodcastEpisode podcastEpisode = ((PodcastEpisode) PlayerManager.getInstance().getCurrentMedia());
			showMiniPlayer(podcastEpisode.getPodcast().getPicture(), R.drawable.podcasts, podcastEpisode.getTitle(), podcastEpisode.getPodcast().getTitle());
		}
		else if (PlayerManager.getInstance().getCurrentMedia() instanceof Mixtape)
		{
			Mixtape mix = ((Mixtape) PlayerManager.getInstance().getCurrentMedia());
			showMiniPlayer(mix.getPicture(), R.drawable.podcasts, mix.getTitle(), mix.getTitle());
		}
		// Reapplies the main colour, which may have changed while the screen was in the
		// background.
		miniPlayer.setBackgroundColor(BaseApplication.getMainColor());
		// The controller is refreshed only when something is playing.
		if(PlayerManager.getInstance().getCurrentMedia()!=null)
		{
			miniPlayerController.setMedia(PlayerManager.getInstance().getCurrentMedia());
			miniPlayerController.refresh();
		}
	}
}
