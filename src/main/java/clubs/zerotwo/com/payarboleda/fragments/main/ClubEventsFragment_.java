/*
 * Wires the club events screen to its layout and threads. In onCreate it registers itself with a
 * view-change notifier and gets the service client. Once the view exists, it looks up every view
 * by id, attaches click handlers that call the parent's matching methods, and then calls init().
 * Parent methods that touch the UI are rerun on the main thread, while getConfig, getSections and
 * getEvents run on a background executor. View fields are cleared when the view is destroyed and
 * are bound again for the next view.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;
import clubs.zerotwo.com.payarboleda.view.SectionScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubEventsFragment_
    extends ClubEventsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers against it. The previous
        // notifier is put back afterwards, so other fragments being created are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is unset at
        // those times.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins. Otherwise fragment_club_events is inflated without
        // attaching it to the container, because the fragment manager adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_events, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so each view reference is dropped here after the
        // parent has run. onViewChanged assigns them again for the next view.
        contentView_ = null;
        sectionScrollView = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        showMyInscriptions = null;
        tDate = null;
        filterEvent = null;
        removeFilter = null;
        parentFilter1 = null;
        calendarView = null;
        frameCalendar = null;
        parentFilter2 = null;
        arrowFilter = null;
        removeFilter2 = null;
        expandCalendar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while the notifier set in onCreate is current, or onViewChanged would never be
        // called for this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so service is already set when the parent's onCreate runs.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source. Lookups go through
        // contentView_, which onCreateView has just set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubEventsFragment_.FragmentBuilder_ builder() {
        return new ClubEventsFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is missing from the layout. Only the clickable views
        // are null-checked below before listeners are attached.
        sectionScrollView = ((SectionScrollView) hasViews.internalFindViewById(R.id.sectionScrollView));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        showMyInscriptions = ((Button) hasViews.internalFindViewById(R.id.showMyInscriptions));
        tDate = ((TextViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.tDate));
        filterEvent = ((Button) hasViews.internalFindViewById(R.id.filterEvent));
        removeFilter = ((ImageButton) hasViews.internalFindViewById(R.id.removeFilter));
        parentFilter1 = ((ViewGroup) hasViews.internalFindViewById(R.id.parentFilter1));
        calendarView = ((CalendarView) hasViews.internalFindViewById(R.id.calendarView));
        frameCalendar = ((FrameLayout) hasViews.internalFindViewById(R.id.frameCalendar));
        parentFilter2 = ((ViewGroup) hasViews.internalFindViewById(R.id.parentFilter2));
        arrowFilter = ((ImageView) hasViews.internalFindViewById(R.id.arrowFilter));
        removeFilter2 = ((ImageButton) hasViews.internalFindViewById(R.id.removeFilter2));
        expandCalendar = ((Button) hasViews.internalFindViewById(R.id.expandCalendar));
        // Each click listener calls back into the fragment's own method of the same name. No
        // listener is attached when the button was not found.
        if (showMyInscriptions!= null) {
            showMyInscriptions.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.showMyInscriptions();
                }

            });
        }
        if (filterEvent!= null) {
            filterEvent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.filterEvent();
                }

            });
        }
        if (expandCalendar!= null) {
            expandCalendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.expandCalendar();
                }

            });
        }
        if (removeFilter!= null) {
            removeFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.removeFilter();
                }

            });
        }
        if (removeFilter2!= null) {
            removeFilter2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.removeFilter2();
                }

            });
        }
        // Called only after every field and listener is bound, so init() can use all of the views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's method to the main thread with an empty id and no delay. This lets
        // background work call it safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // The response string is captured as final so the posted runnable can pass it unchanged to
        // the parent.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.showToastMesagge(response);
            }
        }, 0);
    }

    @Override
    public void setListAdapter() {
        // Setting the list adapter touches the ListView, so it is moved onto the main thread like
        // the other UI calls.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.setListAdapter();
            }
        }, 0);
    }

    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.showAppSections();
            }
        }, 0);
    }

    @Override
    public void getUISections() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEventsFragment_.super.getUISections();
            }
        }, 0);
    }

    @Override
    public void getConfig() {
        // Runs the parent's getConfig as a background task with id "getConfig", no delay and an
        // empty serial. An empty serial means it is not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getConfig();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler on the
                    // worker thread, so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSections() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getEvents() {
        // The serial "getEvents" makes repeated calls run one after another in submission order,
        // unlike getConfig and getSections, which use an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getEvents", 0, "getEvents") {


            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getEvents();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects fragment arguments in args. build() returns this subclass, so the view binding and
     * threading above always apply.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubEventsFragment_.FragmentBuilder_, ClubEventsFragment>
    {


        @Override
        public ClubEventsFragment build() {
            ClubEventsFragment_ fragment_ = new ClubEventsFragment_();
            // Arguments are set on the new fragment before it is returned, so they are in place
            // before the fragment is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
