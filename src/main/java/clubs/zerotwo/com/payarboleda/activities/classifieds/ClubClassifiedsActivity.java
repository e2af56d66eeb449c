/*
 * Shows a list of classifieds fetched from the club service and opens a detail screen when one is
 * tapped. After the views are bound, init hands the base class its layout and progress view, then
 * reads an optional category id and filter from the intent and calls getClassifieds. That runs in
 * the background, stores the list in the shared classifieds field and always ends with
 * setListAdapter on the UI thread. The filter button repeats the search with the typed text, and
 * onDestroy cancels any pending load by its id.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.classifieds.Classified;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_classifieds)
public class ClubClassifiedsActivity extends ClubesActivity {

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @Bean
    ClubServiceClient service;

    /**
     * Written by the background load and read by the click listener. Each successful call replaces
     * it, so list positions always refer to the most recently displayed data.
     */
    List<Classified> classifieds;

    ClubListAdapter mAdapter;

    public static final String PARAM_ID_CATEGORY = "PARAM_ID_CATEGORY";
    public static final String PARAM_FILTER = "PARAM_FILTER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init(){
        parentClubLayout= parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        classifieds=new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into classifieds; this matches the rows because
                // the adapter was built from this same list.
                Classified classified=classifieds.get(position);
                Intent intent=new Intent(ClubClassifiedsActivity.this,ClubClassifiedDetailActivity_.class);
                intent.putExtra("PARAM_CLASSIFIED",classified.id);
                startActivity(intent);
            }
        });
        // Either extra may be absent and arrive as null; both are passed unchanged to the service.
        String idCategory = getIntent().getStringExtra(PARAM_ID_CATEGORY);
        String filter = getIntent().getStringExtra(PARAM_FILTER);
        getClassifieds(idCategory,filter);

    }


    /**
     * The id "getClassifieds" is what onDestroy cancels.
     */
    @Background(id="getClassifieds")
    public void getClassifieds(String idCategory,String filter){
        showProgressDialog(true);
        try {
            List<Classified> result=service.getClassifieds(this,"",idCategory, filter,"");
            // A null result is turned into an empty list, so setListAdapter never keeps rows left
            // over from an earlier search.
            classifieds= result!=null ? result : new ArrayList<Classified>();
            // A null or empty result shows a "not found" message and still reaches
            // setListAdapter, which clears the previous search's rows.
            if(classifieds.size()==0){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // On a network, timeout or server error, classifieds keeps its previous contents, and
            // setListAdapter below redraws those old rows.
            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());

        }
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        // The spinner is hidden on every path, including when there is nothing to show.
        showProgressDialog(false);
        if(classifieds!=null){
            mAdapter=new ClubListAdapter(this,classifieds,colorClub,R.layout.item_clasified_list);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also interrupts a load that is already running, so it cannot post results
        // to a destroyed activity.
        BackgroundExecutor.cancelAll("getClassifieds",true);
    }

    public void onResume() {
        super.onResume();
    }

    @Click
    public void filterButton(){
        // The keyboard is hidden only if some view currently has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String fText = filterText.getText().toString();
        // The category from the intent is not reused; the search runs with an empty category and
        // the typed text.
        getClassifieds("",fText);
    }

}
