/*
 * Concrete fragment created by the newInstance methods and the builder. It loads the resource
 * strings and service client before the parent's onCreate, binds views after onViewCreated and
 * then calls init. It reroutes the parent's thread-bound methods: progress, dialog, toast,
 * setGridAdapter and getUIServices are posted to the main thread. getServices and releaseTurn run
 * on the background executor under the ids "getServices" and "releaseTurn", which the parent
 * cancels in onDestroy and onDetach.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubReservationsFragment_
    extends ClubReservationsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as a view listener during init_ and fires in onViewCreated to bind
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only around init_ so registration attaches to this fragment;
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate, because that onCreate may call releaseTurn and
        // getUIServices, which need the action strings and the service client.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any field bound then stays
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment's layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_reservations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared when the view goes, so null checks such as gridView != null in
        // setGridAdapter skip work on a dead view.
        contentView_ = null;
        gridView = null;
        showMyReservations = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Requires an attached activity, since it is read during onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSendGeneralReservation = resources_.getString(R.string.server_send_general_reservation_action);
        serverSendGolfReservation = resources_.getString(R.string.server_send_golf_reservation_action);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubReservationsFragment_.FragmentBuilder_ builder() {
        return new ClubReservationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id, and a missing id leaves its field null.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        showMyReservations = ((Button) hasViews.internalFindViewById(R.id.showMyReservations));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        if (showMyReservations!= null) {
            showMyReservations.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationsFragment_.this.showMyReservations();
                }
            });
        }
        // init runs only after binding, so it can use gridView and the other views.
        init();
    }

    public void showProgressDialog(final boolean show) {
        // Posts with an empty id and no delay, so background methods such as getServices and
        // releaseTurn can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * Lets getServices, which runs on a worker thread, update the grid on the main thread.
     */
    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsFragment_.super.setGridAdapter();
            }
        }, 0L);
    }

    /**
     * The parent body calls getServices, which queues a background task, so the network load never
     * runs on the main thread.
     */
    public void getUIServices() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsFragment_.super.getUIServices();
            }
        }, 0L);
    }

    public void getServices() {
        // The task id must match the id the parent cancels in onDestroy and onDetach.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getServices", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationsFragment_.super.getServices();
                } catch (Throwable e) {
                    // Throwables from the parent body are passed to the default uncaught-exception
                    // handler instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void releaseTurn() {
        // Queued under "releaseTurn" so destroying or detaching the fragment cancels a pending
        // release.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationsFragment_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubReservationsFragment_.FragmentBuilder_, ClubReservationsFragment>
    {


        @Override
        public ClubReservationsFragment build() {
            // Arguments gathered by the builder are attached before the fragment is returned.
            ClubReservationsFragment_ fragment_ = new ClubReservationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
