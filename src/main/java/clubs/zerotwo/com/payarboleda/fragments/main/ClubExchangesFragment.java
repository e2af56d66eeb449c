/*
 * Screen where a logged-in member builds a club exchange request: a club from a server list, a
 * date, a number of days from a range the club defines, which of the member and family members go,
 * and any extra form fields the club defines. At creation, stored credentials drive a background
 * login, and the member and family members are drawn as checkbox rows. Club, day and select-type
 * choices open list screens whose answers come back through onActivityResult by request code;
 * date, time and multi-choice fields use dialogs. When every check passes, setChange sends all
 * choices to the confirmation screen.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.exchanges.ClubExchangesConfirmActivity_;
import clubs.zerotwo.com.payarboleda.activities.exchanges.ClubExchangesMemberActivity_;
import clubs.zerotwo.com.payarboleda.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.payarboleda.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubFieldType;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_exchanges)
public class ClubExchangesFragment extends ClubBaseFragment {

    /**
     * Request codes for the screens this fragment starts for a result. They must stay distinct
     * because onActivityResult tests each one with a separate if rather than else-if, so a shared
     * value would run more than one branch.
     */
    private int REQUEST_SELECT_CLUB = 2;
    private int REQUEST_SELECT_DAYS = 4;
    private int REQUEST_CONFIRM_EXCHANGE = 5;
    /**
     * Shared by every SELECT or RADIO field; the result tells the fields apart by the id that
     * comes back, not by this code.
     */
    private int REQUEST_FIELD = 901;


    @ViewById
    LinearLayout          parentFields;

    @ViewById
    RelativeLayout        parentLayout;

    @ViewById
    LinearLayout          parentMembers;

    @ViewById
    EditText              setClub;

    @ViewById
    EditText              setDate;

    @ViewById
    EditText              setDays;

    @ViewById
    View                  mServiceProgressView;

    /**
     * Set by the login in getMembersUser, then replaced in setListAdapter by the stored member
     * info; stays null when login fails or no credentials are stored.
     */
    ClubMember              member;

    @Bean
    ClubServiceClient     service;

    /**
     * Club list from the last getClubes call; the position returned by the club list screen
     * indexes into it.
     */
    List<ClubExchange>    clubesExchanges;

    /**
     * Club currently chosen. Its fields list also holds the values entered in the dynamic form, in
     * each field's valueSelected.
     */
    ClubExchange          clubSelected;

    /**
     * Empty or null means not chosen yet. setDays and setChange check it before going on, and
     * choosing a club resets it to empty.
     */
    String                dateSelected;

    String                daysSelected;

    /**
     * Input view of each dynamic field in build order: the edit text for text-like fields and the
     * button for the others. Rebuilt by repaintFields and searched by getFieldViewById.
     */
    List<View>            mResultViews;

    /**
     * Day options last offered by setDays. The position returned from that list indexes into it,
     * so it must match the list that was shown.
     */
    String[]              valuesDays;

    /**
     * The member first, then each family member. Each entry's isSelected flag is what the checkbox
     * rows set and setChange reads.
     */
    List<ClubMember>      allMembers;

    @AfterViews
    @Override
    protected void init(){
        super.init();
        // Points the base class's layout and progress fields at this screen's views before
        // setupClubInfo is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
    }

    /**
     * Runs off the UI thread under the id getMembersUser. Only when both a stored email and
     * password exist does it log in; a network or timeout failure shows the connection error, and
     * a server data error shows its message. setListAdapter runs after the try either way and
     * draws nothing unless member is non-null.
     */
    @Background(id="getMembersUser")
    public void getMembersUser(){
        showProgressDialog(true);
        String email    = mContext.getEmailUser(getActivity());
        String password = mContext.getPwdUser(getActivity());

        if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){
            try {
                member = service.loginUser(getActivity(), email, password);
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            setListAdapter();
        }

    }

    /**
     * Fetches the exchange clubs in the background under the id getClubes, which onDestroy and
     * onDetach cancel. A null list shows the server-not-found message; otherwise showClubes opens
     * the picker.
     */
    @Background(id="getClubes")
    public void getClubes(){
        showProgressDialog(true);
        try {
            clubesExchanges = service.getClubesExchanges(getActivity());
            if(clubesExchanges==null){
                showDialogResponse(getString(R.string.server_not_found));
            }else{
                showClubes();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    /**
     * Back on the UI thread, passes the club names in list order so the returned position maps
     * straight to clubesExchanges; an empty list opens nothing. The id argument is null here, and
     * the result is read as a position.
     */
    @UiThread
    public void showClubes(){
        if(clubesExchanges!=null && clubesExchanges.size()>0) {
            String[] values = new String[clubesExchanges.size()];
            for (int i = 0; i < clubesExchanges.size(); i++) {
                values[i] = clubesExchanges.get(i).name;
            }
            showIntentList(getActivity(), values, null, REQUEST_SELECT_CLUB);
        }
    }

    // ----------- Activity Results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress indicator for any result, cancelled ones included, because getClubes
        // turns it on and leaves it on while the list screen is open.
        showProgressDialog(false);

        // Only RESULT_OK results are handled; a cancelled pick keeps every earlier choice.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_SELECT_CLUB) {
                if(clubesExchanges!=null){
                    // The extra is parsed as the index of the chosen name, so "2" picks the third
                    // club. Date and days are cleared, since they belonged to the previous choice,
                    // and repaintFields draws the new club's form.
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    clubSelected = clubesExchanges.get(positionSelected);
                    dateSelected = "";
                    daysSelected = "";
                    setClub.setText(clubSelected.name);
                    setDays.setText("");
                    setDate.setText("");
                    repaintFields();
                }
            }
            if(requestCode==REQUEST_SELECT_DAYS){
                if(valuesDays!=null){
                    // Same index scheme: with options 1, 3, 5, 7, a returned "2" picks "5".
                    int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    daysSelected = valuesDays[positionSelected];
                    setDays.setText(daysSelected);
                }
            }
            if(requestCode==REQUEST_CONFIRM_EXCHANGE){
                // A confirmed exchange ends the flow, so the screen is left as if Back were
                // pressed.
                getActivity().onBackPressed();
            }

            if(requestCode==REQUEST_FIELD){
                // For field lists the extra carries the field id and VALUES_PARAM carries the
                // chosen value. The value goes to every field whose id matches, then the form is
                // rebuilt from the stored values; an empty id leaves the form as it is.
                String idReturned = data.getStringExtra("PARAM_ID_FOR_RESULT");
                String value = data.getStringExtra("VALUES_PARAM");
                if (!TextUtils.isEmpty(idReturned)) {
                    if(clubSelected!=null && clubSelected.fields!=null){
                        for (int i = 0; i < clubSelected.fields.size(); i++) {
                            if(clubSelected.fields.get(i).id.equals(idReturned)){
                                clubSelected.fields.get(i).valueSelected = value;
                            }
                        }
                    }
                    repaintFields();
                }
            }
        }
    }

    /**
     * Rebuilds the dynamic form from scratch: old rows are removed and mResultViews starts anew so
     * createView can add to it. Views are recreated, so a value shows again only if it is stored
     * in the field's valueSelected. A club with null fields gets no rows, and mResultViews stays
     * null.
     */
    private void repaintFields(){
        parentFields.removeAllViews();
        mResultViews = null;
        if(clubSelected!=null) {
            if (clubSelected.fields != null) {
                mResultViews = new ArrayList<>();
                for (int i = 0; i < clubSelected.fields.size(); i++) {
                    View v = createView(clubSelected.fields.get(i));
                    // createView returns null for a type it does not know, and such fields are
                    // skipped.
                    if (v != null) {
                        parentFields.addView(v);
                    }
                }
            }
            setColor(parentFields);
        }
    }

    /**
     * Builds one row by matching the field type case-insensitively against the ClubFieldType names
     * and shows any stored value. It adds the input view to mResultViews, which must already be a
     * list. Text-like types use an edit text tagged with the field id; the rest use a button whose
     * tap sets the value. Returns null when no inflater is available or no type matches.
     */
    private View createView(final ClubField field){
        RelativeLayout rView = null;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (inflater != null) {
            if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString())) {
                rView = (RelativeLayout)inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);
                final EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelected))
                    editText.setText(field.valueSelected);

                // Typed text is not stored on the field here; checkFields copies it into
                // valueSelected later.
                mResultViews.add(editText);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString())) {
                // Same as TEXT but with the multi-line layout.
                rView = (RelativeLayout)inflater.inflate(R.layout.item_res_textarea_cell, null);
                setColor(rView);
                final EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setTag(field.id);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelected))
                    editText.setText(field.valueSelected);

                mResultViews.add(editText);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString())) {
                rView = (RelativeLayout)inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);
                final EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setTag(field.id);
                // Digits, a decimal point and a leading sign are allowed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelected))
                    editText.setText(field.valueSelected);

                mResultViews.add(editText);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {
                rView = (RelativeLayout)inflater.inflate(R.layout.item_res_text_cell, null);
                setColor(rView);

                final EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) rView.findViewById(R.id.editText);
                editText.setTag(field.id);
                // The email variation is set together with TYPE_CLASS_TEXT.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                TextViewSFUIDisplayThin text = (TextViewSFUIDisplayThin) rView.findViewById(R.id.textView);
                text.setText(field.name);

                if (!TextUtils.isEmpty(field.valueSelected))
                    editText.setText(field.valueSelected);

                mResultViews.add(editText);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.DATE.toString())) {
                // Date and time rows store the picked value on the field at once and update only
                // the label, with no repaint.
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);
                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);
                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected))
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(new DateDialogFragmentListener() {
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
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);
                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);
                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected))
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                button.setTag(field.id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHourPickerDialog(new TimeDialogFragmentListener() {
                            @Override
                            public void onHourSelected(int hour, int minute) {
                                field.valueSelected = getStringHourFormat(hour, minute);
                                text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                            }
                        });
                    }
                });

                mResultViews.add(button);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.SELECT.toString()) ||
                       field.type.equalsIgnoreCase(ClubFieldType.RADIO.toString())) {
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);
                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);

                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected))
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies typed text into the fields before leaving, because the result
                        // triggers repaintFields, which would otherwise lose it. With false no
                        // required check is made and the call returns true.
                        checkFields(false);
                        // The options are the comma-separated values. The field id goes along so
                        // onActivityResult can find the field again.
                        showIntentList(getActivity(), field.values.split(","), field.id, REQUEST_FIELD);
                    }
                });

                mResultViews.add(button);

            } else if (field.type.equalsIgnoreCase(ClubFieldType.CHECKBOX.toString())) {
                rView = (RelativeLayout)inflater.inflate(R.layout.item_poll_button, null);
                setColor(rView);
                TextView textView = (TextView) rView.findViewById(R.id.name);
                textView.setText(field.name);

                Button button = (Button) rView.findViewById(R.id.sendButton);
                button.setTag(field.id);
                final TextView text = (TextView) rView.findViewById(R.id.textView);
                if (!TextUtils.isEmpty(field.valueSelected))
                    text.setText(String.format(getString(R.string.value_selected), field.valueSelected));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks each option already present in the comma-separated valueSelected,
                        // matched case-insensitively. Values Red,Blue,Green with a stored blue
                        // give false, true, false; with nothing stored, all start unchecked.
                        String[]    choices     = field.values.split(",");
                        boolean[]   selecteds   = new boolean[choices.length];

                        if (!TextUtils.isEmpty(field.valueSelected)) {
                            String[] optionsSelected = field.valueSelected.split(",");
                            for (int i = 0; i < choices.length; i++) {
                                selecteds[i] = findOption(choices[i], optionsSelected);
                            }
                        }
                        showMultiChoiceDialog(choices, selecteds, field.name, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
                            @Override
                            public void onChoicesSelected(ArrayList<String> choicesSelected) {
                                if(choicesSelected!=null){
                                    // Joins the picks with commas, so Red and Green become
                                    // Red,Green. An empty pick stores an empty string, and a null
                                    // list leaves the stored value alone.
                                    String value = "";
                                    for (String choice : choicesSelected) {
                                        if(!TextUtils.isEmpty(value)) {
                                            value+=",";
                                        }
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
     * Copies each text-like field's edit text into valueSelected and clears any error shown on it.
     * With showError, it checks every field in order and, for the first required field that is
     * empty, shows a toast naming it and returns false. Otherwise it returns true, including when
     * no club or no fields are set. Other field types are checked on values their dialogs or lists
     * already stored.
     */
    private boolean checkFields(boolean showError){
        if(clubSelected!=null && clubSelected.fields!=null) {
                // A club with null fields has nothing to check, as in repaintFields.
                for (ClubField field : clubSelected.fields) {
                    if (field.type.equalsIgnoreCase(ClubFieldType.TEXT.toString()) ||
                        field.type.equalsIgnoreCase(ClubFieldType.TEXTAREA.toString()) ||
                        field.type.equalsIgnoreCase(ClubFieldType.NUMBER.toString()) ||
                        field.type.equalsIgnoreCase(ClubFieldType.EMAIL.toString())) {

                        // Relies on repaintFields having built an edit text tagged with this
                        // field's id.
                        EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin)getFieldViewById(field.id);
                        editText.setError(null);
                        String response = editText.getText().toString();
                        field.valueSelected = response;
                    }
                    if(showError) {
                        if (field.isRequired() && TextUtils.isEmpty(field.valueSelected)) {
                            showToastMesagge(getString(R.string.empty_field)+" "+field.name);
                            return false;
                        }
                    }

                }
            return true;
        }
        return true;
    }

    /**
     * Searches only the edit texts in mResultViews for the one tagged with the given id; buttons
     * are skipped even though they carry the same tag. Returns null when none matches or the form
     * has not been built.
     */
    public View getFieldViewById(String id){
        if(mResultViews!=null){
            for(View view:mResultViews){
                if(view instanceof EditViewSFUIDisplayThin){
                    EditViewSFUIDisplayThin eView = (EditViewSFUIDisplayThin)view;
                    if(eView.getTag().equals(id)){
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Case-insensitive membership test that stops at the first match; a null or empty array gives
     * false.
     */
    private boolean findOption(String option, String[]optionsSelected){
        boolean found = false;
        if (optionsSelected!=null && optionsSelected.length!=0) {
            for (int i = 0; i < optionsSelected.length; i++) {
                if(optionsSelected[i].equalsIgnoreCase(option)){
                    found = true;
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * Runs on the UI thread after the login attempt. A non-null login result only gates this step;
     * member is then taken from mContext.getMemberInfo(null). The list is built only when the
     * family list is non-null, with the member first, so a member with two family members gives
     * three rows; otherwise allMembers keeps its earlier value.
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if(member!=null){
            showProgressDialog(false);
            member = mContext.getMemberInfo(null);
            if (member!=null) {
                if (member != null && member.mFamilyMembers != null) {
                    allMembers = new ArrayList<>();
                    allMembers.add(member);
                    allMembers.addAll(member.mFamilyMembers);
                }
                inflateMembers();
            }
        }
    }

    /**
     * Replaces all member rows, one per entry in allMembers, each with a name and member type
     * label. Does nothing when the fragment has no activity or no list exists.
     */
    private void inflateMembers(){
        if(getActivity()!=null && allMembers!=null) {
            parentMembers.removeAllViews();
            LayoutInflater inflater = getActivity().getLayoutInflater();
            for (final ClubMember memberList : allMembers) {
                RelativeLayout rView = (RelativeLayout) inflater.inflate(R.layout.item_exchange_member, null);
                ((TextView) rView.findViewById(R.id.title3)).setText(memberList.memberName);
                ((TextView) rView.findViewById(R.id.tag)).setText(memberList.labelMemberType);

                final CheckBox checkBox = (CheckBox) rView.findViewById(R.id.checkbox);
                // The checkbox starts from, and writes back to, the member object itself, so
                // choices survive a redraw and setChange reads them from allMembers.
                checkBox.setChecked(memberList.isSelected);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberList.isSelected = checkBox.isChecked();
                    }
                });
                parentMembers.addView(rView);
            }
            setColor(parentMembers);
        }
    }

    /**
     * Returns the generated subclass, which carries the injected views and threading; the argument
     * bundle is empty.
     */
    public static ClubExchangesFragment_ newInstance() {
        ClubExchangesFragment_ fragment = new ClubExchangesFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }

        // Starts the member load at creation: getUIMembersUser runs on the UI thread and starts
        // the background login from there.
        getUIMembersUser();
    }

    @UiThread
    public void getUIMembersUser(){
        // Hands over to the background task, so the login never runs on the UI thread.
        getMembersUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels tasks under these ids and interrupts any that are running; getClubes is the
        // fetch started from the club field.
        BackgroundExecutor.cancelAll("setExchange", true);
        BackgroundExecutor.cancelAll("getClubes", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The same cancellation runs again on detach; an id with no queued or running task has
        // nothing to cancel.
        BackgroundExecutor.cancelAll("setExchange", true);
        BackgroundExecutor.cancelAll("getClubes", true);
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
    // -------------------------------------------------- UI Events ------------------------------------

    @Click
    public void setClub(){
        // Each tap on the club field fetches a fresh club list before the picker opens.
        getClubes();
    }

    /**
     * These show fixed messages in the dialog; setDays, setDate and setChange use them to report
     * the first missing choice.
     */
    public void showErrorSelectClub(){
        showDialogResponse(getString(R.string.select_club_error));
    }

    public void showErrorSelectDate(){
        showDialogResponse(getString(R.string.select_date_error));
    }

    public void showErrorSelectDay(){
        showDialogResponse(getString(R.string.select_day_error));
    }

    public void showErrorSelectUser(){
        showDialogResponse(getString(R.string.select_all_data_error));
    }

    @Click
    public void setDays(){
        // Needs a club and a date first. minDay, maxDay and seqDay are strings from the club and
        // are parsed here.
        if(clubSelected==null){
            showErrorSelectClub();
        }else if(TextUtils.isEmpty(dateSelected)){
            showErrorSelectDate();
        }else{
            try{
                int daymin = Integer.parseInt(clubSelected.minDay);
                int daymax = Integer.parseInt(clubSelected.maxDay);
                int seqDay = Integer.parseInt(clubSelected.seqDay);
                // If min is greater than max, or seqDay is 0 or less, no list is shown.
                if(daymin<= daymax && seqDay > 0){
                    ArrayList<String> days = new ArrayList<>();
                    // The day options run from min to max in steps of seqDay. For example, min 1,
                    // max 7 and seq 2 give 1, 3, 5, 7. The check above keeps seqDay positive.
                    for (int i = daymin; i <=daymax; i+=seqDay) {
                        days.add(""+i);
                    }
                    valuesDays = new String[days.size()];
                    valuesDays = days.toArray(valuesDays);
                    showIntentList(getActivity(), valuesDays, null, REQUEST_SELECT_DAYS);
                }

            }catch(Exception e){
                // A value that does not parse as an integer lands here and is only logged, so no
                // list opens.
                Log.d("tt", e.getMessage());
            }
        }
    }

    @Click
    public void setDate(){
        // Only a club is needed. The chosen date is stored as formatted by getStringDateFormat,
        // and the days choice is kept.
        if(clubSelected==null){
            showErrorSelectClub();
        }else{
            showDatePickerDialog(new DateDialogFragmentListener() {
                @Override
                public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                    dateSelected = getStringDateFormat(year, monthOfYear, dayOfMonth);
                    setDate.setText(dateSelected);
                }
            });
        }
    }

    @Click
    public void setChange(){
        // Checks run in a fixed order and stop at the first failure: club, date, days, at least
        // one selected member, then the form fields with errors shown.
        if(clubSelected==null){
            showErrorSelectClub();
        }else if(TextUtils.isEmpty(dateSelected)){
            showErrorSelectDate();
        }else if(TextUtils.isEmpty(daysSelected)){
            showErrorSelectDay();
        }else{
            ArrayList<ClubMember> selectedUsers = new ArrayList<>();
            // allMembers is set by the member load. It is still null if login failed or no
            // credentials were stored, and then no member counts as selected.
            for (int i = 0; allMembers != null && i < allMembers.size(); i++) {
                ClubMember memberte = allMembers.get(i);
                if(memberte.isSelected){
                    selectedUsers.add(memberte);
                }
            }
            if(selectedUsers.size()==0) {
                showErrorSelectUser();
            }else if(checkFields(true)){
                Intent intent = new Intent(getActivity(), ClubExchangesConfirmActivity_.class);
                intent.putExtra("PARAM_CLUB_SELECTED", clubSelected);
                intent.putExtra("PARAM_DATE_SELECTED", dateSelected);
                intent.putExtra("PARAM_DAY_SELECTED", daysSelected);
                intent.putExtra("PARAM_MEMBERS_SELECTED", selectedUsers);
                // Started for a result, so a RESULT_OK confirmation closes this screen through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CONFIRM_EXCHANGE);
            }

        }
    }

    @Click
    public void showMyExchanges(){//Method to show socio´s exchange information
        // Opens the member's exchange list as a plain activity; no result is expected.
        Intent mIntent = new Intent(getActivity(), ClubExchangesMemberActivity_.class);
        startActivity(mIntent);

    }
}
