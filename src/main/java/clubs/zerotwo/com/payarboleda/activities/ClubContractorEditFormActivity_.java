/*
 * Wires ClubContractorEditFormActivity at run time by subclassing it. onCreate loads string
 * resources and the service client, then setContentView triggers onViewChanged, which binds every
 * view, attaches click listeners and finally calls init. Methods the parent marks for the UI
 * thread or for background work are overridden here to hand the parent's body to UiThreadExecutor
 * or BackgroundExecutor. IntentBuilder_ builds the launch intent and starts the activity for a
 * result from an activity, a platform fragment or a support fragment.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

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

public final class ClubContractorEditFormActivity_
    extends ClubContractorEditFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It receives this activity's listener registration during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so the registration in init_ goes to it. The
        // previous notifier is restored after super.onCreate, so notifiers belonging to other
        // instances are left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after the restore. It fires notifyViewChanged, which leads to
        // onViewChanged and then init.
        setContentView(R.layout.activity_club_contractor_edit_form);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource strings for the parent classes' fields are loaded here, before any view exists,
        // so they are ready when init or the send methods run.
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        serverActionUpdateContractorAccess = resources_.getString(R.string.action_update_contractor_accesss);
        // The service client is set before any background method can use it.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant fires onViewChanged, so replacing the content rebinds the
        // views and runs init again.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * The fragment overloads use the fragment's activity as the context and remember the fragment,
     * so startForResult launches through it.
     */
    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(context);
    }

    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. Click listeners below are attached only to views
        // that were found.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        setEntryDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setEntryDate));
        setExitDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setExitDate));
        setDocumentType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setDocumentType));
        setGuestType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setGuestType));
        name = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.name));
        lastName = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.lastName));
        numDocument = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.numDocument));
        email = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.email));
        car = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.car));
        comment = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.comment));
        checkSocialSecurity = ((CheckBox) hasViews.internalFindViewById(R.id.checkSocialSecurity));
        // The send button is looked up only to receive a listener and is not stored in a field.
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate != null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setEntryDate();
                }

            });
        }
        if (setExitDate != null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setExitDate();
                }

            });
        }
        if (setDocumentType != null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setDocumentType();
                }

            });
        }
        if (setGuestType != null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setGuestType();
                }

            });
        }
        if (view_sendGuestButton != null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendGuestButton();
                }

            });
        }
        // init is called last, after every view is assigned, which is what @AfterViews requires.
        init();
    }

    @Override
    public void showProgressDialog(final boolean isShow) {
        // The parent's body is handed to the UI thread executor with no delay. This lets
        // background tasks such as setUpdateAccess call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_ .super.showProgressDialog(isShow);
            }

        }
            , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_ .super.showDialogResponse(response);
            }

        }
            , 0);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_ .super.showToastMesagge(msg);
            }

        }
            , 0);
    }

    /**
     * Even when init calls it on the main thread, the form filling goes through the UI thread
     * executor.
     */
    @Override
    public void setUpInfoGuest() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_ .super.setUpInfoGuest();
            }

        }
            , 0);
    }

    @Override
    public void setContractorGuest() {
        // Each background override wraps the parent's method in a named task. Any Throwable is
        // passed to the default uncaught exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setAccessGuest(final boolean finishActivity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setAccessGuest(finishActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess(final String idGuestInvitation) {
        // Both setUpdateAccess overloads use the task id "setUpdateAccess".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setUpdateAccess(idGuestInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0, "") {


            @Override
            public void execute() {
                try {
                    // This no-argument overload runs the form's own update post on a background
                    // thread.
                    ClubContractorEditFormActivity_.super.setUpdateAccess();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the launch intent for ClubContractorEditFormActivity_. The caller adds PARAM_GUEST as
     * an extra before starting it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubContractorEditFormActivity_.IntentBuilder_ >
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubContractorEditFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubContractorEditFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubContractorEditFormActivity_.class);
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
            // The returned PostActivityStarter is bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
