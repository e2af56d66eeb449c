/*
 * Shows a sign-up form for one club event, builds one input row per event field, and sends the
 * filled values to the club server on a background thread. Field values live in the event's
 * ClubField objects. Text-like inputs are copied into them by checkFields. Date, time, checkbox,
 * select and radio rows write them directly, either from dialog callbacks or from the list-screen
 * result in onActivityResult, after which repaintFields rebuilds every row from those values. The
 * participant defaults to the logged-in member and can be swapped for a beneficiary fetched from
 * the server and picked on a list screen. After a successful submit the user goes to the pay flow
 * when the event allows payment, otherwise to the member's events screen.
 */
package clubs.zerotwo.com.payarboleda.activities.events;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayEventRes;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayManager;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayPostParams;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.beneficiaries.ClubReservationMemberBeneficiary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

@EActivity(R.layout.activity_club_event_form)
public class ClubEventFormActivity extends ClubesActivity {
    /**
     * Intent extra key under which the caller puts the parcelable ClubEvents; without it the
     * screen closes itself in setupEvent.
     */
    public static final String EVENT_DETAIL_PARAM = "EVENT_DETAIL_PARAM";

    /**
     * Request codes that tell onActivityResult whether a list result is a beneficiary choice or a
     * select/radio field choice, so the two values must stay different.
     */
    public static int REQUEST_BENEFECIARY = 900;
    public static int REQUEST_FIELD = 901;

    /**
     * Handed to the base class in init as parentClubLayout and mProgressView.
     */
    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;

    @ViewById TextView nameEvent;
    @ViewById TextView nameParticipant;
    @ViewById TextView tDate;
    @ViewById Button changeParticipantMember;
    @ViewById LinearLayout parentFieldsLayout;

    /**
     * Server key and action names sent as request parameters by setEvent and startPayActivity.
     */
    @StringRes(R.string.server_key) String serverKey;
    @StringRes(R.string.action_set_event) String serverActionSetEvent;
    @StringRes(R.string.setPayEvent) String setPayEvent;

    @Bean ClubServiceClient service;

    /**
     * The event's fields hold the form state for the whole screen; mMember is the default
     * participant, and beneficiarySelected, when non-null, replaces it in the request and in the
     * pay summary.
     */
    ClubEvents mEvent;
    ClubMember mMember;
    ClubReservationBeneficiary beneficiarySelected;
    /**
     * Beneficiaries from the last fetch, kept in the same order as the names shown on the list
     * screen so the returned position indexes back into it.
     */
    List<ClubReservationBeneficiary> mMemberBeneficiaries;
    /**
     * Input views in the order of their fields, rebuilt on each repaint; getFieldViewById searches
     * it to read typed text.
     */
    List<View> mResultViews;

    @AfterViews
    void init(){
        // The base class gets this screen's root layout and progress view before setupClubInfo is
        // called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // The event comes from the launching intent and the member from the app context; either
        // may be null, which setupEvent checks before touching any view.
        mEvent = getIntent().getParcelableExtra(EVENT_DETAIL_PARAM);
        mMember = mContext.getMemberInfo(null);

        setupEvent();
    }

    private void setupEvent() {
        // Without an event or a logged-in member there is nothing to show, so the activity closes
        // before any view is filled.
        if(mEvent == null){
            finish();
            return;
        }

        if(mMember == null){
            finish();
            return;
        }

        nameEvent.setText(mEvent.title);
        // The participant line starts as the member; onActivityResult and changeParticipantMember
        // rewrite it with the same format string.
        nameParticipant.setText(String.format(getString(R.string.name_participant), mMember.memberName));
        tDate.setText(mEvent.date);
        repaintFields();
    }

    /**
     * Rebuilds all rows from scratch, so anything typed but not yet copied into the fields by
     * checkFields is lost; the select/radio click handler copies first for that reason.
     */
    private void repaintFields() {
        if(mEvent != null){
            parentFieldsLayout.removeAllViews();
            if(mEvent.fields != null){
                // A fresh list each time keeps mResultViews in step with the rows on screen; a
                // field whose type matches no case yields a null view and gets neither a row nor
                // an entry.
                mResultViews = new ArrayList<>();
                for(int i = 0; i < mEvent.fields.size(); i++){
                    View v = createView(mEvent.fields.get(i));

                    if(v != null){
                        parentFieldsLayout.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Picks a row layout by comparing the field's type string, ignoring case, with each
     * ClubFieldType name. Text, textarea, number and email become edit texts tagged with the field
     * id, whose text checkFields reads back later. Date, time, select, radio and checkbox become a
     * button plus a label showing the current value, and they write field.valueSelected
     * themselves. Each created input is appended to mResultViews; an unmatched type returns null.
     */
    private  View createView(final ClubField field){
        RelativeLayout rView = null;

        LayoutInflater inflater = getLayoutInflater();
        if(inflater != null) {
            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                // A value kept from an earlier repaint is restored, so typed text survives the
                // rebuild that follows a list choice.
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_textarea_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
                // Shares the single-line text layout; only the input type differs, accepting a
                // sign and a decimal point, e.g. -12.5.
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                // Also reuses the single-line text layout, with an email keyboard variation.
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setHint(field.name);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);


                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }

                mResultViews.add(editText);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(rView);
                Button button = (Button) rView.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                // The label stays empty until a value exists; the picker callback stores the
                // formatted date in the field and updates only this row's label, without a
                // repaint.
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }

                button.setTag(field.id);
                button.setText(field.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(new DateDialogFragmentListener(){
                            @Override
                            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                                field.valueSelected = getStringDateFormat(year, monthOfYear, dayOfMonth);
                                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                            }
                        });
                    }
                });

                mResultViews.add(button);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
                // Same pattern as the date row, using the hour picker and getStringHourFormat.
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(rView);
                Button button = (Button) rView.findViewById(R.id.sendButton);
                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }

                button.setTag(field.id);
                button.setText(field.name);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHourPickerDialog(new TimeDialogFragmentListener(){
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                field.valueSelected = getStringHourFormat(hour, minute);
                                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                            }
                        });
                    }
                });

                mResultViews.add(button);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
                // Select and radio behave the same: a single choice is picked on a separate list
                // screen.
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(rView);
                final Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);
                button.setText(field.name);

                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keep typed values before the list screen opens; the choice comes back in onActivityResult
                        checkFields(false);
                        // The comma-separated values are listed, e.g. "S,M,L" gives three entries,
                        // and field.id is passed so the result can be matched back to this field
                        // in onActivityResult.
                        showIntentList(ClubEventFormActivity.this, field.values.split(","), field.id, REQUEST_FIELD);
                    }
                });

                mResultViews.add(button);
            } else if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                // Several choices are edited in a dialog, and the stored value is the chosen
                // options joined by commas.
                rView = (RelativeLayout) inflater.inflate(R.layout.item_res_button, null);
                setColor(rView);
                Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);
                button.setText(field.name);

                final TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] options = field.values.split(",");
                        // Pre-checks the dialog: with values "Red,Blue,Green" and a stored value
                        // of "blue", findOption matches case-insensitively and gives {false, true,
                        // false}; with no stored value every box starts unchecked.
                        boolean[] selecteds = new boolean[options.length];

                        if(!TextUtils.isEmpty(field.valueSelected)){
                            String[] optionsSelected = field.valueSelected.split(",");
                            for(int i = 0; i < options.length; i++){
                                selecteds[i] = findOption(options[i], optionsSelected);
                            }
                        }


                        showMultiChoiceDialog(options, selecteds, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener(){
                            @Override
                            public void onChoicesSelected(ArrayList<String> choicesSelected) {
                                // A null list keeps the old value; an empty list stores an empty
                                // string, which checkFields rejects for a required field. Choices
                                // ["Red", "Green"] become "Red,Green".
                                if(choicesSelected != null){
                                    String value = "";

                                    for(String choice : choicesSelected){
                                        if(!TextUtils.isEmpty(value)){
                                            value = value + ",";
                                        }

                                        value = value + choice;
                                    }

                                    field.valueSelected = value;
                                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                                }
                            }
                        });
                    }
                });

                mResultViews.add(button);
            }
        }

        return rView;
    }

    /**
     * Case-insensitive whole-string match of one option against the stored selections; a null or
     * empty array gives false.
     */
    private boolean findOption(String option, String[] optionsSelected) {
        boolean result = false;

        if(optionsSelected != null && optionsSelected.length != 0){
            for(int i = 0; i < optionsSelected.length; i++){
                if(optionsSelected[i].equalsIgnoreCase(option)){
                    return true;
                }
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The progress indicator is hidden whatever the result, including when the list screen is
        // cancelled.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_BENEFECIARY){
                if(mMemberBeneficiaries != null){
                    // The list screen returns the picked position as a string. It indexes
                    // mMemberBeneficiaries because showBeneficiaries passed the names in list
                    // order, e.g. "2" selects the third beneficiary.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    beneficiarySelected = mMemberBeneficiaries.get(positionSelected);

                    if(beneficiarySelected != null){
                        nameParticipant.setText(String.format(getString(R.string.name_participant), beneficiarySelected.name));
                        // Shows the button that switches the participant back to the member.
                        changeParticipantMember.setVisibility(View.VISIBLE);
                    }
                }
            }

            if(requestCode == REQUEST_FIELD){
                // For field results the extras carry the field id given by the select/radio
                // handler together with the chosen value.
                String idReturned = data.getStringExtra("PARAM_ID_FOR_RESULT");
                String value = data.getStringExtra("VALUES_PARAM");

                if(!TextUtils.isEmpty(idReturned)){
                    // Every field with that id gets the value, then all rows are rebuilt so the
                    // label shows it; typed text was saved by checkFields(false) before the list
                    // opened.
                    for(int i = 0; i < mEvent.fields.size(); i++){
                        if(mEvent.fields.get(i).id.equals(idReturned)){
                            mEvent.fields.get(i).valueSelected = value;
                        }
                    }

                    repaintFields();
                }
            }
        }
    }

    /**
     * Starts the background beneficiary fetch, which ends by opening the list screen.
     */
    @Click
    public void changeParticipant(){
        getBeneficiaries();
    }

    @Click
    public void changeParticipantMember(){
        // Makes the member the participant again; clearing beneficiarySelected drops
        // IDSocioBeneficiario from the next request.
        if(mMember != null){
            changeParticipantMember.setVisibility(View.GONE);
            beneficiarySelected = null;
            nameParticipant.setText(String.format(getString(R.string.name_participant), mMember.memberName));
        }
    }

    @Click
    public void sendButton(){
        // Validating with messages also copies typed text into the fields that setEvent sends; the
        // request starts only if every required field has a value.
        if(checkFields(true)){
            setEvent();
        }
    }

    /**
     * Runs on a background thread under the id setEvent. On a true status it moves on to payment
     * or to the events screen; a false status leaves the user on the form with no message. Each of
     * the three caught errors shows a dialog, and the progress indicator is hidden afterwards in
     * every caught case.
     */
    @Background(id = "setEvent")
    public void setEvent(){
        if(mMember != null && mEvent != null){
            showProgressDialog(true);

            try {
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
                params.add("key", serverKey);
                params.add("action", serverActionSetEvent);
                params.add("IDSocio", mMember.idMember);
                params.add("IDEvento", mEvent.idEvent);

                // The beneficiary id is sent only when one was picked; otherwise the request names
                // just the member.
                if(beneficiarySelected != null){
                    params.add("IDSocioBeneficiario", beneficiarySelected.id);
                }

                // The form values come from mEvent, whose text fields checkFields(true) has just
                // filled.
                params.add("ValoresFormulario", mEvent.getValuesForm());

                ClubServerResponse<PayEventRes> resp = service.sendPostPayEventAction(this, params);
                if(resp.status){
                    if(mEvent.isAllowPay()){
                        PayEventRes reservationPayRes = resp.data;
                        startPayActivity(reservationPayRes);
                    }else{
                        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
                        // Clears the activities above the main navigation and tells it to open the
                        // member's events.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

            showProgressDialog(false);
        }
    }

    /**
     * Builds the payment summary and request, hands them to the PayManager singleton, then opens
     * the main navigation with PAY_LAUNCH_ACTIVITY and closes this form. A null response does
     * nothing and leaves the form open.
     */
    private void startPayActivity(PayEventRes reservationPayRes) {
        if(reservationPayRes != null){
            String nameParticipant = mMember.memberName;
            if(beneficiarySelected != null){
                nameParticipant = beneficiarySelected.name;
            }
            String values = "";
            for(ClubField field : mEvent.fields){
                // Each field adds one name:value line; for example, a field Size with value M adds
                // "Size:M" and a line break. The lines fill a slot of the event_final_text format
                // together with the title, the participant and the payment message.
                values = values + field.name + ":" + field.valueSelected + "\n";
            }
            String message = String.format(getString(R.string.event_final_text), mEvent.title, nameParticipant, values, mEvent.messagePayInscription);
            // Parameters for the pay action: the setPayEvent action and the registration id
            // returned by the server.
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            params.add("action", setPayEvent);
            params.add("IDEventoRegistro", reservationPayRes.id);

            HashMap<String, String> webParams = null;
            // Post parameters are put into a map only when the server sent any, and a repeated key
            // keeps its last value; otherwise null is passed on.
            if(reservationPayRes.paramPost != null) {
                webParams = new HashMap<>();

                for (PayPostParams postPar : reservationPayRes.paramPost) {
                    webParams.put(postPar.key, postPar.value);
                }
            }


            // The total is passed as text through string concatenation, and
            // MY_EVENTS_LAUNCH_ACTIVITY goes along as the last argument.
            PayManager.getInstance().initPay(mEvent.payTypes, message, ""+reservationPayRes.valueTotal,
                    params, reservationPayRes.action, webParams, ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY);

            Intent intent = new Intent(this, ClubMainNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Copies the text of every text, textarea, number and email field into field.valueSelected,
     * clearing any error on its input. With showError true it stops at the first required field
     * with no value, shows a toast naming it and returns false, leaving later fields uncopied.
     * With showError false it copies every field and returns true.
     */
    private boolean checkFields(boolean showError) {
        boolean result = true;

        for(ClubField field : mEvent.fields){
            // Text inputs are copied into the field values before validation
            if(field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())){

                // Found through the field id that createView set as the edit text's tag.
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
                editText.setError(null);

                String response = editText.getText().toString();
                field.valueSelected = response;
            }

            if(showError && field.isRequired() && TextUtils.isEmpty(field.valueSelected)){
                showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                return false;
            }
        }

        return result;
    }

    /**
     * Searches only the edit texts in mResultViews; buttons carry the same kind of tag but are
     * skipped. Returns null when nothing matches or before the first repaint.
     */
    public View getFieldViewById(String id){
        if(mResultViews != null){
            for(View view : mResultViews){
                if(view instanceof EditViewSFUIDisplayThin){
                    EditViewSFUIDisplayThin eView = (EditViewSFUIDisplayThin) view;
                    if(eView.getTag().equals(id)){
                        return view;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Fetches the member's beneficiaries in the background with the "evento" type. A non-null list
     * is stored and shown; anything else gives a server-not-found dialog. Connection and timeout
     * errors show the connection message, and data errors show the server's message.
     */
    @Background(id = "getBeneficiaries")
    public void getBeneficiaries(){
        if(mMember != null){
            showProgressDialog(true);
            try {
                ClubReservationMemberBeneficiary memberBeneficiary = service.getBeneficiaries(this, mMember.idMember, "evento");

                if(memberBeneficiary != null && memberBeneficiary.beneficiaries != null){
                    mMemberBeneficiaries = memberBeneficiary.beneficiaries;
                    showBeneficiaries();

                }else{
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            showProgressDialog(false);
        }
    }

    @UiThread
    public void showBeneficiaries(){
        // An empty list opens nothing. Names are passed in list order with no field id, so the
        // returned position maps back into mMemberBeneficiaries.
        if(mMemberBeneficiaries != null && mMemberBeneficiaries.size() > 0){
            String[] values = new String[mMemberBeneficiaries.size()];

            for(int i = 0; i < mMemberBeneficiaries.size(); i++){
                values[i] = mMemberBeneficiaries.get(i).name;
            }

            showIntentList(this, values, null, REQUEST_BENEFECIARY);
        }
    }
}
