/*
 * Serves three pages whose titles and count come from TITLES: position 1 gets a bare Fragment, and
 * 0 and 2 get a RadiosPage, with favourites only at 2. Because getItemPosition answers
 * POSITION_NONE, the ViewPager drops and recreates each page on notifyDataSetChanged. A RadiosPage
 * fills itself from BaseApplication's radios and PrefsManager's favourites, and fills again on
 * each FavoriteChangeEvent.
 */
package fr.synonia.nrj.adapters;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.fragments.HomeFragment;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.FavoriteChangeEvent;
import fr.synonia.nrj.playback.PlayerManager;
import fr.synonia.nrj.prefs.PrefsManager;

import java.util.ArrayList;

/**
 * Home's pages under their tabs: the radios (Suggestions), what plays now (an empty page, through
 * which Home's player shows) and the favourite radios. The pages are built again when told the
 * data changed, for instance once the radios have arrived.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match getItem: index 1 is the empty page and index 2 the favourites page; the
     * length is the page count.
     */
    private static final int[] TITLES = {R.string.home_tab_suggestions, R.string.home_tab_listening, R.string.home_tab_favorites};

    private final HomeFragment home;

    public PagerAdapter(FragmentManager fragmentManager, HomeFragment home) {
        super(fragmentManager);
        this.home = home;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? new Fragment() : RadiosPage.newInstance(position == 2);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return home.getString(TITLES[position]);
    }

    @Override
    public int getItemPosition(Object page) {
        return POSITION_NONE;
    }

    /**
     * A page of radios, all of them or the favourite ones. A tap plays one, with the radios of the
     * page to skip to.
     */
    public static class RadiosPage extends ListFragment {

        private static final String ARG_FAVORITES = "favorites";
        private ArrayList<WebRadios> radios;

        static RadiosPage newInstance(boolean favorites) {
            RadiosPage page = new RadiosPage();
            Bundle args = new Bundle();
            args.putBoolean(ARG_FAVORITES, favorites);
            page.setArguments(args);
            return page;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.setBackgroundColor(Color.WHITE);
            // The page is on the bus from onViewCreated to onDestroyView, so a favourite change
            // only reaches a page that has a list to refresh.
            BaseApplication.getEventBus().register(this);
            load();
        }

        @Override
        public void onDestroyView() {
            BaseApplication.getEventBus().unregister(this);
            super.onDestroyView();
        }

        @Subscribe
        public void onFavoriteChangeEvent(FavoriteChangeEvent event) {
            // The reload runs on the UI thread, since load replaces the page's list adapter.
            getActivity().runOnUiThread(this::load);
        }

        private void load() {
            // A fresh list is built each time, so the old adapter's list is left alone and
            // onListItemClick indexes the list now shown.
            radios = new ArrayList<>();
            for (WebRadios radio : BaseApplication.getWebRadioList()) {
                // The favourites page keeps only the radios PrefsManager marks as favourite; the
                // other page keeps every radio, favourite or not.
                if (!getArguments().getBoolean(ARG_FAVORITES) || PrefsManager.getInstance(getActivity()).isFavorite(radio)) {
                    radios.add(radio);
                }
            }
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, radios));
        }

        @Override
        public void onListItemClick(ListView list, View view, int position, long id) {
            PlayerManager.getInstance().playWithRadios(radios.get(position), radios);
        }
    }
}
