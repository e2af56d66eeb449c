/*
 * Binds the edit screen for ClubClassifiedEditActivity and moves several of its methods onto the
 * right thread. It loads resource strings, the service client, view fields and click handlers into
 * the subclass. In onCreate, this instance's notifier is made current while init_ registers the
 * activity as a listener, then the previous notifier is put back. The later setContentView call
 * fires onViewChanged, which binds every view and ends by calling init(). Display methods post
 * their super call to the UI thread, and getCategoryClassifieds and setClassified run theirs on
 * BackgroundExecutor tasks. IntentBuilder_ launches the screen from a Context, a framework
 * Fragment or a support Fragment.
 */
package clubs.zerotwo.com.payarboleda.activities.classifieds;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubClassifiedEditActivity_
    extends ClubClassifiedEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity, which is also its only registered listener; every
     * setContentView overload fires it after the content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so that registerOnViewChangedListener
        // attaches to it. It also runs before super.onCreate, so serverKey, the action strings and
        // service are already set when the base class's onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns and the old notifier is restored, so
        // onViewChanged (and therefore init) runs after the base onCreate has finished.
        setContentView(R.layout.activity_club_edit_classified);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns whatever type the caller's assignment expects; a wrong view type in the layout
        // shows up as a ClassCastException at the field assignment in onViewChanged.
        return findViewById(id);
    }

    /**
     * Fills the injected fields from resources and the shared ClubServiceClient_ instance; none of
     * these depend on views, which do not exist yet at this point.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetClassified = resources_.getString(R.string.action_set_classified);
        serverActionEditClassified = resources_.getString(R.string.action_set_edit_classified);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * super is called first so the views exist when listeners look them up; the same order holds
     * in all three overloads.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The three intent() factories differ only in the source they launch from, which decides the
     * branch taken in IntentBuilder_.startForResult.
     */
    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(context);
    }

    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(fragment);
    }

    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Called once content is set. It assigns every view field, then attaches click handlers. A
     * view missing from the layout yields null, and the null checks simply skip its handler
     * instead of crashing. The final call to init() therefore sees every field already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        image1 = ((ImageView) hasViews.internalFindViewById(R.id.image1));
        progress1 = ((ProgressBar) hasViews.internalFindViewById(R.id.progress1));
        image2 = ((ImageView) hasViews.internalFindViewById(R.id.image2));
        progress2 = ((ProgressBar) hasViews.internalFindViewById(R.id.progress2));
        image3 = ((ImageView) hasViews.internalFindViewById(R.id.image3));
        progress3 = ((ProgressBar) hasViews.internalFindViewById(R.id.progress3));
        image4 = ((ImageView) hasViews.internalFindViewById(R.id.image4));
        progress4 = ((ProgressBar) hasViews.internalFindViewById(R.id.progress4));
        image5 = ((ImageView) hasViews.internalFindViewById(R.id.image5));
        progress5 = ((ProgressBar) hasViews.internalFindViewById(R.id.progress5));
        setCategory = ((EditText) hasViews.internalFindViewById(R.id.setCategory));
        eName = ((EditText) hasViews.internalFindViewById(R.id.eName));
        eValue = ((EditText) hasViews.internalFindViewById(R.id.eValue));
        eDescription = ((EditText) hasViews.internalFindViewById(R.id.eDescription));
        setInitDate = ((EditText) hasViews.internalFindViewById(R.id.setInitDate));
        setEndDate = ((EditText) hasViews.internalFindViewById(R.id.setEndDate));
        eEmail = ((EditText) hasViews.internalFindViewById(R.id.eEmail));
        ePhone = ((EditText) hasViews.internalFindViewById(R.id.ePhone));
        setState = ((EditText) hasViews.internalFindViewById(R.id.setState));
        // These views are only click targets, so they are kept as locals instead of fields.
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_photo1 = hasViews.internalFindViewById(R.id.photo1);
        View view_photo1Delete = hasViews.internalFindViewById(R.id.photo1Delete);
        View view_photo2 = hasViews.internalFindViewById(R.id.photo2);
        View view_photo2Delete = hasViews.internalFindViewById(R.id.photo2Delete);
        View view_photo3 = hasViews.internalFindViewById(R.id.photo3);
        View view_photo3Delete = hasViews.internalFindViewById(R.id.photo3Delete);
        View view_photo4 = hasViews.internalFindViewById(R.id.photo4);
        View view_photo4Delete = hasViews.internalFindViewById(R.id.photo4Delete);
        View view_photo5 = hasViews.internalFindViewById(R.id.photo5);
        View view_photo5Delete = hasViews.internalFindViewById(R.id.photo5Delete);
        {
            View view = view_send;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.send();
                    }
                });
            }
        }
        {
            View view = view_photo1;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setPhoto1();
                    }
                });
            }
        }
        {
            View view = view_photo1Delete;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.deletePhoto1();
                    }
                });
            }
        }
        {
            View view = view_photo2;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setPhoto2();
                    }
                });
            }
        }
        {
            View view = view_photo2Delete;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.deletePhoto2();
                    }
                });
            }
        }
        {
            View view = view_photo3;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setPhoto3();
                    }
                });
            }
        }
        {
            View view = view_photo3Delete;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.deletePhoto3();
                    }
                });
            }
        }
        {
            View view = view_photo4;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setPhoto4();
                    }
                });
            }
        }
        {
            View view = view_photo4Delete;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.deletePhoto4();
                    }
                });
            }
        }
        {
            View view = view_photo5;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setPhoto5();
                    }
                });
            }
        }
        {
            View view = view_photo5Delete;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.deletePhoto5();
                    }
                });
            }
        }
        {
            // The category, state and date EditTexts also act as buttons: a tap calls the base
            // method of the same name instead of only focusing the field.
            View view = setCategory;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setCategory();
                    }
                });
            }
        }
        {
            View view = setState;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setState();
                    }
                });
            }
        }
        {
            View view = setInitDate;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setInitDate();
                    }
                });
            }
        }
        {
            View view = setEndDate;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubClassifiedEditActivity_.this.setEndDate();
                    }
                });
            }
        }
        // Must stay last, after every field and listener is in place.
        this.init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base implementation to the main thread with an empty id and zero delay, so
        // background methods such as setClassified can safely call it to touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * Same wrapping as above. A background load can call setClassifiedData, and the view updates
     * still happen on the UI thread.
     */
    @Override
    public void setClassifiedData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.setClassifiedData();
            }
        }, 0L);
    }

    @Override
    public void showCategories() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showCategories();
            }
        }, 0L);
    }

    @Override
    public void getCategoryClassifieds() {
        // Runs the base method off the UI thread under the id "getCategoryClassifieds", which is
        // the key BackgroundExecutor.cancelAll needs. Any Throwable is passed to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryClassifieds", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubClassifiedEditActivity_.super.getCategoryClassifieds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setClassified() {
        // Same pattern with the id "setClassified".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setClassified", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubClassifiedEditActivity_.super.setClassified();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by intent(); it remembers which kind of fragment, if any, it was created
     * from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubClassifiedEditActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, chosen by the constructor used; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubClassifiedEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubClassifiedEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClubClassifiedEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, framework fragment, Activity
         * context, then any other Context. In that last branch a plain startActivity is used, so
         * requestCode is dropped and no result comes back. The support-fragment branch passes no
         * launch options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
