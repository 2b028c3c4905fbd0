/*
 * Keeps a list of Items that refresh rebuilds in a fixed order. Each item is added only when its
 * condition holds and its title is not empty. The ListView shows them with an activated row style,
 * and taps go through selectItem to the host activity, which must implement MenuFragmentListener.
 * Positions shift as items come and go, so ids are the stable key: selectItemById and refresh map
 * ids back to positions. setup ties a toolbar toggle to the drawer and posts an event on the bus
 * when the drawer opens or closes.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.BaseFragment;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.events.DrawerClosedEvent;
import fr.synonia.nrj.models.events.DrawerOpenedEvent;

import java.util.ArrayList;

/**
 * The drawer menu of the main screen: its screens, as the app infos and the live video allow
 * them. A tap on one, or selectItem, has the listener switch to it.
 */
public class MenuFragment extends BaseFragment {

    /**
     * These ids stay stable while positions change. The menu order comes from the order of the add
     * calls in refresh, not from these constants.
     */
    public static final String ID_HOME = "home";
    public static final String ID_MARKETING = "marketing";
    public static final String ID_EDITORIAL = "editorial";
    public static final String ID_LIVE = "live";
    public static final String ID_ALARM = "alarm";
    public static final String ID_MIXTAPES = "mixtapes";
    public static final String ID_PODCASTS = "podcasts";
    public static final String ID_FREQUENCIES = "frequencies";
    public static final String ID_APPLICATIONS = "applications";
    public static final String ID_SETTINGS = "settings";

    public interface MenuFragmentListener {
        /**
         * Receives a position in the current list, not an id. getMenuItem turns it back into the
         * Item.
         */
        void switchFragment(int position);
    }

    /**
     * A screen of the menu, shown under its title.
     */
    public static class Item {

        private final String id;
        private final String title;

        Item(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            // ArrayAdapter displays toString(), so the title is what the row shows.
            return title;
        }
    }

    @BindView(R.id.menu_list)
    ListView list;

    /**
     * The adapter wraps this very list. refresh clears and refills it in place and then notifies
     * the adapter, instead of making a new adapter.
     */
    private final ArrayList<Item> items = new ArrayList<>();
    private ArrayAdapter<Item> adapter;
    private MenuFragmentListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MenuFragmentListener, or this cast throws
        // ClassCastException.
        listener = (MenuFragmentListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> selectItem(position));
        // The list stays empty until this first refresh.
        refresh();
    }

    /**
     * Opens and closes the drawer from the toolbar's button, and tells the bus when it did.
     */
    public void setup(int fragmentId, DrawerLayout drawer) {
        // The toolbar is looked up in the activity, so the activity's views must exist before
        // setup is called.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                BaseApplication.getEventBus().post(new DrawerOpenedEvent());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                BaseApplication.getEventBus().post(new DrawerClosedEvent());
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState puts the toggle's icon in line with the drawer's current open or closed state.
        toggle.syncState();
    }

    public void selectItem(int position) {
        // The row is checked before switching, so the highlight also follows selections made from
        // code.
        list.setItemChecked(position, true);
        listener.switchFragment(position);
    }

    /**
     * Selects the screen of that id, when the menu has it.
     */
    public void selectItemById(String id) {
        // positionOf gives -1 when the id is not in the current menu, and then nothing happens.
        if (positionOf(id) >= 0) {
            selectItem(positionOf(id));
        }
    }

    public Item getMenuItem(int position) {
        // Out-of-range positions, including the -1 a list gives when nothing is checked, return
        // null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Lists the screens again, as the app infos and the live video now allow, the selected one
     * staying selected.
     */
    public void refresh() {
        // The selected item is kept by id before the list is cleared, because positions may shift.
        // For example, with no app infos the menu is Home 0, Alarm 1, Settings 2. If infos then
        // allow Marketing, Settings moves from 2 to 3, and it is found again by its id.
        Item selected = getMenuItem(list.getCheckedItemPosition());
        AppInfos config = BaseApplication.getAppInfos();
        items.clear();
        add(ID_HOME, getString(R.string.menu_home), true);
        // With no app infos, Marketing and Editorial get no title and no permission, so neither is
        // added.
        add(ID_MARKETING, config != null ? config.getMarketingLabel() : null, config != null && config.hasMarketingMenu());
        add(ID_EDITORIAL, config != null ? config.getEditorialLabel() : null, config != null && config.hasEditorialMenu());
        // Live is listed only while a live video exists.
        add(ID_LIVE, getString(R.string.menu_live), BaseApplication.getLiveVideo() != null);
        add(ID_ALARM, getString(R.string.menu_alarm), true);
        add(ID_MIXTAPES, getString(R.string.menu_mixtapes), config != null && config.hasMixtapeMenu());
        add(ID_PODCASTS, getString(R.string.menu_podcasts), config != null && config.hasPodcastsMenu());
        add(ID_FREQUENCIES, getString(R.string.menu_frequencies), config != null && config.hasFrequenciesMenu());
        add(ID_APPLICATIONS, getString(R.string.menu_applications), config != null && config.hasApplicationsMenu());
        add(ID_SETTINGS, getString(R.string.menu_settings), true);
        adapter.notifyDataSetChanged();
        // Choices are cleared and then set again by id. If the selected screen is no longer
        // listed, no row stays checked.
        list.clearChoices();
        if (selected != null && positionOf(selected.getId()) >= 0) {
            list.setItemChecked(positionOf(selected.getId()), true);
        }
    }

    private int positionOf(String id) {
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getId().equals(id)) {
                return position;
            }
        }
        return -1;
    }

    private void add(String id, String title, boolean shown) {
        // An item is skipped when it is not shown or its title is null or empty, for example a
        // marketing menu enabled with an empty label.
        if (shown && !TextUtils.isEmpty(title)) {
            items.add(new Item(id, title));
        }
    }
}
