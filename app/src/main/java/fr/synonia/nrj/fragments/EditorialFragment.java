package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The editorial web page, at MarketingFragment.ARG_URL (issue 12): a placeholder, so that the main
 * screen reaches it, until its issue writes the screen.
 */
public class EditorialFragment extends BaseFragment {

    public static EditorialFragment newInstance() {
        return new EditorialFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_web;
    }
}
