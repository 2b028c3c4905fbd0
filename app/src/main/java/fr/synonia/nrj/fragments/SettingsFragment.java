package fr.synonia.nrj.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.activities.InformationsActivity;
import fr.synonia.nrj.activities.SettingsListeningQualityActivity;
import fr.synonia.nrj.prefs.PrefsManager;

/**
 * The settings: tips, live notifications and Facebook sharing, kept by PrefsManager, and the
 * listening-quality and informations screens, opened for a result that brings Home back.
 */
public class SettingsFragment extends BaseFragment {

    @BindView(R.id.settings_quality)
    View quality;

    @BindView(R.id.settings_tips)
    CompoundButton tips;

    @BindView(R.id.settings_live_notification)
    CompoundButton liveNotification;

    @BindView(R.id.settings_facebook)
    CompoundButton facebook;

    @BindView(R.id.settings_informations)
    View informations;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PrefsManager prefs = PrefsManager.getInstance(getActivity());
        // Each switch shows the kept value before it is listened to, so showing it changes nothing.
        tips.setChecked(prefs.isTips());
        tips.setOnCheckedChangeListener((button, checked) -> prefs.setTips(checked));
        liveNotification.setChecked(prefs.isLiveNotification());
        liveNotification.setOnCheckedChangeListener((button, checked) -> prefs.setLiveNotification(checked));
        facebook.setChecked(prefs.isFacebook());
        facebook.setOnCheckedChangeListener((button, checked) -> prefs.setFacebook(checked));
        quality.setOnClickListener(v -> getActivity().startActivityForResult(new Intent(getActivity(), SettingsListeningQualityActivity.class), 23245));
        informations.setOnClickListener(v -> getActivity().startActivityForResult(new Intent(getActivity(), InformationsActivity.class), 5744));
    }
}
