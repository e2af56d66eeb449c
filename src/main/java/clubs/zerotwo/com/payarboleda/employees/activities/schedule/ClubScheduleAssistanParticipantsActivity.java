/*
 * Records attendance for a scheduled reservation. init takes a ClubScheduleHour from the intent,
 * and a background task fetches the matching reservations and keeps the first. setInfoReservation
 * then lists that reservation's guests with checkboxes on the UI thread. Each guest starts marked
 * as attended, and toggling a box writes straight into that guest's assistReservation field, so
 * the guest objects hold the form state. The send button captures the comment, then posts the
 * member flag, a guest array and the comment in the background. A non-null reply opens a dialog
 * whose OK finishes the activity.
 */
package clubs.zerotwo.com.payarboleda.employees.activities.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubMyReservationGuest;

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
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_register_presence_club_pqrs)
public class ClubScheduleAssistanParticipantsActivity extends ClubesActivity {

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditViewSFUIDisplayThin setComment;
    @ViewById(R.id.checkUser)
    CheckBox checkUser;

    @Bean
    ClubServiceClient service;
    ClubMyReservation mReservation;
    /**
     * Loaded from resources in init; elsewhere it is only checked for null in onActivityResult.
     */
    String[] typesPresences;
    ClubScheduleHour scheduleHour;

    String sComment;

    public static final String ID_RESERVATION_PARAM = "ID_RESERVATION_PARAM";
    /**
     * Request code matched against requestCode in onActivityResult.
     */
    private int REQUEST_TYPES = 2;

    @ViewById
    LinearLayout parentGuest;
    @ViewById
    TextView title3;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_res_participants)
    String action;

    @AfterViews
    protected void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // Despite its name, this extra carries a parcelable ClubScheduleHour; if it is absent,
        // nothing is fetched and the guest list stays empty.
        scheduleHour = getIntent().getParcelableExtra(ID_RESERVATION_PARAM);
        setupClubInfo(true,null);
        typesPresences = getResources().getStringArray(R.array.activity_participant_type_values);
        // The member's own attendance starts ticked and is sent as "S" unless the user unticks it.
        checkUser.setChecked(true);
        if (scheduleHour != null)
            getReservations();
    }


    @Background(id = "getReservationsById")
    public void getReservations() {
        if (scheduleHour != null) {
            showProgressDialog(true);
            try {

                // The query combines the schedule's member and reservation ids with the logged-in
                // member id from mContext. Only the first result is kept; a null or empty list
                // leaves mReservation null.
                List<ClubMyReservation> mReservations = service.getReservationEmployeeById(this, scheduleHour.idMember, scheduleHour.idReservation, mContext.getMemberInfo(null).idMember);

                if (mReservations != null && mReservations.size() > 0) {
                    mReservation = mReservations.get(0);
                }
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);

            // Reached even after an error, since the catch blocks do not return; with mReservation
            // null, the UI step only hides the progress view.
            setInfoReservation();

        }
    }


    @UiThread
    public void setInfoReservation() {
        showProgressDialog(false);
        if (mReservation != null) {
            // Clearing first keeps a repeated call from showing each guest twice.
            if (parentGuest != null)
                parentGuest.removeAllViews();

            if (!TextUtils.isEmpty(scheduleHour.name)) {
                title3.setText(scheduleHour.name);
            }
            if (mReservation.guests != null) {
                for (final ClubMyReservationGuest guest : mReservation.guests) {
                    RelativeLayout mGroupGuest = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_res_presence_cell, null);
                    setColor(mGroupGuest);
                    TextViewSFUIDisplayThin nameText = (TextViewSFUIDisplayThin) mGroupGuest.findViewById(R.id.title3);
                    final CheckBox checkBox = (CheckBox) mGroupGuest.findViewById(R.id.checkbox);
                    checkBox.setChecked(true);
                    // Sets the model to match the pre-ticked box; without this, a guest shown as
                    // checked but never tapped could be sent as "N".
                    guest.assistReservation = true;
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            guest.assistReservation = checkBox.isChecked();
                        }
                    });

                    if (!TextUtils.isEmpty(guest.nameMemberGuest)) {
                        nameText.setText(guest.nameMemberGuest);
                    }
                    // Applied second, so when both names are set the external guest name is the
                    // one shown.
                    if (!TextUtils.isEmpty(guest.nameExternGuest)) {
                        nameText.setText(guest.nameExternGuest);
                    }
                    parentGuest.addView(mGroupGuest);

                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the reservation fetch by its id, interrupting it if it is running.
        BackgroundExecutor.cancelAll("getReservationsById", true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TYPES && typesPresences != null) {
                Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            }
        }
    }


    @Click
    public void sendbutton() {

        setComment.setError(null);
        // The comment is captured on the UI thread, so the background method reads this stored
        // string rather than the view.
        sComment = setComment.getText().toString();

        setPresenceAction();

    }

    @Background(id = "setPresenceAction")
    public void setPresenceAction() {

        // Without both the schedule data and a loaded reservation, the send does nothing and shows
        // no progress.
        if (scheduleHour != null && mReservation != null) {

            showProgressDialog(true);

            try {

                MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                params.add("action", action);

                params.add("IDSocio", scheduleHour.idMember);
                // IDUsuario is added only when member info is available.
                if (mContext.getMemberInfo(null) != null)
                    params.add("IDUsuario", mContext.getMemberInfo(null).idMember);

                params.add("IDReservaGeneral", mReservation.idReservation);
                params.add("ReservaCumplidaSocio", checkUser.isChecked() ? "S" : "N");
                // Builds the guest array by concatenation. For guests with ids 10 and 11 where
                // only 10 attended, it yields
                // [{"IDReservaGeneralInvitado":"10","ReservaCumplidaInvitado":"S"},{"IDReservaGeneralInvitado":"11","ReservaCumplidaInvitado":"N"}].
                // With no guests it is "[]".
                String guests = "[";
                if (mReservation.guests != null) {
                    for (int i = 0; i < mReservation.guests.size(); i++) {
                        ClubMyReservationGuest guest = mReservation.guests.get(i);
                        // A comma goes before every entry except the first, so the list has no
                        // trailing comma.
                        if (i != 0)
                            guests += ",";
                        String assisted = guest.assistReservation ? "S" : "N";
                        guests += "{\"IDReservaGeneralInvitado\":\"" + guest.idGuestReservation + "\",\"ReservaCumplidaInvitado\":\"" + assisted + "\"}";

                    }
                }
                guests += "]";
                params.add("Invitados", guests);

                params.add("Observacion", sComment);
                // When the reply's message is null, no dialog opens and the activity stays open.
                String response = service.sendPostAction(this, params).message;
                if (response != null) {
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }

            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());

            }
            // Hides the progress view after success or any of the caught errors.
            showProgressDialog(false);

        }
    }
}
