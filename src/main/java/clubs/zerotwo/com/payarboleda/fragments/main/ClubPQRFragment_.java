/*
 * Subclass that wires ClubPQRFragment to its views and threads. In onCreate it registers itself
 * with its own OnViewChangedNotifier and fills the service and string fields. Once the view
 * exists, onViewCreated fires onViewChanged, which looks up the views, attaches the createPQR
 * click and then calls init. Methods marked for the UI thread are re-posted through
 * UiThreadExecutor, and getPQRs is queued on BackgroundExecutor under the "getPQRs" id that the
 * parent's cancel calls use. onDestroyView clears the view fields, so work that finishes later
 * sees null views.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ClubPQRFragment_
    extends ClubPQRFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's notifier while init_ runs, so the
        // registration there targets onViewChangedNotifier_. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which leaves the matching
        // fields null in onViewChanged.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it makes one. Otherwise it inflates fragment_club_pqrs without
        // attaching it, because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_pqrs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the listView null check in setListAdapter skip a load that ends
        // after the view is gone.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        textView3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs the fragment to be attached to an activity, which is the case during onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionMemberPQRS = resources_.getString(R.string.action_member_pqrs);
        service = ClubServiceClient_.getInstance_(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and init happen here, after the view exists, rather than in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = ((View) hasViews.internalFindViewById(R.id.mServiceProgressView));
        textView3 = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        // createPQR is optional in the layout; without it, no click handler is set.
        View view_createPQR = hasViews.internalFindViewById(R.id.createPQR);
        if (view_createPQR!= null) {
            view_createPQR.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubPQRFragment_.this.createPQR();
                }

            }
            );
        }
        // init runs last so that the view fields it uses are already set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, so calls made from the background task in
        // getPQRs can update the progress view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void getUIPQRs() {
        // Defers getPQRs to the main thread, and getPQRs in turn queues the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRFragment_.super.getUIPQRs();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRFragment_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getPQRs() {
        // Queued under the "getPQRs" id, which is the id the parent's cancelAll calls match.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPQRs", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubPQRFragment_.super.getPQRs();
                } catch (final Throwable e) {
                    // Any throwable from the load goes to the default uncaught handler instead of
                    // being lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubPQRFragment_.FragmentBuilder_, ClubPQRFragment>
    {


        @Override
        public ClubPQRFragment build() {
            // build applies whatever arguments the builder collected. No title is set unless the
            // caller adds one under "title".
            ClubPQRFragment_ fragment_ = new ClubPQRFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
