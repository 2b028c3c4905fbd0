/*
 * newInstance stores the starting tab in the arguments. onViewCreated gives the pager a two-page
 * FragmentPagerAdapter on the child fragment manager, moves it to that tab and then attaches the
 * tab strip. Page 0 is the available mixtapes and page 1 the saved ones, and each page class
 * supplies its own tab title.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;

/**
 * The mixtapes screen: the available and the saved mixtapes as two tabs, opening on the tab given
 * to newInstance (0 available, 1 saved).
 */
public class MixtapesFragment extends BaseFragment {

    public static final String TAG = "MixtapesFragment";

    @BindView(R.id.mixtapes_tabs)
    PagerSlidingTabStrip tabs;

    @BindView(R.id.mixtapes_pager)
    ViewPager pager;

    public static MixtapesFragment newInstance(int tab) {
        MixtapesFragment fragment = new MixtapesFragment();
        Bundle arguments = new Bundle();
        // onViewCreated reads this without a null check, so the fragment must be created through
        // newInstance.
        arguments.putInt("TAB", tab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixtapes;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the child fragment manager ties the pages to this fragment. FragmentPagerAdapter
        // calls getItem only when that manager has no fragment yet for a position.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? MixtapesAvailableFragment.newInstance() : MixtapesSavedFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from the static getTitle of each page class.
                return position == 0 ? MixtapesAvailableFragment.getTitle() : MixtapesSavedFragment.getTitle();
            }
        });
        // The pager moves to the starting tab before the strip is attached, so the strip opens on
        // it. ViewPager clamps any value outside 0 to 1 into that range.
        pager.setCurrentItem(getArguments().getInt("TAB"));
        tabs.setViewPager(pager);
    }
}
