/*
 * Extends the change-password fragment to wire up its views, its service client and its threads.
 * onCreate registers this object as a view-change listener and obtains the service client.
 * onCreateView supplies the view, and onViewCreated triggers onViewChanged, which binds every view
 * field, attaches the click handler and finally calls init. Dialog, toast and progress methods are
 * moved onto the main thread, while requestChangePassword is moved onto a background thread. The
 * nested builder creates instances of this subclass with arguments attached.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubChangePasswordFragment_
    extends ClubChangePasswordFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first makes the registration inside init_ attach to
        // it. The previous notifier is restored after super.onCreate, so other components keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so any field bound outside that
     * window is null. The cast is unchecked, so a view of the wrong type fails where the caller
     * uses it.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_change_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view hierarchy be released while the fragment
        // instance itself stays alive.
        contentView_ = null;
        confirmPassword = null;
        newPassword = null;
        currentPassword = null;
        eSecondPassword = null;
        eConfirmSecondPwd = null;
        logoClub = null;
        firstPassword = null;
        secondPassword = null;
        mServiceProgressView = null;
        emailPassword = null;
        eEmail = null;
        parentLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is assigned before super.onCreate runs, so the parent's onCreate can already
        // use it.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated returns, so the parent's onViewCreated
        // still sees the view fields unset.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubChangePasswordFragment_.FragmentBuilder_ builder() {
        return new ClubChangePasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        confirmPassword = ((EditText) hasViews.internalFindViewById(R.id.confirmPassword));
        newPassword = ((EditText) hasViews.internalFindViewById(R.id.newPassword));
        currentPassword = ((EditText) hasViews.internalFindViewById(R.id.currentPassword));
        eSecondPassword = ((EditText) hasViews.internalFindViewById(R.id.eSecondPassword));
        eConfirmSecondPwd = ((EditText) hasViews.internalFindViewById(R.id.eConfirmSecondPwd));
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        firstPassword = hasViews.internalFindViewById(R.id.firstPassword);
        secondPassword = hasViews.internalFindViewById(R.id.secondPassword);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        emailPassword = hasViews.internalFindViewById(R.id.emailPassword);
        eEmail = ((EditText) hasViews.internalFindViewById(R.id.eEmail));
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        // If the layout has no changePassword view, no listener is attached and no error is
        // raised.
        View view_changePassword = hasViews.internalFindViewById(R.id.changePassword);
        if (view_changePassword!= null) {
            view_changePassword.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubChangePasswordFragment_.this.changePassword();
                }

            }
            );
        }
        // init runs last, so it can rely on every field and the click listener being in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's implementation to the main thread with an empty id and zero delay.
        // This makes the method callable from the background work started by
        // requestChangePassword.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubChangePasswordFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubChangePasswordFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubChangePasswordFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void requestChangePassword() {
        // The task has id "requestChangePassword", zero delay and an empty serial. The parent's
        // request therefore runs off the main thread and must reach the UI through the re-routed
        // dialog methods above.
        BackgroundExecutor.execute(
            new Task("requestChangePassword", 0, "") {


                @Override
                public void execute() {
                    try {
                        ClubChangePasswordFragment_.super.requestChangePassword();
                    }catch (Throwable e) {
                        // Any Throwable is passed to the default uncaught-exception handler
                        // instead of being swallowed inside the executor task.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubChangePasswordFragment_.FragmentBuilder_, ClubChangePasswordFragment>
    {


        @Override
        public ClubChangePasswordFragment build() {
            // Always instantiates the subclass, so every wiring step above applies, and args
            // collected by the builder become the fragment's arguments.
            ClubChangePasswordFragment_ fragment_ = new ClubChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
