package fr.synonia.nrj.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Home's pager under its tab strip. It tells, with its scroll position, whether it rests on a
 * page, follows the finger or settles by itself, so that the mini player and the live card can
 * follow the pages.
 */
public class PageStripViewPager extends ViewPager {

    public enum PageStripState { IDLE, DRAGGING, SETTLING }

    private PageStripState state = PageStripState.IDLE;

    public PageStripViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int scrollState) {
                state = PageStripState.values()[scrollState];
            }
        });
    }

    public PageStripState getState() {
        return state;
    }
}
