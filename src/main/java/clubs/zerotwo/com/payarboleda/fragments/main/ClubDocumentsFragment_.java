/*
 * Extends ClubDocumentsFragment to bind its views, supply its service client, and send selected
 * overridden methods to the UI thread or to a background executor. onCreate puts in a notifier of
 * its own while init_ registers this fragment as listener and fetches the client. onCreateView
 * falls back to inflating the documents layout. onViewCreated fires the notifier, whose callback
 * onViewChanged looks up the grid, parent layout and progress view and then calls init().
 * onDestroyView drops the view and the field references so they do not outlive the view.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ClubDocumentsFragment_
    extends ClubDocumentsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration done in init_ land on this fragment's notifier;
        // restoring the previous one after super.onCreate keeps later registrations elsewhere from
        // reaching it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups yield null and
        // onViewChanged would then set the view fields to null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the documents layout is inflated only when it
        // returns null, and with false so the container is not attached here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_documents, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the bound fields, since they all point into the destroyed view
        // hierarchy.
        contentView_ = null;
        gridView = null;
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubDocumentsFragment_.FragmentBuilder_ builder() {
        return new ClubDocumentsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Callers may be on a background thread, as getServices is, so the call to the parent is
        // handed to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIDocuments() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentsFragment_.super.getUIDocuments();
            }
        }, 0L);
    }

    @Override
    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentsFragment_.super.setGridAdapter();
            }
        }, 0L);
    }

    @Override
    public void getServices() {
        // The parent's getServices runs on the background executor under the id "getServices"; any
        // Throwable is passed to the default uncaught handler instead of vanishing on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getServices", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubDocumentsFragment_.super.getServices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubDocumentsFragment_.FragmentBuilder_, ClubDocumentsFragment>
    {


        @Override
        public ClubDocumentsFragment build() {
            ClubDocumentsFragment_ fragment_ = new ClubDocumentsFragment_();
            // args is the bundle collected by the FragmentBuilder base before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
