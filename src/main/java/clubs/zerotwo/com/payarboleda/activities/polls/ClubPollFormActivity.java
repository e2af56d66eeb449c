/*
 * Builds a fillable poll form from the poll parcel in the launching intent and posts the answers
 * in the background. `repaintFields` rebuilds one inflated row per field from `mPoll`, which is
 * the only store of answers that persists. Text, textarea, number and email rows keep typed text
 * in edit texts tagged with the field id, and `checkFields` copies that text into `valueSelected`.
 * Date, time and checkbox rows write `valueSelected` directly from dialog callbacks. Select and
 * radio rows open a list screen whose result `onActivityResult` stores before repainting.
 * `sendButton` validates, then `setPoll` sends member id, poll id and form values, and closes with
 * RESULT_OK once the success dialog is confirmed.
 */
package clubs.zerotwo.com.payarboleda.activities.polls;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPollResponse;

import java.io.IOException;
import java.util.ArrayList;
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

@EActivity(R.layout.activity_club_poll_form)
public class ClubPollFormActivity extends ClubesActivity {
    /**
     * Key used both for the intent extra carrying the poll and for the saved-instance-state entry.
     */
    public static final String POLL_DETAIL_PARAM = "POLL_DETAIL_PARAM";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    TextView title;

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_poll)
    String serverActionSetPoll;

    ClubPollResponse mPoll;
    ClubMember mMember;


    /**
     * Input views collected during the last repaint, each tagged with its field id: edit texts for
     * typed fields, buttons for dialog or list fields.
     */
    List<View> mResultViews;

    /**
     * Request code for the select/radio list screen; `onActivityResult` acts only on results
     * carrying this code.
     */
    public static int REQUEST_FIELD = 901;

    /**
     * Hands this screen's root layout and progress view to the inherited fields before
     * `setupClubInfo` runs, then loads the poll and member and draws the form.
     */
    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        mPoll = getIntent().getParcelableExtra(POLL_DETAIL_PARAM);
        mMember = mContext.getMemberInfo(null);
        setupPoll();
    }

    /**
     * Calls finish when either the poll or the member is missing. `repaintFields` is still
     * reached, and it does nothing when `mPoll` is null.
     */
    private void setupPoll() {
        if (mPoll == null)
            finish();

        if (mMember == null) {
            finish();
        }

        repaintFields();

    }

    /**
     * Runs on the UI thread, so it can also be called from `onActivityResult` and
     * `onRestoreInstanceState`. Every row is discarded and rebuilt, and each row shows only
     * `field.valueSelected`. Text typed but not yet copied into its field by `checkFields` is
     * therefore lost on a repaint.
     */
    @UiThread
    public void repaintFields() {
        if(mPoll!=null) {
            title.setText(mPoll.name);
            parentFieldsLayout.removeAllViews();
            if (mPoll.fields != null) {
                // A fresh list on each repaint keeps `getFieldViewById` from matching edit texts
                // that were removed with the old rows.
                mResultViews = new ArrayList<>();
                for (int i = 0; i < mPoll.fields.size(); i++) {
                    View v = createView(mPoll.fields.get(i));
                    // Fields whose type matches no branch in `createView` produce no row.
                    if (v != null) {
                        parentFieldsLayout.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Matches `field.type` case-insensitively against the `ClubFieldType` names; the first
     * matching branch wins. Each branch inflates a row, sets the label, pre-fills from
     * `valueSelected` and registers its input view in `mResultViews`. Returns null when no branch
     * matches.
     */
    private View createView(final  ClubField field) {
        RelativeLayout rView=null;
        LayoutInflater inflater = this.getLayoutInflater();
        if(inflater!=null){
            if(field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())){
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)rView.findViewById(R.id.editText);
                // The field id tag is how `checkFields` finds this edit text again through
                // `getFieldViewById`.
                editText.setTag(field.id);
                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);

                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())){
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_textarea_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)rView.findViewById(R.id.editText);
                editText.setTag(field.id);
                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);

                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())){
                // Number fields reuse the plain text cell but switch the keyboard to signed
                // decimal input.
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)rView.findViewById(R.id.editText);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())){
                // Email fields reuse the plain text cell with the email address input type.
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_text_cell, null);
                setColor(rView);
                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)rView.findViewById(R.id.editText);
                editText.setTag(field.id);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin)rView.findViewById(R.id.textView);
                text.setText(field.name);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    editText.setText(field.valueSelected);
                }
                mResultViews.add(editText);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())){
                // Date fields have no text box. The picked value goes straight into
                // `field.valueSelected` and is echoed in the row's text view through the
                // `value_selected` format string.
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);

                TextView textView = (TextView)rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button)rView.findViewById(R.id.sendButton);

                final TextView text = (TextView)rView.findViewById(R.id.textView);
                if(!TextUtils.isEmpty(field.valueSelected)){
                    text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                }
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(new DateDialogFragmentListener() {
                            @Override
                            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                                // The captured field object is the one held in `mPoll.fields`, so
                                // the date survives later repaints and is sent by `setPoll`.
                                field.valueSelected = getStringDateFormat(year,monthOfYear,dayOfMonth);
                                text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                            }
                        });
                    }
                });
                mResultViews.add(button);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.TIME.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);

                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);

                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                // As with dates, the formatted time is written into the field
                                // itself rather than read back from a view at submit time.
                                field.valueSelected = getStringHourFormat(hour,minute);
                                text.setText(String.format(getString(R.string.value_selected),field.valueSelected));
                            }
                        });
                    }
                });
                mResultViews.add(button);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);

                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);

                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies typed text into the fields without validating. The return from
                        // the list screen triggers a full repaint, and that repaint would
                        // otherwise wipe unsaved text.
                        checkFields(false);
                        // Options come from splitting `field.values` on commas, e.g. "Yes,No"
                        // gives ["Yes","No"]. The field id goes along so `onActivityResult` can
                        // route the chosen value back to this field.
                        showIntentList(ClubPollFormActivity.this,field.values.split(","),field.id,REQUEST_FIELD,field.name);
                    }
                });

                mResultViews.add(button);
            }
            else if(field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                rView = (RelativeLayout) inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);

                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                final Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);

                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pre-checks the dialog from the stored answer. With values "A,B,C" and
                        // valueSelected "c,A", `selecteds` becomes [true,false,true] because
                        // `findOption` ignores case.
                        final String[] options = field.values.split(",");
                        boolean[] selecteds = new boolean[options.length];
                        if (!TextUtils.isEmpty(field.valueSelected)) {
                            String[] optionsSelected = field.valueSelected.split(",");
                            for (int i = 0; i < options.length; i++) {
                                selecteds[i] = findOption(options[i], optionsSelected);
                            }
                        }
                        showMultiChoiceDialog(options, selecteds, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                            @Override
                            public void onChoicesSelected(ArrayList<String> choicesSelected) {
                                if(choicesSelected!=null) {
                                    // Joins the choices with commas and puts no separator before
                                    // the first, so [A,C] gives "A,C". An empty selection stores
                                    // "", which clears the answer.
                                    String value="";
                                    for (String choice:choicesSelected) {
                                        if(!TextUtils.isEmpty(value))
                                            value+=",";
                                        value+=choice;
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
     * Case-insensitive membership test of one option against the stored selections; returns false
     * for a null or empty array.
     */
    private boolean findOption(String option, String[] optionsSelected) {
        boolean result=false;
        if(optionsSelected==null || optionsSelected.length==0)
            return result;

        for (int i=0;i<optionsSelected.length;i++ ) {
            if(optionsSelected[i].equalsIgnoreCase(option)){
                return true;
            }
        }
        return result;
    }

    /**
     * Always hides the progress indicator first. For an OK result of `REQUEST_FIELD`, it writes
     * the returned value into every field whose id equals the returned id, then repaints so the
     * row shows it. No extras are read when the returned id is empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);
        if(resultCode == RESULT_OK && requestCode==REQUEST_FIELD) {
            String idReturned = data.getStringExtra("PARAM_ID_FOR_RESULT");
            String value = data.getStringExtra("VALUES_PARAM");
            if(!TextUtils.isEmpty(idReturned)) {
                for (int i = 0; i < mPoll.fields.size(); i++) {
                    if (mPoll.fields.get(i).id.equals(idReturned)) {
                        mPoll.fields.get(i).valueSelected = value;
                    }
                }
                repaintFields();
            }
        }
    }


    /**
     * Runs validation with error reporting, and starts the upload only when every required field
     * has a value.
     */
    @Click
    public void sendButton() {
        if(checkFields(true))
            setPoll();
    }

    /**
     * Runs off the UI thread under the background id "setPoll". The progress indicator is shown
     * before the request and hidden after both success and caught failures.
     */
    @Background(id = "setPoll")
    public void setPoll() {
        if (mMember == null || mPoll == null)
            return;

        showProgressDialog(true);
        try {


            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            params.add("action", serverActionSetPoll);
            params.add("IDSocio", mMember.idMember);
            params.add("IDEncuesta", mPoll.id);
            // The answers come from the poll's fields. They are current because `sendButton` ran
            // `checkFields(true)` just before, copying typed text into each field.
            params.add("Respuestas",mPoll.getValuesForm());

            ClubServerResponse resp = service.sendPostAction(this, params);
            if (resp.status) {
                showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // The launching intent is returned as result data. The caller sees
                        // RESULT_OK only after the user confirms the server's message.
                        Intent returnIntent = getIntent();
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network and timeout failures share one generic message. A server data error shows
            // the server's own text.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    /**
     * Does two jobs in a single pass. It always copies each typed field's edit text into
     * `valueSelected`, and when `showError` is true it stops at the first required field left
     * empty. Stopping shows a toast naming that field and returns false, which also leaves later
     * fields uncopied. Dialog and list fields are checked only through the `valueSelected` their
     * callbacks set.
     */
    private boolean checkFields(boolean showError) {
        boolean result=true;
        for (final ClubField field: mPoll.fields) {
            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())
                    || field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {

                EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) getFieldViewById(field.id);
                // Clears any error marker left on the edit text before its value is read.
                editText.setError(null);
                String response = editText.getText().toString();
                field.valueSelected=response;
            }

            if(showError
                    && field.isRequired()
                    && TextUtils.isEmpty(field.valueSelected)) {
                showToastMesagge(getString(R.string.empty_field)+" " +field.name);
                return false;
            }
        }
        return result;
    }


    /**
     * Linear search of the current rows that considers only edit texts and compares each tag with
     * the id. Button rows are never returned, and the result is null when nothing matches or no
     * repaint has happened yet.
     */
    public View getFieldViewById(final String id) {
        if (mResultViews!=null) {
            for (View view : mResultViews) {
                if (view instanceof EditViewSFUIDisplayThin) {
                    EditViewSFUIDisplayThin eView = (EditViewSFUIDisplayThin) view;
                    if (eView.getTag().equals(id)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the poll parcel is saved, so answers survive recreation only as far as they were
     * already stored in the fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POLL_DETAIL_PARAM,mPoll);
    }

    /**
     * Replaces the poll with the saved copy and rebuilds every row from it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPoll = savedInstanceState.getParcelable(POLL_DETAIL_PARAM);
        repaintFields();
    }
}
