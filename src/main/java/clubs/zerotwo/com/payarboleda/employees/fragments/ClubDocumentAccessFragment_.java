/*
 * Carries out the annotations of ClubDocumentAccessFragment. In onCreate it loads the string
 * resources and the service client, it inflates the layout, and once the view exists it binds the
 * views and click listeners and then calls init. Wiring flows from onCreate through init_ into a
 * notifier that is installed only while onCreate runs, and later from onViewCreated through
 * onViewChanged. It also moves sendVerifyDocument onto a background task and the three dialog
 * helpers onto the UI thread, so callers on any thread reach the base methods on the right one.
 */
package clubs.zerotwo.com.payarboleda.employees.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDocumentAccessFragment_
        extends clubs.zerotwo.com.payarboleda.employees.fragments.ClubDocumentAccessFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // attaches to it. The previous notifier is restored afterwards, so later registrations
        // elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and the matching field is then
        // left null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one. Otherwise it inflates the layout without
        // attaching it, since the fragment host attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_check_document_access, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the destroyed view tree is no longer held. Code that
        // touches these fields after this point sees null.
        super.onDestroyView();
        contentView_ = null;
        documentUser = null;
        parentLayout = null;
        mServiceProgressView = null;
        logoClub = null;
        guestButton = null;

    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here, because onCreate runs only while the fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetEntryGuest = resources_.getString(R.string.action_set_entry_guest);
        serverSetExitGuest = resources_.getString(R.string.action_set_exit_guest);
        // The service client comes from its own getInstance_ factory, with the activity as
        // context.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered in init_, which here is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. The click listeners below are set
        // only on views that were found.
        documentUser = (EditText) hasViews.internalFindViewById(R.id.documentUser);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = (ImageView) hasViews.internalFindViewById(R.id.logoClub);
        guestButton = (Button) hasViews.internalFindViewById(R.id.guestButton);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        View view_takePhoto = hasViews.internalFindViewById(R.id.takePhoto);
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubDocumentAccessFragment_.this.sendButton();
                }
            });
        }
        if (guestButton != null) {
            guestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubDocumentAccessFragment_.this.guestButton();
                }
            });
        }
        if (view_takePhoto != null) {
            view_takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubDocumentAccessFragment_.this.takePhoto();
                }
            });
        }
        // The init call comes after all views are bound, since init reads guestButton and the
        // layout views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base call to the main thread with no delay, so goAccessActivity can call it
        // from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void sendVerifyDocument() {
        // Queues the base body under the id "sendVerifyDocument", the same id that onStop and
        // onDestroy cancel, with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendVerifyDocument", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDocumentAccessFragment_.super.sendVerifyDocument();
                } catch (Throwable e) {
                    // Any error thrown in the task is handed to the thread's default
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
            extends FragmentBuilder<FragmentBuilder_, ClubDocumentAccessFragment> {


        @Override
        public ClubDocumentAccessFragment build() {
            ClubDocumentAccessFragment_ fragment_ = new ClubDocumentAccessFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
