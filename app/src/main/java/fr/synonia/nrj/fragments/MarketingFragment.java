package fr.synonia.nrj.fragments;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The marketing web page, at ARG_URL (issue 12): a placeholder, so that the main screen reaches
 * it, until its issue writes the screen.
 */
public class MarketingFragment extends BaseFragment {

    public static final String ARG_URL = "url";

    public static MarketingFragment newInstance() {
        return new MarketingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeholder_web;
    }
}
