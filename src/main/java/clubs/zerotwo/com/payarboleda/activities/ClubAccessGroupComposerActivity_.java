/*
 * Subclass of ClubAccessGroupComposerActivity that supplies the wiring its parent declares. During
 * onCreate it loads server action strings and the service client, and once the layout is set it
 * binds view fields, attaches click handlers and calls init(). View binding is driven by an
 * OnViewChangedNotifier: each setContentView overload calls super and then notifies, which runs
 * onViewChanged on this activity. Several parent methods are overridden so UI work is posted to
 * the main thread through UiThreadExecutor and request work runs on BackgroundExecutor, each
 * wrapper then calling the parent implementation. The nested IntentBuilder_ starts the activity
 * from a Context, a framework Fragment or a support Fragment.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubAccessGroupComposerActivity_
        extends ClubAccessGroupComposerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds the listener registered in init_; notifyViewChanged on it
     * is what triggers onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one so the
        // registerOnViewChangedListener call inside init_ lands on it. The previous notifier is
        // restored right after super.onCreate, so registrations from other instances do not mix
        // with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view binding and init() run
        // after the parent's onCreate work.
        setContentView(R.layout.activity_club_access_composer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong type surfaces as a ClassCastException
        // where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so the resource strings and the service field are already set
     * when any parent onCreate code reads them.
     */
    private void init_(Bundle savedInstanceState) {
        android.content.res.Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        this.serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        this.serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        this.serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        // The service client instance is obtained with this activity as its context.
        this.service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every overload means that replacing the content view binds the views
        // again and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubAccessGroupComposerActivity_.IntentBuilder_ intent(Context context) {
        return new ClubAccessGroupComposerActivity_.IntentBuilder_(context);
    }

    public static ClubAccessGroupComposerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubAccessGroupComposerActivity_.IntentBuilder_(fragment);
    }

    public static ClubAccessGroupComposerActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubAccessGroupComposerActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds each view field by id, then attaches click listeners; a view absent from the layout
     * comes back null, and its listener is simply skipped. init() is called last so it sees every
     * bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentGuest = ((LinearLayout) hasViews.internalFindViewById(R.id.parentGuest));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        setEntryDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setEntryDate));
        setExitDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setExitDate));
        setDocumentType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setDocumentType));
        checkChildText = ((TextView) hasViews.internalFindViewById(R.id.checkChildText));
        name = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.name));
        lastName = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.lastName));
        numDocument = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.numDocument));
        email = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.email));
        childLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.childLayout));
        checkChild = ((CheckBox) hasViews.internalFindViewById(R.id.checkChild));
        // These three views are needed only for their click handlers, so they stay local instead
        // of being stored in fields.
        View view_setGuestType = hasViews.internalFindViewById(R.id.setGuestType);
        View view_addGuestButton = hasViews.internalFindViewById(R.id.addGuestButton);
        View view_confirmGuest = hasViews.internalFindViewById(R.id.confirmGuest);
        if (checkChild != null) {
            checkChild.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.checkChild();
                }
            }
            );
        }
        if (setEntryDate != null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.setEntryDate();
                }
            }
            );
        }
        if (setExitDate != null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.setExitDate();
                }
            }
            );
        }
        if (setDocumentType != null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.setDocumentType();
                }
            }
            );
        }
        if (view_setGuestType != null) {
            view_setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.setGuestType();
                }
            }
            );
        }
        if (view_addGuestButton != null) {
            view_addGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.addGuestButton();
                }
            }
            );
        }
        if (view_confirmGuest != null) {
            view_confirmGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessGroupComposerActivity_.this.confirmGuest();
                }
            }
            );
        }
        // init() depends on the fields bound above, so it must stay after them.
        init();
    }

    /**
     * Hands the parent call to the main-thread executor with no delay, so it can be invoked from
     * the background tasks below without touching views off the UI thread.
     */
    @Override
    public void showProgressDialog(final boolean shoOrHide) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubAccessGroupComposerActivity_. super .showProgressDialog(shoOrHide);
            }
        }, 0L);
    }

    /**
     * Same main-thread hand-off as showProgressDialog; msg is final so the Runnable can capture
     * it.
     */
    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubAccessGroupComposerActivity_. super .showDialogResponse(msg);
            }
        }, 0L);
    }

    /**
     * Main-thread hand-off for the parent's toast call, with msg captured as a final parameter.
     */
    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubAccessGroupComposerActivity_. super .showToastMesagge(msg);
            }
        }, 0L);
    }

    /**
     * Rebuilding the guest layout touches views, so it is also routed to the main thread.
     */
    @Override
    public void repaintGuestLayout() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubAccessGroupComposerActivity_. super .repaintGuestLayout();
            }
        }, 0L);
    }

    @Override
    public void setContractorGuest() {
        // Runs the parent request on BackgroundExecutor under the id "setContractorGuest" with no
        // delay. Returns at once; the parent's work and any UI updates it makes through the
        // wrappers above happen later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubAccessGroupComposerActivity_. super .setContractorGuest();
                } catch (Throwable e) {
                    // Passes any failure to the default uncaught-exception handler, so an error in
                    // the background call is not silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setAccessGuest(final boolean finishActivity) {
        // Background task for the parent's setAccessGuest. finishActivity is captured as a final
        // parameter and passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubAccessGroupComposerActivity_. super .setAccessGuest(finishActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setUpdateAccess(final String idGuestInvitation) {
        // Background task for the parent's setUpdateAccess. The invitation id is captured as a
        // final parameter and passed unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubAccessGroupComposerActivity_. super .setUpdateAccess(idGuestInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Remembers which fragment, if any, started the request, so startForResult can deliver the
     * result back to that fragment instead of its activity.
     */
    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ClubAccessGroupComposerActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubAccessGroupComposerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context; the fragment must be attached, or the
            // builder is created with a null context.
            super(fragment.getActivity(), ClubAccessGroupComposerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubAccessGroupComposerActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the result target in this order: support fragment, framework fragment, an
         * Activity context, and finally a plain Context. A plain Context has no result channel, so
         * it falls back to startActivity and requestCode is dropped.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // On this branch lastOptions is not passed along, unlike the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }



    }

}
