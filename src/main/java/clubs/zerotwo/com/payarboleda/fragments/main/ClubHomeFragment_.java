/*
 * Subclass of ClubHomeFragment that binds the home layout's views, wires their clicks and moves
 * selected parent methods onto the main thread or a background thread. onCreate swaps in this
 * instance's OnViewChangedNotifier so init_ can register the fragment as a listener and obtain the
 * service client. onCreateView keeps the root view. onViewCreated then fires the notifier, which
 * calls onViewChanged to look up every view, attach click handlers and finally run init().
 * onDestroyView drops all view references. The UI-facing overrides post the parent call through
 * UiThreadExecutor, and the rest run the parent call through BackgroundExecutor.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHomeFragment_
    extends ClubHomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so listener registration inside
        // init_ lands on this fragment's own notifier. The previous one is put back once onCreate
        // ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener registration and the service field are
        // already in place when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView. The cast is unchecked, so asking
     * for the wrong view type fails with a ClassCastException at the caller's assignment, not
     * here.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one. Otherwise fragment_club_home is inflated
        // with attachToRoot false, because the fragment manager attaches the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view is cleared so the destroyed hierarchy is not held past the view's
        // lifetime. onViewChanged assigns them again on the next onViewCreated.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        logoClub = null;
        photoImage = null;
        progressPhoto = null;
        adImageParent = null;
        adHeaderImageParent = null;
        imageLogoLayout = null;
        memberParent = null;
        adImage = null;
        progressAdImage = null;
        adHeaderImage = null;
        spaceGrid = null;
        progressAdHeaderImage = null;
        gridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during onCreate, after the fragment is attached, so getActivity() refers to the
        // hosting activity here.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated completes before any view field is bound. notifyViewChanged
        // then calls onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each lookup goes through internalFindViewById on contentView_, so a missing id leaves its
     * field null. mServiceProgressView needs no cast because the generic return type is inferred
     * from the field.
     */
    public void onViewChanged(HasViews hasViews) {
        parentLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.parentLayout));
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = ((ImageView) hasViews.internalFindViewById(R.id.logoClub));
        photoImage = ((ImageView) hasViews.internalFindViewById(R.id.photoImage));
        progressPhoto = ((ProgressBar) hasViews.internalFindViewById(R.id.progressPhoto));
        adImageParent = ((ViewGroup) hasViews.internalFindViewById(R.id.adImageParent));
        adHeaderImageParent = ((ViewGroup) hasViews.internalFindViewById(R.id.adHeaderImageParent));
        imageLogoLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.imageLogoLayout));
        memberParent = ((ViewGroup) hasViews.internalFindViewById(R.id.memberParent));
        adImage = ((ImageView) hasViews.internalFindViewById(R.id.adImage));
        progressAdImage = ((ProgressBar) hasViews.internalFindViewById(R.id.progressAdImage));
        adHeaderImage = ((ImageView) hasViews.internalFindViewById(R.id.adHeaderImage));
        spaceGrid = ((Space) hasViews.internalFindViewById(R.id.spaceGrid));
        progressAdHeaderImage = ((ProgressBar) hasViews.internalFindViewById(R.id.progressAdHeaderImage));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        // Click handlers are attached only to views that were found. Each one calls the parent
        // method of the same name.
        if (adImageParent!= null) {
            adImageParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHomeFragment_.this.adImageParent();
                }

            });
        }
        if (adHeaderImageParent!= null) {
            adHeaderImageParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHomeFragment_.this.adHeaderImageParent();
                }

            });
        }
        if (photoImage!= null) {
            photoImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubHomeFragment_.this.photoImage();
                }

            });
        }
        // init() comes last, so it sees every bound field and every click handler already set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean param) {
        // Hands the parent call to the main thread with no delay. Callers on any thread can
        // therefore update the UI, but the work happens after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.showProgressDialog(param);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void checkParametersSystem() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.checkParametersSystem();
            }

        }
        , 0);
    }

    @Override
    public void setupAds() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.setupAds();
            }

        }
        , 0);
    }

    @Override
    public void setupHeaderAds() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.setupHeaderAds();
            }

        }
        , 0);
    }

    @Override
    public void setupInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.setupInfo();
            }

        }
        , 0);
    }

    @Override
    public void setNotificationsCount(final int countNotReaded) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHomeFragment_.super.setNotificationsCount(countNotReaded);
            }

        }
        , 0);
    }

    @Override
    public void sendServerFireBaseToken(final String token) {
        // Runs the parent call on BackgroundExecutor's worker thread, so the caller does not wait
        // for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHomeFragment_.super.sendServerFireBaseToken(token);
                } catch (Throwable e) {
                    // Any throwable from the parent call is passed to the default uncaught
                    // exception handler, so failures are not swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void readNotifications() {
        // Tasks with an id such as "readNotifications" can be cancelled by name through
        // BackgroundExecutor.cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("readNotifications", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHomeFragment_.super.readNotifications();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getSystemParametersHome() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSystemParametersHome", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHomeFragment_.super.getSystemParametersHome();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void callCloseSession() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("callCloseSession", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHomeFragment_.super.callCloseSession();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getAds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAds", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHomeFragment_.super.getAds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose build() always yields a ClubHomeFragment_ carrying the arguments collected by
     * FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubHomeFragment>
    {


        @Override
        public ClubHomeFragment build() {
            ClubHomeFragment_ fragment_ = new ClubHomeFragment_();
            // args is the Bundle filled by the builder's calls before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
