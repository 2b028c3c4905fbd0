package fr.synonia.nrj.services;

import android.net.Uri;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.MixtapeInfos;
import fr.synonia.nrj.models.MixtapeSong;
import fr.synonia.nrj.models.events.DownloadCancelEvent;
import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.models.events.DownloadProgressEvent;
import fr.synonia.nrj.prefs.FileUtils;
import fr.synonia.nrj.prefs.PrefsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a mixtape package (infos.json, the audio file and the song covers) into its own folder
 * of the app's storage, points the mixtape's audio and covers at the files there, and saves the
 * mixtape in prefs. Progress, the end and a cancel are posted on the event bus; a failed or
 * cancelled download leaves no folder behind.
 */
public class DownloadMixtapeTask extends AsyncTask<Void, Integer, Boolean> {

    private final Mixtape mixtape;

    public DownloadMixtapeTask(Mixtape mixtape) {
        this.mixtape = mixtape;
    }

    /**
     * The row shows the download running from the start, as MixtapesAvailableFragment shows the
     * running ones when it opens.
     */
    @Override
    protected void onPreExecute() {
        onProgressUpdate(0, 100);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String packageName = Uri.parse(mixtape.getUrl()).getLastPathSegment();
        File folder = new File(BaseApplication.getContext().getExternalFilesDir("mixtapes"), packageName.replace(".zip", ""));
        File archive = new File(folder, packageName);
        try {
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(mixtape.getUrl()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                copy(in, new FileOutputStream(archive), connection.getContentLength());
            }
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null && !isCancelled(); ) {
                    copy(zip, new FileOutputStream(new File(folder, entry.getName())), 0);
                }
            }
            archive.delete();
            MixtapeInfos infos;
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(folder, "infos.json")), "UTF-8")) {
                infos = new Gson().fromJson(reader, MixtapeInfos.class);
            }
            for (MixtapeSong song : infos.getPlaylist()) {
                song.setCover(new File(folder, song.getCover()).getPath());
            }
            mixtape.setInfos(infos);
            mixtape.setFolderName(folder.getName());
            mixtape.setTargetFolder(folder.getPath());
            mixtape.setLocalUrl(new File(folder, infos.getAudio()).getPath());
            if (!isCancelled()) {
                PrefsManager.getInstance(BaseApplication.getContext()).addMixtape(mixtape);
                return true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        FileUtils.deleteDirectory(folder);
        return false;
    }

    /**
     * Copies until the end or a cancel and closes out (not in); with a max, each chunk publishes
     * the bytes copied so far.
     */
    private void copy(InputStream in, OutputStream out, int max) throws Exception {
        try (OutputStream o = out) {
            byte[] buffer = new byte[16384];
            int done = 0;
            for (int n; !isCancelled() && (n = in.read(buffer)) != -1; ) {
                o.write(buffer, 0, n);
                done += n;
                if (max > 0) {
                    publishProgress(done, max);
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        BaseApplication.getEventBus().post(new DownloadProgressEvent(mixtape.getUrl(), values[0], values[1]));
    }

    /**
     * Sent saved or not, so the row leaves its in-progress state and the running entry goes.
     */
    @Override
    protected void onPostExecute(Boolean saved) {
        BaseApplication.getEventBus().post(new DownloadFinishEvent(mixtape.getUrl()));
    }

    @Override
    protected void onCancelled(Boolean saved) {
        BaseApplication.getEventBus().post(new DownloadCancelEvent(mixtape.getUrl()));
    }
}
