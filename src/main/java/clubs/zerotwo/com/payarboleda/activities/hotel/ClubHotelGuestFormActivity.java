/*
 * Collects a new hotel guest's name, last name, document number and email, and registers the guest
 * with the server for the current member. The button handler validates the four fields into the s*
 * strings on the UI thread, and only then starts the background setGuest task. That task posts the
 * strings as form parameters and shows the server's message. Confirming the message turns the
 * first returned record into a guest object and finishes with RESULT_OK, and the guest list
 * activity reads the result under its VALUE_GUEST_PARAM key.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.hotel.ClubHotelGuess;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_hotel_guest_initform)
public class ClubHotelGuestFormActivity extends ClubesActivity
{

    @StringRes(R.string.server_key)                         String serverKey;
    /**
     * Action name sent as the "action" request parameter, taken from string resources.
     */
    @StringRes(R.string.action_set_hotel_guest)             String saveGuest;

    @ViewById() RelativeLayout parentLayout;
    @ViewById() EditViewSFUIDisplayThin name;
    @ViewById() EditViewSFUIDisplayThin lastName;
    @ViewById() EditViewSFUIDisplayThin numDocument;
    @ViewById() EditViewSFUIDisplayThin email;
    @ViewById() View mServiceProgressView;

    /**
     * checkFields fills these on the UI thread, and setGuest reads these strings instead of the
     * views.
     */
    String sName;
    String sLastName;
    String sNumDocument;
    String sEmail;

    @Bean()        ClubServiceClient service;

    @AfterViews()  void init()
    {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
    }

    private void cleanFields() {
        name.setText("");
        lastName.setText("");
        numDocument.setText("");
        email.setText("");
    }


    @Click
    public void sendGuestButton()
    {
        // setGuest runs only after all four fields pass, so every s* field holds the text that was
        // just checked.
        if(checkFields())
            setGuest();
    }


    @Background(id = "setGuest")
    public void setGuest() {
        // Without a context or member info, nothing is sent and the progress indicator is never
        // shown.
        if (mContext != null && mContext.getMemberInfo(null) != null ) {
            showProgressDialog(true);
            try {
                // LinkedMultiValueMap keeps insertion order, so the parameters are sent in the
                // order they are added here.
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                params.add("action", saveGuest);
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("Documento",sNumDocument);
                params.add("Nombre",sName);
                params.add("Apellido",sLastName);
                params.add("Email",sEmail);

                // If the response is null, no message appears, but the progress indicator is still
                // hidden below.
                final ClubServerResponse response = service.sendPostAction(ClubHotelGuestFormActivity.this, params);
                if (response != null) {
                    showMessageOneButton(response.message,R.string.dialog_ok,new AlertMessageDialogFragmentListener() {

                        @Override
                        public void doButtonPositive() {
                            // response.data goes through an unchecked raw cast to a list of
                            // string-keyed maps, and only the first row is used.
                            List<LinkedHashMap<String, String>> hotelGuess = (List) response.data;
                            // If the data is missing, empty or starts with null, pressing OK sets
                            // no result and the form stays open.
                            if (null != hotelGuess && !hotelGuess.isEmpty() && null != hotelGuess.get(0)) {
                                LinkedHashMap<String, String> data = hotelGuess.get(0);
                                // Constructor argument order: guest id, document, name, last name,
                                // email.
                                final ClubHotelGuess guest = new ClubHotelGuess(data.get("IDInvitadoHotel"),data.get("Documento"),data.get("Nombre"),
                                        data.get("Apellido"),data.get("Email"));
                                Intent returnIntent = getIntent();
                                returnIntent.putExtra(ClubGuestHotelActivity.VALUE_GUEST_PARAM, guest);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        }

                        @Override
                        public void doButtonNegative() {}
                    });
                }
            }
            catch (IOException | ClubServiceClient.TimeOutException ioExc) {
                showDialogResponse(getString(R.string.conection_error));
            } catch(ClubServiceClient.ServerDataException e){
                showDialogResponse(e.getMessage());
            }
            // Runs after success and after either caught error, before the user answers the
            // dialog, whose callback runs later.
            showProgressDialog(false);
        }
    }

    public boolean checkFields()
    {
        // Each check stores the field's text first. On empty input it marks that field with an
        // error, focuses it and returns false, so only the first empty field is flagged. For
        // example, with the name filled and the last name empty, sName is set and lastName gets
        // the error, while sNumDocument and sEmail keep their earlier values.
        boolean bCheck = false;
        sName = name.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return bCheck;
        }

        sLastName = lastName.getText().toString();
        if (TextUtils.isEmpty(sLastName)) {
            lastName.setError(getString(R.string.invalid_field));
            lastName.requestFocus();
            return bCheck;
        }

        sNumDocument = numDocument.getText().toString();
        if (TextUtils.isEmpty(sNumDocument)) {
            numDocument.setError(getString(R.string.invalid_field));
            numDocument.requestFocus();
            return bCheck;
        }

        sEmail = email.getText().toString();
        if (TextUtils.isEmpty(sEmail)) {
            email.setError(getString(R.string.invalid_field));
            email.requestFocus();
            return bCheck;
        }

        bCheck = true;
        return bCheck;


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
