/*
 * Wraps ClubQRFragment with view binding, dependency setup and thread switching. onCreate
 * temporarily installs this instance's notifier so init_ can register the fragment as a listener
 * and fetch the shared ClubServiceClient_. Once the view exists, onViewCreated fires the notifier,
 * which calls onViewChanged to fill the view fields, attach the send-button listener and then call
 * init(). The dialog and toast methods are forwarded to the UI thread, setQR runs on a background
 * thread, and FragmentBuilder_ creates instances carrying arguments.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class ClubQRFragment_
    extends ClubQRFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_ and is fired once per created view in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView until onDestroyView; internalFindViewById depends on it.
     */
    private View contentView_;

    /**
     * Returns a builder that creates ClubQRFragment_ instances.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ lands here;
        // the previous notifier is put back afterward so later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so service is already assigned when the superclass's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before the view is created or after it is destroyed, so bound fields stay
        // null then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_club_qr only when the superclass supplied no view; false leaves
        // attaching the view to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_qr, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and every bound widget so a destroyed view hierarchy is not retained;
        // onViewChanged rebinds them on the next view.
        contentView_ = null;
        instructionsDefault = null;
        instructions = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds fields and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        instructionsDefault = ((TextView) hasViews.internalFindViewById(R.id.instructionsDefault));
        instructions = ((WebView) hasViews.internalFindViewById(R.id.instructions));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        {
            View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
            // A layout without sendButton simply gets no click handler instead of failing.
            if (view_sendButton!= null) {
                view_sendButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubQRFragment_.this.sendButton();
                    }

                }
                );
            }
        }
        // Called last so init() sees every bound field and the listener already set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the superclass call to the main thread with no delay, so it may be invoked from
        // background work such as setQR.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubQRFragment_ .super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubQRFragment_ .super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubQRFragment_ .super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void setQR(final String url) {
        // Runs the superclass setQR off the main thread; any Throwable is passed to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setQR", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubQRFragment_.super.setQR(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder that creates ClubQRFragment_ instances with the given arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubQRFragment>
    {


        @Override
        public ClubQRFragment build() {
            // Instantiates the wrapping subclass so the binding and threading above apply, with
            // the builder's arguments attached.
            ClubQRFragment_ fragment_ = new ClubQRFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
