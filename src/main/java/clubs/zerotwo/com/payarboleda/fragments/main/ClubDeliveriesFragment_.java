/*
 * Concrete subclass of ClubDeliveriesFragment that carries out the wiring its annotations ask for.
 * In onCreate it registers for view-change notices and gets the service client. Once the view
 * exists, onViewChanged looks up each annotated view, attaches the two click handlers and then
 * calls init. The UI-thread methods are rerouted through UiThreadExecutor, and the two loaders run
 * as BackgroundExecutor tasks named getConfig and getProducts, the ids the parent cancels. When
 * the view is destroyed, the view fields are set back to null.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDeliveriesFragment_ extends ClubDeliveriesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and notifies them once the view has been
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, so registrations
        // made in that window land on this fragment's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Returns null when there is no content view, that is, before onCreateView or after
     * onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_deliveries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, code that runs late, such as a queued UI callback, sees null view fields.
        contentView_ = null;
        listView = null;
        textCountShopping = null;
        parentLayout = null;
        mServiceProgressView = null;
        mTurnTimerTextView = null;
        clockContainerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the parent onCreate runs, because that onCreate already starts the
        // config load that uses the service.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view binding and init run only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Lookups may return null: click handlers are attached only to views that exist, and init runs
     * last, after every field is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        textCountShopping = ((TextView) hasViews.internalFindViewById(R.id.textCountShopping));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        mTurnTimerTextView = ((TextView) hasViews.internalFindViewById(R.id.mTurnTimerTextView));
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        View view_shopingEvent = hasViews.internalFindViewById(R.id.shopingEvent);
        View view_bShowOrders = hasViews.internalFindViewById(R.id.bShowOrders);
        if (view_shopingEvent!= null) {
            view_shopingEvent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    shopingEvent();
                }

            }
            );
        }
        if (view_bShowOrders!= null) {
            view_bShowOrders.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bShowOrders();
                }

            }
            );
        }
        init();
    }

    /**
     * Posted to the UI thread with no delay, so background tasks can call it; the two dialog
     * methods below follow the same pattern.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * Rerouted to the UI thread; this is how getProducts hands its result from the background to
     * the list.
     */
    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDeliveriesFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    /**
     * Runs the parent body as a background task named getConfig. Any Throwable is passed to the
     * default uncaught handler.
     */
    @Override
    public void getConfig() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubDeliveriesFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same pattern as getConfig, under the id getProducts.
     */
    @Override
    public void getProducts() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getProducts", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubDeliveriesFragment_.super.getProducts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * An alternative to newInstance: build gives a new instance the argument bundle collected by
     * the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubDeliveriesFragment>
    {


        @Override
        public ClubDeliveriesFragment build() {
            ClubDeliveriesFragment_ fragment_ = new ClubDeliveriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
