/*
 * Loads into a WebView the URL that the caller put in the arguments under
 * MarketingFragment.ARG_URL.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The editorial web page, at the URL given under MarketingFragment.ARG_URL.
 */
public class EditorialFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;

    public static EditorialFragment newInstance() {
        return new EditorialFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance sets no arguments, so the caller must add a Bundle with ARG_URL before the
        // view is made. Without it getArguments() is null here, and unlike MarketingFragment there
        // is no fallback.
        webView.loadUrl(getArguments().getString(MarketingFragment.ARG_URL));
    }
}
