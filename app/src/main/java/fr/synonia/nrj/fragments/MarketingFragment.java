package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The marketing web page: the one at ARG_URL when the screen was opened for a link, else the
 * marketing page of the app infos.
 */
public class MarketingFragment extends BaseFragment {

    public static final String ARG_URL = "url";

    @BindView(R.id.web_view)
    WebView webView;

    public static MarketingFragment newInstance() {
        return new MarketingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.loadUrl(getArguments() != null ? getArguments().getString(ARG_URL) : BaseApplication.getAppInfos().getMarketingRedirectUrl());
    }
}
