/*
 * Carries out the annotations of ClubMailEmployeeFragment. onCreate registers this fragment on a
 * notifier that is installed only for that call and fetches the service client. onCreateView
 * inflates the layout, and onViewCreated triggers onViewChanged, which binds views and click
 * listeners and then calls init. The overrides route getUIMailConfig, setImages and the dialog
 * helpers to the UI thread and getMailConfig to a background task. That lets the fetch, which
 * starts from init on the UI thread, run its network call off it and return its result on the UI
 * thread.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMailEmployeeFragment_
    extends ClubMailEmployeeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the length of init_ so the registration lands on
        // it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and the fields bound from it
        // are then null.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout, unattached, when the base class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_employee_club_mail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every view field. setImages tests receiveImage for null, so a load that finishes
        // after this returns without touching views.
        super.onDestroyView();
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        parentAuths = null;
        searchText = null;
        receiveImage = null;
        deliveryImage = null;
        receiveProgress = null;
        deliveryProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Unlike the document fragment, only the service client is injected here, with no string
        // resources.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, which was registered during onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null for an id missing from the layout, and the field then stays null.
        parentLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentAuths = ((LinearLayout) hasViews.internalFindViewById(R.id.parentAuths));
        searchText = ((EditText) hasViews.internalFindViewById(R.id.searchText));
        receiveImage = ((ImageView) hasViews.internalFindViewById(R.id.receiveImage));
        deliveryImage = ((ImageView) hasViews.internalFindViewById(R.id.deliveryImage));
        receiveProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.receiveProgress));
        deliveryProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.deliveryProgress));
        View view_receiveAction = hasViews.internalFindViewById(R.id.receiveAction);
        View view_deliveryAction = hasViews.internalFindViewById(R.id.deliveryAction);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // Each click listener is attached only if its view exists.
        if (view_receiveAction!= null) {
            view_receiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubMailEmployeeFragment_.this.receiveAction();
                }
            });
        }
        if (view_deliveryAction!= null) {
            view_deliveryAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubMailEmployeeFragment_.this.deliveryAction();
                }
            });
        }
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubMailEmployeeFragment_.this.filterButton();
                }
            });
        }
        // The init call comes last, so the fields it uses are already bound when it runs.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // getMailConfig calls this from the background thread, so the base call is posted to the
        // main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIMailConfig() {
        // Posts even though init already runs on the UI thread, so the fetch starts on a later
        // pass of the main loop, after onViewChanged returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.getUIMailConfig();
            }
        }, 0L);
    }

    @Override
    public void setImages() {
        // getMailConfig calls this from its background task, so the icon work is posted to the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.setImages();
            }
        }, 0L);
    }

    @Override
    public void getMailConfig() {
        // Queues the base fetch on a background task with the id "getMailConfig". Neither of these
        // two classes cancels that id, so the task can finish after onDestroyView.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMailConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubMailEmployeeFragment_.super.getMailConfig();
                } catch (Throwable e) {
                    // Any error thrown by the fetch is handed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The builder form of newInstance: build creates the subclass and gives it the builder's
     * argument Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubMailEmployeeFragment>
    {


        @Override
        public ClubMailEmployeeFragment build() {
            ClubMailEmployeeFragment_ fragment_ = new ClubMailEmployeeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
