/*
 * Shows the details of one hotel reservation passed in the intent under PARAM_RES_HOTEL. init
 * wires the base activity views and finishes at once if no reservation was passed. Otherwise it
 * formats the reservation's fields into two text views. A back press returns RESULT_CANCELED with
 * the launching intent.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelMemReservation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hotel_member_detail_reservation)
public class ClubHotelMemberResDetailActivity extends ClubesActivity {
    public static final String PARAM_RES_HOTEL = "PARAM_RES_HOTEL";

    @ViewById() TextView hotelText;
    @ViewById() TextView hotelTextValue;
    @ViewById() RelativeLayout parentLayout;
    @ViewById() View mServiceProgressView;

    ClubHotelMemReservation reservation;
    ClubMember mMember;

    @AfterViews() public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mMember = mContext.getMemberInfo(null);
        reservation = getIntent().getParcelableExtra(PARAM_RES_HOTEL);
        setupClubInfo(true, null);

        if (null == reservation) {
            finish();
            return;
        }

        showReservation();
    }

    private void showReservation() {

        String sAditional = "";

        // Flags use "S" for yes, compared without regard to case; any other value counts as no.
        if (reservation.isAllowAditional.equalsIgnoreCase("S"))
            sAditional = getString(R.string.add_hotel);
        else
            sAditional = getString(R.string.no_add_hotel);

        String guest = "";

        if( null!=reservation.guests )
        {
            // Each guest name is followed by a newline, so two names A and B give "A\nB\n"; a null
            // list leaves the string empty.
            for ( String gString: reservation.guests)
            {
                guest += gString + "\n";
            }
        }


        // Six values go to the resource format, in this order: name, season, entry date, exit
        // date, guest lines, and a last block. The last block combines the additional-service
        // text, state, crib flag and nanny flag, each on its own line.
        hotelText.setText(String.format(getString(R.string.hotel_text1_desc),
                reservation.nameReservation,
                reservation.season,
                reservation.entryDate,
                reservation.exitDate,
                guest,
                sAditional+"\nEstado:"+reservation.state+"\n"+
                getString(R.string.crib)+": "+ (reservation.crib.equalsIgnoreCase("S")?"Si":"No") +"\n"+
                getString(R.string.nanny)+ ": "+ (reservation.nanny.equalsIgnoreCase("S")? "Si":"No") ));

        hotelTextValue.setText(String.format(getString(R.string.hotel_text2_desc),
                reservation.value));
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
    public void onBackPressed() {
        // Reuses the launching intent as result data and finishes without calling the default back
        // handling.
        Intent returnIntent = getIntent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }
}
