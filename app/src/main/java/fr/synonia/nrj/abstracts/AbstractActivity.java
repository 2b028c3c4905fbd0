package fr.synonia.nrj.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fr.synonia.nrj.BaseApplication;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The base of the app's activities: they show the app's font (Calligraphy), and they are on the
 * event bus from their creation to their end, for their @Subscribe methods.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Whether the screen shows the cast button; a screen that does says so.
     */
    public boolean canShowCastButton() {
        return false;
    }

    /**
     * Whether the screen shows the mini player; a screen that does says so.
     */
    public boolean canShowMiniPlayer() {
        return false;
    }
}
