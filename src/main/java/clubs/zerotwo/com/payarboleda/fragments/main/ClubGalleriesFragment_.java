/*
 * Adds view binding, service injection and thread routing on top of ClubGalleriesFragment.
 * onCreate registers the fragment on its own view-change notifier and sets the service client.
 * onCreateView inflates the galleries layout, and onViewCreated fires onViewChanged, which looks
 * up the four view fields and then calls init(). Methods that touch the UI are posted to the main
 * thread, while getConfig, getSections and getGalleries run the base logic on a background
 * executor. The nested builder creates instances of this subclass.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;
import clubs.zerotwo.com.payarboleda.view.SectionScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGalleriesFragment_ extends ClubGalleriesFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of the fragment. It is null before onCreateView and after onDestroyView, and view
     * lookups depend on it.
     */
    private View contentView_;
    /**
     * Per-instance notifier. It only delivers onViewChanged to listeners registered while it was
     * installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this instance's notifier so the registration in init_ lands on it. The previous
        // notifier is restored afterwards so other objects being created don't pick this one up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service field is already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no root view, for example after
        // onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view. Only when it returns null is the galleries
        // layout inflated, with attachToRoot false because the fragment manager adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_galleries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear every view reference so the destroyed hierarchy isn't kept alive by the fragment.
        // The fields stay null until the next onViewChanged binds them again.
        contentView_ = null;
        sectionScrollView = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the hosting activity to obtain the shared service client.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this), which binds the view fields from the new root view and
        // then runs init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the id is missing from the inflated layout. init() is called only
        // after all four fields are assigned, so it sees the bound views.
        sectionScrollView = (SectionScrollView) hasViews.internalFindViewById(R.id.sectionScrollView);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean flag) {
        // Posts the base implementation to the main thread with zero delay, so background tasks
        // can call it safely. The other UI overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.showProgressDialog(flag);
            }
        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.showDialogResponse(msg);
            }
        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.showToastMesagge(msg);
            }
        }
        , 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.setListAdapter();
            }
        }
        , 0L);
    }

    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.showAppSections();
            }
        }
        , 0L);
    }

    @Override
    public void getUISections() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubGalleriesFragment_.super.getUISections();
            }
        }
        , 0L);
    }

    @Override
    public void getConfig() {
        // Runs the base getConfig on a background executor under the task id "getConfig". Any
        // Throwable goes to the default uncaught-exception handler instead of being lost in the
        // pool. getSections and getGalleries work the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubGalleriesFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSections() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubGalleriesFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getGalleries() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGalleries", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubGalleriesFragment_.super.getGalleries();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubGalleriesFragment>
    {


        @Override
        public ClubGalleriesFragment build() {
            // Builds this subclass rather than the base class, so binding and thread routing
            // apply, and attaches the arguments bundle gathered by the builder.
            ClubGalleriesFragment_ fragment_ = new ClubGalleriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
