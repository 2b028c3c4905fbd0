package fr.synonia.nrj.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.playback.PlayerManager;

/**
 * The live video of the live event now on. The radio stops while it plays, as when Home opens it.
 */
public class LiveFragment extends BaseFragment {

    @BindView(R.id.live_video)
    VideoView video;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayerManager.getInstance().stopService();
        video.setVideoURI(Uri.parse(BaseApplication.getLiveVideo().getUrlString()));
        video.start();
    }
}
