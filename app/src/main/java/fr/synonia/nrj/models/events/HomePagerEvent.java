/*
 * Carries the home pager's state and horizontal scroll in pixels. Both values are fixed at
 * construction, and newInstance only calls the constructor.
 */
package fr.synonia.nrj.models.events;

import fr.synonia.nrj.ui.views.PageStripViewPager.PageStripState;

/**
 * Home's pager moved: its state and horizontal scroll, in pixels.
 */
public class HomePagerEvent {

    private final PageStripState state;
    private final int scrollX;

    public HomePagerEvent(PageStripState state, int scrollX) {
        this.state = state;
        this.scrollX = scrollX;
    }

    public static HomePagerEvent newInstance(PageStripState state, int scrollX) {
        return new HomePagerEvent(state, scrollX);
    }

    public PageStripState getState() {
        return state;
    }

    public int getScrollX() {
        return scrollX;
    }
}
