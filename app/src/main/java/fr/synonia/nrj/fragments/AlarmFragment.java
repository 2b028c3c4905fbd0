package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The alarm clock screen (issue 11): a placeholder, so that the main screen reaches it, until its
 * issue writes the screen.
 */
public class AlarmFragment extends BaseFragment {

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_alarm;
    }
}
