/*
 * Hotel booking fragment: it greets the logged-in member, lets the user choose entry and exit
 * dates, and opens the rooms screen with them, or opens the member's reservation list. Views are
 * injected by AndroidAnnotations through @ViewById, clicks are routed through @Click, and init()
 * runs once the views are bound. newInstance passes a reservation id, and onCreate uses it to jump
 * straight to the reservations screen.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.hotel.ClubHotelMemberReservationsActivity_;
import clubs.zerotwo.com.payarboleda.activities.hotel.ClubHotelRoomsActivity_;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_hotel)
public class ClubHotelFragment extends ClubBaseFragment {

    @ViewById
    ViewGroup parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ImageView logoClub;
    @ViewById
    TextView infoRes;
    @ViewById
    Button setInitDate;
    @ViewById
    Button setFinalDate;
    /**
     * sEntryDate and sExitDate stay null until a date picker callback sets them, and consult
     * refuses to proceed while either is empty.
     */
    String sEntryDate;
    String sExitDate;
    ClubMember mMember;
    String idReservation;


    /**
     * The base-class layout, logo and progress fields are filled from this layout's views before
     * setupClubInfo is called.
     */
    @Override
    @AfterViews
    protected void init() {
        super.init();

        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        //Setup club information
        setupClubInfo();

        //Show the hotel intro for the logged member
        mMember = mContext.getMemberInfo(null);

        // The greeting is set only for a member with a non-empty idMember. Otherwise infoRes keeps
        // whatever text the layout gives it.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            setInfoHotelReservation();
        }
    }

    private void setInfoHotelReservation() {
        infoRes.setText(String.format(getString(R.string.hotel_intro), mMember.memberName));
    }

    /**
     * Builds the subclass directly instead of going through its builder. The "idReservation" key
     * must match the lookup in onCreate.
     */
    public static ClubHotelFragment_ newInstance(String idReservation) {

        ClubHotelFragment_ fragment_ = new ClubHotelFragment_();
        Bundle args = new Bundle();
        args.putString("idReservation", idReservation);
        fragment_.setArguments(args);
        return fragment_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created without a Bundle, and then no
        // reservation redirect happens.
        if (getArguments() != null) {
            idReservation = getArguments().getString("idReservation");

            // Arguments survive recreation, so each time onCreate runs with a non-empty id, for
            // example after a configuration change, the reservations screen is started again.
            if (!TextUtils.isEmpty(idReservation)) {
                Intent intent = new Intent(getActivity(), ClubHotelMemberReservationsActivity_.class);
                intent.putExtra("PARAM_ID_RESERVATION", idReservation);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getPQRs", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getPQRs", true);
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

    /**
     * Only the first missing date is flagged. For example, if the entry date is set and the exit
     * date is null, the entry error is cleared and the exit button gets the error and focus. The
     * exit button's old error is cleared only once an entry date exists.
     */
    @Click(R.id.consult)
    public void consult() {
        setInitDate.setError(null);
        // Check for entry date.
        if (TextUtils.isEmpty(sEntryDate)) {
            setInitDate.setError(getString(R.string.invalid_field));
            setInitDate.requestFocus();
        } else {
            setFinalDate.setError(null);
            // Check for exit date.
            if (TextUtils.isEmpty(sExitDate)) {
                setFinalDate.setError(getString(R.string.invalid_field));
                setFinalDate.requestFocus();
            } else {
                //Start rooms activity with the selected dates
                Intent intent = new Intent(getActivity(), ClubHotelRoomsActivity_.class);
                // Both dates go as the strings produced by getStringDateFormat, in the same form
                // shown on the buttons.
                intent.putExtra("PARAM_ENTRY_DATE", sEntryDate);
                intent.putExtra("PARAM_EXIT_DATE", sExitDate);
                startActivity(intent);
            }
        }
    }

    @Click(R.id.setInitDate)
    public void setInitDate() {
        // The picker starts from today. The chosen date is both stored for consult and shown as
        // the button's label.
        showDatePickerDialogFromToday(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setInitDate.setText(sEntryDate);
            }
        });
    }

    @Click(R.id.setFinalDate)
    public void setFinalDate() {
        showDatePickerDialogFromToday(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setFinalDate.setText(sExitDate);
            }
        });
    }

    @Click(R.id.showMyReservations)
    public void showMyReservations() {
        // Opens the reservation list without PARAM_ID_RESERVATION, unlike the redirect in
        // onCreate.
        Intent intent = new Intent(getActivity(), ClubHotelMemberReservationsActivity_.class);
        startActivity(intent);
    }
}
