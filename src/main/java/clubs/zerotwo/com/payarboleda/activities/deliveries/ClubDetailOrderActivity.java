/*
 * Shows one delivery order passed in by the caller and lets the member delete it. init reads the
 * OrderUser parcel from PARAM_ORDER_USER. showProducts then fills in the total, a text block with
 * the delivery date and both comment fields, and a list of the order's products. Delete asks for
 * confirmation, then deleteOrder calls the server in the background. On success, a dialog leads
 * back to the main navigation screen opened at its deliveries section and closes this one.
 */
package clubs.zerotwo.com.payarboleda.activities.deliveries;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubServerResponse;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.OrderUser;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detail_order)
public class ClubDetailOrderActivity extends ClubesActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    TextView desc;

    @ViewById
    TextView value;

    @Bean
    ClubServiceClient service;
    ClubListAdapter mAdapter;
    OrderUser orderUser;
    ClubMember mMember;

    /**
     * Intent key under which callers pass the OrderUser, as the order history screen does.
     */
    public static final String PARAM_ORDER_USER = "PARAM_ORDER_USER";

    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        // Stays null if the extra is missing, in which case showProducts leaves the views
        // untouched.
        orderUser = (OrderUser) getIntent().getParcelableExtra(PARAM_ORDER_USER);
        mMember = mContext.getMemberInfo(null);
        setupClubInfo(true, null);
        showProducts();
    }


    @UiThread
    public void showProducts() {
        if (orderUser != null) {

            // The total is shown as stored after a dollar sign, with no number formatting.
            value.setText("$" + orderUser.total);
            desc.setText("Fecha de entrega " + orderUser.deliveryDate + "\nComentarios Usuario: " + orderUser.userComments + "\nComentarios Club:"+orderUser.clubComments+"\n");
            // A null product list clears the adapter so no stale rows remain.
            if (orderUser.products == null) {
                listView.setAdapter(null);
            } else {
                mAdapter = new ClubListAdapter(ClubDetailOrderActivity.this, orderUser.products, colorClub, R.layout.item_order_detail_cell);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Click(R.id.delete)
    public void delete() {
        // Only the positive button triggers the server call; the negative handler does nothing.
        showMessageOneButton(getString(R.string.delete_order), R.string.accept, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                deleteOrder();
            }

            @Override
            public void doButtonNegative() {

            }
        });


    }

    @Background(id = "deleteOrder")
    public void deleteOrder() {
        if (mMember != null) {
            showProgressDialog(true);

            try {
                ClubServerResponse response = service.deleteDelivery(this, mMember.idMember, orderUser.id);
                // A false status comes as a ServerDataException, shown below; a null response ends
                // silently, with no message and the spinner left as is.
                if (response != null && response.status) {
                    showMessageOneButton(response.message, R.string.accept, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Returns to the main navigation screen with a launch parameter
                            // selecting its deliveries section, then finishes this screen.
                            Intent intent = new Intent(ClubDetailOrderActivity.this, ClubMainNavigationActivity.class);
                            intent.setFlags(0x14000000);
                            intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_DELIVERIES);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException only prints its stack trace, so the member sees no
                // message for it.
                e.printStackTrace();
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }

        }
    }
}
