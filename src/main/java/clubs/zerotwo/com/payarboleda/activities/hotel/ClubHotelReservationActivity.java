/*
 * Screen where a member completes a hotel room reservation using the room, season, dates and
 * countdown held by the HotelManager instance. The user picks who heads the reservation and which
 * companions, crib, nanny and additional-guest options to include. Picker screens return their
 * choice through onActivityResult, which stores it in HotelManager; the views only mirror that
 * state. Pressing send builds a parameter map from the HotelManager state and posts it on a
 * background thread. If the server returns a reservation, the first one becomes the current
 * reservation and the detail screen opens.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.HotelManager;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The view fields, string resources and service below are filled in by the subclass
 * ClubHotelReservationActivity_, which also calls init once the views exist.
 */
@EActivity(R.layout.activity_hotel_reservation)
public class ClubHotelReservationActivity extends ClubesActivity {


    @ViewById
    Button addGuests, selectGuest;

    @ViewById
    View allowAdditionalParent;

    /**
     * YesAdd sets the additional-guest flag, and nanny and crib set their own flags; each writes
     * straight into HotelManager through the listeners attached in init.
     */
    @ViewById
    CheckBox YesAdd, nanny, crib;
    /**
     * Sent as the "action" field of the save request built in createParams.
     */
    @StringRes(R.string.action_set_hotel_reservation)
    String saveReservation;

    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    LinearLayout parentGuest;
    @ViewById
    View clockContainerLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView mTurnTimerTextView;

    @ViewById
    EditText memberEditText;


    /**
     * Codes for the picker screens: 7 and 8 choose the head of the reservation from the guest or
     * member picker, and 9 and 10 add a companion from the member or guest picker.
     * onActivityResult tells the four cases apart only by these values.
     */
    private static final int REQUEST_HEADER_GUEST_RESERVATION = 7;
    private static final int REQUEST_HEADER_MEMBER_RESERVATION = 8;
    private static final int REQUEST_MEMBER_RESERVATION = 9;
    private static final int REQUEST_GUEST_RESERVATION = 10;


    /**
     * Built while the activity is being created on the main thread, so the countdown runnable
     * posted to it runs where it may update views.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    /**
     * Logged-in member, read once in init; it is the default head of the reservation, and its name
     * fills memberEditText while the member option is checked.
     */
    ClubMember mMember;
    HotelManager hotelManager;
    /**
     * Text put in memberEditText while the guest option is checked.
     */
    String sGuestName;
    @ViewById
    TextView hotelResumeText;

    @ViewById
    RadioButton memberRadio, guestRadio;

    /**
     * Runs once the views are bound. The radio and checkbox listeners are attached after
     * showReservation, so its initial checkMemberOption(true) does not trigger them.
     */
    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mMember = mContext.getMemberInfo(null);
        hotelManager = HotelManager.getInstance();
        setupClubInfo(true, null);
        if (mMember != null) {
            showReservation();
        }
        // Fires on both check and uncheck, resetting the select-guest label and syncing the
        // radios. CompoundButton.setChecked only notifies when the state changes, so the two radio
        // listeners stop after one round. Example: tapping guestRadio calls
        // checkMemberOption(false), which unchecks memberRadio; its listener calls
        // checkMemberOption(false) again, and this time both radios are already in place.
        memberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectGuest.setText(getString(R.string.hotel_select_guest));
                checkMemberOption(isChecked);
            }
        });
        guestRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMemberOption(!isChecked);
            }
        });
        YesAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbAditionalGuest(isChecked);
                setupGuestUI();
            }
        });
        crib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbCrib(isChecked);
            }
        });
        nanny.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbNanny(isChecked);
            }
        });

    }


    /**
     * Starts the countdown, makes the member the default head, and fills the summary with the
     * season and the entry and exit dates. The additional-guest section is shown only when the
     * room's isAllowAditional equals "S" ignoring case, so "s" also counts; any other value hides
     * it.
     */
    private void showReservation() {
        painClock();
        checkMemberOption(true);
        hotelResumeText.setText(String.format(getString(R.string.hotel_resume), hotelManager.getParams().season, hotelManager.getsEntryDate(), hotelManager.getsExitDate()));
        boolean showAditional = hotelManager.getRoom().isAllowAditional.equalsIgnoreCase("S");
        allowAdditionalParent.setVisibility(showAditional ? View.VISIBLE : View.GONE);
    }


    /**
     * Keeps both radios, the text field and the select-guest button consistent with one choice.
     * Choosing the member also resets the head to mMember. Choosing guest leaves the current head
     * as it is until a picker returns one, and shows the button that opens the picker.
     */
    private void checkMemberOption(boolean checkMember) {
        if (checkMember) {
            hotelManager.setHeaderReservation(mMember);
        }
        memberRadio.setChecked(checkMember);
        guestRadio.setChecked(!checkMember);
        memberEditText.setHint(getString(R.string.select_guest));
        memberEditText.setText(checkMember ? mMember.memberName : sGuestName);
        selectGuest.setVisibility(checkMember ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks whether the head is a club member or an outside guest. The positive button opens the
     * member filter and the negative button opens the guest screen, each with a header request
     * code, so the result replaces the head instead of adding a companion.
     */
    @Click(R.id.selectGuest)
    public void selectGuest() {
        showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                Intent intent = new Intent(ClubHotelReservationActivity.this, ClubMemberFilterActivity_.class);
                startActivityForResult(intent, REQUEST_HEADER_MEMBER_RESERVATION);
            }

            @Override
            public void doButtonNegative() {
                Intent intent = new Intent(ClubHotelReservationActivity.this, ClubGuestHotelActivity_.class);
                startActivityForResult(intent, REQUEST_HEADER_GUEST_RESERVATION);
            }
        });

    }

    /**
     * Offers the same choice as selectGuest but uses the companion request codes, so the result
     * goes through setupAddGuest and its capacity check.
     */
    @Click(R.id.addGuests)
    public void addGuests() {
        showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                Intent intent = new Intent(ClubHotelReservationActivity.this, ClubMemberFilterActivity_.class);
                startActivityForResult(intent, REQUEST_MEMBER_RESERVATION);
            }

            @Override
            public void doButtonNegative() {
                Intent intent = new Intent(ClubHotelReservationActivity.this, ClubGuestHotelActivity_.class);
                startActivityForResult(intent, REQUEST_GUEST_RESERVATION);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Stops HotelManager's countdown before leaving, then returns RESULT_OK with the intent that
     * started this screen, so the caller gets its own extras back.
     */
    @Override
    public void onBackPressed() {
        hotelManager.stopTimer();
        Intent returnIntent = getIntent();
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    /**
     * Shows the clock and posts a runnable that reads the remaining milliseconds from HotelManager
     * every 500 ms, so the seconds shown never lag more than half a second. Example: 125500 ms
     * gives 125 s, which is 2 minutes and 5 seconds, shown as 2:05. Once the value is zero or
     * below, it shows 0:00 and stops reposting.
     */
    protected void painClock() {
        clockContainerLayout.setVisibility(View.VISIBLE);
        if (hotelManager != null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    long millis = hotelManager.getCurrentTime();
                    if (millis > 0) {
                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
                        timerHandler.postDelayed(this, 500);

                    } else {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };
            timerHandler.postDelayed(timerRunnable, 0);

        }
    }

    protected void removeClock() {
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each result is acted on only when its request code matches and the result is RESULT_OK, so a
     * cancelled picker changes nothing. Head results replace the head in HotelManager and refresh
     * the text field; companion results go through setupAddGuest. Members come back under
     * VALUE_MEMBER_PARAM and guests under VALUE_GUEST_PARAM.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Cuando se devuelve el socio con un beneficiario especifico
        if (requestCode == REQUEST_HEADER_MEMBER_RESERVATION && resultCode == RESULT_OK) {
            ClubMember memberHeaderSelect = data.getParcelableExtra("VALUE_MEMBER_PARAM");
            hotelManager.setHeaderReservation(memberHeaderSelect);
            setupHeaderUI();
        }

        //Cuando se devuelve el acompañante registrado con un beneficiario especifico
        if (requestCode == REQUEST_HEADER_GUEST_RESERVATION && resultCode == RESULT_OK) {
            ClubHotelGuess guestHeaderSelect = data.getParcelableExtra("VALUE_GUEST_PARAM");
            hotelManager.setHeaderReservation(guestHeaderSelect);
            setupHeaderUI();
        }

        //Cuando se devuelve el socio como acompañante relacionado a un beneficiario
        if (requestCode == REQUEST_MEMBER_RESERVATION && resultCode == RESULT_OK) {
            ClubMember memberSelect = data.getParcelableExtra("VALUE_MEMBER_PARAM");
            setupAddGuest(memberSelect);
        }

        //Cuando se devuelve el acompañante regisrado que acompaña a un beneficiario
        if (requestCode == REQUEST_GUEST_RESERVATION && resultCode == RESULT_OK) {
            ClubHotelGuess guestHeaderSelect = data.getParcelableExtra("VALUE_GUEST_PARAM");
            setupAddGuest(guestHeaderSelect);
        }


    }

    //Se despliega el beneficiario seleccionado
    private void setupHeaderUI() {
        // A member shows memberName, and a guest shows the first and last name joined by a space.
        // The button label then becomes hotel_change_guest; with no head set, nothing changes.
        Object headerRes = hotelManager.getHeaderReservation();
        if (headerRes != null) {

            if (headerRes instanceof ClubMember) {
                ClubMember member = (ClubMember) headerRes;
                memberEditText.setText(member.memberName);

            }

            if (headerRes instanceof ClubHotelGuess) {
                ClubHotelGuess hotelGuest = (ClubHotelGuess) headerRes;
                memberEditText.setText(hotelGuest.name + " " + hotelGuest.lastName);
            }
            selectGuest.setText(getString(R.string.hotel_change_guest));
        }
    }


    //Se calcula si se puede agregar un acompañante
    private void setupAddGuest(Object obj) {
        // The object is stored and the list redrawn only when calcaulateCapacity allows one more
        // companion; otherwise an error dialog appears and the selection is dropped.
        boolean bFree = hotelManager.calcaulateCapacity();
        if (bFree) {
            hotelManager.setClubObjReservation(obj);
            setupGuestUI();
        } else {
            String sResponse = getString(R.string.error_maximum_hotel_guests);
            showDialogResponse(sResponse);
        }

    }


    //Se despliegan todos los acompañantes en la UI ya sea de socios o de invitados
    @UiThread
    public void setupGuestUI() {
        // Rebuilds all companion rows from scratch on each call, so it can follow any change.
        // Every guest must implement ClubListable, whose getText3 gives the row title. Each row's
        // button removes that exact object from HotelManager and redraws the list. The subclass
        // runs this on the UI thread, so listeners and background code can call it.
        parentGuest.removeAllViews();
        if (hotelManager.getGuests() != null && hotelManager.getGuests().size() != 0) {
            for (final Object obj : hotelManager.getGuests()) {
                final ClubListable listable = ((ClubListable) obj);
                RelativeLayout mChild = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_hotel_guest_added_cell, null);
                setColor(mChild);

                TextView nameText = (TextViewSFUIDisplayThin) mChild.findViewById(R.id.title1);
                nameText.setText(listable.getText3());

                mChild.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hotelManager.removeObjReservation(obj);
                        setupGuestUI();
                    }
                });

                parentGuest.addView(mChild);
            }
        }
    }

    //Se realiza la reservación
    @Click(R.id.send)
    public void send() {
        // The subclass runs setGuest on a background executor, so this click returns at once.
        setGuest();
    }

    /**
     * Does nothing unless a logged-in member is still available. The progress view is shown before
     * the request and hidden afterwards, whether the request succeeds or throws one of the caught
     * exceptions. A null response and an empty data list both count as a failed reservation.
     * IOException and timeouts show a generic connection message, while ServerDataException shows
     * the server's own message.
     */
    @Background(id = "setGuest")
    public void setGuest() {
        if (mContext != null && mContext.getMemberInfo(null) != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, Object> params = createParams();
                ClubServerResponse response = service.sendPostHotelResAction(ClubHotelReservationActivity.this, params);
                if (response != null) {
                    // This unchecked cast relies on the service filling data with
                    // ClubHotelReservation items for this action.
                    List<ClubHotelReservation> reservat = (List<ClubHotelReservation>) response.data;
                    if (reservat != null && reservat.size() > 0) {
                        hotelManager.setCurrReservation(reservat.get(0));
                        Intent intent = new Intent(ClubHotelReservationActivity.this, ClubHotelReservationDetailActivity_.class);
                        startActivity(intent);
                    } else {
                        showDialogResponse(getString(R.string.error_reservation));
                    }
                } else {
                    showDialogResponse(getString(R.string.error_reservation));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }

    }

    //Crear todo el multivalueMap
    private MultiValueMap<String, Object> createParams() {
        // Fields keep their insertion order. Exactly one of IDInvitadoHotel and IDBeneficiario
        // carries an id and the other is empty: the member id goes with CabezaReserva "Socio", and
        // the guest id goes with "Invitado". With no head set, none of these three keys is added.
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("action", saveReservation);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        params.add("IDHabitacion", hotelManager.getRoom().id);
        params.add("IDTemporadaAlta", hotelManager.getParams().idSeason);
        params.add("Temporada", hotelManager.getParams().season);
        Object obj = hotelManager.getHeaderReservation();
        if (obj instanceof ClubMember) {
            ClubMember member = (ClubMember) obj;
            params.add("CabezaReserva", "Socio");
            params.add("IDInvitadoHotel", "");
            params.add("IDBeneficiario", member.idMember);
        }

        if (obj instanceof ClubHotelGuess) {
            ClubHotelGuess hotelGuess = (ClubHotelGuess) obj;
            params.add("CabezaReserva", "Invitado");
            params.add("IDInvitadoHotel", hotelGuess.id);
            params.add("IDBeneficiario", "");
        }

        params.add("FechaInicio", hotelManager.getsEntryDate());
        params.add("FechaFin", hotelManager.getsExitDate());
        // Boolean options are sent as "S" or "N".
        params.add("Ninera", hotelManager.isbNanny() ? "S" : "N");
        params.add("Corral", hotelManager.isbCrib() ? "S" : "N");
        // The count includes the head, so two companions give "3".
        params.add("NumeroPersonas", "" + (hotelManager.getGuests().size() + 1));
        params.add("Adicional", hotelManager.isbAditionalGuest() ? "S" : "N");
        params.add("AcompananteSocio",  hotelManager.getFormatGuests());

        return params;
    }
}
