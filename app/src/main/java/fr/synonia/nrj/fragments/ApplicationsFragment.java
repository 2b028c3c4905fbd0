package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The other apps of the brand (issue 12): a placeholder, so that the main screen reaches it, until
 * its issue writes the screen.
 */
public class ApplicationsFragment extends BaseFragment {

    public static ApplicationsFragment newInstance() {
        return new ApplicationsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_applications;
    }
}
