/*
 * Shows a form built from the current reservation's field definitions and checks it before moving
 * on. repaintFields inflates one row per field and keeps each input view in mResultViews, tagged
 * with the field id, so getFieldViewById can find it again. Text and check values are read from
 * their views when the send button is pressed, while radio and list choices are picked in another
 * screen and written to the field in onActivityResult. When checkFields passes, the flow advances
 * to FIELD_ANSWERING.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResField;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResFieldType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.core.ClubReservationState;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_reservation_fields)
public class ClubReservationFieldsActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ImageView logoClub;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    LinearLayout parentFieldsLayout;

    @ViewById
    TextView timerTextView;

    ClubReservation mService;
    /**
     * Holds input views only (edit text, check box or picker button), not whole rows; rebuilt by
     * each repaint.
     */
    List<View> mResultViews;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        mService = mStrategy != null ? mStrategy.getService() : null;
        if(mService != null){
            setupReservationInfo();
        }

        // Set after setupReservationInfo, and set even when there is no reservation service.
        mTurnTimerTextView = timerTextView;
    }

    private void setupReservationInfo() {
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text));
        repaintFields();
    }

    private void repaintFields() {

        if(mService != null){
            // Clears the old rows first so a repaint does not duplicate fields.
            parentFieldsLayout.removeAllViews();

            if(mService.fields != null){

                // Must exist before createView runs, because createView adds each input to it.
                mResultViews = new ArrayList<>();
                for(int i = 0; i < mService.fields.size(); i ++){
                    View v = createView(mService.fields.get(i));
                    // Fields of an unknown type get no view and are skipped; checkFields ignores
                    // those types too.
                    if(v != null){
                        parentFieldsLayout.addView(v);
                    }
                }
            }

            setColor(parentFieldsLayout);
        }

    }

    private View createView(ClubResField field) {
        View rView = null;
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {

            // field.type must be non-null; it is compared as a string with the enum names.
            if(field.type.equals(ClubResFieldType.TEXT.toString())){
                // Add text input
                rView = inflater.inflate(R.layout.item_res_text_cell, null);
                setColor((RelativeLayout)rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)rView.findViewById(R.id.editText);
                editText.setHint(field.name);
                // The tag carries field.id and getFieldViewById matches on it, so ids must be
                // non-null, and when two fields share an id the first view wins.
                editText.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);
                mResultViews.add(editText);
            }
            else if(field.type.equals(ClubResFieldType.CHECK.toString())){
                rView = inflater.inflate(R.layout.item_res_check_cell, null);
                setColor((RelativeLayout)rView);

                CheckBox checkBox = (CheckBox)rView.findViewById(R.id.checkbox);
                checkBox.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);
                mResultViews.add(checkBox);
            }
            else if(field.type.equals(ClubResFieldType.RADIO.toString())
                    || field.type.equals(ClubResFieldType.LIST.toString())){
                rView = inflater.inflate(R.layout.item_res_list_radio_cell, null);
                setColor((RelativeLayout)rView);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);

                Button bSelect = (Button)rView.findViewById(R.id.sendButton);
                // Choices come from field.value split on commas, so it must be non-null; for
                // example "Morning,Afternoon" gives two options. The picked value comes back
                // through onActivityResult.
                bSelect.setOnClickListener(onIntentListClickListener(this, field.value.split(","), field.id));
                bSelect.setTag(field.id);
                mResultViews.add(bSelect);
            }
        }

        return rView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Any OK result is treated as a picker reply, so data must be non-null; it names the
            // field by id and carries the chosen value.
            String idReturned = data.getStringExtra("PARAM_ID_FOR_RESULT");
            String value = data.getStringExtra("VALUES_PARAM");

            for(int i = 0; i < mService.fields.size(); i ++){
                if(mService.fields.get(i).id.equals(idReturned)){

                    mService.fields.get(i).valueSelected = value;

                    // The returned id is expected to belong to a radio or list field, whose tagged
                    // view is its Button; the button then shows the picked value as its text.
                    Button bSelect = (Button)getFieldViewById(mService.fields.get(i).id);

                    if(bSelect != null){
                        bSelect.setText(value);
                    }
                }
            }
        }
    }

    @Click
    public void sendButton() {
        // Values are written into mService.fields during checkFields, so the next step sees them
        // only after it returns true.
        if(checkFields()){
            nextStep(ClubReservationState.FIELD_ANSWERING.toString());
        }
    }

    private boolean checkFields() {
        boolean result = true;
        // No service or no fields counts as valid.
        if(mService == null || mService.fields == null){
            return result;
        }

        // Stops at the first failing mandatory field; fields checked before it have already had
        // valueSelected written.
        for(ClubResField field: mService.fields){
            if(field.type.equals(ClubResFieldType.TEXT.toString())){
                // Assumes repaintFields made a view for this field; a null lookup would fail on
                // the next call.
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)getFieldViewById(field.id);
                editText.setError(null);
                String response = editText.getText().toString();
                if(field.isMandatory() && TextUtils.isEmpty(response)){
                    editText.setError(getString(R.string.empty_field));
                    return false;
                }
                field.valueSelected = response;
            }
            if(field.type.equals(ClubResFieldType.CHECK.toString())){
                CheckBox checkBox = (CheckBox)getFieldViewById(field.id);
                checkBox.setError(null);
                if(field.isMandatory() && !checkBox.isChecked()){
                    showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                    return false;
                }
                // Stored as "true" or "false", whether or not the field is mandatory.
                String response = String.valueOf(checkBox.isChecked());
                field.valueSelected = response;
            }
            if(field.type.equals(ClubResFieldType.RADIO.toString())
                    || field.type.equals(ClubResFieldType.LIST.toString())){

                // Picker fields are not read from a view; their valueSelected was set in
                // onActivityResult, so only the mandatory check applies.
                if(field.isMandatory() && TextUtils.isEmpty(field.valueSelected)){
                    showToastMesagge(getString(R.string.empty_field) + " " + field.name);
                    return false;
                }
            }
        }
        return result;
    }


    /**
     * Linear search over mResultViews that returns the first input whose tag equals id, or null if
     * none matches or repaintFields has not run yet. Every tag must be non-null, since getTag() is
     * dereferenced.
     */
    public View getFieldViewById(String id) {

        if(mResultViews != null){
            for(View view: mResultViews){
                if(view instanceof EditViewSFUIDisplayThin) {
                    EditViewSFUIDisplayThin eView = (EditViewSFUIDisplayThin)view;
                    if (eView.getTag().equals(id)) {
                        return view;
                    }
                }
                if(view instanceof CheckBox) {
                    CheckBox eView = (CheckBox)view;
                    if (eView.getTag().equals(id)) {
                        return view;
                    }
                }
                if(view instanceof Button) {
                    Button eView = (Button)view;
                    if (eView.getTag().equals(id)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }
}
