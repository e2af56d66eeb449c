/*
 * Subclass of ClubFedeGolfHandicapActivity that creates the service client, binds the views and
 * click listeners once the layout is set, and then calls init. Methods marked @Background in the
 * parent are rerun here as BackgroundExecutor tasks named by their ids. The @UiThread methods and
 * the dialog helpers are posted to the main thread with no delay. Because the parent's fetch
 * methods call these overrides, a list fetched off the main thread is shown on it. IntentBuilder_
 * starts this screen from a context or from either kind of fragment.
 */
package clubs.zerotwo.com.payarboleda.activities.fedegolf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFedeGolfHandicapActivity_
    extends ClubFedeGolfHandicapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and tells them when content is set; here the
     * only listener is this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous one. setContentView comes last, after super.onCreate, and its
        // notification binds the views and runs init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_fedegolf_handicap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; findViewById gives null when the id is absent from
        // the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @Bean field before any click or fetch can use it.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies listeners after the content is in place, which
        // triggers onViewChanged.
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
     * Entry points for building an intent to this screen from a context, a framework fragment or a
     * support fragment.
     */
    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(context);
    }

    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(fragment);
    }

    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every @ViewById field; a view missing from the layout leaves its field null.
        progressBarCode = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarCode));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        barCodeImage = ((ImageView) hasViews.internalFindViewById(R.id.barCodeImage));
        logoClub = ((ImageView) hasViews.internalFindViewById(R.id.logoClub));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        club = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.club));
        field = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.field));
        brand = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.brand));
        calculateHandicap = ((Button) hasViews.internalFindViewById(R.id.calculateHandicap));
        handicap = ((TextView) hasViews.internalFindViewById(R.id.handicap));
        userData = ((TextView) hasViews.internalFindViewById(R.id.userData));
        View view_detailHandicap = hasViews.internalFindViewById(R.id.detailHandicap);
        {
            // Listeners are attached only to views that exist, and each forwards to the matching
            // @Click method in the parent.
            View view = hasViews.internalFindViewById(R.id.club);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubFedeGolfHandicapActivity_.this.club();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.field);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubFedeGolfHandicapActivity_.this.field();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.brand);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubFedeGolfHandicapActivity_.this.brand();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.calculateHandicap);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubFedeGolfHandicapActivity_.this.calculateHandicap();
                    }

                }
                );
            }
        }
        // The detail link is wired the same way, through the view looked up above.
        if (view_detailHandicap!= null) {
            view_detailHandicap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.detailHandicap();
                }

            }
            );
        }
        // Runs the parent's @AfterViews setup only after all fields above are assigned, since init
        // reads parentLayout, logoClub and the other views.
        init();
    }

    /**
     * Posted to the main thread so the fetch methods may call it from a background thread; the
     * call returns before the progress view changes.
     */
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    /**
     * Same main-thread hand-off for response and error dialogs raised from background fetches.
     */
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    /**
     * Toasts raised from any thread are shown on the main thread.
     */
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    /**
     * The parent's list builder runs on the main thread, where it opens the picker screen.
     */
    public void showClubes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showClubes();
            }

        }
        , 0);
    }

    public void showFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showFields();
            }

        }
        , 0);
    }

    public void showBrands() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showBrands();
            }

        }
        , 0);
    }

    /**
     * Posted so the handicap text is set on the main thread.
     */
    public void showHandicap() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showHandicap();
            }

        }
        , 0);
    }

    /**
     * Queued on BackgroundExecutor with no delay under "getClubes", the id that onStop and
     * onDestroy cancel; the parent's body does the network work there.
     */
    public void getClubes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getClubes();
                } catch (Throwable e) {
                    // Any throwable escaping the parent's body is handed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same pattern as getClubes, under the id "getFields".
     */
    public void getFields() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs under the id "getHandicap", which is not among the ids passed to cancelAll in onStop
     * and onDestroy.
     */
    public void getHandicap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicap", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getHandicap();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same pattern again, under the id "getBrands".
     */
    public void getBrands() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBrands", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getBrands();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for this class; fragment_ or fragmentSupport_ is kept so a result goes
     * back to that fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubFedeGolfHandicapActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFedeGolfHandicapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ClubFedeGolfHandicapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedeGolfHandicapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order: support fragment, then framework fragment, then an Activity
            // context; a non-activity context can only start the screen, so the request code is
            // dropped there.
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
            // Returned so callers can chain further calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
