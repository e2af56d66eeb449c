/*
 * Subclass that newInstance and the builder create in place of ClubContactsFragment; it adds view
 * binding, click wiring, service injection and thread switching. onCreate registers this object
 * with its own view notifier, and onCreateView keeps the inflated root. onViewCreated fires the
 * notifier, so onViewChanged binds the five view fields, hooks up the filter button and calls
 * init. getUIContacts, showContacts and the dialog and toast helpers are posted to the main
 * thread, while getContacts runs on BackgroundExecutor under the id the parent cancels.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;
import clubs.zerotwo.com.payarboleda.view.SideSelector;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContactsFragment_
    extends ClubContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Inflated root and the source of every view lookup; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; whatever
        // was current before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of the parent's onCreate, so service is set before the action argument is
        // read and well before init starts a load.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root every lookup returns null, so the bound fields and the filter button hookup
        // simply stay unset.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise inflates fragment_club_contacts
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these view references lets the old view tree be collected once the view is
        // destroyed.
        contentView_ = null;
        filterText = null;
        sideSelector = null;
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
        // Views exist only from this point, so binding and init run here.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null without any error.
        filterText = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.filterText));
        sideSelector = ((SideSelector) hasViews.internalFindViewById(R.id.sideSelector));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    filterButton();
                }
            });
        }
        // Called last, so init runs with every field bound and the filter listener set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posting to the main looper lets getContacts call this from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIContacts(final String fText) {
        // fText is final, so the posted task uses the value this call received.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_.super.getUIContacts(fText);
            }
        }, 0L);
    }

    @Override
    public void showContacts() {
        // Lets the background load hand its result to the UI without touching views off the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_.super.showContacts();
            }
        }, 0L);
    }

    @Override
    public void getContacts(final String fText) {
        // The id "getContacts" is what cancelAll in onDestroy and onDetach matches; the zero is
        // the start delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getContacts", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactsFragment_.super.getContacts(fText);
                } catch (Throwable e) {
                    // Anything thrown on the background thread goes to the default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubContactsFragment>
    {


        @Override
        public ClubContactsFragment build() {
            ClubContactsFragment_ fragment_ = new ClubContactsFragment_();
            // Arguments put through the builder, such as "action", become the fragment's arguments
            // for onCreate to read.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
