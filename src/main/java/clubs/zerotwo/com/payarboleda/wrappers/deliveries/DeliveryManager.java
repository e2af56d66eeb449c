/*
 * Keeps process-wide cart and countdown state for delivery orders in one shared instance, obtained
 * from getInstance. initPurchase must run first: until the cart list exists, adding and removing
 * do nothing and the totals return 0. Products are merged by id into ProductOrder entries.
 * calculateTotal and getDeliveryCharge derive money from Product price strings and from the config
 * that callers assign. startTimer records the remaining milliseconds for getCurrentTime and, when
 * the timer expires, sends the user back to ClubMainNavigationActivity and finishes the launching
 * activity.
 */
package clubs.zerotwo.com.payarboleda.wrappers.deliveries;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import clubs.zerotwo.com.payarboleda.activities.ClubMainNavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Protagonista de todas las operaciones para el manejo de domicilios en la APP
 */
public class DeliveryManager {

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static DeliveryManager instance = null;

    // list of products which are getting purchased
    private List<ProductOrder> currentPurchase;
    // global delivery configuration
    public DelConfig config;
    // count down timer for the delivery time limit
    private CountDownTimer mTimer;
    // remaining delivery time in milliseconds
    private long currentTime;
    /**
     * Tick interval in milliseconds, so currentTime is refreshed about once per second.
     */
    private long countTick = 1000;

    protected DeliveryManager() {
        // Exists only to defeat instantiation.
    }

    public static DeliveryManager getInstance() {
        if (instance == null) {
            instance = new DeliveryManager();
        }

        return instance;
    }

    /**
     * Sums unit quantities, not distinct products: entries with counts 2 and 3 give 5. Returns 0
     * when there is no cart.
     */
    public int getCountPurchase() {
        int count = 0;

        if (currentPurchase == null)
            return count;

        for (int i = 0; i < currentPurchase.size(); i++) {
            ProductOrder prodOrder = currentPurchase.get(i);
            count += prodOrder.count;
        }

        return count;
    }

    /**
     * Does nothing before initPurchase. Matching uses product.id.equals, so stored ids must not be
     * null. Adding 2 of id "7" and then 3 of id "7" leaves one entry with count 5.
     */
    public void addProduct(int count, Product product) {
        if (currentPurchase == null)
            return;

        if (currentPurchase.size() == 0) {
            currentPurchase.add(new ProductOrder(product, count));
            return;
        }

        ProductOrder prodOrder = null;
        for (int i = 0; i < currentPurchase.size(); i++) {
            if (currentPurchase.get(i).product.id.equals(product.id)) {
                prodOrder = currentPurchase.get(i);
                break;
            }
        }

        if (prodOrder != null)
            prodOrder.count += count;
        else
            currentPurchase.add(new ProductOrder(product, count));
    }

    /**
     * Removes the first entry with a matching id, whatever its count. An unknown id leaves the
     * cart unchanged.
     */
    public void removeProduct(Product product) {
        if (currentPurchase == null)
            return;

        for (int i = 0; i < currentPurchase.size(); i++) {
            if (currentPurchase.get(i).product.id.equals(product.id)) {
                currentPurchase.remove(i);
                break;
            }
        }
    }

    /**
     * Clearing the old list first also empties it for any caller still holding it from
     * getCurrentPurchase; the cart then gets a fresh list.
     */
    public void initPurchase() {
        if (currentPurchase != null)
            currentPurchase.clear();

        currentPurchase = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter the cart. It is null
     * before initPurchase.
     */
    public List<ProductOrder> getCurrentPurchase() {
        return currentPurchase;
    }

    /**
     * An entry whose price does not parse contributes nothing, because the exception is swallowed.
     * For example, price "1500" with count 2 plus price "abc" with count 1 gives 3000.
     */
    public double calculateTotal() {
        double valueTotal = 0;

        if (currentPurchase == null)
            return valueTotal;

        for (int i = 0; i < currentPurchase.size(); i++) {
            ProductOrder prodOrder = currentPurchase.get(i);
            try {
                double value = Double.parseDouble(prodOrder.product.value);
                valueTotal += (value * prodOrder.count);
            } catch (Exception ex) {
            }
        }

        return valueTotal;
    }

    /**
     * Charges only when the cart total is below deliveryValueMin. With a minimum of "20000" and a
     * charge of "3000", a total of 15000 gives 3000 and a total of 20000 gives 0. A null config or
     * an unparsable string yields 0.
     */
    public double getDeliveryCharge() {
        double deliveryCharge = 0;

        double total = calculateTotal();

        try {
            double minValue = Double.parseDouble(config.deliveryValueMin);

            if (total < minValue) {
                deliveryCharge = Double.parseDouble(config.deliveryValue);
            }
        } catch (Exception ex) {
        }

        return deliveryCharge;
    }

    /**
     * millisInFuture is the full countdown length. With a null activity, expiry only resets
     * currentTime.
     */
    public void startTimer(final Activity launchTimerActivity, long millisInFuture) {

        mTimer = new CountDownTimer(millisInFuture, countTick) {

            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Setting 0 here means a finished countdown reads as zero rather than as the last
                // tick's value.
                currentTime = 0;

                if (launchTimerActivity != null) {
                    Intent intent = new Intent(launchTimerActivity, ClubMainNavigationActivity.class);
                    // NEW_TASK together with CLEAR_TOP starts the main activity and clears
                    // activities above an existing instance. DIALOG_DELIVERY_TIMEOUT is passed
                    // under PARAM_LAUNCH_ACTIVITY for that activity to act on.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_DELIVERY_TIMEOUT);
                    launchTimerActivity.startActivity(intent);
                    launchTimerActivity.finish();
                }
            }
        };

        mTimer.start();
    }

    /**
     * Does nothing if no timer has started. currentTime keeps its last value after a cancel.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public synchronized long getCurrentTime() {
        return currentTime;
    }
}
