package fr.synonia.nrj.abstracts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import fr.synonia.nrj.BaseApplication;

/**
 * The base of the app's screens: the layout getLayoutId names, with its views bound
 * (ButterKnife) once super.onCreateView returns; they stay bound, for the callbacks that come
 * back while the screen leaves. A screen whose shouldRegisterBus is true is on the event bus while
 * its views live, for its @Subscribe methods.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public boolean shouldRegisterBus() {
        return false;
    }

    /**
     * Whether the screen shows tips overlays.
     */
    public boolean canShowTips() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        if (shouldRegisterBus()) {
            BaseApplication.getEventBus().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (shouldRegisterBus()) {
            BaseApplication.getEventBus().unregister(this);
        }
        super.onDestroyView();
    }
}
