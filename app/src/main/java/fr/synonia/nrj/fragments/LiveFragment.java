package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The live video screen (issue 12): a placeholder, so that the main screen reaches it, until its
 * issue writes the screen.
 */
public class LiveFragment extends BaseFragment {

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_live;
    }
}
