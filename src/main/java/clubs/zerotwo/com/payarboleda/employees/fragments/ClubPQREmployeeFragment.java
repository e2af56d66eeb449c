/*
 * Loads three lists of PQRs for the signed-in member and shows them as the groups of an expandable
 * list: the member PQRs, the employee PQRs and the member's own. Loading runs as a chain of
 * background tasks. getUIMembersPQRs starts getMembersPQRs, which calls getEmployeesPQRs, which
 * calls getMyPQRs, which ends in setListAdapter on the UI thread. Each step stores its list in a
 * field and stamps a type code on the items, so the detail screen can tell the three apart. The
 * chain starts once the views are bound, again on every resume, and after a PQR is created
 * successfully.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubPQRDetailActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubExpandableAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListExpandableListener;
import clubs.zerotwo.com.payarboleda.fragments.main.ClubBaseFragment;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.pqrs.ClubPQR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_employee_pqrs)
public class ClubPQREmployeeFragment extends ClubBaseFragment {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ExpandableListView listView;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    List<ClubPQR> memberPQRs;

    List<ClubPQR> employeesPQRs;

    List<ClubPQR> myPQRs;

    @StringRes(R.string.action_members_pqrs)
    String serverActionMemberPQRS;

    @StringRes(R.string.action_employees_pqrs)
    String serverActionEmployeesPQRS;

    @StringRes(R.string.action_employee_my_pqrs)
    String serverActionEmployeeMyPQRs;

    ClubExpandableAdapter mAdapter;

    /**
     * Maps each group header to its list. It is built as a LinkedHashMap so the key order matches
     * the group positions the adapter reports.
     */
    HashMap<ClubListable, List> mListables;

    ClubMember mMember;

    String mTitle;

    /**
     * Request code for the create screen; onActivityResult refreshes only for this code.
     */
    private int REQUEST_CODE_CREATE_PQR = 2;

    @AfterViews
    @SuppressWarnings("unchecked")
    protected void init() {
        super.init();

        // Points the base class fields at this fragment's own layout and progress view before any
        // loading starts.
        parentClubLayout = parentLayout;

        mProgressView = mServiceProgressView;

        setupClubInfo();

        mMember = mContext.getMemberInfo(null);

        // Loading needs a member id; without one the lists stay unset and no adapter is built.
        if(mMember != null && (!TextUtils.isEmpty(mMember.idMember))){
            getUIMembersPQRs();
        }
    }

    /**
     * Entry point of the loading chain. It is posted to the UI thread, and from there
     * getMembersPQRs hands its work to the background task with the id getMembersPQRs.
     */
    @UiThread
    public void getUIMembersPQRs(){
        getMembersPQRs();
    }

    @Background(id = "getMembersPQRs")
    public void getMembersPQRs(){
        showProgressDialog(true);
        // On any caught failure the field keeps its previous value, which is null on the first
        // load, and the chain still goes on. A failed group then shows old rows or none, and the
        // other groups still load.
        try {
            memberPQRs = service.getPQRs(getActivity(),mMember.idMember,serverActionMemberPQRS);
            setType(memberPQRs,ClubPQR.MEMBER_PQR);
        } catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.conection_error);
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Next link of the chain. It runs as its own background task, so onDestroy and onDetach
        // can cancel each step by its id.
        getEmployeesPQRs();
    }

    @Background(id = "getEmployeesPQRs")
    public void getEmployeesPQRs(){
        showProgressDialog(true);
        try {
            employeesPQRs = service.getPQRs(getActivity(), mMember.idMember,serverActionEmployeesPQRS);
            setType(employeesPQRs,ClubPQR.EMPLOYEE_PQR);
        } catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.conection_error);
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        getMyPQRs();
    }

    @Background(id = "getMyPQRs")
    public void getMyPQRs(){
        showProgressDialog(true);
        try {
            myPQRs = service.getPQRs(getActivity(), mMember.idMember,serverActionEmployeeMyPQRs);
            setType(myPQRs,ClubPQR.MY_PQR);
        } catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(R.string.conection_error);
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    /**
     * Writes the given type code into every item; a null or empty list is left alone.
     */
    public void setType(List<ClubPQR> pqrs,int type){
        if(pqrs != null && pqrs.size() != 0) {
            for (ClubPQR pqr : pqrs) {
                pqr.typePqr = type;
            }
        }
    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // Skips building when the list view is gone or the fragment is no longer attached, because
        // results can arrive after the screen has closed.
        if(listView != null && isAdded()){
            // Insertion order fixes the groups as members, employees, then own PQRs. Each header
            // is a string resource filled with the title taken from the arguments.
            mListables = new LinkedHashMap<>();

            ClubListElement header = new ClubListElement(String.format(getString(R.string.members_pqrs), mTitle));
            mListables.put(header, memberPQRs);

            header = new ClubListElement(String.format(getString(R.string.employees_pqrs), mTitle));
            mListables.put(header, employeesPQRs);

            header = new ClubListElement(String.format(getString(R.string.my_pqrs), mTitle));
            mListables.put(header, myPQRs);

            mAdapter = new ClubExpandableAdapter(getActivity(),mListables,colorClub,R.layout.item_pqr_cell,R.layout.item_pqr_header_cell,getResources().getColor(R.color.gray_member),getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_member_text),null,null) {
            };

            mAdapter.setListener(new ClubListExpandableListener() {
                @Override
                public void onClickCell(int groupPosition, int cellPosition) {

                }

                @Override
                public void onClickCellParent(int groupPosition, int cellPosition) {
                    // Copies the keys in insertion order so that groupPosition can index them. For
                    // example, group 2 maps to the third header, the member's own PQRs.
                    List<ClubListable> keys = new ArrayList<>(mListables.keySet());
                    ClubListable key = keys.get(groupPosition);
                    Object listable = mListables.get(key).get(cellPosition);
                    if(listable instanceof ClubPQR){
                        ClubPQR pqr = (ClubPQR)listable;
                        Intent intent = new Intent(getActivity(), ClubPQRDetailActivity_.class);
                        // The detail screen receives only the id and the type code stamped by
                        // setType.
                        intent.putExtra("PQR_DETAIL_PARAM", pqr.idPQR);
                        intent.putExtra("PQR_TYPE_PARAM", pqr.typePqr);
                        startActivity(intent);
                    }
                }
            });
            listView.setAdapter(mAdapter);
        }
    }

    /**
     * Returns the underscored subclass, which carries the annotation wiring. The title is stored
     * in the arguments under the key title and read back in onCreate.
     */
    public static ClubPQREmployeeFragment_ newInstance(String title){
        ClubPQREmployeeFragment_ fragment = new ClubPQREmployeeFragment_ ();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public ClubPQREmployeeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the three chain tasks by id, interrupting any that are running, so no step runs
        // on against a destroyed fragment; onDetach does the same.
        BackgroundExecutor.cancelAll("getMyPQRs", true);
        BackgroundExecutor.cancelAll("getEmployeesPQRs", true);
        BackgroundExecutor.cancelAll("getMembersPQRs", true);
    }

    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getMyPQRs", true);
        BackgroundExecutor.cancelAll("getEmployeesPQRs", true);
        BackgroundExecutor.cancelAll("getMembersPQRs", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all three groups each time the fragment resumes.
        if(mMember != null && (!TextUtils.isEmpty(mMember.idMember))){
            getUIMembersPQRs();
        }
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

    /**
     * Bound by click to the view with the id createPQR. It opens the create screen and waits for
     * its result.
     */
    @Click
    public void createPQR(){
        Intent intent = new Intent(getActivity() , ClubCreatePQRActivity_.class);
        startActivityForResult(intent, REQUEST_CODE_CREATE_PQR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity parent = getActivity();
        // Only a successful create reloads. The call goes through the background task and restarts
        // the whole chain from the member PQRs.
        if(resultCode == parent.RESULT_OK){
            if(requestCode == REQUEST_CODE_CREATE_PQR){
                getMembersPQRs();
            }
        }
    }
}
