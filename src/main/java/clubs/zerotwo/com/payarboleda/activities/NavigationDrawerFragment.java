/*
 * Shows the club's drawer modules in a ListView, with the member header in row 0 and module p-1 in
 * row p. Each tap closes the drawer and reports a row above 0 to the hosting activity, which must
 * implement NavigationDrawerCallbacks. The module list is read from the app's ClubContext when the
 * activity is created and again whenever refreshModules is called, and the adapter is rebuilt each
 * time. The unread-notification count is kept here so each rebuilt adapter starts with the latest
 * value. setUp must be called after the fragment is attached, to join it to the DrawerLayout and
 * the action bar toggle.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import clubs.zerotwo.com.payarboleda.ClubApplication;
import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.NavigationDrawerAdapter;
import clubs.zerotwo.com.payarboleda.wrappers.ClubAppModule;

import java.util.Hashtable;
import java.util.List;

/**
 * Drawer of the main screen: the member header (row 0) and the drawer modules of the club.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; a tap while detached is not reported.
     */
    private NavigationDrawerCallbacks mCallbacks;

    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;

    private ListView mDrawerListView;

    private View mFragmentContainerView;

    private NavigationDrawerAdapter mAdapter;

    private List<ClubAppModule> mModules;

    /**
     * Survives adapter rebuilds: refreshModules passes it to each new adapter, so a count that
     * arrived earlier is not lost.
     */
    private int notificationsNotReadedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        // The "NavigationBar" style must hold an Integer color resource id under
        // "divider_color_drawer"; the cast unboxes it for getColor.
        Hashtable<String, Object> keyDrawer = ClubConstants.STYLE_APP.getKeyStyle("NavigationBar");
        mDrawerListView.setDivider(new ColorDrawable(getResources().getColor((int) keyDrawer.get("divider_color_drawer"))));
        mDrawerListView.setDividerHeight(1);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshModules();
    }

    /**
     * Reloads the drawer modules stored by the last club parameters.
     */
    public void refreshModules() {
        // Does nothing before the fragment is attached and its view exists; onActivityCreated
        // calls it once both are true.
        if (getActivity() == null || mDrawerListView == null) {
            return;
        }
        // Replaces the list that getModules returns, so the activity's row-to-module mapping
        // always uses what the adapter is showing.
        mModules = ((ClubApplication) getActivity().getApplication()).getContext().getAppDrawerModules();
        mAdapter = new NavigationDrawerAdapter(getActivity(), mModules, mCallbacks, ClubConstants.STYLE_APP, notificationsNotReadedCount);
        mDrawerListView.setAdapter(mAdapter);
    }

    /**
     * The modules that the drawer's rows show (row p is module p-1).
     */
    public List<ClubAppModule> getModules() {
        return mModules;
    }

    public void setNotificationsNotReaded(int count) {
        // Stored even when there is no adapter yet, so the next refreshModules still shows this
        // count.
        notificationsNotReadedCount = count;
        if (mAdapter != null) {
            mAdapter.setCountNotificationNotReaded(count);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the drawer to the activity's DrawerLayout and to the action bar's home button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs getActivity(), so the fragment must already be attached; the activity ensures this
        // by running pending transactions first.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        Hashtable<String, Object> keyDrawer = ClubConstants.STYLE_APP.getKeyStyle("NavigationBar");
        // The drawer icon is the Integer drawable id stored under "ic_drawer" in the
        // "NavigationBar" style.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                (int) keyDrawer.get("ic_drawer"), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted to run after the layout pass, so the toggle icon matches the
        // drawer's real open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    private void selectItem(int position) {
        // Closes the drawer for every row, the header included, but only after setUp has set the
        // layout.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // Row 0 is the member header; its photo opens the photo change.
        if (position > 0 && mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the toggle consumed the home button, which lets the activity skip its
        // own handling.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when a drawer row is selected; row p is module p-1 of getModules().
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
