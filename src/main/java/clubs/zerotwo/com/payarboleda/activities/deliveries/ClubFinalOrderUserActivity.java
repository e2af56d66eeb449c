/*
 * Final step of a delivery purchase: shows the cart held by the shared DeliveryManager, collects
 * contact details and sends the order. init requires a delivery date-hour from PARAM_DATE, then
 * reads the current purchase and its config. showProducts shows the address and phone fields only
 * when the config asks for them, and starts a countdown clock when the cart has items. Confirming
 * checks the required fields and posts the order in the background; success resets the purchase
 * and returns RESULT_OK, while back or cancel return RESULT_CANCELED. Tapping a cell removes that
 * product from the manager and redraws.
 */
package clubs.zerotwo.com.payarboleda.activities.deliveries;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.ProductOrder;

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

@EActivity(R.layout.activity_final_order_user)
public class ClubFinalOrderUserActivity extends ClubesActivity implements ClubListSectionListener {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    EditViewSFUIDisplayThin address;
    @ViewById
    EditViewSFUIDisplayThin phone;
    @ViewById
    EditViewSFUIDisplayThin commments;
    @ViewById
    LinearLayout pAddress;
    @ViewById
    LinearLayout pPhone;

    @ViewById
    TextView mTurnTimerTextView;

    @ViewById
    View clockContainerLayout;

    /**
     * Server action name sent as the "action" parameter of the order post.
     */
    @StringRes(R.string.action_set_user_purchase)
    String serverActionSetOrder;

    @StringRes(R.string.server_key)
    String serverKey;

    @Bean
    ClubServiceClient service;

    ClubMember mMember;

    /**
     * Current purchase from DeliveryManager; it is reloaded after each removal so it reflects the
     * manager's state.
     */
    List<ProductOrder> orderUser;
    DeliveryManager deliveryManager;

    /**
     * Form values copied from the fields in bConfirm and read later by the background send.
     */
    String sAddress;
    String sCellphone;
    String sComment;
    String sDateHour;

    /**
     * Intent key for the delivery date-hour; init closes the screen when it is absent or empty.
     */
    public static final String PARAM_DATE = "PARAM_DATE";


    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mMember = mContext.getMemberInfo(null);
        sDateHour = getIntent().getStringExtra(PARAM_DATE);
        if (TextUtils.isEmpty(sDateHour)) {
            // finish() does not end init; the lines below still run before the activity closes.
            finish();
        }
        // getInstance returns the shared manager; its current purchase and config are read here
        // and again in setOrder.
        deliveryManager = DeliveryManager.getInstance();
        orderUser = deliveryManager.getCurrentPurchase();

        setupClubInfo(true, null);
        showProducts();
    }


    @UiThread
    public void showProducts() {
        showProgressDialog(false);
        if (orderUser != null) {
            pAddress.setVisibility(deliveryManager.config.isAddress.equals("S") ? View.VISIBLE : View.GONE);
            pPhone.setVisibility(deliveryManager.config.isCellPhone.equals("S") ? View.VISIBLE : View.GONE);
            address.setText(deliveryManager.config.address);
            phone.setText(deliveryManager.config.cellPhone);

            if (orderUser.size() > 0) {
                painClock();
            } else {
                removeClock();
            }
        }
    }

    @Click(R.id.bConfirm)
    public void bConfirm() {
        if (orderUser != null && orderUser.size() > 0) {
            sComment = commments.getText().toString();
            sAddress = address.getText().toString();
            sCellphone = phone.getText().toString();
            if (deliveryManager.config.isCellPhone.equalsIgnoreCase("S") && TextUtils.isEmpty(sCellphone)) {
                phone.setError(getString(R.string.invalid_field));
            } else if (deliveryManager.config.isAddress.equalsIgnoreCase("S") && TextUtils.isEmpty(sAddress)) {
                address.setError(getString(R.string.invalid_field));
            } else {
                setOrder();
            }
        } else {
            showDialogResponse(getString(R.string.not_order_user));
        }
    }

    @Click(R.id.bCancel)
    public void bCancel() {
        onBackPressed();
    }


    @Background(id = "setOrder")
    public void setOrder() {

        // Repeats the phone check on the background thread, but only when the config holds a phone
        // number of its own and the entered one is empty. In that case a message dialog is shown
        // instead of a field error.
        if (deliveryManager != null && deliveryManager.config != null && !TextUtils.isEmpty(deliveryManager.config.cellPhone) && deliveryManager.config.isCellPhone.equals("S") && TextUtils.isEmpty(sCellphone)) {

            showMessageOneButton(getString(R.string.must_select_cellPhone), R.string.accept, null);
        } else if (mMember != null && orderUser != null && orderUser.size() > 0) {
            showProgressDialog(true);

            try {
                // Form fields posted to the server: member id, delivery time, the cart as its
                // toString text, comments, and the delivery charge turned into a string by
                // appending "".
                MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
                params.add("action", serverActionSetOrder);
                params.add("IDSocio", mMember.idMember );
                params.add("HoraEntrega" , sDateHour);
                params.add("DetallePedido" , orderUser.toString());
                params.add("ComentariosSocio" , sComment);
                params.add("ValorDomicilio" , deliveryManager.getDeliveryCharge()+"");
                // Phone and address are sent as empty strings when the config does not ask for
                // them, even if the fields hold text.
                params.add("Celular" , deliveryManager.config.isCellPhone.equals("S") ? sCellphone : "");
                params.add("Direccion" , deliveryManager.config.isAddress.equals("S") ? sAddress : "");
                ClubServerResponse resp = service.sendPostAction(this, params);
                if (resp.status) {
                    // Clears the stored purchase before the dialog appears, so the cart is empty
                    // even if the dialog is never confirmed.
                    deliveryManager.initPurchase();
                    showMessageOneButton(resp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            Intent returnIntent = getIntent();
                            setResult(Activity.RESULT_OK, returnIntent);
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
            // Runs after success and after every caught error, hiding the progress view in both
            // cases.
            showProgressDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, cancels a queued send and interrupts one that is already running.
        BackgroundExecutor.cancelAll("setOrder", true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels an order send that has not started yet; one already in flight is left
        // to finish.
        BackgroundExecutor.cancelAll("setOrder", false);

    }


    @Override
    public void onClickCell(int cellPosition) {
        if (orderUser != null) {
            // Removes the product behind the tapped cell, then reloads the purchase from the
            // manager instead of editing the local list. showProducts then decides again whether
            // the clock shows.
            deliveryManager.removeProduct(orderUser.get(cellPosition).product);
            orderUser = deliveryManager.getCurrentPurchase();
            showProducts();
        }
    }

    @Override
    public void onClickCellParent(int cellPosition) {

    }

    @Override
    public void onClickCellButton2(int cellPosition) {

    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent as result data with RESULT_CANCELED; bCancel ends here too.
        Intent returnIntent = getIntent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Created while the activity is built on the main thread, so the clock updates it posts run on
     * the UI thread.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    protected void painClock() {
        clockContainerLayout.setVisibility(View.VISIBLE);
        if (deliveryManager != null) {

            // Refreshes the remaining time every half second until it runs out
            timerRunnable = new Runnable() {

                @Override
                public void run() {
                    long millis = deliveryManager.getCurrentTime();
                    if (millis > 0) {
                        // Example: 125400 ms gives 125 seconds, which is 2 minutes and 5 seconds,
                        // shown as "2:05".
                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));

                        // Posts itself again every 500 ms while time remains; at zero it shows
                        // "0:00" and posts no more.
                        timerHandler.postDelayed(this, 500);
                    } else {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };

            // The first tick runs at once through the handler instead of waiting half a second.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    protected void removeClock() {
        // Hides the clock and drops the stored runnable reference.
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }
}
