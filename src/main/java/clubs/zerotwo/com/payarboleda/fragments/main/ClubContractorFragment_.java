/*
 * Subclass that is actually instantiated for the contractor form. It inflates the layout, injects
 * string resources and the service client, finds every view, binds the click handlers and moves
 * marked methods onto the right thread. onCreate registers it as a view listener while its own
 * notifier is current; onViewCreated then fires onViewChanged, which looks up the views and calls
 * init. Dialog and parameter methods are posted to the main thread, while the two network methods
 * are queued on a background executor. onDestroyView drops every view reference, so a recreated
 * view is looked up again.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ClubContractorFragment_
    extends ClubContractorFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Holds the listener registered during init_ and is fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers its listener, then restores
        // the previous one so the registration lands only here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, which is why every click
        // binding below checks for null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class wins; otherwise the form layout is inflated without
        // attaching it to the container, as onCreateView requires.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contractor_initform, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed hierarchy is not held; onViewChanged fills
        // them again for a new view.
        contentView_ = null;
        mServiceProgressView = null;
        parentLayout = null;
        setEntryDate = null;
        setExitDate = null;
        setDocumentType = null;
        setGuestType = null;
        name = null;
        lastName = null;
        numDocument = null;
        email = null;
        car = null;
        comment = null;
        checkSocialSecurity = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which supplies both the resources and the client's context.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        // The client through which setContractorGuest sends its POST.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier only after the view exists, which runs onViewChanged and so init with
        // the views already bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubContractorFragment_.FragmentBuilder_ builder() {
        return new ClubContractorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when its id is absent from the layout; listeners below are set only
        // on views that were found.
        mServiceProgressView = ((View) hasViews.internalFindViewById(R.id.mServiceProgressView));
        parentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout));
        setEntryDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setEntryDate));
        setExitDate = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setExitDate));
        setDocumentType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setDocumentType));
        setGuestType = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setGuestType));
        name = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.name));
        lastName = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.lastName));
        numDocument = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.numDocument));
        email = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.email));
        car = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.car));
        comment = ((EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.comment));
        checkSocialSecurity = ((CheckBox) hasViews.internalFindViewById(R.id.checkSocialSecurity));
        // These three buttons have no fields; they are looked up only to attach click handlers.
        View view_showMyGuest = hasViews.internalFindViewById(R.id.showMyGuest);
        View view_showMyPreviousGuest = hasViews.internalFindViewById(R.id.showMyPreviousGuest);
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setEntryDate();
                }

            });
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setExitDate();
                }

            });
        }
        if (view_showMyGuest!= null) {
            view_showMyGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.showMyGuest();
                }

            });
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setDocumentType();
                }

            });
        }
        if (setGuestType!= null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setGuestType();
                }

            });
        }
        if (view_showMyPreviousGuest!= null) {
            view_showMyPreviousGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.showMyPreviousGuest();
                }

            });
        }
        if (view_sendGuestButton!= null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.sendGuestButton();
                }

            });
        }
        // init runs last so every view field it touches is already set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, so setContractorGuest can show and hide progress
        // from its background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same posting for error dialogs raised from the background catch blocks of
        // setContractorGuest.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIAccessParameters() {
        // The parent's parameter handling is posted to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.getUIAccessParameters();
            }
        }, 0L);
    }

    @Override
    public void getAccessParameters() {
        // Runs the parent's parameter loading off the main thread; any throwable goes to the
        // default uncaught-exception handler instead of being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccessParameters", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorFragment_.super.getAccessParameters();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setContractorGuest() {
        // Runs the form POST off the main thread under the same id as the parent's @Background
        // mark. The caller returns at once, so sendGuest clears the form while the request is
        // still running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorFragment_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder that carries an argument bundle; build creates this subclass with it and returns it
     * typed as the parent.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubContractorFragment_.FragmentBuilder_, ClubContractorFragment>
    {


        @Override
        public ClubContractorFragment build() {
            ClubContractorFragment_ fragment_ = new ClubContractorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
