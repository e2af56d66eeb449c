/*
 * Subclass that wires ClubHotelReservationActivity at runtime. Before the base onCreate it loads
 * the string resources and the service client; when the content view is set, it binds every view
 * field and click handler and then calls init. It overrides showProgressDialog,
 * showDialogResponse, showToastMesagge and setupGuestUI so they run on the UI thread, and setGuest
 * so it runs on a background executor. IntentBuilder_ starts this activity from a Context or from
 * either kind of Fragment.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public final class ClubHotelReservationActivity_
    extends ClubHotelReservationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This activity's notifier is installed before init_ so that registerOnViewChangedListener
     * adds this activity to it, and the previous notifier is restored after the base onCreate.
     * Resources and the service are loaded before super.onCreate, so they exist before any base
     * code runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout calls notifyViewChanged on onViewChangedNotifier_, which runs
        // onViewChanged, binds the views and then runs init.
        setContentView(R.layout.activity_hotel_reservation);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        saveReservation = resources_.getString(R.string.action_set_hotel_reservation);
        serverKey = resources_.getString(R.string.server_key);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every setContentView overload notifies the listeners, so the views are rebound and init runs
     * again whenever the content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each overload returns a builder that targets this subclass, from a Context, a framework
     * Fragment or a support Fragment.
     */
    public static ClubHotelReservationActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubHotelReservationActivity_ .IntentBuilder_(context);
    }

    public static ClubHotelReservationActivity_ .IntentBuilder_ intent(Fragment fragSupport) {
        return new ClubHotelReservationActivity_ .IntentBuilder_(fragSupport);
    }

    public static ClubHotelReservationActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragSupport) {
        return new ClubHotelReservationActivity_ .IntentBuilder_(fragSupport);
    }

    /**
     * Looks up each view by id; a view missing from the layout leaves its field null, and click
     * listeners are attached only to views that exist. init runs last because it reads the bound
     * fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        mTurnTimerTextView = ((TextView) hasViews.internalFindViewById(R.id.mTurnTimerTextView));
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        memberRadio = ((RadioButton) hasViews.internalFindViewById(R.id.memberRadio));
        parentGuest = ((LinearLayout) hasViews.internalFindViewById(R.id.parentGuest));
        guestRadio = ((RadioButton) hasViews.internalFindViewById(R.id.guestRadio));
        memberEditText = ((EditText) hasViews.internalFindViewById(R.id.memberEditText));
        selectGuest = ((Button) hasViews.internalFindViewById(R.id.selectGuest));
        hotelResumeText = ((TextView) hasViews.internalFindViewById(R.id.hotelResumeText));
        addGuests = ((Button) hasViews.internalFindViewById(R.id.addGuests));
        YesAdd = ((CheckBox) hasViews.internalFindViewById(R.id.YesAdd));
        nanny = ((CheckBox) hasViews.internalFindViewById(R.id.nanny));
        crib = ((CheckBox) hasViews.internalFindViewById(R.id.crib));
        allowAdditionalParent = hasViews.internalFindViewById(R.id.allowAdditionalParent);
        View view_send = hasViews.internalFindViewById(R.id.send);
        if (selectGuest!= null) {
            selectGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelReservationActivity_ .this.selectGuest();
                }

            });
        }
        if (addGuests!= null) {
            addGuests.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelReservationActivity_ .this.addGuests();
                }

            });
        }
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHotelReservationActivity_ .this.send();
                }

            });
        }
        init();
    }

    /**
     * Posts the base call to the UI thread with no delay, so setGuest can call it from its worker
     * thread; the two overrides below do the same.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationActivity_ .super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationActivity_ .super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationActivity_ .super.showToastMesagge(response);
            }

        }
        , 0);
    }

    /**
     * Lets companion-list redraws be requested from listeners or background code.
     */
    @Override
    public void setupGuestUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationActivity_ .super.setupGuestUI();
            }

        }
        , 0);
    }

    /**
     * Runs the base request on BackgroundExecutor under id setGuest with no delay. Any Throwable
     * is handed to the thread's default uncaught exception handler.
     */
    @Override
    public void setGuest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelReservationActivity_ .super.setGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds at most one fragment, which decides how startForResult launches the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubHotelReservationActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubHotelReservationActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubHotelReservationActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHotelReservationActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment comes first, then a framework fragment, then an Activity context; the
         * support fragment call does not pass lastOptions.
         */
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
                        // A plain Context cannot receive results, so the request code is ignored
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
