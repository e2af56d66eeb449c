/*
 * Shows the club's delivery catalog as one list of category headers, with only the selected
 * category's products expanded beneath its header, and lets the member add products to the shared
 * purchase held by DeliveryManager. onCreate starts the loading chain: getConfig runs in the
 * background and then calls getProducts, which hands the categories to setListAdapter on the UI
 * thread. Tapping a header rebuilds the list around that category. Confirming a product cell adds
 * it to the purchase, and the first addition starts a countdown whose clock is repainted every
 * half second. The cart button opens the order screen, and its result decides whether the
 * countdown is stopped.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubOrderStoryUserActivity_;
import clubs.zerotwo.com.payarboleda.activities.deliveries.ClubOrderUserActivity_;
import clubs.zerotwo.com.payarboleda.adapters.deliveries.ClubListOrderAdapter;
import clubs.zerotwo.com.payarboleda.adapters.deliveries.ClubListOrderListener;
import clubs.zerotwo.com.payarboleda.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.Product;
import clubs.zerotwo.com.payarboleda.wrappers.deliveries.ProductCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_deliveries)
public class ClubDeliveriesFragment extends ClubBaseFragment implements ClubListOrderListener {

    @Bean
    ClubServiceClient service;
    @ViewById
    ListView listView;

    @ViewById
    TextView textCountShopping;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    /**
     * Flattened rows now on screen: every category header plus the expanded category's products.
     * Row positions from both click handlers index into this list, so it must match the list the
     * adapter was built from.
     */
    List<ClubListable> mListablesFilter;
    ClubListOrderAdapter mAdapter;
    ClubMember mMember;
    List<ProductCategory> categories;
    /**
     * Index into categories of the expanded category. It is set from a header's positionHeader,
     * which setListAdapter assigns as that header's index.
     */
    int sectionSelected = 0;

    /**
     * Last delivery config fetched. It is also copied into deliveryManager, because startTimer
     * reads confirmTime from there.
     */
    DelConfig config;

    @ViewById
    TextView mTurnTimerTextView;

    @ViewById
    View clockContainerLayout;

    /**
     * Bound to the looper of the thread that creates the fragment; timerRunnable reposts itself
     * through it to refresh the clock.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;
    DeliveryManager deliveryManager;
    /**
     * Request code for the order screen; onActivityResult only reacts to results that carry it.
     */
    public int INTENT_ORDER_USER = 2;

    /**
     * Runs once the views are bound. It points the inherited layout and progress fields at this
     * layout's views, hides the purchase counter by passing zero, and installs the header tap
     * handler. Loading starts in onCreate, not here.
     */
    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        setCountText(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a category header expands that category's products
                if (mListablesFilter != null) {
                    if(mListablesFilter.get(position)!=null) {
                        if (ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())) {
                            ProductCategory categorySelected = (ProductCategory) mListablesFilter.get(position);
                            sectionSelected = categorySelected.positionHeader;
                            setListAdapter();
                        }

                    }
                }
            }
        });

    }

    /**
     * Shows the count zero-padded to two digits, so 7 becomes "07" and 12 stays "12"; a count of
     * zero hides the counter.
     */
    public void setCountText(int count) {

        textCountShopping.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        textCountShopping.setText(count < 10 ? "0" + count : "" + count);

    }

    /**
     * Called from onCreate; it only starts the config load.
     */
    @UiThread
    public void getUIConfig() {
        getConfig();
    }

    /**
     * Runs on the "getConfig" background task, which onDestroy and onDetach cancel by that id.
     * Without a member nothing loads, not even products, because getProducts is only reached
     * inside this branch.
     */
    @Background(id = "getConfig")
    public void getConfig() {

        if (mMember != null) {

            showProgressDialog(true);

            try {
                config = service.getDeliveryConfig(getActivity(), mMember.idMember);

                // The manager keeps its own reference to the config, because startTimer reads
                // confirmTime from it rather than from the field.
                if (deliveryManager != null) {
                    deliveryManager.config = config;
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException ignored) {

            }

            // Reached whether or not the config request failed, so products still load without a
            // config. The spinner is hidden here and shown again right away by getProducts.
            showProgressDialog(false);
            getProducts();
        }

    }

    /**
     * Fetches every category with its products on the "getProducts" task. A null or empty reply
     * shows a server error and returns before the list is built. Network, timeout and server-data
     * failures show a message but still reach setListAdapter, which does nothing while categories
     * is null.
     */
    @Background(id = "getProducts")
    public void getProducts() {

        showProgressDialog(true);

        try {
            categories = service.getProducts(getActivity());

            if (categories == null || categories.size() == 0) {
                showDialogResponse(getString(R.string.server_error));
                return;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        setListAdapter();
    }

    /**
     * Rebuilds the adapter from scratch on the UI thread. For categories A, B, C with
     * sectionSelected 1, the rows become A, B, B's products, C. Only headers come before the
     * selected header, so its row index equals its category index, which is why i serves as the
     * scroll target.
     */
    @org.androidannotations.annotations.UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        if (categories != null) {
            listView.setAdapter(null);
            mAdapter = null;
            int listpositionSelecteHeader = 0;
            mListablesFilter = new ArrayList<>();
            ProductCategory categorySelected = categories.get(sectionSelected);

            for (int i = 0; i < categories.size(); i++) {
                ProductCategory cat = categories.get(i);
                // positionHeader is rewritten on every rebuild, so a header tap maps back to that
                // category's current index.
                cat.positionHeader = i;
                mListablesFilter.add(cat);
                // Matched by id, not by index; the index of the match becomes the scroll target.
                if (cat.id.equals(categorySelected.id)) {
                    listpositionSelecteHeader = i;
                    for (Product product : cat.products) {
                        mListablesFilter.add(product);
                    }
                }
            }

            mAdapter = new ClubListOrderAdapter(getActivity(), mListablesFilter, colorClub);
            listView.setAdapter(mAdapter);
            // The fragment itself receives onClickCell for product rows.
            mAdapter.setListener(this);
            mAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(listpositionSelecteHeader);
            // This resets only the displayed counter; the purchase held by deliveryManager is not
            // touched here.
            setCountText(0);
        }
    }

    //delivery

    @Click(R.id.shopingEvent)
    public void shopingEvent() {

        // Opens the order screen only once something has been added; with an empty purchase it
        // shows a message instead.
        if (deliveryManager.getCountPurchase() <= 0) {

            showDialogResponse(getString(R.string.not_order_user));

        } else {

            if (categories != null && categories.size() > 0) {

                // Date and hour settings come from the first category only. The screen is started
                // for a result so onActivityResult can react to it. With no categories loaded, the
                // tap does nothing.
                ProductCategory category = categories.get(0);
                Intent intent = new Intent( getActivity(), ClubOrderUserActivity_.class);
                intent.putExtra("SET_DATE", category.setDate);
                intent.putExtra("SET_HOUR", category.setHour);
                startActivityForResult(intent, INTENT_ORDER_USER);

            }

        }

    }

    /**
     * Opens the order history screen without expecting a result.
     */
    @Click(R.id.bShowOrders)
    public void bShowOrders() {

        Intent intent = new Intent(getActivity(), ClubOrderStoryUserActivity_.class);
        startActivity(intent);
    }

    /**
     * Returns the subclass instance with an empty argument bundle.
     */
    public static ClubDeliveriesFragment_ newInstance() {
        ClubDeliveriesFragment_ fragment = new ClubDeliveriesFragment_();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Takes the member and the shared delivery manager, calls initPurchase on the manager, then
     * starts the config-then-products load. This runs before the views exist; the list is built
     * later through setListAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
        deliveryManager = DeliveryManager.getInstance();
        deliveryManager.initPurchase();
        getUIConfig();
    }

    /**
     * Cancels both loading tasks by id, allowing running ones to be interrupted; onDetach repeats
     * the same cancellation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getProducts", true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getConfig", true);
        BackgroundExecutor.cancelAll("getProducts", true);
    }

    /**
     * Refreshes the counter on return, for example from the order screen, but only after the list
     * has been built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mListablesFilter != null) {
            setCountText(deliveryManager.getCountPurchase());
        }
    }

    /**
     * The adapter calls this with a product row position and the chosen quantity. A quantity of
     * zero is rejected. Otherwise the member confirms in a dialog, and the product is added only
     * on the positive button.
     */
    @Override
    public void onClickCell(final int cellPosition, final int count) {

        if (count == 0) {
            showDialogResponse(getString(R.string.more_one_product_error));
            return;

        }

        String orders = String.format(getString(R.string.confirm_order), count + "");
        showMessageOneButton(orders, R.string.accept, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                if (mListablesFilter != null && mListablesFilter.get(cellPosition) instanceof Product) {
                   Product product = (Product) mListablesFilter.get(cellPosition);
                   // Checked before adding, so the countdown starts only with the first product of
                   // an empty purchase.
                   if (deliveryManager.getCountPurchase() == 0) {
                       startTimer();
                   }
                   deliveryManager.addProduct(count, product);
                   setCountText(deliveryManager.getCountPurchase());
                }
            }

            @Override
            public void doButtonNegative() {

            }
        });


    }

    /**
     * Starts the confirmation countdown from config.confirmTime. A missing, empty, zero or
     * unparsable value starts nothing.
     */
    public void startTimer() {

        if (deliveryManager != null && deliveryManager.config != null && !TextUtils.isEmpty(deliveryManager.config.confirmTime)) {

            int timeSeconds;
            try {
                timeSeconds = Integer.parseInt(deliveryManager.config.confirmTime);
                if (timeSeconds == 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // The parsed value times 60000 gives milliseconds, so 5 becomes 300000.
            long time = 60000 * timeSeconds;
            deliveryManager.startTimer(getActivity(), time);
            painClock();
        }
    }

    /**
     * Stops the manager's countdown and hides the clock.
     */
    public void stopTimer() {

        if (deliveryManager != null) {
            deliveryManager.stopTimer();
            removeClock();
        }
    }

    /**
     * Shows the clock and posts a runnable that reads the remaining time from deliveryManager;
     * 125500 ms, for example, shows as 2:05. It reposts itself every 500 ms while time remains,
     * and once the time reaches zero it shows 0:00 and stops.
     */
    protected void painClock() {

        clockContainerLayout.setVisibility(View.VISIBLE);

        if (deliveryManager != null) {
            timerRunnable = new Runnable() {
                public void run() {
                    long millis = deliveryManager.getCurrentTime();

                    if (millis > 0) {
                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        if (mTurnTimerTextView != null) {
                            mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
                        }

                        timerHandler.postDelayed(this, 500);

                    } else {
                        if (mTurnTimerTextView != null) {
                            mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        }
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };

            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Hides the clock and clears the stored runnable reference.
     */
    protected void removeClock() {
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }

    /**
     * Handles the order screen's result. A cancelled order stops the countdown; a completed one
     * stops it only if the purchase is now empty. For any other request code, only the progress
     * view is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);

        if (resultCode == AppCompatActivity.RESULT_CANCELED && requestCode == INTENT_ORDER_USER) {

            if (deliveryManager != null) {
                stopTimer();
            }

        }
        
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == INTENT_ORDER_USER) {
            if (deliveryManager != null) {
                if (deliveryManager.getCountPurchase()==0) {
                    stopTimer();
                }
            }

        }
    }

}
