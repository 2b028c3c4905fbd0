package fr.synonia.nrj;

import com.soltebex.SolteBexFactory;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.models.events.DownloadFinishEvent;
import fr.synonia.nrj.prefs.AppStarter;

public class App extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // The ads SDK is initialised only after BaseApplication.onCreate has run, so the shared
        // context, event bus and crash reporting already exist.
        SolteBexFactory.initialize(getApplicationContext(), getResources().getString(R.string.magnitude_key));

        AppStarter.init(this);
    }

    // Otto finds subscribers on the registered object's own class only, and this is the object
    // BaseApplication registers.
    @Subscribe
    @Override
    public void OnDownloadFinishEvent(DownloadFinishEvent event) {
        super.OnDownloadFinishEvent(event);
    }
}
