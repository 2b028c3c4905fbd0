package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The FM frequencies (issue 12): a placeholder, so that the main screen reaches it, until its
 * issue writes the screen.
 */
public class FrequenciesFragment extends BaseFragment {

    public static FrequenciesFragment newInstance() {
        return new FrequenciesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_frequencies;
    }
}
