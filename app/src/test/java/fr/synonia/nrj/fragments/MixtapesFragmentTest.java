/*
 * Drives MixtapesFragment inside a bare AppCompatActivity under Robolectric, with a StandInServer
 * started once for the class answering the catalogue and package requests. Before each test,
 * storage permissions and a token are set, AsyncTask work is routed into a PausedExecutorService
 * so a download runs only when a test calls runAll, the test registers itself on the app's event
 * bus to catch progress, and the catalogue read from the server is put into BaseApplication. Every
 * list lookup first idles the main looper for a second, so assertions see the lists after posted
 * UI work has run.
 */
package fr.synonia.nrj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.activities.LoginActivity;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.Mixtapes;
import fr.synonia.nrj.models.events.DownloadProgressEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;
import standin.StandInServer;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

/**
 * The mixtapes screen against the stand-in's packages: download with its progress, the saved tab,
 * play, delete, and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MixtapesFragmentTest {

    /**
     * Shared by all tests of the class: started before the first test and stopped after the last.
     */
    private static StandInServer server;
    /**
     * AsyncTasks handed to this executor wait in its queue until runAll, so a test can look at a
     * download while it is still pending and cancel it before it runs.
     */
    private final PausedExecutorService downloads = new PausedExecutorService();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Latest DownloadProgressEvent seen on the bus; null until one arrives and overwritten by each
     * later one, so after a finished download it holds the last event posted.
     */
    private DownloadProgressEvent lastProgress;
    private AppCompatActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Called by the Otto bus for each DownloadProgressEvent posted while this instance is
     * registered.
     */
    @Subscribe
    public void onProgress(DownloadProgressEvent event) {
        lastProgress = event;
    }

    @Before
    public void openMixtapes() throws Exception {
        // Both storage permissions are granted up front, so any permission check made by the
        // fragment or its downloads succeeds without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A stored token makes the session signed in; the second test clears it to reach the login
        // path and then puts it back.
        PrefsManager.getInstance(app).setToken("token");
        // Set before the activity and fragment exist, so any AsyncTask they start already lands in
        // the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        // Registered before the fragment is shown, so no progress event posted from then on is
        // missed.
        BaseApplication.getEventBus().register(this);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist by the time list()
        // looks them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MixtapesFragment.newInstance(0)).commitNow();
        // The catalogue arrives with both tabs open.
        list(R.id.mixtapes_available_recyclerview);
        // The catalogue is read on the test thread and parsed with Gson; the tests rely on it
        // holding two mixtapes, at positions 0 and 1.
        URL catalogue = new URL(app.getString(R.string.mts_api) + "/mixtapes?key=" + app.getString(R.string.mts_api_key));
        BaseApplication.setMixtapes(new Gson().fromJson(new InputStreamReader(catalogue.openStream()), Mixtapes.class));
    }

    /**
     * Idling one second of simulated time lets posted and delayed main-thread work run before the
     * list is returned.
     */
    private RecyclerView list(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition is null for a row not laid out, so the position must be on
     * screen or the test fails with a NullPointerException.
     */
    private View row(int listId, int position, int viewId) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /**
     * The progress bar must show right after the tap, while the download still sits unrun in the
     * paused executor.
     */
    private void download(int position) {
        row(R.id.mixtapes_available_recyclerview, position, R.id.mixtape_download).performClick();
        assertEquals(View.VISIBLE, row(R.id.mixtapes_available_recyclerview, position, R.id.mixtape_progress).getVisibility());
    }

    @Test
    public void downloadedMixtapeIsSavedPlaysAndIsDeleted() throws Exception {
        String url = BaseApplication.getMixtapes().getMixtapes().get(0).getUrl();
        download(0);
        // Runs the queued download on the test thread; its progress events and completion reach
        // the UI on the next idle.
        downloads.runAll();
        list(R.id.mixtapes_available_recyclerview);
        assertEquals(url, lastProgress.getMixtapeUrl());
        // Progress equal to max marks the download as complete rather than merely started.
        assertEquals(lastProgress.getMax(), lastProgress.getProgress());
        // A finished download leaves the running-downloads map, which is keyed by the mixtape URL.
        assertFalse(BaseApplication.getRunningDownloads().containsKey(url));
        assertEquals(View.VISIBLE, row(R.id.mixtapes_available_recyclerview, 0, R.id.mixtape_play).getVisibility());

        // The saved record found by URL points at the audio file and at the first song's cover,
        // both of which must now exist on disk.
        Mixtape saved = PrefsManager.getInstance(app).findMixtapeByUrl(url);
        assertTrue(new File(saved.getLocalUrl()).isFile());
        assertTrue(new File(saved.getCurrentSong(0).getCover()).isFile());
        assertEquals(1, list(R.id.mixtapes_saved_recyclerview).getAdapter().getItemCount());

        row(R.id.mixtapes_saved_recyclerview, 0, R.id.mixtape_play).performClick();
        // Tapping play on the saved row makes that mixtape PlayerManager's current media.
        assertEquals(url, ((Mixtape) PlayerManager.getInstance().getCurrentMedia()).getUrl());

        row(R.id.mixtapes_saved_recyclerview, 0, R.id.mixtape_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting removes the mixtape's folder, its record in the preferences and its row in the
        // saved tab.
        assertFalse(new File(saved.getTargetFolder()).exists());
        assertFalse(PrefsManager.getInstance(app).containsMixtape(saved));
        assertEquals(0, list(R.id.mixtapes_saved_recyclerview).getAdapter().getItemCount());
        // The catalogue stays whole, and the mixtape can be downloaded again.
        assertEquals(2, BaseApplication.getMixtapes().getMixtapes().size());
        // With the saved record gone, row 0 of the available tab shows its download button again.
        assertEquals(View.VISIBLE, row(R.id.mixtapes_available_recyclerview, 0, R.id.mixtape_download).getVisibility());
    }

    @Test
    public void oneSavedMixtapeHasNoPlaceholderAndPlaysOnceSignedIn() {
        String url = BaseApplication.getMixtapes().getMixtapes().get(0).getUrl();
        download(0);
        downloads.runAll();
        list(R.id.mixtapes_saved_recyclerview);
        // With one saved mixtape the empty-list placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mixtape_saved_placeholder).getVisibility());

        // With these AppInfos flags and no token, tapping play starts LoginActivity instead of
        // playing.
        BaseApplication.setAppInfos(new Gson().fromJson("{\"thematicRestrictedMenu\":true,\"accountMenu\":true}", AppInfos.class));
        PrefsManager.getInstance(app).setToken(null);
        row(R.id.mixtapes_saved_recyclerview, 0, R.id.mixtape_play).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        PrefsManager.getInstance(app).setToken("token");
        // The token is restored before the RESULT_OK result arrives, so the pending play goes
        // ahead on it; the login intent itself serves as the result data.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
        assertEquals(url, ((Mixtape) PlayerManager.getInstance().getCurrentMedia()).getUrl());
        // The AppInfos, the token state and the saved mixtape outlive this test in the process, so
        // they are put back here.
        BaseApplication.setAppInfos(null);
        PrefsManager.getInstance(app).removeMixtape(PrefsManager.getInstance(app).findMixtapeByUrl(url));
    }

    @Test
    public void availableTabListsEachMixtapeOnceWhenItsViewComesBack() {
        // Detach then attach destroys and recreates the fragment's view while the fragment
        // survives; the available list must still hold two items, not a copy of each.
        Fragment mixtapes = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(mixtapes).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(mixtapes).commitNow();
        assertEquals(2, list(R.id.mixtapes_available_recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void cancelStopsADownload() {
        // Position 1 is used, with cancel tapped while the download is still queued and runAll run
        // only afterwards.
        Mixtape mixtape = BaseApplication.getMixtapes().getMixtapes().get(1);
        download(1);
        row(R.id.mixtapes_available_recyclerview, 1, R.id.mixtape_cancel).performClick();
        downloads.runAll();
        // After the cancel, the row is back to its download button, no running download remains
        // and nothing is saved.
        assertEquals(View.VISIBLE, row(R.id.mixtapes_available_recyclerview, 1, R.id.mixtape_download).getVisibility());
        assertFalse(BaseApplication.getRunningDownloads().containsKey(mixtape.getUrl()));
        assertFalse(PrefsManager.getInstance(app).containsMixtape(mixtape));
    }
}
