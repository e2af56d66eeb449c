/*
 * Subclass of ClubAccessEditFormActivity that adds the framework wiring the parent declares.
 * During onCreate it loads the server action strings and the service client. Once a content view
 * is set, it looks up the form views, attaches click handlers and calls init(). The parent's UI
 * methods are re-posted to the main thread through UiThreadExecutor. The three server calls run on
 * BackgroundExecutor instead, and any throwable they raise goes to the default uncaught exception
 * handler. The nested IntentBuilder_ launches this activity from a Context, a platform Fragment or
 * a support Fragment.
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

public final class ClubAccessEditFormActivity_
    extends ClubAccessEditFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while init_ runs and fires them on each setContentView
     * call, so onViewChanged binds views only after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is put back after super.onCreate, so the swap lasts only for this
        // initialisation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and that call triggers onViewChanged and then
        // init(), so the view fields are still null while the parent's onCreate runs.
        setContentView(R.layout.activity_club_access_edit_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers receive any View subtype; a wrong type surfaces as a
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so the server strings and the service client are already in
     * place when the parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with the notifier installed in onCreate, which ties onViewChanged to the
        // setContentView overrides below.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners again, so setting the content a
        // second time rebinds every field and calls init() again.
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
     * Static entry points; each builder targets this subclass rather than the parent, so the
     * wiring above is applied when the activity starts.
     */
    public static ClubAccessEditFormActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubAccessEditFormActivity_ .IntentBuilder_(context);
    }

    public static ClubAccessEditFormActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubAccessEditFormActivity_ .IntentBuilder_(fragment);
    }

    public static ClubAccessEditFormActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubAccessEditFormActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null; the plain assignments keep that null, and the
        // checks below skip the listener for such views.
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
        checkSocialSecurity = ((CheckBox) hasViews.internalFindViewById(R.id.checkSocialSecurity));
        // The send button is only needed for its click listener, so it is held in a local rather
        // than a field.
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setEntryDate();
                }

            });
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setExitDate();
                }

            });
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setDocumentType();
                }

            });
        }
        if (setGuestType!= null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setGuestType();
                }

            });
        }
        if (view_sendGuestButton!= null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.sendGuestButton();
                }

            });
        }
        // Called last so init() sees every field bound and every listener attached.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's implementation to the main thread with zero delay, so the background
        // tasks below can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void setUpInfoGuest() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_.super.setUpInfoGuest();
            }

        }, 0L);
    }

    @Override
    public void setContractorGuest() {
        // Returns at once and runs the parent's server call on a background thread; a throwable is
        // passed to the default uncaught exception handler rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setAccessGuest(final boolean finishActivity) {
        // The flag is captured as a final parameter so the task sees the caller's value when it
        // later runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setAccessGuest(finishActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess(final String idGuestInvitation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setUpdateAccess(idGuestInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder that remembers the launching fragment, if any, so a result for startForResult is
     * delivered to that fragment rather than to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubAccessEditFormActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubAccessEditFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ClubAccessEditFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubAccessEditFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context.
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
                        // A context that is not an Activity cannot receive results, so it falls
                        // back to a plain start and the request code is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context for follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
