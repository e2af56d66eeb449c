/*
 * Subclass of ClubHandicapFragment that supplies the AndroidAnnotations plumbing behind its
 * annotations. onCreate registers it for view notifications and fetches the ClubServiceClient_
 * instance, and onCreateView inflates fragment_handicap. onViewCreated then triggers
 * onViewChanged, which binds every view field and the send button click before calling init. The
 * @UiThread methods are re-posted through UiThreadExecutor, getUsers runs through
 * BackgroundExecutor under the id getUsers, and each then calls the parent's version.
 * onDestroyView drops all view references so they can be bound afresh.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ClubHandicapFragment_
    extends ClubHandicapFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_, so registerOnViewChangedListener attaches this
        // fragment to its own notifier; the previous one is then restored. Registering outside
        // this window would use the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup in those windows
        // yields a null view.
        return ((T)(contentView_ == null?null:contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the @EFragment layout when the parent creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the destroyed hierarchy's views. onViewChanged fills them again when a new view
        // is created.
        this.contentView_ = null;
        this.parentLayout = null;
        this.labelcode = null;
        this.labelname = null;
        this.labelhelp = null;
        this.logoClub = null;
        this.mServiceProgressView = null;
        this.name = null;
        this.code = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set in onCreate, before any view exists, so it is ready by the time init
        // and sendButton run.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent's onViewCreated, so the view exists when onViewChanged looks
        // up its children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        labelcode = ((TextView) hasViews.internalFindViewById(R.id.labelcode));
        labelname = ((TextView) hasViews.internalFindViewById(R.id.labelname));
        labelhelp = ((TextView) hasViews.internalFindViewById(R.id.labelhelp));
        logoClub = ((ImageView) hasViews.internalFindViewById(R.id.logoClub));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        code = ((EditText) hasViews.internalFindViewById(R.id.code));
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // A layout without sendButton simply gets no click handler.
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendButton();
                }

            }
            );
        }
        // Called last, so setupLabels and the base setup see views that are already bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's call to the UI thread with no delay, so background code such as
        // getUsers can call it safely from its thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHandicapFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHandicapFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHandicapFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void showUser() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHandicapFragment_.super.showUser();
            }

        }
        , 0);
    }

    @Override
    public void showUsers() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHandicapFragment_.super.showUsers();
            }

        }
        , 0);
    }

    @Override
    public void getUsers(final boolean byName) {
        // Runs the parent's search off the UI thread with no delay, under the id getUsers that
        // onDestroy and onDetach cancel by name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getUsers", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHandicapFragment_.super.getUsers(byName);
                } catch (Throwable e) {
                    // Anything thrown is passed to the default uncaught-exception handler of the
                    // current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubHandicapFragment>
    {


        @Override
        public ClubHandicapFragment build() {
            // Builds this subclass, not the plain fragment, so the wiring above applies, and
            // passes along any arguments set on the builder.
            ClubHandicapFragment_ fragment_ = new ClubHandicapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
