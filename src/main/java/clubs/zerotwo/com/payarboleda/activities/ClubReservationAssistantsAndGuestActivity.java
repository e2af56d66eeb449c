/*
 * Lets the member attach assistants and guests to the reservation held by the current reservation
 * strategy, then moves the flow on. All changes are written into the shared ClubReservation in
 * mService. Assistants are fetched once on a background thread and shown in a list picker, and the
 * picked row comes back through onActivityResult. Guests are added through a two-button dialog,
 * either as club members through a separate filter activity or as external names. After a change
 * the guest and assistant rows are rebuilt from mService, and the assistant fetch is cancelled by
 * its id when the activity stops or is destroyed.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_assistans_and_guest)
public class ClubReservationAssistantsAndGuestActivity extends ClubTurnRerservationActivity {

    @ViewById
    Button addGuessButton;

    /**
     * Reservation taken from the strategy; every guest and assistant add or remove below writes
     * straight into its lists and fields.
     */
    ClubReservation mService;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    LinearLayout parentGuestLayout;

    @ViewById
    LinearLayout parentAssistantLayout;

    @ViewById
    TextView timerTextView;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    TextViewSFUIDisplayThin assistantText;

    @ViewById
    View mServiceProgressView;

    /**
     * Request code given to the list picker so onActivityResult can tell the assistant pick apart
     * from the member filter's result.
     */
    private int REQUEST_CODE_ASSISTANT = 2;

    /**
     * Assistants fetched for the chosen date and hour; null until the first fetch succeeds, after
     * which later clicks reuse it without asking the server again.
     */
    List<ClubReservationAssistant> mAssistants;

    List<ClubReservationAssistant> assistantSelected;

    @AfterViews
    void init() {

        // Hands this layout's views to the base-class fields before setupClubInfo is called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // With no current reservation, or one without a service, the labels keep their layout
        // defaults and no rows are drawn.
        mStrategy = mContext.getCurrentReservation();

        if (mStrategy != null) {

            mService = mStrategy.getService();
            if (mService != null) {

                if (!TextUtils.isEmpty(mService.labelGuess)) {
                    addGuessButton.setText(mService.labelGuess);
                }

                if (!TextUtils.isEmpty(mService.assistantLabel)) {
                    assistantText.setText(mService.assistantLabel);
                }
                setupReservationInfo();

            }

        }

        mTurnTimerTextView = timerTextView;

    }

    private void setupReservationInfo() {

        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text));

        repaintGuests();
        repaintAssistants();

    }

    @Click(R.id.assistantButton)
    public void setAssistant() {

        // Assistants depend on the slot, so a click does nothing until both a date and an hour
        // have been chosen.
        if (mService != null && !TextUtils.isEmpty(mService.dateSelected) && mService.hourSelected != null) {

            if (mAssistants == null) {
                getAssistants();
            } else {
                showAssistants();
            }

        }

    }

    /**
     * The id lets onStop and onDestroy cancel this task through BackgroundExecutor.cancelAll.
     */
    @Background(id = "getAssistants")
    public void getAssistants() {

        // The progress shown here is hidden by showAssistants when the list is empty, or by
        // onActivityResult once the picker returns.
        showProgressDialog(true);
        try {
            // Fetches by reservation id, chosen date and the hour of the chosen slot; a null
            // result counts as the server not being found.
            mAssistants = service.getAssistantsService(this, mService.id, mService.dateSelected, mService.hourSelected.hour);
            if (mAssistants == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showAssistants();
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {

            // Network and timeout failures share one generic message, while a server data error
            // shows the server's own message.
            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.ServerDataException e) {

            showDialogResponse(e.getMessage());

        }

    }

    /**
     * Runs on the UI thread because getAssistants calls it from its background thread.
     */
    @UiThread
    public void showAssistants() {

        // An empty result shows no picker and no message; the progress is hidden.
        if (mAssistants != null && mAssistants.size() > 0) {

            String[] values = new String[mAssistants.size()];

            // Names are copied in list order, so the row index the picker returns is also the
            // index into mAssistants.
            for (int i = 0; i < mAssistants.size(); i++) {
                values[i] = mAssistants.get(i).name;
            }

            showIntentList(this, values, null, REQUEST_CODE_ASSISTANT);

        } else {
            showProgressDialog(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_ASSISTANT && mAssistants != null) {

                if (mService.mSelectedAssistant == null) {
                    mService.mSelectedAssistant = new ArrayList<>();
                }

                // Unless several assistants are allowed, a second one is refused. With multiple
                // disabled and one already selected, the limit message shows and the method
                // returns before the guests are repainted. With none selected yet, the pick goes
                // through.
                if(mService.isAllowMultipleAssistant || mService.mSelectedAssistant.size() != 1) {

                    // The picker returns the chosen row as a string, which is turned back into an
                    // index into mAssistants.
                    int positionSelected = Integer.parseInt((data.getStringExtra("PARAM_ID_FOR_RESULT")));
                    ClubReservationAssistant assistant = mAssistants.get(positionSelected);

                    // An assistant whose id is already in the selection is not added a second
                    // time.
                    if(mService.findReservationAssistant(assistant.id) == null) {
                        mService.mSelectedAssistant.add(assistant);
                        repaintAssistants();
                    } else {
                        showDialogResponse(getString(R.string.current_exist));
                    }


                } else {
                    showDialogResponse(getString(R.string.maximum_assistant_limited));
                    return;
                }


            }

        }

        // Runs for any request code and any result, a cancelled pick included.
        repaintGuests();

    }

    @Click
    public void addGuessButton() {

        // Asks which kind of guest to add: the positive button opens the member filter, and the
        // negative one asks for an external guest's name.
        showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {

                // A member can be added only while fewer members are registered than the
                // reservation allows.
                if (mService.getMembersNumberRegistered() < mService.getMembersNumber()) {
                    Intent onShowMemberList = new Intent(ClubReservationAssistantsAndGuestActivity.this, ClubReservationMemberFilterActivity_.class);
                    // This request code is not handled here; the member list is reread from mService
                    // by the repaint in onActivityResult.
                    ClubReservationAssistantsAndGuestActivity.this.startActivityForResult(onShowMemberList, ClubReservationMemberFilterActivity.REQUEST_FILTER_ACTIVITY);
                } else {
                    showDialogResponse(getString(R.string.max_member_error));
                }

            }

            @Override
            public void doButtonNegative() {

                // When there is no room for another external guest, no dialog and no message
                // appear. For example, with two allowed and two registered, the click does
                // nothing.
                if (mService.getGuessNumberRegistered() < mService.getGuestsNumber()) {
                    showInputDialog(getString(R.string.reservation_guess_dialog_message), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                        @Override
                        public void doButtonPositive(String text) {
                            // An empty name adds nothing, but the rows are repainted either way.
                            if (!TextUtils.isEmpty(text)) {
                                mService.addGuestExternReservation(text);
                            }
                            repaintGuests();
                        }

                        @Override
                        public void doButtonIntern() {

                        }
                    }, "");

                }

            }

        });

    }

    /**
     * Clears the assistant rows and rebuilds one per selected assistant, each delete button bound
     * to that assistant's index; rebuilding after each removal keeps those indexes in line with
     * the list.
     */
    private void repaintAssistants() {

        if (mService != null) {

            parentAssistantLayout.removeAllViews();

            if (mService.mSelectedAssistant != null) {

                String nameGuess;
                View nChild;

                for (int i = 0; i < mService.mSelectedAssistant.size(); i++) {

                    nameGuess = mService.mSelectedAssistant.get(i).name;
                    nChild = createViewAssistant(nameGuess, i);
                    if (nChild != null) {
                        parentAssistantLayout.addView(nChild);
                    }

                }

            }


        }


    }

    /**
     * Rebuilds every guest row, external guests first and then member guests, each numbered from
     * zero within its own list. With one external guest and one member, both rows get position 0,
     * and the isExternGuess flag decides which list the delete acts on.
     */
    private void repaintGuests() {

        if (mService != null) {

            parentGuestLayout.removeAllViews();

            String nameGuess;
            View nChild;

            if (mService.guestExternList != null) {

                for (int i = 0; i < mService.guestExternList.size(); i++) {

                    nameGuess = mService.guestExternList.get(i);
                    nChild = createView(nameGuess, i, true);
                    if (nChild != null) {
                        parentGuestLayout.addView(nChild);
                    }

                }

            }

            if (mService.guestMemberList != null) {

                for (int i = 0; i < mService.guestMemberList.size(); i++) {


                    nameGuess = mService.guestMemberList.get(i).memberName;
                    nChild = createView(nameGuess, i, false);
                    if (nChild != null) {
                        parentGuestLayout.addView(nChild);
                    }

                }

            }

        }

    }

    /**
     * Inflates one guest row without a parent, tints it with setColor, fills in the name and binds
     * delete to the matching list. It returns null when no inflater is available, and callers skip
     * such rows.
     */
    private View createView(String nameGuess, int position, boolean isExternGuess) {

        RelativeLayout guessView = null;

        LayoutInflater inflater = getLayoutInflater();

        if (inflater != null) {

            guessView = (RelativeLayout) inflater.inflate(R.layout.item_guess_cell, null);

            setColor(guessView);

            EditViewSFUIDisplayThin nameText = (EditViewSFUIDisplayThin) guessView.findViewById(R.id.guessText);

            nameText.setText(nameGuess);

            guessView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExternGuess) {
                        removeExternGuest(position);
                    } else {
                        removeMemberGuest(position);
                    }
                }
            });

        }

        return guessView;

    }

    /**
     * Same row layout as createView, but its delete button always removes the selected assistant
     * at position.
     */
    private View createViewAssistant(String nameGuess, int position) {

        RelativeLayout guessView = null;

        LayoutInflater inflater = getLayoutInflater();

        if (inflater != null) {

            guessView = (RelativeLayout) inflater.inflate(R.layout.item_guess_cell, null);

            setColor(guessView);

            EditViewSFUIDisplayThin nameText = (EditViewSFUIDisplayThin) guessView.findViewById(R.id.guessText);

            nameText.setText(nameGuess);

            guessView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAssistant(position);
                }
            });

        }

        return guessView;

    }

    /**
     * Removes by index from the external list, then repaints so the remaining rows get their
     * shifted positions.
     */
    public void removeExternGuest(int position) {
        mService.guestExternList.remove(position);
        repaintGuests();
    }

    /**
     * Turns the index into the member object and lets the reservation remove it, then repaints.
     */
    public void removeMemberGuest(int position) {
        mService.removeGuesMemberReservation(mService.guestMemberList.get(position));
        repaintGuests();
    }

    /**
     * Removes the assistant at that index through the reservation, then repaints so the indexes
     * match again.
     */
    public void removeAssistant(int position) {
        mService.removeAssistant(mService.mSelectedAssistant.get(position));
        repaintAssistants();
    }


    @Click
    public void sendButton() {
        // Moves on with the GUEST_FILLING state; the guests and assistants chosen here are already
        // stored in mService.
        nextStep((ClubReservationState.GUEST_FILLING.toString()));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Passing true also interrupts a fetch that is already running.
        BackgroundExecutor.cancelAll("getAssistants", true);

    }

    @Override
    protected void onStop() {

        super.onStop();

        // Same cancellation as onDestroy, so leaving the screen stops a pending fetch.
        BackgroundExecutor.cancelAll("getAssistants", true);

    }

}
