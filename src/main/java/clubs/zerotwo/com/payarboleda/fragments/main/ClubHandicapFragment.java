/*
 * Looks up a golf federation handicap by player name or code and opens
 * ClubFedeGolfHandicapActivity_ for the match. sendButton validates the fields, then getUsers
 * queries the service on a background thread. A name search with several hits shows a pick list,
 * and the picked entry's code is searched again, so that path also ends in showUser. The users
 * field holds the latest result and is shared by getUsers, showUser, showUsers and
 * onActivityResult, so positions returned by the picker index into it.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.fedegolf.ClubFedeGolfHandicapActivity_;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfUser;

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

@EFragment(R.layout.fragment_handicap)
public class ClubHandicapFragment extends ClubBaseFragment {

    @ViewById  RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById EditText name,code;
    /**
     * Request code for the name pick list. onActivityResult only acts on results carrying it.
     */
    private int REQUEST_CODE_USER = 2;
    @ViewById TextView labelcode,labelname,labelhelp;
    @ViewById ImageView logoClub;

    @Bean ClubServiceClient service;

    String sName,sCode;
    List<ClubFedegolfUser> users;

    ClubFedegolfUser selectedUser;
    ClubMember member;

    public static ClubHandicapFragment newInstance() {
        ClubHandicapFragment_ fragment = new ClubHandicapFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @AfterViews
    @Override
    public void init(){
        super.init();

        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        //setup the club values
        setupClubInfo();

        setupLabels();

    }

    /**
     * Labels come from the club context. An empty label hides its TextView instead of showing
     * blank text.
     */
    private void setupLabels(){
        if (mContext!= null) {

            String slabelCode = mContext.getLabelDescHandicapCode();
            String slabelName = mContext.getLabelDescHandicapName();
            String slabelHelp = mContext.getLabelDescHandicapHelp();

            if (!TextUtils.isEmpty(slabelCode))
                labelcode.setText(slabelCode);
            else
                labelcode.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(slabelName))
                labelname.setText(slabelName);
            else
                labelname.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(slabelHelp))
                labelhelp.setText(slabelHelp);
            else
                labelhelp.setVisibility(View.GONE);
        }
    }


    /**
     * Name takes priority: when both fields are filled, the search is by name and the code is
     * ignored.
     */
    @Click public void sendButton(){

        if (checkFields()){
            if (!TextUtils.isEmpty(sName)) {
                getUsers(true);
            }
            else if (!TextUtils.isEmpty(sCode)){
                getUsers(false);
            }
        }
    }

    /**
     * A code search always opens the first match. A name search opens it directly only when there
     * is exactly one hit; two or more hits go to the pick list.
     */
    @Background(id="getUsers")
    public void getUsers(boolean byName) {


        showProgressDialog(true);
        try {

            if (byName) {
                //Nombre
                users = service.getHandicapUserName(getActivity(), sName);
            }
            else{
                //Codigo
                users = service.getHandicapUserCode(getActivity(), sCode);
            }


            // A null or empty list is treated as "not found".
            if (users == null || users.isEmpty()){
                showDialogResponse(getString(R.string.server_not_found));
            }
            else{
                if (byName)
                    //by name
                    if (users.size() == 1)
                        showUser();
                    else
                        showUsers();
                else {
                    //by code
                    showUser();
                }
            }

        }catch (IOException e){
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showUser(){

        showProgressDialog(false);
        // Only the first entry is opened. After a pick from the list, users has already been
        // replaced by the result of the code search.
        if (users != null && users.size() != 0 && users.get(0) != null) {

            Intent intent = new Intent(getActivity(), ClubFedeGolfHandicapActivity_.class);
            intent.putExtra("ARG_PAR_FEDEGOLF_USER", users.get(0));
            startActivity(intent);

        }
    }

    /**
     * Reads both fields into sName and sCode and clears old errors. It fails only when both are
     * empty; both fields are then marked, and focus ends on code because code requests it last.
     */
    public boolean checkFields(){
        boolean bRes = true;

        name.setError(null);
        sName = name.getText().toString();

        code.setError(null);
        sCode = code.getText().toString();

        if (TextUtils.isEmpty(sName) && TextUtils.isEmpty(sCode)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            code.setError(getString(R.string.invalid_field));
            code.requestFocus();
            bRes = false;
        }

        return bRes;
    }

    @UiThread
    public void showUsers(){

        if (users != null && users.size()>0) {

            String[] values = new String[users.size()];

            for (int i= 0; i< users.size();i++){
                // Entries read "name lastName" in the same order as users, so the picker's
                // position maps straight back to an index.
                values[i] = users.get(i).name +" "+ users.get(i).lastName;

            }

            showIntentList(getActivity(), values, null, REQUEST_CODE_USER);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress left visible while the pick list was open, whatever the result.
        showProgressDialog(false);

        Activity activity = getActivity();

        int positionSelected;

        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_USER){
                if(users!= null){
                    // The picker returns the chosen position as a string. Example: choosing the
                    // second entry gives "1", users.get(1) becomes selectedUser, and its
                    // codePlayer drives a code search that ends in showUser.
                    positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    selectedUser = users.get(positionSelected);

                    if (selectedUser != null){
                        sCode = selectedUser.codePlayer;
                        getUsers(false);
                    }

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This id matches @Background(id="getUsers"), so a pending search is cancelled before it
        // can update a destroyed fragment.
        BackgroundExecutor.cancelAll("getUsers", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getUsers", true);
    }

}
