/*
 * Shows the signed-in member's own classifieds, split into three tabs by the state code each item
 * carries. A background fetch loads every classified for the member into classifieds. Selecting a
 * tab repaints the three tab backgrounds and rebuilds the adapter from only the items whose
 * idState matches that tab's code. Row clicks index into that filtered list, listablesClassifieds,
 * and open either the questions screen or the edit screen for the item shown at that row. A
 * separate button opens the edit screen with no classified, and each resume fetches again.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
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

@EActivity(R.layout.activity_club_user_classified)
public class ClubUsersClassifiedsActivity extends ClubesActivity implements ClubListSectionListener {


    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;

    @ViewById
    LinearLayout bTab1;
    @ViewById
    LinearLayout bTab2;
    @ViewById
    LinearLayout bTab3;
    @ViewById
    TextView tTab1;
    @ViewById
    TextView tTab2;
    @ViewById
    TextView tTab3;

    /**
     * Client used by getClassified; the annotation framework injects it, so it is never assigned
     * here.
     */
    @Bean
    ClubServiceClient service;
    ClubListAdapter mAdapter;
    /**
     * Full list from the last successful fetch. While it is still null, setListAdapter does
     * nothing but hide the progress view.
     */
    List<Classified> classifieds;
    /**
     * Subset of classifieds for the selected tab, rebuilt on each tab change; its positions match
     * the adapter rows.
     */
    List<Classified> listablesClassifieds;
    ClubMember mMember;
    /**
     * State codes compared against Classified.idState; each tab maps to one of them.
     */
    public static final String ACTIVE_STATE = "1";
    public static final String SUSPENDED_STATE = "2";
    public static final String ARCHIVED_STATE = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    void init() {
        // These base-class fields are set before setupClubInfo so the shared layout and progress
        // helpers act on this screen's views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);


        // Paints the Active tab right away. Because classifieds is still null, the list stays
        // empty until the fetch below calls onTabSelected again.
        onTabSelected(ACTIVE_STATE);
        getClassified();

    }

    @UiThread
    public void setListAdapter(String state) {
        showProgressDialog(false);
        if (classifieds != null) {
            listablesClassifieds = new ArrayList<Classified>();
            for (Classified classified : classifieds) {
                // equals is called on idState, so an item with a null idState throws here.
                if(classified.idState.equals(state)){
                    listablesClassifieds.add(classified);
                }
            }
            mAdapter = new ClubListAdapter(ClubUsersClassifiedsActivity.this, listablesClassifieds, colorClub, R.layout.item_clasified_user_list);
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Background(id = "getClassified")
    public void getClassified() {
        if (mMember != null) {
            showProgressDialog(true);
            try {
                classifieds = service.getClassifieds(this, null, null, null, mMember.idMember);
                // An empty result shows the not-found message and repaints the Active tab before
                // returning early.
                if (classifieds == null || classifieds.size() == 0) {
                    showDialogResponse(getString(R.string.server_not_found));
                    onTabSelected(ACTIVE_STATE);
                    return;
                }
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // After a fetch the Active tab is selected again, whichever tab was open before.
            onTabSelected(ACTIVE_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground. On first start this comes
        // right after the fetch begun in init.
        getClassified();
    }

    public void onTabChanged(String tabId) {
        Log.d("tab", tabId);

    }



    @Click(R.id.bTab1)
    public void bTab1(){
        onTabSelected(ACTIVE_STATE);
    }

    @Click(R.id.bTab2)
    public void bTab2(){
        onTabSelected(SUSPENDED_STATE);
    }

    @Click(R.id.bTab3)
    public void bTab3(){
        onTabSelected(ARCHIVED_STATE);
    }

    @UiThread
    public void onTabSelected(String state) {

        if(!TextUtils.isEmpty(colorClub)) {
            if(state.equals(ACTIVE_STATE)) {
                bTab1.setBackgroundColor(Color.parseColor(colorClub));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }

            if(state.equals(SUSPENDED_STATE)) {
                bTab2.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }

            if(state.equals(ARCHIVED_STATE)) {
                bTab3.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
            }
        }
        setListAdapter(state);
    }


    @Override
    public void onClickCellParent(int cellPosition) {

    }

    @Override
    public void onClickCell(int cellPosition) {
        if (listablesClassifieds != null) {
            // cellPosition indexes the filtered list, not classifieds, because the adapter was
            // built from listablesClassifieds.
            Classified classified = listablesClassifieds.get(cellPosition);
            if (classified != null) {
                // The questions screen gets only the id, while the edit screen below gets the
                // whole Classified object.
                Intent intent = new Intent(this, ClubQuestionsClassifiedsActivity_.class);
                intent.putExtra("PARAM_CLASSIFIED", classified.id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClickCellButton2(int cellPosition) {
        if (listablesClassifieds != null) {
            Classified classified = listablesClassifieds.get(cellPosition);
            if (classified != null) {
                Intent intent = new Intent(this, ClubClassifiedEditActivity_.class);
                intent.putExtra("PARAM_CLASSIFIED", classified);
                startActivity(intent);
            }
        }
    }

    @Click(R.id.bCreateClassified)
    public void bCreateClassified(){
        // Starts the edit screen without a PARAM_CLASSIFIED extra, unlike onClickCellButton2.
        Intent intent = new Intent(this, ClubClassifiedEditActivity_.class);
        startActivity(intent);
    }
}
