/*
 * Lists the students tied to the signed-in member and opens the permission editor for a tapped
 * student, with a separate button for the member's own permissions screen. init binds the layout
 * to the base class and reads the member; if one exists, it starts the load and sets the row click
 * handler. getUIStudents hands off to the background getStudents, tagged "getStudents". That task
 * fetches the list, reports errors in dialogs and passes a non-null result to setListAdapter on
 * the UI thread. onDestroy and onDetach cancel that tag.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.permissions.SchoolAuthsMemberActivity_;
import clubs.zerotwo.com.payarboleda.activities.permissions.SchoolEditPermissionActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.permissions.SchoolStudent;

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

@EFragment(R.layout.fragment_club_permissions)
public class ClubPermissionsFragment extends ClubBaseFragment {

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    ClubMember member;

    ClubListAdapter mAdapter;

    List<SchoolStudent> schoolStudents;


    @AfterViews
    @Override
    protected void init(){
            super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        member = mContext.getMemberInfo(null);

        // With no stored member, neither the load nor the click handler is set up, so tapping rows
        // does nothing.
        if(member != null){
            getUIStudents();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index maps straight into schoolStudents, the same list the adapter was
                    // built from.
                    SchoolStudent schoolStudentTemp = schoolStudents.get(position);

                    if(schoolStudentTemp != null) {
                        Intent mIntent     = new Intent(getActivity(), SchoolEditPermissionActivity_.class);
                        // The whole student object goes to the editor as the PARAM_USER extra, not
                        // just an id.
                        mIntent.putExtra("PARAM_USER", schoolStudentTemp);

                        // Started through the activity, and nothing in this fragment reloads the
                        // list after editing, because onResume does not fetch.
                        getActivity().startActivity(mIntent);
                    }
                }
            });
        }
    }

    @UiThread
    public void getUIStudents() {
        getStudents();
    }

    @Background(id = "getStudents")
    public void getStudents() {
        showProgressDialog(true);
        try {
            // member is non-null here because the load only starts from init after that check.
            schoolStudents = service.getStudents(getActivity(), member.idMember);

            if (schoolStudents == null) {
                // A null list gets the server_not_found message and leaves the adapter as it was.
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                setListAdapter();
            }

        } catch (IOException |ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after every branch, so the progress view is hidden even on errors;
        // setListAdapter also hides it on success.
        showProgressDialog(false);
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // Skips the update if the fragment is no longer attached when the posted call runs.
        if(isAdded()) {
            // getStudents calls this only after a non-null result. The null branch clears the list
            // in any other case.
            if (schoolStudents == null) {
                listView.setAdapter(null);
            } else {
                mAdapter = new ClubListAdapter(getActivity(), schoolStudents, colorClub, R.layout.item_student_cell);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The arguments bundle is empty, and onCreate reads nothing from it.
     */
    public static ClubPermissionsFragment_ newInstance() {
        ClubPermissionsFragment_ fragment = new ClubPermissionsFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ClubPermissionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Click(R.id.showMyPermissions)
    public void showMyPermissions(){
        Intent mIntent      = new Intent(getActivity(), SchoolAuthsMemberActivity_.class);
        startActivity(mIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending or running load so it does not report into a fragment that is being
        // destroyed.
        BackgroundExecutor.cancelAll("getStudents", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BackgroundExecutor.cancelAll("getStudents", true);
    }

    @Override
    public void onResume() {
        super.onResume();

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

}
