/*
 * Subclass that newInstance and the builder create in place of ClubClassifiedsFragment. It
 * inflates the layout, binds the views, wires the clicks, injects the service client and moves the
 * marked methods onto the right thread. onCreate registers this object with its own view notifier,
 * and onCreateView keeps the inflated root. onViewCreated then fires the notifier, whose
 * onViewChanged binds the fields and calls init. Main-thread methods are posted through
 * UiThreadExecutor, and getCategoryClassifieds is queued on BackgroundExecutor under the id that
 * the parent cancels.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubClassifiedsFragment_
    extends ClubClassifiedsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout and the source of every view lookup; null before onCreateView
     * and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier becomes current only while init_ registers the listener, so the listener
        // attaches to this fragment's own notifier. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the service client is already set when that code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when there is no root, which is why each click hookup
        // in onViewChanged checks for null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates the fragment's own layout
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_classifieds, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be collected, and later queued UI
        // calls see null fields, which setGridAdapter checks for.
        contentView_ = null;
        gridView = null;
        parentLayout = null;
        mServiceProgressView = null;
        filterText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client comes from getInstance_ with the current activity rather than being
        // constructed here.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist only from this point, so binding and init happen here and not in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id has to exist in the layout; a missing one leaves its field null without any
        // error.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        filterText = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.filterText));
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        View view_showMyClassifieds = hasViews.internalFindViewById(R.id.showMyClassifieds);
        View view_createClassified = hasViews.internalFindViewById(R.id.createClassified);
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    filterButton();
                }
            });
        }
        if (view_showMyClassifieds!= null) {
            view_showMyClassifieds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showMyClassifieds();
                }
            });
        }
        if (view_createClassified!= null) {
            view_createClassified.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    createClassified();
                }
            });
        }
        // Called last, so init runs with every field bound and every listener set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posting to the main looper with no delay lets the background load call this from its own
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUICategoryClassifieds() {
        // The call is posted rather than run inline, so the actual load starts from a main-thread
        // task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedsFragment_.super.getUICategoryClassifieds();
            }
        }, 0L);
    }

    @Override
    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedsFragment_.super.setGridAdapter();
            }
        }, 0L);
    }

    @Override
    public void getCategoryClassifieds() {
        // The id "getCategoryClassifieds" is what cancelAll in onDestroy and onDetach matches; the
        // zero is the start delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryClassifieds", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubClassifiedsFragment_.super.getCategoryClassifieds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubClassifiedsFragment>
    {


        @Override
        public ClubClassifiedsFragment build() {
            ClubClassifiedsFragment_ fragment_ = new ClubClassifiedsFragment_();
            // args is the bundle gathered by the builder; it becomes the fragment arguments that
            // onCreate can read.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
