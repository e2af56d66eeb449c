/*
 * Lets the user search club members by typed text and returns the member they tap to the calling
 * activity. The title and the field hint arrive as intent extras and are kept across recreation
 * through saved state. filterButton hides the keyboard and, for non-empty text, starts getMembers
 * on a background thread; it fills the shared members field and reports errors as dialogs, then
 * setListAdapter shows the list on the UI thread. A row tap puts that member into the result under
 * REQUEST_FIELD_EXTRA and finishes with RESULT_OK. Pending searches run under the id "getMembers"
 * and are cancelled in onStop and onDestroy.
 */
package clubs.zerotwo.com.payarboleda.employees.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Club Simple member filter Activity
 */
@EActivity(R.layout.activity_club_simple_member_filter)
public class ClubSimpleMemberFilterActivity extends ClubesActivity {
    public static final String TITLE_EXTRA = "TITLE_EXTRA";
    public static final String FILTER_EXTRA = "FILTER_EXTRA";
    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";
    /**
     * Holds the FILTER_EXTRA value, which init shows as the field's hint; it is not the search
     * text.
     */
    String sfilterText;
    String titleExtra;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    ClubListAdapter mAdapter;
    @ViewById
    ListView listView;
    /**
     * Written by the background search and read on the UI thread by setListAdapter and the row
     * click listener; null means there is no list to show.
     */
    List<ClubMember> members;
    @ViewById
    TextView textView;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleExtra = getIntent().getStringExtra(TITLE_EXTRA);
        sfilterText = getIntent().getStringExtra(FILTER_EXTRA);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the intent extras, so onRestoreInstanceState reads them
        // back with the same names.
        outState.putString(TITLE_EXTRA, titleExtra);
        outState.putString(FILTER_EXTRA, sfilterText);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        titleExtra = savedInstanceState.getString(TITLE_EXTRA);
        sfilterText = savedInstanceState.getString(FILTER_EXTRA);
    }
    @AfterViews
    protected void init() {
        // Points the inherited parentClubLayout and mProgressView fields at this layout's views
        // before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // position indexes members, which is the same list
                                                // the adapter was built from in setListAdapter; a
                                                // null entry is ignored.
                                                if(members != null && members.get(position) != null) {
                                                    // The starting intent is reused as the result, so
                                                    // the caller gets its own extras back as well as the
                                                    // chosen member.
                                                    Intent returnIntent = ClubSimpleMemberFilterActivity.this.getIntent();
                                                    returnIntent.putExtra(REQUEST_FIELD_EXTRA, members.get(position));
                                                    setResult(RESULT_OK, returnIntent);
                                                    finish();
                                                }
                                            }
                                        }
        );
        // A null or empty title or hint keeps the text defined in the layout.
        if(!TextUtils.isEmpty(titleExtra))
            textView.setText(titleExtra);
        if(!TextUtils.isEmpty(sfilterText))
            filterText.setHint(sfilterText);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Runs off the main thread under the id "getMembers" so the lifecycle methods can cancel it.
     * If the call throws, members is not reassigned, so the previous list is shown again.
     */
    @Background(id = "getMembers")
    public void getMembers(String filter) {
        showProgressDialog(true);
        try {
            members = service.getClubAllMembersFilter(this, filter);
            // A null result shows the server-not-found message, and setListAdapter then clears the
            // list.
            if(members == null)
                showDialogResponse(getString(R.string.server_not_found));
        }catch (IOException | ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        // Reached on success and on every caught error, so the progress view is always hidden
        // afterwards.
        setListAdapter();
    }
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // No result empties the list view; otherwise a new adapter is built for each search with
        // the club color and the simple member cell layout.
        if(members == null)
            listView.setAdapter(null);
        else {
            mAdapter = new ClubListAdapter(this, members, colorClub, R.layout.item_simple_member_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a search that is already running, not only one still queued.
        BackgroundExecutor.cancelAll("getMembers", true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here as well means that leaving the screen stops a pending search even when
        // the activity is not destroyed.
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Click
    public void filterButton() {
        // The keyboard is hidden using the focused view's window token; if nothing has focus, this
        // step is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String fText = filterText.getText().toString();
        // Empty text starts no request, and the current list stays on screen.
        if(!TextUtils.isEmpty(fText))
            getMembers(fText);
    }
}
