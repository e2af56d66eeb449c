/*
 * Subclass of ClubExchangesFragment that adds view binding, click wiring, service injection and
 * thread routing on top of it. onCreate registers this object as a view-change listener and
 * injects the service client. onCreateView keeps the base view or inflates the layout, and
 * onViewCreated then fires onViewChanged, which looks up the views by id, attaches click handlers
 * and finally calls init(). Several display methods are re-posted to the main thread and the two
 * fetch methods run as background tasks, each delegating to the base implementation. onDestroyView
 * drops the view references, so the next view cycle binds afresh.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubExchangesFragment_
    extends ClubExchangesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate runs, this fragment among them, and
     * notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, through which every id lookup goes; it is null before that call
     * and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ and super.onCreate run, so that
        // registrations made meanwhile land on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists instead of failing. The cast to T is unchecked, so a
        // mismatched expected type fails at the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins. Only when it returns null is fragment_club_exchanges
        // inflated, unattached, because the fragment manager adds it to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_exchanges, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the views means a fragment kept on the back stack holds no dead view tree; the
        // fields stay null until the next onViewChanged.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        parentMembers = null;
        setClub = null;
        setDate = null;
        setDays = null;
        parentFields = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is assigned before super.onCreate, so the base onCreate can already use it.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so binding happens only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentMembers = ((LinearLayout) hasViews.internalFindViewById(R.id.parentMembers));
        setClub = ((EditText) hasViews.internalFindViewById(R.id.setClub));
        setDate = ((EditText) hasViews.internalFindViewById(R.id.setDate));
        setDays = ((EditText) hasViews.internalFindViewById(R.id.setDays));
        parentFields = ((LinearLayout) hasViews.internalFindViewById(R.id.parentFields));
        // These two views are needed only for their click listeners and are not kept in fields.
        View view_setChange = hasViews.internalFindViewById(R.id.setChange);
        View view_showMyExchanges = hasViews.internalFindViewById(R.id.showMyExchanges);
        // A listener is attached only if the id exists in the layout, so a layout without that
        // view skips the handler rather than throwing.
        if (setClub!= null) {
            setClub.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setClub();
                }

            }
            );
        }
        if (setDays!= null) {
            setDays.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setDays();
                }

            }
            );
        }
        if (setDate!= null) {
            setDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setDate();
                }

            }
            );
        }
        if (view_setChange!= null) {
            view_setChange.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setChange();
                }

            }
            );
        }
        if (view_showMyExchanges!= null) {
            view_showMyExchanges.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.showMyExchanges();
                }

            }
            );
        }
        // init() runs last, after every view is bound and every listener set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base call to the main thread with no delay, so background tasks can call it;
        // the caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void showClubes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showClubes();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getUIMembersUser() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.getUIMembersUser();
            }

        }
        , 0);
    }

    @Override
    public void getMembersUser() {
        // Runs the base getMembersUser off the main thread under the id "getMembersUser", which
        // BackgroundExecutor.cancelAll can target.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembersUser", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesFragment_.super.getMembersUser();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler, so it
                    // surfaces as an uncaught exception instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getClubes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesFragment_.super.getClubes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose build() returns this subclass carrying the arguments bundle collected so far,
     * so callers get a fragment with its bindings in place.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubExchangesFragment>
    {


        @Override
        public ClubExchangesFragment build() {
            ClubExchangesFragment_ fragment_ = new ClubExchangesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
