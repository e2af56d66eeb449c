/*
 * Shows a club member's guest list and lets the member invite a new guest, re-add a previous guest
 * or cancel an invitation. Network calls run on background threads (the @Background ids getGuests,
 * addGuest and cancelGuestInvitation), and each one ends by calling getUIGuests, so the list is
 * fetched again and rebuilt by setListAdapter on the UI thread. When the club's geo settings are
 * geo-referenced, adding a guest first starts ClubGeoCheckActivity_, and the flow only continues
 * from onActivityResult if the result extra reports the device in range. The guest form values are
 * kept in sName, sDoc and sDate between the click and the later addGuest call.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.payarboleda.activities.ClubPreviousGuestActivity_;
import clubs.zerotwo.com.payarboleda.adapters.ClubListMyGuestAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubNewerDateComparator;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListElement;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableGuestType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ClubGuestFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@EFragment(R.layout.fragment_club_user_guests)

public class ClubGuestFragment extends ClubBaseFragment implements ClubListMyGuestAdapter.ClubAddGuestListener {

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;

    @ViewById ListView listView;

    /**
     * Request codes for startActivityForResult. They must stay distinct, because onActivityResult
     * picks the follow-up step by comparing requestCode against each one.
     */
    private int REQUEST_ADD_GUEST = 3;
    private int REQUEST_GPS_CHECK_ADD_GUEST = 1;
    private int REQUEST_GPS_CHECK_OLD_GUEST = 2;

    @StringRes(R.string.action_set_guest_member) String actionSetGuest;
    @StringRes(R.string.action_cancel_guest_invitation) String serverActionCancelGuestInvitation;

    /**
     * Rows handed to the adapter: ClubListElement form and header rows mixed with ClubGuestMember
     * cells. The list is rebuilt from scratch on every setListAdapter call.
     */
    List mListablesFilter;

    @Bean ClubServiceClient service;


    ClubMember mMember;
    List<ClubGuestMember> mGuests;
    ClubListMyGuestAdapter mAdapter;

    /**
     * Form values from onClickAddGuest are held here because addGuest may only run later, after
     * the location check returns.
     */
    String sName,sDoc,sDate;


    @StringRes(R.string.server_key) String serverKey;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // These are set before setupClubInfo runs, so the base class fields point at this
        // fragment's own root and progress views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        //setup the club values
        setupClubInfo();
        // Lets focusable widgets inside rows, such as the form's text fields, take focus instead
        // of the whole row.
        listView.setItemsCanFocus(true);
        // The guest fetch needs the member id, so with no member or an empty idMember the list is
        // not loaded here.
        mMember = mContext.getMemberInfo(null);
        if (mMember!= null && !TextUtils.isEmpty(mMember.idMember))
            getUIGuests();
    }


    /**
     * Posts to the UI thread and from there starts the background fetch. The background methods
     * below call this when they finish, so the list reloads.
     */
    @UiThread
    public void getUIGuests(){
        getGuests();
    }

    @Background(id="getGuests")
    public void getGuests() {

        // Skips the fetch once the fragment is detached, since getActivity would then give no
        // activity for the service call.
        if (isAdded()) {
            showProgressDialog(true);


            // On any caught failure, mGuests keeps its earlier value (null on the first load).
            // setListAdapter still runs, so progress is hidden and at least the form row is shown.
            try {
                mGuests = service.getMemberGuests(getActivity(),mMember.idMember);

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }catch (IOException e){

            }
            catch (ClubServiceClient.TimeOutException e) {
            } catch (ClubServiceClient.ServerDataException e) {
            }

            setListAdapter();
        }
    }

    /**
     * Cancels one invitation on the server. The server message is shown only when response.status
     * is true, while connection and server-data errors get their own dialog. Progress is then
     * hidden and the list reloaded whatever the outcome.
     */
    @Background(id="cancelGuestInvitation")
    public void cancelGuestInvitation(String idInvitation) {

        if (isAdded()) {
            showProgressDialog(true);

            ClubServerResponse response = null;

            try {
               response  = service.cancelGuestInvitation(getActivity(),mMember.idMember,idInvitation,serverActionCancelGuestInvitation);

                if (response.status) {
                    showDialogResponse(response.message);
                }

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }catch (IOException e){
                showDialogResponse(getString(R.string.conection_error));
            }
            catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            showProgressDialog(false);
            getUIGuests();
        }
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        // The form row is always added first, so even an empty or failed fetch yields one row.
        mListablesFilter = new ArrayList();
        //Enviar el formulario

        ClubListElement eleForm = new ClubListElement("form");
        eleForm.setListCellType(ClubListableGuestType.FORM.getIntValue());

        mListablesFilter.add(eleForm);

        if (mGuests!= null && mGuests.size()!= 0){




            // The TreeMap both groups guests that share a date string and fixes header order.
            // containsKey and get also go through ClubNewerDateComparator, so keys it rates equal
            // share one group. Example: guests g1, g2, g3 dated A, B, A, with the comparator
            // placing A first, give form, header A, g1, g3, header B, g2.
            Map<String, List<ClubGuestMember>> map = new TreeMap<String, List<ClubGuestMember>>(new ClubNewerDateComparator());

            //Agrupamos los elementos por fecha
            for (ClubGuestMember ele : mGuests) {

                if (map.containsKey(ele.date)) {
                    map.get(ele.date).add(ele);
                } else {
                    List<ClubGuestMember> mRes = new ArrayList<>();
                    mRes.add(ele);
                    map.put(ele.date, mRes);
                }
            }

            //Generate the list
            Iterator<String> keySet = map.keySet().iterator();
            while (keySet.hasNext()) {
                String strHead = keySet.next();
                ClubListElement eleTitle = new ClubListElement(strHead);
                eleTitle.setListCellType(ClubListableGuestType.HEADER.getIntValue());
                mListablesFilter.add(eleTitle);

                List<ClubGuestMember> mRes = map.get(strHead);
                for (ClubGuestMember res : mRes) {
                    // Marks the guest object itself as a cell row, so the adapter can tell it
                    // apart from form and header rows.
                    res.setListCellType(ClubListableGuestType.CELL.getIntValue());
                    mListablesFilter.add(res);
                }
            }
        }

        // The adapter needs the activity and string resources, which are only reachable while the
        // fragment is attached.
        if (isAdded()){
            mAdapter = new ClubListMyGuestAdapter( getActivity(),mListablesFilter, colorClub,this, getString(R.string.invalid_field),mContext.getLabelGuest());

            listView.setAdapter(mAdapter);
        }
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public ClubGuestFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     *
     * @return A new instance of fragment ClubGuestFragment.
     */
    public static ClubGuestFragment_ newInstance() {
        // The instance must be the ClubGuestFragment_ subclass, so that the @Background, @UiThread
        // and view-binding annotations take effect.
        ClubGuestFragment_ fragment = new ClubGuestFragment_();

        Bundle args = new Bundle();

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }



    /**
     * Runs in the background and posts the new guest with the fields action, IDSocio, Nombre,
     * NumeroDocumento and FechaIngreso. It does nothing unless all three form values and a member
     * id are present. Any server message is shown and connection errors show the connection text.
     * In every handled case, progress is then hidden and the list reloaded.
     */
    @Background(id="addGuest")
    public void addGuest() {


        if (!TextUtils.isEmpty(sName) && !TextUtils.isEmpty(sDoc) && !TextUtils.isEmpty(sDate)){
            mMember = mContext.getMemberInfo(null);
            if (mMember!= null && !TextUtils.isEmpty(mMember.idMember)) {

                ClubServerResponse response = null;

                showProgressDialog(true);
                try {

                    MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                    params.add("action", actionSetGuest);
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                    params.add("Nombre", sName);
                    params.add("NumeroDocumento", sDoc);
                    params.add("FechaIngreso", sDate);

                    response = service.sendPostAction(getActivity(), params);

                    if (response!= null){
                        showDialogResponse(response.message);
                    }

                } catch (IOException e) {
                    showDialogResponse(getString(R.string.conection_error));
                } catch (ClubServiceClient.TimeOutException e) {
                    showDialogResponse(getString(R.string.conection_error));
                } catch (ClubServiceClient.ServerDataException e) {
                    showDialogResponse(e.getMessage());
                }
                showProgressDialog(false);
                getUIGuests();
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These ids match the @Background ids. Passing true also interrupts running tasks, so no
        // task keeps touching a destroyed fragment.
        BackgroundExecutor.cancelAll("addGuest", true);
        BackgroundExecutor.cancelAll("getGuests", true);
        BackgroundExecutor.cancelAll("cancelGuestInvitation", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Same cancellation as in onDestroy, so the work also stops when the fragment leaves its
        // activity.
        BackgroundExecutor.cancelAll("addGuest", true);
        BackgroundExecutor.cancelAll("getGuests", true);
        BackgroundExecutor.cancelAll("cancelGuestInvitation", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    /**
     * Re-adds a previous guest. With geo-referencing on, ClubGeoCheckActivity_ must confirm the
     * location first, and onActivityResult continues via REQUEST_GPS_CHECK_OLD_GUEST. Otherwise
     * ClubPreviousGuestActivity_ opens directly. If mContext or its geo settings are null, nothing
     * happens.
     */
    @Override
    public void onClickAddOldGuest() {

        if (mContext!= null)
        {
            ClubGeoServer geoGues = mContext.getGeoGeneral();

            if (geoGues!= null){
                if (geoGues.isGeoReferenced()){
                    //Call geopointer
                    ClubGeoInfo mGeoObj = new ClubGeoInfo(geoGues.latitude,geoGues.longitude,geoGues.range,geoGues.message,geoGues.isGeoReferenced());
                    Intent intent = new Intent(getActivity(),ClubGeoCheckActivity_.class);
                    // The check activity gets the club's latitude, longitude, range and message in
                    // one ClubGeoInfo extra under PARAM_GEO_OBJ.
                    intent.putExtra("PARAM_GEO_OBJ", mGeoObj);

                    startActivityForResult(intent, REQUEST_GPS_CHECK_OLD_GUEST);
                }
                else{
                    //go to add activity
                    addOldGuest();
                }
            }
        }
    }

    private void addOldGuest(){
        Intent intent = new Intent(getActivity(),ClubPreviousGuestActivity_.class);

        // Its result comes back as REQUEST_ADD_GUEST, which triggers a reload of the list.
        startActivityForResult(intent, REQUEST_ADD_GUEST);
    }

    @Override
    public void onClickAddGuest(String iName, String iDoc, String iDate) {

        if (mContext!= null) {
            // Saved before the location check, so addGuest can still read them when
            // onActivityResult resumes the flow.
            sName = iName;
            sDoc = iDoc;
            sDate = iDate;

            ClubGeoServer geoGues = mContext.getGeoGeneral();

            if (geoGues!= null){
                if (geoGues.isGeoReferenced()){
                    //Call geopointer
                    ClubGeoInfo mGeoObj = new ClubGeoInfo(geoGues.latitude,geoGues.longitude,geoGues.range,geoGues.message,geoGues.isGeoReferenced());
                    Intent intent = new Intent(getActivity(),ClubGeoCheckActivity_.class);

                    intent.putExtra("PARAM_GEO_OBJ", mGeoObj);
                    startActivityForResult(intent, REQUEST_GPS_CHECK_ADD_GUEST);
                }
                else{
                    //go to add activity
                    addGuest();
                }
            }
        }
    }

    @Override
    public void onClickSetDate(final EditText dateText) {

        showDatePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int iYear, int iMonthOfYear, int iDayOfMonth) {

                // This local sDate shadows the field. The field only changes when the form is
                // submitted through onClickAddGuest; here the formatted date just fills the
                // EditText passed in by the adapter.
                String sDate = getStringDateFormat(iYear, iMonthOfYear, iDayOfMonth);

                dateText.setText(sDate);
            }
        });

    }

    @Override
    public void onClickCancelGuestInvitation(final ClubGuestMember mGuest) {

        showMessageTwoButton(getString(R.string.cancel_guest_invitation), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                //Cancel invitation
                mMember = mContext.getMemberInfo(null);
                // The member is read again at confirm time, and the cancellation only starts with
                // a non-empty idMember.
                if (mMember!= null && !TextUtils.isEmpty(mMember.idMember)){
                    cancelGuestInvitation(mGuest.idInvitation);
                }
            }

            @Override
            public void doButtonNegative() {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        boolean isInRange = false;

        Activity activity = getActivity();

        // Only RESULT_OK results continue a flow. A cancelled check or screen leaves everything as
        // it was.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_GPS_CHECK_OLD_GUEST) {
                // Make sure the request was successful
                isInRange = data.getBooleanExtra("PARAM_RESULT",false);
                if (isInRange)
                    addOldGuest();
            }

            if(requestCode == REQUEST_GPS_CHECK_ADD_GUEST) {
                // Make sure the request was successful
                isInRange = data.getBooleanExtra("PARAM_RESULT",false);
                if (isInRange)
                    this.addGuest();
            }

            if(requestCode == REQUEST_ADD_GUEST) {
                // The previous-guest screen reported success, so the list is fetched again to show
                // the re-added guest.
                getUIGuests();
            }
        }
    }



}
