/*
 * Subclass that carries out the annotations of ClubOrderUserActivity. It resolves string resources
 * and the service client, finds the views after setContentView, attaches click handlers and then
 * calls init. Methods marked for the UI thread are overridden to post their bodies through
 * UiThreadExecutor, and the two fetch methods go to BackgroundExecutor under the ids getDates and
 * getHours. The static intent methods return a builder that starts this class from a Context, a
 * platform Fragment or a support Fragment.
 */
package clubs.zerotwo.com.payarboleda.activities.deliveries;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubOrderUserActivity_ extends ClubOrderUserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and is fired from each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClubOrderUserActivity_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that init_ registers this activity on it, and
        // the previous one is restored after super.onCreate. Setting the layout last triggers
        // onViewChanged, which binds the views and runs init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_order_user);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view's real class, or a
        // ClassCastException surfaces where the result is used.
        return ((T) findViewById(id));
    }

    /**
     * Fills serverKey, serverActionSetOrder and service before any view exists; getInstance_
     * supplies the client bean for this context.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.serverActionSetOrder = resources_.getString(R.string.action_set_user_purchase);
        this.service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change re-runs onViewChanged, so setting a layout again rebinds all views
        // and calls init again.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Entry points to the intent builder; the overload used decides how startForResult launches.
     */
    public static ClubOrderUserActivity_.IntentBuilder_ intent(Context context) {
        return new ClubOrderUserActivity_.IntentBuilder_(context);
    }

    public static ClubOrderUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubOrderUserActivity_.IntentBuilder_(fragment);
    }

    public static ClubOrderUserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubOrderUserActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Finds each view field by id and attaches click handlers only to the views that exist in the
     * layout. It calls init last, so init can rely on the fields being set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        this.value = ((TextView) hasViews.internalFindViewById(R.id.value));
        this.parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        this.mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        this.date = ((LinearLayout) hasViews.internalFindViewById(R.id.date));
        this.hour = ((LinearLayout) hasViews.internalFindViewById(R.id.hour));
        this.setDate = ((EditText) hasViews.internalFindViewById(R.id.setDate));
        this.setHour = ((EditText) hasViews.internalFindViewById(R.id.setHour));
        this.mTurnTimerTextView = ((TextView) hasViews.internalFindViewById(R.id.mTurnTimerTextView));
        this.clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        this.deliveryChargeParent = ((LinearLayout) hasViews.internalFindViewById(R.id.deliveryChargeParent));
        this.deliveryText = ((TextView) hasViews.internalFindViewById(R.id.deliveryText));
        this.deliveryCharge = ((TextView) hasViews.internalFindViewById(R.id.deliveryCharge));
        View view_bConfirm = hasViews.internalFindViewById(R.id.bConfirm);
        View view_bCancel = hasViews.internalFindViewById(R.id.bCancel);
        if (view_bConfirm!= null) {
            view_bConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.bConfirm();
                }

            });
        }
        if (view_bCancel!= null) {
            view_bCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.bCancel();
                }

            });
        }
        if (setDate!= null) {
            setDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.setDate();
                }

            });
        }
        if (setHour!= null) {
            setHour.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.setHour();
                }

            });
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The empty id and zero delay hand the body to UiThreadExecutor for the main thread, so
        // background code such as getDates can call this directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showDialogResponse(response);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        // Same main-thread handoff, for toast messages.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showToastMesagge(response);
            }

        }, 0);
    }

    @Override
    public void showDates() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showDates();
            }

        }, 0);
    }

    @Override
    public void showHours() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showHours();
            }

        }, 0);
    }

    @Override
    public void showProducts() {
        // init calls this, so the list is drawn through the main-thread handoff rather than inside
        // init itself.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubOrderUserActivity_.super.showProducts();
            }

        }, 0);
    }

    @Override
    public void getDates() {
        // Queued on BackgroundExecutor under the id getDates, with no delay and an empty serial.
        // Any Throwable, including unchecked ones the base method does not catch, is passed to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getDates", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubOrderUserActivity_.super.getDates();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getHours(final String date) {
        // Same as getDates, with the date captured as final for use inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHours", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubOrderUserActivity_.super.getHours(date);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds at most one fragment, set by the constructor that was used; startForResult launches
     * through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubOrderUserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubOrderUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubOrderUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubOrderUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
