/*
 * Shows the lines of the current delivery purchase with their total and a countdown clock, and
 * collects an optional delivery date and hour before passing one combined date-time string to the
 * final order screen. The SET_DATE and SET_HOUR extras decide which pickers are shown. Dates and
 * hours are fetched on a background thread and offered in a list screen, whose chosen index comes
 * back in onActivityResult. Purchase state lives in the shared DeliveryManager instance, so
 * removing a line or cancelling changes it for other screens too. The ClubOrderUserActivity_
 * subclass binds the views, then calls init, and dispatches the UI and network methods to the
 * right threads.
 */
package clubs.zerotwo.com.payarboleda.activities.deliveries;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListSectionListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.ProductOrder;

import java.io.IOException;
import java.util.Calendar;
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

@EActivity(R.layout.activity_order_user)
public class ClubOrderUserActivity extends ClubesActivity implements ClubListSectionListener {

    @ViewById
    ListView listView;
    @ViewById
    TextView value;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    LinearLayout date;
    @ViewById
    LinearLayout hour;
    @ViewById
    EditText setDate;
    @ViewById
    EditText setHour;
    @ViewById
    TextView mTurnTimerTextView;
    @ViewById
    View clockContainerLayout;
    /**
     * Row holding the delivery text and charge; showProducts makes it visible only when the
     * delivery config enables the charge.
     */
    @ViewById LinearLayout deliveryChargeParent;
    @ViewById TextView deliveryText;
    @ViewById TextView deliveryCharge;


    /**
     * Drives the countdown started in painClock; it reposts itself through timerHandler every 500
     * ms while the remaining time is positive.
     */
    Runnable timerRunnable;

    ClubMember mMember;
    /**
     * Snapshot of the purchase lines from deliveryManager; it is fetched again after each removal
     * so the list and total match the manager.
     */
    List<ProductOrder> orderUser;
    DeliveryManager deliveryManager;

    ClubListAdapter mAdapter;
    String sDate;
    String sHour;
    /**
     * Date-time string built in bConfirm and sent to the final order screen as PARAM_DATE.
     */
    String sDateHour;
    public static final String SET_DATE = "SET_DATE";
    public static final String SET_HOUR = "SET_HOUR";
    /**
     * Read from the launching intent in init. They choose which pickers show and which parts of
     * sDateHour come from the user rather than the device clock.
     */
    boolean bDate;
    boolean bHour;
    /**
     * Becomes true only after a date is picked; setHour refuses to fetch hours before that when
     * dates are enabled.
     */
    boolean wasSetedDate = false;
    @Bean
    ClubServiceClient service;
    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_user_purchase)
    String serverActionSetOrder;
    /**
     * Last lists fetched from the server. onActivityResult indexes into them with the position the
     * list screen returns, so they must still hold the entries that were shown.
     */
    List<DelDate> dates;
    List<DelHour> hours;
    /**
     * Request codes that let onActivityResult tell the date list, the hour list and the final
     * order screen apart.
     */
    private int REQUEST_SELECT_DATES = 2;
    private int REQUEST_SELECT_HOURS = 4;
    private int REQUEST_COMMENTS = 5;

/*END ANOTATIONS VARIABLES */

    Handler timerHandler = new Handler();

    public ClubOrderUserActivity() {
        // Overwritten from the launching intent in init.
        bHour = false;
    }


    /**
     * Init class basic components an properties
     */
    /*INIT METHODS*/

    @AfterViews
    public void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // Both extras default to false; in that case the matching row is hidden and the value
        // comes from the device clock at confirm time.
        bDate = getIntent().getBooleanExtra(ClubOrderUserActivity.SET_DATE, false);
        bHour = getIntent().getBooleanExtra(ClubOrderUserActivity.SET_HOUR, false);

        if (!bDate) {
            date.setVisibility(View.GONE);
        }
        if (!bHour) {
            hour.setVisibility(View.GONE);
        }

        mMember = mContext.getMemberInfo(null);
        deliveryManager = DeliveryManager.getInstance();
        orderUser = deliveryManager.getCurrentPurchase();

        setupClubInfo(true, null);

        showProducts();
    }

    /**
     * Runs on a background thread. A null list is reported as server-not-found. IO and time-out
     * errors share the connection message, and server data errors show the server's own message.
     * The progress indicator is cleared after each of these handled outcomes.
     */
    @Background(id = "getDates")
    public void getDates() {
        showProgressDialog(true);

        try {
            dates = service.getDeliveryDates(this);

            if (dates == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showDates();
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

    @UiThread
    public void showDates() {

        // A missing or empty list opens nothing. Each date string becomes one row, and the
        // selected row's position comes back under REQUEST_SELECT_DATES.
        if (dates != null && dates.size() > 0) {
            String[] values = new String[dates.size()];

            for (int i = 0; i < dates.size(); i++) {
                values[i] = dates.get(i).date;
            }

            showIntentList(this, values, null, REQUEST_SELECT_DATES);
        }
    }

    /**
     * Same flow as getDates, but fetches the hours available for the given date string; on success
     * showHours opens the list.
     */
    @Background(id = "getHours")
    public void getHours(String date) {
        showProgressDialog(true);

        try {
            hours = service.getDeliveryHours(this, date);

            if (hours == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showHours();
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

    @UiThread
    public void showHours() {

        // Same as showDates; the chosen row returns under REQUEST_SELECT_HOURS.
        if (hours != null && hours.size() > 0) {
            String[] values = new String[hours.size()];

            for (int i = 0; i < hours.size(); i++) {
                values[i] = hours.get(i).hour;
            }

            showIntentList(this, values, null, REQUEST_SELECT_HOURS);

        }
    }

    /**
     * Builds sDateHour and opens the final order screen. With both pickers on, sDate and sHour are
     * joined with one space. With only dates, the current clock time follows sDate. With only
     * hours, today's date precedes sHour. With neither, getStringDateHourFormat formats the
     * current moment. An empty purchase or a missing required pick shows a message and stops.
     */
    @Click(R.id.bConfirm)
    public void bConfirm() {

        if (orderUser != null && orderUser.size() > 0) {

            if (bDate) {

                if (TextUtils.isEmpty(sDate)) {

                    showDialogResponse(getString(R.string.not_date_order_user));

                    return;
                }

                if (bHour) {

                    if (TextUtils.isEmpty(sHour)) {

                        showDialogResponse(getString(R.string.not_hour_order_user));

                        return;
                    }

                    sDateHour = sDate + " " + sHour;

                } else {

                    // get the current time
                    final Calendar c = Calendar.getInstance();

                    // Calendar.HOUR_OF_DAY is the 24-hour field (0-23), so 15:30 gives 15 and 30
                    // in what is passed to getStringHourFormat.
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMin = c.get(Calendar.MINUTE);

                    // Local variable that shadows the field sHour; the field stays unset in this
                    // branch.
                    String sHour = getStringHourFormat(mHour, mMin);
                    sDateHour = sDate + " " + sHour;

                }



            } else if (bHour) {

                if (TextUtils.isEmpty(sHour)) {

                    showDialogResponse(getString(R.string.not_hour_order_user));

                    return;
                }

                final Calendar c = Calendar.getInstance();

                int mYear = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based (January is 0), and the value is passed on
                // unchanged to getStringDateFormat.
                int mMont = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                String sDa = getStringDateFormat(mYear, mMont, mDay);

                sDateHour = sDa + " " + sHour;

            } else {

                final Calendar c = Calendar.getInstance();

                int mYear = c.get(Calendar.YEAR);
                int mMont = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // This is also the 24-hour field; see the note in the date-only branch.
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMin = c.get(Calendar.MINUTE);

                sDateHour = getStringDateHourFormat(mYear, mMont, mDay, mHour, mMin);

            }

            // Checked after all branches; an empty result shows the missing-hour message instead
            // of opening the next screen.
            if (TextUtils.isEmpty(sDateHour)) {

                showDialogResponse(getString(R.string.not_hour_order_user));

            } else {

                Intent i = new Intent(this, ClubFinalOrderUserActivity_.class);
                i.putExtra("PARAM_DATE", sDateHour);
                // The result comes back as REQUEST_COMMENTS, and RESULT_OK there also finishes
                // this screen.
                startActivityForResult(i, REQUEST_COMMENTS);

            }


        } else {

            showDialogResponse(getString(R.string.not_order_user));

        }
    }

    @Click(R.id.bCancel)
    public void bCancel() {

        // Only the positive button resets the shared purchase through initPurchase and returns
        // RESULT_CANCELED with the launching intent; the negative button leaves everything as it
        // is.
        showMessageOneButton(getString(R.string.sure_cancel_order), R.string.accept, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {

                deliveryManager.initPurchase();

                Intent returnIntent = getIntent();

                setResult(RESULT_CANCELED, returnIntent);

                finish();
            }

            @Override
            public void doButtonNegative() {
                return;
            }
        });


    }
    /*END CLICK METHODS */

    /*EVENT METHODS */

    @Click
    public void setDate() {
        getDates();
    }

    @Click
    public void setHour() {

        // When dates are enabled, hours depend on the chosen date, whose text in setDate equals
        // sDate; otherwise today's device date is sent.
        if (bDate) {

            if (!wasSetedDate) {

                showDialogResponse(getString(R.string.select_date));

            } else {

                getHours(setDate.getText().toString());
            }

        } else {

            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            String mobilDate = getStringDateFormat(year, month, day);

            getHours(mobilDate);
        }
    }

    /*END EVENT METHODS */

    @UiThread
    public void showProducts() {

        // Rebuilds the list and total from orderUser on each call, and starts the clock when there
        // are lines or hides it when there are none.
        showProgressDialog(false);

        if (orderUser != null) {

            if(orderUser.size() > 0){
                painClock();
            }else{
                removeClock();
            }

            // The charge is added only when the config says it applies. For example, a total of
            // 20000.0 with a charge of 3000.0 shows $23000.0; with the charge off, $20000.0 is
            // shown.
            double totalValue = deliveryManager.calculateTotal();
            double chargeDelivery = deliveryManager.getDeliveryCharge();
            if(deliveryManager.config != null){

                deliveryChargeParent.setVisibility(deliveryManager.config.isAvalaibleDeliveryCharge()?View.VISIBLE:View.GONE);
                deliveryText.setText(deliveryManager.config.deliveryText);
                deliveryCharge.setText("$"+chargeDelivery);
                if(deliveryManager.config.isAvalaibleDeliveryCharge()){
                    totalValue += chargeDelivery;
                }

            }
            // A new adapter is created on each call, with this activity as its cell listener, so
            // taps on a line reach onClickCell.
            mAdapter = new ClubListAdapter(this, orderUser, colorClub, R.layout.item_order_user_cell);
            listView.setAdapter(mAdapter);

            mAdapter.setListener(this);
            mAdapter.notifyDataSetChanged();


            value.setText("$"+totalValue);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("setOrder", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setOrder", true);
    }

    /**
     * Removes the product of the tapped line from the shared manager, reloads the purchase and
     * redraws; if no lines remain, the clock is hidden.
     */
    @Override
    public void onClickCell(int cellPosition) {

        if (orderUser != null) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_SELECT_DATES && dates != null) {

                // The list screen returns the chosen row as a decimal string, which is parsed and
                // used as an index into dates; a non-numeric value throws NumberFormatException.
                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                sDate = dates.get(positionSelected).date;

                setDate.setText(sDate);

                wasSetedDate = true;

                // Picking a new date drops the old hour list and clears the shown hour so hours
                // must be fetched again. The field sHour is cleared as well.
                hours = null;
                sHour = null;
                setHour.setText("");
            }

            if (requestCode == REQUEST_SELECT_HOURS && hours != null) {

                int positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                sHour = hours.get(positionSelected).hour;

                setHour.setText(sHour);
            }

            // The final order screen was confirmed, so this screen closes as well.
            if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK) {
                finish();
            }

        }

    }

    /**
     * Returns RESULT_OK with the launching intent and, unlike bCancel, leaves the purchase in
     * DeliveryManager as it is.
     */
    @Override
    public void onBackPressed() {

        Intent returnIntent = getIntent();

        setResult(RESULT_OK, returnIntent);

        finish();

    }

    /**
     * Reads the remaining time in milliseconds from deliveryManager. For 125000 ms it computes 125
     * seconds, then 2 minutes and 5 seconds, shows 2:05 and runs again after 500 ms. At zero or
     * below it shows 0:00 and stops reposting.
     */
    protected void painClock() {
        clockContainerLayout.setVisibility(View.VISIBLE);

        if (deliveryManager != null) {

            timerRunnable = new Runnable() {
                @Override
                public void run() {


                    long millis = deliveryManager.getCurrentTime();

                    if (millis > 0) {


                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));

                        timerHandler.postDelayed(this, 500);
                    } else {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }

                }
            };

            // A delay of 0 queues the first tick on the handler rather than running it inline.
            timerHandler.postDelayed(timerRunnable, 0);

        }
    }


    protected void removeClock() {
        clockContainerLayout.setVisibility(View.GONE);

        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }
}
