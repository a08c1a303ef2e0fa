/*
 * Drives a navigation drawer whose content is an ExpandableListView of seventeen menu groups,
 * three of which have sub-items. When the activity is attached it must implement
 * NavigationDrawerCallbacks. onCreate reads a shared-preferences flag and restores the saved
 * position, and onCreateView inflates the list, wires its listeners, builds the titles and child
 * map, then attaches an ExpandableMenuAdapter. A click on a plain group or on a child records it
 * in mSelectedGroup and mSelectedChild, updates the list selection and then passes
 * mFragmentContainerView to the drawer layout. When the drawer is open, the options menu is
 * replaced with the global menu.
 */
package com.zenrerio.selfcare;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zenrerio.selfcare.adapter.ExpandableMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference flag telling whether the user has learned about the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * Saved under STATE_SELECTED_POSITION in onSaveInstanceState and read back in onCreate, so it
     * survives activity recreation.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * -1 means no group selected; selectGroup also sets mSelectedChild to -1, so a group-only
     * selection never keeps an old child index.
     */
    private int mSelectedGroup = -1;
    private int mSelectedChild = -1;
    /**
     * Set to true only when onCreate receives a non-null saved state.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Read from default shared preferences in onCreate, and false when the key has never been
     * written.
     */
    private boolean mUserLearnedDrawer;

    private ExpandableMenuAdapter mAdapter;

    // ArrayList for Group Items
    private List<String> mGroupTitles;
    // HashMap for ExpandableListView
    private HashMap<String, List<String>> mChildItems;

    public NavigationDrawerFragment() {
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity())
                .getSupportActionBar();
    }

    /**
     * Every group needs an entry in mChildItems, so each title is first mapped to an empty list,
     * and then the three groups that have sub-items are overwritten. Calling it again builds fresh
     * collections, so entries are never duplicated. For example, after it runs,
     * mChildItems.get("Network List") holds three entries and mChildItems.get("Logout") holds
     * none.
     */
    private void initData() {
        mGroupTitles = new ArrayList<>();
        mChildItems = new HashMap<>();

        String[] menuItemTitles = {"Insured Details", "Ecard", "Claim Status", "Cashless Status",
                "Claim Intimation", "PPN Network", "Network List", "ECS Intimation", "My Policies",
                "Branches List", "Branches on Map", "Escalation Matrix",
                "Feedback", "Change Password", "Ask a query", "FAQ/Help", "Logout"};

        mGroupTitles.addAll(Arrays.asList(menuItemTitles));

        String[] claimChild = {"Claim By No.", "Claim By Insured"};
        String[] cashlessChild = {"Cashless By No.", "Cashless By Insured"};
        String[] networkChild = {"Network By PIN", "Network By City", "Network on Map"};

        List<String> claimList = Arrays.asList(claimChild);
        List<String> cashlessList = Arrays.asList(cashlessChild);
        List<String> networkList = Arrays.asList(networkChild);

        // Arrays.asList over an empty array gives one fixed-size empty list that all childless
        // groups share, so adding to it throws UnsupportedOperationException.
        List<String> noChildren = Arrays.asList(new String[]{});
        for (int i = 0; i < mGroupTitles.size(); i++) {
            mChildItems.put(mGroupTitles.get(i), noChildren);
        }

        // Indices 2, 3 and 6 depend on the order of menuItemTitles (Claim Status, Cashless Status,
        // Network List); reordering that array means changing these lines and the 2/3/6 test in
        // the group click listener.
        mChildItems.put(mGroupTitles.get(2), claimList);
        mChildItems.put(mGroupTitles.get(3), cashlessList);
        mChildItems.put(mGroupTitles.get(6), networkList);
    }

    private void selectItem(int position) {
    }

    /**
     * Records both indices, then selects the child in the list with shouldExpandGroup set to
     * false, so a collapsed group is not opened by this call. Each view call is skipped while its
     * field is still null.
     */
    private void selectChild(int groupPosition, int childPosition) {
        mSelectedGroup = groupPosition;
        mSelectedChild = childPosition;
        System.out.println("selected child item position "
                + groupPosition + " " + childPosition);

        if (mDrawerListView != null) {
            mDrawerListView.setSelectedChild(groupPosition, childPosition, false);
        }

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Like selectChild, but it clears the child index and selects the whole group in the list.
     */
    private void selectGroup(int groupPosition) {
        mSelectedGroup = groupPosition;
        mSelectedChild = -1;
        System.out.println("selected group item position " + groupPosition);

        if (mDrawerListView != null) {
            mDrawerListView.setSelectedGroup(groupPosition);
        }

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Depends on mDrawerListView already being inflated, which is why onCreateView calls this only
     * after inflation.
     */
    private void setupListeners() {
        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, int groupPosition, final long id) {
                System.out.println("Group Position " + groupPosition);

                // These positions are exactly the groups given sub-items in initData. A click on
                // one of them changes no selection and only expands or collapses it; any other
                // group is selected at once.
                if (groupPosition == 2
                        || groupPosition == 3
                        || groupPosition == 6) {
                    // Groups with child items are only expanded
                } else {
                    selectGroup(groupPosition);
                }

                // Let the list expand or collapse the group
                return false;
            }

        });

        /** Set up expandable listbox child onClick listener */
        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(
                    final ExpandableListView parent, final View v,
                    int groupPosition,
                    final int childPosition, final long id) {
                System.out.println("Group Position " + groupPosition
                        + "Child Position " + childPosition);
                selectChild(groupPosition, childPosition);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the selection is recorded.
                return false;
            }

        });

        /** Set up expandable listbox group expand listener */
        mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                System.out.println("Group Position Expanded " + groupPosition);
            }
        });

        /** Set up expandable listbox group collapse listener */
        mDrawerListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                System.out.println("Group Position Collapsed " + groupPosition);
            }
        });
    }

    /**
     * Only called from onCreateOptionsMenu while the drawer is open. It passes true and the
     * title_fragment_menu string to the support action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(
                R.string.title_fragment_menu);
    }

    /**
     * Returns true if the navigation drawer is open.
     */
    public boolean isDrawerOpen() {
        // False whenever mDrawerLayout is null; otherwise the drawer layout decides, given the
        // fragment's container view.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        super.onActivityCreated(savedInstanceState);
        // The fragment's view is the drawer of the host's drawer layout, which the selections close.
        mFragmentContainerView = getView();
        mDrawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // Indicate that this fragment would like to influence the
        // set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement NavigationDrawerCallbacks fails here at attach time,
            // with a clearer message than the bare cast would give.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // Saved state exists only when the fragment is being recreated, so on a first launch the
        // position stays 0 and mFromSavedInstanceState stays false.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // setupActionBar, which configures the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            // The global menu is added only while the drawer is open; when it is closed, only what
            // super adds is used.
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root of expandable_fragment_navigation_drawer must be an ExpandableListView or this
        // cast throws. attachToRoot is false because the fragment returns the view and the
        // framework attaches it.
        mDrawerListView = (ExpandableListView) inflater.inflate(
                R.layout.expandable_fragment_navigation_drawer, container, false);
        setupListeners();
        // Initialize the navigation list displayed within the drawer.
        initData();
        // initData must run before this line; otherwise mGroupTitles and mChildItems are still
        // null when the adapter is built. The adapter's context comes from the action bar's getThemedContext()
        // value.
        mAdapter = new ExpandableMenuAdapter(getActionBar().getThemedContext(), mGroupTitles, mChildItems);

        mDrawerListView.setAdapter(mAdapter);
        return mDrawerListView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding the activity once it is detached.
        mCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first claim on the item, and a true result means it used the
        // item, so nothing else handles it.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected position is persisted; mSelectedGroup and mSelectedChild are not saved
        // and reset to -1 on recreation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
    }

}
