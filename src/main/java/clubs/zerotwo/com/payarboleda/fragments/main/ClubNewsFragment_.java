/*
 * Subclass that supplies at runtime what ClubNewsFragment's annotations ask for: it sets the
 * service client, looks up the views once the layout exists and moves the annotated methods onto
 * the right thread. Methods marked @UiThread are posted to the main thread through
 * UiThreadExecutor, and @Background methods run on BackgroundExecutor under the ids that onDestroy
 * and onDetach cancel. Views are bound in onViewChanged, which onViewCreated triggers and which
 * then calls init, and are cleared again in onDestroyView.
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

public final class ClubNewsFragment_ extends ClubNewsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so its registerOnViewChangedListener call ties
        // this fragment to its own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so service is set before ClubNewsFragment.onCreate starts the
        // loading chain.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView has produced a view and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's layout when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this, UI-thread tasks that run late see null views; ClubNewsFragment null-checks
        // listView and sectionScrollView before use.
        sectionScrollView = null;
        listView = null;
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
        // Triggers onViewChanged, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Alternative to newInstance; arguments set on the builder become the fragment's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionScrollView = ((SectionScrollView) hasViews.internalFindViewById(R.id.sectionScrollView));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // init runs only after every view field is set, since it uses listView at once.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread because the background steps call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showProgressDialog(show);
            }
        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showDialogResponse(response);
            }
        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showToastMesagge(response);
            }
        }
        , 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.setListAdapter();
            }
        }
        , 0L);
    }

    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showAppSections();
            }
        }
        , 0L);
    }

    @Override
    public void getUISections() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.getUISections();
            }
        }
        , 0L);
    }

    @Override
    public void getConfig() {
        // The id "getConfig" is what cancelAll uses; any throwable escaping the real method goes
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getSections() {
        // Same wrapping as getConfig, under the id "getSections".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getNews() {
        // Same wrapping as getConfig, under the id "getNews".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getNews", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds a ClubNewsFragment_ with the collected arguments and no other setup.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubNewsFragment>
    {

        @Override
        public ClubNewsFragment build() {
            ClubNewsFragment_ fragment_ = new ClubNewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
