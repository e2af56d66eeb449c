/*
 * Lists the member's past delivery orders and opens the detail screen for a tapped one. The member
 * is read in onCreate, and a fetch starts there and again on every resume when the member has an
 * id. The background fetch stores userOrders and hands over to setListAdapter on the UI thread.
 * Row taps pass the whole OrderUser at that position to the detail screen under its
 * PARAM_ORDER_USER key. Leaving or destroying the screen cancels a pending or running fetch.
 */
package clubs.zerotwo.com.payarboleda.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.ClubesActivity;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.OrderUser;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_orders_user)
public class ClubOrderStoryUserActivity extends ClubesActivity {


    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;
    ClubListAdapter mAdapter;
    /**
     * Result of the last successful fetch; a failed fetch keeps it, so the list can still show
     * older data.
     */
    List<OrderUser> userOrders;
    ClubMember mMember;

    @ViewById
    TextView noReservationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The member is read here, before init runs; the fetch results reach the list only through
        // setListAdapter on the UI thread.
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getOrders();
        }


    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userOrders directly, since the adapter was built from that same
                // list.
                if (userOrders != null && userOrders.get(position) != null) {

                    Intent intent = new Intent(ClubOrderStoryUserActivity.this, ClubDetailOrderActivity_.class);
                    intent.putExtra(ClubDetailOrderActivity.PARAM_ORDER_USER, userOrders.get(position));
                    ClubOrderStoryUserActivity.this.startActivity(intent);
                }
            }
        });

    }



    @Background(id = "getOrders")
    public void getOrders() {

        showProgressDialog(true);
        try {
            // mMember is not checked here; callers only reach this call once onCreate found a
            // member.
            userOrders = service.getUserOrders(this, mMember.idMember);
            if (userOrders == null || userOrders.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (userOrders != null) {

            if (userOrders == null) {
                listView.setAdapter(null);
            } else {
                mAdapter = new ClubListAdapter(ClubOrderStoryUserActivity.this, userOrders, colorClub, R.layout.item_story_order_user_cell);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getOrders", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping interrupts even a running fetch; onResume starts a new one when the screen
        // returns.
        BackgroundExecutor.cancelAll("getOrders", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getOrders();
        }
    }
}
