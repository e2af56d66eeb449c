/*
 * Lists a member's hotel guests and returns the chosen one to the calling activity. A background
 * task with the id "getGuests" fetches the list into mHotelGuest, and setListAdapter then builds
 * the list on the UI thread. The task starts on every onResume when the member has an id. Tapping
 * a cell, or adding a new guest through the form activity and getting RESULT_OK back, ends in
 * setReturnHotelGuest, which puts the guest under VALUE_GUEST_PARAM and finishes. Any load still
 * pending is cancelled on stop and on destroy.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;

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

@EActivity(R.layout.activity_guest_hotel)
public class ClubGuestHotelActivity extends ClubesActivity implements ClubListSectionListener
{
    /**
     * This extra key is shared with the form activity: the form's result and this activity's own
     * result both carry the chosen guest under it.
     */
    public static final String VALUE_GUEST_PARAM = "VALUE_GUEST_PARAM";

    /**
     * Request code for the add-guest form; onActivityResult acts only on a result with this code
     * and RESULT_OK.
     */
    public final static int REQUEST_HEADER_GUEST_RESERVATION = 7;

    List<ClubHotelGuess> mHotelGuest;

    @ViewById() RelativeLayout parentLayout;
    @ViewById() ListView listView;
    @ViewById() View mServiceProgressView;

    @Bean() ClubServiceClient service;
    ClubListAdapter mAdapter;
    ClubMember      mMember;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        mMember = mContext.getMemberInfo(null);
        if (null != mMember && !TextUtils.isEmpty(mMember.idMember)) {
            getGuests();
        }
    }

    @AfterViews() void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        listView.setItemsCanFocus(true);
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the getGuests task by its id and allows it to be interrupted.
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Also cancelled on stop; onResume starts a fresh load when the activity returns, so the
        // list is reloaded each time it comes back to the foreground.
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads member info again each time so the request uses the current member id; if there is
        // no id, no request is made.
        mMember = mContext.getMemberInfo(null);
        if (null != mMember && !TextUtils.isEmpty(mMember.idMember)) {
            getGuests();
        }
    }

    /**
     * Runs off the UI thread. A null result or an I/O, timeout or server-data error shows a
     * dialog, but in every caught case execution falls through to setListAdapter, which hides the
     * progress indicator.
     */
    @Background(id = "getGuests")
    public void getGuests() {
        showProgressDialog(true);
        try {
            mHotelGuest = service.getGuestHotel(ClubGuestHotelActivity.this, mMember.idMember);
            if (null == mHotelGuest) {
                showDialogResponse(getString(R.string.server_error));
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException | ClubServiceClient.TimeOutException ioExc) {
            showDialogResponse(getString(R.string.conection_error));
        } catch(ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @UiThread()
    public void setListAdapter() {
        showProgressDialog(false);
        // If the service call threw, mHotelGuest keeps its previous value and that list is
        // rebuilt; if the service returned null, the current adapter stays in place.
        if (null != mHotelGuest )
        {
            mAdapter = new ClubListAdapter(ClubGuestHotelActivity.this, mHotelGuest, colorClub,R.layout.item_hotel_guest_cell);
            // Registers this activity for cell clicks; only onClickCell acts, and the parent and
            // second-button callbacks do nothing.
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Click(R.id.hotl_button_addguest)
    public void showMyPreviousGuest()
    {
        // Opens the form for a new guest; the form's result comes back through onActivityResult.
        Intent intent = new Intent(this, ClubHotelGuestFormActivity_.class);
        startActivityForResult(intent, REQUEST_HEADER_GUEST_RESERVATION);
    }

    @Override
    public void onClickCell(int cellPosition)
    {
        if( null!=mHotelGuest ) {
            // cellPosition indexes directly into mHotelGuest, the same list that was handed to the
            // adapter.
            ClubHotelGuess hotelGuess = mHotelGuest.get(cellPosition);
            setReturnHotelGuest(hotelGuess);
        }
    }

    @Override
    public void onClickCellParent(int cellPosition) {}

    @Override
    public void onClickCellButton2(int cellPosition) {}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == REQUEST_HEADER_GUEST_RESERVATION && resultCode == RESULT_OK )
        {
            ClubHotelGuess guestHeaderSelect = data.getParcelableExtra(VALUE_GUEST_PARAM);
            setReturnHotelGuest(guestHeaderSelect);
        }
    }

    public void setReturnHotelGuest(ClubHotelGuess returnHotelGuest)
    {
        // Reuses the launching intent as the result, so any extras it already carried are returned
        // along with the guest.
        Intent returnIntent = getIntent();
        returnIntent.putExtra(VALUE_GUEST_PARAM, returnHotelGuest);
        setResult(RESULT_OK, returnIntent);
        finish();
    }




}
