/*
 * Loads the club's restaurant list from ClubServiceClient, shows it in a ListView, and opens
 * ClubRestaurantDetailActivity_ with the tapped restaurant. A load starts in getUIRestaurants,
 * which hands off to getRestaurants on a background task with id "getRestaurants". That task
 * stores the result in the shared restaurants field, then posts showRestaurants to the UI thread
 * or shows an error dialog. The same id is cancelled in onDestroy and onDetach, and a fresh load
 * runs after the views are bound and on every onResume.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubRestaurantDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubRestaurant;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Shows the club's restaurants in a list and opens the detail of the selected one.
 */
@EFragment(R.layout.fragment_club_restaurants)
public class ClubRestaurantsFragment extends ClubBaseFragment {
    ClubListAdapter mAdapter;
    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    /**
     * Written by the background load and read on the UI thread by the click listener and
     * showRestaurants; null until a load returns data.
     */
    List<ClubRestaurant> restaurants;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Hands the bound views to the base class, which uses parentClubLayout and mProgressView
        // for club styling and the progress indicator.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        getUIRestaurants();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a load finishes are ignored; position indexes the same list the
                // adapter was built from.
                if(restaurants!=null){
                    Intent intentDetail = new Intent(getActivity(), ClubRestaurantDetailActivity_.class);
                    intentDetail.putExtra("RESTAURANT_DETAIL_PARAM", restaurants.get(position));
                    startActivity(intentDetail);
                }
            }
        });
    }

    @UiThread
    public void getUIRestaurants(){
        getRestaurants();
    }
    
    @Background(id = "getRestaurants")
    public void getRestaurants(){
        showProgressDialog(true);
        try{
            // A null result is reported as a server error. An IOException or timeout shows a
            // connection error, a ServerDataException shows its own message, and an
            // IllegalStateException is only logged.
            restaurants = service.getRestaurants(getActivity());
            if(restaurants == null){
                showDialogResponse(getString(R.string.server_error));
            }else{
                showRestaurants();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (IOException | ClubServiceClient.TimeOutException e ){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showRestaurants(){
        showProgressDialog(false);
        if(restaurants!=null) {
            if (restaurants == null) {
                listView.setAdapter(null);
            } else {
                // Rebuilt on each successful load with the club colour colorClub and the item_cell
                // row layout, so it always wraps the latest list.
                mAdapter = new ClubListAdapter(getActivity(), restaurants, colorClub, R.layout.item_cell);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ClubRestaurantsFragment.
     */
    public static ClubRestaurantsFragment_ newInstance() {
        ClubRestaurantsFragment_ fragment = new ClubRestaurantsFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubRestaurantsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running load by its task id so it cannot reach the fragment after it goes
        // away; true lets an executing task be interrupted.
        BackgroundExecutor.cancelAll("getRestaurants", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getRestaurants", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen refreshes the list.
        getUIRestaurants();
    }
}
