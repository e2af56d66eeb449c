/*
 * Lets the user edit the guest list of the reservation that mContext reports as current. It draws
 * one row for each external guest and each member guest, adds guests through a choice dialog,
 * removes them with each row's delete button, and posts the final list to the server. Every change
 * is made in place on the ClubReservation held in mService and is followed by
 * setupReservationInfo, which rewrites the summary and rebuilds the rows. Member guests are picked
 * on ClubResDetailMemberFilterActivity, which is started for a result, and the returning
 * onActivityResult redraws the list. Sending runs as a background task that is cancelled in onStop
 * and onDestroy.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.GuestParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_detail_res_edit_guest)
public class ClubResDetailEditGuestActivity extends ClubesActivity
{
    @StringRes(R.string.server_key) String serverKey;
    @ViewById View clockContainerLayout;
    @ViewById LinearLayout parentGuestLayout;
    @ViewById TextViewSFUIDisplayThin textView;
    @ViewById View mServiceProgressView;
    @ViewById ImageView logoClub;
    @ViewById RelativeLayout parentLayout;

    @StringRes(R.string.server_edit_guest_reservation)
    String serverActionEditGuests;

    @Bean ClubServiceClient service;
    /**
     * The reservation being edited, shared with the dialogs and row listeners below; it is null
     * when mContext has no current reservation.
     */
    ClubReservation mService;

    @AfterViews
    void init()
    {
        // Points the base-class fields at this layout's views before setupClubInfo runs and before
        // any progress call made by the handlers below.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        mService = mContext.getCurrentDetailReservation();

        // With no current reservation nothing is drawn; the click handlers below then do nothing.
        if (mService != null)
        {
            setupReservationInfo();
        }
    }






    /**
     * Every add, remove and returning result calls this, so the summary and the rows always show
     * mService as it now stands.
     */
    private void setupReservationInfo()
    {
        // The summary is built by the reservation from the context, the resources and
        // reservation_guess_text.
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_guess_text));

        repaintGuests();
    }

    @Click
    public void addGuessButton()
    {
        if (mService == null)
        {
            return;
        }

        // The positive button picks a club member and the negative button an external guest; each
        // branch first checks its own quota on the reservation.
        showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener()
        {
            @Override
            public void doButtonPositive()
            {
                // Quota check: with getMembersNumber() at 3 and 3 members already registered, 3 <
                // 3 fails and only the max-member message shows.
                if (mService.getMembersNumberRegistered() < mService.getMembersNumber()) {
                    // Socio instancio el otro screen para llenar registros
                    // Create this activity
                    Intent intent = new Intent(ClubResDetailEditGuestActivity.this, ClubResDetailMemberFilterActivity_.class);

                    // Start the new activity using startActivityForResult
                    startActivityForResult(intent, ClubResDetailMemberFilterActivity.REQUEST_FILTER_ACTIVITY);
                }
                else
                {
                    showDialogResponse(getString(R.string.max_member_error));
                }
            }
            @Override
            public void doButtonNegative()
            {
                // External guests have no error branch: when their quota is full, the dialog
                // closes and no message is shown.
                if (mService.getGuessNumberRegistered() < mService.getGuestsNumber())
                {
                    // Externo pido el nombre del invitado
                    showInputDialog(getString(R.string.reservation_guess_dialog_message), "", R.string.dialog_ok, new AlertInputDialogFragmentListener()
                    {
                        @Override
                        public void doButtonPositive(String text) {
                            // An empty name adds nothing, but the screen is still redrawn.
                            if (!TextUtils.isEmpty(text)) {
                                mService.addGuestExternReservation(text);
                            }
                            setupReservationInfo();
                        }
                        @Override
                        public void doButtonIntern() {
                        }
                    }, "");
                }
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws whatever the request or result code is, so the list shows the reservation as it
        // stands once the filter screen returns.
        setupReservationInfo();
    }

    /**
     * External guests are drawn first, then member guests; each row gets its index within its own
     * list, which its delete button uses later.
     */
    private void repaintGuests()
    {
        if (mService != null)
        {

            // Clearing first means a rebuild never leaves duplicate rows.
            parentGuestLayout.removeAllViews();

            if (mService.guestExternList != null) {


                for (int i=0; i< mService.guestExternList.size(); i++)
                {
                    String nameGuess = mService.guestExternList.get(i);
                    View nChild = createView(nameGuess, i, true);

                    if (nChild != null)
                    {
                        parentGuestLayout.addView(nChild);
                    }
                }
            }

            if (mService.guestMemberList != null) {


                for (int i=0; i< mService.guestMemberList.size(); i++)
                {
                    String nameGuess = mService.guestMemberList.get(i).memberName;
                    View nChild = createView(nameGuess, i, false);

                    if (nChild != null)
                    {
                        parentGuestLayout.addView(nChild);
                    }
                }
            }

        }
    }

    /**
     * Returns null only when no inflater is available, and repaintGuests skips null rows.
     */
    private View createView(String nameGuess, final int position, final boolean isExternGuess)
    {
        RelativeLayout guessView = null;

        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null)
        {
            guessView = (RelativeLayout) inflater.inflate(R.layout.item_guess_cell, null);



            setColor(guessView);

            ////////////////////////////////////
            // Guest name text
            ///////////////////////////////////
            EditViewSFUIDisplayThin nameText = (EditViewSFUIDisplayThin) guessView.findViewById(R.id.guessText);
            nameText.setText(nameGuess);


            ////////////////////////////////////
            // Delete Button
            ///////////////////////////////////
            View deleteButton = guessView.findViewById(R.id.deleteButton);
            // The listener captures the index and the guest kind when the row is built. These stay
            // correct because each removal redraws every row and renumbers the rest: deleting
            // external guest 0 of [A, B] redraws B at index 0.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    if (isExternGuess)
                    {
                        removeExternGuest(position);
                    }
                    else
                    {
                        removeMemberGuest(position);
                    }
                }
            });
        }

        return guessView;
    }

    public void removeExternGuest(int position)
    {
        // External guests are removed straight from the list by index, while member guests go
        // through removeGuesMemberReservation.
        mService.guestExternList.remove(position);
        setupReservationInfo();
    }

    public void removeMemberGuest(int position)
    {
        mService.removeGuesMemberReservation(mService.guestMemberList.get(position));
        setupReservationInfo();
    }




    @Click
    public void sendButton()
    {
        // Only a reservation with an id can be sent; otherwise the tap does nothing.
        if (mService != null && !TextUtils.isEmpty(mService.idReservation))
        {
            setGuestInvitation();
        }
    }

    @Override
    public void onBackPressed()
    {
            super.onBackPressed();

            // Create intent to deliver some kind of result data
            Intent returnIntent = getIntent();
            setResult(RESULT_CANCELED, returnIntent);

    }

    /**
     * Runs off the UI thread under the id that onStop and onDestroy cancel.
     */
    @Background(id = "setGuestInvitation")
    public void setGuestInvitation()
    {
        showProgressDialog(true);

        try {

            // The form body carries action, IDReserva and Invitados; Invitados is the string form
            // of the combined guest list.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionEditGuests);

            if (!TextUtils.isEmpty(mService.idReservation)) {
                params.add("IDReserva", mService.idReservation);
            }

            List<GuestParam> guestMaps = new ArrayList<GuestParam>();

            if (mService.guestExternList != null)
            {
                for (int i = 0; i < mService.guestExternList.size(); i++)
                {
                    String name = mService.guestExternList.get(i);
                    // External guests are sent with an empty member id and member guests with
                    // their idMember; external guests come first, as on screen.
                    guestMaps.add(new GuestParam("", name));
                }
            }

            if (mService.guestMemberList != null) {
                for (int i = 0; i < mService.guestMemberList.size(); i++)
                {
                    ClubMember mMember = mService.guestMemberList.get(i);
                    guestMaps.add(new GuestParam(mMember.idMember, mMember.memberName));
                }
            }


            // An empty guest list still sends "[]", so the Invitados field is never missing.
            if (guestMaps.size() > 0)
            {
                params.add("Invitados",  guestMaps.toString());
            } else
            {
                params.add("Invitados", "[]");
            }

            // A null response shows nothing, and the progress view is still hidden at the end.
            ClubServerResponse resobj = service.sendPostAction(this, params);
            if (resobj != null)
            {
                String response = resobj.message;
                // On success the server text is replaced by the local success message. On failure
                // the server's message is shown, and an empty message shows no dialog.
                if (resobj.status)
                {
                    response = getString(R.string.success_edit_reservation);
                }
                if (!TextUtils.isEmpty(response))
                {
                    // The OK button returns RESULT_OK and closes the screen, on success and on
                    // failure alike.
                    showMessageOneButton(response, R.string.dialog_ok, new AlertMessageDialogFragmentListener()
                    {
                        @Override
                        public void doButtonPositive()
                        {

                            // Create intent to deliver some kind of result data
                            Intent returnIntent = getIntent();
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {
                        }
                    });
                }
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException e)
        {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e)
        {
            showDialogResponse(e.getMessage());
        }



        // Reached on every path, including the caught errors.
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // It's here that we'll cancel the tasks
        BackgroundExecutor.cancelAll("setGuestInvitation", true);
    }

    @Override
    protected void onStop()
    {
        // Cancelling here as well stops a pending send as soon as the screen leaves view.
        super.onStop();
        // It's here that we'll cancel the tasks
        BackgroundExecutor.cancelAll("setGuestInvitation", true);
    }

}
