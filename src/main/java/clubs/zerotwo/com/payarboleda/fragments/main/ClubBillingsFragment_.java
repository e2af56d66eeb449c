/*
 * Adds view binding, click wiring, service lookup and thread switching to ClubBillingsFragment
 * through AndroidAnnotations. onCreate installs this instance's notifier while init_ registers the
 * fragment and fetches the service client. onCreateView supplies the layout, and onViewCreated
 * fires the notifier, which calls onViewChanged to bind the fields, attach the three click
 * listeners and then run init(). The display methods are reposted to the main-thread executor, and
 * getBillings runs on the background executor. onDestroyView drops every bound view so they are
 * bound again the next time a view is created.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBillingsFragment_
    extends ClubBillingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whatever notifier is current, so this instance's notifier is
        // swapped in first and the previous one restored afterwards; otherwise the listener would
        // land on an outer notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null before onCreateView and after onDestroyView. The cast is unchecked, so a type
     * mismatch only surfaces as a ClassCastException at the caller's assignment.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view; the billings layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches the returned
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_billings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases views that belong to the destroyed hierarchy while the fragment itself may live
        // on, for example on the back stack.
        contentView_ = null;
        listView = null;
        searchView = null;
        parentLayout = null;
        mServiceProgressView = null;
        setEntryDate = null;
        setExitDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so the superclass's onCreate can already use the
        // service.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers onViewChanged to the listener that init_ registered on this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubBillingsFragment_.FragmentBuilder_ builder() {
        return new ClubBillingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup gives null if the layout lacks that id; a listener is attached below only
        // when its view was found.
        listView = hasViews.internalFindViewById(R.id.listView);
        searchView = hasViews.internalFindViewById(R.id.searchView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        setExitDate = hasViews.internalFindViewById(R.id.setExitDate);
        View view_bSearch = hasViews.internalFindViewById(R.id.bSearch);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBillingsFragment_.this.setEntryDate();
                }

            }
            );
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBillingsFragment_.this.setExitDate();
                }

            }
            );
        }
        if (view_bSearch!= null) {
            view_bSearch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBillingsFragment_.this.bSearch();
                }

            }
            );
        }
        // Called last, so init() sees every bound field and attached listener.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Each of these overrides hands the superclass call to the main-thread executor, so code
        // running on the background thread, such as getBillings, can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBillingsFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBillingsFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBillingsFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void getUIBillings(final String fromDate, final String toDate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBillingsFragment_.super.getUIBillings(fromDate, toDate);
            }

        }
        , 0);
    }

    @Override
    public void showBillings() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBillingsFragment_.super.showBillings();
            }

        }
        , 0);
    }

    @Override
    public void getBillings(final String fromDate, final String toDate) {
        // Runs the superclass body on the background executor under the id "getBillings"; any
        // Throwable is passed to the default uncaught-exception handler instead of being lost on
        // the worker thread.
        BackgroundExecutor.execute(
            new Task("getBillings", 0, "") {


                @Override
                public void execute() {
                    try {
                        ClubBillingsFragment_.super.getBillings(fromDate, toDate);
                    }catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubBillingsFragment_.FragmentBuilder_, ClubBillingsFragment>
    {


        @Override
        public ClubBillingsFragment build() {
            // Builds this subclass rather than the base class so the wiring above applies, and
            // passes on the arguments collected by the builder.
            ClubBillingsFragment_ fragment_ = new ClubBillingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
