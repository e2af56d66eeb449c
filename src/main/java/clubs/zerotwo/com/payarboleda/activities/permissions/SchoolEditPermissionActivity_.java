/*
 * Extends SchoolEditPermissionActivity by filling its resource strings, service client, view
 * fields and click handlers, and by moving some of its methods onto the main thread or a
 * background executor. In onCreate, init_ runs while this instance's notifier is the current one,
 * so the activity registers itself as that notifier's listener before super.onCreate runs. Setting
 * the layout then fires onViewChanged, which looks up each view, attaches the click listeners and
 * finally calls init(). IntentBuilder_ builds and starts intents for this activity from a Context,
 * a platform Fragment or a support Fragment.
 */
package clubs.zerotwo.com.payarboleda.activities.permissions;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import com.github.siyamed.shapeimageview.CircularImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolEditPermissionActivity_ extends SchoolEditPermissionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; only listeners registered while it is the current notifier are told
     * when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the previous one, so
        // the registration inside init_ lands on onViewChangedNotifier_ and not on another
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the string fields and the service are already set when
        // the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is put back once the superclass has created, so registrations
        // elsewhere are not redirected to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, and the overridden setContentView notifies this
        // instance's own notifier, so views are bound and init() runs only after super.onCreate
        // has finished.
        setContentView(R.layout.activity_school_permissions);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the caller. findViewById returns null when the id is not
        // in the current layout.
        return ((T) findViewById(id));
    }

    /**
     * Reads three strings from resources and obtains the service client for this context, then
     * registers this activity for view-change callbacks.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.serverSetAuth = resources_.getString(R.string.action_set_school_auth);
        this.serverEditAuth = resources_.getString(R.string.action_edit_school_auth);
        this.service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content view again rebinds
        // every view field and calls init() a second time.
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
     * Typical use is intent(context) followed by the builder's start methods; the three overloads
     * differ only in which object later launches the activity.
     */
    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(Context context) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(context);
    }

    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(fragment);
    }

    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id; the listener setup below checks for
        // null, but the fields themselves may stay null.
        name1 = ((TextView) hasViews.internalFindViewById(R.id.name1));
        name2 = ((TextView) hasViews.internalFindViewById(R.id.name2));
        grade = ((TextView) hasViews.internalFindViewById(R.id.grade));
        setInitDate = ((EditText) hasViews.internalFindViewById(R.id.setInitDate));
        setEndDate = ((EditText) hasViews.internalFindViewById(R.id.setEndDate));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        document = ((EditText) hasViews.internalFindViewById(R.id.document));
        checkMonday = ((CheckBox) hasViews.internalFindViewById(R.id.checkMonday));
        checkTuesday = ((CheckBox) hasViews.internalFindViewById(R.id.checkTuesday));
        checkWednesday = ((CheckBox) hasViews.internalFindViewById(R.id.checkWednesday));
        checkThursday = ((CheckBox) hasViews.internalFindViewById(R.id.checkThursday));
        checkFriday = ((CheckBox) hasViews.internalFindViewById(R.id.checkFriday));
        users = ((LinearLayout) hasViews.internalFindViewById(R.id.users));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        sendAuth = ((Button) hasViews.internalFindViewById(R.id.sendAuth));
        deleteAuth = ((Button) hasViews.internalFindViewById(R.id.deleteAuth));
        editAuth = ((Button) hasViews.internalFindViewById(R.id.editAuth));
        changePhoto = ((Button) hasViews.internalFindViewById(R.id.changePhoto));
        mServiceProgressView = ((ProgressBar) hasViews.internalFindViewById(R.id.mServiceProgressView));
        imageViewPrev = ((CircularImageView) hasViews.internalFindViewById(R.id.imageViewPrev));
        progressPhoto = ((ProgressBar) hasViews.internalFindViewById(R.id.progressPhoto));
        // Click listeners are attached only to views that exist, so a layout without one of these
        // ids skips that handler instead of throwing.
        if (setInitDate!= null) {
            setInitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    setInitDate();
                }

            }
            );
        }
        if (setEndDate!= null) {
            setEndDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    setEndDate();
                }

            }
            );
        }
        if (sendAuth!= null) {
            sendAuth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    sendAuth();
                }

            }
            );
        }
        if (deleteAuth!= null) {
            deleteAuth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    deleteAuth();
                }

            }
            );
        }
        if (editAuth!= null) {
            editAuth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    editAuth();
                }

            }
            );
        }
        if (changePhoto!= null) {
            changePhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    changePhoto();
                }

            }
            );
        }
        // Called last, after every view field and listener is in place, so init() can rely on
        // them.
        this.init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Runs the superclass method on the main thread with no delay, so this method can be
        // called from any thread, including the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolEditPermissionActivity_ .super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same main-thread hand-off as showProgressDialog, passing the response string through
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolEditPermissionActivity_ .super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        // Same main-thread hand-off for the toast message.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolEditPermissionActivity_ .super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void verifySecondPwd(final String pwd, final int action) {
        // Returns at once; the superclass check runs on a background thread under the task id
        // "verifySecondPwd" with no delay, and callers cannot rely on it having finished when this
        // returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("verifySecondPwd", 0, "") {


            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_ .super.verifySecondPwd(pwd, action);
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler rather
                    // than staying inside the executor's thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setAuthorization(final String action) {
        // Same background pattern as verifySecondPwd; the action string is passed to the
        // superclass unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAuthorization", 0, "") {


            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_ .super.setAuthorization(action);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deleteAuthorization() {
        // Same background pattern, with no arguments.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("deleteAuthorization", 0, "") {


            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_ .super.deleteAuthorization();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds whichever Fragment the builder was created from, so that startForResult can launch
     * through that Fragment and the result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolEditPermissionActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, according to the constructor used; both stay
         * null for the Context constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SchoolEditPermissionActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Fragment's host activity becomes the builder's context, and the Fragment is kept
            // for starting the activity.
            super(fragment.getActivity(), SchoolEditPermissionActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolEditPermissionActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support Fragment, then platform Fragment, then an Activity context,
            // and otherwise a plain context. The support Fragment path passes no options, and the
            // plain-context path drops requestCode, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat forwards the options bundle when starting for a result
                        // from an Activity.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context, whichever launch path was taken.
            return new PostActivityStarter(context);
        }

    }

}
