/*
 * Lets the user choose how many guest places a reservation needs. When the views are ready, init
 * takes the current reservation from the shared context and reads its service, shows the club
 * info, and fills the list with one row per count, from 1 up to the service's maxCountGuestPlace.
 * A tap on a row writes that count back onto the service and moves the reservation flow forward
 * with the GUEST_PLACE_SELECTED state. The list is built only when the service has a non-empty id
 * and a positive maximum.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_place_count_guest)
public class ClubReservationGuestPlaceCountActivity extends ClubTurnRerservationActivity {

    @ViewById
    ListView listView;
    ClubListAdapter mAdapter;
    ClubReservation mService;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    @ViewById
    RelativeLayout parentLayout;


    @AfterViews
    void init() {
        // Hands this screen's root layout and progress view to the inherited fields, so the shared
        // helpers work on this layout.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null && !TextUtils.isEmpty(mService.id)) {
                setupClubInfo(true, mService.logoReservation);
                // A maximum of zero or less builds no adapter, so the list stays empty.
                if (mService.maxCountGuestPlace > 0) {
                    setListAdapter();
                }
            } else {
                setupClubInfo(true, null);
            }

            // The listener is attached whenever there is a current reservation, even if no rows
            // were built.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    guestSelected(position);
                }
            });
        }
    }

    private void guestSelected(int position) {
        // List positions start at zero but counts start at one, so tapping the third row (position
        // 2) stores 3.
        mService.maxCountGuestPlaceSelected = position + 1;
        nextStep(ClubReservationState.GUEST_PLACE_SELECTED.toString());

    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        List<ClubListable> listables = new ArrayList<ClubListable>();
        // With maxCountGuestPlace 4 this adds four rows, reading 1 through 4 followed by the
        // R.string.person text.
        for (int i = 1; i <= mService.maxCountGuestPlace; i++) {
            // The loop counter is copied to a final local so the anonymous row below can capture
            // it.
            final int finalI = i;
            // Each row fills in only getText2. The other getters return null, false or 0, and the
            // setters do nothing.
            listables.add(new ClubListable() {
                @Override
                public String getImage() {
                    return null;
                }

                @Override
                public String getText1() {
                    return null;
                }

                @Override
                public String getText2() {
                    return finalI + " " + getString(R.string.person);
                }

                @Override
                public String getText3() {
                    return null;
                }

                @Override
                public String getText4() {
                    return null;
                }

                @Override
                public String getTag() {
                    return null;
                }

                @Override
                public void setListableAvailable(boolean available) {

                }

                @Override
                public boolean isListableAvailable() {
                    return false;
                }

                @Override
                public void setText3(String text) {

                }

                @Override
                public int getListCellType() {
                    return 0;
                }

                @Override
                public void setListCellType(int typeCell) {

                }

                @Override
                public String getAvalaibleText() {
                    return null;
                }

                @Override
                public String getReservedText() {
                    return null;
                }

                @Override
                public boolean isButton2Available() {
                    return true;
                }

                @Override
                public void setButton2Text(String text) {

                }

                @Override
                public String getTextButton2Text() {
                    return null;
                }
            });

        }

        // colorClub is the inherited club colour, and each row uses the item_guest_place_cell
        // layout.
        mAdapter = new ClubListAdapter(this, listables, colorClub, R.layout.item_guest_place_cell);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any background task registered under the "getDates" id, and interrupts it if it
        // is running.
        BackgroundExecutor.cancelAll("getDates", true);
    }


    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getDates", true);
    }
}
