/*
 * Shows the amount due and drives payment of a reservation or event registration, or its removal
 * when the member backs out. Shared state lives in the PayManager instance: the message, value,
 * pay types, paramGoTo and the post parameter map, which setPayProcess changes in place before
 * sending. The member picks a type, directly when only one exists or through a list whose answer
 * reaches onActivityResult, then confirms, and setPayProcess posts it on a background thread. Type
 * "1" then opens ClubPayWebActivity_, and its return triggers validatePayReservation or
 * validatePayEvent. Cancel and back run the remove actions.
 */
package clubs.zerotwo.com.payarboleda.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayManager;
import clubs.zerotwo.com.payarboleda.wrappers.pay.PayType;

import java.io.IOException;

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

@EActivity(R.layout.activity_club_start_pay)
public class ClubStartPayActivity extends ClubesActivity {

    /**
     * Request code for the pay-type list. LAUNCH_PAY_ACTIVITY below marks the web pay screen, and
     * the two different values let onActivityResult tell the results apart.
     */
    public static final int REQUEST_PAY_TYPE = 100;
    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @StringRes(R.string.server_remove_reservation_action)
    String serverRemoveReservaton;

    @StringRes(R.string.server_remove_event_action)
    String serverRemoveEvent;

    @ViewById
    TextViewSFUIDisplayThin textView;

    PayManager mPayManager;
    /**
     * Decides which id is removed or validated and which screen the main navigation opens; init
     * overwrites this default with the value from PayManager.
     */
    private int paramGoTo = ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY;
    public static final int LAUNCH_PAY_ACTIVITY = 177;

    @AfterViews
    void init() {
        // Fills the base class view fields before setupClubInfo is called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mPayManager = PayManager.getInstance();
        paramGoTo = mPayManager.getParamGoTo();
        setupPayInfo();
    }

    private void setupPayInfo() {
        // The PayManager message is followed by the pay_text resource with the amount in its
        // format slot. For a value of 50000, the text reads the message, then pay_text containing
        // 50000; no separator is added here.
        String message = mPayManager.getMessage() + String.format(getString(R.string.pay_text), mPayManager.getValue());
        textView.setText(message);
    }

    @Click
    public void payButton() {
        // A null list makes the button do nothing. Exactly one type skips the list and goes
        // straight to confirmation. Any other size, including zero, opens the list, which is then
        // empty.
        if (mPayManager.getPayTypes() != null ) {
            if ( mPayManager.getPayTypes().size() == 1 ){
                final PayType pSelected = mPayManager.getPayTypes().get(0);
                mPayManager.setPayTypeSelected(pSelected);
                startPayProcess(pSelected);
            } else {
                // Each name is stored at the same index as its PayType, so the position the list
                // returns maps back through get(position).
                String payTypes[] = new String[mPayManager.getPayTypes().size()];
                for (int i = 0; i < mPayManager.getPayTypes().size(); i++) {
                    payTypes[i] = mPayManager.getPayTypes().get(i).name;
                }

                showIntentList(this, payTypes, null, REQUEST_PAY_TYPE);
            }
        }

    }

    /**
     * Only the reservation and event cases send a removal; for any other paramGoTo value, nothing
     * happens.
     */
    public void returnCancelPay(){
        //Si se pudo hacer la reserva, y el usuario decide salir, se debe eliminar la reserva
        if (paramGoTo == ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY) {
            // The id is the first value stored under this key in the shared params map.
            String idReservation = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
            removeReservation(idReservation);
        }
        if (paramGoTo == ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY) {
            String idEvent = (String) mPayManager.getPostPayParams().getFirst("IDEventoRegistro");
            removeEvent(idEvent);
        }
    }
    /**
     * Runs off the main thread. A non-null server message shows a one-button dialog whose OK
     * returns home with showHome true. A null message only clears the progress view and leaves the
     * member on this screen.
     */
    @Background(id = "removeReservation")
    public void removeReservation(final String idService) {

        showProgressDialog(true);

        final MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        params.add("IDReserva", idService);

        params.add("action", serverRemoveReservaton);

        params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        try {

            ClubServerResponse response = service.sendPostAction(this,params);

            String message = response.message;
            if ( message != null ){
                showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        //regresar al menu
                        goMyHome(true);

                    }

                    @Override
                    public void doButtonNegative() {}
                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Connection and timeout failures show a generic message, while a ServerDataException
            // shows its own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after either handled failure, so progress is cleared in all of
        // those cases.
        showProgressDialog(false);
    }

    /**
     * Same flow as removeReservation, but keyed by IDEventoRegistro and using the event removal
     * action.
     */
    @Background(id = "removeEvent")
    public void removeEvent(final String idEvent) {

        showProgressDialog(true);

        final MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        params.add("IDEventoRegistro", idEvent);

        params.add("action", serverRemoveEvent);

        params.add("IDSocio", mContext.getMemberInfo(null).idMember);

            try {


                ClubServerResponse response = service.sendPostAction(this,params);

                String message = response.message;
                if ( message != null ){
                    showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            //regresar al menu
                            goMyHome(true);

                        }

                        @Override
                        public void doButtonNegative() {}
                    });
                }

            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }


        showProgressDialog(false);
    }

    /**
     * Asks the server whether the reservation payment went through. A true status hides the form
     * and shows a confirmation that leads home. A false status removes the reservation, and a null
     * response only clears progress.
     */
    @Background(id = "validatePayReservation")
    public void validatePayReservation(final String idService) {

        showProgressDialog(true);

        String usercod = mContext.getMemberInfo(null).idMember;
        try {

            ClubServerResponse response = service.validatePayReservation(this,  usercod, idService);

            if (response != null) {
                if (response.status) {
                    // View changes must happen on the main thread, and this method runs in the
                    // background.
                    runOnUiThread(() -> parentLayout.setVisibility(View.GONE));
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            //regresar al menu
                            goMyHome(true);

                        }

                        @Override
                        public void doButtonNegative() {}
                    });
                }else{
                    //No se realizo el pago, se debe eliminar la reserva.
                    removeReservation(idService);
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }


        showProgressDialog(false);

    }


    /**
     * Mirrors validatePayReservation for event registrations, removing the registration when the
     * status is false.
     */
    @Background(id = "validatePayEvent")
    public void validatePayEvent(final String idEvent) {

        showProgressDialog(true);

        String userCod = mContext.getMemberInfo(null).idMember;

        try {

            ClubServerResponse response = service.validatePayEvent(this, userCod, idEvent);

            if (response != null) {
                if (response.status) {
                    runOnUiThread(() -> parentLayout.setVisibility(View.GONE));
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            //regresar al menu
                            goMyHome(true);

                        }

                        @Override
                        public void doButtonNegative() {}
                    });
                }else{
                    //No se realizo el pago, se debe eliminar el registro al evento.
                    removeEvent(idEvent);
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }


        showProgressDialog(false);

    }

    @Click
    public void cancelButton(){
        returnCancelPay();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; leaving goes through the
        // removal dialog, or nothing happens for other paramGoTo values.
        returnCancelPay();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress view before handling either kind of result.
        showProgressDialog(false);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PAY_TYPE) {
            // The list returns the chosen index as a string extra, so parseInt turns "2" into
            // index 2, the third PayType.
            int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
            final PayType pSelected = mPayManager.getPayTypes().get(position);
            mPayManager.setPayTypeSelected(pSelected);
            mIsStateAlreadySaved = false;
            startPayProcess(pSelected);

        }

        //Callback from Web pay
        if (resultCode == Activity.RESULT_CANCELED && requestCode == LAUNCH_PAY_ACTIVITY) {
            // The web pay screen is handled on RESULT_CANCELED, the result Android reports when an
            // activity finishes without setting one. The server is then asked whether payment
            // happened, with paramGoTo read again from PayManager to choose the check.
            paramGoTo = mPayManager.getParamGoTo();
            if (paramGoTo == ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY) {
                String idReservation = (String) mPayManager.getPostPayParams().getFirst("IDReserva");
                validatePayReservation(idReservation);
            }
            if (paramGoTo == ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY) {
                String idEvent = (String) mPayManager.getPostPayParams().getFirst("IDEventoRegistro");
                validatePayEvent(idEvent);
            }
        }

    }

    /**
     * Asks for confirmation using the chosen type's name; only OK continues, and cancel changes
     * nothing.
     */
    private void startPayProcess(final PayType pSelected){

        showMessageTwoButton(String.format(getString(R.string.pay_selected),pSelected.name), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                //continuar con el pago seleccionado
                makePayProcess(pSelected);
            }

            @Override
            public void doButtonNegative() {}
        });
    }


    private void makePayProcess(final PayType pSelected){
        try{
            // The type id is parsed as an int: 1 and 3 post at once, 2 first asks for a code, and
            // any other number does nothing. A non-numeric id throws and is caught below, so
            // nothing happens in that case either.
            int tPay = Integer.parseInt(pSelected.id);

            switch (tPay){
                case 1:
                    setPayProcess(pSelected.id);
                    break;

                case 2:
                    // el pago con codigo pide primero el codigo al usuario
                    showInputDialog(getString(R.string.register_code), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                        @Override
                        public void doButtonPositive(String text) {
                            // An empty code closes the dialog without sending anything; set
                            // replaces any code stored by an earlier attempt.
                            if(!TextUtils.isEmpty(text)){

                                mPayManager.getPostPayParams().set("CodigoPago",text);
                                setPayProcess(pSelected.id);
                            }
                        }

                        @Override
                        public void doButtonIntern() {

                        }
                    }, "");
                    break;

                case 3:
                    setPayProcess(pSelected.id);
                    break;

                default:
                    break;

            }

        }catch (Exception c){
        }
    }

    private void showPayWebActivity(){
        Intent intent = new Intent(this, ClubPayWebActivity_.class);
        startActivityForResult(intent,LAUNCH_PAY_ACTIVITY);

    }




    @Background(id = "setPayProcess")
    public void setPayProcess(final String idPayType) {


        showProgressDialog(true);

        try {

            // params is the shared PayManager map itself, so changes made here carry over into
            // later attempts.
            MultiValueMap<String, Object> params = mPayManager.getPostPayParams();

            // Drops a code left by an earlier type 2 attempt. For example, entering a code for
            // type 2 and then choosing type 1 sends no CodigoPago.
            if ( !idPayType.equals("2")){
                params.remove("CodigoPago");
            }

            if (mContext.getMemberInfo(null) != null ) {
                // Uses set, not add, so each retry replaces the IDSocio and IDTipoPago values
                // in the list.
                params.set("IDSocio", mContext.getMemberInfo(null).idMember);
            }

            params.set("IDTipoPago", idPayType);


            ClubServerResponse response = service.sendPostAction(this, params);

            if ( response != null ) {
                if (response.status) {
                    // On success, type "1" opens the web pay screen and the other types go home
                    // with showHome false. A false status shows the server message and keeps the
                    // member here to try again.
                    if ( idPayType.equals("1") ) {
                        showPayWebActivity();
                    } else {
                        goMyHome(false);
                    }
                } else {
                    showDialogResponse(response.message);
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    private void goMyHome(boolean showHome) {
        Intent intent = new Intent(ClubStartPayActivity.this, ClubMainNavigationActivity.class);
        // NEW_TASK with CLEAR_TOP brings the main navigation forward and drops the activities
        // above it. paramGoTo and showHome tell it what to show, and finish closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, paramGoTo);
        intent.putExtra(ClubMainNavigationActivity.SHOW_HOME, showHome);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background tasks with id "setReservationGeneral", interrupting any that are
        // running; onStop does the same.
        BackgroundExecutor.cancelAll("setReservationGeneral", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setReservationGeneral", true);

    }
}
