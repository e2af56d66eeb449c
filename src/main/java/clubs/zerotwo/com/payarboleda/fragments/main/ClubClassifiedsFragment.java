/*
 * Shows the club's classified-ad categories in a two-column grid and opens other screens from it.
 * After the views are bound, init gives the base class this layout and progress view and then
 * starts the load. getUICategoryClassifieds hops to the main thread. getCategoryClassifieds
 * fetches the categories off that thread into mCatClassifieds, and setGridAdapter builds the grid
 * back on the main thread. A tapped category, the filter button and the two action buttons each
 * start an activity, and the load's id "getCategoryClassifieds" lets onDestroy and onDetach cancel
 * it.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedEditActivity_;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubClassifiedsActivity_;
import clubs.zerotwo.com.payarboleda.activities.classifieds.ClubUsersClassifiedsActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.ClassifiedCategory;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_classifieds)
public class ClubClassifiedsFragment extends ClubBaseFragment {


    /**
     * The subclass fills in these views and the service client before init runs, and sets the view
     * fields back to null when the view is destroyed.
     */
    @ViewById
    GridView gridView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    @Bean
    ClubServiceClient service;

    ClubGridAdapter mAdapter;
    /**
     * Written by the background load and read on the main thread by setGridAdapter and the item
     * click; null until a fetch returns a list.
     */
    List<ClassifiedCategory> mCatClassifieds;

    public ClubClassifiedsFragment() {
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();

        // These inherited fields are assigned first, so setupClubInfo and the load that follow run
        // with this fragment's layout and progress view in place.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        getUICategoryClassifieds();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a fetch has filled the list. After that, position indexes
                // the same list the adapter was built from, so tapping cell 3 opens the category
                // at index 3.
                if(mCatClassifieds != null){

                    ClassifiedCategory cat = mCatClassifieds.get(position);
                    // A category id with an empty filter browses that category; filterButton does
                    // the reverse, with an empty id and the typed text.
                    showClassifiedsIntent(cat.id,"");
                }
            }
        });
    }

    /**
     * Only forwards to the background load; the subclass posts this call to the main thread first.
     */
    @UiThread
    public void getUICategoryClassifieds(){
        getCategoryClassifieds();
    }


    /*INTENT METHODS*/
    private void showClassifiedsIntent(String idCategory, String filter){
        Intent intent = new Intent(getActivity(), ClubClassifiedsActivity_.class);
        intent.putExtra("PARAM_FILTER", filter);
        intent.putExtra("PARAM_ID_CATEGORY", idCategory);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Coming back from a started activity hides any progress indicator left showing.
        showProgressDialog(false);
        getActivity();
    }

    //THREAD METHODS
    @Background(id = "getCategoryClassifieds")
    public void getCategoryClassifieds(){
        // The task can start after the fragment has lost its activity; with no activity there is
        // no context for the service call or the strings, so nothing is done.
        if(getActivity() != null){

            showProgressDialog(true);
            // Each failure is reported in a dialog and execution still reaches setGridAdapter; an
            // IllegalStateException is only printed.
            try {
                mCatClassifieds = service.getCategoriesClassified(getActivity());

                if(mCatClassifieds == null){
                    showDialogResponse(getString(R.string.server_error));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            }

            // Reached after success and failure alike, so the progress indicator shown above is
            // hidden again; with a null list the grid is left unchanged.
            setGridAdapter();
        }
    }

    //UI UPDATES
    @UiThread
    public void setGridAdapter(){
        showProgressDialog(false);
        if(mCatClassifieds != null){
            // This call is queued, so the view may be gone by the time it runs, because
            // onDestroyView sets gridView to null.
            if(gridView != null){
                // Two columns give columsperc = 1/2 = 0.5, and getSizeColumn turns that into the
                // width passed to both the grid and the adapter.
                int colunms = 2;
                float columsperc = (float)1/colunms;
                int columnWidth = getSizeColumn(columsperc);
                gridView.setColumnWidth(columnWidth);

                // A fresh adapter is built on every load, so a reload replaces the cells rather
                // than adding to them.
                mAdapter = new ClubGridAdapter(getActivity(),mCatClassifieds,colorClub,columnWidth,R.layout.item_grid_reservation_cell);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

            }
        }
    }


    /*FRAGMENT METHODS*/
    public static ClubClassifiedsFragment_ newInstance() {
        ClubClassifiedsFragment_ fragment = new ClubClassifiedsFragment_();
        new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the queued or running load by its id, interrupting it, so it does not work
        // against a fragment that is going away.
        BackgroundExecutor.cancelAll("getCategoryClassifieds", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getCategoryClassifieds", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Click
    public void filterButton() {

        // Hides the soft keyboard from the focused view before leaving the screen; if no view has
        // focus, there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The typed text goes out as the filter with an empty category id, so the next screen
        // filters by text instead of browsing one category.
        String fText = filterText.getText().toString();
        showClassifiedsIntent("",fText);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Click
    public void showMyClassifieds(){
        // Opens the screen for the user's own classifieds with no extras.
        Intent mIntent = new Intent(getActivity(), ClubUsersClassifiedsActivity_.class);
        startActivity(mIntent);
    }

    @Click
    public void createClassified(){
        // Opens the classified edit screen with no extras, unlike the category intent.
        Intent mIntent = new Intent(getActivity(), ClubClassifiedEditActivity_.class);
        startActivity(mIntent);
    }
}
